// Stand-in for the channel game SDK's native billing (an outside billing service): every order
// answers unpaid, by the "pay_result" broadcast the adapter listens for.
package com.norralia.gamesdk.manager;

import android.app.Activity;
import android.content.Intent;

public class BillingManager {
    public static void pay(Activity activity, String orderId, String money, String serverId, String roleId, String roleName) {
        Intent result = new Intent("pay_result");
        result.setPackage(activity.getPackageName());
        result.putExtra("msg", "unpaid");
        result.putExtra("orderId", orderId);
        activity.sendBroadcast(result);
    }
}
