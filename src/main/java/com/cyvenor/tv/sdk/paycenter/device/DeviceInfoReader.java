/*
 * Reads two device values, each falling back to "-1". The first method queries the "dum" column of
 * a content provider and takes the first row. The second scans /data/devinfo.txt for the first
 * trimmed line that starts with "devmodel" and contains '='. Errors are printed and logged, never
 * thrown.
 */
package com.cyvenor.tv.sdk.paycenter.device;

import android.database.Cursor;
import android.net.Uri;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.IoUtils;
import com.cyvenor.tv.base.core.log.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

@SuppressWarnings("WeakerAccess")
public class DeviceInfoReader {
    /**
     * 取dum值 ContentProvider
     */
    private static final Uri DEVICE_TOKEN_URI = Uri.parse("content://com.ralsadex.xian.StartandroidService.MyContentProvider/devicetoken");

    /**
     * 取dnum
     */
    public static String getTclDnum() {
        Cursor cursor = null;
        // "-1" is both the starting value and the fallback, so a query that throws still returns
        // "-1".
        String dnum = "-1";
        String columnName = "dum";
        try {
            cursor = AppContext.getContext().getContentResolver().query(DEVICE_TOKEN_URI,
                    new String[]{columnName}, null, null,
                    null);
            // A null cursor, from a missing provider, or an empty result both fall through to
            // "-1".
            if (cursor != null && cursor.moveToFirst()) {
                dnum = cursor.getString(cursor.getColumnIndex(columnName));
            } else {
                Logger.warn("getTclDnum " + columnName + " is null or moveToFirst is false--" + (cursor != null));
                dnum = "-1";
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed in every case, including after an exception.
            if (cursor != null) {
                cursor.close();
            }
        }

        Logger.info("getTclDnum dnum=" + dnum);
        // A null or empty column value is also mapped to "-1".
        return StringUtils2.isStringEmpty(dnum) ? "-1" : dnum;
    }

    /**
     * 取Type  DevModel field
     */
    public static String getTclClientType() {
        BufferedReader br = null;
        final String fileName = "/data/devinfo.txt";
        final String modelType = "devmodel";
        String clientType = null;
        File file = new File(fileName);
        //判断文件是否存在
        if (file.exists() && file.canRead()) {
            try {
                br = new BufferedReader(new FileReader(file));
                // An empty file reports not ready, so no line is read and the result is "-1".
                if (br.ready()) {
                    String line;
                    while ((line = br.readLine()) != null) {
                        line = line.trim();
                        // Example: "devmodel=ABC" yields "ABC", and "devmodel=A=B" yields "A=B".
                        // Text after the first '=' is kept as is, so "devmodel= X" yields " X".
                        // Any line that merely starts with "devmodel" also matches.
                        if (line.startsWith(modelType) && line.contains("=")) {
                            clientType = line.substring(line.indexOf("=") + 1);
                            break;
                        }
                    }
                } else {
                    Logger.warn("getTclClientType br is not ready");
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                IoUtils.closeQuietly(br);
            }
        } else {
            Logger.warn("devinfo.txt File " + fileName + " doesn't exits!");
        }
        Logger.info("getTclClientType clientType=" + clientType);
        // A missing file, no matching line, or an empty value after '=' all return "-1".
        return StringUtils2.isStringEmpty(clientType) ? "-1" : clientType;
    }
}
