/*
 * Asks the user, in an error-style dialog, whether to upload logs after a crash. Confirming shows
 * a loading view and starts a feedback presenter that reports back through this activity's
 * callback methods. Success, either error, the close button and cancelling the dialog all call
 * finish(), and onDestroy then ends the whole app process. onCreate must load the strings before
 * building the views and the dialog, because both read these fields.
 */
package com.cyvenor.tv.ott.feedback.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Process;
import android.widget.Toast;

import com.cyvenor.tv.base.core.AppUtils;
import com.cyvenor.tv.base.core.ChannelUtils;
import com.cyvenor.tv.base.core.GlobalConfig;
import com.cyvenor.tv.base.core.activity.tv.TVBaseActivity;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.ServerErrorObject;
import com.cyvenor.tv.lib.function.view.GradientToast;
import com.cyvenor.tv.lib.function.view.MgtvLoadingView;
import com.cyvenor.tv.lib.function.view.TipsDialog;
import com.cyvenor.tv.ott.feedback.R;
import com.cyvenor.tv.ott.feedback.listener.OttFeedbackCallback;
import com.cyvenor.tv.ott.feedback.presenter.OttFeedbackPresenter;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;

/**
 * 异常回溯Activity
 * <p>
 */
public class CrashFeedbackActivity extends TVBaseActivity implements OttFeedbackCallback {
    /**
     * Format string filled in showUploadDialog with the app label and the MAC address, in that
     * order.
     */
    private String contentMsg;
    private String uploadButtonText;
    private String closeButtonText;
    private String uploadSuccessText;
    private String uploadingText;
    private MgtvLoadingView loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ott_feedback_activity_feedback_crash);
        // Runs first because initViews and showUploadDialog read these fields. A null contentMsg
        // would make String.format throw a NullPointerException.
        initStrings();
        initViews();
        showUploadDialog();
    }

    private void initViews(){
        loadingView = (MgtvLoadingView)findViewById(R.id.ott_feedback_crash_loading_view);
        // The title is set once here, so the loading view shows the uploading text whenever
        // onLoadingChanged(true) makes it visible.
        loadingView.setTitle(uploadingText);
        if(GlobalConfig.getDebugMode()) { ViewHelper2.setupBackButton(this, 0.6f); }
    }

    private void initStrings() {
        contentMsg = getString(R.string.ott_feedback_crash_content_msg);
        closeButtonText = getString(R.string.ott_feedback_crash_button_close);
        uploadButtonText = getString(R.string.ott_feedback_crash_button_upload);
        uploadSuccessText = getString(R.string.ott_feedback_crash_upload_log_success);
        uploadingText = getString(R.string.ott_feedback_crash_uploading_log);
    }

    private void showUploadDialog() {
        TipsDialog.TipsDialogBuilder builder =
            new TipsDialog.TipsDialogBuilder(this, TipsDialog.DialogType.TYPE_ERROR);
        // The app label fills the first placeholder and ChannelUtils.getMac() fills the second.
        // String.format ignores any arguments beyond the placeholders present.
        String msg = String.format(contentMsg, AppUtils.getAppLabel(this), ChannelUtils.getMac());
        builder.setContentMsg(msg);
        builder.setPositiveText(uploadButtonText);
        builder.setNegativeText(closeButtonText);
        // Cancelling the dialog reaches the OnCancelListener attached after build(), so a
        // dismissed dialog does not leave an empty activity open.
        builder.setCancelableOnTouchOutside(true);
        if(GlobalConfig.getDebugMode()){ builder.hideTitleMsg(); }
        builder.setListener(new TipsDialog.ButtonClickListener() {
            @Override
            public void onPositiveClick() {
                // The loading view is shown before the presenter starts. A new presenter is
                // created on each click with this activity as its callback, and it is passed two
                // fixed codes.
                onLoadingChanged(true);
                OttFeedbackPresenter presenter = new OttFeedbackPresenter(CrashFeedbackActivity.this);
                presenter.submitFeedback("4102", "410307");
            }

            @Override
            public void onNegativeClick() {
                finish();
            }
        });

        TipsDialog tipsDialog = builder.build();
        // Attached to the built dialog rather than the builder. Back-key and outside-touch cancels
        // finish the activity the same way the close button does.
        tipsDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        tipsDialog.show();
    }

    @Override
    public void onLoadingChanged(boolean loading) {
        if (loading) {
            loadingView.show();
        } else {
            loadingView.hide();
        }
    }

    @Override
    public void onSuccess(String extra) {
        Logger.info("CrashFeedbackActivity", "showFeedbackResultView");
        // The toast uses this activity as its context and is shown just before finish().
        GradientToast.makeToast(this, uploadSuccessText, Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    public void onError(ErrorObject errorObject) {
        // Errors are only logged. No message reaches the user before the activity closes.
        Logger.info("CrashFeedbackActivity", "showErrorDialog errorObject = " + errorObject);
        finish();
    }

    @Override
    public void onServerError(ServerErrorObject serverErrorObject) {
        Logger.info("CrashFeedbackActivity", "showServerErrorDialog serverErrorObject = " + serverErrorObject);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after the base teardown and ends the entire app process, not just this screen.
        // Every exit path here ends in finish(), so each one also ends the process.
        Process.killProcess(Process.myPid());
    }
}
