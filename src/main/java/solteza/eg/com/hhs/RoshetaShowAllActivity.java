/*
 * Loads and lists the drugs recorded for one patient, doctor and action date. onCreate reads the
 * keys and the doctor name from the launching Intent, fills two header TextViews and starts
 * SyncData. SyncData runs a parameterized join query over JDBC on a background thread and appends
 * one ClassRoshetaShow per row to itemArrayList. Back on the UI thread it dismisses the progress
 * dialog and toasts the status message, and it binds MyAppAdapter only when success is true. The
 * success flag and itemArrayList carry state from the background step to the UI step, so the
 * adapter is built only after doInBackground returns.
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

public class RoshetaShowAllActivity extends Activity {

    /**
     * Written by doInBackground and read by onPostExecute. It stays false when no connection is
     * returned, when an exception is thrown, or when the result set is null, so the list is left
     * unbound in those cases.
     */
    private boolean success = false;
    private ListView listView;
    /**
     * Filled on the background thread, then handed to the adapter by reference, so the adapter
     * shows exactly the rows collected here.
     */
    private ArrayList<ClassRoshetaShow> itemArrayList;
    private SyncData.MyAppAdapter myAppAdapter;
    private String mainCode , doctorCode , doctorName , ActionDate;
    private String substateCode, diagnosCode;
    /**
     * Intent extra keys, so a caller must put its values under these exact strings; onCreate reads
     * only the first four.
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
        setContentView(R.layout.activity_rosheta_show_all);

        // getStringExtra returns null for any extra the caller did not supply, and that null then
        // goes into the query parameters and the header text.
        Intent intent = getIntent();
        mainCode = intent.getStringExtra(EXTRA_MAINCODE);
        doctorCode = intent.getStringExtra(EXTRA_DOCTORCODE);
        doctorName = intent.getStringExtra(EXTRA_DOCTORNAME);
        ActionDate = intent.getStringExtra(EXTRA_ACTIONDATE);

        listView = (ListView) findViewById(R.id.ListView);
        itemArrayList = new ArrayList<>();

        // mainCode, doctorCode and ActionDate are assigned above, so they are set before the
        // background thread binds them into the query.
        new SyncData().execute("");
        TextView DoctorName = (TextView) findViewById(R.id.TextVV);
        TextView ActionDateE = (TextView) findViewById(R.id.TextVV1);
        DoctorName.setText(doctorName);
        ActionDateE.setText(ActionDate);
    }

    protected class SyncData extends AsyncTask<String, String, String>{
        /**
         * Stays as the result when connect is null, because that branch leaves msg untouched; the
         * other branches replace it with "found", "No DAta found" or a stack trace.
         */
        String msg = "Internet/DB_Credentials/windows_FireWall_TurnOn Error, see Android Monitor in the bottom For datails!";
        ProgressDialog progress;

        @Override
        protected void onPreExecute() {
            // An indeterminate dialog shown on the UI thread before the query starts;
            // onPostExecute dismisses it whatever the outcome.
            progress = ProgressDialog.show(RoshetaShowAllActivity.this, "Drugs", "Loading! please Wait...", true);
        }

        @Override
        protected String doInBackground(String... strings) {
            try{
                ConnectionClass conn = new ConnectionClass();
                Connection connect = conn.CONN();
                if(connect==null){
                    success = false;
                }else{
                    // The three placeholders are bound by position: patient code, then doctor
                    // code, then action date. The join adds the drug name from HHDrugsCode to each
                    // action row.
                    String query = "SELECT HHPATentCode,HHDoctorCode,HHActionDate,HHDrugsDose,HHDrugsTimes,HHDrugsPeriod,HHDrugsDose1,HHDrugsTimes1,HHDrugsPeriod1,HHDrugsName FROM HHPatentDrugsAction INNER JOIN HHDrugsCode ON HHPatentDrugsAction.HHDrugsCode=HHDrugsCode.HHdrugsCode WHERE HHPatentCode=? AND HHDoctorCode=? AND HHActionDate=?";

                    PreparedStatement stmt = connect.prepareStatement(query);
                    stmt.setString(1, mainCode);
                    stmt.setString(2, doctorCode);
                    stmt.setString(3, ActionDate);
                    ResultSet rs = stmt.executeQuery();

                    if(rs!=null){
                        // A row that fails to convert is logged and skipped, so one bad row does
                        // not stop the rest from loading.
                        while (rs.next()){
                            try{
                                itemArrayList.add(new ClassRoshetaShow(rs.getString("HHDrugsName") , rs.getString("HHDrugsDose"),rs.getString("HHDrugsTimes"),rs.getString("HHDrugsPeriod") ,rs.getString("HHDrugsDose1"),rs.getString("HHDrugsTimes1") , rs.getString("HHDrugsPeriod1")));
                            } catch (Exception e){e.printStackTrace();}
                        }
                        connect.close();
                        // Set even when no row matched, so an empty result still counts as success
                        // and binds an empty list.
                        msg = "found";
                        success = true;
                    }else{
                        msg = "No DAta found";
                        success = false;
                    }
                }
            }catch (Exception e){
                // A failure while connecting, preparing or executing puts the full stack trace
                // text into msg, and the toast then shows it.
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
            Toast.makeText(RoshetaShowAllActivity.this,""+msg,Toast.LENGTH_LONG).show();
            if(success==true){
                try{
                    myAppAdapter = new MyAppAdapter(itemArrayList , RoshetaShowAllActivity.this);
                    listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    listView.setAdapter(myAppAdapter);
                } catch (Exception e) { }
            }

        }

        /**
         * Adapter over the fetched ClassRoshetaShow list: getCount follows the list size, and
         * getView fills one list_roshatashow row per position.
         */
        public class MyAppAdapter extends BaseAdapter
        {
            public ArrayList<ClassRoshetaShow> parkingList;
            public Context context;
            /**
             * A second list that holds the same elements as parkingList at construction time;
             * later changes to parkingList do not appear in it.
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
             * Holds the TextViews of one row so that a recycled row does not need findViewById
             * again.
             */
            public class ViewHolder{

                TextView textCode; TextView textName;TextView textDos;TextView textTime;TextView textPeriod;TextView textDos1;TextView textTime1;TextView textPeriod1;
            }

            @Override
            public View getView(int i, View rowView, ViewGroup viewGroup) {
                ViewHolder holder = null;

                // A null rowView means no row can be recycled, so a new one is inflated and its
                // holder is stored as the tag. Otherwise the holder saved earlier is read back.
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
                // Concatenating with "" turns a null column value into the text "null" on screen.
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
