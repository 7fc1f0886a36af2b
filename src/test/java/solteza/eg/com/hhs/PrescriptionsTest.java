/*
 * Checks the prescription flow end to end against a seeded test database. In the first test a
 * doctor goes from a patient's message thread to a diagnosis, then a template, and sends it. The
 * stored header and drug rows are then compared with the template, and the patient's list is
 * opened. The second test seeds three dated prescriptions and checks the order and line texts of
 * the list and detail screens. Both tests walk the screens by clicking and following to the next
 * activity, and both read a row's line through the shared LINE order.
 */
package solteza.eg.com.hhs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class PrescriptionsTest extends AppTestBase {

    /**
     * The order matters: line returns texts in this order, so every expected list must give the
     * name, then the first dose, times and period, then the second set.
     */
    private static final int[] LINE = {R.id.textDrugName, R.id.textDrugDos, R.id.textDrugTime, R.id.textDrugPeriod,
            R.id.textDrugDos1, R.id.textDrugTime1, R.id.textDrugPeriod1};

    /**
     * Reads every LINE view of one list row. For example, an Aspirin row gives [Aspirin, 1 tab,
     * once, 30 days, 1/2 tab, twice, 7 days], which compares equal to an Arrays.asList of the same
     * strings.
     */
    private static List<String> line(Activity screen, int listId, int row) {
        String[] texts = new String[LINE.length];
        for (int i = 0; i < LINE.length; i++) {
            texts[i] = rowText(screen, listId, row, LINE[i]);
        }
        return Arrays.asList(texts);
    }

    @Test
    public void doctorSendsAPrescriptionFromATemplateAndThePatientReadsIt() throws Exception {
        MessagesTest.message(PATIENT, "12-01-2026 10:00:00", "Chest pain", "1", "0");
        doctor(DOCTOR, "Dr. Karim Samir", "11", "4");
        patient(PATIENT, "secret", "Mona Ahmed Hassan", "0", "0");
        // Two diagnoses carry '4', the value passed as the doctor's last argument, and one carries
        // '5'. The diagnosis screen is expected to list only the two '4' rows, with Angina first.
        sql("INSERT INTO HHDiagnisesCode VALUES ('D2', '4', 'Hypertension'), ('D1', '4', 'Angina'), ('D9', '5', 'Acne')");
        // The second D1 template belongs to another doctor code, so the templates screen must show
        // just one row.
        sql("INSERT INTO RoshetaCode VALUES (?, 'D1', 'Angina basic'), ('27503021234568', 'D1', 'Other doctor')", DOCTOR);
        // Two lines for the same template; the second fills its optional second dose set with '-',
        // and both are expected back verbatim in HHPatentDrugsAction.
        sql("INSERT INTO RoshetaTemp VALUES (?, 'D1', 'Angina basic', 'DR1', 'Aspirin', '1 tab', 'once', '30 days',"
                + " '1/2 tab', 'twice', '7 days'), (?, 'D1', 'Angina basic', 'DR2', 'Nitroglycerin', '1 spray', 'if pain',"
                + " '10 days', '-', '-', '-')", DOCTOR, DOCTOR);
        sql("INSERT INTO HHDrugsCode VALUES ('DR1', 'Aspirin'), ('DR2', 'Nitroglycerin')");

        Doctor1Activity home = logInDoctor(DOCTOR, DOCTOR);
        click(home, R.id.btnMessages);
        MessageDrActivity inbox = follow(home, MessageDrActivity.class);
        clickRow(inbox, R.id.ListView, 0);
        MessageDrtActivity thread = follow(inbox, MessageDrtActivity.class);
        click(thread, R.id.btnRosheta);
        DiagnosisDrActivity diagnoses = follow(thread, DiagnosisDrActivity.class);
        assertEquals(2, rowCount(diagnoses, R.id.ListViewDiag));
        assertEquals("Angina", rowText(diagnoses, R.id.ListViewDiag, 0, R.id.textName));
        clickRow(diagnoses, R.id.ListViewDiag, 0);
        RoshetaTempNOActivity templates = follow(diagnoses, RoshetaTempNOActivity.class);
        assertEquals(1, rowCount(templates, R.id.ListViewRoshTempNo));
        clickRow(templates, R.id.ListViewRoshTempNo, 0);
        RoshetaTempShowActivity template = follow(templates, RoshetaTempShowActivity.class);
        assertEquals("Nitroglycerin", rowText(template, R.id.ListViewRoshTempShow, 1, R.id.textDrugName));
        // Sends once with the database down and expects the retry toast. The exact two-row
        // comparison below also shows that this attempt stored no drug lines.
        withDatabaseDown(() -> {
            click(template, R.id.btnnٍSendRosheta);
            assertEquals("إعادة المحاوله", toast());
        });
        click(template, R.id.btnnٍSendRosheta);
        assertEquals("تم ارسال الروشته بنجاح", toast());

        // The send date is expected in yyyy-MM-dd form, taken from the default time zone.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals(Arrays.asList(PATIENT, DOCTOR, today),
                rows("SELECT HHPatentCode, HHDoctorCode, HHActionDate FROM HHDrugsActionHeader").get(0));
        // ORDER BY HHDrugsCode puts DR1 before DR2, so the comparison does not depend on insert
        // order.
        assertEquals(Arrays.asList(Arrays.asList(PATIENT, DOCTOR, "DR1", today, "1 tab", "once", "30 days", "1/2 tab", "twice", "7 days"),
                Arrays.asList(PATIENT, DOCTOR, "DR2", today, "1 spray", "if pain", "10 days", "-", "-", "-")), rows(
                "SELECT HHPatentCode, HHDoctorCode, HHDrugsCode, HHActionDate, HHDrugsDose, HHDrugsTimes, HHDrugsPeriod,"
                        + " HHDrugsDose1, HHDrugsTimes1, HHDrugsPeriod1 FROM HHPatentDrugsAction ORDER BY HHDrugsCode"));

        // Opens the list directly with doctorPage extras and expects the prescription just sent at
        // the top, dated today, with both of its drug lines.
        RoshetasActivity list = start(RoshetasActivity.class, doctorPage("secret", "0"));
        assertEquals(today, rowText(list, R.id.ListView, 0, R.id.textDate));
        clickRow(list, R.id.ListView, 0);
        RoshetaShowActivity shown = follow(list, RoshetaShowActivity.class);
        assertEquals(2, rowCount(shown, R.id.ListView));
    }

    /**
     * Stores one header and one Aspirin line for PATIENT by the given doctor and date. Every call
     * uses the same dose values, so one expected line fits any prescription.
     */
    private static void prescribed(String doctor, String date) throws Exception {
        sql("INSERT INTO HHDrugsActionHeader (HHPatentCode, HHDoctorCode, HHActionDate) VALUES (?, ?, ?)", PATIENT, doctor, date);
        sql("INSERT INTO HHPatentDrugsAction (HHPatentCode, HHDoctorCode, HHDrugsCode, HHActionDate, HHDrugsDose, HHDrugsTimes,"
                + " HHDrugsPeriod, HHDrugsDose1, HHDrugsTimes1, HHDrugsPeriod1) VALUES (?, ?, 'DR1', ?, '1 tab', 'once',"
                + " '30 days', '1/2 tab', 'twice', '7 days')", PATIENT, doctor, date);
    }

    @Test
    public void patientListsPrescriptionsNewestFirstAndReadsTheirLines() throws Exception {
        doctor(DOCTOR, "Dr. Karim Samir", "11", "4");
        doctor("27503021234568", "Dr. Skin", "11", "5");
        sql("INSERT INTO HHSpecialty VALUES ('4', 'Cardiology'), ('5', 'Dermatology')");
        sql("INSERT INTO HHDrugsCode VALUES ('DR1', 'Aspirin')");
        // The dates are inserted out of order so that the newest-first checks mean something:
        // DOCTOR has 2026-11-01 and 2026-12-05, the other doctor has 2026-10-01.
        prescribed(DOCTOR, "2026-11-01");
        prescribed(DOCTOR, "2026-12-05");
        prescribed("27503021234568", "2026-10-01");
        List<String> expected = Arrays.asList("Aspirin", "1 tab", "once", "30 days", "1/2 tab", "twice", "7 days");
        // Connections open before any screen starts; the last assertion requires the screens to
        // leave no more than this.
        int open = openConnections();

        // Each pair is a list screen and the detail screen its row opens; both pairs get the same
        // checks.
        Object[][] perDoctor = {{RoshetasActivity.class, RoshetaShowActivity.class},
                {RoshetasAllAllActivity.class, RoshetaShowAllAllActivity.class}};
        for (Object[] screens : perDoctor) {
            @SuppressWarnings("unchecked")
            Activity list = start((Class<Activity>) screens[0], doctorPage("secret", "0"));
            // Two of the three prescriptions are expected, with 2026-12-05 in row 0.
            assertEquals(2, rowCount(list, R.id.ListView));
            assertEquals("2026-12-05", rowText(list, R.id.ListView, 0, R.id.textDate));
            clickRow(list, R.id.ListView, 0);
            @SuppressWarnings("unchecked")
            Activity shown = follow(list, (Class<Activity>) screens[1]);
            assertEquals(expected, line(shown, R.id.ListView, 0));
        }

        // This list takes only the patient code and is expected to show all three prescriptions.
        // Row 2 is the oldest, 2026-10-01 from the second doctor, with the specialty name looked
        // up from code '5'.
        RoshetasAllActivity all = start(RoshetasAllActivity.class, new Intent().putExtra(EXTRA + "EXTRA_MAINCODE", PATIENT));
        assertEquals(3, rowCount(all, R.id.ListView));
        assertEquals(Arrays.asList("Dr. Skin", "Dermatology", "2026-10-01"), Arrays.asList(
                rowText(all, R.id.ListView, 2, R.id.textName), rowText(all, R.id.ListView, 2, R.id.textSpiclist),
                rowText(all, R.id.ListView, 2, R.id.textDate)));
        clickRow(all, R.id.ListView, 2);
        RoshetaShowAllActivity shown = follow(all, RoshetaShowAllActivity.class);
        assertEquals(expected, line(shown, R.id.ListView, 0));
        // <= rather than == allows the screens to close connections that were already open.
        assertTrue(openConnections() <= open);
    }
}
