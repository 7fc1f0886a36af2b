/*
 * Shows the diagnoses defined for one specialty and passes the chosen one to the next screen.
 * onCreate reads the main, patient and specialty codes from the starting intent. It then starts
 * SyncData, which queries HHDiagnisesCode on a worker thread and fills itemArrayList with
 * code/text pairs. Back on the UI thread, SyncData sorts that list by text and binds it through
 * MyAppAdapter. Tapping a row forwards the received codes plus the tapped diagnosis code to
 * RoshetaTempNOActivity.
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

public class DiagnosisDrActivity extends Activity {

    /**
     * Intent extra keys. This screen reads MAINCODE, PATIENTCODE and SPCODE, and writes those plus
     * DIAGNOSCODE. The MAINCODE and SPCODE strings equal Doctor1Activity's keys, so extras put
     * under either class's constants can be read through the other's.
     */
    public static final String EXTRA_MAINCODE="com.example.aaplication.example.EXTRA_MAINCODE";
    public static final String EXTRA_PATIENTCODE="com.example.aaplication.example.EXTRA_PATIENTCODE";
    public static final String EXTRA_TXTDATE="com.example.aaplication.example.EXTRA_TXTDATE";
    public static final String EXTRA_PATIENTTYPE="com.example.aaplication.example.EXTRA_PATIENTTYPE";
    public static final String EXTRA_DIAGNOSCODE="com.example.aaplication.example.EXTRA_DIAGNOSCODE";
    public static final String EXTRA_SPCODE="com.example.aaplication.example.EXTRA_SPCODE";

    /**
     * Filled on the worker thread by SyncData and sorted in place on the UI thread. It is then
     * given to the adapter as the same list object, so ListView row positions index it directly.
     */
    private ArrayList<ClassListDiag> itemArrayList;
    private ListView listView;
    private SyncData.MyAppAdapter myAppAdapter;
    /**
     * Written in doInBackground and read in onPostExecute. AsyncTask makes the worker's writes
     * visible to onPostExecute, and only true leads to the list being sorted and shown.
     */
    private boolean success = false;
    private String mainCode,patientCode,txtDate,patientType,diagnosCode,patientName,spCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diagnosis_dr);

        Intent intent =getIntent();
        mainCode=intent.getStringExtra(DiagnosisDrActivity.EXTRA_MAINCODE);
        patientCode=intent.getStringExtra(DiagnosisDrActivity.EXTRA_PATIENTCODE);
        // spCode is bound into the query's WHERE clause; if the extra is missing, it is null here.
        spCode=intent.getStringExtra(DiagnosisDrActivity.EXTRA_SPCODE);

        listView=(ListView) findViewById(R.id.ListViewDiag);
        itemArrayList = new ArrayList<>();
        // The query runs off the UI thread. The listener below is registered at once, but there
        // are no rows to tap until onPostExecute binds the adapter.
        new SyncData().execute("");

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is valid for itemArrayList because the adapter shows this same list
                // after the in-place sort, so tapping row 0 picks the alphabetically first
                // diagnosis.
                diagnosCode=itemArrayList.get(position).getCode();
                patientName=itemArrayList.get(position).getName();
                Intent intent=new Intent(DiagnosisDrActivity.this,RoshetaTempNOActivity.class);

                intent.putExtra(DiagnosisDrActivity.EXTRA_MAINCODE,mainCode);
                intent.putExtra(DiagnosisDrActivity.EXTRA_PATIENTCODE,patientCode);
                intent.putExtra(DiagnosisDrActivity.EXTRA_SPCODE,spCode);
                intent.putExtra(DiagnosisDrActivity.EXTRA_DIAGNOSCODE,diagnosCode);
                startActivity(intent);
            }
        });

    }

    private class SyncData extends AsyncTask<String,String,String> {
        /**
         * Default result, returned unchanged only when CONN yields null; every other path replaces
         * it before doInBackground returns.
         */
        String msg="Internet/DB_Credentials/windows_FireWall_TurnOn Error, see Android Monitor in the bottom For datails!";
        ProgressDialog progress;

        @Override
        protected void onPreExecute() {
            // Indeterminate, so no progress value has to be updated; onPostExecute dismisses it
            // whatever the outcome.
            progress=ProgressDialog.show(DiagnosisDrActivity.this,"تشخيصات العياده","Loading! please Wait...",true);

        }

        @Override
        protected String doInBackground(String... params) {

            try {
                ConnectionClass connectionClass=new ConnectionClass();
                Connection con=connectionClass.CONN();

                if(con==null){
                    success=false;

                }else{

                    // The specialty code is bound to the placeholder with setString rather than
                    // joined into the SQL text.
                    String query="SELECT HHDiagnosesCode,HHSpecialtyCode,HHDiagnosesText FROM HHDiagnisesCode WHERE HHSpecialtyCode=?";
                    PreparedStatement stmt= con.prepareStatement(query);
                    stmt.setString(1,spCode);
                    ResultSet rs=stmt.executeQuery();
                    if(rs!=null){

                        while (rs.next()){
                            // Per-row try: a row that fails to convert is logged and skipped, and
                            // the loop continues with the next row.
                            try {
                                itemArrayList.add(new ClassListDiag(rs.getString("HHDiagnosesCode"),rs.getString("HHDiagnosesText")));

                            }
                            catch (Exception ex){
                                ex.printStackTrace();
                            }

                        }
                        // Reached even when no rows matched, so an unknown specialty reports
                        // "found" and shows an empty list.
                        msg="found";
                        success=true;
                        con.close();
                    }else {
                        msg="No DAta found";
                        success=false;
                    }

                }
            }catch (Exception ex){

                ex.printStackTrace();
                // The full stack trace becomes the result string, which onPostExecute shows in the
                // Toast.
                StringWriter errors = new StringWriter();
                ex.printStackTrace(new PrintWriter(errors));
                msg = errors.toString();
                success=false;

            }

            return msg;
        }

        @Override
        protected void onPostExecute(String s) {

            progress.dismiss();
            Toast.makeText(DiagnosisDrActivity.this,""+s,Toast.LENGTH_LONG).show();
            if(success==true){
                try {

                    // Orders by diagnosis text with String.compareTo, which compares UTF-16 code
                    // units, so uppercase sorts before lowercase: "Zinc" comes before "asthma".
                    Collections.sort(itemArrayList, new Comparator<ClassListDiag>() {
                        @Override
                        public int compare(ClassListDiag o1, ClassListDiag o2) {
                            return o1.getName().compareTo(o2.getName());
                        }
                    });

                    myAppAdapter=new MyAppAdapter(itemArrayList,DiagnosisDrActivity.this);
                    listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    listView.setAdapter(myAppAdapter);
                }
                catch (Exception ex){

                }
            }
        }

        public class MyAppAdapter extends BaseAdapter{
            public ArrayList<ClassListDiag> parkingList;
            public Context context;
            ArrayList<ClassListDiag> arraylist;

            /**
             * parkingList holds the caller's list itself, so the displayed order matches click
             * positions. arraylist is a separate copy holding the same elements in their order at
             * construction.
             */
            private MyAppAdapter(ArrayList<ClassListDiag> p, Context c){
                parkingList=p;
                context=c;
                arraylist=new ArrayList<>();
                arraylist.addAll(parkingList);
            }

            @Override
            public int getCount() {
                return parkingList.size();
            }

            @Override
            public Object getItem(int position) {
                // Returns the position as an Integer, not the row object; the click listener reads
                // rows from itemArrayList instead.
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                final ViewHolder viewHolder;
                // Inflation and the TextView lookups run only for a new row; a recycled row reuses
                // the holder stored in its tag.
                if (convertView==null){
                    viewHolder=new ViewHolder();
                    LayoutInflater layoutInflater=getLayoutInflater();
                    convertView=layoutInflater.inflate(R.layout.list_diag,parent,false);
                    viewHolder.textCode=(TextView) convertView.findViewById(R.id.textCode);
                    viewHolder.textName=(TextView) convertView.findViewById(R.id.textName);

                    convertView.setTag(viewHolder);
                }else {
                    viewHolder=(ViewHolder) convertView.getTag();
                }

                // Prefixing "" turns a null code or name into the text "null" instead of throwing.
                viewHolder.textCode.setText(""+parkingList.get(position).getCode());
                viewHolder.textName.setText(""+parkingList.get(position).getName());
                return convertView;
            }


            public class ViewHolder{
                TextView textCode;
                TextView textDate;
                TextView textName;


            }
        }

    }

}
