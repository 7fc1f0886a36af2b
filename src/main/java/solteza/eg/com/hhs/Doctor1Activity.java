/*
 * Loads one doctor's profile by main code and shows it as a list plus three tappable images, and
 * routes the doctor to the edit-password, update, messages and booking screens. onCreate reads the
 * main code, password and ww extras, wires views and buttons, then starts SyncData. The worker
 * step reads HHDoctorCode, adding a ClassDinfListItems per row and storing the doctor's code,
 * name, specialty and each image's Base64 text in fields. onPostExecute binds the list and decodes
 * each image string into its ImageView, falling back to the logo drawable. The image and button
 * taps read those fields, so they carry loaded values only after SyncData has finished.
 */
package solteza.eg.com.hhs;

import android.app.Activity;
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
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

public class Doctor1Activity extends Activity {
    /**
     * Extra keys. MAINCODE and SPCODE equal DiagnosisDrActivity's strings, and onCreate reads
     * MAINCODE, PASSWORD and WW using the same text written as literals.
     */
    public static final String EXTRA_MAINCODE="com.example.aaplication.example.EXTRA_MAINCODE";
    public static final String EXTRA_PASSWORD="com.example.aaplication.example.EXTRA_PASSWORD";
    public static final String EXTRA_WW="com.example.aaplication.example.EXTRA_WW";
    public static final String EXTRA_DOCTORNAME="com.example.aaplication.example.EXTRA_DOCTORNAME";
    public static final String EXTRA_ENCODESTRING="com.example.aaplication.example.EXTRA_ENCODESTRING";
    public static final String EXTRA_SPCODE="com.example.aaplication.example.EXTRA_SPCODE";

    private ArrayList<ClassDinfListItems> itemArrayList;
    private ListView listView;
    private SyncData.MyAppAdapter myAppAdapter;
    /**
     * Written in doInBackground and read in onPostExecute. AsyncTask hands the worker's writes to
     * the UI thread, and only true makes onPostExecute bind the list and images.
     */
    private boolean success = false;
    private Animation zoomAnimation;
    private String password,ww,mainCode,spCode,doctorName
            ,doctorCode
            ,doctorDiagnos1
            ,doctorDiagnos2
            ,doctorDiagnos3
            ,doctorAddress
            ,doctorDiagnos4
            ,doctorNote;

    Bitmap bitmap;
    ImageView imagview1, imagview2, imagview3;
    /**
     * Base64 text of the three image columns, set per row in doInBackground. "" marks a null
     * column, and each string is passed unchanged to ImageShow1Activity when its image is tapped.
     */
    String encodeImage1,encodeImage2,encodeImage3;
    Byte[] bytetext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor1);

        Intent intent=getIntent();
        // mainCode selects the doctor row in SyncData; password and ww are only forwarded to other
        // screens.
        mainCode=intent.getStringExtra("com.example.aaplication.example.EXTRA_MAINCODE");
        password=intent.getStringExtra("com.example.aaplication.example.EXTRA_PASSWORD");
        ww=intent.getStringExtra("com.example.aaplication.example.EXTRA_WW");

        imagview1=(ImageView) findViewById(R.id.imgAdv1);
        imagview2=(ImageView) findViewById(R.id.imgAdv2);
        imagview3=(ImageView) findViewById(R.id.imgAdv3);

        listView=(ListView) findViewById(R.id.ListViewDocInf);
        itemArrayList = new ArrayList<>();
        // Starts the load. The listeners below are registered before it completes, so a tap before
        // then sends doctorName, spCode and the image strings as null.
        new SyncData().execute("");

        imagview1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sends the doctor name and the first image's Base64 text, which is "" when that
                // column was null.
                Intent intent1=new Intent(Doctor1Activity.this,ImageShow1Activity.class);
                intent1.putExtra(EXTRA_DOCTORNAME,doctorName);
                intent1.putExtra(EXTRA_ENCODESTRING,encodeImage1);
                startActivity(intent1);

            }
        });

        imagview2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent2=new Intent(Doctor1Activity.this,ImageShow1Activity.class);
                intent2.putExtra(EXTRA_DOCTORNAME,doctorName);
                intent2.putExtra(EXTRA_ENCODESTRING,encodeImage2);
                startActivity(intent2);
            }
        });

        imagview3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent3=new Intent(Doctor1Activity.this,ImageShow1Activity.class);
                intent3.putExtra(EXTRA_DOCTORNAME,doctorName);
                intent3.putExtra(EXTRA_ENCODESTRING,encodeImage3);
                startActivity(intent3);
            }
        });


        Button btnEdit=(Button) findViewById(R.id.btnEdit);
        Button btnMessages=(Button) findViewById(R.id.btnMessages);
        Button btnBooking=(Button) findViewById(R.id.btnBooking);
        Button btnUpdate=(Button) findViewById(R.id.btnUpdate);

        // Forwards the values received at start rather than anything SyncData loaded.
        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(Doctor1Activity.this,EditPasswordActivity.class);
                intent.putExtra(Doctor1Activity.EXTRA_MAINCODE,mainCode);
                intent.putExtra(Doctor1Activity.EXTRA_PASSWORD,password);
                intent.putExtra(Doctor1Activity.EXTRA_WW,ww);
                startActivity(intent);
            }
        });

        // DrUpdateActivity receives only the main code and the password.
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(Doctor1Activity.this,DrUpdateActivity.class);
                intent.putExtra(Doctor1Activity.EXTRA_MAINCODE,mainCode);
                intent.putExtra(Doctor1Activity.EXTRA_PASSWORD,password);
                startActivity(intent);
            }
        });


        // spCode is the specialty read from the doctor row, so it is null if this button is tapped
        // before the load has finished.
        btnMessages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(Doctor1Activity.this,MessageDrActivity.class);
                intent.putExtra(Doctor1Activity.EXTRA_MAINCODE,mainCode);
                intent.putExtra(Doctor1Activity.EXTRA_SPCODE,spCode);
                intent.putExtra(Doctor1Activity.EXTRA_PASSWORD,password);
                startActivity(intent);

            }
        });

        // Sends the same three values as the messages button.
        btnBooking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent(Doctor1Activity.this,BookingActivity.class);
                intent.putExtra(Doctor1Activity.EXTRA_MAINCODE,mainCode);
                intent.putExtra(Doctor1Activity.EXTRA_SPCODE,spCode);
                intent.putExtra(Doctor1Activity.EXTRA_PASSWORD,password);
                startActivity(intent);

            }
        });
    }

    class SyncData extends AsyncTask<String,String,String>{
        /**
         * Default message. It stays the result when CONN gives null or an exception is thrown,
         * since the outer catch only clears success.
         */
        String msg="Internet/DB_Credentials/windows_FireWall_TurnOn Error, see Android Monitor in the bottom For datails!";

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                ConnectionClass connectionClass=new ConnectionClass();
                Connection con=connectionClass.CONN();
                if(con==null){
                    success=false;

                }else{


                    // One parameter, bound to mainCode. The select list includes F19 and F20,
                    // which the row loop does not read.
                    String query="SELECT DoctorCode,DoctorSpecieltyCode,DoctorName,DoctorNickName,DoctorNickName1,DoctorNickName2,DoctorAddress,DoctorNickName3,DoctarNickName4,F19,F20,DoctorImage1,DoctorImage2,DoctorImage3 FROM HHDoctorCode WHERE DoctorCode=?";
                    PreparedStatement stmt= con.prepareStatement(query);
                    stmt.setString(1,mainCode);
                    ResultSet rs=stmt.executeQuery();
                    if(rs!=null){

                        // If several rows match, each adds its own list item, while the scalar
                        // fields and image strings keep the last row's values.
                        while (rs.next()){
                            try {
                                // Seven text columns are passed positionally. Their order must
                                // match the constructor's parameters, which getView reads back
                                // through getName, getDiagnos1 to getDiagnos4, getAddress and
                                // getNote.
                                itemArrayList.add(new ClassDinfListItems(rs.getString("DoctorName")
                                        ,rs.getString("DoctorNickName")
                                        ,rs.getString("DoctorNickName1")
                                        ,rs.getString("DoctorNickName2")
                                        ,rs.getString("DoctorAddress")
                                        ,rs.getString("DoctorNickName3")
                                        ,rs.getString("DoctarNickName4")));

                                doctorCode=rs.getString("DoctorCode");
                                doctorName=rs.getString("DoctorName");
                                spCode=rs.getString("DoctorSpecieltyCode");

                                byte[] image1=rs.getBytes("DoctorImage1");
                                // A null image column becomes "", which onPostExecute treats as
                                // "show the logo". Base64.DEFAULT adds line breaks, which
                                // Base64.decode with DEFAULT accepts, so the bytes round-trip
                                // unchanged; for example, a 3-byte blob becomes 4 characters
                                // followed by a newline.
                                encodeImage1= image1 == null ? "" : Base64.encodeToString(image1,Base64.DEFAULT);
                                byte[] image2=rs.getBytes("DoctorImage2");
                                encodeImage2= image2 == null ? "" : Base64.encodeToString(image2,Base64.DEFAULT);
                                byte[] image3=rs.getBytes("DoctorImage3");
                                encodeImage3= image3 == null ? "" : Base64.encodeToString(image3,Base64.DEFAULT);

                            }
                            catch (Exception ex){
                                // A failing row is logged and skipped, and rows already added stay
                                // in the list.
                                ex.printStackTrace();
                            }

                        }
                        // Set even when no row matched, so an unknown main code still reports
                        // "found".
                        msg="found";
                        success=true;
                        con.close();
                    }else {
                        msg="No DAta found";
                        success=false;
                    }

                }
            }catch (Exception ex){
                // An exception leaves msg at its default text and clears success, so onPostExecute
                // binds nothing.
                success=false;

            }
            return msg;
        }

        @Override
        protected void onPostExecute(String s) {
            // Uses the msg field, which holds the same string that doInBackground returned as s.
            Toast.makeText(Doctor1Activity.this,""+msg,Toast.LENGTH_LONG).show();
            if(success==true){
                try {
                    // The adapter shares itemArrayList, so the list shows exactly the rows added
                    // in doInBackground.
                    myAppAdapter=new MyAppAdapter(itemArrayList,Doctor1Activity.this);
                    listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    listView.setAdapter(myAppAdapter);

                    // "" is the marker doInBackground set for a null column; such an image slot
                    // shows the logo drawable.
                    if (encodeImage1.equals("")){
                        imagview1.setImageResource(R.drawable.logo);
                    }else{
                        // convert string encoding from database to byte[]
                        byte[] decodeByteImage = Base64.decode(encodeImage1,Base64.DEFAULT);
                        // convert byte[] to bitmap
                        Bitmap bitmap = BitmapFactory.decodeByteArray(decodeByteImage,0,decodeByteImage.length);

                        // BitmapFactory.decodeByteArray returns null when the bytes cannot be
                        // decoded as an image.
                        imagview1.setImageBitmap(bitmap);
                    }

                    // Same fallback and decoding as the first image, applied to the second image
                    // column.
                    if (encodeImage2.equals("")){
                        imagview2.setImageResource(R.drawable.logo);
                    }else{
                        // convert string encoding from database to byte[]
                        byte[] decodeByteImage = Base64.decode(encodeImage2,Base64.DEFAULT);
                        // convert byte[] to bitmap
                        Bitmap bitmap = BitmapFactory.decodeByteArray(decodeByteImage,0,decodeByteImage.length);

                        imagview2.setImageBitmap(bitmap);
                    }

                    // Same fallback and decoding again, for the third image column.
                    if (encodeImage3.equals("")){
                        imagview3.setImageResource(R.drawable.logo);
                    }else{
                        // convert string encoding from database to byte[]
                        byte[] decodeByteImage = Base64.decode(encodeImage3,Base64.DEFAULT);
                        // convert byte[] to bitmap
                        Bitmap bitmap = BitmapFactory.decodeByteArray(decodeByteImage,0,decodeByteImage.length);

                        imagview3.setImageBitmap(bitmap);
                    }
                }catch ( Exception ex ) {


                }
            }
        }

        public class MyAppAdapter extends BaseAdapter{
            public ArrayList<ClassDinfListItems> parkingList;
            public Context context;
            ArrayList arraylist;

            /**
             * parkingList is the activity's own list; arraylist is a separate copy of its elements
             * taken here.
             */
            private MyAppAdapter(ArrayList<ClassDinfListItems> p, Context c){
                parkingList=p;
                context=c;
                arraylist=new ArrayList();
                arraylist.addAll(parkingList);
            }



            @Override
            public int getCount() {
                return parkingList.size();
            }

            @Override
            public Object getItem(int position) {
                // Returns the position as an Integer rather than the row object.
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                final ViewHolder viewHolder;
                // Inflation and the seven findViewById lookups run only for a new row; recycled
                // rows take their holder from the tag.
                if (convertView==null){
                    viewHolder=new ViewHolder();
                    LayoutInflater layoutInflater=getLayoutInflater();
                    convertView=layoutInflater.inflate(R.layout.list_doctorinf,parent,false);
                    viewHolder.name=(TextView) convertView.findViewById(R.id.textName);
                    viewHolder.diagnos1=(TextView) convertView.findViewById(R.id.textDiagnos1);
                    viewHolder.diagnos2=(TextView) convertView.findViewById(R.id.textDiagnos2);
                    viewHolder.diagnos3=(TextView) convertView.findViewById(R.id.textDiagnos3);
                    viewHolder.address=(TextView) convertView.findViewById(R.id.textAddress);
                    viewHolder.note=(TextView) convertView.findViewById(R.id.textNote);
                    viewHolder.diagnos4=(TextView) convertView.findViewById(R.id.textDiagnos4);

                    convertView.setTag(viewHolder);
                }else {
                    viewHolder=(ViewHolder) convertView.getTag();
                }

                // Prefixing "" turns a null getter result into the text "null" instead of
                // throwing.
                viewHolder.name.setText(""+parkingList.get(position).getName());
                viewHolder.diagnos1.setText(""+parkingList.get(position).getDiagnos1());
                viewHolder.diagnos2.setText(""+parkingList.get(position).getDiagnos2());
                viewHolder.diagnos3.setText(""+parkingList.get(position).getDiagnos3());
                viewHolder.address.setText(""+parkingList.get(position).getAddress());
                viewHolder.note.setText(""+parkingList.get(position).getNote());
                viewHolder.diagnos4.setText(""+parkingList.get(position).getDiagnos4());
                return convertView;
            }


            /**
             * Caches the seven TextViews of one list_doctorinf row, so a recycled row needs no
             * further lookups.
             */
            public class ViewHolder{
                TextView name;
                TextView diagnos1;
                TextView diagnos2;
                TextView diagnos3;
                TextView address;
                TextView note;
                TextView diagnos4;

            }
        }
    }
}
