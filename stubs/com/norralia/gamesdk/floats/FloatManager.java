// Stand-in for the channel game SDK's float button: it logs that it is shown.
package com.norralia.gamesdk.floats;

import android.app.Activity;
import android.util.Log;

public class FloatManager {
    private final Activity activity;

    private FloatManager(Activity activity) {
        this.activity = activity;
    }

    public static FloatManager getInstance(Activity activity) {
        return new FloatManager(activity);
    }

    public void showFloatView() {
        Log.i("FloatManager", "showFloatView on " + activity.getLocalClassName());
    }
}
