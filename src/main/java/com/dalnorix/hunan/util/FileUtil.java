/*
 * Small file helpers: deleting one file, deleting all entries of a directory but one, and
 * inflating a zlib byte array with a fallback to the input when inflation fails.
 */
package com.dalnorix.hunan.util;

import com.dalnorix.core.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public class FileUtil {

	private static final String TAG = FileUtil.class.getSimpleName();


    public static void deleteFileIfExists(String path) {
        File f = new File(path);
        deleteFileIfExists(f);
    }

    public static void deleteFileIfExists(File f) {
        if (f == null) {
            return;
        }

        if (f.exists()) {
            Logger.d(TAG, "删除文件：" + f.getName());
            f.delete();
        }
    }

    /**
     * Only the directory's direct entries are touched, and the name match is exact and
     * case-sensitive; a non-empty subdirectory remains because File.delete does not remove it.
     */
    public static void deleteFilesExcept(String path, String excludeName) {
        File dir = new File(path);

        if (dir == null || !dir.isDirectory() || !dir.exists()) {
            return;
        }

        File[] files = dir.listFiles();

        if (files == null) {
            return;
        }

        for (File file : files) {
            if (file.getName().equals(excludeName)) {
                continue;
            }

            Logger.d(TAG, "delete file: " + file.getName());
            file.delete();
        }
    }

    public static byte[] zlibDecompress(byte[] dataArray) {
        // Null or empty input yields null, not an empty array.
        if (dataArray == null || dataArray.length <= 0) {
            return null;
        }
        Inflater decompresser = new Inflater();
        decompresser.reset();
        decompresser.setInput(dataArray);

        ByteArrayOutputStream o = new ByteArrayOutputStream(dataArray.length);
        try {
            byte[] buf = new byte[1024];
            while (!decompresser.finished()) {
                int i = decompresser.inflate(buf);
                // A zero-byte inflate while more input or a dictionary is wanted means the data
                // stops early; for example, a truncated buffer is consumed without reaching
                // finished(), so this throws, the catch swallows it and the original array is
                // returned.
                if (i == 0 && (decompresser.needsInput() || decompresser.needsDictionary())) {
                    throw new DataFormatException("incomplete compressed data");
                }
                o.write(buf, 0, i);
            }
            return o.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                o.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // end() releases the inflater's native memory, and it also runs after the successful
            // return value has been computed.
            decompresser.end();
        }
        // 解压失败时返回原始数据
        return dataArray;
    }

}
