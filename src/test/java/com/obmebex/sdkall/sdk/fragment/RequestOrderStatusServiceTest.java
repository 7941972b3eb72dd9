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

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RequestOrderStatusServiceTest extends SdkTestBase {
    private RequestOrderStatusService service;

    @Before
    public void createService() {
        service = Robolectric.buildService(RequestOrderStatusService.class).create().get();
    }

    /** Runs onHandleIntent as the service's worker thread would; returns how long it took. */
    private long handleIntent() throws InterruptedException {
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

        assertTrue(OrderStatus.getInstance().getOrderStatusList().isEmpty());
        assertEquals(1, countLogs("StubServer", "oid=P1"));
        assertEquals(1, countLogs("StubServer", "oid=P2"));
        assertEquals(2, countLogs("GameReportHelper", "purchase"));
    }

    @Test
    public void unpaidOrderIsAskedThreeTimesTenSecondsApartThenDropped() throws Exception {
        OrderStatus.getInstance().addOrderId("U1");
        long took = handleIntent();

        assertTrue(took >= 30000);
        assertTrue(OrderStatus.getInstance().getOrderStatusList().isEmpty());
        assertEquals(3, countLogs("StubServer", "oid=U1"));
        assertEquals(0, countLogs("GameReportHelper", "purchase"));
    }

    @Test
    public void emptyQueueEndsAtOnce() throws Exception {
        assertTrue(handleIntent() < 1000);
        assertEquals(0, countLogs("StubServer", "getOrderStatus"));
    }
}
