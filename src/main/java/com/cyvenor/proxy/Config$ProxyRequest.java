/*
 * Request data: a body string and a range position.
 */
package com.cyvenor.proxy;

public class Config$ProxyRequest {
	public String _body;
	public long _rangePosition;
}
