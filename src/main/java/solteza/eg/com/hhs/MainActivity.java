/*
 * Login screen that checks a code and password against the database on a background task, with the
 * code either typed or filled in from a QR scan. The doctor and patient buttons set the shared
 * fields mainCode, password and ww, then start SyncData. SyncData reads those fields in
 * doInBackground to pick the HHDoctorCode or HHPatentCode query and to build the extras for the
 * next screen. A scan result arrives in onActivityResult and is written into the code field, so
 * scanning first and then pressing a login button logs in with the scanned code. The remaining
 * buttons only open other screens.
 */
package solteza.eg.com.hhs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

public class MainActivity extends Activity {

    /**
     * Keys under which login results are passed on; a receiving activity that reads the same
     * string gets the value.
     */
    public static final String EXTRA_MAINCODE ="com.example.aaplication.example.EXTRA_MAINCODE";
    public static final String EXTRA_PASSWORD ="com.example.aaplication.example.EXTRA_PASSWORD";
    public static final String EXTRA_WW ="com.example.aaplication.example.EXTRA_WW";
    public static final String EXTRA_LOGO ="com.example.aaplication.example.EXTRA_LOGO";
    public static final String EXTRA_PF2 ="com.example.aaplication.example.EXTRA_PF2";

    private ArrayList<ClassListItems> itemArrayList;
    private ListView listView;
    private boolean success = false;
    public static EditText resultTextView;


    //////Start QRCode///////
    Button scan_btn;
    ImageView imagview;
    Bitmap bitmap;

    //////end QRCode///////

    private String mainCode;
    /**
     * Starts as "NO"; the all-patients button resets it to "NO" before passing it on, so that path
     * never sends a typed password.
     */
    private String password="NO";
    /**
     * Holds "1" for a patient login or "2" for a doctor login; doInBackground branches on it, and
     * it is forwarded as EXTRA_WW.
     */
    private String ww;
    String encodeLogo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        final Button buttonw = (Button) findViewById(R.id.btnW);
        final Button buttonDr = (Button) findViewById(R.id.btnDoctor);
        final Button buttonPt = (Button) findViewById(R.id.btnPatient);
        final Button buttonNew = (Button) findViewById(R.id.btnNew);
        final Button buttonptAll = (Button) findViewById(R.id.btnPatientall);
        resultTextView = (EditText) findViewById(R.id.editCode);
        final Activity activity = this;

        //////Start QRCode///////
        scan_btn = (Button) findViewById(R.id.btn_scan);
        // Launches the ZXing scanner through IntentIntegrator; the scanned text comes back through
        // onActivityResult, not from this call.
        scan_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                IntentIntegrator intentIntegrator = new IntentIntegrator(activity);
                // Accepts only QR formats, uses camera 0 and turns off the beep before starting
                // the scan.
                intentIntegrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE_TYPES);
                intentIntegrator.setPrompt("SCAN");
                intentIntegrator.setCameraId(0);
                intentIntegrator.setBeepEnabled(false);
                intentIntegrator.initiateScan();


            }
        });


        //////end QRCode ///////




        buttonw.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, WelcomActivity.class);
                startActivity(intent);
            }});

        buttonDr.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {



                final EditText txtCode = (EditText) findViewById(R.id.editCode);
                // mainCode is stored before any check, so even a rejected or "00000" entry
                // replaces the code that the all-patients button sends later.
                mainCode= txtCode.getText().toString();


                // Only a code of exactly 14 characters runs the doctor login; the exact text
                // "00000" opens NewDoctor1Activity instead, and anything else just shows a toast.
                if(txtCode.length()==14){
                    ww="2";
                    final EditText password2 = (EditText) findViewById(R.id.editpassword);
                    password=password2.getText().toString();
                    // The field values must be set before execute, because doInBackground reads
                    // mainCode, password and ww from the activity.
                    SyncData orderData = new SyncData();
                    orderData.execute("");
                }else if( mainCode.equals("00000")){
                    // this code opens the new doctor registration
                    Intent intent = new Intent(MainActivity.this, NewDoctor1Activity.class);
                    startActivity(intent);
                }
                else{
                    Toast.makeText(MainActivity.this, "برجاء اعادة المحاوله", Toast.LENGTH_LONG).show();
                }


            }});

        buttonPt.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {

                final EditText txtCode = (EditText) findViewById(R.id.editCode);

                // Unlike the doctor button, mainCode is updated only when the length check passes,
                // so a rejected code leaves the previous value in place.
                if(txtCode.length()==14){
                    ww="1";
                    mainCode= txtCode.getText().toString();
                    final EditText password2 = (EditText) findViewById(R.id.editpassword);
                    password=password2.getText().toString();
                    SyncData orderData = new SyncData();
                    orderData.execute("");

                }else{
                    Toast.makeText(MainActivity.this, "برجاء اعادة المحاوله", Toast.LENGTH_LONG).show();
                }


            }});

        buttonNew.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {

                Intent intent = new Intent(MainActivity.this, RNewActivity.class);
                startActivity(intent);
            }});

        buttonptAll.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                    // Sends whatever mainCode currently holds, which is null if neither login
                    // button has stored a code yet.
                    password="NO";
                    Intent intent = new Intent(MainActivity.this, PatientINFActivity.class);
                    intent.putExtra(EXTRA_MAINCODE, mainCode);
                    intent.putExtra(EXTRA_PASSWORD, password);
                    intent.putExtra(EXTRA_WW, "1");
                    startActivity(intent);


            }});



    }

    @Override
    protected void onActivityResult(int requestCode,int resultCode, Intent data){


        // parseActivityResult gives null for results that did not come from the scanner; non-null
        // contents mean a scan succeeded, and null contents mean it was cancelled.
        IntentResult intentResult = IntentIntegrator.parseActivityResult(requestCode,resultCode,data);
        if(intentResult !=null){
            if(intentResult.getContents()!=null ){
                final EditText txtCode = (EditText) findViewById(R.id.editCode);
                // Only fills the field; the user still has to press a login button to check the
                // scanned code.
                txtCode.setText(intentResult.getContents());
                Toast.makeText(MainActivity.this,intentResult.getContents(),Toast.LENGTH_LONG).show();
            }else{
                Toast.makeText(MainActivity.this,"you cancelled scan",Toast.LENGTH_LONG).show();
            }

        }else{
            Toast.makeText(MainActivity.this,intentResult.getContents(),Toast.LENGTH_LONG).show();
        }
        super.onActivityResult(requestCode,resultCode,data);
    }




    /**
     * Runs the login query off the UI thread and returns a message that onPostExecute shows as a
     * toast. msg keeps its default text unless a matching row changes it, so no match, a null
     * connection or an early exception all show the default.
     */
    private class SyncData extends AsyncTask<String, String, String> {
        ProgressDialog progress;
        String msg = "إعادة المحاوله";





        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(String s) {
            // Runs on the UI thread once doInBackground has returned its message.
            Toast.makeText(MainActivity.this, s, Toast.LENGTH_LONG).show();
        }

        @Override
        protected String doInBackground(String... strings) {

            try {
                ConnectionClass db = new ConnectionClass();
                Connection con = db.CONN();
                PreparedStatement stmt;
                ResultSet resultSet;



                // A null connection skips both queries and returns the default message.
                if (con == null) {
                    success = false;
                } else {
                    if (ww.equals("1")) {
                        // Patient login: the code and password are bound as parameters.
                        String query1 = "SELECT HHPatentName,F1,F2 FROM HHPatentCode WHERE HHPatentCode=? AND Password=?";
                        stmt = con.prepareStatement(query1);
                        stmt.setString(1, mainCode);
                        stmt.setString(2, password);
                        resultSet = stmt.executeQuery();


                        if (resultSet != null) {
                            // Each row is tested on F1. "1" sets an administration message; "0"
                            // opens PatientINFActivity with F2 as EXTRA_PF2 and sets msg to the
                            // patient name; a null F1 sets a retry message; any other value leaves
                            // msg unchanged. If two rows both have F1 "0", two activities start,
                            // and the toast shows the name from the last row.
                            while (resultSet.next()) {
                                // Catching per row means one unreadable row does not end the loop
                                // over the rest.
                                try {
                                   if("1".equals(resultSet.getString("F1"))){
                                        msg = "برجاء الرجوع للاداره";
                                    }else if("0".equals(resultSet.getString("F1"))){
                                       Intent intent = new Intent(MainActivity.this, PatientINFActivity.class);
                                       intent.putExtra(EXTRA_MAINCODE, mainCode);
                                       intent.putExtra(EXTRA_PASSWORD, password);
                                       intent.putExtra(EXTRA_WW, "1");
                                       intent.putExtra(EXTRA_PF2, resultSet.getString("F2"));
                                       startActivity(intent);


                                       msg = resultSet.getString("HHPatentName");
                                       success = true;
                                    }else if( resultSet.getString("F1")==null){
                                        msg = "برجاء إعادة المحاوله";

                                    }

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                               }
                            }

                            // Reached only when the loop ends without an exception; if the query
                            // throws, the outer catch runs and this close is skipped.
                            con.close();
                        } else {
                            msg = "No DAta found";
                            success = false;
                        }


                    } else if(ww.equals("2")) {
                        // Doctor login reads only F1. "0" opens Doctor1Activity with the code, the
                        // password, encodeLogo and ww "2", and sets msg to "found"; "1" sets the
                        // administration message.
                        String query1 = "SELECT F1 FROM HHDoctorCode WHERE DoctorCode=? AND Passwoed=?";
                        stmt = con.prepareStatement(query1);
                        stmt.setString(1, mainCode);
                        stmt.setString(2, password);
                        resultSet = stmt.executeQuery();
                        if (resultSet != null) {
                            while (resultSet.next()) {
                                try {
                                    if("1".equals(resultSet.getString("F1"))){
                                        msg = "برجاء الرجوع للاداره";
                                    }else  if("0".equals(resultSet.getString("F1"))){

                                        Intent intent = new Intent(MainActivity.this, Doctor1Activity.class);
                                        intent.putExtra(EXTRA_MAINCODE, mainCode);
                                        intent.putExtra(EXTRA_PASSWORD, password);
                                        intent.putExtra(EXTRA_LOGO, encodeLogo);
                                        intent.putExtra(EXTRA_WW, "2");
                                        startActivity(intent);


                                        msg = "found";
                                        success = true;
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                            con.close();
                        } else {
                            msg = "No DAta found";
                            success = false;
                        }

                    }

                }
            } catch (Exception ex) {
                // Any exception outside the per-row catches returns msg as it stood at that point,
                // either the default or a message set by an earlier row.
                success = false;

            }

            return msg;
        }

    }
}
