package com.dalnorix.core.domain;

/**
 * The user centre's answer to a sign-in or token check: its status code and error number.
 */
public class UserCenterLogin {
	public String status;
	public int err;
}
