// Stand-in for the channel game SDK's settings: "0" pays on the web pay page, anything else natively.
package com.norralia.gamesdk.util;

public class Constants {
    public static String mFlag = "0";
}
