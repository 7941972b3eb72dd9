/*
 * Writes debug lines under tag sdkall only while Constants' log flag, set through setLogFalg, is
 * true.
 */
package com.obmebex.sdkall.utils;

import android.util.Log;

import com.obmebex.sdkall.constants.Constants;

public class LogUtil {
    public static final String TAG = "sdkall";

    public static void log(String msg) {
        if (Constants.getInstance().isLogFlag()) {
            Log.d(TAG, msg);
        }
    }
}
