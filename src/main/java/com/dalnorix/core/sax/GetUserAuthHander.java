/*
 * SAX handler that turns the "auth" element's state and order_url into a UserAuth, read through
 * getVideoInfo. It stays null when no auth element appears.
 */
package com.dalnorix.core.sax;

import com.dalnorix.core.domain.UserAuth;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/** The play authorization's answer: its "auth" element's state and order_url. */
public class GetUserAuthHander extends DefaultHandler {
	private UserAuth auth;

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attr) {
		if (localName.equalsIgnoreCase("auth")) {
			int state;
			try {
				// A missing or non-integer state, e.g. absent or "ok", becomes 0.
				state = Integer.parseInt(attr.getValue("state").trim());
			} catch (NumberFormatException | NullPointerException e) {
				state = 0;
			}
			auth = new UserAuth(state, attr.getValue("order_url"));
		}
	}

	public UserAuth getVideoInfo() {
		return auth;
	}
}
