/*
 * Callback that receives a payment result as one string.
 */
package com.obmebex.sdkall.sdk.fragment;

public interface PayCallBack {
    public void backResult(String data);
}
