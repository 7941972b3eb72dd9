/*
 * Keeps process-wide settings: three public static strings and one lazily created instance holding
 * the debug and log flags, where the log flag decides whether LogUtil writes anything.
 */
package com.obmebex.sdkall.constants;

public class Constants {
    private static Constants instance;
    public static String channel;
    public static String testStr;
    public static String cp_channel;

    private boolean debug;
    private boolean logFlag;

    public static Constants getInstance() {
        if (instance == null) {
            instance = new Constants();
        }
        return instance;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setLogFalg(boolean logFlag) {
        this.logFlag = logFlag;
    }

    public boolean isLogFlag() {
        return logFlag;
    }
}
