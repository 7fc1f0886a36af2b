/*
 * Shows a list of specialties read from the HHPrograms rows with MenuId 4 and opens
 * DoctorsActivity for the one tapped. onCreate reads the caller's extras, starts SyncData and
 * installs the click handler. SyncData shows a progress dialog, fills the shared ArrayList field
 * on a background thread, then on the UI thread toasts its message and, only when success was set,
 * wraps that list in MyAppAdapter. Each row carries a code, a name and the image bytes re-encoded
 * as Base64, which the adapter decodes back into a bitmap. The click handler reads the same
 * ArrayList by position, so clicked index and shown row agree.
 */
package solteza.eg.com.hhs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;

public class SpecieltyActivity extends Activity  {
    /**
     * Keys for both the extras this screen reads and those it passes on. A receiving activity has
     * to read with identical key strings, which is why the values match those in the sibling
     * activities.
     */
    public static final String EXTRA_MAINCODE = "com.example.aaplication.example.EXTRA_MAINCODE";
    public static final String EXTRA_PASSWORD = "com.example.aaplication.example.EXTRA_PASSWORD";
    public static final String EXTRA_SPECIALTYCODE = "com.example.aaplication.example.EXTRA_SPECIALTYCODE";
    public static final String EXTRA_SUBSTATECODE = "com.example.aaplication.example.EXTRA_SUBSTATECODE";
    public static final String EXTRA_PF2 = "com.example.aaplication.example.EXTRA_PF2";
    public static final String EXTRA_SPECIALTYNAME = "com.example.aaplication.example.EXTRA_SPECIALTYNAME";
    /**
     * Created only after a successful load; it stays null otherwise.
     */
    private SyncData.MyAppAdapter myAppAdapter;
    /**
     * Written by the background task and read in onPostExecute to decide whether to attach the
     * adapter. AsyncTask makes the doInBackground write visible to the UI-thread callback.
     */
    private boolean success = false;
    /**
     * Filled by SyncData.doInBackground and then handed, as the same instance, to the adapter.
     */
    private ArrayList<ClassListItems> ArrayList;
    private ListView listView;
    private String substateCode;
    private String SpecialtyCode;
    private String SpecialtyName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_specielty);


        Intent intent = getIntent();
        // Final locals so the anonymous click listener can capture them and forward them
        // unchanged.
        final String mainCode = intent.getStringExtra(EXTRA_MAINCODE);
        final String password = intent.getStringExtra(EXTRA_PASSWORD);
        substateCode = intent.getStringExtra(EXTRA_SUBSTATECODE);
        final String pf2 = intent.getStringExtra(EXTRA_PF2);


        listView = (ListView) findViewById(R.id.ListView);

        // Must exist before the task starts, because doInBackground adds to it directly.
        ArrayList = new ArrayList<ClassListItems>();
        SyncData orderData = new SyncData();
        // Runs asynchronously, so onCreate returns before any rows exist. The list has no adapter
        // until the task succeeds, so no click can arrive before the data is in place.
        orderData.execute("");

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position indexes ArrayList directly, which holds because the adapter shows that
                // same list in the same order.
                SpecialtyCode  = ArrayList.get(position).getCode();
                SpecialtyName = ArrayList.get(position).getName() ;

                // All incoming extras plus the chosen specialty's code and name go to
                // DoctorsActivity. An extra missing from the incoming intent is passed on as null.
                Intent intent = new Intent(view.getContext(), DoctorsActivity.class);
                intent.putExtra(EXTRA_MAINCODE, mainCode);
                intent.putExtra(EXTRA_PASSWORD, password);
                intent.putExtra(EXTRA_SUBSTATECODE, substateCode);
                intent.putExtra(EXTRA_SPECIALTYCODE, SpecialtyCode);
                intent.putExtra(EXTRA_SPECIALTYNAME, SpecialtyName);
                intent.putExtra(EXTRA_PF2, pf2);
                startActivity(intent);

            }
        });

    }


    /**
     * Loads the rows off the UI thread. msg starts as a generic connection error text and is
     * replaced only when the query runs or an exception is caught, so a null connection leaves
     * that text for the toast.
     */
    private class SyncData extends AsyncTask<String, String, String> {
        String msg = "Internet/DB_Credentials/windows_FireWall_TurnOn Error, see Android Monitor in the bottom For datails!";
        ProgressDialog progress;


        @Override
        protected void onPreExecute() {
            // Indeterminate progress dialog with a fixed title; onPostExecute dismisses it before
            // anything else.
            progress = ProgressDialog.show(SpecieltyActivity.this, "جميع التخصصات","Loading! please Wait...", true);
        }

        @Override
        protected String doInBackground(String... strings)  {

            try {
                ConnectionClass conStr = new ConnectionClass();
                Connection con = conStr.CONN();
                // A null connection ends the load with success false and the default msg.
                if (con == null) {
                    success = false;

                } else {
                    // preparing sql query
                    String query = "SELECT MenuId,ProgId,ProgArabicName,DiagImage FROM HHPrograms WHERE MenuId=4";
                    // sending query
                    Statement statement = con.createStatement();
                    // No ORDER BY is given, so list order is whatever order the database returns.
                    ResultSet resultSet = statement.executeQuery(query);
                    if (resultSet != null) {
                        while (resultSet.next()) {
                            try {
                                // The image bytes are stored as a Base64 string (flags 0, the
                                // DEFAULT set) and decoded again in getView. A row whose
                                // conversion throws is printed and skipped while the loop goes on,
                                // so the list can hold fewer items than rows.
                                ArrayList.add(new ClassListItems(resultSet.getString("ProgId"),
                                        resultSet.getString("ProgArabicName"),
                                        Base64.encodeToString(resultSet.getBytes("DiagImage"), 0)));

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        // Also reached when zero rows came back, giving success true with an empty
                        // list.
                        msg = "found";
                        success = true;
                        con.close();
                    } else {
                        msg = "No DAta found";
                        success = false;
                    }
                }
            } catch (Exception e) {
                // The full stack trace becomes msg, so the toast shows it.
                e.printStackTrace();
                StringWriter writer = new StringWriter();
                e.printStackTrace(new PrintWriter(writer));
                msg = writer.toString();
                success = false;
            }
            return msg;
        }


        @Override
        protected void onPostExecute(String msg) {
            progress.dismiss();
            // Shown on both outcomes; after a successful load it reads found.
            Toast.makeText(SpecieltyActivity.this, "" + msg, Toast.LENGTH_LONG).show();
            // On failure no adapter is attached and the list stays empty.
            if (success == false) {

            } else {
                try {
                    // The adapter gets the very list the task filled, not a copy.
                    myAppAdapter = new MyAppAdapter(ArrayList, SpecieltyActivity.this);
                    listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
                    listView.setAdapter(myAppAdapter);
                } catch (Exception ex) {
                }
            }
        }


        /**
         * Maps each ClassListItems to a list_content row showing code, name and image.
         */
        public class MyAppAdapter extends BaseAdapter{

            public class ViewHolder {

                TextView textCode;
                TextView textName;

                ImageView image;

            }

            public ArrayList<ClassListItems> parkingList;

            public Context context;
            /**
             * A separate copy of the items taken at construction; getCount and getView read
             * parkingList instead.
             */
            ArrayList<ClassListItems> arraylist;

            private MyAppAdapter(ArrayList<ClassListItems> apps, Context context) {

                this.parkingList = apps;
                this.context = context;
                arraylist = new ArrayList<ClassListItems>();
                arraylist.addAll(parkingList);

            }

            @Override
            public int getCount() {

                return parkingList.size();
            }

            @Override
            public Object getItem(int position) {

                // Returns the position itself boxed as an Integer, not the ClassListItems at that
                // position.
                return position;
            }

            @Override
            public long getItemId(int position) {

                return position;
            }


            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                View rowView = convertView;

                ViewHolder viewHolder = null;
                // A null convertView means no recycled row is available. One is inflated and its
                // child views are cached in a ViewHolder stored as the tag, so a reused row skips
                // findViewById.
                if (rowView == null) {
                    LayoutInflater inflater = getLayoutInflater();
                    rowView = inflater.inflate(R.layout.list_content, parent, false);
                    viewHolder = new ViewHolder();
                    viewHolder.textCode = (TextView) rowView.findViewById(R.id.textCode);
                    viewHolder.textName = (TextView) rowView.findViewById(R.id.textName);
                    viewHolder.image = (ImageView) rowView.findViewById(R.id.imgView);
                    rowView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) rowView.getTag();
                }

                // Prefixing an empty string shows a null code or name as the text null.
                viewHolder.textCode.setText("" + parkingList.get(position).getCode());
                viewHolder.textName.setText("" + parkingList.get(position).getName());

                // the image is kept as a Base64 string in the list item
                String byteee = parkingList.get(position).getByte();
                // This decode supplies only the length. The same string is decoded again for the
                // bytes given to BitmapFactory, which returns null when they are not an image,
                // leaving the ImageView without a bitmap.
                byte[] decodedByteArray = Base64.decode(byteee, Base64.DEFAULT);
                viewHolder.image.setImageBitmap(BitmapFactory.decodeByteArray(Base64.decode(parkingList.get(position).getByte(), Base64.DEFAULT),
                        0, decodedByteArray.length));
                return rowView;
            }
        }

    }

}
