/*
 * Lists the program rows from HHPrograms where MenuId is 4, and on a tap opens DoctorsAllActivity
 * with the chosen code and name. onCreate reads the main code, password and PF2 extras, sets up
 * the list and starts SyncData. SyncData loads the rows off the UI thread into the shared
 * ArrayList and sets success. onPostExecute then builds MyAppAdapter over the same list, whose
 * getView turns each stored Base64 image back into a Bitmap. Because the click handler and the
 * adapter use one list, a row position maps straight to its item.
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
import java.io.Writer;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;

public class DiagnosAllActivity extends Activity {
    /**
     * These key values are identical to those in DiagnosActivity, so both activities read and
     * write the same extras.
     */
    public static final String EXTRA_MAINCODE = "com.example.aaplication.example.EXTRA_MAINCODE";
    public static final String EXTRA_PASSWORD = "com.example.aaplication.example.EXTRA_PASSWORD";
    public static final String EXTRA_PF2 = "com.example.aaplication.example.EXTRA_PF2";
    public static final String EXTRA_DIAGNOSCODE = "com.example.aaplication.example.EXTRA_DIAGNOSCODE";
    public static final String EXTRA_DIAGNOSNAME = "com.example.aaplication.example.EXTRA_DIAGNOSNAME";
    public static final String EXTRA_SUBSTATECODE = "com.example.aaplication.example.EXTRA_SUBSTATECODE";
    /**
     * The first three values come from the starting intent, and diagnosCode and diagnosName are
     * set when a row is tapped.
     */
    private String  mainCode,password,diagnosCode,diagnosName,PF2;
    private ListView listView;
    private SyncData.MyAppAdapter myAppAdapter;
    /**
     * Set by doInBackground and read by onPostExecute, which AsyncTask runs after doInBackground
     * returns.
     */
    private boolean success = false;
    /**
     * The field has the same name as its type; a use like ArrayList.get(i) refers to this field.
     */
    private ArrayList<ClassListItems> ArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diagnos_all);
        Intent intent = getIntent();
        mainCode = intent.getStringExtra(EXTRA_MAINCODE);
        password = intent.getStringExtra(EXTRA_PASSWORD);
        PF2 = intent.getStringExtra(EXTRA_PF2);
        ConnectionClass connectionClass = new ConnectionClass();
        listView = (ListView) findViewById(R.id.ListView);
        ArrayList = new ArrayList<>();
        // The list has no adapter until the background load finishes, so it stays empty and no row
        // can be tapped before then.
        new SyncData().execute("");
        listView.setOnItemClickListener(new ListView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The tapped position indexes this list directly, which matches the adapter
                // because the adapter wraps this same list object.
                diagnosCode = ArrayList.get(i).getCode();
                diagnosName = ArrayList.get(i).getName();
                // Only the main code, password, PF2 and the selected code and name are put into
                // the intent.
                Intent intent = new Intent(view.getContext(), DoctorsAllActivity.class);
                intent.putExtra(EXTRA_MAINCODE, mainCode);
                intent.putExtra(EXTRA_PASSWORD, password);
                intent.putExtra(EXTRA_DIAGNOSCODE, diagnosCode);
                intent.putExtra(EXTRA_DIAGNOSNAME, diagnosName);
                intent.putExtra(EXTRA_PF2,PF2);
                startActivity(intent);
            }
        });
    }
    private class SyncData extends AsyncTask<String, String, String>{
        /**
         * If CONN returns null, this default message is what the toast shows.
         */
        String msg = "Internet/DB_Credentials/windows_FireWall_TurnOn Error, see Android Monitor in the bottom For datails!";
        ProgressDialog progress;

        @Override
        protected void onPreExecute(){
            // The dialog is shown before the query runs and is dismissed first in onPostExecute,
            // whatever the result.
            progress = ProgressDialog.show(DiagnosAllActivity.this,"جميع التخصصات","Loading! please Wait...", true);
        }

        @Override
        protected String doInBackground(String... strings){
            try{
                ConnectionClass connectionClass = new ConnectionClass();
                Connection con = connectionClass.CONN();
                if(con == null){
                    success = false;
                } else{
                    // A fixed query with no parameters, returning only rows whose MenuId is 4.
                    String query = "SELECT MenuId,ProgId,ProgArabicName,DiagImage FROM HHPrograms WHERE MenuId=4";
                    Statement stmt = con.createStatement();
                    ResultSet rs = stmt.executeQuery(query);
                    // No matching rows still counts as success: the loop adds nothing and an empty
                    // list is displayed.
                    if(rs != null){
                        while (rs.next()){
                            // A failure while reading or encoding one row is printed and that row
                            // left out; the remaining rows are still read.
                            try{
                                ArrayList.add(new ClassListItems(rs.getString("ProgId"),rs.getString("ProgArabicName"),
                                        Base64.encodeToString(rs.getBytes("DiagImage"),Base64.DEFAULT)));
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                        msg = "found";
                        success = true;
                        con.close();
                    }else{
                        msg = "No DAta found";
                        success = false;
                    }
                }
            } catch (Exception e){
                // The stack trace is written into a string and returned, so the toast shows the
                // error details.
                e.printStackTrace();
                Writer writer = new StringWriter();
                PrintWriter printWriter = new PrintWriter(writer);
                e.printStackTrace(printWriter);
                msg = writer.toString();
                success = false;
            }
            return msg;
        }

        @Override
        protected void onPostExecute(String s){
            progress.dismiss();
            Toast.makeText(DiagnosAllActivity.this, ""+s, Toast.LENGTH_LONG).show();
            // With success false, no adapter is set and the list stays blank.
            if(success == true){
                try {
                    myAppAdapter = new MyAppAdapter(ArrayList, DiagnosAllActivity.this);
                    listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    listView.setAdapter(myAppAdapter);
                } catch (Exception ex){

                }
            }
        }
        public class MyAppAdapter extends BaseAdapter{
            public ArrayList<ClassListItems> parkingList;
            public Context context;
            ArrayList<ClassListItems> arraylist;
            /**
             * parkingList refers to the list that was passed in, and arraylist holds a copy of its
             * contents made here.
             */
            private MyAppAdapter(ArrayList<ClassListItems>apps, Context context){
                this.parkingList = apps;
                this.context = context;
                arraylist = new ArrayList<>();
                arraylist.addAll(parkingList);
            }
            @Override
            public int getCount(){
                return parkingList.size();
            }
            @Override
            public Object getItem (int i){
                // Returns the position itself rather than the row object.
                return i;
            }
            @Override
            public long getItemId(int i){
                return i;
            }
            @Override
            public View getView(final int position , View convertView, ViewGroup parent){
                // The row layout is inflated once per new view, and its child views are kept in a
                // ViewHolder tag for reuse when the row is recycled.
                if(convertView == null){

                    convertView = getLayoutInflater().inflate(R.layout.list_content, parent,false);
                    holder = new ViewHolder();
                    holder.textCode = (TextView) convertView.findViewById(R.id.textCode);
                    holder.textName = (TextView) convertView.findViewById(R.id.textName);
                    holder.image = (ImageView) convertView.findViewById(R.id.imgView);

                    convertView.setTag(holder);
                }else{
                    holder = (ViewHolder)convertView.getTag();
                }
                holder.textCode.setText(""+parkingList.get(position).getCode());
                holder.textName.setText(""+parkingList.get(position).getName());
                // Reverses the Base64 encoding done in doInBackground. outImage is used only for
                // its length, while the next line decodes the same string again to get the bytes
                // it passes in. A null bitmap from bytes that cannot be decoded leaves the image
                // empty.
                byte[] outImage = Base64.decode(parkingList.get(position).getByte(),Base64.DEFAULT);
                Bitmap outBitmap = BitmapFactory.decodeByteArray(
                        Base64.decode(parkingList.get(position).getByte(),Base64.DEFAULT),0,outImage.length);
                holder.image.setImageBitmap(outBitmap);
                return convertView;
            }
            /**
             * One holder field is shared by every getView call, so its value is only meaningful
             * during the current call.
             */
            ViewHolder holder;

            public class ViewHolder{
                TextView textCode;
                TextView textName;
                ImageView image;
            }
        }
    }
}
