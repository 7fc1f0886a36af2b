/*
 * Shows one doctor booking passed in through intent extras and lets the patient either move it to
 * another date or submit a three-part rating, both written to the DoctorBooking table over JDBC.
 * onCreate copies the extras into fields, fills the views and wires two buttons. The edit button
 * opens a date picker; its listener stores the chosen date and, once confirmed, runs SyncData2,
 * which looks for an existing booking on that date. When SyncData2 leaves success false, its
 * onPostExecute starts SyncData1, which rewrites BookingDate from ActionDate to the new date. The
 * rating button, once confirmed, runs SyncData3 to store the ratings for the booking at
 * ActionDate. The tasks share the success flag and the date, ActionDate and Eval fields instead of
 * passing values to each other.
 */
package solteza.eg.com.hhs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Calendar;

public class EditDateBookingActivity extends Activity {

    /**
     * Intent extra keys the launching screen must use; onCreate reads each one except
     * EXTRA_DIAGNOSCODE, and the password extra is read without being kept.
     */
    public static final String EXTRA_MAINCODE="com.example.aaplication.example.EXTRA_MAINCODE";
    public static final String EXTRA_PASSWORD="com.example.aaplication.example.EXTRA_PASSWORD";
    public static final String EXTRA_DOCTORCODE="com.example.aaplication.example.EXTRA_DOCTORCODE";
    public static final String EXTRA_DOCTORNAME="com.example.aaplication.example.EXTRA_DOCTORNAME";
    public static final String EXTRA_ACTIONDATE="com.example.aaplication.example.EXTRA_ACTIONDATE";
    public static final String EXTRA_BOOKCODE="com.example.aaplication.example.EXTRA_BOOKCODE";
    public static final String EXTRA_CHECKBOXOK="com.example.aaplication.example.EXTRA_CHECKBOXOK";
    public static final String EXTRA_DONE="com.example.aaplication.example.EXTRA_DONE";
    public static final String EXTRA_DOCCODE="com.example.aaplication.example.EXTRA_DOCCODE";
    public static final String EXTRA_DIAGNOSCODE="com.example.aaplication.example.EXTRA_DIAGNOSCODE";
    public static final String EXTRA_B1="com.example.aaplication.example.EXTRA_B1";
    public static final String EXTRA_B2="com.example.aaplication.example.EXTRA_B2";
    public static final String EXTRA_B3="com.example.aaplication.example.EXTRA_B3";
    public static final String EXTRA_B4="com.example.aaplication.example.EXTRA_B4";
    private TextView mDisplayDAte;
    private DatePickerDialog.OnDateSetListener mDateSetListener;
    private static final String TAG = null;
    private String mainCode;
    private String doctorCode;
    private String doctorName;
    private String BookCode;
    private String checkBoxOK;
    private String done;
    /**
     * Booking date the update queries match on; SyncData1 replaces it with the new date after a
     * successful move, so a later rating targets the moved row.
     */
    private String ActionDate;
    /**
     * Rating comment text copied from the view just before SyncData3 runs, since the task reads
     * this field rather than the view.
     */
    private String textEvaluat;
    private String DocCode;
    private String B1;
    private String B2;
    private String B3;
    private String B4;
    /**
     * Star values copied from the three rating bars on confirmation and written by SyncData3 as
     * text.
     */
    private float Eval1;
    private float Eval2;
    private float Eval3;
    private ListView listView;
    private boolean successIs = false;
    /**
     * Outcome flag shared by all three tasks: SyncData2 sets it to mean "a booking already exists
     * on the chosen date", SyncData1 and SyncData3 set it to mean "at least one row was updated",
     * and each onPostExecute picks its toast from it.
     */
    private boolean success = false;
    private int ww = 0;
    private String currentDate;
    /**
     * Chosen date as month/day/year text, built by mDateSetListener and used both as the lookup
     * key in SyncData2 and as the new value in SyncData1.
     */
    private String date;
    private ArrayList<ClassMyTimes> itemArrayList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_date_booking);

        Intent intent=getIntent();

        // EXTRA_DONE and EXTRA_CHECKBOXOK must be present, because equals is called on them below
        // and in the click handlers.
        mainCode=intent.getStringExtra(EXTRA_MAINCODE);
        intent.getStringExtra(EXTRA_PASSWORD);
        doctorCode=intent.getStringExtra(EXTRA_DOCTORCODE);
        doctorName=intent.getStringExtra(EXTRA_DOCTORNAME);
        ActionDate=intent.getStringExtra(EXTRA_ACTIONDATE);
        BookCode=intent.getStringExtra(EXTRA_BOOKCODE);
        checkBoxOK=intent.getStringExtra(EXTRA_CHECKBOXOK);
        done=intent.getStringExtra(EXTRA_DONE);
        DocCode=intent.getStringExtra(EXTRA_DOCCODE);
        B1=intent.getStringExtra(EXTRA_B1);
        B2=intent.getStringExtra(EXTRA_B2);
        B3=intent.getStringExtra(EXTRA_B3);
        B4=intent.getStringExtra(EXTRA_B4);

        final CheckBox checkBox2 = (CheckBox) findViewById(R.id.checkBoxSure);
        // Only the exact text "true" ticks the box; any other value leaves it unticked.
        if (done.equals("true")) {
            checkBox2.setChecked(true);
        }
        else
        checkBox2.setChecked(false);

        final CheckBox checkBox = (CheckBox) findViewById(R.id.checkBoxEval);
        if (checkBoxOK.equals("true")) {
            checkBox.setChecked(true);
        }
        else
            checkBox.setChecked(false);

        final TextView textName = (TextView) findViewById(R.id.textName);
        final TextView textDate = (TextView) findViewById(R.id.textDate);
        final TextView textBookType = (TextView) findViewById(R.id.textBookType);
        final TextView textEval1 = (TextView) findViewById(R.id.textEval1);
        final RatingBar RT1 = (RatingBar) findViewById(R.id.ratingBar1);
        final RatingBar RT2 = (RatingBar) findViewById(R.id.ratingBar2);
        final RatingBar RT3 = (RatingBar) findViewById(R.id.ratingBar3);

            textName.setText(doctorName);
            textDate.setText(ActionDate);
            textBookType.setText(BookCode);

        // Already rated: show the stored rating read-only
        if (checkBoxOK.equals("true")) {
            textEval1.setHint(B1);
            RT1.setRating(Float.parseFloat(B2));
            RT1.setEnabled(false);
            RT2.setRating(Float.parseFloat(B3));
            RT2.setEnabled(false);
            RT3.setRating(Float.parseFloat(B4));
            RT3.setEnabled(false);

        }
        // Same views as above, looked up again as final locals so the anonymous dialog listener
        // can read them when Yes is pressed.
        final TextView textEvaluat=(TextView)findViewById(R.id.textEval1);
        final RatingBar RT1Evaluat = (RatingBar) findViewById(R.id.ratingBar1);
        final RatingBar RT2Evaluat = (RatingBar) findViewById(R.id.ratingBar2);
        final RatingBar RT3Evaluat = (RatingBar) findViewById(R.id.ratingBar3);

        final Button editBooking = (Button) findViewById(R.id.btnُEditBooking);
        final Button ratingSave = (Button) findViewById(R.id.btnEvaluat);


        ratingSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Rating needs a confirmed visit and no earlier rating; a done value other
                    // than "true" or "false" does nothing.
                    if (done.equals("true")) {
                        if (checkBoxOK.equals("true")) {
                            Toast.makeText(EditDateBookingActivity.this, "لا يمكن التقييم...تم التقييم مسبقا", Toast.LENGTH_LONG).show();
                        } else {
                            new AlertDialog.Builder(EditDateBookingActivity.this)
                                    .setMessage("هل تريد تسجيل التقييم ؟ ")
                                    .setIcon(android.R.drawable.stat_notify_error)
                                    .setTitle("Booking")
                                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                                        public void onClick(DialogInterface dialog, int which) {
                                            // The qualified name writes the field; the bare
                                            // textEvaluat here is the local TextView declared
                                            // above, which shadows it.
                                            EditDateBookingActivity.this.textEvaluat = textEvaluat.getText().toString();
                                            Eval1 = RT1Evaluat.getRating();
                                            Eval2 = RT2Evaluat.getRating();
                                            Eval3 = RT3Evaluat.getRating();
                                            SyncData3 orderData3 = new SyncData3();
                                            orderData3.execute("");
                                        }
                                    })

                                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    }).show();

                        }
                    } else if (done.equals("false")) {
                        Toast.makeText(EditDateBookingActivity.this, "لا يمكن التغييم...لابد من تاكيد الزياره", Toast.LENGTH_LONG).show();
                    }
                }
        });


editBooking.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
            // A confirmed visit blocks date changes, mirroring the rating button, which requires
            // one.
            if (done.equals("true")) {
                Toast.makeText(EditDateBookingActivity.this, "لا يمكن التعديل...تم تاكيد الزياره", Toast.LENGTH_LONG).show();
            }
            else if(done.equals("false")){
                // The picker opens on today's date from the device calendar.
                Calendar cal=Calendar.getInstance();
                int year=cal.get(Calendar.YEAR);
                int month=cal.get(Calendar.MONTH);
                int day=cal.get(Calendar.DAY_OF_MONTH);


                // mDateSetListener is assigned later in onCreate, but this code only runs on a
                // click after onCreate has returned, so the field is set by then.
                DatePickerDialog dialog=new DatePickerDialog(
                        EditDateBookingActivity.this,
                        android.R.style.Theme_Holo_Light_Dialog_MinWidth,
                        mDateSetListener,

                        year,month,day);
                // Clears the window background so only the Holo dialog itself is drawn.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
            }
        }
});

        mDateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int i, int rmonth, int day) {

               // DatePicker months are zero-based, so the third month arrives as 2 and is stored
               // as 3; with day 5 the text becomes "3/5/" followed by the year in i.
               rmonth++;
                Log.d(TAG, "onDateSet : dd/mm/yyyy"+day +"/"+ rmonth +"/"+ i);
               // This text must match how BookingDate is stored, because SyncData2 and SyncData1
               // compare it as a string.
               date = rmonth+"/"+day+"/"+i;

                new AlertDialog.Builder(EditDateBookingActivity.this)
                                .setMessage("هل تريد الحجز يوم ؟ "+date)
                                .setIcon(android.R.drawable.stat_notify_error)
                                .setTitle("Booking")
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog, int which) {
                                                // Cleared first so a true left over from an earlier
                                                // task cannot make SyncData2 report a clash it did
                                                // not find.
                                                success=false;
                                                SyncData2 orderData  = new SyncData2();
                                                orderData .execute("");

                                     }
                                })

                                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                       }
                                }).show();


            }
        };


    }
    /**
     * First step of a date change: queries for this patient's booking with the same doctor on the
     * chosen date and reports through success and the returned message.
     */
    private class SyncData2 extends AsyncTask<String, String, String> {
        String msg = "إعادة المحاوله";
        ProgressDialog progress;


        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(String s) {
            // True means a booking already exists on that date, so only the message is shown and
            // no update runs.
            if(success) {
                Toast.makeText(EditDateBookingActivity.this , s, Toast.LENGTH_LONG).show();
            }
            else {
                // No booking found on the chosen date: move the booking there
                try {
                    SyncData1 orderData  = new SyncData1();
                    orderData .execute("");
                } catch (Exception ex)
                {

                }
            }
        }
        @Override
        protected String doInBackground(String... strings) {
            try {
                ConnectionClass connectionClass = new ConnectionClass();
                Connection conn = connectionClass.CONN();
                if (conn == null) {
                    success = false;
                } else {
                    // Values are bound as parameters, so patient code, doctor code and date are
                    // sent as strings.
                    String query = "SELECT PatientCode FROM DoctorBooking WHERE PatientCode=? AND HHDoctorCode=? AND BookingDate=?";

                    PreparedStatement stmt = conn.prepareStatement(query);
                    stmt.setString(1, mainCode);
                    stmt.setString(2, doctorCode);
                    stmt.setString(3, date);
                    ResultSet rs = stmt.executeQuery();
                    if (rs != null) {
                        while (rs.next()) {
                            try {
                                // A PatientCode of "1" only changes the message and leaves success
                                // as it was; any other non-null code marks the date as taken.
                                if("1".equals(rs.getString ("PatientCode"))){
                                    msg = "برجاء الرجوع للاداره";
                                }
                                else if(rs.getString("PatientCode")!=null)
                                {
                                    successIs = true;
                                    success = true;
                                    msg = "تم الحجز مسبقا";
                                }
                                else
                                    success = false;

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        // Closed only on this path; the null-ResultSet branch and the exception
                        // path return without closing.
                        conn.close();
                    } else {
                        msg = "No DAta found";
                        success = false;
                    }
                }
            } catch (Exception ex) {
                success = false;
            }
            return msg;
        }
    }

    /**
     * Second step of a date change: moves the booking row from ActionDate to date and reports
     * through success.
     */
    class SyncData1 extends AsyncTask<String ,String, String>{
        String msg;
        ProgressDialog progress;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(String s) {
            // The returned message is ignored; the toast depends only on the shared success flag.
            Toast.makeText(EditDateBookingActivity.this, success ? "تم التعديل بنجاح" : "إعادة المحاوله", Toast.LENGTH_LONG).show();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                ConnectionClass1 connectionClass = new ConnectionClass1();
                Connection conn = connectionClass.CONN();
                if (conn == null) {
                    success = false;
                } else {
                    String query = "UPDATE DoctorBooking SET BookingDate=? WHERE PatientCode=? AND HHDoctorCode=? AND BookingDate=?";
                    PreparedStatement stmt = conn.prepareStatement(query);
                    stmt.setString(1, date);
                    stmt.setString(2, mainCode);
                    stmt.setString(3, doctorCode);
                    stmt.setString(4, ActionDate);
                    // executeUpdate returns the number of rows changed; zero means no row matched
                    // the current ActionDate.
                    int rs = stmt.executeUpdate();
                    if (rs > 0) {
                        msg = "found";
                        success = true;
                        // Keeps ActionDate in step with the database so a later rating or another
                        // date change finds the moved row.
                        ActionDate = date;
                        conn.close();

                    } else {
                        msg = "No DAta found";
                        success = false;
                        conn.close();
                    }
                    conn.close();
                }
                conn.close();
                // Posted to the UI thread because toasts cannot be shown from doInBackground; it
                // appears whenever the code gets here without an exception, even when no row
                // changed.
                runOnUiThread(() -> Toast.makeText(EditDateBookingActivity.this,"Success", Toast.LENGTH_LONG).show());

            } catch (Exception ex) {
                success = false;

            }
            return msg;
        }
    }

    /**
     * Writes the three star values and the comment text into the booking row at ActionDate and
     * marks it as rated.
     */
    class SyncData3 extends AsyncTask<String ,String, String>{
        String msg;
        ProgressDialog progress;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(String s) {
            Toast.makeText(EditDateBookingActivity.this, success ? "تم التقييم بنجاح" : "إعادة المحاوله", Toast.LENGTH_LONG).show();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                ConnectionClass1 connectionClass = new ConnectionClass1();
                Connection conn = connectionClass.CONN();
                if (conn == null) {
                    success = false;
                } else {
                    // RatingOK is set to the literal 'true', the same text onCreate tests through
                    // EXTRA_CHECKBOXOK to lock the rating bars.
                    String query = "UPDATE DoctorBooking SET RatingDesc=?, RatingOK='true',Rating=?,Rating1=?,Rating2=? WHERE PatientCode=? AND HHDoctorCode=? AND BookingDate=?";
                    PreparedStatement stmt = conn.prepareStatement(query);
                    stmt.setString(1, textEvaluat);
                    // Ratings are sent as text, so a rating of 3.5 is stored as "3.5".
                    stmt.setString(2, String.valueOf(Eval1));
                    stmt.setString(3, String.valueOf(Eval2));
                    stmt.setString(4, String.valueOf(Eval3));
                    stmt.setString(5, mainCode);
                    stmt.setString(6, doctorCode);
                    // Uses ActionDate, which SyncData1 updates after a move, so a booking rated
                    // after a date change matches its new date.
                    stmt.setString(7, ActionDate);
                    int rs = stmt.executeUpdate();
                    if (rs > 0) {
                        msg = "found";
                        success = true;
                        conn.close();

                    } else {
                        msg = "No DAta found";
                        success = false;
                        conn.close();
                    }
                    conn.close();
                }
                conn.close();
                // Like SyncData1, this toast is posted to the UI thread and shows whenever no
                // exception was thrown, separately from the result toast in onPostExecute.
                runOnUiThread(() -> Toast.makeText(EditDateBookingActivity.this,"Success", Toast.LENGTH_LONG).show());

            } catch (Exception ex) {
                success = false;

            }
            return msg;
        }
    }

}
