package com.dalnorix.hunan.widget;

import android.content.Context;
import android.content.DialogInterface;

import com.dalnorix.hunan.R;

/**
 * Tells the user that the sign-in no longer holds: 20000 it has expired, 20001 the account signed
 * in on another device. Its button calls the listener's onPositiveClick; when the screen must be
 * left (setIsNeedQuit), cancelling it calls onCancel.
 */
public class TokenDialog extends CommDialog {
	public interface TokenDialogListener {
		void onCancel(int tokenDialogCode);

		void onPositiveClick(int tokenDialogCode);
	}

	private TokenDialogListener listener;
	private int code;
	private boolean needQuit;

	public TokenDialog(Context context) {
		super(context, R.style.dialogNoTitle);
		setTitle("提示");
		setNegativeButton(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (listener != null) {
					listener.onPositiveClick(code);
				}
			}
		});
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (needQuit && listener != null) {
					listener.onCancel(code);
				}
			}
		});
	}

	public void setListener(TokenDialogListener listener) {
		this.listener = listener;
	}

	/** The dialog's code; it sets the message. */
	@Override
	public void setType(int type) {
		super.setType(1);
		code = type;
		setMessage(type == 20001 ? "您的账号已在其他设备登录，请重新登录" : "您的登录已过期，请重新登录");
	}

	public void setIsNeedQuit(boolean needQuit) {
		this.needQuit = needQuit;
	}
}
