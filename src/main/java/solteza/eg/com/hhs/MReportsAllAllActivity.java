/*
 * Lists the medical reports stored for one patient and doctor pair, and opens the chosen report in
 * MReportsShowAllAllActivity. onCreate reads the patient (main) code, doctor code and doctor name
 * from the starting intent, then starts SyncData. SyncData queries the MidicalReport table on a
 * worker thread and fills itemArrayList. Its onPostExecute sorts that list newest first and binds
 * it to the ListView through MyAppAdapter. The click listener reads the same list by row position,
 * then forwards the report code, name and date with the patient code and doctor name.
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

public class MReportsAllAllActivity extends Activity {
    /**
     * Filled by doInBackground on the worker thread, then sorted and shown by onPostExecute on the
     * UI thread, and read by the click listener. The adapter holds this same list object, so a row
     * position is also an index into this list.
     */
    private ArrayList<ClassMReport> itemArrayList;
    private SyncData.MyAppAdapter myAppAdapter;
    /**
     * Set in doInBackground and read in onPostExecute. AsyncTask runs onPostExecute after
     * doInBackground returns, so the value is final by then.
     */
    private boolean success = false;
    private String ReportCode;
    private String ReportName;
    private String ActionDate;
    private String substateCode;
    private String doctorCode;
    private String doctorName;
    private String mainCode;
    private String diagnosCode;

    /**
     * MReportsShowAllAllActivity reads its extras through these constants, so changing a value
     * here changes the key on both sides.
     */
    public final static String EXTRA_REPORTCODE = "com.example.aaplication.example.EXTRA_REPORTCODE";
    public final static String EXTRA_REPORTNAME = "com.example.aaplication.example.EXTRA_REPORTNAME";
    public final static String EXTRA_ACTIONDATE = "com.example.aaplication.example.EXTRA_ACTIONDATE";
    public final static String EXTRA_DOCTORNAME = "com.example.aaplication.example.EXTRA_DOCTORNAME";
    public final static String EXTRA_MAINCODE = "com.example.aaplication.example.EXTRA_MAINCODE";
    public final static String EXTRA_DIAGNOSCODE = "com.example.aaplication.example.EXTRA_DIAGNOSCODE";
    public final static String EXTRA_PASSWORD = "com.example.aaplication.example.EXTRA_PASSWORD";
    private ListView listView;
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mreports_all_all );
        Intent intent = getIntent();
        mainCode = intent.getStringExtra(EXTRA_MAINCODE);
        // Read with a literal key equal to the EXTRA_DOCTORCODE value declared in
        // MReportsShowAllActivity; the starting intent must use this exact string.
        doctorCode = intent.getStringExtra("com.example.aaplication.example.EXTRA_DOCTORCODE");
        doctorName = intent.getStringExtra(EXTRA_DOCTORNAME);

        TextView nameDoctorPatient=(TextView)findViewById(R.id.TextVV);
        // A fixed Arabic title is shown here; the doctor name read above is only forwarded on
        // click.
        nameDoctorPatient.setText("مركز الاشعه");
        listView = (ListView) findViewById(R.id.ListView);
        itemArrayList = new ArrayList<ClassMReport>();
        SyncData syncData=new SyncData();
        // The list stays empty and has no adapter until onPostExecute runs, so no row can be
        // clicked before the data is loaded.
        syncData.execute("");
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position,
                                    long id)
            {
                // Valid because the adapter shows this same list, already in the sorted order the
                // user sees.
                ReportCode = itemArrayList.get(position).getCode();

                ReportName= itemArrayList.get(position).getName();
                // The date goes to the next screen as text, in whatever form toString of the
                // stored date object produces.
                ActionDate = itemArrayList.get(position).getdDate().toString();
                Intent intent = new Intent(v.getContext(), MReportsShowAllAllActivity.class);
                intent.putExtra(EXTRA_MAINCODE,mainCode);
                intent.putExtra(EXTRA_DOCTORNAME,doctorName);
                intent.putExtra(EXTRA_ACTIONDATE,ActionDate);
                intent.putExtra(EXTRA_REPORTCODE,ReportCode);
                intent.putExtra(EXTRA_REPORTNAME,ReportName);

                startActivity(intent);

            }
        });

    }
    /**
     * Runs in three steps: onPreExecute shows a progress dialog, doInBackground loads the rows,
     * and onPostExecute dismisses the dialog and binds the list. It reports back through the outer
     * success field and its own msg field.
     */
    protected class SyncData extends AsyncTask<String, String, String>
    {
        /**
         * This default stays in msg when CONN returns null, because that branch does not overwrite
         * it, so it is what the toast shows.
         */
        String msg = "Internet/DB_Credentials/windows_FireWall_TurnOn Error, see Android Monitor in the bottom For datails!";
        ProgressDialog progress;

        @Override
        protected void onPreExecute()
        {
            progress = ProgressDialog.show(MReportsAllAllActivity.this, "إشاعات المشترك  ", "Loading! please Wait...", true);
        }

        @Override
        protected String doInBackground(String... strings)
        {
            try
            {
                ConnectionClass conStr=new ConnectionClass();
                Connection con = conStr.CONN();
                // A null connection counts as failure: the list stays empty and onPostExecute
                // binds nothing.
                if (con == null)
                {
                    success = false;
                }
                else
                {
                    String customerCode=mainCode;
                    // Both placeholders are bound below. For example, patient P1 with doctor D2
                    // returns only reports stored for that exact pair.
                    String query="SELECT HHPatentCode,HHDoctorCode,ReportCode,HHActionDate,ReportName FROM MidicalReport WHERE HHPatentCode=? AND  HHDoctorCode=? ";
                    PreparedStatement stmt = con.prepareStatement(query);
                    stmt.setString(1, customerCode);
                    stmt.setString(2, doctorCode);
                    ResultSet rs = stmt.executeQuery();
                    if (rs != null)
                    {
                        while (rs.next())
                        {
                            // A row that fails to convert is skipped and logged, and the loop goes
                            // on with the remaining rows.
                            try
                            {
                                itemArrayList.add(new ClassMReport(rs.getString("ReportCode"),rs.getDate("HHActionDate"),rs.getString("ReportName")));
                            }
                            catch (Exception ex)
                            {
                                ex.printStackTrace();
                            }

                        }
                        // Zero matching rows also reach this point, so success becomes true and an
                        // empty list is bound.
                        con.close();
                        msg = "found";
                        success = true;
                    }
                    else
                    {
                        msg = "No DAta found";
                        success = false;
                    }
                }
            }

            catch (Exception ex)
            {
                ex.printStackTrace();
                // The full stack trace text replaces msg, so the toast shows the error detail.
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                ex.printStackTrace(pw);
                msg = sw.toString();
                success = false;
            }
            return msg;
        }

        @Override
        protected void onPostExecute(String s)
        {
            progress.dismiss();
            // The toast is shown on every outcome: "found", the default connection message, or a
            // stack trace.
            Toast.makeText(MReportsAllAllActivity.this, "" + msg, Toast.LENGTH_LONG).show();
            if (success == true)
            {
                try{
                    // Sorts in descending date order because m2 is compared to m1; a report from
                    // day 10 lands above one from day 3. If this throws, the empty catch leaves
                    // the list unbound.
                    Collections.sort(itemArrayList, new Comparator<ClassMReport>() {
                        public int compare(ClassMReport m1, ClassMReport m2) {
                            return m2.getdDate().compareTo(m1.getdDate());
                        }
                    });
                    myAppAdapter = new MyAppAdapter(itemArrayList, MReportsAllAllActivity.this);
                    listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    listView.setAdapter(myAppAdapter);
                } catch (Exception e)
                {

                }
            }
        }
        /**
         * Builds one row per report from parkingList, reusing row views through a ViewHolder
         * stored in each view's tag.
         */
        public class MyAppAdapter extends BaseAdapter
        {

            public class ViewHolder
            {
                TextView textCode, textDate, textName;

            }

            /**
             * parkingList is the list passed in (itemArrayList itself), while arraylist is a
             * separate copy taken once in the constructor.
             */
            public ArrayList<ClassMReport> parkingList;

            public Context context;
            ArrayList<ClassMReport> arraylist;

            private MyAppAdapter(ArrayList<ClassMReport> apps, Context context)
            {
                this.parkingList = apps;
                this.context = context;
                arraylist = new ArrayList<ClassMReport>();
                // Copies the contents at construction, so later changes to parkingList do not
                // appear in arraylist.
                arraylist.addAll(parkingList);

            }

            @Override
            public int getCount()
            {
                return parkingList.size();
            }

            @Override
            public Object getItem(int position)
            {
                // Returns the position itself rather than the report; the report has to be read
                // from parkingList by index.
                return position;
            }

            @Override
            public long getItemId(int position)
            {
                return position;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent)
            {
                View rowView = convertView;


                // A holder is built only for a newly inflated row; recycled rows already carry one
                // in their tag.
                if (rowView == null)
                {
                    LayoutInflater inflater = getLayoutInflater();
                    rowView = inflater.inflate(R.layout.list_mreport, parent, false);
                    // configure view holder
                    ViewHolder viewHolder = new ViewHolder();
                    viewHolder.textCode = (TextView) rowView.findViewById(R.id.textCode);
                    viewHolder.textDate = (TextView) rowView.findViewById(R.id.textDate);
                    viewHolder.textName = (TextView) rowView.findViewById(R.id.textName);

                    rowView.setTag(viewHolder);
                }


                // fill data
                ViewHolder holder = (ViewHolder) rowView.getTag();
                // String concatenation shows a null value as the text "null" instead of throwing.
                holder.textCode.setText("" + parkingList.get(position).getCode());
                holder.textDate.setText("" + parkingList.get(position).getdDate());
                holder.textName.setText("" + parkingList.get(position).getName());
                return rowView;
            }
        }
    }


}
