package com.dalnorix.hunan.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnorix.core.exception.ApplicationException;
import com.dalnorix.hunan.App;

/**
 * The player's error dialog: the error's message and code, and one button, "确定". Closing it
 * (the button or back) tells the listener, which takes the player out of full screen.
 */
public class MplayerDialog extends Dialog {
	/** The one kind of dialog the player shows: a playback error. */
	public static final int TYPE_ERROR = 0;

	private final TextView message;
	private final TextView code;
	private MplayerDialogListener listener;

	public MplayerDialog(Context context) {
		super(context);
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setGravity(Gravity.CENTER_HORIZONTAL);
		content.setBackgroundColor(0xF0202830);
		int pad = App.Operation(30);
		content.setPadding(pad, pad, pad, pad);
		message = new TextView(context);
		message.setTextColor(Color.WHITE);
		code = new TextView(context);
		code.setTextColor(0xFFD0D0D0);
		code.setPadding(0, pad, 0, pad);
		Button button = new Button(context);
		button.setText("确定");
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel();
			}
		});
		content.addView(message);
		content.addView(code);
		content.addView(button);
		setContentView(content);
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
		message.setText(ApplicationException.getErrorDiscrib(errorCode));
		code.setText("(" + errorCode + ")");
	}

	public interface MplayerDialogListener {
		void onCancel(int type);
	}
}
