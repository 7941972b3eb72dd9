// Stand-in for the channel game SDK's real-name check page (an outside sign-in service).
// It verifies nobody: isRealCheck stays false unless a test sets it itself.
package com.norralia.gamesdk;

import android.app.Activity;

public class RealNameActivity extends Activity {
    public static boolean isRealCheck = false;
}
