/*
 * Renders the patient's home and three doctor pages on a 360x640dp screen after storing large
 * photos in the database, then checks that every top-level button can still be scrolled fully into
 * view. The doctor pages must also size their details list to exactly one row. NATIVE graphics
 * mode makes bitmaps and layout use real drawing.
 */
package solteza.eg.com.hhs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ScrollView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

/** The patient's home and the doctor's pages, with photos, on a phone's screen. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class ScreensFitTest extends AppTestBase {

    /**
     * Builds a solid blue JPEG at quality 80. The tests pass portrait, landscape and square sizes
     * so each page decodes differently shaped images.
     */
    private static byte[] photo(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }

    /** Scrolls to each button of the screen and checks that it then shows whole. */
    private static void everyButtonCanBeReached(Activity screen) {
        // Expects the content view's first child to be a ScrollView whose first child holds the
        // buttons; any other layout throws ClassCastException. Only direct children are checked.
        ViewGroup content = (ViewGroup) ((ScrollView) ((ViewGroup) screen.findViewById(android.R.id.content))
                .getChildAt(0)).getChildAt(0);
        for (int i = 0; i < content.getChildCount(); i++) {
            View button = content.getChildAt(i);
            if (button instanceof Button) {
                ((ScrollView) content.getParent()).scrollTo(0, button.getTop());
                Rect shown = new Rect();
                assertTrue(((Button) button).getText() + " is hidden", button.getGlobalVisibleRect(shown));
                assertTrue(((Button) button).getText() + " is cut", shown.height() > 0 && shown.height() == button.getHeight());
            }
        }
    }

    @Test
    public void everyControlOfThePatientsHomeCanBeReached() throws Exception {
        patient(PATIENT, "secret", "Mona Ahmed Hassan", "0", "0");
        sql("UPDATE HHPatentCode SET PatentImage=?", photo(1200, 1600));
        everyButtonCanBeReached(logInPatient(PATIENT, "secret"));
    }

    @Test
    public void theDoctorsPagesShowTheWholeDetailsRowAndEveryControl() throws Exception {
        doctor(DOCTOR, "Dr. Karim Samir", "11", "4");
        sql("UPDATE HHDoctorCode SET DoctorImage1=?, DoctorImage2=?, DoctorImage3=?",
                photo(1600, 1200), photo(1600, 900), photo(1200, 1200));
        for (Class<? extends Activity> screen : Arrays.asList(
                DoctorInfActivity.class, DoctorInfAllActivity.class, DoctorInfAdvActivity.class)) {
            Activity page = start(screen, doctorPage("secret", "0"));
            ListView details = page.findViewById(R.id.ListViewDocInf);
            // Exactly one row must be laid out, and it must have height.
            assertTrue(details.getChildCount() == 1 && details.getChildAt(0).getHeight() > 0);
            // The list height must equal the row height, so the row is neither clipped nor
            // followed by blank space.
            assertEquals(screen.getSimpleName(), details.getChildAt(0).getHeight(), details.getHeight());
            everyButtonCanBeReached(page);
        }
    }
}
