/*
 * Supplies the device model from /data/devinfo.txt, taking the text after '=' on the first trimmed
 * line that starts with devmodel. It falls back to the base class when the file is absent,
 * unreadable or yields nothing. Only a non-empty result is cached, so a failed lookup rereads the
 * file on the next call.
 */
package com.cyvenor.tv.base.core.c;

import com.cyvenor.tv.base.core.IoUtils;
import com.cyvenor.tv.base.core.StringUtils2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * 从 /data/devinfo.txt 读取设备信息
 */

public class DevInfoFileProvider extends BaseDeviceInfo {

    private String cachedModel;

    @Override
    public String getModel() {
        // The file is read only while nothing is cached; for example the line "devmodel=X1" caches
        // "X1".
        if (StringUtils2.isEmpty(cachedModel)) {
            File devinfoFile = new File("/data/devinfo.txt");
            if (devinfoFile.exists() && devinfoFile.canRead()) {
                FileReader fileReader = null;
                BufferedReader bufferedReader = null;
                try {
                    fileReader = new FileReader(devinfoFile);
                    String lineStr = null;
                    bufferedReader = new BufferedReader(fileReader);
                    // ready() is false when no characters can be read right away, so an empty file
                    // skips the loop and leaves the cache empty.
                    if (bufferedReader.ready()) {
                        // 行格式: devmodel=<型号>
                        while ((lineStr = bufferedReader.readLine()) != null) {
                            lineStr = lineStr.trim();
                            if (lineStr.startsWith("devmodel") && lineStr.contains("=")) {
                                cachedModel = lineStr.substring(lineStr.indexOf("=") + 1);
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closing the BufferedReader also closes the FileReader it wraps.
                    IoUtils.closeQuietly(bufferedReader);
                }
            }
        }
        if (StringUtils2.isEmpty(cachedModel)) {
            return super.getModel();
        }
        return cachedModel;
    }
}
