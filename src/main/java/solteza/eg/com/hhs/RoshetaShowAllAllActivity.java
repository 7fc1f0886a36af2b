/*
 * Shows in a list the drugs given to one patient by one doctor on one action date, under a header
 * of doctor name and date. onCreate takes the codes from the Intent, starts SyncData, then writes
 * the header views. SyncData runs the join query over JDBC off the main thread and appends one
 * ClassRoshetaShow per row to itemArrayList. onPostExecute toasts the resulting message and, only
 * when success is true, attaches MyAppAdapter to the ListView. The shared success flag and
 * itemArrayList are the handoff between the background step and the UI step.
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

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

public class RoshetaShowAllAllActivity extends Activity {

    /**
     * Decides in onPostExecute whether the list is bound. It is left false for a missing
     * connection, a null result set or any thrown exception.
     */
    private boolean success = false;
    private ListView listView;
    /**
     * Rows collected in doInBackground. The adapter receives this same list object, so it shows
     * exactly what was collected.
     */
    private ArrayList<ClassRoshetaShow> itemArrayList;
    private SyncData.MyAppAdapter myAppAdapter;
    private String mainCode , doctorCode , doctorName , ActionDate;
    private String substateCode, diagnosCode;
    /**
     * Keys the caller must use when it puts extras; only the patient, doctor, name and date keys
     * are read here.
     */
    public static final String EXTRA_MAINCODE="com.example.aaplication.example.EXTRA_MAINCODE";
    public static final String EXTRA_DOCTORCODE="com.example.aaplication.example.EXTRA_DOCTORCODE";
    public static final String EXTRA_DOCTORNAME="com.example.aaplication.example.EXTRA_DOCTORNAME";
    public static final String EXTRA_ACTIONDATE="com.example.aaplication.example.EXTRA_ACTIONDATE";
    public static final String EXTRA_SUBSTATECODE="com.example.aaplication.example.EXTRA_SUBSTATECODE";
    public static final String EXTRA_DIAGNOSCODE="com.example.aaplication.example.EXTRA_DIAGNOSCODE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rosheta_show_all_all);

        // An extra the caller left out comes back null and is bound into the query and shown in
        // the header as null.
        Intent intent = getIntent();
        mainCode = intent.getStringExtra(EXTRA_MAINCODE);
        doctorCode = intent.getStringExtra(EXTRA_DOCTORCODE);
        doctorName = intent.getStringExtra(EXTRA_DOCTORNAME);
        ActionDate = intent.getStringExtra(EXTRA_ACTIONDATE);

        listView = (ListView) findViewById(R.id.ListView);

        itemArrayList = new ArrayList<>();

        // Started after the three query keys are assigned, so the background thread sees them
        // already set.
        new SyncData().execute("");


        TextView DoctorName = (TextView) findViewById(R.id.TextVV);
        // The date goes into the view with id TextVVV in activity_rosheta_show_all_all.
        TextView ActionDateE = (TextView) findViewById(R.id.TextVVV);

        DoctorName.setText(doctorName);
        ActionDateE.setText(ActionDate);


    }

    protected class SyncData extends AsyncTask<String, String, String>{
        /**
         * Shown unchanged when conn.CONN() returns null, since that branch never assigns msg.
         */
        String msg = "Internet/DB_Credentials/windows_FireWall_TurnOn Error, see Android Monitor in the bottom For datails!";
        ProgressDialog progress;

        @Override
        protected void onPreExecute() {
            // Blocks the screen with an indeterminate dialog until onPostExecute dismisses it.
            progress = ProgressDialog.show(RoshetaShowAllAllActivity.this, "Drugs", "Loading! please Wait...", true);
        }

        @Override
        protected String doInBackground(String... strings) {
            try{
                ConnectionClass conn = new ConnectionClass();
                Connection connect = conn.CONN();
                if(connect==null){
                    success = false;
                }else{
                    // The placeholders take patient code, doctor code and action date in that
                    // order; the inner join supplies HHDrugsName for each action row.
                    String query = "SELECT HHPATentCode,HHDoctorCode,HHActionDate,HHDrugsDose,HHDrugsTimes,HHDrugsPeriod,HHDrugsDose1,HHDrugsTimes1,HHDrugsPeriod1,HHDrugsName FROM HHPatentDrugsAction INNER JOIN HHDrugsCode ON HHPatentDrugsAction.HHDrugsCode=HHDrugsCode.HHdrugsCode WHERE HHPatentCode=? AND HHDoctorCode=? AND HHActionDate=?";

                    PreparedStatement stmt = connect.prepareStatement(query);
                    stmt.setString(1, mainCode);
                    stmt.setString(2, doctorCode);
                    stmt.setString(3, ActionDate);
                    ResultSet rs = stmt.executeQuery();

                    if(rs!=null){
                        // Each row's conversion has its own try, so one failing row is logged and
                        // skipped while the loop goes on.
                        while (rs.next()){
                            try{
                                itemArrayList.add(new ClassRoshetaShow(rs.getString("HHDrugsName") , rs.getString("HHDrugsDose"),rs.getString("HHDrugsTimes"),rs.getString("HHDrugsPeriod") ,rs.getString("HHDrugsDose1"),rs.getString("HHDrugsTimes1") , rs.getString("HHDrugsPeriod1")));
                            } catch (Exception e){e.printStackTrace();}
                        }
                        connect.close();
                        // An empty result also reaches this point, giving a "found" toast and an
                        // empty list.
                        msg = "found";
                        success = true;
                    }else{
                        msg = "No DAta found";
                        success = false;
                    }
                }
            }catch (Exception e){
                // The stack trace is written into msg, so the user sees the whole error text in
                // the toast.
                e.printStackTrace();
                StringWriter errors = new StringWriter();
                e.printStackTrace(new PrintWriter(errors));
                msg = errors.toString();
                success = false;
            }
            return msg;
        }

        @Override
        protected void onPostExecute(String msg) {
            progress.dismiss();
            Toast.makeText(RoshetaShowAllAllActivity.this,""+msg,Toast.LENGTH_LONG).show();
            // The adapter is created only on success. Any exception while binding is swallowed,
            // which leaves the list empty.
            if(success==true){
                try{
                    myAppAdapter = new MyAppAdapter(itemArrayList , RoshetaShowAllAllActivity.this);
                    listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    listView.setAdapter(myAppAdapter);
                } catch (Exception e) { }
            }

        }

        /**
         * Feeds the ListView from the collected rows: getCount is the list size, and getView binds
         * seven drug fields into each list_roshatashow row.
         */
        public class MyAppAdapter extends BaseAdapter
        {
            public ArrayList<ClassRoshetaShow> parkingList;
            public Context context;
            /**
             * Filled with the same elements as parkingList when the adapter is built; it is not
             * refreshed afterwards.
             */
            ArrayList arraylist;
            private MyAppAdapter(ArrayList<ClassRoshetaShow> Allparking ,Context context) {
                this.parkingList = Allparking;
                this.context = context;
                arraylist = new ArrayList();
                arraylist.addAll(parkingList);
            }

            @Override
            public int getCount() {
                return parkingList.size();
            }

            @Override
            public Object getItem(int i) {return i; }

            @Override
            public long getItemId(int i) { return i;  }

            /**
             * Keeps one row's TextViews so a recycled row can reuse them without another lookup.
             */
            public class ViewHolder{

                TextView textCode; TextView textName;TextView textDos;TextView textTime;TextView textPeriod;TextView textDos1;TextView textTime1;TextView textPeriod1;
            }

            @Override
            public View getView(int i, View rowView, ViewGroup viewGroup) {
                ViewHolder holder = null;

                // When no recycled row is passed in, a new row is inflated and its holder is saved
                // as the tag; otherwise that stored holder is used.
                if(rowView==null){
                    rowView = getLayoutInflater().inflate(R.layout.list_roshatashow , viewGroup,false);
                    holder = new ViewHolder();
                    holder.textName = (TextView) rowView.findViewById(R.id.textDrugName);
                    holder.textDos = (TextView) rowView.findViewById(R.id.textDrugDos);
                    holder.textTime = (TextView) rowView.findViewById(R.id.textDrugTime);
                    holder.textPeriod = (TextView) rowView.findViewById(R.id.textDrugPeriod);
                    holder.textDos1 = (TextView) rowView.findViewById(R.id.textDrugDos1);
                    holder.textTime1 = (TextView) rowView.findViewById(R.id.textDrugTime1);
                    holder.textPeriod1 = (TextView) rowView.findViewById(R.id.textDrugPeriod1);

                    rowView.setTag(holder);
                }else{
                    holder = (ViewHolder) rowView.getTag();
                }
                // The "" prefix makes a null field show as the text "null".
                holder.textName.setText(""+parkingList.get(i).getDrugName());
                holder.textDos.setText(""+parkingList.get(i).getDrugDose());
                holder.textTime.setText(""+parkingList.get(i).getDrugTimes());
                holder.textPeriod.setText(""+parkingList.get(i).getDrugPeriod());
                holder.textDos1.setText(""+parkingList.get(i).getDrugDose1());
                holder.textTime1.setText(""+parkingList.get(i).getDrugTimes1());
                holder.textPeriod1.setText(""+parkingList.get(i).getDrugPeriod1());


                return rowView;
            }

        }
    }
}
