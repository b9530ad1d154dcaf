/*
 * Builds a static, vertically stacked information page in code, choosing images through the
 * DeviceInfo checks. When isFJYD() is true, the constructor adds one full-width image and stops.
 * Otherwise init() stacks a logo, two single-line text rows and a RelativeLayout holding account
 * text and images arranged in two left-to-right chains. The style helpers add their TextView to
 * this layout themselves, so the order of calls in init() fixes the vertical order of the rows.
 */
package com.dalnorix.hunan.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalnorix.config.DeviceInfo;
import com.dalnorix.hunan.App;
import com.dalnorix.hunan.R;
import com.dalnorix.hunan.interfaces.ServiceSelectBtnCallBack;

public class OthersView extends LinearLayout implements ServiceSelectBtnCallBack {

	/**
	 * Horizontal inset for the page, set once in the constructor and used for both the left and
	 * right padding.
	 */
	private int COMMON_LEFT_MARGIN = 0;
	/**
	 * Raw pixels, not passed through App.Operation like the other sizes; it is reused as the left
	 * margin of the logo and text rows.
	 */
	private final int PIC_SHADOW_WIDTH = 13;
	ScrollView scrollView = null;
	private static final int SCROLLID = 0x10;


	private static final String PERMIT_NUM = "010304005";// 许可证号
	private Context mcontext;
	public OthersView(Context context) {
		super(context);

		this.COMMON_LEFT_MARGIN = App.OperationHeight(116);
		this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Left padding is reduced by PIC_SHADOW_WIDTH, and each row adds it back as leftMargin, so
		// row content starts COMMON_LEFT_MARGIN in from the left, the same inset as on the right:
		// (C - 13) padding + 13 margin = C.
		this.setPadding(COMMON_LEFT_MARGIN - PIC_SHADOW_WIDTH, 0, COMMON_LEFT_MARGIN, 0);
		this.setOrientation(LinearLayout.VERTICAL);

		// This branch replaces the whole page with a single image; init() is not called, so no
		// text rows or barcode images are built.
		if (DeviceInfo.isFJYD()) {
			LayoutParams params = new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, App.OperationHeight(460));
			ImageView imgView = new ImageView(context);
			imgView.setBackgroundResource(R.drawable.fjyd_microblog_v4);
			params.topMargin = App.OperationHeight(60);
			addView(imgView, params);
		} else {
			init(context);
		}
	}

	private void init(Context context) {
		ImageView logoView = new ImageView(context);
		// The branches differ only in drawable, logo size and top margin; the shared left and
		// bottom margins keep the logo aligned with the text rows below.
		if (DeviceInfo.isHunanTT() || DeviceInfo.isYNTT()) {
			logoView.setImageResource(R.drawable.about_logo2);
			LayoutParams param3 = new LayoutParams(App.OperationHeight(450), App.OperationHeight(87));
			param3.topMargin = App.OperationHeight(80);
			param3.leftMargin = PIC_SHADOW_WIDTH; // pic有阴影
			param3.bottomMargin = App.OperationHeight(10);
			addView(logoView, param3);
		} else if (DeviceInfo.isFJYD()) {
			logoView.setImageResource(R.drawable.about_fujianmobil);
			LayoutParams param3 = new LayoutParams(App.OperationHeight(450), App.OperationHeight(87));
			param3.topMargin = App.OperationHeight(40);
			param3.leftMargin = PIC_SHADOW_WIDTH; // pic有阴影
			param3.bottomMargin = App.OperationHeight(10);
			addView(logoView, param3);
		} else if (DeviceInfo.isSHYD()) {
			logoView.setImageResource(R.drawable.about_shanghaimobil);
			LayoutParams param3 = new LayoutParams(App.OperationHeight(338), App.OperationHeight(77));
			param3.topMargin = App.OperationHeight(80);
			param3.leftMargin = PIC_SHADOW_WIDTH; // pic有阴影
			param3.bottomMargin = App.OperationHeight(10);
			addView(logoView, param3);

		} else {
			logoView.setImageResource(R.drawable.about_logo);
			LayoutParams param3 = new LayoutParams(App.OperationHeight(257), App.OperationHeight(87));
			param3.topMargin = App.OperationHeight(80);
			param3.leftMargin = PIC_SHADOW_WIDTH; // pic有阴影
			param3.bottomMargin = App.OperationHeight(10);
			addView(logoView, param3);
		}

		TextView text1 = new TextView(context);
		setFirstTextViewStyle(text1);
		SpannableStringBuilder builder = new SpannableStringBuilder("关注星辰通信魔百盒官方微信平台，了解最新资讯，参与活动赢取丰富奖品！");
		// Colors characters 6 through 8 of the sentence (the end index 9 is exclusive); these
		// indexes must stay inside the string if the text changes.
		builder.setSpan(new ForegroundColorSpan(0xffdc4f03), 6, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		text1.setText(builder);

		TextView text2 = new TextView(context);
		setSecondTextViewStyle(text2);
		text2.setText("还在犹豫什么？赶紧来关注吧!");

		// MATCH_PARENT height lets this container take the space left below the rows added before
		// it.
		RelativeLayout relativeLayout = new RelativeLayout(context);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		relativeLayout.setLayoutParams(layoutParams);

		addView(relativeLayout);

		TextView wechartAccountLabel = new TextView(context);
		RelativeLayout.LayoutParams wechartAccountLabelParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, App.OperationHeight(25));
		wechartAccountLabelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		wechartAccountLabelParams.topMargin = App.OperationHeight(60);
		wechartAccountLabelParams.leftMargin = App.Operation(140);
		wechartAccountLabelParams.bottomMargin = App.OperationHeight(10);
		// Ids are set before a sibling's RIGHT_OF rule reads them through getId(); without an id,
		// the rule has nothing to anchor to.
		wechartAccountLabel.setId(0x200001);
		wechartAccountLabel.setLayoutParams(wechartAccountLabelParams);
		wechartAccountLabel.setText("微信号:");
		wechartAccountLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				App.Operation(18));
		wechartAccountLabel.setTextColor(0xff818181);
		relativeLayout.addView(wechartAccountLabel);

		TextView wechartAccount = new TextView(context);
		RelativeLayout.LayoutParams wechartAccountParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, App.OperationHeight(30));
		// Top chain: label, then account text to its right, then download text to the right of
		// that; the account row is taller with a 55 top margin against 60, so the three line up
		// near the same height.
		wechartAccountParams.addRule(
				RelativeLayout.RIGHT_OF,
				wechartAccountLabel
						.getId());
		wechartAccountParams.topMargin = App.OperationHeight(55);
		wechartAccountParams.bottomMargin = App.OperationHeight(10);
		wechartAccount.setId(0x2000002);
		wechartAccount.setText("sampletvhub");
		wechartAccount.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				App.Operation(22));
		wechartAccount.setTextColor(0xffffffff);
		wechartAccount.setLayoutParams(wechartAccountParams);
		relativeLayout.addView(wechartAccount);

		TextView downloadText = new TextView(context);
		RelativeLayout.LayoutParams downloadTextParams = new RelativeLayout.LayoutParams(
				App.Operation(180), App.OperationHeight(30));
		downloadTextParams.addRule(
				RelativeLayout.RIGHT_OF,
				wechartAccount
						.getId());
		downloadTextParams.topMargin = App.OperationHeight(60);
		downloadTextParams.leftMargin = App.Operation(230);
		downloadTextParams.bottomMargin = App.OperationHeight(10);
		downloadText.setText("下载随心控客户端");
		downloadText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				App.Operation(22));
		downloadText.setTextColor(0xffffffff);
		downloadText.setLayoutParams(downloadTextParams);
		relativeLayout.addView(downloadText);

		// This image has no position rule, so it sits at the container's top-left, offset only by
		// its margins; the scan image and the second barcode chain to its right.
		ImageView barcodeWechartImage = new ImageView(context);
		if (DeviceInfo.isFJYD()) {
			barcodeWechartImage.setImageResource(R.drawable.fjyd_barcode_wechat);
		}
		else {
			barcodeWechartImage.setImageResource(R.drawable.barcode_wechat);
		}
		barcodeWechartImage.setId(0x2000010);
		RelativeLayout.LayoutParams barcodeWechartImageParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		barcodeWechartImageParams.topMargin = App.OperationHeight(65);
		barcodeWechartImageParams.leftMargin = App.Operation(60);
		barcodeWechartImage.setLayoutParams(barcodeWechartImageParams);
		relativeLayout.addView(barcodeWechartImage);

		ImageView scanImageView = new ImageView(context);
		scanImageView
				.setImageResource(R.drawable.scan_scan);
		scanImageView.setId(0x2000011);
		RelativeLayout.LayoutParams scanParam = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// A top margin of 120, against 65 and 100 for the images beside it, sets the scan image
		// lower between them.
		scanParam.topMargin = App.OperationHeight(120);
		scanParam.leftMargin = App.Operation(20);
		scanParam.rightMargin = App.Operation(20);
		scanParam.addRule(RelativeLayout.RIGHT_OF,
				barcodeWechartImage.getId());
		scanImageView.setLayoutParams(scanParam);
		relativeLayout.addView(scanImageView);

		ImageView barcodeImage = new ImageView(context);
		if (DeviceInfo.isFJYD() ) {
			barcodeImage.setImageResource(R.drawable.fjyd_barcode_suixinkong);
		} else {
			barcodeImage.setImageResource(R.drawable.barcode_suixinkong);
		}

		// No id is set because no sibling anchors to this last image.
		RelativeLayout.LayoutParams barcodeImageParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		barcodeImageParams.topMargin = App.OperationHeight(100);
		barcodeImageParams.addRule(RelativeLayout.RIGHT_OF,
				scanImageView.getId());
		barcodeImage.setLayoutParams(barcodeImageParams);
		relativeLayout.addView(barcodeImage);

	}

	/**
	 * Styles the view and also adds it to this layout, so the call fixes its place in the stack
	 * and can be made only once per view; a null view is skipped entirely.
	 */
	private void setFirstTextViewStyle(TextView txtView) {
		if (txtView != null) {

			LayoutParams param = new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, App.OperationHeight(30));
			param.topMargin = App.OperationHeight(20);
			param.leftMargin = PIC_SHADOW_WIDTH; // pic有阴影

			txtView.setTextColor(0xffffffff);
			txtView.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.Operation(24));
			txtView.getPaint().setFakeBoldText(true);
			txtView.setSingleLine(true);
			txtView.setGravity(Gravity.CENTER_VERTICAL);
			addView(txtView, param);
		}
	}

	/**
	 * Same layout as setFirstTextViewStyle, but 27 units tall, with grey, smaller, non-bold text.
	 */
	private void setSecondTextViewStyle(TextView txtView) {
		if (txtView != null) {
			LayoutParams param = new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, App.OperationHeight(27));
			param.topMargin = App.OperationHeight(20);
			param.leftMargin = PIC_SHADOW_WIDTH; //pic有阴影
			txtView.setTextColor(0xff818181);
			txtView.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.Operation(22));
			txtView.setSingleLine(true);
			txtView.setGravity(Gravity.CENTER_VERTICAL);
			addView(txtView, param);
		}
	}

	/**
	 * Only takes effect once scrollView is non-null; the button's id becomes the left-focus
	 * target, so the button needs an id set.
	 */
	@Override
	public void setNextLeftButton(HighLightButton nextLeftBtn) {
		if (scrollView != null) {
			scrollView.setNextFocusLeftId(nextLeftBtn.getId());
		}
	}

}
