package com.dalnorix.jsdx;

import android.content.Context;
import android.os.Handler;

/**
 * Stand-in for the Jiangsu Telecom (JSDX) box's token service, which the detail page asks for the
 * box's token id when the authorization needs it. This machine is no such box: no token comes, and
 * the asker's message (what) is sent at once, with JSDXResultSave's token id left as it was.
 */
public class GetJSDXTokenId {
	private static GetJSDXTokenId instance;

	public static synchronized GetJSDXTokenId getInstance(Context context) {
		if (instance == null) {
			instance = new GetJSDXTokenId();
		}
		return instance;
	}

	public void getTokenId(Handler handler, int what) {
		handler.sendEmptyMessage(what);
	}
}
