/*
 * Lists the stored prescription template entries for a doctor and diagnosis, sorted by name, and
 * opens RoshetaTempShowActivity for the one tapped. onCreate reads the codes from the Intent,
 * starts SyncData and sets the click listener. SyncData fetches matching RoshetaCode rows over
 * JDBC on a background thread into itemArrayList. On the UI thread it sorts that list in place and
 * binds MyAppAdapter. Because the adapter and the click handler share the same sorted list, a
 * clicked position maps to the entry shown at that position.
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

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class RoshetaTempNOActivity extends Activity {

    private boolean success = false;
    private ListView listView;
    /**
     * Shared by the background fetch, the sort, the adapter and the click handler; all four work
     * on the same list object.
     */
    private ArrayList<ClassListDiag> itemArrayList;
    private SyncData.MyAppAdapter myAppAdapter;
    /**
     * roshTempCode is assigned only when a row is clicked, just before it is passed on.
     */
    private String txtDate,spCode,diagnosCode,patientCode,mainCode,patientType, patientName, roshTempCode;
    /**
     * Extra keys used both to read from the incoming Intent and to write to the Intent for
     * RoshetaTempShowActivity.
     */
    public static final String EXTRA_MAINCODE="com.example.aaplication.example.EXTRA_MAINCODE";
    public static final String EXTRA_PATIENTCODE="com.example.aaplication.example.EXTRA_PATIENTCODE";
    public static final String EXTRA_PATIENTTYPE="com.example.aaplication.example.EXTRA_PATIENTTYPE";
    public static final String EXTRA_SPCODE="com.example.aaplication.example.EXTRA_SPCODE";
    public static final String EXTRA_DIAGNOSCODE="com.example.aaplication.example.EXTRA_DIAGNOSCODE";
    public static final String EXTRA_ROSHTEMPCODE="com.example.aaplication.example.EXTRA_ROSHTEMPCODE";
    public static final String EXTRA_TXTDATE="com.example.aaplication.example.EXTRA_TXTDATE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rosheta_temp_no);

        Intent intent = getIntent();
        // mainCode is later bound as the DoctorCode query parameter; any extra that is absent is
        // null.
        mainCode = intent.getStringExtra(EXTRA_MAINCODE);
        patientCode = intent.getStringExtra(EXTRA_PATIENTCODE);
        spCode = intent.getStringExtra(EXTRA_SPCODE);
        diagnosCode = intent.getStringExtra(EXTRA_DIAGNOSCODE);


        listView = (ListView) findViewById(R.id.ListViewRoshTempNo);


        itemArrayList = new ArrayList<>();

        new SyncData().execute("");


        // Clicks can only hit rows the adapter has shown, so a click always comes after the load
        // and sort have finished.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the getName value at the clicked position of the sorted list and passes it
                // as the template code, with the four codes received.
                roshTempCode= itemArrayList.get(position).getName();
                Intent intent = new Intent(view.getContext(),RoshetaTempShowActivity.class);
                intent.putExtra(EXTRA_MAINCODE,mainCode);
                intent.putExtra(EXTRA_PATIENTCODE,patientCode);
                intent.putExtra(EXTRA_SPCODE,spCode);
                intent.putExtra(EXTRA_DIAGNOSCODE,diagnosCode);
                intent.putExtra(EXTRA_ROSHTEMPCODE,roshTempCode);
                startActivity(intent);
            }
        });
    }


    private class SyncData extends AsyncTask<String, String, String> {
        String msg = "Internet/DB_Credentials/windows_FireWall_TurnOn Error, see Android Monitor in the bottom For datails!";
        ProgressDialog progress;

        @Override
        protected void onPreExecute() {
            // The dialog title is given as Unicode escapes; onPostExecute dismisses the dialog.
            progress = ProgressDialog.show(RoshetaTempNOActivity.this, "\u0646\u0645\u0627\u0632\u062c \u0627\u0644\u0631\u0648\u0634\u062a\u0627\u062a", "Loading! please Wait...", true);
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                ConnectionClass conn = new ConnectionClass();
                Connection connect = conn.CONN();
                if (connect == null) {
                    success = false;
                } else {
                    // Binds mainCode to DoctorCode and diagnosCode to DiagnosisCode, in that
                    // order.
                    String query = "SELECT DoctorCode,DiagnosisCode,RoshetaCode FROM RoshetaCode WHERE DoctorCode=? AND DiagnosisCode=?";

                    PreparedStatement stmt = connect.prepareStatement(query);
                    stmt.setString(1, mainCode);
                    stmt.setString(2, diagnosCode);
                    ResultSet rs = stmt.executeQuery();

                    if (rs != null) {
                        // A row that fails to convert is logged and skipped, and the loop goes on
                        // to the next.
                        while (rs.next()) {
                            try{
                                itemArrayList.add(new ClassListDiag(rs.getString("DiagnosisCode"),rs.getString("RoshetaCode")));
                            } catch (Exception e) { e.printStackTrace();
                            }
                        }
                        // Reached even when nothing matched, which gives a "found" toast and an
                        // empty list.
                        msg = "found";
                        success = true;
                        connect.close();
                    } else {
                        msg = "No DAta found";
                        success = false;
                    }
                }
            } catch (Exception e) {
                // The stack trace text becomes the toast message.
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
            Toast.makeText(RoshetaTempNOActivity.this, "" + msg, Toast.LENGTH_LONG).show();
            if (success == true) {
                try{
                    // Sorts by getName in ascending String order before binding, so clicks and
                    // rows agree. A null name makes compareTo throw, and the empty catch then
                    // leaves the list unbound.
                    Collections.sort(itemArrayList, new Comparator<ClassListDiag>() {
                        @Override
                        public int compare(ClassListDiag listVs, ClassListDiag t1) {
                            return(listVs.getName().compareTo(t1.getName()));
                        }
                    });
                    myAppAdapter = new SyncData.MyAppAdapter(itemArrayList, RoshetaTempNOActivity.this);
                    listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    listView.setAdapter(myAppAdapter);
                }catch ( Exception e){}
            }

        }

        /**
         * Adapter over the ClassListDiag list, showing getCode and getName in each list_diag row.
         */
        public class MyAppAdapter extends BaseAdapter {
            public ArrayList<ClassListDiag> parkingList;
            public Context context;
            /**
             * Filled with the same elements as parkingList when the adapter is built.
             */
            ArrayList<ClassListDiag> arraylist;

            private MyAppAdapter(ArrayList<ClassListDiag> Allparking, Context context) {
                this.parkingList = Allparking;
                this.context = context;
                arraylist = new ArrayList<ClassListDiag>();
                arraylist.addAll(parkingList);
            }

            @Override
            public int getCount() {
                return parkingList.size();
            }

            /**
             * Returns the position as an Integer, not the ClassListDiag.
             */
            @Override
            public Object getItem(int i) {
                return i;
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            /**
             * Caches the row's TextViews; getView looks up and fills only textCode and textName.
             */
            public class ViewHolder {

                TextView textCode;
                TextView textName;
                TextView textDate;
            }

            @Override
            public View getView(int i, View rowView, ViewGroup viewGroup) {
                SyncData.MyAppAdapter.ViewHolder holder = null;

                // A null rowView means a new list_diag row is inflated and its holder is tagged
                // onto it; otherwise the holder from the recycled row is reused.
                if (rowView == null) {
                    rowView = getLayoutInflater().inflate(R.layout.list_diag, viewGroup, false);
                    holder = new SyncData.MyAppAdapter.ViewHolder();
                    holder.textCode = (TextView) rowView.findViewById(R.id.textCode);
                    holder.textName = (TextView) rowView.findViewById(R.id.textName);
                    rowView.setTag(holder);
                } else {
                    holder = (SyncData.MyAppAdapter.ViewHolder) rowView.getTag();
                }

                // Concatenating with "" displays a null value as the text "null".
                holder.textCode.setText("" + parkingList.get(i).getCode());
                holder.textName.setText("" + parkingList.get(i).getName());

                return rowView;
            }

        }
    }
}
