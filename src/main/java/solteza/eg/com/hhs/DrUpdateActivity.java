/*
 * Lets a doctor see and change four text values kept in one HHDoctorCode row, the row whose
 * DoctorCode arrives in the starting intent. onCreate saves that code and starts SyncData, which
 * selects the row on a background thread and copies four columns into the four EditTexts. Each of
 * the four buttons copies its EditText into a field and, when the text is not empty, starts its
 * own task. That task updates the one matching column and clears the EditText once a row has
 * changed. All five tasks report back through the single success field rather than through their
 * return values.
 */
package solteza.eg.com.hhs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * The activity expects to be started with EXTRA_MAINCODE set, since every query in it is keyed on
 * that value.
 */
public class DrUpdateActivity extends Activity {

    /**
     * mainCode is bound into every WHERE clause. doctorDiagnos1 to doctorDiagnos4 are written by
     * SyncData.doInBackground on the background thread and read by its onPostExecute on the UI
     * thread.
     */
    private String mainCode, doctorDiagnos1, doctorDiagnos2, doctorDiagnos3, doctorDiagnos4, doctorName;
    /**
     * Key under which the caller puts the doctor code that onCreate reads into mainCode.
     */
    public static final String EXTRA_MAINCODE = "com.example.aaplication.example.EXTRA_MAINCODE";
    public static final String EXTRA_PASSWORD = "com.example.aaplication.example.EXTRA_PASSWORD";
    /**
     * Each holds the last non-empty text of one EditText. Its click handler copies it on the UI
     * thread just before the matching task starts, because that task's doInBackground reads the
     * field and not the view.
     */
    private String edtFrist, edtSecond, edtThird, edtOthers;
    /**
     * Shared by all five tasks. Each reads it in onPostExecute, after its own doInBackground has
     * set it: SyncData to decide whether to fill the fields, the others whether the update went through.
     */
    private boolean success = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dr_update);

        Intent j = getIntent();
        mainCode = j.getStringExtra(EXTRA_MAINCODE);

        // Started after setContentView so the EditTexts exist when onPostExecute looks them up. By
        // default AsyncTask.execute runs tasks one at a time on a single background thread, so an
        // update clicked while the load is still running waits for it.
        new SyncData().execute("");

        Button buttonFrist = findViewById(R.id.btntxt1);
        Button buttonSecond = findViewById(R.id.btntxt2);
        Button buttonThird = findViewById(R.id.btntxt3);
        Button buttonOthers = findViewById(R.id.btntxt4);

        buttonFrist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The view is looked up on each click and its text copied into edtFrist. The check
                // is for an exactly empty string, so text made only of spaces is still sent.
                EditText txtFrist = findViewById(R.id.textFrist);
                edtFrist = txtFrist.getText().toString();
                // Empty input shows the retry toast and starts nothing, so a column can't be set
                // to an empty string from this screen.
                if (edtFrist.equals("")) {
                    Toast.makeText(DrUpdateActivity.this, "اعادة المحاوله", Toast.LENGTH_LONG).show();
                } else {
                    new SyncData1().execute("");
                }
            }
        });

        buttonSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same pattern as the first button, for textSecond, edtSecond and SyncData2.
                EditText txtSecond = findViewById(R.id.textSecond);
                edtSecond = txtSecond.getText().toString();
                if (edtSecond.equals("")) {
                    Toast.makeText(DrUpdateActivity.this, "اعادة المحاوله", Toast.LENGTH_LONG).show();
                } else {
                    new SyncData2().execute("");
                }
            }
        });

        buttonThird.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same pattern for textThird, edtThird and SyncData3.
                EditText txtThird = findViewById(R.id.textThird);
                edtThird = txtThird.getText().toString();
                if (edtThird.equals("")) {
                    Toast.makeText(DrUpdateActivity.this, "اعادة المحاوله", Toast.LENGTH_LONG).show();
                } else {
                    new SyncData3().execute("");
                }
            }
        });

        buttonOthers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same pattern for textOthers, edtOthers and SyncData4.
                EditText txtOthers = findViewById(R.id.textOthers);
                edtOthers = txtOthers.getText().toString();
                if (edtOthers.equals("")) {
                    Toast.makeText(DrUpdateActivity.this, "اعادة المحاوله", Toast.LENGTH_LONG).show();
                } else {
                    new SyncData4().execute("");
                }
            }
        });

    }

    // Loads the four doctor nickname fields for the current doctor code
    class SyncData extends AsyncTask<String, String, String> {
        /**
         * Starts as the error text and is replaced only after the query has run, so a null
         * connection or an exception leaves this text for onPostExecute to show.
         */
        String msg = "Internet/DB_Credentials/windows_FireWall_TurnOn Error, see Android Monitor in the bottom For datails!";

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(String s) {
            // The toast shows msg on every outcome, whether or not success is set.
            Toast.makeText(DrUpdateActivity.this, "" + msg + "", Toast.LENGTH_LONG).show();
            // On failure the fields are left untouched, keeping any text the user has already
            // typed.
            if (success) {
                // Any exception from the lookups or setText is swallowed, so fields set before the
                // failure keep their new text.
                try {
                    EditText dr1 = findViewById(R.id.textFrist);
                    EditText dr2 = findViewById(R.id.textSecond);
                    EditText dr3 = findViewById(R.id.textThird);
                    EditText dr4 = findViewById(R.id.textOthers);
                    dr1.setText(doctorDiagnos1);
                    dr2.setText(doctorDiagnos2);
                    dr3.setText(doctorDiagnos3);
                    dr4.setText(doctorDiagnos4);
                } catch (Exception ignored) {

                }
            }
        }

        @Override
        protected String doInBackground(String... strings) {

            try {
                Connection con = new ConnectionClass().CONN(); // Connect to database
                // A null connection ends the load with success false and msg still holding the
                // error text.
                if (con == null) {
                    success = false;
                } else {
                    // The code is bound through the placeholder rather than spliced into the SQL.
                    // Of the columns selected, only the four nickname columns are read below.
                    String query = "SELECT DoctorCode,DoctorName,DoctorNickName,DoctorNickName1,DoctorNickName2,DoctorAddress,DoctorNickName3,DoctarNickName4 FROM HHDoctorCode WHERE DoctorCode=?";
                    PreparedStatement stmt = con.prepareStatement(query);
                    stmt.setString(1, mainCode);
                    ResultSet rs = stmt.executeQuery();
                    if (rs != null) {
                        // With several matching rows the last one's values win. With none, the
                        // doctorDiagnos fields keep what they held before (null on the first load)
                        // and success is still set true.
                        while (rs.next()) {
                            // A failed column read is printed and skipped, and the loop goes on to
                            // the next row. Values read before the failure in that row are kept.
                            try {
                                doctorDiagnos1 = rs.getString("DoctorNickName");
                                doctorDiagnos2 = rs.getString("DoctorNickName1");
                                doctorDiagnos3 = rs.getString("DoctorNickName2");
                                doctorDiagnos4 = rs.getString("DoctorNickName3");

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        msg = "found";
                        success = true;
                        con.close();
                    } else {
                        msg = "No DAta found";
                        success = false;
                    }
                }
            } catch (Exception ex) {
                // Any exception, including a failed query, ends with success false while msg keeps
                // its last value.
                success = false;
            }
            return msg;
        }
    }

    /**
     * Writes edtFrist into DoctorNickName for the row keyed by mainCode. SyncData2 to SyncData4
     * repeat its steps for the other three fields.
     */
    class SyncData1 extends AsyncTask<String, String, String> {
        /**
         * Returned to onPostExecute as s, which ignores it; the outcome there is read from
         * success.
         */
        String msg;
        ProgressDialog progress;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(String s) {
            // Runs on the UI thread after doInBackground. If the update went through, it clears
            // textFrist and shows the edited toast; else it shows the retry toast.
            if (!success) {
                Toast.makeText(DrUpdateActivity.this, "اعادة المحاوله", Toast.LENGTH_LONG).show();
                return;
            }
            // Clearing only after success means the typed text stays on failure, so pressing the
            // button again resends it.
            EditText txtFrist = findViewById(R.id.textFrist);
            txtFrist.setText("");
            Toast.makeText(DrUpdateActivity.this, "تم التعديل بنجاح", Toast.LENGTH_LONG).show();
        }

        @Override
        protected String doInBackground(String... strings) {

            try {
                // Writes go through ConnectionClass1, while the load in SyncData uses
                // ConnectionClass.
                Connection con = new ConnectionClass1().CONN(); // Connect to database
                if (con == null) {
                    success = false;
                } else {

                    String query1 = "UPDATE HHDoctorCode SET DoctorNickName=? WHERE DoctorCode=?";
                    PreparedStatement stmt1 = con.prepareStatement(query1);
                    stmt1.setString(1, edtFrist);
                    stmt1.setString(2, mainCode);
                    // executeUpdate returns the number of changed rows. For example, a mainCode
                    // with no row gives 0, so success is false, the retry toast shows and
                    // textFrist keeps its text.
                    int rs1 = stmt1.executeUpdate();

                    if (rs1 > 0) {
                        msg = "found";
                        success = true;

                        con.close();
                    } else {
                        msg = "No DAta found";
                        success = false;
                    }

                    con.close();
                }
                con.close();
                // doInBackground can't touch views, so this toast is posted to the UI thread. It
                // is reached after the update whether or not a row changed, and it is queued ahead
                // of onPostExecute.
                runOnUiThread(() -> Toast.makeText(DrUpdateActivity.this, "Success", Toast.LENGTH_LONG).show());
            } catch (Exception ex) {
                // Any exception from the connection or the update ends with success false and the
                // retry toast.
                success = false;
            }

            return msg;
        }
    }

    /**
     * Writes textSecond into DoctorNickName1 for mainCode. Apart from the column and its own field,
     * which it reads and then clears, it follows SyncData1 step for step.
     */
    class SyncData2 extends AsyncTask<String, String, String> {
        String msg;
        ProgressDialog progress;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(String s) {
            if (!success) {
                Toast.makeText(DrUpdateActivity.this, "اعادة المحاوله", Toast.LENGTH_LONG).show();
                return;
            }
            // As in SyncData1, the typed text is kept on failure for another try.
            EditText txtSecond = findViewById(R.id.textSecond);
            txtSecond.setText("");
            Toast.makeText(DrUpdateActivity.this, "تم التعديل بنجاح", Toast.LENGTH_LONG).show();
        }

        @Override
        protected String doInBackground(String... strings) {

            try {
                Connection con = new ConnectionClass1().CONN(); // Connect to database
                if (con == null) {
                    success = false;
                } else {

                    String query1 = "UPDATE HHDoctorCode SET DoctorNickName1=? WHERE DoctorCode=?";
                    PreparedStatement stmt1 = con.prepareStatement(query1);
                    // edtSecond was set by the second button's handler just before this task
                    // started.
                    stmt1.setString(1, edtSecond);
                    stmt1.setString(2, mainCode);
                    // A count of 0 means no row had this DoctorCode, which leads to the retry
                    // toast.
                    int rs1 = stmt1.executeUpdate();

                    if (rs1 > 0) {
                        msg = "found";
                        success = true;

                        con.close();
                    } else {
                        msg = "No DAta found";
                        success = false;
                    }
                    con.close();
                }
                con.close();
                runOnUiThread(() -> Toast.makeText(DrUpdateActivity.this, "Success", Toast.LENGTH_LONG).show());
            } catch (Exception ex) {
                success = false;
            }

            return msg;
        }
    }

    /**
     * Writes textThird into DoctorNickName2 for mainCode, with the same steps as SyncData1 on its
     * own field.
     */
    class SyncData3 extends AsyncTask<String, String, String> {
        String msg;
        ProgressDialog progress;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(String s) {
            if (!success) {
                Toast.makeText(DrUpdateActivity.this, "اعادة المحاوله", Toast.LENGTH_LONG).show();
                return;
            }
            // Cleared only after success, so a failed write leaves the text for a retry.
            EditText txtThird = findViewById(R.id.textThird);
            txtThird.setText("");
            Toast.makeText(DrUpdateActivity.this, "تم التعديل بنجاح", Toast.LENGTH_LONG).show();
        }

        @Override
        protected String doInBackground(String... strings) {

            try {
                Connection con = new ConnectionClass1().CONN(); // Connect to database
                if (con == null) {
                    success = false;
                } else {

                    String query1 = "UPDATE HHDoctorCode SET DoctorNickName2=? WHERE DoctorCode=?";
                    PreparedStatement stmt1 = con.prepareStatement(query1);
                    // edtThird holds the textThird content copied at click time.
                    stmt1.setString(1, edtThird);
                    stmt1.setString(2, mainCode);
                    int rs1 = stmt1.executeUpdate();

                    if (rs1 > 0) {
                        msg = "found";
                        success = true;

                        con.close();
                    } else {
                        msg = "No DAta found";
                        success = false;
                    }
                    con.close();
                }
                con.close();
                // Same UI-thread toast as in SyncData1, reached whenever no exception was thrown.
                runOnUiThread(() -> Toast.makeText(DrUpdateActivity.this, "Success", Toast.LENGTH_LONG).show());
            } catch (Exception ex) {
                success = false;
            }

            return msg;
        }
    }

    /**
     * Writes textOthers into DoctorNickName3, the column SyncData loads into textOthers, with the
     * same steps as SyncData1 on its own field.
     */
    class SyncData4 extends AsyncTask<String, String, String> {
        String msg;
        ProgressDialog progress;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(String s) {
            if (!success) {
                Toast.makeText(DrUpdateActivity.this, "اعادة المحاوله", Toast.LENGTH_LONG).show();
                return;
            }
            // Cleared only after success, like the other three fields.
            EditText txtOthers = findViewById(R.id.textOthers);
            txtOthers.setText("");
            Toast.makeText(DrUpdateActivity.this, "تم التعديل بنجاح", Toast.LENGTH_LONG).show();
        }

        @Override
        protected String doInBackground(String... strings) {

            try {
                Connection con = new ConnectionClass1().CONN(); // Connect to database
                if (con == null) {
                    success = false;
                } else {

                    String query1 = "UPDATE HHDoctorCode SET DoctorNickName3=? WHERE DoctorCode=?";
                    PreparedStatement stmt1 = con.prepareStatement(query1);
                    // edtOthers holds the textOthers content copied at click time.
                    stmt1.setString(1, edtOthers);
                    stmt1.setString(2, mainCode);
                    // A count above 0 means at least one row carried mainCode and now holds the
                    // new text in DoctorNickName3.
                    int rs1 = stmt1.executeUpdate();

                    if (rs1 > 0) {
                        msg = "found";
                        success = true;

                        con.close();
                    } else {
                        msg = "No DAta found";
                        success = false;
                    }
                    con.close();
                }
                con.close();
                // Same UI-thread toast as in SyncData1, reached whenever no exception was thrown.
                runOnUiThread(() -> Toast.makeText(DrUpdateActivity.this, "Success", Toast.LENGTH_LONG).show());
            } catch (Exception ex) {
                success = false;
            }

            // msg stays null if no update ran; onPostExecute does not read it in any case.
            return msg;
        }
    }
}
