package com.cyvenor.tv.h5;

import android.util.Base64;

import com.cyvenor.tv.base.core.StringUtils2;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The device mark a web page asks for (app.h5.encrypt): the text (the box's MAC) encrypted with
 * AES under the server's H5 key (its first 16 bytes, zero-padded), Base64 without line breaks.
 * Empty when the key or text is missing or the encryption fails.
 */
public class H5EncryptUtils {

    public static String encrypt(String key, String text) {
        if (StringUtils2.isStringEmpty(key) || StringUtils2.isStringEmpty(text)) {
            return "";
        }
        try {
            byte[] keyBytes = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
            byte[] data = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
