/*
 * Lists the analysis reports of one patient with one doctor and opens a chosen report in
 * MMAnalsisShowActivity. onCreate reads the patient and doctor codes, starts SyncData and
 * registers a click listener. SyncData's doInBackground runs a JDBC query on a worker thread and
 * fills itemArrayList with ClassRoshetaAll items. onPostExecute toasts the result and attaches
 * MyAppAdapter only on success. A click copies the chosen row's date, name, specialist field and
 * code into fields, then forwards them with the patient code as Intent extras.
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
import java.util.List;

public class MMAnalsisActivity extends Activity {

    /**
     * Keys shared with the receiving activity, which must read the same strings.
     */
    public static final String EXTRA_MAINCODE = "com.example.aaplication.example.EXTRA_MAINCODE";
    public static final String EXTRA_REPORTCODE = "com.example.aaplication.example.EXTRA_REPORTCODE";

    public static final String EXTRA_DOCTORCODE = "com.example.aaplication.example.EXTRA_DOCTORCODE";
    public static final String EXTRA_DOCTORNAME = "com.example.aaplication.example.EXTRA_DOCTORNAME";
    public static final String EXTRA_DIAGNOSCODE = "com.example.aaplication.example.EXTRA_DIAGNOSCODE";
    public static final String EXTRA_PASSWORD = "com.example.aaplication.example.EXTRA_PASSWORD";

    public static final String EXTRA_SUBSTATECODE = "com.example.aaplication.example.EXTRA_SUBSTATECODE";
    public static final String EXTRA_ACTIONDATE = "com.example.aaplication.example.EXTRA_ACTIONDATE";
    public static final String EXTRA_REPORTNAME = "com.example.aaplication.example.EXTRA_REPORTNAME";

    private String ReportCode,ReportName,ActionDate;
    private String mainCode,doctorCode,doctorName;
    private String diagnosCode,substateCode;

    private ListView listView;
    private ArrayList<ClassRoshetaAll> itemArrayList;
    private SyncData.MyAppAdapter myAppAdapter;
    private boolean success = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mmanalsis);
        Intent intent = getIntent();
        mainCode = intent.getStringExtra(MMAnalsisActivity.EXTRA_MAINCODE);
        doctorCode = intent.getStringExtra(MMAnalsisActivity.EXTRA_DOCTORCODE);
        doctorName = intent.getStringExtra(MMAnalsisActivity.EXTRA_DOCTORNAME);

        listView = (ListView)findViewById(R.id.ListViewMAalsis);
        itemArrayList = new ArrayList<ClassRoshetaAll>();
        // The task runs asynchronously, so the listener below is registered before any rows exist;
        // clicks become possible only once the adapter is set.
        SyncData orderData = new SyncData();
        orderData.execute("");

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long arg3) {

                // position indexes itemArrayList directly, which lines up with the rows on screen
                // because the adapter wraps this same list; a null HHActionDate would make
                // toString throw here.
                ActionDate = itemArrayList.get(position).getDate().toString();
                ReportName = itemArrayList.get(position).getName();
                // Overwrites doctorName with the row's DoctorName value, taken from the join, so
                // the next screen shows that name and not the one received in the extra.
                doctorName = itemArrayList.get(position).getSpiclist();
                ReportCode = itemArrayList.get(position).getCode();
                
                Intent intent = new Intent(v.getContext(), MMAnalsisShowActivity.class);
                // Forwards the patient code, report code, report name, doctor name and date;
                // doctorCode is not sent on.
                intent.putExtra(MMAnalsisActivity.EXTRA_MAINCODE,mainCode);
                intent.putExtra(MMAnalsisActivity.EXTRA_REPORTCODE,ReportCode);
                intent.putExtra(MMAnalsisActivity.EXTRA_REPORTNAME,ReportName);
                intent.putExtra(MMAnalsisActivity.EXTRA_DOCTORNAME,doctorName);
                intent.putExtra(MMAnalsisActivity.EXTRA_ACTIONDATE,ActionDate);
                startActivity(intent);

            }
        });
    }

    class SyncData extends AsyncTask<String, String, String>
    {
        /**
         * Kept as the returned text when the connection is null or an exception is caught below.
         */
        String msg = "Internet/DB_Credentials/windows_FireWall_TurnOn Error, see Android Monitor in the bottom For datails!";
        ProgressDialog progress;

        @Override
        protected void onPreExecute() {
            progress = ProgressDialog.show(MMAnalsisActivity.this, "تحاليل المشترك  ",
                    "Loading! please Wait...", true);
        }
        @Override
        protected String doInBackground(String... strings)
        {
            try
            {   Connection con = new ConnectionClass().CONN();
                if (con == null) {success = false;}
                else {
                    // The inner join takes DoctorName from HHDoctorCode where DoctorCode equals
                    // the report's HHDoctorCode, so a report with no matching doctor row is left
                    // out of the result.
                    String query = " SELECT HHPatentCode,HHDoctorCode,HHActionDate,ReportName,ReportCode,DoctorName FROM MAnalsisAll " +
                            "INNER JOIN HHDoctorCode ON MAnalsisAll.HHDoctorCode=HHDoctorCode.DoctorCode " +
                            "WHERE HHPatentCode=? AND HHDoctorCode=?";

                    PreparedStatement stmt = con.prepareStatement(query);
                    stmt.setString(1, mainCode);
                    stmt.setString(2, doctorCode);
                    ResultSet rs = stmt.executeQuery();
                    if (rs != null) {
                        while (rs.next()) {
                            try {
                                // Constructor order is code, doctor name, report name, date; a row
                                // that fails to read is printed and skipped.
                                itemArrayList.add(new ClassRoshetaAll(rs.getString("ReportCode"),rs.getString("DoctorName"), rs.getString("ReportName"),
                                        rs.getDate("HHActionDate")));
                            } catch (Exception ex) {ex.printStackTrace();}
                        }
                        // An empty result also arrives here, so the toast says "found" over an
                        // empty list.
                        msg = "found";
                        success = true;
                        con.close();
                    } else {msg = "No DAta found";success = false; }
                }
            } catch (Exception ex) { success = false;}
            return msg ;
        }

        @Override
        protected void onPostExecute(String msg) {
            // Runs on the UI thread with the message from doInBackground; the dialog is dismissed
            // before the toast.
            progress.dismiss();
            Toast.makeText(MMAnalsisActivity.this, msg + "", Toast.LENGTH_LONG).show();
            if (success == false) {}
            else { try {
                // Attached only on success; an exception while binding is swallowed and the list
                // stays empty.
                myAppAdapter = new MyAppAdapter(itemArrayList, MMAnalsisActivity.this);
                listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                listView.setAdapter(myAppAdapter);
            } catch (Exception ex) {}
            }
        }

        /**
         * Adapter over the list the task filled, drawing list_mreport rows with code, name and
         * date.
         */
        public class MyAppAdapter extends BaseAdapter
        {
            public List<ClassRoshetaAll> parkingList;
            public Context context;
            ArrayList<ClassRoshetaAll> arraylist;

            private MyAppAdapter(ArrayList<ClassRoshetaAll> profileList, Context context)
            {
                this.parkingList = profileList;
                this.context = context;
                arraylist = new ArrayList<ClassRoshetaAll>();
                arraylist.addAll(parkingList);
            }

            @Override
            public int getCount() { return parkingList.size(); }
            /**
             * Returns the position as the item rather than the ClassRoshetaAll, so callers must
             * index itemArrayList themselves, as the click listener does.
             */
            @Override
            public Object getItem(int position) { return position; }
            @Override
            public long getItemId(int position) {      return position;  }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent)
            {
                View rowView = null;
                // Inflates and caches the views only for a new row; a recycled convertView brings
                // its ViewHolder tag, and all three texts are reset below.
                if (convertView == null)
                { LayoutInflater inflater = getLayoutInflater();
                    rowView = inflater.inflate(R.layout.list_mreport, parent, false);
                    ViewHolder viewHolder = new ViewHolder();
                    viewHolder.textCode = (TextView) rowView.findViewById(R.id.textCode);
                    viewHolder.textName = (TextView) rowView.findViewById(R.id.textName);
                    viewHolder.textDate = (TextView) rowView.findViewById(R.id.textDate);
                    rowView.setTag(viewHolder);}

                else {  rowView = convertView; }

                ViewHolder holder = (ViewHolder) rowView.getTag();
                // "" + turns each value into text, so a null code, name or date is shown as
                // "null".
                holder.textCode.setText(""+parkingList.get(position).getCode());
                holder.textName.setText(""+parkingList.get(position).getName());
                holder.textDate.setText(""+parkingList.get(position).getDate());
                return rowView;
            }
            /**
             * Holds one row's text views, stored as that row's tag.
             */
            public class ViewHolder
            {
                TextView  textName, textDate,textSpiclist,textCode;
            }
        }
    }
}
