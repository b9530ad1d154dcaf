package com.dalnorix.core.utils;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * Pinyin of Chinese names, for the searches by pinyin initials.
 */
public class PinYinUtil {
	/**
	 * The first letter of each character's pinyin (lower case); Latin letters and digits stay as
	 * they are, other characters are dropped. "刘德华" gives "ldh".
	 */
	public static String getFirstSpell(String chinese) {
		StringBuilder spell = new StringBuilder();
		for (char c : chinese.toCharArray()) {
			String[] pinyin = c > 0x7f ? PinyinHelper.toHanyuPinyinStringArray(c) : null;
			if (pinyin != null && pinyin.length > 0) {
				spell.append(pinyin[0].charAt(0));
			} else if (Character.isLetterOrDigit(c) && c <= 0x7f) {
				spell.append(Character.toLowerCase(c));
			}
		}
		return spell.toString();
	}
}
