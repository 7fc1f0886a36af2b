/*
 * Shows one doctor's profile and routes a patient to the doctor's other screens. onCreate reads
 * the patient and doctor identifiers from the launching intent, starts SyncData to load the doctor
 * row off the main thread, and wires each button to another activity, each passing the same extra
 * keys. SyncData fills the shared item list, the location fields and three Base64 image strings,
 * then on the main thread binds the list adapter and draws the images. SyncData2 looks up an
 * existing booking for the patient, doctor and date, and starts SyncData1 to insert one when it
 * does not find one. Every task writes the shared success flag on its background thread and reads
 * it back in onPostExecute.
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

public class DoctorInfAllActivity extends Activity {
    private String doctorName;
    private String doctorCode;
    private String doctorAddress;
    private String doctorNote;
    private String doctorDiagnos4;
    private String doctorDiagnos1;
    private String doctorDiagnos2;
    private String doctorDiagnos3;
    private String mainCode;
    private String date;
    private ListView listView;
    TextView textViewperthday;
    private SimpleDateFormat simpleDateFDormat;
    /**
     * Shared outcome flag for all three tasks: each doInBackground writes it and its onPostExecute
     * reads it to pick a branch. No task resets it before running, so a value left by an earlier
     * task carries over into a later one.
     */
    private boolean success = false, successIs = false;
    /**
     * Filled with one entry per result row by SyncData on its background thread, then handed as
     * the same instance to MyAppAdapter in onPostExecute.
     */
    private ArrayList<ClassDinfListItems> itemArrayList;
    private SyncData.MyAppAdapter myAppAdapter;
    private TextView mDisplayDAte;
    private DatePickerDialog.OnDateSetListener mDateSetListener;
    private Calendar calendar;
    private String currentDate;
    /**
     * F19 and F20 hold the two location columns of the doctor row and stay null until SyncData has
     * read a row. bookingDate is not read or written anywhere in the shown code.
     */
    private String bookingDate, F19, F20, password, PF2;
    private int ww = 0;
    private String FF = "";
    ImageView imagview1, imagview2, imagview3;
    RatingBar RT;
    /**
     * Each string stays null until SyncData reads a row. It becomes "" when that image column is
     * null, and otherwise holds the Base64 text of the stored image bytes.
     */
    String encodeImage1, encodeImage2, encodeImage3;
    private static final String TAG = null;
    /**
     * Keys for intent extras. This activity reads some of them from its own launching intent and
     * writes them into the intents it starts, so the receiving activities must use the same keys.
     */
    public static final String EXTRA_F19 = "com.example.aaplication.example.EXTRA_F19";
    public static final String EXTRA_PF2 = "com.example.aaplication.example.EXTRA_PF2";
    public static final String EXTRA_F20 = "com.example.aaplication.example.EXTRA_F20";
    public static final String EXTRA_ENCODESTRING = "com.example.aaplication.example.EXTRA_ENCODESTRING";
    public static final String EXTRA_MAINCODE = "com.example.aaplication.example.EXTRA_MAINCODE";
    public static final String EXTRA_DOCTORCODE = "com.example.aaplication.example.EXTRA_DOCTORCODE";
    public static final String EXTRA_DOCTORNAME = "com.example.aaplication.example.EXTRA_DOCTORNAME";
    public static final String EXTRA_PASSWORD = "com.example.aaplication.example.EXTRA_PASSWORD";
    public static final String EXTRA_FF = "com.example.aaplication.example.EXTRA_FF";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_inf_all);

        ww = 1;
        imagview1 = (ImageView) findViewById(R.id.imgAdv1);
        imagview2 = (ImageView) findViewById(R.id.imgAdv2);
        imagview3 = (ImageView) findViewById(R.id.imgAdv3);
        Intent intent = getIntent();
        mainCode = intent.getStringExtra(EXTRA_MAINCODE);
        password = intent.getStringExtra(EXTRA_PASSWORD);
        doctorCode = intent.getStringExtra(EXTRA_DOCTORCODE);
        doctorName = intent.getStringExtra(EXTRA_DOCTORNAME);
        PF2 = intent.getStringExtra(EXTRA_PF2);

        listView = (ListView) findViewById(R.id.ListViewDocInf);

        itemArrayList = new ArrayList<ClassDinfListItems>();
        // The query result arrives later through onPostExecute. Until then F19 and the image
        // strings are null, so an early tap on the location button or on an image sees no data.
        new SyncData().execute("");
        Button buttMyTimes = (Button) findViewById(R.id.btnMyTimesDr);
        Button buttLocation = (Button) findViewById(R.id.btnLocationDrInf);
        Button buttEvaluat = (Button) findViewById(R.id.btnEvaluatDrInf);

        RT = (RatingBar) findViewById(R.id.ratingBarDrInf);
        // The bar only displays a value. setEnabled(false) blocks user changes, so the listener
        // below is not reached by touch input.
        RT.setRating(6);
        RT.setEnabled(false);
        RT.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // password and PF2 must both be present in the launching intent, because equals is
                // called on them directly. The same two-step gate repeats in every button: "NO"
                // shows a sign-up prompt first, then PF2 equal to "1" shows a contact message, and
                // only otherwise does the action run.
                if(password.equals("NO")){
                    Toast.makeText(DoctorInfAllActivity.this, "عفوا... لابد من التسجيل اولا", Toast.LENGTH_LONG).show();}
                else if(PF2.equals("1")){
                    Toast.makeText(DoctorInfAllActivity.this, " الاتصال بالشركه SolteZa", Toast.LENGTH_LONG).show();}
                 else{
                    Toast.makeText(DoctorInfAllActivity.this, "rating " + rating, Toast.LENGTH_LONG).show();}
            }
        });

        imagview1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Taps do nothing until SyncData has filled this field. An empty string, stored
                // for a missing image, still passes this check and is handed to the image viewer.
                if (encodeImage1 != null) {
                    Intent intentOpenImage = new Intent(DoctorInfAllActivity.this, ImageShowAllActivity.class);
                    intentOpenImage.putExtra(EXTRA_DOCTORNAME, doctorName);
                    intentOpenImage.putExtra(EXTRA_ENCODESTRING, encodeImage1);
                    startActivity(intentOpenImage);
                }
            }
        });

        imagview2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (encodeImage2 != null) {
                    Intent intentOpenImage = new Intent(DoctorInfAllActivity.this, ImageShowAllActivity.class);
                    intentOpenImage.putExtra(EXTRA_DOCTORNAME, doctorName);
                    intentOpenImage.putExtra(EXTRA_ENCODESTRING, encodeImage2);
                    startActivity(intentOpenImage);
                }
            }
        });

        imagview3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (encodeImage3 != null) {
                    Intent intentOpenImage = new Intent(DoctorInfAllActivity.this, ImageShowAllActivity.class);
                    intentOpenImage.putExtra(EXTRA_DOCTORNAME, doctorName);
                    intentOpenImage.putExtra(EXTRA_ENCODESTRING, encodeImage3);
                    startActivity(intentOpenImage);
                }
            }
        });

        buttEvaluat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(password.equals("NO")){
                    Toast.makeText(DoctorInfAllActivity.this, "عفوا... لابد من التسجيل اولا", Toast.LENGTH_LONG).show();}
                else if(PF2.equals("1")){
                    Toast.makeText(DoctorInfAllActivity.this, " الاتصال بالشركه SolteZa", Toast.LENGTH_LONG).show();}
                else{
                // Forwards the patient code, doctor code and doctor name. The evaluation, times,
                // analysis, reports and prescription screens below receive this same trio.
                Intent intent = new Intent(DoctorInfAllActivity.this, EvaluatAllAllActivity.class);
                intent.putExtra(EXTRA_MAINCODE, mainCode);
                intent.putExtra(EXTRA_DOCTORCODE, doctorCode);
                intent.putExtra(EXTRA_DOCTORNAME, doctorName);
                startActivity(intent);}
            }
        });

        buttLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(password.equals("NO")){
                    Toast.makeText(DoctorInfAllActivity.this, "عفوا... لابد من التسجيل اولا", Toast.LENGTH_LONG).show();}
                else if(PF2.equals("1")){
                    Toast.makeText(DoctorInfAllActivity.this, " الاتصال بالشركه SolteZa", Toast.LENGTH_LONG).show();}
                // "f19", or no value at all, marks a doctor without a stored location
                else if(F19 == null || F19.equals("f19")){
                    Toast.makeText(DoctorInfAllActivity.this, " Location Not Found", Toast.LENGTH_LONG).show();
                } else {
                    // Only F19 is checked; F20 is forwarded as it is, even when it is null.
                    Intent intent = new Intent(DoctorInfAllActivity.this, MapsActivity2.class);
                    intent.putExtra(EXTRA_F19, F19);
                    intent.putExtra(EXTRA_F20, F20);
                    intent.putExtra(EXTRA_DOCTORNAME, doctorName);
                    startActivity(intent);
                }
            }
        });

        buttMyTimes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(password.equals("NO")){
                    Toast.makeText(DoctorInfAllActivity.this, "عفوا... لابد من التسجيل اولا", Toast.LENGTH_LONG).show();}
                else if(PF2.equals("1")){
                    Toast.makeText(DoctorInfAllActivity.this, " الاتصال بالشركه SolteZa", Toast.LENGTH_LONG).show();}
                else{
                Intent intent = new Intent(DoctorInfAllActivity.this, MyTimesAllAllActivity.class);
                intent.putExtra(EXTRA_MAINCODE, mainCode);
                intent.putExtra(EXTRA_DOCTORCODE, doctorCode);
                intent.putExtra(EXTRA_DOCTORNAME, doctorName);
                startActivity(intent);}
            }
        });

        Button buttAnalsis = (Button) findViewById(R.id.btnِAnalsisDrInf);
        Button buttReports = (Button) findViewById(R.id.btnReportDrInf);
        Button buttRoshetas = (Button) findViewById(R.id.btnRoshetaDrInf);
        Button buttMessage = (Button) findViewById(R.id.btnMessageDrInf);
        Button buttBooking = (Button) findViewById(R.id.btnBookingDrInf);

        buttAnalsis.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if(password.equals("NO")){
                    Toast.makeText(DoctorInfAllActivity.this, "عفوا... لابد من التسجيل اولا", Toast.LENGTH_LONG).show();}
                else if(PF2.equals("1")){
                    Toast.makeText(DoctorInfAllActivity.this, " الاتصال بالشركه SolteZa", Toast.LENGTH_LONG).show();}
                else{
                Intent intent = new Intent(DoctorInfAllActivity.this, MMAnalsisAllAllActivity.class);
                intent.putExtra(EXTRA_MAINCODE, mainCode);
                intent.putExtra(EXTRA_DOCTORCODE, doctorCode);
                intent.putExtra(EXTRA_DOCTORNAME, doctorName);
                startActivity(intent);}
            }
        });
        buttReports.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(password.equals("NO")){
                    Toast.makeText(DoctorInfAllActivity.this, "عفوا... لابد من التسجيل اولا", Toast.LENGTH_LONG).show();}
                else if(PF2.equals("1")){
                    Toast.makeText(DoctorInfAllActivity.this, " الاتصال بالشركه SolteZa", Toast.LENGTH_LONG).show();}
                else{
                Intent intent = new Intent(DoctorInfAllActivity.this, MReportsAllAllActivity.class);
                intent.putExtra(EXTRA_MAINCODE, mainCode);
                intent.putExtra(EXTRA_DOCTORCODE, doctorCode);
                intent.putExtra(EXTRA_DOCTORNAME, doctorName);
                startActivity(intent);
            }}
        });
        buttRoshetas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(password.equals("NO")){
                    Toast.makeText(DoctorInfAllActivity.this, "عفوا... لابد من التسجيل اولا", Toast.LENGTH_LONG).show();}
                else if(PF2.equals("1")){
                    Toast.makeText(DoctorInfAllActivity.this, " الاتصال بالشركه SolteZa", Toast.LENGTH_LONG).show();}
                else{
                Intent intent = new Intent(DoctorInfAllActivity.this, RoshetasAllAllActivity.class);
                intent.putExtra(EXTRA_MAINCODE, mainCode);
                intent.putExtra(EXTRA_DOCTORCODE, doctorCode);
                intent.putExtra(EXTRA_DOCTORNAME, doctorName);
                startActivity(intent);}
            }
        });
        buttMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(password.equals("NO")){
                    Toast.makeText(DoctorInfAllActivity.this, "عفوا... لابد من التسجيل اولا", Toast.LENGTH_LONG).show();}
                else if(PF2.equals("1")){
                    Toast.makeText(DoctorInfAllActivity.this, " الاتصال بالشركه SolteZa", Toast.LENGTH_LONG).show();}
                else{
                // Unlike the screens above, the message and booking screens receive only the two
                // codes and no doctor name.
                Intent intent = new Intent(DoctorInfAllActivity.this, MessageDtAllActivity.class);
                intent.putExtra(EXTRA_MAINCODE, mainCode);
                intent.putExtra(EXTRA_DOCTORCODE, doctorCode);
                startActivity(intent);
            }}
        });
        buttBooking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(password.equals("NO")){
                    Toast.makeText(DoctorInfAllActivity.this, "عفوا... لابد من التسجيل اولا", Toast.LENGTH_LONG).show();}
                else if(PF2.equals("1")){
                    Toast.makeText(DoctorInfAllActivity.this, " الاتصال بالشركه SolteZa", Toast.LENGTH_LONG).show();}
                 else{
                    Intent intent = new Intent(DoctorInfAllActivity.this, BookingTypeAllActivity.class);
                    intent.putExtra(EXTRA_MAINCODE, mainCode);
                    intent.putExtra(EXTRA_DOCTORCODE, doctorCode);
                    startActivity(intent);}
            }
        });
    }

    /**
     * Loads the doctor row for doctorCode. doInBackground does the database work and fills the
     * activity's fields, then onPostExecute runs on the main thread to bind the list and decode
     * the images.
     */
    class SyncData extends AsyncTask<String, String, String> {
        /**
         * Stays as this error text whenever doInBackground does not overwrite it, that is when the
         * connection is null or an exception is thrown.
         */
        String msg = "Internet/DB_Credentials/windows_FireWall_TurnOn Error, see Android Monitor in the bottom For datails!";

        @Override
        protected void onPreExecute() {}

        @Override
        protected void onPostExecute(String result) {
            // Shown on every outcome: "found" after a successful query, otherwise the default
            // error text.
            Toast.makeText(DoctorInfAllActivity.this, "" + msg, Toast.LENGTH_LONG).show();

            if (success == true) {

                try {
                    // The adapter wraps the same list that doInBackground filled, so every row
                    // read appears in the list.
                    myAppAdapter = new MyAppAdapter(itemArrayList, DoctorInfAllActivity.this);
                    listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    listView.setAdapter(myAppAdapter);
                    // "" stands for a null image column and shows the logo instead. If no row was
                    // read, the field is still null, equals throws, and the empty catch leaves
                    // that image and the ones after it unchanged, although the adapter is already
                    // set.
                    if (encodeImage1.equals("")) {
                        imagview1.setImageResource(R.drawable.logo);
                    } else {
                        // Reverses the encodeToString step in doInBackground. The image is kept as
                        // a string so the same value can also be passed as an intent extra to the
                        // image viewer.
                        byte[] imageBytes = Base64.decode(encodeImage1, Base64.DEFAULT);
                        // BitmapFactory returns null for bytes it cannot decode, which leaves the
                        // view with no bitmap.
                        Bitmap decodeString = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                        imagview1.setImageBitmap(decodeString);
                    }

                    if (encodeImage2.equals("")) {
                        imagview2.setImageResource(R.drawable.logo);
                    } else {
                        byte[] imageBytes = Base64.decode(encodeImage2, Base64.DEFAULT);
                        Bitmap decodeString = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                        imagview2.setImageBitmap(decodeString);
                    }

                    if (encodeImage3.equals("")) {
                        imagview3.setImageResource(R.drawable.logo);
                    } else {
                        byte[] imageBytes = Base64.decode(encodeImage3, Base64.DEFAULT);
                        Bitmap decodeString = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                        imagview3.setImageBitmap(decodeString);
                    }
                } catch (Exception ex) {
                }
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // The column names, including DoctarNickName4, must match the table exactly,
                // because the rows below are read by name.
                String query = "SELECT DoctorCode,DoctorName,DoctorNickName,DoctorNickName1,DoctorNickName2,DoctorAddress,DoctorNickName3,DoctarNickName4,F19,F20,DoctorImage1,DoctorImage2,DoctorImage3 FROM HHDoctorCode WHERE DoctorCode=?";

                // A null connection is handled as a failure, and msg keeps its default error text.
                Connection conDB = new ConnectionClass().CONN();
                if (conDB == null) {
                    success = false;
                } else {
                    PreparedStatement statement = conDB.prepareStatement(query);
                    statement.setString(1, doctorCode);
                    ResultSet rst = statement.executeQuery();

                    if (rst != null) {

                        // Every row adds one list item, but F19, F20 and the three image strings
                        // are overwritten on each pass, so with several rows the last row's values
                        // are the ones kept.
                        while (rst.next()) {
                            try {
                                // The catch is per row: if a read fails, the error is logged and
                                // the loop moves on to the next row. Fields that come after the
                                // failing call keep their values from earlier rows.
                                itemArrayList.add(new ClassDinfListItems(rst.getString("DoctorName"), rst.getString("DoctorNickName"),
                                        rst.getString("DoctorNickName1"),rst.getString("DoctorNickName2"), rst.getString("DoctorAddress"),
                                        rst.getString("DoctorNickName3"), rst.getString("DoctarNickName4")));
                                F19=rst.getString("F19");
                                F20=rst.getString("F20");
                                byte[] doctorImage1 = rst.getBytes("DoctorImage1");
                                // A null column becomes "", which onPostExecute turns into the
                                // logo placeholder and the click handlers still treat as present.
                                encodeImage1 = doctorImage1 == null ? "" : Base64.encodeToString(doctorImage1,Base64.DEFAULT);

                                byte[] doctorImage2 = rst.getBytes("DoctorImage2");
                                encodeImage2 = doctorImage2 == null ? "" : Base64.encodeToString(doctorImage2,Base64.DEFAULT);

                                byte[] doctorImage3 = rst.getBytes("DoctorImage3");
                                encodeImage3 = doctorImage3 == null ? "" : Base64.encodeToString(doctorImage3,Base64.DEFAULT);

                            } catch (Exception ex) {ex.printStackTrace();}
                        }
                        // Reached even when there are zero rows, so an unknown doctor code still
                        // counts as success with an empty list.
                        msg = "found";
                        success = true;
                        conDB.close();
                    } else {
                        msg = "No DAta found";
                        success = false;
                    }
                }
            } catch (Exception e) {
                // Any exception, including one from the connection, marks the load as failed; msg
                // then keeps whatever value it held before the exception.
                success = false;
            }
            return msg;
        }

        /**
         * Adapter that shows each ClassDinfListItems as one row of list_doctorinf.
         */
        public class MyAppAdapter extends BaseAdapter {
            public ArrayList<ClassDinfListItems> parkingList;
            public Context context;
            ArrayList arraylist;


            private MyAppAdapter(ArrayList<ClassDinfListItems> apps, Context context) {
                this.parkingList = apps;
                this.context = context;
                // Takes a copy of the list's contents at construction time. Rows added to
                // parkingList later do not appear in this copy.
                arraylist = new ArrayList();
                arraylist.addAll(parkingList);
            }

            @Override
            public int getCount() {
                // The count follows the live list, not the copy.
                return parkingList.size();
            }

            @Override
            public Object getItem(int position) {
                // Returns the position itself as a boxed Integer, not the list element.
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {

                View rowView = convertView;

                // A layout is inflated only when there is no recycled view to reuse. Its TextViews
                // are looked up once and kept in a ViewHolder stored as the view's tag.
                if (rowView == null) {

                    LayoutInflater inflater = getLayoutInflater();

                    rowView = inflater.inflate(R.layout.list_doctorinf, parent, false);
                    final ViewHolder viewHolder = new ViewHolder();
                    viewHolder.name = (TextView) rowView.findViewById(R.id.textName);
                    viewHolder.diagnos1 = (TextView) rowView.findViewById(R.id.textDiagnos1);
                    viewHolder.diagnos2 = (TextView) rowView.findViewById(R.id.textDiagnos2);
                    viewHolder.diagnos3 = (TextView) rowView.findViewById(R.id.textDiagnos3);
                    viewHolder.address = (TextView) rowView.findViewById(R.id.textAddress);
                    viewHolder.note = (TextView) rowView.findViewById(R.id.textNote);
                    viewHolder.diagnos4 = (TextView) rowView.findViewById(R.id.textDiagnos4);

                    rowView.setTag(viewHolder);

                } else {
                    // view already defined, retrieve view holder

                    rowView = convertView;
                }

                // A recycled view still carries the holder from when it was inflated, so no
                // lookups are needed here.
                final ViewHolder holder = (ViewHolder) rowView.getTag();
                // Concatenating with "" turns a null field into the text "null". For example, a
                // null getName() shows as the word null rather than leaving the field blank.
                holder.name.setText("" + parkingList.get(position).getName());
                holder.diagnos1.setText("" + parkingList.get(position).getDiagnos1());
                holder.diagnos2.setText("" + parkingList.get(position).getDiagnos2());
                holder.diagnos3.setText("" + parkingList.get(position).getDiagnos3());
                holder.address.setText("" + parkingList.get(position).getAddress());
                holder.note.setText("" + parkingList.get(position).getNote());
                holder.diagnos4.setText("" + parkingList.get(position).getDiagnos4());


                return rowView;
            }

            public class ViewHolder {
                TextView name, diagnos1, diagnos2, diagnos3, address, note, diagnos4;
            }

        }
    }

    /**
     * Checks whether this patient already holds a booking with this doctor on the given date. If
     * none is found, it starts SyncData1 to insert one.
     */
    private class SyncData2 extends AsyncTask<String, String, String> {
        /**
         * Returned when no row sets a different message.
         */
        String msg = "إعادة المحاوله";
        ProgressDialog progress;

        @Override
        protected void onPreExecute() { }

        @Override
        protected void onPostExecute(String result) {
            // success means a booking already exists (or is carried over from an earlier task), so
            // only the message is shown. Otherwise the insert task is started.
            if (success) {
                Toast.makeText(DoctorInfAllActivity.this, result, Toast.LENGTH_LONG).show();
            } else {
                try {
                    new SyncData1().execute("");
                } catch (Exception ex) {
                }
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                Connection conDB = new ConnectionClass().CONN();
                if (conDB == null) {
                    success = false;
                } else {
                    // All three values are bound as strings: mainCode as PatientCode, doctorCode
                    // and date as BookingDate.
                    String query = "SELECT PatientCode FROM DoctorBooking WHERE PatientCode=? AND DoctorCode=? AND BookingDate=?";
                    PreparedStatement statement = conDB.prepareStatement(query);
                    statement.setString(1, mainCode);
                    statement.setString(2, doctorCode);
                    statement.setString(3, date);
                    ResultSet rst = statement.executeQuery();

                    if (rst != null) {
                        while (rst.next()) {
                            try {
                                // A PatientCode of "1" only changes the message and leaves success
                                // untouched. Any other non-null code marks the booking as already
                                // made, and a null code sets success to false.
                                if("1".equals(rst.getString("PatientCode"))){ msg ="برجاء الرجوع للاداره";}
                                else if(rst.getString("PatientCode")!=null){msg ="تم الحجز مسبقا"; successIs=true; success=true;}
                                else{success = false;}
                            }
                            catch (Exception ex)
                            {
                                ex.printStackTrace();
                            }

                        }
                        // With zero matching rows the loop body never runs, so success keeps its
                        // previous value.
                        conDB.close();
                    } else {
                        msg = "No DAta found";
                        success = false;
                    }
                }
            } catch (Exception ex) {
                success = false;
            }
            return msg;
        }
    }

    /**
     * Inserts a new booking row through ConnectionClass1, a different connection class from the
     * one the reads use.
     */
    class SyncData1 extends AsyncTask<String, String, String> {
        String msg;
        ProgressDialog progress;

        @Override
        protected void onPreExecute() { }

        @Override
        protected void onPostExecute(String result) {
            // The same Arabic confirmation text is shown whatever doInBackground returned.
            Toast.makeText(DoctorInfAllActivity.this, "تم الحجز بنجاح", Toast.LENGTH_LONG).show();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                Connection conDB = new ConnectionClass1().CONN();
                if (conDB == null) {
                    success = false;
                } else {
                    // Without a column list the values are matched to columns by position. The
                    // four bound values come first, followed by the fixed values '0', '0', '0' and
                    // '1', so the table's column order must match.
                    String query = "INSERT INTO DoctorBooking values(?, ?, ?, ?, '0', '0', '0', '1')";

                    PreparedStatement statement = conDB.prepareStatement(query);
                    statement.setString(1, mainCode);
                    statement.setString(2, doctorCode);
                    statement.setString(3, currentDate);
                    statement.setString(4, date);
                    // executeUpdate returns the number of rows inserted, normally 1 for a single
                    // VALUES row.
                    int rst = statement.executeUpdate();

                    if (rst > 0) {
                        msg = "found";
                        success = true;
                        conDB.close();
                    } else {
                        msg = "No DAta found";
                        success = false;
                        conDB.close();
                    }
                    // Runs after either branch, so any insert that returns without an exception
                    // ends with msg "Success" and success true, whatever the row count was.
                    msg = "Success";
                    success = true;
                    conDB.close();

                }
                conDB.close();
                Toast.makeText(DoctorInfAllActivity.this, "Success", Toast.LENGTH_LONG).show();
            } catch (Exception ex) {
                // On an exception, msg keeps its value; it is null if the exception came before
                // any assignment.
                success = false;
            }
            return msg;
        }
    }
}
