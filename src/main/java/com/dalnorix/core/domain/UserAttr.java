package com.dalnorix.core.domain;

import java.util.ArrayList;

/** The user's attributes as the EPG server answers a report of the user's behavior: keys and values. */
public class UserAttr {
	public ArrayList<UserKey> list = new ArrayList<UserKey>();

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("UserAttr [");
		for (UserKey key : list) {
			sb.append(key.key).append('=').append(key.value).append(' ');
		}
		return sb.append(']').toString();
	}
}
