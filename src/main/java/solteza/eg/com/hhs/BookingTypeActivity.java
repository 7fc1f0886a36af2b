/*
 * Books a home-health appointment with a doctor for the patient whose codes arrive in the
 * launching Intent. Each of the four buttons picks a booking type, resets the per-booking state
 * and opens a date picker. An accepted future date leads to a confirmation dialog, then three
 * background tasks run one after another, each started from the previous one's onPostExecute:
 * SyncData2 checks for a duplicate, SyncData1 inserts the row, and SyncData3 works out the
 * patient's queue number for that day. The tasks talk through the shared fields date,
 * itemArrayList, BookingNO and the success flag, so only one chain should run at a time.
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
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class BookingTypeActivity extends Activity {
    private ListView listView;
    private DatePickerDialog.OnDateSetListener mDateSetListener;
    /**
     * Keys under which the caller puts the patient code, doctor code and doctor name; onCreate
     * reads all three back with these same constants.
     */
    public static final String EXTRA_MAINCODE ="com.example.aaplication.example.EXTRA_MAINCODE";
    public static final String EXTRA_DOCTORCODE ="com.example.aaplication.example.EXTRA_DOCTORCODE";
    public static final String EXTRA_DOCTORNAME ="com.example.aaplication.example.EXTRA_DOCTORNAME";
    private static final String TAG =null ;
    private TextView textView,mDisplayDAte;
    /**
     * date holds the picked day as month/day/year text and is the key for every query, while
     * currentDate holds when the button was pressed and is stored in the insert.
     */
    private String date,currentDate,doctorCode,mainCode,doctorName,bookingDate,bookingType;
    private ArrayList<ClassBookingNO> itemArrayList;
    /**
     * Shared by all three tasks: each sets it in doInBackground and its onPostExecute reads it to
     * decide whether the next step runs.
     */
    private boolean success = false;
    private boolean successIs = false;
    private SimpleDateFormat simpleDateFormat;
    private Calendar calendar;
    /**
     * cYear, cMonth and cDay hold today's date from the last button press; cMonth keeps Calendar's
     * 0-based month, which the date check in onDateSet relies on.
     */
    private int cYear,cMonth,cDay,bookingTypeId;
    /**
     * Running position counter used by SyncData3 to number the patient's booking; each button
     * resets it to zero so counts don't pile up across bookings.
     */
    private int BookingNO =0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_type);

        // The extras may be absent, leaving these fields null; the queries then bind null for the
        // patient or doctor code.
        Intent intent = getIntent();
        mainCode = intent.getStringExtra(BookingTypeActivity.EXTRA_MAINCODE);
        doctorCode = intent.getStringExtra(BookingTypeActivity.EXTRA_DOCTORCODE);
        doctorName = intent.getStringExtra(BookingTypeActivity.EXTRA_DOCTORNAME);
        itemArrayList =new ArrayList<ClassBookingNO>();
        textView = findViewById(R.id.TextVV3);
        Button btnBook1 = findViewById(R.id.btnBook1);
        Button btnBook2 = findViewById(R.id.btnBook2);
        Button btnBook3 = findViewById(R.id.btnBook3);
        Button btnBook4 = findViewById(R.id.btnBook4);

        // The four button handlers differ only in bookingType text and bookingTypeId (1 to 4);
        // both are written into the inserted row.
        btnBook1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the list here matters because SyncData3 only appends, so the queue
                // number would count old rows from a previous booking.
                itemArrayList.clear();
                bookingType="حجز عادي";
                bookingTypeId=1;
                BookingNO=0;
                textView.setText("");
                calendar = Calendar.getInstance();
                cYear = calendar.get(Calendar.YEAR);
                cMonth = calendar.get(Calendar.MONTH);
                cDay = calendar.get(Calendar.DAY_OF_MONTH);
                simpleDateFormat= new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
                // Captured once per button press, so the stored booking time is when the button
                // was pressed, not when the insert runs.
                currentDate = simpleDateFormat.format(calendar.getTime());
                // mDateSetListener is read when the button is clicked, after onCreate has finished
                // assigning it, so passing it here works even though it is assigned below.
                DatePickerDialog dialog = new DatePickerDialog(
                        BookingTypeActivity.this,
                        android.R.style.Theme_Holo_Light_Dialog_MinWidth,
                        mDateSetListener, cYear, cMonth, cDay);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
            }
        });
        btnBook2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendar = Calendar.getInstance();
                itemArrayList.clear();
                bookingType="حجز مستعحل";
                bookingTypeId=2;
                BookingNO=0;
                textView.setText("");
                calendar = Calendar.getInstance();
                cYear = calendar.get(Calendar.YEAR);
                cMonth = calendar.get(Calendar.MONTH);
                cDay = calendar.get(Calendar.DAY_OF_MONTH);
                simpleDateFormat= new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
                currentDate = simpleDateFormat.format(calendar.getTime());
                DatePickerDialog dialog = new DatePickerDialog(
                        BookingTypeActivity.this,
                        android.R.style.Theme_Holo_Light_Dialog_MinWidth,
                        mDateSetListener, cYear, cMonth, cDay);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
            }
        });
        btnBook3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bookingType="حجز منزلي";
                itemArrayList.clear();
                bookingTypeId=3;
                BookingNO=0;
                textView.setText("");
                calendar = Calendar.getInstance();
                cYear = calendar.get(Calendar.YEAR);
                cMonth = calendar.get(Calendar.MONTH);
                cDay = calendar.get(Calendar.DAY_OF_MONTH);
                simpleDateFormat= new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
                currentDate = simpleDateFormat.format(calendar.getTime());
                DatePickerDialog dialog = new DatePickerDialog(
                        BookingTypeActivity.this,
                        android.R.style.Theme_Holo_Light_Dialog_MinWidth,
                        mDateSetListener, cYear, cMonth, cDay);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
            }
        });
        btnBook4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bookingType="استشاره";
                itemArrayList.clear();
                bookingTypeId=4;
                BookingNO=0;
                textView.setText("");
                calendar = Calendar.getInstance();
                cYear = calendar.get(Calendar.YEAR);
                cMonth = calendar.get(Calendar.MONTH);
                cDay = calendar.get(Calendar.DAY_OF_MONTH);
                simpleDateFormat= new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
                currentDate = simpleDateFormat.format(calendar.getTime());
                DatePickerDialog dialog = new DatePickerDialog(
                        BookingTypeActivity.this,
                        android.R.style.Theme_Holo_Light_Dialog_MinWidth,
                        mDateSetListener, cYear, cMonth, cDay);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
            }
        });


        // Validates the picked day against today's cYear, cMonth and cDay, and only for today or
        // later asks for confirmation before the task chain starts.
        mDateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                // DatePicker reports a 0-based month; adding one gives the calendar month used in
                // the text and compared against cMonth.
                monthOfYear = monthOfYear + 1;
                Log.d(TAG, "onDateSet : dd/mm/yyyy" + dayOfMonth + "/" + monthOfYear+ "/" + year);
                // No zero padding: month index 2 and day 9 become "3/9/" followed by the year, and
                // this exact text must match the BookingDate values that the queries compare
                // against.
                date = monthOfYear + "/" + dayOfMonth + "/" + year;
                // monthOfYear is 1-based here, cMonth is 0-based
                if (year >= cYear) {
                    // Since monthOfYear is 1-based, monthOfYear > cMonth means the picked month is
                    // the current month or later; with cMonth 4 (May), picking May gives 5 > 4 and
                    // passes, picking April gives 4 > 4 and falls to the rejection message.
                    if (year > cYear || monthOfYear > cMonth) {
                        // Reaching here with the same year means the same month or later; a later
                        // month (monthOfYear > cMonth + 1) passes outright, otherwise the day must
                        // be today or later.
                        if (year > cYear || monthOfYear > cMonth + 1 || dayOfMonth >= cDay) {
                            new AlertDialog.Builder(BookingTypeActivity.this).setMessage("هل تريد الحجز يوم ؟ "+ date)
                                    .setIcon(android.R.drawable.stat_notify_error)
                                    .setTitle("Booking")
                                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                int which) {
                                            // Reset before the chain because a finished earlier
                                            // chain may have left success true, which would make
                                            // SyncData2 report a duplicate without finding one.
                                            success=false;
                                            SyncData2 orderData = new SyncData2();
                                            orderData.execute("");
                                        }

                                    })
                                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {


                                        }
                                    })
                                    .show();
                        } else {
                            textView.setText("لا يمكن الحجز ... بتاريخ سابق  " + date);

                        }
                    } else {textView.setText("لا يمكن الحجز ... بتاريخ سابق  " + date);

                    }
                } else {
                    textView.setText("لا يمكن الحجز ... بتاريخ سابق" + date);

                }
            }
        };
    }
    /**
     * First step: looks for an existing booking by this patient with this doctor on the picked
     * date and returns the message to show.
     */
    private class SyncData2 extends AsyncTask<String, String, String>{
        /**
         * Default result; it is shown only if success ends true, which needs a matching row.
         */
        String msg = "إعادة المحاوله";
        ProgressDialog progress;

        @Override
        protected void onPreExecute() {
        }


        @Override
        protected String doInBackground(String... strings) {
            try {
                // When no connection is obtained, success stays false and onPostExecute still
                // moves on to the insert step.
                Connection con = new ConnectionClass().CONN();
                if (con == null) {
                    success = false;
                } else {
                    String query = "SELECT PatientCode FROM DoctorBooking WHERE PatientCode=? AND HHDoctorCode=? AND BookingDate=?";
                    PreparedStatement stmt = con.prepareStatement(query);
                    stmt.setString(1, mainCode);
                    stmt.setString(2, doctorCode);
                    stmt.setString(3, date);
                    ResultSet rs = stmt.executeQuery();
                    if (rs != null) {
                        // Any row with a non-null PatientCode marks a duplicate; with no rows the
                        // loop body never runs and success keeps the false set before execute.
                        while (rs.next()) {
                            try {
                                 if (rs.getString("PatientCode") == "1") {
                                    msg="برجاء الرجوع للاداره";
                                }else

                                if (rs.getString("PatientCode") != null) {
                                    msg="تم الحجز مسبقا في هذا التاريخ";
                                    success = true;
                                    successIs = true;
                                }else {// no patient code means no booking on this date
                                    success = false;
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        con.close();
                    } else {
                        msg = "No DAta found";
                        success = false;
                    }
                }} catch (Exception ex) {
                success = false;
            }
            // The returned text reaches onPostExecute, which appends the date when a duplicate was
            // found.
            return msg;
        }
        @Override
        protected void onPostExecute(String s) {
            // Duplicate found: show the message and stop the chain; otherwise hand over to
            // SyncData1 to store the booking.
            if (success) {// the patient already booked on this date
               textView.setText( s + date);
            }else{//If date doesnt exist, then lets savedata
                try{
                    SyncData1 orderData = new SyncData1();
                    orderData.execute("");
                }catch (Exception ex){
                }
            }
        }
    }
    /**
     * Second step: inserts the booking row and, when a row was written, starts SyncData3 to number
     * it.
     */
    class SyncData1 extends AsyncTask<String, String, String> {
        String msg;
        ProgressDialog progress;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                Connection conn1 = new ConnectionClass1().CONN();
                if (conn1 == null) {
                    success = false;
                } else {
                    // Values are positional, so their order must match the DoctorBooking column
                    // order: patient code, doctor code, press time, booking date, three fixed '0'
                    // columns, type id, five fixed '0' columns, then the type text.
                    String query = "INSERT INTO DoctorBooking values(?, ?, ?, ?, '0', '0', '0', ?,'0','0','0','0','0',?)";
                    PreparedStatement stmt = conn1.prepareStatement(query);
                    stmt.setString(1, mainCode);
                    stmt.setString(2, doctorCode);
                    stmt.setString(3, currentDate);
                    stmt.setString(4, date);
                    // The numeric type id is bound as text, like every other parameter here.
                    stmt.setString(5, String.valueOf(bookingTypeId));
                    stmt.setString(6, bookingType);
                    int rs = stmt.executeUpdate();
                    if (rs > 0) {
                        msg = "found";
                        success = true;
                        conn1.close();
                    } else {
                        msg = "No DAta found";
                        success = false;
                        conn1.close();
                    }
                    conn1.close();
                }
                conn1.close();
            } catch (Exception ex) {
                success = false;
            }
            return msg;
        }
        @Override
        protected void onPostExecute(String msg) {
            // Nothing is shown when the insert fails or affects no rows, so the user sees no
            // result text in that case.
            if(success){
                try {
                    SyncData3 syncData3 = new SyncData3();
                    syncData3.execute("");
                }catch(Exception ex){

                }
            }
        }
    }
    /**
     * Third step: lists every booking for this doctor on the picked date and reports the patient's
     * position in that list as the booking number, with a progress dialog shown while it runs.
     */
    protected class SyncData3 extends AsyncTask<String, String, String >
    {
        ProgressDialog progress;
        String msg = "Internet/DB_Credentials/windows_FireWall_TurnOn Error, see Android Monitor in the bottom For datails!";

        @Override
        protected void onPreExecute()
        {
            // Shown before the query and dismissed first thing in onPostExecute, so it stays up
            // for exactly the span of the background query.
            progress = ProgressDialog.show(BookingTypeActivity.this, "مواعيدي","Loading! please Wait...", true);
        }

        @Override
        protected String doInBackground(String... strings)
        {
            try
            {
                Connection con = new ConnectionClass().CONN();
                if (con == null)
                {
                    success = false;
                }
                else
                {
                    // Unlike SyncData2, this query is not limited to the patient, so it returns
                    // all patients booked with this doctor that day, including the row just
                    // inserted.
                    String query = "SELECT PatientCode FROM DoctorBooking WHERE HHDoctorCode=? AND BookingDate=?";
                    PreparedStatement stmt = con.prepareStatement(query);
                    stmt.setString(1, doctorCode);
                    stmt.setString(2, date);
                    ResultSet rs = stmt.executeQuery();
                    if(rs != null)
                    { // if resultset not null, I add items to itemArraylist using class created
                        while (rs.next())
                        {
                            try
                            {
                                // The list was emptied by the button press, so after the loop it
                                // holds exactly this query's rows in the order the database
                                // returned them.
                                itemArrayList.add(new ClassBookingNO(rs.getString("PatientCode")));
                            }
                            catch (Exception ex)
                            {
                                ex.printStackTrace();
                            }
                        }
                        msg = "found";
                        success = true;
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
                ex.printStackTrace();
                // On failure the full stack trace becomes the returned message; onPostExecute
                // ignores it since success is false.
                StringWriter errors = new StringWriter();
                ex.printStackTrace(new PrintWriter(errors));
                msg = errors.toString();
                success = false;

            }
            return msg;
        }
        @Override
        protected void onPostExecute(String msg)
        {
            progress.dismiss();
            if (success) {
                try {
                    // BookingNO counts every row in turn, so when the patient's row is reached it
                    // equals that row's 1-based position; for rows [X, Y, patient] the text shows
                    // number 3.
                    for (int i = 0; i < itemArrayList.size(); i++) {
                        BookingNO=BookingNO+1;
                        // If the patient appears more than once, the text is overwritten and the
                        // last match's position wins; if not at all, nothing is shown.
                        if (itemArrayList.get(i).getPatientCode().equals(mainCode)) {
                            textView.setText("تم الحجز بنجاح .. بتاريخ .." + date +"..رقم.." +BookingNO);
                        }
                    }
                }catch (Exception ex){
                }
            }
        }
    }
}
