/*
 * Hashes a string with MD5 and returns the digest as lowercase hex. It returns an empty string for
 * null or empty input, or when the algorithm is unavailable.
 */
package net.galbemex.syy.utils;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 加密
 */

public class MD5 {
    public static String md5(String psd) {
        if (TextUtils.isEmpty(psd)) {
            return "";
        }
        MessageDigest md5Digest = null;
        try {
            md5Digest = MessageDigest.getInstance("MD5");
            byte[] md5Bytes = md5Digest.digest(psd.getBytes());
            String psw16 = "";
            for (byte aByte : md5Bytes) {
                int val = aByte & 0xff;
                String a = Integer.toHexString(val);
                // Pads single-digit values so each byte takes two characters, so 0x0a becomes 0a
                // and the result is 32 characters long.
                if (a.length() == 1) {
                    a = "0" + a;
                }
                psw16 += a;
            }
            return psw16;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }
}
