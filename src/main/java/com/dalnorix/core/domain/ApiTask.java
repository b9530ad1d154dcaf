package com.dalnorix.core.domain;

import android.os.Handler;

import com.dalnorix.core.epgapi.Api;
import com.dalnorix.core.interfaces.IXmlParser;

/**
 * An EPG request for the task service: its parameters (the URL is api.toString()), the parser of
 * its answer and the handler that gets the parsed result (null on failure) as message
 * messageNumber.
 */
public class ApiTask {
	private Api api;
	private IXmlParser<?> parser;
	private Handler handler;
	private int messageNumber;

	public Api getApi() {
		return api;
	}

	public void setApi(Api api) {
		this.api = api;
	}

	public IXmlParser<?> getParser() {
		return parser;
	}

	public void setParser(IXmlParser<?> parser) {
		this.parser = parser;
	}

	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public int getMessageNumber() {
		return messageNumber;
	}

	public void setMessageNumber(int messageNumber) {
		this.messageNumber = messageNumber;
	}
}
