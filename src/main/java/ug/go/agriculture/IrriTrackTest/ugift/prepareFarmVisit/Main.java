/*
 * Loads every farmer from the database once, when the screen is created, and shows each as its
 * name above its ref. A tap hands that farmer's row to open, the hook that the farm visit list
 * overrides. withFarmer turns the row into string extras for whichever form is started.
 */
package ug.go.agriculture.IrriTrackTest.ugift.prepareFarmVisit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import ug.go.agriculture.IrriTrackTest.R;
import ug.go.agriculture.IrriTrackTest.helper.SQLiteHandler;

/**
 * The farmers held on the device. A tap opens the preparation for farm visit form for that
 * farmer.
 */
public class Main extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.farmer_list);

        // Read only in onCreate, so farmers stored later appear only when the screen is created
        // again; final because the click listener indexes it.
        final ArrayList<HashMap<String, String>> farmers = new SQLiteHandler(getApplicationContext()).getFarmers();
        ListView list = (ListView) findViewById(R.id.farmers);
        list.setAdapter(new SimpleAdapter(this, farmers, android.R.layout.simple_list_item_2,
                new String[]{"name", "ref"}, new int[]{android.R.id.text1, android.R.id.text2}));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same list the adapter shows, so the tapped row and the
                // farmer always match.
                open(farmers.get(position));
            }
        });
    }

    protected void open(HashMap<String, String> farmer) {
        // Form is the preparation for farm visit form in this package.
        startActivity(withFarmer(new Intent(this, Form.class), farmer));
    }

    /** The farmer's fields become the string extras that the forms read. */
    protected static Intent withFarmer(Intent form, HashMap<String, String> farmer) {
        // Every column becomes an extra, id included; a NULL cell gives a null string extra.
        for (String key : farmer.keySet()) {
            form.putExtra(key, farmer.get(key));
        }
        return form;
    }
}
