/*
 * Checks the patient's booking lists, the editors their rows open, the rating screens and the
 * doctor's day view, all against rows seeded with booking(). PATHS pairs each of four booking
 * lists with its row list id, its editor and the two refusal toasts that editor shows, and most
 * tests loop over it, truncating DoctorBooking for each path so every path starts from the same
 * rows. Editors are reached by starting a list with doctor-page extras, clicking a row and
 * following to the editor; outcomes are checked through toasts, the stored dates and a reloaded
 * list.
 */
package solteza.eg.com.hhs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RatingBar;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

public class BookingsTest extends AppTestBase {

    /**
     * The two all-doctors editors use different texts for these refusals than the two per-doctor
     * editors, so each PATHS entry carries the texts it expects.
     */
    private static final String NOT_RATED_TWICE = "لا يمكن التقييم...تم التقييم مسبقا";
    private static final String NOT_RATED_TWICE_ALL = "لا يمكن التغييم...تم التقييم مسبقا";
    private static final String NOT_DONE = "لا يمكن التغييم...لابد من تاكيد الزياره";
    private static final String NOT_DONE_ALL = "لا يمكن التقييم...لابد من تاكيد الزياره";

    /** A list of the patient's bookings, the row list it shows and the editor its rows open. */
    private static final Object[][] PATHS = {
            {MyTimesActivity.class, R.id.ListViewMyTimes, EditDateBookingActivity.class, NOT_RATED_TWICE, NOT_DONE},
            {MyTimesAdvActivity.class, R.id.ListViewMyTimes, EditDateBookingAdvActivity.class, NOT_RATED_TWICE, NOT_DONE},
            {MyTimesAllAllActivity.class, R.id.ListViewMyTimesAllAll, EditDateBookingAllAllActivity.class,
                    NOT_RATED_TWICE_ALL, NOT_DONE_ALL},
            {MyTimesAllActivity.class, R.id.ListViewMyTimesAll, EditDateBookingAllActivity.class,
                    NOT_RATED_TWICE_ALL, NOT_DONE_ALL}};

    /**
     * Seeds one booking for PATIENT with a fixed booking time, type and ratings 4, 3.5 and 5; a
     * rated booking gets an evaluation text, an unrated one the text 0, and the lists show the
     * text and the ratings in R1 to R4.
     */
    static void booking(String doctor, String date, boolean done, boolean rated) throws Exception {
        sql("INSERT INTO DoctorBooking VALUES (?, ?, '12-01-2026 10:00:00', ?, ?, ?, '0', '1', ?, 4, 3.5, 5, '0', 'حجز عادي')",
                PATIENT, doctor, date, done, rated, rated ? "Very kind" : "0");
    }

    @SuppressWarnings("unchecked")
    private Activity list(Object[] path) {
        // Every booking screen is opened with the doctor-page extras, which name PATIENT and
        // DOCTOR.
        return start((Class<Activity>) path[0], doctorPage("secret", "0"));
    }

    @SuppressWarnings("unchecked")
    private Activity openEditor(Object[] path, int row) {
        Activity list = list(path);
        clickRow(list, (Integer) path[1], row);
        return follow(list, (Class<Activity>) path[2]);
    }

    @Test
    public void myBookingsAreListedNewestFirstPerDoctorAndAll() throws Exception {
        doctor(DOCTOR, "Dr. Karim Samir", "11", "4");
        // Same area and specialty as the first doctor, so only the code separates their bookings.
        doctor("27503021234568", "Dr. Adel Fawzy", "11", "4");
        booking(DOCTOR, "2027-01-05", false, false);
        booking(DOCTOR, "2027-02-10", true, true);
        booking("27503021234568", "2027-03-01", false, false);
        // Baseline for the check after the loop that no list leaves a connection open.
        int open = openConnections();
        for (Object[] path : PATHS) {
            Activity list = list(path);
            int listId = (Integer) path[1];
            boolean all = path[0] == MyTimesAllActivity.class;
            assertEquals(all ? 3 : 2, rowCount(list, listId));
            // Only the all-doctors list includes the second doctor's booking, which is the newest,
            // so there the rated booking is row 1 instead of row 0.
            int rated = all ? 1 : 0;
            assertEquals("2027-02-10", rowText(list, listId, rated, R.id.textDate));
            assertEquals("Dr. Karim Samir", rowText(list, listId, rated, R.id.textDoctorName));
            assertEquals("حجز عادي", rowText(list, listId, rated, R.id.textBookType));
            assertEquals(Arrays.asList("Very kind", "4", "3.5", "5"), Arrays.asList(rowText(list, listId, rated, R.id.textR1),
                    rowText(list, listId, rated, R.id.textR2), rowText(list, listId, rated, R.id.textR3),
                    rowText(list, listId, rated, R.id.textR4)));
            ListView rows = list.findViewById(listId);
            // checkBox1 and checkBox2 mirror the done and rated flags, both true on this booking.
            assertTrue(((CheckBox) rows.getAdapter().getView(rated, null, rows).findViewById(R.id.checkBox1)).isChecked());
            assertTrue(((CheckBox) rows.getAdapter().getView(rated, null, rows).findViewById(R.id.checkBox2)).isChecked());
            // Newest first, so the older booking follows the rated one.
            assertEquals("2027-01-05", rowText(list, listId, rated + 1, R.id.textDate));
        }
        assertTrue(openConnections() <= open);
    }

    private List<String> bookingDates() throws Exception {
        // Sorted by date so the assertions don't depend on table order.
        return rows("SELECT BookingDate FROM DoctorBooking ORDER BY BookingDate").stream()
                .map(r -> r.get(0)).collect(java.util.stream.Collectors.toList());
    }

    @Test
    public void eachEditorMovesABookingUnlessThePatientIsBookedThatDay() throws Exception {
        doctor(DOCTOR, "Dr. Karim Samir", "11", "4");
        for (Object[] path : PATHS) {
            // Each path starts from the same two bookings.
            sql("TRUNCATE DoctorBooking");
            booking(DOCTOR, "2027-01-05", false, false);
            booking(DOCTOR, "2027-02-10", false, false);
            // Row 1 is the earlier booking, because the lists put the newest first.
            Activity editor = openEditor(path, 1);
            assertEquals("2027-01-05", text(editor, R.id.textDate));

            click(editor, R.id.btnُEditBooking);
            // Picking the day the patient already has a booking is refused, and both dates stay as
            // they were.
            pickDate(2027, 2, 10);
            confirm();
            assertEquals("تم الحجز مسبقا", toast());
            assertEquals(Arrays.asList("2027-01-05", "2027-02-10"), bookingDates());

            click(editor, R.id.btnُEditBooking);
            // A free day moves the earlier booking, so the sorted dates now start with the
            // untouched one.
            pickDate(2027, 4, 1);
            confirm();
            assertEquals("تم التعديل بنجاح", toast());
            assertEquals(Arrays.asList("2027-02-10", "2027-04-01"), bookingDates());

            click(editor, R.id.btnُEditBooking);
            // A second move from the same open editor replaces the date it just set, so the editor
            // keeps acting on the row it moved.
            pickDate(2027, 5, 2);
            confirm();
            assertEquals("تم التعديل بنجاح", toast());
            assertEquals(Arrays.asList("2027-02-10", "2027-05-02"), bookingDates());

            // With the database unreachable the editor shows the retry toast instead of a success.
            withDatabaseDown(() -> {
                click(editor, R.id.btnُEditBooking);
                pickDate(2027, 6, 3);
                confirm();
                assertEquals("إعادة المحاوله", toast());
            });
        }
    }

    @Test
    public void eachEditorRatesADoneVisitAndItsRowShowsTheRating() throws Exception {
        doctor(DOCTOR, "Dr. Karim Samir", "11", "4");
        for (Object[] path : PATHS) {
            sql("TRUNCATE DoctorBooking");
            // Done but not yet rated, so the editor accepts a rating.
            booking(DOCTOR, "2027-02-10", true, false);
            Activity editor = openEditor(path, 0);
            type(editor, R.id.textEval1, "Careful and kind");
            ((RatingBar) editor.findViewById(R.id.ratingBar1)).setRating(4);
            ((RatingBar) editor.findViewById(R.id.ratingBar2)).setRating(3.5f);
            ((RatingBar) editor.findViewById(R.id.ratingBar3)).setRating(5);
            // A failed save comes first; it must leave the booking unrated so the next attempt
            // still succeeds.
            withDatabaseDown(() -> {
                click(editor, R.id.btnEvaluat);
                confirm();
                assertEquals("إعادة المحاوله", toast());
            });
            click(editor, R.id.btnEvaluat);
            confirm();
            assertEquals("تم التقييم بنجاح", toast());

            // The reopened list reads the saved rating: the text in R1 and the second bar's 3.5 in
            // R3, with the rated box checked.
            Activity list = list(path);
            int listId = (Integer) path[1];
            assertEquals("Careful and kind", rowText(list, listId, 0, R.id.textR1));
            assertEquals("3.5", rowText(list, listId, 0, R.id.textR3));
            ListView rows = list.findViewById(listId);
            assertTrue(((CheckBox) rows.getAdapter().getView(0, null, rows).findViewById(R.id.checkBox2)).isChecked());
        }
    }

    @Test
    public void editorsRefuseToMoveDoneVisitsAndToRateTwiceOrBeforeTheVisit() throws Exception {
        doctor(DOCTOR, "Dr. Karim Samir", "11", "4");
        for (Object[] path : PATHS) {
            sql("TRUNCATE DoctorBooking");
            booking(DOCTOR, "2027-01-05", false, false);
            booking(DOCTOR, "2027-02-10", true, true);
            // Row 0 is the later booking, done and rated, so moving and rating it are both
            // refused.
            Activity rated = openEditor(path, 0);
            click(rated, R.id.btnُEditBooking);
            assertEquals("لا يمكن التعديل...تم تاكيد الزياره", toast());
            click(rated, R.id.btnEvaluat);
            assertEquals(path[3], toast());

            // Row 1 is not done, so rating it is refused with the path's other text.
            Activity notDone = openEditor(path, 1);
            click(notDone, R.id.btnEvaluat);
            assertEquals(path[4], toast());
            // No refusal changes a stored date.
            assertEquals(Arrays.asList("2027-01-05", "2027-02-10"), bookingDates());
        }
    }

    @Test
    public void myRatingsOfADoctorListTheRatedVisits() throws Exception {
        doctor(DOCTOR, "Dr. Karim Samir", "11", "4");
        // Two done visits, one of them rated; the rating screens must list only the rated one.
        booking(DOCTOR, "2027-01-05", true, false);
        booking(DOCTOR, "2027-02-10", true, true);
        Object[][] screens = {{EvaluatAllActivity.class, R.id.ListViewEvalAll},
                {EvaluatAdvActivity.class, R.id.ListViewEvalAll}, {EvaluatAllAllActivity.class, R.id.ListViewEvalAllAll}};
        int open = openConnections();
        for (Object[] screen : screens) {
            @SuppressWarnings("unchecked")
            Activity ratings = start((Class<Activity>) screen[0], doctorPage("secret", "0"));
            int listId = (Integer) screen[1];
            assertEquals(1, rowCount(ratings, listId));
            assertEquals("2027-02-10", rowText(ratings, listId, 0, R.id.textDate1));
            assertEquals("Very kind", rowText(ratings, listId, 0, R.id.textEval1));
            ListView rows = ratings.findViewById(listId);
            // The third bar shows the stored third rating, 5.
            assertEquals(5f, ((RatingBar) rows.getAdapter().getView(0, null, rows).findViewById(R.id.ratingBar3)).getRating(), 0);
        }
        assertTrue(openConnections() <= open);
    }

    @Test
    public void doctorConfirmsAVisitOrReportsAbuseFromTheDaysBookings() throws Exception {
        doctor(DOCTOR, "Dr. Karim Samir", "11", "4");
        patient(PATIENT, "secret", "Mona Ahmed Hassan", "0", "0");
        patient("29005171234568", "secret", "Omar Ali", "0", "0");
        booking(DOCTOR, "2027-01-05", false, false);
        // Another patient books the same day and the next day with a later booking time; only the
        // same-day row should join the day view.
        sql("INSERT INTO DoctorBooking (PatientCode, HHDoctorCode, BookDate, BookingDate, Done, BookingType1)"
                + " VALUES ('29005171234568', ?, '12-02-2026 11:30:00', '2027-01-05', false, 'استشاره'),"
                + " ('29005171234568', ?, '12-02-2026 11:30:00', '2027-01-06', false, 'استشاره')", DOCTOR, DOCTOR);
        // doctor() stores the code as the password.
        Doctor1Activity home = logInDoctor(DOCTOR, DOCTOR);
        click(home, R.id.btnBooking);
        BookingActivity day = follow(home, BookingActivity.class);
        click(day, R.id.btnBooking);
        pickDate(2027, 1, 5);
        // Two bookings on the picked day, with PATIENT's in row 0.
        assertEquals(2, rowCount(day, R.id.ListView));
        assertEquals("12-01-2026 10:00:00", rowText(day, R.id.ListView, 0, R.id.textDate));
        assertEquals(PATIENT, rowText(day, R.id.ListView, 0, R.id.textCode));
        assertEquals("Mona Ahmed Hassan", rowText(day, R.id.ListView, 0, R.id.textName));
        assertEquals("حجز عادي", rowText(day, R.id.ListView, 0, R.id.textBookingType));

        // A failed confirm leaves both rows, so the next confirm still acts on row 0.
        withDatabaseDown(() -> {
            clickRow(day, R.id.ListView, 0);
            confirm();
            assertEquals("إعادة المحاوله", toast());
        });
        clickRow(day, R.id.ListView, 0);
        confirm();
        assertEquals("تم التاكيد بنجاح", toast());
        click(day, R.id.btnBooking);
        pickDate(2027, 1, 5);
        // Reloading the same day lists only the other patient, so a confirmed visit leaves the day
        // list.
        assertEquals(1, rowCount(day, R.id.ListView));
        assertEquals("Omar Ali", rowText(day, R.id.ListView, 0, R.id.textName));

        // The negative button files a complaint instead of confirming; PadPatient then holds the
        // patient, the doctor and the booking time.
        clickRow(day, R.id.ListView, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        runTasks();
        assertEquals("تم تسجيل الشكوي", toast());
        assertEquals(Arrays.asList("29005171234568", DOCTOR, "12-02-2026 11:30:00"),
                rows("SELECT PatientCode, DoctorCode, ActionDate FROM PadPatient").get(0));
    }
}
