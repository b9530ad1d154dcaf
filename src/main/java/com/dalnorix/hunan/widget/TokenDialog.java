package com.dalnorix.hunan.widget;

import android.content.Context;
import android.content.DialogInterface;

import com.dalnorix.core.domain.PurchaseParam;
import com.dalnorix.core.utils.UIHelper;
import com.dalnorix.hunan.R;
import com.dalnorix.hunan.uilogic.ActivityAdapter;

/**
 * Tells the user that the sign-in no longer holds: 20000 it has expired, 20001 the account signed
 * in on another device; or (20003) that the video must be bought, when its button opens the
 * purchase of the video set by setPurchaseInfo. Its button calls the listener's onPositiveClick;
 * when the screen must be left (setIsNeedQuit), cancelling it calls onCancel.
 */
public class TokenDialog extends CommDialog {
	public interface TokenDialogListener {
		void onCancel(int tokenDialogCode);

		void onPositiveClick(int tokenDialogCode);
	}

	private TokenDialogListener listener;
	private int code;
	private boolean needQuit;
	private PurchaseParam purchaseParam;
	private String dialogMsg = "";

	public TokenDialog(Context context) {
		super(context, R.style.dialogNoTitle);
		setTitle("提示");
		setNegativeButton(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (code == 20003 && purchaseParam != null) {
					UIHelper.purchaseVIP(getContext(), purchaseParam);
				}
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
		if (type == 20003) {
			dialogMsg = ActivityAdapter.STR_MPLAYER_BUY_TIPS;
		} else {
			dialogMsg = type == 20001 ? "您的账号已在其他设备登录，请重新登录" : "您的登录已过期，请重新登录";
		}
		setMessage(dialogMsg);
	}

	/** The message shown, for the player's quit report. */
	public String getDialogMsg() {
		return dialogMsg;
	}

	/** The video that the purchase (type 20003) is for. */
	public void setPurchaseInfo(PurchaseParam param) {
		purchaseParam = param;
	}

	public void setIsNeedQuit(boolean needQuit) {
		this.needQuit = needQuit;
	}
}
