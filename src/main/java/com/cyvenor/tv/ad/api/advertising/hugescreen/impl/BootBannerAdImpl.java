/*
 * Runs a boot banner ad from request to key handling. It builds fixed request parameters plus
 * optional codec sizes, parses the XML result into a BootBannerAdModel and picks the out-screen or
 * huge-screen view type. A video ad is ready at once; an image ad is ready only when a cached file
 * exists, otherwise a resource download is started. onAdLoaded decodes the cover on a background
 * thread, and onPlayStart hands it to the view. onPlaybackBegin sizes the content view from the
 * ad's dimensions. handleKey turns OK keys into click events, or into a QR display when there is
 * no click URI, and turns back keys into a skip.
 */
package com.cyvenor.tv.ad.api.advertising.hugescreen.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.cyvenor.ott_adsdk.R;
import com.cyvenor.tv.ad.api.advertising.base.AbsAdImpl;
import com.cyvenor.tv.ad.api.advertising.base.AdKeyEventListener;
import com.cyvenor.tv.ad.api.advertising.base.BaseAdView;
import com.cyvenor.tv.ad.api.advertising.base.BootBannerAdView;
import com.cyvenor.tv.ad.api.advertising.listener.AdRenderer;
import com.cyvenor.tv.ad.api.advertising.hugescreen.HugeScreenAdView;
import com.cyvenor.tv.ad.api.advertising.hugescreen.controller.ImageAdController;
import com.cyvenor.tv.ad.api.advertising.hugescreen.controller.VideoAdController;
import com.cyvenor.tv.ad.api.event.AdEventType;
import com.cyvenor.tv.ad.api.impl.bean.AdJustType;
import com.cyvenor.tv.ad.api.impl.bean.AdSize;
import com.cyvenor.tv.ad.api.impl.bean.CommonJumpData;
import com.cyvenor.tv.ad.api.impl.cache.ApiCache;
import com.cyvenor.tv.ad.api.impl.callback.BootBannerAdListener;
import com.cyvenor.tv.ad.api.impl.download.WidgetResourceDownload;
import com.cyvenor.tv.ad.api.impl.enumtype.AdType;
import com.cyvenor.tv.ad.api.impl.error.AdError;
import com.cyvenor.tv.ad.http.AbsGetAdRequest;
import com.cyvenor.tv.ad.http.MgtvRequestWrapper;
import com.cyvenor.tv.ad.http.ReAdInfoBean;
import com.cyvenor.tv.ad.http.hugescreenben.HugeScreenAdRequest;
import com.cyvenor.tv.ad.http.hugescreenben.HugeScreenParams;
import com.cyvenor.tv.ad.library.baseutil.ContextProvider;
import com.cyvenor.tv.ad.library.baseutil.ThreadUtils;
import com.cyvenor.tv.ad.library.baseutil.log.AdMGLog;
import com.cyvenor.tv.ad.library.baseview.AdPxScaleCalculator;
import com.cyvenor.tv.ad.library.imageloader.baseimage.ImageLoader;
import com.cyvenor.tv.ad.library.imageloader.baseimage.LoaderEnum;
import com.cyvenor.tv.ad.library.network.basehttp.ResultObject;
import com.cyvenor.tv.ad.library.network.basehttp.ServerErrorObject;
import com.cyvenor.tv.ad.library.report.impl.BaseAdReportEventListener;
import com.cyvenor.tv.ad.library.report.impl.HugeScreenAdReportEventManager;
import com.cyvenor.tv.ad.library.report.util.ErrorReporterUtils;
import com.cyvenor.tv.ad.library.report.util.ReportErrorUtil;
import com.cyvenor.tv.ad.parse.model.BootBannerAdModel;
import com.cyvenor.tv.ad.parse.xml.AdXmlResult;
import com.cyvenor.tv.ad.utils.AdConstants;

import java.io.File;

/**
 * 开机banner
 */
public class BootBannerAdImpl extends AbsAdImpl<BootBannerAdModel, BaseAdView<BootBannerAdModel>>
        implements AdKeyEventListener<BootBannerAdModel> {
    private final String tag = "BootBannerImpl";
    private BootBannerAdListener adListener;
    /**
     * Kept after it is passed to playerCore.adjust in onPlaybackBegin.
     */
    private AdJustType adjustType;

    /**
     * 在后台线程提前加载的cover图片，播放开始时交给广告视图
     */
    private Bitmap coverBitmap;

    public BootBannerAdImpl(Context context) {
        super(context);
    }

    public void setAdListener(BootBannerAdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    protected void resetState() {
        // The cover is dropped so the next ad cannot show the previous ad's bitmap.
        super.resetState();
        coverBitmap = null;
    }

    @Override
    protected void onPlaybackBegin() {
        try {
            // Any missing piece ends in an inner-error event and no sizing.
            if (adData == null || getAdHolder() == null
                    || playerCore == null) {
                dispatchEvent(AdEventType.EVENT_TYPE_AD_INNER_ERROR);
                return;
            }

            // 按广告宽高比计算缩放后的尺寸
            int screenWidth = AdPxScaleCalculator.getInstance().scaleWidth(getTimeout());
            // Returns without any event, leaving the layout params unchanged.
            if (screenWidth <= 0) {
                return;
            }
            int screenHeight = (int) (screenWidth * ((float) getDelayMillis() / getTimeout()));

            ViewGroup.LayoutParams layoutParams = getAdHolder()
                    .getContentView()
                    .getLayoutParams();
            layoutParams.width = screenWidth;
            layoutParams.height = screenHeight;

            // Only video ads with a controller adjust the player; image ads get the resized layout
            // only.
            if (isAdValid()) {
                if (controller != null) {
                    adjustType = new AdJustType(
                            4,
                            screenWidth,
                            screenHeight);
                    playerCore.adjust(adjustType);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    @Override
    protected boolean isAdValid() {
        // True for video ads; getAdSource, createController and parseAdResult use it to choose
        // between video and image handling. adData must be non-null.
        return adData.getType() == AdConstants.MODE_TWO;
    }

    @Override
    protected boolean needsPlayerView() {
        // Out-screen ads, and the case with no model, need no player view.
        return adData != null && !adData.isOutScreen();
    }

    @Override
    protected void onPlayStart() {
        if (adHolder == null) {
            dispatchEvent(AdEventType.EVENT_TYPE_AD_INNER_ERROR);
            return;
        }
        adHolder.setBitmap(coverBitmap);
    }

    @Override
    protected void onPlayStop() {
        if (adHolder == null) {
            dispatchEvent(AdEventType.EVENT_TYPE_AD_INNER_ERROR);
            return;
        }
        adHolder.recycle();
    }

    @Override
    protected String getAdSource() {
        if (adData == null) {
            return "";
        }
        // A video ad uses its video URL and any other ad its image URL; parseAdResult treats an
        // empty result as no ad.
        return isAdValid() ? adData.getVideoUrl() : adData.getImgUrl();
    }

    @Override
    protected String getAdTag() {
        if (adData == null) {
            return "";
        }
        return adData.getClickUri();
    }

    @Override
    protected String getAdPlace() {
        // Returns the QR code URL, which handleKey passes to onAdInfo when the ad has no click
        // URI.
        return adData.getQrCodeUrl();
    }

    @Override
    protected int getDelayMillis() {
        return adData.getHeight();
    }

    @Override
    protected int getTimeout() {
        return adData.getWitdh();
    }

    @Override
    protected void initView() {
        if (adHolder != null) {
            adHolder.setEventListener(this);
        }
    }

    @Override
    protected void handleEvent(AdEventType event, Object... objects) {
        if (event == AdEventType.EVENT_TYPE_AD_RESUME) {
            // The resume position comes from an Integer first argument when given, otherwise from
            // the current position times 1000, so 12 becomes 12000.
            if (objects != null && objects.length > 0 && objects[0] instanceof Integer) {
                rebindAd((int) objects[0]);
            } else {
                rebindAd(getCurrentPosition() * 1000);
            }
        }
        // Every event, resume included, is forwarded after any rebind.
        super.dispatchEvent(event, objects);
    }

    @Override
    protected void onResourceWaiting(long timeInMillis) {
        // Only the huge-screen view shows a countdown; the out-screen view ignores waiting time.
        if (adHolder instanceof HugeScreenAdView) {
            ((HugeScreenAdView) adHolder).setCountdown(timeInMillis);
        }
    }

    @Override
    public void onAdInfo(String url) {
        if (adHolder instanceof HugeScreenAdView) {
            ((HugeScreenAdView) adHolder).showQrCode(url);
        }
    }

    @Override
    public void onKeyEvent(KeyEvent event, BootBannerAdModel that) {
        handleKey(event);
    }

    @Override
    protected String getReportId() {
        return "page";
    }

    @Override
    protected AdRenderer createController() {
        // Without a player or a model, an inner error is dispatched and no controller is made.
        if (playerCore == null || adData == null) {
            dispatchEvent(AdEventType.EVENT_TYPE_AD_INNER_ERROR, (new AdError(
                    ContextProvider.getApplicationContext().getString(R.string.no_ad_palyer))));
            return null;
        }

        return isAdValid() ? new VideoAdController() : new ImageAdController();
    }

    public BootBannerAdView createViewByType(AdType adType) {
        // Out-screen ads use the BootBannerAdView class from the bootbanner package; any type
        // other than the two listed yields null.
        if (adType == AdType.OUT_SCREEN) {
            return new com.cyvenor.tv.ad.api.advertising.bootbanner.BootBannerAdView(context, parentView, adData);
        } else if (adType == AdType.HUGE_SCREEN) {
            return new HugeScreenAdView(context, parentView, adData);
        }
        return null;
    }

    @Override
    protected void parseAdResult(ResultObject result) {
        try {
            AdXmlResult xmlResult = (AdXmlResult) result.getResult();
            // A result code of 0 leads on to reading the model; any other code is reported as a
            // parse failure and ends in a data error.
            if (xmlResult == null || xmlResult.getResultCode() == 0) {
                if (xmlResult == null) {
                    ServerErrorObject serverErrorObject = ErrorReporterUtils.getServerErrorObject(
                            "20108204",
                            "-1", result);
                    if (reportListener != null) {
                        reportListener.onGetAdResultFail(
                                getReportId(), serverErrorObject, null, "", "");
                    }
                    dispatchEvent(AdEventType.EVENT_TYPE_AD_DATA_ERROR);
                } else {
                    if (reportListener != null) {
                        reportListener.onGetAdResultSuccess(getReportId(),
                                ReportErrorUtil.transUrl(result), "", "");
                    }

                    adData = xmlResult.getHugeScreenAdModel();

                    if (adData == null) {
                        dispatchEvent(AdEventType.EVENT_TYPE_AD_NO_AD_ERROR);
                        return;
                    }

                    // adType selects the view in createViewByType and travels with the ready
                    // event.
                    if (adData.isOutScreen()) {
                        adType = AdType.OUT_SCREEN;
                    } else {
                        adType = AdType.HUGE_SCREEN;
                    }

                    setAdData(adData);

                    String url = getAdSource();
                    if (TextUtils.isEmpty(url)) {
                        dispatchEvent(AdEventType.EVENT_TYPE_AD_NO_AD_ERROR);
                        return;
                    }

                    // Video ads are ready at once; image ads need a local file first.
                    if (isAdValid()) {
                        dispatchEvent(AdEventType.EVENT_TYPE_AD_READY_TO_SHOW, adType);
                    } else {
                        // ApiCache maps the source URL to a local path, and the ad is ready only
                        // if that file still exists. Otherwise a WidgetResourceDownload is started
                        // with this instance and the URL, and nothing is dispatched here.
                        String path = ApiCache.getInstance().getAsString(url);
                        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                            dispatchEvent(AdEventType.EVENT_TYPE_AD_READY_TO_SHOW, adType);
                        } else {
                            WidgetResourceDownload widgetResourceDownload = new WidgetResourceDownload(
                                    this, url);
                            widgetResourceDownload.start();
                        }
                    }
                }
            } else {
                if (reportListener != null) {
                    reportListener.onParseAdResultFail(getReportId(), result,
                            "104000",
                            "", "");
                }
                dispatchEvent(AdEventType.EVENT_TYPE_AD_DATA_ERROR);
            }
        } catch (Exception e) {
            // Any exception is only logged, with no event dispatched.
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    @Override
    protected BaseAdReportEventListener createReportListener() {
        return new HugeScreenAdReportEventManager();
    }

    @Override
    protected MgtvRequestWrapper buildRequest() {
        return createAdRequest();
    }

    protected HugeScreenParams createParams() {
        // Ad id, position and page type are fixed; the codec sizes are added only when the
        // listener and the size are non-null. A 1920x1080 H.264 size gives H1 "1080" and W1
        // "1920".
        ReAdInfoBean.Builder builder = new ReAdInfoBean.Builder();
        builder.setAids("900012");
        builder.setP(5);
        builder.setPtype("page");
        if (adListener != null) {
            AdSize h264Size = adListener.getH264Size();
            AdSize h265Size = adListener.getH265Size();
            if (h264Size != null) {
                builder.setH1("" + h264Size.getHeight());
                builder.setW1("" + h264Size.getWidth());
            }
            if (h265Size != null) {
                builder.setH2("" + h265Size.getHeight());
                builder.setW2("" + h265Size.getWidth());
            }
        }

        return new HugeScreenParams(builder.build());
    }

    protected AbsGetAdRequest createAdRequest() {
        return new HugeScreenAdRequest(xmlCallback, createParams());
    }

    @Override
    public BaseAdView createHolder(AdType adType) {
        return createViewByType(adType);
    }

    @Override
    public void bindAdView(BaseAdView adView) {
        // The view needs both sub-views; otherwise an inner error is dispatched. controller must
        // already have been created, because it is called without a check.
        if (adView == null
                || adView.getLogoView() == null
                || adView.getCloseView() == null) {
            dispatchEvent(AdEventType.EVENT_TYPE_AD_INNER_ERROR);
        } else {
            controller.attach(adView.getLogoView(), adView.getCloseView(), playerCore, reportListener,
                    internalEventListener);
        }
    }

    @Override
    public boolean handleKey(KeyEvent event) {
        // Only key-down actions are handled; key-up and other actions return false.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    // Out-screen ads, or no model, leave OK keys unhandled by returning false.
                    if (adData != null && adType != AdType.OUT_SCREEN) {
                        CommonJumpData mClickUrl = null;
                        if (hasClickUri()) {
                            mClickUrl = new CommonJumpData(getAdTag());
                        }
                        // With a click URI, the event carries a CommonJumpData for it. Without
                        // one, the QR code from getAdPlace is shown and a plain click event is
                        // sent. In both cases the click is reported and true is returned.
                        if (mClickUrl != null) {
                            dispatchEvent(AdEventType.EVENT_TYPE_AD_CLICK_OK_KEY, mClickUrl);
                        } else {
                            if (adData != null) {
                                try {
                                    onAdInfo(getAdPlace());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    AdMGLog.i("AdError", e.getMessage());
                                }
                            }
                            dispatchEvent(AdEventType.EVENT_TYPE_AD_CLICK_OK_KEY);
                        }
                        if (reportListener != null) {
                            reportListener.onVideoClick(adData);
                        }
                    } else {
                        return false;
                    }
                    return true;
                case KeyEvent.KEYCODE_BACK:
                case KeyEvent.KEYCODE_ESCAPE:
                    // Back and Escape are always reported and consumed, even when adData is null.
                    if (reportListener != null) {
                        reportListener.onViewClosedByUser(adData);
                    }
                    dispatchEvent(AdEventType.EVENT_TYPE_AD_BACK_SKIP);
                    return true;
                default:
                    return false;
            }
        }
        return false;
    }

    private boolean hasClickUri() {
        // Any exception while reading the click URI counts as having none.
        try {
            return !TextUtils.isEmpty(getAdTag());
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
        return false;
    }

    @Override
    protected void onAdLoaded() {
        super.onAdLoaded();
        if (context == null || adData == null || TextUtils.isEmpty(adData.getCover())) {
            return;
        }

        // The model is captured so that, when decoding finishes, the result is kept only if adData
        // is still the same object; a bitmap for a replaced ad is discarded.
        final BootBannerAdModel model = adData;
        ThreadUtils.startRunInSingleThread(new Runnable(){
            @Override
            public void run() {
                // Decoded through Glide at a requested size of 878x494 on a single background
                // thread; until this finishes, onPlayStart passes a null cover.
                Bitmap bitmap = ImageLoader.get().getImageBitmap(LoaderEnum.GLIDE, context, model.getCover(),
                        878,
                        494);
                if (model == adData) {
                    coverBitmap = bitmap;
                }
            }
        });
    }
}
