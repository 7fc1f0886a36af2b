/*
 * Checks that a patient reaches lab analyses and radiology reports through three kinds of list
 * screen: two per-doctor lists opened with the full doctor-page extras, and an all-doctors list
 * opened with only the patient's code. openReport starts a list with the right extras, compares
 * the shown codes with the expected ones, clicks one row and follows to its report screen. The
 * tests seed rows for two doctors and for one other patient, so each list must filter by patient
 * and, where it is per doctor, by doctor.
 */
package solteza.eg.com.hhs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Native graphics mode makes Robolectric decode the stored PNG bytes into a real bitmap, so the
 * width checks below see the image's actual size.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnalysesAndReportsTest extends AppTestBase {

    /**
     * A second doctor code, one digit away from DOCTOR, whose rows must be left out of the
     * per-doctor lists.
     */
    private static final String OTHER = "27503021234568";

    private static List<String> codes(Activity list, int listId) {
        List<String> codes = new ArrayList<>();
        for (int i = 0; i < rowCount(list, listId); i++) {
            codes.add(rowText(list, listId, i, R.id.textCode));
        }
        return codes;
    }

    /**
     * Opens the list screen, checks the report codes it shows (in order for the radiology paths,
     * which have no line list), then opens the row of the given code.
     */
    @SuppressWarnings("unchecked")
    private Activity openReport(Object[] path, List<String> expectedCodes, String code) {
        // Only the two all-doctors screens are started with the patient's code alone; every other
        // list gets the full set of doctor-page extras.
        Intent intent = path[0] == MMAnalsisAllActivity.class || path[0] == MReportsAllActivity.class
                ? new Intent().putExtra(EXTRA + "EXTRA_MAINCODE", PATIENT) : doctorPage("secret", "0");
        Activity list = start((Class<Activity>) path[0], intent);
        int listId = (Integer) path[1];
        List<String> shown = codes(list, listId);
        // Compares as sets first, with the same size and every expected code present, so lab lists
        // pass in any order.
        assertTrue(shown + " vs " + expectedCodes, shown.size() == expectedCodes.size() && shown.containsAll(expectedCodes));
        // Radiology paths have three entries and lab paths four, so only radiology lists must also
        // match the expected newest-first order.
        if (path.length == 3) {
            assertEquals(expectedCodes, shown);
        }
        clickRow(list, listId, shown.indexOf(code));
        return follow(list, (Class<Activity>) path[2]);
    }

    private void doctors() throws Exception {
        doctor(DOCTOR, "Dr. Karim Samir", "11", "4");
        doctor(OTHER, "Dr. Skin", "11", "5");
    }

    @Test
    public void patientReadsLabAnalysesPerDoctorAndAll() throws Exception {
        doctors();
        sql("INSERT INTO MAnalsisAll VALUES (?, ?, '2026-11-20', 'CBC', 'R1'), (?, ?, '2026-12-01', 'Skin test', 'R2'),"
                + " ('29005171234568', ?, '2026-12-01', 'Not mine', 'R3')", PATIENT, DOCTOR, PATIENT, OTHER, DOCTOR);
        sql("INSERT INTO MAnalsisShow VALUES ('R1', 'Hemoglobin', '13.5 g/dL'), ('R2', 'Patch', 'negative')");
        Object[][] paths = {
                {MMAnalsisActivity.class, R.id.ListViewMAalsis, MMAnalsisShowActivity.class, R.id.ListViewMAalsis},
                {MMAnalsisAllAllActivity.class, R.id.ListViewMAalsisAllAll, MMAnalsisShowAllAllActivity.class,
                        R.id.ListViewMAalsisAllAll},
                {MMAnalsisAllActivity.class, R.id.ListViewMAalsisAll, MMAnalsisShowAllActivity.class, R.id.ListViewMAalsisAll}};
        for (Object[] path : paths) {
            // The all-doctors lab list also shows the second doctor's R2; per-doctor lists show
            // only R1, and R3 belongs to another patient, so no list shows it.
            boolean all = path[0] == MMAnalsisAllActivity.class;
            Activity report = openReport(path, all ? Arrays.asList("R1", "R2") : Arrays.asList("R1"), "R1");
            // The fourth entry is the list id inside the report screen, which holds R1's single
            // line of analysis name and value.
            int lines = (Integer) path[3];
            assertEquals(1, rowCount(report, lines));
            assertEquals("Hemoglobin", rowText(report, lines, 0, R.id.textSpiclist1));
            assertEquals("13.5 g/dL", rowText(report, lines, 0, R.id.textName1));
        }
    }

    @Test
    public void patientSeesRadiologyReportsNewestFirstAndTheirImages() throws Exception {
        doctors();
        sql("INSERT INTO MidicalReport VALUES (?, ?, 'X1', '2026-11-20', 'Chest X-ray', ?), (?, ?, 'X2', '2026-12-01',"
                + " 'Echo', ?), (?, ?, 'X3', '2026-12-10', 'Skin scan', ?)",
                PATIENT, DOCTOR, png(), PATIENT, DOCTOR, png(), PATIENT, OTHER, png());
        Object[][] paths = {
                {MReportsActivity.class, R.id.ListView, MReportShowActivity.class},
                {MReportsAllAllActivity.class, R.id.ListView, MReportsShowAllAllActivity.class},
                {MReportsAllActivity.class, R.id.ListView, MReportsShowAllActivity.class}};
        // Counted before any screen opens; the check after the loop fails if a screen leaves its
        // connection open.
        int open = openConnections();
        for (Object[] path : paths) {
            boolean all = path[0] == MReportsAllActivity.class;
            // X3, by the second doctor, is the newest report and appears only in the all-doctors
            // list.
            List<String> newestFirst = all ? Arrays.asList("X3", "X2", "X1") : Arrays.asList("X2", "X1");
            Activity report = openReport(path, newestFirst, "X1");
            ImageView image = report.findViewById(R.id.imgView);
            assertEquals(64, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        }
        assertTrue(openConnections() <= open);
        // In the all-doctors list the newest report comes first, so row 0 must show the second
        // doctor's name.
        Activity all = start(MReportsAllActivity.class, new Intent().putExtra(EXTRA + "EXTRA_MAINCODE", PATIENT));
        assertEquals("Dr. Skin", rowText(all, R.id.ListView, 0, R.id.textSpiclist));
    }
}
