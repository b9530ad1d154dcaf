package com.dalnorix.core.commands;

import android.content.Intent;

/**
 * A command that a receiver builds from an outside request (show a detail page, play a video,
 * search, ...) and runs; it carries the entrance the request came in by.
 */
public abstract class Command {
	protected final String[] names;
	protected String entrance_num = "";
	protected String entrance_param = "";
	private String isToSplash = "0";

	protected Command(String[] names) {
		this.names = names;
	}

	public abstract void execute(Object params);

	public void setEntrance_num(String entranceNum) {
		entrance_num = entranceNum;
	}

	public void setEntrance_param(String entranceParam) {
		entrance_param = entranceParam;
	}

	public String getEntrance_num() {
		return entrance_num;
	}

	public String getEntrance_param() {
		return entrance_param;
	}

	/** "1" when the command goes through the start page, "0" when it opens its page at once. */
	public String getIsToSplash() {
		return isToSplash;
	}

	public void setIsToSplash(String toSplash) {
		isToSplash = toSplash;
	}

	/** An int extra, given as an int or as a string; 0 when absent or unreadable. */
	public static int getIntValue(Intent intent, String key) {
		Object v = intent.getExtras() == null ? null : intent.getExtras().get(key);
		if (v instanceof Integer) {
			return (Integer) v;
		}
		try {
			return v == null ? 0 : Integer.parseInt(String.valueOf(v).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
