/*
 * Shows the sub-states of a state chosen earlier. It reads the main code, password, state code,
 * state name and PF2 value from the launching Intent, then runs SyncData on a worker thread to
 * query HHState for rows whose MainGr equals the state code. SyncData fills the shared ArrayList
 * field and sets success, and onPostExecute sorts that list by name and binds it to the ListView
 * through MyAppAdapter. Tapping a row reads the code at that position from the same list and opens
 * SpecieltyActivity with the main code, password, chosen sub-state code and PF2.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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

public class SubStateActivity extends Activity {
    /**
     * Intent extra keys, used both to read incoming values and to pass values on, so the receiving
     * activity must read them with these same strings.
     */
    public final static String EXTRA_MAINCODE ="com.example.aaplication.example.EXTRA_MAINCODE";
    public final static String EXTRA_PASSWORD ="com.example.aaplication.example.EXTRA_PASSWORD";
    public final static String EXTRA_STATCODE ="com.example.aaplication.example.EXTRA_STATECODE";
    public final static String EXTRA_SUBSTATECODE ="com.example.aaplication.example.EXTRA_SUBSTATECODE";

    public final static String EXTRA_STATENAME ="com.example.aaplication.example.EXTRA_STATENAME";
    public final static String EXTRA_PF2 ="com.example.aaplication.example.EXTRA_PF2";

    /**
     * Shared by the background query, which appends rows, and the click listener, which reads rows
     * by position.
     */
    private ArrayList<ClassListItems> ArrayList;
    private ListView listView;
    /**
     * Written by doInBackground and read in onPostExecute; it stays false unless the query
     * completes, and the list is bound only when it is true.
     */
    private boolean success = false;
    private SyncData.MyAppAdapter myAppAdapter;

    private String mainCode;
    private String password;
    private String stateName;
    private String stateCode;
    private String substateCode;

    private String PF2;

    public SubStateActivity() {
        super();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_state);
        Intent intent = getIntent();
        mainCode =  intent.getStringExtra(EXTRA_MAINCODE);
        password =  intent.getStringExtra(EXTRA_PASSWORD);
        stateCode =  intent.getStringExtra(EXTRA_STATCODE);
        stateName =  intent.getStringExtra(EXTRA_STATENAME);
        PF2=intent.getStringExtra(EXTRA_PF2);


        TextView TextVV=(TextView)findViewById(R.id.TextVV);
        // The title is a fixed string built from character codes, followed by the state name from
        // the Intent.
        TextVV.setText(" " +Character.toString ((char) 1605)+
                Character.toString ((char) 1606) + Character.toString ((char) 1575)+Character.toString ((char) 1591)+
                Character.toString ((char)  1602)+"  "+stateName);



        listView = (ListView)findViewById(R.id.ListView);
        ArrayList = new ArrayList<ClassListItems>();

        // The query runs off the UI thread; the list is filled there and bound to the view later
        // in onPostExecute.
        SubStateActivity.SyncData orderData = new SubStateActivity.SyncData();
        orderData.execute("");

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> a, View view, int position, long id) {

                // The position indexes ArrayList directly, which matches the rows shown because
                // the adapter holds this same list object after it was sorted in place.
                substateCode = ArrayList.get(position).getCode();


                Intent intent = new Intent(view.getContext(),SpecieltyActivity.class);
                intent.putExtra(EXTRA_MAINCODE,mainCode);
                intent.putExtra(EXTRA_PASSWORD,password);

                intent.putExtra(EXTRA_SUBSTATECODE, substateCode);
                intent.putExtra(EXTRA_PF2,PF2);
                startActivity(intent);

            }
        });
    }

    /**
     * doInBackground returns a status text that onPostExecute shows as a toast; the success field,
     * not that text, decides whether the list is bound.
     */
    private class SyncData extends AsyncTask<String, String, String> {

        /**
         * Returned unchanged when no connection is obtained.
         */
        String msg = "Internet/DB_Credentials/windows_FireWall_TurnOn Error, see Android Monitor in the bottom For datails!";
        ProgressDialog progress;

        @Override
        protected void onPreExecute() {

            progress = ProgressDialog.show(SubStateActivity.this, Character.toString ((char) 1605)+
                    Character.toString ((char) 1606) + Character.toString ((char) 1575)+Character.toString ((char) 1591)+
                    Character.toString ((char)  1602)+"  "+stateName,"Loading! please Wait...", true);


        }

        @Override

        protected String doInBackground(String... strings) {
            try {
                ConnectionClass cls = new ConnectionClass();
                Connection con = cls.CONN();

                // A null connection leaves success false and msg at its default, so only the toast
                // appears.
                if (con == null) {
                    success = false;
                } else {


                    // Sub-states of the selected state
                    String query = "SELECT GrCode,GrName,Statemage FROM HHState WHERE MMMainGr=2" +
                            " AND MainGr=?";

                    // The state code is bound as a parameter rather than concatenated into the SQL
                    // text.
                    PreparedStatement stmt = con.prepareStatement(query);
                    stmt.setString(1, stateCode);
                    ResultSet rs = stmt.executeQuery();


                    if (rs != null) { // if resultset not null, I add items to itemArraylist using class
                        while (rs.next()) {
                            try {
                                // Each image column is Base64-encoded so ClassListItems holds it
                                // as text; a row whose conversion throws is skipped and the loop
                                // moves on to the next row.
                                ArrayList.add(new ClassListItems(rs.getString("GrCode"), rs.getString("GrName"),
                                        android.util.Base64.encodeToString(rs.getBytes("Statemage"),android.util.Base64.DEFAULT)));

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        // Reached even when no rows matched, so an empty result still counts as
                        // success and binds an empty list.
                        msg = "found";



                        success = true;
                        con.close();
                    } else {
                        msg = "No DAta found";

                        success = false;


                    }

                }

            } catch (Exception ex) {

                // The full stack trace becomes the returned message, so that is what the toast
                // shows.
                ex.printStackTrace();
                StringWriter errors = new StringWriter();
                ex.printStackTrace(new PrintWriter(errors));
                msg = errors.toString();

                success = false;




            }

            return msg;
        }
        @Override

        protected void onPostExecute(String msg) {

            // Runs on the UI thread once doInBackground has returned.
            progress.dismiss();
            Toast.makeText(SubStateActivity.this, msg + "", Toast.LENGTH_LONG).show();

            if (success) {

                try {
                    // Sorts in place with String.compareTo, which compares UTF-16 code units and
                    // is case-sensitive; for example "Zed" sorts before "abc".
                    Collections.sort(ArrayList, new Comparator<ClassListItems>() {
                        public int compare(ClassListItems a, ClassListItems b) {
                            return a.getName().compareTo(b.getName());
                        }
                    });

                    // The adapter keeps this same list as parkingList, so row positions equal
                    // indexes into ArrayList.
                    myAppAdapter = new MyAppAdapter(ArrayList, SubStateActivity.this);
                    listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    listView.setAdapter(myAppAdapter);

                } catch (Exception ex) {

                }

            }
        }

        /**
         * Binds each ClassListItems to a list_content row showing its code, its name and its
         * decoded image.
         */
        public class MyAppAdapter extends BaseAdapter {

            public class ViewHolder {

                TextView textName;
                TextView textCode;
                ImageView image;
            }

            public ArrayList<ClassListItems> parkingList;

            public Context context;
            ArrayList<ClassListItems> arraylist;

            /**
             * parkingList is the caller's list itself, while arraylist is a separate list holding
             * the items present at construction.
             */
            private MyAppAdapter(ArrayList<ClassListItems> apps, Context context) {
                this.parkingList = apps;
                this.context = context;
                arraylist = new ArrayList<ClassListItems>();
                arraylist.addAll(parkingList);
            }

            @Override

            public int getCount() {

                // The row count follows parkingList, the shared list.
                return parkingList.size();

            }

            @Override

            public Object getItem(int position) {
                return position;

            }

            @Override

            public long getItemId(int position) {

                // The row id is simply the position.
                return position;


            }

            @Override

            public View getView(final int position, View convertView, ViewGroup parent) {

                View rowView = convertView;
                ViewHolder holder;


                // A row is inflated and its views cached in a ViewHolder only when no recycled
                // view is supplied; otherwise the holder stored in the tag is reused, avoiding
                // repeated findViewById lookups.
                if (convertView == null) {

                    rowView = getLayoutInflater().inflate(R.layout.list_content, parent, false);
                    holder = new ViewHolder();

                    holder.textCode = (TextView) rowView.findViewById(R.id.textCode);
                    holder.textName = (TextView) rowView.findViewById(R.id.textName);
                    holder.image = (ImageView) rowView.findViewById(R.id.imgView);

                    rowView.setTag(holder);

                } else {
                    holder = (ViewHolder) rowView.getTag();
                }



                holder.textCode.setText("" + parkingList.get(position).getCode());
                holder.textName.setText("" + parkingList.get(position).getName());

                // The stored Base64 text is decoded back to bytes and then into a bitmap, and the
                // decoded length sets the byte range passed to decodeByteArray.
                byte[] decodedString = android.util.Base64.decode(parkingList.get(position).getByte(), android.util.Base64.DEFAULT);
                holder.image.setImageBitmap(BitmapFactory.decodeByteArray(android.util.Base64.decode
                        (parkingList.get(position).getByte(), android.util.Base64.DEFAULT), 0, decodedString.length));


                return rowView;

            }

        }

    }
}
