/*
 * Shows one patient's details and picture, looked up by the patient code the activity was launched
 * with. onCreate reads the main and patient codes from the intent, binds the two image views and
 * starts SyncData. SyncData reads the HHPatentCode row into fields on a background thread. Its
 * onPostExecute copies those fields into text views and decodes the stored image. SyncData1 sets
 * Done in DoctorBooking for the patient code, main code and actionDate fields.
 */
package solteza.eg.com.hhs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

public class PatientDrActivity extends Activity {
    public static final String EXTRA_MAINCODE = "com.example.aaplication.example.EXTRA_MAINCODE";
    public static final String EXTRA_PATIENTCODE = "com.example.aaplication.example.EXTRA_PATIENTCODE";

    /**
     * Written in doInBackground and read in SyncData's onPostExecute to decide whether to fill the
     * views.
     */
    private boolean success = false;
    /**
     * patientCode starts as the lookup key from the intent. It is then replaced by the row's
     * HHPatentID, so the text view and SyncData1's update both use the ID, not the original code.
     */
    private String patientCode,mainCode;
    private String patientName,patientAdress,PatientPerth,actionDate,password;
    ImageView mimageView,mimageView1;
    private ArrayList<ClassListItems> ArrayList;
    /**
     * Holds the image as Base64 text between the background read and the decode on the UI thread,
     * and stays null until a row with an image is read.
     */
    String encodeImage;

    public static final String EXTRA_PASSWORD = "com.example.aaplication.example.EXTRA_PASSWORD";
    public static final String EXTRA_PATIENTTYPE = "com.example.aaplication.example.EXTRA_PATIENTTYPE";
    public static final String EXTRA_ACTIONDATE = "com.example.aaplication.example.EXTRA_ACTIONDATE";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_dr);

        Intent intent = getIntent();
        mainCode= intent.getStringExtra(EXTRA_MAINCODE);
        patientCode= intent.getStringExtra(EXTRA_PATIENTCODE);
        mimageView = (ImageView) findViewById(R.id.imgView);
        mimageView1 = (ImageView) findViewById(R.id.imgView1);

        // Loads the patient in the background. The views are filled only when the task completes.
        new SyncData().execute("");

    }

    class SyncData extends AsyncTask<String, String, String> {
        String msg = "Internet/DB_Credentials/windows_FireWall_TurnOn Error, see Android Monitor in the bottom For datails!";

        @Override
        protected String doInBackground(String... strings) {
            try {
                Connection connect = new ConnectionClass().CONN();
                if (connect == null) {
                    success = false;
                } else {


                    // The filter is on HHPatentCode but the displayed code comes from HHPatentID,
                    // which is the reason patientCode is reassigned in the loop.
                    String query = "SELECT HHPatentCode,HHPatentID,HHPatentName,HHPatentAdress,PerthDay,PatentImage FROM HHPatentCode WHERE HHPatentCode=?";

                    PreparedStatement st = connect.prepareStatement(query);
                    st.setString(1, patientCode);
                    ResultSet rs = st.executeQuery();
                    if (rs != null) {
                        while (rs.next()) {
                            try {
                                patientCode = rs.getString("HHPatentID");
                                patientName = rs.getString("HHPatentName");
                                patientAdress = rs.getString("HHPatentAdress");
                                PatientPerth = rs.getString("PerthDay");
                                byte[] patentImage = rs.getBytes("PatentImage");
                                // The image bytes are Base64-encoded into a String field, and
                                // onPostExecute decodes them back before building the bitmap.
                                encodeImage = Base64.encodeToString(patentImage, Base64.DEFAULT);
                         } catch (Exception ex) {
                            ex.printStackTrace();
                            }
                        }
                        // Success is set whenever the query returns a result set, whether or not
                        // the loop read a row.
                        msg = "found";
                        success = true;
                        connect.close();
                    } else {
                        msg = "No DAta found";
                        success = false;
                    }
                }
            } catch (Exception ex) {
                // Any connection or SQL error leaves success false, and onPostExecute then leaves
                // the views untouched.
                success = false;
            }
            return msg;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(String msg) {

            if (success) {

                try {
                    TextView textView = (TextView) findViewById(R.id.textCode);
                    TextView textView1 = (TextView) findViewById(R.id.textName);
                    TextView textView2 = (TextView) findViewById(R.id.textAddress);
                    TextView textView3 = (TextView) findViewById(R.id.textperth);
                    textView.setText(patientCode);
                    textView1.setText(patientName);
                    textView2.setText(patientAdress);
                    textView3.setText(PatientPerth);

                // If no image was read, encodeImage is null and this call throws. The empty catch
                // then leaves the four text views filled but no image set. An empty encoding shows
                // the logo instead.
                if (encodeImage.equals("")) {

                    mimageView.setImageResource(R.drawable.logo);
                } else {
                    byte[] decodedString = Base64.decode(encodeImage, Base64.DEFAULT);
                    // BitmapFactory returns null for bytes it cannot decode, which leaves both
                    // image views blank. Otherwise the same bitmap is shown in both views.
                    Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                    mimageView.setImageBitmap(decodedByte);
                    mimageView1.setImageBitmap(decodedByte);
                    }
                } catch(Exception ex){

                }

            }
        }
    }

    /**
     * Marks a doctor booking as done for this patient. Its result message is not shown.
     */
    class SyncData1 extends AsyncTask<String, String, String> {
        String msg ;
        ProgressDialog progress ;
        @Override
        protected void onPreExecute() {
        }
        @Override
        protected void onPostExecute(String msg) {
            // The confirmation toast is shown without looking at success or msg, so it appears
            // after every run.
            Toast.makeText(PatientDrActivity.this,"تم التاكيد بنجاح",Toast.LENGTH_LONG).show();
        }


        @Override
        protected String doInBackground(String... strings) {
            try {
                ConnectionClass1 connectionClass = new ConnectionClass1();
                Connection connect = connectionClass.CONN();
                if (connect == null) {
                    success = false;
                } else {
                    // Matches a single booking by patient ID, the doctor's main code and the
                    // booking date held in actionDate.
                    String query = "UPDATE DoctorBooking SET Done='1' WHERE PatientCode=? AND HHDoctorCode=? AND BookingDate=?";
                    PreparedStatement st = connect.prepareStatement(query);
                    st.setString(1, patientCode);
                    st.setString(2, mainCode);
                    st.setString(3, actionDate);
                    // executeUpdate returns the number of rows changed. Zero means no booking
                    // matched the three values.
                    int rs = st.executeUpdate();

                    if (rs > 0) {

                         msg = "found";
                        success = true;
                        connect.close();
                    } else {

                        msg = "No DAta found";
                        success = false;
                        connect.close();


                    }
                    // These assignments overwrite the branch results above, so after a completed
                    // update msg is "Success" and success is true, whatever the row count was.
                    msg = "Success";
                    success = true;

                    connect.close(); //close the connection
                }
                connect.close();
                Toast.makeText(PatientDrActivity.this,"Success",Toast.LENGTH_LONG).show();
            } catch (Exception ex) {
                // Reached on connection or SQL errors, leaving success false and msg null.
                success = false;
            }

            return msg;
        }
    }
}
