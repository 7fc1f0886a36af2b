/*
 * Shows one stored report as an image, fetched by report code from the MidicalReport table.
 * onCreate reads the Intent extras, fills the doctor and report names into the header, and starts
 * SyncData. The task reads the PateintReport bytes on a worker thread and Base64-encodes them into
 * encodeImage. It then returns that string, and onPostExecute decodes it back into a bitmap for
 * imagview. The msg and success fields carry the outcome to the toast and to the decision to draw
 * the image.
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

public class MReportShowActivity extends Activity {
    private String mainCode;
    private String diagnosCode;
    private String doctorCode;
    private String substateCode;
    private String ActionDate;
    private String ReportName;
    private String ReportCode;
    private String doctorName;
    private boolean success = false;
    /**
     * Holds the Base64 text of the last row's report bytes. It is also the value doInBackground
     * returns, and it stays null when no row matched.
     */
    String encodeImage;
    Byte[] bytetext;
    Bitmap bitmap;
    ImageView imagview;

    private byte[] img;
    private ArrayList<ClassMReportShow> itemArrayList;
    private ListView listView;
    public static final String EXTRA_DOCTORNAME = "com.example.aaplication.example.EXTRA_DOCTORNAME";
    public static final String EXTRA_REPORTCODE = "com.example.aaplication.example.EXTRA_REPORTCODE";
    public static final String EXTRA_REPORTNAME = "com.example.aaplication.example.EXTRA_REPORTNAME";
    public static final String EXTRA_ACTIONDATE = "com.example.aaplication.example.EXTRA_ACTIONDATE";
    public static final String EXTRA_MAINCODE = "com.example.aaplication.example.EXTRA_MAINCODE";
    public static final String EXTRA_DOCTORCODE = "com.example.aaplication.example.EXTRA_DOCTORCODE";
    public static final String EXTRA_PASSWORD = "com.example.aaplication.example.EXTRA_PASSWORD";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mreport_show);
        // Looked up before the task starts, because onPostExecute writes the decoded bitmap into
        // this view.
        imagview=(ImageView)findViewById(R.id.imgView);
        Intent intent = getIntent();
        mainCode= intent.getStringExtra(EXTRA_MAINCODE);
        ReportName=intent.getStringExtra(EXTRA_REPORTNAME);
        ReportCode=intent.getStringExtra(EXTRA_REPORTCODE);
        doctorName=intent.getStringExtra(EXTRA_DOCTORNAME);
        ActionDate=intent.getStringExtra(EXTRA_ACTIONDATE);
       // Starts loading at once; the header text below is set while the dialog is showing.
       new SyncData().execute();
        TextView textView=(TextView) findViewById(R.id.TextVV);
        textView.setText(doctorName);
        TextView textView1 =(TextView) findViewById(R.id.TextVV1);
        textView1.setText(ReportName);
    }



    protected class SyncData extends AsyncTask<Void, Void, String> {


        /**
         * Toast text. It is replaced by "found" on success or by the full stack trace when an
         * exception is thrown.
         */
        String msg = "Internet/DB_Credentials/windows_FireWall_TurnOn Error, see Android Monitor in the bottom For datails!";
        ProgressDialog progress;
        @Override
        protected void onPreExecute() {
            progress = ProgressDialog.show(MReportShowActivity.this, "مركز الاشاعه", "Loading! please Wait...", true);

        }

        @Override
        protected String doInBackground(Void... voids) {

            try {

            ConnectionClass con = new ConnectionClass();
            Connection connect = con.CONN();                                                          // Connect to database
            if (connect == null) {
                success = false;
            } else {
                // Only the PateintReport column is read from the result, matched on ReportCode.
                String query = "SELECT HHPatentCode,HHDoctorCode,ReportCode,ReportName,PateintReport FROM MidicalReport WHERE ReportCode=? ";

                PreparedStatement stmt = connect.prepareStatement(query);
                stmt.setString(1, ReportCode);
                ResultSet rs = stmt.executeQuery();
                if (rs != null) {
                    // Every row overwrites encodeImage, so if two rows match, the second row's
                    // image is the one shown. A row whose bytes fail to encode is printed and
                    // leaves the previous value in place.
                    while (rs.next()) {
                        try {
                            encodeImage=Base64.encodeToString(rs.getBytes("PateintReport"),Base64.DEFAULT);
                        } catch (Exception ex) {
                            ex.printStackTrace();

                        }
                    }
                    connect.close();

                    // Reached even when no row matched. success is then true while encodeImage is
                    // still null.
                    msg = "found";
                    success = true;
                } else {
                    msg = "No DAta found";
                    success = false;


                }
            }
            } catch (Exception ex) {
                ex.printStackTrace();
                // Writes the stack trace into a string so that the toast shows the whole trace as
                // its message.
                StringWriter errors = new StringWriter();
                ex.printStackTrace(new PrintWriter(errors));
                msg = errors.toString();
                success = false;

            }
            // Returns the encoded image, not msg. onPostExecute therefore gets the image as its
            // parameter and reads the message from the field.
            return encodeImage;
        }

        @Override
        protected void onPostExecute(String s) {
            progress.dismiss();
            Toast.makeText(MReportShowActivity.this, msg + "", Toast.LENGTH_LONG).show();
            // On failure the toast is all that happens, and the image view stays as it was.
            if (success == false) {

            } else {

                try {
                 // Decodes the Base64 text back into the raw report bytes. A null s (no matching
                 // row) throws here, the empty catch absorbs it, and no image is set.
                 final byte []bb= Base64.decode(s,Base64.DEFAULT);
                 // Decodes the same text a second time; both decodes yield arrays of equal length,
                 // so bb.length covers the whole array. BitmapFactory returns null for bytes that
                 // are not an image.
                 imagview.setImageBitmap(BitmapFactory.decodeByteArray(Base64.decode(s,Base64.DEFAULT), 0, bb.length));

                } catch (Exception ex) {

                }

            }
        }

    }

}
