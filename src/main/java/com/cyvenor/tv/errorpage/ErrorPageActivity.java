/*
 * Shows a full-screen error page for a failure passed in through ErrorPageJumpParams, picking one
 * of four views from the parsed payload. onCreate sets the layout, then initViews binds the text
 * views and focus scaling, then parseParams reads the payload. parseParams tries a client-side
 * ErrorObject first and falls back to a ServerErrorObject, whose server code selects the
 * MAC-authorization view, the auth-error stub or the generic server view. In the client and
 * generic views, retry closes this page and reopens the given URI, or the default page when there
 * is none. parseParams must run after initViews, because every show method writes to fields that
 * initViews fills.
 */
package com.cyvenor.tv.errorpage;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cyvenor.tv.R;
import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.base.core.ChannelUtils;
import com.cyvenor.tv.base.core.GlobalConfig;
import com.cyvenor.tv.base.core.IntentUtils;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.UriUtils;
import com.cyvenor.tv.base.core.ViewScaleUtils;
import com.cyvenor.tv.base.core.activity.params.JumpParams2;
import com.cyvenor.tv.base.core.activity.tv.TVBaseActivity;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.ServerErrorObject;
import com.cyvenor.tv.lib.reporter.ReportCodes;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.lib.util.ErrorDialogUtils2;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.TvAppJumper;
import com.cyvenor.tv.sdk.burrow.tvapp.params.ErrorPageJumpParams;
import com.cyvenor.tv.sdk.error.ErrorDialogHelper.ErrorJumpObject;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;

/**
 * Also serves as the focus listener for the retry and feedback buttons, so they enlarge while
 * focused.
 */
public class ErrorPageActivity extends TVBaseActivity implements View.OnFocusChangeListener {
    /**
     * These views are bound once in initViews and stay null until then, which is why onCreate's
     * call order matters.
     */
    private TextView message;
    private TextView subMessage;
    private TextView hotline;
    private TextView retryButton;
    private TextView feedbackButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.drawable.sdk_templateview_default_bg);
        setContentView(R.layout.activity_errorpage);
        // Must come before parseParams, since each show method dereferences these bound views.
        initViews();
        parseParams();
    }

    private void initViews() {
        message = (TextView) findViewById(R.id.activity_error_page_message);
        subMessage = (TextView) findViewById(R.id.activity_error_page_sub_message);
        hotline = (TextView) findViewById(R.id.activity_error_page_hotline);
        retryButton = (TextView) findViewById(R.id.activity_error_page_retry_button);
        feedbackButton = (TextView) findViewById(R.id.activity_error_page_feedback_button);
        retryButton.setOnFocusChangeListener(this);
        feedbackButton.setOnFocusChangeListener(this);

        // Only in debug mode is an on-screen back button added over the content and set up through
        // ViewHelper2 with factor 0.6F.
        if (GlobalConfig.getDebugMode()) {
            addBackButton();
            ViewHelper2.setupBackButton(this, 0.6F);
        }
    }

    private void addBackButton() {
        // The button goes into the window's content frame rather than into activity_errorpage, so
        // it sits above the inflated layout; if that frame is missing, nothing is added.
        ViewGroup contentViewGroup = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
        if (contentViewGroup == null) {
            return;
        }
        // Inflated with a null parent, so the XML root gives no layout params; addView then
        // assigns default params, which are read and resized below.
        View backButton = LayoutInflater.from(this).inflate(R.layout.layout_actionbar_back, null);
        contentViewGroup.addView(backButton);
        ViewGroup.LayoutParams layoutParams = backButton.getLayoutParams();
        // Width and height both come from the same scaled width dimension, so the button is
        // square.
        layoutParams.width = DisplayUtils.toScaledWidth(this, R.dimen.mgtv_app_error_page_backbutton_width);
        layoutParams.height = DisplayUtils.toScaledWidth(this, R.dimen.mgtv_app_error_page_backbutton_width);
        backButton.setLayoutParams(layoutParams);
    }

    private void parseParams() {
        // Without jump params, the page keeps the layout's own texts and has no click handlers.
        ErrorPageJumpParams errorPageJumpParams = getJumpParams(ErrorPageJumpParams.class);
        if (errorPageJumpParams == null) {
            return;
        }
        // Parsed before either payload so that both the client and generic server paths can reopen
        // it on retry; it may be null.
        Uri openUri = UriUtils.parseUri(errorPageJumpParams.getUri());

        ErrorObject errorObject = null;
        // Parse exceptions are only printed, so a malformed client payload falls through to the
        // server payload.
        try {
            errorObject = JSON.parseObject(errorPageJumpParams.getErrorObject(), ErrorObject.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A client-side error takes precedence, and the server payload is then not read at all.
        if (errorObject != null) {
            showError(errorObject, openUri);
            return;
        }

        ServerErrorObject serverErrorObject = null;
        try {
            serverErrorObject = JSON.parseObject(errorPageJumpParams.getServerErrorObject(), ServerErrorObject.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If neither payload parses, the layout stays as inflated, with no text set and no
        // listeners.
        if (null == serverErrorObject) {
            return;
        }
        // Codes are compared as exact strings with the literal first, so a null code reaches the
        // generic branch. Feedback is shown there only when isBurrowError is true.
        if ("3010803".equals(serverErrorObject.getServerCode())) {
            showMacAuthFailure();
        } else if ("lnyxAuthError".equals(serverErrorObject.getServerCode())) {
            showAuthError();
        } else {
            showServerError(serverErrorObject, errorPageJumpParams.isBurrowError(), openUri);
        }
    }

    /**
     * 授权失败页面
     */
    private void showAuthError() {
        // The auth layout is held in a ViewStub; inflating removes the stub from the hierarchy, so
        // a second call would find null here and leave both views null.
        ViewStub viewStub = (ViewStub) findViewById(R.id.app_flavor_auth_error_viewstub);
        Button back_btn = null;
        TextView mac_tv = null;
        if (viewStub != null) {
            viewStub.inflate();
            mac_tv = (TextView) findViewById(R.id.lnyx_error_mac_tv);
            back_btn = (Button) findViewById(R.id.lnyx_error_back_btn);
        }

        // Back only closes this activity and does not reopen anything.
        if (back_btn != null) {
            back_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        if (mac_tv != null) {
            String mac = ChannelUtils.getMacAddress();
            // The app_mac_info format string is filled with the MAC address from ChannelUtils.
            mac_tv.setText(String.format(getResources().getString(R.string.app_mac_info),mac));
        }

        //去掉原来在失败取得显示
        findViewById(R.id.activity_error_page_icon).setVisibility(View.GONE);
        // With both action buttons hidden, back_btn is the only action on this view.
        retryButton.setVisibility(View.GONE);
        feedbackButton.setVisibility(View.GONE);
    }


    /**
     * 显示mac地址未通过鉴权错误
     */
    private void showMacAuthFailure() {
        // No action buttons are shown: the view only gives the device MAC address and a hotline
        // number from server-side config.
        feedbackButton.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
        hotline.setVisibility(View.VISIBLE);
        message.setText(R.string.app_error_mac_auth_failure);
        subMessage.setText(String.format(getString(R.string.app_error_mac_address), ChannelUtils.getMacAddress()));
        hotline.setText(String.format(getString(R.string.app_error_hotline), ServerSideConfigs.getSettingConnectUs()));
    }

    /**
     * Fills the generic server view. The message falls back to a fixed string when empty, and the
     * error code appears only when present.
     */
    private void showServerError(ServerErrorObject serverErrorObject, boolean withFeedback, final Uri openUri) {
        message.setText(StringUtils2.isEmpty(serverErrorObject.getErrorMessage()) ?
                getString(R.string.lib_baseView_error_2010301) :
                serverErrorObject.getErrorMessage());
        if (StringUtils2.isEmpty(serverErrorObject.getServerCode())) {
            // INVISIBLE rather than GONE, so the empty sub-message still takes up its space in the
            // layout.
            subMessage.setVisibility(View.INVISIBLE);
        } else {
            subMessage.setText(String.format(getString(R.string.app_error_code),
                    serverErrorObject.getServerCode()));
        }
        retryButton.setText(R.string.lib_baseView_retry);
        feedbackButton.setText(R.string.lib_baseView_feedback_button_text);
        // The button is only hidden; its click listener is still attached below.
        if (!withFeedback) {
            feedbackButton.setVisibility(View.GONE);
        }
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retry(openUri);
            }
        });
        feedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Feedback opens with null params, so it carries no details of this error.
                TvAppJumper.gotoFeedback(null);
            }
        });
        // Initial focus goes to retry, which the focus listener then enlarges.
        retryButton.requestFocus();
    }

    /**
     * Client-side path: the error type is mapped through ReportCodes to a report code, which
     * supplies both the message and the displayed code. The second button is relabelled as a
     * network check.
     */
    private void showError(final ErrorObject errorObject, final Uri openUri) {
        String network = getString(R.string.sdk_templateview_error_dialog_network_check);
        String errorType = ReportCodes.getReportCode(errorObject.getErrorType());
        message.setText(ErrorDialogUtils2.getErrorMessage(errorType));
        subMessage.setText(String.format(getString(R.string.app_error_code), errorType));
        retryButton.setText(R.string.lib_baseView_retry);
        feedbackButton.setText(network);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retry(openUri);
            }
        });
        feedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The failed request's URL, method and parameters are copied into an
                // ErrorJumpObject and passed as JSON in JumpParams2 data, so the network check
                // page receives the request that failed.
                ErrorJumpObject errorJumpObject = new ErrorJumpObject();
                errorJumpObject.setServerUrl(errorObject.getRequestUrl());
                errorJumpObject.setRequestMethod(errorObject.getRequestMethod());
                errorJumpObject.setRequestParameters(errorObject.getRequestParam());
                JumpParams2 jumpParams = new JumpParams2();
                jumpParams.setData(JSON.toJSONString(errorJumpObject));
                TvAppJumper.gotoNetworkCheck(jumpParams);
            }
        });
        retryButton.requestFocus();
    }

    /**
     * finish() comes first, so this page leaves the back stack before the target opens; a null
     * openUri sends the user to the default page instead.
     */
    private void retry(Uri openUri) {
        finish();
        if (openUri != null) {
            IntentUtils.openUri(openUri);
        } else {
            TvAppJumper.gotoDefaultPage(null);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the normal back handling, the application's onTerminate is called directly.
        getApplication().onTerminate();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int id = v.getId();
        // Only the two action buttons react: gaining focus enlarges them through ViewScaleUtils,
        // and losing it restores them.
        if (id == R.id.activity_error_page_feedback_button || id == R.id.activity_error_page_retry_button) {
            if (hasFocus) {
                ViewScaleUtils.enlarge(v);
            } else {
                ViewScaleUtils.restore(v);
            }
        }
    }
}
