/*
 * Shows the drugs a doctor prescribed to a patient on one date. onCreate takes the patient code,
 * doctor code, doctor name and action date from the starting Intent, shows the name and date as
 * headers, and starts SyncData. SyncData runs the prescription query on a background thread and
 * fills the activity's item list. In onPostExecute it binds that list to the ListView through
 * MyAppAdapter, whose getView fills one row layout per drug with two sets of dose, times and
 * period. The success flag carries the query outcome from doInBackground to onPostExecute.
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
import android.widget.AbsListView;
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

public class RoshetaShowActivity extends Activity {
    /**
     * Created empty in onCreate, filled by SyncData on its background thread, then handed to
     * MyAppAdapter.
     */
    private ArrayList<ClassRoshetaShow> itemArrayList;
    private ListView listView;
    private SyncData.MyAppAdapter myAppAdapter;
    private boolean success = false;
    /**
     * The first four are read from Intent extras in onCreate and serve as query filters and header
     * text.
     */
    private String mainCode,doctorCode,doctorName, ActionDate, substateCode, diagnosCode;
    /**
     * Intent extra keys; a caller must store values under these exact strings, otherwise
     * getStringExtra returns null.
     */
    public static final String EXTRA_MAINCODE =  "com.example.aaplication.example.EXTRA_MAINCODE";
    public static final String EXTRA_DOCTORCODE =  "com.example.aaplication.example.EXTRA_DOCTORCODE";
    public static final String EXTRA_ACTIONDATE =  "com.example.aaplication.example.EXTRA_ACTIONDATE";
    public static final String EXTRA_SUBSTATECODE =  "com.example.aaplication.example.EXTRA_SUBSTATECODE";
    public static final String EXTRA_DIAGNOSCODE =  "com.example.aaplication.example.EXTRA_DIAGNOSCODE";
    public static final String EXTRA_DOCTORNAME =  "com.example.aaplication.example.EXTRA_DOCTORNAME";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rosheta_show);


        // Get the Intent that started this activity and extract the string
        Intent intent = getIntent();
        mainCode = intent.getStringExtra(EXTRA_MAINCODE);
        doctorCode = intent.getStringExtra(EXTRA_DOCTORCODE);
        doctorName = intent.getStringExtra(EXTRA_DOCTORNAME);
        ActionDate = intent.getStringExtra(EXTRA_ACTIONDATE);

        listView = (ListView) findViewById(R.id.ListView);
        // Must exist before execute, because doInBackground adds to it.
        itemArrayList = new ArrayList<>();
        new SyncData().execute("");

        TextView dName = (TextView) findViewById(R.id.TextVV);
        dName.setText(doctorName);
        TextView dDate = (TextView) findViewById(R.id.TextVVV);
        dDate.setText(ActionDate);

    }


    protected class SyncData extends AsyncTask<String, String ,String>
    {
        /**
         * Replaced by "found", "No DAta found" or a stack trace; onPostExecute toasts whichever
         * value it ends up with.
         */
        String msg = "Internet/DB_Credentials/windows_FireWall_TurnOn Error, see Android Monitor in the bottom For datails!";
        ProgressDialog progress;

        @Override
        protected void onPreExecute()
        {
            // Indeterminate spinner (last argument true) that stays up for the whole query and is
            // dismissed in onPostExecute.
            progress = ProgressDialog.show(RoshetaShowActivity.this, "Drugs", "Loading! please Wait...", true);
        }

        @Override
        protected String doInBackground(String... strings)  {
            try
            {
                Connection con = new ConnectionClass().CONN();        //Connect to database
                if (con == null)
                {
                    success = false;
                }
                else
                {
                    // drugs prescribed to the patient by the doctor on the given date
                    String query = "SELECT HHPATentCode,HHDoctorCode,HHActionDate,HHDrugsDose,HHDrugsTimes,HHDrugsPeriod,HHDrugsDose1,HHDrugsTimes1,HHDrugsPeriod1,HHDrugsName FROM HHPatentDrugsAction INNER JOIN HHDrugsCode ON HHPatentDrugsAction.HHDrugsCode=HHDrugsCode.HHdrugsCode WHERE HHPatentCode=? AND HHDoctorCode=? AND HHActionDate=?";
                    // The join fetches each drug's name by its code. The three placeholders are
                    // bound in order from mainCode, doctorCode and ActionDate.
                    PreparedStatement stmt = con.prepareStatement(query);
                    stmt.setString(1, mainCode);
                    stmt.setString(2, doctorCode);
                    stmt.setString(3, ActionDate);
                    ResultSet rs = stmt.executeQuery();

                    if (rs != null) // if resultset not null, I add items to itemArraylist as ClassRoshetaShow objects
                    {
                        while (rs.next())
                        {
                            try
                            {
                                // A row whose columns cannot be read is logged and skipped, so the
                                // list can hold fewer items than the query returned.
                                itemArrayList.add(new ClassRoshetaShow(rs.getString("HHDrugsName"),rs.getString("HHDrugsDose"), rs.getString("HHDrugsTimes"), rs.getString("HHDrugsPeriod"),rs.getString("HHDrugsDose1"),rs.getString("HHDrugsTimes1"), rs.getString("HHDrugsPeriod1")));
                            }
                            catch (Exception ex)
                            {
                                ex.printStackTrace();
                            }
                        }
                        con.close();
                        // Success does not depend on the row count: an empty result still sets
                        // success and later shows an empty list.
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
                // The full stack trace becomes the message, so the toast shows the cause on the
                // device.
                StringWriter sw = new StringWriter();
                ex.printStackTrace(new PrintWriter(sw));
                msg = sw.toString();
                success = false;
            }

            return msg;
        }

        @Override
        protected void onPostExecute(String msg)
        {
            progress.dismiss();
            Toast.makeText(RoshetaShowActivity.this, msg+"", Toast.LENGTH_LONG).show();
            // The adapter is built only here, after doInBackground has finished adding, so the
            // list does not change while the ListView reads it.
            if (success == true)
            {
                try
                {
                    myAppAdapter = new MyAppAdapter(itemArrayList, RoshetaShowActivity.this);
                    // Rows can be checked independently; the adapter keeps no checked state of its
                    // own.
                    listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
                    listView.setAdapter(myAppAdapter);

                }
                catch (Exception ex)
                {

                }

            }
        }


        /**
         * Nested inside SyncData, which is why the activity field is typed SyncData.MyAppAdapter.
         */
        public class MyAppAdapter extends BaseAdapter //has a class viewholder which holds
            // the textviews that show each prescribed drug's name, dose, times and period
        {
            public class ViewHolder
            {
                TextView textName, textDos, textTime, textPeriod,textDos1, textTime1, textPeriod1, textCode;

            }

            /**
             * parkingList is the list passed in, and getCount and getView read it. arraylist is a
             * separate copy filled when the adapter is built.
             */
            public ArrayList<ClassRoshetaShow> parkingList;

            public Context context;
            ArrayList< ClassRoshetaShow> arraylist;
            /**
             * Private, yet callable from SyncData.onPostExecute because nested classes share
             * access within the top-level class.
             */
            private MyAppAdapter(ArrayList<ClassRoshetaShow> apps, Context context)
            {
                this.parkingList = apps;
                this.context = context;
                arraylist = new ArrayList<ClassRoshetaShow>();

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
                // Returns the position boxed as an Integer rather than the ClassRoshetaShow at
                // that position.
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
                ViewHolder viewHolder;

                // A row is inflated only when ListView has no recycled view. Recycled views reuse
                // the ViewHolder stored in their tag, which avoids repeated findViewById calls.
                if (convertView == null)
                {
                    LayoutInflater inflater = getLayoutInflater();
                    convertView = inflater.inflate(R.layout.list_roshatashow, parent, false);
                    viewHolder = new ViewHolder();


                    viewHolder.textName = (TextView) convertView.findViewById(R.id.textDrugName);
                    viewHolder.textDos = (TextView) convertView.findViewById(R.id.textDrugDos);
                    viewHolder.textTime = (TextView) convertView.findViewById(R.id.textDrugTime);
                    viewHolder.textPeriod = (TextView) convertView.findViewById(R.id.textDrugPeriod);
                    viewHolder.textDos1 = (TextView) convertView.findViewById(R.id.textDrugDos1);
                    viewHolder.textTime1 = (TextView) convertView.findViewById(R.id.textDrugTime1);
                    viewHolder.textPeriod1 = (TextView) convertView.findViewById(R.id.textDrugPeriod1);

                    convertView.setTag(viewHolder);
                }
                else
                {
                    viewHolder = (ViewHolder) convertView.getTag();
                }

                // Prefixing "" turns each getter value into text; a null field would show as the
                // text "null".
                viewHolder.textName.setText("" + parkingList.get(position).getDrugName());
                viewHolder.textDos.setText("" + parkingList.get(position).getDrugDose());
                viewHolder.textTime.setText("" + parkingList.get(position).getDrugTimes());
                viewHolder.textPeriod.setText("" + parkingList.get(position).getDrugPeriod());
                viewHolder.textDos1.setText("" + parkingList.get(position).getDrugDose1());
                viewHolder.textTime1.setText("" + parkingList.get(position).getDrugTimes1());
                viewHolder.textPeriod1.setText("" + parkingList.get(position).getDrugPeriod1());

                return convertView;
            }
        }
    }
}
