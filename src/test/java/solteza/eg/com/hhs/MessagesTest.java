/*
 * Tests both sides of patient–doctor messaging: the patient's thread and send screens, the
 * doctor's inbox, the reply flow and the patient card. Messages are inserted straight into
 * HHMessages by the message helper, and results are checked through list rows, toasts and
 * follow-up queries. The doctor-side tests share the twoPatientsWrote seed and reach the inbox
 * through a doctor login.
 */
package solteza.eg.com.hhs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

public class MessagesTest extends AppTestBase {

    /**
     * Inserts one message between a patient and DOCTOR. Its last two arguments are the values the
     * queries below read back as Done and Done1.
     */
    static void message(String patient, String time, String text, String done, String answered) throws Exception {
        sql("INSERT INTO HHMessages VALUES (?, ?, ?, ?, ?, ?, '0', 'null')", patient, DOCTOR, time, text, done, answered);
    }

    /**
     * Joins each row's date and name views with a space. In these screens the date view carries a
     * direction arrow before the time, and the name view holds the message text.
     */
    private static List<String> thread(Activity screen) {
        String[] lines = new String[rowCount(screen, R.id.ListView)];
        for (int i = 0; i < lines.length; i++) {
            lines[i] = rowText(screen, R.id.ListView, i, R.id.textDate) + " " + rowText(screen, R.id.ListView, i, R.id.textName);
        }
        return Arrays.asList(lines);
    }

    @Test
    public void patientReadsTheThreadAndSendsAMessage() throws Exception {
        for (Class<? extends Activity> screen : Arrays.asList(MessageDtActivity.class, MessageDtAllActivity.class)) {
            // Truncating before each screen gives both screens the same three messages, and it
            // also removes the message the previous pass sent.
            sql("TRUNCATE HHMessages");
            message(PATIENT, "12-01-2026 10:00:00", "Hello doctor", "1", "1");
            message(PATIENT, "12-01-2026 12:00:00", "Come tomorrow", "0", "0");
            // Another patient's message to the same doctor must not appear in PATIENT's thread.
            message("29005171234568", "12-01-2026 13:00:00", "Someone else", "1", "0");
            Activity messages = start(screen, doctorPage("secret", "0"));
            // On the patient's screen, the message with Done "1" shows "=>" and the one with Done
            // "0" shows "<=".
            assertEquals(Arrays.asList("=> 12-01-2026 10:00:00 Hello doctor", "<= 12-01-2026 12:00:00 Come tomorrow"),
                    thread(messages));

            click(messages, R.id.btnSend);
            // Sending with an empty field shows the prompt toast.
            assertEquals("اكتب عنوان الرساله..........", toast());
            type(messages, R.id.TextVVV, "Thank you");
            // While the database is down, sending must show the retry toast and keep the typed
            // text for another try.
            withDatabaseDown(() -> {
                click(messages, R.id.btnSend);
                assertEquals("إعادة المحاوله", toast());
                assertEquals("Thank you", text(messages, R.id.TextVVV));
            });
            click(messages, R.id.btnSend);
            assertEquals("تم ارسال الرساله.....", toast());
            // A patient's message is stored with Done "1" and Done1 "0", the same values as the
            // seeded unanswered messages.
            assertEquals(Arrays.asList(PATIENT, DOCTOR, "1", "0"), rows(
                    "SELECT PatiwntCode, DoctorCode, Done, Done1 FROM HHMessages WHERE Text='Thank you'").get(0));
        }
    }

    private MessageDrActivity inbox() {
        // The doctor logs in with the doctor code typed in both fields.
        Doctor1Activity home = logInDoctor(DOCTOR, DOCTOR);
        click(home, R.id.btnMessages);
        return follow(home, MessageDrActivity.class);
    }

    private void twoPatientsWrote() throws Exception {
        doctor(DOCTOR, "Dr. Karim Samir", "11", "4");
        patient(PATIENT, "secret", "Mona Ahmed Hassan", "0", "0");
        patient("29005171234568", "secret", "Omar Ali", "0", "0");
        message(PATIENT, "12-01-2026 10:00:00", "Hello doctor", "1", "0");
        // Mona's older message already has Done1 "1", so the inbox and thread should leave it out.
        message(PATIENT, "11-30-2026 09:00:00", "Answered before", "1", "1");
        message("29005171234568", "12-01-2026 13:00:00", "My results", "1", "0");
    }

    @Test
    public void doctorsInboxListsUnansweredMessagesAndOpensTheThread() throws Exception {
        twoPatientsWrote();
        MessageDrActivity inbox = inbox();
        // Two rows: one for each patient with an unanswered message. Mona's 10:00 message comes
        // first.
        assertEquals(2, rowCount(inbox, R.id.ListView));
        assertEquals("12-01-2026 10:00:00", rowText(inbox, R.id.ListView, 0, R.id.textDate));
        assertEquals(PATIENT, rowText(inbox, R.id.ListView, 0, R.id.textCode));
        assertEquals("Mona Ahmed Hassan", rowText(inbox, R.id.ListView, 0, R.id.textName));

        clickRow(inbox, R.id.ListView, 0);
        MessageDrtActivity thread = follow(inbox, MessageDrtActivity.class);
        // The doctor's thread shows only Mona's unanswered message, and with "<=". The patient's
        // screen showed a Done "1" message with "=>", so the arrow depends on which side is
        // viewing.
        assertEquals(Arrays.asList("<= 12-01-2026 10:00:00 Hello doctor"), thread(thread));
    }

    @Test
    public void doctorsReplyIsStoredAndAnswersThePatientsMessage() throws Exception {
        twoPatientsWrote();
        MessageDrActivity inbox = inbox();
        clickRow(inbox, R.id.ListView, 0);
        MessageDrtActivity thread = follow(inbox, MessageDrtActivity.class);
        type(thread, R.id.TextVVV, "Take the tablets");
        click(thread, R.id.btnSend);
        // showedToast checks that the sent text was shown at some point, not that it was the
        // latest toast.
        assertTrue(ShadowToast.showedToast("تم ارسال الرساله"));
        assertEquals(Arrays.asList(PATIENT, DOCTOR, "0"),
                rows("SELECT PatiwntCode, DoctorCode, Done FROM HHMessages WHERE Text='Take the tablets'").get(0));
        assertEquals("1", rows("SELECT Done1 FROM HHMessages WHERE Text='Hello doctor'").get(0).get(0));

        MessageDrActivity after = inbox();
        // After the reply, only Omar's unanswered message keeps a row in a fresh inbox.
        assertEquals(1, rowCount(after, R.id.ListView));
        assertEquals("Omar Ali", rowText(after, R.id.ListView, 0, R.id.textName));
    }

    @Test
    public void doctorSeesThePatientsCard() throws Exception {
        twoPatientsWrote();
        sql("UPDATE HHPatentCode SET PatentImage=''");
        MessageDrActivity inbox = inbox();
        clickRow(inbox, R.id.ListView, 0);
        MessageDrtActivity thread = follow(inbox, MessageDrtActivity.class);
        click(thread, R.id.btnPatientDT);
        PatientDrActivity card = follow(thread, PatientDrActivity.class);
        assertEquals(Arrays.asList(PATIENT, "Mona Ahmed Hassan", "Cairo, Nasr City", "5/17/1990"), Arrays.asList(
                text(card, R.id.textCode), text(card, R.id.textName), text(card, R.id.textAddress), text(card, R.id.textperth)));
        assertTrue(showsLogo(card.findViewById(R.id.imgView)));
    }
}
