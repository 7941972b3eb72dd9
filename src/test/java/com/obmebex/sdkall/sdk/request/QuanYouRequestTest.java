/*
 * Runs the channel adapter sdk through init, sign-in, role reporting, logout and switch, crash
 * handling, exit and teardown under Robolectric. Each test checks the listener's recorded events,
 * the GameReportHelper and FloatManager log lines, the gamesdk SharedPreferences and the started
 * activities. The expected refusal text and code 20 are what StubServer returns for a user with no
 * id or sign.
 */
package com.obmebex.sdkall.sdk.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;

import com.norralia.gamesdk.LoginActivity;
import com.norralia.gamesdk.RealNameActivity;
import com.norralia.gamesdk.entity.User;
import com.norralia.gamesdk.manager.UserManager;
import com.obmebex.sdkall.constants.Constants;
import com.obmebex.sdkall.sdk.SdkTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class QuanYouRequestTest extends SdkTestBase {

    @Test
    public void initAnswersAndReportsTheRegisterEvent() {
        sdk.doThridInit(listener);

        assertEquals(Arrays.asList("init"), events);
        assertEquals(1, countLogs("GameReportHelper", "register method=wechat success=true"));
        assertEquals("3.0.1", sdk.getSDKVersionName());
        assertEquals("160068", sdk.getTargetPlatgormId());
    }

    @Test
    public void loginSignsInTheGuestAndChecksItsToken() throws Exception {
        sdk.doThirdLogin(listener);
        awaitEvents(1);

        // The stub LoginActivity makes the guest id from the clock and keeps it under guest_id, so
        // the test reads it back here.
        String userid = activity.getSharedPreferences("gamesdk", 0).getString("guest_id", null);
        assertEquals(Arrays.asList("loginSuccess " + userid + " " + userid), events);
        assertTrue(sdk.isLogin());
        assertEquals(1, countLogs("FloatManager", "showFloatView"));
        // getNextStartedActivity reports that the real-name page was started, without running it.
        assertEquals(RealNameActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // floatContext is the static that the stub LoginActivity sets at each login.
        assertEquals(activity, LoginActivity.floatContext);
    }

    @Test
    public void userWithoutIdIsRefusedWithTheServersMessage() throws Exception {
        // These statics override the stub UserManager defaults, "1" and 0.
        UserManager.isGone = "0";
        UserManager.realcheck3 = 1;
        User user = new User(null, "guest", "nobody", "0", "0", "sign", "cps7", "");
        // Calls the callback directly with a null user id, which skips the stub LoginActivity.
        sdk.loginCallBack.onEventDispatch(10001, new Intent().putExtra("user", user));
        awaitEvents(1);

        assertEquals(Arrays.asList("loginFail token refused: no user id or sign 20"), events);
        assertFalse(sdk.isLogin());
        // The user's channel is kept even though the token was refused.
        assertEquals("cps7", Constants.cp_channel);
        assertEquals(0, countLogs("FloatManager", "showFloatView"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void roleInfoIsHandedToTheChannelAndReported() {
        SharedPreferences kept = activity.getSharedPreferences("gamesdk", 0);
        sdk.sdkRoleInfo(role(0));
        assertEquals("R1 Hero", kept.getString("role_id", null) + " " + kept.getString("role_name", null));
        // role(0) stores only the role, so no server is kept yet.
        assertNull(kept.getString("server_id", null));
        assertEquals(1, countLogs("GameReportHelper", "create_gamerole roleId=R1"));

        sdk.sdkRoleInfo(role(1));
        assertEquals("S1 Zone 1", kept.getString("server_id", null) + " " + kept.getString("server_name", null));
        assertEquals(1, countLogs("GameReportHelper", "login method=R1 success=true"));

        sdk.sdkRoleInfo(role(2));
        assertEquals("5", kept.getString("rank", null));
        assertEquals(1, countLogs("GameReportHelper", "update_level"));

        sdk.sdkRoleInfo(null);
        // One line comes from each earlier call, so a null role reports nothing.
        assertEquals(3, countLogs("GameReportHelper", ""));
    }

    @Test
    public void logoutAndSwitchUserSignInAgain() throws Exception {
        sdk.doThridLogout(listener);
        assertEquals(Arrays.asList("logout"), events);

        sdk.sdkSwitchUser();
        // Switching gives a second logout, then a new sign-in.
        awaitEvents(3);

        assertEquals("logout", events.get(1));
        assertTrue(events.get(2).startsWith("loginSuccess "));
        assertEquals(1, countLogs("GameReportHelper", "view_content"));
    }

    @Test
    public void crashesStillReachTheDefaultHandler() throws Exception {
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Copy-on-write because the crashing thread adds to the list while this thread reads it.
        List<Throwable> crashes = new CopyOnWriteArrayList<Throwable>();
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> crashes.add(ex));
        try {
            // setUpGame must make sdk the default handler; the crash still reaching crashes shows
            // that sdk passes it on to the handler set before.
            setUpGame();
            Thread crashing = new Thread(() -> { throw new IllegalStateException("crash"); });
            crashing.start();
            // The handler runs on the dying thread, so join ensures crashes is filled before the
            // asserts.
            crashing.join();

            assertSame(sdk, Thread.getDefaultUncaughtExceptionHandler());
            assertEquals("crash", crashes.get(0).getMessage());
        } finally {
            // Restores the JVM-wide handler so later tests do not inherit it.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void exitIsConfirmed() {
        sdk.doThridExit(listener);

        assertEquals(Arrays.asList("exit"), events);
    }

    @Test
    public void afterDestroyPayResultsNoLongerArrive() {
        sdk.sdkDestroy();
        // Same action as the stub BillingManager's answer; after sdkDestroy it must reach no
        // listener.
        activity.sendBroadcast(new Intent("pay_result").putExtra("msg", "unpaid"));
        idle();

        assertTrue(events.isEmpty());
    }
}
