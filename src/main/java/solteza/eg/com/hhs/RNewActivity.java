/*
 * Registers a new patient: a button click checks four text fields, a date picker collects the
 * birth date, and a confirmation dialog starts a lookup task. SyncData2 checks whether the entered
 * ID already exists in HHPatentCode. Unless it finds the ID, it starts SyncData1, which inserts
 * the new row through ConnectionClass1. Both tasks read the form values, the birth date and the
 * click timestamp from activity fields written on the UI thread before they start. They also share
 * the success flag that each task's onPostExecute reads to choose its next step.
 */
package solteza.eg.com.hhs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class RNewActivity extends Activity {
    private static final String TAG = null;
    /**
     * Shared by both background tasks. After SyncData2 it means the ID already exists; after
     * SyncData1 it means the insert changed at least one row. Each task overwrites it before its
     * onPostExecute reads it.
     */
    private boolean success = false;
    /**
     * Snapshots of the form text taken on each button click; the background tasks read these
     * fields, not the views.
     */
    private String edtName, edtId, edtAddress, edtTel, edtNotes,edtPerth;
    /**
     * edtImgText is bound as the last insert parameter; currentDate is the submission timestamp
     * captured at click time.
     */
    private String edtImgText = "mobil", currentDate;
    /**
     * Birth date as month/day/year without zero padding, set by the date listener and bound as the
     * fifth insert parameter.
     */
    private String date;
    private String mainCode;
    private TextView mDisplayDAte;
    private DatePickerDialog.OnDateSetListener mDateSetListener;
    private ListView listView;
    private SimpleDateFormat simpleDateFDormat;
    private ArrayList<ClassDinfListItems> itemArrayList;
    private Calendar calendar;
    byte[] bytetext;
    public static final String EXTRA_MAINCODE =  "com.example.aaplication.example.EXTRA_MAINCODE";
    public static final String EXTRA_DOCTORCODE =  "com.example.aaplication.example.EXTRA_DOCTORCODE";



    private int formState=0;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rnew);
        formState=1;


        Button mBtnRnew = (Button) findViewById(R.id.btnRnew);
        mBtnRnew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The timestamp is taken when the button is clicked, not when the insert runs, so
                // time spent in the dialogs does not shift it.
                calendar = Calendar.getInstance();
                simpleDateFDormat = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
                currentDate = simpleDateFDormat.format(calendar.getTime());
                EditText nametext = (EditText) findViewById(R.id.textName);
                edtName = nametext.getText().toString();
                int namelength = edtName.length();
                EditText Idtext = (EditText) findViewById(R.id.textId);
                edtId = Idtext.getText().toString();
                int Idlength = edtId.length();
                EditText Teltext = (EditText) findViewById(R.id.textTel);
                edtTel = Teltext.getText().toString();
                int Tellength = edtTel.length();
                EditText Addresstext = (EditText) findViewById(R.id.textAddress);
                edtAddress = Addresstext.getText().toString();
                int Addresslength = edtAddress.length();


                // Only lengths are checked: the name must be longer than 10 characters, the ID
                // exactly 14, the phone exactly 11 and the address longer than 4. A 13-character
                // ID, for example, fails and shows the error toast instead of the picker.
                if ((namelength>10) && (Idlength==14)&&(Tellength==11) && (Addresslength>4)){
                    // The picker opens on today's date; Calendar.MONTH is zero-based, which
                    // matches what DatePickerDialog expects.
                    Calendar cal = Calendar.getInstance();
                    int year = cal.get(Calendar.YEAR);
                    int month = cal.get(Calendar.MONTH);
                    int day = cal.get(Calendar.DAY_OF_MONTH);



                    // mDateSetListener is assigned further down in onCreate, but this runs only on
                    // a click after onCreate has returned, so the listener is already set when it
                    // is read here.
                    DatePickerDialog dialog = new DatePickerDialog(
                            RNewActivity.this,
                            android.R.style.Theme_Holo_Light_Dialog_MinWidth,
                            mDateSetListener,
                            year, month ,day);
                    // A transparent window background leaves only the Holo dialog frame visible.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();
                }else{
                    Toast.makeText(RNewActivity.this,"برجاء استكمال البيانات بصوره صحيحه",Toast.LENGTH_LONG).show();
                }

            }
        });
        mDateSetListener = new DatePickerDialog.OnDateSetListener(){
            @Override
            public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                // DatePicker months are zero-based, so a pick in the third month arrives as 2 and
                // becomes 3.
                i1 = i1 + 1;
                Log.d(TAG,"onDateSet : dd/mm/yyyy"+ i2 + "/" + i1+"/"+i);

                // With day 5 of the third month of year Y, i1 is 3 and i2 is 5, so date becomes
                // "3/5/Y".
                date = i1+"/"+i2+"/"+i;



                // Only Yes continues. No just closes the dialog and keeps the form as typed, so
                // another button click can pick the date again.
                AlertDialog.Builder builder = new AlertDialog.Builder(RNewActivity.this);
                builder.setMessage("هل تاريخ الميلاد  ؟ "+ date)
                        .setIcon(android.R.drawable.stat_notify_error)
                        .setTitle("Booking")
                        .setPositiveButton("Yes",new DialogInterface.OnClickListener(){

                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Cleared before the lookup starts so a true left by an earlier
                                // run cannot be read as a found ID.
                                success = false;
                                new SyncData2().execute("");

                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener(){
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        })
                        .show();

            }
        };
    }
    /**
     * Inserts the new patient row and reports the generated code. It is started only from
     * SyncData2.onPostExecute when the ID was not found.
     */
    class SyncData1 extends AsyncTask<String, String, String>
    {
        String msg;
        ProgressDialog progress;


        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... strings) {
            try
            {
                Connection con = new ConnectionClass1().CONN();
                if (con == null)
                {
                    success = false;
                }
                else
                {

                    // Positional VALUES with no column list, so the 13 placeholders and the seven
                    // literal '0' values must line up with the table's 20 columns in order. The
                    // ID, name and phone are each written to more than one column.
                    String query = "INSERT INTO HHPatentCode values(?, ?, '0', ?, ?, ?, ?, ?, ?, ?, " +
                            "'0', '0', '0', '0', '0', '0', ?, ?,?,?)";
                    PreparedStatement stmt = con.prepareStatement(query);
                    stmt.setString(1, edtId);
                    stmt.setString(2, edtId);
                    stmt.setString(3, edtName);
                    stmt.setString(4, edtName);
                    stmt.setString(5, date);
                    stmt.setString(6, edtAddress);
                    stmt.setString(7, edtTel);
                    stmt.setString(8, edtTel);
                    stmt.setString(9, edtTel);
                    stmt.setString(10, edtId);
                    stmt.setString(11, currentDate);
                    stmt.setString(12, String.valueOf(bytetext));
                    stmt.setString(13, edtImgText);
                    // executeUpdate returns the number of affected rows; a count above zero is
                    // what marks the registration as done.
                    int rs = stmt.executeUpdate();
                    runOnUiThread(() -> Toast.makeText(RNewActivity.this,"لقد تم التسجيل",Toast.LENGTH_LONG).show());

                    con.close();
                    if (rs > 0)
                    {
                        runOnUiThread(() -> Toast.makeText(RNewActivity.this, "لقد تم التسجيل", Toast.LENGTH_LONG).show());





                        // Dialogs must be built on the UI thread, hence runOnUiThread; the message
                        // shows the entered ID as the patient's code.
                        runOnUiThread(() -> {
                        AlertDialog.Builder builder = new AlertDialog.Builder(RNewActivity.this);
                            builder.setMessage("الكود الخاص بك " + edtId)
                                    .setIcon(android.R.drawable.stat_notify_error)
                                    .setTitle("تسجيل مشترك جديد")
                                    .setPositiveButton("Yes",new DialogInterface.OnClickListener(){

                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                        }
                                    })
                                    .show();
                        });

                        msg = "found";
                        success = true;
                    }
                    else
                    {
                        msg = "No DAta found";
                        success = false;

                        con.close();
                    }
                    con.close();
                }
                con.close();
                runOnUiThread(() -> Toast.makeText(RNewActivity.this,"Success",Toast.LENGTH_LONG).show());
            }
            catch (Exception ex)
            {
                // Any exception leaves success false, so onPostExecute shows the retry toast and
                // keeps the form filled in.
                success = false;
            }
            // onPostExecute ignores this returned value and looks only at success.
            return msg;
        }

        @Override
        protected void onPostExecute(String s) {
            // On failure the form keeps its values so the user can submit again.
            if (!success) {
                Toast.makeText(RNewActivity.this, "إعادة المحاوله", Toast.LENGTH_LONG).show();
                return;
            }

            // Clears only the four checked fields; date and currentDate are overwritten on the
            // next submission anyway.
            TextView NameText = (TextView) findViewById(R.id.textName);
            NameText.setText("");
            TextView Namecode = (TextView) findViewById(R.id.textId);
            Namecode.setText("");
            TextView NameMobil = (TextView) findViewById(R.id.textTel);
            NameMobil.setText("");
            TextView NameAddress = (TextView) findViewById(R.id.textAddress);
            NameAddress.setText("");

            Toast.makeText(RNewActivity.this,"تم التسجيل بنجاح",Toast.LENGTH_LONG).show();
        }
    }



    /**
     * Duplicate check run before any insert. msg starts as the retry text and becomes the
     * already-registered text when a matching row is read.
     */
    private class SyncData2 extends AsyncTask<String, String, String>
    {
        String msg="إعادة المحاوله";
        ProgressDialog progress;
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... strings) {
            try
            {
                Connection con = new ConnectionClass().CONN();
                if (con == null)
                {
                    success = false;
                }
                else
                {
                    // Reset again after connecting so the result reflects only this query.
                    success = false;
                    String query = "SELECT HHPatentCode,F1 FROM HHPatentCode WHERE HHPatentCode=?";
                    PreparedStatement stmt = con.prepareStatement(query);
                    stmt.setString(1, edtId);
                    ResultSet rs = stmt.executeQuery();

                    if (rs != null) {

                        // Each row overwrites success, so the last row decides. With no rows the
                        // loop body never runs and success stays false, which leads to the insert.
                        while (rs.next()) {
                            try {
                                // String.equals is exact, so a duplicate is reported only when the
                                // stored code matches the typed ID character for character.
                                if(edtId.equals(rs.getString("HHPatentCode"))){
                                    msg = "تم التسجيل مسبقا....";
                                    success = true;
                                }else{
                                    success = false;
                                }

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        con.close();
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
                success = false;
            }
            return msg;
        }

        @Override
        protected void onPostExecute(String s) {

            // True means the ID exists: the message is shown and nothing is inserted. False,
            // including after a missing connection or an exception, starts SyncData1.
            if (success){
                Toast.makeText(RNewActivity.this, s, Toast.LENGTH_LONG).show();
            }else if (!success){
                new SyncData1().execute("");
            }

        }
    }

}
