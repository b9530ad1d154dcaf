package com.dalnorix.media.player;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.dalnorix.config.AppFuncCfg;
import com.dalnorix.core.domain.FilmListItem;
import com.dalnorix.core.domain.MovieData;
import com.dalnorix.core.domain.PlayerIntentParams;
import com.dalnorix.core.domain.VideoIndex;
import com.dalnorix.core.logic.GlobalEnv;
import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.core.utils.AppKiller;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.helper.PublicImageHelper;
import com.dalnorix.hunan.App;
import com.dalnorix.hunan.DetailPageActivity;
import com.dalnorix.hunan.DialogActivity;
import com.dalnorix.hunan.MplayerPayControl;
import com.dalnorix.hunan.MplayerV2;
import com.dalnorix.hunan.R;
import com.dalnorix.hunan.domain.ReportData;
import com.dalnorix.hunan.widget.TokenDialog;
import com.dalnorix.media.player.ad.FloatAd;
import java.util.Formatter;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public class MplayerVODView extends RelativeLayout {
    private static final String TAG = MplayerVODView.class.getSimpleName();

    private Context context;
    public MplayerPlayRecordControl playRecordControl = null;
    private PlayerIntentParams pParams = null;
    private double minStepLen = 0; //进度条每个刻度对应的时间(ms)
    private MediaPlayerCore mpCore = null;
    private int menuItemFlag = 0;
    private MplayerSeekBarListener mplayerSeekBarListener = null;
    private int beginToNotifySeriesPlayPos = 0; //提前9秒开始连播提示
    private int beginToNotifyMediasConPlayPos = 0;
    private int endToNotifyMediasConPlayPos = 0;
    private boolean isEnableJumpHeadAndTail = false;
    //片头，片尾时间
    private int videoContentHead = -1;
    /**
     * -1 means no mark. Only positive tail values inside the duration are used.
     */
    private int videoContentTail = -1;
    private MplayerRetryLogic mplayerRetryLogic = null;
    private ImageView operateView;
    Drawable bulletScreenOperateIcon;
    private TokenDialog tokenDialog;
    private MplayerPayControl payControl;
    private MplayerMenuView menuView;
    private MplayerEpisodeView gvEpisode;
    private MplayerNoticeView notice;
    private MplayerTitleView title;
    private MplayerQuitXulPage quitView;
    private MplayerSeekBar seekbar;
    private MplayerPlayStateView playState;
    private MplayerAdPlayerViewV2 adView;

    private FloatAd floatAd;

    private MplayerAdFloatView floatView;
    private boolean isStartToCheckBuffering = false;
    private int duration = 0;
    private StringBuilder mFormatBuilder;
    private Formatter mFormatter;

    private MplayerInteractiveView interactiveView;
    private MplayerInteractiveWebView interactiveWebView;
    private String tryLookTime;
    private boolean isNeedToNotifyTrylookPlay = false;
    private String reportQuitMsg = "";

    /**
     * An unrecognised or missing ratio setting falls back to 16:9, the same as "16v9".
     */
    private void initVideoLayoutRadio() {
        String ratio = GlobalLogic.getInstance().getVideoLayoutRatio();
        if ("16v9".equals(ratio)) {
            mpCore.changeVideoLayoutTo16v9();
        } else if ("4v3".equals(ratio)) {
            mpCore.changeVideoLayoutTo4v3();
        } else if ("full".equals(ratio)) {
            mpCore.changeVideoLayoutToFullScreen();
        } else if ("default".equals(ratio)) {
            mpCore.changeVideoLayoutToDefault();
        } else if ("235".equals(ratio)) {
            mpCore.changeVideoLayoutTo2351();
        } else {
            mpCore.changeVideoLayoutTo16v9();
        }
    }

    private void initSeekBarNode() {
        if (duration > 0) {
            // One progress step covers duration / max ms; e.g. a 3,600,000 ms video on a bar with
            // max 1000 gives 3600 ms per step. If duration is not yet positive, the step length
            // and the notice positions keep their earlier values.
            minStepLen = duration / (1.0 * seekbar.getMax());
            seekbar.setRightSideTime(timeToHHMMSSShow(duration));
            endToNotifyMediasConPlayPos = duration;
            // The notice for playing on starts 3 s before the end point and the series notice 9 s
            // before it. For a 2,700,000 ms video these are 2,697,000 and 2,691,000.
            beginToNotifyMediasConPlayPos = endToNotifyMediasConPlayPos - 3 * 1000;
            beginToNotifySeriesPlayPos = duration - 9 * 1000;
        }
        String res = GlobalLogic.getInstance().getJumpVideoContentHeadAndTail();
        if ("enable".equals(res)) {
            isEnableJumpHeadAndTail = true;
            // This runs after the duration-based defaults, so a valid tail mark overrides them.
            // Only a tail with 0 < tail < duration counts; the default -1 and out-of-range marks
            // leave the end-based positions in place.
            if (videoContentTail > 0 && videoContentTail < duration) {
                beginToNotifySeriesPlayPos = videoContentTail - 9 * 1000;
                endToNotifyMediasConPlayPos = videoContentTail;
                beginToNotifyMediasConPlayPos = endToNotifyMediasConPlayPos - 3 * 1000;
            }
        } else {
            isEnableJumpHeadAndTail = false;
        }
        Logger.i(TAG, "initSeekBarNode 跳过片头尾开关:" + isEnableJumpHeadAndTail + ",片头时间:" + videoContentHead
                + ",片尾时间:" + videoContentTail + ", 连播提示的开始时间点:" + beginToNotifySeriesPlayPos);
        if (isTryLook()) {
            // The free-play percent becomes a fraction. At 10 % of 2,700,000 ms, ratio is 0.1 and
            // tryTime is 270 seconds.
            double ratio = GlobalEnv.getInstance().getFreePlayTimePercent() * 1.0 / 100;
            int tryTime = (int) (duration * ratio / 1000);
            tryLookTime = creatTryTime(tryTime);
            seekbar.setPrePlayNode(true, ratio);
            isNeedToNotifyTrylookPlay = true;
            // 跳过片头时,片头之前的时间为不可预览时间
            if (isEnableJumpHeadAndTail) {
                // This is the preview length in ms. If it ends at or before the head mark, the
                // whole preview would be skipped, so the preview is treated as finished and
                // playback stops at once.
                long tryLookTimeCount = GlobalEnv.getInstance().getFreePlayTimePercent() * duration / 100L;
                if (tryLookTimeCount <= videoContentHead) {
                    Logger.w(TAG, "initSeekBarNode 试看时间小于片头打点时间,试看时间: " + tryLookTimeCount + "ms, 片头时间:" + videoContentHead + "ms");
                    tryLookComplete();
                    stop();
                }
            }
        } else {
            isNeedToNotifyTrylookPlay = false;
        }
    }

    /**
     * Returns -1 and changes nothing when pParams is null, otherwise 0. initParams must run first
     * because the quit view and the episode list read the fields it sets.
     */
    public int bindPlayInfo(PlayerIntentParams pParams) {
        if (pParams == null) {
            return -1;
        }
        Logger.i(TAG, "bindPlayInfo 初始化参数!");
        initParams(pParams);
        initQuitViewData();
        loadEpisodeData();
        return 0;
    }

    private void checkMediaQuality() {
        // Without an index list or a valid index there is nothing to offer, so the menu is only
        // redrawn.
        if (pParams == null
                || pParams.nns_mediaIndexList == null
                || pParams.nns_index < 0) {

            menuView.refreshView();
            return;
        }
        Logger.i(TAG, "checkMediaQuality in " + "index:" + pParams.nns_index);
        List<String> list = getAllMediaQuality();
        LinkedHashMap<String, String> menuItems = new LinkedHashMap<>();
        for (String q : list) {
            if (q == null || TextUtils.isEmpty(q)) {
                continue;
            }
            // Keys are lower-cased, so qualities differing only in case collapse into one entry.
            // LinkedHashMap keeps the order in which the server listed them.
            menuItems.put(q.toLowerCase(), GlobalLogic.getInstance().getVideoQualityValue(q.toUpperCase()));
        }
        // 4: 清晰度菜单项
        if (menuItems.size() > 1) {
            menuView.addItemFlag(4);
            menuView.setItemStates(4, menuItems);
            menuView.setItemState(4, pParams.mediaQuality.toLowerCase());
        } else {
            menuView.removeItemByFlag(4);
        }
        menuView.refreshView();
        // When no menu item is left, the "press menu" hint in the title is blanked.
        if (menuView.getItemFlag() == 0) {
            title.initMenuNoticeText("", "", "");
        }
    }

    private void addOrRemoveInteractiveMenu(boolean needToAdd) {
        Logger.d(TAG, (needToAdd ? "添加" : "删除") + "互动菜单");
        // 128: 互动菜单项
        if (menuView != null) {
            // The menu is redrawn only when the item set actually changes. With no menu view this
            // does nothing.
            if (needToAdd) {
                if (!menuView.hasItem(128)) {
                    menuView.addItemFlag(128);
                    Logger.d(TAG, "addOrRemoveInteractiveMenu refreshMenu render is ready? " + menuView.isRenderReady());
                    menuView.refreshView();
                }
            } else {
                if (menuView.hasItem(128)) {
                    menuView.removeItemByFlag(128);
                    menuView.refreshView();
                }
            }
        }
    }

    private void loadEpisodeData() {
        Logger.i(TAG, "loadEpisodeData in!");
        // The episode view needs the video info for its layout type as well as the index list.
        if (pParams == null || pParams.nns_mediaIndexList == null || pParams.nns_videoInfo == null) {
            Logger.e(TAG, "nns_mediaIndexList is null");
            return;
        }
        if (gvEpisode != null) {

            gvEpisode.setEpisodeData(pParams.nns_videoInfo.view_type,
                    pParams.nns_videoInfo.index_ui_type,
                    pParams.nns_mediaIndexList, findEpisodeIndexById(pParams.nns_video_index_id));
            if (pParams.lockChargeListNum != null) {
                gvEpisode.setLockChargeListNum(pParams.lockChargeListNum);
            } else {
                gvEpisode.setLockChargeListNum(null);
            }
        }
    }

    /**
     * A null core is rejected and the previously bound core, if any, stays in place. All player
     * callbacks are routed to this view.
     */
    public int bindMediaPlayerCore(MediaPlayerCore mediaPlayerCore) {
        if (mediaPlayerCore == null) {
            Logger.e(TAG, "bindMediaPlayerCore is null");
            return -1;
        }
        mpCore = mediaPlayerCore;
        mpCore.setOnPreparedListener(mPreparedListener);
        mpCore.setOnInfoListener(mInfoListener);
        mpCore.setOnErrorListener(mErrorListener);
        mpCore.setOnCompletionListener(mCompletionListener);
        mpCore.setOnSeekCompleteListener(mSeekCompleteListener);
        return 0;
    }

    private String getVideoTitle() {
        String res = "";
        if (pParams != null && pParams.nns_videoInfo != null) {
            res = GlobalLogic.getInstance().getVodTitle(pParams);
            String vodName;
            vodName = pParams.nns_videoInfo.name;
            if (vodName == null || vodName.isEmpty()) {
                return res;
            }
            // Only the part of the name before the first "/" is used. For example, name "A/B" with
            // vod title "EP3" gives "A EP3".
            String[] str = vodName.split("/");
            if (str != null) {
                res = str[0] + " " + res;
            }
        }
        return res;
    }

    /**
     * pParams must be non-null. The first index matching nns_index with a non-empty name wins. If
     * nothing matches, subfix_title keeps its previous value; only an empty list clears it.
     */
    private void initSubTitle() {
        if (pParams.nns_mediaIndexList != null) {
            int size = pParams.nns_mediaIndexList.size();
            if (size < 1) {
                pParams.subfix_title = "";
                return;
            }
            for (int i = 0; i < size; i++) {
                VideoIndex tIndex = pParams.nns_mediaIndexList.get(i);
                if (tIndex.index == pParams.nns_index && !TextUtils.isEmpty(tIndex.name)) {
                    pParams.subfix_title = tIndex.name;
                    break;
                }
            }
        }
        Logger.i(TAG, "initSubTitle:" + pParams.subfix_title);
    }


    public void hideAllViews() {
        hideErrorNotice();
        hideToastNoticeView();
        hideLoadingPage();
        hidePreLoadingView();
        hideSpeed();
        hideMenuView();
        hideEpisodeView();
        setInteractiveViewVisible(false);
        setInteractiveWebViewVisible(false);
    }

    private void initFloatAdView() {
        //广告图
        floatView = new MplayerAdFloatView(context);
        RelativeLayout.LayoutParams floatViewparams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(floatView, floatViewparams);
        floatView.setVisibility(View.INVISIBLE);
    }


    private void initFloatTipView() {
        // The notice, title, seek bar and ad view come from the inflated layout, so these init
        // methods must run after inflate.
        notice = (MplayerNoticeView) findViewById(R.id.mplayer_noitceview);
        notice.initSize(App.OperationHeight(20),
                App.OperationHeight(20),
                App.OperationHeight(50),
                App.Operation(60.0F));
        RelativeLayout.LayoutParams lpNotice = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lpNotice.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lpNotice.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lpNotice.bottomMargin = App.Operation(193.0F);
        notice.setLayoutParams(lpNotice);
        notice.setVisibility(View.INVISIBLE);
    }

    private void initTitleView() {
        title = (MplayerTitleView) findViewById(R.id.mplayer_titleview);
        title.initMenuNoticeText("点", "呼出菜单",
                "\"菜单键\"");
        title.initUIPara(1,
                App.OperationHeight(5),
                App.OperationHeight(5));
        RelativeLayout.LayoutParams lpTitle = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                App.OperationHeight(367));
        lpTitle.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lpTitle.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        title.setLayoutParams(lpTitle);
        title.setVisibility(View.INVISIBLE);
    }

    private void initSeekBarView() {
        seekbar = (MplayerSeekBar) findViewById(R.id.mplayer_seekbar);
        int uiMode = 1;
        // Both sizes scale by height, keeping the 1280x720 design ratio.
        int seekbarHeight = App.OperationHeight(720);
        int seekbarWidth = App.OperationHeight(1280);
        seekbar.initUIPara(uiMode, seekbarWidth, seekbarHeight);
        RelativeLayout.LayoutParams lpSeekbar = new RelativeLayout.LayoutParams(seekbarWidth, seekbarHeight);
        lpSeekbar.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lpSeekbar.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        seekbar.setLayoutParams(lpSeekbar);
        seekbar.setVisibility(View.INVISIBLE);
    }

    private void initEpisodeView() {
        gvEpisode = new MplayerEpisodeView(context);
        addView(gvEpisode);
        gvEpisode.setOnItemClickListener(onEpisodeItemClickListener);
        setEpisodeVisibility(View.INVISIBLE);
    }

    private void initQuitView() {
        quitView = new MplayerQuitXulPage(context);
        addView(quitView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        quitView.setOnItemClickListener(new MplayerQuitXulPage.OnItemClickListener() {
            @Override
            public void onQuitClick() {
                hideQuitView();
                destroy();
                // Leaving ends the whole app only when the player was opened from outside and not
                // from WeiXin. Otherwise only this view is torn down.
                if (MplayerVODView.this.context instanceof MplayerV2) {
                    MplayerV2 mplayerV2 = (MplayerV2) MplayerVODView.this.context;
                    if (!TextUtils.isEmpty(mplayerV2.isFromOut) && !mplayerV2.isFromWeiXin) {
                        AppKiller.getInstance().killApp();
                    }

                }
            }

            @Override
            public void onNextEpisodeClick() {
                // The current episode is stopped before the next one is requested.
                stop();
                hideControlBar();
                hideQuitView();
                playNextEpisode();
            }

            @Override
            public void onRecommendItemClick(int pos, Object o) {
                // Only FilmListItem entries are handled; other item types are ignored. The detail
                // page is started before the player quits.
                if (o instanceof FilmListItem) {
                    FilmListItem filmListItem = (FilmListItem) o;
                    ReportData reportData = new ReportData();

                    Intent intent = new Intent(getContext(), DetailPageActivity.class);
                    intent.putExtra("xulPageId", "DetailPage");
                    intent.putExtra("xulData", "");
                    MovieData movieData = new MovieData();
                    movieData.videoId = filmListItem.video_id;
                    movieData.videoType = filmListItem.video_type;
                    movieData.name = filmListItem.film_name;
                    movieData.viewType = filmListItem.viewType;
                    movieData.packageId = filmListItem.package_id;
                    movieData.categoryId = filmListItem.category_id;
                    intent.putExtra("movieData", movieData);
                    intent.putExtra("reportData", reportData);
                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    MplayerVODView.this.getContext().startActivity(intent);
                    quitPlayer();
                }
            }
        });
        quitView.setVisibility(View.GONE);
    }

    private void initOperateView() {
        operateView = new ImageView(context);
        bulletScreenOperateIcon = PublicImageHelper.getPublicImageDrawable("bullet_screen_vod_icon");
        // The view takes the icon's scaled size, or 0x0 when the icon is missing.
        int r = bulletScreenOperateIcon != null ? bulletScreenOperateIcon.getIntrinsicWidth() : 0;
        int b = bulletScreenOperateIcon != null ? bulletScreenOperateIcon.getIntrinsicHeight() : 0;

        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(
                App.Operation(r), App.Operation(b));
        layout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        layout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        layout.rightMargin = App.Operation(64.0F);
        layout.bottomMargin = App.Operation(123.0F);
        operateView.setLayoutParams(layout);
        if (bulletScreenOperateIcon != null) {
            operateView.setImageDrawable(bulletScreenOperateIcon);
        }
        operateView.setVisibility(View.GONE);
        this.addView(operateView, layout);
    }

    private void initDialog() {
        TokenDialogListener tokenLsr = new TokenDialogListener();
        tokenDialog = new TokenDialog(context);
        tokenDialog.setListener(tokenLsr);
        payControl = new MplayerPayControl(context);

    }

    private void initMenuView() {
        menuView = new MplayerMenuView(context);
        NewMenuItemOnClickListener lsnr = new NewMenuItemOnClickListener();
        menuView.setOnItemClickListener(lsnr);
        // 1: 跳过片头尾, 2: 画面比例, 8: 弹幕
        menuItemFlag = 1;
        if (AppFuncCfg.FUNCTION_CHANGE_SCREEN_RATIO) {
            menuItemFlag |= 2;
        }
        menuView.setItemFlags(menuItemFlag);
        menuView.setItemState(8, "on");
        if ("enable".equals(GlobalLogic.getInstance().getJumpVideoContentHeadAndTail())) {
            menuView.setItemState(1, "on");
        } else {
            menuView.setItemState(1, "off");
        }
        String curRatio = GlobalLogic.getInstance().getVideoLayoutRatio();
        menuView.setItemState(2, curRatio);
        RelativeLayout.LayoutParams lpMenuView = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpMenuView.addRule(RelativeLayout.CENTER_VERTICAL);
        lpMenuView.leftMargin = App.Operation(56.0F);
        menuView.setLayoutParams(lpMenuView);
        addView(menuView, lpMenuView);
        menuView.setVisibility(View.INVISIBLE);
    }


    private void initAdView() {
        // With ads disabled, adView stays null.
        if (AppFuncCfg.FUNCTION_ENABLE_AD) {
            adView = (MplayerAdPlayerViewV2) findViewById(R.id.ad_view);
            //视频广告
            if (isAdViewShowing()) {
                hideAdView();
            }
            adView.setAdPlayerListener(new MplayerAdPlayerViewV2.AdPlayerListener() {

                @Override
                public void onCompletion() {
                    //广告视频播放完成
                    Logger.d(TAG, "OnAdPlayerListener OnCompletion");
                    //播放完才加载暂停广告
                    floatAd = adView.getFloatAd();
                    dismissAdView();
                    isStartToCheckBuffering = true;
                    reportQuitMsg = "";
                    requestPlay(false);
                }

                @Override
                public void onPrepared() {
                    //广告视频加载完成后移除 加载半圆圈
                    hideLoadingPage();
                    hideSpeed();
                    hidePreLoadingView();


                }
            });
        }

    }

    private void initPlayStateView() {
        playState = new MplayerPlayStateView(context);
        RelativeLayout.LayoutParams psrl = new RelativeLayout.LayoutParams(App.Operation(120.0F), App.Operation(120.0F));
        psrl.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(playState, psrl);
        playState.setVisibility(View.INVISIBLE);
    }

    private void initInteractiveView() {
        interactiveView = new MplayerInteractiveView(context);
        // Both interactive layers share one LayoutParams object. Their colours have zero alpha, so
        // they are fully transparent.
        RelativeLayout.LayoutParams interactiveLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(interactiveView, interactiveLayoutParams);
        interactiveView.setBackgroundColor(0x00FFFFFF);
        interactiveView.setVisibility(INVISIBLE);

        interactiveWebView = new MplayerInteractiveWebView(context);
        addView(interactiveWebView, interactiveLayoutParams);
        interactiveWebView.setBackgroundColor(0x000AF7A6);
        interactiveWebView.setVisibility(INVISIBLE);
    }


    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating must come first, because several init methods look up views from this layout.
        inflater.inflate(R.layout.media_player_vod_view, this);
        initFloatAdView();
        initFloatTipView();
        initTitleView();
        initSeekBarView();
        initEpisodeView();
        initQuitView();
        initDialog();
        initOperateView();
        initMenuView();
        initAdView();
        initPlayStateView();
        initInteractiveView();
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());

        playRecordControl = new MplayerPlayRecordControl();
        // The retry limits are read once from global settings when the view is built.
        mplayerRetryLogic = new MplayerRetryLogic(GlobalEnv.getInstance().getVodRetryCount(),
                GlobalEnv.getInstance().getPlayRetryCount());
        mplayerSeekBarListener = new MplayerSeekBarListener();
        if (context != null && context instanceof MplayerV2) {
            ((DialogActivity) context).initCurPage(MplayerVODView.class.getSimpleName());
        }
        stopCheckBufferState();
    }

    class TokenDialogListener implements TokenDialog.TokenDialogListener {
        public void onCancel(int tokenDialogCode) {
            // On code 20003, if an earlier quality differs from the current one, cancelling
            // switches back to it instead of quitting.
            if (tokenDialogCode == 20003
                    && !TextUtils.isEmpty(lastMediaQuality)
                    && !lastMediaQuality.equalsIgnoreCase(pParams.mediaQuality)) {
                changeMediaQuality(lastMediaQuality);
            } else {
                quitPlayer();
            }
        }

        public void onPositiveClick(int tokenDialogCode) {
            switch (tokenDialogCode) {
                // Codes 20003 and 2009 both lead to the purchase report.
                case 20003:
                case 2009:
                    reportBuy(false);
                    break;
                default:
                    break;
            }
        }
    }

    private void doRetry(boolean isAd, String errInfo) {
        Logger.d(TAG, "doRetry in isAd:" + isAd);
        // The current playback is stopped and the attempt is counted before the new request, so
        // the retry logic sees the updated count.
        stop(false);
        mplayerRetryLogic.print(errInfo);
        mplayerRetryLogic.addPlayRequestCount();
        mplayerRetryLogic.print("开始重试");
        requestPlay(isAd);
    }


}
