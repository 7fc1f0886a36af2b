/*
 * Shows the image of a report chosen in MReportsAllAllActivity. onCreate reads the extras through
 * that activity's key constants, sets the doctor and report names as headers and starts SyncData.
 * SyncData loads the PateintReport bytes for ReportCode on a worker thread and returns them as
 * Base64 text. onPostExecute decodes that text into a Bitmap for the ImageView.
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

public class MReportsShowAllAllActivity extends Activity {
    private ArrayList<ClassMReportShow> itemArrayList;
    private boolean success = false;
    private String ReportCode;
    private String ReportName;
    private String ActionDate;
    private String substateCode;
    private String doctorCode;
    private String doctorName;
    private String mainCode;
    private String diagnosCode;
    private byte[] img;
    /**
     * The task's result: Base64 text of the report bytes from the last row read, or null when no
     * row was readable.
     */
    String encodeImage;

    public final static String EXTRA_REPORTCODE = "com.example.aaplication.example.EXTRA_REPORTCODE";
    public final static String EXTRA_REPORTNAME = "com.example.aaplication.example.EXTRA_REPORTNAME";
    public final static String EXTRA_ACTIONDATE = "com.example.aaplication.example.EXTRA_ACTIONDATE";
    public final static String EXTRA_DOCTORNAME = "com.example.aaplication.example.EXTRA_DOCTORNAME";
    public final static String EXTRA_MAINCODE = "com.example.aaplication.example.EXTRA_MAINCODE";
    public final static String EXTRA_PASSWORD = "com.example.aaplication.example.EXTRA_PASSWORD";
    public final static String EXTRA_DOCTORCODE = "com.example.aaplication.example.EXTRA_DOCTORCODE";
    private ListView listView;
    Bitmap bitmap;
    ImageView imagview;
    Byte[] bytetext ;
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mreport_show_all_all );
        imagview =(ImageView)findViewById(R.id.imgView);
        Intent intent = getIntent();
        // These keys come from MReportsAllAllActivity, which puts exactly these five extras. The
        // doctor code is not among them, so doctorCode stays null here.
        mainCode = intent.getStringExtra(MReportsAllAllActivity.EXTRA_MAINCODE);
        ReportName = intent.getStringExtra(MReportsAllAllActivity.EXTRA_REPORTNAME);
        ReportCode = intent.getStringExtra(MReportsAllAllActivity.EXTRA_REPORTCODE);
        doctorName = intent.getStringExtra(MReportsAllAllActivity.EXTRA_DOCTORNAME);
        ActionDate = intent.getStringExtra(MReportsAllAllActivity.EXTRA_ACTIONDATE);

        SyncData syncData=new SyncData();
        // The header texts set afterwards are in place before onPostExecute runs. onCreate
        // completes on the UI thread before the posted result is handled.
        syncData.execute();


             TextView nameDoctorPatient=(TextView)findViewById(R.id.TextVV);
        nameDoctorPatient.setText(doctorName);
        TextView nameReportPatient=(TextView)findViewById(R.id.TextVV1);
        nameReportPatient.setText(ReportName);
    }



    protected class SyncData extends AsyncTask<Void, Void, String>
    {
        String msg = "Internet/DB_Credentials/windows_FireWall_TurnOn Error, see Android Monitor in the bottom For datails!";
        ProgressDialog progress;

        @Override
        protected void onPreExecute()
        {
            progress = ProgressDialog.show(MReportsShowAllAllActivity.this, "مركز الاشاعه", "Loading! please Wait...", true);
        }

        @Override
        protected String doInBackground(Void... strings)
        {
            try
            {
                ConnectionClass conStr=new ConnectionClass();
                Connection con = conStr.CONN();
                // Without a connection, success stays false and msg keeps its default, which the
                // toast then shows.
                if (con == null)
                {
                    success = false;
                }
                else
                {
                    // Looks up by report code alone. When several rows match, each overwrites
                    // encodeImage and the last one is displayed.
                    String query="SELECT HHPatentCode,HHDoctorCode,ReportCode,ReportName,PateintReport FROM MidicalReport WHERE ReportCode=? ";
                    PreparedStatement stmt = con.prepareStatement(query);
                    stmt.setString(1, ReportCode);
                    ResultSet rs = stmt.executeQuery();
                    if (rs != null)
                    {
                        while (rs.next())
                        {
                            try
                            {
                                // If the column is null, encoding throws. The catch below skips
                                // the row without changing encodeImage.
                                byte[] img=rs.getBytes("PateintReport");
                                encodeImage = Base64.encodeToString(img,Base64.DEFAULT);
                            }
                            catch (Exception ex)
                            {
                                ex.printStackTrace();
                            }

                        }
                        // Reaching here with zero rows still sets success, so onPostExecute tries
                        // to decode a null string.
                        con.close();
                        msg = "found";
                        success = true;
                    }
                    else
                    {
                        msg = "No DAta found";
                        success = false;
                    }
                }
            }

            catch (Exception ex)
            {
                // The stack trace text becomes msg, so the user sees the error detail in the
                // toast.
                ex.printStackTrace();
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                ex.printStackTrace(pw);
                msg = sw.toString();
                success = false;
            }
            // The image text is the task result; the status message travels separately in msg.
            return encodeImage ;
        }

        @Override
        protected void onPostExecute(String s)
        {
            progress.dismiss();
            Toast.makeText(MReportsShowAllAllActivity.this,  msg, Toast.LENGTH_LONG).show();
            // Decoding happens only on success. A null or undecodable string throws into the empty
            // catch, leaving the image empty; bytes BitmapFactory cannot read give a null bitmap,
            // which clears the view.
            if (success == true)
            {
                try{
                    byte[] decodedByte = Base64.decode(s, Base64.DEFAULT);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
                    imagview.setImageBitmap(bitmap);
                } catch (Exception e)
                {

                }
            }
        }
    }


}
