/*
 * Runs a three-stage network diagnosis for a view and submits a log-file feedback report. Each
 * stage starts the next one only on success: the local network check runs on the calling thread,
 * while the outbound ping and the server check run on an IO thread and post their results back to
 * the main looper. A failed stage reports its failure and stops the chain. The view, the feedback
 * callback and the optional server target must be set before the related calls, since each entry
 * point returns early when its collaborator is null.
 */
package com.cyvenor.tv.network.check.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.NetworkUtils;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.ThreadUtils2;
import com.cyvenor.tv.base.core.activity.params.JumpParams2;
import com.cyvenor.tv.base.core.log.FileLogger;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.NetworkResponse;
import com.cyvenor.tv.lib.reporter.HttpReporter;
import com.cyvenor.tv.lib.reporter.constants.ReportUrls;
import com.cyvenor.tv.lib.reporter.event.PageViewReport;
import com.cyvenor.tv.network.check.contract.FeedbackCallback;
import com.cyvenor.tv.network.check.contract.NetworkCheckView;
import com.cyvenor.tv.ott.feedback.data.OttFeedbackBaseModel;
import com.cyvenor.tv.ott.feedback.data.OttFeedbackResultModel;
import com.cyvenor.tv.ott.feedback.params.FeedbackParams;
import com.cyvenor.tv.network.check.feedback.request.FeedbackRequest;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.TvAppJumper;
import com.cyvenor.tv.sdk.error.ErrorDialogHelper.ErrorJumpObject;

import java.util.HashMap;

public class NetworkCheckPresenter {

    private static final String[] apkUrls = {
            "http://update.example/openapk/app_release_5.5.704_SC46720_VC59712.apk",
            "http://update.example/openapk/app_release_5.5.703_SC46572_VC59573.apk"};
    /**
     * Every view callback from the background checks is posted through this handler, so it runs on
     * the main thread, and cancelChecks clears its queue.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private NetworkCheckView view;
    private FeedbackCallback feedbackCallback;
    /**
     * When set with a non-empty URL, this replaces the configured server check URLs with a single
     * URL and its request method and headers.
     */
    private ErrorJumpObject serverTarget;

    public NetworkCheckPresenter() {
    }

    public void setView(NetworkCheckView view) {
        this.view = view;
    }

    public void setFeedbackCallback(FeedbackCallback feedbackCallback) {
        this.feedbackCallback = feedbackCallback;
    }

    /**
     * A null argument is ignored, so a target set earlier stays in effect.
     */
    public void setServerTarget(ErrorJumpObject serverTarget) {
        if (serverTarget == null) {
            return;
        }
        this.serverTarget = serverTarget;
    }

    /**
     * Entry point of the chain: success calls checkOuterConnection right away, which then calls
     * checkServerConnection.
     */
    public void checkInnerConnection() {
        if (view == null) {
            return;
        }
        boolean isNetAvailable = NetworkUtils.isNetworkAvailable(AppContext.getContext());
        Logger.i("NetworkCheckPresenter", "checkInnerConnection isNetAvailable = " + isNetAvailable);
        if (isNetAvailable) {
            view.onInnerConnectionSuccess();
            checkOuterConnection();
        } else {
            view.onInnerConnectionFailure();
        }
    }

    public void checkOuterConnection() {
        if (view == null) {
            return;
        }
        ThreadUtils2.runOnIoThread(new Runnable() {
            @Override
            public void run() {
                // The ping is blocking network I/O, which is why it runs off the main thread and
                // its result is posted back.
                final boolean isNetAvailable = NetworkUtils.pingHosts(ServerSideConfigs.getOutnetPingIps());
                Logger.i("NetworkCheckPresenter", "checkOuterConnection isNetAvailable = " + isNetAvailable);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isNetAvailable) {
                            view.onOuterConnectionSuccess();
                            checkServerConnection();
                        } else {
                            view.onOuterConnectionFailure();
                        }
                    }
                });
            }
        });
    }

    public void checkServerConnection() {
        if (view == null) {
            return;
        }
        ThreadUtils2.runOnIoThread(new Runnable() {
            @Override
            public void run() {
                String[] testUrls;
                String method = null;
                HashMap<String, String> headers = null;
                // The configured URL list is used when no target is set or when
                // StringUtils2.equalsNull flags the target URL; in that case method and headers
                // stay null.
                if (serverTarget == null || StringUtils2.equalsNull(serverTarget.getServerUrl())) {
                    testUrls = ServerSideConfigs.getServerCheckUrls();
                } else {
                    testUrls = new String[]{serverTarget.getServerUrl()};
                    method = serverTarget.getRequestMethod();
                    headers = serverTarget.getRequestParameters();
                }
                // True or false is reported as a single result for the whole URL set.
                final boolean isNetAvailable = NetworkUtils.isServerAvailable(testUrls, headers, method);
                Logger.i("NetworkCheckPresenter", "checkServerConnection isNetAvailable = " + isNetAvailable);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isNetAvailable) {
                            view.onServerConnectionSuccess();
                        } else {
                            view.onServerConnectionFailure();
                        }
                    }
                });
            }
        });
    }

    /**
     * Shows loading, then uploads the current log file under fixed type ids "4102" and "410301".
     * Both callback paths hide loading before they report a result.
     */
    public void submitFeedback() {
        if (feedbackCallback == null) {
            return;
        }
        feedbackCallback.showLoading(true);
        FeedbackParams feedbackParams = new FeedbackParams("加载、闪退问题", "4102", "410301", FileLogger.getInstance().getLogFilePath());
        FeedbackRequest request = new FeedbackRequest(new NetworkCallback<OttFeedbackBaseModel<OttFeedbackResultModel>>() {
            @Override
            public void onSuccess(NetworkResponse<OttFeedbackBaseModel<OttFeedbackResultModel>> response) {
                feedbackCallback.showLoading(false);
                // A null response, a null model or a model that is not really ok all report
                // (false, null). Only a success passes the result id from the model's data.
                if (response == null) {
                    feedbackCallback.onFeedbackResult(false, null);
                    return;
                }
                OttFeedbackBaseModel<OttFeedbackResultModel> baseModel = response.getResult();
                Logger.i("NetworkCheckPresenter", "feedback baseModel = " + baseModel);
                if (baseModel == null) {
                    feedbackCallback.onFeedbackResult(false, null);
                } else if (!baseModel.isRealOk()) {
                    feedbackCallback.onFeedbackResult(false, null);
                } else {
                    feedbackCallback.onFeedbackResult(true, baseModel.getData().getId());
                }
            }

            @Override
            public void onFailure(ErrorObject errorObject, String errMsg) {
                feedbackCallback.showLoading(false);
                feedbackCallback.onFeedbackResult(false, null);
            }
        }, feedbackParams);
        // Only starts the task; the result arrives later through the callback above.
        request.execute();
    }

    public void startActivity(Context context, String targetActivity) {
        // The target activity string is passed as the jump data, and TvAppJumper resolves the
        // destination.
        JumpParams2 params = new JumpParams2();
        params.setData(targetActivity);
        TvAppJumper.jump(params);
    }

    /**
     * Maps the arguments to page-view fields (pc to cpn, pcn to fpn, url to fpid) and encodes the
     * outcome as lot "1" for success or "2" for failure, for example isSuccess false gives lot
     * "2".
     */
    public void reportEvent(String pc, String pcn, String url, long staytime, boolean isSuccess) {
        PageViewReport.PageViewBuilder builder = new PageViewReport.PageViewBuilder();
        builder.cpn(pc);
        builder.fpn(pcn);
        builder.fpid(url);
        builder.staytime(String.valueOf(staytime));
        builder.lot(isSuccess ? "1" : "2");
        HttpReporter.getInstance().report(ReportUrls.dispatcherUrl, builder.build());
    }

    /**
     * Drops view callbacks already queued on the main thread. A background check that finishes
     * after this call still posts its result.
     */
    public void cancelChecks() {
        mainHandler.removeCallbacksAndMessages(null);
    }
}
