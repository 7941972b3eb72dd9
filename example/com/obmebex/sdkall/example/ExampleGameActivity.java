/*
 * Plays the game's side of one session through QuanYouRequest: onCreate registers this activity as
 * the listener, then asks for init and sign-in, and the rest runs from callbacks. onLoginSuccess
 * reports the role as having entered server 1, places a payment of 6 and then asks to exit, so the
 * pay and exit answers both come back through the same listener. onExitSuccess raises the exited
 * flag that ExampleGameRun polls, then finishes the activity.
 */
package com.obmebex.sdkall.example;

import android.app.Activity;
import android.os.Bundle;

import com.obmebex.sdkall.entity.CallbackInfo;
import com.obmebex.sdkall.entity.ChargeResult;
import com.obmebex.sdkall.entity.QYPayInfo;
import com.obmebex.sdkall.entity.RoleInfos;
import com.obmebex.sdkall.listener.OnThirdSdkListener;
import com.obmebex.sdkall.sdk.request.QuanYouRequest;

/** The game's part: init, sign in, enter a server, pay one order, exit; each callback is printed. */
public class ExampleGameActivity extends Activity implements OnThirdSdkListener {
    private QuanYouRequest sdk;
    /**
     * Package-private so ExampleGameRun can read it; stays false until onExitSuccess runs.
     */
    boolean exited;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sdk = QuanYouRequest.getInstance(this);
        // The listener is set before init and login so that their callbacks reach this activity.
        sdk.setTargetsdkListener(this);
        sdk.doThridInit(this);
        sdk.doThirdLogin(this);
    }

    public void onInitSucces() {
        System.out.println("init: success");
    }

    public void onLoginSuccess(CallbackInfo callbackInfo) {
        System.out.println("login: userId=" + callbackInfo.userId);
        RoleInfos role = new RoleInfos();
        role.setInfoType(1);
        role.setServerId("1");
        role.setServerName("Server 1");
        role.setRoleId("1001");
        role.setRoleName("Hero");
        role.setRoleLevel("1");
        sdk.sdkRoleInfo(role);

        QYPayInfo payInfo = new QYPayInfo();
        payInfo.setMoney(6);
        payInfo.setGameGold("60");
        ChargeResult order = new ChargeResult();
        // The millisecond clock makes each run's order id differ: ORDER followed by the current
        // epoch milliseconds.
        order.orderId = "ORDER" + System.currentTimeMillis();
        order.goodsDesc = "60 gold";
        System.out.println("pay: order " + order.orderId);
        sdk.doThirdPay(payInfo, order, this);
        sdk.doThridExit(this);
    }

    public void onLoginFail(String message, int code) {
        System.out.println("login: failed, " + message + " (" + code + ")");
    }

    public void onPaySuccess(String orderId) {
        System.out.println("pay: paid " + orderId);
    }

    public void onPayFail(String message, int code) {
        System.out.println("pay: failed, " + message + " (" + code + ")");
    }

    public void onLogoutSuccess() {
        System.out.println("logout: success");
    }

    public void onExitSuccess() {
        System.out.println("exit: success");
        exited = true;
        finish();
    }
}
