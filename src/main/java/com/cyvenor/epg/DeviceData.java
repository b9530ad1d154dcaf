package com.cyvenor.epg;

/*  机顶盒所有数据存储*/
public class DeviceData {	
	/**
	 * Process-wide static values; each stays null until other code assigns it.
	 */
	public static String appver;		//设备软件版本
	public static String mac;			//设备MAC地址
	public static String macLined;		//连字线分割的MAC地址
	public static String license;		//APP 授权码
	public static String ticket;
	public static String bussid;
	public static String uuid;			//设备的 UUID
	public static String guid;			//设备的 GUID
	public static String rcode;
	public static String netid;		    //网络标识号
	public static String deviceId;

}
