// Stand-in for the DLPay SDK (a billing service served by no registry here): it keeps the debug switch only.
package com.mtdl.dlpaysdk.activity;

public class DLPayManager {
    private static boolean debugOn;

    public static void isDebugOn(boolean on) {
        debugOn = on;
    }
}
