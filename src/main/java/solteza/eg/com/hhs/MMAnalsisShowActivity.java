/*
 * Shows the detail lines of one lab report whose code arrives in the launching intent, with the
 * doctor's name and report title as headers. onCreate reads the extras, creates itemArrayList,
 * starts SyncData and fills the two header TextViews. SyncData's doInBackground loads every
 * ReportHeadName/ReportHeadDesc pair for the report code into the list. onPostExecute attaches
 * MyAppAdapter only if the load set success. The screen has no click handling; it only displays.
 */
package solteza.eg.com.hhs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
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

public class MMAnalsisShowActivity extends Activity {

    /**
     * Key strings identical to those of the list activities, so the extras they put are found
     * here.
     */
    public static final String EXTRA_MAINCODE ="com.example.aaplication.example.EXTRA_MAINCODE";
    public static final String EXTRA_REPORTCODE ="com.example.aaplication.example.EXTRA_REPORTCODE";
    public static final String EXTRA_DOCTORCODE="com.example.aaplication.example.EXTRA_DOCTORCODE";
    public static final String EXTRA_DOCTORNAME="com.example.aaplication.example.EXTRA_DOCTORNAME";
    public static final String EXTRA_REPORTNAME ="com.example.aaplication.example.EXTRA_REPORTNAME";
    public static final String EXTRA_DIAGNOSCODE ="com.example.aaplication.example.EXTRA_DIAGNOSCODE";
    public static final String EXTRA_SUBSTATECODE ="com.example.aaplication.example.EXTRA_SUBSTATECODE";
    public static final String EXTRA_ACTIONDATE ="com.example.aaplication.example.EXTRA_ACTIONDATE";

    public static final String EXTRA_PASSWORD="com.example.aaplication.example.EXTRA_PASSWORD";


    /**
     * ReportCode drives the query. ReportName and doctorName only fill the headers.
     */
    private String mainCode,doctorCode,ReportName,diagnosCode,substateCode,doctorName,ActionDate,ReportCode;
    /**
     * Set by doInBackground on the worker thread and read later in onPostExecute on the UI thread.
     */
    private boolean success=false;

    private ListView listView;
    private SyncData.MyAppAdapter myAppAdapter;
    /**
     * Holds ClassMAnalsisShow rows, each built from a ReportHeadName and ReportHeadDesc pair. The
     * background query fills it and the adapter reads it.
     */
    private ArrayList<ClassMAnalsisShow> itemArrayList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mmanalsis_show);


        Intent intent = getIntent();
        mainCode = intent.getStringExtra(EXTRA_MAINCODE);
        ReportCode = intent.getStringExtra(EXTRA_REPORTCODE);
        ReportName = intent.getStringExtra(EXTRA_REPORTNAME);
        doctorName = intent.getStringExtra(EXTRA_DOCTORNAME);




        listView= findViewById(R.id.ListViewMAalsis);
        itemArrayList =new ArrayList<>();
        SyncData orderData = new SyncData();
        // Starts loading before the headers are filled. onPostExecute runs later on the UI thread,
        // so header setup in onCreate finishes first.
        orderData.execute("");

        TextView textView = findViewById(R.id.TextVV);
        textView.setText(doctorName);
        TextView textView1= findViewById(R.id.TextVV1);
        // Name and code are joined with no separator, so "CBC" and "12" display as "CBC12". A
        // missing extra shows as "null".
        textView1.setText(ReportName+ReportCode);

    }


    class SyncData extends AsyncTask<String, String, String> {
        /**
         * The toast text when the connection is null or the query throws before rows are read.
         */
        String msg="Internet/DB_Credentials/windows_FireWall_TurnOn Error, see Android Monitor in the bottom For datails!";

        ProgressDialog progress;

        @Override
        protected void onPreExecute() {
            // Indeterminate, non-cancelable-by-default progress dialog. It is dismissed in
            // onPostExecute.
            progress= ProgressDialog.show(MMAnalsisShowActivity.this,"تحاليل المشترك  ", "Loading! please Wait...",true);

        }

        @Override
        protected String doInBackground(String... strings)

        {
            try {
                ConnectionClass connectionClass = new ConnectionClass();
                Connection connection = connectionClass.CONN();

                if (connection==null)
                {
                    // No connection: success stays false, msg keeps the default error text, and
                    // the list stays empty.
                    success=false;
                }
                else {
                    // Fetches every detail line for one report code, bound as a parameter. No
                    // ORDER BY is given, so the row order is whatever the database returns.
                    String query="SELECT ReportHeadName,ReportHeadDesc FROM MAnalsisShow WHERE ReportCode=?";

                    PreparedStatement statement = connection.prepareStatement(query);
                    statement.setString(1, ReportCode);
                    ResultSet resultSet = statement.executeQuery();
                    if (resultSet != null)
                    {
                        // Each row becomes one ClassMAnalsisShow. A row that throws during
                        // conversion is logged and skipped.
                        while (resultSet.next())
                        {
                            try {
                                itemArrayList.add(new ClassMAnalsisShow(

                                        resultSet.getString("ReportHeadName"),
                                        resultSet.getString("ReportHeadDesc")


                                ));



                            }
                            catch (Exception ex)
                            {
                                ex.printStackTrace();
                            }
                        }
                        // Set even for zero rows, so success with an empty list shows "found" and
                        // a blank list.
                        msg ="found";
                        success=true;
                        connection.close();
                    }
                    else
                    {
                        msg = "No DAta found";
                        success=false;
                    }

                }

            }
            catch (Exception ex)
            {
                // A failure in close() after reading keeps msg as "found" while success becomes
                // false, so no list appears.
                success=false;
            }
            return msg;
        }

        @Override
        protected void onPostExecute(String msg)
        {
            // UI-thread callback. It closes the dialog and shows msg, whatever the outcome.
            progress.dismiss();
            Toast.makeText( MMAnalsisShowActivity.this,""+msg,Toast.LENGTH_LONG).show();
            if (success==true)
            {
                try {
                    myAppAdapter = new SyncData.MyAppAdapter(itemArrayList, MMAnalsisShowActivity.this);
                    // 2 is ListView.CHOICE_MODE_MULTIPLE.
                    listView.setChoiceMode(2);
                    listView.setAdapter(myAppAdapter);
                }
                catch (Exception ex){}
            }
        }

        /**
         * parkingList is the activity's list itself. arraylist is a separate copy taken at
         * construction.
         */
        public class MyAppAdapter extends BaseAdapter {
            public ArrayList<ClassMAnalsisShow> parkingList;
            public Context context;
            ArrayList<ClassMAnalsisShow> arraylist;

            private MyAppAdapter(ArrayList<ClassMAnalsisShow> apps, Context context)

            {
                this.parkingList = apps;
                this.context = context;
                arraylist = new ArrayList<ClassMAnalsisShow>();
                arraylist.addAll(parkingList);

            }

            @Override
            public int getCount() {
                // Follows the shared list, so the count matches what getView indexes.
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
            public View getView(int position, View convertView, ViewGroup parent)

            {
                View vi=convertView;
                ViewHolder viewHolder;

                // Only a new row inflates list_manalsisshow and looks up its two TextViews. A
                // recycled row takes the cached holder from its tag.
                if(convertView==null)

                {
                    vi = getLayoutInflater().inflate(R.layout.list_manalsisshow,parent,false);
                    viewHolder = new ViewHolder();

                    viewHolder.textSpiclist= (TextView) vi.findViewById(R.id.textSpiclist1);
                    viewHolder.textName= (TextView) vi.findViewById(R.id.textName1);



                    vi.setTag(viewHolder);
                }

                else {
                    viewHolder = (ViewHolder) vi.getTag();
                }


                // The "" prefix makes any value printable, with null shown as "null".
                viewHolder.textSpiclist.setText(""+parkingList.get(position).getSpiclist());
                viewHolder.textName.setText(""+parkingList.get(position).getName());

                return vi;
            }

            /**
             * Only textSpiclist and textName are assigned by this adapter.
             */
            public class ViewHolder {
                TextView textSpiclist;
                TextView textCode;
                TextView textName;
                TextView textDate;

            }

        }
    }
}
