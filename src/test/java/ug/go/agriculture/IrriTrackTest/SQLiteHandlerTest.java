/*
 * Checks the storage helpers. The two site-assessment saves each rewrite only their own columns of
 * one farm_visit row per farmer. implode joins entries. A login flag set through one
 * SessionManager is seen by a new one.
 */
package ug.go.agriculture.IrriTrackTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ug.go.agriculture.IrriTrackTest.helper.SQLiteHandler;
import ug.go.agriculture.IrriTrackTest.helper.SessionManager;

@RunWith(RobolectricTestRunner.class)
public class SQLiteHandlerTest {

    private static void assessSite(SQLiteHandler db, String distanceEstimate) {
        String[] answers = new String[35];
        Arrays.fill(answers, "");
        // Arguments: the farmer id "101", a distance, distanceEstimate, 35 blank answers and a
        // last value that the test reads back as well_depth.
        db.addSiteAssesmentFV("101", "1,113.20m", distanceEstimate, answers[0], answers[1], answers[2], answers[3],
                answers[4], answers[5], answers[6], answers[7], answers[8], answers[9], answers[10], answers[11], answers[12],
                answers[13], answers[14], answers[15], answers[16], answers[17], answers[18], answers[19], answers[20],
                answers[21], answers[22], answers[23], answers[24], answers[25], answers[26], answers[27], answers[28],
                answers[29], answers[30], answers[31], answers[32], answers[33], answers[34], "12");
    }

    private static void updateSite(SQLiteHandler db, String totalArea) {
        // Same farmer "101". totalArea fills total_irrigated_area, and the last value "5" is read
        // back as pump_capacity.
        db.addSiteAssesmentFVUpdate("101", "1.96 acres.", "0.3:32.5,0.3:32.5008", "", "", "No", "---Select---",
                totalArea, "", "0.3 ", "32.5 ", "", "2", "", "Borehole", "10", "Yes", "5");
    }

    @Test
    public void eachFormReplacesItsOwnPartOfTheFarmVisit() {
        SQLiteHandler db = new SQLiteHandler(Fixtures.app());
        // Alternating the saves, with 1500 then 1200 and 1.96 then 1.50 acres, must leave one row.
        // That row holds 1200, 1.50 acres and the other save's values, so neither save clears the
        // other's columns.
        assessSite(db, "1500");
        updateSite(db, "1.96 acres.");
        assessSite(db, "1200");
        updateSite(db, "1.50 acres.");

        List<HashMap<String, String>> saved = Fixtures.rows("farm_visit");
        assertEquals(1, saved.size());
        HashMap<String, String> row = saved.get(0);
        assertEquals("1200", row.get("distance_estimate"));
        assertEquals("12", row.get("well_depth"));
        assertEquals("1.50 acres.", row.get("total_irrigated_area"));
        assertEquals("5", row.get("pump_capacity"));
    }

    @Test
    public void implodeJoinsTheEntries() {
        assertEquals("0.3:32.5,0.4:32.6", SQLiteHandler.implode(",", new ArrayList<String>(Arrays.asList("0.3:32.5", "0.4:32.6"))));
        // An empty list gives an empty string with no separator.
        assertEquals("", SQLiteHandler.implode(",", new ArrayList<String>()));
    }

    @Test
    public void loginIsRememberedAcrossSessions() {
        new SessionManager(Fixtures.app()).setLogin(true);
        assertTrue(new SessionManager(Fixtures.app()).isLoggedIn());
    }
}
