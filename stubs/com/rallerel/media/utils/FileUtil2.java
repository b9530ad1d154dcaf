/*
 * Stand-in for a class of the vendor player core (com.rallerel.media), which no registry serves:
 * only the members the app calls.
 */
package com.rallerel.media.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FileUtil2 {
    public static byte[] readBytes(File file) {
        byte[] buf = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int off = 0;
            while (off < buf.length) {
                int n = in.read(buf, off, buf.length - off);
                if (n < 0) break;
                off += n;
            }
            return buf;
        } catch (IOException e) {
            return null;
        }
    }
}
