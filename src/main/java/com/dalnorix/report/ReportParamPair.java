package com.dalnorix.report;

/** One key and value of a report's query string. */
public class ReportParamPair {
	private final String key;
	private final String value;

	public ReportParamPair(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
