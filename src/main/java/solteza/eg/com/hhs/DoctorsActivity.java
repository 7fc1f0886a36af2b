/*
 * Lists the doctors that match one state code and one specialty code, and opens a detail screen
 * for the one tapped. onCreate reads the codes from the launching intent, shows the specialty name
 * as a heading and starts SyncData. SyncData queries the database off the UI thread and fills
 * arrayList. When it finishes on the UI thread, it reports the outcome in a toast. Only on success
 * does it sort arrayList by name and hand that same list to MyAppAdapter, so tap positions line up
 * with the rows on screen.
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

public class DoctorsActivity extends Activity {
    /**
     * Intent extra keys. DoctorsAllActivity declares keys with identical string values, so extras
     * put under one class's constants are found under the other's.
     */
    public final static String EXTRA_PASSWORD="com.example.aaplication.example.EXTRA_PASSWORD";
    public final static String EXTRA_MAINCODE="com.example.aaplication.example.EXTRA_MAINCODE";
    public final static String EXTRA_SUBSTATECODE="com.example.aaplication.example.EXTRA_SUBSTATECODE";
    public final static String EXTRA_SPECIALTYCODE="com.example.aaplication.example.EXTRA_SPECIALTYCODE";
    public final static String EXTRA_SPECIALTYNAME="com.example.aaplication.example.EXTRA_SPECIALTYNAME";
    public final static String EXTRA_DOCTORCODE="com.example.aaplication.example.EXTRA_DOCTORCODE";
    public final static String EXTRA_DOCTORNAME="com.example.aaplication.example.EXTRA_DOCTORNAME";
    public final static String EXTRA_LOGO="com.example.aaplication.example.EXTRA_LOGO";
    public final static String EXTRA_PF2="com.example.aaplication.example.EXTRA_PF2";

    String[] code,name,addres;
    /**
     * Values taken from the launching intent. substateCode and SpecialtyCode become the two query
     * parameters, while mainCode, password and PF2 are only forwarded to the detail screen.
     */
    private String mainCode,password,substateCode,SpecialtyCode,SpecialtyName,doctorCode,doctorName,PF2,edtFrist;
    /**
     * Written by SyncData on its worker thread and read in onPostExecute on the UI thread; it
     * decides whether the adapter gets installed.
     */
    private boolean success = false;
    private ListView listView ;
    private ArrayAdapter<String> mListViewAdapter ;
    /**
     * Rows loaded by SyncData. The list is sorted in place and then wrapped, not copied, by
     * MyAppAdapter, so the click handler can index it by the displayed position.
     */
    private ArrayList<ClassDsListItems> arrayList = new ArrayList<ClassDsListItems>();
    private SyncData.MyAppAdapter myAppAdapter;
    Bitmap bitmap;
    String encodeImage;
    String encodeLogo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctors);

        Intent intent = getIntent();
        mainCode= intent.getStringExtra(EXTRA_MAINCODE);
        password= intent.getStringExtra(EXTRA_PASSWORD);
        substateCode= intent.getStringExtra(EXTRA_SUBSTATECODE);
        SpecialtyCode= intent.getStringExtra(EXTRA_SPECIALTYCODE);
        SpecialtyName= intent.getStringExtra(EXTRA_SPECIALTYNAME);
        PF2=intent.getStringExtra(EXTRA_PF2);

        TextView textView=(TextView)findViewById(R.id.TextVV);
        // The heading is a fixed Arabic prefix followed by the specialty name passed in; a missing
        // extra shows as the text null.
        textView.setText(" أطباء "+" "+SpecialtyName);

        listView=(ListView)findViewById(R.id.ListView);

        // Loading runs asynchronously, so the list stays empty until onPostExecute sets an
        // adapter. The click listener below is registered right away but has no rows to receive
        // taps until then.
        SyncData orderData = new SyncData();
        orderData.execute("");

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // arrayList is the adapter's own list in sorted order, so this position reads the
                // row the user sees. Only the doctor's code and name plus the session values are
                // forwarded; the state and specialty codes are not.
                doctorCode = arrayList.get(position).getCode();
                doctorName = arrayList.get(position).getName();
                Intent intent = new Intent(view.getContext(), DoctorInfActivity.class);
                intent.putExtra(DoctorsActivity.EXTRA_MAINCODE,mainCode);
                intent.putExtra(DoctorsActivity.EXTRA_PASSWORD,password);
                intent.putExtra(DoctorsActivity.EXTRA_DOCTORCODE,doctorCode);
                intent.putExtra(DoctorsActivity.EXTRA_DOCTORNAME,doctorName);
                intent.putExtra(DoctorsActivity.EXTRA_PF2,PF2);
                startActivity(intent);
            }
        });
    }
    /**
     * Loads the doctor rows on a worker thread, then shows them on the UI thread. msg starts as a
     * generic connection error, so when CONN returns null, which changes only success, the toast
     * shows that text.
     */
    class SyncData extends AsyncTask<String, String, String> {
        String msg = "Internet/DB_Credentials/windows_FireWall_TurnOn Error, see Android Monitor in the bottom For datails!";
        ProgressDialog progress;

        @Override
        protected void onPreExecute() {
            // An indeterminate dialog is shown before doInBackground starts, and onPostExecute
            // dismisses it on every outcome.
            progress = ProgressDialog.show(DoctorsActivity.this, "Doctors",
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
                    // Rows must match the state code, the specialty code and F1 equal to 0. The
                    // codes are bound as parameters rather than pasted into the SQL text.
                    String query = "SELECT DoctorCode,DoctorName,DoctorAddress,DoctorImage1 FROM HHDoctorCode WHERE HHDoctarState=? AND DoctorSpecieltyCode=? AND F1=0";
                    PreparedStatement stmt = con.prepareStatement(query);
                    stmt.setString(1, substateCode);
                    stmt.setString(2, SpecialtyCode);
                    ResultSet rs = stmt.executeQuery();
                    if (rs != null) {
                        while (rs.next()) {
                            // A row that throws while being read is printed and skipped. The rows
                            // before and after it still load. A doctor without an image gets an
                            // empty one.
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
                        // Reached after the whole result set is read, so an empty result still
                        // counts as success: msg becomes found and an empty list is shown.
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
                // The full stack trace replaces msg, so the toast shows the exception text instead
                // of the generic message.
                msg = writer.toString();
                success = false;
            }
            return msg;
        }
        @Override
        protected void onPostExecute(String msg) {
            progress.dismiss();
            Toast.makeText(DoctorsActivity.this, "" + msg, Toast.LENGTH_LONG).show();
            if (success==false){
            }else {
                try {
                    // Sorts by name with String.compareTo, which compares UTF-16 code units and is
                    // case-sensitive; for example, Zaki sorts before ahmed. An exception here or
                    // in the adapter setup is swallowed, and the list is left without an adapter.
                    Collections.sort(arrayList, new Comparator<ClassDsListItems>() {
                        @Override
                        public int compare(ClassDsListItems o1, ClassDsListItems o2) {
                            return o1.getName().compareTo(o2.getName());
                        }
                    });
                    myAppAdapter = new MyAppAdapter(arrayList, DoctorsActivity.this);
                    // Multiple choice mode is set, yet a tap still goes to the item click listener
                    // and opens the detail screen.
                    listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    listView.setAdapter(myAppAdapter);
                } catch (Exception ex) {

                }
            }
        }

        /**
         * Binds each ClassDsListItems to a listds_content row that shows the code, name, address
         * and decoded picture.
         */
        public class MyAppAdapter extends BaseAdapter
        {

            /**
             * Caches a row's child views in the row's tag, so a recycled row skips the
             * findViewById lookups.
             */
            public class ViewHolder {
                TextView textCode, textName, textAddress;
                ImageView image;
            }

            /**
             * The same object as the activity's arrayList, so getCount and getView follow its
             * sorted order. arraylist below is a separate copy of the element references, taken at
             * construction.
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
                // Returns the position itself, not the item; the click listener reads the doctor
                // from arrayList directly.
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                final ViewHolder viewHolder;

                // A null convertView means there is no row to reuse, so one is inflated and given
                // a new holder. Otherwise the holder stored in its tag is reused.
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

                // Every view is set on each call, because a reused row still holds the previous
                // doctor's values. Concatenating with an empty string turns a null field into the
                // text null.
                viewHolder.textCode.setText("" + parkingList.get(position).getCode());
                viewHolder.textName.setText("" + parkingList.get(position).getName());
                viewHolder.textAddress.setText("" + parkingList.get(position).getAddress());
                // Reverses the Base64 encoding done in doInBackground. A doctor without an image
                // has an empty string, which decodes to zero bytes. decodeByteArray then returns
                // null, and setImageBitmap clears any picture a reused row still shows.
                byte[] b = Base64.decode(parkingList.get(position).getByte(), Base64.DEFAULT);
                Bitmap b1  = BitmapFactory.decodeByteArray(b, 0, b.length);
                viewHolder.image.setImageBitmap(b1);

                return convertView;
            }
        }
    }
}
