/*
 * Full-screen dialog shown after a VIP payment, with one of two layouts chosen at show() time
 * depending on whether setEntry supplied a dynamic entry. Without an entry it shows a back button
 * and a 5-second countdown built by PayUtil; with one it loads the entry image and offers a detail
 * button that dispatches the entry's jump parameter. Each button first dismisses, then notifies
 * PaySuccessListener: onSuccessBack for the back buttons and onJump for detail. The countdown is
 * created lazily, reused across showings, stopped on dismiss and dropped only in release.
 */
package com.cyvenor.tv.ott.pay.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvenor.lib.tv.imageloader.ImageLoader2;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.lib.function.view.BaseDialog;
import com.cyvenor.tv.ott.pay.R;
import com.cyvenor.tv.ott.pay.util.PayUtil;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.SchemaJumpDispatcher;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.VipDynamicEntryNewBean;
import com.cyvenor.tv.sdk.usercenter.system.session.ActivityFinishHandler;
import com.cyvenor.tv.sdk.usercenter.vipmsg.VipMsgReporter;

/**
 * 支付成功对话框
 */
public class PaySuccessDialog extends BaseDialog {

    //普通布局
    private RelativeLayout normalLayout;
    //图片布局
    private RelativeLayout imageLayout;
    //返回按钮
    private TextView backText;
    //处理事件
    private PaySuccessListener listener;
    //返回倒计时
    private TextView countDownText;

    //图片文案
    private ImageView image;
    private TextView imageDetailText;
    private TextView imageBackText;

    /**
     * Must be set before show() to select the image layout; null selects the normal layout.
     */
    private VipDynamicEntryNewBean entry;
    //倒计时
    private ActivityFinishHandler countDownTimer;

    private Activity activity;

    /**
     * 会员支付成功回调
     */
    public interface PaySuccessListener {
        void onSuccessBack();

        void onJump(String jumpPara);
    }

    /**
     * 会员支付成功弹框
     *
     * @param context  当前activity
     * @param listener 会员支付成功回调
     */
    public PaySuccessDialog(Activity context, PaySuccessListener listener) {
        super(context, R.style.ott_pay_success_dialog);
        this.activity = context;
        this.listener = listener;
        initViews(context);
    }

    private void initViews(Activity activity) {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.ott_pay_suc_dialog_layout, null);
        setContentView(contentView);
        normalLayout = (RelativeLayout) findViewById(R.id.ott_pay_suc_normal_layout);
        backText = (TextView) findViewById(R.id.ott_pay_suc_back_tv);
        countDownText = (TextView) findViewById(R.id.ott_pay_suc_count_down_tv);
        // The initial label reads 5, matching the seconds that show() sets on the countdown.
        countDownText.setText(String.format(activity.getResources().getString(R.string.ott_pay_buy_suc_count_down), "5"));
        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onSuccessBack();
                }
            }
        });

        imageLayout = (RelativeLayout) findViewById(R.id.ott_pay_suc_image_layout);
        image = (ImageView) findViewById(R.id.ott_pay_suc_image);
        imageDetailText = (TextView) findViewById(R.id.ott_pay_image_suc_detail_tv);
        imageBackText = (TextView) findViewById(R.id.ott_pay_image_suc_back_tv);
        imageBackText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onSuccessBack();
                }
            }
        });
        imageDetailText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Stays empty when no entry is set, so no dispatch is made and onJump receives an
                // empty string.
                String jumpPara = "";
                if (entry != null) {
                    jumpPara = entry.getJumpPara();
                    SchemaJumpDispatcher.dispatch(jumpPara, "", "1");
                }
                // The report is sent whether or not an entry exists.
                VipMsgReporter.reportVimpWithType("P", "vimp", 7);
                if (listener != null) {
                    listener.onJump(jumpPara);
                }
            }
        });
    }

    /**
     * 设置动态入口数据
     *
     * @param entry 动态入口数据
     */
    public void setEntry(VipDynamicEntryNewBean entry) {
        this.entry = entry;
    }

    @Override
    public void show() {
        if (entry == null) {
            imageLayout.setVisibility(View.GONE);
            normalLayout.setVisibility(View.VISIBLE);
            backText.requestFocus();
            if (countDownTimer == null) {
                // Created once and reused; each normal-layout show resets it to 5 seconds before
                // starting.
                countDownTimer = PayUtil.createPaySuccessCountDown(activity, countDownText);
            }
            countDownTimer.setRemainingSeconds(5);
            countDownTimer.startCountdown();
        } else {
            if (countDownTimer != null) {
                // Stops any countdown left running from an earlier normal-layout showing.
                countDownTimer.stopCountdown();
            }
            normalLayout.setVisibility(View.GONE);
            imageLayout.setVisibility(View.VISIBLE);
            String imageUrl = "";
            // Uses imgUrl1 and falls back to imgUrl2 when imgUrl1 is empty.
            if (StringUtils2.isStringEmpty(entry.getImgUrl1())) {
                imageUrl = entry.getImgUrl2();
            } else {
                imageUrl = entry.getImgUrl1();
            }
            //加载图片
            ImageLoader2.getInstance().loadImageSized(activity, imageUrl, image, R.drawable.sdk_templateview_defalut_img);
            imageDetailText.requestFocus();
        }
        // Full-screen, centred attributes are applied before super.show() here.
        Window window = this.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (countDownTimer != null) {
            // Only stops the countdown; the instance is kept for the next show().
            countDownTimer.stopCountdown();
        }
    }

    public void release() {
        activity = null;
        if (countDownTimer != null) {
            countDownTimer.stopCountdown();
        }
        // Clearing the listener makes later button clicks skip the callbacks, because each click
        // checks it for null.
        countDownTimer = null;
        listener = null;
    }

}
