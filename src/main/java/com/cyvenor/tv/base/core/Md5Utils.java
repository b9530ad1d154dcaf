/*
 * Computes MD5 digests and writes them as lowercase hex: a whole file through a read-only memory
 * map, the full digest of a string, or the first half of a string's digest. The file and
 * full-string paths both produce 32 characters. Each public method catches its own failures and
 * returns an empty string instead of throwing.
 */
package com.cyvenor.tv.base.core;

import java.io.File;
import java.io.FileInputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

/**
 * MD5加密工具类
 *
 */
public class Md5Utils {

    /**
     * Lookup table indexed by a 4-bit value; the encoders pick one character per nibble, so each
     * byte becomes two characters.
     */
    private static final char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a',
            'b', 'c', 'd', 'e', 'f' };

    /**
     * 获取文件的md5值
     */
    public static String fileMd5(File file) {
        String value = "";
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            FileChannel ch = in.getChannel();
            if (ch != null) {
                // Maps the whole file in one region; if the channel is null the result stays
                // empty, and anything the map or hashing throws also yields an empty string.
                value = bufferMd5(ch.map(FileChannel.MapMode.READ_ONLY, 0, file.length()));
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        } finally {
            IoUtils.close(in);
        }
        return value;
    }

    /**
     * Hashes the buffer's remaining bytes and encodes all 16 digest bytes as 32 hex characters;
     * returns an empty string if hashing throws.
     */
    private static String bufferMd5(ByteBuffer byteBuffer) {
        String value;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(byteBuffer);
            byte[] datas = md.digest();

            // 16进制转换
            char[] chars = new char[32];
            for (int i = 0, j = 0; i < 16; i++, j += 2) {
                byte b = datas[i];
                // The unsigned shift and mask keep only the high nibble even for negative bytes:
                // byte 0xA7 (-89) gives index 10, 'a', here and index 7 on the next line, so "a7".
                chars[j] = hexDigits[b >>> 4 & 0xf];
                chars[j + 1] = hexDigits[b & 0xf];
            }

            value = new String(chars);
        } catch (Throwable e) {
            e.printStackTrace();
            value = "";
        }

        return value;
    }

    /**
     * md5 生成16位短签名
     */
    public static final String shortMd5(String log) {
        // Input that StringUtils2.isEmpty rejects returns an empty string without hashing.
        if (StringUtils2.isEmpty(log)) {
            return "";
        }
        try {
            // 转来binary
            byte[] src = log.getBytes();
            // 获取摘要信息
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(src);
            byte[] datas = md.digest();

            // 16进制转换
            char[] chars = new char[16];
            // Only the first 8 of the 16 digest bytes are encoded, giving 16 characters, which
            // equal the first half of md5String's result for the same input.
            for (int i = 0, j = 0; i < 8; i++, j += 2) {
                byte b = datas[i];
                chars[j] = hexDigits[b >>> 4 & 0xf];
                chars[j + 1] = hexDigits[b & 0xf];
            }

            return new String(chars);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * 对字符串进行md5加密
     */
    public static final String md5String(String str) {
        if (StringUtils2.isEmpty(str)) {
            return "";
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(str.getBytes());
            byte digestBuffer[] = md.digest();
            StringBuffer strBuffer = new StringBuffer("");
            for (int i = 0; i < digestBuffer.length; i++) {
                // Bytes are signed, so adding 256 turns -128..-1 into 128..255, and values below
                // 16 get a leading zero so each byte gives two characters: 5 becomes "05" and -1
                // becomes "ff".
                int digestInt = digestBuffer[i];
                if (digestInt < 0)
                    digestInt += 256;
                if (digestInt < 16)
                    strBuffer.append("0");
                strBuffer.append(Integer.toHexString(digestInt));
            }
            return strBuffer.toString();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

}
