/*
 * Shows one doctor's profile screen. onCreate reads the caller's codes and flags from the
 * launching Intent and starts SyncData, which loads the doctor's row from HHDoctorCode off the UI
 * thread. When the row arrives, SyncData fills the one-item list, the three image views and the
 * F19/F20 location values; click handlers that read these fields see null until then. Each of the
 * eight buttons and the rating listener checks the password extra against "NO" and PF2 against
 * "1", in that order, and opens the next screen only when neither matches. SyncData1 holds a
 * separate insert into DoctorBooking and shares the success flag with SyncData.
 */
package solteza.eg.com.hhs;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Activity whose fields are written by the background tasks and read by the click handlers.
 */
public class DoctorInfActivity extends Activity {
    /**
     * Intent extra keys. They are used to read this screen's input and to pass values to the
     * screens it opens, so the receiving side must use the same key strings.
     */
    public static final String EXTRA_PASSWORD = "com.example.aaplication.example.EXTRA_PASSWORD";
    public static final String EXTRA_MAINCODE = "com.example.aaplication.example.EXTRA_MAINCODE";
    public static final String EXTRA_DOCTORCODE = "com.example.aaplication.example.EXTRA_DOCTORCODE";
    public static final String EXTRA_DOCTORNAME = "com.example.aaplication.example.EXTRA_DOCTORNAME";
    public static final String EXTRA_F19 = "com.example.aaplication.example.EXTRA_F19";
    public static final String EXTRA_F20 = "com.example.aaplication.example.EXTRA_F20";
    public static final String EXTRA_FF = "com.example.aaplication.example.EXTRA_FF";
    public static final String EXTRA_ENCODESTRING = "com.example.aaplication.example.EXTRA_ENCODESTRING";
    public static final String EXTRA_PF2 = "com.example.aaplication.example.EXTRA_PF2";

    private DatePickerDialog.OnDateSetListener mDateSetListener;
    private TextView mDisplayDAte;
    /**
     * Base64 text of the DoctorImage1..3 columns. Each is null until a row is read and an empty
     * string when the column is SQL NULL; onPostExecute shows the logo drawable for the empty
     * case.
     */
    String encodeImage1, encodeImage2, encodeImage3;
    ImageView imagview1, imagview2, imagview3;
    private String doctorCode, doctorName, mainCode, doctorAddress, doctorDiagnos1, doctorDiagnos2;
    private String doctorDiagnos3, doctorDiagnos4, doctorNote, password, date, currentDate, bookingDate;
    /**
     * F19 and F20 come from the loaded row and are forwarded to MapsActivity; PF2 comes from the
     * launching Intent and gates every button.
     */
    private String F19, F20, PF2;
    private String FF = "";
    private static final String TAG = null;
    /**
     * Written by both SyncData and SyncData1. onPostExecute of SyncData reads it to decide whether
     * to bind the list and images.
     */
    private boolean success = false;
    private boolean successIs = false;
    private int ww = 0;


    private SyncData.MyAppAdapter myAppAdapter;
    /**
     * Filled on the background thread in doInBackground and handed to the adapter in
     * onPostExecute; the adapter keeps a reference to this same list.
     */
    private ArrayList<ClassDinfListItems> itemArrayList;
    private ListView listView;
    RatingBar RT;
    private Calendar calendar;
    private SimpleDateFormat simpleDateFDormat;
    TextView textViewperthday;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_inf);

        this.ww = 1;
        imagview1 = (ImageView) findViewById(R.id.imgAdv1);
        imagview2 = (ImageView) findViewById(R.id.imgAdv2);
        imagview3 = (ImageView) findViewById(R.id.imgAdv3);

        listView = (ListView) findViewById(R.id.ListViewDocInf);

        // Created before SyncData starts because doInBackground adds to it directly.
        itemArrayList = new ArrayList<ClassDinfListItems>();

        // getStringExtra returns null for a missing key. The handlers below call equals on
        // password and PF2, so the caller must supply both before any button is pressed.
        Intent intent = getIntent();
        mainCode = intent.getStringExtra(EXTRA_MAINCODE);
        password = intent.getStringExtra(EXTRA_PASSWORD);
        doctorCode = intent.getStringExtra(EXTRA_DOCTORCODE);
        doctorName = intent.getStringExtra(EXTRA_DOCTORNAME);
        PF2 = intent.getStringExtra(EXTRA_PF2);

        // Runs asynchronously; onCreate continues wiring listeners, and results reach the UI later
        // through onPostExecute, so taps can happen before the data exists.
        new SyncData().execute("");
        RT = (RatingBar) findViewById(R.id.ratingBarDrInf);


        // The rating is set before the listener is registered, so this initial value does not
        // reach it; disabling the bar blocks touch changes.
        RT.setRating(6);
        RT.setEnabled(false);
        RT.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Registration is checked before PF2. With password "NO" the sign-up toast appears
                // whatever PF2 holds; only when both checks fail is the rating shown.
                if (password.equals("NO")) {
                    Toast.makeText(DoctorInfActivity.this, "عفوا... لابد من التسجيل اولا", Toast.LENGTH_LONG).show();
                } else if (PF2.equals("1")) {
                    Toast.makeText(DoctorInfActivity.this, " الاتصال بالشركه SolteZa", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(DoctorInfActivity.this, "rating " + rating, Toast.LENGTH_LONG).show();
                }
            }
        });

        imagview1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {

                // The null check only blocks taps before a row has loaded. After loading, a NULL
                // image column is stored as "", which passes this check and is sent to
                // ImageShowActivity as an empty string.
                if (encodeImage1 != null) {
                    Intent intent = new Intent(DoctorInfActivity.this, ImageShowActivity.class);
                    intent.putExtra(EXTRA_DOCTORNAME, doctorName);
                    intent.putExtra(EXTRA_ENCODESTRING, encodeImage1);
                    startActivity(intent);
                }
            }

        });
        imagview2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                if (encodeImage2 != null) {
                    Intent intent = new Intent(DoctorInfActivity.this, ImageShowActivity.class);
                    intent.putExtra(EXTRA_DOCTORNAME, doctorName);
                    intent.putExtra(EXTRA_ENCODESTRING, encodeImage2);
                    startActivity(intent);
                }
            }

        });
        imagview3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                if (encodeImage3 != null) {
                    Intent intent = new Intent(DoctorInfActivity.this, ImageShowActivity.class);
                    intent.putExtra(EXTRA_DOCTORNAME, doctorName);
                    intent.putExtra(EXTRA_ENCODESTRING, encodeImage3);
                    startActivity(intent);
                }
            }
        });

        Button btnMyTime = (Button) findViewById(R.id.btnMyTimesDr);
        Button btnLocation = (Button) findViewById(R.id.btnLocationDrInf);
        Button btnEvaluat = (Button) findViewById(R.id.btnEvaluatDrInf);
        // Opens the evaluation screen with the main code, doctor code and name, under the same
        // two-step gate as the other buttons.
        btnEvaluat.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (password.equals("NO")) {
                    Toast.makeText(DoctorInfActivity.this, "عفوا... لابد من التسجيل اولا", Toast.LENGTH_LONG).show();
                } else if (PF2.equals("1")) {
                    Toast.makeText(DoctorInfActivity.this, " الاتصال بالشركه SolteZa", Toast.LENGTH_LONG).show();
                } else {
                    Intent myIntent = new Intent(DoctorInfActivity.this, EvaluatAllActivity.class);
                    myIntent.putExtra(EXTRA_MAINCODE, mainCode);
                    myIntent.putExtra(EXTRA_DOCTORCODE, doctorCode);
                    myIntent.putExtra(EXTRA_DOCTORNAME, doctorName);
                    startActivity(myIntent);
                }
            }
        });

        btnLocation.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (password.equals("NO")) {
                    Toast.makeText(DoctorInfActivity.this, "عفوا... لابد من التسجيل اولا", Toast.LENGTH_LONG).show();
                } else if (PF2.equals("1")) {
                    Toast.makeText(DoctorInfActivity.this, " الاتصال بالشركه SolteZa", Toast.LENGTH_LONG).show();
                } else {
                    Intent myIntent = new Intent(DoctorInfActivity.this, MapsActivity.class);
                    // F19 and F20 stay null if the query has not finished or returned no row, and
                    // are forwarded as null in that case.
                    myIntent.putExtra(EXTRA_F19, F19);
                    myIntent.putExtra(EXTRA_F20, F20);
                    myIntent.putExtra(EXTRA_DOCTORNAME, doctorName);
                    startActivity(myIntent);
                }
            }

        });


        btnMyTime.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (password.equals("NO")) {
                    Toast.makeText(DoctorInfActivity.this, "عفوا... لابد من التسجيل اولا", Toast.LENGTH_LONG).show();
                } else if (PF2.equals("1")) {
                    Toast.makeText(DoctorInfActivity.this, " الاتصال بالشركه SolteZa", Toast.LENGTH_LONG).show();
                } else {
                    Intent myIntent = new Intent(DoctorInfActivity.this, MyTimesActivity.class);
                    myIntent.putExtra(EXTRA_MAINCODE, mainCode);
                    myIntent.putExtra(EXTRA_DOCTORCODE, doctorCode);
                    myIntent.putExtra(EXTRA_DOCTORNAME, doctorName);
                    startActivity(myIntent);
                }
            }

        });

        Button btnِAnalsis = (Button) findViewById(R.id.btnِAnalsisDrInf);
        Button btnِRportsDr = (Button) findViewById(R.id.btnReportDrInf);
        Button btnِRoshetasDt = (Button) findViewById(R.id.btnRoshetaDrInf);
        Button btnِMessageDr = (Button) findViewById(R.id.btnMessageDrInf);
        Button btnِBooking = (Button) findViewById(R.id.btnBookingDrInf);

        btnِAnalsis.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (password.equals("NO")) {
                    Toast.makeText(DoctorInfActivity.this, "عفوا... لابد من التسجيل اولا", Toast.LENGTH_LONG).show();
                } else if (PF2.equals("1")) {
                    Toast.makeText(DoctorInfActivity.this, " الاتصال بالشركه SolteZa", Toast.LENGTH_LONG).show();
                } else {
                    Intent myIntent2 = new Intent(DoctorInfActivity.this, MMAnalsisActivity.class);
                    myIntent2.putExtra(EXTRA_MAINCODE, mainCode);
                    myIntent2.putExtra(EXTRA_DOCTORCODE, doctorCode);
                    myIntent2.putExtra(EXTRA_DOCTORNAME, doctorName);
                    startActivity(myIntent2);
                }
            }
        });

        btnِRportsDr.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (password.equals("NO")) {
                    Toast.makeText(DoctorInfActivity.this, "عفوا... لابد من التسجيل اولا", Toast.LENGTH_LONG).show();
                } else if (PF2.equals("1")) {
                    Toast.makeText(DoctorInfActivity.this, " الاتصال بالشركه SolteZa", Toast.LENGTH_LONG).show();
                } else {
                    Intent myIntent2 = new Intent(DoctorInfActivity.this, MReportsActivity.class);
                    myIntent2.putExtra(EXTRA_MAINCODE, mainCode);
                    myIntent2.putExtra(EXTRA_DOCTORCODE, doctorCode);
                    myIntent2.putExtra(EXTRA_DOCTORNAME, doctorName);
                    startActivity(myIntent2);
                }
            }
        });

        btnِRoshetasDt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (password.equals("NO")) {
                    Toast.makeText(DoctorInfActivity.this, "عفوا... لابد من التسجيل اولا", Toast.LENGTH_LONG).show();
                } else if (PF2.equals("1")) {
                    Toast.makeText(DoctorInfActivity.this, " الاتصال بالشركه SolteZa", Toast.LENGTH_LONG).show();
                } else {
                    Intent myIntent2 = new Intent(DoctorInfActivity.this, RoshetasActivity.class);
                    myIntent2.putExtra(EXTRA_MAINCODE, mainCode);
                    myIntent2.putExtra(EXTRA_DOCTORCODE, doctorCode);
                    myIntent2.putExtra(EXTRA_DOCTORNAME, doctorName);
                    startActivity(myIntent2);
                }
            }
        });

        btnِMessageDr.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (password.equals("NO")) {
                    Toast.makeText(DoctorInfActivity.this, "عفوا... لابد من التسجيل اولا", Toast.LENGTH_LONG).show();
                } else if (PF2.equals("1")) {
                    Toast.makeText(DoctorInfActivity.this, " الاتصال بالشركه SolteZa", Toast.LENGTH_LONG).show();
                } else {
                    // Unlike the other screens, only the main and doctor codes are passed here and
                    // in the booking handler; the doctor's name is not.
                    Intent myIntent2 = new Intent(DoctorInfActivity.this, MessageDtActivity.class);
                    myIntent2.putExtra(EXTRA_MAINCODE, mainCode);
                    myIntent2.putExtra(EXTRA_DOCTORCODE, doctorCode);
                    startActivity(myIntent2);
                }
            }
        });

        btnِBooking.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (password.equals("NO")) {
                    Toast.makeText(DoctorInfActivity.this, "عفوا... لابد من التسجيل اولا", Toast.LENGTH_LONG).show();
                } else if (PF2.equals("1")) {
                    Toast.makeText(DoctorInfActivity.this, " الاتصال بالشركه SolteZa", Toast.LENGTH_LONG).show();
                } else {
                    Intent myIntent2 = new Intent(DoctorInfActivity.this, BookingTypeActivity.class);
                    myIntent2.putExtra(EXTRA_MAINCODE, mainCode);
                    myIntent2.putExtra(EXTRA_DOCTORCODE, doctorCode);
                    startActivity(myIntent2);
                }
            }
        });

    }

    /**
     * Loads the doctor's details for doctorCode on a background thread and binds them to the views
     * in onPostExecute on the UI thread.
     */
    class SyncData extends AsyncTask<String, String, String> {
        /**
         * Default message. It stays unchanged, and is what the user sees, when the connection is
         * null or any step throws.
         */
        String msg = "Internet/DB_Credentials/windows_FireWall_TurnOn Error, see Android Monitor in the bottom For datails!";

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                Connection con = new ConnectionClass().CONN();
                // A null connection counts as failure; msg keeps its default text.
                if (con == null) {
                    success = false;
                } else {
                    String query =
                            "SELECT DoctorCode," +
                                    "DoctorName," +
                                    "DoctorNickName," +
                                    "DoctorNickName1," +
                                    "DoctorNickName2," +
                                    "DoctorAddress," +
                                    "DoctorNickName3," +
                                    "DoctarNickName4," +
                                    "F19," +
                                    "F20," +
                                    "DoctorImage1," +
                                    "DoctorImage2," +
                                    "DoctorImage3 " +
                                    "FROM HHDoctorCode " +
                                    "WHERE DoctorCode=?";
                    PreparedStatement stmt = con.prepareStatement(query);
                    // The doctor code is bound as a parameter, so its text never becomes part of
                    // the SQL string.
                    stmt.setString(1, doctorCode);
                    ResultSet rs = stmt.executeQuery();
                    if (rs != null) {
                        // Each row adds one list item. If several rows match, F19, F20 and the
                        // image strings keep the values of the last row read.
                        while (rs.next()) {
                            // A failure inside one row is only logged, and the loop moves on. The
                            // item may already have been added before the failing column was read.
                            try {
                                itemArrayList.add(new ClassDinfListItems(

                                        rs.getString("DoctorName"),
                                        rs.getString("DoctorNickName"),
                                        rs.getString("DoctorNickName1"),
                                        rs.getString("DoctorNickName2"),
                                        rs.getString("DoctorAddress"),
                                        rs.getString("DoctorNickName3"),
                                        rs.getString("DoctarNickName4")
                                ));
                                F19 = rs.getString("F19");
                                F20 = rs.getString("F20");

                                byte[] imageByte = (byte[]) rs.getBytes("DoctorImage1");
                                // Keeps SQL NULL apart from an unread row: "" here means the
                                // column was empty, while null means no row reached this point.
                                encodeImage1 = imageByte == null ? "" : Base64.encodeToString(imageByte, Base64.DEFAULT);

                                byte[] imageByte2 = (byte[]) rs.getBytes("DoctorImage2");
                                encodeImage2 = imageByte2 == null ? "" : Base64.encodeToString(imageByte2, Base64.DEFAULT);

                                byte[] imageByte3 = (byte[]) rs.getBytes("DoctorImage3");
                                encodeImage3 = imageByte3 == null ? "" : Base64.encodeToString(imageByte3, Base64.DEFAULT);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Also reached when no rows match: success becomes true with an empty list
                        // and the image strings still null.
                        msg = "found";
                        success = true;
                        con.close();
                    } else {
                        msg = "No DAta found";
                        success = false;
                    }

                }
            } catch (Exception e) {
                // msg is not changed here, so onPostExecute shows the default error text.
                success = false;
            }

            return msg;
        }

        @Override
        protected void onPostExecute(String data) {
            // Shows the msg field rather than the data parameter; both hold the same text because
            // doInBackground returns msg.
            Toast.makeText(DoctorInfActivity.this, "" + msg, Toast.LENGTH_LONG).show();

            if (success == true) {


                try {

                    // The adapter is bound before the images are decoded, so the list still shows
                    // if a later image step throws into the empty catch.
                    myAppAdapter = new SyncData.MyAppAdapter(itemArrayList, DoctorInfActivity.this);
                    listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
                    listView.setAdapter(myAppAdapter);
                    // For example, a NULL DoctorImage1 gives encodeImage1 "", so the logo is
                    // shown; otherwise the Base64 text is turned back into bytes and decoded.
                    if (encodeImage1.equals("")) {
                        imagview1.setImageResource(R.drawable.logo);
                    } else {
                        byte[] imageByte = Base64.decode(encodeImage1, Base64.DEFAULT);
                        // BitmapFactory.decodeByteArray returns null when the bytes are not a
                        // decodable image, and setImageBitmap(null) leaves the view without an
                        // image.
                        Bitmap decodedByte = BitmapFactory.decodeByteArray(imageByte, 0, imageByte.length);
                        imagview1.setImageBitmap(decodedByte);
                    }
                    if (encodeImage2.equals("")) {
                        imagview2.setImageResource(R.drawable.logo);
                    } else {

                        byte[] imageByte = Base64.decode(encodeImage2, Base64.DEFAULT);
                        Bitmap decodedByte = BitmapFactory.decodeByteArray(imageByte, 0, imageByte.length);
                        imagview2.setImageBitmap(decodedByte);
                    }
                    if (encodeImage3.equals("")) {
                        imagview3.setImageResource(R.drawable.logo);
                    } else {
                        byte[] imageByte = Base64.decode(encodeImage3, Base64.DEFAULT);
                        Bitmap decodedByte = BitmapFactory.decodeByteArray(imageByte, 0, imageByte.length);
                        imagview3.setImageBitmap(decodedByte);
                    }

                } catch (Exception ex) {
                }

            }
        }

        /**
         * List adapter that shows one ClassDinfListItems per row, reusing row views through a
         * ViewHolder stored as the view's tag.
         */
        public class MyAppAdapter extends BaseAdapter {

            /**
             * Caches the seven TextViews of an inflated row so a recycled row skips the
             * findViewById lookups.
             */
            public class ViewHolder {
                TextView name;
                TextView diagnos1;
                TextView diagnos2;
                TextView diagnos3;
                TextView address;
                TextView note;
                TextView diagnos4;

            }

            public ArrayList<ClassDinfListItems> parkingList;

            public Context context;
            ArrayList arraylist;

            /**
             * Private, but still reachable from the enclosing activity because Java allows access
             * to nested private members. arraylist receives its own list holding the same item
             * references as parkingList at construction time.
             */
            private MyAppAdapter(ArrayList<ClassDinfListItems> Apps, Context context) {
                this.parkingList = Apps;
                this.context = context;
                arraylist = new ArrayList();
                arraylist.addAll(parkingList);

            }


            @Override
            public int getCount() {
                // Counts the shared list, so the number of rows follows parkingList, not the
                // arraylist copy.
                return parkingList.size();
            }

            @Override
            public Object getItem(int position) {
                // Returns the boxed position index, not the list item; callers that need the item
                // must index parkingList themselves.
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                SyncData.MyAppAdapter.ViewHolder viewHolder;
                // Inflates and looks up views only when the ListView has no recycled row to offer.
                // Otherwise the holder is read back from the tag set below.
                if (convertView == null) {
                    LayoutInflater inflater = getLayoutInflater();
                    convertView = inflater.inflate(R.layout.list_doctorinf, parent, false);
                    viewHolder = new SyncData.MyAppAdapter.ViewHolder();
                    viewHolder.name = (TextView) convertView.findViewById(R.id.textName);
                    viewHolder.diagnos1 = (TextView) convertView.findViewById(R.id.textDiagnos1);
                    viewHolder.diagnos2 = (TextView) convertView.findViewById(R.id.textDiagnos2);
                    viewHolder.diagnos3 = (TextView) convertView.findViewById(R.id.textDiagnos3);
                    viewHolder.address = (TextView) convertView.findViewById(R.id.textAddress);
                    viewHolder.note = (TextView) convertView.findViewById(R.id.textNote);
                    viewHolder.diagnos4 = (TextView) convertView.findViewById(R.id.textDiagnos4);

                    convertView.setTag(viewHolder);

                } else {

                    viewHolder = (SyncData.MyAppAdapter.ViewHolder) convertView.getTag();
                }



                // Concatenating with "" turns each getter result into a String; a null value is
                // shown as the text null.
                viewHolder.name.setText("" + parkingList.get(position).getName());
                viewHolder.diagnos1.setText("" + parkingList.get(position).getDiagnos1());
                viewHolder.diagnos2.setText("" + parkingList.get(position).getDiagnos2());
                viewHolder.diagnos3.setText("" + parkingList.get(position).getDiagnos3());
                viewHolder.address.setText("" + parkingList.get(position).getAddress());
                viewHolder.note.setText("" + parkingList.get(position).getNote());
                viewHolder.diagnos4.setText("" + parkingList.get(position).getDiagnos4());


                return convertView;
            }
        }


    }

    /**
     * Inserts one booking row for mainCode and doctorCode using currentDate and date, through the
     * connection from ConnectionClass1.
     */
    class SyncData1 extends AsyncTask<String, String, String> {
        String msg;
        ProgressDialog progress;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                Connection con = new ConnectionClass1().CONN();
                if (con == null) {
                    success = false;
                } else {
                    // VALUES without a column list fills the table's columns in declared order:
                    // four bound values first, then the four constant strings.
                    String query1 =
                            "INSERT INTO DoctorBooking values(" +
                                    "?, " +
                                    "?, " +
                                    "?, " +
                                    "?, " +
                                    "'0', " +
                                    "'0', " +
                                    "'0', " +
                                    "'1')";
                    PreparedStatement stmt1 = con.prepareStatement(query1);
                    // currentDate and date are inserted as they stand, so they must be set before
                    // this task runs.
                    stmt1.setString(1, mainCode);
                    stmt1.setString(2, doctorCode);
                    stmt1.setString(3, currentDate);
                    stmt1.setString(4, date);
                    // executeUpdate returns the number of rows inserted; 0 means nothing was
                    // written.
                    int rs1 = stmt1.executeUpdate();
                    if (rs1 > 0) {
                        msg = "found";
                        success = true;
                        con.close();
                    } else {
                        msg = "No DAta found";
                        success = false;
                        con.close();
                    }
                    msg = "Success";
                    success = true;
                    con.close();
                }
                con.close();
                Toast.makeText(DoctorInfActivity.this, "Success", Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                success = false;
            }

            return msg;
        }

        @Override
        protected void onPostExecute(String data) {
            // Shows the booking confirmation toast on the UI thread.
            Toast.makeText(DoctorInfActivity.this, "تم الحجز بنجاح", Toast.LENGTH_LONG).show();

        }


    }

}
