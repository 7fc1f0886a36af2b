/*
 * Shows one patient's bookings in a list and opens an edit screen for the tapped booking. onCreate
 * reads the patient code from the launching intent and starts SyncData, which runs the database
 * query on a background thread and fills ItemArray. onPostExecute then sorts that list on the UI
 * thread and attaches MyAppAdapter over it. Rows exist only once the adapter is set, so a tap
 * always indexes a filled, sorted ItemArray. The tap handler copies that booking's fields into
 * intent extras for EditDateBookingAllActivity.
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

public class MyTimesAllActivity extends Activity {

    /**
     * These strings are the keys for the extras put on the intent in onItemClick, and the
     * receiving activity must read them back with the same keys.
     */
    public static   final String EXTRA_DONE =  "com.example.aaplication.example.EXTRA_DONE";
    public static   final String EXTRA_DOCTORCODE =  "com.example.aaplication.example.EXTRA_DOCTORCODE";
    public static   final String EXTRA_DOCTORNAME =  "com.example.aaplication.example.EXTRA_DOCTORNAME";
    public static final String EXTRA_ACTIONDATE = "com.example.aaplication.example.EXTRA_ACTIONDATE";
    public static final String EXTRA_BOOKCODE = "com.example.aaplication.example.EXTRA_BOOKCODE";
    public static final String EXTRA_CHECKBOXOK = "com.example.aaplication.example.EXTRA_CHECKBOXOK";
    public static final String EXTRA_DOCCODE = "com.example.aaplication.example.EXTRA_DOCCODE";
    public static final String EXTRA_MAINCODE = "com.example.aaplication.example.EXTRA_MAINCODE";
    public static   final String EXTRA_PASSWORD =  "com.example.aaplication.example.EXTRA_PASSWORD";
    public static final String EXTRA_DIAGNOSCODE =  "com.example.aaplication.example.EXTRA_DIAGNOSCODE";
    public static final String EXTRA_R1 =  "com.example.aaplication.example.EXTRA_R1";
    public static final String EXTRA_R2 =  "com.example.aaplication.example.EXTRA_R2";
    public static final String EXTRA_R3 =  "com.example.aaplication.example.EXTRA_R3";
    public static final String EXTRA_R4 =  "com.example.aaplication.example.EXTRA_R4";


    private ListView listView;
    private ArrayList<ClassMyTimes> ItemArray;
    /**
     * Apart from mainCode, these hold the tapped row's values only long enough to be copied into
     * the outgoing intent.
     */
    private String mainCode,ActionDate,BookCode,DocCode,checkBoxOK,done, doctorCode,doctorName;
    private SyncData.MyAppAdapter adp;

    private String substateCode;

    private String R1,R2,R3,R4;
    /**
     * doInBackground writes this flag and onPostExecute reads it, which works because AsyncTask
     * runs onPostExecute after doInBackground returns.
     */
    private boolean success = false;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_times_all);
        final Intent intent = getIntent();
        mainCode = intent.getStringExtra(EXTRA_MAINCODE);
        listView = (ListView) findViewById(R.id.ListViewMyTimesAll);
        // The list must exist before the task starts, because doInBackground adds rows to it
        // directly.
        ItemArray = new ArrayList<ClassMyTimes>();
        SyncData orderData = new SyncData();
        // doInBackground ignores its string argument.
        orderData.execute("");

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i matches ItemArray because the adapter wraps this same list after it
                // has been sorted. Non-string values are converted to strings because every extra
                // is sent as a String.
                ActionDate=ItemArray.get(i).getdate().toString();
                BookCode=ItemArray.get(i).gettype();
                checkBoxOK=ItemArray.get(i).getEval().toString();
                done=ItemArray.get(i).getdone().toString();
                doctorCode=ItemArray.get(i).getDocCode();
                doctorName=ItemArray.get(i).getdoctorName();

                R1=ItemArray.get(i).getR1();
                R2=ItemArray.get(i).getR2();
                R3=ItemArray.get(i).getR3();
                R4=ItemArray.get(i).getR4();

                Intent intent = new Intent(MyTimesAllActivity.this,EditDateBookingAllActivity.class);
                intent.putExtra(EXTRA_DONE,done);
                intent.putExtra(EXTRA_MAINCODE,mainCode);
                intent.putExtra(EXTRA_DOCTORCODE,doctorCode);
                intent.putExtra(EXTRA_DOCTORNAME,doctorName);
                intent.putExtra(EXTRA_ACTIONDATE,ActionDate);
                intent.putExtra(EXTRA_BOOKCODE,BookCode);
                intent.putExtra(EXTRA_CHECKBOXOK,checkBoxOK);
                intent.putExtra(EXTRA_DOCCODE,DocCode);
                intent.putExtra(EXTRA_R1,R1);
                intent.putExtra(EXTRA_R2,R2);
                intent.putExtra(EXTRA_R3,R3);
                intent.putExtra(EXTRA_R4,R4);
                startActivity(intent);

            }
        });


    }


    protected class SyncData extends AsyncTask<String, String, String> {
        /**
         * This default is the result if no connection is obtained, since that branch does not
         * replace it.
         */
        String msg = "Internet/DB_Credentials/windows_FireWall_TurnOn Error, see Android Monitor in the bottom For datails!";
        ProgressDialog progress;

        @Override
        protected void onPreExecute() {
            // The dialog stays up until onPostExecute dismisses it, whether the query succeeded or
            // failed.
            progress = ProgressDialog.show(MyTimesAllActivity.this, "مواعيدي", "Loading! please Wait...", true);
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                Connection con = new ConnectionClass().CONN();
                // A null connection leaves success false and msg at its default, so the list gets
                // no adapter.
                if (con == null) {
                    success = false;
                } else {


                    // The join supplies the doctor's name for each booking, and the patient code
                    // is bound as a parameter rather than joined into the SQL text.
                    String query = "SELECT PatientCode,DoctorCode,BookingDate,BookingType1,Done,DoctorName,BookingType1,RatingOK,RatingDesc,Rating,Rating1,Rating2 FROM DoctorBooking INNER JOIN HHDoctorCode ON DoctorBooking.HHDoctorCode=HHDoctorCode.DoctorCode WHERE PatientCode=?";
                    PreparedStatement stmt = con.prepareStatement(query);
                    stmt.setString(1, mainCode);
                    ResultSet rs = stmt.executeQuery();
                    // With zero matching rows the loop adds nothing, yet the task still reports
                    // "found" and success, so an empty list is shown.
                    if (rs != null) {
                        while (rs.next()) {
                            // Each row is converted in its own try, so a row that fails to convert
                            // is skipped and the remaining rows still load.
                            try {
                                ItemArray.add(new ClassMyTimes(rs.getBoolean("Done"), rs.getString("DoctorName"), rs.getDate("BookingDate"), rs.getString("BookingType1"), rs.getBoolean("RatingOK"), rs.getString("DoctorCode"),rs.getString("RatingDesc"),rs.getString("Rating"),rs.getString("Rating1"),rs.getString("Rating2")));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        con.close();
                        msg = "found";
                        success = true;

                    } else {
                        msg = "No DAta found";
                        success = false;
                    }
                }
            } catch (Exception ex) {
                // The full stack trace becomes the returned message, so the toast shows the error
                // text instead of the default.
                ex.printStackTrace();
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                ex.printStackTrace(pw);
                msg = sw.toString();
                success = false;
            }

            return msg;
        }

        @Override
        protected void onPostExecute(String msg) {
            // The dialog is dismissed first, and then the message is toasted whatever the outcome.
            progress.dismiss();
            Toast.makeText(MyTimesAllActivity.this, "" + msg, Toast.LENGTH_LONG).show();
            // On failure the list view keeps no adapter and stays empty.
            if (success == true) {
                try {


                    // The comparator compares obj2 against obj1, which reverses the natural order,
                    // so a later booking date sorts before an earlier one. A null date would throw
                    // here, the empty catch would swallow it, and no adapter would be set.
                    Collections.sort(ItemArray,new Comparator<ClassMyTimes>(){public int compare(ClassMyTimes obj1,ClassMyTimes obj2){return obj2.getdate().compareTo(obj1.getdate());}});


                    // The adapter keeps a reference to ItemArray rather than a separate list, so
                    // click positions and displayed rows refer to the same objects.
                    adp = new MyAppAdapter(ItemArray, MyTimesAllActivity.this);

                    // Multiple-choice mode lets rows show a checked state, while taps still go
                    // through the item click listener set in onCreate.
                    listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    listView.setAdapter(adp);
                } catch (Exception ex) {
                }
            }
        }

        /**
         * Builds one list_mytimes row per booking from parkingList, and reuses recycled row views
         * through ViewHolder.
         */
        public class MyAppAdapter extends BaseAdapter {
            public ArrayList<ClassMyTimes> parkingList;
            public Context context;
            ArrayList arraylist;

            private MyAppAdapter(ArrayList<ClassMyTimes> apps, Context context2) {
                this.parkingList = apps;
                this.context = context2;
                arraylist = new ArrayList();
                arraylist.addAll(parkingList);
            }

            public int getCount() {
                // The row count follows the live list that the adapter shares with the activity.
                return parkingList.size();
            }

            public Object getItem(int position) {
                return position;
            }

            public long getItemId(int position) {
                return position;
            }

            public View getView(final int position, View convertView, ViewGroup parent) {
                final MyAppAdapter.ViewHolder holder;
                // Inflation and the findViewById lookups happen only for a new row view. A
                // recycled view gets its cached holder back from the tag.
                if (convertView == null) {
                    LayoutInflater layoutInflater = getLayoutInflater();
                    convertView = layoutInflater.inflate(R.layout.list_mytimes, parent, false);
                    holder = new MyAppAdapter.ViewHolder();
                    holder.textdone = (CheckBox) convertView.findViewById(R.id.checkBox1);
                    holder.textDoctorName = (TextView) convertView.findViewById(R.id.textDoctorName);
                    holder.textDate = (TextView) convertView.findViewById(R.id.textDate);
                    holder.texttype = (TextView) convertView.findViewById(R.id.textBookType);
                    holder.textEval = (CheckBox) convertView.findViewById(R.id.checkBox2);
                    holder.dococde= (TextView) convertView.findViewById(R.id.textDocCode);
                    holder.r1= (TextView) convertView.findViewById(R.id.textR1);
                    holder.r2= (TextView) convertView.findViewById(R.id.textR2);
                    holder.r3= (TextView) convertView.findViewById(R.id.textR3);
                    holder.r4= (TextView) convertView.findViewById(R.id.textR4);

                    convertView.setTag(holder);
                } else {
                    holder = (MyAppAdapter.ViewHolder) convertView.getTag();
                }
                // Every widget is set on each call, because a recycled row still shows the values
                // of the booking it displayed before.
                holder.textdone.setChecked(parkingList.get(position).getdone());
                // Concatenating with an empty string turns each value into text, so a null name or
                // type is shown as "null".
                holder.textDoctorName.setText("" + parkingList.get(position).getdoctorName());
                holder.textDate.setText("" + parkingList.get(position).getdate());
                holder.texttype.setText("" + parkingList.get(position).gettype());
                holder.textEval.setChecked(parkingList.get(position).getEval());
                holder.dococde.setText(parkingList.get(position).getDocCode());

                // These four fields are shown as they came from the Rating columns of the query.
                holder.r1.setText(parkingList.get(position).getR1());
                holder.r2.setText(parkingList.get(position).getR2());
                holder.r3.setText(parkingList.get(position).getR3());
                holder.r4.setText(parkingList.get(position).getR4());



                return convertView;



            }

            /**
             * Caches the row's child views so that getView does not repeat findViewById on
             * recycled rows.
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
        }

    }
}
