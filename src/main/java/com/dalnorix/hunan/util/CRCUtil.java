/*
 * Computes the CRC32 of everything readable from a stream, reading it in 1024-byte chunks until
 * end of stream.
 */
package com.dalnorix.hunan.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;

public class CRCUtil {
    /**
     * 计算指定流的CRC32校验值
     * @param inputStream 需要计算CRC的输入流
     * @return 如果流为null或者读取异常等将返回-1
     */
    public static long getCRC(InputStream inputStream) {
        // -1 lies outside the CRC32 range 0..0xFFFFFFFF, so it can never be mistaken for a real
        // checksum.
        long crc = -1;
        byte[] buf;
        if (inputStream != null) {
            try {
                CRC32 crc32 = new CRC32();
                int readLen;
                buf = new byte[1024];
                while ((readLen = inputStream.read(buf)) != -1) {
                    crc32.update(buf, 0, readLen);
                }
                crc = crc32.getValue();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The caller's stream is closed whenever one was passed, even after a read error,
                // so it must not be reused.
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
        return crc;
    }
}
