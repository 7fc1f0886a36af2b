/*
 * Shows one patient's bookings with one doctor, lets the user tap a booking and opens an editor
 * with that booking's fields. onCreate reads the patient code, doctor code and doctor name from
 * the launching intent and starts SyncData. SyncData queries the database off the main thread and
 * fills itemArrayList. Its onPostExecute then sorts the list newest first and attaches
 * MyAppAdapter, which shows that same list object. The click listener reads itemArrayList by row
 * position, so it depends on the adapter showing the list in the same order. The success flag is
 * shared between the background step and onPostExecute.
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
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MyTimesAdvActivity extends Activity {
    /**
     * Intent extra keys. This activity reads MAINCODE, DOCTORCODE and DOCTORNAME from its own
     * intent and writes the booking keys further down into the intent it starts, so the receiving
     * screen must use these same constants.
     */
    public static final String EXTRA_DIAGNOSCODE = "com.example.aaplication.example.EXTRA_DIAGNOSCODE";
    public static final String EXTRA_PASSWORD = "com.example.aaplication.example.EXTRA_PASSWORD";
    public static final String EXTRA_DONE = "com.example.aaplication.example.EXTRA_DONE";
    public static final String EXTRA_DOCTORCODE = "com.example.aaplication.example.EXTRA_DOCTORCODE";
    public static final String EXTRA_DOCTORNAME = "com.example.aaplication.example.EXTRA_DOCTORNAME";
    public static final String EXTRA_MAINCODE = "com.example.aaplication.example.EXTRA_MAINCODE";

    public static final String EXTRA_ACTIONDATE = "com.example.aaplication.example.EXTRA_ACTIONDATE";
    public static final String EXTRA_BOOKCODE = "com.example.aaplication.example.EXTRA_BOOKCODE";
    public static final String EXTRA_CHECKBOXOK = "com.example.aaplication.example.EXTRA_CHECKBOXOK";
    public static final String EXTRA_DOCCODE= "com.example.aaplication.example.EXTRA_DOCCODE";

    public static final String EXTRA_B1= "com.example.aaplication.example.EXTRA_B1";
    public static final String EXTRA_B2= "com.example.aaplication.example.EXTRA_B2";
    public static final String EXTRA_B3= "com.example.aaplication.example.EXTRA_B3";
    public static final String EXTRA_B4= "com.example.aaplication.example.EXTRA_B4";

    private ListView listView;
    /**
     * Filled in doInBackground and sorted in onPostExecute. The adapter is given this very list,
     * so a ListView position is also an index into it.
     */
    private ArrayList<ClassMyTimes> itemArrayList;
    /**
     * Set by the background step and read in onPostExecute. When it is false no adapter is
     * attached and the list stays empty.
     */
    private boolean success = false;
    private SyncData.MyAppAdapter myAppAdapter;
    private String mainCode, doctorCode, doctorName, substateCode;
    /**
     * Hold the tapped row's values. Each click overwrites them just before they are copied into
     * the editor intent.
     */
    private String ActionDate, BookCode, checkBoxOK,done,DocCode;
    private String R1,R2,R3,R4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_times_adv);
        Intent intent = getIntent();

   // getStringExtra yields null when an extra is missing. These values are later bound as query
   // parameters.
   mainCode = intent.getStringExtra(MyTimesAdvActivity.EXTRA_MAINCODE);
        doctorCode = intent.getStringExtra(MyTimesAdvActivity.EXTRA_DOCTORCODE);
        doctorName = intent.getStringExtra(MyTimesAdvActivity.EXTRA_DOCTORNAME);


        TextView textV = findViewById(R.id.TextVV);
        // String concatenation turns a missing doctor name into the text "null" after the fixed
        // prefix.
        textV.setText("مواعيدي " + doctorName);
        listView = findViewById(R.id.ListViewMyTimes);
        itemArrayList = new ArrayList<>();
        // The task runs asynchronously, so the listener below is set before any rows exist. Rows
        // can only be tapped once onPostExecute has attached the adapter.
        new SyncData().execute("");
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The parameter 'position' here refers to the index of the selected ListView item.
                // Since the adapter fills the ListView in the same order as the itemArrayList,
                // the index can be used to fetch the itemArrayList object and retreive its stored property.
                ActionDate = itemArrayList.get(position).getdate().toString();
                // The booking type column is passed on under the booking-code key.
                BookCode = itemArrayList.get(position).gettype();
                // The Boolean flags are sent as their string forms, "true" or "false", because
                // every extra here is a string.
                checkBoxOK = itemArrayList.get(position).getEval().toString();
                done = itemArrayList.get(position).getdone().toString();
                DocCode = itemArrayList.get(position).getDocCode();
                R1 = itemArrayList.get(position).getR1();
                R2 = itemArrayList.get(position).getR2();
                R3 = itemArrayList.get(position).getR3();
                R4 = itemArrayList.get(position).getR4();
                // Every booking row opens the advice path's editor, carrying the patient and doctor
                // context along with the chosen booking's fields.
                Intent intent = new Intent(MyTimesAdvActivity.this, EditDateBookingAdvActivity.class);
                intent.putExtra(EXTRA_DONE, done);
                intent.putExtra(EXTRA_MAINCODE, mainCode);
                intent.putExtra(EXTRA_DOCTORCODE, doctorCode);
                intent.putExtra(EXTRA_DOCTORNAME, doctorName);
                intent.putExtra(EXTRA_ACTIONDATE, ActionDate);
                intent.putExtra(EXTRA_BOOKCODE, BookCode);
                intent.putExtra(EXTRA_CHECKBOXOK, checkBoxOK);
                intent.putExtra(EXTRA_DOCCODE, DocCode);
                intent.putExtra(EXTRA_B1, R1);
                intent.putExtra(EXTRA_B2, R2);
                intent.putExtra(EXTRA_B3, R3);
                intent.putExtra(EXTRA_B4, R4);
                startActivity(intent);
            }
        });
    }

    protected class SyncData extends AsyncTask<String, String, String> {
        /**
         * Default message, returned unchanged when no connection is obtained, since that branch
         * only clears success.
         */
        String msg = "Internet/DB_Credentials/windows_FireWall_TurnOn Error, see Android Monitor in the bottom For datails!";
        ProgressDialog progress;

        @Override
        protected void onPreExecute() {
            // Indeterminate dialog that blocks the screen until onPostExecute dismisses it.
            progress = ProgressDialog.show(MyTimesAdvActivity.this, "مواعيدي", "Loading! please Wait...", true);
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // A null connection leads to success false and the default error message.
                Connection conn = new ConnectionClass().CONN();//Connect to database
                if (conn == null) {
                    success = false;
                } else {
                    // Joins each booking to its doctor row through HHDoctorCode, keeping rows for
                    // this patient and doctor. The two placeholders are bound in order, first the
                    // patient code and then the doctor code.
                    String query = "SELECT PatientCode,DoctorCode,BookingDate,BookingType1,Done,DoctorName,BookingType1," +
                            "RatingOK,RatingDesc,Rating,Rating1,Rating2 FROM DoctorBooking INNER JOIN HHDoctorCode ON DoctorBooking.HHDoctorCode=HHDoctorCode.DoctorCode " +
                            "WHERE PatientCode=? AND  DoctorCode=? ";

                    PreparedStatement stmt = conn.prepareStatement(query);
                    stmt.setString(1, mainCode);
                    stmt.setString(2, doctorCode);
                    ResultSet rs = stmt.executeQuery();
                    if (rs != null) { // if resultset not null, I add items to itemArraylist using class created "ClassMyTimes"
                        while (rs.next()) {
                            // Each row is mapped inside its own try, so a row whose columns fail
                            // to convert is printed and skipped while later rows are still read.
                            try {
                                itemArrayList.add(new ClassMyTimes(rs.getBoolean("Done"), rs.getString("DoctorName"),
                                        rs.getDate("BookingDate"), rs.getString("BookingType1"),rs.getBoolean("RatingOK")
                                        ,rs.getString("DoctorCode"),rs.getString("RatingDesc"),rs.getString("Rating"),
                                        rs.getString("Rating1"),rs.getString("Rating2")));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        conn.close();
                        // Reached even when the query matched no rows. In that case the message is
                        // "found", success is true and an empty list is shown.
                        msg = "found";
                        success = true;
                    } else {
                        msg = "No DAta found";
                        success = false;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // The full stack trace text becomes the message, so onPostExecute shows it to the
                // user in the toast.
                Writer writer = new StringWriter();
                e.printStackTrace(new PrintWriter(writer));
                msg = writer.toString();
                success = false;
            }
            return msg;
        }

        @Override
        protected void onPostExecute(String msg) {
            progress.dismiss();
            // The toast appears in every outcome and shows whichever message doInBackground
            // returned.
            Toast.makeText(MyTimesAdvActivity.this, "" + msg, Toast.LENGTH_LONG).show();
            // On failure nothing further happens, so no adapter is set and the list shows nothing.
            if (success == false) {

            } else {
                try {
                    // itemArrayList is sorted here by date, newest first
                    Collections.sort(itemArrayList, new Comparator<ClassMyTimes>() {
                        @Override
                        public int compare(final ClassMyTimes object1, final ClassMyTimes object2) {
                            // The arguments are swapped, so the later date compares greater and
                            // sorts first. A null date would throw here, and the empty catch below
                            // would then leave the list without an adapter.
                            return object2.getdate().compareTo(object1.getdate());
                        }

                    });
                    // The sort runs before the adapter is built, so on-screen order and
                    // itemArrayList indexes agree, as the click listener needs.
                    myAppAdapter = new MyAppAdapter(itemArrayList, MyTimesAdvActivity.this);
                    listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    listView.setAdapter(myAppAdapter);
                } catch (Exception ex) {
                }
            }
        }

        // custom adapter class created here:
        public class MyAppAdapter extends BaseAdapter { // extends Base adapter will perfectly suit the given task
            /**
             * Receives the activity's itemArrayList reference, not a copy, so getView and the
             * click listener read the same objects.
             */
            public ArrayList<ClassMyTimes> parkingList;//this type is so typed according the class created to hold specific row data I want to show in listview
            public Context context;
            ArrayList arraylist;

            private MyAppAdapter(ArrayList<ClassMyTimes> apps, Context context) {
                this.parkingList = apps;
                this.context = context;
                arraylist = new ArrayList();
                // addAll copies the element references into a second list at construction time.
                arraylist.addAll(parkingList);
            }

            @Override
            public int getCount() {
                // The row count follows parkingList, so it is zero when the query returned no
                // rows.
                return parkingList.size();
            }

            @Override
            public Object getItem(int position) {
                // Returns the position number rather than the booking object. Callers must index
                // the list themselves, as the click listener does.
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View rowView = convertView;
                // reuse views
                ViewHolder viewHolder;
                // A null convertView means no recycled row is available, so the layout is inflated
                // and its child views are looked up once and stored in a holder.
                if (rowView == null) {//to avoid redraw of each element of the listview every time

                    LayoutInflater inflater = getLayoutInflater();  // layoutInflater is used to inflate the list_mytimes layout
                    rowView = inflater.inflate(R.layout.list_mytimes, parent, false);// layout named list_mytimes is inflated
                    // configure view holder
                    viewHolder = new ViewHolder();
                    viewHolder.textdone = (CheckBox) rowView.findViewById(R.id.checkBox1);
                    viewHolder.textDoctorName = (TextView) rowView.findViewById(R.id.textDoctorName);
                    viewHolder.textDate = (TextView) rowView.findViewById(R.id.textDate); //date,type,checkbox,id,r1,r2,r3,r4
                    viewHolder.texttype = (TextView) rowView.findViewById(R.id.textBookType);
                    viewHolder.textEval = (CheckBox) rowView.findViewById(R.id.checkBox2);
                    viewHolder.dococde = (TextView) rowView.findViewById(R.id.textDocCode);
                    viewHolder.r1 = (TextView) rowView.findViewById(R.id.textR1);
                    viewHolder.r2 = (TextView) rowView.findViewById(R.id.textR2);
                    viewHolder.r3 = (TextView) rowView.findViewById(R.id.textR3);
                    viewHolder.r4 = (TextView) rowView.findViewById(R.id.textR4);
                    rowView.setTag(viewHolder);
                } else {
                    // A recycled row already carries its holder as a tag, which avoids repeating
                    // the findViewById lookups.
                    viewHolder = (ViewHolder) convertView.getTag();
                }
                // fill data
                viewHolder.textdone.setChecked(parkingList.get(position).getdone());
                // Concatenating with "" turns the value into text, so a null name shows as "null".
                viewHolder.textDoctorName.setText("" + parkingList.get(position).getdoctorName());
                // The date is displayed through its own toString form.
                viewHolder.textDate.setText("" + parkingList.get(position).getdate());
                viewHolder.texttype.setText("" + parkingList.get(position).gettype());
                viewHolder.textEval.setChecked(parkingList.get(position).getEval());
                // The doc code and rating fields are set directly, without the "" prefix used on
                // the lines above.
                viewHolder.dococde.setText(parkingList.get(position).getDocCode());
                viewHolder.r1.setText(parkingList.get(position).getR1());
                viewHolder.r2.setText(parkingList.get(position).getR2());
                viewHolder.r3.setText(parkingList.get(position).getR3());
                viewHolder.r4.setText(parkingList.get(position).getR4());
                return rowView;
            }

            /**
             * Caches one row's child views. It is attached to the row as its tag and read back
             * when the row is reused.
             */
            public class ViewHolder { // Used to hold elements of the list_mytimes layout after first inflation
                CheckBox textdone,textEval;
                TextView textDoctorName,textDate,texttype,dococde,r1,r2,r3,r4;
            }
        }
    }
}
