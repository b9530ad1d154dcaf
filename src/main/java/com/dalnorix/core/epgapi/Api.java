package com.dalnorix.core.epgapi;

/**
 * Base of the EPG API parameter sets: a subclass sets the prefix (the API's address), the
 * function name and its parameters, and its toString() is the request URL, ending with the
 * suffix that asks for the answer's format.
 */
public abstract class Api {
	public static final int RESULT_FORMAT_XML = 0;
	public static final int RESULT_FORMAT_JSON = 1;

	protected String prefix = "";
	protected String suffix = "nns_output_type=xml";
	protected StringParams nns_func = new StringParams("nns_func");
	protected int taksCategory;
	/** How long an answer stays valid, in ms; -1: never cached. */
	protected long cacheValidTime;

	public void setResultFormat(int format) {
		suffix = "nns_output_type=" + (format == RESULT_FORMAT_JSON ? "json" : "xml");
	}

	public abstract String getApiName();
}
