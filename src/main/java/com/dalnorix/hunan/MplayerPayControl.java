package com.dalnorix.hunan;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.dalnorix.core.domain.PurchaseParam;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.core.utils.UIHelper;
import com.dalnorix.helper.player.GlobalTipsHelper;
import com.dalnorix.hunan.uilogic.ActivityAdapter;
import com.dalnorix.hunan.widget.BuyVipDialog;
import com.dalnorix.hunan.widget.MovieCouponDialog;

/**
 * The VOD player's pay dialogs: at the end of a try-look, the offer to buy the video (its button
 * opens the purchase: the purchase page, or the login page first for a guest, with the video's
 * purchase parameters kept in GlobalLogic); and the offer to spend a movie coupon on the video
 * (the exchange is the billing service's, which never succeeds here, so it ends as cancelled).
 * dialogMessage is the message of the last dialog shown, for the player's quit report.
 */
public class MplayerPayControl {
	private static final String TAG = MplayerPayControl.class.getSimpleName();

	public interface MovieCouponDialogListener {
		void onSuccess();

		void onCancel();
	}

	public interface TryLookDialogListener {
		void onPay();

		void onCancel();
	}

	private final Context context;
	public String dialogMessage = "";

	public MplayerPayControl(Context context) {
		this.context = context;
	}

	/** The try-look has ended: offers to buy the video; buying opens the purchase, then onPay. */
	public void showTryLookDialog(final PurchaseParam param, final TryLookDialogListener listener) {
		String tip = GlobalTipsHelper.getTrySeeDialogTip();
		dialogMessage = TextUtils.isEmpty(tip) ? "您已试看结束，" + ActivityAdapter.STR_MPLAYER_BUY_TIPS : tip;
		Logger.i(TAG, "showTryLookDialog video:" + param.videoid + ", played:" + param.videoPlayedTime);
		BuyVipDialog dialog = new BuyVipDialog(context, R.style.dialogNoTitle);
		dialog.setTitle(ActivityAdapter.STR_MPLAYER_BUY);
		dialog.setMessage(dialogMessage);
		dialog.setType(1);
		dialog.setNegativeButton(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				d.dismiss();
				UIHelper.purchaseVIP(context, param);
				listener.onPay();
			}
		});
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				listener.onCancel();
			}
		});
		dialog.show();
	}

	/**
	 * Offers to spend one of the user's couponCount movie coupons on the video (continueToPlay > 0:
	 * after a try-look); onSuccess once exchanged, onCancel when refused or the exchange fails.
	 */
	public void useMovieCoupon(PurchaseParam param, int couponCount, long continueToPlay,
			final MovieCouponDialogListener listener) {
		boolean afterTryLook = continueToPlay > 0;
		String tipMsg = (afterTryLook ? "您已试看结束，继续观看本片需要使用1张观影券" : "观看本片需要使用1张观影券")
				+ "，观影券有效期2天，兑换成功后您可在有效期内任意观看。您有" + couponCount + "张观影券。";
		String okMsg = "影片兑换成功，请您在观影券有效期内观看，逾期需重新兑换或付费。";
		dialogMessage = tipMsg;
		final MovieCouponDialog dialog = new MovieCouponDialog(context, tipMsg, okMsg, "确定兑换",
				afterTryLook ? "继续观看" : "立即观看");
		dialog.setMovieCouponTipDialogListener(new MovieCouponDialog.MovieCouponTipDialogListener() {
			@Override
			public void onOkButtonClick() {
				Logger.i(TAG, "useMovieCoupon: exchange");
				dialog.startUserCoupon();
			}

			@Override
			public void onCancel() {
				dialog.dissmissDialog();
				listener.onCancel();
			}
		});
		dialog.setMovieCouponOkDialogListener(new MovieCouponDialog.MovieCouponOkDialogListener() {
			@Override
			public void onOkButtonClick() {
				listener.onSuccess();
			}

			@Override
			public void onCancel() {
				listener.onSuccess();
			}
		});
		dialog.setCouponType("0");
		dialog.showCouponTipDialog(param.videoid);
	}
}
