/*
 * Shows the rated bookings of one patient with one doctor as a list, each row holding a date, a
 * rating text and three star ratings. onCreate reads the patient and doctor codes from the
 * launching Intent, then starts SyncData. Its doInBackground queries DoctorBooking over JDBC on a
 * worker thread and fills itemArrayList. onPostExecute then runs on the UI thread, toasts the
 * returned message and binds the list to the ListView through MyAppAdapter only when success is
 * true. The success flag and itemArrayList are the state shared by the worker step and the UI
 * step, so both must be set before doInBackground returns.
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
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

public class EvaluatAllAllActivity extends Activity {
    RatingBar RT1,RT2,RT3;
    /**
     * Intent extra keys; a sender must put its values under these same strings for onCreate to
     * find them.
     */
    public static final String EXTRA_MAINCODE = "com.example.aaplication.example.EXTRA_MAINCODE";
    public static final String EXTRA_DOCTORCODE = "com.example.aaplication.example.EXTRA_DOCTORCODE";
    public static final String EXTRA_DOCTORNAME = "com.example.aaplication.example.EXTRA_DOCTORNAME";
    public static final String EXTRA_DIAGNOSCODE = "com.example.aaplication.example.EXTRA_DIAGNOSCODE";
    public static final String EXTRA_PASSWORD = "com.example.aaplication.example.EXTRA_PASSWORD";
    public static final String EXTRA_ACTIONDATE = "com.example.aaplication.example.EXTRA_DOCTORNAME";
    public static final String EXTRA_BOOKCODE = "com.example.aaplication.example.EXTRA_BOOKCODE";

    private String mainCode;
    private String doctorCode;
    private String doctorName;
    private String diagnosCode;
    private String substateCode;
    private String ActionDate;
    private String ReportName;
    private String BookCode;

    private ListView listView;
    private ArrayList<ClassEvalAll> itemArrayList;
    private SyncData.MyAppAdapter myAppAdapter;
    private boolean success = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluat_all_all);
        Intent intent = getIntent();
        // Read before SyncData starts because the query binds mainCode and doctorCode as its two
        // parameters; a missing extra leaves the field null.
        mainCode = intent.getStringExtra(EvaluatAllAllActivity.EXTRA_MAINCODE);
        doctorCode = intent.getStringExtra(EvaluatAllAllActivity.EXTRA_DOCTORCODE);
        doctorName = intent.getStringExtra(EvaluatAllAllActivity.EXTRA_DOCTORNAME);

        listView = (ListView) findViewById(R.id.ListViewEvalAllAll);
        // Created before execute so doInBackground always has a list to add rows into.
        itemArrayList = new ArrayList<ClassEvalAll>();
        SyncData orderData = new SyncData();
        // doInBackground does not read the argument string; only the fields set above feed the
        // query.
        orderData.execute("");
    }
    protected class SyncData extends AsyncTask<String, String, String>
    {
        /**
         * Returned as is when no branch below replaces it, such as when CONN() yields null.
         */
        String msg = "Internet/DB_Credentials/windows_FireWall_TurnOn Error, see Android Monitor in the bottom For datails!";
        ProgressDialog progress;

        @Override
        protected void onPreExecute() {
            // Indeterminate dialog, shown on the UI thread before the background work starts and
            // dismissed first thing in onPostExecute.
            progress = ProgressDialog.show(EvaluatAllAllActivity.this, "التقييمات",
                    "Loading! please Wait...", true);}

        @Override
        protected String doInBackground(String... strings) {
            try {
                Connection con = new ConnectionClass().CONN();
                if (con == null) {
                    success = false;
                } else {
                    // Selects only rows whose RatingOK column equals the text 'true' for the given
                    // patient and doctor; both codes are bound through placeholders.
                    String query = " SELECT PatientCode,HHDoctorCode,BookingDate,BookingType,Done,BookingType,RatingOK,RatingDesc,Rating,Rating1,Rating2 FROM DoctorBooking " +
                                   " WHERE PatientCode=? AND HHDoctorCode=? AND RatingOK='true' ";
                    PreparedStatement stmt = con.prepareStatement(query);
                    stmt.setString(1, mainCode);
                    stmt.setString(2, doctorCode);
                    ResultSet rs = stmt.executeQuery();

                    if (rs != null) {
                        // Each row becomes one ClassEvalAll built from the booking date, the
                        // rating text and the three integer ratings; a row that throws while being
                        // read is printed and skipped, and the loop goes on with the next row.
                        while (rs.next()) {
                            try {
                                itemArrayList.add(new ClassEvalAll(rs.getDate("BookingDate"),rs.getString("RatingDesc"),rs.getInt("Rating"),rs.getInt("Rating1"),rs.getInt("Rating2")));
                            }
                            catch (Exception ex) { ex.printStackTrace();}
                        }
                        con.close();
                        // Zero matching rows also reach this point, so an empty result is reported
                        // as "found" with success true and an empty list.
                        msg = "found";
                        success = true;
                    }
                    else {msg = "No DAta found"; success = false; }
                }

            } catch (Exception ex)
            { ex.printStackTrace();
                // Writes the full stack trace into a string and returns it, so the toast in
                // onPostExecute shows it on screen.
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                ex.printStackTrace(pw);
                msg = sw.toString();
                success = false;}
            return msg;
        }
        @Override
        protected void onPostExecute(String msg) { progress.dismiss();
            Toast.makeText(EvaluatAllAllActivity.this, msg + "", Toast.LENGTH_LONG).show();
            if (success == false) {}
            else { try { myAppAdapter = new MyAppAdapter(itemArrayList, EvaluatAllAllActivity.this);
                    listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    listView.setAdapter(myAppAdapter); }
                catch (Exception ex) { } }}

        /**
         * Adapts ClassEvalAll items to list_evaluatsall rows; getCount follows parkingList, which
         * is the same list object that the task filled.
         */
        public class MyAppAdapter extends BaseAdapter
        {
            public ArrayList<ClassEvalAll> parkingList;
            public Context context;
            ArrayList arraylist;
            private MyAppAdapter(ArrayList<ClassEvalAll> profileList, Context context) {
                this.parkingList = profileList; this.context = context;
                arraylist = new ArrayList(); arraylist.addAll(this.parkingList); }

            @Override
            public int getCount() { return parkingList.size(); }
            /**
             * Returns the position itself, boxed as an Integer, not the ClassEvalAll at that
             * position.
             */
            @Override
            public Object getItem(int position) { return position; }
            @Override
            public long getItemId(int position) { return position; }
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View rowView=null;
                // Inflates a new row and looks up its views once, caching them in a ViewHolder
                // tag; a recycled convertView reuses that tag, so every field must be set again
                // below.
                if(convertView==null) {
                    LayoutInflater inflater= getLayoutInflater();
                    rowView=inflater.inflate(R.layout.list_evaluatsall, parent, false);
                    ViewHolder viewHolder = new ViewHolder();
                    viewHolder.textDate = (TextView) rowView.findViewById(R.id.textDate1);
                    viewHolder.textEvaluat = (TextView) rowView.findViewById(R.id.textEval1);
                    viewHolder.ratingBar1 = (RatingBar) rowView.findViewById(R.id.ratingBar1);
                    viewHolder.ratingBar2 = (RatingBar) rowView.findViewById(R.id.ratingBar2);
                    viewHolder.ratingBar3 = (RatingBar) rowView.findViewById(R.id.ratingBar3);
                    rowView.setTag(viewHolder); }
                else{ rowView=convertView; }
                ViewHolder holder = (ViewHolder) rowView.getTag();

                // The "" + prefix turns the date into text, or into "null" when it is absent; each
                // rating bar then gets the matching integer rating as its star value.
                holder.textDate.setText("" + parkingList.get(position).getdate());
                holder.textEvaluat.setText("" + parkingList.get(position).getEvaluat());
                holder.ratingBar1.setRating(parkingList.get(position).geteval1());
                holder.ratingBar2.setRating(parkingList.get(position).geteval2());
                holder.ratingBar3.setRating(parkingList.get(position).geteval3());

                return rowView;

            }
            /**
             * Holds one row's views so getView avoids findViewById on recycled rows.
             */
            public class ViewHolder
            { TextView textDate;
                TextView textEvaluat;
                RatingBar  ratingBar1,ratingBar2,ratingBar3; }
        }
    }
}
