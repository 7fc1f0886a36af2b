/*
 * Shows a list of program rows from the database table HHPrograms where MenuId is 4. A tapped
 * row's code and name are then passed to DoctorsActivity. onCreate reads the incoming extras and
 * starts SyncData. Its doInBackground fills the shared ArrayList with ClassListItems, turning each
 * image blob into a Base64 string, and sets the success flag. onPostExecute then builds
 * MyAppAdapter over that same list, and its getView decodes the Base64 back into a Bitmap for each
 * row. The click handler indexes the same list, so the adapter and the handler always agree on
 * positions.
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

public class DiagnosActivity extends Activity{
    /**
     * These key strings are identical to those in DiagnosAllActivity, so both screens read and
     * write the same extras.
     */
    public static final String EXTRA_MAINCODE = "com.example.aaplication.example.EXTRA_MAINCODE";
    public static final String EXTRA_PASSWORD = "com.example.aaplication.example.EXTRA_PASSWORD";
    public static final String EXTRA_SUBSTATECODE = "com.example.aaplication.example.EXTRA_SUBSTATECODE";
    public static final String EXTRA_PF2 = "com.example.aaplication.example.EXTRA_PF2";
    public static final String EXTRA_DIAGNOSCODE = "com.example.aaplication.example.EXTRA_DIAGNOSCODE";
    public static final String EXTRA_DIAGNOSNAME = "com.example.aaplication.example.EXTRA_DIAGNOSNAME";
    private ListView listView;
    private SyncData.MyAppAdapter myAppAdapter;
    /**
     * The first group is copied from the starting intent in onCreate, and diagnosCode and
     * diagnosName are set only when a row is tapped.
     */
    private String  mainCode,password,substateCode,diagnosCode,diagnosName,PF2;
    /**
     * Written by doInBackground and read in onPostExecute; AsyncTask runs these two one after the
     * other, so the value is ready when the result is handled.
     */
    private boolean success = false;
    /**
     * This field has the same name as the type; Java picks by context, so ArrayList.get(i) uses
     * the field and new ArrayList<>() uses the type.
     */
    private ArrayList<ClassListItems> ArrayList;
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diagnos);
        Intent intent = getIntent();
        mainCode = intent.getStringExtra(EXTRA_MAINCODE);
        password = intent.getStringExtra(EXTRA_PASSWORD);
        substateCode = intent.getStringExtra(EXTRA_SUBSTATECODE);
        PF2 = intent.getStringExtra(EXTRA_PF2);
        ConnectionClass connectionClass = new ConnectionClass();
        listView = (ListView) findViewById(R.id.ListView);
        ArrayList = new ArrayList<>();
        // The load runs asynchronously, so the list has no adapter and shows nothing until
        // onPostExecute attaches one.
        new SyncData().execute("");
        listView.setOnItemClickListener(new ListView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes the field directly, which is valid because the adapter holds
                // this same list object in the same order.
                diagnosCode = ArrayList.get(i).getCode();
                diagnosName = ArrayList.get(i).getName();
                // The three received values are forwarded unchanged, together with the chosen code
                // and name.
                Intent intent = new Intent(view.getContext(), DoctorsActivity.class);
                intent.putExtra(EXTRA_MAINCODE, mainCode);
                intent.putExtra(EXTRA_PASSWORD, password);
                intent.putExtra(EXTRA_SUBSTATECODE, substateCode);
                intent.putExtra(EXTRA_DIAGNOSCODE, diagnosCode);
                intent.putExtra(EXTRA_DIAGNOSNAME, diagnosName);
                intent.putExtra(EXTRA_PF2,PF2);
                startActivity(intent);
            }
        });
    }
    private class SyncData extends AsyncTask<String, String, String>{
        /**
         * This default stays as the result when CONN returns null, so that case shows this text in
         * the toast.
         */
        String msg = "Internet/DB_Credentials/windows_FireWall_TurnOn Error, see Android Monitor in the bottom For datails!";
        ProgressDialog progress;

        @Override
        protected void onPreExecute(){
            // An indeterminate, non-cancellable dialog is shown on the UI thread before the query
            // starts, and onPostExecute dismisses it on every path.
            progress = ProgressDialog.show(DiagnosActivity.this,"جميع التخصصات","Loading! please Wait...", true);
        }

        @Override
        protected String doInBackground(String... strings){
            try{
                ConnectionClass connectionClass = new ConnectionClass();
                Connection con = connectionClass.CONN();
                if(con == null){
                    success = false;
                } else{
                    // The query is a fixed string with no parameters and always selects the MenuId
                    // 4 rows.
                    String query = "SELECT MenuId,ProgId,ProgArabicName,DiagImage FROM HHPrograms WHERE MenuId=4";
                    Statement stmt = con.createStatement();
                    ResultSet rs = stmt.executeQuery(query);
                    // A query that matches no rows still takes this branch: the loop runs zero
                    // times, msg becomes "found", and an empty list is shown.
                    if(rs != null){
                        while (rs.next()){
                            // Each row has its own try, so a row that fails to convert is logged
                            // and skipped while the loop continues.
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
                // The full stack trace text becomes msg, so the user sees it in the long toast.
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
            // Dismissed before anything else so the dialog never stays open, even if adapter setup
            // fails.
            progress.dismiss();
            Toast.makeText(DiagnosActivity.this, ""+s, Toast.LENGTH_LONG).show();
            // Only a successful load attaches the adapter; on failure the list stays empty and
            // only the toast appears.
            if(success == true){
                try {
                    myAppAdapter = new MyAppAdapter(ArrayList, DiagnosActivity.this);
                    listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    listView.setAdapter(myAppAdapter);
                } catch (Exception ex){

                }
            }
        }
        /**
         * Adapter over the list filled by doInBackground; rows are drawn from parkingList.
         */
        public class MyAppAdapter extends BaseAdapter{
            public ArrayList<ClassListItems> parkingList;
            public Context context;
            ArrayList<ClassListItems> arraylist;
            /**
             * parkingList is the caller's list object itself, not a copy, while arraylist is a
             * separate copy of its contents at construction.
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
                // Returns the position number, not the ClassListItems at that position, so callers
                // of getItem get an Integer.
                return i;
            }
            @Override
            public long getItemId(int i){
                return i;
            }
            @Override
            public View getView(final int position , View convertView, ViewGroup parent){
                // A row layout is inflated only when no recycled view is given; its child views
                // are cached in a ViewHolder stored as the view's tag, so recycled rows skip
                // findViewById.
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
                // The Base64 string made in doInBackground is decoded back to the original bytes.
                // The second decode on the next line gives the same bytes, and outImage only
                // supplies their length. If the bytes are not a decodable image, BitmapFactory
                // returns null and the image view shows nothing.
                byte[] outImage = Base64.decode(parkingList.get(position).getByte(),Base64.DEFAULT);
                Bitmap outBitmap = BitmapFactory.decodeByteArray(
                        Base64.decode(parkingList.get(position).getByte(),Base64.DEFAULT),0,outImage.length);
                holder.image.setImageBitmap(outBitmap);
                return convertView;
            }
            /**
             * A single holder field is shared by all getView calls and reassigned on each one, so
             * it only points at the row currently being bound.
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
