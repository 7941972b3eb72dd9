package com.obmebex.sdkall.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class Utils {

    /** A String meta-data value of the application, null when absent or not a String. */
    public static String getMeTaData(Context context, String key) {
        Bundle metaData = getMetaData(context);
        // For example, an all-digit value such as 160068 yields null here, but "160068" from
        // getNOXMeTaData.
        return metaData == null ? null : metaData.getString(key);
    }

    /** A meta-data value of any type (aapt stores an all-digit value as an integer), as a String. */
    public static String getNOXMeTaData(Context context, String key) {
        Bundle metaData = getMetaData(context);
        Object value = metaData == null ? null : metaData.get(key);
        return value == null ? null : String.valueOf(value);
    }

    private static Bundle getMetaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Null when the manifest declares no meta-data.
            return info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            // Callers then return null, as for an absent key.
            return null;
        }
    }
}
