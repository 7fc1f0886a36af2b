/*
 * Lets a patient review one booking with a doctor and then either move it to another date or
 * submit a text evaluation with three star ratings. onCreate reads the booking from the launching
 * Intent, shows the done and evaluated flags in two checkboxes and wires two buttons. The edit
 * button opens a date picker whose listener, after confirmation, starts SyncData2. SyncData2
 * checks for a booking on the chosen date and, when it reports no conflict, chains SyncData1 to
 * rewrite the booking date. The evaluate button, after confirmation, copies the text and ratings
 * into fields and starts SyncData3. All three tasks share the success flag and the date and
 * ActionDate fields.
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

public class EditDateBookingAdvActivity extends Activity {

    /**
     * Assigned near the end of onCreate and read only when the edit button is clicked, which is
     * always after onCreate has returned.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener;
    private TextView mDisplayDAte;
    /**
     * Intent extra keys under which a launching screen passes the booking values that onCreate
     * reads.
     */
    public static final String EXTRA_MAINCODE = "com.example.aaplication.example.EXTRA_MAINCODE";
    public static final String EXTRA_PASSWORD = "com.example.aaplication.example.EXTRA_PASSWORD";
    public static final String EXTRA_DOCTORCODE = "com.example.aaplication.example.EXTRA_DOCTORCODE";
    public static final String EXTRA_DOCTORNAME = "com.example.aaplication.example.EXTRA_DOCTORNAME";
    public static final String EXTRA_ACTIONDATE = "com.example.aaplication.example.EXTRA_ACTIONDATE";
    public static final String EXTRA_BOOKCODE = "com.example.aaplication.example.EXTRA_BOOKCODE";
    public static final String EXTRA_CHECKBOXOK = "com.example.aaplication.example.EXTRA_CHECKBOXOK";
    public static final String EXTRA_DONE = "com.example.aaplication.example.EXTRA_DONE";
    public static final String EXTRA_DOCCODE = "com.example.aaplication.example.EXTRA_DOCCODE";
    public static final String EXTRA_B1 = "com.example.aaplication.example.EXTRA_B1";
    public static final String EXTRA_B2 = "com.example.aaplication.example.EXTRA_B2";
    public static final String EXTRA_B3 = "com.example.aaplication.example.EXTRA_B3";
    public static final String EXTRA_B4 = "com.example.aaplication.example.EXTRA_B4";
    public static final String EXTRA_DIAGNOSCODE = "com.example.aaplication.example.EXTRA_DIAGNOSCODE";
    private String mainCode;
    private String DocCode;
    private String doctorCode;
    private String doctorName;
    /**
     * Current booking date and the key of the row that the UPDATE statements match; SyncData1
     * replaces it after a successful move.
     */
    private String ActionDate;
    private String BookCode;
    private String checkBoxOK;
    /**
     * New booking date chosen in the picker, formatted month/day/year, used by SyncData2 as the
     * lookup value and by SyncData1 as the new value.
     */
    private String date;
    private String done;
    private ArrayList<ClassMyTimes> itemArrayList;
    private String B1;
    private String B2;
    private String B3;
    private String B4;
    /**
     * Evaluation text and ratings captured on confirmation so that SyncData3, which is started
     * with no useful parameters, can read them.
     */
    private String textEvaluat;
    private float Eval1;
    private float Eval2;
    private float Eval3;
    private String currentDate;
    private ListView listView;
    private boolean successIs = false;
    /**
     * Shared result flag written by whichever task ran last and read in its onPostExecute.
     */
    private boolean success = false;
    private int ww=0;
    private static final String TAG = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_date_booking_adv);
        Intent intent11 = getIntent();
        mainCode = intent11.getStringExtra(EXTRA_MAINCODE);
        intent11.getStringExtra(EXTRA_PASSWORD);
        doctorCode = intent11.getStringExtra(EXTRA_DOCTORCODE);
        doctorName = intent11.getStringExtra(EXTRA_DOCTORNAME);
        ActionDate = intent11.getStringExtra(EXTRA_ACTIONDATE);
        BookCode = intent11.getStringExtra(EXTRA_BOOKCODE);
        checkBoxOK = intent11.getStringExtra(EXTRA_CHECKBOXOK);
        done = intent11.getStringExtra(EXTRA_DONE);
        DocCode = intent11.getStringExtra(EXTRA_DOCCODE);
        B1 = intent11.getStringExtra(EXTRA_B1);
        B2 = intent11.getStringExtra(EXTRA_B2);
        B3 = intent11.getStringExtra(EXTRA_B3);
        B4 = intent11.getStringExtra(EXTRA_B4);
        CheckBox checkBoxDone = (CheckBox) findViewById(R.id.checkBoxSure);
        // Precondition: the done and checkBox extras must be present; any value other than "true"
        // leaves the checkbox unchecked.
        if (done.equals("true")) {
            checkBoxDone.setChecked(true);
        } else {
            checkBoxDone.setChecked(false);
        }
        CheckBox checkBoxEval = (CheckBox) findViewById(R.id.checkBoxEval);
        if (checkBoxOK.equals("true")) {
            checkBoxEval.setChecked(true);
        } else {
            checkBoxEval.setChecked(false);
        }
        TextView textViewDocName = (TextView) findViewById(R.id.textName);
        TextView textViewDate = (TextView) findViewById(R.id.textDate);
        TextView textViewBook = (TextView) findViewById(R.id.textBookType);
        TextView textEval1 = (TextView) findViewById(R.id.textEval1);
        RatingBar ratingBar1 = (RatingBar) findViewById(R.id.ratingBar1);
        RatingBar ratingBar2 = (RatingBar) findViewById(R.id.ratingBar2);
        RatingBar ratingBar3 = (RatingBar) findViewById(R.id.ratingBar3);
        textViewDocName.setText(doctorName);
        textViewDate.setText(ActionDate);
        textViewBook.setText(BookCode);
        // An already evaluated visit shows the stored evaluation read-only
        if (checkBoxOK.equals("true")) {
            textEval1.setHint(B1);
            ratingBar1.setRating(Float.parseFloat(B2));
            ratingBar1.setEnabled(false);
            ratingBar2.setRating(Float.parseFloat(B3));
            ratingBar2.setEnabled(false);
            ratingBar3.setRating(Float.parseFloat(B4));
            ratingBar3.setEnabled(false);
        }
        // The same views are looked up again as final locals so the anonymous listeners below can
        // capture them.
        final TextView textEval = (TextView) findViewById(R.id.textEval1);
        final RatingBar RT1 = (RatingBar) findViewById(R.id.ratingBar1);
        final RatingBar RT2 = (RatingBar) findViewById(R.id.ratingBar2);
        final RatingBar RT3 = (RatingBar) findViewById(R.id.ratingBar3);
        // Final copies captured by the listeners, so the buttons act on the flag values as they
        // were when the screen opened.
        final String finalCheckBoxOK = checkBoxOK;
        final String finalDone = done;
        Button btnEditBooking = (Button) findViewById(R.id.btnُEditBooking);
        Button btnEvaluat = (Button) findViewById(R.id.btnEvaluat);
        btnEvaluat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Evaluation is allowed only when the visit is done and not yet evaluated; a done
                // value other than "true" or "false" makes the click do nothing.
                if (finalDone.equals("true")) {
                    if (finalCheckBoxOK.equals("true")) {
                        Toast.makeText(EditDateBookingAdvActivity.this, "لا يمكن التقييم...تم التقييم مسبقا", Toast.LENGTH_LONG).show();
                    } else {
                        new AlertDialog.Builder(EditDateBookingAdvActivity.this)
                                .setMessage("هل تريد تسجيل التقييم ؟ ")
                                .setIcon(android.R.drawable.stat_notify_error)
                                .setTitle("Booking")
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // Values are read when the user confirms, not when the
                                        // button is pressed, so edits made while the dialog is
                                        // open are included.
                                        textEvaluat = textEval.getText().toString();
                                        Eval1 = RT1.getRating();
                                        Eval2 = RT2.getRating();
                                        Eval3 = RT3.getRating();
                                        new SyncData3().execute("");
                                    }
                                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int which) {
                            }
                        }).show();

                    }
                }else{
                    if (finalDone.equals("false")) {
                        Toast.makeText(EditDateBookingAdvActivity.this, "لا يمكن التغييم...لابد من تاكيد الزياره", Toast.LENGTH_LONG).show();
                    }
                }
            }


        });
        btnEditBooking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A confirmed visit cannot be moved; only the exact value "false" opens the
                // picker.
                if (finalDone.equals("true")){
                    Toast.makeText(EditDateBookingAdvActivity.this,"لا يمكن التعديل...تم تاكيد الزياره",Toast.LENGTH_LONG).show();

                }else{
                   if ( finalDone.equals("false")) {
                       // The picker opens on today's date taken from the device calendar.
                       Calendar cal = Calendar.getInstance();
                       int year = cal.get(Calendar.YEAR);
                       int month = cal.get(Calendar.MONTH);
                       int day = cal.get(Calendar.DAY_OF_MONTH);
                       DatePickerDialog dialog = new DatePickerDialog(
                               EditDateBookingAdvActivity.this,
                               android.R.style.Theme_Holo_Light_Dialog_MinWidth,
                               mDateSetListener,
                               year, month, day);
                       // Clears the window background so only the Holo dialog's own frame is
                       // drawn.
                       dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                       dialog.show();
                   }
                }
            }
        });
        mDateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // DatePicker reports months from 0, so one is added; month index 2 becomes 3.
                month = month + 1;

                Log.d(TAG, "onDateSet : dd/mm/yyyy" + day + "/" + month + "/" + year);
                // No zero padding, so day 5 of month 3 gives "3/5/" followed by the year; the
                // lookup and update only match rows whose BookingDate text has this exact form.
                date = month + "/" + day + "/" + year;
                new AlertDialog.Builder(EditDateBookingAdvActivity.this)
                        .setMessage("هل تريد الحجز يوم ؟ " + date)
                        .setIcon(android.R.drawable.stat_notify_error)
                        .setTitle("Booking")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Reset before the check because the flag is shared and a previous
                                // task may have left it true.
                                success = false;
                                new SyncData2().execute("");
                            }
                        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int which) {
                    }
                }).show();

            }

        };


    }


    // Checks whether a booking already exists on the chosen date; if none is found the booking is moved by SyncData1
    private class SyncData2 extends AsyncTask<String,String,String>
    {
        /**
         * Default retry message, returned unchanged when no row sets another message.
         */
        String msg = "إعادة المحاوله";
        ProgressDialog progress;
        @Override
        protected String doInBackground(String... strings) {
            try
            {
                // Uses ConnectionClass, while SyncData1 and SyncData3 use ConnectionClass1.
                Connection con = new ConnectionClass().CONN(); // Connection Object
                if (con == null)
                {
                    success = false;
                }
                else
                {
                    // Finds rows for this patient and doctor that already sit on the newly chosen
                    // date.
                    String query = "SELECT PatientCode FROM DoctorBooking WHERE PatientCode=? AND HHDoctorCode=? AND BookingDate=?";
                    PreparedStatement stmt = con.prepareStatement(query);
                    stmt.setString(1, mainCode);
                    stmt.setString(2, doctorCode);
                    stmt.setString(3, date);
                    ResultSet rs = stmt.executeQuery();
                    if (rs != null)
                    {
                        while (rs.next())
                        {

                            try
                            {

                                // A PatientCode of "1" only changes the message and leaves success
                                // false, so onPostExecute still goes on to SyncData1.
                                if("1".equals(rs.getString("PatientCode")))
                                {
                                    msg = "برجاء الرجوع للاداره";
                                }
                                else if(rs.getString("PatientCode")!=null)
                                {
                                    msg = "تم الحجز مسبقا";
                                    success = true;
                                    successIs =true;
                                }
                                else
                                {
                                    success = false;
                                }
                            }
                            catch (Exception ex)
                            {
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
            catch (Exception e)
            {
                success = false;

            }

            // The message is handed to onPostExecute, which shows it only when success is true.
            return msg;
        }

        @Override
        protected void onPreExecute()
        {
        }

        @Override
        protected void onPostExecute(String msg) {
            // Every case that leaves success false chains the update, including a null connection
            // or an exception in the query.
            if (success)
            {
                Toast.makeText(EditDateBookingAdvActivity.this, msg, Toast.LENGTH_LONG).show();

            }
            else
            {
                try
                {

                    new SyncData1().execute("");

                }
                catch (Exception ex)
                {

                }
            }

        }

    }

    class SyncData1 extends AsyncTask<String,String,String>
    {
        String msg;
        ProgressDialog progress;
        @Override
        protected String doInBackground(String... strings) {
            try
            {
                // Connection used for the update, obtained from ConnectionClass1.
                Connection con = new ConnectionClass1().CONN(); // Connection Object
                if (con == null)
                {
                    success = false;
                }
                else
                {
                    // Rewrites the row that still carries the old date (ActionDate) to the new
                    // date.
                    String query = "UPDATE DoctorBooking SET BookingDate=? WHERE PatientCode=? AND HHDoctorCode=? AND BookingDate=?";

                    PreparedStatement stmt = con.prepareStatement(query);
                    stmt.setString(1, date);
                    stmt.setString(2, mainCode);
                    stmt.setString(3, doctorCode);
                    stmt.setString(4, ActionDate);
                    int rs = stmt.executeUpdate();
                    // executeUpdate returns the number of rows changed; zero means no row matched
                    // the old date.
                    if (rs > 0)
                    {
                        msg = "found";
                        success = true;
                        // Keeping ActionDate in step lets a later evaluation on this screen match
                        // the moved row.
                        ActionDate = date;
                        con.close();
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
                // Toasts must be shown on the UI thread, so the call is posted from the background
                // thread.
                runOnUiThread(() -> Toast.makeText(EditDateBookingAdvActivity.this, "Success", Toast.LENGTH_LONG).show());
            }
            catch (Exception e)
            {
                success = false;
            }
            return msg;
        }

        @Override
        protected void onPreExecute()
        {
        }

        @Override
        protected void onPostExecute(String msg) {

            // The outcome message is chosen from the shared success flag set in doInBackground.
            Toast.makeText(EditDateBookingAdvActivity.this,success ? "تم التعديل بنجاح" : "إعادة المحاوله" ,Toast.LENGTH_LONG).show();
        }

    }

    class SyncData3 extends AsyncTask<String,String,String>
    {
        String msg;
        ProgressDialog progress;
        @Override
        protected String doInBackground(String... strings) {
            try
            {
                // Connection used for the evaluation, obtained from ConnectionClass1.
                Connection con = new ConnectionClass1().CONN(); // Connection Object
                if (con == null)
                {
                    success = false;

                }
                else
                {
                    // Marks the visit as evaluated by writing the literal 'true' into RatingOK and
                    // storing each rating as text, e.g. 3.5 stars becomes "3.5".
                    String query = "UPDATE DoctorBooking SET RatingDesc=?, RatingOK='true',Rating=?,Rating1=?,Rating2=? WHERE PatientCode=? AND HHDoctorCode=? AND BookingDate=?";
                    PreparedStatement stmt = con.prepareStatement(query);
                    stmt.setString(1, textEvaluat);
                    stmt.setString(2, String.valueOf(Eval1));
                    stmt.setString(3, String.valueOf(Eval2));
                    stmt.setString(4, String.valueOf(Eval3));
                    stmt.setString(5, mainCode);
                    stmt.setString(6, doctorCode);
                    // Rows are matched by the current ActionDate, which SyncData1 updates after a
                    // move.
                    stmt.setString(7, ActionDate);
                    int rs = stmt.executeUpdate();
                    // A positive count means at least one booking row received the evaluation.
                    if (rs > 0)
                    {
                        msg = "found";
                        success = true;
                        con.close();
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
                runOnUiThread(() -> Toast.makeText(EditDateBookingAdvActivity.this, "Success", Toast.LENGTH_LONG).show());
            }
            catch (Exception e)
            {
                success = false;
            }
            return msg;
        }

        @Override
        protected void onPreExecute()
        {
        }

        @Override
        protected void onPostExecute(String msg) {

            // The outcome message is chosen from the shared success flag set in doInBackground.
            Toast.makeText(EditDateBookingAdvActivity.this,success ? "تم التقييم بنجاح" : "إعادة المحاوله" ,Toast.LENGTH_LONG).show();
        }

    }

}
