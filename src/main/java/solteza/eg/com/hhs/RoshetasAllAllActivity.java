/*
 * Shows the dates recorded for one patient and one doctor, both taken from the Intent, newest
 * first, and opens RoshetaShowAllAllActivity for the tapped date. The patient code, doctor code,
 * doctor name and chosen date are passed on to that screen. onCreate reads the Intent and starts
 * SyncData. SyncData queries HHDrugsActionHeader off the UI thread into itemArrayList, then sorts
 * and binds it through MyAppAdapter using the list_roshetas row layout. The task and the click
 * listener share itemArrayList and success, and the list is bound only when success is true.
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

public class RoshetasAllAllActivity extends Activity {
    /**
     * Extra keys with the same values as in the sibling activities, so values pass between these
     * screens under identical names.
     */
    public final static String EXTRA_MAINCODE = "com.example.aaplication.example.EXTRA_MAINCODE";
    public final static String EXTRA_SUBSTATECODE = "com.example.aaplication.example.EXTRA_SUBSTATECODE";
    public final static String EXTRA_DIAGNOSCODE = "com.example.aaplication.example.EXTRA_DIAGNOSCODE";
    public final static String EXTRA_DOCTORCODE = "com.example.aaplication.example.EXTRA_DOCTORCODE";
    public final static String EXTRA_DOCTORNAME = "com.example.aaplication.example.EXTRA_DOCTORNAME";
    public final static String EXTRA_ACTIONDATE = "com.example.aaplication.example.EXTRA_ACTIONDATE";
    public final static String EXTRA_PASSWORD = "com.example.aaplication.example.EXTRA_PASSWORD";
    private SyncData.MyAppAdapter myAppAdapter;
    /**
     * Written in doInBackground and read in onPostExecute to choose whether to bind the list.
     */
    private boolean success = false;

    /**
     * Filled by SyncData and sorted in place before binding, so adapter positions and click
     * positions refer to the same element.
     */
    private ArrayList<ClassReshetas> itemArrayList;

    private ListView listView;

    /**
     * ActionDate is reassigned on each click before the Intent is built.
     */
    private String mainCode, substateCode, diagnosCode, doctorCode, doctorName, ActionDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_roshetas_all_all);
        // Get the Intent that started this activity and extract the strings needed
        Intent intent = getIntent();
        mainCode = intent.getStringExtra(EXTRA_MAINCODE);
        // doctorCode is a query parameter below and is also forwarded unchanged on each click.
        doctorCode = intent.getStringExtra(EXTRA_DOCTORCODE);
        doctorName = intent.getStringExtra(EXTRA_DOCTORNAME);
        listView = (ListView) findViewById(R.id.ListView);



        new ConnectionClass();
        itemArrayList = new ArrayList<ClassReshetas>();

        SyncData orderData = new SyncData();
        // execute shows the dialog immediately and runs the query on a worker thread; the ""
        // argument is not used.
        orderData.execute("");

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {

                // The list is clickable only after the adapter is set, so position indexes the
                // sorted list. The date is sent as its toString text.
                ActionDate = itemArrayList.get(position).getdDate().toString();
                // Opens RoshetaShowAllAllActivity with the same patient and doctor identity this
                // screen received, plus the chosen date.
                Intent intent = new Intent(arg1.getContext(), RoshetaShowAllAllActivity.class);
                intent.putExtra(EXTRA_MAINCODE, mainCode);
                intent.putExtra(EXTRA_DOCTORCODE, doctorCode);
                intent.putExtra(EXTRA_DOCTORNAME, doctorName);
                intent.putExtra(EXTRA_ACTIONDATE, ActionDate);
                startActivity(intent);

            }
        });
        // Shows the doctor name from the Intent above the list, independent of the background
        // load.
        TextView TextVV = (TextView) findViewById(R.id.TextVV);
        TextVV.setText(doctorName);

    }

    /**
     * Background loader whose msg becomes the Toast text: "found", the default error text, "No
     * DAta found", or a stack trace.
     */
    protected class SyncData extends AsyncTask<String, String, String> {
        String msg = "Internet/DB_Credentials/windows_FireWall_TurnOn Error, see Android Monitor in the bottom For datails!";
        ProgressDialog progress;

        @Override
        protected void onPreExecute() {
            // Indeterminate dialog kept up until onPostExecute dismisses it.
            progress = ProgressDialog.show(RoshetasAllAllActivity.this, "الروشتات  ", "Loading! please Wait...", true);
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                ConnectionClass conStr = new ConnectionClass();
                Connection con = conStr.CONN();
                // Without a connection, msg keeps its default text and success stays false.
                if (con == null) {
                    success = false;
                } else {
                    // Both codes are bound as parameters; each matching row contributes only its
                    // HHActionDate.
                    String query = "SELECT HHPatentCode,HHDoctorCode,HHActionDate FROM HHDrugsActionHeader WHERE HHPatentCode=? and HHDoctorCode=?";
                        PreparedStatement stmt = con.prepareStatement(query);
                        stmt.setString(1, mainCode);
                        stmt.setString(2, doctorCode);
                        ResultSet rs = stmt.executeQuery();
                    if (rs != null) {
                        while (rs.next()) {
                            // A row that fails to convert is logged and skipped, so one bad row
                            // does not stop the rest.
                            try {
                                itemArrayList.add(new ClassReshetas(rs.getDate("HHActionDate")
                                ));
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

            } catch (Exception e) {
                // On any failure, the printed stack trace is also captured as text and returned as
                // msg, so the Toast shows the exception details.
                e.printStackTrace();
                StringWriter writer = new StringWriter();
                e.printStackTrace(new PrintWriter(writer));
                msg = writer.toString();
                success = false;
            }
            return msg;
        }

        @Override
        protected void onPostExecute(String msg) {
            // Runs on the UI thread after doInBackground, which allows dismissing the dialog and
            // setting the adapter here.
            progress.dismiss();
            Toast.makeText(RoshetasAllAllActivity.this, "" + msg, Toast.LENGTH_LONG).show();
            // On failure the list gets no adapter and stays empty.
            if (success == false) {
            } else {
                try {
                    // order arrayList by date, newest first
                    Collections.sort(itemArrayList, new Comparator<ClassReshetas>() {

                        public int compare(ClassReshetas c1, ClassReshetas c2)
                        {
                            // Swapping c1 and c2 sorts descending, so the latest date comes first.
                            return c2.getdDate().compareTo(c1.getdDate());
                        }
                    });
                    myAppAdapter = new MyAppAdapter(itemArrayList, RoshetasAllAllActivity.this);

                    listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    listView.setAdapter(myAppAdapter);
                } catch (Exception ex) {
                }
            }
        }

        /**
         * Adapter that renders each ClassReshetas as one list_roshetas row containing its date.
         */
        public class MyAppAdapter extends BaseAdapter {

            public class ViewHolder {
                TextView textDate;
            }

            /**
             * Points at the activity's list, not a copy, so the rows reflect the sort done before
             * construction.
             */
            public ArrayList<ClassReshetas> parkingList;
            public Context context;
            /**
             * A copy filled once in the constructor; it does not follow later changes to the
             * activity's list.
             */
            ArrayList arraylist;

            private MyAppAdapter(ArrayList<ClassReshetas> apps, Context context) {
                this.parkingList = apps;
                this.context = context;
                arraylist = new ArrayList();
                arraylist.addAll(parkingList);
            }

            @Override
            public int getCount() {
                // The row count tracks the size of the shared list.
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
                ViewHolder viewHolder = null;
                // Only a freshly inflated row gets a new holder; a recycled row already carries
                // one in its tag.
                if (rowView == null) {
                    LayoutInflater inflater = getLayoutInflater();
                    rowView = inflater.inflate(R.layout.list_roshetas, parent, false);

                    // configure view holder
                    viewHolder = new ViewHolder();
                    viewHolder.textDate = (TextView) rowView.findViewById(R.id.textDate);
                    rowView.setTag(viewHolder);
                }
                viewHolder = (ViewHolder) rowView.getTag();
                // The "" prefix converts the date to text and yields "null" for a missing date.
                viewHolder.textDate.setText("" + parkingList.get(position).getdDate());

                return rowView;
            }
        }
    }
}
