/*
 * Plain Robolectric tests of the login screen itself, set up without the shared test base. One
 * checks the fields and that each button has a label. The other follows the QR scan request sent
 * through the ZXing IntentIntegrator and feeds a result back into the code field.
 */
package solteza.eg.com.hhs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.google.zxing.integration.android.IntentIntegrator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void loginScreenHasItsFieldsAndLabelledButtons() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertNotNull(activity.findViewById(R.id.editCode));
        assertNotNull(activity.findViewById(R.id.editpassword));
        // Each listed button must exist and have a non-empty label.
        for (int id : new int[]{R.id.btnW, R.id.btnDoctor, R.id.btnPatient, R.id.btnNew, R.id.btnPatientall, R.id.btn_scan}) {
            Button button = activity.findViewById(id);
            assertEquals(true, button.getText().length() > 0);
        }
    }

    @Test
    public void scanAsksForQrCodeAndPutsTheResultInTheCodeField() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.btn_scan).performClick();

        // The scan button must start the ZXing SCAN action for a result, using IntentIntegrator's
        // request code and limited to QR codes.
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.google.zxing.client.android.SCAN", scan.intent.getAction());
        assertEquals(IntentIntegrator.REQUEST_CODE, scan.requestCode);
        assertEquals("QR_CODE", scan.intent.getStringExtra("SCAN_FORMATS"));

        // Returning a RESULT_OK intent with SCAN_RESULT sends the scan back through the screen's
        // result handling, which must copy the text into editCode.
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", "29001011234567").putExtra("SCAN_RESULT_FORMAT", "QR_CODE"));
        assertEquals("29001011234567", ((EditText) activity.findViewById(R.id.editCode)).getText().toString());
    }
}
