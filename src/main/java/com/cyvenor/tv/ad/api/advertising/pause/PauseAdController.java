/*
 * Runs a pause-time ad overlay. After bind supplies a container and ad schedule info, requestAd
 * sends a POST request, and the response handler stores the returned ads, reports the outcome
 * through the report listener and builds a rotating banner layout inside the container. The
 * isRequesting and isPausing flags gate that asynchronous result: close clears the first and
 * suspend sets the second, so a response that arrives after either is dropped. Per-page states in
 * adStates are shared between the holder's image-load callbacks and the page-change listener, so
 * the listener's show event fires at most once per page of a layout, and only once that page has
 * loaded and been on screen. Back or Escape, or a click on the back tip, removes the layout
 * through close, while reset also drops the container, ads and schedule, so bind must be called
 * again before another request.
 */
package com.cyvenor.tv.ad.api.advertising.pause;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvenor.ott_adsdk.R;
import com.cyvenor.tv.ad.api.event.AdEventType;
import com.cyvenor.tv.ad.api.advertising.listener.AdEventListener;
import com.cyvenor.tv.ad.http.PreMovieAdInfoParameter;
import com.cyvenor.tv.ad.http.ReqAdInfo;
import com.cyvenor.tv.ad.http.ReqDeviceInfo;
import com.cyvenor.tv.ad.http.config.Config;
import com.cyvenor.tv.ad.http.pausebean.GetPauseAdRequest;
import com.cyvenor.tv.ad.library.baseutil.ContextProvider;
import com.cyvenor.tv.ad.library.baseutil.DeviceUtils;
import com.cyvenor.tv.ad.library.baseutil.StringUtils;
import com.cyvenor.tv.ad.library.baseutil.ViewHelper;
import com.cyvenor.tv.ad.library.baseutil.log.AdMGLog;
import com.cyvenor.tv.ad.library.baseview.convenientbanner.ConvenientBanner;
import com.cyvenor.tv.ad.library.baseview.convenientbanner.holder.CBViewHolderCreator;
import com.cyvenor.tv.ad.library.baseview.convenientbanner.holder.Holder;
import com.cyvenor.tv.ad.library.baseview.utils.CommonViewUtils;
import com.cyvenor.tv.ad.library.baseview.utils.SelfScaleViewTools;
import com.cyvenor.tv.ad.library.baseview.utils.SelfScaleViewUtils;
import com.cyvenor.tv.ad.library.imageloader.baseimage.ImageLoader;
import com.cyvenor.tv.ad.library.imageloader.baseimage.ImageLoaderOptions;
import com.cyvenor.tv.ad.library.imageloader.baseimage.ImageResultListener;
import com.cyvenor.tv.ad.library.imageloader.baseimage.LoaderEnum;
import com.cyvenor.tv.ad.library.network.basehttp.ErrorObject;
import com.cyvenor.tv.ad.library.network.basehttp.MgtvAbstractRequest;
import com.cyvenor.tv.ad.library.network.basehttp.ResultObject;
import com.cyvenor.tv.ad.library.network.basehttp.ServerErrorObject;
import com.cyvenor.tv.ad.library.network.basehttp.TaskCallback;
import com.dalnorix.report.ad.AdMonitorErrorCode;
import com.cyvenor.tv.ad.library.report.cdn.CdnAdDataReporter;
import com.cyvenor.tv.ad.library.report.listener.AdReportEventListener;
import com.cyvenor.tv.ad.library.report.util.ErrorReporterUtils;
import com.cyvenor.tv.ad.library.report.util.ReportErrorUtil;
import com.cyvenor.tv.ad.parse.model.PauseAdModel;
import com.cyvenor.tv.ad.parse.model.PauseAdsInfo;
import com.cyvenor.tv.ad.parse.xml.AdXmlResult;
import com.cyvenor.tv.ad.utils.QrCodeImageUtils;

import java.util.ArrayList;
import java.util.List;

public class PauseAdController {
    private final String logTag;
    private Context context;
    /**
     * Ads from the latest response, in page order; null until a response arrives and again after
     * reset. The first entry drives the banner size and the rotation interval.
     */
    private List<PauseAdModel> pauseAds;
    private RelativeLayout pauseAdLayout;
    private ConvenientBanner adBanner;
    private TextView backTipText;
    private RelativeLayout contentLayout;
    private RelativeLayout backTipLayout;
    private SelfScaleViewTools scaleTools;
    /**
     * Scale factors computed on the first show and reused by scaleTools for every later layout.
     */
    private float[] viewScale;
    List<Integer> adStates;// 缓存暂停位广告各场位的显示状态：0-未上报，1-显示加载
    // 中，2-上报显示
    private PauseAdModel currentAd;
    /**
     * Non-null only while a layout is shown; close nulls it, so setTipVisible does nothing
     * afterwards.
     */
    private View pauseTipView;
    private ViewGroup adContainer;
    private boolean isRequesting;// 检查是否正在请求中（已发起请求但未获得结果）
    /**
     * Set by suspend and cleared by resume and reset; while it is true, responses are discarded.
     */
    private boolean isPausing;
    private AdEventListener eventListener;
    private PauseAdsInfo adsInfo;
    private AdReportEventListener reportListener;

    /**
     * The application context from ContextProvider is used for inflating views and reading
     * strings.
     */
    public PauseAdController(AdReportEventListener reportListener) {
        logTag = "SDkPauseAdController";
        context = ContextProvider.getApplicationContext();
        this.reportListener = reportListener;
        scaleTools = new SelfScaleViewTools();
    }

    /**
     * Must be called before requestAd: without adsInfo the request is skipped, and without a
     * container no layout is created.
     */
    public void bind(ViewGroup container, PauseAdsInfo adsInfo) {
        this.adContainer = container;
        this.adsInfo = adsInfo;
    }

    /**
     * Handles only the key-down of Back or Escape, and returns true only when a shown layout was
     * actually closed; in every other case it returns false, so the caller can pass the key on.
     */
    public boolean handleKeyEvent(KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        int keyCode = event.getKeyCode();
        if (keyCode == KeyEvent.KEYCODE_BACK
                || keyCode == KeyEvent.KEYCODE_ESCAPE)// 关闭暂停位视图
        {
            return close();
        }
        return false;
    }

    /*
     * 调整广告container宽高
     */
    private void adjustBannerSize() {
        // Sizing uses the first ad only, so all pages share one banner size.
        if (pauseAds == null || pauseAds.size() <= 0 || pauseAds.get(0) == null) {
            return;
        }
        RelativeLayout.LayoutParams lp =
                (RelativeLayout.LayoutParams) adBanner.getLayoutParams();
        int screenWidth = DeviceUtils.getScreenWidth();
        // 1.自适应调整广告view的宽高（长宽比不变）
        if (lp == null || pauseAds.get(0).getWidth() == 0) {
            return;
        }
        // The banner takes 1173/1920 of the screen width and keeps the first ad's aspect ratio. On
        // a 1280-pixel screen the width becomes 1280*1173/1920 = 782, and an 800x400 ad gives a
        // height of 782*0.5 = 391. A zero ad width is rejected above, which avoids dividing by
        // zero.
        lp.width = (int) (screenWidth * 1173.0F / 1920.0F);
        lp.height = (int) (lp.width * (pauseAds.get(0).getHeight() / (float) pauseAds.get(0).getWidth()));
        adBanner.setLayoutParams(lp);
        // 2.调整内容区大小以容纳底部提示
        if (backTipLayout != null) {
            // Measuring with UNSPECIFIED specs gives the tip's natural height. The content area is
            // then sized to the banner width, and to the banner height plus that tip height plus
            // the tip's top margin.
            int w = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            backTipLayout.measure(w, h);
            RelativeLayout.LayoutParams contentlp = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
            contentlp.width = lp.width;
            contentlp.height = lp.height + backTipLayout.getMeasuredHeight() + ((ViewGroup.MarginLayoutParams) backTipLayout.getLayoutParams()).topMargin;
            contentLayout.setLayoutParams(contentlp);
        }
        AdMGLog.i(logTag, "屏幕宽度:DeviceUtils.getScreenWidth()：" + DeviceUtils.getScreenWidth());
        AdMGLog.i(logTag, "实际暂停广告位大小:layoutParams.width：" + lp.width + "，layoutParams.height：" + lp.height);
    }

    // =========开放访问方法========================================

    /**
     * 重置暂停控制器
     */
    public void reset() {
        // Closing first still reports the close of a view that was shown. Once the fields are
        // cleared, requestAd returns early until bind supplies new schedule info.
        close();
        adContainer = null;
        if (pauseAds != null) {
            pauseAds.clear();
            pauseAds = null;
        }
        eventListener = null;
        adsInfo = null;
        isPausing = false;
    }

    /*
     * 手动调用请求暂停广告资源,在暂停位广告视图已经被关闭、广告编排数据不为空的情况下可再次调用设置
     */
    public void requestAd() {
        // Skips when no schedule is bound or a layout is already shown, so only one pause view
        // exists at a time. isRequesting is set before sending so that the response will be
        // accepted.
        try {
            if (adsInfo == null) {
                return;
            }
            if (pauseAdLayout != null) {
                return;
            }
            isRequesting = true;
            requestPauseAd();
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    /**
     * 关闭暂停广告视图
     *
     * @return 是否关闭了已显示的视图
     */
    public boolean close() {
        try {
            // Cleared even when nothing is shown, so a response still in flight is discarded by
            // handleAdResult.
            isRequesting = false;
            if (adContainer == null || pauseAdLayout == null) {
                return false;
            }
            if (adBanner != null) {
                // Rotation is stopped before the layout leaves the container.
                adBanner.stopTurning();
            }
            ViewHelper.removeView(adContainer, pauseAdLayout);
            pauseAdLayout = null;
            pauseTipView = null;
            // The listener receives currentAd, which is the ad on screen at closing time and can
            // be any page, not only the first.
            if (reportListener != null) {
                reportListener.onPauseViewClose(currentAd);
            }
            // Returns true only when a shown layout was removed. Other view fields such as
            // adBanner keep their references until the next layout replaces them.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
        return false;
    }

    public void setTipVisible(boolean isVisible) {
        try {
            // The tip is never toggled in touch mode, and the call is ignored when no layout is
            // shown.
            if (pauseTipView == null || Config.isTouchMode()) {
                return;
            }
            try {
                if (isVisible) {
                    pauseTipView.setVisibility(View.VISIBLE);
                } else {
                    pauseTipView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                AdMGLog.i("AdError", e.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    /*
     * 暂停广告播放，用于挂起轮播，并关闭广告视图
     */
    public void suspend() {
        // close also clears isRequesting; the flag set afterwards keeps blocking any result until
        // resume.
        close();
        isPausing = true;
    }

    /*
     * 恢复广告播放
     */
    public void resume() {
        isPausing = false;
        // Restarts rotation on the banner that was built last, if there is one; it neither
        // re-requests the ad nor re-shows the view.
        startTurning();
    }

    /*
     * 创建暂停广告的视图
     */

    private boolean showPauseView() {
        try {
            if (viewScale == null) {
                viewScale = SelfScaleViewUtils.getScaleByRect(null);
            }
            // A missing or empty list is sent as a pause-null event to the event listener, and
            // nothing is shown.
            if (pauseAds == null || pauseAds.size() == 0) {
                AdMGLog.i(logTag, " on play pause ad null.");
                // 事件回调
                dispatchEvent(AdEventType.EVENT_TYPE_AD_PAUSE_NULL);
                return false;
            }

            // Builds the layout and, through setupBanner, sets currentAd to the first ad, which
            // the URL check below reads.
            createPauseLayout();

            // One state per ad, each starting at 0 (not reported). The list is rebuilt on every
            // show, so exposure reporting starts over for each new layout.
            adStates = new ArrayList<Integer>();
            for (int i = 0; i < pauseAds.size(); i++) {
                adStates.add(0);
            }
            AdMGLog.i(logTag, "setPauseView,mPauseAds: " + currentAd);

            if (StringUtils.equalsNull(currentAd.getImgUrl())
                    && StringUtils.equalsNull(currentAd.getQrCodeUrl())) {
                // 如果图片和二维码都为空
                return false;
            }
            // Reached only when the first ad has an image or a QR code URL; any exception on the
            // way is logged and yields false.
            adjustBannerSize();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
        return false;
    }

    private void createPauseLayout() {
        try {
            if (pauseAds == null || pauseAds.size() == 0 || adContainer == null
                    || context == null) {
                return;
            }
            // Inflated without a parent, then added through ViewHelper; from here on, the field
            // points at the new layout.
            pauseAdLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.mgunion_sdk_ad_vod_pause_ad_layout, adContainer, false);
            ViewHelper.addView(adContainer, pauseAdLayout, null);
            pauseTipView = pauseAdLayout.findViewById(R.id.ad_pause_tip_view);
            backTipLayout = pauseAdLayout.findViewById(R.id.ad_back_tip_layout);
            backTipText = pauseAdLayout.findViewById(R.id.ad_back_tip_text);
            adBanner = pauseAdLayout.findViewById(R.id.ad_pause_content);
            contentLayout = pauseAdLayout.findViewById(R.id.content);
            // Scales the newly inflated tree with the factors computed in showPauseView.
            scaleTools.initViewSize(pauseAdLayout, viewScale);
            // Clicking the back tip closes the view, the same as the Back key.
            backTipLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    close();
                }
            });
            setupBanner();
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    private void setupBanner() {
        if (adBanner != null) {
            // createHolder returns a PauseAdHolder only for positions that hold a non-null ad; the
            // same list also serves as the page data.
            adBanner.setPages(
                    new CBViewHolderCreator() {

                        @Override
                        public Object createHolder(int position) {// 通过position
                            // 来获取实际的ad对象，如果没有pauseAd就传null

                            return pauseAds != null && position < pauseAds.size() && pauseAds.get(position) != null ? new PauseAdHolder() : null;
                        }
                    },
                    pauseAds)
                    .setPageIndicator(
                            new int[]{R.drawable.mgunion_ic_page_indicator,
                                    R.drawable.mgunion_ic_page_indicator_focused});
        }

        // The first ad's rollTime sets the interval for every page. It is read before the
        // single-or-multiple check, so the first ad's base ad must be non-null even when there is
        // only one page.
        int turningInterval = pauseAds.get(0).getBaseAd().getRollTime();
        currentAd = pauseAds.get(0);
        if (pauseAds.size() > 1) {//可轮播
            // Clamped to 3..10 seconds, then converted to milliseconds: a roll time of 2 gives
            // 3000 ms, 15 gives 10000 ms and 5 stays 5000 ms.
            turningInterval = turningInterval < 3 ? 3 : (turningInterval > 10 ? 10
                    : turningInterval);
            adBanner.setCanLoop(true);
            adBanner.setPointViewVisible(true);
            adBanner.prepareVideoTurning(turningInterval * 1000);
            adBanner.setManualPageable(true);
            adBanner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
            adBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    if (pauseAds == null || pauseAds.size() == 0) {
                        return;
                    }
                    // Folds the position into the list range; for example, position 4 with three
                    // ads selects ad 1.
                    position = position % pauseAds.size();
                    if (position < pauseAds.size()) {
                        currentAd = pauseAds.get(position);
                        // A page whose image loaded while it was off screen (state 1) is reported
                        // when selected, then marked 2 so later visits do not report it again. A
                        // page still at 0 gets reported only after its image loads and it is
                        // selected again.
                        if (adStates != null && adStates.size() > 0
                                && position < adStates.size()
                                && adStates.get(position) == 1) {
                            // 已加载但未上报曝光时，切换到该页即上报
                            if (reportListener != null) {
                                reportListener.onPauseViewShow(currentAd);
                            }
                            adStates.set(position, 2);
                        }
                    }
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        } else {
            // A single ad neither loops nor pages manually and shows no indicator. No page
            // listener is set, so currentAd stays the first ad.
            adBanner.setCanLoop(false);
            adBanner.setPointViewVisible(false);
            adBanner.setManualPageable(false);
        }
    }

    // 上报曝光成功
    private void reportShowSuccess(PauseAdModel ad) {
        try {
            if (adsInfo == null || ad == null) {
                return;
            }
            // Reports the image URL together with the bound suuid and vid. It runs on every
            // successful image load, whatever the page's show state.
            CdnAdDataReporter.onShowSrcSuccess(getPositionType(), ad.getImgUrl(), adsInfo.getSuuid(), adsInfo.getVid());
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    private void reportLoadError(PauseAdModel ad) {
        try {
            if (adsInfo == null || ad == null || reportListener == null) {
                return;
            }
            if (reportListener != null) {
                // The error URL comes from the ad's base ad tab, and the LOAD_PIC_FAIL code with
                // the fixed message marks an image load failure.
                reportListener.onSrcLoadError(getPositionType(), getErrorUrl2(ad), AdMonitorErrorCode.LOAD_PIC_FAIL, "bitmap is null", ad.getImgUrl(), adsInfo.getSuuid(), adsInfo.getVid());
            }
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }


    private String getErrorUrl2(PauseAdModel ad) {
        if (null == ad) {
            return null;
        }
        // A null base ad tab throws here, and reportLoadError's handler catches the exception.
        return ad.getBaseAdTab().getErrorUrl();
    }

    // 派发事件
    private void dispatchEvent(AdEventType eventType, Object... params) {
        // Events are dropped when no listener is set.
        if (eventListener != null) {
            eventListener.onEvent(eventType, params);
        }
    }

    /*
     * 请求暂停广告资源
     */
    private void requestPauseAd() {
        // Both callbacks go to handlers that check the controller's state, because the response
        // arrives after an unknown delay.
        TaskCallback<AdXmlResult> taskCallback =
                new TaskCallback<AdXmlResult>() {

                    @Override
                    public void onSuccess(ResultObject<AdXmlResult> resultObject) {
                        handleAdResult(resultObject);
                    }

                    @Override
                    public void onFailure(ErrorObject errorObject, String msg) {
                        handleAdFailure(errorObject, msg);
                    }
                };

        // Sent as POST, with parameters built from the schedule bound at send time.
        new GetPauseAdRequest(taskCallback, buildRequestParam())
                .execute(MgtvAbstractRequest.RequestMethod.POST, false);
    }

    private void handleAdResult(ResultObject<AdXmlResult> resultObject) {
        try {
            // A suspended controller drops the result without clearing isRequesting; a closed or
            // reset controller has isRequesting false, so it drops the result as well.
            if (isPausing) {// 已挂起时丢弃请求结果
                AdMGLog.e(logTag, "failed to start pause ad, isPausing.");
                return;
            }
            if (!isRequesting) {
                return;
            }
            // Cleared once the result is used, so a second callback for the same request is
            // ignored.
            isRequesting = false;

            AdXmlResult adXmlResult = resultObject.getResult();
            // Replaces any earlier list. A missing result leaves the list null, which
            // showPauseView reports as a pause-null event.
            pauseAds = adXmlResult == null ? null : adXmlResult.getPauseAd();
            String suuid = null;
            String vid = null;
            if (adsInfo != null) {
                suuid = adsInfo.getSuuid();
                vid = adsInfo.getVid();
                if (pauseAds != null && pauseAds.size() > 0) {
                    // Each ad is stamped with the bound suuid and vid, so later reports carry
                    // them.
                    for (PauseAdModel ad : pauseAds) {
                        if (ad != null) {
                            ad.setSuuid(suuid);
                            ad.setVid(vid);
                        }
                    }
                }
            }
            // A non-zero result code is reported as a parse failure with code 104000, a missing
            // result as a server error object, and anything else as a success with the translated
            // request URL. The view is attempted in all three cases.
            if (adXmlResult != null && adXmlResult.getResultCode() != 0) {
                // 解析异常
                if (reportListener != null) {
                    reportListener.onParseAdResultFail(getPositionType(), resultObject, "104000", suuid, vid);
                }
            } else if (adXmlResult == null) {
                // 结果为空
                ServerErrorObject errorObject = ErrorReporterUtils.getServerErrorObject("20108204", "-1", resultObject);
                if (reportListener != null) {
                    reportListener.onGetAdResultFail(getPositionType(), errorObject, null, suuid, vid);
                }
            } else if (reportListener != null) {
                reportListener.onGetAdResultSuccess(getPositionType(), ReportErrorUtil.transUrl(resultObject), suuid, vid);
            }
            showPauseView();
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    /**
     * Reported only when schedule info, an error object and a report listener are all present. A
     * failure never shows a view and leaves isRequesting set.
     */
    private void handleAdFailure(ErrorObject errorObject, String msg) {
        AdMGLog.i(logTag, "onGetAdResultFail:");
        if (adsInfo != null && errorObject != null && reportListener != null) {
            reportListener.onGetAdResultFail(getPositionType(), null, errorObject, adsInfo.getSuuid(), adsInfo.getVid());
        }
    }

    private PreMovieAdInfoParameter buildRequestParam() {
        PreMovieAdInfoParameter parameter = null;
        // Combines the request's ad-position info with the video info from the bound schedule, or
        // null video info when nothing is bound.
        parameter =
                new PreMovieAdInfoParameter(
                        buildReqAdInfo(),
                        null == adsInfo ? null : adsInfo.getReqVideoInfo());

        return parameter;
    }

    private ReqAdInfo buildReqAdInfo() {
        ReqAdInfo adInfo = new ReqAdInfo();
        // The device, extra and user info objects are attached here without any fields set.
        ReqDeviceInfo deviceInfo = new ReqDeviceInfo();
        adInfo.setC(deviceInfo);
        ReqAdInfo.ReqExtraInfo extraInfo = new ReqAdInfo.ReqExtraInfo();
        adInfo.setEx(extraInfo);
        ReqAdInfo.ReqAdPosInfo reqPauseAdPos = new ReqAdInfo.ReqAdPosInfo();
        // Without a bound schedule the ad id is 0; the trigger time is always 0, and the position
        // type is always "pause".
        reqPauseAdPos.setAid(null == adsInfo ? 0 : adsInfo.getId());
        reqPauseAdPos.setTrigger_time(0);
        reqPauseAdPos.setPtype(getPositionType());
        adInfo.setM(reqPauseAdPos);

        ReqAdInfo.ReqAdUserInfo userInfo =
                new ReqAdInfo.ReqAdUserInfo();

        adInfo.setU(userInfo);

        return adInfo;
    }

    public void startTurning() {
        if (null != adBanner) {
            adBanner.startTurning(-1);
        }
    }

    // =========ViewHolder ========================================
    private class PauseAdHolder implements Holder {
        private ImageView imageView;
        private ImageView qrCodeView;
        private boolean hasFocus;

        public PauseAdHolder() {
        }

        /**
         * Returns no view for a missing or empty image URL. Otherwise it inflates the item and
         * keeps its image and QR views for bindItem.
         */
        public View createItemView(Context context, PauseAdModel data) {
            if (data == null || StringUtils.equalsNull(data.getImgUrl())) {
                return null;
            }
            RelativeLayout viewitem = (RelativeLayout) LayoutInflater
                    .from(PauseAdController.this.context).inflate(
                            R.layout.mgunion_pauseview_item, null);
            imageView = viewitem.findViewById(R.id.ad_pause_img);
            qrCodeView = viewitem.findViewById(R.id.ad_qrcode);
            return viewitem;
        }

        private void updateTip(String qrCodeUrl) {
            try {
                if (backTipText != null) {
                    if (Config.isTouchMode()) {
                        // Touch mode shows a plain click-to-go-back tip; otherwise the tip string
                        // is rendered as HTML.
                        String tipText = context.getResources().getString(R.string.mgunion_sdk_ad_vod_pause_click_back_tip);
                        backTipText.setText(tipText);
                    } else {
                        String tipText = context.getResources().getString(R.string.mgunion_sdk_ad_vod_pause_back_tip);
                        backTipText.setText(CommonViewUtils.fromHtml(tipText));

                    }
                }
                if (qrCodeView != null) {
                    // INVISIBLE rather than GONE, so the QR slot keeps its space when there is no
                    // code.
                    if (!StringUtils.equalsNull(qrCodeUrl)) {
                        qrCodeView.setVisibility(View.VISIBLE);
                        QrCodeImageUtils.showQrCodeNoCallback(qrCodeView, qrCodeUrl);
                    } else {
                        qrCodeView.setVisibility(View.INVISIBLE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                AdMGLog.i("AdError", e.getMessage());
            }
        }

        public void bindItem(Context context, final int position,
                             final PauseAdModel data) {
            try {
                // The views exist only if createItemView inflated them; without them nothing is
                // bound.
                if (qrCodeView == null || imageView == null) {
                    return;
                }
                // The whole pause layout follows the item being bound: it is visible when the item
                // has an image URL and invisible otherwise.
                if (!StringUtils.equalsNull(data.getImgUrl())) {
                    // 显示广告
                    pauseAdLayout.setVisibility(View.VISIBLE);
                    ImageLoaderOptions options = ImageLoaderOptions.createImageOptions(imageView, data.getImgUrl()).setCropType(2).build();
                    ImageLoader.get().showImage(options, LoaderEnum.FRESCO, new ImageResultListener() {
                        @Override
                        public void onSuccess() {
                            // Page 0 is on screen first, so it is reported to the listener as soon
                            // as it loads, and only once (state 0 to 2). Other pages are marked 1
                            // unless already reported, and onPageSelected reports them.
                            if (position == 0) {// 当前为第一个轮播
                                // 第一个轮播时立即上报
                                if (adStates != null && adStates.size() > 0
                                        && adStates.get(0) == 0) {
                                    // 只在第一次轮播时上报
                                    if (reportListener != null) {
                                        reportListener.onPauseViewShow(data);
                                    }
                                    adStates.set(0, 2);
                                }
                                reportShowSuccess(data);
                            } else {
                                // 当前非第一个轮播，则置为加载中状态，在切换到该页时上报
                                if (adStates != null && adStates.size() > 0
                                        && position < adStates.size()
                                        && adStates.get(position) != 2) {
                                    adStates.set(position, 1);
                                }
                                reportShowSuccess(data);
                            }
                            updateTip(data.getQrCodeUrl());
                        }

                        @Override
                        public void onError() {
                            // On failure the error is reported and the image gets a translucent
                            // dark background, but the tip and QR code are still shown.
                            reportLoadError(data);
                            imageView.setBackgroundColor(StringUtils
                                    .parseToColor("#33000000"));// 黑色透明
                            updateTip(data.getQrCodeUrl());
                        }
                    });

                } else {
                    pauseAdLayout.setVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                AdMGLog.i("AdError", e.getMessage());
            }
        }

        @Override
        public void UpdateUI(Context context, int position, Object data) {
            bindItem(context, position, (PauseAdModel) data);
        }

        @Override
        public View createView(Context context, Object data) {
            return createItemView(context, (PauseAdModel) data);
        }

        @Override
        public void onGetFocus() {
            // Gaining focus restarts rotation; onResume restarts it only while this item still has
            // focus.
            hasFocus = true;
            startTurning();
        }

        @Override
        public void onReleaseFocus() {
            hasFocus = false;
        }

        @Override
        public boolean isVideoItem() {
            return false;
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onResume() {
            if (hasFocus) {
                startTurning();
            }
        }

        @Override
        public void onDestoryItem(int position) {
            // Focus is cleared when the item is destroyed, so a later onResume does not restart
            // turning for it.
            hasFocus = false;
        }
    }

    /*
     * 获取广告位类型
     */
    private String getPositionType() {
        // Constant position type used in every report and as the request's ptype.
        return "pause";
    }

    public void onSizeChanged(Rect rect) {
        //reserved, nothing will happen
    }

    public void onPositionChanged(Rect rect) {
        //reserved, nothing will happen
    }
}
