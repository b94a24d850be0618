/*
 * Test helpers that set up the app's database and drive its forms under Robolectric. start signs
 * in a user, inserts the given farmer and launches a form with that farmer's fields as extras.
 * fix, select, type and confirm then act on the form. Each runs the main looper, so posted work is
 * done before the next assertion. rows and saveFarmVisit read back, through SQLiteHandler, what
 * the form wrote. Farmers are flat arrays of column and value pairs.
 */
package ug.go.agriculture.IrriTrackTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.EditText;
import android.widget.Spinner;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import ug.go.agriculture.IrriTrackTest.helper.SQLiteHandler;

/** What the tests share: the signed-in user and the farmers, GPS fixes, dialogs and saved rows. */
final class Fixtures {

    /**
     * Alternates column names and values. Index 1 holds the id, which saveFarmVisit checks as the
     * record's key. The names are FARMER_COLUMNS plus id.
     */
    static final String[] MALE_FARMER = {"id", "101", "name", "Okello John", "phone", "0772000101", "district", "Wakiso",
            "subcounty", "Nsangi", "parish", "Buloba", "village", "Kitemu", "sname", "Akello Grace", "sphone", "0772000102",
            "ref", "UG-WAK-0101", "uid", "7", "gender", "Male", "has_spouse", "Yes"};

    private Fixtures() {
    }

    static Application app() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted on every call, so forms that ask for location updates get them without a
        // permission dialog.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        return app;
    }

    /** Signs in a user of Wakiso and downloads the given farmers, as "column", "value" pairs. */
    static void signInWithFarmers(String[]... farmers) {
        // The first handler to open the file runs onCreate and builds the tables.
        SQLiteHandler db = new SQLiteHandler(app());
        ContentValues user = new ContentValues();
        user.put("district", "Wakiso");
        // The insert leaves out id, so the INTEGER PRIMARY KEY assigns one.
        db.getWritableDatabase().insert("user", null, user);
        for (String[] farmer : farmers) {
            ContentValues row = new ContentValues();
            // Steps by two: farmer[i] is the column and farmer[i + 1] its value. An odd-length
            // array throws ArrayIndexOutOfBoundsException.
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
        // Same pairing as signInWithFarmers, so the extras match the inserted farmer row key for
        // key.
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
        // Both time stamps mark the fix as current; under Robolectric the elapsed clock is the one
        // idleFor has just moved on.
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // Delivers the fix to the listeners registered with the shadow LocationManager; idle then
        // runs what they posted.
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        idle();
    }

    static void select(Spinner spinner, String item) {
        // Matches by the item's toString, so the text must equal an entry exactly, and the first
        // match wins; idle lets the selection listener run.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(item)) {
                spinner.setSelection(i);
                idle();
                return;
            }
        }
        // An AssertionError makes an unlisted choice show as a test failure.
        throw new AssertionError(item + " is not offered");
    }

    /** Answers the latest dialog with its positive button. */
    static void confirm() {
        // Acts only on the newest dialog, so it must be the one the form just showed; with no
        // dialog, getButton is called on null and throws.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    static void idle() {
        // Runs every task already due on the main looper, without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The rows of a table of the app's database, each keyed by column. */
    static List<HashMap<String, String>> rows(String table) {
        // A fresh handler reads the same file the forms write; rows come back ordered by id.
        SQLiteHandler db = new SQLiteHandler(app());
        List<HashMap<String, String>> rows = db.rows(table);
        db.close();
        return rows;
    }

    /** Opens the form for the farmer, as the farmer lists do once the user has signed in. */
    static <T extends Activity> T open(Class<T> form, String... farmer) {
        // Returns only the activity; call start to keep the controller for pause and resume.
        return start(form, farmer).get();
    }

    /** Opens the form as open does, and returns its lifecycle, to pause and resume it. */
    static <T extends Activity> ActivityController<T> start(Class<T> form, String... farmer) {
        signInWithFarmers(farmer);
        // setup runs create, start, postCreate, resume and visible, so the form is on screen
        // before the test acts.
        ActivityController<T> screen = Robolectric.buildActivity(form, farmerIntent(form, farmer)).setup();
        idle();
        return screen;
    }

    static void type(Activity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
        // Runs anything the text change posted before the test looks at the form.
        idle();
    }

    /** Checks that the form opened the given screen and closed. */
    static void assertClosedInto(Activity form, Class<?> screen) {
        // getNextStartedActivity removes the intent it returns and gives null when nothing was
        // started, which fails here with NullPointerException.
        assertEquals(screen.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        assertTrue(form.isFinishing());
    }

    /** Saves a farm visit form, confirming it, and returns the one farm visit record: the farmer's. */
    static HashMap<String, String> saveFarmVisit(Activity form) {
        // Both farm visit forms use this id for their save button.
        form.findViewById(R.id.btnBioPhysicalFarmVisit).performClick();
        confirm();
        List<HashMap<String, String>> saved = rows("farm_visit");
        // Exactly one row, because a second save for the same farmer updates its row rather than
        // inserting another.
        assertEquals(1, saved.size());
        // MALE_FARMER[1] is the farmer's id, the key of the record.
        assertEquals(MALE_FARMER[1], saved.get(0).get("id"));
        return saved.get(0);
    }
}
