package com.dalnorix.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dalnorix.xul.XulDataNode;
import com.yunfan.net.Yfnet;

import java.io.BufferedReader;
import java.io.FileReader;
import java.security.MessageDigest;
import java.util.UUID;

/**
 * Helpers shared by the legacy pages: hashes, logging a data tree, the app's broadcast action,
 * where the app runs (top activity, home app), the device's memory, and the player's stream
 * helpers: the P2P engine's address and figures, and the location of a play address.
 */
public class GeneralUtils {
	private static final String TAG = GeneralUtils.class.getSimpleName();
	/** The action of the broadcasts the app's own receivers take (TCLRecevier's common action). */
	private static final String COMMON_ACTION = "com.dalnorix.hunan";
	/** The value of "flag_action_from_mgtv" on the app's own broadcasts: new in each run, so no other app can set it. */
	public static final String FROM_APP = UUID.randomUUID().toString();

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

	/** Whether the app itself sent the broadcast: its "flag_action_from_mgtv" is this run's FROM_APP. */
	public static boolean isFromApp(Intent intent) {
		return FROM_APP.equals(intent.getStringExtra("flag_action_from_mgtv"));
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

	/**
	 * Whether a play may go through the P2P engine: the build must allow it and the engine must
	 * run. This client starts no P2P engine (the SDK here has none), so it never may.
	 */
	public static boolean isCanUseP2P() {
		return false;
	}

	/** The P2P engine's local address for a video's play address; "" when there is no engine. */
	public static String getP2PUrl(String videoId, int index, String quality, String playUrl) {
		Logger.i(TAG, "getP2PUrl no P2P engine for " + videoId + ", index " + index + ", " + quality);
		return "";
	}

	/** Closes the P2P engine's stream; there is none to close without an engine. */
	public static void closeStream() {
		Logger.d(TAG, "closeStream: no P2P stream");
	}

	/** Stops the middleware stream the location opened; the location here opens none. */
	public static void stopStream(int streamIndex) {
		Logger.d(TAG, "stopStream: no middleware stream " + streamIndex);
	}

	/** The P2P engine's peers; none without an engine. */
	public static long getP2PApeers() {
		return 0;
	}

	/** The memory the P2P engine uses, in bytes; none without an engine. */
	public static int getP2PUseMemory() {
		return 0;
	}

	/** Bytes the P2P engine uploaded; none without an engine. */
	public static long getP2PUp() {
		return 0;
	}

	/** Bytes the P2P engine downloaded from peers; none without an engine. */
	public static long getP2PDown() {
		return 0;
	}

	/** Bytes the P2P engine downloaded from the CDN; none without an engine. */
	public static long getDownByteByCDN() {
		return 0;
	}

	/**
	 * Locates a play address on its CDN (cdn, "mgtv" for the app's own). The location is the
	 * OTT middleware's, which opens a stream and answers its address and index; without it the
	 * address is played as it is: the observer gets it in obj with stream index 0 (arg1).
	 */
	public static void getLocationUrl(Context context, String url, String cdn, LocationObserve observer) {
		Logger.i(TAG, "getLocationUrl cdn:" + cdn + ", url:" + url);
		Message msg = observer.obtainMessage(200, 0, 0, url);
		observer.sendMessage(msg);
	}

	/** Takes a location's answer on its looper: obj the address to play, arg1 the stream index. */
	public abstract static class LocationObserve extends Handler {
		public LocationObserve(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			getResult(msg);
		}

		public abstract void getResult(Message msg);
	}
}
