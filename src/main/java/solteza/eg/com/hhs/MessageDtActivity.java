/*
 * Shows the HHMessages thread between the patient in mainCode and the doctor in doctorCode, and
 * lets the user add a message. onCreate reads the two codes from the Intent and starts SyncData.
 * SyncData loads every row for that pair on a background thread into itemArrayList and attaches
 * MyAppAdapter once loading ends. The send button stores the timestamp and text in fields and
 * starts SyncData1, which inserts the row. Both tasks write the shared success field, which their
 * onPostExecute methods read to choose what to show.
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

public class MessageDtActivity extends Activity {

    private static final String TAG = null;
    private TextView mDisplayDAte;
    private SimpleDateFormat simpleDateFDormat;

    private DatePickerDialog.OnDateSetListener mDateSetListener;

    public static final String EXTRA_MAINCODE="com.example.aaplication.example.EXTRA_MAINCODE";
    /**
     * EXTRA_MAINCODE has the same key string as in MessageDrtActivity, so a value put under either
     * constant is read by both.
     */
    public static final String EXTRA_DOCTORCODE="com.example.aaplication.example.EXTRA_DOCTORCODE";
    public static final String EXTRA_IMAGE="com.example.aaplication.example.EXTRA_IMAGE";
    byte[] bytetext;
    Byte[] byteImage;
    ImageView imageView;
    Bitmap bitmap;
    TextView textView;
    String encodeImage;

    private ListView listView;
    private ListView myListView;

    private ArrayList<ClassBListItems> itemArrayList;
    private SyncData.MyAppAdapter myAppAdapter;
    private String mainCode ;
    private String doctorCode ;
    private String date;

    private boolean sortAscending = true;
    private boolean unSorted = true;
    /**
     * Written by each task on a worker thread and read in its onPostExecute on the UI thread.
     */
    private boolean success = false;
    private Calendar calendar ;
    private String currentDate ;
    String edtSend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_dt);

        Intent intent=getIntent();
        mainCode=intent.getStringExtra(EXTRA_MAINCODE);
        doctorCode=intent.getStringExtra(EXTRA_DOCTORCODE);

        listView = (ListView) findViewById(R.id.ListView);
        new ConnectionClass();
        // Must exist before SyncData starts, because its doInBackground appends to this list and
        // the adapter wraps the same object.
        itemArrayList = new ArrayList<ClassBListItems>();
        // call AsynTask to perform network operation on separate thread
        new SyncData().execute("");

        Button btnSend = (Button) findViewById(R.id.btnSend);
        btnSend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same month-day-year and 24-hour format as MessageDrtActivity, so both screens
                // store DateTime text in one form.
                calendar = Calendar.getInstance();
                simpleDateFDormat = new SimpleDateFormat(
                        "MM-dd-yyyy HH:mm:ss");
                currentDate = simpleDateFDormat.format(calendar.getTime());
                EditText edtSendText = (EditText)findViewById(R.id.TextVVV);
                edtSend = edtSendText.getText().toString();

                    // Empty text shows a prompt toast and sends nothing; text of only spaces is
                    // sent.
                    if (edtSend.equals("")) {
                        Toast.makeText(MessageDtActivity.this, "اكتب عنوان الرساله..........", Toast.LENGTH_LONG).show();
                    } else {
                        // calling asynctask to save data in to remote DataBase
                        new SyncData1().execute("");
                    }
            }
        });

    }

    /**
     * Inserts the typed text as a new HHMessages row for this patient and doctor, using the
     * click-time currentDate as its DateTime.
     */
    class SyncData1 extends AsyncTask<String, String, String> {
        String msg;

        ProgressDialog progress;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(final String r) {
            // On failure the typed text stays in the field for another attempt; on success it is
            // cleared.
            if (!success) {
                Toast.makeText(MessageDtActivity.this, "إعادة المحاوله", Toast.LENGTH_LONG).show();
                return;
            }
            EditText edtSendText = (EditText)findViewById(R.id.TextVVV);
            edtSendText.setText("");
            Toast.makeText(MessageDtActivity.this, "تم ارسال الرساله....."  , Toast.LENGTH_LONG).show();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {

                ConnectionClass1 con = new ConnectionClass1();
                Connection connect = con.CONN(); // Connect to database

                // When CONN returns null, success becomes false and the close call after this
                // block throws, so the catch runs and no Success toast appears.
                if (connect == null) {
                    success = false;
                } else {
                    // Here mainCode fills the first position and doctorCode the second, and the
                    // fifth literal is '1', where MessageDrtActivity writes '0'; each screen's
                    // SyncData turns that value into opposite arrows.
                    String query = "INSERT INTO HHMessages values(?, ?, ?, ?, '1', '0', '0',?)";
                    PreparedStatement stmt = connect.prepareStatement(query);
                    stmt.setString(1, mainCode);
                    stmt.setString(2, doctorCode);
                    stmt.setString(3, currentDate);
                    stmt.setString(4, edtSend);
                    stmt.setString(5, String.valueOf(bytetext));
                    int rs = stmt.executeUpdate();


                    if (rs > 0) {
                        msg = "found";
                        success = true;

                        connect.close();
                    } else {
                        msg = "No DAta found";
                        success = false;
                    }
                    connect.close();
                }
                connect.close();
                // Posted to the UI thread because doInBackground runs on a worker thread; it shows
                // after any update that threw no exception, even one that inserted no row.
                runOnUiThread(() -> Toast.makeText(MessageDtActivity.this, "Success", Toast.LENGTH_LONG).show());
            } catch (Exception ex) {
                success = false;
            }
            return msg;
        }

    }

    /**
     * Loads this pair's messages once for each onCreate. It shows a progress dialog, reads the
     * rows off the UI thread, then binds the list on the UI thread.
     */
    private class SyncData extends AsyncTask<String, String, String> {
        String msg = "Internet/DB_Credentials/windows_FireWall_TurnOn Error, see Android Monitor in the bottom For datails!";
        ProgressDialog progress;

        @Override
        protected void onPreExecute() {
            progress = ProgressDialog.show(MessageDtActivity.this, "الرسائل", "Loading! please Wait...", true);
        }


        // Connect to the database, write query and add items to array list
        @Override
        protected String doInBackground(String... strings) {
            try {
                ConnectionClass con = new ConnectionClass();
                Connection connect = con.CONN(); // Connect to database

                if (connect == null) {
                    success = false;
                } else {
                    // Change below query according to your own database.
                    String query = "SELECT DateTime,PatiwntCode,DoctorCode,Text,Done FROM HHMessages WHERE PatiwntCode=? AND DoctorCode=?";
                    PreparedStatement stmt = connect.prepareStatement(query);
                    stmt.setString(1, mainCode);
                    stmt.setString(2, doctorCode);
                    ResultSet rs = stmt.executeQuery();

                    if (rs != null) { // if resultset not null, I add items to itemArraylist using class create
                        while (rs.next()) {

                            try {
                                // Done '1' becomes a "=> " prefix and '0' becomes "<= "; rows with
                                // any other Done value, or null, are skipped.
                                if ("1".equals(rs.getString("Done"))) {
                                    itemArrayList.add(new ClassBListItems("=> " + rs.getString("DateTime"), rs.getString("Text")));
                                } else if ("0".equals(rs.getString("Done"))) {
                                    itemArrayList.add(new ClassBListItems("<= " + rs.getString("DateTime"), rs.getString("Text")));
                                }

                            } catch (Exception ex) {
                                // A failure on one row is printed and that row is dropped; the
                                // loop continues.
                                ex.printStackTrace();
                            }
                        }
                        // Set even when the query returned no rows, so the toast shows found over
                        // an empty list.
                        msg = "found";
                        success = true;
                        connect.close();
                    } else {
                        msg = "No DAta found";
                        success = false;
                    }
                }

            } catch (Exception ex) {
                // The stack trace text becomes msg and is shown in the toast. When CONN returns
                // null, msg keeps its initial text instead.
                ex.printStackTrace();
                StringWriter errors = new StringWriter();
                ex.printStackTrace(new PrintWriter(errors));
                msg = errors.toString();
                success = false;
            }
            return msg;
        }


        // dismiss progress dialog, show the message using Toast, and if data found, add it to listview.
        @Override
        protected void onPostExecute(String msg) {
            // The toast always shows msg; the list gets an adapter only when success is true.
            progress.dismiss();
            Toast.makeText(MessageDtActivity.this, msg + "", Toast.LENGTH_LONG).show();
            if (success == false) {

            } else {
                try {
                    // Created only after doInBackground has finished filling itemArrayList.
                    myAppAdapter = new MyAppAdapter(itemArrayList, MessageDtActivity.this);
                    listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    listView.setAdapter(myAppAdapter);
                } catch (Exception ex) {

                }
            }
        }


        // to construct list view using class create
        public class MyAppAdapter extends BaseAdapter {
            public class ViewHolder {
                TextView textDate;
                TextView textName;
            }


            /**
             * Same list object as itemArrayList and read by getCount and getView; arraylist is a
             * copy taken at construction.
             */
            public ArrayList<ClassBListItems> parkingList;

            public Context context;
            ArrayList<ClassBListItems> arraylist;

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
                // Returns the position as an Integer, not the list item.
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {

                // Reuses a recycled row's ViewHolder from its tag. Otherwise it inflates
                // listb_content and stores a new ViewHolder holding both TextViews.
                View rowView = convertView;
                ViewHolder viewHolder = null;
                if (rowView == null) {
                    LayoutInflater inflater = getLayoutInflater();
                    rowView = inflater.inflate(R.layout.listb_content, parent, false);
                    viewHolder = new ViewHolder();
                    viewHolder.textDate = (TextView) rowView.findViewById(R.id.textDate);
                    viewHolder.textName = (TextView) rowView.findViewById(R.id.textName);
                    rowView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }
                // Concatenating with "" turns a null date or text into the word null.
                viewHolder.textDate.setText("" + parkingList.get(position).getDate());
                viewHolder.textName.setText("" + parkingList.get(position).getName());

                return rowView;

            }

        }
    }



}
