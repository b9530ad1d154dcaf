package com.dalnorix.core.domain;

import java.io.Serializable;

/** One key of a play authorization's answer (e.g. token_status, lock_partial) and its value. */
public class UserKey implements Serializable {
	private static final long serialVersionUID = 1L;
	public String key;
	public String value;
}
