/*
 * Follows the path from the launcher menu into both farmer lists and on to the forms. For each tap
 * it checks which screen starts and the extras it carries. open and tapFarmer read the intent a
 * tap started instead of letting it run. open then builds the screen from that intent, so later
 * taps act on a real activity.
 */
package ug.go.agriculture.IrriTrackTest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static ug.go.agriculture.IrriTrackTest.Fixtures.MALE_FARMER;
import static ug.go.agriculture.IrriTrackTest.Fixtures.idle;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import ug.go.agriculture.IrriTrackTest.ugift.farmVisit.FormIrrigationSiteWaterSupplyUpdate;
import ug.go.agriculture.IrriTrackTest.ugift.farmVisit.List;
import ug.go.agriculture.IrriTrackTest.ugift.farmVisit.Main;
import ug.go.agriculture.IrriTrackTest.ugift.prepareFarmVisit.Form;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Alternates keys and values, the same layout the last loop of the first test reads from
     * MALE_FARMER.
     */
    private static final String[] FEMALE_FARMER = {"id", "102", "name", "Nakato Sarah", "gender", "Female"};

    /** Taps the menu entry, checks that it opens the given screen, and opens it. */
    private static <T extends Activity> T open(Activity from, int entry, Class<T> screen) {
        from.findViewById(entry).performClick();
        // getNextStartedActivity removes the intent it returns, so each check reads the start
        // caused by its own tap.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static Intent tapFarmer(Activity list, int position) {
        ListView farmers = (ListView) list.findViewById(R.id.farmers);
        // No row view is passed; the position doubles as the row id.
        farmers.performItemClick(null, position, position);
        idle();
        return shadowOf(list).getNextStartedActivity();
    }

    @Test
    public void menuListsTheFarmersAndOpensEachFormForTheTappedOne() {
        Fixtures.signInWithFarmers(MALE_FARMER, FEMALE_FARMER);
        Intent launcher = Fixtures.app().getPackageManager().getLaunchIntentForPackage(Fixtures.app().getPackageName());
        assertEquals(Main.class.getName(), launcher.getComponent().getClassName());
        Main menu = Robolectric.buildActivity(Main.class, launcher).setup().get();
        // The launcher's first start is the permission request. Reading it here also clears it
        // before the menu taps.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(menu).getNextStartedActivity().getAction());

        Activity preparation = open(menu, R.id.buttonPrepareFarmVisit, ug.go.agriculture.IrriTrackTest.ugift.prepareFarmVisit.Main.class);
        assertEquals(2, ((ListView) preparation.findViewById(R.id.farmers)).getCount());
        // Position 1 is the second farmer signed in, the female one with id "102".
        Intent form = tapFarmer(preparation, 1);
        assertEquals(Form.class.getName(), form.getComponent().getClassName());
        assertEquals("102", form.getStringExtra("id"));
        assertEquals("Female", form.getStringExtra("gender"));

        Activity visits = open(menu, R.id.buttonFarmVisit, List.class);
        // In the farm-visit list a tap opens a choice dialog rather than a screen. Its entry at
        // position 1 starts the water-supply update form.
        tapFarmer(visits, 0);
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        choice.getListView().performItemClick(null, 1, 1);
        idle();
        form = shadowOf(visits).getNextStartedActivity();
        assertEquals(FormIrrigationSiteWaterSupplyUpdate.class.getName(), form.getComponent().getClassName());
        // Every key of the fixture must arrive as an extra with the same value.
        for (int i = 0; i < MALE_FARMER.length; i += 2) {
            assertEquals(MALE_FARMER[i + 1], form.getStringExtra(MALE_FARMER[i]));
        }
    }

    @Test
    public void withNoFarmersTheListsAreEmpty() {
        // No sign-in here, so both lists are expected to be empty.
        Main menu = Robolectric.buildActivity(Main.class).setup().get();
        assertEquals(0, ((ListView) open(menu, R.id.buttonPrepareFarmVisit, ug.go.agriculture.IrriTrackTest.ugift.prepareFarmVisit.Main.class).findViewById(R.id.farmers)).getCount());
        assertEquals(0, ((ListView) open(menu, R.id.buttonFarmVisit, List.class).findViewById(R.id.farmers)).getCount());
    }
}
