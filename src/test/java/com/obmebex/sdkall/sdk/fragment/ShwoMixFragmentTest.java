/*
 * Tests how the pay page's WebViewClient handles three kinds of URL on the page that openPayPage
 * shows: a weixin link, an alipays link and a payBack page. Each hand-off either starts an
 * ACTION_VIEW activity for the same URL or is refused, and how the page closes decides whether
 * RequestOrderStatusService starts.
 */
package com.obmebex.sdkall.sdk.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obmebex.sdkall.sdk.SdkTestBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ShwoMixFragmentTest extends SdkTestBase {
    private WebView web;
    private WebViewClient client;

    @Before
    public void openThePayPage() {
        web = openPayPage("Hero");
        // The client is read from the WebView's shadow so tests can call shouldOverrideUrlLoading
        // directly.
        client = shadowOf(web).getWebViewClient();
    }

    /**
     * Consumes the next started activity, so each call checks exactly one hand-off.
     */
    private void assertViewStarted(String url) {
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(url, view.getDataString());
    }

    @Test
    public void weixinHandOffNeedsWeChatAndClosingStartsTheStatusService() {
        String weixin = "weixin://wap/pay?prepayid=1";
        // Without com.tencent.mm installed the URL is still consumed (true), but only a toast
        // appears and nothing starts.
        assertTrue(client.shouldOverrideUrlLoading(web, weixin));
        assertEquals("请先安装微信客户端再尝试！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Once that package is installed the same URL starts an ACTION_VIEW activity for it.
        shadowOf(activity.getPackageManager()).installPackage(wechat);
        assertTrue(client.shouldOverrideUrlLoading(web, weixin));
        assertViewStarted(weixin);

        // Dismissing the page after a hand-off starts RequestOrderStatusService.
        payPage().dismiss();
        idle();
        assertEquals(RequestOrderStatusService.class.getName(),
                shadowOf(activity).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void alipayHandOffNeedsAnAppThatResolvesIt() {
        String alipay = "alipays://platformapi/startApp?appId=1";
        // Unlike the weixin case, an alipays URL nothing resolves is not consumed (false), so the
        // WebView would load it itself.
        assertFalse(client.shouldOverrideUrlLoading(web, alipay));
        assertNull(shadowOf(activity).getNextStartedActivity());

        ResolveInfo alipayApp = new ResolveInfo();
        alipayApp.activityInfo = new ActivityInfo();
        alipayApp.activityInfo.packageName = "com.alipay.example";
        alipayApp.activityInfo.name = "PayActivity";
        // Registering an activity for the alipays scheme and path lets the intent resolve, after
        // which the URL is consumed and viewed.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp")), alipayApp);
        assertTrue(client.shouldOverrideUrlLoading(web, alipay));
        assertViewStarted(alipay);
    }

    @Test
    public void payBackPageClosesThePayPageAfterASecond() {
        // A payBack URL is left to the WebView (false) and shows a completion toast while the
        // dialog stays up.
        assertFalse(client.shouldOverrideUrlLoading(web, "https://cashier.example/payBack?oid=QY1"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("充值已完成"));
        assertTrue(payPage().getDialog().isShowing());

        // After one second of looper time the page is gone and no status service starts, unlike
        // the dismiss in the weixin test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(payPage());
        assertNull(shadowOf(activity).getNextStartedService());
    }
}
