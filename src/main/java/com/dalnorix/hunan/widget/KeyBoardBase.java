/*
 * A PopupWindow that, when AppFuncCfg.FUNCTION_ENABLE_AIR_CONTROL is set, receives key events from
 * AirControlHost while it is open. show registers a remote listener that sends each event through
 * a Handler to onAirControlKeyEvent on the thread that called show. That method first offers the
 * event to the content view, then moves focus itself for D-pad keys, and dismisses on BACK.
 * dismiss unregisters the listener.
 */
package com.dalnorix.hunan.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.PopupWindow;

import com.dalnorix.config.AppFuncCfg;
import com.dalnorix.remote_key.AirControlHost;
import com.dalnorix.remote_key.IAirCommandListener;

public class KeyBoardBase extends PopupWindow {

	private IAirCommandListener _airCommandListener;
	OnKeyValueSelected mOnKeyValueSelected;

	public KeyBoardBase(Context context) {
		super(context);
	}

	/**
	 * The Handler below is bound to the calling thread's Looper, so call this on the UI thread.
	 */
	public void show(int bottom, View v) {
		if (AppFuncCfg.FUNCTION_ENABLE_AIR_CONTROL) {
			// Air control key events arrive on a binder thread; forward them to the UI thread
			Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case 0:
						onAirControlKeyEvent((KeyEvent)msg.obj);
						break;
					}
					super.handleMessage(msg);
				}
			};

			_airCommandListener = new IAirCommandListener.Stub() {
				@Override
				public boolean onKeyEvent(KeyEvent event) throws RemoteException {
					Message msg = handler.obtainMessage(0);
					msg.obj = event;
					handler.sendMessage(msg);
					// Always reports the event as handled to the remote side, before it is
					// processed here.
					return true;
				}

				@Override
				public boolean onTextInput(String value) throws RemoteException {
					return false;
				}

				@Override
				public boolean onMessage(String message, Bundle data) throws RemoteException {
					return false;
				}
			};
			AirControlHost.registerAirCommandListener(_airCommandListener);
		}
	}

	private boolean onAirControlKeyEvent(KeyEvent event) {
		View root = getContentView();

		// Events the content view does not consume and that are not ACTION_DOWN are swallowed by
		// the next check.
		if (root.dispatchKeyEvent(event)) {
			return true;
		}

		if (event.getAction() != KeyEvent.ACTION_DOWN) {
			return true;
		}

		int direction = -1;
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_DPAD_UP:
			direction = View.FOCUS_UP;
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			direction = View.FOCUS_DOWN;
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			direction = View.FOCUS_LEFT;
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			direction = View.FOCUS_RIGHT;
			break;
		}
		if (direction != -1) {
			// Move focus manually, walking up the parents until a view accepts it
			View focus = root.findFocus();
			// The rect of the originally focused view is kept as the hint for every requestFocus
			// attempt, even while the search walks up through its parents.
			Rect frect = new Rect();
			if (focus != null)
				focus.getFocusedRect(frect);
			while (focus != null) {				
				View next = focus.focusSearch(direction);
				if (next != null) {
					if (next.requestFocus(direction, frect)) {
						return true;
					}
				}
				ViewParent parent = focus.getParent();
				if(parent instanceof View){
					focus = (View) parent;
				}else{
					focus = null;
				}
			}
		}
		// Reached only for an unconsumed ACTION_DOWN that did not move focus.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			dismiss();
		}
		return true;
	}

	@Override
	public void dismiss() {
		// Clearing the field makes a second dismiss skip unregistering.
		if (_airCommandListener != null) {
			AirControlHost.unregisterAirCommandListener(_airCommandListener);
			_airCommandListener = null;
		}
		super.dismiss();
	}

	public void setOnKeyValueSelected(OnKeyValueSelected onKeyValueSelected) {
		this.mOnKeyValueSelected = onKeyValueSelected;
	}

	public static interface OnKeyValueSelected {
		public void onKeyValueSelected(String value);
	}
}
