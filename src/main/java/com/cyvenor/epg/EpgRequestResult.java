/*
 * Holds one API call's outcome: HTTP status, error codes and messages, payload, MD5, info.
 */
package com.cyvenor.epg;

public class EpgRequestResult
{
	public int errno = 0;
	public String msg;
	public int httpCode =0;
	public String data = "";	
	public String jsonException = "";
	public int netErr =0;
	public String netException = "";	
	public String dataMd5 = "";
	public String info = "";
	
}
