/*
 * Turns an error code and message into either a long toast or an error TipsDialog, built in the
 * constructor and displayed later by show. Code 2010206 with enableToast yields only the toast.
 * Every other case builds a dialog with a title, message, the code as sub-message, a confirm
 * button and a negative button. By default the negative button jumps to network check for codes
 * 2010203 and 2010206, passing jumpObject as JSON, or to feedback otherwise, unless
 * setDialogListener is given isMust true. A null context builds nothing, so show does nothing.
 */
package com.cyvenor.tv.sdk.error;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.GlobalConfig;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.activity.params.JumpParams2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.function.view.GradientToast;
import com.cyvenor.tv.lib.function.view.TipsDialog;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.TvAppJumper;
import com.cyvenor.tv.sdk.templateview.R;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 错误弹窗及解决方案
 */
public class ErrorDialogHelper {
    private ErrorJumpObject jumpObject;
    private TipsDialog dialog;
    private GradientToast toast;
    private String errorCode;
    private boolean enableToast;

    public ErrorDialogHelper(Context context, String errorCode, String errorMessage) {
        this(context, errorCode, errorMessage, null, true);
    }

    public ErrorDialogHelper(Context context, String errorCode, String errorMessage, boolean enableToast) {
        this(context, errorCode, errorMessage, null, enableToast);
    }

    public ErrorDialogHelper(Context context, String errorCode, String errorMessage,
                             String buttonText, boolean enableToast) {
        // Set before the null-context return, so show still branches on it.
        this.enableToast = enableToast;
        if (context == null) {
            return;
        }
        this.errorCode = errorCode;
        // Only the enabled 2010206 case skips the dialog; with enableToast false that code gets a
        // dialog instead.
        if (enableToast && "2010206".equals(errorCode)) {
            showToast(context);
        } else {
            showErrorDialog(context, errorCode, errorMessage, buttonText);
        }
    }

    private void showToast(Context context) {
        // The toast is only created here; show displays it.
        toast = GradientToast.makeToast(context, context.getResources().getString(R.string.sdk_templateview_error_toast_msg), Toast.LENGTH_LONG);
    }

    private void showErrorDialog(Context context, String errorCode, String errorMessage, String buttonText) {
        TipsDialog.TipsDialogBuilder builder = new TipsDialog.TipsDialogBuilder(context, (TipsDialog.DialogType.TYPE_ERROR));
        // The title text comes from the application context, not the one passed in.
        builder.setTitleMsg(AppContext.getContext().getString(R.string.sdk_templateview_error_dialog_title));
        if (!StringUtils2.isEmpty(errorMessage)) { // 优先采用自定义的错误message
            builder.setContentMsg(errorMessage);
        } else {
            builder.setContentMsg(context.getResources().getString(R.string.sdk_templateview_error_dialog_unknown_error));
        }
        // A non-empty code is shown as the sub-message under the content.
        if (!StringUtils2.isEmpty(errorCode)) {
            builder.setContentSubMsg(errorCode);
        }

        builder.setPositiveText(context.getResources().getString(R.string.sdk_templateview_error_dialog_confirm));

        // The label comes from buttonText first, then network check for the two network codes,
        // else feedback; buttonText changes only the label, as the click action still depends on
        // errorCode.
        if (!StringUtils2.isEmpty(buttonText)) {
            builder.setNegativeText(buttonText);
        } else if ("2010203".equals(errorCode) || "2010206".equals(errorCode)) {
            builder.setNegativeText(context.getResources().getString(R.string.sdk_templateview_error_dialog_network_check));
        } else {
            builder.setNegativeText(context.getResources().getString(R.string.sdk_templateview_error_dialog_feedback));
        }

        builder.setCancelableOnTouchOutside(false);
        if (GlobalConfig.getDebugMode()) {
            builder.hideTitleMsg();
        }
        dialog = builder.build();

        // Installs the default negative action, so the jump happens even if the caller never sets
        // a listener.
        setDialogListener(null);
    }

    /**
     * 设置按钮事件拦截器
     */
    public void setDialogListener(final TipsDialog.ButtonClickListener listener) {
        setDialogListener(listener, false);
    }

    /**
     * 设置按钮事件拦截器
     *
     * @param isMust   true:不执行系统默认的错误解决处理
     */
    public void setDialogListener(final TipsDialog.ButtonClickListener listener, final boolean isMust) {
        // In the toast case there is no dialog, so listeners are ignored.
        if (dialog == null) {
            return;
        }
        // Replaces any earlier wrapper; the default jump runs first, then the caller's callback.
        dialog.setListener(new TipsDialog.ButtonClickListener() {

            @Override
            public void onPositiveClick() {
                if (listener != null) {
                    listener.onPositiveClick();
                }
            }

            @Override
            public void onNegativeClick() {
                // isMust true suppresses the default jump and leaves only the caller's callback.
                if (!isMust) {
                    // 按钮点击事件
                    JumpParams2 param = new JumpParams2();
                    if ("2010203".equals(errorCode) || "2010206".equals(errorCode)) {
                        Logger.info("OttErrorDialog", "mJumpObject = " + jumpObject);
                        // jumpObject is read at click time, so setJumpObject may be called any
                        // time before the click; if it is null, the data stays unset.
                        if (jumpObject != null) {
                            param.setData(JSON.toJSONString(jumpObject));
                        }
                        Logger.info("OttErrorDialog", "BaseJumpParams.data = " + param.getData());
                        TvAppJumper.gotoNetworkCheck(param);
                    } else {
                        TvAppJumper.gotoFeedback(param);
                    }
                }

                if (listener != null) {
                    listener.onNegativeClick();
                }
            }
        });
    }

    /**
     * 设置弹框Cancel监听事件
     */
    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        // A null listener is ignored, so an installed cancel listener cannot be cleared here.
        if (listener == null || dialog == null) {
            return;
        }
        dialog.setOnCancelListener(listener);
    }

    public void show() {
        // Uses the same condition as the constructor, so it shows whichever of the toast or dialog
        // was built.
        if ("2010206".equals(errorCode) && enableToast) {
            if (toast != null) {
                toast.show();
            }
        } else {
            if (dialog != null) {
                dialog.show();
            }
        }
    }

    public void setJumpObject(ErrorJumpObject object) {
        jumpObject = object;
    }

    /**
     * 错误跳转时需要传递的对象信息
     */
    public static class ErrorJumpObject implements Serializable {
        public String serverUrl;
        public String requestMethod;
        public HashMap<String, String> requestParameters;

        public String getServerUrl() {
            return serverUrl;
        }

        public void setServerUrl(String serverUrl) {
            this.serverUrl = serverUrl;
        }

        public String getRequestMethod() {
            return requestMethod;
        }

        public void setRequestMethod(String requestMethod) {
            this.requestMethod = requestMethod;
        }

        public HashMap<String, String> getRequestParameters() {
            return requestParameters;
        }

        public void setRequestParameters(HashMap<String, String> requestParameters) {
            this.requestParameters = requestParameters;
        }

        @Override
        public String toString() {
            return "ErrorJumpObject{"
                    + "serverUrl='" + serverUrl + '\'' + ", requestMethod='" + requestMethod + '\''
                    + ", requestParameters=" + requestParameters + '}';
        }
    }
}
