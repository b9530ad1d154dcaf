/*
 * Shows a dialog with an on-screen digit pad for four-digit youth-mode passwords, and sets,
 * verifies or changes that password through network tasks. The int mode given at construction
 * picks the flow and is rewritten as the user moves through steps, for example 0 to 1, or 5 to 6
 * to 7. The code input's completion callback stores each entry in password, confirmPassword or
 * oldPassword by the current mode, and the verify button acts on those fields. Each request shows
 * the loading view while it runs, and results go to the Listener or appear as toasts and inline
 * error text.
 */
package com.cyvenor.tv.channel.youth;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.text.Editable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.lib.util.FocusUtils;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.NetWorkTask;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.NetworkResponse;
import com.cyvenor.tv.base.network.ServerErrorObject;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.channel.R;
import com.cyvenor.tv.lib.baseview.ScaleLinearLayout;
import com.cyvenor.tv.lib.baseview.ScaleTextView;
import com.cyvenor.tv.lib.baseview.gray.GrayListener;
import com.cyvenor.tv.lib.baseview.gray.GrayModeManager;
import com.cyvenor.tv.lib.function.view.BaseDialog;
import com.cyvenor.tv.lib.function.view.GradientToast;
import com.cyvenor.tv.lib.function.view.MgtvLoadingView;
import com.cyvenor.tv.lib.function.view.TipsDialog;
import com.cyvenor.tv.lib.reporter.ErrorReporter;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.lib.util.FocusUtils;
import com.cyvenor.tv.lib.util.LayoutUtils;
import com.cyvenor.tv.loft.channel.helper.ChannelJumpUtils;
import com.cyvenor.tv.sdk.usercenter.common.TicketChecker;
import com.cyvenor.tv.sdk.usercenter.system.bean.UserCenterBaseBean;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.UserYouthModeSettingInfo;
import com.cyvenor.tv.sdk.usercenter.system.params.userinfo_fetcher.UserYouthModeChangePassParams;
import com.cyvenor.tv.sdk.usercenter.system.params.userinfo_fetcher.UserYouthModeSettingParams;
import com.cyvenor.tv.sdk.usercenter.system.params.userinfo_fetcher.UserYouthModeVerifyParams;
import com.cyvenor.tv.sdk.usercenter.system.request.userinfo.YouthChangePassTask;
import com.cyvenor.tv.sdk.usercenter.system.request.userinfo.YouthSetPassTask;
import com.cyvenor.tv.sdk.usercenter.system.request.userinfo.YouthVerifyPassTask;
import com.cyvenor.tv.sdk.usercenter.system.session.UserPrefs;
import com.cyvenor.tv.sdk.usercenter.youth.YouthModeManager;
import com.cyvenor.tv.sdk.usercenter.youth.widget.CodeInputTextView;

/**
 * 青少年设置对话框
 */
public class YouthModeSettingDialog extends BaseDialog implements View.OnClickListener, View.OnFocusChangeListener, GrayListener {
    private static final String TAG = "YouthModeSettingDialog";

    private MgtvLoadingView loadingView;
    private ScaleLinearLayout funcWrap;
    private ScaleTextView titleText, tipText, passErrorText;
    private ScaleTextView verifyButton, forgetButton;
    private CodeInputTextView codeInput;
    private ScaleTextView digit1, digit2, digit3, digit4, digit5, digit6, digit7, digit8, digit9, digit0;
    private ScaleLinearLayout deleteButton;

    private Context context;

    /**
     * Current step of the dialog, read by updateTitles, the verify click handler and the code
     * completion callback. Values 0 to 7 are handled; 1, 6 and 7 are only reached by switching
     * from 0 or 5, and any other value makes the verify button do nothing.
     */
    private int mode;
    /**
     * Filled from the code input by onComplete: password in modes 0, 2, 3, 4 and 6,
     * confirmPassword in modes 1 and 7, oldPassword in mode 5. Each field keeps its last value
     * until the next completed entry.
     */
    private String password;
    private String confirmPassword;
    private String oldPassword;
    private Listener listener;
    private View contentView;

    /**
     * Callbacks to the owner of the dialog; each call site checks for a null listener, so a dialog
     * without one still runs its requests but reports nothing.
     */
    public interface Listener {
        /**
         * 密码设置完毕
         */
        void onPassReady();

        /**
         * 模式已更改
         *
         * @param mode 当前对话框模式
         */
        void onModeChanged(int mode);

        /**
         * 身份校验通过
         */
        void onVerified();

        /**
         * 找回密码
         */
        void onForgetPassword();

        /**
         * 关闭窗口
         */
        void onFinished();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * init must run before onGrayChanged, because onGrayChanged uses contentView, which is only
     * assigned by bindViews inside init.
     */
    public YouthModeSettingDialog(Context context, int mode) {
        super(context);
        this.context = context;
        this.mode = mode;
        init();
        onGrayChanged(GrayModeManager.getInstance().shouldApplyGray(context));
    }


    @Override
    public void show() {
        // Showing a dialog on a finishing or destroyed activity would fail, so the call is
        // skipped; isDestroyed exists only from API 17, so older devices check only isFinishing.
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && ((Activity) context).isDestroyed()) {
                return;
            }
        }
        // Repeated show calls are ignored while the dialog is already visible.
        if (!isShowing()) {
            super.show();
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Scales the verify and forget buttons when they gain or lose focus, over 100 ms.
        FocusUtils.animateFocusScale(view, hasFocus, 100);
    }

    @Override
    public void onGrayChanged(boolean isGray) {
        // Gray mode draws the whole content through a hardware layer whose paint has a grayscale
        // color filter; turning it off removes the layer.
        if (isGray) {
            Paint grayPaint = new Paint();
            grayPaint.setColorFilter(FocusUtils.grayscaleColorFilter());
            contentView.setLayerType(View.LAYER_TYPE_HARDWARE, grayPaint);
        } else {
            contentView.setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }

    @Override
    public void onClick(View view) {
        // The delete key is a layout, not a text view, so it is matched by id. Any other clicked
        // text view counts as a digit only when its text is exactly one character from '0' to '9',
        // so each pad button appends its own label.
        if (view.getId() == R.id.channel_youth_code_input_delete) {
            deleteDigit();
        } else {
            if (view instanceof ScaleTextView) {
                CharSequence text = ((ScaleTextView) view).getText();
                if (text.length() == 1 && text.charAt(0) >= '0' && text.charAt(0) <= '9') {
                    appendDigit(text.charAt(0));
                }
            }
        }
    }

    /**
     * Cancelability is fixed here from the starting mode and does not change when mode is later
     * switched, so a dialog started in mode 0 stays cancelable after moving to mode 1.
     */
    private void init() {
        setupWindow();
        if (mode == 0 || mode == 1) {
            setCanceledOnTouchOutside(true);
            setCancelable(true);
        } else {
            setCancelable(false);
            setCanceledOnTouchOutside(false);
        }
        bindViews();
        updateTitles();
    }

    /**
     * Sizes the window from scaled dimension resources, centers it and dims the screen behind it
     * to 0.7.
     */
    private void setupWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int width = DisplayUtils.toScaledWidth(context, R.dimen.channel_youth_mode_setting_dialog_bg_width);
        int height = DisplayUtils.toScaledHeight(context, R.dimen.channel_youth_mode_setting_dialog_height);
        Window window = getWindow();
        // Without a window no layout parameters can be set, so the dialog keeps its default size
        // and dim.
        if (window == null) {
            return;
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View decorView = window.getDecorView();
        // Removing the decor padding and background leaves only the inflated layout visible at the
        // set size.
        decorView.setPadding(0, 0, 0, 0);
        decorView.setBackgroundColor(0);

        WindowManager.LayoutParams wmLayoutParams = window.getAttributes();
        wmLayoutParams.width = width;
        wmLayoutParams.height = height;
        wmLayoutParams.gravity = Gravity.CENTER;
        window.setDimAmount(0.7f);
        window.setAttributes(wmLayoutParams);
    }

    /**
     * A setting state of 0 means it is not yet known locally, so it is fetched first and the check
     * continues in the callback; on failure only a toast is shown and the dialog stays on the
     * current step.
     */
    private void checkYouthMode() {
        if (YouthModeManager.getInstance().getSettingState() == 0) {
            showLoading();
            YouthModeManager.getInstance().requestYouthModeSetting(new YouthModeManager.YouthSettingCallback() {
                @Override
                public void onSettingSuccess() {
                    hideLoading();
                    onPassStateChecked(YouthModeManager.getInstance().getSettingState());
                }

                @Override
                public void onSettingFailure() {
                    hideLoading();
                    GradientToast.makeToast(context, context.getString(R.string.user_youth_setting_dialog_pass_setting_error), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            onPassStateChecked(YouthModeManager.getInstance().getSettingState());
        }
    }

    /**
     * State 1 means a password exists, so the entered password is checked with verifyPassword(1).
     * Any other state switches to mode 1, where the next completed entry goes to confirmPassword
     * and is compared with the password typed in mode 0.
     */
    private void onPassStateChecked(int state) {
        if (state == 1) {
            //密码已设置，验证密码
            verifyPassword(1);
        } else {
            //无密码，设置密码
            mode = 1;
            titleText.setText(context.getText(R.string.user_youth_setting_dialog_pass_confirm));
            tipText.setText(context.getText(R.string.user_youth_setting_dialog_tip_confirm));
            codeInput.setText("");
        }
    }

    /**
     * Inflates the layout, looks up the views and wires the pad, verify, forget and code input
     * listeners. The digit keys and delete key all share this dialog's onClick.
     */
    private void bindViews() {
        contentView = LayoutInflater.from(context).inflate(R.layout.channel_dialog_youth_mode_setting, null);
        setContentView(contentView);

        funcWrap = findViewById(R.id.dialog_youth_setting_func_wrap);
        loadingView = findViewById(R.id.dialog_youth_setting_loading);
        titleText = findViewById(R.id.dialog_youth_setting_title);
        tipText = findViewById(R.id.dialog_youth_setting_tip);
        passErrorText = findViewById(R.id.dialog_youth_setting_pass_error);
        ViewGroup bgGroup = findViewById(R.id.dialog_youth_setting_verify_layout);
        // The hardware layer on the verify layout is applied only on API 16 through 18.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            bgGroup.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        verifyButton = findViewById(R.id.dialog_youth_setting_verify);
        forgetButton = findViewById(R.id.dialog_youth_setting_forget);
        codeInput = findViewById(R.id.dialog_youth_setting_input);

        digit1 = findViewById(R.id.channel_youth_code_input_1);
        digit1.setOnClickListener(this);
        digit2 = findViewById(R.id.channel_youth_code_input_2);
        digit2.setOnClickListener(this);
        digit3 = findViewById(R.id.channel_youth_code_input_3);
        digit3.setOnClickListener(this);
        digit4 = findViewById(R.id.channel_youth_code_input_4);
        digit4.setOnClickListener(this);
        digit5 = findViewById(R.id.channel_youth_code_input_5);
        digit5.setOnClickListener(this);
        digit6 = findViewById(R.id.channel_youth_code_input_6);
        digit6.setOnClickListener(this);
        digit7 = findViewById(R.id.channel_youth_code_input_7);
        digit7.setOnClickListener(this);
        digit8 = findViewById(R.id.channel_youth_code_input_8);
        digit8.setOnClickListener(this);
        digit9 = findViewById(R.id.channel_youth_code_input_9);
        digit9.setOnClickListener(this);
        digit0 = findViewById(R.id.channel_youth_code_input_0);
        digit0.setOnClickListener(this);
        deleteButton = findViewById(R.id.channel_youth_code_input_delete);
        deleteButton.setOnClickListener(this);
        LayoutUtils.clearParentBackgrounds(contentView);
        LayoutUtils.centerInLayout(contentView);
        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any earlier error text is hidden before the current step is checked, so only the
                // newest error shows.
                passErrorText.setVisibility(View.GONE);
                switch (mode) {
                    // Mode 0 checks that the first entry is four digits, then checkYouthMode
                    // decides between verifying it and asking for confirmation.
                    case 0:
                        if (!isValidPassword(password)) {
                            showErrorRes(R.string.user_youth_setting_dialog_pass_incorrect);
                        } else {
                            checkYouthMode();
                        }
                        break;
                    // Both entries must be four digits and equal before setPassword sends
                    // password. For example, password "1234" with confirmPassword "1243" shows the
                    // disagree error and clears the input.
                    case 1:
                        if (!isValidPassword(password) || !isValidPassword(confirmPassword)) {
                            showErrorRes(R.string.user_youth_setting_dialog_pass_incorrect);
                        } else if (!password.equals(confirmPassword)) {
                            showErrorRes(R.string.user_youth_setting_dialog_pass_disagree);
                        } else {
                            setPassword();
                        }
                        break;
                    // Mode 2 verifies with youth mode 0, which makes notifyResult call onVerified
                    // on success.
                    case 2:
                        if (!isValidPassword(password)) {
                            showErrorRes(R.string.user_youth_setting_dialog_pass_incorrect);
                        } else {
                            verifyPassword(0);
                        }
                        break;
                    // Modes 3 and 4 verify with youth mode 1; on success notifyResult calls
                    // onModeChanged with the current mode, because mode is not 0.
                    case 3:
                        if (!isValidPassword(password)) {
                            showErrorRes(R.string.user_youth_setting_dialog_pass_incorrect);
                        } else {
                            verifyPassword(1);
                        }
                        break;
                    case 4:
                        if (!isValidPassword(password)) {
                            showErrorRes(R.string.user_youth_setting_dialog_pass_incorrect);
                        } else {
                            verifyPassword(1);
                        }
                        break;
                    // The old password is only checked for format here; it is sent to the server
                    // later by changePassword. Moving to mode 6 makes the next completed entry go
                    // to password.
                    case 5:
                        if (!isValidPassword(oldPassword)) {
                            showErrorRes(R.string.user_youth_setting_dialog_pass_incorrect);
                        } else {
                            mode = 6;
                            titleText.setText(context.getText(R.string.user_youth_setting_dialog_pass_setting));
                            tipText.setText(context.getText(R.string.user_youth_setting_dialog_tip_new_pass));
                            codeInput.setText("");
                        }
                        break;
                    // A valid new password moves to mode 7, where the next completed entry goes to
                    // confirmPassword.
                    case 6:
                        if (!isValidPassword(password)) {
                            showErrorRes(R.string.user_youth_setting_dialog_pass_incorrect);
                        } else {
                            mode = 7;
                            titleText.setText(context.getText(R.string.user_youth_setting_dialog_pass_confirm));
                            tipText.setText(context.getText(R.string.user_youth_setting_dialog_tip_confirm));
                            codeInput.setText("");
                        }
                        break;
                    // The confirmation step of the change flow: both entries must be four digits
                    // and equal before changePassword sends oldPassword and password.
                    case 7:
                        if (!isValidPassword(password) || !isValidPassword(confirmPassword)) {
                            showErrorRes(R.string.user_youth_setting_dialog_pass_incorrect);
                        } else if (!password.equals(confirmPassword)) {
                            showErrorRes(R.string.user_youth_setting_dialog_pass_disagree);
                        } else {
                            changePassword();
                        }
                        break;
                    default:
                        break;
                }

            }
        });

        forgetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onForgetPassword();
                }
            }
        });

        // Makes the verify button focusable only once a code is complete, so focus cannot move to
        // it with a partial entry.
        codeInput.setOnCodeChangedListener(new CodeInputTextView.OnCodeChangedListener() {
            @Override
            public void needInput() {
                verifyButton.setFocusable(false);
            }

            // Completed codes are trimmed before being stored in the field that the current mode
            // selects.
            @Override
            public void onComplete(CharSequence code) {
                verifyButton.setFocusable(true);
                if (mode == 1 || mode == 7) {
                    confirmPassword = code.toString().trim();
                } else if (mode == 5) {
                    oldPassword = code.toString().trim();
                } else {
                    password = code.toString().trim();
                }
                Logger.d(TAG, "code input complete");
            }
        });

        verifyButton.setOnFocusChangeListener(this);
        forgetButton.setOnFocusChangeListener(this);

        FocusUtils.enableHoverFocus(verifyButton);
        FocusUtils.enableHoverFocus(forgetButton);
    }

    /**
     * Posts oldPassword and password. The dialog closes only when the server code is "200" and the
     * operation is "success"; a "200" with any other operation shows a toast and leaves the dialog
     * open.
     */
    private void changePassword() {
        showLoading();
        YouthChangePassTask task = new YouthChangePassTask(new NetworkCallback<UserYouthModeSettingInfo>() {
            @Override
            public void onSuccess(NetworkResponse<UserYouthModeSettingInfo> response) {
                hideLoading();
                UserYouthModeSettingInfo bean = response.getResult();
                if ("200".equals(bean.getMgtvUserCenterErrorCode())) {
                    String operation = bean.getOperation();
                    if ("success".equals(operation)) {
                        GradientToast.makeToast(context, context.getString(R.string.user_youth_setting_dialog_pass_change_success), Toast.LENGTH_SHORT).show();
                        dismiss();
                    } else {
                        Logger.e(TAG, "change YouthModePass on Failure" + operation);
                        GradientToast.makeToast(context, context.getString(R.string.user_youth_setting_dialog_pass_change_error), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A server code other than "200" is reported, its message shown inline when
                    // not empty, and then checked by confirmTurnOff for the login-expired case.
                    Logger.d(TAG, "change YouthModePass on server error" + bean.getMgtvUserCenterErrorCode());
                    reportServerError(bean, response);
                    if (!StringUtils2.isEmpty(bean.getMgtvUserCenterErrorMsg())) {
                        showErrorMessage(bean.getMgtvUserCenterErrorMsg());
                    }
                    confirmTurnOff(bean.getMgtvUserCenterErrorCode());
                }
            }

            // Transport failures report the error object only when one is given, and always show
            // the change-failed toast.
            @Override
            public void onFailure(ErrorObject error, String msg) {
                hideLoading();
                if (error != null) {
                    ErrorReporter.getInstance().reportNetworkError("", error, null);
                }
                GradientToast.makeToast(context, context.getString(R.string.user_youth_setting_dialog_pass_change_error), Toast.LENGTH_SHORT).show();
                Logger.d(TAG, "change YouthModePass on Failure" + msg);
            }
        }, new UserYouthModeChangePassParams.Builder().
                addOldPass(oldPassword).addNewPass(password).build());
        task.execute(NetWorkTask.RequestMethod.POST, false);
    }

    /**
     * The parameter shadows the mode field. It is sent to the server as the youth mode and picks
     * the callback in notifyResult, while the field still holds the dialog's own step.
     */
    private void verifyPassword(final int mode) {
        showLoading();
        YouthVerifyPassTask task = new YouthVerifyPassTask(new NetworkCallback<UserYouthModeSettingInfo>() {
            @Override
            public void onSuccess(NetworkResponse<UserYouthModeSettingInfo> response) {
                Logger.d(TAG, JSON.toJSONString(response));
                hideLoading();
                UserYouthModeSettingInfo bean = response.getResult();
                if ("200".equals(bean.getMgtvUserCenterErrorCode())) {
                    String operation = bean.getOperation();
                    if ("success".equals(operation)) {
                        // Success depends on both the "200" server code and the "success"
                        // operation; the loading view is hidden before either is checked.
                        notifyResult(mode);
                    } else {
                        Logger.d(TAG, "verify YouthModePass on Failure" + operation);
                        GradientToast.makeToast(context, context.getString(R.string.user_youth_setting_dialog_pass_verify_error), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Logger.d(TAG, "setYouthModePass on server error" + bean.getMgtvUserCenterErrorCode());
                    reportServerError(bean, response);
                    if (!StringUtils2.isEmpty(bean.getMgtvUserCenterErrorMsg())) {
                        showErrorMessage(bean.getMgtvUserCenterErrorMsg());
                    }
                    // Handles a server code other than "200" the same way as changePassword and
                    // setPassword: report, inline message, and a possible login-expired dialog.
                    confirmTurnOff(bean.getMgtvUserCenterErrorCode());
                }
            }

            @Override
            public void onFailure(ErrorObject error, String msg) {
                hideLoading();
                if (error != null) {
                    ErrorReporter.getInstance().reportNetworkError("", error, null);
                }
                GradientToast.makeToast(context, context.getString(R.string.user_youth_setting_dialog_pass_verify_error), Toast.LENGTH_SHORT).show();
                Logger.d(TAG, "verify YouthModePass on Failure" + msg);
            }
        }, new UserYouthModeVerifyParams.Builder().addPass(password).addYouthMode(mode).build());
        task.execute(NetWorkTask.RequestMethod.POST, false);
    }

    /**
     * Sends password, which in mode 1 equals confirmPassword, since the verify handler checked
     * that before calling.
     */
    private void setPassword() {
        showLoading();
        YouthSetPassTask task = new YouthSetPassTask(new NetworkCallback<UserYouthModeSettingInfo>() {
            @Override
            public void onSuccess(NetworkResponse<UserYouthModeSettingInfo> response) {
                hideLoading();
                UserYouthModeSettingInfo bean = response.getResult();
                if ("200".equals(bean.getMgtvUserCenterErrorCode())) {
                    String operation = bean.getOperation();
                    if ("success".equals(operation)) {
                        // On success the listener is told the password is ready, and the local
                        // state is set to 1 so a later checkYouthMode verifies instead of asking
                        // to set a password. The dialog is not dismissed here.
                        if (listener != null) {
                            listener.onPassReady();
                        }
                        YouthModeManager.getInstance().setSettingState(1);
                    } else {
                        Logger.d(TAG, "setYouthModePass on Failure" + operation);
                        GradientToast.makeToast(context, context.getString(R.string.user_youth_setting_dialog_pass_setting_error), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Logger.e(TAG, "setYouthModePass on server error" + bean.getMgtvUserCenterErrorCode());
                    reportServerError(bean, response);
                    if (!StringUtils2.isEmpty(bean.getMgtvUserCenterErrorMsg())) {
                        showErrorMessage(bean.getMgtvUserCenterErrorMsg());
                    }
                    confirmTurnOff(bean.getMgtvUserCenterErrorCode());
                }
            }

            @Override
            public void onFailure(ErrorObject error, String msg) {
                hideLoading();
                Logger.d(TAG, "setYouthModePass on error" + msg);
                if (error != null) {
                    ErrorReporter.getInstance().reportNetworkError("", error, null);
                }
                GradientToast.makeToast(context, context.getString(R.string.user_youth_setting_dialog_pass_setting_error), Toast.LENGTH_SHORT).show();
            }
        }, new UserYouthModeSettingParams.Builder().addPass(password).build());
        task.execute(NetWorkTask.RequestMethod.POST, false);
    }

    /**
     * Acts only for error codes that UserPrefs.isSpecialDeviceCode accepts; the login-expired
     * dialog closes this dialog and calls onFinished on both buttons.
     */
    private void confirmTurnOff(String errorCode) {
        if (UserPrefs.isSpecialDeviceCode(errorCode)) {
            TicketChecker.showLoginExpiredDialog(context, new TipsDialog.ButtonClickListener() {
                @Override
                public void onPositiveClick() {
                    // The positive button also releases the pay manager and opens login before
                    // finishing.
                    UserPayManager.getInstance().release();
                    ChannelJumpUtils.jumpLogin(context);
                    if (listener != null) {
                        listener.onFinished();
                    }
                    dismiss();
                }

                @Override
                public void onNegativeClick() {
                    if (listener != null) {
                        listener.onFinished();
                    }
                    dismiss();
                }
            });
        }
    }

    /**
     * Called only after a successful verify. Youth mode 1 means onPassReady if the dialog is in
     * mode 0, otherwise onModeChanged with the dialog's mode; youth mode 0 means onVerified.
     */
    private void notifyResult(int mode) {
        if (listener == null) {
            return;
        }
        if (mode == 1) {
            if (this.mode == 0) {
                listener.onPassReady();
            } else {
                listener.onModeChanged(this.mode);
            }
        } else {
            listener.onVerified();
        }
    }

    /**
     * Builds a server error record from the response body and request details, with a fixed error
     * code, and reports it under the "Youth_Mode" tag with no network error object.
     */
    private <T extends UserCenterBaseBean> void reportServerError(T bean, NetworkResponse<T> response) {
        ServerErrorObject error = new ServerErrorObject.Builder2().
                errorMessage(bean.getMgtvUserCenterErrorMsg()).
                requestUrl(response.getRequestUrl()).
                serverCode(bean.getMgtvUserCenterErrorCode()).
                requestMethod(response.getRequestMethod()).
                traceId(response.getTraceId()).
                requestParam(response.getRequestParam()).
                errorCode("2010204").
                response(bean.getResponse()).
                build();
        ErrorReporter.getInstance().reportNetworkError("Youth_Mode", null, error);
    }

    /**
     * Clears the input so the user starts the entry again, and shows the message from a string
     * resource.
     */
    private void showErrorRes(int msg) {
        codeInput.setText("");
        passErrorText.setText(msg);
        passErrorText.setVisibility(View.VISIBLE);
    }

    /**
     * Same as showErrorRes but shows the text sent by the server.
     */
    private void showErrorMessage(String msg) {
        codeInput.setText("");
        passErrorText.setText(msg);
        passErrorText.setVisibility(View.VISIBLE);
    }


    /**
     * Accepts exactly four ASCII digits. For example, "0123" passes, while "123", "12a4" and null
     * all fail.
     */
    private boolean isValidPassword(String pass) {
        if (StringUtils2.isEmpty(pass) || pass.length() != 4) {
            return false;
        }
        char[] characters = pass.toCharArray();
        for (char c : characters) {
            if (c < '0' || c > '9') {
                return false;
            }
        }
        return true;
    }

    /**
     * Sets the starting title and tip for modes 0, 2, 3, 4 and 5. Modes 1, 6 and 7 get their texts
     * when the dialog switches to them, so they fall to default.
     */
    private void updateTitles() {
        switch (mode) {
            case 0:
                // Read once at build time, so the title shows setting or verifying by the state
                // known locally then; a state of 0 shows the setting title.
                int youthMode = YouthModeManager.getInstance().getSettingState();
                if (youthMode != 1) {
                    titleText.setText(context.getString(R.string.user_youth_setting_dialog_pass_setting));
                } else {
                    titleText.setText(context.getString(R.string.user_youth_setting_dialog_pass_verify));
                }
                tipText.setText(context.getString(R.string.user_youth_setting_dialog_tip_setting));
                break;
            case 2:
                titleText.setText(context.getString(R.string.user_youth_setting_dialog_pass_verify));
                tipText.setText(context.getString(R.string.user_youth_setting_dialog_tip_verify));
                break;
            case 3:
                titleText.setText(context.getString(R.string.channel_youth_mode));
                tipText.setText(context.getString(R.string.user_youth_setting_dialog_title_banned));
                break;
            case 4:
                titleText.setText(context.getString(R.string.channel_youth_mode));
                tipText.setText(context.getString(R.string.user_youth_setting_dialog_title_banned));
                break;
            case 5:
                titleText.setText(context.getString(R.string.user_youth_setting_dialog_pass_change));
                tipText.setText(context.getString(R.string.user_youth_setting_dialog_tip_old_pass));
                break;
            default:
                break;
        }
    }

    /**
     * 添加数字
     */
    private void appendDigit(char digit) {
        // Appends to the code input's text, whose completion callback then decides when the code
        // is whole.
        Editable editable = codeInput.getText();
        editable.append(digit);
    }

    /**
     * 删除数字
     */
    private void deleteDigit() {
        Editable editable = codeInput.getText();
        int length = editable.length();
        // Removes only the last character; an empty input is left as it is.
        if (length > 0) {
            editable.delete(length - 1, length);
        }
    }

    /**
     * Hides the pad and disables both buttons while a request runs, so verify or forget cannot be
     * pressed again until hideLoading runs in a callback.
     */
    private void showLoading() {
        funcWrap.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        forgetButton.setEnabled(false);
        verifyButton.setEnabled(false);
    }

    /**
     * Restores the pad and enables both buttons; each request callback calls this before it
     * handles the result.
     */
    public void hideLoading() {
        funcWrap.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        forgetButton.setEnabled(true);
        verifyButton.setEnabled(true);
    }
}
