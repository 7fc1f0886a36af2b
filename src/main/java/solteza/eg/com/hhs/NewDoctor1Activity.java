/*
 * Shows one screen whose btnn3 button opens NewDoctorStateActivity.
 */
package solteza.eg.com.hhs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class NewDoctor1Activity extends Activity {

    public static final String EXTRA_PASSWORD = "com.example.aaplication.example.EXTRA_PASSWORD";
    public static final String EXTRA_MAINCODE = "com.example.aaplication.example.EXTRA_MAINCODE";

    /**
     * Declared with the default "NO"; the code shown never reads password or mainCode.
     */
    private String password = "NO";
    private String mainCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_doctor1);

        Button btn1 = (Button) findViewById(R.id.btnn3);
        btn1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The Intent carries no extras, so the next screen starts without a patient code
                // or password from here.
                Intent intent = new Intent(NewDoctor1Activity.this, NewDoctorStateActivity.class);
                startActivity(intent);
            }
        });

    }


}
