/*
 * Game-side callbacks for init, sign-in, payment, logout and exit outcomes; failures carry a
 * message and an int code.
 */
package com.obmebex.sdkall.listener;

import com.obmebex.sdkall.entity.CallbackInfo;

public interface OnThirdSdkListener {
    void onInitSucces();

    void onLoginSuccess(CallbackInfo callbackInfo);

    void onLoginFail(String message, int code);

    void onPaySuccess(String orderId);

    void onPayFail(String message, int code);

    void onLogoutSuccess();

    void onExitSuccess();
}
