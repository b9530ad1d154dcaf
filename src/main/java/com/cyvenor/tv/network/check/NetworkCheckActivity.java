/*
 * Drives the three-stage network check page. The presenter reports each check through
 * NetworkCheckView, and the activity maps each callback to a stage index (0 local, 1 outer, 2
 * server) shared by three parallel view arrays. A stage's success reveals the next stage's
 * connecting view, while a failure leaves later stages hidden, so the sequence stops on screen.
 * onCreate and the retry button both go through startChecks, which cancels running checks and
 * resets every view first. The log upload goes through the same presenter, and FeedbackCallback
 * toggles the feedback button.
 */
package com.cyvenor.tv.network.check;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.activity.params.JumpParams2;
import com.cyvenor.tv.base.core.activity.tv.TVBaseActivity;
import com.cyvenor.tv.network.check.contract.FeedbackCallback;
import com.cyvenor.tv.network.check.contract.NetworkCheckView;
import com.cyvenor.tv.network.check.presenter.NetworkCheckPresenter;
import com.cyvenor.tv.network.check.view.CheckResultView;
import com.cyvenor.tv.network.check.view.ConnectNoteView;
import com.cyvenor.tv.network.check.view.ConnectingView;
import com.cyvenor.tv.sdk.error.ErrorDialogHelper.ErrorJumpObject;

/**
 * 网络检测 (route networkcheck/networkCheck): checks the local network, the outer network and the
 * server in turn (the server of a failed request when the error page hands one in), shows each
 * result, and can check again or upload the app's log as feedback.
 */
public class NetworkCheckActivity extends TVBaseActivity implements NetworkCheckView, FeedbackCallback {

    private final NetworkCheckPresenter presenter = new NetworkCheckPresenter();
    /**
     * The three arrays are indexed by stage and must stay the same length and order, because
     * startChecks and showResult walk them together.
     */
    private ConnectingView[] connecting;
    private ConnectNoteView[] notes;
    private CheckResultView[] results;
    private TextView retryButton;
    private TextView feedbackButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_check);
        connecting = new ConnectingView[]{
                (ConnectingView) findViewById(R.id.network_check_inner_connecting),
                (ConnectingView) findViewById(R.id.network_check_outer_connecting),
                (ConnectingView) findViewById(R.id.network_check_server_connecting)};
        notes = new ConnectNoteView[]{
                (ConnectNoteView) findViewById(R.id.network_check_inner_note),
                (ConnectNoteView) findViewById(R.id.network_check_outer_note),
                (ConnectNoteView) findViewById(R.id.network_check_server_note)};
        results = new CheckResultView[]{
                (CheckResultView) findViewById(R.id.network_check_inner_result),
                (CheckResultView) findViewById(R.id.network_check_outer_result),
                (CheckResultView) findViewById(R.id.network_check_server_result)};
        retryButton = (TextView) findViewById(R.id.network_check_retry);
        feedbackButton = (TextView) findViewById(R.id.network_check_feedback);
        // Retry repeats the whole sequence from the local-network stage.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startChecks();
            }
        });
        feedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.submitFeedback();
            }
        });

        // The view and the callback are set before startChecks, since the presenter reports its
        // results through them.
        presenter.setView(this);
        presenter.setFeedbackCallback(this);
        // The jump data, when present, is JSON for an ErrorJumpObject naming the failed request's
        // server; without it, no server target is set.
        JumpParams2 params = getJumpParams(JumpParams2.class);
        if (params != null && !StringUtils2.isEmpty(params.getData())) {
            presenter.setServerTarget(JSON.parseObject(params.getData(), ErrorJumpObject.class));
        }
        startChecks();
    }

    private void startChecks() {
        // Cancelled first, so a run still in flight from an earlier start is stopped before the
        // views are reset.
        presenter.cancelChecks();
        for (int i = 0; i < results.length; i++) {
            results[i].setVisibility(View.GONE);
            notes[i].setCheckState(false);
            // INVISIBLE rather than GONE keeps each stage's space in the layout while it is
            // hidden.
            connecting[i].setVisibility(View.INVISIBLE);
        }
        // Only the first stage is shown here; the others appear as earlier stages succeed.
        connecting[0].show();
        presenter.checkInnerConnection();
    }

    private void showResult(int stage, boolean success) {
        if (success) {
            connecting[stage].showSuccess();
        } else {
            connecting[stage].showFailure();
        }
        notes[stage].setCheckState(success);
        results[stage].setCheckState(success);
        // For example, success at stage 0 shows connecting[1], while success at stage 2 gives 3,
        // which is not below 3, so nothing more is shown.
        if (success && stage + 1 < connecting.length) {
            connecting[stage + 1].show();
        }
    }

    @Override
    public void onInnerConnectionSuccess() {
        showResult(0, true);
    }

    @Override
    public void onInnerConnectionFailure() {
        showResult(0, false);
    }

    @Override
    public void onOuterConnectionSuccess() {
        showResult(1, true);
    }

    @Override
    public void onOuterConnectionFailure() {
        showResult(1, false);
    }

    @Override
    public void onServerConnectionSuccess() {
        showResult(2, true);
    }

    @Override
    public void onServerConnectionFailure() {
        showResult(2, false);
    }

    @Override
    public void showLoading(boolean show) {
        // Disabled while uploading, so the button cannot start a second upload.
        feedbackButton.setEnabled(!show);
        feedbackButton.setText(show ? R.string.network_check_feedback_uploading : R.string.network_check_feedback);
    }

    @Override
    public void onFeedbackResult(boolean success, String feedbackId) {
        // The success text has the feedback id returned by the upload formatted into it.
        String text = success ? getString(R.string.network_check_feedback_ok, feedbackId)
                : getString(R.string.network_check_feedback_fail);
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Checks still running are cancelled along with the page, as they are on every restart in
        // startChecks.
        presenter.cancelChecks();
    }
}
