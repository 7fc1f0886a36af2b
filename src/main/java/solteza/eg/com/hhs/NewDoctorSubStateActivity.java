/*
 * Shows the second-level entries under the item chosen in NewDoctorStateActivity and opens
 * NewDoctorSpecialtyActivity for the one tapped. onCreate reads the chosen code and name from the
 * launching intent and then starts SyncData. SyncData queries HHState on a background thread for
 * rows under that code, filling the shared ArrayList field and the success flag. On success, the
 * UI-thread step sorts the list by name and attaches MyAppAdapter over it, which decodes each
 * row's Base64 image into a bitmap. Tapping a row passes only that row's code onward.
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
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class NewDoctorSubStateActivity extends Activity{

    private ListView listView;
    private SyncData.MyAppAdapter myAppAdapter;
    private String stateCode, stateName, PF2, mainCode, password, substateCode;
    private boolean success = false;
    /**
     * Written by SyncData in the background and read on the UI thread by the adapter and the click
     * listener; all three work on this one list object.
     */
    private ArrayList<ClassListItems> ArrayList;

    public static final String EXTRA_PF2 = "com.example.aaplication.example.EXTRA_PF2";
    public static final String EXTRA_MAINCODE = "com.example.aaplication.example.EXTRA_MAINCODE";
    public static final String EXTRA_PASSWORD = "com.example.aaplication.example.EXTRA_PASSWORD";

    public static final String EXTRA_STATENAME = "com.example.aaplication.example.EXTRA_STATENAME";
    public static final String EXTRA_SUBSTATECODE = "com.example.aaplication.example.EXTRA_SUBSTATECODE";
    /**
     * Its value equals NewDoctorStateActivity.EXTRA_STATECODE, so this key reads the code that
     * screen put into the intent even though the constant names differ.
     */
    public static final String EXTRA_STATCODE = "com.example.aaplication.example.EXTRA_STATECODE";

    @Override
    protected void onCreate(Bundle bundle){
        super.onCreate(bundle);
        setContentView(R.layout.activity_new_doctot_sub_state);

        Intent intent = getIntent();
        // stateCode must be set before SyncData starts, because the query binds it. If the extra
        // is absent, stateCode is null and that null is what gets bound.
        stateCode = intent.getStringExtra(EXTRA_STATCODE);
        stateName = intent.getStringExtra(EXTRA_STATENAME);

        TextView  textView = findViewById(R.id.TextVV);
        textView.setText(" مناطق  " + stateName );

        listView = findViewById(R.id.ListView);
        ArrayList = new ArrayList<ClassListItems>();

        // The adapter is attached only in onPostExecute, so clicks cannot arrive before the list
        // has been filled and sorted.
        new NewDoctorSubStateActivity.SyncData().execute("");

        //item click listeners
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
                // Positions follow the sorted order, because the list was sorted in place before
                // the adapter was built on it.
                substateCode = ArrayList.get(position).getCode();
                Intent intent = new Intent(v.getContext(), NewDoctorSpecialtyActivity.class);
                intent.putExtra(EXTRA_SUBSTATECODE,substateCode);
                // Only the sub-state code is sent; the state code and name are not forwarded to
                // the next screen.
                startActivity(intent);

            }
        });
    }

    private class SyncData extends AsyncTask<String, String, String> {

        String msg = "Internet/DB_Credentials/windows_FireWall_TurnOn Error, see Android Monitor in the bottom For datails!";
        ProgressDialog progress;

        @Override
        protected void onPreExecute() {
            // stateName was set in onCreate before execute() was called, so the dialog title
            // includes the chosen name.
            progress = ProgressDialog.show(NewDoctorSubStateActivity.this,
                    "مناطق" + "  " + stateName,
                    "Loading! please Wait...", true);
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                Connection con = new ConnectionClass().CONN();

                if (con == null) {
                    success = false;
                } else {
                    // The ? placeholder is bound to stateCode, so only MMMainGr=2 rows whose
                    // MainGr equals the GrCode chosen on the previous screen are returned.
                    String query = "SELECT GrCode,GrName,Statemage FROM HHState WHERE MMMainGr=2 AND MainGr=?";
                    PreparedStatement stmt = con.prepareStatement(query);
                    stmt.setString(1, stateCode);
                    ResultSet rs = stmt.executeQuery();

                    if (rs != null) { // if the result set is not null, add its rows to the list
                        while (rs.next()) {
                            try {

                                // The image bytes become Base64 text for ClassListItems, and
                                // getView decodes them back. A row that throws here is logged and
                                // skipped, so the list can hold fewer items than the result set.
                                ArrayList.add(new ClassListItems(rs.getString("GrCode"), rs.getString("GrName"), Base64.encodeToString(rs.getBytes("Statemage"), Base64.DEFAULT)));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        // Reported as found even when zero rows matched; in that case the screen
                        // shows an empty list.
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
                // The stack trace text is returned and shown in the toast.
                msg = errors.toString();
                success = false;
            }

            return msg;
        }

        @Override
        protected void onPostExecute(String msg) {
            progress.dismiss();
            Toast.makeText(NewDoctorSubStateActivity.this, msg + "", Toast.LENGTH_LONG).show();
            if (success == false) {
            } else {
                try {

                    // Sorts in place by String.compareTo on the names, which compares UTF-16 code
                    // units. For example, a name starting with a space sorts before one starting
                    // with a letter. If any name is null, compare throws, the empty catch swallows
                    // it and no adapter is set.
                    Collections.sort(ArrayList, new Comparator<ClassListItems>() {

                        @Override
                        public int compare(ClassListItems o1, ClassListItems o2) {

                            return o1.getName().compareTo(o2.getName());
                        }
                    });

                    // The sorted list itself is handed over, so adapter rows and ArrayList indexes
                    // stay aligned for the click listener.
                    myAppAdapter = new MyAppAdapter(ArrayList, NewDoctorSubStateActivity.this);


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
                // A separate snapshot of the items at construction; parkingList, by contrast, is
                // the activity's own list.
                arraylist.addAll(parkingList);
            }

            @Override
            public int getCount() {
                return parkingList.size();
            }

            @Override
            public Object getItem(int i) {
                // Returns the position rather than the item; the click listener reads items from
                // ArrayList directly.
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
                // Inflation and the findViewById lookups happen only for a new row; a recycled row
                // reuses the ViewHolder stored in its tag.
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
                // Undoes the Base64 encoding from doInBackground. For bytes that are not a
                // decodable image, decodeByteArray returns null and the ImageView shows nothing.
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
