// Stand-in for the channel game SDK's user manager (an outside sign-in service): the real-name
// state stays "not verified", and the role, server and rank are kept in SharedPreferences "gamesdk".
package com.norralia.gamesdk.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.norralia.gamesdk.LoginActivity;

import java.util.HashMap;

public class UserManager {
    public static String isGone = "1";
    /** 0: the real-name check has not passed. */
    public static int realcheck3 = 0;

    public UserManager(Context context, Handler handler) {
    }

    /** The fields every request to the channel's server carries. */
    public static HashMap<String, Object> addCommon(Context context) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("username", LoginActivity.qianyouUserName);
        map.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        return map;
    }

    public static void setRole(Context context, String roleId, String roleName) {
        prefs(context).edit().putString("role_id", roleId).putString("role_name", roleName).apply();
    }

    public static void setServer(Context context, String serverId, String serverName) {
        prefs(context).edit().putString("server_id", serverId).putString("server_name", serverName).apply();
    }

    public static void setRank(Context context, String rank) {
        prefs(context).edit().putString("rank", rank).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("gamesdk", Context.MODE_PRIVATE);
    }
}
