/*
 * Sets up the game side shared by the SDK tests: before each test it clears the QuanYouRequest
 * singleton and the static state of OrderStatus and the gamesdk classes, builds a fresh Activity
 * and binds a new QuanYouRequest to it with a listener that records each callback as a string in
 * events. Helpers then drive calls (role, pay, openPayPage), run the main looper (idle,
 * awaitEvents) and inspect results (countLogs, payPage), so tests compare event strings and log
 * counts.
 */
package com.obmebex.sdkall.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.norralia.gamesdk.LoginActivity;
import com.norralia.gamesdk.RealNameActivity;
import com.norralia.gamesdk.manager.UserManager;
import com.obmebex.sdkall.entity.CallbackInfo;
import com.obmebex.sdkall.entity.ChargeResult;
import com.obmebex.sdkall.entity.QYPayInfo;
import com.obmebex.sdkall.entity.RoleInfos;
import com.obmebex.sdkall.listener.OnThirdSdkListener;
import com.obmebex.sdkall.sdk.fragment.OrderStatus;
import com.obmebex.sdkall.sdk.request.QuanYouRequest;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.StubServer;

/** The game's side: an activity, its listener, and a fresh QuanYouRequest for each test. */
public abstract class SdkTestBase {
    /**
     * A CopyOnWriteArrayList, since callbacks may be added from worker threads while the test
     * thread reads and compares the list.
     */
    protected final List<String> events = new CopyOnWriteArrayList<String>();
    protected Activity activity;
    protected QuanYouRequest sdk;

    protected final OnThirdSdkListener listener = new OnThirdSdkListener() {
        public void onInitSucces() { events.add("init"); }
        // Each entry is the event name and its arguments joined by spaces, such as payFail, the
        // message and -1, which tests compare as whole strings.
        public void onLoginSuccess(CallbackInfo info) { events.add("loginSuccess " + info.userId + " " + info.platformUserId); }
        public void onLoginFail(String message, int code) { events.add("loginFail " + message + " " + code); }
        public void onPaySuccess(String orderId) { events.add("paySuccess " + orderId); }
        public void onPayFail(String message, int code) { events.add("payFail " + message + " " + code); }
        public void onLogoutSuccess() { events.add("logout"); }
        public void onExitSuccess() { events.add("exit"); }
    };

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Before
    public void setUpGame() throws Exception {
        // Clearing the static instance field makes getInstance build a new QuanYouRequest for this
        // test's activity instead of returning the previous test's.
        Field instance = QuanYouRequest.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Static state outlives a test, so the order queue and these gamesdk flags are reset to
        // fixed values; tests then change only what they need, as nativeBillingAnswersUnpaid does
        // with realcheck3 and mFlag.
        OrderStatus.getInstance().getOrderStatusList().clear();
        UserManager.realcheck3 = 0;
        UserManager.isGone = "1";
        RealNameActivity.isRealCheck = false;
        com.norralia.gamesdk.util.Constants.mFlag = "0";
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk = QuanYouRequest.getInstance(activity);
        sdk.setTargetsdkListener(listener);
    }

    /** Runs the main looper until the listener has heard {@code count} events, or 10 s have passed. */
    protected void awaitEvents(int count) throws InterruptedException {
        // Each pass runs posted main-looper work and sleeps 10 ms; on timeout it returns quietly,
        // so the caller's own assertion reports the shortfall.
        for (long end = System.currentTimeMillis() + 10000; events.size() < count && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Counts captured log messages under tag that contain text; tests use it to count server
     * requests, such as StubServer lines holding oid=U1.
     */
    protected static int countLogs(String tag, String text) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                count++;
            }
        }
        return count;
    }

    protected static RoleInfos role(int infoType) {
        RoleInfos role = new RoleInfos();
        role.setInfoType(infoType);
        role.setServerId("S1");
        role.setServerName("Zone 1");
        role.setRoleId("R1");
        role.setRoleName("Hero");
        role.setRoleLevel("5");
        return role;
    }

    /**
     * Idling afterwards runs what doThirdPay posted to the main looper, so the pay page or
     * callbacks exist before the test checks them.
     */
    protected void pay(int money, String orderId) {
        QYPayInfo payInfo = new QYPayInfo();
        payInfo.setMoney(money);
        payInfo.setGameGold("60 gold");
        ChargeResult chargeResult = new ChargeResult();
        chargeResult.orderId = orderId;
        chargeResult.goodsDesc = "gold pack";
        sdk.doThirdPay(payInfo, chargeResult, listener);
        idle();
    }

    /**
     * The pay page is the DialogFragment added under the tag shwoMix; null means it is not shown.
     */
    protected DialogFragment payPage() {
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag("shwoMix");
    }

    /** Signs in past the real-name check (the test's own call), enters a server and pays 6 for order QY1 on the web page. */
    protected WebView openPayPage(String roleName) {
        // The username guest1 is what the signed pay URL later carries as username=guest1.
        RealNameActivity.isRealCheck = true;
        LoginActivity.qianyouUserName = "guest1";
        RoleInfos role = role(1);
        role.setRoleName(roleName);
        sdk.sdkRoleInfo(role);
        pay(6, "QY1");
        return (WebView) ((ViewGroup) payPage().getView()).getChildAt(0);
    }
}
