/*
 * Lists the lab reports for one patient code passed in the launching intent and opens a report's
 * detail screen when a row is tapped. onCreate reads the code, creates itemArrayList and starts
 * SyncData. SyncData's doInBackground fills that list from the database off the UI thread and sets
 * the activity's success flag. onPostExecute then attaches MyAppAdapter only when success is true.
 * The click listener indexes the same list the adapter renders, so row i on screen is entry i in
 * itemArrayList, and forwards that row's values as extras to MMAnalsisShowAllActivity.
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

public class MMAnalsisAllActivity extends Activity {

    /**
     * Intent extra keys. The other two activities in this package declare identical string values,
     * so an extra put under this class's constant is read back under theirs.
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
     * mainCode comes from the intent. ActionDate, ReportName, doctorName and ReportCode are
     * overwritten on each tap just before being forwarded.
     */
    private String mainCode,doctorCode,ReportName,diagnosCode,substateCode,doctorName,ActionDate,ReportCode;
    /**
     * Written by doInBackground on the worker thread and read in onPostExecute on the UI thread.
     * AsyncTask runs onPostExecute after doInBackground returns, so the read sees the final value.
     */
    private boolean success=false;

    private ListView listView;
    private SyncData.MyAppAdapter myAppAdapter;
    /**
     * The background query appends rows to this list, and the adapter and click listener read it.
     * It must exist before the task starts.
     */
    private ArrayList<ClassRoshetaAll> itemArrayList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mmanalsis_all);


        Intent intent = getIntent();
        mainCode = intent.getStringExtra(EXTRA_MAINCODE);



        listView= findViewById(R.id.ListViewMAalsisAll);
        new ConnectionClass();
        itemArrayList =new ArrayList<>();
        SyncData orderData = new SyncData();
        // doInBackground ignores the argument. execute runs onPreExecute, then the query on a
        // worker thread, then onPostExecute.
        orderData.execute("");


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The date is turned into text with toString because it is forwarded as a String
                // extra.
                ActionDate = itemArrayList.get(i).getDate().toString();
                ReportName=itemArrayList.get(i).getName();
                doctorName=itemArrayList.get(i).getSpiclist();
                ReportCode=itemArrayList.get(i).getCode();

                Intent intent=new Intent(view.getContext(), MMAnalsisShowAllActivity.class);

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
         * The toast text when no branch below replaces it, such as a null connection or an
         * exception thrown before the rows are read.
         */
        String msg="Internet/DB_Credentials/windows_FireWall_TurnOn Error, see Android Monitor in the bottom For datails!";

        ProgressDialog progress;

        @Override
        protected void onPreExecute() {
            // Indeterminate progress dialog shown on the UI thread before the query runs.
            // onPostExecute dismisses it.
            progress= ProgressDialog.show(MMAnalsisAllActivity.this,"تحاليل المشترك  ", "Loading! please Wait...",true);

        }

        @Override
        protected String doInBackground(String... strings)

        {
            try {
                ConnectionClass connectionClass = new ConnectionClass();
                Connection connection = connectionClass.CONN();

                // A null connection leaves msg at its default error text and success false, so no
                // adapter is attached.
                if (connection==null)
                {
                    success=false;
                }
                else {
                    // The inner join keeps only report rows whose HHDoctorCode matches a
                    // DoctorCode, which supplies DoctorName. The patient code is bound as a
                    // parameter rather than concatenated into the SQL.
                    String query="SELECT HHPatentCode,HHDoctorCode,HHActionDate,ReportName,ReportCode,DoctorName FROM MAnalsisAll INNER JOIN HHDoctorCode ON MAnalsisAll.HHDoctorCode=HHDoctorCode.DoctorCode WHERE HHPatentCode=?";

                    PreparedStatement statement = connection.prepareStatement(query);
                    statement.setString(1, mainCode);
                    ResultSet resultSet = statement.executeQuery();
                    if (resultSet != null)
                    {
                        ClassRoshetaAll classRoshetaAll;
                        // Each row becomes one ClassRoshetaAll. If building a row throws, it is
                        // logged and skipped, and the loop goes on with the next row.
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

                        // Also reached when zero rows match, so "found" with success true can mean
                        // an empty list.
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
                // If connection.close() throws after a successful read, msg stays "found" while
                // success becomes false, so the toast says found but no adapter is attached.
                success=false;
            }
            return msg;
        }

        @Override
        protected void onPostExecute(String msg)
        {
            // Runs on the UI thread after doInBackground, so views may be updated here.
            progress.dismiss();
            Toast.makeText( MMAnalsisAllActivity.this,""+msg,Toast.LENGTH_LONG).show();
            if (success==true)
            {
                try {
                    myAppAdapter = new SyncData.MyAppAdapter(itemArrayList, MMAnalsisAllActivity.this);
                    // 2 is ListView.CHOICE_MODE_MULTIPLE.
                    listView.setChoiceMode(2);
                    listView.setAdapter(myAppAdapter);
                }
                catch (Exception ex){}
            }
        }

        /**
         * Adapter over the shared list. parkingList is the same list object passed in; arraylist
         * is a copy made once in the constructor.
         */
        public class MyAppAdapter extends BaseAdapter {
            public List<ClassRoshetaAll> parkingList;
            public Context context;
            ArrayList<ClassRoshetaAll> arraylist;

            /**
             * Rows added to apps later show through parkingList but not through arraylist.
             */
            private MyAppAdapter(ArrayList<ClassRoshetaAll> apps, Context context)

            {
                this.parkingList = apps;
                this.context = context;
                arraylist = new ArrayList<ClassRoshetaAll>();
                arraylist.addAll(parkingList);

            }

            @Override
            public int getCount() {
                // The count follows the live list that getView reads, so both see the same rows.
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

                // Inflates the row and looks up its four TextViews only for a new view. A recycled
                // view reuses the holder stored in its tag.
                if(convertView==null)

                {
                    vi = getLayoutInflater().inflate(R.layout.list_roshetasall,parent,false);
                    viewHolder = new ViewHolder();

                    viewHolder.textCode = (TextView) vi.findViewById(R.id.textCode);
                    viewHolder.textSpiclist= (TextView) vi.findViewById(R.id.textSpiclist);
                    viewHolder.textName= (TextView) vi.findViewById(R.id.textName);
                    viewHolder.textDate = (TextView) vi.findViewById(R.id.textDate);



                    vi.setTag(viewHolder);
                }

                else {
                    viewHolder = (ViewHolder) vi.getTag();
                }


                // Concatenating with "" gives a String for any field value: a null field prints as
                // "null", and the date prints through toString.
                viewHolder.textCode.setText(""+parkingList.get(position).getCode());
                viewHolder.textSpiclist.setText(""+parkingList.get(position).getSpiclist());
                viewHolder.textName.setText(""+parkingList.get(position).getName());
                viewHolder.textDate.setText(""+parkingList.get(position).getDate());


                return vi;
            }

            public class ViewHolder {

                TextView textSpiclist;
                TextView textCode;
                TextView textName;
                TextView textDate;



            }

        }
    }
}
