package com.dalnorix.core.domain;

import java.io.Serializable;

/**
 * The answer of the play authorization: the state (1: it must be bought first) and, for a video
 * that must be bought, the order address.
 */
public class UserAuth implements Serializable {
	private static final long serialVersionUID = 1L;
	private int state;
	private String order_url;

	public UserAuth(int state, String order_url) {
		this.state = state;
		this.order_url = order_url;
	}

	public int getState() {
		return state;
	}

	public String getOrder_url() {
		return order_url;
	}

	@Override
	public String toString() {
		return "UserAuth [state=" + state + ", order_url=" + order_url + "]";
	}
}
