package com.dalnorix.jsdx;

/**
 * What the Jiangsu Telecom (JSDX) auth web page handed back: the client id its quit message
 * carries (isNew set once it came), and the token id the detail page compares the web token with
 * (isRefresh set while that page asks the auth page again).
 */
public class JSDXResultSave {
	private static final JSDXResultSave instance = new JSDXResultSave();

	public static boolean isNew = false;
	public static boolean isRefresh = false;

	private String clientId = "";
	private String tokenId = "";

	public static JSDXResultSave getInstance() {
		return instance;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public String getTokenId() {
		return tokenId;
	}
}
