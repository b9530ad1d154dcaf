/*
 * Decides once per process whether the device looks rooted by looking for an su file in
 * /system/bin, then in /system/xbin. A file counts only if it exists and its ls -l line shows s or
 * x as the fourth character, the owner's execute slot. The answer is kept in rootState, so later
 * calls run no commands.
 */
package com.cyvenor.tv.base.core;

import com.cyvenor.tv.base.core.log.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

/**
 * 判断root状态
 * 
 */
public class RootUtils {

    /**
     * -1 means not yet checked, 1 rooted, 0 not rooted.
     */
    private static int rootState = -1;

    /**
     * 判断是否root
     * 
     * @return true为root,其他为非root
     */
    public static boolean isDeviceRooted() {
        
    	if (rootState != -1) {
            return (rootState == 1) ? true : false;
        }
        
    	File file = new File("/system/bin/su");
        if (file.exists() && checkSuFile("/system/bin/su")) {
            Logger.info(TAG, "the devices is root,cause:bin/su.");
            rootState = 1;
        } else {
        	
        	file = new File("/system/xbin/su");
        	if (file.exists() && checkSuFile("/system/xbin/su")) {
        		Logger.info(TAG, "the devices is root,cause:xbin/su.");
        		rootState = 1;
        	} else {
        		Logger.debug(TAG, "the devices is not root.");
        		rootState = 0;
        	}
        }
        return (rootState == 1) ? true : false;
    }

    private static boolean checkSuFile(String url) {
        Process process = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        try {
            // Only the first output line is read. For -rwsr-xr-x the character at index 3 is s,
            // which counts. A shorter line, no output or an exception all give false.
            process = Runtime.getRuntime().exec("ls -l " + url);
            inputStreamReader = new InputStreamReader(process.getInputStream());
            bufferedReader = new BufferedReader(inputStreamReader);
            String line = bufferedReader.readLine();
            if ((line != null) && (line.length() >= 4)) {
                char c = line.charAt(3);
                if (c == 's' || c == 'x') {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (process != null)
                process.destroy();
            IoUtils.close(inputStreamReader);
            IoUtils.close(bufferedReader);
        }
        return false;
    }

    private static final String TAG = "DeviceStatusUtil";
}
