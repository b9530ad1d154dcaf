package com.dalnorix.core.epgapi;

import org.apache.http.Consts;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.StringBody;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * One named request parameter. In a URL it reads "name=value&" (the value URL-encoded); in a
 * multipart body it is the part getBody() under getName().
 */
public class StringParams {
	private final String name;
	private String value = "";

	public StringParams(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value == null ? "" : value;
	}

	public ContentBody getBody() {
		return new StringBody(value, ContentType.create("text/plain", Consts.UTF_8));
	}

	@Override
	public String toString() {
		try {
			return name + "=" + URLEncoder.encode(value, "UTF-8") + "&";
		} catch (UnsupportedEncodingException e) {
			return name + "=" + value + "&";
		}
	}
}
