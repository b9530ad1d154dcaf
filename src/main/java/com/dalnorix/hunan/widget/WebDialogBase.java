package com.dalnorix.hunan.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;

/**
 * A dialog that shows a web page (login, purchase, auth). The page that opens it registers its
 * handler with setHandler to hear the dialog's results (-8001: the auth page returned).
 */
public abstract class WebDialogBase extends Dialog {
	/** Told when the web page asks to quit. */
	public interface onQuitWebListener {
		void QuitWeb();
	}

	private static Handler handler;
	protected Context mContext;

	public WebDialogBase(Context context) {
		super(context);
	}

	public WebDialogBase(Context context, int theme) {
		super(context, theme);
	}

	public static void setHandler(Handler h) {
		handler = h;
	}

	public static Handler getHandler() {
		return handler;
	}

	public abstract void setURL(String url);

	public abstract void loadUrl(String url);

	public abstract void setOnQuitWebListener(onQuitWebListener listener);

	/** Text typed on a phone (air control) for the page's focused input. */
	public abstract void onAirControlTextInput(String inputStr);
}
