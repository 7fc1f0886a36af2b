/*
 * Shows one doctor booking passed in through Intent extras, and lets the patient move it to
 * another date or rate the visit. onCreate copies the extras into fields, fills the views, and
 * wires two buttons. The edit path runs only while the visit is unconfirmed: date picker, confirm
 * dialog, SyncData2 to look for a clash on the new date, then SyncData1 to update the row. The
 * rating path runs only for a confirmed, unrated visit and writes through SyncData3. All three
 * tasks share the success flag and the date and ActionDate fields, so their order of execution
 * matters.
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

public class EditDateBookingAllAllActivity extends Activity {

    private static final String TAG = null;
    /**
     * Last date picked, formatted month/day/year; SyncData2 checks it for a clash and SyncData1
     * writes it as the new booking date.
     */
    private String date;
    /**
     * Extra keys the calling screen must use; done and checkbox flags arrive as the strings "true"
     * or "false".
     */
    public static final String EXTRA_MAINCODE = "com.example.aaplication.example.EXTRA_MAINCODE";
    public static final String EXTRA_PASSWORD = "com.example.aaplication.example.EXTRA_PASSWORD";
    public static final String EXTRA_DOCTORCODE = "com.example.aaplication.example.EXTRA_DOCTORCODE";
    public static final String EXTRA_DOCTORNAME = "com.example.aaplication.example.EXTRA_DOCTORNAME";
    public static final String EXTRA_ACTIONDATE = "com.example.aaplication.example.EXTRA_ACTIONDATE";
    public static final String EXTRA_BOOKCODE = "com.example.aaplication.example.EXTRA_BOOKCODE";
    public static final String EXTRA_CHECKBOXOK = "com.example.aaplication.example.EXTRA_CHECKBOXOK";
    public static final String EXTRA_DOCCODE = "com.example.aaplication.example.EXTRA_DOCCODE";
    public static final String EXTRA_DONE = "com.example.aaplication.example.EXTRA_DONE";
    public static final String EXTRA_DIAGNOSCODE = "com.example.aaplication.example.EXTRA_DIAGNOSCODE";
    public static final String EXTRA_B1 = "com.example.aaplication.example.EXTRA_B1";
    public static final String EXTRA_B2 = "com.example.aaplication.example.EXTRA_B2";
    public static final String EXTRA_B3 = "com.example.aaplication.example.EXTRA_B3";
    public static final String EXTRA_B4 = "com.example.aaplication.example.EXTRA_B4";


    private String mainCode;
    private String doctorCode;
    private String doctorName;
    /**
     * Current booking date, used as the WHERE key by SyncData1 and SyncData3; replaced by date
     * after a successful move.
     */
    private String ActionDate;
    private String BookCode;
    private String checkBoxOK;
    private String DocCode;
    private String done;
    /**
     * Stored rating text and three numeric ratings, shown only when the booking is already rated.
     */
    private String B1;
    private String B2;
    private String B3;
    private String B4;


    private boolean successIs = false;
    /**
     * Shared by all three tasks and read in their onPostExecute; in SyncData2 true means a
     * clashing booking exists, in the others it means the update changed a row.
     */
    private boolean success = false;
    private int ww = 0;

    private String textEvaluat;
    private float Eval1;
    private float Eval2;
    private float Eval3;

    private ListView listView;
    private ArrayList<ClassMyTimes> itemArrayList;
    private TextView mDisplayDAte;
    private String currentDate;
    private DatePickerDialog.OnDateSetListener mDateSetListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_date_booking_all_all);

        Intent intent = getIntent();
        mainCode = intent.getStringExtra(EXTRA_MAINCODE);
        intent.getStringExtra(EXTRA_PASSWORD);

        doctorCode = intent.getStringExtra(EXTRA_DOCTORCODE);
        doctorName=intent.getStringExtra(EXTRA_DOCTORNAME);
        ActionDate = intent.getStringExtra(EXTRA_ACTIONDATE);
        BookCode = intent.getStringExtra(EXTRA_BOOKCODE);
        TextView mTextSpeciality = findViewById(R.id.TextVV);

        checkBoxOK = intent.getStringExtra(EXTRA_CHECKBOXOK);
        done = intent.getStringExtra(EXTRA_DONE);
        DocCode = intent.getStringExtra(EXTRA_DOCCODE);
        B1 = intent.getStringExtra(EXTRA_B1);
        B2 = intent.getStringExtra(EXTRA_B2);
        B3 = intent.getStringExtra(EXTRA_B3);
        B4 = intent.getStringExtra(EXTRA_B4);

        CheckBox checkBox = findViewById(R.id.checkBoxSure);
        // done must be present; calling equals on a missing extra throws and the screen fails to
        // open.
        if (done.equals("true")) {
            checkBox.setChecked(true);

        } else {
            checkBox.setChecked(false);

        }

        CheckBox checkBoxEval = findViewById(R.id.checkBoxEval);
        if (this.checkBoxOK.equals("true")) {
            checkBoxEval.setChecked(true);

        } else {
            checkBoxEval.setChecked(false);

        }


        TextView textName = findViewById(R.id.textName);
        TextView textDate = findViewById(R.id.textDate);
        TextView textBookType = findViewById(R.id.textBookType);
        TextView textEval = findViewById(R.id.textEval1);

        RatingBar ratingEval1 = findViewById(R.id.ratingBar1);
        RatingBar ratingEval2 = findViewById(R.id.ratingBar2);
        RatingBar ratingEval3 = findViewById(R.id.ratingBar3);


        mTextSpeciality.setText("مواعيدي "+doctorName);
        textName.setText(doctorName);
        textDate.setText(ActionDate);
        textBookType.setText(BookCode);
        // An already rated booking shows its stored rating read-only
        if (this.checkBoxOK.equals("true")) {
            textEval.setHint(B1);
            // When checkBoxOK is "true", B2 to B4 must parse as floats, otherwise parseFloat
            // throws a NumberFormatException.
            ratingEval1.setRating(Float.parseFloat(B2));
            ratingEval1.setEnabled(false);
            ratingEval2.setRating(Float.parseFloat(B3));
            ratingEval2.setEnabled(false);
            ratingEval3.setRating(Float.parseFloat(B4));
            ratingEval3.setEnabled(false);
        }



        final TextView mEvaluat = findViewById(R.id.textEval1);
        final RatingBar mEval1 = findViewById(R.id.ratingBar1);
        final RatingBar mEval2 = findViewById(R.id.ratingBar2);
        final RatingBar mEval3 = findViewById(R.id.ratingBar3);
        Button btnُEditBooking = (Button) findViewById(R.id.btnُEditBooking);

        Button btnEvaluat = (Button) findViewById(R.id.btnEvaluat);

        btnEvaluat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A done value other than "true" or "false" makes this button do nothing.
                if (done.equals("true")) {

                    if (checkBoxOK.equals("true")) {
                        Toast.makeText(EditDateBookingAllAllActivity.this, "لا يمكن التغييم...تم التقييم مسبقا", Toast.LENGTH_LONG).show();

                    } else {
                        new AlertDialog.Builder(EditDateBookingAllAllActivity.this)
                                .setMessage("هل تريد تسجيل التقييم ؟ ")
                                .setIcon(android.R.drawable.stat_notify_error)
                                .setTitle("Booking")
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Values are copied into fields on the UI thread because
                                        // SyncData3 reads them later from its background thread.
                                        textEvaluat = mEvaluat.getText().toString();
                                        Eval1 = mEval1.getRating();
                                        Eval2 = mEval2.getRating();
                                        Eval3 = mEval3.getRating();
                                        new SyncData3().execute("");
                                    }
                                })
                                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                })
                                .show();
                    }

                } else if (done.equals("false")) {
                    Toast.makeText(EditDateBookingAllAllActivity.this, "لا يمكن التقييم...لابد من تاكيد الزياره", Toast.LENGTH_LONG).show();

                }
            }
        });
        btnُEditBooking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only "false" opens the picker; any other unexpected value of done is ignored
                // silently.
                if (done.equals("true")) {

                    Toast.makeText(EditDateBookingAllAllActivity.this, "لا يمكن التعديل...تم تاكيد الزياره", Toast.LENGTH_LONG).show();
                } else if (done.equals("false")) {
                    // The picker opens on today's date, not on the current booking date.
                    Calendar cal = Calendar.getInstance();
                    int year = cal.get(Calendar.YEAR);
                    int month = cal.get(Calendar.MONTH);
                    int day = cal.get(Calendar.DAY_OF_MONTH);
                    // mDateSetListener is read from the field when the button is clicked, so
                    // assigning it further down in onCreate still takes effect.
                    DatePickerDialog dialog = new DatePickerDialog(EditDateBookingAllAllActivity.this
                            , android.R.style.Theme_Holo_Light_Dialog_MinWidth
                            , mDateSetListener
                            , year, month, day);

                    // A transparent window background lets the Holo dialog theme show only the
                    // picker itself.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();

                }
            }
        });


        mDateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // DatePicker months are zero-based, so a month index of 2 with day 5 becomes
                // "3/5/" followed by the year, with no zero padding.
                month = month + 1;
                Log.d(TAG, "onDateSet : dd/mm/yyyy" + day + "/" + month + "/" + year);

                date = month + "/" + day + "/" + year;
                new AlertDialog.Builder(EditDateBookingAllAllActivity.this)
                        .setMessage("هل تريد الحجز يوم ؟ " + date)
                        .setIcon(android.R.drawable.stat_notify_error)
                        .setTitle("Booking")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Reset because SyncData2 only ever sets success to true when a
                                // clash is found; a value left over from an earlier run would
                                // otherwise block the update.
                                success = false;
                                new SyncData2().execute("");
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .show();
            }
        };

    }


    // Checks whether the patient already has a booking with this doctor on the chosen date;
    // if not, the booking date is updated by SyncData1
    private class SyncData2 extends AsyncTask<String, String, String> {

        ProgressDialog progress;
        /**
         * Kept as the returned message when no clashing row is found; onPostExecute shows it only
         * when success is true.
         */
        String msg = "إعادة المحاوله";

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(String msg) {

            // True here means a booking with this doctor already exists on the chosen date, so the
            // user gets the message and no update runs. Every other outcome, including a failed
            // connection or an exception, leads on to SyncData1.
            if (success == true) {


                Toast.makeText(EditDateBookingAllAllActivity.this, msg, Toast.LENGTH_LONG).show();
            } else {
                try {

                    new SyncData1().execute("");

                } catch (Exception ex) {

                }


            }
        }

        @Override
        protected String doInBackground(String... strings) {

            try {
                // A null connection counts as "no clash", so the update step is still attempted.
                Connection conn = new ConnectionClass().CONN();
                if (conn == null) {
                    success = false;
                } else {

                    // Parameters are bound in the order patient, doctor, date, using the new date
                    // chosen in the picker.
                    String query = "SELECT PatientCode FROM DoctorBooking WHERE PatientCode=? AND HHDoctorCode=? AND BookingDate=?";
                    PreparedStatement statement1 = conn.prepareStatement(query);
                    statement1.setString(1, mainCode);
                    statement1.setString(2, doctorCode);
                    statement1.setString(3, date);
                    ResultSet resultSet1 = statement1.executeQuery();
                    if (resultSet1 != null) {


                        // Every returned row is visited; any row with a non-null PatientCode marks
                        // the date as taken.
                        while (resultSet1.next()) {

                            try {

                                if (resultSet1.getString("PatientCode") == "1") {


                                    msg = "برجاء الرجوع للاداره";


                                } else if (resultSet1.getString("PatientCode") != null) {

                                    msg = "تم الحجز مسبقا";
                                    successIs = true;
                                    success = true;


                                } else {
                                    success = false;
                                }

                            } catch (Exception ex) {

                                ex.printStackTrace();


                            }
                        }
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


    class SyncData1 extends AsyncTask<String, String, String> {

        ProgressDialog progress;
        String msg;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(String msg) {
            Toast.makeText(EditDateBookingAllAllActivity.this, success ? "تم التعديل بنجاح" : "إعادة المحاوله", Toast.LENGTH_LONG).show();
        }

        @Override
        protected String doInBackground(String... strings) {

            try {
                // A null connection leaves success false, and onPostExecute then shows the retry
                // toast.
                Connection conn = new ConnectionClass1().CONN();
                if (conn == null) {
                    success = false;
                } else {

                    // SET takes the new date while WHERE matches the old ActionDate, so only the
                    // row being edited moves.
                    String query = "UPDATE DoctorBooking SET BookingDate=? WHERE PatientCode=? AND HHDoctorCode=? AND BookingDate=?";
                    PreparedStatement statement1 = conn.prepareStatement(query);
                    statement1.setString(1, date);
                    statement1.setString(2, mainCode);
                    statement1.setString(3, doctorCode);
                    statement1.setString(4, ActionDate);
                    int resultSet1 = statement1.executeUpdate();
                    // One or more changed rows counts as success; zero rows means no booking
                    // matched the old date.
                    if (resultSet1 > 0) {


                        msg = "found";
                        success = true;
                        // Later ratings and repeated edits in this session must target the moved
                        // row, so ActionDate takes the new date.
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
                // Runs after either branch, so this toast appears whether or not a row changed;
                // only an exception skips it.
                runOnUiThread(() -> Toast.makeText(EditDateBookingAllAllActivity.this, "Success", Toast.LENGTH_LONG).show());
            } catch (Exception ex) {
                success = false;
            }

            return msg;
        }
    }



    class SyncData3 extends AsyncTask<String, String, String> {

        ProgressDialog progress;
        String msg;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(String msg) {
            if (success == true) {


                Toast.makeText(EditDateBookingAllAllActivity.this, "تم التقييم بنجاح", Toast.LENGTH_LONG).show();
            } else {

                Toast.makeText(EditDateBookingAllAllActivity.this, "إعادة المحاوله", Toast.LENGTH_LONG).show();

            }
        }

        @Override
        protected String doInBackground(String... strings) {

            try {
                Connection conn = new ConnectionClass1().CONN();
                if (conn == null) {
                    success = false;
                } else {

                    // RatingOK is set to the literal 'true' together with the text and the three
                    // ratings, in a single statement.
                    String query = "UPDATE DoctorBooking SET RatingDesc=?, RatingOK='true',Rating=?,Rating1=?,Rating2=?" +
                            " WHERE PatientCode=? AND HHDoctorCode=? AND BookingDate=?";
                    PreparedStatement statement1 = conn.prepareStatement(query);
                    statement1.setString(1, textEvaluat);
                    // Ratings are stored as strings from String.valueOf, so a 3.5f rating is
                    // written as "3.5".
                    statement1.setString(2, String.valueOf(Eval1));
                    statement1.setString(3, String.valueOf(Eval2));
                    statement1.setString(4, String.valueOf(Eval3));
                    statement1.setString(5, mainCode);
                    statement1.setString(6, doctorCode);
                    // The row is matched on ActionDate, which reflects any date change made
                    // earlier by SyncData1 in this session.
                    statement1.setString(7, ActionDate);
                    int resultSet1 = statement1.executeUpdate();
                    // success decides which toast onPostExecute shows; an exception or a null
                    // connection also leaves it false.
                    if (resultSet1 > 0) {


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
                runOnUiThread(() -> Toast.makeText(EditDateBookingAllAllActivity.this, "Success", Toast.LENGTH_LONG).show());
            } catch (Exception ex) {
                success = false;
            }

            return msg;
        }
    }

}
