/*
 * Shows the activity_welcom layout when created and holds no state or behavior of its own.
 */
package solteza.eg.com.hhs;

import android.app.Activity;
import android.os.Bundle;

public class WelcomActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcom);
    }
}
