/*
 * Shared base for the screen tests: each test starts on empty PostgreSQL tables, seeds rows
 * through sql() using the same ConnectionClass the app uses, drives screens with Robolectric and
 * reads results back through rows(). The screens' AsyncTasks are queued on a paused executor, and
 * every helper that starts a screen or presses something calls runTasks() afterwards, so
 * assertions see finished loads and saves. follow() links screens by starting whichever activity
 * the previous one asked for, with its intent, which is how tests walk multi-screen paths.
 */
package solteza.eg.com.hhs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the app's screens on PostgreSQL: every test starts on empty tables, and the screens'
 * AsyncTasks run on the test thread when runTasks() is called.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Holds queued AsyncTask work until runTasks() drains it; without it tasks would run on
     * background threads and could finish after the assertions.
     */
    private final PausedExecutorService executor = new PausedExecutorService();

    @Before
    public void emptyTablesAndPauseTasks() throws Exception {
        // Installed before each test so every AsyncTask the screens start lands in this test's
        // executor.
        ShadowPausedAsyncTask.overrideExecutor(executor);
        // Empties every table the screens touch so no rows carry over between tests; the seeding
        // helpers insert into these same tables.
        sql("TRUNCATE HHPatentCode, HHDoctorCode, HHState, HHPrograms, DoctorBooking, PadPatient, HHMessages,"
                + " DoctorAdvice, HHDiagnisesCode, RoshetaCode, RoshetaTemp, HHDrugsCode, HHDrugsActionHeader,"
                + " HHPatentDrugsAction, HHSpecialty, MAnalsisAll, MAnalsisShow, MidicalReport");
    }

    /** Runs one statement with its values bound in order. */
    static void sql(String sql, Object... values) throws Exception {
        // A new connection per call, closed by try-with-resources together with the statement.
        try (Connection con = new ConnectionClass().CONN(); PreparedStatement st = con.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                // JDBC parameters count from 1, so value i binds to placeholder i + 1.
                st.setObject(i + 1, values[i]);
            }
            st.execute();
        }
    }

    /** The rows of a query, each as its columns' text. */
    static List<List<String>> rows(String sql, Object... values) throws Exception {
        List<List<String>> rows = new ArrayList<>();
        try (Connection con = new ConnectionClass().CONN(); PreparedStatement st = con.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                st.setObject(i + 1, values[i]);
            }
            ResultSet rs = st.executeQuery();
            while (rs.next()) {
                List<String> row = new ArrayList<>();
                // Reads every column as text, so numbers and booleans come back in the string form
                // the tests compare against.
                for (int c = 1; c <= rs.getMetaData().getColumnCount(); c++) {
                    row.add(rs.getString(c));
                }
                rows.add(row);
            }
        }
        return rows;
    }

    /** The connections open on the app's database, this query's own included. */
    static int openConnections() throws Exception {
        // Because the count includes this query's own connection every time, equal counts before
        // and after mean the screens closed all the connections they opened.
        return Integer.parseInt(rows("SELECT count(*) FROM pg_stat_activity WHERE datname = current_database()").get(0).get(0));
    }

    interface Steps {
        void run() throws Exception;
    }

    /** Runs the steps while the app's database can't be reached. */
    static void withDatabaseDown(Steps steps) throws Exception {
        // Saved so the finally block can restore the setting exactly, clearing it when it was
        // unset.
        String url = System.getProperty("hhs.db.url");
        // ConnectionClass reads the URL property when each instance is created, so every
        // connection the screens try during the steps goes to an address that cannot connect, and
        // CONN() fails.
        System.setProperty("hhs.db.url", "jdbc:postgresql://localhost:1/hhs");
        try {
            steps.run();
        } finally {
            // Clearing instead of setting matters: System.setProperty rejects null, and a cleared
            // property lets ConnectionClass fall back to its default URL.
            if (url == null) {
                System.clearProperty("hhs.db.url");
            } else {
                System.setProperty("hhs.db.url", url);
            }
        }
    }

    /**
     * The ID column repeats the code; address and birthday are fixed, while f1, f2 and the
     * password come from the caller.
     */
    static void patient(String code, String password, String name, String f1, String f2) throws Exception {
        sql("INSERT INTO HHPatentCode (HHPatentCode, HHPatentID, HHPatentName, HHPatentAdress, PerthDay, F1, F2, Password)"
                + " VALUES (?, ?, ?, 'Cairo, Nasr City', '5/17/1990', ?, ?, ?)", code, code, name, f1, f2, password);
    }

    /**
     * Stores the code as the doctor's password too, so tests log in with the code twice; the four
     * fixed titles and the empty image columns are what the home and update screens are later
     * checked against.
     */
    static void doctor(String code, String name, String area, String specialty) throws Exception {
        sql("INSERT INTO HHDoctorCode (DoctorCode, DoctorSpecieltyCode, HHDoctarState, DoctorName, DoctorNickName,"
                + " DoctorNickName1, DoctorNickName2, DoctorNickName3, DoctarNickName4, DoctorAddress, F1, F2, F19, F20,"
                + " Passwoed, DoctorImage1, DoctorImage2, DoctorImage3) VALUES (?, ?, ?, ?, 'Consultant', 'MD Cairo',"
                + " 'Member', 'Sat-Thu 5-9', 'Cardiology', 'Giza, Dokki', 0, '0', '30.0444', '31.2357', ?, '', '', '')",
                code, specialty, area, name, code);
    }

    /** State 1 (Cairo) with its areas 11 (Nasr City) and 12 (Dokki), and specialties 4 (Cardiology) and 5 (Dermatology). */
    static void places() throws Exception {
        // One PNG fills every image column.
        byte[] image = png();
        sql("INSERT INTO HHState VALUES ('1', 'Cairo', ?, 1, '0'), ('12', 'Nasr City', ?, 2, '1'),"
                + " ('11', 'Dokki', ?, 2, '1'), ('2', 'Giza', ?, 1, '0')", image, image, image, image);
        // The registration test expects two specialties, the two rows whose first column is 4.
        sql("INSERT INTO HHPrograms VALUES (4, '4', 'Cardiology', ?), (4, '5', 'Dermatology', ?), (3, '9', 'Menu', ?)",
                image, image, image);
    }

    static final String PATIENT = "29005171234567";
    static final String DOCTOR = "27503021234567";
    static final String REGISTER_FIRST = "عفوا... لابد من التسجيل اولا";

    /**
     * Reads the app's logo file by a relative path, so tests must run with the module folder as
     * working directory; the tests expect it to decode 64 pixels wide.
     */
    static byte[] png() throws Exception {
        return java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/main/res/drawable/logo.png"));
    }

    /**
     * True only when the drawable was created from the logo resource rather than from stored image
     * bytes.
     */
    static boolean showsLogo(android.widget.ImageView image) {
        return shadowOf(image.getDrawable()).getCreatedFromResId() == R.drawable.logo;
    }

    /** Types the code and password on the login screen and presses the given button. */
    MainActivity logIn(int button, String code, String password) {
        MainActivity main = start(MainActivity.class, new Intent());
        type(main, R.id.editCode, code);
        type(main, R.id.editpassword, password);
        click(main, button);
        return main;
    }

    /**
     * follow() fails unless the patient button opened the patient info screen, so this also
     * asserts that the login succeeded.
     */
    PatientINFActivity logInPatient(String code, String password) {
        return follow(logIn(R.id.btnPatient, code, password), PatientINFActivity.class);
    }

    Doctor1Activity logInDoctor(String code, String password) {
        return follow(logIn(R.id.btnDoctor, code, password), Doctor1Activity.class);
    }

    /**
     * Prefix of every intent extra key the screens read and write.
     */
    static final String EXTRA = "com.example.aaplication.example.";

    /** The extras a doctor list puts for the doctor's page. */
    static Intent doctorPage(String password, String pf2) {
        // Always names PATIENT and DOCTOR; only the password and the PF2 extra vary between
        // callers.
        return new Intent().putExtra(EXTRA + "EXTRA_MAINCODE", PATIENT).putExtra(EXTRA + "EXTRA_PASSWORD", password)
                .putExtra(EXTRA + "EXTRA_DOCTORCODE", DOCTOR).putExtra(EXTRA + "EXTRA_DOCTORNAME", "Dr. Karim Samir")
                .putExtra(EXTRA + "EXTRA_PF2", pf2);
    }

    /** Runs every queued AsyncTask and main-looper message, including the tasks they start. */
    void runTasks() {
        // Idling the main looper delivers posted results, which may start new tasks, and the loop
        // stops once a pass runs no queued task. For example, a click queues load A: the first
        // pass runs A, the second delivers A's result and runs the task B it started, the third
        // runs nothing and ends.
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (executor.runAll() > 0);
    }

    <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start and resume; runTasks then finishes
        // whatever loads those steps queued.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        runTasks();
        return activity;
    }

    /** Starts the screen that the given one asked for last, with the intent it built. */
    @SuppressWarnings("unchecked")
    <T extends Activity> T follow(Activity from, Class<T> expected) {
        // Takes the most recent started intent off Robolectric's record, so each started screen
        // can be followed once.
        Intent next = shadowOf(from).getNextStartedActivity();
        org.junit.Assert.assertNotNull("no screen was started", next);
        org.junit.Assert.assertEquals(expected.getName(), next.getComponent().getClassName());
        // Starting with the captured intent carries its extras over to the next screen.
        return start(expected, next);
    }

    void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        runTasks();
    }

    void clickRow(Activity activity, int listId, int position) {
        ListView list = activity.findViewById(listId);
        // populateItems lays out the rows so the ListView can dispatch an item click.
        shadowOf(list).populateItems();
        // Passes a fresh row view from the adapter, and the position as both position and row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        runTasks();
    }

    static int rowCount(Activity activity, int listId) {
        ListView list = activity.findViewById(listId);
        // A screen whose load never set an adapter counts as having zero rows.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    /** The text of view id in row position of the list. */
    static String rowText(Activity activity, int listId, int position, int id) {
        ListView list = activity.findViewById(listId);
        // Builds a new row view without a recycled one, so the text reflects the adapter's current
        // data.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String toast() {
        // Earlier toasts stay recorded, so this is the latest toast shown so far in the test, not
        // necessarily one from the last step.
        return ShadowToast.getTextOfLatestToast();
    }

    /** Picks a date in the open date dialog and confirms it; month counts from 1. */
    void pickDate(int year, int month, int day) {
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from 0, so pickDate(y, 2, d) sets month index 1.
        dialog.updateDate(year, month - 1, day);
        // Pressing the positive button hands the date to the screen's listener, and runTasks
        // finishes whatever that starts.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runTasks();
    }

    /** Answers the open question dialog with its positive button. */
    void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Finishes the task the confirmed action queued, so its toast and stored rows are in place
        // before the next check.
        runTasks();
    }
}
