/*
 * Tests the login screen's handling of patients and doctors through the toast it shows and whether
 * it starts the next screen. The tests cover a successful patient login with its home details, a
 * blocked account, a wrong password, a too-short code, a doctor login and a database that cannot
 * be reached. Each test seeds its own account first.
 */
package solteza.eg.com.hhs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;


import org.junit.Test;

public class LoginTest extends AppTestBase {

    private static final String CODE = "29005171234567";

    @Test
    public void patientLogsInAndSeesTheirDetails() throws Exception {
        patient(CODE, "secret", "Mona Ahmed Hassan", "0", "0");
        // On success the toast shows the patient's name before the home screen opens.
        MainActivity main = logIn(R.id.btnPatient, CODE, "secret");
        assertEquals("Mona Ahmed Hassan", toast());

        PatientINFActivity home = follow(main, PatientINFActivity.class);
        assertEquals(CODE, text(home, R.id.textCode));
        assertEquals("Mona Ahmed Hassan", text(home, R.id.textName));
        assertEquals("Cairo, Nasr City", text(home, R.id.textAddress));
        assertEquals("5/17/1990", text(home, R.id.textperth));
    }

    @Test
    public void blockedPatientIsSentToTheAdministration() throws Exception {
        patient(CODE, "secret", "Mona Ahmed Hassan", "1", "0");
        MainActivity main = logIn(R.id.btnPatient, CODE, "secret");
        // A fourth argument of "1" blocks the patient: the screen shows its administration message
        // and starts nothing.
        assertEquals("برجاء الرجوع للاداره", toast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordOrShortCodeAsksToRetry() throws Exception {
        patient(CODE, "secret", "Mona Ahmed Hassan", "0", "0");
        MainActivity main = logIn(R.id.btnPatient, CODE, "wrong");
        assertEquals("إعادة المحاوله", toast());
        assertNull(shadowOf(main).getNextStartedActivity());

        // A seven-character code gets a different retry text from the wrong password, so the
        // length check happens before any password match.
        main = logIn(R.id.btnPatient, "2900517", "secret");
        assertEquals("برجاء اعادة المحاوله", toast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void doctorLogsInAndSeesTheirHomeScreen() throws Exception {
        doctor(CODE, "Dr. Karim Samir", "11", "4");
        // The doctor helper takes no password, so the doctor logs in with the code typed in both
        // fields.
        MainActivity main = logIn(R.id.btnDoctor, CODE, CODE);
        assertEquals("found", toast());

        Doctor1Activity home = follow(main, Doctor1Activity.class);
        assertEquals("Dr. Karim Samir", rowText(home, R.id.ListViewDocInf, 0, R.id.textName));
    }

    @Test
    public void unreachableDatabaseAsksToRetry() throws Exception {
        patient(CODE, "secret", "Mona Ahmed Hassan", "0", "0");
        // An unreachable database must give the same retry toast as a wrong password and leave the
        // login screen in place.
        withDatabaseDown(() -> {
            MainActivity main = logIn(R.id.btnPatient, CODE, "secret");
            assertEquals("إعادة المحاوله", toast());
            assertNull(shadowOf(main).getNextStartedActivity());
        });
    }
}
