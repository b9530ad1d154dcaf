/*
 * Checks whether a key-frame payload, decoded as UTF-8, is non-HTML text containing "ENDLIST"
 * whose first three lines give a positive WIDTH and HEIGHT. It returns 0 when they do and a
 * distinct negative code for each failure, logging entry and exit.
 */
package com.rallerel.media.utils;

import com.rallerel.media.player.log.PlayerLog;
import com.rallerel.media.player.utils.StringUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.Charset;

public class KeyFrameParser {

    /**
     * 解析关键帧中的宽高信息
     *
     * @param keyContent 关键帧信息
     */
    public static int parseKeyFrameData(byte[] keyContent) {
        PlayerLog.log("KeyInfoTools", "parseKeyFrameData in");
        // This return sits outside the try, so the finally block's exit log does not run and the
        // exit is logged here instead.
        if (null == keyContent) {
            PlayerLog.log("KeyInfoTools", "parseKeyFrameData out");
            return -1;
        }
        BufferedReader reader = null;
        try {
            // Payloads under 35 bytes give -2 without being decoded.
            if (keyContent.length < 35) {
                return -2;
            }

            int width = 0;
            int height = 0;
            String keyText = new String(keyContent, Charset.forName("utf-8"));
            if (StringUtil.isHtml(keyText)) {
                return -11;
            } else if (keyText.contains("ENDLIST")) {  //头信息
                reader = new BufferedReader(new StringReader(keyText));

                String line;
                int i = 0;
                // Only three lines are examined, so a WIDTH or HEIGHT line further down leaves
                // that value at 0 and yields -6.
                while ((line = reader.readLine()) != null && i < 3) {
                    i++;
                    //获取分辨率的宽
                    if (line.contains("WIDTH:")) {
                        String[] widthInfo = line.split(":");
                        // The text after the first colon is parsed, so "WIDTH:1920" gives 1920;
                        // text that does not parse falls back to 0.
                        width = NumberParser.parseInt(widthInfo[1], 0);
                    }
                    //获取分辨率的高
                    if (line.contains("HEIGHT:")) {
                        String[] heightInfo = line.split(":");
                        height = NumberParser.parseInt(heightInfo[1], 0);
                    }
                }
                if (width <= 0 || height <= 0) {
                    return -6;
                }
                return 0;
            } else {
                return -5;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return -3;
        } finally {
            // The reader is created only on the ENDLIST branch, so it is null on every other path.
            if (null != reader) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            PlayerLog.log("KeyInfoTools", "parseKeyFrameData out");
        }
    }
}
