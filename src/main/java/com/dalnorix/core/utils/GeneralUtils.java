package com.dalnorix.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.dalnorix.xul.XulDataNode;
import com.yunfan.net.Yfnet;

import java.io.BufferedReader;
import java.io.FileReader;
import java.security.MessageDigest;

/**
 * Helpers shared by the legacy pages: hashes, logging a data tree, the app's broadcast action,
 * where the app runs (top activity, home app) and the device's memory.
 */
public class GeneralUtils {
	private static final String TAG = GeneralUtils.class.getSimpleName();
	/** The action of the broadcasts the app's own receivers take (TCLRecevier's common action). */
	private static final String COMMON_ACTION = "com.dalnorix.hunan";

	/** Upper-case hex MD5 of the UTF-8 bytes. */
	public static String MD5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("utf-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) {
				sb.append(String.format("%02X", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}

	public static void printXulDataNode(XulDataNode node) {
		Logger.d(TAG, String.valueOf(node));
	}

	public static String getIntentAction(Context context) {
		return COMMON_ACTION;
	}

	/** Whether an outside request asked for this page (the commands set "cmd_is_from_out"). */
	public static boolean isRequestFromOut(Intent intent) {
		return intent != null && intent.getStringExtra("cmd_is_from_out") != null;
	}

	/** The class name of the app's activity in front, or null. */
	public static String getTopActivity(Context context) {
		Activity top = AppKiller.getInstance().getTopActivity();
		return top == null ? null : top.getClass().getName();
	}

	/** Whether this app is the device's home screen. */
	public static boolean isHomeApp(Context context) {
		Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
		ResolveInfo info = context.getPackageManager().resolveActivity(home, 0);
		return info != null && info.activityInfo != null
				&& context.getPackageName().equals(info.activityInfo.packageName);
	}

	/** Android 4.0 or later. */
	public static boolean isVersion4() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	}

	public static Bitmap drawable2Bitmap(Drawable drawable, int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}

	public static long getCpuTotalMemory() {
		return readMemInfo("MemTotal:");
	}

	public static long getCpuFreeMemory() {
		return readMemInfo("MemFree:");
	}

	/** A /proc/meminfo value in bytes; 0 when it cannot be read. */
	private static long readMemInfo(String key) {
		try {
			BufferedReader r = new BufferedReader(new FileReader("/proc/meminfo"));
			try {
				for (String line; (line = r.readLine()) != null; ) {
					if (line.startsWith(key)) {
						return Long.parseLong(line.substring(key.length()).replace("kB", "").trim()) * 1024;
					}
				}
			} finally {
				r.close();
			}
		} catch (Exception ignored) {
		}
		return 0;
	}

	/**
	 * A colour given by the server ("#RRGGBB", "RRGGBB" or with alpha) as "#..." text; "" for
	 * anything else.
	 */
	public static String resolveColor(String color) {
		if (color == null) {
			return "";
		}
		String c = color.trim();
		if (c.startsWith("#")) {
			c = c.substring(1);
		}
		return c.matches("[0-9a-fA-F]{6}|[0-9a-fA-F]{8}") ? "#" + c : "";
	}

	/** The version of the P2P SDK the app runs with. */
	public static String getP2PVersion() {
		return Yfnet.JGetP2pSdkVersion();
	}
}
