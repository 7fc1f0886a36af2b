/*
 * Shows the messages for one doctor in a list and opens the selected one. onCreate reads the
 * doctor code and SP code from the intent, then starts SyncData. SyncData queries HHMessages
 * joined with HHPatentCode and fills itemArrayList on the background thread. onPostExecute wraps
 * that same list in MyAppAdapter, and tapping a row opens MessageDrtActivity with that row's
 * patient code and date plus the two incoming codes. itemArrayList is shared: the task writes it,
 * and both the adapter and the click handler index into it by position.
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

public class MessageDrActivity extends Activity {

    private ArrayList<ClassMListItems> itemArrayList;
    private SyncData.MyAppAdapter myAppAdapter;
    private boolean success = false;
    private ListView listView;

    private String mainCode;
    private String patientCode;
    private String patientName;
    private String spCode;
    private String txtDate;
    private String patientType;

    /**
     * EXTRA_MAINCODE and EXTRA_SPCODE are used both to read the incoming intent and to write the
     * outgoing one, so both codes pass on under the same keys.
     */
    public static final String EXTRA_MAINCODE ="com.example.aaplication.example.EXTRA_MAINCODE";
    public static final String EXTRA_PATIENTCODE ="com.example.aaplication.example.EXTRA_PATIENTCODE";
    public static final String EXTRA_SPCODE ="com.example.aaplication.example.EXTRA_SPCODE";
    public static final String EXTRA_TXTDATE ="com.example.aaplication.example.EXTRA_TXTDATE";
    public static final String EXTRA_PATIENTTYPE ="com.example.aaplication.example.EXTRA_PATIENTTYPE";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_dr);

        Intent intent = getIntent();
        mainCode = intent.getStringExtra(EXTRA_MAINCODE);
        spCode = intent.getStringExtra(EXTRA_SPCODE);

        listView = (ListView) findViewById(R.id.ListView);
        // The list must exist before execute, because doInBackground adds rows to it directly.
        itemArrayList = new ArrayList<ClassMListItems>();
        SyncData orderData = new SyncData();
        orderData.execute("");


        // A row can only be tapped after onPostExecute sets the adapter. The adapter shows this
        // same list, so position i maps to itemArrayList item i.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                patientCode = itemArrayList.get(position).getCode();
                patientName = itemArrayList.get(position).getName();
                txtDate = itemArrayList.get(position).getDate();



                Intent intent = new Intent(view.getContext(), MessageDrtActivity.class);
                intent.putExtra(EXTRA_MAINCODE, mainCode);
                intent.putExtra(EXTRA_TXTDATE, txtDate);
                intent.putExtra(EXTRA_PATIENTCODE, patientCode);
                intent.putExtra(EXTRA_SPCODE, spCode);
                startActivity(intent);


        }});


    }


    private class SyncData extends AsyncTask<String, String, String> {
        /**
         * Returned and shown if the connection is null; otherwise it is replaced by "found", "No
         * DAta found" or a stack trace.
         */
        String msg = "Internet/DB_Credentials/windows_FireWall_TurnOn Error, see Android Monitor in the bottom For datails!";
        ProgressDialog progress;

        @Override
        protected void onPreExecute() {
            // The indeterminate dialog stays up until onPostExecute dismisses it.
            progress = ProgressDialog.show(MessageDrActivity.this, "الرسائل", "Loading! please Wait...", true);
        }

        @Override
        protected String doInBackground(String... strings) {

            try {
                ConnectionClass db = new ConnectionClass();
                Connection con = db.CONN();

                if (con == null) {
                    success = false;
                } else {



                    // Only messages for this doctor with Done equal to '1' and Done1 equal to '0'
                    // are listed, and the patient name comes from the join on the patient code.
                    String query = "SELECT DateTime,PatiwntCode,DoctorCode,Text,Done,HHPatentName FROM HHMessages INNER JOIN HHPatentCode ON HHMessages.PatiwntCode=HHPatentCode.HHPatentCode WHERE DoctorCode=? AND Done='1' AND Done1='0'";

                    PreparedStatement stmt = con.prepareStatement(query);
                    stmt.setString(1, mainCode);
                    ResultSet resultSet = stmt.executeQuery();


                    if (resultSet != null) {
                        while (resultSet.next()) {

                            try {
                                // Passes DateTime, PatiwntCode and HHPatentName in that order; a
                                // row that fails here is logged and skipped, and the rest are
                                // still added.
                                itemArrayList.add(new ClassMListItems(resultSet.getString("DateTime"), resultSet.getString("PatiwntCode"), resultSet.getString("HHPatentName")));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        // Success is set even when no rows came back, so an empty result shows an
                        // empty list with the "found" toast.
                        msg = "found";
                        success = true;
                        con.close();
                    } else {
                        msg = "No DAta found";
                        success = false;
                    }

                }

            } catch (Exception ex) {
                ex.printStackTrace();
                // The full stack trace becomes the toast text, so the user sees the raw error
                // instead of the default message.
                StringWriter errors = new StringWriter();
                ex.printStackTrace(new PrintWriter(errors));
                msg = (errors.toString());
                success = false;
            }
            return msg;
        }

        @Override
        protected void onPostExecute(String msg) {
            // The dialog is dismissed before the toast and before any adapter work, whatever the
            // outcome.
            progress.dismiss();
            Toast.makeText(MessageDrActivity.this, "" + msg, Toast.LENGTH_LONG).show();
            // On failure no adapter is set, so the list stays empty.
            if (success == false) {
            } else {
                try {
                    myAppAdapter = new MyAppAdapter(itemArrayList, MessageDrActivity.this);
                    listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

                    listView.setAdapter(myAppAdapter);

                } catch (Exception ex) {

                }
            }
        }


        /**
         * Adapter over the task's list: parkingList is the same instance the task filled, while
         * arraylist is a separate copy taken when the adapter is built.
         */
        public class MyAppAdapter extends BaseAdapter {

            public class ViewHolder {
                TextView textDate;
                TextView textCode;
                TextView textName;

            }

            public ArrayList<ClassMListItems> parkingList;

            public Context context;
            ArrayList<ClassMListItems> arraylist;

            private MyAppAdapter(ArrayList<ClassMListItems> apps, Context context) {
                this.parkingList = apps;
                this.context = context;
                arraylist = new ArrayList<ClassMListItems>();
                arraylist.addAll(parkingList);

            }

            @Override
            public int getCount() {
                return parkingList.size();
            }

            @Override
            public Object getItem(int position) {
                // Returns the position itself as an Integer, not the ClassMListItems, so callers
                // must index the list themselves.
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                View rowView = convertView;
                ViewHolder viewHolder = null;
                // A row view is inflated only when convertView is null; a recycled row gets its
                // ViewHolder back from the tag instead of looking up its views again.
                if (rowView == null) {
                    LayoutInflater inflater = getLayoutInflater();
                    rowView = inflater.inflate(R.layout.listm_content, parent, false);
                    // configure view holder
                    viewHolder = new ViewHolder();
                    viewHolder.textDate = (TextView) rowView.findViewById(R.id.textDate);
                    viewHolder.textCode = (TextView) rowView.findViewById(R.id.textCode);
                    viewHolder.textName = (TextView) rowView.findViewById(R.id.textName);
                    rowView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) rowView.getTag();
                }

                // fill data
                viewHolder.textDate.setText("" + parkingList.get(position).getDate());
                viewHolder.textCode.setText("" + parkingList.get(position).getCode());
                viewHolder.textName.setText("" + parkingList.get(position).getName());
                return rowView;
            }
        }
    }
}
