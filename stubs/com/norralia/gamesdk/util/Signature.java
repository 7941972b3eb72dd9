// Stand-in for the channel game SDK's request signature: MD5 of the sorted key=value pairs.
package com.norralia.gamesdk.util;

import android.content.Context;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class Signature {
    public static String parse(Context context, HashMap<String, Object> params) {
        StringBuilder pairs = new StringBuilder();
        for (Map.Entry<String, Object> entry : new TreeMap<String, Object>(params).entrySet()) {
            pairs.append(entry.getKey()).append('=').append(entry.getValue());
        }
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            return String.format("%032x", new BigInteger(1, md5.digest(pairs.toString().getBytes(StandardCharsets.UTF_8))));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
