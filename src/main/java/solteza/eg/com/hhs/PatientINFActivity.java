/*
 * A patient home screen that loads one patient's record from a database, shows it, and routes to
 * other screens. onCreate reads the main code, password, ww and PF2 extras. Unless the password is
 * "NO", it starts SyncData, which queries the row for mainCode on a worker thread and fills the
 * text views and image in onPostExecute. Picking a gallery image shows it, compresses it to JPEG
 * bytes in byteArray, and starts SyncData1 to write those bytes back to the same row. Both tasks
 * report through the shared success field, and most buttons check the password and PF2 before
 * opening another activity.
 */
package solteza.eg.com.hhs;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * Holds the loaded patient fields and the picked image bytes as instance state, so the background
 * tasks and the UI callbacks share them through the activity.
 */
public class PatientINFActivity extends Activity {

    /**
     * The same keys are used to read this activity's launch intent and to forward values to the
     * activities it opens.
     */
    public static final String EXTRA_MAINCODE = "com.example.aaplication.example.EXTRA_MAINCODE";
    public static final String EXTRA_PASSWORD = "com.example.aaplication.example.EXTRA_PASSWORD";
    public static final String EXTRA_WW = "com.example.aaplication.example.EXTRA_WW";
    public static final String EXTRA_PF2= "com.example.aaplication.example.EXTRA_PF2";
    public static final String EXTRA_LOGO= "com.example.aaplication.example.EXTRA_LOGO";
    /**
     * Written by SyncData.doInBackground on a worker thread and read only in its onPostExecute on
     * the UI thread.
     */
    private String patientCode;
    private String patientName;
    private String patientAdress;

    private String PatientPerth;

    /**
     * The value "NO" puts the screen in unregistered mode: no database load, and most buttons show
     * a toast instead of opening a screen.
     */
    private String password;
    private String mainCode;
    private String ww;
    private String PF2;
    private static final String TAG = null;

    private String field19;
    private String field20;

    /**
     * Shared by both tasks; each task sets it in doInBackground before its onPostExecute reads it
     * to choose what to show.
     */
    private boolean success = false;
    private boolean successIs = false;

    private DatePickerDialog.OnDateSetListener mDateSetListener;
    private TextView mDisplayDAte;
    private String bookingDate;

    //Image
    public static final  int RESULT_LOAD_IMAGE =1;

    /**
     * up and mimageView are both bound to R.id.imgView, so they refer to the same ImageView.
     */
    Button upload ;
    ImageView up ;

    /**
     * The request code that onRequestPermissionsResult checks for.
     */
    private static final int PERMISSION_CODE = 1001;

    ImageView mimageView;
    Bitmap bitmap;

    private static final int IMAGE_PICK_CODE = 1000;
    Button btnPickImage;

    // save image
    String saveIMageEnable = "0";

    /**
     * JPEG bytes of the last picked image, set in onActivityResult and read by SyncData1 when it
     * runs.
     */
    byte[] byteArray;

    /**
     * Base64 text of the stored image, set by SyncData in the background and decoded again in its
     * onPostExecute.
     */
    String encodeImage;
    String encodeImage1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_patient_inf);

        up = (ImageView) findViewById(R.id.imgView);

        mimageView = (ImageView) findViewById(R.id.imgView);

        // Asks the gallery for an image; onActivityResult stores the one picked.
        btnPickImage = (Button) findViewById(R.id.btnPickImage);
        btnPickImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses RESULT_LOAD_IMAGE (1) as the request code, which onActivityResult must
                // match before it handles the picked image.
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), RESULT_LOAD_IMAGE);
            }
        });

        // The launching intent must carry EXTRA_PASSWORD, because password.equals is called on it
        // directly below; mainCode is the key for both database queries.
        Intent intent2 = getIntent();
        mainCode = intent2.getStringExtra(EXTRA_MAINCODE);
        password = intent2.getStringExtra(EXTRA_PASSWORD);
        ww = intent2.getStringExtra(EXTRA_WW);
        PF2= intent2.getStringExtra(EXTRA_PF2);

        TextView pPatientCode = (TextView) findViewById(R.id.TextVVv);
        TextView pPtt = (TextView) findViewById(R.id.TextVV);


        // In unregistered mode the placeholder texts are shown and SyncData never runs, so the
        // patient fields stay null.
        if(password.equals("NO")){
            pPatientCode.setText("مشترك غير مسجل");
            pPtt.setText(" ..للبحث فقط... # لابد من التسجيل لباقي الممزيات # ");
        }else{
            // The string argument is not read by doInBackground; the query uses the mainCode field
            // instead.
            new SyncData().execute("");
        }


        Button btnEdit = (Button) findViewById(R.id.btnEdit);
        Button btn_state = (Button) findViewById(R.id.btnn3);
        Button btn_spcilty = (Button) findViewById(R.id.btnn4);
        Button btn_mybooking = (Button) findViewById(R.id.btnnMyTimes);
        Button btn_report = (Button) findViewById(R.id.btnm2);
        Button btn_labanalysis = (Button) findViewById(R.id.btnm6);
        Button btn_medicine = (Button) findViewById(R.id.btnm4);

        Button btn_advice = (Button) findViewById(R.id.btnAdvice);
        btn_advice.setText("<<<   نصيحه طبيه  >>>");


        btn_advice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Advice opens in both modes and forwards the password as received, including
                // "NO".
                Intent openAdvice = new Intent(PatientINFActivity.this, AdviceActivity.class);
                openAdvice.putExtra(EXTRA_MAINCODE, mainCode);
                openAdvice.putExtra(EXTRA_PASSWORD, password);
                openAdvice.putExtra(EXTRA_PF2, PF2);
                startActivity(openAdvice);
            }
        });

        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gate shared by several buttons: "NO" shows a register-first toast, PF2 equal to
                // "1" shows a contact toast, and only other values open the target screen, here
                // with the ww extra.
                if(password.equals("NO")){
                    Toast t = Toast.makeText(PatientINFActivity.this,"عفوا... لابد من التسجيل اولا", Toast.LENGTH_LONG);
                    t.show();
                }else  {
                    if(PF2.equals("1")){
                        Toast t = Toast.makeText(PatientINFActivity.this," الاتصال بالشركه SolteZa", Toast.LENGTH_LONG);
                        t.show();
                    }else{
                        Intent openEdit = new Intent(PatientINFActivity.this, EditPasswordActivity.class);
                        openEdit.putExtra(EXTRA_MAINCODE, mainCode);
                        openEdit.putExtra(EXTRA_PASSWORD, password);
                        openEdit.putExtra(EXTRA_WW, ww);
                        startActivity(openEdit);
                    }
                }

            }
        });

        // Opens StateActivity with no registration check, forwarding the main code, password and
        // PF2 in either branch.
        btn_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(password=="NO"){
                    Intent openState = new Intent(PatientINFActivity.this, StateActivity.class);
                    openState.putExtra(EXTRA_MAINCODE, mainCode);
                    openState.putExtra(EXTRA_PASSWORD, "NO");
                    openState.putExtra(EXTRA_PF2, PF2);
                    startActivity(openState);
                }else{
                    Intent openState = new Intent(PatientINFActivity.this, StateActivity.class);
                    openState.putExtra(EXTRA_MAINCODE, mainCode);
                    openState.putExtra(EXTRA_PASSWORD, password);
                    openState.putExtra(EXTRA_PF2, PF2);
                    startActivity(openState);
                }


            }
        });

        // Opens SpecieltyAllActivity with no registration check, forwarding the same three extras
        // as the state button.
        btn_spcilty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(password=="NO"){
                    Intent openSpecilty = new Intent(PatientINFActivity.this, SpecieltyAllActivity.class);
                    openSpecilty.putExtra(EXTRA_MAINCODE, mainCode);
                    openSpecilty.putExtra(EXTRA_PASSWORD, "NO");
                    openSpecilty.putExtra(EXTRA_PF2, PF2);
                    startActivity(openSpecilty);
                }else{
                    Intent openSpecilty = new Intent(PatientINFActivity.this, SpecieltyAllActivity.class);
                    openSpecilty.putExtra(EXTRA_MAINCODE, mainCode);
                    openSpecilty.putExtra(EXTRA_PASSWORD, password);
                    openSpecilty.putExtra(EXTRA_PF2, PF2);
                    startActivity(openSpecilty);
                }


            }
        });


        btn_mybooking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(password.equals("NO")){
                    Toast t = Toast.makeText(PatientINFActivity.this,"عفوا... لابد من التسجيل اولا", Toast.LENGTH_LONG);
                    t.show();
                }else  {
                    if (PF2.equals("1")) {
                        Toast t = Toast.makeText(PatientINFActivity.this, " الاتصال بالشركه SolteZa", Toast.LENGTH_LONG);
                        t.show();
                    }else{
                        Intent openMyTimes = new Intent(PatientINFActivity.this, MyTimesAllActivity.class);
                        openMyTimes.putExtra(EXTRA_MAINCODE, mainCode);
                        // Passes the literal "NO" as the password rather than the stored one.
                        openMyTimes.putExtra(EXTRA_PASSWORD, "NO");
                        openMyTimes.putExtra(EXTRA_PF2, PF2);
                        startActivity(openMyTimes);
                    }
                }


            }
        });


        btn_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(password.equals("NO")){
                    Toast t = Toast.makeText(PatientINFActivity.this,"عفوا... لابد من التسجيل اولا", Toast.LENGTH_LONG);
                    t.show();
                }else  {
                    if(PF2.equals("1")){
                        Toast t = Toast.makeText(PatientINFActivity.this," الاتصال بالشركه SolteZa", Toast.LENGTH_LONG);
                        t.show();
                    }else {
                        // Only the main code and password are forwarded; PF2 is not passed to this
                        // screen.
                        Intent openRoshta = new Intent(PatientINFActivity.this, RoshetasAllActivity.class);
                        openRoshta.putExtra(EXTRA_MAINCODE, mainCode);
                        openRoshta.putExtra(EXTRA_PASSWORD, password);
                        startActivity(openRoshta);
                    }
                }

            }
        });


        btn_medicine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(password.equals("NO")){
                    Toast t = Toast.makeText(PatientINFActivity.this,"عفوا... لابد من التسجيل اولا", Toast.LENGTH_LONG);
                    t.show();
                }else  {
                    if(PF2.equals("1")){
                        Toast t = Toast.makeText(PatientINFActivity.this," الاتصال بالشركه SolteZa", Toast.LENGTH_LONG);
                        t.show();
                    }else {
                        // Uses the same two-step gate as the report button and forwards only the
                        // main code and password.
                        Intent openMed = new Intent(PatientINFActivity.this, MReportsAllActivity.class);
                        openMed.putExtra(EXTRA_MAINCODE, mainCode);
                        openMed.putExtra(EXTRA_PASSWORD, password);
                        startActivity(openMed);
                    }
                }

            }
        });



        btn_labanalysis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(password.equals("NO")){
                    Toast t = Toast.makeText(PatientINFActivity.this,"عفوا... لابد من التسجيل اولا", Toast.LENGTH_LONG);
                    t.show();
                }else  {
                    if(PF2.equals("1")){
                        Toast t = Toast.makeText(PatientINFActivity.this," الاتصال بالشركه SolteZa", Toast.LENGTH_LONG);
                        t.show();
                    }else {
                        // Lab analysis follows the same gate and forwards the same two extras as
                        // the medicine button.
                        Intent openMed = new Intent(PatientINFActivity.this, MMAnalsisAllActivity.class);
                        openMed.putExtra(EXTRA_MAINCODE, mainCode);
                        openMed.putExtra(EXTRA_PASSWORD, password);
                        startActivity(openMed);
                    }
                }

            }
        });

    }


 @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
     // Only PERMISSION_CODE is handled: a grant does nothing more, while a denial or an empty
     // result array shows a short toast.
     switch(requestCode){
         case PERMISSION_CODE:
         {
             if(grantResults.length >0 && grantResults[0] ==PackageManager.PERMISSION_GRANTED){
                 // permission granted from pop up
             }else{
                 // permission denied from pop up
                 Toast.makeText(this,
                         "permission denied..."
                         ,Toast.LENGTH_SHORT
                 ).show();
             }
         }
     }
 }

   @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
       // Reacts only to a successful gallery pick that returned data; a cancelled pick or another
       // request code is ignored.
       if(requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && data!= null ){

           Bitmap selectedImageBitmap = null;
           Uri selectedImage = data.getData();

           try {
               // A missing file shows the exception message. A stream that cannot be decoded
               // yields null, which skips both the display and the upload.
               selectedImageBitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(selectedImage));
           } catch (FileNotFoundException e) {
               Toast.makeText(this, e.getMessage().toString(),Toast.LENGTH_LONG).show();
           }

           if(selectedImageBitmap != null){
               up.setImageBitmap(selectedImageBitmap);
               // for saving image

               Bitmap bitmap = ((BitmapDrawable) up.getDrawable()).getBitmap();
               ByteArrayOutputStream stream = new  ByteArrayOutputStream();

               // Compresses at maximum JPEG quality (100), so the stored bytes are JPEG whatever
               // format the picked file had.
               bitmap.compress(Bitmap.CompressFormat.JPEG,  100, stream);
               byteArray = stream.toByteArray();

               // Started only after byteArray is assigned, because the task reads that field when
               // it runs rather than taking it as a parameter.
               SyncData1 syncData1 = new SyncData1();
               syncData1.execute("");

           }
       }
    }

    // Stores the selected image for the current patient
    class SyncData1 extends AsyncTask<String, String, String> {

        /**
         * Set to "found" or "No DAta found" by doInBackground; it stays null if the connection is
         * null or an exception occurs, and onPostExecute ignores it in favour of success.
         */
        String msg;
        ProgressDialog progress;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(String s) {
            // Shows the saved message when success is true and the retry message otherwise.
            Toast.makeText(PatientINFActivity.this, success ? "تم الحفظ بنجاح" : "إعادة المحاوله",Toast.LENGTH_LONG).show();
        }


        @Override
        protected String doInBackground(String... strings) {
            try {

                // Uses ConnectionClass1, while SyncData uses ConnectionClass; a null connection
                // counts as a failed save.
                ConnectionClass1 connectionClass = new ConnectionClass1();
                Connection connect = connectionClass.CONN();

                if (connect == null) {
                    success = false;
                } else {

                    // Replaces the image column of the row whose HHPatentCode equals mainCode with
                    // the JPEG bytes.
                    String queryLogin = "UPDATE HHPatentCode SET PatentImage=? WHERE HHPatentCode=?";
                    PreparedStatement stmt = connect.prepareStatement(queryLogin);
                    stmt.setBytes(1, byteArray);
                    stmt.setString(2, mainCode);
                    int rs = stmt.executeUpdate();
                    // executeUpdate returns the number of changed rows, so 0 means no row has this
                    // code and the save is reported as failed.
                    if (rs > 0) {
                        msg = "found";
                        success = true;
                        connect.close();
                    } else {
                        msg = "No DAta found";
                        success = false;
                    }
                    connect.close();
                }

                connect.close();
                runOnUiThread(() -> Toast.makeText(PatientINFActivity.this, "Success", Toast.LENGTH_LONG).show());


            } catch (Exception e) {
                // Any failure, including SQL errors, ends with success false and the retry toast.
                success = false;
            }

            return msg;
        }
    }

    // Loads the patient's details and image
    class SyncData extends AsyncTask<String, String, String> {

        /**
         * Kept as the return value when the connection is null or the query throws; onPostExecute
         * does not read it.
         */
        String msg = "Internet/DB_Credentials/windows_FireWall_TurnOn Error, see Android Monitor in the bottom For datails!";

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(String s) {

            // Views are filled only on success; on failure they keep their layout defaults and no
            // message is shown.
            if(success){
                try
                {

                    TextView pPatientCode = (TextView) findViewById(R.id.textCode);
                    TextView pPatientName = (TextView) findViewById(R.id.textName);
                    TextView pAddress = (TextView) findViewById(R.id.textAddress);
                    TextView pPerth = (TextView) findViewById(R.id.textperth);

                    pPatientCode.setText(patientCode);
                    pPatientName.setText(patientName);
                    pAddress.setText(patientAdress);
                    pPerth.setText(PatientPerth);
                    // With no stored image, or when encoding failed in the background, the logo
                    // drawable is shown instead.
                    if(encodeImage == null || encodeImage.equals("")){
                        mimageView.setImageResource(R.drawable.logo);
                    }else{
                        // Reverses the background Base64 encoding to recover the raw stored bytes,
                        // then decodes them as a bitmap.
                        byte[] decodeString = Base64.decode(encodeImage, Base64.DEFAULT);
                        Bitmap decodeByte = BitmapFactory.decodeByteArray(decodeString, 0,decodeString.length);
                        mimageView.setImageBitmap(decodeByte);

                    }

                }
                catch (Exception exception)
                {
                }
            }

        }


        @Override
        protected String doInBackground(String... strings) {
            try {

                ConnectionClass connectionClass = new ConnectionClass();
                Connection connect = connectionClass.CONN();

                if (connect == null) {
                    success = false;
                } else {
                    // Looks the row up by mainCode, but the value shown as the patient code is the
                    // HHPatentID column.
                    String queryLogin = "SELECT HHPatentCode,HHPatentID,HHPatentName,HHPatentAdress,PerthDay,PatentImage FROM HHPatentCode WHERE HHPatentCode=?";
                    PreparedStatement stmt = connect.prepareStatement(queryLogin);
                    stmt.setString(1, mainCode);
                    ResultSet rs = stmt.executeQuery();
                    // Each row overwrites the fields, so with several matches the last row wins;
                    // with no match the fields keep their previous values.
                    if (rs != null) { while (rs.next()) {
                        try {
                            patientCode = rs.getString("HHPatentID");
                            patientName = rs.getString("HHPatentName");
                            patientAdress = rs.getString("HHPatentAdress");
                            PatientPerth = rs.getString("PerthDay");

                            //Image
                            byte[] imageByteArray = rs.getBytes("PatentImage");

                           encodeImage = Base64.encodeToString(imageByteArray,Base64.DEFAULT);


                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                        // Set whenever a result set came back, even if it held no rows, so
                        // onPostExecute can show null fields.
                        msg = "found";
                        success = true;
                        connect.close();
                    } else {
                        msg = "No DAta found";
                        success = false;
                    }
                }
            } catch (Exception e) {
                // A connection or query exception leaves success false, so onPostExecute changes
                // nothing.
                success = false;
            }

            // Returns "found", "No DAta found" or the default error text; the result is not used
            // for display.
            return msg;
        }


    }
}
