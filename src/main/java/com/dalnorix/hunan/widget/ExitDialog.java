/*
 * Builds its panel in code: the message over a row holding the two buttons side by side (a
 * LinearLayout's default horizontal orientation). Only "取消" closes the dialog by itself; "确定"
 * hands the click to the positive listener with BUTTON_POSITIVE, so the caller sets that listener
 * before showing and dismisses from it when needed.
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
 * The screens' confirm dialog: a message, "确定" that calls the positive listener (which closes the
 * dialog when it wants it closed) and "取消" that closes it.
 */
public class ExitDialog extends Dialog {
	private final TextView message;
	private DialogInterface.OnClickListener positiveListener;

	public ExitDialog(Context context, int theme) {
		super(context, theme);
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setGravity(Gravity.CENTER_HORIZONTAL);
		content.setBackgroundColor(0xF0202830);
		int pad = App.Operation(30);
		content.setPadding(pad, pad, pad, pad);
		message = new TextView(context);
		message.setTextColor(Color.WHITE);
		message.setPadding(0, 0, 0, pad);
		LinearLayout buttons = new LinearLayout(context);
		Button ok = new Button(context);
		ok.setText("确定");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener set, "确定" does nothing and the dialog stays open.
				if (positiveListener != null) {
					positiveListener.onClick(ExitDialog.this, DialogInterface.BUTTON_POSITIVE);
				}
			}
		});
		Button cancel = new Button(context);
		cancel.setText("取消");
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancelling calls no listener of this class; the caller hears of it only through
				// the Dialog's own dismiss listener.
				dismiss();
			}
		});
		buttons.addView(ok);
		buttons.addView(cancel);
		content.addView(message);
		content.addView(buttons);
		setContentView(content);
	}

	public void setMessage(String text) {
		message.setText(text);
	}

	public void setPositiveButtonListener(DialogInterface.OnClickListener listener) {
		positiveListener = listener;
	}
}
