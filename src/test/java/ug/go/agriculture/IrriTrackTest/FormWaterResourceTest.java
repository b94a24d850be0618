/*
 * Robolectric tests of the irrigation site and water supply form. They walk from the water source
 * to the site with simulated fixes along one latitude and compare the measured distance with the
 * typed estimate. They also answer the water source questions and check which follow-ups show,
 * what a save refuses and which row it writes. walk clicks the site 3 start button, feeds one fix
 * per longitude and clicks the end button.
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

import ug.go.agriculture.IrriTrackTest.ugift.farmVisit.FormWaterResource;
import ug.go.agriculture.IrriTrackTest.ugift.farmVisit.Main;

@RunWith(RobolectricTestRunner.class)
public class FormWaterResourceTest {

    /**
     * Every fix lies on latitude 0.3, so only the longitude steps set the distance.
     */
    private void walk(FormWaterResource form, double... longitudes) {
        form.findViewById(R.id.btnSite3).performClick();
        for (double longitude : longitudes) {
            fix(LocationManager.GPS_PROVIDER, 0.3, longitude);
        }
        form.findViewById(R.id.btnEndSite3).performClick();
        idle();
    }

    private static double metres(TextView distance) {
        // Removes the thousands comma and the m unit, so a text such as "1,113.19m " parses as
        // 1113.19.
        return Double.parseDouble(distance.getText().toString().replace(",", "").replace("m", "").trim());
    }

    @Test
    public void walkedDistanceIsMeasuredAndSavedWithTheAnswers() {
        FormWaterResource form = Fixtures.open(FormWaterResource.class, MALE_FARMER);
        // The farmer's name and gender extras appear behind their labels.
        assertEquals("Farmer Name: Okello John", ((TextView) form.findViewById(R.id.editTextName)).getText().toString());
        assertEquals("Gender : Male", ((TextView) form.findViewById(R.id.xgender)).getText().toString());
        // Staff estimate of 1500 m, against the roughly 1113 m walked below.
        type(form, R.id.a147, "1500");
        // Two legs of 0.005 degrees of longitude near the equator, about 556.6 m each.
        walk(form, 32.500, 32.505, 32.510);
        // Two legs of about 556.6 m sum to about 1113 m; the delta of 5 allows for the distance
        // method.
        assertEquals(1113, metres((TextView) form.findViewById(R.id.a146)), 5);
        // The display has a thousands comma, two decimals, the m unit and trailing whitespace.
        assertTrue(((TextView) form.findViewById(R.id.a146)).getText().toString().matches("1,11\\d\\.\\d\\dm\\s+"));
        // An estimate of 1500 against about 1113 walked shows a146xx and a148; the next test's 600
        // against about 557 keeps both hidden.
        assertEquals(View.VISIBLE, form.findViewById(R.id.a146xx).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.a148).getVisibility());

        form.findViewById(R.id.btnSite4).performClick();
        // btnSite4 writes the current position into a150 as comma-separated text whose second part
        // is the last fix's longitude.
        String[] site = ((TextView) form.findViewById(R.id.a150)).getText().toString().split(",");
        assertEquals(32.510, Double.parseDouble(site[1]), 0.0001);
        // 45 brings a153 into view; in the zero test a "." leaves it hidden.
        type(form, R.id.a152, "45");
        assertEquals(View.VISIBLE, form.findViewById(R.id.a153).getVisibility());
        type(form, R.id.a156, "7.5");
        select((Spinner) form.findViewById(R.id.a158), "Borehole");
        // a161, the borehole depth, is shown once Borehole is chosen.
        type(form, R.id.a161, "60");

        HashMap<String, String> row = Fixtures.saveFarmVisit(form);
        assertEquals("1500", row.get("distance_estimate"));
        assertEquals(((TextView) form.findViewById(R.id.a146)).getText().toString().trim(), row.get("distance_measured"));
        // Three fixes give three comma-separated track entries.
        assertEquals(3, row.get("site_three_track").split(",").length);
        // No pump was chosen in this test; SUBMERSIBLE results from the answers typed above.
        assertEquals("SUBMERSIBLE", row.get("pump_type"));
        assertEquals("Borehole", row.get("water_source_type"));
        assertEquals("60", row.get("borehole_depth"));
        assertClosedInto(form, Main.class);
    }

    @Test
    public void shortWalkCloseToTheEstimateAsksNothingMore() {
        FormWaterResource form = Fixtures.open(FormWaterResource.class, MALE_FARMER);
        // 600 against a single leg of about 557 m.
        type(form, R.id.a147, "600");
        walk(form, 32.500, 32.505);
        // The walk is close enough to the estimate that neither follow-up appears.
        assertEquals(View.GONE, form.findViewById(R.id.a146xx).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.a148).getVisibility());
    }

    @Test
    public void withoutTheEstimateNothingIsSaved() {
        FormWaterResource form = Fixtures.open(FormWaterResource.class, MALE_FARMER);
        // Saving with nothing typed must name the missing estimate and write no row.
        form.findViewById(R.id.btnBioPhysicalFarmVisit).performClick();
        confirm();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("**Staff estimate of distance from the water source to Irrigation site."));
        assertEquals(0, Fixtures.rows("farm_visit").size());
        assertFalse(form.isFinishing());
    }

    @Test
    public void aNoAnswerIsSavedOnlyWithItsComment() {
        FormWaterResource form = Fixtures.open(FormWaterResource.class, MALE_FARMER);
        type(form, R.id.a147, "600");
        // Yes on a169 opens a170, and No on a170 requires the comment in a171 before a save
        // succeeds.
        select((Spinner) form.findViewById(R.id.a169), "Yes");
        select((Spinner) form.findViewById(R.id.a170), "No");
        form.findViewById(R.id.btnBioPhysicalFarmVisit).performClick();
        confirm();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("**Water sharing conflicts? - Comment on why to end the application here."));
        assertEquals(0, Fixtures.rows("farm_visit").size());
        // Once the comment is typed, the same save succeeds and stores it.
        type(form, R.id.a171, "Upstream users block the channel");
        assertEquals("Upstream users block the channel", Fixtures.saveFarmVisit(form).get("sharing_conflict_reason"));
    }

    @Test
    public void fixesWhilePausedOrAfterTheWalkAreNotTracked() {
        ActivityController<FormWaterResource> screen = Fixtures.start(FormWaterResource.class, MALE_FARMER);
        FormWaterResource form = screen.get();
        form.findViewById(R.id.btnSite3).performClick();
        fix(LocationManager.GPS_PROVIDER, 0.3, 32.5);
        screen.pause();
        // A fix taken while paused must be dropped; 0.1 degrees would add about 11.1 km.
        fix(LocationManager.GPS_PROVIDER, 0.3, 32.6);
        screen.resume();
        fix(LocationManager.GPS_PROVIDER, 0.3, 32.505);
        form.findViewById(R.id.btnEndSite3).performClick();
        // Only 32.5 and 32.505 count: one leg of about 556 m.
        assertEquals(556, metres((TextView) form.findViewById(R.id.a146)), 5);
        form.findViewById(R.id.btnSite4).performClick();
        // After the end click and btnSite4, a pause and resume must not restart tracking, so the
        // fix at 32.51 is not added.
        screen.pause().resume();
        fix(LocationManager.GPS_PROVIDER, 0.3, 32.51);
        type(form, R.id.a147, "600");
        // Two entries: the fix before the pause and the one after resume.
        assertEquals(2, Fixtures.saveFarmVisit(form).get("site_three_track").split(",").length);
    }

    @Test
    public void textThatIsNotYetANumberCountsAsZero() {
        FormWaterResource form = Fixtures.open(FormWaterResource.class, MALE_FARMER);
        // A lone "." counts as zero, so a153 stays hidden.
        type(form, R.id.a152, ".");
        assertEquals(View.GONE, form.findViewById(R.id.a153).getVisibility());
        type(form, R.id.a156, ".");
        type(form, R.id.a147, ".");
        walk(form, 32.500, 32.505);
        // With a zero estimate, a146xx stays hidden after a walk of about 557 m.
        assertEquals(View.GONE, form.findViewById(R.id.a146xx).getVisibility());
    }

    @Test
    public void eachAnswerOpensItsFollowUpQuestions() {
        FormWaterResource form = Fixtures.open(FormWaterResource.class, MALE_FARMER);
        Spinner source = (Spinner) form.findViewById(R.id.a158);
        // Borehole shows a161 and a165 and hides a159; River shows a159 and a314 and hides a161;
        // Water Tank hides a165.
        select(source, "Borehole");
        assertEquals(View.VISIBLE, form.findViewById(R.id.a161).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.a159).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.a165).getVisibility());
        select(source, "River");
        assertEquals(View.VISIBLE, form.findViewById(R.id.a159).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.a314).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.a161).getVisibility());
        select(source, "Water Tank");
        assertEquals(View.GONE, form.findViewById(R.id.a165).getVisibility());

        select((Spinner) form.findViewById(R.id.a169), "Yes");
        assertEquals(View.VISIBLE, form.findViewById(R.id.a170).getVisibility());
        select((Spinner) form.findViewById(R.id.a170), "No");
        assertEquals(View.VISIBLE, form.findViewById(R.id.a171).getVisibility());
        // No on a170 opens the comment a171 and leaves a175 hidden.
        assertEquals(View.GONE, form.findViewById(R.id.a175).getVisibility());

        // The comment is still empty, so the save names it as missing.
        form.findViewById(R.id.btnBioPhysicalFarmVisit).performClick();
        confirm();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("**Water sharing conflicts? - Comment on why to end the application here."));
    }

    @Test
    public void backOpensTheFarmerList() {
        FormWaterResource form = Fixtures.open(FormWaterResource.class, MALE_FARMER);
        // Back leads to the farm visit List.
        form.onBackPressed();
        assertClosedInto(form, ug.go.agriculture.IrriTrackTest.ugift.farmVisit.List.class);
    }
}
