/*
 * Activity whose creation only shows the add_menu layout, taken from the R class of another
 * package.
 */
package jp.co.velvirex.libYieldMaker;

import android.app.Activity;
import android.os.Bundle;

import com.melrelia.health.recordingdieter.R;

public class libYieldMakerMain extends Activity {
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Android requires the superclass onCreate to run before the activity sets its content.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_menu);
    }
}
