/*
 * Tests doThirdPay and onActivityResult: a payment waits at the real-name check, reaches a signed
 * web pay page once past it, answers unpaid when the native billing flags are set, and an activity
 * result shows a toast.
 */
package com.obmebex.sdkall.sdk.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.norralia.gamesdk.RealNameActivity;
import com.norralia.gamesdk.manager.UserManager;
import com.obmebex.sdkall.sdk.SdkTestBase;
import com.obmebex.sdkall.sdk.fragment.OrderStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class QuanYouPayTest extends SdkTestBase {

    @Test
    public void payWaitsForTheRealNameCheck() {
        // With isRealCheck still false from setUp, the order is queued and RealNameActivity
        // starts, but there is no pay page or callback yet.
        pay(6, "QY1");

        assertEquals(Arrays.asList("QY1"), OrderStatus.getInstance().getOrderStatusList());
        assertEquals(RealNameActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(payPage());
        assertTrue(events.isEmpty());
    }

    @Test
    public void webPayLoadsTheSignedPayPageAndReportsNothingPaidYet() {
        String url = shadowOf(openPayPage("Hero & 勇者")).getLastLoadedUrl();

        assertTrue(events.isEmpty());
        // The role name is percent-encoded in UTF-8: the spaces become %20 rather than +, &
        // becomes %26, and each CJK character its three bytes.
        assertEquals("https://pay.example/shenyutt/?a=shenyutt&&amount=6&any_channel=160068&channel=qy_demo"
                + "&game=10086&info=QY1&roleid=R1&rolename=Hero%20%26%20%E5%8B%87%E8%80%85&server=S1&username=guest1"
                + "&sign=ab0906b50eb71ddcc8723e6e66965c21&pvc=pvc_demo", url);
    }

    @Test
    public void nativeBillingAnswersUnpaid() {
        // realcheck3 1 and mFlag "1" take the non-web branch, which reports payFail at once with
        // code -1 and shows no page.
        UserManager.realcheck3 = 1;
        com.norralia.gamesdk.util.Constants.mFlag = "1";
        pay(6, "QY2");

        assertEquals(Arrays.asList("payFail 支付未完成 -1"), events);
        assertNull(payPage());

        // A pay_result broadcast to this package brings a second, identical payFail.
        activity.sendBroadcast(new Intent("pay_result").setPackage(activity.getPackageName()));
        idle();
        assertEquals(Arrays.asList("payFail 支付未完成 -1", "payFail 支付未完成 -1"), events);
    }

    @Test
    public void activityResultShowsWhetherItWasPaid() {
        sdk.onActivityResult(activity, 1, 0, new Intent().putExtra("resultCode", "success"));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());

        sdk.onActivityResult(activity, 1, 0, new Intent().putExtra("resultCode", "cancel"));
        assertEquals("未支付", ShadowToast.getTextOfLatestToast());

        // A null intent shows no toast, so the count stays at 2, while an Intent without the extra
        // still shows one, raising it to 3.
        sdk.onActivityResult(activity, 1, 0, null);
        assertEquals(2, ShadowToast.shownToastCount());

        sdk.onActivityResult(activity, 1, 0, new Intent());
        assertEquals(3, ShadowToast.shownToastCount());
    }
}
