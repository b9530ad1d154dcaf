package com.dalnorix.hunan.uilogic;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.dalnorix.core.utils.PinYinUtil;
import com.dalnorix.hunan.widget.FilmListView;

import java.util.ArrayList;

/**
 * Marks in a found film's title the part the search key matched: the characters whose pinyin
 * initials spell the key, or the key itself when the title holds it as it is.
 */
public class FilmListItemTextColorizer implements FilmListView.ItemTextColorizer {
	private static final int MATCH_COLOR = 0xFFFFA000;
	private String matcher;

	public void setMatcher(String matcher) {
		this.matcher = matcher == null ? null : matcher.trim().toLowerCase();
	}

	@Override
	public CharSequence colorize(String text, Object data) {
		SpannableStringBuilder out = new SpannableStringBuilder(text);
		if (TextUtils.isEmpty(matcher) || TextUtils.isEmpty(text)) {
			return out;
		}
		int start = text.toLowerCase().indexOf(matcher);
		int end = start + matcher.length();
		if (start < 0) {
			StringBuilder initials = new StringBuilder();
			ArrayList<Integer> chars = new ArrayList<Integer>();
			for (int i = 0; i < text.length(); i++) {
				String spell = PinYinUtil.getFirstSpell(text.substring(i, i + 1));
				if (spell.length() > 0) {
					initials.append(spell);
					chars.add(i);
				}
			}
			int at = initials.indexOf(matcher);
			if (at < 0) {
				return out;
			}
			start = chars.get(at);
			end = chars.get(at + matcher.length() - 1) + 1;
		}
		out.setSpan(new ForegroundColorSpan(MATCH_COLOR), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return out;
	}
}
