/*
 * Builds device and environment strings for reporting: an ID hashed from build fields, a
 * network-type code, a memory summary, a timestamp and caller file and line. Two digest helpers
 * also live here. getDeviceId and generatePassportSignature both go through sha1Hex, which turns a
 * SHA-1 digest into lowercase hex. The static methods share no state, but
 * generatePassportSignature is an instance method, so it needs a Util object.
 */
package com.cyvenor.util;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class Util{
	/**
	 * This field is public and not final, so any caller can reassign it.
	 */
	public static String mVersion = "tvosSdk_1.0";
	
	/**
	 * Index 1 of a fresh stack trace is the frame that called this method, so the result names the
	 * caller's file, not this one.
	 */
	public static String _FILE_() {
		return new Throwable().getStackTrace()[1].getFileName();
	}
	
	public static int _LINE_() {
		return new Throwable().getStackTrace()[1].getLineNumber();
	}
	/**
	 * Values that are null, empty or "Unknown" in any case are skipped. Each kept value gets a
	 * trailing "_". For example, PRODUCT "p", DEVICE "unknown" and a null imei give "p_".
	 */
	private static void appendNonEmpty(final StringBuilder sb, final String toAppend) {
		final boolean append = !TextUtils.isEmpty(toAppend) && !"Unknown".equalsIgnoreCase(toAppend);
		if (append) {
			sb.append(toAppend).append("_");
		}
	}

	/**
	 * The input is encoded with the platform default charset before hashing, so the same text can
	 * hash differently where that charset differs.
	 */
	private static String sha1Hex(final String src) throws NoSuchAlgorithmException {
		MessageDigest messageDigest = MessageDigest.getInstance("SHA1");
		messageDigest.update(src.getBytes());
		final StringBuffer sb = new StringBuffer();
		
	
		byte[] cipherData = messageDigest.digest();

		// two lowercase hex digits per byte
		for (int i = 0; i < cipherData.length; i++) {
			// The byte widens to a sign-extended int, and the mask after >>> keeps only the high
			// nibble. For -93 (0xA3) that gives 0xA.
			int halfbyte = (cipherData[i] >>> 4) & 0x0F;
			int two_halfs = 0;
			// The loop runs exactly twice, high nibble then low. For 0xA3 it appends 'a' then '3'.
			do {
				sb.append( (0 <= halfbyte) && (halfbyte <= 9) ? (char) ('0' + halfbyte) : (char) ('a' + halfbyte - 10));
				halfbyte = cipherData[i] & 0x0F;
			} while(two_halfs++ < 1);
		}
		
		return sb.toString();
	}
	
	/**
	 * The build fields and imei are joined in a fixed order, so changing that order changes every
	 * ID. If every part is skipped, the empty string is hashed. Returns null only if SHA-1 is
	 * unavailable.
	 */
	public static String getDeviceId(final String imei) {
		final StringBuilder sb = new StringBuilder();
		appendNonEmpty(sb, android.os.Build.PRODUCT);
		appendNonEmpty(sb, android.os.Build.DEVICE);
		appendNonEmpty(sb, android.os.Build.BOARD);
		appendNonEmpty(sb, android.os.Build.CPU_ABI);
		appendNonEmpty(sb, android.os.Build.MODEL);
		appendNonEmpty(sb, android.os.Build.SERIAL);
		appendNonEmpty(sb, imei);
		try {
			return sha1Hex(sb.toString());
		} catch (final NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**    
	 * 描述:获取网络类型    
	 * @param conn
	 */        
	public static String getNetworkType(final Context conn){
		String retType = null;

		ConnectivityManager conMan = (ConnectivityManager)conn.getSystemService(Context.CONNECTIVITY_SERVICE); 
		NetworkInfo netInfo = conMan.getActiveNetworkInfo();
		if (netInfo == null) {
			return retType;
		}
		
		// Every mobile subtype, known or not, maps to "2". Wi-Fi maps to "1" and Ethernet to "5".
		// Any other type, or no active network, gives null.
		if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE)
		{
			//mobile data network 
			final int subnType = netInfo.getSubtype(); 
			switch (subnType) 
			{ 				
				case TelephonyManager.NETWORK_TYPE_UMTS: 
				case TelephonyManager.NETWORK_TYPE_EVDO_0: 
				//3G 
				case TelephonyManager.NETWORK_TYPE_EVDO_A: 
				// 3G 
				case TelephonyManager.NETWORK_TYPE_HSDPA: 
				// 3G 
				case TelephonyManager.NETWORK_TYPE_HSPA: 
				// 3G 
				case TelephonyManager.NETWORK_TYPE_HSUPA: 
					// 3G 
					retType = "2";
					break; 
				case TelephonyManager.NETWORK_TYPE_GPRS: 
				case TelephonyManager.NETWORK_TYPE_EDGE: 
				case TelephonyManager.NETWORK_TYPE_CDMA: 
				//2G 
				default: 
					// UNKOWN 
					retType = "2";
					break; 
			} 
		}
		else if (netInfo.getType() == ConnectivityManager.TYPE_WIFI)
		{
			retType = "1"; 
		}
		else if (netInfo.getType() == ConnectivityManager.TYPE_ETHERNET) 
		{
			retType = "5"; 
		}
						
		return retType;
	}
	
	/**
	 * Only the frames are written, one per line with a trailing newline. The exception's message
	 * and cause are left out.
	 */
	public static String getStackMsg(final Exception e) {
	   final  StringBuffer sb = new StringBuffer();
	   final StackTraceElement[] stackArray = e.getStackTrace();
	   for (int i = 0; i < stackArray.length; i++) {
	      final StackTraceElement element = stackArray[i];
	      sb.append(element.toString() + "\n");
	      }
	      return sb.toString();
	   }

	/**    
	 * 描述:获取TV设备内存使用情况    
	 * @param context
	 */        
	public static String getSysMeminfo(final Context context) {
		 final ActivityManager am = (ActivityManager) context
                 .getSystemService(Context.ACTIVITY_SERVICE);
		 final ActivityManager.MemoryInfo mInfo = new ActivityManager.MemoryInfo();
		 am.getMemoryInfo(mInfo);

		final StringBuilder sb = new StringBuilder();
		// Byte counts are divided by 1048576 to give whole MiB. For example, 2147483648 bytes
		// gives 2048.
		sb.append("allmem=" + Integer.toString((int)(mInfo.totalMem/(1024*1024))));
		sb.append(";freemem=" + Integer.toString((int)(mInfo.availMem/(1024*1024))));
		// The three p2p entries are always written as zero.
		sb.append(";p2pmax=" + 0);
		sb.append(";p2pmin=" + 0);
		sb.append(";p2puse=" + 0);
		return sb.toString();
	}
	
	public static String getTime(){
		// This gives 14 digits in the default time zone, with a 24-hour clock.
		final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", java.util.Locale.getDefault());
		return sdf.format(new Date(System.currentTimeMillis()));		// 系统当前时间
	}
	

	
	/**  
     * 将字符串转成MD5值  
     *   
     * @param inStr  
     */    
	public static String string2MD5(final String inStr) {    
        MessageDigest md5 = null;    
        try {    
            md5 = MessageDigest.getInstance("MD5");    
        } catch (final Exception e) {    
            e.printStackTrace();    
            // An empty string, not null, signals that MD5 is unavailable.
            return "";    
        }    

        final char[] charArray = inStr.toCharArray();    
        final byte[] byteArray = new byte[charArray.length];    
    
        for (int i = 0; i < charArray.length; i++) {    
            // Each char keeps only its low 8 bits, so characters above U+00FF lose their high
            // byte.
            byteArray[i] = (byte) charArray[i];    
        }    
        final byte[] md5Bytes = md5.digest(byteArray);    
    
        final StringBuffer hexValue = new StringBuffer();    
        for (int i = 0; i < md5Bytes.length; i++) {    
            final int val = (md5Bytes[i]) & 0xff;    
            // Pads to two digits, so 0x05 becomes "05" and the result is always 32 characters.
            if (val < 16) {    
                hexValue.append("0");    
            }    
            hexValue.append(Integer.toHexString(val));    
        }    
        return hexValue.toString();    
    }

	/**
	 * The TreeMap iterates in key order, so {b=2, a=1} with key K becomes "a=1&b=2&secret_key=K".
	 * A null value throws on toString().
	 */
	public String generatePassportSignature(final TreeMap valuesmap,
			final String secret_key) {
		final StringBuilder util = new StringBuilder();
		
		final Iterator it = valuesmap.entrySet().iterator();
		while (it.hasNext()) {
			final Map.Entry entry = (Map.Entry) it.next();
			final String value = entry.getValue().toString();
			util.append(entry.getKey() + "="
					+ value + "&");
		}
		util.append("secret_key" + "=" + secret_key);
		try {
			// The whole string is lowercased before hashing, secret key included, so keys or
			// values that differ only in case sign the same.
			return sha1Hex(util.toString().toLowerCase(Locale.ROOT)).toLowerCase(Locale.ROOT);
		} catch (final NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return null;
	}

	
}
