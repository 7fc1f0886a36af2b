/*
 * Shows the result rows of one report as a two-column list, fetched from a database by report
 * code. onCreate reads the report code and display names from the launching Intent, then starts
 * the SyncData task. The task queries the MAnalsisShow table on a background thread and fills the
 * shared itemArrayList. Back on the UI thread it shows a toast and, when the query got through,
 * binds that list to the ListView through MyAppAdapter. The success flag and the list are the
 * state the activity and the task share.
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
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

public class MMAnalsisShowAllActivity extends Activity {

    private String mainCode;
    private String diagnosCode;
    private String doctorCode;
    private String substateCode;
    private String ActionDate;
    private String ReportName;
    private String ReportCode;
    private String doctorName;

    /**
     * Set by doInBackground on the worker thread and read by onPostExecute on the UI thread. It
     * becomes true only after the whole result set has been walked, so a null connection or any
     * thrown exception leaves it false.
     */
    private boolean success = false;

    /**
     * Created in onCreate before the task starts, because doInBackground appends to it directly.
     * The adapter is then given this same list object.
     */
    private ArrayList<ClassMAnalsisShow> itemArrayList;
    private ListView listView;
    private SyncData.MyAppAdapter myAppAdapter;
    /**
     * Keys for the launching Intent's extras. onCreate reads only the main code, report code,
     * report name and doctor name.
     */
    public static final String EXTRA_DOCTORNAME = "com.example.aaplication.example.EXTRA_DOCTORNAME";
    public static final String EXTRA_REPORTCODE = "com.example.aaplication.example.EXTRA_REPORTCODE";
    public static final String EXTRA_REPORTNAME = "com.example.aaplication.example.EXTRA_REPORTNAME";
    public static final String EXTRA_SUBSTATECODE = "com.example.aaplication.example.EXTRA_SUBSTATECODE";
    public static final String EXTRA_ACTIONDATE = "com.example.aaplication.example.EXTRA_ACTIONDATE";
    public static final String EXTRA_DIAGNOSCODE = "com.example.aaplication.example.EXTRA_DIAGNOSCODE";
    public static final String EXTRA_MAINCODE = "com.example.aaplication.example.EXTRA_MAINCODE";
    public static final String EXTRA_DOCTORCODE = "com.example.aaplication.example.EXTRA_DOCTORCODE";
    public static final String EXTRA_PASSWORD = "com.example.aaplication.example.EXTRA_PASSWORD";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mmanalsis_show_all);

        // getStringExtra returns null for a missing key. ReportCode is the only value that reaches
        // the query; the two names are only displayed.
        Intent intent = getIntent();
        mainCode= intent.getStringExtra(EXTRA_MAINCODE);
        ReportCode =intent.getStringExtra(EXTRA_REPORTCODE);
        ReportName =intent.getStringExtra(EXTRA_REPORTNAME);
        doctorName=intent.getStringExtra(EXTRA_DOCTORNAME);

        listView = (ListView) findViewById(R.id.ListViewMAalsisAll);

        itemArrayList = new ArrayList<ClassMAnalsisShow>();

        // execute() runs onPreExecute on the UI thread before it returns, so the progress dialog
        // is already up when the header TextViews below are filled. The query itself runs later on
        // a worker thread.
        SyncData orderData = new SyncData();
        orderData.execute("");
        TextView textView=(TextView) findViewById(R.id.TextVV);
        textView.setText(doctorName);
        TextView textView1 =(TextView) findViewById(R.id.TextVV1);
        textView1.setText(ReportName);
    }





    class SyncData extends AsyncTask<String, String, String> {
        /**
         * Stays as the toast text whenever no connection is made or an exception is thrown before
         * the row loop finishes.
         */
        String msg = "Internet/DB_Credentials/windows_FireWall_TurnOn Error, see Android Monitor in the bottom For datails!";
        ProgressDialog progress;
        @Override
        protected void onPreExecute() {
            progress = ProgressDialog.show(MMAnalsisShowAllActivity.this, "تحاليل المشترك  ", "Loading! please Wait...", true);

        }


        @Override
        protected String doInBackground(String... strings) {


            try {
                ConnectionClass con = new ConnectionClass();
                // A null connection means connecting failed. The task then returns the default
                // error text and success stays false.
                Connection connect = con.CONN();                                                          // Connect to database
                if (connect == null) {
                    success = false;
                } else {
                    // ReportCode is bound as a parameter, not spliced into the SQL text. Each row
                    // gives a name and a description.
                    String query = "SELECT ReportHeadName,ReportHeadDesc FROM MAnalsisShow WHERE ReportCode=?";
                    PreparedStatement stmt = connect.prepareStatement(query);
                    stmt.setString(1, ReportCode);
                    ResultSet rs = stmt.executeQuery();
                    if (rs != null) {
                        // Each row becomes one ClassMAnalsisShow. A row that throws while being
                        // built is printed and skipped, so the rows after it still load.
                        while (rs.next()) {
                            try {
                                ClassMAnalsisShow itm = new ClassMAnalsisShow(rs.getString("ReportHeadName"), rs.getString("ReportHeadDesc"));

                                itemArrayList.add(itm);
                            } catch (Exception ex) {
                                ex.printStackTrace();

                            }
                        }

                        // Also reached when no row matched. success is then true with an empty
                        // list, and the ListView gets an adapter with zero rows.
                        msg = "found";
                        success = true;
                        connect.close();
                    } else {
                        msg = "No DAta found";
                        success = false;


                    }
                }
            } catch (Exception ex) {
                // The toast then shows the default error text, and no adapter is set.
                success = false;

            }
            return msg;
        }

        @Override
        protected void onPostExecute(String msg) {
            // Runs on the UI thread once doInBackground returns; msg is the value it returned.
            progress.dismiss();
            Toast.makeText(MMAnalsisShowAllActivity.this, msg + "", Toast.LENGTH_LONG).show();
            // On failure only the toast appears, and the ListView is left without an adapter.
            if (success == false) {

            } else {

                try {
                    // The adapter holds a reference to itemArrayList itself, so getCount and
                    // getView read the same rows the task added.
                    myAppAdapter = new MyAppAdapter(itemArrayList, MMAnalsisShowAllActivity.this);
                    listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    listView.setAdapter(myAppAdapter);

                } catch (Exception ex) {

                }

            }
        }

        /**
         * Turns each ClassMAnalsisShow in parkingList into one row of the list_manalsisshow
         * layout.
         */
        public class MyAppAdapter extends BaseAdapter {
            public class ViewHolder {
                TextView textCode;
                TextView textDate;
                TextView textName;
                TextView textSpiclist;

            }

            /**
             * The list that getCount and getView read, and the same object that was passed in.
             */
            public ArrayList<ClassMAnalsisShow> parkingList;

            public Context context;
            /**
             * A separate copy taken once in the constructor; later changes to parkingList do not
             * reach it.
             */
            ArrayList<ClassMAnalsisShow> arraylist;

            private MyAppAdapter(ArrayList<ClassMAnalsisShow> apps, Context context) {
                this.parkingList = apps;
                this.context = context;
                arraylist = new ArrayList<ClassMAnalsisShow>();
                arraylist.addAll(parkingList);
            }

            @Override
            public int getCount() {

                return parkingList.size();
            }

            @Override
            public Object getItem(int position) {

                // Returns the position number itself, not the ClassMAnalsisShow at that position.
                return position;
            }

            @Override
            public long getItemId(int position) {

                return position;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                View rowView = convertView;
                // Inflation happens only when the ListView offers no recycled row. A recycled row
                // already carries its ViewHolder as its tag, so the lookups below are not
                // repeated.
                if (rowView == null) {
                    LayoutInflater inflater = getLayoutInflater();
                    rowView = inflater.inflate(R.layout.list_manalsisshow, parent, false);
                    // configure view holder
                    final ViewHolder viewHolder = new ViewHolder();

                    // Only these two holder fields are looked up; textCode and textDate stay null.
                    viewHolder.textSpiclist = (TextView) rowView.findViewById(R.id.textSpiclist1);
                    viewHolder.textName = (TextView) rowView.findViewById(R.id.textName1);

                    rowView.setTag(viewHolder);
                }

                // fill data
                ViewHolder holder = (ViewHolder) rowView.getTag();
                // Prepending "" turns the value into a String, so a null field shows as the text
                // "null".
                holder.textSpiclist.setText("" + parkingList.get(position).getSpiclist());
                holder.textName.setText("" + parkingList.get(position).getName());

                return rowView;
            }
        }
    }
}
