/*
 * Shows the doctor advice entries stored for today's day and month, one at a time, with arrow
 * buttons to step through them and a button that opens the shown doctor's details. onCreate reads
 * the main code, password and PF2 flag from the launching intent, records today's date and starts
 * SyncData. SyncData fills ItemArrayList in the background, then on the UI thread shows the last
 * row read and points the index no at it. The arrow handlers wrap no around the list and redraw
 * the text, the image and the doctor button's visibility from the entry at no.
 */
package solteza.eg.com.hhs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;

public class AdviceActivity extends Activity {

    /**
     * EXTRA_MAINCODE and EXTRA_DOCTORCODE use the same key strings as in BookingActivity, so
     * extras pass between the activities under identical names.
     */
    public static final String EXTRA_DOCTORNAME = "com.example.aaplication.example.EXTRA_DOCTORNAME";
    public static final String EXTRA_DOCTORCODE = "com.example.aaplication.example.EXTRA_DOCTORCODE";
    public static final String EXTRA_MAINCODE = "com.example.aaplication.example.EXTRA_MAINCODE";
    public static final String EXTRA_PASSWORD = "com.example.aaplication.example.EXTRA_PASSWORD";
    public static final String EXTRA_PF2 = "com.example.aaplication.example.EXTRA_PF2";
    public static final String EXTRA_WW = "com.example.aaplication.example.EXTRA_WW";
    /**
     * Written by SyncData and then read by the click handlers, which check its size before
     * indexing, so presses before loading finishes do nothing.
     */
    private ArrayList<ClassAdvice> ItemArrayList;
    /**
     * docSp, docName, adviceText and docCode hold the last row SyncData read, which is the entry
     * displayed first; the arrow handlers later overwrite docCode.
     */
    private String doctorName,docSp,docName,adviceText,doctorCode,docCode,mainCode,password,PF2;
    private TextView textSp,textName,textText;
    private Button btnDoc;
    private boolean success = false;
    /**
     * Index of the displayed entry, kept in 0..size-1 by the wrap-around in the arrow handlers.
     */
    private int no=0;
    private int cYear,cMonth,cDay;
    /**
     * Base64 text of the last row's image, or an empty string when that row's image column was
     * null.
     */
    String encodeImage1;
    ImageView imagview1;
    private Calendar calendar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advice);

        Intent intent = getIntent();
        mainCode=intent.getStringExtra(EXTRA_MAINCODE);
        password=intent.getStringExtra(EXTRA_PASSWORD);
        PF2=intent.getStringExtra(EXTRA_PF2);

        Button btnR = (Button) findViewById(R.id.btnR);
        Button btnL = (Button) findViewById(R.id.btnL);
        btnDoc=(Button) findViewById(R.id.btnDoc);

        btnR.setText(">>");btnL.setText("<<");
        textSp = (TextView) findViewById(R.id.txtSp);
        textName = (TextView) findViewById(R.id.txtName);
        textText = (TextView) findViewById(R.id.txtText);
        ItemArrayList = new ArrayList<>();
        imagview1=(ImageView)findViewById(R.id.imgView) ;
        calendar =Calendar.getInstance();
        cYear=calendar.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so adding 1 makes January 1 and December 12.
        cMonth=calendar.get(Calendar.MONTH)+1;
        cDay= calendar.get(Calendar.DAY_OF_MONTH);
        // Loading runs once per onCreate, so the list stays empty until onPostExecute has run.
        SyncData orderData = new SyncData(); orderData.execute("");

        btnDoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // password and PF2 must come from the intent because equals is called on them
                // directly; both checks run before any list lookup.
                if(password.equals("NO")){
                    Toast.makeText(AdviceActivity.this,"عفوا... لابد من التسجيل اولا",Toast.LENGTH_LONG).show();
                }else if(PF2.equals("1")){
                    Toast.makeText(AdviceActivity.this," الاتصال بالشركه Acme",Toast.LENGTH_LONG).show();
                }else {
                    doctorCode=ItemArrayList.get(no).getDocCode();
                    doctorName=ItemArrayList.get(no).getDocName();
                    // Passes the session values (main code, password, PF2) together with the
                    // selected doctor's code and name on to DoctorInfAdvActivity.
                    Intent intent = new Intent(AdviceActivity.this, DoctorInfAdvActivity.class);
                    intent.putExtra(EXTRA_MAINCODE, mainCode);
                    intent.putExtra(EXTRA_PASSWORD, password);
                    intent.putExtra(EXTRA_DOCTORCODE, doctorCode);
                    intent.putExtra(EXTRA_DOCTORNAME, doctorName);
                    intent.putExtra(EXTRA_PF2, PF2);
                    startActivity(intent);
                }
            }
        });

        btnR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ItemArrayList.size()>0) {

                    // Forward wrap: with 3 entries and no at 2 the next index is 0; otherwise it
                    // is no + 1.
                    if (no==ItemArrayList.size()-1){
                        no=0;
                    }else{
                        no = no + 1;
                    }
                    textSp.setText(ItemArrayList.get(no).getDocSp());
                    textName.setText(ItemArrayList.get(no).getDocName());
                    textText.setText(ItemArrayList.get(no).getDocAdvice());
                    docCode=ItemArrayList.get(no).getDocCode();
                    // An entry whose DocCode is "0" hides the doctor button; INVISIBLE keeps its
                    // layout space, so the screen does not shift between entries.
                    if(docCode.equals("0")){
                        btnDoc.setVisibility(View.INVISIBLE);
                    }else{
                        btnDoc.setVisibility(View.VISIBLE);
                    }
                    // Images are kept as Base64 text, so they are decoded back to bytes and then
                    // to a Bitmap. If the bytes are not a decodable image, decodeByteArray gives
                    // null and the ImageView is cleared.
                    byte[] decodedString = Base64.decode(ItemArrayList.get(no).getByte(), Base64.DEFAULT);
                    Bitmap decoded1= BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                    imagview1.setImageBitmap(decoded1);
                }
            }
        });

        btnL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ItemArrayList.size()>0) {

                    // Backward wrap: from index 0 with 3 entries the next index is 2; otherwise it
                    // is no - 1.
                    if (no==0){
                        no=ItemArrayList.size()-1;
                    }else{
                        no = no - 1;
                    }


                    textSp.setText(ItemArrayList.get(no).getDocSp());
                    textName.setText(ItemArrayList.get(no).getDocName());
                    textText.setText(ItemArrayList.get(no).getDocAdvice());
                    docCode=ItemArrayList.get(no).getDocCode();
                    if(docCode.equals("0")){
                        btnDoc.setVisibility(View.INVISIBLE);
                    }else{
                        btnDoc.setVisibility(View.VISIBLE);
                    }
                    byte[] decodedString = Base64.decode(ItemArrayList.get(no).getByte(), Base64.DEFAULT);
                    Bitmap decoded1= BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                    imagview1.setImageBitmap(decoded1);
                }
            }
        });
    }

    /**
     * doInBackground runs the query off the UI thread and only appends to the list and fields;
     * onPostExecute runs on the UI thread and is the only step that touches the views.
     */
    private class SyncData extends AsyncTask<String, String, String> {
        String msg = "Internet/DB_Credentials/windows_FireWall_TurnOn Error, see Android Monitor in the bottom For datails!";
        ProgressDialog progress;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                ConnectionClass con_class = new ConnectionClass();
                Connection conn = con_class.CONN();
                if (conn == null) {
                    success = false;
                    msg = "Conn Error";
                } else {
                    // Both values come from Calendar as unpadded integers, so on the fifth day of
                    // the third month the filter reads day='5' AND month='3'.
                    String query = "SELECT DoctorSpicual,DoctorName,AdviceText,day,month,DoctorImage,DocCode FROM DoctorAdvice WHERE day='"
                            +cDay+"' AND month='"+cMonth+"'";
                    Statement stmt = conn.createStatement();
                    ResultSet rs = stmt.executeQuery(query);
                    if (rs != null) {
                        while (rs.next()) {
                            // This inner try catches a failure on one row, logs it and skips that
                            // row while the loop goes on with the rest.
                            try {
                                // The image bytes are Base64-encoded into a String for
                                // ClassAdvice; a null column becomes "".
                                byte[] byte1 = rs.getBytes("DoctorImage");
                                ItemArrayList.add(new ClassAdvice(rs.getString("DoctorSpicual"), rs.getString("DoctorName"),
                                        rs.getString("AdviceText"),
                                        byte1 == null ? "" : Base64.encodeToString(byte1,Base64.DEFAULT),
                                        rs.getString("DocCode")));
                                // These fields are overwritten on every row, so after the loop
                                // they match the last list entry, which is why onPostExecute sets
                                // no to size - 1.
                                docSp= rs.getString("DoctorSpicual");
                                docName=rs.getString("DoctorName");
                                docCode=rs.getString("DocCode");
                                adviceText=rs.getString("AdviceText");
                                encodeImage1 = byte1 == null ? "" : Base64.encodeToString(byte1,Base64.DEFAULT);

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        msg = "found";
                        success = true;
                        conn.close();
                    } else {
                        msg = "No DAta found";
                        success = false;
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                // On any failure the full stack trace text becomes the message shown in the toast.
                StringWriter errors = new StringWriter();
                ex.printStackTrace(new PrintWriter(errors));
                msg = errors.toString();
                success = false;
            }
            return msg;
        }

        @Override
        protected void onPostExecute(String msg) {
            Toast.makeText(AdviceActivity.this, "" + msg, Toast.LENGTH_LONG).show();
            // The views are filled only if at least one row loaded; otherwise they keep their
            // layout defaults.
            if (ItemArrayList.size()!=0) {
                textSp.setText(docSp);
                textName.setText(docName);
                textText.setText(adviceText);
                // Starting at the last index matches the row just displayed, so the next forward
                // press wraps to entry 0.
                no=ItemArrayList.size()-1;
                if(docCode.equals("0")){
                    btnDoc.setVisibility(View.INVISIBLE);
                }else{
                    btnDoc.setVisibility(View.VISIBLE);
                }
                if (encodeImage1.equals(null)) {
                    imagview1.setImageResource(R.drawable.logo);
                } else {

                    // Decodes the last row's image the same way the arrow handlers decode the
                    // selected entry's image.
                    byte[] decodedString = Base64.decode(encodeImage1, Base64.DEFAULT);
                    Bitmap decoded1 = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                    imagview1.setImageBitmap(decoded1);
                }
            }
        }
    }
}
