package com.dalnorix.core.domain;

import java.io.Serializable;
import java.util.ArrayList;

/** The answer of the play authorization (version 2): its state and its keys. */
public class UserAuthV2 implements Serializable {
	private static final long serialVersionUID = 1L;
	public State state;
	public ArrayList<UserKey> list;

	/** The authorization's state: 0 may play, 1 locked (must be bought). */
	public static class State implements Serializable {
		private static final long serialVersionUID = 1L;
		public int state;
	}

	@Override
	public String toString() {
		return "UserAuthV2 [state=" + (state == null ? null : state.state) + ", list=" + (list == null ? 0 : list.size()) + "]";
	}
}
