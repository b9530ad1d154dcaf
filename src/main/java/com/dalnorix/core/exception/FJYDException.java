/*
 * Fills the shared ApplicationException.appExceptionMap with user-facing Chinese messages keyed by
 * seven-digit error codes. By their messages, codes starting 1001 cover device and network faults,
 * 1002 application, login, favourites and search, and 1003 playback. The method only calls put, so
 * it replaces messages for codes it lists and leaves any other entries already in the map.
 */
package com.dalnorix.core.exception;

public class FJYDException {
	
	/**
	 * Calling this twice is harmless, because the same keys receive the same values.
	 */
	public static  void buildErrorMessage(){
	     ApplicationException.appExceptionMap.put("1001001", "非常抱歉，设备出现异常，请重启机顶盒后再试。");
	     ApplicationException.appExceptionMap.put("1001002", "无法连接到网络，请检查您的网络后再试。");
	     ApplicationException.appExceptionMap.put("1001003", "无法连接到网络，请检查您的网络后再试。");
	     ApplicationException.appExceptionMap.put("1002001", "非常抱歉，应用出现异常，请重启机顶盒后再试。");
	     ApplicationException.appExceptionMap.put("1002002", "非常抱歉，应用出现异常，请重启机顶盒后再试。");
	     ApplicationException.appExceptionMap.put("1002003", "用户名或密码不正确，请重新输入。");
	     ApplicationException.appExceptionMap.put("1002004", "登陆超时，请检查您的网络后再试。");
	     ApplicationException.appExceptionMap.put("1002005", "服务器连接超时，请检查您的网络后再试。");
	     ApplicationException.appExceptionMap.put("1002006", "网络超时，请检查您的网络后再试。");
	     ApplicationException.appExceptionMap.put("1002007", "网络超时，请检查您的网络后再试。");
	     ApplicationException.appExceptionMap.put("1002008", "网络超时，请检查您的网络后再试。");
	     // 1002009 maps to the literal text 无 ("none"), so a lookup returns a one-character
	     // string, not null.
	     ApplicationException.appExceptionMap.put("1002009", "无");	 
	     ApplicationException.appExceptionMap.put("1002010", "节目收藏未生效，请稍后再试。");	 
	     ApplicationException.appExceptionMap.put("1002011", "删除收藏未生效，请稍后再试。");
	     ApplicationException.appExceptionMap.put("1002012", "搜索超时，请稍后再试。");
	     ApplicationException.appExceptionMap.put("1002013", "对不起，认证失败，请重启机顶盒后再试。谢谢!");
	     ApplicationException.appExceptionMap.put("1002300", "非常抱歉，节目已下线，请选择其他节目收看。");	 	       
	     ApplicationException.appExceptionMap.put("1003001", "非常抱歉，系统出现异常，请重启机顶盒后再试。");
	     // Codes 1003008 to 1003012 share one playback message and are listed before 1003002;
	     // order has no effect on the map.
	     ApplicationException.appExceptionMap.put("1003008", "非常抱歉，视频播放出现异常，请重启机顶盒后再试。");
	     ApplicationException.appExceptionMap.put("1003009", "非常抱歉，视频播放出现异常，请重启机顶盒后再试。");
	     ApplicationException.appExceptionMap.put("1003010", "非常抱歉，视频播放出现异常，请重启机顶盒后再试。");
	     ApplicationException.appExceptionMap.put("1003011", "非常抱歉，视频播放出现异常，请重启机顶盒后再试。");
	     ApplicationException.appExceptionMap.put("1003012", "非常抱歉，视频播放出现异常，请重启机顶盒后再试。");
	     ApplicationException.appExceptionMap.put("1003002", "非常抱歉，视频维护中，请稍后再试。");   
	     ApplicationException.appExceptionMap.put("1003003", "服务器连接超时，请检查您的网络后再试");   
	     ApplicationException.appExceptionMap.put("1003004", "播放未成功，请确认您的订购生效后再试。");
	     ApplicationException.appExceptionMap.put("1003005", "非常抱歉，视频维护中，请稍后再试。");   
	     ApplicationException.appExceptionMap.put("1003006", "非常抱歉，系统出现异常，请重启机顶盒。");   
	     ApplicationException.appExceptionMap.put("1003007", "网络超时，请检查您的网络带宽。");   
	     ApplicationException.appExceptionMap.put("1003300", "节目未到播出时间，请到时收看。");  
	     ApplicationException.appExceptionMap.put("1003301", "抱歉，节目已过期，请选择其他节目收看。");  
	     ApplicationException.appExceptionMap.put("1003302", "抱歉，节目录制出现异常，请选择其他节目收看。");   
	     // 1002015 is put last and out of sequence, which is harmless because no code repeats
	     // within this method.
	     ApplicationException.appExceptionMap.put("1002015", "播放未授权，请到用户中心开通VIP服务");   
	 }
}
