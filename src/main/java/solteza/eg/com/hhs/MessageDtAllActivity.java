/*
 * Shows the message thread between one patient code and one doctor code, and lets the user add a
 * message to it. onCreate takes both codes from the launching Intent and starts SyncData. SyncData
 * reads the matching HHMessages rows off the UI thread, turns each into a marked date line plus
 * its text, and binds them to the list through MyAppAdapter. The send button stamps the current
 * time, captures the typed text and starts SyncData1, which inserts one row. Both tasks report
 * through the shared success field, which is written in doInBackground and then read in
 * onPostExecute.
 */
package solteza.eg.com.hhs;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class MessageDtAllActivity extends Activity {
    TextView  textView;

    private DatePickerDialog.OnDateSetListener mDateSetListener ;
    private Calendar calendar;
    private SimpleDateFormat simpleDateFDormat;
    private TextView mDisplayDAte;
    private ArrayList<ClassBListItems> itemArrayList;

    private SyncData.MyAppAdapter myAppAdapter;
    private ListView listView;
    private ListView myListView;
    /**
     * Shared by SyncData and SyncData1. Each task sets it on its worker thread and reads it back
     * in its own onPostExecute.
     */
    private boolean success = false;
    private boolean sortAscending = true;
    private boolean unSorted = true;
    /**
     * mainCode and doctorCode come from the Intent extras and are null when the extra is absent.
     * currentDate is set on each send click, before the insert task starts.
     */
    private String mainCode;
    private String doctorCode;
    private String currentDate;
    /**
     * These keys have the same string values as the constants in MyTimesActivity, so an Intent
     * built with either class's constants is read here.
     */
    public final static String EXTRA_MAINCODE = "com.example.aaplication.example.EXTRA_MAINCODE";
    public final static String EXTRA_DOCTORCODE = "com.example.aaplication.example.EXTRA_DOCTORCODE";
    Bitmap bitmap;
    ImageView imageView;
    String encodeImage;
    Byte[] byteImage;
    byte[] bytetext;
    private static final String TAG = null;
    private String date;
    /**
     * Captured on the UI thread in the click handler, so the background insert reads a plain
     * String and never touches a view.
     */
    String edtSend;
    public final static String EXTRA_IMAGE = "com.example.aaplication.example.EXTRA_IMAGE";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_dt_all);
        Intent intent=getIntent();
        mainCode=intent.getStringExtra(EXTRA_MAINCODE);
        doctorCode=intent.getStringExtra(EXTRA_DOCTORCODE);

        listView = (ListView) findViewById(R.id.ListView);
        new ConnectionClass();
        // The list must exist before the task runs, because SyncData.doInBackground appends to it
        // directly.
        itemArrayList = new ArrayList<ClassBListItems>();
        SyncData orderData = new SyncData();
        orderData.execute("");

        Button btnSendMessage = (Button) findViewById(R.id.btnSend);
        btnSendMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                calendar = Calendar.getInstance ();
                // The pattern is month-day-year followed by 24-hour time with seconds. That
                // formatted string is the value stored in the message row.
                simpleDateFDormat = new SimpleDateFormat ("MM-dd-yyyy HH:mm:ss");
                String date = simpleDateFDormat.format(calendar.getTime());
                currentDate=date;
                EditText edtIn=(EditText) findViewById(R.id.TextVVV);
                edtSend =edtIn.getText().toString();
                // Only an exactly empty string is refused. Text made of spaces passes, because it
                // is not trimmed.
                if (!edtSend.equals("")) {

                    SyncData1 orderData = new SyncData1();
                    orderData.execute("");
                } else {
                    Toast.makeText(MessageDtAllActivity.this, "اكتب عنوان الرساله..........", Toast.LENGTH_LONG).show();

                }
            

        }
    });
    }
    /**
     * Inserts the typed message on a background thread, then clears the input field or asks the
     * user to retry, depending on success.
     */
    class SyncData1 extends AsyncTask<String, String, String> {
        String msg;
        ProgressDialog progress;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(String msg) {
            // On failure the typed text is left in the field, so the user can press send again.
            if (!success) {
                Toast.makeText(MessageDtAllActivity.this, "إعادة المحاوله", Toast.LENGTH_LONG).show();
                return;
            }
            // TextVVV is the same EditText read in the click handler. Casting it to TextView works
            // because EditText extends TextView.
            TextView textv=(TextView) findViewById(R.id.TextVVV);
            textv.setText("");
            Toast.makeText(MessageDtAllActivity.this,"تم ارسال الرساله.....", Toast.LENGTH_LONG).show();
        }

        @Override
        protected String doInBackground(String... strings) {

            try {
                ConnectionClass1 connection = new ConnectionClass1();
                Connection con = connection.CONN();
                if (con == null) {

                    success = false;
                } else {
                    // No column list is given, so the eight values fill HHMessages in its declared
                    // column order. Positions 1-4 take the patient code, doctor code, timestamp
                    // and text, three fixed literals follow, and parameter 5 fills the last
                    // column.
                    String query1 = "INSERT INTO HHMessages values(?, ?, ?, ?, '1', '0', '0',?)";
                    PreparedStatement stmt = con.prepareStatement(query1);
                    stmt.setString(1, mainCode);
                    stmt.setString(2, doctorCode);
                    stmt.setString(3, currentDate);
                    stmt.setString(4, edtSend);
                    stmt.setString(5, "" + bytetext);
                    int rs = stmt.executeUpdate();
                    // executeUpdate returns the number of rows inserted, so any value above zero
                    // counts as sent.
                    if (rs > 0) {
                        msg="found";
                        success = true;
                        con.close();
                    } else {
                        msg="No DAta found";
                        success = false;

                    }
                    con.close();
                }
                con.close();
                // The toast must be posted through runOnUiThread because doInBackground runs off
                // the UI thread. It is reached whenever no exception is thrown, whatever success
                // holds.
                runOnUiThread(() -> Toast.makeText(MessageDtAllActivity.this, "Success", Toast.LENGTH_LONG).show());
            } catch (Exception ex) {
                success = false;

            }

            return msg;

        }

    }
    /**
     * Loads the thread for the current patient/doctor pair and builds the list adapter once the
     * rows are in.
     */
    private class SyncData extends AsyncTask<String, String, String> {
        /**
         * This text stays as the result when the connection is null, so it is the text the toast
         * shows in that case.
         */
        String msg = "Internet/DB_Credentials/windows_FireWall_TurnOn Error, see Android Monitor in the bottom For datails!";
        ProgressDialog progress;


        @Override
        protected void onPreExecute() {
            // The dialog is indeterminate and cannot be cancelled. onPostExecute dismisses it
            // before doing anything else.
            progress = ProgressDialog.show(MessageDtAllActivity.this, "الرسائل", "Loading! please Wait...", true);

        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                ConnectionClass conStr = new ConnectionClass();
                Connection con = conStr.CONN();
                if (con == null) {
                    success = false;

                } else {


                    // The column names are spelled exactly as the query sends them to the
                    // database, including PatiwntCode.
                    String query1= "SELECT DateTime,PatiwntCode,DoctorCode,Text,Done FROM HHMessages WHERE PatiwntCode=? AND DoctorCode=?";
                    PreparedStatement stmt = con.prepareStatement(query1);
                    stmt.setString(1, mainCode);
                    stmt.setString(2, doctorCode);
                    ResultSet rs = stmt.executeQuery();

                    if (rs != null) {
                        while (rs.next()) {

                            // Each row gets its own try, so a failing read only skips that row and
                            // the loop goes on.
                            try {

                                // Done "1" gives a date prefixed "=> ", and Done "0" gives "<= ".
                                // Any other value, or null, adds no row. For example, a row with
                                // Done "0" and DateTime D shows as "<= D" above its text.
                                if("1".equals(rs.getString("Done")))
                                {

                                    itemArrayList.add(new ClassBListItems("=> "+rs.getString("DateTime"), rs.getString("Text")));
                                }
                                else{
                                    if("0".equals(rs.getString("Done")))
                                    {
                                        itemArrayList.add(new ClassBListItems("<= "+rs.getString("DateTime"), rs.getString("Text")));
                                    }

                                }

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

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
            Toast.makeText(MessageDtAllActivity.this, msg + "", Toast.LENGTH_LONG).show();
            if (success == false) {


            } else {
                try {


                    // The adapter wraps the same itemArrayList, so rows appear in the order the
                    // query returned them.
                    myAppAdapter = new MessageDtAllActivity.SyncData.MyAppAdapter(itemArrayList,MessageDtAllActivity.this);
                    listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    listView.setAdapter(myAppAdapter);



                } catch (Exception ex) {

                }


            }
        }
        /**
         * Adapts the ClassBListItems list to two-line rows: the marked date and the message text.
         * Views are recycled through a ViewHolder kept in each row's tag.
         */
        public class MyAppAdapter extends BaseAdapter {
            public class ViewHolder {
                TextView textDate;
                TextView textName;


            }


            public ArrayList<ClassBListItems> parkingList;

            public Context context;
            ArrayList<ClassBListItems> arraylist;


            /**
             * arraylist is a copy taken at construction, but getCount and getView read
             * parkingList, the list that was passed in.
             */
            private MyAppAdapter(ArrayList<ClassBListItems> apps, Context context) {

                this.parkingList = apps;


                this.context = context;
                arraylist = new ArrayList<ClassBListItems>();
                arraylist.addAll(parkingList);


            }

            @Override
            public int getCount() {
                return parkingList.size();
            }

            @Override
            public Object getItem(int position) {
                // Returns the position itself rather than the item at that position.
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {

                SyncData.MyAppAdapter.ViewHolder viewHolder = null;


                // Inflates and caches the two TextViews only for a new row. A recycled row gets
                // its cached holder back from the tag.
                if (convertView == null) {


                    LayoutInflater layoutInflater = getLayoutInflater();
                    convertView = layoutInflater.inflate(R.layout.listb_content, parent, false);
                    viewHolder = new SyncData.MyAppAdapter.ViewHolder();

                    viewHolder.textDate = (TextView) convertView.findViewById(R.id.textDate);
                    viewHolder.textName = (TextView) convertView.findViewById(R.id.textName);



                    convertView.setTag(viewHolder);
                } else {

                    viewHolder = (MessageDtAllActivity.SyncData.MyAppAdapter.ViewHolder) convertView.getTag();

                }


                // Prefixing "" turns a null date or name into the text "null" instead of throwing.
                viewHolder.textDate.setText("" + parkingList.get(position).getDate());
                viewHolder.textName.setText("" +parkingList.get(position).getName());

                return convertView;
            }


        }


    }

}
