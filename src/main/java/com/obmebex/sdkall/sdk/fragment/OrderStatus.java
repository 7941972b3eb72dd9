/*
 * Holds one process-wide first-in, first-out queue of order ids. Callers append ids with
 * addOrderId, and RequestOrderStatusService reads the head with getFirstOrderId and drops it with
 * removeFirstOrderId as it settles each order.
 */
package com.obmebex.sdkall.sdk.fragment;

import com.obmebex.sdkall.utils.LogUtil;

import java.util.ArrayList;

public class OrderStatus {
    private static OrderStatus orderStatus = null;
    private ArrayList<String> orderStatusList = null;

    /**
     * Creates the single shared instance on first use; the second null check, made under the class
     * lock, keeps two threads racing on first use from each creating one.
     */
    public static OrderStatus getInstance() {
        if (orderStatus == null) {
            synchronized (OrderStatus.class) {
                if (orderStatus == null) {
                    orderStatus = new OrderStatus();
                }
            }
        }
        return orderStatus;
    }

    private OrderStatus() {
        orderStatusList = new ArrayList<String>();
    }

    public ArrayList<String> getOrderStatusList() {
        return orderStatusList;
    }

    /**
     * Null ids are skipped, but the queue is still logged; duplicate ids are kept, so the same
     * order can be queried twice.
     */
    public void addOrderId(String orderId) {
        if (orderId != null) {
            orderStatusList.add(orderId);
        }
        LogUtil.log("OrderStatus 添加订单号 " + orderStatusList.toString());
    }

    /**
     * Returns null on an empty queue instead of throwing.
     */
    public String getFirstOrderId() {
        if (orderStatusList.size() >= 1) {
            return orderStatusList.get(0);
        }
        return null;
    }

    public void removeFirstOrderId() {
        if (orderStatusList.size() >= 1) {
            orderStatusList.remove(0);
        }
        LogUtil.log("OrderStatus 移除订单号后剩余订单号 " + orderStatusList.toString());

    }


}
