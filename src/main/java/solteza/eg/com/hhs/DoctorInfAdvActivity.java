/*
 * Shows one doctor's details screen. onCreate reads the caller's codes and flags from the intent,
 * starts the SyncData background task to load that doctor's database row, and wires the image
 * views and buttons that open related screens. SyncData fills itemArrayList, F19, F20 and the
 * three Base64 image strings off the UI thread, then its onPostExecute binds the list through
 * MyAppAdapter and draws the images. Each of the eight buttons and the rating bar runs the same
 * check on password and PF2 before acting. SyncData1 inserts a DoctorBooking row from the
 * activity's code and date fields, sharing the success flag with SyncData.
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

public class DoctorInfAdvActivity extends Activity {

    private static final String TAG = null;
    /**
     * doctorCode selects the row SyncData loads. mainCode and doctorName are forwarded to the
     * screens the buttons open.
     */
    private String doctorCode, mainCode, doctorName, password;
    private String doctorDiagnos1, doctorDiagnos2, doctorDiagnos3, doctorAddress, doctorNote, doctorDiagnos4;
    private String bookingDate;
    /**
     * F19 and F20 are copied from the loaded row and forwarded to MapsActivity. PF2 comes from the
     * launching intent, and the value "1" stops every button from opening its screen.
     */
    private String F19, F20, PF2;
    /**
     * These keys are used both to read this activity's own extras and to put extras for the
     * activities it starts. A receiver finds a value only under the identical string.
     */
    public static final String EXTRA_DOCTORCODE = "com.example.aaplication.example.EXTRA_DOCTORCODE";
    public static final String EXTRA_MAINCODE = "com.example.aaplication.example.EXTRA_MAINCODE";
    public static final String EXTRA_DOCTORNAME = "com.example.aaplication.example.EXTRA_DOCTORNAME";
    public static final String EXTRA_PASSWORD = "com.example.aaplication.example.EXTRA_PASSWORD";
    public static final String EXTRA_F19 = "com.example.aaplication.example.EXTRA_F19";
    public static final String EXTRA_F20 = "com.example.aaplication.example.EXTRA_F20";
    public static final String EXTRA_ENCODESTRING = "com.example.aaplication.example.EXTRA_ENCODESTRING";
    public static final String EXTRA_PF2= "com.example.aaplication.example.EXTRA_PF2";
    public static final String EXTRA_FF = "com.example.aaplication.example.EXTRA_FF";
    /**
     * Written by both background tasks. SyncData.onPostExecute reads it to decide whether to bind
     * the loaded results at all.
     */
    private boolean success = false;
    private boolean successIs = false;
    private int ww=0;
    private String FF="";
    TextView textViewperthday;
    private TextView mDisplayDAte;
    private DatePickerDialog.OnDateSetListener mDateSetListener;
    private ListView listView;
    /**
     * Filled on the background thread by SyncData and handed to MyAppAdapter only in
     * onPostExecute, after the loop has finished adding rows.
     */
    private ArrayList<ClassDinfListItems> itemArrayList;
    private SyncData.MyAppAdapter myAppAdapter;
    private Calendar calendar;
    private String date, currentDate;
    private SimpleDateFormat simpleDateFDormat;
    ImageView imagview1, imagview2, imagview3;
    /**
     * Base64 text of the image columns. Each is null until SyncData has read a row, and "" when
     * that row's column was null. The string is passed unchanged to ImageShowActivity.
     */
    String encodeImage1, encodeImage2, encodeImage3;
    RatingBar RT;
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_inf_adv);
        this.ww=1;
        imagview1 = (ImageView) findViewById( R.id.imgAdv1 );
        imagview2 = (ImageView) findViewById( R.id.imgAdv2 );
        imagview3 = (ImageView) findViewById( R.id.imgAdv3 );
        listView = (ListView) findViewById(R.id.ListViewDocInf);
        itemArrayList = new ArrayList<ClassDinfListItems>();

        // The launcher must supply EXTRA_PASSWORD and EXTRA_PF2. Every click handler below calls
        // equals on them, which throws if either is null.
        Intent intent = getIntent();
        mainCode = intent.getStringExtra(EXTRA_MAINCODE);
        password = intent.getStringExtra(EXTRA_PASSWORD);
        doctorCode = intent.getStringExtra(EXTRA_DOCTORCODE);
        doctorName = intent.getStringExtra(EXTRA_DOCTORNAME);
        PF2=intent.getStringExtra(EXTRA_PF2);
        // The load runs asynchronously and finishes later in onPostExecute. Until then F19, F20
        // and the encodeImage fields may still be null when a button or image is tapped.
        new SyncData().execute("");
        RT = (RatingBar) findViewById( R.id.ratingBarDrInf );
        // The bar is set in code and then disabled, so users can't change it. The listener is
        // attached only after this call, so setRating here does not trigger it.
        RT.setRating( 6 );
        RT.setEnabled(false) ;
        RT.setOnRatingBarChangeListener( new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // This gate is repeated in every button. If password is "NO", one fixed message is
                // shown. Otherwise, if PF2 is "1", a second fixed message is shown. Only in all
                // other cases does the action go ahead.
                if (password.equals( "NO" )) {
                    Toast.makeText( DoctorInfAdvActivity.this, "عفوا... لابد من التسجيل اولا", Toast.LENGTH_LONG ).show();
                }else if (PF2.equals( "1" )){
                    Toast.makeText(DoctorInfAdvActivity.this," الاتصال بالشركه SolteZa",Toast.LENGTH_LONG).show();} else {
                    Toast.makeText( DoctorInfAdvActivity.this, "rating " + rating, Toast.LENGTH_LONG ).show();
                }
            }
        } );
        imagview1.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before SyncData has read a row the string is null and the tap does nothing.
                // After loading, an empty string (no stored image) still opens ImageShowActivity.
                if (encodeImage1 == null){

                } else{
                    // The viewer receives the doctor name and the Base64 text, and decodes the
                    // image itself from the string.
                    Intent intent=new Intent( DoctorInfAdvActivity.this,ImageShowActivity.class );
                    intent.putExtra( EXTRA_DOCTORNAME, doctorName );
                    intent.putExtra( EXTRA_ENCODESTRING,encodeImage1 );
                    startActivity( intent );
                }
            }
        } );
        imagview2.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (encodeImage2 == null){

                } else{
                    Intent intent=new Intent( DoctorInfAdvActivity.this,ImageShowActivity.class );
                    intent.putExtra( EXTRA_DOCTORNAME, doctorName );
                    intent.putExtra( EXTRA_ENCODESTRING,encodeImage2 );
                    startActivity( intent );
                }
            }
        } );
        imagview3.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (encodeImage3 == null){

                } else{
                    Intent intent=new Intent( DoctorInfAdvActivity.this,ImageShowActivity.class );
                    intent.putExtra( EXTRA_DOCTORNAME, doctorName );
                    intent.putExtra( EXTRA_ENCODESTRING,encodeImage3 );
                    startActivity( intent );
                }
            }
        } );
        Button btMyTimesDr = (Button) findViewById( R.id.btnMyTimesDr );
        Button btnLocationDrInf = (Button)findViewById( R.id.btnLocationDrInf );
        Button btnEvaluatDrInf = (Button)findViewById( R.id.btnEvaluatDrInf );
        // Like the other buttons below, this checks password and PF2 at click time, so values
        // loaded later by SyncData are read when the user taps, not when onCreate runs.
        btnEvaluatDrInf.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (password.equals( "NO" )) {
                    Toast.makeText( DoctorInfAdvActivity.this, "عفوا... لابد من التسجيل اولا", Toast.LENGTH_LONG ).show();
                } else if (PF2.equals( "1" )){
                    Toast.makeText(DoctorInfAdvActivity.this," الاتصال بالشركه SolteZa",Toast.LENGTH_LONG).show();} else {
                    // The evaluation screen gets the user code, the doctor code and the doctor
                    // name.
                    Intent intent = new Intent( DoctorInfAdvActivity.this, EvaluatAdvActivity.class );
                    intent.putExtra( EXTRA_MAINCODE, mainCode );
                    intent.putExtra( EXTRA_DOCTORCODE, doctorCode );
                    intent.putExtra( EXTRA_DOCTORNAME, doctorName );
                    startActivity( intent );
                }
            }
        });
        btnLocationDrInf.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (password.equals( "NO" )) {
                    Toast.makeText( DoctorInfAdvActivity.this, "عفوا... لابد من التسجيل اولا", Toast.LENGTH_LONG ).show();
                } else if (PF2.equals( "1" )){
                    Toast.makeText(DoctorInfAdvActivity.this," الاتصال بالشركه SolteZa",Toast.LENGTH_LONG).show();} else {
                    // Passes the F19 and F20 values that SyncData copied from the row. If the user
                    // taps before loading finishes, both are still null.
                    Intent intent = new Intent( DoctorInfAdvActivity.this, MapsActivity.class );
                    intent.putExtra( EXTRA_F19, F19 );
                    intent.putExtra( EXTRA_F20, F20 );
                    intent.putExtra( EXTRA_DOCTORNAME, doctorName );
                    startActivity( intent );
                }
            }
        });
        btMyTimesDr.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (password.equals( "NO" )) {
                    Toast.makeText( DoctorInfAdvActivity.this, "عفوا... لابد من التسجيل اولا", Toast.LENGTH_LONG ).show();
                } else if (PF2.equals( "1" )){
                    Toast.makeText(DoctorInfAdvActivity.this," الاتصال بالشركه SolteZa",Toast.LENGTH_LONG).show();} else {
                    // The times, analysis, reports and prescriptions screens all receive the same
                    // three extras: mainCode, doctorCode and doctorName.
                    Intent intent = new Intent( DoctorInfAdvActivity.this, MyTimesAdvActivity.class );
                    intent.putExtra( EXTRA_MAINCODE, mainCode );
                    intent.putExtra( EXTRA_DOCTORCODE, doctorCode );
                    intent.putExtra( EXTRA_DOCTORNAME, doctorName );
                    startActivity( intent );
                }
            }
        });
        // Both the variable name and the resource id contain the same extra character after "btn".
        // They must be written identically to match the generated R.id field.
        final Button btnِAnalsisDrInf = (Button)findViewById( R.id.btnِAnalsisDrInf );
        Button btnReportDrInf = (Button)findViewById( R.id.btnReportDrInf );
        Button btnRoshetaDrInf = (Button)findViewById( R.id.btnRoshetaDrInf );
        // The variable btnBookingDrInf is bound to the message button id and opens
        // MessageDtActivity. btnBookingDrInf1 is bound to the booking button.
        Button btnBookingDrInf = (Button)findViewById( R.id.btnMessageDrInf );
        Button btnBookingDrInf1 = (Button)findViewById( R.id.btnBookingDrInf );
        btnِAnalsisDrInf.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (password.equals( "NO" )) {
                    Toast.makeText( DoctorInfAdvActivity.this, "عفوا... لابد من التسجيل اولا", Toast.LENGTH_LONG ).show();
                } else if (PF2.equals( "1" )){
                    Toast.makeText(DoctorInfAdvActivity.this," الاتصال بالشركه SolteZa",Toast.LENGTH_LONG).show();} else {
                    Intent intent = new Intent( DoctorInfAdvActivity.this, MMAnalsisActivity.class );
                    intent.putExtra( EXTRA_MAINCODE, mainCode );
                    intent.putExtra( EXTRA_DOCTORCODE, doctorCode );
                    intent.putExtra( EXTRA_DOCTORNAME, doctorName );
                    startActivity( intent );
                }
            }
        });
        btnReportDrInf.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (password.equals( "NO" )) {
                    Toast.makeText( DoctorInfAdvActivity.this, "عفوا... لابد من التسجيل اولا", Toast.LENGTH_LONG ).show();
                } else if (PF2.equals( "1" )){
                    Toast.makeText(DoctorInfAdvActivity.this," الاتصال بالشركه SolteZa",Toast.LENGTH_LONG).show();} else {
                    Intent intent = new Intent( DoctorInfAdvActivity.this, MReportsActivity.class );
                    intent.putExtra( EXTRA_MAINCODE, mainCode );
                    intent.putExtra( EXTRA_DOCTORCODE, doctorCode );
                    intent.putExtra( EXTRA_DOCTORNAME, doctorName );
                    startActivity( intent );
                }
            }
        });
        btnRoshetaDrInf.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (password.equals( "NO" )) {
                    Toast.makeText( DoctorInfAdvActivity.this, "عفوا... لابد من التسجيل اولا", Toast.LENGTH_LONG ).show();
                } else if (PF2.equals( "1" )){
                    Toast.makeText(DoctorInfAdvActivity.this," الاتصال بالشركه SolteZa",Toast.LENGTH_LONG).show();} else {
                    Intent intent = new Intent( DoctorInfAdvActivity.this, RoshetasActivity.class );
                    intent.putExtra( EXTRA_MAINCODE, mainCode );
                    intent.putExtra( EXTRA_DOCTORCODE, doctorCode );
                    intent.putExtra( EXTRA_DOCTORNAME, doctorName );
                    startActivity( intent );
                }
            }
        });
        btnBookingDrInf.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (password.equals( "NO" )) {
                    Toast.makeText( DoctorInfAdvActivity.this, "عفوا... لابد من التسجيل اولا", Toast.LENGTH_LONG ).show();
                } else if (PF2.equals( "1" )){
                    Toast.makeText(DoctorInfAdvActivity.this," الاتصال بالشركه SolteZa",Toast.LENGTH_LONG).show();} else {
                    // Only mainCode and doctorCode are forwarded here. No doctor name is passed.
                    Intent intent = new Intent( DoctorInfAdvActivity.this, MessageDtActivity.class );
                    intent.putExtra( EXTRA_MAINCODE, mainCode );
                    intent.putExtra( EXTRA_DOCTORCODE, doctorCode );
                    startActivity( intent );
                }
            }
        });
        btnBookingDrInf1.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (password.equals( "NO" )) {
                    Toast.makeText( DoctorInfAdvActivity.this, "عفوا... لابد من التسجيل اولا", Toast.LENGTH_LONG ).show();
                } else if (PF2.equals( "1" )){
                    Toast.makeText(DoctorInfAdvActivity.this," الاتصال بالشركه SolteZa",Toast.LENGTH_LONG).show();} else {
                    // The booking flow receives only the user code and the doctor code.
                    Intent intent = new Intent( DoctorInfAdvActivity.this, BookingTypeActivity.class );
                    intent.putExtra( EXTRA_MAINCODE, mainCode );
                    intent.putExtra( EXTRA_DOCTORCODE, doctorCode );
                    startActivity( intent );
                }
            }
        });
    }
    /**
     * Loads the doctor's row on a worker thread and stores the results in the activity's fields.
     * onPostExecute then runs on the UI thread to build the adapter and decode the images.
     */
    class SyncData extends AsyncTask<String,String,String> {
        /**
         * This default text is the result whenever no connection is made or an exception escapes
         * the query. It is replaced only after the result set is read.
         */
        String msg = "Internet/DB_Credentials/windows_FireWall_TurnOn Error, see Android Monitor in the bottom For datails!";
        @Override
        protected void onPreExecute(){

        }
        @Override
        protected String doInBackground( String... strings ) {
            try{
                Connection conn = new ConnectionClass().CONN();
                // With a null connection, success stays false and the default message is returned,
                // so onPostExecute only shows the toast.
                if (conn == null){
                    success = false;
                }
                else{
                    // The query is parameterised by doctorCode. The column names here must match
                    // the ones read from rs below, including the spelling DoctarNickName4.
                    String query = "SELECT DoctorCode,DoctorName,DoctorNickName,DoctorNickName1,DoctorNickName2,DoctorAddress,DoctorNickName3,DoctarNickName4,F19,F20,DoctorImage1,DoctorImage2,DoctorImage3 FROM HHDoctorCode WHERE DoctorCode=?";
                    PreparedStatement stmt = conn.prepareStatement(query);
                    stmt.setString(1, doctorCode);
                    ResultSet rs = stmt.executeQuery();
                    if (rs!= null){
                        // Each row appends one list item. F19, F20 and the images are overwritten
                        // on every row, so if several rows match, the last one's values remain.
                        // Zero rows leave the list empty.
                        while (rs.next()) {
                            // A failure while reading one row is printed and the loop moves on.
                            // That row may be partly applied: for example, its list item is added
                            // but the images stay from the previous row.
                            try {
                                itemArrayList.add( new ClassDinfListItems(rs.getString( "DoctorName" ), rs.getString( "DoctorNickName" ),rs.getString( "DoctorNickName1" ),rs.getString( "DoctorNickName2" ), rs.getString( "DoctorAddress" ), rs.getString( "DoctorNickName3" ), rs.getString( "DoctarNickName4" )));
                                F19 = rs.getString( "F19" );
                                F20 = rs.getString( "F20" );
                                byte[] logo = rs.getBytes( "DoctorImage1" );
                                // A null column becomes "" so that onPostExecute can tell "no
                                // image" apart with equals. For example, a 3-byte column encodes
                                // to 4 Base64 characters.
                                encodeImage1 = logo == null ? "" : Base64.encodeToString( logo, Base64.DEFAULT );
                                byte[] logo2 = rs.getBytes( "DoctorImage2" );
                                encodeImage2 = logo2 == null ? "" : Base64.encodeToString( logo2, Base64.DEFAULT );
                                byte[] logo3 = rs.getBytes( "DoctorImage3" );
                                encodeImage3 = logo3 == null ? "" : Base64.encodeToString( logo3, Base64.DEFAULT );
                            }catch(Exception ex)
                            {ex.printStackTrace(); }
                        }
                        // This is reached whenever rs is non-null, including when no row matched,
                        // so success is true even for an empty result.
                        msg= "found";
                        success = true;
                        conn.close();
                    }
                    else{
                        msg= "No DAta found";
                        success = false;
                    }

                }}catch (Exception ex) {
                // msg is not changed here, so the toast shows the default error text.
                success = false;
            }
            return msg;
        }
        @Override
        protected void onPostExecute( String msg ){
            // The returned message is shown on every completion, before the success check.
            Toast.makeText(DoctorInfAdvActivity.this, ""+msg, Toast.LENGTH_LONG).show();
            // When success is false, nothing is bound: the list stays without an adapter and the
            // image views keep their layout defaults.
            if (success){
                // Any exception while binding is swallowed. If one image step throws, the image
                // views after it are left as they were.
                try {
                    myAppAdapter = new MyAppAdapter(itemArrayList, DoctorInfAdvActivity.this);
                    listView.setChoiceMode( ListView.CHOICE_MODE_MULTIPLE);
                    listView.setAdapter(myAppAdapter);
                    if (encodeImage1.equals( "" )){
                        imagview1.setImageResource( R.drawable.logo );
                    } else {
                        // Turns the string back into the column's raw bytes. BitmapFactory returns
                        // null for bytes it cannot decode, and passing null to setImageBitmap
                        // leaves the view empty.
                        byte[] decodedString = Base64.decode( encodeImage1, Base64.DEFAULT );
                        Bitmap decodedByte = BitmapFactory.decodeByteArray( decodedString, 0, decodedString.length );
                        imagview1.setImageBitmap( decodedByte );
                    }
                    if (encodeImage2.equals( "" )){
                        imagview2.setImageResource( R.drawable.logo );
                    } else {
                        byte[] decodedString = Base64.decode( encodeImage2, Base64.DEFAULT );
                        Bitmap decodedByte = BitmapFactory.decodeByteArray( decodedString, 0, decodedString.length );
                        imagview2.setImageBitmap( decodedByte );
                    }
                    if (encodeImage3.equals( "" )){
                        imagview3.setImageResource( R.drawable.logo );
                    } else {
                        byte[] decodedString = Base64.decode( encodeImage3, Base64.DEFAULT );
                        Bitmap decodedByte = BitmapFactory.decodeByteArray( decodedString, 0, decodedString.length );
                        imagview3.setImageBitmap( decodedByte );
                    }
                } catch (Exception ex)
                {
                }
            }
        }
        /**
         * Binds each ClassDinfListItems entry to one row of list_doctorinf. The seven getters fill
         * seven text views.
         */
        public class MyAppAdapter extends BaseAdapter {
            public class ViewHolder{
                TextView name;
                TextView diagnos1;
                TextView diagnos2;
                TextView diagnos3;
                TextView address;
                TextView note;
                TextView diagnos4;
            }
            /**
             * getCount and getView read this reference. It is the same itemArrayList object that
             * was passed in, not a copy.
             */
            public ArrayList<ClassDinfListItems> parkingList;
            public Context context;
            ArrayList<ClassDinfListItems> arraylist;
            /**
             * arraylist is a separate copy taken at construction, so later changes to parkingList
             * are not reflected in it.
             */
            private MyAppAdapter(ArrayList<ClassDinfListItems> apps, Context context){
                this.parkingList = apps;
                this.context = context;
                arraylist = new ArrayList<ClassDinfListItems>();
                arraylist.addAll(parkingList);
            }
            @Override
            public int getCount(){
                return parkingList.size();
            }
            @Override
            public Object getItem(int position){
                return position;
            }
            @Override
            public long getItemId(int position){
                return position;
            }
            @Override
            public View getView(final int position, View convertView, ViewGroup parent){
                final ViewHolder viewHolder;
                // A new row is inflated only when no recycled view is given. Its text views are
                // looked up once and cached in the tag, and later calls reuse them through getTag.
                if (convertView==null){
                    viewHolder = new ViewHolder();
                    LayoutInflater inflater= getLayoutInflater();
                    convertView = inflater.inflate( R.layout.list_doctorinf, parent, false);
                    viewHolder.name = (TextView) convertView.findViewById( R.id.textName);
                    viewHolder.diagnos1 = (TextView) convertView.findViewById( R.id.textDiagnos1);
                    viewHolder.diagnos2 = (TextView) convertView.findViewById( R.id.textDiagnos2);
                    viewHolder.diagnos3 = (TextView) convertView.findViewById( R.id.textDiagnos3);
                    viewHolder.address = (TextView) convertView.findViewById( R.id.textAddress);
                    viewHolder.note = (TextView) convertView.findViewById( R.id.textNote);
                    viewHolder.diagnos4 = (TextView) convertView.findViewById( R.id.textDiagnos4);
                    convertView.setTag(viewHolder);

                }else{
                    viewHolder=(ViewHolder) convertView.getTag();
                }

                // String concatenation turns a null getter result into the literal text "null"
                // rather than throwing.
                viewHolder.name.setText(""+parkingList.get(position).getName());
                viewHolder.diagnos1.setText(""+parkingList.get(position).getDiagnos1());
                viewHolder.diagnos2.setText(""+parkingList.get(position).getDiagnos2());
                viewHolder.diagnos3.setText(""+parkingList.get(position).getDiagnos3());
                viewHolder.address.setText(""+parkingList.get(position).getAddress());
                viewHolder.note.setText(""+parkingList.get(position).getNote());
                viewHolder.diagnos4.setText(""+parkingList.get(position).getDiagnos4());
                return convertView;
            }}}

    /**
     * Inserts one DoctorBooking row on a worker thread, using ConnectionClass1 and the activity's
     * mainCode, doctorCode, currentDate and date fields.
     */
    class SyncData1 extends AsyncTask<String,String,String> {
        String msg;
        ProgressDialog progress;
        @Override
        protected void onPreExecute(){

        }
        @Override
        protected String doInBackground( String... strings ) {
            try{
                Connection conn = new ConnectionClass1().CONN();
                if (conn == null){
                    success = false;
                }
                else{
                    // Four values are bound and four are fixed literals. Because no column list is
                    // named, the order must match the column order of DoctorBooking.
                    String query= "INSERT INTO DoctorBooking values(?, ?, ?, ?, '0', '0', '0', '1')";
                    PreparedStatement stmt = conn.prepareStatement(query);
                    stmt.setString(1, mainCode);
                    stmt.setString(2, doctorCode);
                    // currentDate and date must be assigned before execute is called, since the
                    // task reads them at run time.
                    stmt.setString(3, currentDate);
                    stmt.setString(4, date);
                    int rs = stmt.executeUpdate();
                    // executeUpdate returns the number of rows inserted, so a value above 0 means
                    // the row was written.
                    if (rs > 0){
                        msg= "found";
                        success = true;
                        conn.close();
                    }
                    else{
                        msg= "No DAta found";
                        success = false;
                        conn.close();
                    }
                    // These lines run after either branch, so any update that does not throw ends
                    // with msg "Success" and success true.
                    msg= "Success";
                    success = true;
                    conn.close();

                }
                conn.close();
                Toast.makeText(DoctorInfAdvActivity.this, "Success", Toast.LENGTH_LONG).show();
            }catch (Exception ex) {
                // On an exception msg keeps its initial null, and onPostExecute receives null.
                success = false;
            }
            return msg;
        }
        @Override
        protected void onPostExecute( String v ){
            // Shows the same fixed message whatever the value of v or success.
            Toast.makeText(DoctorInfAdvActivity.this, "تم الحجز بنجاح", Toast.LENGTH_LONG).show();
        }
    }
}
