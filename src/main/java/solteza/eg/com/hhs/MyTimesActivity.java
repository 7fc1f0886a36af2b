/*
 * Lists one patient's bookings with one doctor, newest first, and opens an edit screen for the
 * booking the user taps. onCreate reads the patient code, doctor code and doctor name from the
 * Intent, titles the screen, and starts SyncData. SyncData runs a join over DoctorBooking and
 * HHDoctorCode off the UI thread, builds ClassMyTimes objects, sorts them by date in
 * onPostExecute, and binds them through MyAppAdapter. The click listener indexes the same
 * itemArrayList the adapter shows, so a tapped position maps to the sorted row. It copies that
 * row's fields into Intent extras for EditDateBookingActivity.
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

public class MyTimesActivity extends Activity {

    /**
     * Filled by SyncData.doInBackground and sorted in place in onPostExecute. The adapter and the
     * click listener both hold this same list.
     */
    private ArrayList<ClassMyTimes> itemArrayList;
    private ListView listView;
    private SyncData.MyAppAdapter myAppAdapter;
    /**
     * Written on the worker thread in doInBackground and read in onPostExecute. It decides whether
     * an adapter is built.
     */
    private boolean success = false;
    /**
     * These hold the fields of the last tapped row. They are filled just before being put into the
     * Intent.
     */
    private String done;
    private String ActionDate;
    private String BookCode;
    private String checkBoxOK;
    private String DocCode;
    private String R1;
    private String R2;
    private String R3;
    private String R4;
    private String substateCode;
    private String mainCode;
    private String doctorCode;
    private String doctorName;


    /**
     * The key strings match those in MessageDtAllActivity, so codes passed under them are read
     * with the same values there.
     */
    public final static String EXTRA_MAINCODE = "com.example.aaplication.example.EXTRA_MAINCODE";
    public final static String EXTRA_DOCTORCODE = "com.example.aaplication.example.EXTRA_DOCTORCODE";
    public final static String EXTRA_DOCTORNAME = "com.example.aaplication.example.EXTRA_DOCTORNAME";
    public final static String EXTRA_ACTIONDATE = "com.example.aaplication.example.EXTRA_ACTIONDATE";
    public final static String EXTRA_BOOKCODE = "com.example.aaplication.example.EXTRA_BOOKCODE";
    public final static String EXTRA_CHECKBOXOK = "com.example.aaplication.example.EXTRA_CHECKBOXOK";
    public final static String EXTRA_DONE = "com.example.aaplication.example.EXTRA_DONE";
    public final static String EXTRA_PASSWORD = "com.example.aaplication.example.EXTRA_PASSWORD";
    public final static String EXTRA_DOCCODE = "com.example.aaplication.example.EXTRA_DOCCODE";
    public final static String EXTRA_B1 = "com.example.aaplication.example.EXTRA_B1";
    public final static String EXTRA_B2 = "com.example.aaplication.example.EXTRA_B2";
    public final static String EXTRA_B3 = "com.example.aaplication.example.EXTRA_B3";
    public final static String EXTRA_B4 = "com.example.aaplication.example.EXTRA_B4";
    public final static String EXTRA_DIAGNOSCODE = "com.example.aaplication.example.EXTRA_DIAGNOSCODE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_times);
        Intent intent=getIntent();
        mainCode=intent.getStringExtra(EXTRA_MAINCODE);
        doctorCode=intent.getStringExtra(EXTRA_DOCTORCODE);
        doctorName=intent.getStringExtra(EXTRA_DOCTORNAME);
        TextView TextVV=(TextView) findViewById(R.id.TextVV);

        // A missing doctor name extra is null, and concatenation shows it as "null" after the
        // prefix.
        TextVV.setText("مواعيدي "+doctorName);

        listView = (ListView) findViewById(R.id.ListViewMyTimes);
        itemArrayList = new ArrayList<ClassMyTimes>();
        MyTimesActivity.SyncData orderData = new MyTimesActivity.SyncData();
        orderData.execute("");


        // No rows exist until the adapter is set after loading, so a click always indexes a
        // loaded, sorted list.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getdone and getEval return values that toString turns into text and that
                // setChecked accepts, so done and checkBoxOK arrive as "true" or "false".
                ActionDate = itemArrayList.get(position).getdate().toString();
                BookCode=itemArrayList.get(position).gettype();
                checkBoxOK=itemArrayList.get(position).getEval().toString();
                done=itemArrayList.get(position).getdone().toString();

                DocCode=itemArrayList.get(position).getDocCode();
                R1=itemArrayList.get(position).getR1();
                R2=itemArrayList.get(position).getR2();
                R3=itemArrayList.get(position).getR3();
                R4=itemArrayList.get(position).getR4();


                // Twelve extras are sent. The patient code, doctor code and name are passed back
                // unchanged, and the tapped row's fields follow. R1 to R4 go under the EXTRA_B1 to
                // EXTRA_B4 keys.
                Intent intentDetails = new Intent(MyTimesActivity.this, EditDateBookingActivity.class);
                intentDetails.putExtra(EXTRA_DONE,done);
                intentDetails.putExtra(EXTRA_MAINCODE,mainCode);
                intentDetails.putExtra(EXTRA_DOCTORCODE,doctorCode);
                intentDetails.putExtra(EXTRA_DOCTORNAME,doctorName);

                intentDetails.putExtra(EXTRA_ACTIONDATE, ActionDate);
                intentDetails.putExtra(EXTRA_BOOKCODE, BookCode);
                intentDetails.putExtra(EXTRA_CHECKBOXOK, checkBoxOK);
                intentDetails.putExtra(EXTRA_DOCCODE, DocCode);
                intentDetails.putExtra(EXTRA_B1, R1);
                intentDetails.putExtra(EXTRA_B2, R2);
                intentDetails.putExtra(EXTRA_B3, R3);
                intentDetails.putExtra(EXTRA_B4, R4);

                startActivity(intentDetails);



            }

        });
    }


    /**
     * Loads every booking for the patient/doctor pair on a background thread, then sorts the list
     * and binds it in onPostExecute.
     */
    protected class SyncData extends AsyncTask<String, String, String> {
        /**
         * This text stays as the result when the connection is null, so it is the text the toast
         * shows in that case.
         */
        String msg = "Internet/DB_Credentials/windows_FireWall_TurnOn Error, see Android Monitor in the bottom For datails!";
        ProgressDialog progress;


        @Override
        protected void onPreExecute() {
            // The dialog is indeterminate and cannot be cancelled. onPostExecute dismisses it
            // first.
            progress = ProgressDialog.show(MyTimesActivity.this, "مواعيدي", "Loading! please Wait...", true);

        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                ConnectionClass conStr = new ConnectionClass();
                Connection con = conStr.CONN();
                if (con == null) {
                    success = false;

                } else {


                    // The join links DoctorBooking.HHDoctorCode to HHDoctorCode.DoctorCode, which
                    // is where DoctorName comes from. The WHERE clause keeps only rows for the
                    // given patient and doctor.
                    String query1= "SELECT PatientCode,DoctorCode,BookingDate,BookingType1,Done,DoctorName,BookingType1,RatingOK,RatingDesc,Rating,Rating1,Rating2 FROM DoctorBooking INNER JOIN HHDoctorCode ON DoctorBooking.HHDoctorCode=HHDoctorCode.DoctorCode WHERE PatientCode=? AND  DoctorCode=? ";
                    PreparedStatement stmt = con.prepareStatement(query1);
                    stmt.setString(1, mainCode);
                    stmt.setString(2, doctorCode);
                    ResultSet rs = stmt.executeQuery();

                    if (rs != null) {
                        while (rs.next()) {

                            // Each row gets its own try, so a row that fails to read or build is
                            // skipped and the loop goes on.
                            try {

                                // The constructor takes, in order: Done, DoctorName, BookingDate,
                                // BookingType1, RatingOK, DoctorCode, then RatingDesc, Rating,
                                // Rating1 and Rating2. JDBC getBoolean returns false for SQL NULL,
                                // so a null Done or RatingOK shows as unchecked.
                                itemArrayList.add(new ClassMyTimes(rs.getBoolean ("Done"),rs.getString("DoctorName"),rs.getDate("BookingDate") , rs.getString("BookingType1"), rs.getBoolean ("RatingOK"), rs.getString("DoctorCode"),rs.getString("RatingDesc"),rs.getString("Rating"),rs.getString("Rating1"),rs.getString("Rating2")));

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        // Closed once every row is read, before success is reported.
                        con.close();

                        msg = "found";
                        success = true;
                    } else {
                        msg = "No DAta found";
                        success = false;

                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                StringWriter errors = new StringWriter();
                ex.printStackTrace(new PrintWriter(errors));
                // The whole stack trace becomes msg, so the toast shows it to the user.
                msg = errors.toString();

                success = false;

            }

            return msg;

        }


        @Override
        protected void onPostExecute(String msg) {
            progress.dismiss();
            Toast.makeText(MyTimesActivity.this, msg + "", Toast.LENGTH_LONG).show();
            if (success == false) {


            } else {
                try {

                    // The comparator compares ord2 to ord1, so later dates come first. For
                    // example, bookings on day 5 and day 9 sort as day 9 then day 5. Any exception
                    // in this block leaves the list without an adapter.
                    Collections.sort(itemArrayList, new Comparator<ClassMyTimes>() {
                        @Override
                        public int compare(ClassMyTimes ord1, ClassMyTimes ord2) {
                            return ord2.getdate().compareTo(ord1.getdate());
                        }
                    });

                    myAppAdapter = new MyTimesActivity.SyncData.MyAppAdapter(itemArrayList,MyTimesActivity.this);
                    listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    listView.setAdapter(myAppAdapter);



                } catch (Exception ex) {

                }


            }
        }

        /**
         * Adapts ClassMyTimes to rows with two check boxes and eight text fields. Views are
         * recycled through a ViewHolder kept in each row's tag.
         */
        public class MyAppAdapter extends BaseAdapter {
            public class ViewHolder {

                TextView dococde;
                TextView r1;
                TextView r2;
                TextView r3;
                TextView r4;
                TextView textDate;
                TextView textDoctorName;
                TextView texttype;

                CheckBox textEval;

                CheckBox textdone;

            }

            public ArrayList<ClassMyTimes> parkingList;

            public Context context;
            ArrayList arraylist;



            /**
             * arraylist is a copy taken at construction, but getCount and getView read
             * parkingList, the shared list that was sorted before this adapter was built.
             */
            private MyAppAdapter(ArrayList<ClassMyTimes> apps, Context context) {

                this.parkingList  = apps;


                this.context = context;
                arraylist = new ArrayList<ClassMyTimes>();
                arraylist.addAll(parkingList);


            }

            @Override
            public int getCount() {
                return parkingList.size();
            }

            @Override
            public Object getItem(int position) {
                // Returns the position itself rather than the booking at that position.
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {

                SyncData.MyAppAdapter.ViewHolder viewHolder = null;


                // Looks up all ten child views once per inflated row. A recycled row gets them
                // back from the tag, which avoids repeated findViewById calls.
                if (convertView == null) {


                    LayoutInflater layoutInflater = getLayoutInflater();
                    convertView = layoutInflater.inflate(R.layout.list_mytimes, parent, false);
                    viewHolder = new SyncData.MyAppAdapter.ViewHolder();

                    viewHolder.textdone = (CheckBox)convertView.findViewById(R.id.checkBox1);
                    viewHolder.textDoctorName = (TextView) convertView.findViewById(R.id.textDoctorName);
                    viewHolder.textDate = (TextView) convertView.findViewById(R.id.textDate);
                    viewHolder.texttype = (TextView) convertView.findViewById(R.id.textBookType);
                    viewHolder.textEval = (CheckBox)convertView.findViewById(R.id.checkBox2);
                    viewHolder.dococde = (TextView) convertView.findViewById(R.id.textDocCode);
                    viewHolder.r1 = (TextView) convertView.findViewById(R.id.textR1);
                    viewHolder.r2 = (TextView) convertView.findViewById(R.id.textR2);
                    viewHolder.r3 = (TextView) convertView.findViewById(R.id.textR3);
                    viewHolder.r4= (TextView) convertView.findViewById(R.id.textR4);

                    convertView.setTag(viewHolder);
                } else {

                    viewHolder = (MyTimesActivity.SyncData.MyAppAdapter.ViewHolder) convertView.getTag();

                }



                // The done and rating flags drive the two check boxes. They are set again on every
                // bind, so a recycled row never keeps another booking's state.
                viewHolder.textdone.setChecked(parkingList.get(position).getdone());
                viewHolder.textDoctorName.setText("" +parkingList.get(position).getdoctorName());
                viewHolder.textDate.setText("" + parkingList.get(position).getdate());
                viewHolder.texttype.setText("" + parkingList.get(position).gettype());
                viewHolder.textEval.setChecked(parkingList.get(position).getEval());
                // These values are passed without a "" prefix, unlike the fields above. TextView
                // shows a null value here as empty text.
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
