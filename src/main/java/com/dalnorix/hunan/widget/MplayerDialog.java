package com.dalnorix.hunan.widget;

import android.content.Context;
import android.content.DialogInterface;

import com.dalnorix.core.exception.ApplicationException;

/**
 * The player's error dialog: the error's message and code, and one button, "确定". Closing it
 * (the button or back) tells the listener, which takes the player out of full screen.
 */
public class MplayerDialog extends CommDialog {
	/** The one kind of dialog the player shows: a playback error. */
	public static final int TYPE_ERROR = 0;

	private MplayerDialogListener listener;

	public MplayerDialog(Context context) {
		super(context, 0);
		setNegativeButton(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (listener != null) {
					listener.onCancel(TYPE_ERROR);
				}
			}
		});
	}

	public void setListener(MplayerDialogListener listener) {
		this.listener = listener;
	}

	public void setErrorCode(String errorCode) {
		setTitle(ApplicationException.getErrorDiscrib(errorCode));
		setMessage("(" + errorCode + ")");
	}

	public interface MplayerDialogListener {
		void onCancel(int type);
	}
}
