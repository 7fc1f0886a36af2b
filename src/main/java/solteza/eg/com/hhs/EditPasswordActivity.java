/*
 * Lets a patient or doctor change a password stored in a database table. onCreate reads the
 * account code, the current password and a selector from the launching Intent and shows the first
 * two. It then wires the button so that matching new-password and confirmation fields start
 * SyncData. SyncData reads the F1 flag of that account from the table chosen by the selector and,
 * when the flag is "0", starts SyncData1 for patients or SyncData2 for doctors to write the new
 * password. The three tasks share the activity fields mainCode, edtPassword2 and success, so the
 * click handler must set those fields before any task runs.
 */
package solteza.eg.com.hhs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class EditPasswordActivity extends Activity {
    public AlertDialog.Builder builder;

    /**
     * Keys under which the launching Intent must store its extras; onCreate reads the code,
     * password and selector through the first three.
     */
    public static final String EXTRA_MAINCODE = "com.example.aaplication.example.EXTRA_MAINCODE";
    public static final String EXTRA_PASSWORD = "com.example.aaplication.example.EXTRA_PASSWORD";
    public static final String EXTRA_WW = "com.example.aaplication.example.EXTRA_WW";
    public static final String EXTRA_PF2 = "com.example.aaplication.example.EXTRA_PF2";

    private String password;
    private String password1;
    /**
     * Values copied from the input fields on each click; edtPassword2 is the new password the
     * update tasks write, so it must be set before SyncData starts.
     */
    private String edtPassword2;
    private String edtPassword3;
    private String patientCode,mainCode,ww;

    /**
     * Shared outcome flag, written by whichever task runs on a background thread and read by
     * SyncData1 and SyncData2 in onPostExecute to choose between the retry and success messages.
     */
    private boolean success = false;
    private String edtCode;
    private String msg = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_password);
        Intent intent = getIntent();
         mainCode= intent.getStringExtra(EXTRA_MAINCODE);
        password = intent.getStringExtra(EXTRA_PASSWORD);
        // Selects the account table: "1" checks and updates the patient table and "2" the doctor
        // table. Any other value makes SyncData do nothing, and a missing extra makes it fail
        // inside its try block.
        ww = intent.getStringExtra(EXTRA_WW);
        final EditText edtcode=(EditText)findViewById(R.id.textCode);
        edtcode.setText(mainCode);
        TextView textPassword = (TextView)findViewById(R.id.textP1);
        textPassword.setText(password);

        final EditText editPassword2=(EditText) findViewById(R.id.textP2);
        final EditText editPassword3=(EditText) findViewById(R.id.textP3);

        final Button editPassword = (Button)findViewById(R.id.btnPatient);
        editPassword.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            // The code field is editable, but its text is only stored in edtCode; the queries
            // below key on mainCode from the Intent.
            edtCode=edtcode.getText().toString();
            edtPassword2=editPassword2.getText().toString();
            edtPassword3=editPassword3.getText().toString();
  // Exact, case-sensitive comparison, so two empty fields also pass and start the check; a
  // mismatch only shows a retry toast and touches no database.
  if (edtPassword2.equals(edtPassword3)){

      new  EditPasswordActivity.SyncData().execute("");

                }else {
      Toast.makeText(EditPasswordActivity.this, "اعادة المحاوله", Toast.LENGTH_LONG).show();

     }
            }
        });
    }
    /**
     * Checks whether the account may change its password and, if so, hands over to an update task.
     */
    private class SyncData  extends AsyncTask<String, String,String> {
        String msg;
        ProgressDialog progress;
        @Override
        protected void onPreExecute() {


        }
        protected String doInBackground(String... params) {
            try {
                Connection con = new ConnectionClass().CONN();
                if (con == null) {
                    success = false;
                } else {
                  // If the Intent carried no selector, ww is null and equals throws; the outer
                  // catch then sets success false and msg stays null, so no toast appears.
                  if (ww.equals("1")){
                    String query = "SELECT F1 FROM HHPatentCode WHERE HHPatentCode=?";
                    PreparedStatement stmt = con.prepareStatement(query);
                    stmt.setString(1, mainCode);
                    ResultSet rs = stmt.executeQuery();
                    if (rs != null) {
                        while (rs.next()) {
                            try {
                                // F1 decides per matching row: "1" stores the
                                // refer-to-administration message, "0" starts SyncData1, and null
                                // or any other value is skipped. An error reading one row is
                                // printed and the loop continues.
                                if ("1".equals(rs.getString("F1"))){
                                   msg = "برجاء الرجوع للاداره";
                                }else if("0".equals(rs.getString("F1"))){
                                 new EditPasswordActivity.SyncData1().execute("");
                                }
                            } catch (Exception ex) {
                           ex.printStackTrace();
                            }
                        }
                        // Set true even when no row matched; msg then stays null and the user sees
                        // nothing.
                        success = true;
                        con.close();
                    } else {
                        msg = "No DAta found";
                        success = false;
                    }
                }else if (ww.equals("2")){
                      String query = "SELECT F1 FROM HHDoctorCode WHERE DoctorCode=?";
                      PreparedStatement stmt = con.prepareStatement(query);
                      stmt.setString(1, mainCode);
                      ResultSet rs = stmt.executeQuery();
                      if (rs != null) {
                          while (rs.next()) {
                              try {
                                  if ("1".equals(rs.getString("F1"))){
                                      msg = "برجاء الرجوع للاداره";
                                  }else if("0".equals(rs.getString("F1"))){
                                      new EditPasswordActivity.SyncData2().execute("");
                                  }
                              } catch (Exception ex) {
                                  ex.printStackTrace();
                              }
                          }
                          success = true;
                          con.close();

                    } else {
                        msg = "No DAta found";
                        success = false;
                    }
                }


                }
            } catch (Exception ex) {
                success = false;

            }
            // Returns this task's own msg field, which shadows the activity's msg, so it is null
            // unless the F1 "1" branch or the no-data branch ran.
            return msg;
        }

        @Override
        protected void onPostExecute(String msg) {
            // A null msg means an update task was started and reports its own result, nothing
            // matched, or the check threw; only a blocked account or the no-data branch produces a
            // toast here.
            if (msg != null) Toast.makeText(EditPasswordActivity.this, msg, Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Writes edtPassword2 as the new Password of the patient row whose code is mainCode, using a
     * connection from ConnectionClass1.
     */
    private class SyncData1 extends AsyncTask<String, String, String> {
        String msg;
        ProgressDialog progress;

        @Override
        protected void onPreExecute() {


        }

        protected String doInBackground(String... params) {
            try {
                Connection con2 = new ConnectionClass1().CONN();
                if (con2 == null) {
                    success = false;
                } else {

                    String query = "UPDATE HHPatentCode SET Password=? WHERE HHPatentCode=?";

                    PreparedStatement stmt = con2.prepareStatement(query);
                    stmt.setString(1, edtPassword2);
                    stmt.setString(2, mainCode);
                    int rs = stmt.executeUpdate();

                    // executeUpdate returns the number of rows changed; 0 means no patient row has
                    // that code, which makes onPostExecute show the retry message.
                    if (rs > 0) {
                        msg = "found";
                        success = true;
                        con2.close();
                    } else {
                        msg = "No DAta found";
                        success = false;
                    }

                    con2.close();
                }


                con2.close();
                // Toasts must be shown on the UI thread, hence runOnUiThread; this line is reached
                // whenever no exception was thrown, including the zero-row case.
                runOnUiThread(() -> Toast.makeText(EditPasswordActivity.this,"Success",Toast.LENGTH_LONG).show());

            } catch (Exception ex) {
                // A null connection also lands here, because con2.close() after the null check
                // throws, leaving success false.
                success = false;

            }
            return msg;
        }

        /**
         * On failure shows the retry message and keeps the fields; on success clears the code and
         * all three password views, then confirms the change.
         */
        protected void onPostExecute(String msg) {
            if (!success) {
                Toast.makeText(EditPasswordActivity.this, "اعادة المحاوله", Toast.LENGTH_LONG).show();
                return;
            }
            ((TextView) findViewById(R.id.textCode)).setText("");

            ((TextView) findViewById(R.id.textP1)).setText("");
            ((TextView) findViewById(R.id.textP2)).setText("");
            ((TextView) findViewById(R.id.textP3)).setText("");
            Toast.makeText(EditPasswordActivity.this,"تم التعديل بنجاح",Toast.LENGTH_LONG).show();


        }
    }
    /**
     * Same flow as SyncData1, but writes edtPassword2 into the Passwoed column of the doctor row
     * whose DoctorCode is mainCode.
     */
    private class SyncData2 extends AsyncTask<String, String,String> {
        String msg;
        ProgressDialog progress;
        @Override
        protected void onPreExecute() {


        }
        protected String doInBackground(String... params) {
            try {
                Connection con2 = new ConnectionClass1().CONN();
                if (con2 == null) {
                    success = false;
                } else {

                    String query = "UPDATE HHDoctorCode SET Passwoed=? WHERE DoctorCode=?";

                    PreparedStatement stmt = con2.prepareStatement(query);
                    stmt.setString(1, edtPassword2);
                    stmt.setString(2, mainCode);
                    int rs = stmt.executeUpdate();
                    // finish() is requested as soon as the update has run, whatever its row count,
                    // so the activity closes after this task's toasts are posted.
                    finish();
                    if (rs > 0) {
                        msg = "found";
                        success = true;
                        con2.close();
                    } else {
                        msg = "No DAta found";
                        success = false;
                    }

                    con2.close();
                }
                con2.close();

                runOnUiThread(() -> Toast.makeText(EditPasswordActivity.this,"Success",Toast.LENGTH_LONG).show());

            } catch (Exception ex) {
                success = false;

            }
            return msg;
        }

        /**
         * Same outcome handling as SyncData1: retry message on failure, cleared fields and a
         * confirmation on success.
         */
        protected void onPostExecute(String msg) {
            if (!success) {
                Toast.makeText(EditPasswordActivity.this, "اعادة المحاوله", Toast.LENGTH_LONG).show();
                return;
            }
            ((TextView) findViewById(R.id.textCode)).setText("");

            ((TextView) findViewById(R.id.textP1)).setText("");
            ((TextView) findViewById(R.id.textP2)).setText("");
            ((TextView) findViewById(R.id.textP3)).setText("");
            Toast.makeText(EditPasswordActivity.this,"تم التعديل بنجاح",Toast.LENGTH_LONG).show();


        }
    }
}
