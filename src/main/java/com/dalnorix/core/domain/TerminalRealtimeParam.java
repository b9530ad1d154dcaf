package com.dalnorix.core.domain;

/** One of the terminal's real-time parameters the EPG server sets: its name and value. */
public class TerminalRealtimeParam {
	public String name;
	public String value;

	@Override
	public String toString() {
		return name + "=" + value;
	}
}
