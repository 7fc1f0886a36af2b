/*
 * Tests the patient account screens: guest access, the welcome button, registration, the profile
 * photo and the password change. Registration and photo saving are each run once with the database
 * down, to check the retry message and kept input, and then for real. Stored results are checked
 * through fresh logins and direct queries.
 */
package solteza.eg.com.hhs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.method.PasswordTransformationMethod;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PatientAccountTest extends AppTestBase {

    static final String CODE = PATIENT;

    @Test
    public void guestSearchesOnlyAndIsAskedToRegisterForTheRest() {
        MainActivity main = start(MainActivity.class, new Intent());
        click(main, R.id.btnPatientall);
        PatientINFActivity home = follow(main, PatientINFActivity.class);
        // Opening the home screen through btnPatientall, with no login, shows the fixed
        // unregistered label.
        assertEquals("مشترك غير مسجل", text(home, R.id.TextVVv));

        // Each of these buttons must refuse a guest with REGISTER_FIRST and start nothing.
        for (int button : new int[]{R.id.btnEdit, R.id.btnnMyTimes, R.id.btnm2, R.id.btnm6, R.id.btnm4}) {
            click(home, button);
            assertEquals(REGISTER_FIRST, toast());
            assertNull(shadowOf(home).getNextStartedActivity());
        }
        click(home, R.id.btnn4);
        // The specialty search stays open to guests and passes "NO" as the password extra, the
        // value other tests use to mark a guest.
        assertEquals("NO", follow(home, SpecieltyAllActivity.class).getIntent()
                .getStringExtra(MainActivity.EXTRA_PASSWORD));
    }

    @Test
    public void welcomeButtonOpensTheWelcomeScreen() {
        MainActivity main = start(MainActivity.class, new Intent());
        click(main, R.id.btnW);
        follow(main, WelcomActivity.class);
    }

    /**
     * Fills every registration field and presses register. The caller picks the date and confirms
     * afterwards.
     */
    private void fillRegistration(Activity form, String name, String id) {
        type(form, R.id.textName, name);
        type(form, R.id.textId, id);
        type(form, R.id.textTel, "01001234567");
        type(form, R.id.textAddress, "Cairo, Nasr City");
        click(form, R.id.btnRnew);
    }

    @Test
    public void newPatientRegistersOnceAndLogsInWithTheirId() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent());
        click(main, R.id.btnNew);
        RNewActivity form = follow(main, RNewActivity.class);

        // A seven-character ID is refused with the completion message, before any date is asked
        // for.
        fillRegistration(form, "Mona Hassan", "2900517");
        assertEquals("برجاء استكمال البيانات بصوره صحيحه", toast());

        // With the database down, the registration must fail with the retry toast and keep the ID
        // for another try.
        withDatabaseDown(() -> {
            fillRegistration(form, "Mona Ahmed Hassan", CODE);
            pickDate(1990, 5, 17);
            confirm();
            assertEquals("إعادة المحاوله", toast());
            assertEquals(CODE, text(form, R.id.textId));
        });

        fillRegistration(form, "Mona Ahmed Hassan", CODE);
        pickDate(1990, 5, 17);
        confirm();
        assertEquals("تم التسجيل بنجاح", toast());
        // Success shows a dialog giving the patient's code and clears the ID field.
        assertEquals("الكود الخاص بك " + CODE, shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        assertEquals("", text(form, R.id.textId));

        // Registration sets the password to the code, so the new patient logs in with the code in
        // both fields.
        PatientINFActivity home = logInPatient(CODE, CODE);
        assertEquals("Mona Ahmed Hassan", text(home, R.id.textName));
        assertEquals("5/17/1990", text(home, R.id.textperth));

        // Registering the same ID again must be refused, and the table must still hold one row.
        fillRegistration(form, "Mona Ahmed Hassan", CODE);
        pickDate(1990, 5, 17);
        confirm();
        assertEquals("تم التسجيل مسبقا....", toast());
        assertEquals(1, rows("SELECT 1 FROM HHPatentCode").size());
    }

    @Test
    public void homeShowsTheStoredPhotoOrTheLogo() throws Exception {
        patient(CODE, "secret", "Mona Ahmed Hassan", "0", "0");
        // With no stored image, the home screen shows the logo.
        assertEquals(true, showsLogo(logInPatient(CODE, "secret").findViewById(R.id.imgView)));

        sql("UPDATE HHPatentCode SET PatentImage=?", png());
        ImageView photo = logInPatient(CODE, "secret").findViewById(R.id.imgView);
        assertEquals(64, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void pickedPhotoIsStoredAndShownNextTime() throws Exception {
        patient(CODE, "secret", "Mona Ahmed Hassan", "0", "0");
        PatientINFActivity home = logInPatient(CODE, "secret");
        click(home, R.id.btnPickImage);
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());

        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Registers the png bytes for the picked URI so the content resolver can open it.
        shadowOf(home.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png()));
        withDatabaseDown(() -> {
            shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
            // The save finishes only after runTasks, so the toast is checked after it.
            runTasks();
            assertEquals("إعادة المحاوله", toast());
        });
        // A fresh stream is registered so the second attempt does not depend on whether the failed
        // one read the first stream.
        shadowOf(home.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png()));
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        runTasks();
        assertEquals("تم الحفظ بنجاح", toast());
        assertNotNull(rows("SELECT PatentImage FROM HHPatentCode").get(0).get(0));

        ImageView photo = logInPatient(CODE, "secret").findViewById(R.id.imgView);
        assertEquals(64, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void passwordChangesOnlyWhenBothEntriesMatch() throws Exception {
        patient(CODE, "secret", "Mona Ahmed Hassan", "0", "0");
        PatientINFActivity home = logInPatient(CODE, "secret");
        click(home, R.id.btnEdit);
        EditPasswordActivity edit = follow(home, EditPasswordActivity.class);
        // The current-password field must mask what is typed.
        assertTrue(((TextView) edit.findViewById(R.id.textP1)).getTransformationMethod() instanceof PasswordTransformationMethod);

        type(edit, R.id.textP2, "newpass");
        type(edit, R.id.textP3, "other");
        // Mismatched new entries must give the retry toast and leave the stored password as
        // "secret".
        click(edit, R.id.btnPatient);
        assertEquals("اعادة المحاوله", toast());
        assertEquals("secret", rows("SELECT Password FROM HHPatentCode").get(0).get(0));

        type(edit, R.id.textP3, "newpass");
        // Even with matching entries, an account held by F1 '1' must be refused with the
        // administration message.
        sql("UPDATE HHPatentCode SET F1='1'");
        click(edit, R.id.btnPatient);
        assertEquals("برجاء الرجوع للاداره", toast());
        assertEquals("secret", rows("SELECT Password FROM HHPatentCode").get(0).get(0));

        sql("UPDATE HHPatentCode SET F1='0'");
        click(edit, R.id.btnPatient);
        assertEquals("تم التعديل بنجاح", toast());
        // After F1 is cleared the change succeeds, and the new password logs in.
        assertEquals("Mona Ahmed Hassan", text(logInPatient(CODE, "newpass"), R.id.textName));
    }
}
