package com.dalnorix.core.domain;

import java.util.ArrayList;

/** The terminal's real-time parameters (N3-A-A-31), as the EPG server answers them. */
public class TerminalRealtimeParamList {
	/** The address of the interactive history page the player's menu opens. */
	public static final String INTERACTIVE_MENU = "interactive_menu_url";

	public ArrayList<TerminalRealtimeParam> list = new ArrayList<TerminalRealtimeParam>();

	public TerminalRealtimeParam getInteractiveMenuParam() {
		for (TerminalRealtimeParam param : list) {
			if (INTERACTIVE_MENU.equals(param.name)) {
				return param;
			}
		}
		return null;
	}

	@Override
	public String toString() {
		return "TerminalRealtimeParamList " + list;
	}
}
