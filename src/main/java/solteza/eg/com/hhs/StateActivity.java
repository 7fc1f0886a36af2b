/*
 * Lists the HHState rows with MMMainGr 1 and, on a tap, opens SubStateActivity with the chosen
 * state's code and name. onCreate stores the caller's main code, password and PF2 in fields,
 * starts SyncData and registers the click handler. SyncData fills the ArrayList field in the
 * background, then on the UI thread toasts its message and sets MyAppAdapter only when success is
 * true. Each row holds the state's code, name and image bytes as Base64 text, which the adapter
 * decodes back to a bitmap.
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

public class StateActivity extends Activity   {
    /**
     * These key strings must match those used by whatever activity reads the extras.
     */
    public static final String EXTRA_MAINCODE = "com.example.aaplication.example.EXTRA_MAINCODE";
    public static final String EXTRA_PASSWORD = "com.example.aaplication.example.EXTRA_PASSWORD";
    public static final String EXTRA_STATECODE = "com.example.aaplication.example.EXTRA_STATECODE";
    public static final String EXTRA_PF2 = "com.example.aaplication.example.EXTRA_PF2";
    public static final String EXTRA_STATENAME = "com.example.aaplication.example.EXTRA_STATENAME";
    /**
     * Left null when the load fails.
     */
    private SyncData.MyAppAdapter myAppAdapter;
    /**
     * Background write, UI-thread read; AsyncTask makes the doInBackground value visible in
     * onPostExecute.
     */
    private boolean success = false;
    /**
     * Filled by the task, shown by the adapter and indexed by the click handler, all as one
     * instance.
     */
    private ArrayList<ClassListItems> ArrayList;
    private ListView listView;
    /**
     * Set on each click just before being forwarded.
     */
    private String statename;
    /**
     * Incoming extras kept as fields so the click listener can forward them; any missing extra is
     * null here and stays null when passed on.
     */
    private String mainCode;
    private String password;
    private String PF2;
    private String stateCode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_state);


        Intent intent = getIntent();
        mainCode = intent.getStringExtra(EXTRA_MAINCODE);
        password = intent.getStringExtra(EXTRA_PASSWORD);
        PF2 = intent.getStringExtra(EXTRA_PF2);

        listView = (ListView) findViewById(R.id.ListView);

        // Must exist before execute since the background task appends to it.
        ArrayList = new ArrayList<ClassListItems>();
        SyncData orderData = new SyncData();
        // Returns immediately; the list gets an adapter, and so clickable rows, only after a
        // successful load.
        orderData.execute("");

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position maps straight into ArrayList because the adapter shows that list in the
                // same order.
                stateCode  = ArrayList.get(position).getCode();
                statename = ArrayList.get(position).getName() ;

                // Passes the caller's credentials and PF2 along with the picked state's code and
                // name.
                Intent intent = new Intent(view.getContext(), SubStateActivity.class);
                intent.putExtra(EXTRA_MAINCODE, mainCode);
                intent.putExtra(EXTRA_PASSWORD, password);
                intent.putExtra(EXTRA_STATECODE, stateCode);
                intent.putExtra(EXTRA_STATENAME, statename);
                intent.putExtra(EXTRA_PF2, PF2);
                startActivity(intent);

            }
        });

    }


    /**
     * Background loader. msg keeps its initial connection error text if CONN returns null, and
     * that text is what the toast shows.
     */
    private class SyncData extends AsyncTask<String, String, String> {
        String msg = "Internet/DB_Credentials/windows_FireWall_TurnOn Error, see Android Monitor in the bottom For datails!";
        ProgressDialog progress;


        @Override
        protected void onPreExecute() {
            // Indeterminate dialog with a fixed title, dismissed first in onPostExecute.
            progress = ProgressDialog.show(StateActivity.this, "محافظات جمهورية مصر العربيه","Loading! please Wait...", true);
        }

        @Override
        protected String doInBackground(String... strings)  {

            try {
                ConnectionClass conStr = new ConnectionClass();
                Connection con = conStr.CONN();
                // Without a connection the task ends with success false.
                if (con == null) {
                    success = false;

                } else {
                    // preparing sql query
                    String query = "SELECT GrCode,GrName,Statemage FROM HHState WHERE MMMainGr=1";
                    // sending query
                    Statement statement = con.createStatement();
                    // No ORDER BY, so states appear in the order the database returns them.
                    ResultSet resultSet = statement.executeQuery(query);
                    if (resultSet != null) {
                        while (resultSet.next()) {
                            try {
                                // Statemage bytes are stored as Base64 text with flags 0, the
                                // DEFAULT set. A row that throws is printed and skipped, and the
                                // loop moves on.
                                ArrayList.add(new ClassListItems(resultSet.getString("GrCode"),
                                        resultSet.getString("GrName"),
                                        Base64.encodeToString(resultSet.getBytes("Statemage"), 0)));

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        // Also reached with zero rows, giving success with an empty list.
                        msg = "found";
                        success = true;
                        con.close();
                    } else {
                        msg = "No DAta found";
                        success = false;
                    }
                }
            } catch (Exception e) {
                // The stack trace text becomes the toast message.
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
            // Toasted on success and failure alike.
            Toast.makeText(StateActivity.this, "" + msg, Toast.LENGTH_LONG).show();
            // On failure the list is left without an adapter.
            if (success == false) {

            } else {
                try {
                    // The adapter wraps the very list the task filled.
                    myAppAdapter = new MyAppAdapter(ArrayList, StateActivity.this);
                    listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
                    listView.setAdapter(myAppAdapter);
                } catch (Exception ex) {

                }
            }
        }


        /**
         * Binds each ClassListItems to a list_content row with code, name and image.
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
             * Copy made at construction; getCount and getView use parkingList.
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

                // Returns the position as an Integer, not the item at that position.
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
                // Without a recycled row, one is inflated and its child views are cached in a
                // ViewHolder kept as the tag; recycled rows fetch that holder instead.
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

                // An empty-string prefix turns a null code or name into the text null.
                viewHolder.textCode.setText("" + parkingList.get(position).getCode());
                viewHolder.textName.setText("" + parkingList.get(position).getName());

                // the image is kept as a Base64 string in the list item
                String byteee = parkingList.get(position).getByte();
                // Only this decode's length is used; the string is decoded again for
                // BitmapFactory, which yields null for non-image bytes, so the ImageView then gets
                // no bitmap.
                byte[] decodedByteArray = Base64.decode(byteee, Base64.DEFAULT);

                viewHolder.image.setImageBitmap(BitmapFactory.decodeByteArray(Base64.decode(parkingList.get(position).getByte(), Base64.DEFAULT),
                        0, decodedByteArray.length));


                return rowView;
            }
        }

    }
}
