// Stand-in for ByteDance's AppLog game reporting (served by no registry here): it logs each event and sends nothing.
package com.bytedance.applog;

import android.util.Log;

public class GameReportHelper {
    private static final String TAG = "GameReportHelper";

    public static void onEventRegister(String method, boolean isSuccess) {
        Log.i(TAG, "register method=" + method + " success=" + isSuccess);
    }

    public static void onEventPurchase(String contentType, String contentName, String contentId, int contentNum,
                                       String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
        Log.i(TAG, "purchase type=" + contentType + " name=" + contentName + " id=" + contentId + " num=" + contentNum
                + " channel=" + paymentChannel + " currency=" + currency + " success=" + isSuccess + " amount=" + currencyAmount);
    }

    public static void onEventCreateGameRole(String roleId) {
        Log.i(TAG, "create_gamerole roleId=" + roleId);
    }

    public static void onEventLogin(String method, boolean isSuccess) {
        Log.i(TAG, "login method=" + method + " success=" + isSuccess);
    }

    public static void onEventUpdateLevel(int level) {
        Log.i(TAG, "update_level level=" + level);
    }

    public static void onEventViewContent(String contentType, String contentName, String contentId) {
        Log.i(TAG, "view_content type=" + contentType + " name=" + contentName + " id=" + contentId);
    }
}
