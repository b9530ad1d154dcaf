/*
 * Reads the current process name from /proc/self/cmdline and returns null when the file cannot be
 * read or yields no bytes.
 */
package com.qihoo360.sysutils;

import com.qihoo360.replugin.io.StreamUtils;
import com.qihoo360.replugin.log.Logger;

import java.io.FileInputStream;

/**
 * 各种系统相关底层函数封装 <br>
 * 注意：此处的所有方法都不使用Context
 */
public final class SysUtils {
	
	private static final String TAG = "Plugin.SysUtils";
	
	/**
	 * 获取当前进程名
	 * @return 返回当前进程名，读取失败时返回null
	 */
	public static String getProcessName() {
		FileInputStream in = null;
		try {
			in = new FileInputStream("/proc/self/cmdline");
			byte[] buffer = new byte[256];
			int len = 0;
			int b;
			// Stops at the first zero byte, at end of stream (-1) or after 256 bytes, so only the
			// first argument, cut to 256 bytes, is kept.
			while ((b = in.read()) > 0 && len < buffer.length) {
				buffer[len++] = (byte) b;
			}
			if (len > 0) {
				String s = new String(buffer, 0, len, "UTF-8");
				return s;
			}
		} catch (Throwable e) {
			// Any Throwable is logged and the method falls through to return null.
			Logger.error(TAG, e.getMessage(), e);
		} finally {
			StreamUtils.closeQuietly(in);
		}
		return null;
	}
}
