/*
 * Builds upload JSON like ReportCommonData, but uses the fourteen short-named common fields listed
 * above the class. The page number act is taken from the type argument of the constructor or
 * FillReport. toString serialises those fields and strips the outer braces, and getData wraps them
 * and the payload's getData text in one pair of braces. Fields are declared after the methods and
 * all start as empty strings, except the payload, which starts as null.
 */
package com.dalnorix.core.statistics.data.common;

import com.dalnorix.core.statistics.data.base.DataPocket;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于数据上传时，表示数据格式的公共数据部分 V2
 * time	上报时间,格式：YYMMDDHHiiss
 * did	机顶盒编号（dome）
 * cookie	用户信息
 * 微服务会话Id
 * uid	系统用户id
 * net	当前网络枚举值，0：未连接，1：网线，2：WIFI，3：3G，4：4G
 * isdebug	是否开启调试
 * 0：不开启，1：开启，默认为0
 * mf	制作商
 * mod	机顶盒型号
 * sver	操作系统版本
 * aver	客户端版本号
 * lics	授权码
 * ra	用户IP
 * guid	guid
 * act	页面(activity)编号
 */
public class ReportCommonDataJsonV2 implements DataPocket
{
	public ReportCommonDataJsonV2()
	{
		
	}
	public ReportCommonDataJsonV2(DataPocket data,String type)
	{
		act = type;
		mdata = data;
	}
	/**
	 * Replaces the payload and act together, and other fields keep their values.
	 */
	public void FillReport(DataPocket data,String type)
	{
		mdata = data;
		act =  type;
		
	}
	@Override
	public String getData ()
	{
		// Without a payload only the common fields are returned, wrapped in outer braces like
		// ReportCommonData.getData.
		if(mdata!=null)
		{
			// As in ReportCommonData, the payload must return bare key-value pairs. For example, a
			// payload text of "v":2 gives {...,"v":2}.
			return "{"+this.toString()+","+mdata.getData()+"}";
		}
		else
		{
			return "{"+this.toString()+"}";
		}
	}
	
	/**
	 * Every value is a string, so net and isdebug are sent as quoted text such as "2" rather than
	 * numbers. A field set to null is left out, because put with null removes the key.
	 */
	public String toString()
	{
		JSONObject jsontemp  = new JSONObject();
		try
		{
			jsontemp.put("time", time);
			jsontemp.put("did", did);
			jsontemp.put("cookie", cookie);
			jsontemp.put("uid", uid);
			jsontemp.put("net", net);
			jsontemp.put("isdebug", isdebug);
			jsontemp.put("mf", mf);
			jsontemp.put("mod", mod);
			jsontemp.put("sver", sver);
			jsontemp.put("aver", aver);
			jsontemp.put("lics", lics);
			jsontemp.put("ra", ra);
			jsontemp.put("guid", guid);
			jsontemp.put("act", act);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		// 去掉首尾的大括号，便于拼接其他数据
		String temp =jsontemp.toString().substring(1, jsontemp.toString().length()-1);
		return temp;
	}   
	
	private String time ="";
	private String did ="";
	private String cookie ="";
	private String uid = "";
	private String net = "";
	private String isdebug = "";
	private String mf = "";
	private String mod = "";
	
	private String sver ="";
	private String aver ="";
	private String lics ="";
	private String ra ="";
	private String guid ="";
	private String act ="";
	
	/** 个人信息 */
	private DataPocket mdata = null;
	
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getDid() {
		return did;
	}
	public void setDid(String did) {
		this.did = did;
	}
	public String getCookie() {
		return cookie;
	}
	public void setCookie(String cookie) {
		this.cookie = cookie;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getNet() {
		return net;
	}
	public void setNet(String net) {
		this.net = net;
	}
	public String getIsdebug() {
		return isdebug;
	}
	public void setIsdebug(String isdebug) {
		this.isdebug = isdebug;
	}
	public String getMf() {
		return mf;
	}
	public void setMf(String mf) {
		this.mf = mf;
	}
	public String getMod() {
		return mod;
	}
	public void setMod(String mod) {
		this.mod = mod;
	}
	public String getSver() {
		return sver;
	}
	public void setSver(String sver) {
		this.sver = sver;
	}
	public String getAver() {
		return aver;
	}
	public void setAver(String aver) {
		this.aver = aver;
	}
	public String getLics() {
		return lics;
	}
	public void setLics(String lics) {
		this.lics = lics;
	}
	public String getRa() {
		return ra;
	}
	public void setRa(String ra) {
		this.ra = ra;
	}
	public String getGuid() {
		return guid;
	}
	public void setGuid(String guid) {
		this.guid = guid;
	}
	public String getAct() {
		return act;
	}
	public void setAct(String act) {
		this.act = act;
	}
	/**
	 * getMdata and getPersonalData return the same payload reference.
	 */
	public DataPocket getMdata() {
		return mdata;
	}
	public DataPocket getPersonalData() {
		return mdata;
	}  
	/**
	 * Unlike FillReport, this leaves act unchanged.
	 */
	public void setMdata(DataPocket mdata) {
		this.mdata = mdata;
	}  
	
	
	
	 
}
