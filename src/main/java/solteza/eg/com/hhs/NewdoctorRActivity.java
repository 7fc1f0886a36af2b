/*
 * Registers a new doctor from a form, after first checking that the entered ID is not already in
 * HHDoctorCode. onCreate stores the specialty and sub-state codes from the launching intent, and
 * the button handler copies the form text and a timestamp into fields before starting SyncData2.
 * SyncData2 looks up the ID. A match ends with a message, and any other outcome, including a
 * failed connection, starts SyncData1 to insert the row. Both tasks share the success flag and
 * read the fields set on the UI thread, so the lookup must run before the insert.
 */
package solteza.eg.com.hhs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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

public class NewdoctorRActivity extends Activity {

    private String date;
    private TextView mDisplayDAte;
    private DatePickerDialog.OnDateSetListener mDateSetListener;
    /**
     * Written in doInBackground and read in onPostExecute of both tasks, so it carries each
     * background result to the UI thread and then on to the next task.
     */
    private boolean success=false;
    private String currentDate;
    private Calendar calendar;
    private SimpleDateFormat simpleDateFDormat;
    /**
     * Set on each button click, then read by the background tasks as the values bound into the
     * lookup and insert queries.
     */
    private String edtName,edtId,edtAddress,edtTel,edtNotes,edtPerth,SpecialtyCode,substateCode,mainCode;
    private String SpecialtyName;
    private String edtImgText="mobil";
    public static final String EXTRA_DOCTORCODE = "com.example.aaplication.example.EXTRA_DOCTORCODE";
    public static final String EXTRA_MAINCODE = "com.example.aaplication.example.EXTRA_MAINCODE";
    private ListView listView;
    private ArrayList<ClassDinfListItems> itemArrayList;
    private int ww=0;

    byte[] bytetext;

    private static final String TAG =null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newdoctor_r);

        Intent intent = getIntent();
        // getStringExtra returns null when a key is missing, and any null here is later bound
        // as-is into the insert.
        substateCode= intent.getStringExtra("com.example.aaplication.example.EXTRA_SUBSTATECODE");
        SpecialtyCode= intent.getStringExtra("com.example.aaplication.example.EXTRA_SPECIALTYCODE");
        SpecialtyName= intent.getStringExtra("com.example.aaplication.example.EXTRA_SPECIALTYNAME");

        Button btnLogin =  findViewById(R.id.btnNewDoctorR);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The timestamp is taken at click time in month-day-year order with 24-hour time.
                // SyncData1 writes it into the inserted row.
                calendar = Calendar.getInstance();
                simpleDateFDormat = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
                currentDate = simpleDateFDormat.format(calendar.getTime());

                EditText editText =  findViewById(R.id.textName);
                edtName = editText.getText().toString();
                int edtNamel = edtName.length();

                editText =  findViewById(R.id.textId);
                edtId = editText.getText().toString();
                int edtIdl = edtId.length();

                editText =  findViewById(R.id.textTel);
                edtTel = editText.getText().toString();
                int edtTell = edtTel.length();

                editText =  findViewById(R.id.textAddress);
                edtAddress = editText.getText().toString();
                int edtAddressl = edtAddress.length();

                // Only lengths are checked: name over 9 characters, ID exactly 14, phone over 10
                // and address over 4. For example, an 11-character phone passes and a 10-character
                // one fails, and so does an ID of 13 or 15.
                if (edtNamel>9 && edtIdl==14 && edtTell>10 &&edtAddressl>4) {

                     // Starts the duplicate check. SyncData2's onPostExecute decides whether the
                     // insert runs.
                     new SyncData2().execute("");



                } else {
                    Toast.makeText(NewdoctorRActivity.this,"برجاء استكمال البيانات بصوره صحيحه",Toast.LENGTH_LONG).show();
                }
            }
        });


    }

    /**
     * Inserts the doctor row and reports the outcome. It is started only from SyncData2 once no
     * existing row with this ID was found.
     */
    class SyncData1 extends AsyncTask<String, String, String> {
        String msg ;
        ProgressDialog progress ;
        @Override
        protected void onPreExecute() {
        }
        @Override
        protected void onPostExecute(String msg) {
            // On failure the form is left as typed so the user can retry without re-entering it.
            if (!success) {
                Toast.makeText(NewdoctorRActivity.this, "إعادة المحاوله", Toast.LENGTH_LONG).show();
                return;
            }
            // Clears the four inputs once the insert has succeeded.
            TextView textView = (TextView) findViewById(R.id.textName);
            textView.setText("");
            textView = (TextView) findViewById(R.id.textId);
            textView.setText("");
            textView = (TextView) findViewById(R.id.textTel);
            textView.setText("");
            textView = (TextView) findViewById(R.id.textAddress);
            textView.setText("");

            Toast.makeText(NewdoctorRActivity.this,"تم التسجيل بنجاح",Toast.LENGTH_LONG).show();


        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                ConnectionClass1 connectionClass = new ConnectionClass1();
                Connection connect = connectionClass.CONN();
                if (connect == null) {
                    success = false;
                } else {
                    // There are twelve placeholders among fixed literal columns. The entered ID is
                    // bound at positions 1, 2 and 12, and SpecialtyName at 6 through 9. The
                    // click-time timestamp is spliced into the text instead of being bound.
                    String query = "INSERT INTO HHDoctorCode values( ?, ?, ?, ?, ?, ?, ?, ?, 'مواعيد العياده', ?, ?, ?, '0', '0', 'true', 'false', 'false', 'false', 'false', '1/1/1900', '1/1/1900', '1/1/1900', '1/1/1900',  '"+currentDate+"', '0', '0', '0', '0', '0', 'a', 'a', 'a', '0', '0', ?,'"+bytetext+"','"+bytetext+"','"+bytetext+"')";
                    PreparedStatement st = connect.prepareStatement(query);
                    st.setString(1, edtId);
                    st.setString(2, edtId);
                    st.setString(3, SpecialtyCode);
                    st.setString(4, substateCode);
                    st.setString(5, edtName);
                    st.setString(6, SpecialtyName);
                    st.setString(7, SpecialtyName);
                    st.setString(8, SpecialtyName);
                    st.setString(9, SpecialtyName);
                    st.setString(10, edtAddress);
                    st.setString(11, edtTel);
                    st.setString(12, edtId);
                    // executeUpdate returns the number of rows inserted, so a value above zero
                    // means the row was written.
                    int rs = st.executeUpdate();
                     runOnUiThread(() -> Toast.makeText(NewdoctorRActivity.this,"لقد تم التسجيل",Toast.LENGTH_LONG).show());
                     connect.close();

                    if (rs > 0) {

                        runOnUiThread(() -> Toast.makeText(NewdoctorRActivity.this,"لقد تم التسجيل",Toast.LENGTH_LONG).show());


                        // doInBackground runs off the main thread, so this dialog, which shows the
                        // entered ID as the user's code, is posted through runOnUiThread, as are
                        // the toasts.
                        runOnUiThread(() -> new AlertDialog.Builder(NewdoctorRActivity.this)
                                .setMessage("الكود الخاص بك "+edtId)
                                .setIcon(android.R.drawable.stat_notify_error)
                                .setTitle("تسجيل مشترك جديد")
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                })
                                .show());

                        msg = "found";
                        // Only this branch sets success to true, which is what makes onPostExecute
                        // clear the form.
                        success = true;
                    } else {

                            msg = "No DAta found";
                            success = false;
                            connect.close();


                    }


                    connect.close(); //close the connection
               }
                connect.close();
                runOnUiThread(() -> Toast.makeText(NewdoctorRActivity.this,"Success",Toast.LENGTH_LONG).show());
            } catch (Exception ex) {
                success = false;
            }

            return msg;
        }
    }
    /**
     * Checks whether the entered ID already exists as a DoctorCode, and chains to SyncData1 when
     * it does not.
     */
    private class SyncData2 extends AsyncTask<String, String, String> {


        /**
         * The default message is only returned unchanged when no match is found, and in that case
         * onPostExecute does not show it.
         */
        String msg = ("إعادة المحاوله");
        ProgressDialog progress ;
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... strings) {
            try {

                ConnectionClass connectionClass = new ConnectionClass();
                Connection connect = connectionClass.CONN();
                if (connect == null) {
                    success = false;
                } else {
                    // Resets the flag so a value left over from an earlier run cannot count as a
                    // match.
                    success = false;

                    // Checks whether this doctor code is already registered
                    String query = "SELECT DoctorCode,F1 FROM HHDoctorCode WHERE DoctorCode=?";
                    PreparedStatement st = connect.prepareStatement(query);
                    st.setString(1, edtId);
                    ResultSet rs = st.executeQuery();

                    if (rs != null) {
                        while (rs.next()) {
                            try {
                                // The row's code is compared again to the ID. With several rows,
                                // the last one decides the flag.
                                if (edtId.equals(rs.getString("DoctorCode"))) {

                                    msg = "x.x.x..تم التسجيل مسبقا..x x x..";
                                    success = true;

                                } else {
                                    success = false;
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        connect.close();
                    } else {
                        msg = "No DAta found";
                        success = false;
                    }
                }
            } catch (Exception ex) {
                // An exception leaves success false, so onPostExecute goes on to start the insert.
                success = false;
            }

            return msg;
        }

        @Override
        protected void onPostExecute(String msg) {
            // Here success means the ID is already registered, so the toast reports that and
            // nothing is inserted.
            if (success) {

                Toast.makeText(NewdoctorRActivity.this,msg,Toast.LENGTH_LONG).show();

            }  else if (!success){
                    new SyncData1().execute("");
            }
        }
    }


}
