/*
 * Builds the JSON text for one upload: fourteen common device and user fields plus an optional
 * behaviour payload. toString turns the common fields into JSON and strips the outer braces.
 * getData then puts those fields and the payload's own getData text inside one pair of braces. A
 * payload is attached through the two-argument constructor or FillReport, and both also set
 * data_type.
 */
package com.dalnorix.core.statistics.data.common;

import com.dalnorix.core.statistics.data.base.DataPocket;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于数据上传时，表示数据格式的公共数据部分
 */
public class ReportCommonData implements DataPocket
{
	// 用户名
	private String user_account = "";
	// 用户id
	private String user_id = "";
	// ip地址
	private String ip = "";
	// 设备mac地址
	private String mac = "";
	// 平台
	private String platform = "";
	// 操作系统
	private String os = "";
	// 操作系统版本
	private String system_version = "";
	// 厂商
	private String manufacturers = "";
	// 设备型号
	private String model = "";
	// app版本
	private String apk_version = "";
	// 授权码
	private String license = "";
	// uuid
	private String uuid = "";
	// guid
	private String guid = "";
	// 数据类型
	private String data_type = "";
	// 用户行为数据
	private DataPocket mdata = null;
	
	
	public ReportCommonData()
	{
		
	}
	public ReportCommonData(DataPocket data,String type)
	{
		data_type = type;
		mdata = data;
	}
	/**
	 * Replaces both the payload and data_type, so one instance can be reused for successive
	 * reports.
	 */
	public void FillReport(DataPocket data,String type)
	{
		mdata = data;
		data_type =  type;
		
	}
	public String getApk_version() {
		return apk_version;
	}
	
	/**
	 * ReportCommonData转为json格式
	 */
	public String getData() {
		// The payload's getData must return bare key-value pairs without braces. For example, a
		// payload returning "a":1 yields {...common fields...,"a":1}. A payload that returns its
		// own braced object, such as another ReportCommonData, would not produce valid JSON.
		if(mdata!=null)
		{
			return "{"+this.toString()+","+mdata.getData()+"}";
		}
		else
		{
			return "{"+this.toString()+"}";
		}
	}
	
	public String getData_type() {
		return data_type;
	}
	
	public String getGuid() {
		return guid;
	}
	
	public String getIp() {
		return ip;
	}
	
	public String getLicense() {
		return license;
	}
	
	public String getMac() {
		return mac;
	}
	
	public String getManufacturers() {
		return manufacturers;
	}
	
	public String getModel() {
		return model;
	}
	
	public String getOs() {
		return os;
	}
	
	public DataPocket getPersonalData() {
		return mdata;
	}
	public String getPlatform() {
		return platform;
	}
	
	public String getSystem_version() {
		return system_version;
	}
	
	public String getUser_account() {
		return user_account;
	}
	
	public String getUser_id() {
		return user_id;
	}
	
	public String getUuid() {
		return uuid;
	}
	
	public void setApk_version(String apk_version) {
		this.apk_version = apk_version;
	}
	
	public void setData_type(String data_type) {
		this.data_type = data_type;
	}
	
	public void setGuid(String guid) {
		this.guid = guid;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
	
	public void setLicense(String license) {
		this.license = license;
	}
	
	public void setMac(String mac) {
		this.mac = mac;
	}
	
	public void setManufacturers(String manufacturers) {
		this.manufacturers = manufacturers;
	}
	
	public void setModel(String model) {
		this.model = model;
	}
	
	public void setOs(String os) {
		this.os = os;
	}
	
	public void setPlatform(String platform) {
		this.platform = platform;
	}
	
	public void setSystem_version(String system_version) {
		this.system_version = system_version;
	}
	
	public void setUser_account(String user_account) {
		this.user_account = user_account;
	}
	
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}  
	
	public String toString()
	{
		// A field set to null loses its key, because org.json's put with a null value removes the
		// mapping, so the output then has fewer than fourteen fields.
		JSONObject jsontemp  = new JSONObject();
		try
		{
			jsontemp.put("platform", platform);
			jsontemp.put("os", os);
			jsontemp.put("data_type", data_type);
			jsontemp.put("manufacturers", manufacturers);
			jsontemp.put("mac", mac);
			jsontemp.put("model", model);
			jsontemp.put("apk_version", apk_version);
			jsontemp.put("system_version", system_version);
			jsontemp.put("user_account", user_account);
			jsontemp.put("user_id", user_id);
			jsontemp.put("license", license);
			jsontemp.put("uuid", uuid);
			jsontemp.put("guid", guid);
			jsontemp.put("ip", ip);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		// 去掉首尾的大括号，便于拼接其他数据
		String temp =jsontemp.toString().substring(1, jsontemp.toString().length()-1);
		return temp;
	}   
}
