/*
 * Robolectric tests that drive the patient's doctor-search screens against a database seeded
 * through SQL helpers, then compare what each screen lists or opens. The search tests log a
 * patient in and click through the state, area, specialty and doctor lists, checking every list's
 * rows in order. The other tests start the doctor page screens directly to check each account
 * button's target screen and extras, the messages shown to guests and held accounts, the map
 * location, the booking rules and the advice carousel. Each test seeds its own rows, and helpers
 * home, doctors and names hold the setup and list reading they share.
 */
package solteza.eg.com.hhs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * The image checks read the width of decoded bitmaps, so the class runs with Robolectric's native
 * graphics, which gives real bitmaps for stored images.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FindDoctorTest extends AppTestBase {

    /**
     * Seeds PATIENT with password "secret" and logs in, returning the patient's home screen. The
     * fourth argument "0" is the value the blocked-login test in LoginTest sets to "1".
     */
    private PatientINFActivity home() throws Exception {
        patient(PATIENT, "secret", "Mona Ahmed Hassan", "0", "0");
        return logInPatient(PATIENT, "secret");
    }

    /**
     * Seeds the places and five doctors chosen so each search filter has something to exclude. The
     * area search expects only Adel and Karim: Nasr differs in the third argument and Skin in the
     * fourth. The every-area search adds Nasr back.
     */
    private void doctors() throws Exception {
        places();
        doctor(DOCTOR, "Dr. Karim Samir", "11", "4");
        doctor("27503021234568", "Dr. Adel Fawzy", "11", "4");
        doctor("27503021234569", "Dr. Blocked", "11", "4");
        // Flags one otherwise matching doctor with F1=1. Neither search lists "Dr. Blocked", so
        // this row checks that flagged doctors stay out.
        sql("UPDATE HHDoctorCode SET F1=1 WHERE DoctorCode='27503021234569'");
        doctor("27503021234570", "Dr. Nasr", "12", "4");
        doctor("27503021234571", "Dr. Skin", "11", "5");
    }

    /**
     * Reads the name view of every row, bounded by rowCount. The list keeps row order, so
     * assertEquals against it checks ordering as well as content.
     */
    private static List<String> names(Activity list, int listId, int nameId) {
        String[] names = new String[rowCount(list, listId)];
        for (int i = 0; i < names.length; i++) {
            names[i] = rowText(list, listId, i, nameId);
        }
        return Arrays.asList(names);
    }

    @Test
    public void patientFindsADoctorByStateAreaAndSpecialty() throws Exception {
        doctors();
        sql("UPDATE HHDoctorCode SET DoctorImage1=NULL WHERE DoctorName='Dr. Adel Fawzy'");
        int open = openConnections();
        PatientINFActivity home = home();
        click(home, R.id.btnn3);
        StateActivity states = follow(home, StateActivity.class);
        assertEquals(Arrays.asList("Cairo", "Giza"), names(states, R.id.ListView, R.id.textName));
        // Row 0 is Cairo, so the next list holds the areas under Cairo; row 0 there (Dokki) is
        // then picked, and Cardiology after that.
        clickRow(states, R.id.ListView, 0);
        SubStateActivity areas = follow(states, SubStateActivity.class);
        assertEquals(Arrays.asList("Dokki", "Nasr City"), names(areas, R.id.ListView, R.id.textName));
        clickRow(areas, R.id.ListView, 0);
        SpecieltyActivity specialties = follow(areas, SpecieltyActivity.class);
        assertEquals(Arrays.asList("Cardiology", "Dermatology"), names(specialties, R.id.ListView, R.id.textName));
        clickRow(specialties, R.id.ListView, 0);
        DoctorsActivity doctors = follow(specialties, DoctorsActivity.class);
        assertEquals(Arrays.asList("Dr. Adel Fawzy", "Dr. Karim Samir"), names(doctors, R.id.ListView, R.id.textName));
        clickRow(doctors, R.id.ListView, 1);
        DoctorInfActivity page = follow(doctors, DoctorInfActivity.class);
        assertEquals("Dr. Karim Samir", rowText(page, R.id.ListViewDocInf, 0, R.id.textName));
        assertTrue(openConnections() <= open);
    }

    @Test
    public void patientFindsADoctorBySpecialtyInEveryArea() throws Exception {
        doctors();
        PatientINFActivity home = home();
        click(home, R.id.btnn4);
        SpecieltyAllActivity specialties = follow(home, SpecieltyAllActivity.class);
        clickRow(specialties, R.id.ListView, 0);
        DoctorsAllActivity doctors = follow(specialties, DoctorsAllActivity.class);
        // The every-area list keeps the specialty filter but drops the area one, so Dr. Nasr
        // joins; Blocked and Skin stay out.
        assertEquals(Arrays.asList("Dr. Adel Fawzy", "Dr. Karim Samir", "Dr. Nasr"),
                names(doctors, R.id.ListView, R.id.textName));
        clickRow(doctors, R.id.ListView, 1);
        DoctorInfAllActivity page = follow(doctors, DoctorInfAllActivity.class);
        // The every-area doctor page shows the address as state and area joined by ", ".
        assertEquals("Giza, Dokki", rowText(page, R.id.ListViewDocInf, 0, R.id.textAddress));
    }

    private static final int[] ACCOUNT_BUTTONS = {R.id.btnMyTimesDr, R.id.btnLocationDrInf, R.id.btnEvaluatDrInf,
            R.id.btnِAnalsisDrInf, R.id.btnReportDrInf, R.id.btnRoshetaDrInf, R.id.btnMessageDrInf, R.id.btnBookingDrInf};

    @Test
    public void doctorPagesShowTheDoctorAndOpenTheScreensTheyName() throws Exception {
        doctor(DOCTOR, "Dr. Karim Samir", "11", "4");
        // Stores the png() image for every doctor (no WHERE clause); the full-size screen must
        // then show it 64 pixels wide.
        sql("UPDATE HHDoctorCode SET DoctorImage1=?", png());
        // Each row lists a doctor page class, its full-image screen, then the eight screens its
        // ACCOUNT_BUTTONS open in that order. The every-area page uses its own "All" variants.
        Object[][] pages = {
                {DoctorInfActivity.class, ImageShowActivity.class, MyTimesActivity.class, MapsActivity.class,
                        EvaluatAllActivity.class, MMAnalsisActivity.class, MReportsActivity.class, RoshetasActivity.class,
                        MessageDtActivity.class, BookingTypeActivity.class},
                {DoctorInfAdvActivity.class, ImageShowActivity.class, MyTimesAdvActivity.class, MapsActivity.class,
                        EvaluatAdvActivity.class, MMAnalsisActivity.class, MReportsActivity.class, RoshetasActivity.class,
                        MessageDtActivity.class, BookingTypeActivity.class},
                {DoctorInfAllActivity.class, ImageShowAllActivity.class, MyTimesAllAllActivity.class, MapsActivity2.class,
                        EvaluatAllAllActivity.class, MMAnalsisAllAllActivity.class, MReportsAllAllActivity.class,
                        RoshetasAllAllActivity.class, MessageDtAllActivity.class, BookingTypeAllActivity.class}};
        for (Object[] screens : pages) {
            @SuppressWarnings("unchecked")
            Activity page = start((Class<Activity>) screens[0], doctorPage("secret", "0"));
            assertEquals("Consultant", rowText(page, R.id.ListViewDocInf, 0, R.id.textDiagnos1));
            assertTrue(showsLogo(page.findViewById(R.id.imgAdv3)));

            click(page, R.id.imgAdv1);
            @SuppressWarnings("unchecked")
            Activity full = follow(page, (Class<Activity>) screens[1]);
            assertEquals(64, ((BitmapDrawable) ((ImageView) full.findViewById(R.id.imgAdv)).getDrawable()).getBitmap().getWidth());

            for (int i = 0; i < ACCOUNT_BUTTONS.length; i++) {
                click(page, ACCOUNT_BUTTONS[i]);
                // getNextStartedActivity takes the latest started intent off the shadow, so each
                // button's intent is checked on its own.
                Intent next = shadowOf(page).getNextStartedActivity();
                assertEquals(((Class<?>) screens[i + 2]).getName(), next.getComponent().getClassName());
                // The location button is exempt, so only the other seven must pass both the
                // patient code and the doctor code on.
                if (ACCOUNT_BUTTONS[i] != R.id.btnLocationDrInf) {
                    assertEquals(PATIENT, next.getStringExtra(EXTRA + "EXTRA_MAINCODE"));
                    assertEquals(DOCTOR, next.getStringExtra(EXTRA + "EXTRA_DOCTORCODE"));
                }
            }
        }
    }

    @Test
    public void guestsAndHeldAccountsGetTheirMessagesFromEveryAccountButton() throws Exception {
        doctor(DOCTOR, "Dr. Karim Samir", "11", "4");
        for (Class<? extends Activity> screen : Arrays.asList(
                DoctorInfActivity.class, DoctorInfAdvActivity.class, DoctorInfAllActivity.class)) {
            // The two pages differ only in doctorPage's arguments: "NO" marks a guest, and flag
            // "1" marks a held account.
            Activity guestPage = start(screen, doctorPage("NO", null));
            Activity heldPage = start(screen, doctorPage("secret", "1"));
            for (int button : ACCOUNT_BUTTONS) {
                click(guestPage, button);
                assertEquals(REGISTER_FIRST, toast());
                click(heldPage, button);
                // A held account gets a fixed toast naming the company instead of the screen.
                assertEquals(" الاتصال بالشركه SolteZa", toast());
            }
            // No button on either page may start a screen, only show its toast.
            assertNull(shadowOf(guestPage).getNextStartedActivity());
            assertNull(shadowOf(heldPage).getNextStartedActivity());
        }
    }

    /**
     * Casts the map fragment's view to TextView and returns its text, so the map fragment in this
     * setup must render a text description of its marker and camera.
     */
    private static String map(FragmentActivity maps) {
        return ((TextView) maps.getSupportFragmentManager().findFragmentById(R.id.map).getView()).getText().toString();
    }

    @Test
    public void locationOpensTheMapAtTheDoctorOrSaysItIsUnknown() throws Exception {
        doctor(DOCTOR, "Dr. Karim Samir", "11", "4");
        DoctorInfActivity page = start(DoctorInfActivity.class, doctorPage("secret", "0"));
        click(page, R.id.btnLocationDrInf);
        String shown = map(follow(page, MapsActivity.class));
        // The seeded doctor's coordinates must appear both as the marker, labelled with his name,
        // and as the camera centre at zoom 15.0.
        assertTrue(shown, shown.contains("Marker: Dr. Karim Samir at (30.0444, 31.2357)"));
        assertTrue(shown, shown.contains("Camera: (30.0444, 31.2357) zoom 15.0"));

        DoctorInfAllActivity allPage = start(DoctorInfAllActivity.class, doctorPage("secret", "0"));
        click(allPage, R.id.btnLocationDrInf);
        assertTrue(map(follow(allPage, MapsActivity2.class)).contains("Marker: Dr. Karim Samir at (30.0444, 31.2357)"));

        // Non-numeric F19 and F20 must give the "Location Not Found" toast and start no map. A
        // fresh page is started after each change to the row.
        sql("UPDATE HHDoctorCode SET F19='f19', F20='f20'");
        allPage = start(DoctorInfAllActivity.class, doctorPage("secret", "0"));
        click(allPage, R.id.btnLocationDrInf);
        assertEquals(" Location Not Found", toast());
        assertNull(shadowOf(allPage).getNextStartedActivity());

        // Null F19 and F20 must give the same toast as non-numeric ones.
        sql("UPDATE HHDoctorCode SET F19=NULL, F20=NULL");
        allPage = start(DoctorInfAllActivity.class, doctorPage("secret", "0"));
        click(allPage, R.id.btnLocationDrInf);
        assertEquals(" Location Not Found", toast());
    }

    /**
     * Walks one booking screen through three cases on a shared date: a past date, a date one other
     * patient already holds, and a second booking by the same patient. Like the search test, it
     * requires the open connection count not to grow.
     */
    private void book(Activity page, Class<? extends Activity> bookingScreen) throws Exception {
        int open = openConnections();
        click(page, R.id.btnBookingDrInf);
        Activity booking = follow(page, bookingScreen);
        Calendar today = Calendar.getInstance();
        int year = today.get(Calendar.YEAR);

        click(booking, R.id.btnBook1);
        // Picks 9 March of last year. The screen must refuse it with its past-date message and
        // store nothing.
        pickDate(year - 1, 3, 9);
        assertTrue(text(booking, R.id.TextVV3).startsWith("لا يمكن الحجز ... بتاريخ سابق"));

        // Gives another patient the same next-year date first, so this patient's booking becomes
        // that day's second. The date string is month/day/year, matching pickDate(year, month,
        // day).
        sql("INSERT INTO DoctorBooking (PatientCode, HHDoctorCode, BookingDate, Done) VALUES ('other', ?, ?, false)",
                DOCTOR, "3/9/" + (year + 1));
        click(booking, R.id.btnBook2);
        pickDate(year + 1, 3, 9);
        confirm();
        // Worked example: one existing booking on 3/9/(year+1) plus this one gives number 2 in the
        // success text.
        assertEquals("تم الحجز بنجاح .. بتاريخ ..3/9/" + (year + 1) + "..رقم..2", text(booking, R.id.TextVV3));
        // The button pressed (btnBook2) is stored as BookingType "2", and Done is stored false,
        // which reads back as "f".
        assertEquals(Arrays.asList("2", "f"), rows("SELECT BookingType, Done FROM DoctorBooking WHERE PatientCode=?"
                + " AND BookingDate=?", PATIENT, "3/9/" + (year + 1)).get(0));

        click(booking, R.id.btnBook3);
        pickDate(year + 1, 3, 9);
        confirm();
        assertEquals("تم الحجز مسبقا في هذا التاريخ3/9/" + (year + 1), text(booking, R.id.TextVV3));
        assertEquals(2, rows("SELECT 1 FROM DoctorBooking").size());
        assertTrue(openConnections() <= open);
    }

    @Test
    public void patientBooksAVisitAndGetsTheDaysNumber() throws Exception {
        doctor(DOCTOR, "Dr. Karim Samir", "11", "4");
        book(start(DoctorInfActivity.class, doctorPage("secret", "0")), BookingTypeActivity.class);
    }

    @Test
    public void patientBooksFromTheSpecialtySearchToo() throws Exception {
        doctor(DOCTOR, "Dr. Karim Samir", "11", "4");
        book(start(DoctorInfAllActivity.class, doctorPage("secret", "0")), BookingTypeAllActivity.class);
    }

    @Test
    public void todaysAdviceIsBrowsedRoundAndOpensItsDoctor() throws Exception {
        doctor(DOCTOR, "Dr. Karim Samir", "11", "4");
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so 1 is added to match the stored month.
        String day = String.valueOf(today.get(Calendar.DAY_OF_MONTH));
        String month = String.valueOf(today.get(Calendar.MONTH) + 1);
        // Seeds three advice rows: a doctor's advice for today, a clinic advice for today with
        // doctor code '0', and an "Old" row whose day '40' never matches today. Only the first two
        // should be browsable.
        sql("INSERT INTO DoctorAdvice VALUES ('Cardiology', 'Dr. Karim Samir', 'Walk every day', ?, ?, ?, ?),"
                + " ('Clinic', 'HHS', 'Drink water', ?, ?, ?, '0'), ('Old', 'Old', 'Yesterday', '40', ?, ?, '0')",
                day, month, png(), DOCTOR, day, month, png(), month, png());
        PatientINFActivity home = home();
        click(home, R.id.btnAdvice);
        AdviceActivity advice = follow(home, AdviceActivity.class);
        assertEquals("Drink water", text(advice, R.id.txtText));
        // The clinic advice shows first, and its '0' doctor code keeps the doctor button
        // invisible.
        assertEquals(View.INVISIBLE, advice.findViewById(R.id.btnDoc).getVisibility());

        click(advice, R.id.btnR);
        assertEquals("Walk every day", text(advice, R.id.txtText));
        assertEquals(View.VISIBLE, advice.findViewById(R.id.btnDoc).getVisibility());
        click(advice, R.id.btnL);
        assertEquals("Drink water", text(advice, R.id.txtText));
        // With two entries, pressing btnL from the first wraps round to the doctor's advice.
        click(advice, R.id.btnL);
        assertEquals("Walk every day", text(advice, R.id.txtText));

        click(advice, R.id.btnDoc);
        DoctorInfAdvActivity page = follow(advice, DoctorInfAdvActivity.class);
        assertEquals("Dr. Karim Samir", rowText(page, R.id.ListViewDocInf, 0, R.id.textName));

        // A guest is marked only by EXTRA_PASSWORD "NO". btnR moves to the doctor's advice so
        // btnDoc is there to press, and pressing it must give REGISTER_FIRST instead of opening
        // the doctor.
        AdviceActivity guest = start(AdviceActivity.class, new Intent().putExtra(EXTRA + "EXTRA_PASSWORD", "NO"));
        click(guest, R.id.btnR);
        click(guest, R.id.btnDoc);
        assertEquals(REGISTER_FIRST, toast());
    }
}
