/*
 * Books a patient with a doctor. Each of four buttons sets a booking type, clears the previous
 * result and captures today's date, then opens a date picker. The shared date listener rejects
 * days before today and asks for confirmation. A confirmed date starts a chain of background tasks
 * that run strictly one after another, because each task's onPostExecute decides whether to start
 * the next. The tasks communicate only through activity fields (success, date, mainCode,
 * doctorCode, itemArrayList), and the user sees every outcome in the single TextView.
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

/**
 * Screen where the patient picks one of four booking types and a date. A confirmed date runs
 * SyncData2, then SyncData1 if no booking exists, then SyncData3 if the insert went through.
 */
public class BookingTypeAllActivity extends Activity{

    /**
     * Passed as the log tag in onDateSet.
     */
    private static final String TAG = null;
    /**
     * Keys under which the starting Intent must carry the patient code, doctor code and doctor
     * name; onCreate reads all three once and every query binds them.
     */
    public final static String EXTRA_MAINCODE = "com.example.aaplication.example.EXTRA_MAINCODE";
    public final static String EXTRA_DOCTORCODE = "com.example.aaplication.example.EXTRA_DOCTORCODE";
    public final static String EXTRA_DOCTORNAME = "com.example.aaplication.example.EXTRA_DOCTORNAME";

    /**
     * success is written by each background task and read by the next task's onPostExecute to
     * choose the following step, so it carries the outcome from one task to the next.
     */
    private boolean success = false, successIs = false;
    /**
     * SyncData3 fills this list with one entry per booking row it reads for the chosen doctor and
     * date, in result-set order; it is emptied each time a booking-type button is pressed.
     */
    private ArrayList<ClassBookingNO> itemArrayList;
    /**
     * date is the picked day as M/D/YYYY without zero padding, for example 3/7/ followed by the
     * year; it is both inserted as the BookingDate and used to look bookings up. currentDate is
     * the button-press time in MM-dd-yyyy HH:mm:ss and is inserted as the third column.
     */
    private String bookingTypeName, mainCode, doctorCode, doctorName, date, bookingDate,currentDate;
    /**
     * cYear, cMonth (zero-based) and cDay hold today's date taken at the button press and serve as
     * the earliest allowed day. BookingNO is reset to 0 on each press and counted up in SyncData3.
     */
    private int bookingTypeId, cYear, cMonth, cDay, BookingNO = 0;
    private SimpleDateFormat simpleDateFDormat;
    private DatePickerDialog.OnDateSetListener mDateSetListener;
    private ListView listView;
    private Calendar calendar;
    private TextView textView, mDisplayDAte;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_type_all);

        Intent intent = getIntent();
        // getStringExtra returns null for a missing key, and that null would then be bound into
        // every query below.
        mainCode = intent.getStringExtra(EXTRA_MAINCODE);
        doctorCode = intent.getStringExtra(EXTRA_DOCTORCODE);
        doctorName = intent.getStringExtra(EXTRA_DOCTORNAME);
        itemArrayList = new ArrayList<ClassBookingNO>();

        textView = (TextView) findViewById(R.id.TextVV3);
        Button btnNormal = (Button)findViewById(R.id.btnBook1);
        Button btnurgence = (Button)findViewById(R.id.btnBook2);
        Button btnHome = (Button)findViewById(R.id.btnBook3);
        Button btnAdvice = (Button)findViewById(R.id.btnBook4);


        // The four button listeners differ only in bookingTypeId (1 to 4) and bookingTypeName, and
        // the insert stores both values, so a new type needs another copy of this block with its
        // own id.
        btnNormal.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                // Drops patient codes left over from an earlier attempt so the booking-number
                // count starts empty.
                itemArrayList.clear();
                bookingTypeName = "حجز عادي";
                bookingTypeId = 1;
                BookingNO = 0;
                textView.setText("");

                // Today's date is read again on every press, so the lower bound stays current even
                // if the screen stays open past midnight.
                calendar = Calendar.getInstance();
                simpleDateFDormat = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
                currentDate = simpleDateFDormat.format(calendar.getTime());
                cYear = calendar.get(Calendar.YEAR);
                cMonth = calendar.get(Calendar.MONTH);
                cDay = calendar.get(Calendar.DATE);
                // mDateSetListener is read here at click time. It is assigned further down in
                // onCreate, which has already returned by the time any click arrives, so the
                // listener is set. The picker opens on today.
                DatePickerDialog dialog = new DatePickerDialog(BookingTypeAllActivity.this, android.R.style.Theme_Holo_Light_Dialog_MinWidth, mDateSetListener, cYear, cMonth, cDay);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();

            }
        });
        btnurgence.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                itemArrayList.clear();
                bookingTypeName = "حجز مستعحل";
                bookingTypeId = 2;
                BookingNO = 0;
                textView.setText("");

                calendar = Calendar.getInstance();
                simpleDateFDormat = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
                currentDate = simpleDateFDormat.format(calendar.getTime());

                cYear = calendar.get(Calendar.YEAR);
                cMonth = calendar.get(Calendar.MONTH);
                cDay = calendar.get(Calendar.DATE);
                DatePickerDialog dialog = new DatePickerDialog(BookingTypeAllActivity.this, android.R.style.Theme_Holo_Light_Dialog_MinWidth, mDateSetListener, cYear, cMonth, cDay);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();

            }
        });
        btnHome.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                bookingTypeName = "حجز منزلي";
                itemArrayList.clear();
                bookingTypeId = 3;
                BookingNO = 0;
                textView.setText("");

                calendar = Calendar.getInstance();
                simpleDateFDormat = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
                currentDate = simpleDateFDormat.format(calendar.getTime());

                cYear = calendar.get(Calendar.YEAR);
                cMonth = calendar.get(Calendar.MONTH);
                cDay = calendar.get(Calendar.DATE);
                DatePickerDialog dialog = new DatePickerDialog(BookingTypeAllActivity.this, android.R.style.Theme_Holo_Light_Dialog_MinWidth, mDateSetListener, cYear, cMonth, cDay);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();

            }
        });
        btnAdvice.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                bookingTypeName = "استشاره";
                itemArrayList.clear();
                bookingTypeId = 4;
                BookingNO = 0;
                textView.setText("");

                calendar = Calendar.getInstance();
                simpleDateFDormat = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
                currentDate = simpleDateFDormat.format(calendar.getTime());

                cYear = calendar.get(Calendar.YEAR);
                cMonth = calendar.get(Calendar.MONTH);
                cDay = calendar.get(Calendar.DATE);
                DatePickerDialog dialog = new DatePickerDialog(BookingTypeAllActivity.this, android.R.style.Theme_Holo_Light_Dialog_MinWidth, mDateSetListener, cYear, cMonth, cDay);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();

            }
        });

        // Shared by all four pickers; it reads bookingTypeId and the other fields only indirectly,
        // through the tasks it starts.
        mDateSetListener = new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {

                // DatePicker reports months zero-based, so picking March gives 2. The month is
                // shifted to 3 so that date reads 3/day/year, and the checks below subtract the
                // one again to compare with cMonth.
                month = month + 1;
                Log.d(TAG, "onDateSet : dd/mm/yyyy" + day + "/" + month + "/" + year);
                date = month + "/" + day + "/" + year;

                // cMonth is zero-based, month has already been shifted by one
                if (year >= cYear) {
                    // Compares year, then month, then day. A later year passes at once; in the
                    // same year the month must not be earlier. For example, with today at month
                    // index 4 and day 10, picking index 4 day 9 passes this test but fails the day
                    // test.
                    if (year > cYear || month - 1 >= cMonth) {
                        // In the same year and month the picked day must be today or later, so
                        // booking for today itself is allowed.
                        if (year > cYear || month - 1 > cMonth || day >= cDay) {
                            new AlertDialog.Builder(BookingTypeAllActivity.this).setMessage("هل تريد الحجز يوم ؟ "+ date)
                                    .setIcon(android.R.drawable.stat_notify_error)
                                    .setTitle("Booking")
                                .setPositiveButton("Yes",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            // Clears the flag before the chain starts. SyncData2
                                            // only sets it on some paths, so a true left from an
                                            // earlier run would otherwise make it skip the insert.
                                            success = false;
                                            new SyncData2().execute("");
                                            }
                                    })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                            // Declining only closes the dialog; no task runs.
                                            public void onClick(DialogInterface dialog, int which) {
                                            }
                                            }).show();
                        } else {
                            // The same past-date message is shown whichever of the three checks
                            // failed.
                            textView.setText("لا يمكن الحجز ... بتاريخ سابق  " + date);
                        }

                    } else {
                        textView.setText("لا يمكن الحجز ... بتاريخ سابق  " + date);
                    }
                } else {
                    textView.setText("لا يمكن الحجز ... بتاريخ سابق  " + date);
                }
            }
        };

    }

    // Loads every patient booked with this doctor on the chosen date to work out the booking number
    protected class SyncData3 extends AsyncTask<String, String, String> {

        /**
         * Returned as-is when the connection is null. onPostExecute does not display msg, so only
         * the success flag matters.
         */
        String msg = "Internet/DB_Credentials/windows_FireWall_TurnOn Error, see Android Monitor in the bottom For datails!";
        ProgressDialog progress;

        @Override
        protected void onPreExecute()
        {
            // Indeterminate and non-cancelable by default, and shown until onPostExecute dismisses
            // it.
            progress = ProgressDialog.show(BookingTypeAllActivity.this, "مواعيدي",
                    "Loading! please Wait...", true);
        }

        protected String doInBackground(String... strings){
            try
            {
                ConnectionClass hh98 = new ConnectionClass();
                Connection conn =  hh98.CONN();

                // A null connection leaves success false, so onPostExecute skips the numbering and
                // the result text stays empty.
                if (conn == null)
                {
                    success = false;

                }
                else {

                    // Selects every patient booked with this doctor on the chosen day. The booking
                    // number shown is the patient's position in this result, so it follows the row
                    // order the database returns.
                    String query =   "SELECT PatientCode FROM DoctorBooking WHERE HHDoctorCode=? AND BookingDate=?";
                    PreparedStatement stmt = conn.prepareStatement(query);
                    stmt.setString(1, doctorCode);
                    // Matches only if the stored BookingDate has exactly the same M/D/YYYY text
                    // that SyncData1 inserted from the same field.
                    stmt.setString(2, date);
                    ResultSet rs = stmt.executeQuery();

                    if(!(rs == null))
                    {
                        while (rs.next())
                        {

                            try {
                                // Rows are appended after any entries already in the list; the
                                // list is only emptied when a booking-type button is pressed.
                                itemArrayList.add(new ClassBookingNO(rs.getString("PatientCode")));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                        msg = "found";
                        // Set true even when no rows came back; the loop in onPostExecute then
                        // runs zero times.
                        success = true;
                        conn.close();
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
                e.printStackTrace();
                StringWriter errors = new StringWriter();
                e.printStackTrace(new PrintWriter(errors));
                msg = errors.toString();
                success = false;
            }
            return msg;
        }

        @Override
        protected void onPostExecute(String msg)
        {
            progress.dismiss();

            if(success)
            {
                try {



                    // BookingNO is incremented before the check, so a match on the third row shows
                    // number 3. If mainCode appears in several rows, the text ends with the last
                    // match's position, and with no match the text stays empty.
                    for (int i=0;i<itemArrayList.size();i++) {

                            BookingNO = BookingNO+1;

                        if (itemArrayList.get(i).getPatientCode().equals(mainCode)) {

                            textView.setText("تم الحجز بنجاح .. بتاريخ .."+date+"..رقم.."+BookingNO);

                        }


                    }
                }catch (Exception e){

                }

            }
        }
    }

    // Inserts the new booking, then shows the booking number
    class SyncData1 extends AsyncTask<String, String, String> {
        String msg;
        ProgressDialog progress;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(String msg) {

            // Only a reported insert leads on to SyncData3, which works out and shows the booking
            // number; otherwise the chain stops with no message.
            if (success) {
                try {
                    new SyncData3().execute("");
                } catch (Exception e) {

                }
            }

        }

        protected String doInBackground(String... strings) {
            try {


                // Writes through ConnectionClass1, while both reading tasks use ConnectionClass.
                ConnectionClass1 sql = new ConnectionClass1();
                Connection conn = sql.CONN();


                if (conn == null) {
                    success = false;

                } else {


                    // The insert lists no column names, so the values must match the table's
                    // column order. Six values are bound and the rest are the literal '0'.
                    String query1 = "INSERT INTO DoctorBooking values(?, ?, ?, ?, '0', '0', '0', ?,'0','0','0','0','0',?)";

                    PreparedStatement stmt1 = conn.prepareStatement(query1);
                    stmt1.setString(1, mainCode);
                    stmt1.setString(2, doctorCode);
                    // The timestamp is the button-press time captured in onClick, not the time the
                    // user confirmed.
                    stmt1.setString(3, currentDate);
                    stmt1.setString(4, date);
                    // The numeric type id is bound as a string.
                    stmt1.setString(5, String.valueOf(bookingTypeId));
                    stmt1.setString(6, bookingTypeName);
                    // تنفيذ استعلام
                    int rs1 = stmt1.executeUpdate();


                    // executeUpdate returns the number of rows affected, so any positive count
                    // counts as a successful insert.
                    if (rs1 > 0) {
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
            } catch (Exception e) {
                // Any exception leaves success false, and onPostExecute then ends the chain.
                success = false;

            }
            return msg;
        }
    }

    // Checks whether the patient already has a booking with this doctor on the chosen date
    private class SyncData2 extends AsyncTask<String, String, String> {
        /**
         * Default returned when no row changes it. It is only displayed when success is true,
         * together with the date.
         */
        String msg = "إعادة المحاولة";
        ProgressDialog progress;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(String msg) {


            // True only when an existing booking row was found, so the message and date are shown
            // and no insert happens. A missing row, a null connection or an exception all lead on
            // to SyncData1.
            if (success) {
                textView.setText(msg + date);
            } else {
                try {
                    new SyncData1().execute("");
                } catch (Exception e) {

                }
            }

        }

        protected String doInBackground(String... strings) {
            try {


                ConnectionClass hh98 = new ConnectionClass();
                Connection conn = hh98.CONN();


                if (conn == null) {
                    success = false;

                } else {

                    // Looks up this patient, doctor and date together, so one patient can still
                    // book the same doctor on other days.
                    String query1 = "SELECT PatientCode FROM DoctorBooking WHERE PatientCode=? AND HHDoctorCode=? AND BookingDate=?";
                    PreparedStatement stmt1 = conn.prepareStatement(query1);
                    stmt1.setString(1, mainCode);
                    stmt1.setString(2, doctorCode);
                    stmt1.setString(3, date);
                    // تنفيذ استعلام
                    ResultSet rs1 = stmt1.executeQuery();

                    if (!(rs1 == null)) {
                        while (rs1.next()) {
                            try {

                                if (rs1.getString("PatientCode") == "1") {
                                    msg = "برجاء الرجوع للاداره";
                                    continue;
                                }
                                // Any non-null PatientCode marks an existing booking; continue
                                // skips the reset below for that row.
                                if (!(rs1.getString("PatientCode") == null)) {
                                    // دي حاله الحجز مسبقا
                                    msg = "تم الحجز مسبقا في هذا التاريخ";
                                    successIs = true;
                                    success = true;
                                    continue;
                                }
                                // Reached only for a row whose PatientCode is null, and it clears
                                // any success set by an earlier row.
                                success = false;

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        conn.close();


                    } else {
                        msg = "No DAta found";
                        success = false;
                    }

                }
            } catch (Exception e) {
                success = false;

            }
            return msg;
        }
    }


}
