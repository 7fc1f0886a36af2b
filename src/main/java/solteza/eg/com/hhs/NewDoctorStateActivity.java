/*
 * Shows a list of top-level entries read from the HHState table and opens
 * NewDoctorSubStateActivity for the one tapped. onCreate starts SyncData. Its background step
 * queries the database and fills the shared ArrayList field and the success flag. Its UI-thread
 * step then shows a toast and, on success, attaches MyAppAdapter over that same list. Each item
 * holds a code, a name and an image kept as Base64 text, which the adapter decodes back to a
 * bitmap for every row it draws. Tapping a row reads that position from ArrayList and passes its
 * code and name on as intent extras.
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

public class NewDoctorStateActivity extends Activity{

    private ListView listView;
    private SyncData.MyAppAdapter myAppAdapter;
    private String stateCode, statename, PF2, mainCode, password;
    private boolean success = false;
    /**
     * Filled by SyncData on the background thread and read by the adapter and the click listener
     * on the UI thread. The adapter holds this same object, so a list position is also an index
     * into this field.
     */
    private ArrayList<ClassListItems> ArrayList;

    public static final String EXTRA_PF2 = "com.example.aaplication.example.EXTRA_PF2";
    public static final String EXTRA_MAINCODE = "com.example.aaplication.example.EXTRA_MAINCODE";
    public static final String EXTRA_PASSWORD = "com.example.aaplication.example.EXTRA_PASSWORD";

    /**
     * These key strings must match the ones NewDoctorSubStateActivity reads; its EXTRA_STATCODE
     * and EXTRA_STATENAME hold these same values.
     */
    public static final String EXTRA_STATECODE = "com.example.aaplication.example.EXTRA_STATECODE";
    public static final String EXTRA_STATENAME = "com.example.aaplication.example.EXTRA_STATENAME";

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_new_doctor_state);
        listView = findViewById(R.id.ListViewNewDoctorState);
        ArrayList = new ArrayList<>();


        // No adapter is set until onPostExecute attaches one, so no item click can arrive before
        // the data has loaded.
        new SyncData().execute("");


        //item click listeners
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
                // The position comes from the adapter, whose rows are ArrayList in order, so it
                // indexes this list directly.
                stateCode = ArrayList.get(position).getCode();
                statename = ArrayList.get(position).getName();
                Intent intent = new Intent(v.getContext(), NewDoctorSubStateActivity.class);
                intent.putExtra(EXTRA_STATECODE,stateCode);
                intent.putExtra(EXTRA_STATENAME,statename);
                startActivity(intent);

            }
        });


    }

    private class SyncData extends AsyncTask<String, String, String> {

        /**
         * Stays as the toast text unless something overwrites it, for example when CONN() returns
         * null.
         */
        String msg = "Internet/DB_Credentials/windows_FireWall_TurnOn Error, see Android Monitor in the bottom For datails!";
        ProgressDialog progress;

        @Override
        protected void onPreExecute() {
            progress = ProgressDialog.show(NewDoctorStateActivity.this,
                    "محافظات جمهورية مصر العربيه",
                    "Loading! please Wait...", true);
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                Connection con = new ConnectionClass().CONN();

                if (con == null) {
                    success = false;
                } else {
                    // Only rows with MMMainGr=1 are read here; the sub-state screen reads rows
                    // with MMMainGr=2 whose MainGr equals the GrCode chosen here.
                    String query ="SELECT GrCode,GrName,Statemage FROM HHState WHERE MMMainGr=1";


                    Statement stmt = con.createStatement();
                    ResultSet rs = stmt.executeQuery(query);

                    if (rs != null) { // if the result set is not null, add its rows to the list
                        while (rs.next()) {
                            try {

                                // The image bytes become Base64 text so that ClassListItems can
                                // hold them as a string, and getView decodes them back. If this
                                // line throws for a row, that row is logged and skipped, so the
                                // list can end up with fewer items than the result set.
                                ArrayList.add(new ClassListItems(rs.getString("GrCode"), rs.getString("GrName"), Base64.encodeToString(rs.getBytes("Statemage"), Base64.DEFAULT)));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        // Reported as found even when the query returned no rows; in that case the
                        // list is shown empty.
                        msg = "found";
                        success = true;
                        con.close();
                    } else {
                        msg = "No DAta found";
                        success = false;
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                StringWriter errors = new StringWriter();
                ex.printStackTrace(new PrintWriter(errors));
                // The full stack trace becomes the return value, so the toast shows the error
                // text.
                msg = errors.toString();
                success = false;
            }

            return msg;
        }

        @Override
        protected void onPostExecute(String msg) {
            // Runs on the UI thread after doInBackground has finished, so ArrayList and success
            // are read here only once they have been set.
            progress.dismiss();
            Toast.makeText(NewDoctorStateActivity.this, msg + "", Toast.LENGTH_LONG).show();
            if (success == false) {
            } else {
                try {
                    // Passes the list itself, not a copy, so the adapter and the click listener
                    // index the same items.
                    myAppAdapter = new MyAppAdapter(ArrayList, NewDoctorStateActivity.this);
                    listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    listView.setAdapter(myAppAdapter);
                } catch (Exception ex) {
                }
            }
        }

        public class MyAppAdapter extends BaseAdapter {
            public ArrayList<ClassListItems> parkingList;
            public Context context;
            ArrayList<ClassListItems> arraylist;


            private MyAppAdapter(ArrayList<ClassListItems> apps, Context context) {
                this.parkingList = apps;
                this.context = context;
                arraylist = new ArrayList<ClassListItems>();
                // arraylist is a separate snapshot taken at this point; later changes to the
                // activity list show through parkingList but not through arraylist.
                arraylist.addAll(parkingList);

            }

            @Override
            public int getCount() {
                return parkingList.size();
            }

            @Override
            public Object getItem(int i) {
                // Returns the position itself rather than the item; the click listener reads the
                // item from the activity list instead.
                return i;
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                View rowView = convertView;
                ViewHolder holder = null;
                // Only a newly inflated row pays for the findViewById lookups; a recycled row gets
                // its ViewHolder back from the tag set below.
                if (rowView == null) {
                    LayoutInflater inflater = getLayoutInflater();
                    rowView = inflater.inflate(R.layout.list_content, parent, false);

                    // configure view holder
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
                // Reverses the Base64 encoding done in doInBackground. If the bytes are not a
                // decodable image, decodeByteArray returns null and the ImageView is left blank.
                byte[] ImageByteArray = Base64.decode(parkingList.get(position).getByte(), Base64.DEFAULT);
                Bitmap bitImage = BitmapFactory.decodeByteArray(ImageByteArray, 0, ImageByteArray.length);
                holder.image.setImageBitmap(bitImage);





                return rowView;

            }

            public class ViewHolder {
                TextView textCode;
                TextView textName;
                ImageView image;

            }
        }
    }

}
