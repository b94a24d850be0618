/*
 * Runs as one Robolectric test that seeds the database, builds the launcher activity and replays
 * the steps against whichever screen is current. take acts on the showing dialog, or else on the
 * current screen. It then follows any activity of the app's own package that the step started,
 * keeping the screens it leaves in below, so a closing screen hands back to the one under it.
 * print writes the visible view tree, the showing dialog and only the toasts that toasts has not
 * yet counted.
 */
package ug.go.agriculture.IrriTrackTest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import ug.go.agriculture.IrriTrackTest.helper.SQLiteHandler;
import ug.go.agriculture.IrriTrackTest.ugift.farmVisit.Main;

/**
 * Not a test: the start. Its name matches none of Surefire's patterns, so `mvn test` skips it.
 * It puts the rows of the data file into the app's database (on a device, sign-in and the farmer
 * download do that), starts the launcher and prints the screen, then takes each step of -Dtaps
 * (separated by ";") and prints the screen again:
 *   text       taps the button, list entry or dialog entry that shows this text
 *   id=text    picks this entry in the spinner, or types this text into the field, with that id
 *   gps=la,lo  the device gets a location fix, from GPS and from the network
 *   back       presses back; when a step closes the screen without starting another, the screen below shows
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    /**
     * The activity that steps act on and print shows. It is replaced when a step starts a screen
     * of this app or closes the current one.
     */
    private Activity screen;
    /** The open screens under this one, the last on top. */
    private final List<Activity> below = new ArrayList<Activity>();
    /**
     * How many of the application's shown toasts have already been printed. print starts from this
     * index, so each toast appears once.
     */
    private int toasts;

    @Test
    public void run() throws Exception {
        // Fixtures.app grants what the user answers to the launcher's location permission prompt.
        Application app = Fixtures.app();
        SQLiteDatabase db = new SQLiteHandler(app).getWritableDatabase();
        // Each line reads "table|column=value|...". For example, "t|a=1|b=x=y" inserts "1" into a
        // and "x=y" into b of table t, since a field splits only at its first "=". Every field
        // after the table name needs an "=". insertOrThrow stops the run on a row the table
        // rejects.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("data", "example/device-data.txt")))) {
            String[] fields = line.split("\\|");
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            ContentValues row = new ContentValues();
            for (int i = 1; i < fields.length; i++) {
                String[] pair = fields[i].split("=", 2);
                row.put(pair[0].trim(), pair[1].trim());
            }
            db.insertOrThrow(fields[0].trim(), null, row);
        }
        screen = Robolectric.buildActivity(Main.class).setup().get();
        print();
        for (String step : System.getProperty("taps", "").split(";")) {
            if (!step.trim().isEmpty()) {
                System.out.println("\n>>> " + step.trim());
                take(step.trim());
                print();
            }
        }
    }

    private void take(String step) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the latest dialog is checked. While it shows, every step searches its window
        // instead of the screen behind it.
        View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : screen.getWindow().getDecorView();
        String[] pair = step.split("=", 2);
        // "back" is matched before the "=" split, and "gps" before the id form. Any other step
        // containing "=" is taken as id=text, so a text with "=" in it cannot be tapped.
        if (step.equals("back")) {
            screen.onBackPressed();
        } else if (pair[0].equals("gps")) {
            String[] position = pair[1].split(",");
            // On a device a fix reaches the network provider too.
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                Fixtures.fix(provider, Double.parseDouble(position[0]), Double.parseDouble(position[1]));
            }
        } else if (pair.length == 2) {
            // The name is resolved among the app's own resources. A field that is not a Spinner
            // must be a TextView, which includes EditText.
            View field = root.findViewById(screen.getResources().getIdentifier(pair[0], "id", screen.getPackageName()));
            if (field instanceof Spinner) {
                Fixtures.select((Spinner) field, pair[1]);
            } else {
                ((TextView) field).setText(pair[1]);
            }
        } else if (!tap(root, step)) {
            throw new AssertionError("Nothing on the screen shows \"" + step + "\"");
        }
        Fixtures.idle();
        // getNextStartedActivity removes the intent it returns, so a start is followed only once.
        // Starts aimed at other packages, such as a permission request, are ignored.
        Intent next = shadowOf(screen).getNextStartedActivity();
        if (next != null && next.getComponent() != null && next.getComponent().getPackageName().equals(screen.getPackageName())) {
            Class<? extends Activity> activity = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            // A screen that finished while starting the next one is not kept. A later close of the
            // new screen therefore returns past it.
            if (!screen.isFinishing()) {
                below.add(screen);
            }
            screen = Robolectric.buildActivity(activity, next).setup().get();
        } else if (screen.isFinishing() && !below.isEmpty()) {
            screen = below.remove(below.size() - 1);
        }
    }

    private static boolean tap(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        // Depth-first; the first visible match wins, and hidden views and their subtrees are
        // skipped. Lists are searched through their adapter, so off-screen entries are found too.
        // A Spinner falls through to the child search, so the entry it shows can be tapped as
        // ordinary text.
        if (view instanceof AdapterView && !(view instanceof Spinner)) {
            AdapterView<?> list = (AdapterView<?>) view;
            Adapter adapter = list.getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                View item = adapter.getView(i, null, list);
                if (texts(item).contains(text)) {
                    return list.performItemClick(item, i, adapter.getItemId(i));
                }
            }
            return false;
        }
        // Whole-text match: a step "Save" does not tap a button showing "Save form". Buttons are
        // TextViews, so they match here.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tap(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private void print() {
        System.out.println("=== " + screen.getClass().getName() + (screen.isFinishing() ? " (closing)" : ""));
        dump(screen.getWindow().getDecorView().findViewById(android.R.id.content), "");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("--- dialog");
            dump(dialog.getWindow().getDecorView(), "");
        }
        List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toasts < shown.size(); toasts++) {
            // The text is read from android.R.id.message in the toast's view, which
            // ShadowToastWithView supplies.
            System.out.println("--- toast: " + ((TextView) shown.get(toasts).getView().findViewById(android.R.id.message)).getText());
        }
    }

    private static void dump(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // App resource ids carry 0x7f in their top byte, e.g. 0x7f0a0012 >>> 24 is 0x7f. Framework
        // ids and ids made at run time therefore print no name.
        String id = view.getId() > 0 && view.getId() >>> 24 == 0x7f ? " @" + view.getResources().getResourceEntryName(view.getId()) : "";
        if (view instanceof Spinner) {
            System.out.println(indent + "Spinner" + id + " [" + ((Spinner) view).getSelectedItem() + "]");
        } else if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                System.out.println(indent + "- " + texts(list.getAdapter().getView(i, null, list)));
            }
        } else if (view instanceof TextView) {
            System.out.println(indent + view.getClass().getSimpleName() + id + " \"" + ((TextView) view).getText() + "\"");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Indentation grows only below views that carry an app id, so unnamed layout
                // containers add no depth.
                dump(((ViewGroup) view).getChildAt(i), indent + (id.isEmpty() ? "" : "  "));
            }
        }
    }
}
