/*
 * Keeps the signed-in user's account and VIP fields as public strings that start empty rather than
 * null, so the checks below use TextUtils.isEmpty and equals without null guards. Both sign-in
 * state and VIP state are derived from these strings, clear() returns most fields to their
 * starting values, and clone() hands out a copy.
 */
package com.dalnorix.core.domain;

import android.text.TextUtils;

/**
 * The signed-in user as the user centre answers it; empty fields while nobody is signed in.
 */
public class UserInfo implements Cloneable {
	public String user_id = "";
	public String name = "";
	public String account = "";
	public String avatar = "";
	public String email = "";
	public String mobile = "";
	public String relate_mobile = "";
	public String web_token = "";
	public String status = "";
	public String state = "";
	public String reason = "";
	public String info = "";
	public String rtype = "";
	public String wechat_type = "";
	public String loginMode = "";
	public String tcl_account = "";
	public String device_id = "";
	public String vip_id = "";
	public String vip_end_date = "";
	public String vip_power = "";
	public String vip_days = "";
	public String balance = "";
	public int expires_in;

	public String getUserId() {
		return user_id;
	}

	public String getWebToken() {
		return web_token;
	}

	/** Signed in when the user centre handed out a token for a user id. */
	public boolean isUserLogined() {
		// Both must be non-empty: a user_id of "42" with an empty web_token counts as signed out.
		return !TextUtils.isEmpty(user_id) && !TextUtils.isEmpty(web_token);
	}

	/** A VIP user has a VIP id other than empty or "0". */
	public boolean isVip() {
		// For example, "" and "0" give false and "12" gives true.
		return !TextUtils.isEmpty(vip_id) && !"0".equals(vip_id);
	}

	public void clear() {
		// Each field is copied from a fresh instance, so the defaults live only in the field
		// initializers.
		UserInfo empty = new UserInfo();
		user_id = empty.user_id;
		name = empty.name;
		account = empty.account;
		avatar = empty.avatar;
		email = empty.email;
		mobile = empty.mobile;
		relate_mobile = empty.relate_mobile;
		web_token = empty.web_token;
		status = empty.status;
		state = empty.state;
		reason = empty.reason;
		info = empty.info;
		rtype = empty.rtype;
		wechat_type = empty.wechat_type;
		loginMode = empty.loginMode;
		tcl_account = empty.tcl_account;
		vip_id = empty.vip_id;
		vip_end_date = empty.vip_end_date;
		vip_power = empty.vip_power;
		vip_days = empty.vip_days;
		balance = empty.balance;
		expires_in = 0;
	}

	@Override
	public Object clone() {
		try {
			// Object.clone copies fields shallowly, which is enough here because every field is a
			// String or an int; the class implements Cloneable, so the catch never runs.
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}

	@Override
	public String toString() {
		return "UserInfo{user_id=" + user_id + ", name=" + name + ", vip_id=" + vip_id + ", loginMode=" + loginMode + "}";
	}
}
