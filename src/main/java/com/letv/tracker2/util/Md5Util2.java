/*
 * Computes MD5 digests of strings as lower-case hex text in two variants. md5 hashes the platform
 * default encoding and returns its input on any failure. md5Utf8 hashes the UTF-8 bytes and throws
 * if MD5 is unavailable.
 */
package com.letv.tracker2.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util2 {
	private static final String[] hexDigits = { "0", "1", "2", "3", "4", "5",
			"6", "7", "8", "9", "a", "b", "c", "d", "e", "f" };

	/**
	 * Shifts a negative byte into 0..255, then splits it into its high and low nibbles. For
	 * example, byte -1 becomes 255, which gives 15 and 15, hence "ff". The output is always two
	 * characters, so a 16-byte digest yields 32.
	 */
	private static String byteToHex(byte b) {
		int n = b;
		if (n < 0) {
			n += 256;
		}
		int d1 = n / 16;
		int d2 = n % 16;
		return hexDigits[d1] + hexDigits[d2];
	}

	private static String bytesToHex(byte[] bytes) {
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			buffer.append(byteToHex(bytes[i]));
		}
		return buffer.toString();
	}

	// on failure returns a copy of the input, or null if the input was null
	public static String md5(String string) {
		byte[] hash;
		String result = null;
		try {
			String temp = new String(string);
			result = temp;
			// getBytes() uses the default charset, so non-ASCII text may hash differently here
			// than in md5Utf8.
			hash = MessageDigest.getInstance("MD5")
					.digest(temp.getBytes());
			result = bytesToHex(hash);

		} catch (Exception e) {
			return result;
		}
		return result;
	}

	public static String md5Utf8(final String textStr) {
		String result;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.reset();
			md.update(textStr.getBytes("utf-8"));
			result = toHex(md.digest());
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			result = "";
		}
		return result;
	}

	private static String toHex(byte[] buffer) {
		StringBuilder sb = new StringBuilder();
		for (byte b : buffer) {
			int v = b;
			if (v < 0) {
				v += 256;
			}
			// Pads values below 16 with a leading zero, so 10 becomes "0a" rather than "a",
			// matching byteToHex's fixed width.
			if (v < 16) {
				sb.append("0");
			}
			sb.append(Integer.toHexString(v));
		}

		return sb.toString();
	}
}
