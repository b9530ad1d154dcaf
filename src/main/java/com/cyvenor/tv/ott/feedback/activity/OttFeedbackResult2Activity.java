/*
 * Shows a support panel of device and network details once a feedback presenter reports success.
 * The presenter is started in onCreate with this activity as its callback. It toggles the loading
 * view through onLoadingChanged and passes a code string to onSuccess, which is shown alongside
 * the MAC, outer IP, app version, screen size, system version, platform and model. Network and
 * server errors open an error dialog carrying the failed request's URL, method and parameters.
 */
package com.cyvenor.tv.ott.feedback.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.base.core.ChannelUtils;
import com.cyvenor.tv.base.core.activity.tv.TVBaseActivity;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.ServerErrorObject;
import com.cyvenor.tv.lib.function.view.MgtvLoadingView;
import com.cyvenor.tv.lib.reporter.ReportCodes;
import com.cyvenor.tv.lib.util.ErrorDialogUtils2;
import com.cyvenor.tv.ott.feedback.R;
import com.cyvenor.tv.ott.feedback.listener.OttFeedbackCallback;
import com.cyvenor.tv.ott.feedback.presenter.OttFeedbackPresenter;
import com.cyvenor.tv.sdk.error.ErrorDialogHelper;

/**
 * 反馈结果展示Activity(result2)
 * <p>
 */
public class OttFeedbackResult2Activity extends TVBaseActivity implements OttFeedbackCallback {
    /**
     * Panel holding the detail text views. This class makes it visible only in onSuccess.
     */
    private RelativeLayout contentLayout;
    private TextView serverCodeView;
    private TextView macView;
    private TextView ipView;
    private TextView appVersionView;
    private TextView definitionView;
    private TextView modelView;
    private TextView platformView;
    private TextView systemVersionView;
    private MgtvLoadingView loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // The window background is set before the layout is inflated.
        window.setBackgroundDrawableResource(R.drawable.sdk_templateview_default_bg);
        setContentView(R.layout.ott_feedback_activity_feedback_result2);
        // Views are looked up before the request starts because every presenter callback writes to
        // these fields.
        initViews();
        requestDeviceInfo();
    }

    private void initViews(){
        contentLayout = (RelativeLayout)findViewById(R.id.ott_feedback_result2_content);
        serverCodeView = (TextView)findViewById(R.id.ott_feedback_result2_server_code_textview);
        macView = (TextView)findViewById(R.id.ott_feedback_result2_mac_textview);
        ipView = (TextView)findViewById(R.id.ott_feedback_result2_ip_textview);
        appVersionView = (TextView)findViewById(R.id.ott_feedback_result2_app_version_textview);
        definitionView = (TextView)findViewById(R.id.ott_feedback_result2_definition_textview);
        platformView = (TextView)findViewById(R.id.ott_feedback_result2_platform_textview);
        systemVersionView = (TextView)findViewById(R.id.ott_feedback_result2_system_version_textview);
        modelView = (TextView)findViewById(R.id.ott_feedback_result2_model_textview);
        loadingView = (MgtvLoadingView)findViewById(R.id.ott_feedback_result2_loading_view);
    }

    private void requestDeviceInfo(){
        // The presenter keeps this activity as its callback. Unlike the crash screen, it is
        // started with submit() and no arguments.
        OttFeedbackPresenter presenter = new OttFeedbackPresenter(this);
        presenter.submit();
    }

    @Override
    public void onLoadingChanged(boolean loading) {
        if (loading) {
            // Visibility is set directly on the view rather than through show()/hide().
            loadingView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSuccess(String extra) {
        contentLayout.setVisibility(View.VISIBLE);
        // The presenter's extra string is shown unchanged as the server code.
        serverCodeView.setText(extra);
        macView.setText(ChannelUtils.getMac());
        ipView.setText(ServerSideConfigs.getOuterIp());
        appVersionView.setText(ServerSideConfigs.getAppVerName());
        DisplayMetrics metrics = ChannelUtils.getDisplayMetrics(this);
        // Width and height are joined with an uppercase X, so a 1920 by 1080 display reads
        // "1920X1080".
        definitionView.setText(metrics.widthPixels + "X" + metrics.heightPixels);
        systemVersionView.setText(ChannelUtils.getSystemVersion());
        // The platform label is fixed text, not read from the device.
        platformView.setText("Android");
        modelView.setText(ChannelUtils.getModel());
    }

    @Override
    public void onError(ErrorObject errorObject) {
        // A null error is ignored: no dialog appears, and this method does not change the loading
        // view.
        if(errorObject == null){
            return;
        }
        // The error type is mapped to a report code, and that code selects the message. The jump
        // object then gives the dialog the failed request's URL, method and parameters.
        String errorCode = ReportCodes.getReportCode(errorObject.getErrorType());
        String errMsg = ErrorDialogUtils2.getErrorMessage(errorCode);
        ErrorDialogHelper errorDialogHelper = new ErrorDialogHelper(this,errorCode,errMsg);
        ErrorDialogHelper.ErrorJumpObject errorJumpObject = new ErrorDialogHelper.ErrorJumpObject();
        errorJumpObject.setServerUrl(errorObject.getRequestUrl());
        errorJumpObject.setRequestMethod(errorObject.getRequestMethod());
        errorJumpObject.setRequestParameters(errorObject.getRequestParam());
        errorDialogHelper.setJumpObject(errorJumpObject);
        errorDialogHelper.show();
    }

    @Override
    public void onServerError(ServerErrorObject serverErrorObject) {
        if(serverErrorObject == null){
            return;
        }
        // Server errors use a fixed code and the server's own message instead of a mapped one.
        // They attach the same request details as onError.
        ErrorDialogHelper errorDialogHelper = new ErrorDialogHelper(this,"2010204",serverErrorObject.getErrorMessage());
        ErrorDialogHelper.ErrorJumpObject errorJumpObject = new ErrorDialogHelper.ErrorJumpObject();
        errorJumpObject.setServerUrl(serverErrorObject.getRequestUrl());
        errorJumpObject.setRequestMethod(serverErrorObject.getRequestMethod());
        errorJumpObject.setRequestParameters(serverErrorObject.getRequestParam());
        errorDialogHelper.setJumpObject(errorJumpObject);
        errorDialogHelper.show();
    }


}
