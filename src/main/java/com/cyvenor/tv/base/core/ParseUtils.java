/*
 * Turns strings into numbers and lists without throwing; empty or malformed input gives the
 * caller's default, or 0 in parseInt.
 */
package com.cyvenor.tv.base.core;

import java.util.Arrays;
import java.util.List;

public class ParseUtils {

	public static int parseInt(String string) {
		return parseIntOrDefault(string, 0);
	}
	
	public static int parseIntOrDefault(String string, int defaultValue) {
		if(StringUtils2.isEmpty(string)) {
			return defaultValue;
		}
		try {
			return Integer.parseInt(string);
		}catch(Exception e) {
			return defaultValue;
		}
	}
	
    /**
     * Splits on commas without trimming, so "a, b" keeps the space before b; empty input gives
     * null, and the returned list is fixed-size.
     */
    public static List<String> splitToList(String str) {
        if (StringUtils2.isEmpty(str)) {
            return null;
        }
        
        return Arrays.asList(str.split(","));
    }

	public static float parseFloatOrDefault(String string, float defaultValue) {
		if(StringUtils2.isEmpty(string)) {
			return defaultValue;
		}
		try {
			return Float.parseFloat(string);
		}catch(Exception e) {
			return defaultValue;
		}
	}
	
}
