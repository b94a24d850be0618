/*
 * Reuses the preparation list's screen, farmer loading and tap handling, and replaces only open. A
 * tap now shows a chooser of the two farm visit forms and starts the chosen form, with the
 * farmer's fields as extras.
 */
package ug.go.agriculture.IrriTrackTest.ugift.farmVisit;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import java.util.HashMap;

/**
 * The farmers held on the device, as the preparation list shows them. A tap asks which farm
 * visit form to open for that farmer.
 */
public class List extends ug.go.agriculture.IrriTrackTest.ugift.prepareFarmVisit.Main {

    /**
     * FORM_NAMES and FORMS are parallel: the chosen item's index picks the class at the same
     * index, so both arrays must keep the same length and order.
     */
    private static final String[] FORM_NAMES = {"Irrigation Site and Water Supply", "Irrigation Site and Water Supply Update"};
    private static final Class<?>[] FORMS = {FormWaterResource.class, FormIrrigationSiteWaterSupplyUpdate.class};

    @Override
    protected void open(final HashMap<String, String> farmer) {
        new AlertDialog.Builder(List.this)
                .setTitle("Farm visit")
                .setItems(FORM_NAMES, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped item's index, 0 or 1; farmer is final so the
                        // listener can still use it after open returns.
                        startActivity(withFarmer(new Intent(List.this, FORMS[which]), farmer));
                    }
                }).show();
    }
}
