/*
 * Lists every doctor of one specialty without any state condition, and opens DoctorInfAllActivity
 * for the one tapped. onCreate reads the passed values, shows the specialty name as the heading
 * and starts SyncData, which queries the database on a worker thread and fills arrayList. On
 * completion the task toasts its message. Only when loading succeeded does it sort arrayList by
 * name and give that same list to MyAppAdapter, whose rows decode each doctor's Base64 image. Tap
 * positions index arrayList directly, which matches the screen because the adapter displays that
 * very list.
 */
package solteza.eg.com.hhs;

import android.app.Activity;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class DoctorsAllActivity extends Activity {
    /**
     * Extra keys with the same values as DoctorsActivity's constants, so a screen started with
     * either set reads the same extras.
     */
    public final static String EXTRA_PASSWORD="com.example.aaplication.example.EXTRA_PASSWORD";
    public final static String EXTRA_MAINCODE="com.example.aaplication.example.EXTRA_MAINCODE";
    public final static String EXTRA_SUBSTATECODE="com.example.aaplication.example.EXTRA_SUBSTATECODE";
    public final static String EXTRA_DIAGNOSCODE="com.example.aaplication.example.EXTRA_DIAGNOSCODE";
    public final static String EXTRA_DIAGNOSNAME="com.example.aaplication.example.EXTRA_DIAGNOSNAME";
    public final static String EXTRA_DOCTORCODE="com.example.aaplication.example.EXTRA_DOCTORCODE";
    public final static String EXTRA_DOCTORNAME="com.example.aaplication.example.EXTRA_DOCTORNAME";
    public final static String EXTRA_PF2="com.example.aaplication.example.EXTRA_PF2";

    String[] code,name,addres;
    private String mainCode,password,substateCode,SpecialtyCode,SpecialtyName,doctorCode,doctorName,PF2,edtFrist;
    /**
     * Set by SyncData on its worker thread and checked in onPostExecute to decide whether the
     * adapter is installed.
     */
    private boolean success = false;
    private ListView listView ;
    private ArrayAdapter<String> mListViewAdapter ;
    /**
     * Filled by SyncData, sorted in place, then wrapped by reference in MyAppAdapter, so the click
     * handler's position indexes the displayed row.
     */
    private ArrayList<ClassDsListItems> arrayList = new ArrayList<ClassDsListItems>();
    private SyncData.MyAppAdapter myAppAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctors_all);

        Intent intent = getIntent();
        mainCode= intent.getStringExtra(EXTRA_MAINCODE);
        password= intent.getStringExtra(EXTRA_PASSWORD);
        substateCode= intent.getStringExtra(EXTRA_SUBSTATECODE);
        // The specialty extras are read with literal keys. They equal DoctorsActivity's
        // EXTRA_SPECIALTYCODE and EXTRA_SPECIALTYNAME, which this class does not declare.
        SpecialtyCode= intent.getStringExtra("com.example.aaplication.example.EXTRA_SPECIALTYCODE");
        SpecialtyName= intent.getStringExtra("com.example.aaplication.example.EXTRA_SPECIALTYNAME");
        PF2=intent.getStringExtra(EXTRA_PF2);

        TextView textView=(TextView)findViewById(R.id.TextVV);
        // A fixed Arabic prefix followed by the specialty name; a missing extra shows as the text
        // null.
        textView.setText(" أطباء "+" "+SpecialtyName);

        listView=(ListView)findViewById(R.id.ListView);

        // Runs asynchronously, so the list is empty until onPostExecute sets an adapter.
        DoctorsAllActivity.SyncData orderData = new DoctorsAllActivity.SyncData();
        orderData.execute("");

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // Because arrayList is the adapter's list in sorted order, the tapped position
                // reads the doctor shown. Only the doctor's code and name plus the session values
                // go to the detail screen.
                doctorCode = arrayList.get(position).getCode();
                doctorName = arrayList.get(position).getName();
                Intent intent = new Intent(view.getContext(), DoctorInfAllActivity.class);
                intent.putExtra(DoctorsAllActivity.EXTRA_MAINCODE,mainCode);
                intent.putExtra(DoctorsAllActivity.EXTRA_PASSWORD,password);
                intent.putExtra(DoctorsAllActivity.EXTRA_DOCTORCODE,doctorCode);
                intent.putExtra(DoctorsAllActivity.EXTRA_DOCTORNAME,doctorName);
                intent.putExtra(DoctorsAllActivity.EXTRA_PF2,PF2);
                startActivity(intent);
            }
        });
    }
    /**
     * Background loader for the doctor list. msg defaults to a generic connection error, which the
     * toast shows if CONN returns null.
     */
    class SyncData extends AsyncTask<String, String, String> {
        String msg = "Internet/DB_Credentials/windows_FireWall_TurnOn Error, see Android Monitor in the bottom For datails!";
        ProgressDialog progress;

        @Override
        protected void onPreExecute() {
            // The dialog appears before the query runs, and onPostExecute dismisses it whatever
            // the outcome.
            progress = ProgressDialog.show(DoctorsAllActivity.this, "Doctors",
                    "Loading! please Wait...", true);
        }
        @Override
        protected String doInBackground(String... strings) {
            try {
                ConnectionClass connectionClass = new ConnectionClass();
                Connection con = connectionClass.CONN();
                if (con == null) {
                    success = false;
                } else {
                    // Filters only on the specialty code and F1 equal to 0; unlike
                    // DoctorsActivity, there is no state condition.
                    String query="SELECT DoctorCode,DoctorName,DoctorAddress,DoctorImage1 FROM HHDoctorCode WHERE DoctorSpecieltyCode=? AND F1=0";
                    PreparedStatement stmt = con.prepareStatement(query);
                    stmt.setString(1, SpecialtyCode);
                    ResultSet rs = stmt.executeQuery();
                    if (rs != null) {
                        while (rs.next()) {
                            // A failing row is printed and skipped without stopping the loop. A
                            // doctor without an image gets an empty one.
                            try {
                                byte[] image = rs.getBytes("DoctorImage1");
                                arrayList.add(new ClassDsListItems(
                                        rs.getString("DoctorCode"),
                                        rs.getString("DoctorName"),
                                        rs.getString("DoctorAddress"),
                                        image == null ? "" : Base64.encodeToString(image, Base64.DEFAULT)
                                ));
                            }
                            catch (Exception ex)
                            {
                                ex.printStackTrace();
                            }
                        }
                        // An empty result still reaches this point, so it counts as success, with
                        // msg set to found and an empty list shown.
                        con.close();

                        msg = "found";
                        success = true;
                    } else {
                        msg = "No DAta found";
                        success = false;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                StringWriter writer = new StringWriter();
                e.printStackTrace(new PrintWriter(writer));
                // The exception's stack trace becomes the toast text in place of the default
                // message.
                msg = writer.toString();
                success = false;
            }
            return msg;
        }
        @Override
        protected void onPostExecute(String msg) {
            // Runs on the UI thread with doInBackground's return value, so every outcome is
            // toasted.
            progress.dismiss();
            Toast.makeText(DoctorsAllActivity.this, "" + msg, Toast.LENGTH_LONG).show();
            if (success==false){
            }else {
                try {
                    // A case-sensitive compareTo order by name; for example, Zaki sorts before
                    // ahmed. Any exception from sorting or adapter setup is swallowed, and the
                    // list stays without an adapter.
                    Collections.sort(arrayList, new Comparator<ClassDsListItems>() {
                        @Override
                        public int compare(ClassDsListItems o1, ClassDsListItems o2) {
                            return o1.getName().compareTo(o2.getName());
                        }
                    });
                    myAppAdapter = new MyAppAdapter(arrayList, DoctorsAllActivity.this);
                    // Multiple choice mode is set, yet taps still open the detail screen through
                    // the click listener.
                    listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    listView.setAdapter(myAppAdapter);
                } catch (Exception ex) {

                }
            }
        }

        /**
         * Turns each ClassDsListItems into a listds_content row showing the code, name, address
         * and picture.
         */
        public class MyAppAdapter extends BaseAdapter
        {

            public class ViewHolder {
                TextView textCode, textName, textAddress;
                ImageView image;
            }

            /**
             * The activity's own arrayList, so the row count and order follow it. arraylist holds
             * a separate copy of the references made when the adapter is built.
             */
            public ArrayList<ClassDsListItems> parkingList;
            public Context context;
            ArrayList<ClassDsListItems> arraylist;

            private MyAppAdapter(ArrayList<ClassDsListItems> apps, Context context) {
                this.parkingList = apps;
                this.context = context;
                arraylist = new ArrayList<ClassDsListItems>();
                arraylist.addAll(parkingList);
            }

            @Override
            public int getCount() {
                return parkingList.size();
            }

            @Override
            public Object getItem(int position) {
                // Yields the position rather than the item; callers read the doctor from
                // arrayList.
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                final ViewHolder viewHolder;

                // With no recycled row, one is inflated and its views are cached in a ViewHolder
                // tag. Otherwise the cached holder is reused.
                if (convertView == null) {

                    LayoutInflater inflater = getLayoutInflater();
                    convertView = inflater.inflate(R.layout.listds_content, parent,false);
                    viewHolder = new ViewHolder();
                    viewHolder.textCode = (TextView) convertView.findViewById(R.id.textCode);
                    viewHolder.textName = (TextView) convertView.findViewById(R.id.textName);
                    viewHolder.textAddress = (TextView) convertView.findViewById(R.id.textAddress);
                    viewHolder.image = (ImageView) convertView.findViewById(R.id.imgView) ;
                    convertView.setTag(viewHolder);

                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }

                // All views are rewritten on each call, since a recycled row still shows the
                // previous doctor.
                viewHolder.textCode.setText("" + parkingList.get(position).getCode());
                viewHolder.textName.setText("" + parkingList.get(position).getName());
                viewHolder.textAddress.setText("" + parkingList.get(position).getAddress());
                // Decodes the Base64 text made in doInBackground. An empty string gives zero
                // bytes, decodeByteArray returns null, and the image view is cleared.
                byte[] b = Base64.decode(parkingList.get(position).getByte(), Base64.DEFAULT);
                Bitmap b1  = BitmapFactory.decodeByteArray(b, 0, b.length);
                viewHolder.image.setImageBitmap(b1);

                return convertView;
            }
        }
    }
}
