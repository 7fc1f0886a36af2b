/*
 * Lists all of a patient's medical reports across doctors, newest first, and opens a detail screen
 * for the tapped one. onCreate reads only the patient code from the launching intent and starts
 * SyncData, which joins MidicalReport with the HHDoctorCode table to attach each report's doctor
 * name, filling itemArrayList off the main thread. After a successful load, onPostExecute sorts
 * that list in place by date and binds it through MyAppAdapter. The click listener reads the same
 * list by position to build the extras for MReportsShowAllActivity.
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

public class MReportsAllActivity extends Activity {


    private ListView listView;
    private String mainCode, doctorCode, doctorName;
    private String ReportCode, ReportName,ActionDate;
    private String diagnosCode, substateCode;
    /**
     * Rows built from the join; the second constructor argument is the doctor name, which is later
     * read back with getSpiclist.
     */
    private ArrayList<ClassRoshetaAll> itemArrayList;
    /**
     * Set by doInBackground and checked by onPostExecute; while false, no adapter is attached.
     */
    private boolean success = false;

    /**
     * Intent extra keys; the strings match those in MReportsActivity, so both classes read and
     * write the same extras.
     */
    public static final String EXTRA_MAINCODE = "com.example.aaplication.example.EXTRA_MAINCODE";
    public static final String EXTRA_DIAGNOSCODE = "com.example.aaplication.example.EXTRA_DIAGNOSCODE";
    public static final String EXTRA_PASSWORD = "com.example.aaplication.example.EXTRA_PASSWORD";
    public static final String EXTRA_SUBSTATECODE = "com.example.aaplication.example.EXTRA_SUBSTATECODE";
    public static final String EXTRA_DOCTORCODE = "com.example.aaplication.example.EXTRA_DOCTORCODE";
    public static final String EXTRA_DOCTORNAME = "com.example.aaplication.example.EXTRA_DOCTORNAME";
    public static final String EXTRA_ACTIONDATE = "com.example.aaplication.example.EXTRA_ACTIONDATE";
    public static final String EXTRA_REPORTCODE = "com.example.aaplication.example.EXTRA_REPORTCODE";
    public static final String EXTRA_REPORTNAME = "com.example.aaplication.example.EXTRA_REPORTNAME";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mreports_all);

        Intent intent = getIntent();
        // Only the patient code is read, so doctorCode stays null in this activity.
        mainCode = intent.getStringExtra(MReportsAllActivity.EXTRA_MAINCODE);



        listView = (ListView) findViewById(R.id.ListView);

        itemArrayList = new ArrayList<ClassRoshetaAll>();

        // The query runs once each time the activity is created, appending to the freshly created
        // list.
        SyncData orderData = new SyncData();
        orderData.execute("");

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {

                ActionDate = itemArrayList.get(i).getDate().toString();
                // The doctor name comes from the tapped row rather than from the intent, because
                // this list mixes reports from several doctors.
                doctorName = itemArrayList.get(i).getSpiclist();
                ReportName = itemArrayList.get(i).getName();
                ReportCode = itemArrayList.get(i).getCode();


                // The row's date, doctor name, report name and code travel with the patient code
                // to the detail screen.
                Intent intent = new Intent(view.getContext(), MReportsShowAllActivity.class);
                intent.putExtra(EXTRA_MAINCODE, mainCode);
                intent.putExtra(EXTRA_REPORTCODE, ReportCode);
                intent.putExtra(EXTRA_REPORTNAME, ReportName);
                intent.putExtra(EXTRA_DOCTORNAME, doctorName);
                intent.putExtra(EXTRA_ACTIONDATE, ActionDate);
                startActivity(intent);
            }
        });


    }

    /**
     * Created in onPostExecute only after a successful load.
     */
    private SyncData.MyAppAdapter myAppAdapter;

    /**
     * Loads every report of the patient: a progress dialog covers the query in doInBackground, and
     * onPostExecute dismisses it, toasts msg and binds the sorted rows.
     */
    class SyncData extends AsyncTask<String, String, String> {
        /**
         * Default message, returned when no connection is obtained or an exception occurs.
         */
        String msg = "Internet/DB_Credentials/windows_FireWall_TurnOn Error, see Android Monitor in the bottom For datails!";
        ProgressDialog progress;

        @Override
        protected void onPreExecute() {
            progress = ProgressDialog.show(MReportsAllActivity.this, "إشاعات المشترك  ", "Loading! please Wait...", true);
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                ConnectionClass db = new ConnectionClass();
                Connection connection = db.CONN();
                if (connection == null) {
                    success = false;
                } else {
                    // The inner join keeps only reports whose HHDoctorCode matches a DoctorCode in
                    // the doctor table, so a report without a matching doctor row is left out.
                    String query = "SELECT HHPatentCode,HHDoctorCode,ReportCode,HHActionDate,ReportName,DoctorName FROM MidicalReport INNER JOIN HHDoctorCode ON MidicalReport.HHDoctorCode=HHDoctorCode.DoctorCode WHERE HHPatentCode=?";

                    PreparedStatement statement = connection.prepareStatement(query);
                    statement.setString(1, mainCode);
                    ResultSet rs = statement.executeQuery();
                    if (rs != null){
                        while (rs.next()) {
                            // A row that fails to map is logged and skipped, so later rows still
                            // load.
                            try {
                                itemArrayList.add(new ClassRoshetaAll(rs.getString("ReportCode"),

                                        rs.getString("DoctorName"),
                                         rs.getString("ReportName"),
                                        rs.getDate("HHActionDate")
                                ));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        // success is set even when no rows were added; the toast then reads found
                        // over an empty list.
                        msg = "found";
                        success = true;
                        connection.close();
                    } else {
                        msg = "No DAta found";
                        success = false;
                    }
                }
            } catch (Exception ex) {
                // The exception is neither logged nor stored here, so msg keeps its default text
                // and the toast shows that.
                success = false;
            }

            return msg;
        }

        @Override
        protected void onPostExecute(String msg) {
            progress.dismiss();
            Toast.makeText(MReportsAllActivity.this, "" + msg + "", Toast.LENGTH_LONG).show();
            // On failure only the toast appears and the list stays without an adapter.
            if (success == false) {
            } else {
                // An exception while sorting or binding, such as a null date in the comparator, is
                // swallowed and leaves the list unbound.
                try {
                    // Sort List Descending
                    Collections.sort(itemArrayList, new Comparator<ClassRoshetaAll>() {
                        @Override
                        public int compare(ClassRoshetaAll o1, ClassRoshetaAll o2) {
                            return o2.getDate().compareTo(o1.getDate());
                        }
                    });
                    // The adapter holds itemArrayList itself, keeping displayed positions equal to
                    // the indexes the click listener uses.
                    myAppAdapter = new MyAppAdapter(itemArrayList, MReportsAllActivity.this);
                    listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    listView.setAdapter(myAppAdapter);
                } catch (Exception ex) {
                }}
        }

        /**
         * Renders each ClassRoshetaAll as code, doctor name, report name and date using the
         * list_roshetasall row layout.
         */
        public class MyAppAdapter extends BaseAdapter {
            public List<ClassRoshetaAll> parkingList;
            public Context context;
            ArrayList<ClassRoshetaAll> arraylist;

            private MyAppAdapter(ArrayList<ClassRoshetaAll> apps, Context context) {
                this.parkingList = apps;
                this.context = context;
                arraylist = new ArrayList<ClassRoshetaAll>();
                this.arraylist.addAll(parkingList);
            }

            @Override
            public int getCount() {
                return parkingList.size();
            }

            @Override
            public Object getItem(int position) {
                // Returns the index rather than the row; clicks look rows up in itemArrayList
                // directly.
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                final ViewHolder holder;
                // Inflates a row only when there is no recycled view, caching its four TextViews
                // in a ViewHolder tag for reuse.
                if (convertView == null) {
                    LayoutInflater layoutInflater = getLayoutInflater();
                    convertView = layoutInflater.inflate(R.layout.list_roshetasall, parent, false);
                    holder = new ViewHolder();
                    holder.textCode = (TextView) convertView.findViewById(R.id.textCode);
                    holder.textSpiclist = (TextView) convertView.findViewById(R.id.textSpiclist);
                    holder.textName = (TextView) convertView.findViewById(R.id.textName);
                    holder.textDate = (TextView) convertView.findViewById(R.id.textDate);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                // The empty-string prefix makes a null value display as the text null instead of
                // throwing.
                holder.textCode.setText("" + parkingList.get(position).getCode());
                holder.textSpiclist.setText("" + parkingList.get(position).getSpiclist());
                holder.textName.setText("" + parkingList.get(position).getName());
                 holder.textDate.setText("" + parkingList.get(position).getDate());

                return convertView;
            }

            public class ViewHolder {
                TextView textCode, textSpiclist, textName, textDate;

            }


        }

    }

}
