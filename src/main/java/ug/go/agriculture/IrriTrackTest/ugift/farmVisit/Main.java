/*
 * Shows the main menu and asks for fine location as it is created. Its two buttons start the
 * preparation farmer list and the farm visit farmer list. It keeps no state and never finishes
 * itself, so it stays below whichever list it starts.
 */
package ug.go.agriculture.IrriTrackTest.ugift.farmVisit;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import ug.go.agriculture.IrriTrackTest.R;

/**
 * The launcher and main menu: the preparation for farm visit and the farm visit.
 */
public class Main extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_menu);
        // The forms' GPS walks need the location permission.
        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0);

        Button prepareFarmVisit = (Button) findViewById(R.id.buttonPrepareFarmVisit);
        Button farmVisit = (Button) findViewById(R.id.buttonFarmVisit);

        prepareFarmVisit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // This class and the preparation list share the simple name Main, hence the full
                // name.
                startActivity(new Intent(Main.this, ug.go.agriculture.IrriTrackTest.ugift.prepareFarmVisit.Main.class));
            }
        });
        farmVisit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // List is this package's farm visit list, not java.util.List.
                startActivity(new Intent(Main.this, List.class));
            }
        });
    }
}
