/*
 * Shows one patient's booking with a doctor and lets the patient either move its date or rate the
 * visit in the DoctorBooking table; the booking details arrive as intent extras. The done and
 * checkBoxOK flags decide which action is allowed: an unconfirmed visit can only be rescheduled, a
 * confirmed one can only be rated, and once rated the stored ratings are shown read-only.
 * Rescheduling uses two background tasks in sequence. SyncData2 first looks for an existing
 * booking on the chosen day, and only when none is flagged does its onPostExecute start SyncData1
 * to rewrite the date. All tasks share the success field and read the patient, doctor and date
 * fields filled in onCreate and in the dialog callbacks.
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

public class EditDateBookingAllActivity extends Activity {
    private static final String TAG = null;
    private boolean successIs=false;
    /**
     * Result flag shared by all three tasks. Each task writes it on its background thread and
     * reads it in its onPostExecute, so it has to be cleared before SyncData2 starts, because a
     * date with no matching rows leaves it untouched.
     */
    private boolean success = false;
    private int ww=0;
    private TextView mDisplayDAte;
    private DatePickerDialog.OnDateSetListener mDateSetListener;
    /**
     * date holds the chosen day as text built in onDateSet; SyncData2 searches for it and
     * SyncData1 writes it as the new BookingDate.
     */
    private String done,date;
    private String currentDate,mainCode;
    /**
     * ActionDate is the booking date that, together with mainCode and doctorCode, forms the row
     * key in every statement here. SyncData1 replaces it after a successful move, so a later
     * rating or move on this screen still matches the moved row.
     */
    private String doctorCode,doctorName,ActionDate,BookCode,checkBoxOK,R1,R2,R3,R4,textEvaluat;
    private float Eval1,Eval2,Eval3;
    /**
     * Intent extra keys; the launching activity must put its values under these same strings,
     * while R1 to R4 are read with literal keys in onCreate.
     */
    public static final String EXTRA_MAINCODE = "com.example.aaplication.example.EXTRA_MAINCODE";
    public static final String EXTRA_PASSWORD = "com.example.aaplication.example.EXTRA_PASSWORD";
    public static final String EXTRA_DOCTORCODE = "com.example.aaplication.example.EXTRA_DOCTORCODE";
    public static final String EXTRA_DOCTORNAME = "com.example.aaplication.example.EXTRA_DOCTORNAME";
    public static final String EXTRA_ACTIONDATE = "com.example.aaplication.example.EXTRA_ACTIONDATE";
    public static final String EXTRA_BOOKCODE = "com.example.aaplication.example.EXTRA_BOOKCODE";
    public static final String EXTRA_CHECKBOXOK = "com.example.aaplication.example.EXTRA_CHECKBOXOK";
    public static final String EXTRA_DOCCODE = "com.example.aaplication.example.EXTRA_DOCCODE";
    public static final String EXTRA_DIAGNOSCODE = "com.example.aaplication.example.EXTRA_DIAGNOSCODE";
    public static final String EXTRA_DONE = "com.example.aaplication.example.EXTRA_DONE";
    public static final String EXTRA_B1 = "com.example.aaplication.example.EXTRA_B1";
    public static final String EXTRA_B2 = "com.example.aaplication.example.EXTRA_B2";
    public static final String EXTRA_B3 = "com.example.aaplication.example.EXTRA_B3";
    public static final String EXTRA_B4 = "com.example.aaplication.example.EXTRA_B4";
    private ArrayList<ClassMyTimes> itemArrayList;
    private ListView listView;
    private String DocCode;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_date_booking_all);
        Intent in=this.getIntent();
        mainCode = in.getStringExtra(EXTRA_MAINCODE);
        in.getStringExtra(EXTRA_PASSWORD);
        doctorCode = in.getStringExtra(EXTRA_DOCTORCODE);
        doctorName = in.getStringExtra(EXTRA_DOCTORNAME);
        ActionDate = in.getStringExtra(EXTRA_ACTIONDATE);
        BookCode=in.getStringExtra(EXTRA_BOOKCODE);
        checkBoxOK= in.getStringExtra(EXTRA_CHECKBOXOK);
        done = in.getStringExtra(EXTRA_DONE);
        DocCode = in.getStringExtra(EXTRA_DOCCODE);
        R1 = in.getStringExtra("com.example.aaplication.example.EXTRA_R1");
        R2= in.getStringExtra("com.example.aaplication.example.EXTRA_R2");
        R3 = in.getStringExtra("com.example.aaplication.example.EXTRA_R3");
        R4 = in.getStringExtra("com.example.aaplication.example.EXTRA_R4");
        CheckBox checkBoxSure = (CheckBox) findViewById(R.id.checkBoxSure);
        // done and checkBoxOK are compared by calling equals on the extra itself, so both extras
        // must be present or onCreate throws a NullPointerException; any value other than "true"
        // leaves the box unchecked.
        if (done.equals("true")){
            checkBoxSure.setChecked(true);
        }else {
            checkBoxSure.setChecked(false);}
        CheckBox checkBoxEval = (CheckBox) findViewById(R.id.checkBoxEval);
        if (checkBoxOK.equals("true")){
            checkBoxEval.setChecked(true);}
        else {
            checkBoxEval.setChecked(false);}
        TextView TextVV =(TextView)findViewById(R.id.TextVV) ;
        TextView TV1 =(TextView)findViewById(R.id.textName) ;
        TextView TV2 =(TextView)findViewById(R.id.textDate) ;
        TextView TV3 =(TextView)findViewById(R.id.textBookType) ;
        TextView TV4 =(TextView)findViewById(R.id.textEval1) ;
        RatingBar RAT1 = (RatingBar) findViewById(R.id.ratingBar1);
        RatingBar RAT2 = (RatingBar) findViewById(R.id.ratingBar2);
        RatingBar RAT3 = (RatingBar) findViewById(R.id.ratingBar3);
        // The title is the Arabic label text followed by the doctor name taken from the extras.
        TextVV.setText("مواعيدي "+ doctorName);
        TV1.setText(doctorName);
        TV2.setText(ActionDate);
        TV3.setText(BookCode);
        // For a visit already rated, R1 becomes the hint of the comment box and R2 to R4 must
        // parse as floats (for example "4.0") to fill the three bars. The bars are then disabled
        // so the stored rating can't be changed.
        if (checkBoxOK.equals("true")){
            TV4.setHint(R1);
            RAT1.setRating(Float.parseFloat(R2));
            RAT1.setEnabled(false);
            RAT2.setRating(Float.parseFloat(R3));
            RAT2.setEnabled(false);
            RAT3.setRating(Float.parseFloat(R4));
            RAT3.setEnabled(false);}

        // These lookups return the same views as the ones above; the click handlers capture these
        // locals and read their contents only when the user confirms.
        TextView textEval = (TextView) findViewById(R.id.textEval1);
        RatingBar RT1 = (RatingBar) findViewById(R.id.ratingBar1);
        RatingBar RT2 = (RatingBar) findViewById(R.id.ratingBar2);
        RatingBar RT3 = (RatingBar) findViewById(R.id.ratingBar3);
        Button btnEditBooking = (Button) findViewById(R.id.btnُEditBooking);
        Button btnEvaluat = (Button) findViewById(R.id.btnEvaluat);
        btnEvaluat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rating is allowed only for a confirmed visit (done "true") that hasn't been
                // rated (checkBoxOK not "true"); a done value that is neither "true" nor "false"
                // makes the click do nothing.
                if (done.equals("true")) {
                    if (checkBoxOK.equals("true")){

                        Toast.makeText(EditDateBookingAllActivity.this,"لا يمكن التغييم...تم التقييم مسبقا",Toast.LENGTH_LONG).show();
                     }
                    else{ new AlertDialog.Builder(EditDateBookingAllActivity.this)
                            .setMessage("هل تريد تسجيل التقييم ؟ " )
                            .setIcon(android.R.drawable.stat_notify_error)
                            .setTitle("Booking")
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // The comment and ratings are copied into fields before the
                                    // task starts, because SyncData3 reads them on its background
                                    // thread.
                                    textEvaluat = textEval.getText().toString();
                                    Eval1=RT1.getRating();
                                    Eval2=RT2.getRating();
                                    Eval3=RT3.getRating();
                                    new SyncData3().execute("");
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                }
                            }).show(); }
                }
               else if (done.equals("false")) {
                    Toast.makeText(EditDateBookingAllActivity.this,"لا يمكن التقييم...لابد من تاكيد الزياره",Toast.LENGTH_LONG).show();

                } }
        });


        btnEditBooking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Editing is the mirror of rating: only an unconfirmed visit (done "false") can
                // have its date moved.
                if (done.equals("true")) {
                    Toast.makeText(EditDateBookingAllActivity.this,"لا يمكن التعديل...تم تاكيد الزياره",Toast.LENGTH_LONG).show();

                }
                else if (done.equals("false")) {
                    // The picker opens on the device's current date.
                    Calendar cal = Calendar.getInstance();
                    int year = cal.get(Calendar.YEAR);
                    int month = cal.get(Calendar.MONTH);
                    int day = cal.get(Calendar.DAY_OF_MONTH);
                    // The mDateSetListener field is read at click time, so assigning it further
                    // down in onCreate still works, since no click can be handled before onCreate
                    // returns.
                    DatePickerDialog dialog = new DatePickerDialog(
                            EditDateBookingAllActivity.this,
                            android.R.style.Theme_Holo_Light_Dialog_MinWidth,
                            mDateSetListener,
                            year, month, day);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();}
            }
        });
        mDateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months are zero-based, so picking day 5 of the third month gives
                // month 2, which becomes 3 and yields "3/5/" followed by the year. Day and month
                // aren't zero-padded, and this exact text is what SyncData2 compares with
                // BookingDate and SyncData1 stores.
                month = month + 1;
                Log.d(TAG, "onDateSet : dd/mm/yyyy" + dayOfMonth + "/" + month + "/" + year);
                date=month+"/"+dayOfMonth+"/"+year;
                new AlertDialog.Builder(EditDateBookingAllActivity.this)
                        .setMessage("هل تريد الحجز يوم ؟ "+date)
                        .setIcon(android.R.drawable.stat_notify_error)
                        .setTitle("Booking")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Cleared here because SyncData2 only sets success when a matching
                                // row is read; without the reset, a true left by an earlier task
                                // would block the move.
                                success = false;
                                new SyncData2().execute("");
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                            }
                        }).show();
            } };
    }

    /**
     * Writes the comment, the three ratings and RatingOK='true' onto the row keyed by patient,
     * doctor and the current ActionDate; success ends true only when at least one row was updated.
     */
    class SyncData3 extends AsyncTask<String, String, String> {
        String msg;
        ProgressDialog progress;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            try {
                ConnectionClass1 connectionClass = new ConnectionClass1();
                Connection connect = connectionClass.CONN();
                if (connect == null) {
                    success = false;
                } else {
                    String query = "UPDATE DoctorBooking SET RatingDesc=?, RatingOK='true',Rating=?,Rating1=?,Rating2=? WHERE PatientCode=? AND HHDoctorCode=? AND BookingDate=?";

                    PreparedStatement stmt = connect.prepareStatement(query);
                    stmt.setString(1, textEvaluat);
                    // Ratings are sent as text through String.valueOf, so a bar at three and a
                    // half stars is stored as "3.5".
                    stmt.setString(2, String.valueOf(Eval1));
                    stmt.setString(3, String.valueOf(Eval2));
                    stmt.setString(4, String.valueOf(Eval3));
                    stmt.setString(5, mainCode);
                    stmt.setString(6, doctorCode);
                    stmt.setString(7, ActionDate);
                    int rs = stmt.executeUpdate();
                    // executeUpdate returns the number of changed rows; zero means no booking
                    // matched the key, for example when ActionDate differs from the stored date.
                    if (rs > 0) {
                        msg = "found";
                        success = true;
                        connect.close();
                    } else {
                        msg = "No DAta found";
                        success = false;
                        connect.close();}
                    connect.close();
                }
                connect.close();
                runOnUiThread(() -> Toast.makeText(EditDateBookingAllActivity.this, "Success", Toast.LENGTH_LONG).show());

            } catch (Exception ex) {
                success = false;
            }
            return msg;
        }
        @Override
        protected void onPostExecute(String msg) {
            // onPostExecute runs on the UI thread after doInBackground finishes, so the shared
            // success flag read here is the value this task just wrote.
            Toast.makeText(EditDateBookingAllActivity.this,success ? "تم التقييم بنجاح" : "إعادة المحاوله",Toast.LENGTH_LONG).show();
        }
    }



    /**
     * Moves the booking by setting BookingDate from ActionDate to date for this patient and
     * doctor. It is started only from SyncData2's onPostExecute, after the lookup left success
     * false.
     */
    class SyncData1 extends AsyncTask<String, String, String> {
        String msg;
        ProgressDialog progress;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            try {
                ConnectionClass1 connectionClass = new ConnectionClass1();
                Connection connect = connectionClass.CONN();
                if (connect == null) {
                    success = false;
                } else {
                    String query = "UPDATE DoctorBooking SET BookingDate=? WHERE PatientCode=? AND HHDoctorCode=? AND BookingDate=?";

                    PreparedStatement stmt = connect.prepareStatement(query);
                    stmt.setString(1, date);
                    stmt.setString(2, mainCode);
                    stmt.setString(3, doctorCode);
                    stmt.setString(4, ActionDate);
                    int rs = stmt.executeUpdate();
                    if (rs > 0) {
                        msg = "found";
                        success = true;
                        // Keeping ActionDate in step with the database lets SyncData3 and any
                        // later move find the row under its new date.
                        ActionDate = date;
                        connect.close();
                    } else {
                        msg = "No DAta found";
                        success = false;
                        connect.close();}
                    connect.close();
                }
                connect.close();
                runOnUiThread(() -> Toast.makeText(EditDateBookingAllActivity.this, "Success", Toast.LENGTH_LONG).show());

            } catch (Exception ex) {
                success = false;
            }
            return msg;
        }
        @Override
        protected void onPostExecute(String msg) {
            Toast.makeText(EditDateBookingAllActivity.this,success ? "تم التعديل بنجاح" : "إعادة المحاوله",Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Checks whether this patient already has a booking with this doctor on the chosen date,
     * before anything is changed.
     */
    private class SyncData2 extends AsyncTask<String, String, String> {
        /**
         * Starts with the Arabic retry text, so the error paths still return a message.
         */
        String msg = "إعادة المحاوله";
        ProgressDialog progress;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            try {
                ConnectionClass connectionClass = new ConnectionClass();
                Connection connect = connectionClass.CONN();
                if (connect == null) {
                    success = false;
                } else {
                    String query = "SELECT PatientCode FROM DoctorBooking WHERE PatientCode=? AND HHDoctorCode=? AND BookingDate=?";

                    PreparedStatement stmt = connect.prepareStatement(query);
                    stmt.setString(1, mainCode);
                    stmt.setString(2, doctorCode);
                    stmt.setString(3, date);
                    ResultSet rs = stmt.executeQuery();
                    // Each returned row sets msg and the flags. A PatientCode of "1" changes only
                    // msg and leaves success false, so the move still goes ahead. Any other
                    // non-null code sets success true, which marks the day as already booked. A
                    // null code sets success false, and with no rows at all success keeps the
                    // false set before the task started.
                    if (rs != null) {
                        while (rs.next()) {
                            try {
                                    if ("1".equals(rs.getString("PatientCode"))) {
                                        msg = "برجاء الرجوع للاداره";
                                    } else if (rs.getString("PatientCode") != null) {
                                        msg = "تم الحجز مسبقا";
                                        successIs=true;
                                        success=true;

                                    }
                                else {
                                    success = false;
                                }
                            } catch (Exception ex) { ex.printStackTrace(); }
                        }
                        connect.close();
                    } else {
                        msg = "No DAta found";
                        success = false;

                    }
                }
            } catch (Exception ex) {
                // A lookup error also leaves success false, which onPostExecute treats the same as
                // finding no clash.
                success = false;
            }
            return msg;
        }
        @Override
        protected void onPostExecute(String msg) {
            // an existing booking on that day is reported; otherwise the date is moved
            if(success) {
                Toast.makeText(EditDateBookingAllActivity.this,msg,Toast.LENGTH_LONG).show();
            } else {
                // Reaching here means no clash was flagged or the lookup failed; the update runs
                // as a separate task, and SyncData1 shows its own result toast.
                try { new SyncData1().execute("");}
                catch (Exception ex){ } }
        }
    }
}
