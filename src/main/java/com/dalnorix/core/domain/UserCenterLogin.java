package com.dalnorix.core.domain;

/**
 * The user centre's answer to a sign-in or token check: its status code and error number and, for
 * a sign-in, the account (ticket and how long it lasts, in seconds) and the user's details.
 */
public class UserCenterLogin {
	public String status;
	public int err;
	public String state;
	public String ticket;
	public int expire;
	public String uid;
	public String nickname;
	public String loginaccount;
	public String tcl_account;
	public String mobile;
	public String email;
	public String avatar;
	public String rtype;
	public String wechat_type;
}
