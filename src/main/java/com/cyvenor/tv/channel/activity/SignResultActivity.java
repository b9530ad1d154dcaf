/*
 * Shows the outcome of a daily-task sign-in as a dialog-style screen. onCreate reads the result
 * bean, task id and task type from the launch data, and bindResult uses the result state and gift
 * fields to pick one layout and its title and subtitle strings before inflating it. initViews then
 * looks up whichever views that layout holds, so later steps check the QR image, phone field and
 * buttons for null before using them. When the gift is claimed by phone, the entered number passes
 * a length check and goes to uploadPhone, which closes the screen on success and shows a toast
 * otherwise. Every close goes through finish, which hands the stored task type back to
 * DailyTaskController.
 */
package com.cyvenor.tv.channel.activity;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvenor.tv.base.core.QrCodeImageLoader;
import com.cyvenor.tv.base.core.QrCodeImageLoader.QrRequest;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.activity.tv.TVBaseActivity;
import com.cyvenor.tv.base.core.activity.tv.state.SignInType;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.NetworkResponse;
import com.cyvenor.tv.channel.R;
import com.cyvenor.tv.channel.controller.DailyTaskController;
import com.cyvenor.tv.channel.data.dailytasks.params.UploadPhoneParams;
import com.cyvenor.tv.channel.data.dailytasks.bean.DailyTaskSignResultBean;
import com.cyvenor.tv.channel.data.dailytasks.bean.DailyTaskUploadUserInfoResultBean;
import com.cyvenor.tv.channel.data.dailytasks.bean.GiftDetail;
import com.cyvenor.tv.channel.data.dailytasks.request.PhoneUploadRequest;
import com.cyvenor.tv.lib.baseview.gray.GrayModeManager;
import com.cyvenor.tv.lib.reporter.NetworkErrorHelper;
import com.cyvenor.tv.loft.channel.report.ChannelReportController;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;

/**
 * description:签到结果-弹框页面
 */
public class SignResultActivity extends TVBaseActivity {

    /**
     * Task id from the launch intent; it is only used as part of the upload parameters in
     * uploadPhone.
     */
    private String taskId;
    /**
     * Result bean from the jump params; the submit click handler checks its state and gain way
     * again before any upload.
     */
    private DailyTaskSignResultBean signResult;
    private View rootView;
    private TextView titleText;
    private TextView subTitleText;
    private Button signInButton;
    private Button cancelButton;

    /**
     * Created up front so onDestroy can always pass it to cancelRequest; initViews fills in its
     * image view, which is null unless the chosen layout has the QR image.
     */
    private QrRequest qrCodeHolder = new QrRequest();
    private EditText phoneEditText;

    /**
     * Content block whose top margin updateContentMargin changes while the soft keyboard is shown
     * for the phone field.
     */
    private View contentView;
    private ViewGroup.MarginLayoutParams contentLayoutParams;
    /**
     * Task type from the launch intent; finish hands it to DailyTaskController only when it is
     * non-null.
     */
    private SignInType taskType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When no result bean is found, bindResult is skipped and no content view is set at all,
        // since setContentView is only called there.
        signResult = getJumpParams(DailyTaskSignResultBean.class);

        if (null != getIntent()) {
            taskId = getIntent().getStringExtra("task_id");
            taskType = (SignInType) getIntent().getSerializableExtra("task_type");
        }
        if (null != signResult) {
            bindResult(signResult);
        }

        GrayModeManager.getInstance().addActivity(this);

        ViewHelper2.releaseActivity(this);
    }

    @Override
    public void finish() {
        // The cancel button, the root view click and a successful upload all close through finish,
        // so the task type is handed back on each of those paths.
        if (taskType != null) {
            DailyTaskController.INSTANCE.showTask(taskType);
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any QR load still pending once the activity is destroyed.
        QrCodeImageLoader.cancelRequest(qrCodeHolder);
    }

    /**
     * description:绑定签到数据到view
     */
    private void bindResult(DailyTaskSignResultBean bean) {
        // Default layout kept when no case replaces it, for example an unknown state, or state "1"
        // with a gift value that matches none of the three checks.
        int layoutId = R.layout.channel_daily_task_sign_result;
        // -1 means no string was chosen; after inflating, only ids other than -1 are applied, so
        // the layout's own text stays in place otherwise.
        int titleId = -1;
        int subTitleId = -1;
        String titleStr = null;
        GiftDetail giftDetail = bean.getGiftDetail();
        String state = bean.getState();
        // State "1" is a successful sign-in whose gift value decides the layout further; "2", "3",
        // "10", "11" and "99" each pair the error layout with one fixed subtitle.
        switch (state) {
        // 签到成功
        case "1":
            // For a successful gift, a non-empty gift name fills the with-tips title through
            // String.format; without a name, a null or "normal" gain way picks the virtual prize
            // title and any other gain way the plain prize title.
            if (bean.getGift() == DailyTaskSignResultBean.GIFT_STATE_SUCCESS && null != giftDetail) {
                if (StringUtils2.isStringEmpty(giftDetail.getGiftName())) {
                    if (null == giftDetail.getGainWay() || "normal".equals(giftDetail.getGainWay())) {
                        titleId = R.string.channel_daily_task_sign_in_success_prize_virtual;
                    } else {
                        titleId = R.string.channel_daily_task_sign_in_success_prize;
                    }
                } else {
                    titleStr = String.format(
                            getString(R.string.channel_daily_task_sign_in_success_with_tips), giftDetail.getGiftName());
                }
                // An empty gain way is written back as "normal" into the bean's GiftDetail, so the
                // layout switch below and the phone check after inflation both see "normal".
                if (StringUtils2.isStringEmpty(giftDetail.getGainWay())) {
                    giftDetail.setGainWay("normal");
                }
                // "normal" keeps the default layout with the tools subtitle, "phone" uses the
                // phone-entry layout with its own subtitle, and "jump" uses the QR code layout
                // with no subtitle; any other value keeps the default layout.
                switch (giftDetail.getGainWay()) {
                case "normal":
                    layoutId = R.layout.channel_daily_task_sign_result;
                    subTitleId = R.string.channel_daily_task_sign_result_sub_title_tools_text;
                    break;
                case "phone":
                    layoutId = R.layout.channel_daily_task_sign_result_enter_phone;
                    subTitleId = R.string.channel_daily_task_sign_in_success_enter_phone;
                    break;
                case "jump":
                    layoutId = R.layout.channel_daily_task_sign_result_qr_code;
                    break;
                default:
                    break;
                }
                break;
            } else if (bean.getGift() == DailyTaskSignResultBean.GIFT_STATE_SOLD_OUT) {
                // Sold-out and already-got gifts share the error layout and differ only in the
                // subtitle text.
                layoutId = R.layout.channel_daily_task_sign_result_error;
                subTitleId = R.string.channel_daily_task_sign_result_sold_out;
                break;
            } else if (bean.getGift() == DailyTaskSignResultBean.GIFT_STATE_ALREADY_GET) {
                layoutId = R.layout.channel_daily_task_sign_result_error;
                subTitleId = R.string.channel_daily_task_sign_result_already_got;
                break;
            }
            break;

        // 用户账号重复签到
        case "2":
            subTitleId = R.string.channel_daily_task_sign_in_failed_user_signed;
            layoutId = R.layout.channel_daily_task_sign_result_error;
            break;

        // 设备号重复签到
        case "3":
            subTitleId = R.string.channel_daily_task_sign_in_failed_mac_signed;
            layoutId = R.layout.channel_daily_task_sign_result_error;
            break;

        // 任务已经结束
        case "11":
            subTitleId = R.string.channel_daily_task_state_end;
            layoutId = R.layout.channel_daily_task_sign_result_error;
            break;

        // 任务未开始
        case "10":
            subTitleId = R.string.channel_daily_task_state_not_start;
            layoutId = R.layout.channel_daily_task_sign_result_error;
            break;

        // 签到失败
        case "99":
            subTitleId = R.string.channel_daily_task_sign_failed;
            layoutId = R.layout.channel_daily_task_sign_result_error;
            break;

        default:
            break;
        }

        // The layout must be set before initViews, because initViews reads the views of whichever
        // layout was chosen above.
        setContentView(layoutId);
        initViews();
        if (-1 != subTitleId) {
            subTitleText.setText(getString(subTitleId));
        }
        if (-1 != titleId) {
            titleText.setText(getString(titleId));
        } else if (null != titleStr) {
            titleText.setText(titleStr);
        }
        // The QR code is loaded only when the inflated layout contains the QR image view and the
        // gift has a non-empty jump URL.
        if (null != qrCodeHolder.imageView && null != giftDetail && !StringUtils2.isStringEmpty(giftDetail.getJumpUrl())) {
            QrCodeImageLoader.loadQrNoCallback(qrCodeHolder, giftDetail.getJumpUrl());
        }
        // The focus listener shows or hides the soft keyboard and then recomputes the margin; the
        // direct call after it sets the margin for the focus state the field has right now.
        if (null != phoneEditText && null != giftDetail && "phone".equals(giftDetail.getGainWay())) {
            phoneEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(final View v, final boolean hasFocus) {
                    if (hasFocus) {
                        showKeyboard(phoneEditText);
                    } else {
                        hideKeyboard(phoneEditText);
                    }
                    updateContentMargin();
                }
            });
            updateContentMargin();
        }
    }

    private void initViews() {
        titleText = (TextView) findViewById(R.id.daily_task_sign_result_title);
        subTitleText = (TextView) findViewById(R.id.daily_task_sign_result_sub_title);

        // 去完成按钮
        signInButton = (Button) findViewById(R.id.daily_task_sign_in_btn);
        // The handler only acts for a state "1" result whose gain way is "phone" and whose layout
        // has the phone field; for any other result the click does nothing here.
        if (null != signInButton) {
            signInButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 用户点击了提交手机号
                    if (null != signResult && null != phoneEditText
                            && "1".equals(signResult.getState())
                            && null != signResult.getGiftDetail()
                            && "phone".equals(signResult.getGiftDetail().getGainWay())) {

                        String phone = null;
                        if (null != phoneEditText) {
                            phone = phoneEditText.getText().toString();
                        }
                        // 用户未输入手机号
                        if (StringUtils2.isStringEmpty(phone)) {
                            showToast(getString(R.string.channel_daily_task_phone_is_empty));
                        } else if (null == phone || phone.length() != 11) {
                            showToast(getString(R.string.channel_daily_task_phone_not_correct));
                        } else {
                            uploadPhone(phone);
                        }
                    }
                }
            });
        }

        // 取消按钮
        cancelButton = (Button) findViewById(R.id.daily_task_cancel_btn);
        if (null != cancelButton) {
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        // 添加标题的渐变色
        int startColor = getResources().getColor(R.color.channel_daily_task_title_text_end_color);
        // Shades the title with a vertical gradient from white (-1 as an ARGB int) at the top to
        // the resource color at one text-size height; CLAMP keeps the resource color below that
        // point.
        LinearGradient linearGradient = new LinearGradient(0, 0, 0, titleText.getTextSize(), new int[] { -1, startColor }, null,
                Shader.TileMode.CLAMP);
        titleText.getPaint().setShader(linearGradient);

        // contentView and rootView are used without null checks, so every layout chosen in
        // bindResult must contain them, while the QR image and phone field may be missing.
        qrCodeHolder.imageView = (ImageView) findViewById(R.id.daily_task_sign_result_qr_code_img);
        phoneEditText = (EditText) findViewById(R.id.daily_task_sign_in_ed);
        contentView = findViewById(R.id.daily_task_sign_in_result_content);
        contentLayoutParams = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
        rootView = findViewById(R.id.daily_task_sign_result_root_rl);
        // Clicking the root view closes the screen just as the cancel button does.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void showKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(INPUT_METHOD_SERVICE);
        if (null != imm) {
            imm.showSoftInput(editText, 0);
        }
    }

    private void hideKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // 隐藏键盘
        if (null != imm) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * Without a phone field there is no margin to adjust, which is the case for every layout
     * except the phone-entry one.
     */
    private void updateContentMargin() {
        if (null == phoneEditText) {
            return;
        }

        boolean hasFocus = phoneEditText.hasFocus();
        InputMethodManager imm = (InputMethodManager) phoneEditText.getContext()
                .getSystemService(INPUT_METHOD_SERVICE);
        // The keyboard margin is used only while the phone field has focus and the input method
        // manager reports itself active; any other state restores the normal margin, both scaled
        // through ViewHelper2.
        if (hasFocus && null != imm && imm.isActive()) {
            contentLayoutParams.topMargin = ViewHelper2.getScaledDimen(this,
                    R.dimen.channel_daily_task_sign_in_result_content_top_margin_with_keyboard);
            contentView.setLayoutParams(contentLayoutParams);
        } else {
            contentLayoutParams.topMargin = ViewHelper2.getScaledDimen(this,
                    R.dimen.channel_daily_task_sign_in_result_content_top_margin);
            contentView.setLayoutParams(contentLayoutParams);
        }
    }

    /**
     * description:上传用户手机号
     * @param phone 用户输入的手机号
     */
    private void uploadPhone(String phone) {
        // The upload counts as successful only when checkAndReport returns false for the response
        // and the data's res is "1"; then the screen closes and nothing else runs.
        PhoneUploadRequest phoneUploadRequest = new PhoneUploadRequest(new NetworkCallback<DailyTaskUploadUserInfoResultBean>() {
            @Override
            public void onSuccess(final NetworkResponse<DailyTaskUploadUserInfoResultBean> response) {
                if (!NetworkErrorHelper.checkAndReport("MT", response) && "1".equals(response.getData().getRes())) {
                    Logger.i("SignResultActivity", "doUploadPhone success.");
                    finish();
                    return;
                }

                // Any other success response falls through to a toast that defaults to the generic
                // failure text and is replaced for data state "10" (not started) or "11" (ended).
                String errorMsg = getResources().getString(R.string.channel_daily_task_set_user_info_failed);
                if (null != response.getData()) {
                    String state = response.getData().getState();
                    if (null != state) {
                        switch (state) {
                        case "10":
                            errorMsg = getResources().getString(R.string.channel_daily_task_state_not_start);
                            break;
                        case "11":
                            errorMsg = getResources().getString(R.string.channel_daily_task_state_end);
                            break;
                        default:
                            break;
                        }
                    }
                }

                showToast(errorMsg);
            }

            @Override
            public void onFailure(final ErrorObject error, final String msg) {
                // A transport failure is logged, reported and shown as the generic failure toast;
                // the screen stays open so the number can be sent again.
                Logger.e("SignResultActivity", "doUploadPhone failed:" + msg);
                ChannelReportController.getInstance().reportCommonError("MT", error, null);
                String errorMsg = getResources().getString(R.string.channel_daily_task_set_user_info_failed);
                showToast(errorMsg);
            }
        }, new UploadPhoneParams(taskId, phone));
        // The request runs with its callbacks arriving later; the button can be clicked again
        // before they arrive.
        phoneUploadRequest.execute();
    }

    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

}
