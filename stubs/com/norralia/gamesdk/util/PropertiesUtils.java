// Stand-in for the channel game SDK's settings reader: the properties file gamesdk.properties in the assets.
package com.norralia.gamesdk.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PropertiesUtils {
    public String getProerties(Context context, String key) {
        Properties properties = new Properties();
        try (InputStream in = context.getAssets().open("gamesdk.properties")) {
            properties.load(in);
        } catch (IOException e) {
            return null;
        }
        return properties.getProperty(key);
    }
}
