/*
 * Lists every prescription header for one patient across all doctors, with each row's doctor code,
 * specialty, doctor name and date, and opens RoshetaShowAllActivity for the tapped row. onCreate
 * reads the patient code and starts SyncData. SyncData runs a joined query on a background thread
 * and fills itemArrayList. On the UI thread it then sorts the list newest first and binds it
 * through MyAppAdapter. Unlike the single-doctor screen, the doctor code and name sent on a click
 * come from the clicked row rather than from the Intent.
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RoshetasAllActivity extends Activity {
    public final static String EXTRA_MAINCODE = "com.example.aaplication.example.EXTRA_MAINCODE";
    public final static String EXTRA_SUBSTATECODE = "com.example.aaplication.example.EXTRA_SUBSTATECODE";
    public final static String EXTRA_DIAGNOSCODE = "com.example.aaplication.example.EXTRA_DIAGNOSCODE";
    public final static String EXTRA_DOCTORCODE = "com.example.aaplication.example.EXTRA_DOCTORCODE";
    public final static String EXTRA_DOCTORNAME = "com.example.aaplication.example.EXTRA_DOCTORNAME";
    public final static String EXTRA_ACTIONDATE = "com.example.aaplication.example.EXTRA_ACTIONDATE";
    public final static String EXTRA_PASSWORD = "com.example.aaplication.example.EXTRA_PASSWORD";
    private SyncData.MyAppAdapter myAppAdapter;
    /**
     * Set on the worker thread in doInBackground and checked in onPostExecute to decide whether
     * the list gets an adapter.
     */
    private boolean success = false;

    /**
     * One element per result row; the adapter and the click listener index this list directly, so
     * it must keep the order the rows are displayed in.
     */
    private ArrayList<ClassRoshetaAll> itemArrayList;

    private ListView listView;

    /**
     * doctorCode, doctorName and ActionDate are filled from the chosen row on each click, just
     * before the Intent is built.
     */
    private String mainCode, substateCode, diagnosCode, doctorCode, doctorName, ActionDate;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_roshetas_all);
        // Get the Intent that started this activity and extract the strings needed
        Intent intent = getIntent();
        // The patient code is the only Intent value the query depends on; if it is missing, null
        // is bound as the parameter.
        mainCode = intent.getStringExtra(EXTRA_MAINCODE);
        intent.getStringExtra(EXTRA_PASSWORD);
        listView = (ListView) findViewById(R.id.ListView);


        new ConnectionClass();
        itemArrayList = new ArrayList<ClassRoshetaAll>();

        RoshetasAllActivity.SyncData orderData = new RoshetasAllActivity.SyncData();
        // Starts the load; its "" argument is not read by doInBackground.
        orderData.execute("");

        // Clicks reach rows only after the adapter is set, so position refers to the sorted list.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {

                ActionDate = itemArrayList.get(position).getDate().toString();
                // Read from the clicked row, so each entry opens with its own doctor even when the
                // list mixes doctors.
                doctorCode=itemArrayList.get(position).getCode();
                doctorName=itemArrayList.get(position).getName();
                // The next screen receives the patient code together with the row's doctor code,
                // doctor name and date text.
                Intent intent = new Intent(arg1.getContext(), RoshetaShowAllActivity.class);
                intent.putExtra(EXTRA_MAINCODE, mainCode);
                intent.putExtra(EXTRA_DOCTORCODE, doctorCode);
                intent.putExtra(EXTRA_DOCTORNAME, doctorName);
                intent.putExtra(EXTRA_ACTIONDATE, ActionDate);
                startActivity(intent);

            }
        });
       }

    class SyncData extends AsyncTask<String, String, String> {
        /**
         * Default error text, returned as is when no connection is obtained or an exception is
         * thrown.
         */
        String msg = "Internet/DB_Credentials/windows_FireWall_TurnOn Error, see Android Monitor in the bottom For datails!";
        ProgressDialog progress;

        @Override
        protected void onPreExecute() {
            // Indeterminate dialog that blocks input until onPostExecute dismisses it.
            progress = ProgressDialog.show(RoshetasAllActivity.this, "الروشتات  ", "Loading! please Wait...", true);
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                ConnectionClass conStr = new ConnectionClass();
                Connection con = conStr.CONN();
                // A null connection skips the query, leaving the default message and success
                // false.
                if (con == null) {
                    success = false;
                } else {
                    // The FULL JOINs attach doctor name and specialty description to each header.
                    // Because the WHERE clause filters on HHPatentCode, only rows that have a
                    // header for this patient remain. A header whose doctor has no match still
                    // appears, with null name and specialty.
                    String query = "SELECT HHPatentCode,HHDoctorCode,HHActionDate,DoctorName,DoctorSpecieltyCode,HHSpecialtyDesc1 FROM HHDrugsActionHeader FULL JOIN HHDoctorCode ON HHDrugsActionHeader.HHDoctorCode=HHDoctorCode.DoctorCode FULL JOIN HHSpecialty ON HHDoctorCode.DoctorSpecieltyCode=HHSpecialty.HHDoctorSpecialtyCode WHERE HHPatentCode=?";
                    PreparedStatement stmt = con.prepareStatement(query);
                    stmt.setString(1, mainCode);
                    ResultSet rs = stmt.executeQuery();
                    if (rs != null) {
                        while (rs.next()) {
                            try {

                                // getString returns null for SQL NULL values, and the adapter
                                // later prints those as "null".
                                itemArrayList.add(new ClassRoshetaAll(rs.getString("HHDoctorCode")
                                        , rs.getString("HHSpecialtyDesc1"), rs.getString("DoctorName"), rs.getDate("HHActionDate")));
                            } catch (Exception ex) {
                                // A row that fails to build is logged and skipped, so the other
                                // rows still load.
                                ex.printStackTrace();
                            }
                        }
                        msg = "found";
                        success = true;
                        con.close();
                    } else {
                        msg = "No DAta found";
                        success = false;
                    }
                }

            } catch (Exception e) {
                // The exception is not logged here, and msg keeps its default text for the Toast.
                success = false;
            }
            return msg;
        }

        protected void onPostExecute(String msg) {
            // Runs on the UI thread once doInBackground has returned its msg.
            progress.dismiss();
            // The Toast is shown for both outcomes; on success its text is "found".
            Toast.makeText(RoshetasAllActivity.this, "" + msg, Toast.LENGTH_LONG).show();
            // When success is false no adapter is set, so the list stays empty.
            if (success == false) {
            } else {
                try {
                    // order arrayList by date, newest first
                    Collections.sort(itemArrayList, new Comparator<ClassRoshetaAll>() {

                        public int compare(ClassRoshetaAll c1, ClassRoshetaAll c2) {
                            // Reversed comparison gives descending order: when c2's date is later,
                            // the result is positive and c2 sorts first.
                            return c2.getDate().compareTo(c1.getDate());
                        }
                    });
                    // The adapter receives the sorted list itself, so it shows the same order the
                    // click listener indexes.
                    myAppAdapter = new RoshetasAllActivity.SyncData.MyAppAdapter(itemArrayList, RoshetasAllActivity.this);

                    listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    listView.setAdapter(myAppAdapter);
                } catch (Exception ex) {
                }
            }
        }

        /**
         * Binds each ClassRoshetaAll to a list_roshetasall row showing its code, specialty, name
         * and date.
         */
        public class MyAppAdapter extends BaseAdapter {

            public class ViewHolder {
                TextView textCode;
                TextView textSpiclist;
                TextView textName;
                TextView textDate;

            }

            /**
             * Same list object as the activity's itemArrayList, so its size and order drive what
             * is drawn.
             */
            public List<ClassRoshetaAll> parkingList;
            public Context context;
            /**
             * Independent copy made in the constructor; later changes to the activity's list do
             * not reach it.
             */
            ArrayList<ClassRoshetaAll> arraylist;

            private MyAppAdapter(ArrayList<ClassRoshetaAll> apps, Context context) {
                this.parkingList = apps;
                this.context = context;
                arraylist = new ArrayList<>();
                arraylist.addAll(parkingList);
            }

            @Override
            public int getCount() {
                // Row count follows the shared list, so it matches the number of rows read.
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

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                View rowView = convertView;
                RoshetasAllActivity.SyncData.MyAppAdapter.ViewHolder viewHolder = null;
                // New rows are inflated and their four TextViews cached in a holder; recycled rows
                // get the holder back from their tag.
                if (rowView == null) {
                    LayoutInflater inflater = getLayoutInflater();
                    rowView = inflater.inflate(R.layout.list_roshetasall, parent, false);

                    // configure view holder
                    viewHolder = new RoshetasAllActivity.SyncData.MyAppAdapter.ViewHolder();
                    viewHolder.textCode = (TextView) rowView.findViewById(R.id.textCode);
                    viewHolder.textSpiclist = (TextView) rowView.findViewById(R.id.textSpiclist);
                    viewHolder.textName = (TextView) rowView.findViewById(R.id.textName);
                    viewHolder.textDate = (TextView) rowView.findViewById(R.id.textDate);
                    rowView.setTag(viewHolder);
                }
                viewHolder = (RoshetasAllActivity.SyncData.MyAppAdapter.ViewHolder) rowView.getTag();
                // Each value is prefixed with "" so nulls left by the outer joins show as the text
                // "null" instead of throwing.
                viewHolder.textCode.setText("" + parkingList.get(position).getCode());
                viewHolder.textSpiclist.setText("" + parkingList.get(position).getSpiclist());
                viewHolder.textName.setText("" + parkingList.get(position).getName());
                viewHolder.textDate.setText("" + parkingList.get(position).getDate());

                return rowView;
            }
        }
    }
}
