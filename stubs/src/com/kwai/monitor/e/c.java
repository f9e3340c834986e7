// Stand-in for the Kuaishou monitor SDK's MD5 helper: lowercase hex, "" for empty text.
package com.kwai.monitor.e;

import android.text.TextUtils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class c {

    public static String f(String text) {
        if (TextUtils.isEmpty(text)) return "";
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, md5));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
