/*
 * Reads device capability values. 3D support comes from a key=value text file, while the project
 * ID and 3D status come through reflection on a device-info class that exists only on some
 * firmware. Each lookup returns a fixed default when the file, key or class is missing.
 */
package com.dalnorix.core.utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class TCLUtils {

	private static final boolean LOGI = true;

	// 默认标签
	static private final String TAG = "Utils";

	// 查看设备是否支持3D接口
	public static int get3DSupport() {
		// Takes the text after the first "=" on the first trimmed line starting with "3DSupport".
		// "3DSupport=0" gives "0" and returns 0. "3DSupport = 0" gives " 0", which is not "0", so
		// it returns 1, as do a missing file or key.
		File devinfo = new File("/data/devinfo.txt");
		String is3DSupport = "-1";
		FileReader fis = null;
		try {
			fis = new FileReader(devinfo);
			BufferedReader bufr = new BufferedReader(fis);
			Logger.i("", "open devinfo.txt success");
			String line = "-1";
			while ((line = bufr.readLine()) != null) {
				line = line.trim();
				if (line.startsWith("3DSupport")) {
					is3DSupport = line.substring(line.indexOf("=") + 1);
					break;
				}
			}
			Logger.i(TAG, "the content of is3DSupport is " + is3DSupport);
		} catch (FileNotFoundException e) {
			Logger.i(TAG, "devinfo.txt is not exist");
		} catch (IOException e) {
			Logger.i(TAG, "get3DSupport IOException");
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		if (is3DSupport != null && is3DSupport.contentEquals("0"))
			return 0;
		else
			return 1;
	}

	// 获得设备ID(该方法仅仅适用于TCL酷开系统)
	public static int getProjectID() {
		int ProjectID = 0;
		try {
			// getInstance is invoked reflectively as a static method. A missing class or method,
			// or a non-Integer result, leaves ProjectID at 0.
			Class<?> TDeviceInfo = Class.forName("com.ralsadex.deviceinfo.TDeviceInfo"); 
			Object deviceInfo = TDeviceInfo.getDeclaredMethod("getInstance")
					.invoke(TDeviceInfo);
			ProjectID = (Integer) TDeviceInfo.getDeclaredMethod("getProjectID")
					.invoke(deviceInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ProjectID;
	}

	// 查看设备支持的3D的模式(该方法仅仅适用于TCL酷开系统)
	public static int get3DStatus(int projectid) {
		Log.v("WJG", "get3DStatus projectID = " + projectid);
		// Any reflective failure, such as a missing class or method, leaves the status at 0.
		int status = 0;
		try {
			Class<?> TDeviceInfo = Class.forName("com.ralsadex.deviceinfo.TDeviceInfo");
			Object deviceInfo = TDeviceInfo.getDeclaredMethod("getInstance").invoke(TDeviceInfo);
			status = (Integer) TDeviceInfo.getDeclaredMethod("get3DStatus", int.class).invoke(deviceInfo, projectid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return status;
	}

}
