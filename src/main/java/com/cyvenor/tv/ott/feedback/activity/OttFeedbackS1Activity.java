/*
 * Top-level feedback menu. onCreate registers for bus events, loads a support QR code, requests
 * the list of feedback categories, and copies device id, OS version and model into static fields
 * on OttFeedbackUtil. A successful response with code "0" binds the categories to a grid. Clicking
 * a category packs its type, id and question details into S2 jump parameters and opens that page.
 * Any OttFinishFeedbackEvent closes this menu, and onDestroy cancels the QR load and unregisters
 * from the bus.
 */
package com.cyvenor.tv.ott.feedback.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cyvenor.tv.adapter.config.FlavorUtil;
import com.cyvenor.tv.base.core.DeviceInfoManager2;
import com.cyvenor.tv.base.core.EventBusUtils;
import com.cyvenor.tv.base.core.GlobalConfig;
import com.cyvenor.tv.base.core.QrCodeImageLoader;
import com.cyvenor.tv.base.core.activity.tv.TVBaseFragmentActivity;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.NetworkResponse;
import com.cyvenor.tv.base.network.ServerErrorObject;
import com.cyvenor.tv.lib.function.view.MgtvLoadingView;
import com.cyvenor.tv.lib.network.wapper.MgtvParameterWrapper;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.ott.feedback.R;
import com.cyvenor.tv.ott.feedback.adapter.FeedbackS1Adapter;
import com.cyvenor.tv.ott.feedback.network.request.OttFeedbackInfoRequest;
import com.cyvenor.tv.ott.feedback.data.OttFeedbackInfo;
import com.cyvenor.tv.ott.feedback.data.OttFinishFeedbackEvent;
import com.cyvenor.tv.ott.feedback.params.CommonParams;
import com.cyvenor.tv.ott.feedback.report.OttFeedbackUtil;
import com.cyvenor.tv.ott.feedback.jump.OttFeedbackJumperUtil;
import com.cyvenor.tv.ott.feedback.jump.OttFeedbackS2JumpParams;
import com.cyvenor.tv.sdk.recyclerview.GridSpacingItemDecoration;
import com.cyvenor.tv.sdk.recyclerview.TvGridLayoutManager;
import com.cyvenor.tv.sdk.recyclerview.TvRecyclerAdapter;
import com.cyvenor.tv.sdk.recyclerview.TvRecyclerView;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

/**
 * 反馈一级菜单Activity(s1)
 * <p>
 */
public class OttFeedbackS1Activity extends TVBaseFragmentActivity implements ViewPager.OnPageChangeListener,
        TvRecyclerAdapter.OnItemClickedListener {
    /**
     * Assigned from the response in the network callback. It can hold data even when the response
     * code is not "0", because it is stored before that check.
     */
    private OttFeedbackInfo feedbackInfo;
    /**
     * Taken from feedbackInfo when binding. onItemClicked guards against it being null or empty.
     */
    private ArrayList<OttFeedbackInfo.FeedBackAllListBean> feedbackList;

    private MgtvLoadingView loadingView;
    private TvRecyclerView recyclerView;

    /**
     * The wtcl flavor uses 2 columns and every other flavor uses 3. spanCount must be settled in
     * initViews before the layout manager and item decoration are built from it.
     */
    private final int defaultSpanCount = 3;
    private final int wtclSpanCount = 2;
    private int spanCount = defaultSpanCount;

    private QrCodeImageLoader.QrRequest qrCodeHolder = new QrCodeImageLoader.QrRequest();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setBackgroundDrawableResource(R.drawable.sdk_templateview_default_bg);
        setContentView(R.layout.ott_feedback_activity_feedback_s1);
        // Registered before any loading starts and unregistered in onDestroy.
        EventBusUtils.registerEventBus(this);
        // Must precede loadQrCode, which needs qrCodeHolder.imageView, and loadFeedbackInfo, which
        // calls loadingView.show().
        initViews();
        loadQrCode();
        loadFeedbackInfo();
        // These static fields are overwritten each time this activity is created.
        OttFeedbackUtil.fpName = DeviceInfoManager2.getInstance().getDeviceId();
        OttFeedbackUtil.fpAccount = DeviceInfoManager2.getInstance().getOsVersion();
        OttFeedbackUtil.fpId = DeviceInfoManager2.getInstance().getDeviceModel();

        if(GlobalConfig.getDebugMode()){
            ViewHelper2.setupBackButton(this);
            View titleView = findViewById(R.id.feedback_s1_question_title);
            // The title's left margin is changed in place on its existing LayoutParams, using a
            // width-scaled dimension.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)titleView.getLayoutParams();
            int leftMargin = DisplayUtils.toScaledWidth(this,R.dimen.ott_feedback_s1_title_touch_margin_l);
            params.leftMargin = leftMargin;
        }
    }

    private void loadFeedbackInfo(){
        // Shown before the request runs. Every callback path that passes the isFinishing check
        // hides it again.
        loadingView.show();
        NetworkCallback<OttFeedbackInfo> mNetworkCallback = new NetworkCallback<OttFeedbackInfo>(){
            @Override
            public void onSuccess(NetworkResponse<OttFeedbackInfo> networkResponse) {
                // Once the activity is finishing, the response is dropped without touching views
                // or showing dialogs.
                if(isFinishing()){
                    return;
                }
                loadingView.hide();
                if (networkResponse == null) {
                    // A null response shows the error dialog with both error objects null.
                    OttFeedbackUtil.showErrorDialog((ErrorObject) null, (ServerErrorObject) null);
                    return;
                }

                feedbackInfo = networkResponse.getData();
                if (feedbackInfo == null) {
                    // Data missing from a response is reported with the code "-1".
                    OttFeedbackUtil.buildServerErrorFromResponse(networkResponse, "-1");
                    return;
                }

                String responseCode = networkResponse.getCode();
                // Only the exact string "0" counts as success. A code of "1" is passed on as "1",
                // and a null code also fails, because "0".equals(null) is false.
                if (!"0".equals(responseCode)) {
                    OttFeedbackUtil.buildServerErrorFromResponse(networkResponse, responseCode);
                    return;
                }
                onSucceed();
            }

            @Override
            public void onFailure(ErrorObject errorObject, String headers) {
                if(isFinishing()){
                    return;
                }
                loadingView.hide();
                // Network failures are reported under page id "UF" before the dialog is shown.
                OttFeedbackUtil.reportError("UF", errorObject, null);
                OttFeedbackUtil.showErrorDialog(errorObject, null);
            }
        };
        OttFeedbackInfoRequest request = new OttFeedbackInfoRequest(mNetworkCallback, new MgtvParameterWrapper());
        request.execute();
    }

    private void onSucceed(){
        // The list is bound before the loading view is hidden. The success callback has already
        // hidden it once.
        bindFeedbackList();
        loadingView.hide();
    }

    @Override
    protected void onPause(){
        super.onPause();
        // Uses page id "UF" with "1", the same pair that reportDuration reports.
        updatePageInfo(OttFeedbackUtil.buildInfo("UF", "1"));
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        QrCodeImageLoader.cancelRequest(qrCodeHolder);
        EventBusUtils.unregisterEventBus(this);
    }

    @Override
    protected void reportDuration(long pvDuration, boolean isManagePv) {
        super.reportDuration(pvDuration, isManagePv);
        OttFeedbackUtil.reportPv("UF", "1", pvDuration, isManagePv);
    }

    private void initViews() {
        loadingView = (MgtvLoadingView)findViewById(R.id.ott_feedback_loading_view);
        qrCodeHolder.imageView = (ImageView) findViewById(R.id.qrcode_img);
        if(GlobalConfig.getDebugMode()){ ViewHelper2.setupBackButton(this, 0.6f); }

        recyclerView = (TvRecyclerView)findViewById(R.id.ott_feedback_fragment_trv);
        // For the wtcl flavor, the grid drops to two columns, clips children, and does not clip to
        // padding.
        if(FlavorUtil.isWtclFlavor()){
            // wtcl渠道列表为2列
            spanCount = wtclSpanCount;
            recyclerView.setClipChildren(true);
            recyclerView.setClipToPadding(false);
        }
        TvGridLayoutManager layoutManager = new TvGridLayoutManager(this, spanCount);
        recyclerView.setLayoutManager(layoutManager);
        int spacing = getResources().getDimensionPixelOffset(R.dimen.ott_feedback_s1_item_padding);
        // The decoration gets the same spanCount as the layout manager, so its spacing follows the
        // chosen column count.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, false));
    }

    /**
     * 初始化反馈问题列表
     */
    private void bindFeedbackList() {
        if (feedbackInfo == null){
            return;
        }
        // The list reference comes straight from the response data and may be null. initAdapter is
        // called either way.
        feedbackList = feedbackInfo.getFeedBackAllList();
        initAdapter();
    }

    @Subscribe
    public void onFinishFeedbackEvent(OttFinishFeedbackEvent event){
        // A null event is ignored. Any other posted OttFinishFeedbackEvent closes this menu.
        if(event == null){
            return;
        }
        finish();
    }
    @Override
    public void onItemClicked(int position) {
        // Bounds check against the current list. For example, with three items, positions 0 to 2
        // open S2, while 3 or -1 return silently.
        if(feedbackList == null || feedbackList.size() <= 0 || position < 0 || position >= feedbackList.size()){
            return;
        }
        OttFeedbackInfo.FeedBackAllListBean sc = feedbackList.get(position);
        if(sc == null){
            return;
        }

        // S2 receives the category's type name and id, plus its question details converted by
        // OttFeedbackUtil.
        OttFeedbackS2JumpParams params = new OttFeedbackS2JumpParams();
        params.setFeedbackType(sc.getTypeName());
        params.setFeedbackId(sc.getFeedBackId());
        params.setQuestionDetailList(OttFeedbackUtil.convertQuestionDetails(sc));
        OttFeedbackJumperUtil.gotoOttFeedbackS2Page(params, this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private void initAdapter(){
        // A new adapter is built on each bind, with this activity registered as its click
        // listener.
        FeedbackS1Adapter feedbackListAdapter = new FeedbackS1Adapter(this, feedbackList);
        feedbackListAdapter.setItemClickedListener(this);
        recyclerView.setAdapter(feedbackListAdapter);
    }

    private void loadQrCode(){
        // The query string is built by CommonParams and appended after the fixed address.
        String url = "http://support.tvportal.example/portal/support/url?" + new CommonParams().buildParameter();
        Logger.debug("OttFeedbackS1Activity", "qRCode url:" + url);
        QrCodeImageLoader.loadQr(qrCodeHolder, url, new QrCodeImageLoader.Callback() {
            @Override
            public void onError(String errorMsg) {
                Logger.error("OttFeedbackS1Activity", "onRenderFail errorMsg:" + errorMsg);
            }

            @Override
            public void onSuccess(Bitmap bitmap) {
                Logger.debug("OttFeedbackS1Activity", "onRenderSuc");
                // The white background is applied only after a successful render.
                qrCodeHolder.imageView.setBackgroundColor(Color.WHITE);
            }
        });
    }
}
