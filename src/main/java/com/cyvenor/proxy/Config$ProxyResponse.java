/*
 * Parsed response: HTTP status, current position, duration, body bytes and extra bytes.
 */
package com.cyvenor.proxy;

public class Config$ProxyResponse {
	public int httpCode;
	public long _currentPosition;
	public long _duration;
	public byte[] _body;
	public byte[] _other;
}
