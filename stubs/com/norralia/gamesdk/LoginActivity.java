// Stand-in for the channel game SDK's sign-in (an outside sign-in service): it signs in one
// local guest account at once, with no page and no server.
package com.norralia.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.norralia.gamesdk.entity.User;
import com.norralia.gamesdk.interfa.ITopSDKEventsListener;
import com.norralia.gamesdk.util.Signature;

import java.util.HashMap;

public class LoginActivity {
    public static Context floatContext;
    public static String qianyouUserName;

    public static void login(int requestCode, ITopSDKEventsListener listener, Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences("gamesdk", Context.MODE_PRIVATE);
        String userid = prefs.getString("guest_id", null);
        if (userid == null) {
            userid = String.valueOf(System.currentTimeMillis());
            prefs.edit().putString("guest_id", userid).apply();
        }
        String logintime = String.valueOf(System.currentTimeMillis() / 1000);
        HashMap<String, Object> signed = new HashMap<String, Object>();
        signed.put("userid", userid);
        signed.put("logintime", logintime);

        floatContext = activity;
        qianyouUserName = "guest" + userid;
        User user = new User(userid, "guest", qianyouUserName, "0", logintime,
                Signature.parse(activity, signed), "", "");
        listener.onEventDispatch(requestCode, new Intent().putExtra("user", user));
    }

    public static void starRealName(Activity activity) {
        activity.startActivity(new Intent(activity, RealNameActivity.class));
    }
}
