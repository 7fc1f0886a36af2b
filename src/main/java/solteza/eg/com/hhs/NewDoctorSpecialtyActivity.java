/*
 * Lists the HHPrograms rows whose MenuId is 4, each with its image, loaded from SQL in a
 * background task, and opens NewdoctorRActivity for the tapped row. onCreate reads the sub-state
 * code from the Intent and starts SyncData. doInBackground fills the list with each row's code,
 * Arabic name and a Base64 copy of its image bytes. onPostExecute attaches an adapter that decodes
 * that Base64 back into a bitmap for every row. The sub-state code is passed on unchanged,
 * together with the chosen row's code and name.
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

public class NewDoctorSpecialtyActivity extends Activity {
    //Define item Array Details
    private ListView listView;
    /**
     * The field is named ArrayList. In expressions such as ArrayList.get the name means this
     * field, while after new or in a type it still means java.util.ArrayList.
     */
    private ArrayList<ClassListItems> ArrayList;
    private boolean success = false;

    private SyncData.MyAppAdapter myAppAdapter;

    private String SpecialtyCode;
    private String SpecialtyName;

    public static final String EXTRA_PASSWORD = "com.example.aaplication.example.EXTRA_PASSWORD";
    public static final String EXTRA_MAINCODE = "com.example.aaplication.example.EXTRA_MAINCODE";
    public static final String EXTRA_SUBSTATECODE = "com.example.aaplication.example.EXTRA_SUBSTATECODE";
    public static final String EXTRA_SPECIALTYCODE = "com.example.aaplication.example.EXTRA_SPECIALTYCODE";
    public static final String EXTRA_SPECIALTYNAME = "com.example.aaplication.example.EXTRA_SPECIALTYNAME";
    public static final String EXTRA_PF2 = "com.example.aaplication.example.EXTRA_PF2";

    private String substateCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_doctor_specialty);

        // Get the Intent that started this activity and extract the strings needed
        Intent intent = getIntent();
        // Only forwarded to the next screen; this activity's query does not use it.
        substateCode = intent.getStringExtra(EXTRA_SUBSTATECODE);

        //Connect to xml listView
        this.listView = (ListView) findViewById(R.id.ListView);
        ArrayList = new ArrayList<ClassListItems>();

        // Runs the query off the UI thread. Rows become clickable only after onPostExecute sets
        // the adapter.
        new SyncData().execute("");

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long arg) {
                //Get the selected specialty
                SpecialtyCode = ArrayList.get(position).getCode();
                SpecialtyName = ArrayList.get(position).getName();
                // view.getContext() is this activity's context, which the Intent needs to start
                // the next screen.
                Intent intent = new Intent(view.getContext(), NewdoctorRActivity.class);
                intent.putExtra(EXTRA_SUBSTATECODE, substateCode);
                intent.putExtra(EXTRA_SPECIALTYCODE, SpecialtyCode);
                intent.putExtra(EXTRA_SPECIALTYNAME, SpecialtyName);

                startActivity(intent);
            }
        });

    }

    ////////            ASync Thread       //////////////
    private class SyncData extends AsyncTask<String, String, String> {

        /**
         * Default message. It remains only when the connection is null, because every other path
         * replaces it.
         */
        String msg = "Internet/DB_Credentials/windows_FireWall_TurnOn Error, see Android Monitor in the bottom For datails!";
        ProgressDialog progress;

        @Override
        protected void onPreExecute() {
            progress = ProgressDialog.show(NewDoctorSpecialtyActivity.this, "جميع التخصصات", "Loading! please Wait...", true);
        }

        @Override
        protected String doInBackground(String... strings) {
            try {


                Connection con = new ConnectionClass().CONN();//Connection Object
                if (con == null) {
                    success = false;
                } else {
                    // A fixed query with no parameters, so a plain Statement is enough.
                    String query = "SELECT MenuId,ProgId,ProgArabicName,DiagImage FROM HHPrograms WHERE MenuId=4";

                    Statement stmt = con.createStatement();
                    ResultSet resultSet = stmt.executeQuery(query);

                    if (resultSet != null) {
                        while (resultSet.next()) {
                            try {
                                // The image bytes are kept as a Base64 string in ClassListItems
                                // and decoded again in getView. A row that fails here is logged
                                // and skipped.
                                byte[] diagImage = resultSet.getBytes("DiagImage");
                                String base64 = Base64.encodeToString(diagImage, Base64.DEFAULT);

                                ArrayList.add(new ClassListItems(resultSet.getString("ProgId"), resultSet.getString("ProgArabicName"), base64));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Set even when no row matched, so an empty result still counts as success
                        // and shows an empty list.
                        msg = "found";
                        success = true;
                        // The connection is closed only on this branch, after a non-null result
                        // set.
                        con.close();//Closing the connection
                    } else {
                        msg = "No DAta found";
                        success = false;
                    }
                }
            } catch (Exception et) {
                et.printStackTrace();
                StringWriter errors = new StringWriter();
                et.printStackTrace(new PrintWriter(errors));
                msg = errors.toString();
                success = false;
            }
            return msg;
        }

        @Override
        protected void onPostExecute(String msg) {
            progress.dismiss();
            Toast.makeText(NewDoctorSpecialtyActivity.this, msg + "", Toast.LENGTH_LONG).show();
            if (success == true) {
                try {
                    // The adapter holds the same list object, so the click handler's positions
                    // match the displayed rows.
                    myAppAdapter = new MyAppAdapter(ArrayList, NewDoctorSpecialtyActivity.this);
                    listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    listView.setAdapter(myAppAdapter);

                } catch (Exception ex) {

                }
            }
        }

        ////////////////////////////////////////////////////////////////////////////////////////
        //for ListView
        public class MyAppAdapter extends BaseAdapter  //has a class viewHolder that hold our items in the list_row
        {

            /**
             * Caches the three child views per inflated row, so recycled rows skip the lookups.
             */
            public class ViewHolder {
                ImageView image;
                TextView textName;
                TextView textCode;
            }

            public ArrayList<ClassListItems> parkingList;

            public Context context;
            /**
             * A separate copy of the rows, taken when the adapter is built; getView reads
             * parkingList.
             */
            ArrayList<ClassListItems> arraylist;

            private MyAppAdapter(ArrayList<ClassListItems> apps, Context context) {
                this.parkingList = apps;
                this.context = context;
                arraylist = new ArrayList<ClassListItems>();

                arraylist.addAll(apps);
            }

            @Override
            public int getCount() {
                return parkingList.size();
            }

            @Override
            public Object getItem(int position) {
                // Returns the index rather than the item; the click handler reads the item from
                // the list itself.
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                MyAppAdapter.ViewHolder viewHolder;

                // A null convertView means a new row: inflate it and store its holder as the tag.
                // Otherwise the holder is reused from the tag.
                if (convertView == null) {
                    LayoutInflater inflater = getLayoutInflater();
                    convertView = inflater.inflate(R.layout.list_content, parent, false);
                    viewHolder = new MyAppAdapter.ViewHolder();

                    viewHolder.textCode = (TextView) convertView.findViewById(R.id.textCode);
                    viewHolder.textName = (TextView) convertView.findViewById(R.id.textName);

                    viewHolder.image = (ImageView) convertView.findViewById(R.id.imgView);

                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (MyAppAdapter.ViewHolder) convertView.getTag();
                }


                // The "" prefix turns a null code or name into the text "null" instead of passing
                // null to setText.
                viewHolder.textCode.setText("" + parkingList.get(position).getCode());
                viewHolder.textName.setText("" + parkingList.get(position).getName());

                // Decodes the stored string back to the original image bytes. The second decode
                // below uses the same input, so this length fits its output.
                byte[] imageAsBytes = Base64.decode(parkingList.get(position).getByte(), Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(Base64.decode(parkingList.get(position).getByte(), Base64.DEFAULT), 0, imageAsBytes.length);
                // decodeByteArray returns null for bytes it cannot read as an image; that row then
                // shows no bitmap.
                viewHolder.image.setImageBitmap(bitmap);


                return convertView;
            }

        }
    }
}
