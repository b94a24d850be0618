/*
 * Robolectric tests of the irrigation site update form. Each opens the form for one farmer, types
 * and selects answers, walks sites with simulated GPS fixes, and checks the areas shown, which
 * views appear and the farm_visit row a save writes. walk clicks a start button, feeds four corner
 * fixes and clicks the matching end button, so each walked track has four points. The tests expect
 * an empty database at the start of each test.
 */
package ug.go.agriculture.IrriTrackTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static ug.go.agriculture.IrriTrackTest.Fixtures.MALE_FARMER;
import static ug.go.agriculture.IrriTrackTest.Fixtures.assertClosedInto;
import static ug.go.agriculture.IrriTrackTest.Fixtures.confirm;
import static ug.go.agriculture.IrriTrackTest.Fixtures.fix;
import static ug.go.agriculture.IrriTrackTest.Fixtures.idle;
import static ug.go.agriculture.IrriTrackTest.Fixtures.select;
import static ug.go.agriculture.IrriTrackTest.Fixtures.type;

import android.location.LocationManager;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import ug.go.agriculture.IrriTrackTest.ugift.farmVisit.FormIrrigationSiteWaterSupplyUpdate;
import ug.go.agriculture.IrriTrackTest.ugift.farmVisit.Main;

@RunWith(RobolectricTestRunner.class)
public class FormIrrigationSiteWaterSupplyUpdateTest {

    /**
     * Compared exactly with the latest toast, so a change of wording in the form must be matched
     * here.
     */
    private static final String TOO_LARGE = "The program does not support areas more than 2.5 acres, redo to a smaller area.";

    /** Walks round a square with sides of the given degrees: 0.0008 holds about 1.96 acres. */
    private void walk(FormIrrigationSiteWaterSupplyUpdate form, int start, int end, double side) {
        form.findViewById(start).performClick();
        // Corners in order: start, east, north-east, north. No fix returns to the start, so the
        // track has four points.
        fix(LocationManager.GPS_PROVIDER, 0.3, 32.5);
        fix(LocationManager.GPS_PROVIDER, 0.3, 32.5 + side);
        fix(LocationManager.GPS_PROVIDER, 0.3 + side, 32.5 + side);
        fix(LocationManager.GPS_PROVIDER, 0.3 + side, 32.5);
        form.findViewById(end).performClick();
        idle();
    }

    private static double acres(FormIrrigationSiteWaterSupplyUpdate form, int id) {
        // Drops the "acres." suffix and parses what is left; any other format throws
        // NumberFormatException.
        return Double.parseDouble(((TextView) form.findViewById(id)).getText().toString().replace("acres.", "").trim());
    }

    @Test
    public void walkedSitesAreMeasuredAndSaved() {
        FormIrrigationSiteWaterSupplyUpdate form = Fixtures.open(FormIrrigationSiteWaterSupplyUpdate.class, MALE_FARMER);
        assertEquals("Farmer Name: Okello John", ((TextView) form.findViewById(R.id.editTextName)).getText().toString());
        // The farmer's estimate for site 1, later saved as farmer_estimate_site1.
        type(form, R.id.a186, "3");
        walk(form, R.id.btnSite1, R.id.btnEndSite1, 0.0008);
        // 0.0008 degrees is about 89 m, and 89 m squared is about 7,930 m², or 1.96 acres at
        // 4,046.86 m² each.
        assertEquals(1.96, acres(form, R.id.a129), 0.1);
        assertEquals(acres(form, R.id.a129), acres(form, R.id.a135), 0.01);
        // An estimate of 3 against about 1.96 walked shows a135xx; the next test's estimate of 2
        // leaves it hidden.
        assertEquals(View.VISIBLE, form.findViewById(R.id.a135xx).getVisibility());

        // The second site's walk button stays hidden until a133 is answered Yes.
        assertEquals(View.GONE, form.findViewById(R.id.btnSite2).getVisibility());
        select((Spinner) form.findViewById(R.id.a133), "Yes");
        assertEquals(View.VISIBLE, form.findViewById(R.id.btnSite2).getVisibility());
        select((Spinner) form.findViewById(R.id.a134), "Remove from Site 1");
        // Half the side gives a quarter of the area: about 0.49 acres.
        walk(form, R.id.btnSite2, R.id.btnEndSite2, 0.0004);
        assertEquals(0.49, acres(form, R.id.a131), 0.03);
        // Remove from Site 1 subtracts: about 1.96 − 0.49 = 1.47 acres.
        assertEquals(acres(form, R.id.a129) - acres(form, R.id.a131), acres(form, R.id.a135), 0.01);

        HashMap<String, String> row = Fixtures.saveFarmVisit(form);
        assertEquals("3", row.get("farmer_estimate_site1"));
        assertEquals("Yes", row.get("has_second_site"));
        assertEquals("Remove from Site 1", row.get("site2_action"));
        // The saved total is the displayed text, trimmed, not a re-parsed number.
        assertEquals(((TextView) form.findViewById(R.id.a135)).getText().toString().trim(), row.get("total_irrigated_area"));
        // Each saved track has four comma-separated entries, one per fix.
        assertEquals(4, row.get("site1_track").split(",").length);
        assertEquals(4, row.get("site2_track").split(",").length);
        assertEquals("Updated Irrigation Site and Water Supply module Successfully!", ShadowToast.getTextOfLatestToast());
        // Saving starts the menu Main and finishes the form.
        assertClosedInto(form, Main.class);
    }

    @Test
    public void addingASecondSitePastTheLimitWarns() {
        FormIrrigationSiteWaterSupplyUpdate form = Fixtures.open(FormIrrigationSiteWaterSupplyUpdate.class, MALE_FARMER);
        type(form, R.id.a186, "2");
        walk(form, R.id.btnSite1, R.id.btnEndSite1, 0.0008);
        // With an estimate of 2 against about 1.96 walked, a135xx stays hidden and no size warning
        // has been shown yet.
        assertEquals(View.GONE, form.findViewById(R.id.a135xx).getVisibility());
        assertFalse(TOO_LARGE.equals(ShadowToast.getTextOfLatestToast()));
        select((Spinner) form.findViewById(R.id.a133), "Yes");
        select((Spinner) form.findViewById(R.id.a134), "Add to Site 1");
        // 0.0005 degrees gives about 56 m per side, about 0.77 acres. Add to Site 1 makes about
        // 1.96 + 0.77 = 2.73 acres, past 2.5, so the warning shows.
        walk(form, R.id.btnSite2, R.id.btnEndSite2, 0.0005);
        assertEquals(acres(form, R.id.a129) + acres(form, R.id.a131), acres(form, R.id.a135), 0.01);
        assertEquals(TOO_LARGE, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void headDifferenceOver40HidesSaving() {
        FormIrrigationSiteWaterSupplyUpdate form = Fixtures.open(FormIrrigationSiteWaterSupplyUpdate.class, MALE_FARMER);
        // 41 hides the save button, a155 and a156. 40 brings the button back, so 40 is the highest
        // head difference that still allows saving.
        type(form, R.id.a152, "41");
        assertEquals(View.GONE, form.findViewById(R.id.btnBioPhysicalFarmVisit).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.a155).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.a156).getVisibility());
        type(form, R.id.a152, "40");
        assertEquals(View.VISIBLE, form.findViewById(R.id.btnBioPhysicalFarmVisit).getVisibility());
    }

    @Test
    public void fixesWhilePausedOrAfterTheWalkAreNotMapped() {
        // start keeps the controller so the test can pause and resume the form.
        ActivityController<FormIrrigationSiteWaterSupplyUpdate> screen = Fixtures.start(FormIrrigationSiteWaterSupplyUpdate.class, MALE_FARMER);
        FormIrrigationSiteWaterSupplyUpdate form = screen.get();
        form.findViewById(R.id.btnSite1).performClick();
        fix(LocationManager.GPS_PROVIDER, 0.3, 32.5);
        screen.pause();
        // This fix arrives while the form is paused and must not join the track.
        fix(LocationManager.GPS_PROVIDER, 0.31, 32.5);
        screen.resume();
        // After resume, fixes join the same walk again: three points so far.
        fix(LocationManager.GPS_PROVIDER, 0.3, 32.5008);
        fix(LocationManager.GPS_PROVIDER, 0.3008, 32.5008);
        form.findViewById(R.id.btnEndSite1).performClick();
        // After the end click, a pause and resume must not restart tracking, so the next fix is
        // dropped.
        screen.pause().resume();
        fix(LocationManager.GPS_PROVIDER, 0.3008, 32.5);
        type(form, R.id.a186, "1");
        select((Spinner) form.findViewById(R.id.a133), "No");
        // Three points: one before the pause and two after resume.
        assertEquals(3, Fixtures.saveFarmVisit(form).get("site1_track").split(",").length);
    }

    @Test
    public void textThatIsNotYetANumberCountsAsZero() {
        FormIrrigationSiteWaterSupplyUpdate form = Fixtures.open(FormIrrigationSiteWaterSupplyUpdate.class, MALE_FARMER);
        // A lone "." is not yet a number and counts as zero, so it does not hide saving.
        type(form, R.id.a152, ".");
        assertEquals(View.VISIBLE, form.findViewById(R.id.btnBioPhysicalFarmVisit).getVisibility());
        // A "." estimate counts as zero, and a135xx stays hidden after a 1.96-acre walk.
        type(form, R.id.a186, ".");
        walk(form, R.id.btnSite1, R.id.btnEndSite1, 0.0008);
        assertEquals(View.GONE, form.findViewById(R.id.a135xx).getVisibility());
    }

    @Test
    public void missingFieldsAreListedAndNothingIsSaved() {
        FormIrrigationSiteWaterSupplyUpdate form = Fixtures.open(FormIrrigationSiteWaterSupplyUpdate.class, MALE_FARMER);
        // Only the estimate is filled in, so its own label is missing from the list while the
        // others appear.
        type(form, R.id.a186, "1");
        form.findViewById(R.id.btnBioPhysicalFarmVisit).performClick();
        confirm();
        String message = ShadowToast.getTextOfLatestToast();
        // The toast names each missing field by its label, after "**".
        assertTrue(message.contains("**Map Land Area for Site 1 in acres"));
        assertTrue(message.contains("**Is there another piece of land to be added or removed from site 1?"));
        assertTrue(message.contains("**Total Area to be Irrigated"));
        assertFalse(message.contains("**Farmer estimate"));
        // A failed check saves nothing and leaves the form open.
        assertEquals(0, Fixtures.rows("farm_visit").size());
        assertFalse(form.isFinishing());
    }

    @Test
    public void backOpensTheFarmerList() {
        FormIrrigationSiteWaterSupplyUpdate form = Fixtures.open(FormIrrigationSiteWaterSupplyUpdate.class, MALE_FARMER);
        // Back leads to the farm visit List, not the menu.
        form.onBackPressed();
        assertClosedInto(form, ug.go.agriculture.IrriTrackTest.ugift.farmVisit.List.class);
    }
}
