/*
 * Holds the two user ids handed to OnThirdSdkListener.onLoginSuccess.
 */
package com.obmebex.sdkall.entity;

public class CallbackInfo {
    public String userId;
    public String platformUserId;
}
