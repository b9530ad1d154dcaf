/*
 * Builds a device fingerprint and formats device details, using static methods that keep no state.
 * getDeviceId joins the usable Build fields, total RAM, the data-partition size and a
 * caller-supplied part with underscores, then hashes the joined string with SHA-1 into lowercase
 * hex.
 */
package com.cyvenor.epg;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.text.format.Formatter;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DeviceInfo {

    public DeviceInfo() {

    }

    /**
     * Skips null, empty and any case variant of "Unknown", so missing Build values leave no empty
     * slot; each kept part is followed by "_", which getDeviceId trims from the end.
     */
    private static void appendPart(StringBuilder builder, String part) {
        boolean usable = false;
        if (!TextUtils.isEmpty(part) && !"Unknown".equalsIgnoreCase(part))
            usable = true;
        if (usable)
            builder.append(part).append("_");
    }

    private static String sha1Hex(String input)
            throws NoSuchAlgorithmException {
        java.security.MessageDigest messagedigest = MessageDigest.getInstance("SHA1");
        messagedigest.update(input.getBytes());
        StringBuffer hex = new StringBuffer();
        byte digest[] = messagedigest.digest();
        for (int i = 0; i < digest.length; i++) {
            // Java bytes are signed, so adding 256 maps them to 0-255, e.g. -1 becomes 255 ("ff");
            // values below 16 get a leading zero, e.g. 10 gives "0a", keeping two hex digits per
            // byte and 40 characters in total.
            int value = digest[i];
            if (value < 0)
                value += 256;
            if (value < 16)
                hex.append("0");
            hex.append(Integer.toHexString(value));
        }

        return hex.toString();
    }
    
    public static String getDeviceId(Context context, String extraPart) {
    	String deviceId = "";
		try {
			StringBuilder stringbuilder = new StringBuilder();
			appendPart(stringbuilder, android.os.Build.PRODUCT);
			appendPart(stringbuilder, android.os.Build.DEVICE);
			appendPart(stringbuilder, android.os.Build.BOARD);
			appendPart(stringbuilder, android.os.Build.CPU_ABI);
			appendPart(stringbuilder, android.os.Build.MODEL);
			appendPart(stringbuilder, android.os.Build.SERIAL);
			appendPart(stringbuilder, getTotalMemory(context));

			File file = Environment.getDataDirectory();
			StatFs statFs = new StatFs(file.getPath());
			int block_size = statFs.getBlockSize();
			int total_block = statFs.getBlockCount();
			long total_size = block_size * total_block;
			appendPart(stringbuilder,
					Formatter.formatFileSize(context, total_size));
			appendPart(stringbuilder, extraPart);
			// Drops the trailing "_"; the builder is never empty here because getTotalMemory
			// always yields a part ending in "KB".
			stringbuilder.deleteCharAt(stringbuilder.length() - 1);
			deviceId = sha1Hex(stringbuilder.toString());
		} catch (NoSuchAlgorithmException e) {
			// If SHA-1 is unavailable, deviceId stays empty and "" is returned.
			e.printStackTrace();
		}

        return deviceId;
    }

    public static String getMacLined(String mac) {
    	String output = "";
    	// Any length other than 12 returns ""; otherwise the input is split into pairs, e.g.
    	// "001A2B3C4D5E" becomes "00-1A-2B-3C-4D-5E".
    	if (mac.length() != 12) {
    		return output;
    	}
   	
		StringBuilder stringbuilder = new StringBuilder();
		stringbuilder.append(mac.subSequence(0, 2)).append("-");
		stringbuilder.append(mac.subSequence(2, 4)).append("-");
		stringbuilder.append(mac.subSequence(4, 6)).append("-");
		stringbuilder.append(mac.subSequence(6, 8)).append("-");
		stringbuilder.append(mac.subSequence(8, 10)).append("-");
		stringbuilder.append(mac.subSequence(10, 12));
    	
    	
    	return stringbuilder.toString();
    }
    
    public static String getTotalMemory(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        // totalMem is in bytes; integer division gives whole KB, e.g. 2147483648 bytes becomes
        // "2097152KB".
        long total = info.totalMem/1024;
        return new StringBuilder(String.valueOf(Long.toString(total))).append("KB").toString();
    }

}
