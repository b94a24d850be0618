package ug.go.agriculture.IrriTrackTest.ugift.farmVisit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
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
 * The farmers held on the device. A tap asks which farm visit form to open for that farmer, and
 * opens it with the farmer's fields as extras.
 */
public class List extends Activity {

    private static final String[] FORM_NAMES = {"Irrigation Site and Water Supply", "Irrigation Site and Water Supply Update"};
    private static final Class<?>[] FORMS = {FormWaterResource.class, FormIrrigationSiteWaterSupplyUpdate.class};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.farmer_list);

        final ArrayList<HashMap<String, String>> farmers = new SQLiteHandler(getApplicationContext()).getFarmers();
        ListView list = (ListView) findViewById(R.id.farmers);
        list.setAdapter(new SimpleAdapter(this, farmers, android.R.layout.simple_list_item_2,
                new String[]{"name", "ref"}, new int[]{android.R.id.text1, android.R.id.text2}));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                new AlertDialog.Builder(List.this)
                        .setTitle("Farm visit")
                        .setItems(FORM_NAMES, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent form = new Intent(List.this, FORMS[which]);
                                for (String key : farmers.get(position).keySet()) {
                                    form.putExtra(key, farmers.get(position).get(key));
                                }
                                startActivity(form);
                            }
                        }).show();
            }
        });
    }
}
