/*
 * Shows the medical reports recorded for one patient under one doctor, newest first, and opens a
 * detail screen for the tapped report. onCreate reads the patient code, doctor code and doctor
 * name from the launching intent, then starts SyncData, which queries the MidicalReport table off
 * the main thread and fills the shared itemArrayList. When the query succeeds, onPostExecute sorts
 * that list in place by date and binds it through MyAppAdapter. The click listener reads the same
 * list by row position, so a tapped row and its report always line up.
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

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MReportsActivity extends Activity {

    private ListView listView;
    private String mainCode, doctorCode, doctorName;
    private String ReportCode, ReportName,ActionDate;
    private String diagnosCode, substateCode;
    /**
     * Rows returned by the query: filled by SyncData on the background thread, sorted in place,
     * then shared by the adapter and the click listener, so a row's position in the ListView is
     * also its index here.
     */
    private ArrayList<ClassMReport> itemArrayList;
    /**
     * Set by doInBackground and read by onPostExecute to decide whether to bind the list; while
     * false, the ListView gets no adapter.
     */
    private boolean success = false;

    /**
     * Intent extra keys; the same strings are declared in MReportsAllActivity, so the constants of
     * either class address the same extras.
     */
    public static final String EXTRA_MAINCODE = "com.example.aaplication.example.EXTRA_MAINCODE";
    public static final String EXTRA_DIAGNOSCODE = "com.example.aaplication.example.EXTRA_DIAGNOSCODE";
    public static final String EXTRA_PASSWORD = "com.example.aaplication.example.EXTRA_PASSWORD";
    public static final String EXTRA_DOCTORNAME = "com.example.aaplication.example.EXTRA_DOCTORNAME";
    public static final String EXTRA_ACTIONDATE = "com.example.aaplication.example.EXTRA_ACTIONDATE";
    public static final String EXTRA_REPORTCODE = "com.example.aaplication.example.EXTRA_REPORTCODE";
    public static final String EXTRA_REPORTNAME = "com.example.aaplication.example.EXTRA_REPORTNAME";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mreports);


        Intent intent = getIntent();
        mainCode = intent.getStringExtra(MReportsActivity.EXTRA_MAINCODE);
        // The doctor code key is written as a literal; its text equals the EXTRA_DOCTORCODE
        // constant declared in MReportsAllActivity.
        doctorCode = intent.getStringExtra("com.example.aaplication.example.EXTRA_DOCTORCODE");
        doctorName = intent.getStringExtra(MReportsActivity.EXTRA_DOCTORNAME);


        final TextView textView = (TextView) findViewById(R.id.TextVV);
        textView.setText("مركز الاشعه");
        listView = (ListView) findViewById(R.id.ListView);

        itemArrayList = new ArrayList<ClassMReport>();

        // The query runs once each time this activity is created, appending to the list that was
        // just created empty.
        SyncData orderData = new SyncData();
        orderData.execute("");

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ReportCode = itemArrayList.get(position).getCode();
                ReportName = itemArrayList.get(position).getName();
                // toString is called on the row's date to pass it as text, so a null date here
                // would throw.
                ActionDate = itemArrayList.get(position).getdDate().toString();

                // Only the patient code, doctor name, date, report code and report name are
                // forwarded; doctorCode is not passed on.
                Intent intent = new Intent(view.getContext(), MReportShowActivity.class);
                intent.putExtra(EXTRA_MAINCODE, mainCode);
                intent.putExtra(EXTRA_DOCTORNAME, doctorName);
                intent.putExtra(EXTRA_ACTIONDATE, ActionDate);
                intent.putExtra(EXTRA_REPORTCODE, ReportCode);
                intent.putExtra(EXTRA_REPORTNAME, ReportName);
                startActivity(intent);
            }
        });


    }

    /**
     * Created in onPostExecute after a successful load and stays null otherwise.
     */
    private SyncData.MyAppAdapter myAppAdapter;

    /**
     * Loads the report rows: onPreExecute shows a progress dialog, doInBackground runs the query
     * and records success, and onPostExecute dismisses the dialog, shows msg as a toast and binds
     * the list.
     */
    protected class SyncData extends AsyncTask<String, String, String> {
        /**
         * Default message, returned unchanged when no connection is obtained; it is replaced on
         * success, on a null result set or on an exception.
         */
        String msg = "Internet/DB_Credentials/windows_FireWall_TurnOn Error, see Android Monitor in the bottom For datails!";
        ProgressDialog progress;

        @Override
        protected void onPreExecute() {
            progress = ProgressDialog.show(MReportsActivity.this, "إشاعات المشترك  ", "Loading! please Wait...", true);
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                ConnectionClass db = new ConnectionClass();
                Connection connection = db.CONN();
                // A null connection from ConnectionClass counts as failure and keeps the default
                // message.
                if (connection == null) {
                    success = false;
                } else {
                    // Both placeholders are bound below, which limits the patient's reports to
                    // those written under the doctor passed in the intent.
                    String query = "SELECT HHPatentCode,HHDoctorCode,ReportCode,HHActionDate,ReportName FROM MidicalReport WHERE HHPatentCode=? AND  HHDoctorCode=? ";

                    PreparedStatement statement = connection.prepareStatement(query);
                    statement.setString(1, mainCode);
                    statement.setString(2, doctorCode);
                    ResultSet rs = statement.executeQuery();
                    if (rs != null) {
                        while (rs.next()) {
                            // A row that fails to map is logged and skipped, so the remaining rows
                            // still load.
                            try {
                                itemArrayList.add(new ClassMReport(rs.getString("ReportCode"),
                                        rs.getDate("HHActionDate"),

                                        rs.getString("ReportName")));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        connection.close();
                        // success is set even when the loop added no rows; the toast then reads
                        // found and the list shows nothing.
                        msg = "found";
                        success = true;
                    } else {
                        msg = "No DAta found";
                        success = false;
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                // The full stack trace becomes msg, so the toast shows it to the user.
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
            Toast.makeText(MReportsActivity.this, "" + msg + "", Toast.LENGTH_LONG).show();
            // On failure only the toast is shown and no adapter is attached.
            if (success == false) {
            } else {
                // Any exception while sorting or binding, such as a null date reaching the
                // comparator, is swallowed and leaves the list unbound.
                try {
                    // Sort List Descending
                    Collections.sort(itemArrayList, new Comparator<ClassMReport>() {
                        @Override
                        public int compare(ClassMReport o1, ClassMReport o2) {

                            return o2.getdDate().compareTo(o1.getdDate());
                        }
                    });
                    // The adapter wraps itemArrayList itself, so the sorted order is both what is
                    // displayed and what the click listener indexes.
                    myAppAdapter = new MyAppAdapter(itemArrayList, MReportsActivity.this);
                    listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    listView.setAdapter(myAppAdapter);
                } catch (Exception ex) {
                }}
        }

        /**
         * Renders each ClassMReport as its code, date and name using the list_mreport row layout.
         */
        public class MyAppAdapter extends BaseAdapter {
            public ArrayList<ClassMReport> parkingList;
            public Context context;
            ArrayList itemArrayList;

            private MyAppAdapter(ArrayList<ClassMReport> apps, Context context) {
                this.parkingList = apps;
                this.context = context;
                itemArrayList = new ArrayList();
                this.itemArrayList.addAll(parkingList);
            }

            @Override
            public int getCount() {
                return parkingList.size();
            }

            @Override
            public Object getItem(int position) {
                // Returns the index, not the row; the click listener reads itemArrayList directly
                // instead of calling this.
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                final ViewHolder holder;
                // A row view is inflated only when the ListView has none to recycle, and its three
                // TextViews are cached in a ViewHolder tag so recycled views skip findViewById.
                if (convertView == null) {
                    LayoutInflater layoutInflater = getLayoutInflater();
                    convertView = layoutInflater.inflate(R.layout.list_mreport, parent, false);
                    holder = new ViewHolder();
                    holder.textCode = (TextView) convertView.findViewById(R.id.textCode);
                    holder.textDate = (TextView) convertView.findViewById(R.id.textDate);
                    holder.textName = (TextView) convertView.findViewById(R.id.textName);

                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                // Concatenating with an empty string turns a null value into the text null instead
                // of throwing.
                holder.textCode.setText("" + parkingList.get(position).getCode());
                holder.textDate.setText("" + parkingList.get(position).getdDate());
                holder.textName.setText("" + parkingList.get(position).getName());

                return convertView;
            }

            public class ViewHolder {
                TextView textCode, textDate, textName;

            }


        }

    }

}
