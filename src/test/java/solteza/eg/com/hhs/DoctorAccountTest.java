/*
 * Walks a doctor through registration, the home screen, title edits and a password change,
 * checking both what the screens show and what reaches HHDoctorCode. Registration goes from the
 * login screen through the state, area and specialty lists to a form filled by fillForm. The other
 * tests seed a doctor with doctor() and log in with the code as password before following buttons
 * to each screen.
 */
package solteza.eg.com.hhs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/**
 * Native graphics decode the stored PNG, so the full-size view's width can be checked.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DoctorAccountTest extends AppTestBase {

    static final String CODE = DOCTOR;

    /**
     * Fills every form field except the name with fixed values and presses register, so tests vary
     * only the name.
     */
    private void fillForm(Activity form, String name) {
        type(form, R.id.textName, name);
        type(form, R.id.textId, CODE);
        type(form, R.id.textTel, "01001234567");
        type(form, R.id.textAddress, "Giza, Dokki");
        click(form, R.id.btnNewDoctorR);
    }

    @Test
    public void doctorRegistersInAnAreaAndSpecialtyThenLogsInAndIsListed() throws Exception {
        places();
        MainActivity main = start(MainActivity.class, new Intent());
        // An unregistered code with the doctor button opens the new-doctor screen instead of the
        // home screen.
        type(main, R.id.editCode, "00000");
        click(main, R.id.btnDoctor);
        NewDoctor1Activity first = follow(main, NewDoctor1Activity.class);
        click(first, R.id.btnn3);
        NewDoctorStateActivity states = follow(first, NewDoctorStateActivity.class);
        // The two states out of the four place rows; areas are not listed here.
        assertEquals(2, rowCount(states, R.id.ListViewNewDoctorState));
        clickRow(states, R.id.ListViewNewDoctorState, 0);
        NewDoctorSubStateActivity areas = follow(states, NewDoctorSubStateActivity.class);
        // The first area shown is the one stored under code 11, the code later found in the saved
        // row.
        assertEquals("Dokki", rowText(areas, R.id.ListView, 0, R.id.textName));
        clickRow(areas, R.id.ListView, 0);
        NewDoctorSpecialtyActivity specialties = follow(areas, NewDoctorSpecialtyActivity.class);
        assertEquals(2, rowCount(specialties, R.id.ListView));
        clickRow(specialties, R.id.ListView, 0);
        NewdoctorRActivity form = follow(specialties, NewdoctorRActivity.class);

        // The shorter name fails the form's check; the longer one used below passes.
        fillForm(form, "Dr. Karim");
        assertEquals("برجاء استكمال البيانات بصوره صحيحه", toast());
        // A failed save keeps the typed name so the doctor can retry.
        withDatabaseDown(() -> {
            fillForm(form, "Dr. Karim Samir");
            assertEquals("إعادة المحاوله", toast());
            assertEquals("Dr. Karim Samir", text(form, R.id.textName));
        });
        fillForm(form, "Dr. Karim Samir");
        assertEquals("تم التسجيل بنجاح", toast());
        // The dialog shows the code the doctor registered with.
        assertEquals("الكود الخاص بك " + CODE, shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        // The chosen specialty's code and area are stored, and the specialty's name goes into the
        // first title column.
        assertEquals(Arrays.asList("4", "11", "Cardiology"),
                rows("SELECT DoctorSpecieltyCode, HHDoctarState, DoctorNickName FROM HHDoctorCode").get(0));

        // Logging in with the code as password opens a home list that shows the new doctor.
        assertEquals("Dr. Karim Samir", rowText(logInDoctor(CODE, CODE), R.id.ListViewDocInf, 0, R.id.textName));
        // The all-doctors list for specialty 4 now includes the new doctor.
        DoctorsAllActivity listed = start(DoctorsAllActivity.class,
                new Intent().putExtra("com.example.aaplication.example.EXTRA_SPECIALTYCODE", "4"));
        assertEquals("Dr. Karim Samir", rowText(listed, R.id.ListView, 0, R.id.textName));

        // Registering the same code again is refused and adds no row.
        fillForm(form, "Dr. Karim Samir");
        assertEquals("x.x.x..تم التسجيل مسبقا..x x x..", toast());
        assertEquals(1, rows("SELECT 1 FROM HHDoctorCode").size());
    }

    @Test
    public void homeShowsTheDoctorAndPhotosOrLogoAndOpensAPhotoFullSize() throws Exception {
        doctor(CODE, "Dr. Karim Samir", "11", "4");
        // First photo stored and second cleared, so the home screen must fall back to the logo for
        // the second.
        sql("UPDATE HHDoctorCode SET DoctorImage1=?, DoctorImage2=NULL", png());
        Doctor1Activity home = logInDoctor(CODE, CODE);
        assertEquals("Consultant", rowText(home, R.id.ListViewDocInf, 0, R.id.textDiagnos1));
        assertEquals("Giza, Dokki", rowText(home, R.id.ListViewDocInf, 0, R.id.textAddress));
        assertEquals(true, showsLogo(home.findViewById(R.id.imgAdv2)));

        // Tapping the first photo opens it full size.
        click(home, R.id.imgAdv1);
        ImageShow1Activity full = follow(home, ImageShow1Activity.class);
        ImageView image = full.findViewById(R.id.imgAdv);
        assertEquals(64, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void eachTitleButtonStoresItsOwnFieldAndRefusesAnEmptyOne() throws Exception {
        doctor(CODE, "Dr. Karim Samir", "11", "4");
        Doctor1Activity home = logInDoctor(CODE, CODE);
        click(home, R.id.btnUpdate);
        DrUpdateActivity update = follow(home, DrUpdateActivity.class);
        // The update screen starts filled with the four titles that doctor() stores.
        assertEquals("Consultant", text(update, R.id.textFrist));
        assertEquals("MD Cairo", text(update, R.id.textSecond));
        assertEquals("Member", text(update, R.id.textThird));
        assertEquals("Sat-Thu 5-9", text(update, R.id.textOthers));

        int[] fields = {R.id.textFrist, R.id.textSecond, R.id.textThird, R.id.textOthers};
        int[] buttons = {R.id.btntxt1, R.id.btntxt2, R.id.btntxt3, R.id.btntxt4};
        // A failed save keeps the typed title in its field.
        withDatabaseDown(() -> {
            type(update, R.id.textFrist, "Title 0");
            click(update, R.id.btntxt1);
            assertEquals("اعادة المحاوله", toast());
            assertEquals("Title 0", text(update, R.id.textFrist));
        });
        // Each button saves only its own field and then clears it.
        for (int i = 0; i < 4; i++) {
            type(update, fields[i], "Title " + i);
            click(update, buttons[i]);
            assertEquals("", text(update, fields[i]));
        }
        assertEquals(Arrays.asList("Title 0", "Title 1", "Title 2", "Title 3"), rows(
                "SELECT DoctorNickName, DoctorNickName1, DoctorNickName2, DoctorNickName3 FROM HHDoctorCode").get(0));

        // The second field is empty after its save, so pressing its button again is refused with
        // the same toast a failed save shows.
        click(update, R.id.btntxt2);
        assertEquals("اعادة المحاوله", toast());
    }

    @Test
    public void doctorChangesPassword() throws Exception {
        doctor(CODE, "Dr. Karim Samir", "11", "4");
        Doctor1Activity home = logInDoctor(CODE, CODE);
        click(home, R.id.btnEdit);
        EditPasswordActivity edit = follow(home, EditPasswordActivity.class);
        type(edit, R.id.textP2, "newpass");
        type(edit, R.id.textP3, "newpass");
        // The change button shares the btnPatient id.
        click(edit, R.id.btnPatient);
        assertEquals("newpass", rows("SELECT Passwoed FROM HHDoctorCode").get(0).get(0));
        // logInDoctor fails unless the new password opens the home screen.
        logInDoctor(CODE, "newpass");
    }
}
