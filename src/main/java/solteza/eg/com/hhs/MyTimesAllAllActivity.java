/*
 * Shows a patient's bookings with one doctor, loaded from a SQL database in a background task, and
 * opens an edit screen for the tapped booking. onCreate reads the patient code, doctor code and
 * doctor name from the starting Intent and starts SyncData. doInBackground fills itemArrayList
 * from DoctorBooking joined with HHDoctorCode. onPostExecute sorts that list newest first and
 * hands the same list to MyAppAdapter. Because the click listener reads that same sorted list, a
 * tapped position always matches the row on screen. The fields success and msg carry the outcome
 * from the background step to the UI step.
 */
package solteza.eg.com.hhs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MyTimesAllAllActivity extends Activity {
    //Define item Array Details
    private ListView listView;
    /**
     * Filled by SyncData.doInBackground and sorted in onPostExecute. The adapter holds this same
     * object, so the click handler and getView index one list.
     */
    private ArrayList<ClassMyTimes> itemArrayList;
    /**
     * Set by doInBackground and read in onPostExecute; the adapter is attached only when this is
     * true.
     */
    private boolean success = false;

    private SyncData.MyAppAdapter myAppAdapter;

    private String mainCode;
    private String doctorCode;
    /**
     * DocCode, ActionDate, BookCode, checkBoxOK, done and R1 to R4 are filled in the click handler
     * only to be copied into the Intent for the edit screen.
     */
    private String DocCode;
    private String doctorName;
    private String ActionDate;
    private String BookCode;
    private String checkBoxOK;
    private String done;
    private String R1;
    private String R2;
    private String R3;
    private String R4;

    /**
     * These are Intent extra keys; a receiver must use the same strings. EXTRA_MAINCODE, for
     * example, is identical to the key in NewDoctor1Activity and NewDoctorSpecialtyActivity.
     */
    public static final String EXTRA_PASSWORD = "com.example.aaplication.example.EXTRA_PASSWORD";
    public static final String EXTRA_MAINCODE = "com.example.aaplication.example.EXTRA_MAINCODE";
    public static final String EXTRA_DOCTORCODE = "com.example.aaplication.example.EXTRA_DOCTORCODE";
    public static final String EXTRA_DOCTORNAME = "com.example.aaplication.example.EXTRA_DOCTORNAME";
    public static final String EXTRA_DONE = "com.example.aaplication.example.EXTRA_DONE";
    public static final String EXTRA_ACTIONDATE = "com.example.aaplication.example.EXTRA_ACTIONDATE";
    public static final String EXTRA_BOOKCODE = "com.example.aaplication.example.EXTRA_BOOKCODE";
    public static final String EXTRA_CHECKBOXOK = "com.example.aaplication.example.EXTRA_CHECKBOXOK";
    public static final String EXTRA_DOCCODE = "com.example.aaplication.example.EXTRA_DOCCODE";
    public static final String EXTRA_B1 = "com.example.aaplication.example.EXTRA_B1";
    public static final String EXTRA_B2 = "com.example.aaplication.example.EXTRA_B2";
    public static final String EXTRA_B3 = "com.example.aaplication.example.EXTRA_B3";
    public static final String EXTRA_B4 = "com.example.aaplication.example.EXTRA_B4";

    private String substateCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_times_all_all);

        // Get the Intent that started this activity and extract the strings needed
        Intent intent = getIntent();
        // Any of these is null if the starting Intent lacks it; a null doctorName shows as the
        // text "null" in the title below.
        mainCode = intent.getStringExtra(EXTRA_MAINCODE);
        doctorCode = intent.getStringExtra(EXTRA_DOCTORCODE);
        doctorName = intent.getStringExtra(EXTRA_DOCTORNAME);

        TextView textV = (TextView) findViewById(R.id.TextVV);
        textV.setText("مواعيدي " + doctorName);

        //Connect to xml listView
        this.listView = (ListView) findViewById(R.id.ListViewMyTimesAllAll);
        itemArrayList = new ArrayList<ClassMyTimes>();

        // The query runs off the UI thread. The list has no adapter until onPostExecute sets one,
        // so no row can be tapped before the load finishes.
        new MyTimesAllAllActivity.SyncData().execute("");

        //////////////////////////////////////////////////////////////////////////////////////

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long arg) {
                //Get the selected booking
                ActionDate = itemArrayList.get(position).getdate().toString();
                BookCode = itemArrayList.get(position).gettype();
                checkBoxOK = itemArrayList.get(position).getEval().toString();
                done = itemArrayList.get(position).getdone().toString();
                DocCode = itemArrayList.get(position).getDocCode();
                R1 = itemArrayList.get(position).getR1();
                R2 = itemArrayList.get(position).getR2();
                R3 = itemArrayList.get(position).getR3();
                R4 = itemArrayList.get(position).getR4();

                // The patient code, doctor code and name are forwarded with the booking, so the
                // edit screen gets the same context this screen was started with.
                Intent intent = new Intent(MyTimesAllAllActivity.this, EditDateBookingAllAllActivity.class);

                intent.putExtra(EXTRA_DONE, done);
                intent.putExtra(EXTRA_MAINCODE, mainCode);
                intent.putExtra(EXTRA_DOCTORCODE, doctorCode);
                intent.putExtra(EXTRA_DOCTORNAME, doctorName);
                intent.putExtra(EXTRA_ACTIONDATE, ActionDate);
                intent.putExtra(EXTRA_BOOKCODE, BookCode);
                intent.putExtra(EXTRA_CHECKBOXOK, checkBoxOK);
                intent.putExtra(EXTRA_DOCCODE, DocCode);
                intent.putExtra(EXTRA_B1, R1);
                intent.putExtra(EXTRA_B2, R2);
                intent.putExtra(EXTRA_B3, R3);
                intent.putExtra(EXTRA_B4, R4);

                startActivity(intent);
            }
        });
        ///////////////////////////////////////////////////////////////////////////////////////////////////////////

    }

    // Class to get the patient's bookings with this doctor from sql in a background ASYNCTASK THREAD
    protected class SyncData extends AsyncTask<String, String, String> {
        /**
         * Default message. It survives only when the connection comes back null, because every
         * other path overwrites it.
         */
        String msg = "Internet/DB_Credentials/windows_FireWall_TurnOn Error, see Android Monitor in the bottom For datails!";
        ProgressDialog progress;

        @Override
        protected void onPreExecute() {
            // An indeterminate dialog shown on the UI thread before the query; onPostExecute
            // dismisses it whatever the result.
            progress = ProgressDialog.show(MyTimesAllAllActivity.this, "مواعيدي", "Loading! please Wait...", true);
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // A null connection leaves success false and msg at its default text, so the toast
                // shows that text and no list is set.
                Connection con = new ConnectionClass().CONN();//Connection Object
                if (con == null) {
                    success = false;
                } else {
                    // The join brings the doctor's name with each booking. The two placeholders
                    // limit the rows to this patient and this doctor.
                    String query = "SELECT PatientCode,DoctorCode,BookingDate,BookingType1,Done,DoctorName,BookingType1,RatingOK,RatingDesc,Rating,Rating1,Rating2 " +
                            "FROM DoctorBooking INNER JOIN HHDoctorCode ON DoctorBooking.HHDoctorCode=HHDoctorCode.DoctorCode " +
                            "WHERE PatientCode=? AND  DoctorCode=? ";

                    PreparedStatement stmt = con.prepareStatement(query);
                    // Parameters are bound in the order of the ? marks: 1 is the patient code, 2
                    // is the doctor code.
                    stmt.setString(1, mainCode);
                    stmt.setString(2, doctorCode);
                    ResultSet resultSet = stmt.executeQuery();

                    if (resultSet != null) {
                        while (resultSet.next()) {
                            // Each row has its own try. A row whose columns fail to read is logged
                            // and skipped, and the loop goes on to the next row.
                            try {

                                // The argument order must match the ClassMyTimes constructor: done
                                // flag, doctor name, booking date, booking type, rating flag,
                                // doctor code, then the four rating columns.
                                itemArrayList.add(new ClassMyTimes(resultSet.getBoolean("Done"), resultSet.getString("DoctorName"),
                                        resultSet.getDate("BookingDate"), resultSet.getString("BookingType1"), resultSet.getBoolean("RatingOK"),
                                        resultSet.getString("DoctorCode"),resultSet.getString("RatingDesc"), resultSet.getString("Rating"),resultSet.getString("Rating1"),resultSet.getString("Rating2")));

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        con.close();
                        // "found" is set even when no row matched. An empty result therefore
                        // counts as success and shows an empty list.
                        msg = "found";
                        success = true;
                    } else {
                        msg = "No DAta found";
                        success = false;
                    }
                }
            } catch (Exception et) {
                et.printStackTrace();
                // The full stack trace is copied into msg so that the toast shows it.
                StringWriter errors = new StringWriter();
                et.printStackTrace(new PrintWriter(errors));
                msg = errors.toString();
                success = false;
            }
            return msg;
        }

        @Override
        protected void onPostExecute(String msg) {
            progress.dismiss();
            // The toast shows msg on every outcome, including the success text "found".
            Toast.makeText(MyTimesAllAllActivity.this, "" + msg, Toast.LENGTH_LONG).show();
            if (success == true) {
                try {

                    // Newest bookings first
                    Collections.sort(itemArrayList, new Comparator<ClassMyTimes>() {
                        @Override
                        public int compare(ClassMyTimes o1, ClassMyTimes o2) {
                            return o2.getdate().compareTo(o1.getdate());
                        }
                    });

                    myAppAdapter = new MyAppAdapter(itemArrayList, MyTimesAllAllActivity.this);
                    listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    listView.setAdapter(myAppAdapter);
                } catch (Exception ex) {

                }
            }
        }

        ////////////////////////////////////////////////////////////////////////////////////////
        //for ListView
        public class MyAppAdapter extends BaseAdapter  //has a class viewHolder that holds the views of each row
        {

            /**
             * Caches the row's child views once per inflated row, so a recycled row skips the
             * findViewById lookups.
             */
            public class ViewHolder {
                CheckBox textdone;
                TextView textDoctorName;
                TextView textDate;
                TextView texttype;
                CheckBox textEval;
                TextView dococde;

                TextView r1;
                TextView r2;
                TextView r3;
                TextView r4;
            }

            /**
             * The same object as the activity's itemArrayList; getCount and getView read from it.
             */
            public ArrayList<ClassMyTimes> parkingList;

            public Context context;

            /**
             * A separate copy of the rows, taken when the adapter is built.
             */
            ArrayList arraylist;

            private MyAppAdapter(ArrayList<ClassMyTimes> apps, Context context) {
                this.parkingList = apps;
                this.context = context;
                arraylist = new ArrayList<ClassMyTimes>();

                arraylist.addAll(apps);
            }

            @Override
            public int getCount() {
                return parkingList.size();
            }

            @Override
            public Object getItem(int position) {
                // Returns the index, not the booking; the click handler reads the booking from
                // itemArrayList itself.
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                final MyTimesAllAllActivity.SyncData.MyAppAdapter.ViewHolder viewHolder;

                // A null convertView means a new row: inflate it, look up its views once, and
                // store the holder as the tag. Otherwise the holder is taken back from the tag.
                if (convertView == null) {
                    LayoutInflater inflater = getLayoutInflater();
                    convertView = inflater.inflate(R.layout.list_mytimes, parent, false);
                    viewHolder = new MyTimesAllAllActivity.SyncData.MyAppAdapter.ViewHolder();

                    viewHolder.textdone = (CheckBox) convertView.findViewById(R.id.checkBox1);
                    viewHolder.textDoctorName = (TextView) convertView.findViewById(R.id.textDoctorName);
                    viewHolder.textDate = (TextView) convertView.findViewById(R.id.textDate);
                    viewHolder.texttype = (TextView) convertView.findViewById(R.id.textBookType);
                    viewHolder.textEval = (CheckBox) convertView.findViewById(R.id.checkBox2);
                    viewHolder.dococde = (TextView) convertView.findViewById(R.id.textDocCode);

                    viewHolder.r1 = (TextView) convertView.findViewById(R.id.textR1);
                    viewHolder.r2 = (TextView) convertView.findViewById(R.id.textR2);
                    viewHolder.r3 = (TextView) convertView.findViewById(R.id.textR3);
                    viewHolder.r4 = (TextView) convertView.findViewById(R.id.textR4);


                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (MyTimesAllAllActivity.SyncData.MyAppAdapter.ViewHolder) convertView.getTag();
                }

                // Every view is set on each call, because a recycled row still shows the values of
                // the row it last held.
                viewHolder.textdone.setChecked(parkingList.get(position).getdone());

                viewHolder.textDoctorName.setText("" + parkingList.get(position).getdoctorName());
                // The date text is whatever the date object's toString returns.
                viewHolder.textDate.setText("" + parkingList.get(position).getdate());
                viewHolder.texttype.setText("" + parkingList.get(position).gettype());
                viewHolder.textEval.setChecked(parkingList.get(position).getEval());
                // With no "" prefix, a null doctor code is set directly, and TextView shows null
                // text as empty.
                viewHolder.dococde.setText(parkingList.get(position).getDocCode());

                viewHolder.r1.setText(parkingList.get(position).getR1());
                viewHolder.r2.setText(parkingList.get(position).getR2());
                viewHolder.r3.setText(parkingList.get(position).getR3());
                viewHolder.r4.setText(parkingList.get(position).getR4());

                return convertView;
            }

        }
    }
}
