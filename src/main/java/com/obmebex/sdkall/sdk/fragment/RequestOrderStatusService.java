/*
 * Queries the payment server for the status of each order id queued in OrderStatus, one at a time,
 * starting from the head. requestOrderStatus posts a signed query on a new thread. A paid order
 * triggers the payment upload and a success callback on the main thread; an unpaid order or a
 * failed request schedules a retry after ten seconds. nextTo then drops the head and moves on.
 * onHandleIntent keeps the IntentService worker busy until nextTo finds the queue empty and sets
 * isCanClose, while requestNum limits the attempts for each order.
 */
package com.obmebex.sdkall.sdk.fragment;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.obmebex.sdkall.sdk.request.QuanYouRequest;
import com.obmebex.sdkall.utils.LogUtil;
import com.norralia.gamesdk.manager.UserManager;
import com.norralia.gamesdk.util.HttpUtils;
import com.norralia.gamesdk.util.PropertiesUtils;
import com.norralia.gamesdk.util.Signature;
import com.norralia.gamesdk.util.StreamUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/*
           通过该服务依次查询 OrderStatus 中排队的订单状态，
           支付成功后上传支付信息，队列为空时服务结束
 */

public class RequestOrderStatusService extends IntentService {
    /**
     * Read from the properties under get_order_status in onCreate and empty until then.
     */
    private String requestUrl = "";
    private UserManager userManager = null;
    private Timer timer;
    /**
     * Volatile, so that the loop in onHandleIntent sees a write made on the query or timer thread.
     */
    private volatile boolean isCanClose = false;
    /**
     * Counts the attempts for the current head order, retries included; nextTo resets it only when
     * another order remains.
     */
    private int requestNum = 0;

    public RequestOrderStatusService() {
        super("RequestOrderStatus");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        requestUrl = new PropertiesUtils().getProerties(this, "get_order_status");
        userManager = new UserManager(this, new Handler());
        LogUtil.log(requestUrl);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Returns at once, because the query runs on its own thread.
        requestOrderStatus();

        // 等待所有订单查询结束后再让服务退出
        while (true) {
            if (isCanClose)
                break;
        }
    }

    public void requestOrderStatus() {
        final String orderId = OrderStatus.getInstance().getFirstOrderId();

        // An empty head goes through nextTo, which marks the service closable once the queue is
        // empty.
        if (TextUtils.isEmpty(orderId)) {
            nextTo();
            return;
        }
        // With requestNum going 0→1, 1→2 and 2→3 on three attempts, the fourth call sees 3,
        // cancels any pending retry and gives up on this order.
        if (requestNum >= 3) {
            cancleTimer();
            nextTo();
            return;
        }
        requestNum++;


        new Thread(new Runnable() {
            @Override
            public void run() {

                final HashMap<String, Object> map = UserManager.addCommon(RequestOrderStatusService.this);
                map.put("oid", orderId);
                map.put("isMid", "1");
                // The signature is computed over the map after oid and isMid are added and before
                // sign itself goes in.
                map.put("sign", Signature.parse(RequestOrderStatusService.this, map));

                LogUtil.log("查询支付订单状态接口参数：" + map.toString());
                try {
                    InputStream is = HttpUtils.postByHttpClient(RequestOrderStatusService.this, "getOrderStatus", requestUrl, map);
                    JSONObject jsonObject = new JSONObject(StreamUtils.read(is));
                    LogUtil.log(jsonObject.toString());

                    int code = jsonObject.getInt("code");
                    JSONObject dataJson = jsonObject.getJSONObject("data");
                    String oid = dataJson.getString("oid");
                    String ostatus = dataJson.getString("ostatus");

                    // Only code 15 with a non-empty oid counts as an answer; any other code drops
                    // the order with no retry. An ostatus of "1" is treated as paid, and any
                    // missing key throws into the retry branch.
                    if (code == 15 && (!TextUtils.isEmpty(oid))) {
                        if ("1".equals(ostatus)) {
                            final QuanYouRequest sdk = QuanYouRequest.getInstance(RequestOrderStatusService.this);
                            sdk.UploadPay();//上传支付
                            // Posted to the main looper because this code runs on the query
                            // thread.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    sdk.getTargetsdkListener().onPaySuccess(orderId);
                                }
                            });
                            nextTo();
                        } else {
                            // Replaces any existing timer, so only one retry is pending at a time.
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                            }
                            timer = new Timer();
                            timer.schedule(new RequestTimerTask(), 10 * 1000);// 10秒后重新查询
                        }
                    } else {
                        nextTo();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    cancleTimer();
                    timer = new Timer();
                    timer.schedule(new RequestTimerTask(), 10 * 1000);// 10秒后重新查询
                }
            }
        }).start();

    }

    /**
     * Removes the head before checking the queue, so it must run exactly once for each settled
     * order.
     */
    public void nextTo() {
        OrderStatus.getInstance().removeFirstOrderId();
        ArrayList<String> orderStatusList = OrderStatus.getInstance().getOrderStatusList();

        if (orderStatusList.size() > 0) {
            requestNum = 0;
            requestOrderStatus();//轮询下一条请求
        } else {
            isCanClose = true;//Service停止
        }

    }

    public void cancleTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Runs requestOrderStatus on the Timer thread, which starts a new query thread; cancel only
     * marks this one-shot task as done.
     */
    private class RequestTimerTask extends TimerTask {

        @Override
        public void run() {

            requestOrderStatus();
            cancel();

        }
    }

    @Override
    public void onDestroy() {
        // Stops a pending retry so that it cannot fire after the service is destroyed.
        cancleTimer();
        LogUtil.log("~~~~~~~~~~~~~~~RequestOrderStatusService onDestroy~~~~~~~~~~~~~~~");
        super.onDestroy();
    }
}
