package com.dalnorix.hunan.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.dalnorix.core.utils.Logger;

/**
 * The player's movie coupon dialogs: the tip that asks to spend a coupon on the film, then the
 * one that tells it was exchanged (okMsg, okButton). The exchange is the billing service's (not had
 * here): it never succeeds, so the tip ends as cancelled and the second dialog is not shown.
 */
public class MovieCouponDialog {
	private static final String TAG = MovieCouponDialog.class.getSimpleName();

	public interface MovieCouponTipDialogListener {
		void onOkButtonClick();

		void onCancel();
	}

	public interface MovieCouponOkDialogListener {
		void onOkButtonClick();

		void onCancel();
	}

	private final Context context;
	private final String tipMsg;
	private final String tipButton;
	private MovieCouponTipDialogListener tipListener;
	private MovieCouponOkDialogListener okListener;
	private AlertDialog dialog;
	private String couponType;
	private String assetId;

	public MovieCouponDialog(Context context, String tipMsg, String okMsg, String tipButton, String okButton) {
		this.context = context;
		this.tipMsg = tipMsg;
		this.tipButton = tipButton;
	}

	public void setMovieCouponTipDialogListener(MovieCouponTipDialogListener listener) {
		tipListener = listener;
	}

	public void setMovieCouponOkDialogListener(MovieCouponOkDialogListener listener) {
		okListener = listener;
	}

	public void setCouponType(String couponType) {
		this.couponType = couponType;
	}

	/** Asks to spend a coupon on the film assetId. */
	public void showCouponTipDialog(String assetId) {
		this.assetId = assetId;
		dissmissDialog();
		dialog = new AlertDialog.Builder(context).setMessage(tipMsg)
				.setPositiveButton(tipButton, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						if (tipListener != null) {
							tipListener.onOkButtonClick();
						}
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface d) {
						if (tipListener != null) {
							tipListener.onCancel();
						}
					}
				}).create();
		dialog.show();
	}

	/** Exchanges a coupon for the film; the billing service is not had, so the exchange fails. */
	public void startUserCoupon() {
		Logger.w(TAG, "no coupon exchange for " + assetId + " (type " + couponType + ")");
		if (tipListener != null) {
			tipListener.onCancel();
		}
	}

	public void dissmissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = null;
	}
}
