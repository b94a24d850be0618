package ug.go.agriculture.IrriTrackTest;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Spinner;

import java.time.Duration;
import java.util.HashMap;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import ug.go.agriculture.IrriTrackTest.helper.SQLiteHandler;

/** What the tests share: the signed-in user and the farmers, GPS fixes, dialogs and saved rows. */
final class Fixtures {

    static final String[] MALE_FARMER = {"id", "101", "name", "Okello John", "phone", "0772000101", "district", "Wakiso",
            "subcounty", "Nsangi", "parish", "Buloba", "village", "Kitemu", "sname", "Akello Grace", "sphone", "0772000102",
            "ref", "UG-WAK-0101", "uid", "7", "gender", "Male", "has_spouse", "Yes"};

    private Fixtures() {
    }

    static Application app() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        return app;
    }

    /** Signs in a user of Wakiso and downloads the given farmers, as "column", "value" pairs. */
    static void signInWithFarmers(String[]... farmers) {
        SQLiteHandler db = new SQLiteHandler(app());
        ContentValues user = new ContentValues();
        user.put("district", "Wakiso");
        db.getWritableDatabase().insert("user", null, user);
        for (String[] farmer : farmers) {
            ContentValues row = new ContentValues();
            for (int i = 0; i < farmer.length; i += 2) {
                row.put(farmer[i], farmer[i + 1]);
            }
            db.getWritableDatabase().insert("farmers", null, row);
        }
        db.close();
    }

    /** The intent that the farmer lists send: the farmer's fields as extras. */
    static Intent farmerIntent(Class<?> form, String... farmer) {
        Intent intent = new Intent(app(), form);
        for (int i = 0; i < farmer.length; i += 2) {
            intent.putExtra(farmer[i], farmer[i + 1]);
        }
        return intent;
    }

    /** A fix a few seconds after the last one, as the forms ask for one every 2 seconds. */
    static void fix(String provider, double latitude, double longitude) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Location fix = new Location(provider);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        idle();
    }

    static void select(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(item)) {
                spinner.setSelection(i);
                idle();
                return;
            }
        }
        throw new AssertionError(item + " is not offered");
    }

    /** Answers the latest dialog with its positive button. */
    static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The rows of a table of the app's database, each keyed by column. */
    static java.util.List<HashMap<String, String>> rows(String table) {
        java.util.List<HashMap<String, String>> rows = new java.util.ArrayList<HashMap<String, String>>();
        SQLiteHandler db = new SQLiteHandler(app());
        Cursor cursor = db.getReadableDatabase().query(table, null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            HashMap<String, String> row = new HashMap<String, String>();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                row.put(cursor.getColumnName(i), cursor.getString(i));
            }
            rows.add(row);
        }
        cursor.close();
        db.close();
        return rows;
    }
}
