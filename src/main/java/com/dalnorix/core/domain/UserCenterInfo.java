package com.dalnorix.core.domain;

/**
 * The user centre's account data of the signed-in user (AAA get user info): the status code (it
 * ends in "0000" when the data is valid), the VIP membership and its end, the VIP rights and the
 * account balance.
 */
public class UserCenterInfo {
	public String status = "";
	public int err;
	public int vipId;
	public String vipEndDate = "";
	public String viPower = "";
	public int vipEndDays;
	public int balance;
}
