/*
 * Dialog that either confirms the user's already linked mobile number or collects a new number and
 * an SMS verification code. It stores the accepted number for callers to read through
 * getConfirmedPhone. show() picks the view: the confirm layout when a linked number exists,
 * otherwise the edit layout, and the modify button switches from confirm to edit. In the edit
 * flow, the code button validates the number and asks PayRequestManager to send a code, keeping
 * the returned login code and the number it went to; commit then verifies that login code together
 * with the typed code. A 60-second ActivityFinishHandler drives the code button's label through
 * onTick and restores it through interceptFinish; it is recreated on each show and dropped on
 * dismiss.
 */
package com.cyvenor.tv.ott.pay.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.lib.baseview.ScaleManager;
import com.cyvenor.tv.lib.function.view.BaseDialog;
import com.cyvenor.tv.lib.function.view.GradientToast;
import com.cyvenor.tv.ott.pay.R;
import com.cyvenor.tv.ott.pay.activity.OttPayOpenVipActivity;
import com.cyvenor.tv.ott.pay.util.PayErrorHandler;
import com.cyvenor.tv.ott.pay.util.PayInfoCallback;
import com.cyvenor.tv.sdk.paycenter.mgtv.bean.PayCenterMobileCodeBean;
import com.cyvenor.tv.sdk.paycenter.mgtv.request.PayRequestManager;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.sdk.usercenter.system.session.ActivityFinishHandler;

/**
 * 手机号身份识别对话框
 */
public class MobileIdentifyDialog extends BaseDialog implements View.OnClickListener, View.OnFocusChangeListener, ActivityFinishHandler.CountdownListener {

    private TextView confirmPhoneText;
    private LinearLayout editContainer;
    private TextView showText;
    private TextView editTitle;
    private EditText mobileEdit;
    private EditText identifyEdit;
    private Button identifyButton;
    //错误信息
    private LinearLayout errorTipsLayout;
    private TextView errorTipsText;
    private Button commitButton;
    private Button cancelButton;

    private TextView confirmTitle;
    private TextView confirmFormTips;
    private Button confirmOkButton;
    private Button modifyButton;
    private LinearLayout confirmLayout;

    /**
     * Login code returned by a successful send-code request and passed to checkMobileCode on
     * commit; it stays null until a send succeeds with a non-null bean.
     */
    private String loginCode;
    //验证码发送到的手机号
    private String loginCodeMobile;
    //倒计时文案
    private String countDownFormat;
    //获取验证码按钮文案
    private String identifyButtonText;
    //手机号空错误文案
    private String emptyMobileError;
    //手机号长度错误文案
    private String invalidLengthError;
    //验证码空错误文案
    private String emptyIdentityError;
    //手机号确认格式化文案
    private String phoneTipsFormat;
    //手机号确认成功文案
    private String identifySuccessToast;
    //倒计时
    private ActivityFinishHandler countDownTimer;
    //当前页面
    private OttPayOpenVipActivity activity;
    //已经确认的手机号
    private String confirmedPhone;
    //标题渐变色高度
    private int gradientHeight;

    //手机号有误
    private final int errorTypeMobile = 1;
    //验证码有误
    private final int errorTypeIdentify = 2;
    //当前错误的类型
    private int errorType = 0;

    /**
     * 手机号身份识别
     *
     * @param ctx 当前activity
     */
    public MobileIdentifyDialog(OttPayOpenVipActivity ctx) {
        super(ctx, R.style.ott_pay_mobile_identify_dialog);
        this.activity = ctx;
        // Strings and gradientHeight must be loaded before createContentView, because bindViews
        // and bindConfirmViews build their title gradients from gradientHeight.
        loadStrings();
        createContentView(ctx);
    }

    private void loadStrings() {
        Resources res = activity.getResources();
        //标题渐变
        gradientHeight = ScaleManager.getInstance().scaleHeight(res.getDimensionPixelSize(R.dimen.ott_pay_qrcode_title_tv_height));
        //倒计时文案
        countDownFormat = res.getString(R.string.ott_pay_phone_identify_count_down);
        identifyButtonText = res.getString(R.string.ott_pay_mobile_identify_btn_text);
        emptyMobileError = res.getString(R.string.ott_pay_mobile_can_not_null);
        invalidLengthError = res.getString(R.string.ott_pay_mobile_length_invalid);
        emptyIdentityError = res.getString(R.string.ott_pay_identity_can_not_null);
        phoneTipsFormat = res.getString(R.string.ott_pay_mobile_phone_with_tips);
        identifySuccessToast = res.getString(R.string.ott_pay_mobile_identify_success);
    }

    private void createContentView(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.ott_pay_mobile_identify_layout, null);
        bindViews(contentView);
        bindConfirmViews(contentView);
        ViewHelper2.recycleViews(mobileEdit, identifyEdit, identifyButton, commitButton, identifyButton);
        setContentView(contentView);
    }

    /**
     * Number accepted by the last confirm-ok click or successful commit; show() does not clear it,
     * so it carries over between showings and is null until one of those happens.
     */
    public String getConfirmedPhone() {
        return confirmedPhone;
    }

    /**
     * Empty input leaves both texts untouched; otherwise the number fills phoneTipsFormat in the
     * edit view and is shown unchanged in the confirm view.
     */
    public void showPhoneTips(String loginMobile) {
        if (StringUtils2.isStringEmpty(loginMobile)) {
            return;
        }
        if (showText != null) {
            showText.setText(String.format(phoneTipsFormat, loginMobile));
        }
        if (confirmFormTips != null) {
            confirmFormTips.setText(loginMobile);
        }
    }

    /**
     * 绑定输入手机号界面的View
     *
     * @param view 布局根View
     */
    private void bindViews(View view) {
        if (view == null) {
            return;
        }
        editContainer = (LinearLayout) view.findViewById(R.id.ott_pay_mobile_edit_container);
        editTitle = (TextView) view.findViewById(R.id.ott_pay_mobile_edit_title);
        showText = (TextView) view.findViewById(R.id.ott_pay_mobile_show_text);
        mobileEdit = (EditText) view.findViewById(R.id.ott_pay_mobile_edit_text);
        identifyEdit = (EditText) view.findViewById(R.id.ott_pay_mobile_identify_et);
        identifyButton = (Button) view.findViewById(R.id.ott_pay_mobile_identify_btn);
        errorTipsLayout = (LinearLayout) view.findViewById(R.id.ott_pay_mobile_error_tips_layout);
        errorTipsText = (TextView) view.findViewById(R.id.ott_pay_mobile_error_tips_tv);
        commitButton = (Button) view.findViewById(R.id.ott_pay_mobile_identify_commit_btn);
        cancelButton = (Button) view.findViewById(R.id.ott_pay_mobile_identify_cancel_btn);

        // Vertical gradient spanning the scaled title height, clamped beyond it, applied to the
        // title text's paint.
        LinearGradient linearGradient = new LinearGradient(0f, 0f, 0f, gradientHeight,
                activity.getResources().getColor(R.color.ott_pay_qrcode_login_shape_focus_bg_start_color),
                activity.getResources().getColor(R.color.ott_pay_qrcode_login_shape_focus_bg_end_color),
                Shader.TileMode.CLAMP);
        editTitle.getPaint().setShader(linearGradient);
        mobileEdit.setOnFocusChangeListener(this);
        identifyEdit.setOnFocusChangeListener(this);
        identifyButton.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    private void bindConfirmViews(View view) {
        if (view == null) {
            return;
        }
        confirmLayout = (LinearLayout) view.findViewById(R.id.ott_pay_mobile_confirm_layout);
        confirmTitle = (TextView) view.findViewById(R.id.ott_pay_mobile_confirm_title);
        confirmFormTips = (TextView) view.findViewById(R.id.ott_pay_mobile_confirm_form_tips);
        confirmPhoneText = (TextView) view.findViewById(R.id.ott_pay_mobile_confirm_phone_tv);
        confirmOkButton = (Button) view.findViewById(R.id.ott_pay_mobile_confirm_ok_btn);
        modifyButton = (Button) view.findViewById(R.id.ott_pay_mobile_confirm_modify);

        LinearGradient linearGradient = new LinearGradient(0f, 0f, 0f, gradientHeight,
                activity.getResources().getColor(R.color.ott_pay_qrcode_login_shape_focus_bg_start_color),
                activity.getResources().getColor(R.color.ott_pay_qrcode_login_shape_focus_bg_end_color),
                Shader.TileMode.CLAMP);
        confirmTitle.getPaint().setShader(linearGradient);
        confirmOkButton.setOnClickListener(this);
        modifyButton.setOnClickListener(this);
    }

    @Override
    public void show() {
        // A new 60-second countdown is created on every show because dismiss() stops the previous
        // one and drops it.
        countDownTimer = new ActivityFinishHandler(activity, 60, this);
        errorTipsLayout.setVisibility(View.INVISIBLE);
        mobileEdit.setText("");
        identifyEdit.setText("");
        // Selected state is the error highlight set by showError, so it is cleared together with
        // the texts.
        mobileEdit.setSelected(false);
        identifyEdit.setSelected(false);
        // Restores the code button to enabled, focusable and its original label, since a countdown
        // may have been running when the dialog last closed.
        interceptFinish();
        //未绑定手机号
        String mobile = UserPayManager.getInstance().getRelateMobile();
        // No linked number means going straight to entry; otherwise the user is asked to confirm
        // the linked number.
        if (StringUtils2.isStringEmpty(mobile)) {
            editContainer.setVisibility(View.VISIBLE);
            errorTipsLayout.setVisibility(View.INVISIBLE);
            confirmLayout.setVisibility(View.GONE);
            if (countDownTimer != null) {
                countDownTimer.stopCountdown();
                interceptFinish();
            }
            mobileEdit.requestFocus();
        } else {
            editContainer.setVisibility(View.GONE);
            confirmLayout.setVisibility(View.VISIBLE);
            confirmPhoneText.setText(UserPayManager.getInstance().getRelateMobile());
        }
        // Window attributes are applied after super.show() so the dialog fills the screen,
        // centred.
        super.show();
        Window window = this.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);

    }

    @Override
    public void dismiss() {
        // Stops and discards the countdown so that a later show() starts a fresh one.
        super.dismiss();
        if (countDownTimer != null) {
            countDownTimer.stopCountdown();
            countDownTimer = null;
        }
    }

    public void release() {
        if (countDownTimer != null) {
            countDownTimer.stopCountdown();
            countDownTimer = null;
        }
        // With activity cleared, the onError callbacks of pending requests return early.
        activity = null;
    }

    @Override
    public void onTick(int remainedSecs) {
        // Counts outside 1..60 are ignored; for 45 the button reads countDownFormat filled with
        // "45".
        if (remainedSecs <= 0 || remainedSecs > 60) {
            return;
        }
        if (identifyButton != null) {
            identifyButton.setText(String.format(countDownFormat, remainedSecs + ""));
        }
    }

    @Override
    public boolean interceptFinish() {
        // Called directly from show() and as the countdown listener callback; re-enables the code
        // button and restores its label, then returns true.
        identifyButton.setEnabled(true);
        identifyButton.setFocusable(true);
        identifyButton.setText(identifyButtonText);
        return true;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        int id = view.getId();
        if (id == R.id.ott_pay_mobile_edit_text) {
            if (hasFocus) {
                // Hides the error tip only when the current error belongs to this field, so a code
                // error stays visible while the number field has focus.
                if (errorType == errorTypeMobile) {
                    errorTipsLayout.setVisibility(View.INVISIBLE);
                }
                moveCursorToEnd(mobileEdit);
            } else {
                // Leaving the field removes its error highlight.
                mobileEdit.setSelected(false);
            }
        } else if (id == R.id.ott_pay_mobile_identify_et) {
            if (hasFocus) {
                if (errorType == errorTypeIdentify) {
                    errorTipsLayout.setVisibility(View.INVISIBLE);
                }
            } else {
                identifyEdit.setSelected(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int btnId = v.getId();
        // Both fields are read, trimmed, on every click, even for buttons that do not use them.
        String mobile = mobileEdit.getText().toString().trim();
        String identify = identifyEdit.getText().toString().trim();
        if (btnId == R.id.ott_pay_mobile_identify_btn) {
            if (!validateMobile(mobile)) {
                return;
            }
            sendIdentifyCode(mobile);
        } else if (btnId == R.id.ott_pay_mobile_identify_commit_btn) {
            if (!validateMobile(mobile)) {
                return;
            }
            if (StringUtils2.isStringEmpty(identify)) {
                showError(emptyIdentityError, false, true, errorTypeIdentify);
                return;
            }
            // Submits the number and login code captured when the code was sent, not the current
            // text of the number field; loginCode is null if no send has succeeded.
            commitIdentifyCode(loginCodeMobile, loginCode, identify);
        } else if (btnId == R.id.ott_pay_mobile_identify_cancel_btn) {
            dismiss();
        } else if (btnId == R.id.ott_pay_mobile_confirm_ok_btn) {
            // Accepts the linked number as it is.
            confirmedPhone = UserPayManager.getInstance().getRelateMobile();
            dismiss();
        } else if (btnId == R.id.ott_pay_mobile_confirm_modify) {
            //手机号修改
            editContainer.setVisibility(View.VISIBLE);
            // Switches from confirming the linked number to entering a new one.
            confirmLayout.setVisibility(View.GONE);
            mobileEdit.requestFocus();
        }
    }

    private boolean validateMobile(String mobile) {
        // Without a number field there is nothing to check, so validation passes.
        if (mobileEdit == null) {
            return true;
        }
        //基本检查
        if (StringUtils2.isStringEmpty(mobile)) {
            showError(emptyMobileError, true, false, errorTypeMobile);
            return false;
        }
        // Requires exactly 11 characters after trimming; a 10-character entry shows
        // invalidLengthError and marks the number field.
        if (mobile.length() != 11) {
            showError(invalidLengthError, true, false, errorTypeMobile);
            return false;
        }
        return true;
    }

    private void sendIdentifyCode(final String mobile) {
        // The button is disabled only if it is currently enabled, but the request is sent either
        // way; it becomes enabled again on failure, on error, or through interceptFinish.
        if (identifyButton.isEnabled()) {
            identifyEdit.requestFocus();
            identifyButton.setEnabled(false);
            identifyButton.setFocusable(false);
        }
        PayRequestManager.getInstance().sendMobileCode(activity, mobile, new PayInfoCallback<PayCenterMobileCodeBean>(activity, "0", "P") {
            @Override
            protected void onSuccess(PayCenterMobileCodeBean bean) {
                if (bean != null) {
                    loginCode = bean.getLoginCode();
                    // Remembers which number received the code, so commit verifies against it even
                    // if the field is edited later.
                    loginCodeMobile = mobile;
                }
                errorTipsLayout.setVisibility(View.INVISIBLE);
                // The label shows 60 at once; onTick updates it as the countdown runs.
                identifyButton.setText(String.format(countDownFormat, "60"));
                if (countDownTimer != null) {
                    countDownTimer.setRemainingSeconds(60);
                    countDownTimer.startCountdown();
                }
            }

            @Override
            protected void onFailure(PayCenterMobileCodeBean baseBean) {
                // A null failure bean returns without re-enabling the code button.
                if (baseBean == null) {
                    return;
                }
                PayErrorHandler.reportServerError(baseBean, "P");
                showError(baseBean.getMgtvPayCenterErrorMsg(), true, false, errorTypeMobile);
                identifyButton.setEnabled(true);
                identifyButton.setFocusable(true);
            }

            @Override
            public void onError(ErrorObject errorBean, String s) {
                // Skips the error display once release() has cleared activity or the activity is
                // finishing.
                if (activity == null || activity.isActivityFinishing()) {
                    return;
                }
                PayErrorHandler.reportNetworkError(errorBean, "P");
                showError(s, true, false, errorTypeMobile);
                identifyButton.setEnabled(true);
                identifyButton.setFocusable(true);
            }

        });
    }

    private void commitIdentifyCode(final String mobile, String code, String identify) {
        PayRequestManager.getInstance().checkMobileCode(activity, code, identify, new PayInfoCallback<PayCenterMobileCodeBean>(activity, "0", "P") {
            @Override
            protected void onSuccess(PayCenterMobileCodeBean bean) {
                // Success shows a toast, records the number the code was sent to as confirmed, and
                // closes the dialog.
                GradientToast.makeToast(activity, identifySuccessToast, Toast.LENGTH_LONG).show();
                confirmedPhone = mobile;
                MobileIdentifyDialog.this.dismiss();
            }

            @Override
            protected void onFailure(PayCenterMobileCodeBean baseBean) {
                if (baseBean == null) {
                    return;
                }
                PayErrorHandler.reportServerError(baseBean, "P");
                // A rejected code marks the code field rather than the number field.
                showError(baseBean.getMgtvPayCenterErrorMsg(), false, true, errorTypeIdentify);
            }

            @Override
            public void onError(ErrorObject errorBean, String s) {
                if (activity == null || activity.isActivityFinishing()) {
                    return;
                }
                PayErrorHandler.reportNetworkError(errorBean, "P");
                showError(s, false, true, errorTypeIdentify);
            }
        });
    }

    /**
     * 设置编辑框焦点在字符串末尾
     *
     * @param edit 编辑框
     */
    protected void moveCursorToEnd(EditText edit) {
        CharSequence content = edit.getText();
        // Null text puts the cursor at 0.
        int pos = (content != null ? content.length() : 0);
        edit.setSelection(pos);
    }

    /**
     * Shows errorMsg, highlights each flagged field through setSelected, and records errorType so
     * that onFocusChange knows which field's focus should hide the tip.
     */
    private void showError(String errorMsg, boolean isMobileError, boolean isIdentifyError, int errorType) {
        errorTipsLayout.setVisibility(View.VISIBLE);
        errorTipsText.setText(errorMsg);
        mobileEdit.setSelected(isMobileError);
        identifyEdit.setSelected(isIdentifyError);
        this.errorType = errorType;
    }

}
