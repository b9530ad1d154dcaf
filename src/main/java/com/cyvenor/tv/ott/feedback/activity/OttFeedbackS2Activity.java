/*
 * Second step of the TV feedback flow: shows the question list passed in the jump parameters as a
 * grid, lets the remote pick one question, and submits it with the app log file as a multipart
 * POST. The jump parameters are read before the views are built, because the grid and the type
 * label read the fields they fill. An item click only records selectedQuestion. The submit button
 * checks that selection, shows the loading view and calls submitFeedback on an IO thread. On
 * success the result page opens, an OttFinishFeedbackEvent is posted and this screen finishes; on
 * failure an error dialog is shown and the user can submit again.
 */
package com.cyvenor.tv.ott.feedback.activity;

import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cyvenor.tv.adapter.config.FlavorUtil;
import com.cyvenor.tv.base.core.DeviceInfoManager2;
import com.cyvenor.tv.base.core.EventBusUtils;
import com.cyvenor.tv.base.core.GlobalConfig;
import com.cyvenor.tv.base.core.ThreadUtils2;
import com.cyvenor.tv.base.core.activity.params.JumpParams2;
import com.cyvenor.tv.base.core.activity.tv.TVBaseFragmentActivity;
import com.cyvenor.tv.base.core.log.FileLogger;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.NetWorkTask;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.NetworkResponse;
import com.cyvenor.tv.lib.baseview.ScaleTextView;
import com.cyvenor.tv.lib.function.view.GradientToast;
import com.cyvenor.tv.lib.function.view.MgtvLoadingView;
import com.cyvenor.tv.ott.feedback.R;
import com.cyvenor.tv.ott.feedback.adapter.FeedbackS2Adapter;
import com.cyvenor.tv.ott.feedback.b.request.OttFeedbackRequest;
import com.cyvenor.tv.ott.feedback.data.OttFeedbackBaseModel;
import com.cyvenor.tv.ott.feedback.data.OttFeedbackResultModel;
import com.cyvenor.tv.ott.feedback.data.OttFinishFeedbackEvent;
import com.cyvenor.tv.ott.feedback.jump.OttFeedbackJumperUtil;
import com.cyvenor.tv.ott.feedback.jump.OttFeedbackS2JumpParams;
import com.cyvenor.tv.ott.feedback.params.FeedbackParams;
import com.cyvenor.tv.ott.feedback.report.OttFeedbackUtil;
import com.cyvenor.tv.sdk.recyclerview.GridSpacingItemDecoration;
import com.cyvenor.tv.sdk.recyclerview.TvGridLayoutManager;
import com.cyvenor.tv.sdk.recyclerview.TvRecyclerAdapter;
import com.cyvenor.tv.sdk.recyclerview.TvRecyclerView;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;

import java.util.List;

public class OttFeedbackS2Activity extends TVBaseFragmentActivity implements TvRecyclerAdapter.OnItemClickedListener {
    private TvRecyclerView recyclerView;
    private ScaleTextView typeTextView;
    private ScaleTextView submitTextView;
    private MgtvLoadingView loadingView;
    /**
     * Grid span counts: 6 goes with the horizontal layout of the default flavor, 3 with the
     * vertical layout used when FlavorUtil.isWtclFlavor() is true.
     */
    private int horizontalSpanCount = 6;
    private int verticalSpanCount = 3;
    private String feedbackType;
    private String feedbackId;
    private List<OttFeedbackS2JumpParams.QuestionDetail> questionDetailList;
    /**
     * Question picked with the remote. onItemClicked sets it and nothing clears it, so it survives
     * a later out-of-range click; while it is null the submit button only shows a tip.
     */
    private OttFeedbackS2JumpParams.QuestionDetail selectedQuestion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.drawable.sdk_templateview_default_bg);
        setContentView(R.layout.ott_feedback_activity_feedback_s2);
        // Must run before initViews, because initRecyclerView and the type label read
        // questionDetailList and feedbackType, which stay null until this call.
        loadJumpParams();
        initViews();

        // Stores OS version, device model and device id in static fields of OttFeedbackUtil, which
        // outlive this activity.
        OttFeedbackUtil.fpAccount = DeviceInfoManager2.getInstance().getOsVersion();
        OttFeedbackUtil.fpId = DeviceInfoManager2.getInstance().getDeviceModel();
        OttFeedbackUtil.fpName = DeviceInfoManager2.getInstance().getDeviceId();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Page info for this screen is the pair "UF"/"2", the same pair reportDuration uses for
        // the page-view report.
        updatePageInfo(OttFeedbackUtil.buildInfo("UF", "2"));
    }

    @Override
    protected void onStop(){
        super.onStop();
    }

    @Override
    protected void reportDuration(long duration, boolean isHardDecode) {
        super.reportDuration(duration, isHardDecode);
        // Reports the time spent on this page together with the hard-decode flag.
        OttFeedbackUtil.reportPv("UF", "2", duration, isHardDecode);
    }


    private void loadJumpParams() {
        OttFeedbackS2JumpParams jumpParams = getJumpParams(OttFeedbackS2JumpParams.class);
        // Missing params are only logged and the fields stay null, so no grid is set up and the
        // type label shows whatever emptyIfBlank returns for null.
        if (null == jumpParams) {
            Logger.e("OttFeedbackS2Activity", "getJumpParams is null ");
            return;
        }
        feedbackType = jumpParams.getFeedbackType();
        feedbackId = jumpParams.getFeedbackId();
        questionDetailList = jumpParams.getQuestionDetailList();
    }

    private void initViews() {
        recyclerView = (TvRecyclerView) findViewById(R.id.ott_feedback_s2_tvrv);
        typeTextView = (ScaleTextView) findViewById(R.id.ott_feedback_s2_type_stv);
        submitTextView = (ScaleTextView) findViewById(R.id.ott_feedback_s2_submit_stv);
        loadingView = (MgtvLoadingView) findViewById(R.id.ott_feedback_s2_loading_view);
        // Title shown while a submission runs; the loading view's visibility also serves as the
        // click guard in initSubmitView.
        loadingView.setTitle(getString(R.string.ott_feedback_updating));
        initRecyclerView();
        initSubmitView();
        typeTextView.setText(OttFeedbackUtil.emptyIfBlank(feedbackType));
        if (GlobalConfig.getDebugMode()) {
            ViewHelper2.setupBackButton(OttFeedbackS2Activity.this, 0.6f);
        }
    }


    private void initRecyclerView() {
        // With a null or empty list no layout manager or adapter is set, so the grid stays empty
        // and no question can be selected.
        if (null == questionDetailList
                || questionDetailList.size() <= 0) {
            Logger.e("OttFeedbackS2Activity", "mDataList is null ");
            return;
        }
        TvGridLayoutManager layoutManager;
        // The wtcl flavor scrolls vertically in 3 columns, with clipping, a scroll bar and a
        // spacing decoration of 0. Every other flavor lays the items out horizontally with a span
        // count of 6.
        if (FlavorUtil.isWtclFlavor()) {
            recyclerView.setClipToPadding(true);
            recyclerView.setClipChildren(true);
            recyclerView.setVerticalScrollBarEnabled(true);
            layoutManager = new TvGridLayoutManager(this, verticalSpanCount);
            layoutManager.setOrientation(LinearLayout.VERTICAL);
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(verticalSpanCount, 0, false));
        } else {
            layoutManager = new TvGridLayoutManager(this, horizontalSpanCount);
            layoutManager.setOrientation(LinearLayout.HORIZONTAL);
        }

        recyclerView.setLayoutManager(layoutManager);
        FeedbackS2Adapter adapter = new FeedbackS2Adapter(this, questionDetailList);
        // Item clicks come back to onItemClicked with the adapter position.
        adapter.setItemClickedListener(this);
        recyclerView.setAdapter(adapter);

    }

    private void initSubmitView() {
        submitTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // When it gains focus, the submit button grows to 105% over 100 ms; it shrinks
                // back to 100% when focus leaves.
                if (hasFocus) {
                    ViewCompat.animate(view).scaleX(1.05f).scaleY(1.05f).setDuration(100).start();
                } else {
                    ViewCompat.animate(view).scaleX(1.0f).scaleY(1.0f).setDuration(100).start();
                }
            }
        });
        submitTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A visible loading view means a request is already running, so clicks are dropped
                // until a callback hides it again.
                if ((null == loadingView) || (loadingView.getVisibility() == View.VISIBLE)) {
                    return;
                }
                if (null == selectedQuestion) {
                    String tip = getString(R.string.ott_feedback_toast_tip);
                    GradientToast.makeToast(OttFeedbackS2Activity.this, tip,
                            Toast.LENGTH_SHORT, R.drawable.ott_feedback_icon_toast).show();
                    return;
                }

                // Made visible before the IO task starts, so any second click during the request
                // is ignored by the guard above.
                loadingView.setVisibility(View.VISIBLE);
                // The request is built and sent off the UI thread; submitFeedback does both there.
                ThreadUtils2.runOnIoThread(new Runnable() {
                    @Override
                    public void run() {
                        submitFeedback();
                    }
                });
            }
        });
        ViewHelper2.recycleView(submitTextView);
    }

    private void postFinishEvent() {
        // The event carries no data; it is posted only after a successful submission, just before
        // this screen finishes.
        OttFinishFeedbackEvent event = new OttFinishFeedbackEvent();
        EventBusUtils.postEvent(event);
    }


    @Override
    public void onItemClicked(int position) {
        // Positions outside 0..size-1 are ignored and keep the previous selection. For example,
        // with 4 questions, position 4 changes nothing.
        if (null != questionDetailList
                && questionDetailList.size() > 0
                && position >= 0
                && position < questionDetailList.size()) {
            selectedQuestion = questionDetailList.get(position);
        }
    }

    private void submitFeedback() {
        // Checked again because this runs later, on the IO thread.
        if (null == selectedQuestion) {
            return;
        }
        // Sends feedbackType, feedbackId, the chosen question's sub id and the current log file
        // path; FeedbackParams.combineParams attaches the file.
        FeedbackParams feedbackParams = new FeedbackParams(feedbackType, feedbackId,
                selectedQuestion.getSubId(), FileLogger.getInstance().getLogFilePath());

        // 上传
        OttFeedbackRequest feedbackRequest = new OttFeedbackRequest(
                new NetworkCallback<OttFeedbackBaseModel<OttFeedbackResultModel>>() {
                    @Override
                    public void onSuccess(
                            NetworkResponse<OttFeedbackBaseModel<OttFeedbackResultModel>> response) {
                        // Once the activity is finishing, the callback does nothing: no view
                        // updates, no dialog and no page jump.
                        if (isFinishing()) {
                            return;
                        }
                        // Hidden before any branch below, so the submit button accepts clicks
                        // again after every outcome.
                        loadingView.setVisibility(View.GONE);
                        if (null == response) {
                            OttFeedbackUtil.showErrorDialog(null, null);
                            return;
                        }
                        OttFeedbackBaseModel<OttFeedbackResultModel> model = response.getResult();

                        // A missing body is reported with code "-1"; a body that fails isRealOk is
                        // reported with the response's own code.
                        if (null == model) {
                            OttFeedbackUtil.buildServerErrorFromResponse(response, "-1");
                            return;
                        }

                        if (!model.isRealOk()) {
                            OttFeedbackUtil.buildServerErrorFromResponse(response, response.getCode());
                            return;
                        }

                        // 跳转到提交成功页
                        JumpParams2 feedbackResultJumpParams = new JumpParams2();
                        OttFeedbackResultModel resultModel = model.getData();
                        if (null != resultModel) {
                            // The result page receives the returned id only when data is present;
                            // otherwise the jump params carry no data.
                            feedbackResultJumpParams.setData(resultModel.getId());
                        }
                        OttFeedbackJumperUtil.gotoOttFeedbackResultPage(
                                feedbackResultJumpParams, OttFeedbackS2Activity.this);
                        // The event is posted and this screen finishes after the result page has
                        // been requested.
                        postFinishEvent();
                        finish();
                    }

                    @Override
                    public void onFailure(ErrorObject errorObject, String rs) {
                        if (isFinishing()) {
                            return;
                        }
                        loadingView.setVisibility(View.GONE);
                        // 上报
                        OttFeedbackUtil.reportError("UF", errorObject, null);
                        OttFeedbackUtil.showErrorDialog(errorObject, null);
                    }
                }, feedbackParams);
        // Sent as a POST; the callbacks above handle both outcomes.
        feedbackRequest.execute(NetWorkTask.RequestMethod.POST, false);
    }
}
