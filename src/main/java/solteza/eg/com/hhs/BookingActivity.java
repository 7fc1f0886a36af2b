/*
 * Lists a doctor's open bookings for a date the user picks, and lets the user confirm a booking or
 * report a patient. onCreate reads the main code from the intent. The booking button opens a date
 * picker; its listener stores the date as month/day/year and runs SyncData, which loads that
 * doctor's open bookings for the date and binds them to the list through MyAppAdapter. Tapping a
 * row copies its date, patient code and name into fields, and a dialog then runs SyncData1 to mark
 * the booking done or SyncData2 to insert a report row. Both of those tasks read the tapped fields
 * and the shared date, so they need a loaded list and a tapped row first. Every task reports back
 * through the shared success flag.
 */
package solteza.eg.com.hhs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class BookingActivity extends Activity {

    private static final String TAG = null;
    /**
     * These key strings match the ones in AdviceActivity, so the main code arrives under the same
     * extra name.
     */
    public static final String EXTRA_MAINCODE = "com.example.aaplication.example.EXTRA_MAINCODE";
    public static final String EXTRA_DOCTORCODE = "com.example.aaplication.example.EXTRA_DOCTORCODE";
    private ListView listView;
    /**
     * date holds the picked date as month/day/year with no zero padding and the month in 1..12. It
     * is the BookingDate value for both the load and the confirm update.
     */
    private String patientCode,date,mainCode;
    String patientName;
    private TextView mDisplayDAte;
    private DatePickerDialog.OnDateSetListener mDateSetListener;
    /**
     * Replaced with a new empty list each time the booking button is pressed, so SyncData, which
     * only appends, does not mix a new date's rows with earlier ones.
     */
    private ArrayList<ClassMMListItems> itemArrayList;
    private SyncData.MyAppAdapter myAppAdapter;
    /**
     * Shared result flag. Each background task writes it and its onPostExecute reads it to choose
     * the outcome; the dialog buttons reset it to false before starting a task.
     */
    private boolean success = false;

    /**
     * actionDate is the tapped row's booking date. currentDate is the moment the booking button
     * was last pressed, formatted MM-dd-yyyy HH:mm:ss. Both go into the report insert.
     */
    private String actionDate,currentDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking);

        Intent intent = getIntent();
        mainCode=intent.getStringExtra(EXTRA_MAINCODE);

        listView = (ListView) findViewById(R.id.ListView);
        new ConnectionClass();
        itemArrayList = new ArrayList<>();

        final Button btnBooking=(Button)findViewById(R.id.btnBooking);
        btnBooking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                btnBooking.setText("DِATE");
                Calendar calendar =Calendar.getInstance();
                // currentDate is captured when the picker opens, not when a report is sent, so a
                // later report still carries this earlier time.
                SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
                currentDate = sdf.format(calendar.getTime());
                itemArrayList = new ArrayList<>();
                Calendar cal = Calendar.getInstance();
                int year = cal.get(Calendar.YEAR);
                // The 0-based Calendar month is passed straight in because DatePickerDialog also
                // counts months from 0, so the picker opens on today.
                int month = cal.get(Calendar.MONTH);
                int day = cal.get(Calendar.DAY_OF_MONTH);
                // mDateSetListener is assigned further down in onCreate; a click can only be
                // handled after onCreate returns, so the dialog always receives the assigned
                // listener.
                DatePickerDialog dialog = new DatePickerDialog(
                        BookingActivity.this,android.R.style.Theme_Holo_Light_Dialog_MinWidth,
                        mDateSetListener,year,month,day);
                // A transparent window background leaves only the Holo dialog content visible.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
            }
        });

        mDateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                // The picker reports months from 0, so 1 is added before building date; the query
                // strings therefore use 1..12.
                month=month +1;
                Log.d(TAG, "onDateSet : dd/MM/yyyy" +dayOfMonth + "/"+month+"/"+year);
                date=month+"/"+dayOfMonth+"/"+year;
                btnBooking.setText("DِATE "+date);
                // Every date pick starts a new load for that date.
                SyncData orderData = new SyncData(); orderData.execute("");

            }
        };

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                // The tapped row's values are stored in fields because SyncData1 and SyncData2
                // read them later on a background thread; position indexes itemArrayList, the list
                // that SyncData filled.
                actionDate=itemArrayList.get(position).getDate();
                patientCode=itemArrayList.get(position).getCode();
                patientName=itemArrayList.get(position).getName();
                new AlertDialog.Builder(BookingActivity.this)
                        .setMessage("يمكنك تاكيد الحجز أو الابلاغ عن إساءه   "+patientName)
                        .setIcon(android.R.drawable.stat_notify_error)
                        .setTitle("Booking")
                        .setPositiveButton("تاكيد الحجز", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Resetting success here means the task's toast reflects only this
                                // attempt.
                                success = false;
                                new SyncData1().execute("");
                            }
                        })
                        .setNegativeButton("الإبلاغ عن إساءه", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                success = false;
                                new SyncData2().execute("");
                            }
                        })
                        .setNeutralButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();
            }
        });

    }

    /**
     * doInBackground queries off the UI thread and appends rows; onPostExecute dismisses the
     * progress dialog and binds the adapter on the UI thread.
     */
    private class SyncData extends AsyncTask<String, String, String> {
        String msg = "Internet/DB_Credentials/windows_FireWall_TurnOn Error, see Android Monitor in the bottom For datails!";
        ProgressDialog progress;

        @Override
        protected void onPreExecute() {
            // An indeterminate dialog that blocks the screen while the query runs; it is created
            // here, so onPostExecute can always dismiss it.
            progress = ProgressDialog.show(BookingActivity.this, "الحجوزات", "Loading! please Wait...", true);
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                ConnectionClass con_class = new ConnectionClass();
                Connection conn = con_class.CONN();
                // With no connection, msg keeps its default text, and that text is what the toast
                // shows.
                if (conn == null) {
                    success = false;
                } else {
                    // The join adds the patient name from HHPatentCode. Only bookings not yet Done
                    // for this doctor code on the picked date are returned, and both values are
                    // bound as PreparedStatement parameters.
                    String query = "SELECT PatientCode,BookDate,HHPatentName,BookingType1 FROM DoctorBooking " +
                            "INNER JOIN HHPatentCode ON DoctorBooking.PatientCode=HHPatentCode.HHPatentCode " +
                            "WHERE HHDoctorCode=? AND Done='false' AND BookingDate=?";

                    PreparedStatement stmt = conn.prepareStatement(query);
                    stmt.setString(1, mainCode);
                    stmt.setString(2, date);
                    ResultSet rs = stmt.executeQuery();
                    if (rs != null) {
                        while (rs.next()) {
                            try {
                                // Each row maps BookDate, PatientCode, HHPatentName and
                                // BookingType1 to ClassMMListItems in that order. A row that fails
                                // is logged and skipped.
                                itemArrayList.add(new ClassMMListItems(rs.getString("BookDate"),
                                        rs.getString("PatientCode"),
                                        rs.getString("HHPatentName"),
                                        rs.getString("BookingType1")));

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        msg = "found";
                        success = true;
                        conn.close();
                    } else {
                        msg = "No DAta found";
                        success = false;
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                StringWriter errors = new StringWriter();
                ex.printStackTrace(new PrintWriter(errors));
                msg = errors.toString();
                success = false;
            }
            return msg;
        }

        @Override
        protected void onPostExecute(String msg) {
            progress.dismiss();
            Toast.makeText(BookingActivity.this, "" + msg, Toast.LENGTH_LONG).show();
            // The list is rebound only on success, so a failed load leaves the previous adapter in
            // place, while a successful load with no rows binds an empty list.
            if (success == true) {
                try {
                    myAppAdapter = new MyAppAdapter(itemArrayList, BookingActivity.this);
                    listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    listView.setAdapter(myAppAdapter);
                } catch (Exception ex) {

                }
            }
        }

        /**
         * Rows are drawn from parkingList, the very list instance passed in, so the views show
         * exactly what SyncData appended. getItem returns the position itself, not the row.
         */
        public class MyAppAdapter extends BaseAdapter {
            public class ViewHolder {
                TextView textDate;
                TextView textCode;
                TextView textName;
                TextView textBType;
            }

            public ArrayList<ClassMMListItems> parkingList;

            public Context context;
            ArrayList<ClassMMListItems> arraylist;


            private MyAppAdapter(ArrayList<ClassMMListItems> apps, Context context) {
                this.parkingList = apps;
                this.context = context;
                arraylist = new ArrayList<ClassMMListItems>();
                arraylist.addAll(parkingList);


            }

            @Override
            public int getCount() {
                return parkingList.size();
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            /**
             * Uses the view-holder pattern: a row layout is inflated and its TextViews found only
             * when no recycled view is given, and the cached holder in the tag is reused
             * otherwise.
             */
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {

                View rowView = convertView;
                // reuse views
                if (rowView == null) {
                    LayoutInflater inflater = getLayoutInflater();
                    rowView = inflater.inflate(R.layout.listmm_contect, parent, false);
                    // configure view holder
                    ViewHolder viewHolder = new ViewHolder();
                    viewHolder.textDate = (TextView) rowView.findViewById(R.id.textDate);
                    viewHolder.textCode = (TextView) rowView.findViewById(R.id.textCode);
                    viewHolder.textName = (TextView) rowView.findViewById(R.id.textName);
                    viewHolder.textBType = (TextView) rowView.findViewById(R.id.textBookingType);
                    rowView.setTag(viewHolder);
                }

                // fill data
                ViewHolder holder = (ViewHolder) rowView.getTag();

                // Concatenating with "" makes a null getter result show as the text "null" instead
                // of failing in setText.
                holder.textDate.setText("" + parkingList.get(position).getDate());
                holder.textCode.setText("" + parkingList.get(position).getCode());
                holder.textName.setText("" + parkingList.get(position).getName());
                holder.textBType.setText("" + parkingList.get(position).getbookingType());

                return rowView;
            }

        }
    }

    /**
     * The confirm update opens its connection through ConnectionClass1, not the ConnectionClass
     * that the load uses.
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
                ConnectionClass1 con_class = new ConnectionClass1();
                Connection conn = con_class.CONN();
                if (conn == null) {
                    success = false;
                } else {
                    // Sets Done on every booking matching this patient, doctor and date. Because
                    // the load filters on Done='false', a confirmed row disappears on the next
                    // load of that date.
                    String query = "UPDATE DoctorBooking SET Done='true' WHERE PatientCode=? " +
                            "AND HHDoctorCode=? AND BookingDate=?";
                    PreparedStatement stmt = conn.prepareStatement(query);
                    stmt.setString(1, patientCode);
                    stmt.setString(2, mainCode);
                    stmt.setString(3, date);
                    // executeUpdate returns the affected row count; 0 means no booking matched,
                    // which is reported as a failure.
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
            } catch (Exception ex) {
                // Any exception, including a failed connection, is shown as the retry toast.
                success=false;
            }

            return msg;
        }



        @Override
        protected void onPostExecute(String msg) {
            // Only the success flag picks the toast text; the returned msg is not displayed.
            Toast.makeText(BookingActivity.this, success ? "تم التاكيد بنجاح" : "إعادة المحاوله", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Inserts a report row through ConnectionClass1, using the tapped row's fields.
     */
    class SyncData2 extends AsyncTask<String, String, String> {
        String msg;
        ProgressDialog progress;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                ConnectionClass1 con_class = new ConnectionClass1();
                Connection conn = con_class.CONN();
                if (conn == null) {
                    success = false;
                } else {
                    // The insert gives no column list, so the values fill the table's columns in
                    // their declared order. The first four take the patient code, the doctor code,
                    // the tapped booking date and currentDate, and the rest are fixed constants.
                    String query = "INSERT INTO PadPatient values( ?,?, ?, ?" +
                            ", '0', '0','0', '1/1/1900', '1/1/1900','1/1/1900','a','a','a')";
                    PreparedStatement stmt = conn.prepareStatement(query);
                    stmt.setString(1, patientCode);
                    stmt.setString(2, mainCode);
                    stmt.setString(3, actionDate);
                    stmt.setString(4, currentDate);
                    // A single inserted row returns 1, which counts as success.
                    int rs = stmt.executeUpdate();
                    if (rs > 0) {
                        msg = "تم تسجيل الإساءه";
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
            } catch (Exception ex) {
                success=false;
            }

            return msg;
        }

        @Override
        protected void onPostExecute(String msg) {
            // As in SyncData1, only the success flag picks the toast text.
            Toast.makeText(BookingActivity.this, success ? "تم تسجيل الشكوي" : "إعادة المحاوله", Toast.LENGTH_LONG).show();
        }
    }
}
