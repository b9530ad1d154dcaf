/*
 * Hashes text to a 32-character lower-case hex MD5 string, returning "" for null or when hashing
 * fails.
 */
package com.cyvenor.tv.ad.library.baseutil;

import java.security.MessageDigest;

public class MD5Utils {
    /**
     * Lower-case hex MD5 of the UTF-8 text; "" for null.
     */
    public static String encode(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff gives 0..255, so byte -1 becomes "ff", and %02x pads 10 to "0a",
                // keeping two digits per byte.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
