/*
 * Drives the farm-visit preparation form under Robolectric through its spinners, date and time
 * pickers and save button. Each test then checks the toast the form shows, the row it writes to
 * the "pfv" table and whether it closes into the farmer list. Each test opens a fresh form for a
 * fixture farmer. answerNo leaves out land ownership (a40) because its answer decides which
 * land-owner fields are required, so every test sets it itself. Every save goes through save,
 * which keeps the click and the confirmation after it in one order.
 */
package ug.go.agriculture.IrriTrackTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static ug.go.agriculture.IrriTrackTest.Fixtures.MALE_FARMER;
import static ug.go.agriculture.IrriTrackTest.Fixtures.assertClosedInto;
import static ug.go.agriculture.IrriTrackTest.Fixtures.confirm;
import static ug.go.agriculture.IrriTrackTest.Fixtures.idle;
import static ug.go.agriculture.IrriTrackTest.Fixtures.select;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ug.go.agriculture.IrriTrackTest.ugift.prepareFarmVisit.Form;
import ug.go.agriculture.IrriTrackTest.ugift.prepareFarmVisit.Main;

@RunWith(RobolectricTestRunner.class)
public class PrepareFarmVisitFormTest {

    private Spinner spinner(Form form, int id) {
        return (Spinner) form.findViewById(id);
    }

    /** Answers "No" to each question that saving needs but the land ownership. */
    private void answerNo(Form form) {
        for (int id : new int[]{R.id.a33, R.id.a35, R.id.a37, R.id.a38, R.id.a39, R.id.a48, R.id.a50, R.id.a59, R.id.a55, R.id.a56, R.id.a54}) {
            select(spinner(form, id), "No");
        }
    }

    /**
     * Used for both accepted and rejected saves. The rejected cases then check that no row was
     * written and that the form stays open after the confirmation step.
     */
    private void save(Form form) {
        form.findViewById(R.id.buttonPreparationFarmVisit).performClick();
        confirm();
    }

    @Test
    public void completeFormIsSavedWithDateTimeAndPosition() {
        // The network fix is set before the form opens, and the saved latitude and longitude are
        // later compared with these same values.
        Fixtures.fix(LocationManager.NETWORK_PROVIDER, 0.35, 32.58);
        Form form = Fixtures.open(Form.class, MALE_FARMER);
        assertEquals("Farmer Name: Okello John", ((TextView) form.findViewById(R.id.editTextName)).getText().toString());
        answerNo(form);
        select(spinner(form, R.id.a40), "Yes");
        select(spinner(form, R.id.a53), "Loan");

        form.findViewById(R.id.btn).performClick();
        idle();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar today = Calendar.getInstance();
        // The minimum date is read back into a Calendar. Hour 0 on today's date means the earliest
        // allowed choice is today itself, from midnight.
        today.setTimeInMillis(date.getDatePicker().getMinDate());
        assertEquals(0, today.get(Calendar.HOUR_OF_DAY));
        assertEquals(Calendar.getInstance().get(Calendar.DATE), today.get(Calendar.DATE));
        // The maximum lies about 1000 days ahead. The 0.01-day tolerance is 864 seconds, which
        // absorbs the time between building the picker and this check.
        assertEquals(1000, (date.getDatePicker().getMaxDate() - System.currentTimeMillis()) / 86400000.0, 0.01);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 4);
        String visitDate = new SimpleDateFormat("MMM d, yyyy", Locale.US).format(day.getTime());
        // Calendar.MONTH is zero-based, as updateDate expects, so the fields pass straight
        // through. Four days ahead lies within both bounds. visitDate holds the expected text: US
        // month abbreviation, unpadded day, four-digit year.
        date.getDatePicker().updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE));
        confirm();
        assertEquals(visitDate, ((TextView) form.findViewById(R.id.a49)).getText().toString());

        form.findViewById(R.id.btn2).performClick();
        idle();
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(14, 5);
        confirm();
        assertEquals("14:05", ((TextView) form.findViewById(R.id.a52)).getText().toString());

        ((EditText) form.findViewById(R.id.a69)).setText("Meet at the borehole");
        save(form);

        List<HashMap<String, String>> saved = Fixtures.rows("pfv");
        assertEquals(1, saved.size());
        HashMap<String, String> row = saved.get(0);
        assertEquals("101", row.get("farmer_id"));
        assertEquals("Yes", row.get("ownership"));
        assertEquals("Loan", row.get("financing_source"));
        assertEquals(visitDate, row.get("visit_date"));
        assertEquals("14:05", row.get("visit_time"));
        assertEquals("Meet at the borehole", row.get("notes"));
        // Blurred by up to 5 km, the form's privacy radius.
        assertEquals(0.35, Double.parseDouble(row.get("latitude")), 0.05);
        assertEquals(32.58, Double.parseDouble(row.get("longitude")), 0.05);
        assertEquals("Saved farmer preparation for the farm visit Successfully!", ShadowToast.getTextOfLatestToast());
        assertClosedInto(form, Main.class);
    }

    @Test
    public void missingAnswersAreListedAndNothingIsSaved() {
        Form form = Fixtures.open(Form.class, MALE_FARMER);
        // Ownership "No" makes the land-owner name, phone and address required. Ownership itself
        // is answered, so it is absent from the missing list.
        select(spinner(form, R.id.a40), "No");
        ((EditText) form.findViewById(R.id.a43)).setText("077200010");
        save(form);

        String message = ShadowToast.getTextOfLatestToast();
        assertTrue(message.contains("**Are you a member of a SACCO"));
        assertTrue(message.contains("**Name of Land Owner"));
        assertTrue(message.contains("**Phone of Land Owner"));
        assertTrue(message.contains("**Date for the farm visit"));
        assertTrue(message.contains("**Will the wife be present at the farm visit?"));
        assertFalse(message.contains("**Owner of the land?"));
        assertEquals(0, Fixtures.rows("pfv").size());
        assertFalse(form.isFinishing());
    }

    @Test
    public void landOwnerDetailsAreRequiredForLandTheFarmerDoesNotOwn() {
        Form form = Fixtures.open(Form.class, MALE_FARMER);
        answerNo(form);
        select(spinner(form, R.id.a40), "No");
        ((TextView) form.findViewById(R.id.a49)).setText("Jan 5, 2027");
        ((TextView) form.findViewById(R.id.a52)).setText("9:30");
        ((EditText) form.findViewById(R.id.a41)).setText("Ssempa Moses");
        ((EditText) form.findViewById(R.id.a43)).setText("0772000301");
        save(form);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("**Address of Land Owner"));
        assertEquals(0, Fixtures.rows("pfv").size());

        ((EditText) form.findViewById(R.id.a42)).setText("Buloba, Wakiso");
        save(form);
        assertEquals("Buloba, Wakiso", Fixtures.rows("pfv").get(0).get("landowner_address"));
    }

    @Test
    public void femaleFarmerIsNotAskedAboutTheWife() {
        // Cloned so that other tests keep the male fixture. The array holds key/value pairs, and
        // odd index 23 is the value slot this test treats as the gender.
        String[] farmer = MALE_FARMER.clone();
        farmer[23] = "Female";
        Form form = Fixtures.open(Form.class, farmer);
        assertEquals(View.GONE, form.findViewById(R.id.a54).getVisibility());
        // Saving with nothing answered lists every missing answer. So the absence of "wife" shows
        // the wife question is not required for this farmer.
        save(form);
        assertFalse(ShadowToast.getTextOfLatestToast().contains("wife"));
    }

    @Test
    public void answersShowAndHideTheirFollowUpQuestions() {
        Form form = Fixtures.open(Form.class, MALE_FARMER);
        assertEquals(View.GONE, form.findViewById(R.id.a34).getVisibility());
        select(spinner(form, R.id.a33), "Yes");
        assertEquals(View.VISIBLE, form.findViewById(R.id.a34).getVisibility());

        // Ownership "No" shows the land-owner fields a41 and a46 and hides a44. Switching to "Yes"
        // reverses all three.
        select(spinner(form, R.id.a40), "No");
        assertEquals(View.VISIBLE, form.findViewById(R.id.a41).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.a46).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.a44).getVisibility());
        select(spinner(form, R.id.a40), "Yes");
        assertEquals(View.GONE, form.findViewById(R.id.a41).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.a44).getVisibility());

        select(spinner(form, R.id.a37), "Yes");
        assertEquals(View.VISIBLE, form.findViewById(R.id.a51).getVisibility());
        assertEquals("Establishing irrigation farming in a wetland or protected area is against the Law.", ShadowToast.getTextOfLatestToast());
        select(spinner(form, R.id.a55), "Yes");
        assertEquals(View.VISIBLE, form.findViewById(R.id.a90).getVisibility());
        // Going back to "No" hides a90 again, so a follow-up does not stay visible after its
        // answer changes.
        select(spinner(form, R.id.a55), "No");
        assertEquals(View.GONE, form.findViewById(R.id.a90).getVisibility());
    }

    @Test
    public void backOpensTheFarmerList() {
        Form form = Fixtures.open(Form.class, MALE_FARMER);
        form.onBackPressed();
        assertClosedInto(form, Main.class);
    }
}
