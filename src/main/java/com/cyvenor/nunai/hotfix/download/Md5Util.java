/*
 * Computes a file's MD5 as lowercase hex for DownloadTask's integrity check, returning null when
 * the path is not a regular file or reading fails.
 */
package com.cyvenor.nunai.hotfix.download;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

public class Md5Util {


    public static String getFileMD5(File file) {
        if (!file.isFile()) {
            return null;
        }

        MessageDigest digest = null;
        FileInputStream in = null;
        byte[] buffer = new byte[1024];
        int len = 0;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            // Reads in 1024-byte chunks and feeds only the len bytes actually read into the
            // digest.
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
            return null;
        }
        return bytesToHexString(digest.digest());
    }

    private static String bytesToHexString(byte[] bytesArray) {
        StringBuilder stringBuilder = new StringBuilder("");
        if (bytesArray == null || bytesArray.length <= 0) {
            return null;
        }
        for (int i = 0; i < bytesArray.length; i++) {
            // Masking turns signed bytes into 0–255, so -1 becomes 255 and prints ff. Values below
            // 16 get a leading zero, so 10 prints 0a, and the 16-byte digest yields 32 characters.
            int value = bytesArray[i] & 0xFF;
            String hv = Integer.toHexString(value);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }
}
