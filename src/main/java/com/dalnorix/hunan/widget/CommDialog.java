/*
 * Builds a plain vertical panel in code (title, message, button) and keeps the three views so the
 * setters can fill them after construction; the caller sets the texts, the type and the listener
 * before showing it. A click on the button goes to the negative listener when one is set, and that
 * listener then decides whether the dialog closes; without one the button just dismisses it.
 */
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

import com.dalnorix.hunan.App;

/**
 * The screens' message dialog: a title, a message and (type 1) one button, "确定", that calls the
 * negative button's listener.
 */
public class CommDialog extends Dialog {
	private final TextView title;
	private final TextView message;
	private final Button button;
	private DialogInterface.OnClickListener negativeListener;

	public CommDialog(Context context, int theme) {
		super(context, theme);
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setGravity(Gravity.CENTER_HORIZONTAL);
		content.setBackgroundColor(0xF0202830);
		// The one padding value serves the panel's four edges and the gaps above and below the
		// message.
		int pad = App.Operation(30);
		content.setPadding(pad, pad, pad, pad);
		title = new TextView(context);
		title.setTextColor(Color.WHITE);
		message = new TextView(context);
		message.setTextColor(0xFFD0D0D0);
		message.setPadding(0, pad, 0, pad);
		button = new Button(context);
		button.setText("确定");
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With a listener set the dialog stays open unless the listener dismisses it.
				if (negativeListener != null) {
					negativeListener.onClick(CommDialog.this, DialogInterface.BUTTON_NEGATIVE);
				} else {
					dismiss();
				}
			}
		});
		content.addView(title);
		content.addView(message);
		content.addView(button);
		setContentView(content);
	}

	public void setTitle(String text) {
		title.setText(text);
	}

	public void setMessage(String text) {
		message.setText(text);
	}

	/** 1: the one-button dialog (the only kind the screens show). */
	public void setType(int type) {
		// Any value other than 1 makes the button GONE, so it takes no room in the panel.
		button.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
	}

	public void setNegativeButton(DialogInterface.OnClickListener listener) {
		negativeListener = listener;
	}
}
