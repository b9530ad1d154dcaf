/*
 * Collects the result of an ad XML parse, building it up one piece at a time through the
 * package-private start, add and end methods, which fill the tmp fields. The tmp fields hold the
 * ad, creative list, media files, tracking events, click tracks, impressions, extensions and
 * companion ads currently being built. When an ad is closed, setAdEnd sends the finished AdXmlBean
 * by its type to a deal method, which turns it into the front, pause, float, mid, origin, banner
 * or huge-screen models kept in the m fields. Callers read those models through the public getters
 * and getAdState. The tmp state needs calls in nesting order: for example setAd, then
 * setInfoListStart, addVideoInfo, media files, setVideoInfoEnd, setInfoListEnd, and last setAdEnd.
 */
package com.cyvenor.tv.ad.parse.xml;

import android.graphics.Rect;
import android.net.Uri;

import com.cyvenor.tv.ad.library.baseutil.StringUtils;
import com.cyvenor.tv.ad.library.baseutil.UrlUtils;
import com.cyvenor.tv.ad.library.baseutil.log.AdMGLog;
import com.cyvenor.tv.ad.library.network.basehttp.ResultObject;
import com.cyvenor.tv.ad.library.network.basehttp.ServerErrorObject;
import com.cyvenor.tv.ad.parse.model.AdDataResult;
import com.cyvenor.tv.ad.parse.model.BannerAdModel;
import com.cyvenor.tv.ad.parse.model.BootBannerAdModel;
import com.cyvenor.tv.ad.parse.model.FloatAdModel;
import com.cyvenor.tv.ad.parse.model.FloatAdsInfo;
import com.cyvenor.tv.ad.parse.model.FrontAdModel;
import com.cyvenor.tv.ad.parse.model.MidAdModel;
import com.cyvenor.tv.ad.parse.model.MidAdsInfo;
import com.cyvenor.tv.ad.parse.model.OriginAdModel;
import com.cyvenor.tv.ad.parse.model.OriginAdTab;
import com.cyvenor.tv.ad.parse.model.OriginAdsInfo;
import com.cyvenor.tv.ad.parse.model.PauseAdModel;
import com.cyvenor.tv.ad.parse.model.PauseAdsInfo;
import com.cyvenor.tv.ad.utils.AdConstants;
import com.cyvenor.tv.ad.utils.DataUtils;

import java.util.ArrayList;
import java.util.List;

public class AdXmlResult {

    public static final int FLOAT_IMG_SIZE = 300;

    /**
     * 解析正常
     */
    public static final int RESULT_CODE_SUCCESS = 0;
    /**
     * 未知错误
     */
    public static final int RESULT_CODE_UNKONN = -1;
    /**
     * 广告数据不符合规范
     */
    public static final int RESULT_CODE_RESOLVED_VAST_ERROR = 1;

    private static final String TAG = "AdXmlResult";

    /**
     * Created by the first front ad, or earlier by a mid ad that has video; in that second case it
     * starts with no video infos until a real front ad arrives.
     */
    private FrontAdModel mFrontAd;
    /**
     * Never reassigned, so getPauseAd returns this same list; one model is appended per pause ad
     * that has a usable image item.
     */
    private ArrayList<PauseAdModel> mPauseAdList = new ArrayList<>();
    private ArrayList<BannerAdModel> mBannerAdList = new ArrayList<>();
    private MidAdModel mMidAd;
    private OriginAdModel mOriginAd;
    /**
     * Each huge-screen or out-screen ad that yields a model overwrites this, so the last such ad
     * wins.
     */
    private BootBannerAdModel mHugeScreenAdModel;
    /**
     * Replaced, not merged, by each pause ad without a usable image item, so only the last such
     * ad's id survives.
     */
    private PauseAdsInfo mPauseAdsInfo; // 暂停广告有媒资
    private FloatAdsInfo mFloatAdsInfo; // 浮层广告有媒资
    /**
     * Reset to null each time a float ad with non-video data is handled, so a later float ad with
     * an unsupported style clears an earlier one.
     */
    private FloatAdModel mFloatAd; // 浮层广告
    private MidAdsInfo mMidAdsInfo; // 中插广告有媒资
    private OriginAdsInfo mOriginAdsInfo; // 原生广告有媒资

    /**
     * Stays RESULT_CODE_SUCCESS unless setResultCode is called.
     */
    private int mResultCode = RESULT_CODE_SUCCESS;
    private int mMidRollPreTime;
    private int mMidCountdown;
    private int mCreativeNetTimeout;
    private String mSuuid;
    private String mVid;

    /**
     * Ad currently being assembled; it is null before setAd and after setAdEnd, and most setters
     * that need it do nothing while it is null.
     */
    private AdXmlBean tmpAd;
    private List<VideoAdTab> tmpVideoInfos;
    /**
     * Whether this is set decides where durations, tracking events and click tracks go: to this
     * video creative if present, otherwise to tmpNonVideoInfos.
     */
    private VideoAdTab tmpVideoInfo;
    private NonVideoAdTab tmpNonVideoInfos;
    private NonVideoAdItem tmpNonVideoInfo;
    private List<VideoAdTab.MediaFile> tmpMediaFiles;
    private List<TrackingEvent> tmpEventList;
    private List<String> tmpClickList;
    /**
     * Created in setAd and handed over whole, then nulled, so only the first consumer gets the
     * impressions: the first video creative kept with a media file, or else the non-video tab.
     * Later creatives of the same ad receive null.
     */
    private List<String> tmpImpressionList;
    private ExtensionXmlBean tmpExtensions;
    private CompanionAdsTab tmpCompanionAds;

    public FrontAdModel getFrontAd() {
        return mFrontAd;
    }

    public ArrayList<PauseAdModel> getPauseAd() {
        return mPauseAdList;
    }

    public FloatAdModel getFloatAd() {
        return mFloatAd;
    }

    public FloatAdsInfo getFloatAdInfo() {
        return mFloatAdsInfo;
    }

    public PauseAdsInfo getPauseAdsInfo() {
        return mPauseAdsInfo;
    }

    public MidAdsInfo getMidAdsInfo() {
        return mMidAdsInfo;
    }

    public OriginAdsInfo getOriginAdsInfo() {
        return mOriginAdsInfo;
    }

    public ArrayList<BannerAdModel> getBannerAdList() {
        return mBannerAdList;
    }

    public MidAdModel getMidAd() {
        return mMidAd;
    }

    public OriginAdModel getOriginAd() {
        return mOriginAd;
    }

    public BootBannerAdModel getHugeScreenAdModel() {
        return mHugeScreenAdModel;
    }

    /**
     * Front counts only with at least one video info, while mid counts as soon as the model
     * exists. Pause needs a non-null first element. Float is judged by mFloatAdsInfo, the
     * info-only float list, not by mFloatAd. Pause info is passed through even when null.
     */
    public AdDataResult getAdState() {
        boolean hasFrontAd = (mFrontAd != null)
                && (mFrontAd.getVideoInfos() != null)
                && (mFrontAd.getVideoInfos().size() > 0);
        boolean hasMidAd = mMidAd != null;
        boolean hasPauseAd = (mPauseAdList != null)
                && (mPauseAdList.size() > 0)
                && (mPauseAdList.get(0) != null);
        boolean hasFloatAd = mFloatAdsInfo != null;
        AdDataResult result = new AdDataResult(hasFrontAd, hasMidAd, hasPauseAd, hasFloatAd);
        if (hasFloatAd) {
            result.setFloatAdsInfo(mFloatAdsInfo);
        }
        result.setPauseAdsInfo(mPauseAdsInfo);
        return result;
    }

    public int getResultCode(){
        return mResultCode;
    }

    public int getMidRollPreTime() {
        return mMidRollPreTime;
    }

    public int getMidCountdown() {
        return mMidCountdown;
    }

    public int getCreativeNetTimeout() {
        return mCreativeNetTimeout;
    }

    public String getSuuid() {
        return mSuuid;
    }

    public String getVid() {
        return mVid;
    }

    public void setSuuid(String suuid) {
        this.mSuuid = suuid;
    }

    public void setVid(String vid) {
        this.mVid = vid;
    }

    void setResultCode(int code){
        mResultCode = code;
    }

    /**
     * Starts a new ad with a fresh impression list; tmpExtensions is not reset here but was nulled
     * by the previous setAdEnd.
     */
    void setAd(AdXmlBean adObj) {
        tmpAd = adObj;
        tmpImpressionList = new ArrayList<>();
    }

    /**
     * Type checks run in order and the first match wins; an ad of any other type is dropped.
     * Clearing tmpAd afterwards makes ad-level setters ignore input until the next setAd.
     */
    void setAdEnd() {
        if (tmpAd == null) {
            return;
        }
        if (DataUtils.isFrontAd(tmpAd.getType())) {
            dealFrontData();
        } else if (DataUtils.isPauseAd(tmpAd.getType())) {
            dealPauseDataOrInfo();
        } else if (DataUtils.isFloatAd(tmpAd.getType())) {
            dealFloatDataOrInfo();
        } else if (DataUtils.isMidAd(tmpAd.getType())) {
            dealMidDataOrInfo();
        } else if (DataUtils.isBannerAd(tmpAd.getType())) {
            dealBannerData();
        } else if (DataUtils.isHugeAd(tmpAd.getType())
                || DataUtils.isOutAd(tmpAd.getType())) {
            // Out-screen ads take the same path as huge-screen ads; only the out-screen flag on
            // the model differs.
            dealHugeScreenData(DataUtils.isOutAd(tmpAd.getType()));
        }
        tmpExtensions = null;
        tmpAd = null;
    }

    void addImpression(String url) {
        if (tmpImpressionList != null) {
            tmpImpressionList.add(url);
        }
    }

    void setInfoListStart() {
        tmpVideoInfos = new ArrayList<VideoAdTab>();
        tmpVideoInfo = null;
    }

    void setNonVideoAdInfosStart() {
        tmpNonVideoInfos = new NonVideoAdTab();
        tmpNonVideoInfo = null;
    }

    void addVideoInfo(VideoAdTab info) {
        tmpVideoInfo = info;
    }

    void addNonVideoInfo(NonVideoAdItem info) {
        tmpNonVideoInfo = info;
    }

    /**
     * Ignored when no non-video item is open. A value that createUri cannot turn into a Uri has no
     * scheme to match, so it is stored as the QR code URL.
     */
    void setNonLinearAdsQRCodeUrl(String qrcode) {
        if (tmpNonVideoInfo != null) {
            Uri uri = UrlUtils.createUri(qrcode);
            // mgtvapp 协议的地址作为点击跳转，其余作为二维码地址
            if(uri != null && "mgtvapp".equals(uri.getScheme())){
                tmpNonVideoInfo.setClickUri(qrcode);
            }else{
                tmpNonVideoInfo.setQrCodeUrl(qrcode);
            }
        }
    }

    /**
     * Appends to the open non-video item's click tracks; it is dropped when no item is open.
     */
    public void setNonLinearClickTrackUrl(String clickTrackUrl) {
        if (tmpNonVideoInfo != null) {
            tmpNonVideoInfo.addClickTrackUrl(clickTrackUrl);
        }
    }
    /**
     * Same scheme split as the non-linear version, but applied to the open video creative.
     */
    void setLinearAdsQRCodeUrl(String qrcode) {
        if (tmpVideoInfo != null) {
            Uri uri = UrlUtils.createUri(qrcode);
            // mgtvapp 协议的地址作为点击跳转，其余作为二维码地址
            if(uri != null && "mgtvapp".equals(uri.getScheme())){
                tmpVideoInfo.setClickUri(qrcode);
            }else{
                tmpVideoInfo.setQrCodeUrl(qrcode);
            }
        }
    }

    void setTrackEventsStart() {
        tmpEventList = new ArrayList<TrackingEvent>();
    }

    void addTrackEvent(TrackingEvent info) {
        if (info != null && tmpEventList != null) {
            tmpEventList.add(info);
        }
    }

    /**
     * Events go to the open video creative if there is one, otherwise to the non-video tab, and
     * are dropped if neither exists. Nulling the list makes addTrackEvent a no-op until the next
     * start.
     */
    void setTrackEventsEnd() {
        if (tmpEventList != null) {
            if (tmpVideoInfo != null) {
                tmpVideoInfo.setTrackingEvents(tmpEventList);
            } else if (tmpNonVideoInfos != null) {
                tmpNonVideoInfos.setTrackingEvents(tmpEventList);
            }
        }
        tmpEventList = null;
    }

    void setClickTrackingEventsStart() {
        tmpClickList = new ArrayList<String>();
    }

    void addClickTrackingEvent(String trackUrl) {
        if (trackUrl != null && tmpClickList != null) {
            tmpClickList.add(trackUrl);
        }
    }

    /**
     * Same routing as tracking events: video creative first, then non-video tab; nulling the list
     * stops late additions.
     */
    void setClickTrackingEventsEnd() {
        if (tmpClickList != null) {

            if (tmpVideoInfo != null) {
                tmpVideoInfo.setClickTrackings(tmpClickList);
            } else if (tmpNonVideoInfos != null) {
                tmpNonVideoInfos.setClickTrackings(tmpClickList);
            }
        }
        tmpClickList = null;
    }

    void setMediaFilesStart() {
        tmpMediaFiles = new ArrayList<VideoAdTab.MediaFile>();
    }

    void addMediaFile(VideoAdTab.MediaFile info) {
        if (tmpMediaFiles != null) {
            tmpMediaFiles.add(info);
        }
    }

    /**
     * Precondition: a video creative must be open whenever media files were added, because it is
     * dereferenced without a check. With three files, only index 0 is kept.
     */
    void setMediaFilesEnd() {
        if ((tmpMediaFiles != null) && (tmpMediaFiles.size() > 0)) {
            //只使用第一个播放资源
            tmpVideoInfo.setMediaFile(tmpMediaFiles.get(0));
        }
        tmpMediaFiles = null;
    }

    void setCompanionAdsStart() {
        tmpCompanionAds = new CompanionAdsTab();
    }

    /**
     * The companion tab is attached only when an ad is open; otherwise it stays set and keeps
     * receiving static resource URLs.
     */
    void setCompanionAdsEnd() {
        if (tmpCompanionAds != null) {

            if (tmpAd != null) {
                tmpAd.setCompanionAdsTab(tmpCompanionAds);
                tmpCompanionAds = null;
            }
        }
    }

    /**
     * Goes to the open video creative, otherwise to the non-video tab; it is ignored when neither
     * is open.
     */
    void setDurationInSeconds(int time) {
        if (tmpVideoInfo != null) {
            tmpVideoInfo.setDuration(time);
        } else if (tmpNonVideoInfos != null) {
            tmpNonVideoInfos.setDuration(time);
        }
    }

    /**
     * A creative is kept only if it received a media file. For example, a creative with no
     * MediaFiles is discarded and does not consume the impression list, which then goes to the
     * next kept creative.
     */
    void setVideoInfoEnd() {
        if (tmpVideoInfos != null && tmpVideoInfo != null) {
            if (tmpVideoInfo.getMediaFile() != null) {
                tmpVideoInfo.setImpressionList(tmpImpressionList);
                tmpImpressionList = null;
                tmpVideoInfos.add(tmpVideoInfo);
            }
        }
        tmpVideoInfo = null;
        // tmpVideoInfos 在 setInfoListEnd 中置空
    }

    void setExtensionsStart() {
        tmpExtensions = new ExtensionXmlBean();
    }

    void setExtensionsEnd() {

    }

    /**
     * Adds the open item to the non-video tab; an item closed with no tab open is discarded.
     */
    void setNonVideoInfoEnd() {
        if (tmpNonVideoInfos != null && tmpNonVideoInfo != null) {
            tmpNonVideoInfos.addItem(tmpNonVideoInfo);
        }
        tmpNonVideoInfo = null;
    }

    /**
     * Writes the roll time onto the open ad's base data; it relies on getBaseAd returning
     * non-null.
     */
    void setRoolTime(int rollTime) {
        if (tmpAd != null) {
            tmpAd.getBaseAd().setRollTime(rollTime);
        }

    }

    /**
     * An empty list is never attached, so the ad's video infos stay null; dealMidDataOrInfo reads
     * that null as "no video" and takes the info-only path.
     */
    void setInfoListEnd() {
        if ((tmpVideoInfos != null) && (tmpVideoInfos.size() > 0)) {
            if (tmpAd != null) {
                tmpAd.setVideoInfos(tmpVideoInfos);
            }
        }
        tmpVideoInfos = null;
    }

    /**
     * Impressions go to the tab only if one was started. The ad's non-video info is overwritten
     * even with null, which sends a float ad to the info-only branch.
     */
    void setNonVideoInfosEnd() {

        if (tmpNonVideoInfos != null) {
            tmpNonVideoInfos.setImpressionList(tmpImpressionList);
            tmpImpressionList = null;
        }
        if (tmpAd != null) {
            tmpAd.setNonVideoInfos(tmpNonVideoInfos);
        }
        tmpNonVideoInfos = null;
    }

    /**
     * Recorded only inside an open extensions block; the Rect fields are assigned directly,
     * without any ordering checks.
     */
    void setFloatAdPosition(int top, int bottom, int left, int right) {
        if (tmpExtensions == null) {
            return;
        }
        Rect rect = new Rect();
        rect.right = right;
        rect.left = left;
        rect.top = top;
        rect.bottom = bottom;

        tmpExtensions.setFloatAdPos(rect);
    }

    void setFloatAdCloseEnable(boolean enable) {
        if (tmpExtensions == null) {
            return;
        }
        tmpExtensions.setFloatAdCloseEnable(enable);
    }

    /**
     * Goes to the open non-video item if there is one, else to the pending companion ads;
     * otherwise it is dropped.
     */
    void setStaticResUrl(String url) {
        if (tmpNonVideoInfo != null) {
            tmpNonVideoInfo.setStaticResUrl(url);
        } else if (tmpCompanionAds != null) {
            tmpCompanionAds.setStaticResUrl(url);
        }
    }

    /**
     * Updates only creatives already attached to the ad, so it must follow setInfoListEnd or
     * setNonVideoInfosEnd to take effect.
     */
    void setErrUrl(String setErrUrl) {
        if (tmpAd != null) {
            if (tmpAd.getVideoInfos() != null) {
                for (VideoAdTab info : tmpAd.getVideoInfos()) {
                    info.setErrorUrl(setErrUrl);
                }
            }
            if (tmpAd.getNonVideoAdInfo() != null) {
                tmpAd.getNonVideoAdInfo().setErrorUrl(setErrUrl);
            }
        }
    }

    /**
     * Applies to attached video creatives only; non-video info never gets a lost URL.
     */
    void setAdLost(String setLostUrl) {
        if (tmpAd != null) {
            if (tmpAd.getVideoInfos() != null) {
                for (VideoAdTab info : tmpAd.getVideoInfos()) {
                    info.setAdLostUrl(setLostUrl);
                }
            }
        }
    }

    /**
     * The front model is updated only if it already exists; the value is stored here regardless,
     * for getCreativeNetTimeout.
     */
    void setCreativeNetTimeout(int timeout) {
        if (mFrontAd != null) {
            mFrontAd.setAdGetTimeout(timeout);
        }
        mCreativeNetTimeout = timeout;
    }

    void setMidRollPreTime(int time) {
        mMidRollPreTime = time;
    }

    void setMidCountdown(int countdown) {
        mMidCountdown = countdown;
    }

    void setFloatAdRollTime(int time) {
        if (tmpExtensions == null) {
            return;
        }
        tmpExtensions.setFloatAdRollTime(time);
    }
    //设置跳过时长

    void setSkipTime(int skipTime){
        if(tmpExtensions == null){
            return ;
        }
        tmpExtensions.setSkipTime(skipTime);
    }

    //设置是否可以跳过
    void setSkippable(boolean skipable){
        if(tmpExtensions == null){
            return ;
        }
        tmpExtensions.setSkippable(skipable);
    }
    /**
     * The first front ad supplies the base data, and later front ads only append their video
     * infos. The exception is a model pre-created by a mid ad and still holding no videos, whose
     * base data is replaced. The appended list may be null when no creative was kept.
     */
    private void dealFrontData() {
        if (mFrontAd == null) {
            mFrontAd = new FrontAdModel();
            mFrontAd.setBaseAd(tmpAd.getBaseAd());
        } else if (mFrontAd.getVideoInfos() == null || mFrontAd.getVideoInfos().size() == 0) {
            // 由中插广告预先创建的前贴模型，使用真正前贴广告的基础数据
            mFrontAd.setBaseAd(tmpAd.getBaseAd());
        }
        mFrontAd.addVideoInfos(tmpAd.getVideoInfos());
    }

    /**
     * One banner per non-null item, all sharing the ad's base data and tab; the item's QR code URL
     * is used as the video URL.
     */
    private void dealBannerData() {
        if (tmpAd == null) {
            return;
        }
        List<NonVideoAdItem> items = getNonVideoAdItemList(tmpAd);
        if (null == items) {
            AdMGLog.i(TAG, "dealBannerData items is null");
            return;
        }
        for (NonVideoAdItem item : items) {
            if (item != null) {
                BannerAdModel bannerModel = new BannerAdModel();
                bannerModel.setBaseAd(tmpAd.getBaseAd());
                bannerModel.setBaseAdTab(tmpAd.getNonVideoAdInfo());
                bannerModel.setImgUrl(item.getStaticResUrl());
                bannerModel.setClickTrackUrl(item.getClickTrackUrl());
                bannerModel.setVideoUrl(item.getQrCodeUrl());
                mBannerAdList.add(bannerModel);
            }
        }
    }

    /**
     * An image takes priority over video, and only the first item or creative is used. If the
     * first image item lacks a static URL, the method returns without trying the video branch,
     * leaving any earlier model in place.
     */
    private void dealHugeScreenData(boolean isoutScreen) {

        if (tmpAd == null) {
            return;
        }

        NonVideoAdTab nonVideoAdTab = tmpAd.getNonVideoAdInfo();
        List<VideoAdTab> videoAdTabs = tmpAd.getVideoInfos();
        //大屏图片广告
        if ((nonVideoAdTab != null)
                && (nonVideoAdTab.getList() != null)
                && (nonVideoAdTab.getList().size() > 0)) {
            NonVideoAdItem item = nonVideoAdTab.getList().get(0);
            if ((item == null) || StringUtils.equalsNull(item.getStaticResUrl())) {
                return;
            }
            mHugeScreenAdModel = new BootBannerAdModel();
            mHugeScreenAdModel.setBaseAd(tmpAd.getBaseAd());
            mHugeScreenAdModel.setImgUrl(item.getStaticResUrl());
            mHugeScreenAdModel.setBaseAdTab(nonVideoAdTab);
            mHugeScreenAdModel.setType(AdConstants.MODE_ONE);
            mHugeScreenAdModel.setQrCodeUrl(item.getQrCodeUrl());
            mHugeScreenAdModel.setHeight(item.getHeight());
            mHugeScreenAdModel.setWitdh(item.getWidth());
            mHugeScreenAdModel.setClickTrackUrl(item.getClickTrackUrl());
            mHugeScreenAdModel.setClickUri(item.getClickUri());
            mHugeScreenAdModel.setOutScreen(isoutScreen);
        } else if (videoAdTabs != null && videoAdTabs.size() > 0) {
            //大屏视频广告
            VideoAdTab videoAdTab = videoAdTabs.get(0);
            if (videoAdTab == null) {
                return;
            }
            VideoAdTab.MediaFile mediaFile = videoAdTab.getMediaFile();
            if (mediaFile == null) {
                return;
            }
            mHugeScreenAdModel = new BootBannerAdModel();
            if (tmpAd.getCompanionAdsTab() != null) {
                mHugeScreenAdModel.setCover(tmpAd.getCompanionAdsTab().getStaticResUrl());
            }
            mHugeScreenAdModel.setBaseAd(tmpAd.getBaseAd());
            mHugeScreenAdModel.setVideoUrl(mediaFile.getUrl());
            mHugeScreenAdModel.setBaseAdTab(videoAdTab);
            // MODE_TWO marks the video form, MODE_ONE the image form above.
            mHugeScreenAdModel.setType(AdConstants.MODE_TWO);
            mHugeScreenAdModel.setQrCodeUrl(videoAdTab.getQrCodeUrl());
            mHugeScreenAdModel.setClickUri(videoAdTab.getClickUri());
            mHugeScreenAdModel.setHeight(mediaFile.getHeight());
            mHugeScreenAdModel.setWitdh(mediaFile.getWidth());
            mHugeScreenAdModel.setOutScreen(isoutScreen);
        }
    }

    /**
     * No usable item means no tab, an empty list, or a first item without a static URL; then only
     * the ad id is kept as info. Otherwise a model built from the first item is appended.
     */
    private void dealPauseDataOrInfo() {

        NonVideoAdItem item = getNonVideoAdItem(tmpAd);
        if (item == null) {
            mPauseAdsInfo = new PauseAdsInfo();
            mPauseAdsInfo.setId(tmpAd.getBaseAd().getId());
        } else {
            PauseAdModel pauseModel = new PauseAdModel();
            pauseModel.setBaseAd(tmpAd.getBaseAd());
            pauseModel.setBaseAdTab(tmpAd.getNonVideoAdInfo());
            pauseModel.setImgUrl(item.getStaticResUrl());
            pauseModel.setQrCodeUrl(item.getQrCodeUrl());
            pauseModel.setHeight(item.getHeight());
            pauseModel.setWidth(item.getWidth());
            mPauseAdList.add(pauseModel);
        }
    }

    /**
     * The branch depends only on whether non-video info was attached; info-only float ads
     * accumulate their base data in one FloatAdsInfo.
     */
    private void dealFloatDataOrInfo() {
        // 非视频广告中无内容，说明浮层广告没有视频数据
        if (tmpAd.getNonVideoAdInfo() == null) {
            if (mFloatAdsInfo == null) {
                mFloatAdsInfo = new FloatAdsInfo();
            }
            mFloatAdsInfo.addFloatInfo(tmpAd.getBaseAd());
        } else { // 处理有视频数据的浮层广告
            dealFloatData();
        }
    }

    /**
     * Only adstyle 5, 1 or 2 yields a model; any other style logs and leaves mFloatAd null.
     * Extension values are applied only if the extensions were parsed before setAdEnd, which
     * clears them.
     */
    private void dealFloatData() {
        mFloatAd = null;
        NonVideoAdTab adTab = tmpAd.getNonVideoAdInfo();
        if ((adTab != null) && (adTab.getList() != null) && (adTab.getList().size() > 0)) {
            NonVideoAdItem item = adTab.getList().get(0);
            if (item != null && !StringUtils.equalsNull(item.getStaticResUrl())) {
                String adstyle = tmpAd.getBaseAd().getAdstyle();
                if ("5".equals(adstyle)
                        || "1".equals(adstyle)
                        || "2".equals(adstyle)) {
                    // 构造 FloatAdModel
                    int imgWidth = item.getWidth();
                    int imgHeight = item.getHeight();
                    boolean isStrict = item.getStrict() == 1;
                    float wRatio = item.getWratio();

                    mFloatAd = new FloatAdModel();
                    mFloatAd.setAnim(false, 1, 1);
                    mFloatAd.setWidth(imgWidth);
                    mFloatAd.setHeight(imgHeight);
                    mFloatAd.setStrict(isStrict);
                    mFloatAd.setWratio(wRatio);
                }

                if (mFloatAd == null) {
                    AdMGLog.i(TAG, "float ad data error: adstyle:" + tmpAd.getBaseAd().getAdstyle());
                    return;
                }
                mFloatAd.setBaseAd(tmpAd.getBaseAd());
                mFloatAd.setImgUrl(item.getStaticResUrl());
                mFloatAd.setBaseAdTab(adTab);
                if (tmpExtensions != null) {
                    mFloatAd.setFloatAdCloseEnable(tmpExtensions.isFloatAdCloseEnable());
                    mFloatAd.setFloatAdRollTime(tmpExtensions.getFloatAdRollTime());
                    mFloatAd.setFloatAdPos(tmpExtensions.getFloatAdPos());
                }
            }
        }
    }

    /**
     * With no video, the extra value "origin_mid" picks the origin list over the mid list. With
     * video, a front model is ensured but gets no video infos here. The ad becomes a mid ad
     * without companion ads, or an origin ad that pairs only its first creative with the companion
     * tab.
     */
    private void dealMidDataOrInfo() {
        // 若没有视频数据，则将BaseAd放入MidAdsInfo或OriginAdsInfo
        List<VideoAdTab> videoInfos = tmpAd.getVideoInfos();
        if (videoInfos == null) {
            if (!"origin_mid".equals(tmpAd.getExtra())) {
                if (mMidAdsInfo == null) {
                    mMidAdsInfo = new MidAdsInfo();
                }
                mMidAdsInfo.addMidInfo(tmpAd.getBaseAd());
            } else {
                if (mOriginAdsInfo == null) {
                    mOriginAdsInfo = new OriginAdsInfo();
                }
                mOriginAdsInfo.addOriginInfo(tmpAd.getBaseAd());
            }
        } else {
            if (mFrontAd == null) {
                mFrontAd = new FrontAdModel();
                mFrontAd.setBaseAd(tmpAd.getBaseAd());
            }
            if (tmpAd.getCompanionAdsTab() == null) {
                // 没有伴随广告时作为中插视频广告处理
                if (mMidAd == null) {
                    mMidAd = new MidAdModel();
                    mMidAd.setBaseAd(tmpAd.getBaseAd());
                }
                mMidAd.addVideoInfos(videoInfos);
            } else {
                if (mOriginAd == null) {
                    mOriginAd = new OriginAdModel();
                    mOriginAd.setBaseAd(tmpAd.getBaseAd());
                }
                if (videoInfos.size() > 0) {
                    OriginAdTab adTab = new OriginAdTab(
                            videoInfos.get(0), tmpAd.getCompanionAdsTab());
                    mOriginAd.addVideoInfos(adTab);
                }
            }
        }
    }

    /**
     * Returns the ad's non-video item list, or null when the tab or list is missing or empty;
     * individual items may still be null.
     */
    private List<NonVideoAdItem> getNonVideoAdItemList(AdXmlBean baseAd) {
        NonVideoAdTab adTab = baseAd.getNonVideoAdInfo();
        if ((adTab == null) || (adTab.getList() == null) || adTab.getList().size() <= 0) {
            return null;
        }
        List<NonVideoAdItem> items = adTab.getList();
        if ((items != null) && items.size() > 0) {
            return items;
        }
        return null;
    }

    /**
     * Returns only the first item, and only if it has a non-empty static resource URL; otherwise
     * null.
     */
    private NonVideoAdItem getNonVideoAdItem(AdXmlBean baseAd) {
        NonVideoAdTab adTab = baseAd.getNonVideoAdInfo();
        if ((adTab == null) || (adTab.getList() == null) || adTab.getList().size() <= 0) {
            return null;
        }
        NonVideoAdItem item = adTab.getList().get(0);
        if ((item == null) || StringUtils.equalsNull(item.getStaticResUrl())) {
            return null;
        }
        return item;
    }

    /**
     * Prints the front model, the info holders and the float model; the banner, pause, mid, origin
     * and huge-screen models are not included.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("AdXmlResult{");
        sb.append("mFrontAd=").append(mFrontAd);
        sb.append(", mPauseAdsInfo=").append(mPauseAdsInfo);
        sb.append(", mFloatAdsInfo=").append(mFloatAdsInfo);
        sb.append(", mFloatAd=").append(mFloatAd);
        sb.append(", mMidAdsInfo=").append(mMidAdsInfo);
        sb.append(", mOriginAdsInfo=").append(mOriginAdsInfo);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Maps netCode to the server code and statusCode to the error message. Request method, URL,
     * trace id and response are filled in only when info is non-null.
     */
    public static ServerErrorObject getServerErrorObject(String netCode, String statusCode, ResultObject info, String errorCode) {
        ServerErrorObject.Builder errorBuilder = new ServerErrorObject.Builder();
        errorBuilder.buildErrorCode(errorCode);
        errorBuilder.buildServerCode(netCode);
        errorBuilder.buildErrorMessage(statusCode);
        if (info != null) {
            errorBuilder.buildRequestMethod(info.getRequestMethod());
            errorBuilder.buildRequestUrl(info.getRequestUrl());
            errorBuilder.buildTraceId(info.getTraceId());
            errorBuilder.buildResponse(info.getTraceData());
        }
        return errorBuilder.build();
    }

}
