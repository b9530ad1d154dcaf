package com.dalnorix.core.domain;

/** The server's answer to a catch-up reservation (added or deleted): its state and reason. */
public class ReserveListItem {
	public String state;
	public String reason;

	@Override
	public String toString() {
		return "ReserveListItem [state=" + state + ", reason=" + reason + "]";
	}
}
