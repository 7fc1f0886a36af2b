/*
 * Lists the lab reports for one patient code and one doctor code, both read from the launching
 * intent, and opens a detail screen for the tapped report. onCreate captures the codes, creates
 * itemArrayList and starts SyncData. SyncData's doInBackground runs the filtered query off the UI
 * thread, appends rows to the list and sets success. onPostExecute attaches MyAppAdapter only when
 * success is true. Taps read itemArrayList at the tapped position and send that row's values to
 * MMAnalsisShowAllAllActivity.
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class MMAnalsisAllAllActivity extends Activity {

    /**
     * Key strings identical to those in the sibling activities, so extras pass between these
     * screens under matching names.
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
     * doctorName is first read from the intent, then replaced on each tap by the tapped row's
     * value before it is forwarded.
     */
    private String mainCode,doctorCode,ReportName,diagnosCode,substateCode,doctorName,ActionDate,ReportCode;
    /**
     * Set on the worker thread and read in onPostExecute. AsyncTask's ordering makes the final
     * value visible there.
     */
    private boolean success=false;

    private ListView listView;
    private SyncData.MyAppAdapter myAppAdapter;
    private ArrayList<ClassRoshetaAll> itemArrayList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mmanalsis_all_all);


        Intent intent = getIntent();
        mainCode = intent.getStringExtra(EXTRA_MAINCODE);
        // Second filter for the query. A missing extra gives null, which is bound as the second
        // parameter as is.
        doctorCode = intent.getStringExtra(EXTRA_DOCTORCODE);
        doctorName = intent.getStringExtra(EXTRA_DOCTORNAME);


        listView= findViewById(R.id.ListViewMAalsisAllAll);
        new ConnectionClass();
        // Must exist before execute, because doInBackground appends to it directly.
        itemArrayList =new ArrayList<>();
        SyncData orderData = new SyncData();
        // The string argument is unused. The callbacks run in order: onPreExecute, doInBackground,
        // onPostExecute.
        orderData.execute("");


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i is valid only for rows already in the list. The adapter renders this
                // same list, so screen rows and list entries line up.
                ActionDate = itemArrayList.get(i).getDate().toString();
                ReportName=itemArrayList.get(i).getName();
                doctorName=itemArrayList.get(i).getSpiclist();
                ReportCode=itemArrayList.get(i).getCode();

                // The extras go out under the same key strings the other screens use.
                Intent intent=new Intent(view.getContext(), MMAnalsisShowAllAllActivity.class);

                intent.putExtra(EXTRA_MAINCODE,mainCode);
                intent.putExtra(EXTRA_REPORTCODE,ReportCode);

                intent.putExtra(EXTRA_REPORTNAME,ReportName);

                intent.putExtra(EXTRA_DOCTORNAME,doctorName);
                intent.putExtra(EXTRA_ACTIONDATE,ActionDate);


                startActivity(intent);





            }
        });
    }

    class SyncData extends AsyncTask<String, String, String> {
        /**
         * Returned unchanged when the connection is null or an exception is thrown before the rows
         * are read, and then shown in the toast.
         */
        String msg="Internet/DB_Credentials/windows_FireWall_TurnOn Error, see Android Monitor in the bottom For datails!";

        ProgressDialog progress;

        @Override
        protected void onPreExecute() {
            // Blocking progress dialog opened on the UI thread before the query starts.
            // onPostExecute closes it.
            progress= ProgressDialog.show(MMAnalsisAllAllActivity.this,"تحاليل المشترك  ", "Loading! please Wait...",true);

        }

        @Override
        protected String doInBackground(String... strings)

        {
            try {
                ConnectionClass connectionClass = new ConnectionClass();
                Connection connection = connectionClass.CONN();

                if (connection==null)
                {
                    // With no connection, msg keeps the default error text and no list is shown.
                    success=false;
                }
                else {
                    // Same join as the unfiltered list plus AND HHDoctorCode=?. Parameter 1 is the
                    // patient code and parameter 2 the doctor code, matching the setString order
                    // below.
                    String query="SELECT HHPatentCode,HHDoctorCode,HHActionDate,ReportName,ReportCode,DoctorName FROM MAnalsisAll INNER JOIN HHDoctorCode ON MAnalsisAll.HHDoctorCode=HHDoctorCode.DoctorCode WHERE HHPatentCode=? AND HHDoctorCode=?";

                    PreparedStatement statement = connection.prepareStatement(query);
                    statement.setString(1, mainCode);
                    statement.setString(2, doctorCode);
                    ResultSet resultSet = statement.executeQuery();
                    if (resultSet != null)
                    {
                        ClassRoshetaAll classRoshetaAll;
                        // One ClassRoshetaAll per result row. A row whose conversion throws is
                        // logged and left out without stopping the loop.
                        while (resultSet.next())
                        {
                            try {
                                itemArrayList.add(classRoshetaAll = new ClassRoshetaAll(

                                        resultSet.getString("ReportCode"),
                                        resultSet.getString("DoctorName"),
                                        resultSet.getString("ReportName"),
                                        resultSet.getDate("HHActionDate")
                                ));



                            }
                            catch (Exception ex)
                            {
                                ex.printStackTrace();
                            }
                        }

                        // Set even when the query returns no rows, giving an empty list with
                        // success true.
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
                // If close() fails after the rows are read, msg is still "found" but success turns
                // false, so no adapter is set.
                success=false;
            }
            return msg;
        }

        @Override
        protected void onPostExecute(String msg)
        {
            // UI-thread callback that receives doInBackground's return value as msg.
            progress.dismiss();
            Toast.makeText( MMAnalsisAllAllActivity.this,""+msg,Toast.LENGTH_LONG).show();
            if (success==true)
            {
                try {
                    myAppAdapter = new SyncData.MyAppAdapter(itemArrayList, MMAnalsisAllAllActivity.this);
                    // 2 is ListView.CHOICE_MODE_MULTIPLE.
                    listView.setChoiceMode(2);
                    listView.setAdapter(myAppAdapter);
                }
                catch (Exception ex){}
            }
        }

        /**
         * parkingList is the list passed in, shared with the activity. arraylist is a one-time
         * copy made when the adapter is built.
         */
        public class MyAppAdapter extends BaseAdapter {
            public List<ClassRoshetaAll> parkingList;
            public Context context;
            ArrayList<ClassRoshetaAll> arraylist;

            private MyAppAdapter(ArrayList<ClassRoshetaAll> apps, Context context)

            {
                this.parkingList = apps;
                this.context = context;
                arraylist = new ArrayList<ClassRoshetaAll>();
                arraylist.addAll(parkingList);

            }

            @Override
            public int getCount() {
                // Matches the list that getView indexes, so positions stay in range.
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

                // Inflates list_mreport and caches its three TextViews in the tag. Recycled rows
                // skip the lookups.
                if(convertView==null)

                {
                    vi = getLayoutInflater().inflate(R.layout.list_mreport,parent,false);
                    viewHolder = new ViewHolder();

                    viewHolder.textCode = (TextView) vi.findViewById(R.id.textCode);
                    viewHolder.textName= (TextView) vi.findViewById(R.id.textName);
                    viewHolder.textDate = (TextView) vi.findViewById(R.id.textDate);



                    vi.setTag(viewHolder);
                }

                else {
                    viewHolder = (ViewHolder) vi.getTag();
                }


                // The "" prefix turns any value, including null or a Date, into display text.
                viewHolder.textCode.setText(""+parkingList.get(position).getCode());
                viewHolder.textName.setText(""+parkingList.get(position).getName());
                viewHolder.textDate.setText(""+parkingList.get(position).getDate());


                return vi;
            }

            /**
             * Holds view references per row. textSpiclist is not looked up or set by this adapter.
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
