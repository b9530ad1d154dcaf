/*
 * Shared constants: the loopback address, markers that delimit HTTP request and response text, and
 * the default HTTP port.
 */
package com.cyvenor.proxy;

public class Config {
	public static final String LOCAL_IP_ADDRESS = "127.0.0.1";
	
	public static final String HTTP_RESPONSE_BEGIN = "HTTP/";
	public static final String HTTP_REQUEST_BEGIN = "GET ";
	public static final String HTTP_REQUEST_LINE1_END = " HTTP/";
	public static final String HTTP_BODY_END = "\r\n\r\n";
	public static final int HTTP_PORT = 80;
}
