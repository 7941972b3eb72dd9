/*
 * Holds the game's order id and goods description passed to doThirdPay.
 */
package com.obmebex.sdkall.entity;

public class ChargeResult {
    public String orderId;
    public String goodsDesc;
}
