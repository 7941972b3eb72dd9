/*
 * Holds fixed identifiers for this SDK layer: app ID, channel, SDK version, platform ID, several
 * app IDs and game package; APP_ID and APP_CHANNEL remain reassignable.
 */
package com.obmebex.sdkall.sdk.request;

public class QYConstants {
	public static String APP_ID = "YOUR_APP_ID";//母父SDK游戏ID APP_ID
	public static String APP_CHANNEL = "fandian";//母父SDK游戏渠道 APP_CHANNEL
	public final static String SDK_VERSION = "3.0.1";


	public final static String FD_ID = "YOUR_FD_WX_APP_ID";
	public final static String YY_ID  = "YOUR_YY_WX_APP_ID";
	public final static String PLATFORM_ID  = "160068";

	public final static String QY_ID="YOUR_QY_WX_APP_ID";
	public final static String PACK="com.wenzixz.dahuaxx";//游戏包名
}
