// Stand-in for the channel game SDK's exit confirmation: the player confirms at once.
package com.norralia.gamesdk;

import android.content.Context;

import com.norralia.gamesdk.interfa.IExitEventsListener;

public class ExitActivity {
    public static void exit(Context context, IExitEventsListener listener) {
        listener.onExitEventDispatch();
    }
}
