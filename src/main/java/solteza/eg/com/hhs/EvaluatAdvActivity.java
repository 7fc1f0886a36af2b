/*
 * Shows the ratings a patient gave one doctor as a list. onCreate takes the patient code, doctor
 * code and doctor name from the launching Intent, creates an empty list and starts SyncData.
 * SyncData shows a progress dialog and loads every rated booking for that patient and doctor into
 * ClassEvalAll items on a background thread. Back on the UI thread, it dismisses the dialog,
 * toasts its message and, on success, binds MyAppAdapter to the list view. The adapter renders
 * each item as a date, a comment and three rating bars.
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

public class EvaluatAdvActivity extends Activity {
    public static final String EXTRA_DOCTORCODE = "com.example.aaplication.example.EXTRA_DOCTORCODE";
    public static final String EXTRA_BOOKCODE = "com.example.aaplication.example.EXTRA_BOOKCODE";
    public static final String EXTRA_DOCTORNAME = "com.example.aaplication.example.EXTRA_DOCTORNAME";
    public static final String EXTRA_MAINCODE = "com.example.aaplication.example.EXTRA_MAINCODE";
    public static final String EXTRA_PASSWORD = "com.example.aaplication.example.EXTRA_PASSWORD";
    /**
     * Holds the same string as EXTRA_DOCTORNAME, so both constants address one Intent entry.
     */
    public static final String EXTRA_ACTIONDATE = "com.example.aaplication.example.EXTRA_DOCTORNAME";
    public static final String EXTRA_DIAGNOSCODE = "com.example.aaplication.example.EXTRA_DIAGNOSCODE";
    private ListView listView;
    private boolean success = false;
    private String doctorCode;
    private String BookCode;
    private String mainCode;
    private String substateCode;
    private String doctorName;
    private String ReportName;
    private String ActionDate;
    private String diagnosCode;
    private SyncData.MyAppAdapter myAppAdapter;
    RatingBar RT1,RT2,RT3;
    /**
     * Filled by SyncData on a background thread and not given to the list view until the task has
     * finished.
     */
    private ArrayList<ClassEvalAll> itemArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluat_adv);
        Intent intent = getIntent();
        mainCode = intent.getStringExtra(EXTRA_MAINCODE);
        doctorCode = intent.getStringExtra(EXTRA_DOCTORCODE);
        doctorName = intent.getStringExtra(EXTRA_DOCTORNAME);
       listView = (ListView) findViewById(R.id.ListViewEvalAll);
        itemArrayList = new ArrayList<ClassEvalAll>();

      // Runs once per onCreate; a recreated activity starts a fresh list and reloads from the
      // database.
      new SyncData().execute("");
    }
    protected class SyncData extends AsyncTask<String, String, String> {
        /**
         * Default text kept when CONN() returns null: success stays false, so the user sees this
         * message and no list is bound.
         */
        String msg = "Internet/DB_Credentials/windows_FireWall_TurnOn Error, see Android Monitor in the bottom For datails!";
        ProgressDialog progress;

        @Override
        protected void onPreExecute() {
            progress = ProgressDialog.show(EvaluatAdvActivity.this, "التقييمات", "Loading! please Wait...", true);
        }

        @Override
        protected String doInBackground(String... lg) {
            try {
                Connection con = new ConnectionClass().CONN();
                if (con == null) {
                    success = false;
                } else {

                        // Only bookings of this patient with this doctor whose RatingOK equals the
                        // text 'true' are read; the three Rating columns feed the rating bars.
                        String query = "SELECT PatientCode,HHDoctorCode,BookingDate,BookingType,Done,BookingType,RatingOK,RatingDesc,Rating,Rating1,Rating2 FROM DoctorBooking WHERE PatientCode=? AND HHDoctorCode=? AND RatingOK='true' ";
                        PreparedStatement stmt = con.prepareStatement(query);
                        stmt.setString(1, mainCode);
                        stmt.setString(2, doctorCode);
                        ResultSet rs = stmt.executeQuery();
                        if (rs != null) {
                            while (rs.next()) {
                                try {
                                    // A row that fails to convert is printed and skipped; the
                                    // remaining rows still load.
                                    itemArrayList.add(new ClassEvalAll(rs.getDate("BookingDate"), rs.getString("RatingDesc"), rs.getInt("Rating"), rs.getInt("Rating1"), rs.getInt("Rating2")));

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                            // Reaching here counts as success even with zero rows, which binds an
                            // empty list and toasts "found".
                            con.close();
                            msg = "found";
                            success = true;
                        } else {
                            msg = "No DAta found";
                            success = false;
                        }


                }
            } catch (Exception ex) {
                ex.printStackTrace();
                // The full stack trace text becomes msg and is shown in the toast.
                StringWriter errors = new StringWriter();
                ex.printStackTrace(new PrintWriter(errors));
                msg = errors.toString();
                success = false;
            }
            return msg;
        }

        @Override
        protected void onPostExecute(String msg) {
            progress.dismiss();
            // Prepending "" turns a null msg into the text "null" instead of failing.
            Toast.makeText(EvaluatAdvActivity.this, "" + msg, Toast.LENGTH_LONG).show();
            if (success) {
                try {
                    myAppAdapter = new MyAppAdapter(itemArrayList, EvaluatAdvActivity.this);
                    listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    listView.setAdapter(myAppAdapter);

                } catch (Exception ex1) {
                }
            }
        }

        /**
         * parkingList is the same list object the task filled, while arraylist is a separate copy
         * taken at construction; getCount and getView read parkingList.
         */
        public class MyAppAdapter extends BaseAdapter {
            public ArrayList<ClassEvalAll> parkingList;
            public Context context;
            ArrayList arraylist;


            private MyAppAdapter(ArrayList<ClassEvalAll> apps, Context context) {
                this.parkingList = apps;
                this.context = context;
                arraylist = new ArrayList();
                arraylist.addAll(parkingList);

            }

            @Override
            public int getCount() {
                return parkingList.size();
            }

            @Override
            public Object getItem(int position) {
                // Returns the position itself, not the ClassEvalAll at that position.
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }


            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                View rowView = convertView;

                // Inflates child views and caches them in a ViewHolder only for new rows; recycled
                // rows reuse the holder stored in their tag.
                if (rowView == null) {
                    LayoutInflater inflater = getLayoutInflater();
                    rowView = inflater.inflate(R.layout.list_evaluatsall, parent, false);
                    // configure view holder
                    ViewHolder viewHolder = new ViewHolder();
                    viewHolder.textDate = (TextView) rowView.findViewById(R.id.textDate1);
                    viewHolder.textEvaluat = (TextView) rowView.findViewById(R.id.textEval1);
                    viewHolder.ratingBar1 = (RatingBar) rowView.findViewById(R.id.ratingBar1);
                    viewHolder.ratingBar2 = (RatingBar) rowView.findViewById(R.id.ratingBar2);
                    viewHolder.ratingBar3 = (RatingBar) rowView.findViewById(R.id.ratingBar3);
                    rowView.setTag(viewHolder);
                }

                // fill data
                ViewHolder holder = (ViewHolder) rowView.getTag();
                // Concatenation with "" prints the date through its toString and shows "null" for
                // a missing date or comment.
                holder.textDate.setText("" + parkingList.get(position).getdate());
                holder.textEvaluat.setText("" + parkingList.get(position).getEvaluat());
                // The three rating values of the item set how many stars each bar fills.
                holder.ratingBar1.setRating(parkingList.get(position).geteval1());
                holder.ratingBar2.setRating(parkingList.get(position).geteval2());
                holder.ratingBar3.setRating(parkingList.get(position).geteval3());
                return rowView;
            }

            public class ViewHolder {
                TextView textDate;
                TextView textEvaluat;
                RatingBar ratingBar1;
                RatingBar ratingBar2;
                RatingBar ratingBar3;
            }
        }
    }

}
