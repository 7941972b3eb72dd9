/*
 * Tests RequestOrderStatusService's work through the OrderStatus queue against the StubServer:
 * paid orders are reported through onPaySuccess and removed, an unpaid order is asked three times
 * then dropped, a failed request is retried ten seconds later, and an empty queue returns at once.
 * Requests are counted from StubServer log lines and reported purchases from GameReportHelper log
 * lines.
 */
package com.obmebex.sdkall.sdk.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obmebex.sdkall.sdk.SdkTestBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RequestOrderStatusServiceTest extends SdkTestBase {
    private RequestOrderStatusService service;

    @Before
    public void createService() {
        // Created through Robolectric so the service has a context, but not started; each test
        // calls onHandleIntent itself.
        service = Robolectric.buildService(RequestOrderStatusService.class).create().get();
    }

    /** Runs onHandleIntent as the service's worker thread would; returns how long it took. */
    private long handleIntent() throws InterruptedException {
        // A daemon thread, so a hung call cannot keep the test JVM alive; join waits at most 60 s
        // and the assertion fails if the call is still running.
        Thread worker = new Thread(() -> service.onHandleIntent(null));
        worker.setDaemon(true);
        long start = System.currentTimeMillis();
        worker.start();
        worker.join(60000);
        assertFalse("onHandleIntent did not return", worker.isAlive());
        return System.currentTimeMillis() - start;
    }

    @Test
    public void paidOrdersAreReportedOneAfterAnother() throws Exception {
        StubServer.markPaid("P1");
        StubServer.markPaid("P2");
        OrderStatus.getInstance().addOrderId("P1");
        OrderStatus.getInstance().addOrderId("P2");
        handleIntent();
        // Idles so callbacks posted to the main looper are delivered before the checks.
        idle();

        // Both orders are reported in queue order, each asked exactly once and each logged once as
        // a purchase.
        assertEquals(Arrays.asList("paySuccess P1", "paySuccess P2"), events);
        assertTrue(OrderStatus.getInstance().getOrderStatusList().isEmpty());
        assertEquals(1, countLogs("StubServer", "oid=P1"));
        assertEquals(1, countLogs("StubServer", "oid=P2"));
        assertEquals(2, countLogs("GameReportHelper", "purchase"));
    }

    @Test
    public void unpaidOrderIsAskedThreeTimesTenSecondsApartThenDropped() throws Exception {
        OrderStatus.getInstance().addOrderId("U1");
        long took = handleIntent();
        idle();

        assertTrue(events.isEmpty());
        // The run must last at least 30000 ms, three 10 s waits for the three asks, and nothing is
        // reported.
        assertTrue(took >= 30000);
        assertTrue(OrderStatus.getInstance().getOrderStatusList().isEmpty());
        assertEquals(3, countLogs("StubServer", "oid=U1"));
        assertEquals(0, countLogs("GameReportHelper", "purchase"));
    }

    @Test
    public void failedAskIsAskedAgainTenSecondsLater() throws Exception {
        final Field requestUrl = RequestOrderStatusService.class.getDeclaredField("requestUrl");
        requestUrl.setAccessible(true);
        final Object live = requestUrl.get(service);
        // Nothing answers on port 1, so the first ask fails; the timer restores the live URL after
        // 2 s, so the retry 10 s later reaches the server, which logs F1 once.
        requestUrl.set(service, "http://127.0.0.1:1/getOrderStatus");
        new Timer(true).schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    requestUrl.set(service, live);
                } catch (IllegalAccessException e) {
                    throw new AssertionError(e);
                }
            }
        }, 2000);
        StubServer.markPaid("F1");
        OrderStatus.getInstance().addOrderId("F1");
        long took = handleIntent();
        idle();

        assertTrue(took >= 10000);
        assertEquals(Arrays.asList("paySuccess F1"), events);
        assertEquals(1, countLogs("StubServer", "oid=F1"));
    }

    @Test
    public void emptyQueueEndsAtOnce() throws Exception {
        // With nothing queued the call returns within a second and sends no request.
        assertTrue(handleIntent() < 1000);
        assertEquals(0, countLogs("StubServer", "getOrderStatus"));
    }
}
