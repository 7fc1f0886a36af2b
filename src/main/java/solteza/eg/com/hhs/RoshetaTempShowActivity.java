/*
 * Loads the drug rows of a saved prescription template from a database into a list. On a button
 * press it writes those rows as a prescription for one patient. onCreate reads the doctor,
 * diagnosis, template and patient codes from the launching Intent and starts SyncData, which runs
 * a parameterized SELECT on a background thread, fills itemArrayList and binds it to the ListView
 * through MyAppAdapter. The send button stamps the current date and starts SyncData1 to insert one
 * header row. It then copies each of the first ten list items into numbered fields and starts the
 * matching task from SyncData20 to SyncData29, which inserts one drug row built from those fields.
 * All tasks share the activity's fields, including the success flag and the code strings, and take
 * no values through execute().
 */
package solteza.eg.com.hhs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Keeps its state in fields that the background tasks read and write directly, so any value a task
 * binds into SQL must be assigned on the UI thread before that task's execute() call.
 */
public class RoshetaTempShowActivity extends Activity {

    /**
     * mainCode is matched against DoctorCode when loading and is bound as the second value of
     * every insert. diagnosCode and roshTempCode only filter the load query. patientCode is the
     * first value of every insert.
     */
    private String mainCode, diagnosCode, patientCode, roshTempCode, substateCode;
    /**
     * Gets an adapter only after a load that left success true, so it stays empty when the load
     * fails.
     */
    private ListView listView;
    private SyncData.MyAppAdapter myAppAdapter;
    /**
     * Filled by SyncData on its background thread and handed to MyAppAdapter as the same list
     * object, so the adapter and the send loop read the same rows. The send loop reads it at click
     * time, in the order the SELECT returned them.
     */
    private ArrayList<ClassRoshetaTempShow> itemArrayList;
    /**
     * Every task here writes it, the loader and each insert, so it holds the value from whichever
     * task wrote last. Only SyncData.onPostExecute reads it, to decide whether to attach the
     * adapter.
     */
    private boolean success = false;
    /**
     * Intent extra keys. onCreate looks the codes up with these same constants, so a caller must
     * use these exact strings, and a key that is absent yields null.
     */
    public final static String EXTRA_MAINCODE = "com.example.aaplication.example.EXTRA_MAINCODE";
    public final static String EXTRA_DOCTORNAME = "com.example.aaplication.example.EXTRA_DOCTORNAME";
    public final static String EXTRA_DOCTORCODE = "com.example.aaplication.example.EXTRA_DOCTORCODE";
    public final static String EXTRA_DIAGNOSCODE = "com.example.aaplication.example.EXTRA_DIAGNOSCODE";
    public final static String EXTRA_ROSHTEMPCODE = "com.example.aaplication.example.EXTRA_ROSHTEMPCODE";
    public final static String EXTRA_SUBSTATECODE = "com.example.aaplication.example.EXTRA_SUBSTATECODE";
    public final static String EXTRA_ACTIONDATE = "com.example.aaplication.example.EXTRA_ACTIONDATE";
    private String doctorName, currentDate;

    /**
     * ItemPosN holds the drug name of list item N and is used only for the toast shown when that
     * item is sent. N runs from 0 to 9.
     */
    private String ItemPos0, ItemPos1, ItemPos2, ItemPos3, ItemPos4, ItemPos5, ItemPos6, ItemPos7, ItemPos8, ItemPos9;
    /**
     * DrugCodeN holds the drug code of item N and is bound as parameter 3 of the insert in
     * SyncData2N. For example, DrugCode4 goes into SyncData24.
     */
    private String DrugCode0, DrugCode1, DrugCode2, DrugCode3, DrugCode4, DrugCode5, DrugCode6, DrugCode7, DrugCode8, DrugCode9;
    /**
     * Together with DrugTimesN and DrugdosN, holds the first dose, times and period of item N,
     * bound as parameters 5, 6 and 7 of SyncData2N's insert.
     */
    private String DrugPeriod0, DrugPeriod1, DrugPeriod2, DrugPeriod3, DrugPeriod4, DrugPeriod5, DrugPeriod6, DrugPeriod7, DrugPeriod8, DrugPeriod9;
    private String DrugTimes0, DrugTimes1, DrugTimes2, DrugTimes3, DrugTimes4, DrugTimes5, DrugTimes6, DrugTimes7, DrugTimes8, DrugTimes9;
    private String Drugdos0, Drugdos1, Drugdos2, Drugdos3, Drugdos4, Drugdos5, Drugdos6, Drugdos7, Drugdos8, Drugdos9;
    /**
     * The fields numbered ten plus N hold item N's second set of values from getDrugDos1,
     * getDrugTimes1 and getDrugPeriod1. For item 3 these are Drugdos13, DrugTimes13 and
     * DrugPeriod13, bound as parameters 8, 9 and 10 in SyncData23.
     */
    private String DrugPeriod10, DrugPeriod11, DrugPeriod12, DrugPeriod13, DrugPeriod14, DrugPeriod15, DrugPeriod16, DrugPeriod17, DrugPeriod18, DrugPeriod19;
    private String DrugTimes10, DrugTimes11, DrugTimes12, DrugTimes13, DrugTimes14, DrugTimes15, DrugTimes16, DrugTimes17, DrugTimes18, DrugTimes19;
    private String Drugdos10, Drugdos11, Drugdos12, Drugdos13, Drugdos14, Drugdos15, Drugdos16, Drugdos17, Drugdos18, Drugdos19;


    /**
     * Runs once per activity instance: inflates the layout, reads the codes, starts the load and
     * wires the send button. Nothing is written to the database until the button is pressed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before any findViewById call, because the list and the button are looked up in
        // this layout.
        setContentView(R.layout.activity_rosheta_temp_show);

        Intent intent = getIntent();
        // A missing extra yields null, and that null is the value the tasks later bind into their
        // SQL.
        mainCode = intent.getStringExtra(EXTRA_MAINCODE);
        diagnosCode = intent.getStringExtra(EXTRA_DIAGNOSCODE);
        roshTempCode = intent.getStringExtra(EXTRA_ROSHTEMPCODE);
        // The patient code key is written as a literal rather than a constant. It has the same
        // prefix as the EXTRA_ constants, and callers must use this exact string.
        patientCode = intent.getStringExtra("com.example.aaplication.example.EXTRA_PATIENTCODE");

        listView = (ListView) findViewById(R.id.ListViewRoshTempShow);
        // Created before the load starts so that SyncData.doInBackground has a list to append to.
        itemArrayList = new ArrayList<ClassRoshetaTempShow>();
        // The load runs off the UI thread. The empty-string argument is ignored by doInBackground,
        // which takes all its inputs from the fields set above.
        SyncData orderData = new SyncData();
        orderData.execute("");

        final Button buttonSend = (Button) findViewById(R.id.btnnٍSendRosheta);
        // Each press sends the whole list again: one header insert plus one drug insert per item.
        // Pressing twice therefore writes the rows twice.
        buttonSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The date is taken at click time, not at load time, so the header and every drug
                // row from one press carry the same date string.
                final Calendar c = Calendar.getInstance();
                // getDateInstance() with no arguments uses the default style and the device's
                // default locale, so the stored text follows the device language setting.
                currentDate = DateFormat.getDateInstance().format(c.getTime());

                // Started before the loop, so on an empty list this header insert is the only
                // write. AsyncTask's default serial executor runs it ahead of the drug-row tasks
                // queued below.
                SyncData1 syncData1 = new SyncData1();
                syncData1.execute("");


                // Each index selects its own branch and its own set of numbered fields. With three
                // loaded items, indices 0, 1 and 2 start SyncData20, SyncData21 and SyncData22.
                // With twelve items, indices 10 and 11 match no branch and are not sent.
                for (int i = 0; i < itemArrayList.size(); i++) {
                    // Each branch assigns all eight fields for its index before calling execute(),
                    // so the task it starts reads the values from this press.
                    if (i == 0) {
                        ItemPos0 = itemArrayList.get(0).getDrugName();
                        DrugCode0 = itemArrayList.get(0).getDrugCode();
                        Drugdos0 = itemArrayList.get(0).getDrugDos();
                        DrugTimes0 = itemArrayList.get(0).getDrugTimes();
                        DrugPeriod0 = itemArrayList.get(0).getDrugPeriod();
                        // The first dose, times and period go to the fields numbered 0, and the
                        // second set goes to those numbered 10. This offset of ten repeats in
                        // every branch below.
                        Drugdos10 = itemArrayList.get(0).getDrugDos1();
                        DrugTimes10 = itemArrayList.get(0).getDrugTimes1();
                        DrugPeriod10 = itemArrayList.get(0).getDrugPeriod1();
                        // Shows the name of the drug being sent. A null name is concatenated as
                        // the text "null".
                        Toast.makeText(RoshetaTempShowActivity.this, "" + ItemPos0, Toast.LENGTH_LONG).show();
                        // A new task object is made on every press because an AsyncTask instance
                        // can be executed only once.
                        SyncData20 syncData20 = new SyncData20();
                        syncData20.execute("");
                    } else if (i == 1) {
                        ItemPos1 = itemArrayList.get(1).getDrugName();
                        DrugCode1 = itemArrayList.get(1).getDrugCode();
                        Drugdos1 = itemArrayList.get(1).getDrugDos();
                        DrugTimes1 = itemArrayList.get(1).getDrugTimes();
                        DrugPeriod1 = itemArrayList.get(1).getDrugPeriod();
                        Drugdos11 = itemArrayList.get(1).getDrugDos1();
                        DrugTimes11 = itemArrayList.get(1).getDrugTimes1();
                        DrugPeriod11 = itemArrayList.get(1).getDrugPeriod1();
                        Toast.makeText(RoshetaTempShowActivity.this, "" + ItemPos1, Toast.LENGTH_LONG).show();
                        SyncData21 syncData21 = new SyncData21();
                        syncData21.execute("");
                    } else if (i == 2) {
                        ItemPos2 = itemArrayList.get(2).getDrugName();
                        DrugCode2 = itemArrayList.get(2).getDrugCode();
                        Drugdos2 = itemArrayList.get(2).getDrugDos();
                        DrugTimes2 = itemArrayList.get(2).getDrugTimes();
                        DrugPeriod2 = itemArrayList.get(2).getDrugPeriod();
                        Drugdos12 = itemArrayList.get(2).getDrugDos1();
                        DrugTimes12 = itemArrayList.get(2).getDrugTimes1();
                        DrugPeriod12 = itemArrayList.get(2).getDrugPeriod1();
                        Toast.makeText(RoshetaTempShowActivity.this, "" + ItemPos2, Toast.LENGTH_LONG).show();
                        SyncData22 syncData22 = new SyncData22();
                        syncData22.execute("");
                    } else if (i == 3) {
                        ItemPos3 = itemArrayList.get(3).getDrugName();
                        DrugCode3 = itemArrayList.get(3).getDrugCode();
                        Drugdos3 = itemArrayList.get(3).getDrugDos();
                        DrugTimes3 = itemArrayList.get(3).getDrugTimes();
                        DrugPeriod3 = itemArrayList.get(3).getDrugPeriod();
                        Drugdos13 = itemArrayList.get(3).getDrugDos1();
                        DrugTimes13 = itemArrayList.get(3).getDrugTimes1();
                        DrugPeriod13 = itemArrayList.get(3).getDrugPeriod1();
                        Toast.makeText(RoshetaTempShowActivity.this, "" + ItemPos3, Toast.LENGTH_LONG).show();
                        SyncData23 syncData23 = new SyncData23();
                        syncData23.execute("");
                    } else if (i == 4) {
                        ItemPos4 = itemArrayList.get(4).getDrugName();
                        DrugCode4 = itemArrayList.get(4).getDrugCode();
                        Drugdos4 = itemArrayList.get(4).getDrugDos();
                        DrugTimes4 = itemArrayList.get(4).getDrugTimes();
                        DrugPeriod4 = itemArrayList.get(4).getDrugPeriod();
                        Drugdos14 = itemArrayList.get(4).getDrugDos1();
                        DrugTimes14 = itemArrayList.get(4).getDrugTimes1();
                        DrugPeriod14 = itemArrayList.get(4).getDrugPeriod1();
                        Toast.makeText(RoshetaTempShowActivity.this, "" + ItemPos4, Toast.LENGTH_LONG).show();
                        SyncData24 syncData24 = new SyncData24();
                        syncData24.execute("");
                    } else if (i == 5) {
                        ItemPos5 = itemArrayList.get(5).getDrugName();
                        DrugCode5 = itemArrayList.get(5).getDrugCode();
                        Drugdos5 = itemArrayList.get(5).getDrugDos();
                        DrugTimes5 = itemArrayList.get(5).getDrugTimes();
                        DrugPeriod5 = itemArrayList.get(5).getDrugPeriod();
                        Drugdos15 = itemArrayList.get(5).getDrugDos1();
                        DrugTimes15 = itemArrayList.get(5).getDrugTimes1();
                        DrugPeriod15 = itemArrayList.get(5).getDrugPeriod1();
                        Toast.makeText(RoshetaTempShowActivity.this, "" + ItemPos5, Toast.LENGTH_LONG).show();
                        SyncData25 syncData25 = new SyncData25();
                        syncData25.execute("");
                    } else if (i == 6) {
                        ItemPos6 = itemArrayList.get(6).getDrugName();
                        DrugCode6 = itemArrayList.get(6).getDrugCode();
                        Drugdos6 = itemArrayList.get(6).getDrugDos();
                        DrugTimes6 = itemArrayList.get(6).getDrugTimes();
                        DrugPeriod6 = itemArrayList.get(6).getDrugPeriod();
                        Drugdos16 = itemArrayList.get(6).getDrugDos1();
                        DrugTimes16 = itemArrayList.get(6).getDrugTimes1();
                        DrugPeriod16 = itemArrayList.get(6).getDrugPeriod1();
                        Toast.makeText(RoshetaTempShowActivity.this, "" + ItemPos6, Toast.LENGTH_LONG).show();
                        SyncData26 syncData26 = new SyncData26();
                        syncData26.execute("");
                    } else if (i == 7) {
                        ItemPos7 = itemArrayList.get(7).getDrugName();
                        DrugCode7 = itemArrayList.get(7).getDrugCode();
                        Drugdos7 = itemArrayList.get(7).getDrugDos();
                        DrugTimes7 = itemArrayList.get(7).getDrugTimes();
                        DrugPeriod7 = itemArrayList.get(7).getDrugPeriod();
                        Drugdos17 = itemArrayList.get(7).getDrugDos1();
                        DrugTimes17 = itemArrayList.get(7).getDrugTimes1();
                        DrugPeriod17 = itemArrayList.get(7).getDrugPeriod1();
                        Toast.makeText(RoshetaTempShowActivity.this, "" + ItemPos7, Toast.LENGTH_LONG).show();
                        SyncData27 syncData27 = new SyncData27();
                        syncData27.execute("");
                    } else if (i == 8) {
                        ItemPos8 = itemArrayList.get(8).getDrugName();
                        DrugCode8 = itemArrayList.get(8).getDrugCode();
                        Drugdos8 = itemArrayList.get(8).getDrugDos();
                        DrugTimes8 = itemArrayList.get(8).getDrugTimes();
                        DrugPeriod8 = itemArrayList.get(8).getDrugPeriod();
                        Drugdos18 = itemArrayList.get(8).getDrugDos1();
                        DrugTimes18 = itemArrayList.get(8).getDrugTimes1();
                        DrugPeriod18 = itemArrayList.get(8).getDrugPeriod1();
                        Toast.makeText(RoshetaTempShowActivity.this, "" + ItemPos8, Toast.LENGTH_LONG).show();
                        SyncData28 syncData28 = new SyncData28();
                        syncData28.execute("");
                    } else if (i == 9) {
                        ItemPos9 = itemArrayList.get(9).getDrugName();
                        DrugCode9 = itemArrayList.get(9).getDrugCode();
                        Drugdos9 = itemArrayList.get(9).getDrugDos();
                        DrugTimes9 = itemArrayList.get(9).getDrugTimes();
                        DrugPeriod9 = itemArrayList.get(9).getDrugPeriod();
                        Drugdos19 = itemArrayList.get(9).getDrugDos1();
                        DrugTimes19 = itemArrayList.get(9).getDrugTimes1();
                        DrugPeriod19 = itemArrayList.get(9).getDrugPeriod1();
                        Toast.makeText(RoshetaTempShowActivity.this, "" + ItemPos9, Toast.LENGTH_LONG).show();
                        SyncData29 syncData29 = new SyncData29();
                        syncData29.execute("");
                    }

                }


            }
        });
    }

    /**
     * Inserts one drug row for list item 0 from the fields numbered 0 and 10. SyncData21 through
     * SyncData29 repeat this for items 1 to 9 and differ only in which numbered fields they bind.
     */
    class SyncData20 extends AsyncTask<String, String, String> {
        /**
         * Stays null unless the insert ran and its count was positive or zero. A null msg reaches
         * onPostExecute and shows the retry text.
         */
        String msg;
        ProgressDialog progress;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // Asks ConnectionClass1 for a connection inside each task, so a list of N items
                // makes N separate connection requests in one press.
                ConnectionClass1 connectionClass1 = new ConnectionClass1();
                Connection con = connectionClass1.CONN();
                // With a null connection no insert is attempted and msg stays null, so
                // onPostExecute shows the retry text.
                if (con == null) {
                    success = false;
                } else {
                    // The table receives 21 values in column order: the patient code, main code,
                    // drug code and date; a fixed '0' and a fixed Arabic text; the six dose, times
                    // and period values; then fixed literals. Because no column list is given, the
                    // value count must match the table's column count.
                    String query = "INSERT INTO HHPatentDrugsAction values(?,?,?,?,'0','رساله من الموبايل',?,?,?,?,?,?,'TRUE','TRUE','TRUE','0','0','0','0','F8','F9')";
                    // Placeholders carry the code and dose strings, so quotes inside those values
                    // become data and do not change the SQL text.
                    PreparedStatement stmtSecond = con.prepareStatement(query);
                    stmtSecond.setString(1, patientCode);
                    stmtSecond.setString(2, mainCode);
                    stmtSecond.setString(3, DrugCode0);
                    stmtSecond.setString(4, currentDate);
                    stmtSecond.setString(5, Drugdos0);
                    stmtSecond.setString(6, DrugTimes0);
                    stmtSecond.setString(7, DrugPeriod0);
                    stmtSecond.setString(8, Drugdos10);
                    stmtSecond.setString(9, DrugTimes10);
                    stmtSecond.setString(10, DrugPeriod10);
                    // executeUpdate returns the number of rows inserted, 1 for this single-row
                    // INSERT when it succeeds. A constraint or type error throws instead and goes
                    // to the catch.
                    int rsSecond = stmtSecond.executeUpdate();
                    // Toasts must be shown on the main thread, so this one is posted through
                    // runOnUiThread. It appears after any executeUpdate that returns, whatever the
                    // count.
                    runOnUiThread(() -> Toast.makeText(RoshetaTempShowActivity.this, "لقد تم التسجيل", Toast.LENGTH_LONG).show());
                    con.close();
                    // Only a positive count sets msg to "found", the exact string onPostExecute
                    // compares against.
                    if (rsSecond > 0) {
                        msg = "found";
                        success = true;
                    } else {
                        msg = "No DAta found";
                        success = false;
                        con.close();
                    }
                    con.close();
                }
                con.close();
                // Reached only when nothing has thrown, so this toast marks that the whole try
                // block ran.
                runOnUiThread(() -> Toast.makeText(RoshetaTempShowActivity.this, "Success", Toast.LENGTH_LONG).show());
            } catch (Exception ex) {
                success = false;
            }
            // The return value becomes onPostExecute's argument on the UI thread.
            return msg;
        }

        /**
         * Shows the sent message when doInBackground inserted the row, else the retry message.
         */
        @Override
        protected void onPostExecute(String msg) {
            Toast.makeText(RoshetaTempShowActivity.this, "found".equals(msg) ? "تم ارسال الروشته بنجاح" : "إعادة المحاوله", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Inserts the row for list item 1 from DrugCode1 and the fields numbered 1 and 11. Everything
     * else matches SyncData20.
     */
    class SyncData21 extends AsyncTask<String, String, String> {
        String msg;
        ProgressDialog progress;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                ConnectionClass1 connectionClass1 = new ConnectionClass1();
                Connection con = connectionClass1.CONN();
                if (con == null) {
                    success = false;
                } else {
                    String query = "INSERT INTO HHPatentDrugsAction values(?,?,?,?,'0','رساله من الموبايل',?,?,?,?,?,?,'TRUE','TRUE','TRUE','0','0','0','0','F8','F9')";
                    PreparedStatement stmtSecond = con.prepareStatement(query);
                    stmtSecond.setString(1, patientCode);
                    stmtSecond.setString(2, mainCode);
                    // Parameter 3 here is item 1's drug code, and parameters 5 to 10 come from the
                    // fields numbered 1 and 11.
                    stmtSecond.setString(3, DrugCode1);
                    stmtSecond.setString(4, currentDate);
                    stmtSecond.setString(5, Drugdos1);
                    stmtSecond.setString(6, DrugTimes1);
                    stmtSecond.setString(7, DrugPeriod1);
                    stmtSecond.setString(8, Drugdos11);
                    stmtSecond.setString(9, DrugTimes11);
                    stmtSecond.setString(10, DrugPeriod11);
                    int rsSecond = stmtSecond.executeUpdate();
                    runOnUiThread(() -> Toast.makeText(RoshetaTempShowActivity.this, "لقد تم التسجيل", Toast.LENGTH_LONG).show());
                    con.close();
                    if (rsSecond > 0) {
                        msg = "found";
                        success = true;
                    } else {
                        msg = "No DAta found";
                        success = false;
                        con.close();
                    }
                    con.close();
                }
                con.close();
                runOnUiThread(() -> Toast.makeText(RoshetaTempShowActivity.this, "Success", Toast.LENGTH_LONG).show());
            } catch (Exception ex) {
                success = false;
            }
            return msg;
        }

        /**
         * Each row task shows its own result toast, so sending N items produces N of these plus
         * the toasts posted from the background.
         */
        @Override
        protected void onPostExecute(String msg) {
            Toast.makeText(RoshetaTempShowActivity.this, "found".equals(msg) ? "تم ارسال الروشته بنجاح" : "إعادة المحاوله", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Inserts the row for list item 2 from the fields numbered 2 and 12.
     */
    class SyncData22 extends AsyncTask<String, String, String> {
        String msg;
        ProgressDialog progress;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                ConnectionClass1 connectionClass1 = new ConnectionClass1();
                Connection con = connectionClass1.CONN();
                // As in every row task, a null connection ends with msg null and the retry toast.
                if (con == null) {
                    success = false;
                } else {
                    String query = "INSERT INTO HHPatentDrugsAction values(?,?,?,?,'0','رساله من الموبايل',?,?,?,?,?,?,'TRUE','TRUE','TRUE','0','0','0','0','F8','F9')";
                    PreparedStatement stmtSecond = con.prepareStatement(query);
                    stmtSecond.setString(1, patientCode);
                    stmtSecond.setString(2, mainCode);
                    // Item 2's drug code. The dose values below come from Drugdos2, DrugTimes2,
                    // DrugPeriod2 and their counterparts numbered 12.
                    stmtSecond.setString(3, DrugCode2);
                    stmtSecond.setString(4, currentDate);
                    stmtSecond.setString(5, Drugdos2);
                    stmtSecond.setString(6, DrugTimes2);
                    stmtSecond.setString(7, DrugPeriod2);
                    stmtSecond.setString(8, Drugdos12);
                    stmtSecond.setString(9, DrugTimes12);
                    stmtSecond.setString(10, DrugPeriod12);
                    int rsSecond = stmtSecond.executeUpdate();
                    runOnUiThread(() -> Toast.makeText(RoshetaTempShowActivity.this, "لقد تم التسجيل", Toast.LENGTH_LONG).show());
                    con.close();
                    if (rsSecond > 0) {
                        msg = "found";
                        success = true;
                    } else {
                        msg = "No DAta found";
                        success = false;
                        con.close();
                    }
                    con.close();
                }
                con.close();
                runOnUiThread(() -> Toast.makeText(RoshetaTempShowActivity.this, "Success", Toast.LENGTH_LONG).show());
            } catch (Exception ex) {
                success = false;
            }
            return msg;
        }

        @Override
        protected void onPostExecute(String msg) {
            Toast.makeText(RoshetaTempShowActivity.this, "found".equals(msg) ? "تم ارسال الروشته بنجاح" : "إعادة المحاوله", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Inserts the row for list item 3 from the fields numbered 3 and 13.
     */
    class SyncData23 extends AsyncTask<String, String, String> {
        String msg;
        ProgressDialog progress;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                ConnectionClass1 connectionClass1 = new ConnectionClass1();
                Connection con = connectionClass1.CONN();
                if (con == null) {
                    success = false;
                } else {
                    String query = "INSERT INTO HHPatentDrugsAction values(?,?,?,?,'0','رساله من الموبايل',?,?,?,?,?,?,'TRUE','TRUE','TRUE','0','0','0','0','F8','F9')";
                    PreparedStatement stmtSecond = con.prepareStatement(query);
                    stmtSecond.setString(1, patientCode);
                    stmtSecond.setString(2, mainCode);
                    // Item 3's drug code, followed by the values numbered 3 and 13.
                    stmtSecond.setString(3, DrugCode3);
                    stmtSecond.setString(4, currentDate);
                    stmtSecond.setString(5, Drugdos3);
                    stmtSecond.setString(6, DrugTimes3);
                    stmtSecond.setString(7, DrugPeriod3);
                    stmtSecond.setString(8, Drugdos13);
                    stmtSecond.setString(9, DrugTimes13);
                    stmtSecond.setString(10, DrugPeriod13);
                    int rsSecond = stmtSecond.executeUpdate();
                    runOnUiThread(() -> Toast.makeText(RoshetaTempShowActivity.this, "لقد تم التسجيل", Toast.LENGTH_LONG).show());
                    con.close();
                    if (rsSecond > 0) {
                        msg = "found";
                        success = true;
                    } else {
                        msg = "No DAta found";
                        success = false;
                        con.close();
                    }
                    con.close();
                }
                con.close();
                runOnUiThread(() -> Toast.makeText(RoshetaTempShowActivity.this, "Success", Toast.LENGTH_LONG).show());
            } catch (Exception ex) {
                success = false;
            }
            return msg;
        }

        @Override
        protected void onPostExecute(String msg) {
            Toast.makeText(RoshetaTempShowActivity.this, "found".equals(msg) ? "تم ارسال الروشته بنجاح" : "إعادة المحاوله", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Inserts the row for list item 4 from the fields numbered 4 and 14.
     */
    class SyncData24 extends AsyncTask<String, String, String> {
        String msg;
        ProgressDialog progress;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                ConnectionClass1 connectionClass1 = new ConnectionClass1();
                Connection con = connectionClass1.CONN();
                if (con == null) {
                    success = false;
                } else {
                    String query = "INSERT INTO HHPatentDrugsAction values(?,?,?,?,'0','رساله من الموبايل',?,?,?,?,?,?,'TRUE','TRUE','TRUE','0','0','0','0','F8','F9')";
                    PreparedStatement stmtSecond = con.prepareStatement(query);
                    stmtSecond.setString(1, patientCode);
                    stmtSecond.setString(2, mainCode);
                    // Item 4's drug code, followed by the values numbered 4 and 14.
                    stmtSecond.setString(3, DrugCode4);
                    stmtSecond.setString(4, currentDate);
                    stmtSecond.setString(5, Drugdos4);
                    stmtSecond.setString(6, DrugTimes4);
                    stmtSecond.setString(7, DrugPeriod4);
                    stmtSecond.setString(8, Drugdos14);
                    stmtSecond.setString(9, DrugTimes14);
                    stmtSecond.setString(10, DrugPeriod14);
                    int rsSecond = stmtSecond.executeUpdate();
                    runOnUiThread(() -> Toast.makeText(RoshetaTempShowActivity.this, "لقد تم التسجيل", Toast.LENGTH_LONG).show());
                    con.close();
                    if (rsSecond > 0) {
                        msg = "found";
                        success = true;
                    } else {
                        msg = "No DAta found";
                        success = false;
                        con.close();
                    }
                    con.close();
                }
                con.close();
                runOnUiThread(() -> Toast.makeText(RoshetaTempShowActivity.this, "Success", Toast.LENGTH_LONG).show());
            } catch (Exception ex) {
                success = false;
            }
            return msg;
        }

        @Override
        protected void onPostExecute(String msg) {
            Toast.makeText(RoshetaTempShowActivity.this, "found".equals(msg) ? "تم ارسال الروشته بنجاح" : "إعادة المحاوله", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Inserts the row for list item 5 from the fields numbered 5 and 15.
     */
    class SyncData25 extends AsyncTask<String, String, String> {
        String msg;
        ProgressDialog progress;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                ConnectionClass1 connectionClass1 = new ConnectionClass1();
                Connection con = connectionClass1.CONN();
                if (con == null) {
                    success = false;
                } else {
                    String query = "INSERT INTO HHPatentDrugsAction values(?,?,?,?,'0','رساله من الموبايل',?,?,?,?,?,?,'TRUE','TRUE','TRUE','0','0','0','0','F8','F9')";
                    PreparedStatement stmtSecond = con.prepareStatement(query);
                    stmtSecond.setString(1, patientCode);
                    stmtSecond.setString(2, mainCode);
                    // Item 5's drug code, followed by the values numbered 5 and 15.
                    stmtSecond.setString(3, DrugCode5);
                    stmtSecond.setString(4, currentDate);
                    stmtSecond.setString(5, Drugdos5);
                    stmtSecond.setString(6, DrugTimes5);
                    stmtSecond.setString(7, DrugPeriod5);
                    stmtSecond.setString(8, Drugdos15);
                    stmtSecond.setString(9, DrugTimes15);
                    stmtSecond.setString(10, DrugPeriod15);
                    int rsSecond = stmtSecond.executeUpdate();
                    runOnUiThread(() -> Toast.makeText(RoshetaTempShowActivity.this, "لقد تم التسجيل", Toast.LENGTH_LONG).show());
                    con.close();
                    if (rsSecond > 0) {
                        msg = "found";
                        success = true;
                    } else {
                        msg = "No DAta found";
                        success = false;
                        con.close();
                    }
                    con.close();
                }
                con.close();
                runOnUiThread(() -> Toast.makeText(RoshetaTempShowActivity.this, "Success", Toast.LENGTH_LONG).show());
            } catch (Exception ex) {
                success = false;
            }
            return msg;
        }

        @Override
        protected void onPostExecute(String msg) {
            Toast.makeText(RoshetaTempShowActivity.this, "found".equals(msg) ? "تم ارسال الروشته بنجاح" : "إعادة المحاوله", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Inserts the row for list item 6 from the fields numbered 6 and 16.
     */
    class SyncData26 extends AsyncTask<String, String, String> {
        String msg;
        ProgressDialog progress;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                ConnectionClass1 connectionClass1 = new ConnectionClass1();
                Connection con = connectionClass1.CONN();
                if (con == null) {
                    success = false;
                } else {
                    String query = "INSERT INTO HHPatentDrugsAction values(?,?,?,?,'0','رساله من الموبايل',?,?,?,?,?,?,'TRUE','TRUE','TRUE','0','0','0','0','F8','F9')";
                    PreparedStatement stmtSecond = con.prepareStatement(query);
                    stmtSecond.setString(1, patientCode);
                    stmtSecond.setString(2, mainCode);
                    // Item 6's drug code, followed by the values numbered 6 and 16.
                    stmtSecond.setString(3, DrugCode6);
                    stmtSecond.setString(4, currentDate);
                    stmtSecond.setString(5, Drugdos6);
                    stmtSecond.setString(6, DrugTimes6);
                    stmtSecond.setString(7, DrugPeriod6);
                    stmtSecond.setString(8, Drugdos16);
                    stmtSecond.setString(9, DrugTimes16);
                    stmtSecond.setString(10, DrugPeriod16);
                    int rsSecond = stmtSecond.executeUpdate();
                    runOnUiThread(() -> Toast.makeText(RoshetaTempShowActivity.this, "لقد تم التسجيل", Toast.LENGTH_LONG).show());
                    con.close();
                    if (rsSecond > 0) {
                        msg = "found";
                        success = true;
                    } else {
                        msg = "No DAta found";
                        success = false;
                        con.close();
                    }
                    con.close();
                }
                con.close();
                runOnUiThread(() -> Toast.makeText(RoshetaTempShowActivity.this, "Success", Toast.LENGTH_LONG).show());
            } catch (Exception ex) {
                success = false;
            }
            return msg;
        }

        @Override
        protected void onPostExecute(String msg) {
            Toast.makeText(RoshetaTempShowActivity.this, "found".equals(msg) ? "تم ارسال الروشته بنجاح" : "إعادة المحاوله", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Inserts the row for list item 7 from the fields numbered 7 and 17.
     */
    class SyncData27 extends AsyncTask<String, String, String> {
        String msg;
        ProgressDialog progress;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                ConnectionClass1 connectionClass1 = new ConnectionClass1();
                Connection con = connectionClass1.CONN();
                if (con == null) {
                    success = false;
                } else {
                    String query = "INSERT INTO HHPatentDrugsAction values(?,?,?,?,'0','رساله من الموبايل',?,?,?,?,?,?,'TRUE','TRUE','TRUE','0','0','0','0','F8','F9')";
                    PreparedStatement stmtSecond = con.prepareStatement(query);
                    stmtSecond.setString(1, patientCode);
                    stmtSecond.setString(2, mainCode);
                    // Item 7's drug code, followed by the values numbered 7 and 17.
                    stmtSecond.setString(3, DrugCode7);
                    stmtSecond.setString(4, currentDate);
                    stmtSecond.setString(5, Drugdos7);
                    stmtSecond.setString(6, DrugTimes7);
                    stmtSecond.setString(7, DrugPeriod7);
                    stmtSecond.setString(8, Drugdos17);
                    stmtSecond.setString(9, DrugTimes17);
                    stmtSecond.setString(10, DrugPeriod17);
                    int rsSecond = stmtSecond.executeUpdate();
                    runOnUiThread(() -> Toast.makeText(RoshetaTempShowActivity.this, "لقد تم التسجيل", Toast.LENGTH_LONG).show());
                    con.close();
                    if (rsSecond > 0) {
                        msg = "found";
                        success = true;
                    } else {
                        msg = "No DAta found";
                        success = false;
                        con.close();
                    }
                    con.close();
                }
                con.close();
                runOnUiThread(() -> Toast.makeText(RoshetaTempShowActivity.this, "Success", Toast.LENGTH_LONG).show());
            } catch (Exception ex) {
                success = false;
            }
            return msg;
        }

        @Override
        protected void onPostExecute(String msg) {
            Toast.makeText(RoshetaTempShowActivity.this, "found".equals(msg) ? "تم ارسال الروشته بنجاح" : "إعادة المحاوله", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Inserts the row for list item 8 from the fields numbered 8 and 18.
     */
    class SyncData28 extends AsyncTask<String, String, String> {
        String msg;
        ProgressDialog progress;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                ConnectionClass1 connectionClass1 = new ConnectionClass1();
                Connection con = connectionClass1.CONN();
                if (con == null) {
                    success = false;
                } else {
                    String query = "INSERT INTO HHPatentDrugsAction values(?,?,?,?,'0','رساله من الموبايل',?,?,?,?,?,?,'TRUE','TRUE','TRUE','0','0','0','0','F8','F9')";
                    PreparedStatement stmtSecond = con.prepareStatement(query);
                    stmtSecond.setString(1, patientCode);
                    stmtSecond.setString(2, mainCode);
                    // Item 8's drug code, followed by the values numbered 8 and 18.
                    stmtSecond.setString(3, DrugCode8);
                    stmtSecond.setString(4, currentDate);
                    stmtSecond.setString(5, Drugdos8);
                    stmtSecond.setString(6, DrugTimes8);
                    stmtSecond.setString(7, DrugPeriod8);
                    stmtSecond.setString(8, Drugdos18);
                    stmtSecond.setString(9, DrugTimes18);
                    stmtSecond.setString(10, DrugPeriod18);
                    int rsSecond = stmtSecond.executeUpdate();
                    runOnUiThread(() -> Toast.makeText(RoshetaTempShowActivity.this, "لقد تم التسجيل", Toast.LENGTH_LONG).show());
                    con.close();
                    if (rsSecond > 0) {
                        msg = "found";
                        success = true;
                    } else {
                        msg = "No DAta found";
                        success = false;
                        con.close();
                    }
                    con.close();
                }
                con.close();
                runOnUiThread(() -> Toast.makeText(RoshetaTempShowActivity.this, "Success", Toast.LENGTH_LONG).show());
            } catch (Exception ex) {
                success = false;
            }
            return msg;
        }

        @Override
        protected void onPostExecute(String msg) {
            Toast.makeText(RoshetaTempShowActivity.this, "found".equals(msg) ? "تم ارسال الروشته بنجاح" : "إعادة المحاوله", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Inserts the row for list item 9, the last index the send loop handles, from the fields
     * numbered 9 and 19.
     */
    class SyncData29 extends AsyncTask<String, String, String> {
        String msg;
        ProgressDialog progress;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                ConnectionClass1 connectionClass1 = new ConnectionClass1();
                Connection con = connectionClass1.CONN();
                if (con == null) {
                    success = false;
                } else {
                    String query = "INSERT INTO HHPatentDrugsAction values(?,?,?,?,'0','رساله من الموبايل',?,?,?,?,?,?,'TRUE','TRUE','TRUE','0','0','0','0','F8','F9')";
                    PreparedStatement stmtSecond = con.prepareStatement(query);
                    stmtSecond.setString(1, patientCode);
                    stmtSecond.setString(2, mainCode);
                    // Item 9's drug code, followed by the values numbered 9 and 19.
                    stmtSecond.setString(3, DrugCode9);
                    stmtSecond.setString(4, currentDate);
                    stmtSecond.setString(5, Drugdos9);
                    stmtSecond.setString(6, DrugTimes9);
                    stmtSecond.setString(7, DrugPeriod9);
                    stmtSecond.setString(8, Drugdos19);
                    stmtSecond.setString(9, DrugTimes19);
                    stmtSecond.setString(10, DrugPeriod19);
                    int rsSecond = stmtSecond.executeUpdate();
                    runOnUiThread(() -> Toast.makeText(RoshetaTempShowActivity.this, "لقد تم التسجيل", Toast.LENGTH_LONG).show());
                    con.close();
                    if (rsSecond > 0) {
                        msg = "found";
                        success = true;
                    } else {
                        msg = "No DAta found";
                        success = false;
                        con.close();
                    }
                    con.close();
                }
                con.close();
                runOnUiThread(() -> Toast.makeText(RoshetaTempShowActivity.this, "Success", Toast.LENGTH_LONG).show());
            } catch (Exception ex) {
                success = false;
            }
            return msg;
        }

        @Override
        protected void onPostExecute(String msg) {
            Toast.makeText(RoshetaTempShowActivity.this, "found".equals(msg) ? "تم ارسال الروشته بنجاح" : "إعادة المحاوله", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Inserts the single header row for a send, binding only the patient code, main code and date.
     * It reads none of the numbered drug fields, so it can start before the loop fills them.
     */
    class SyncData1 extends AsyncTask<String, String, String> {
        String msg;
        ProgressDialog progress;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                ConnectionClass1 connectionClass1 = new ConnectionClass1();
                Connection con = connectionClass1.CONN();
                if (con == null) {
                    success = false;
                } else {
                    // A positional insert of 20 values: the three bound ones, the fixed Arabic
                    // text, three 'TRUE', three '0' and ten literals from 'F7' to 'F16'.
                    String query = "INSERT INTO HHDrugsActionHeader values(?,?,?,"
                            + "'رساله من الموبايل','TRUE','TRUE','TRUE','0','0','0','F7','F8','F9','F10','F11','F12','F13','F14','F15','F16')";
                    PreparedStatement stmtSecond = con.prepareStatement(query);
                    stmtSecond.setString(1, patientCode);
                    stmtSecond.setString(2, mainCode);
                    stmtSecond.setString(3, currentDate);
                    // The same count check as in the row tasks sets msg, but nothing reads this
                    // task's result.
                    int rsSecond = stmtSecond.executeUpdate();
                    runOnUiThread(() -> Toast.makeText(RoshetaTempShowActivity.this, "لقد تم التسجيل", Toast.LENGTH_LONG).show());
                    con.close();
                    if (rsSecond > 0) {
                        msg = "found";
                        success = true;
                    } else {
                        msg = "No DAta found";
                        success = false;
                        con.close();
                    }
                    con.close();
                }
                con.close();
                runOnUiThread(() -> Toast.makeText(RoshetaTempShowActivity.this, "Success", Toast.LENGTH_LONG).show());
            } catch (Exception ex) {
                success = false;
            }
            return msg;
        }

        /**
         * Does nothing with msg. This task's only visible feedback is the toasts posted from
         * doInBackground.
         */
        @Override
        protected void onPostExecute(String msg) {
        }
    }

    /**
     * Loads the template rows once per activity start, shows a progress dialog while the query
     * runs, and holds the list adapter class.
     */
    protected class SyncData extends AsyncTask<String, String, String> {
        /**
         * Kept as the result when the connection is null, so the toast shows this text. A
         * completed query or an exception replaces it.
         */
        String msg = "Internet/DB_Credentials/windows_FireWall_TurnOn Error, see Android Monitor in the bottom For datails!";
        ProgressDialog progress;

        @Override
        protected void onPreExecute() {
            // Created in onPreExecute on the UI thread and dismissed in onPostExecute, so the
            // dialog stays up for the whole query. The final true makes it indeterminate.
            progress = ProgressDialog.show(RoshetaTempShowActivity.this, "Drugs",
                    "Loading! please Wait...", true);
        }

        /**
         * Shows the loaded rows in list_roshetatempshow rows. It is created only in onPostExecute
         * after a load that set success to true.
         */
        public class MyAppAdapter extends BaseAdapter {        //has a class viewholder which holds the view for the listView

            /**
             * Caches the eight TextViews of one row so that a recycled row skips the findViewById
             * lookups.
             */
            public class ViewHolder {

                TextView textName;
                TextView textCode;
                TextView textDos;
                TextView textDos1;
                TextView textTime;
                TextView textTime1;
                TextView textPeriod;
                TextView textPeriod1;

            }

            /**
             * Holds the list object passed in, so getCount and getView read itemArrayList itself.
             */
            public ArrayList<ClassRoshetaTempShow> parkingList;

            public Context context;
            ArrayList arraylist;
            private MyAppAdapter(ArrayList<ClassRoshetaTempShow> apps, Context context) {
                this.parkingList = apps;
                this.context = context;
                arraylist = new ArrayList();
                arraylist.addAll(parkingList);
            }
            @Override
            public int getCount() {
                return parkingList.size();
            }
            @Override
            public Object getItem(int position) {

                return position;
            }
            @Override
            public long getItemId(int position) {

                return position;
            }
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {

                View rowView = convertView;
                ViewHolder holder;

                if (rowView == null) {
                    LayoutInflater inflater = getLayoutInflater();
                    // Passing parent with false gives the row the parent's layout parameters
                    // without attaching it. The ListView attaches the row itself.
                    rowView = inflater.inflate(R.layout.list_roshetatempshow, parent, false);

                    holder = new ViewHolder();
                    holder.textCode = (TextView) rowView.findViewById(R.id.textDrugCode);
                    holder.textName = (TextView) rowView.findViewById(R.id.textDrugName);
                    holder.textDos = (TextView) rowView.findViewById(R.id.textDrugDos);
                    holder.textTime = (TextView) rowView.findViewById(R.id.textDrugTime);
                    holder.textPeriod = (TextView) rowView.findViewById(R.id.textDrugPeriod);
                    holder.textDos1 = (TextView) rowView.findViewById(R.id.textDrugDos1);
                    holder.textTime1 = (TextView) rowView.findViewById(R.id.textDrugTime1);
                    holder.textPeriod1 = (TextView) rowView.findViewById(R.id.textDrugPeriod1);
                    // The holder is stored on the row so that the else branch can get it back when
                    // this view is recycled.
                    rowView.setTag(holder);

                } else {

                    holder = (ViewHolder) rowView.getTag();
                }
                // Prefixing "" turns each value into a String, so a null column shows as the text
                // "null".
                holder.textCode.setText("" + parkingList.get(position).getDrugCode());
                holder.textName.setText("" + parkingList.get(position).getDrugName());
                holder.textDos.setText("" + parkingList.get(position).getDrugDos());
                holder.textTime.setText("" + parkingList.get(position).getDrugTimes());
                holder.textPeriod.setText("" + parkingList.get(position).getDrugPeriod());
                holder.textDos1.setText("" + parkingList.get(position).getDrugDos1());
                holder.textTime1.setText("" + parkingList.get(position).getDrugTimes1());
                holder.textPeriod1.setText("" + parkingList.get(position).getDrugPeriod1());
                return rowView;
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // Uses ConnectionClass, while all the insert tasks use ConnectionClass1.
                ConnectionClass connectionClass = new ConnectionClass();
                Connection con = connectionClass.CONN();
                if (con == null) {
                    success = false;
                } else {
                    // Selects the rows of one template, keyed by doctor, diagnosis and template
                    // code. The first three selected columns are not read below.
                    String query = "SELECT DoctorCode,DignosisCode,RoshetaCode,DrugsCode,DrugsName,DrugDose,DrugTimes,DrugPeriod,DrugDose1,DrugTimes1,DrugPeriod1 FROM RoshetaTemp WHERE DoctorCode=? AND DignosisCode=? AND RoshetaCode=?";
                    PreparedStatement stmt = con.prepareStatement(query);
                    // mainCode binds to DoctorCode, diagnosCode to DignosisCode and roshTempCode
                    // to RoshetaCode, following the placeholder order in the WHERE clause.
                    stmt.setString(1, mainCode);
                    stmt.setString(2, diagnosCode);
                    stmt.setString(3, roshTempCode);
                    ResultSet rs = stmt.executeQuery();
                    if (rs != null) {
                        // Rows are appended in the order the server returns them. With no ORDER
                        // BY, that order decides which row becomes index 0, and so which
                        // SyncData2N task sends it.
                        while (rs.next()) {
                            try {
                                // Columns are read by label, and JDBC matches labels without
                                // regard to case, so "Drugtimes" reads DrugTimes. The arguments
                                // follow the constructor's order: code, name, dose, times and
                                // period, then the second dose, times and period.
                                itemArrayList.add(new ClassRoshetaTempShow(rs.getString("DrugsCode"),
                                        rs.getString("DrugsName"),
                                        rs.getString("DrugDose"),
                                        rs.getString("Drugtimes"),
                                        rs.getString("DrugPeriod"),
                                        rs.getString("DrugDose1"),
                                        rs.getString("Drugtimes1"),
                                        rs.getString("DrugPeriod1")
                                ));
                            } catch (Exception ex) {
                                // A row that fails to convert is printed and skipped, and the loop
                                // goes on to the next row.
                                ex.printStackTrace();
                            }
                        }
                        // "found" is set even when the query returned no rows, so an empty
                        // template still counts as a success and attaches an empty adapter.
                        con.close();
                        msg = "found";
                        success = true;
                    } else {
                        msg = "No DAta found";
                        success = false;
                    }
                }
            } catch (Exception ex) {
                // The full stack trace becomes msg, so the toast in onPostExecute shows it on
                // screen.
                ex.printStackTrace();
                StringWriter sw = new StringWriter();
                ex.printStackTrace(new PrintWriter(sw));
                msg = sw.toString();
                success = false;
            }
            return msg;
        }

        @Override
        protected void onPostExecute(String msg) {
            // Dismissed first, so the dialog closes whatever the outcome.
            progress.dismiss();
            // Shows "found", the default error text or a stack trace, depending on how
            // doInBackground ended.
            Toast.makeText(RoshetaTempShowActivity.this, "" + msg, Toast.LENGTH_LONG).show();
            // All tasks share this flag, so a send started before the load finished can change the
            // value read here.
            if (success) {
                try {
                    // Built on the UI thread from the fully loaded list.
                    myAppAdapter = new MyAppAdapter(itemArrayList, RoshetaTempShowActivity.this);
                    // Multiple choice mode lets the user check several rows. The send loop does
                    // not look at the checked state and sends every loaded item up to index 9.
                    listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    listView.setAdapter(myAppAdapter);
                } catch (Exception ex) {
                }
            }
        }
    }
}
