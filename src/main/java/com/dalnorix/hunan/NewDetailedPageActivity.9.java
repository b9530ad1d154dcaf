package com.dalnorix.hunan;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.dalnorix.config.AppFuncCfg;
import com.dalnorix.config.DeviceInfo;
import com.dalnorix.core.domain.CollectListItem;
import com.dalnorix.core.domain.FilmListPageInfo;
import com.dalnorix.core.domain.MetadataInfo;
import com.dalnorix.core.domain.NewDetailedFilmData;
import com.dalnorix.core.domain.TimeMapList;
import com.dalnorix.core.domain.VideoInfo;
import com.dalnorix.core.epgapi.params.GetUserAuthV2Params;
import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.core.utils.AppKiller;
import com.dalnorix.core.utils.GeneralUtils;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.aoshi.AoShiKeyCode;
import com.dalnorix.hunan.interfaces.SuccessCallBack;
import com.dalnorix.hunan.service.CollectAndPlayListLogic;
import com.dalnorix.hunan.uilogic.ActivityAdapter;
import com.dalnorix.hunan.uilogic.AppRecevier;
import com.dalnorix.hunan.widget.EpisodeMatrixView;
import com.dalnorix.hunan.widget.HotFilmViewV2;
import com.dalnorix.hunan.widget.ImageButtonV2;
import com.dalnorix.hunan.widget.MyPorgressDialog;
import com.dalnorix.hunan.widget.NewDetailedMoviePoster;
import com.dalnorix.hunan.widget.NewDetailedView;
import com.dalnorix.hunan.widget.StarCollectView;
import com.dalnorix.hunan.widget.VarietyEpisodeMatrixView;
import com.dalnorix.sccms.api.SccmsAPIGetNewDetailedDataByVideoIdTask;
import com.dalnorix.server.api.manage.ServerApiCommonError;
import com.dalnorix.server.api.manage.ServerApiManager;
import com.dalnorix.server.api.manage.ServerApiTaskInfo;

import java.util.ArrayList;

/**
 * 详细页面activity的封装
 */
public class NewDetailedPageActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {
    protected static final String TAG = NewDetailedPageActivity.class.getSimpleName();

    private NewDetailedMoviePoster moviePoster = null; // 海报图

    private AppRecevier appRecevier;
    private HotFilmViewV2 hotView;
    private NewDetailedView mDetaView;
    private CollectAndPlayListLogic collectLogic;

    private boolean isActive = false;

    protected int userAuthState;

    /**
     * These defaults are written into mVideoInfo on resume until the real values replace them.
     */
    private String recommend_type = "0000";
    private String is_charge = "0";
    private String vip_id = "-1";
    private ImageButtonV2 btnSelectEpisode; // 选集按钮
    private ImageButtonV2 btnPreview; // 预览按钮
    private ImageButtonV2 btnPlay; // 播放按钮
    private ImageButtonV2 btnBuyVip; // 购买VIP按钮
    private ImageButtonV2 btnCollect; // 收藏按钮
    private ImageButtonV2 btnRecommend; // 推荐按钮
    private ImageButtonV2 btnBuyEpisode;
    private ImageButtonV2 btnStarCollect; // 明星按钮

    private EpisodeMatrixView episodeMatrixView = null;
    private VarietyEpisodeMatrixView varietyEpisodeMatrixView;
    private int mLockPartialNumber = 0;
    private MetadataInfo mMetadataInfo; // meta数据

    private boolean isFromOut = false; //判断是否从外部过来

    private TimeMapList timeMapList;
    private String videoId;
    private String videoIndex;
    private String packageId;

    private boolean isShowDialog;
    private VideoInfo mVideoInfo;
    private boolean isGetuserAuthState;
    private boolean isGetVideoInfo;
    private boolean isGetIndexList;
    private boolean isGetAssetsInfo;
    private FilmListPageInfo filmListInfo;
    private StarCollectView starCollectView = null;
    private int uiStyle;
    private int currGetHotId;
    private int currentResourceType = -1;
    private String canPreview = "0"; //是否可以预览
    private String qualityCanPlay = "";
    private boolean isFromHuanApp = false;

    BroadcastReceiver reloadViewReceiver;

    /**
     * 收藏任务是否已经运行
     */
    private boolean isCollectRun;
    private boolean exitToMain = false;

    private static NewDetailedPageActivity mNewDetailedPageActivity;

    /**
     * With this set, back opens the main page instead of finishing this page and ending the app.
     */
    public boolean isExitToMain() {
        return exitToMain;
    }

    public void setExitToMain(boolean exitToMain) {
        this.exitToMain = exitToMain;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showLoaddingDialog();
        // The loading dialog is shown before the layout loads. It is dismissed in disMissDialog
        // once all four data loads are done.
        initXul("CommonPage");
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            if (btnBuyEpisode == v) {
                refreshSelectedBtnBg();
            } else if (btnBuyVip == v) {
                refreshSelectedBtnBg();
            } else if (btnCollect == v) {
                refreshSelectedBtnBg();
            } else if (btnPlay == v) {
                refreshSelectedBtnBg();
            } else if (btnRecommend == v) {
                refreshSelectedBtnBg();
            } else if (btnSelectEpisode == v) {
                refreshSelectedBtnBg();
            } else if (btnStarCollect == v) {
                refreshSelectedBtnBg();
            }
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        // On CH and TCL factory builds, the page finishes itself once a non-com.dalnorix activity
        // covers it. The isFinishing check skips pages that are already closing.
        if ((DeviceInfo.isFactoryCH() || DeviceInfo.isFactoryTCL())) {
            if (!this.isFinishing()) {
                String topActivity = GeneralUtils.getTopActivity(this);
                if (topActivity != null) {
                    // 如果进入了其他界面，结束掉这个activity
                    if (!topActivity.contains("com.dalnorix")) {
                        Logger.d(TAG, "FactoryCH onStop finish DetailedPage");
                        this.finish();
                    }
                }
            }

        }
    }

    @Override
    protected void onResume() {
        Logger.i(TAG, "onResume1");
        N600CategoryReport();
        super.onResume();

        // Until the layout is ready, isActive stays false and mVideoInfo and the episode views are
        // not touched.
        if (!xulIsReady()) {
            return;
        }
        Logger.i(TAG, "onResume2");
        isActive = true;
        // The current charge, recommend, VIP and preview values are copied back into mVideoInfo on
        // every resume.
        mVideoInfo.is_charge = is_charge;
        mVideoInfo.is_recommend = recommend_type;
        mVideoInfo.vip_id = vip_id;
        mVideoInfo.is_trylook = canPreview;
        Logger.i("debug_videinfo", "mVideoInfo.is_recommend=" + recommend_type + ",GlobalLogic.getInstance().getUserInfo().vip_id=");
        if (btnSelectEpisode != null && btnSelectEpisode.getVisibility() == View.VISIBLE) {
            if (episodeMatrixView != null && episodeMatrixView.getVisibility() == View.VISIBLE) {
                // videoIndex must be a decimal integer string here, because Integer.valueOf throws
                // on anything else.
                episodeMatrixView.setVideoIndex(Integer.valueOf(videoIndex));
                episodeMatrixView.requestFocus();
                episodeMatrixView.refreshSelectedIndex();
            } else if (varietyEpisodeMatrixView != null && varietyEpisodeMatrixView.getVisibility() == View.VISIBLE) {
                Logger.i(TAG, "onResume更新filmListView选中下标！");
                varietyEpisodeMatrixView.setVideoIndex(Integer.valueOf(videoIndex));
                varietyEpisodeMatrixView.refreshSelectedItem();
                varietyEpisodeMatrixView.requestFocus();
            }
        }

    }

    private MyPorgressDialog myDialog;
    private String mEpisodePageDisplayStyle;

    /**
     * 各项数据都获取完成后关闭加载框，并请求后续数据
     */
    public void disMissDialog() {
        // Without the trace-play control the assets info is requested only after this gate opens
        // (the else branch below), so its flag is forced true here or the gate would never open.
        if (!AppFuncCfg.FUNCTION_TRACEPLAY_CONTROL) {
            isGetAssetsInfo = true;
        }
        // Called after each load; it does nothing until the user auth, video info, episode list
        // and assets info flags are all set, so the loading dialog stays up until the last of them
        // arrives.
        if (isGetuserAuthState && isGetVideoInfo && isGetIndexList && isGetAssetsInfo) {
            dismissLoaddingDialog();
            if (moviePoster != null) {
                moviePoster.loadPoster();
            }
            if (hotView != null) {
                hotView.initList();
                hotView.setVisibility(View.VISIBLE);
            }
            if (AppFuncCfg.FUNCTION_NEW_FEATURE_41) {
                Logger.i(TAG, getApiTimeFormatString(true, "获取影片明星集信息 APIGetStarCollectData"));
                runGetStarCollectTask(mVideoInfo);
            }
            if (AppFuncCfg.FUNCTION_TRACEPLAY_CONTROL) {
                Logger.i(TAG, getApiTimeFormatString(true, "获取推荐影片列表信息接口 APIGetRelevantFilms"));
                // The returned task id is kept in currGetHotId.
                currGetHotId = ServerApiManager.i().APIGetRelevantFilms(mVideoInfo.videoId, mVideoInfo.videoType,
                        mMetadataInfo.packet_id, mMetadataInfo.category_id, 0, 7, new SccmsApiGetRelevantFilms());
            } else {
                Logger.i(TAG, getApiTimeFormatString(true, "获取影片媒资信息接口 APIGetAssetsInfoByVideoId"));
                ServerApiManager.i().APIGetAssetsInfoByVideoId(mVideoInfo.videoId, new SccmsApiGetAssetsInfoByVideoId());
            }
            if (AppFuncCfg.FUNCTION_NEW_FEATURE_41) {
                Logger.i(TAG, getApiTimeFormatString(true, "获取影片的动态信息（评分，踩赞和点播量） APIGetNewDetailedDataByVideoId"));
                ServerApiManager.i().APIGetNewDetailedDataByVideoId(videoId,
                        new SccmsAPIGetNewDetailedDataByVideoIdTask.IGetNewDetailedDataByVideoIdListener() {
                            @Override
                            public void onError(ServerApiTaskInfo info, ServerApiCommonError e) {
                                Logger.i(TAG, getApiTimeFormatString(false, "获取影片的动态信息（评分，踩赞和点播量） APIGetNewDetailedDataByVideoId -- onError"));
                            }

                            @Override
                            public void onSuccess(ServerApiTaskInfo info, NewDetailedFilmData data) {
                                Logger.i(TAG, getApiTimeFormatString(false, "获取影片的动态信息（评分，踩赞和点播量） APIGetNewDetailedDataByVideoId"));
                                if (data != null) {
                                    Logger.i(TAG, "newDetailedFilmData=" + data.toString());
                                    int totalClicks = 0;
                                    // An empty or null total counts as 0 clicks. Any other value
                                    // must parse as a decimal integer.
                                    if (!TextUtils.isEmpty(data.getTotalClicks())) {
                                        totalClicks = Integer.valueOf(data.getTotalClicks());
                                    }
                                    setAudienceNumberText(totalClicks);
                                }
                            }
                        });
            }
            // 没有其他区域显示或获得焦点时，才重置按钮和焦点
            if ((episodeMatrixView == null || episodeMatrixView.getVisibility() != View.VISIBLE)
                    && (varietyEpisodeMatrixView == null || varietyEpisodeMatrixView.getVisibility() != View.VISIBLE)
                    && (starCollectView == null || starCollectView.getVisibility() != View.VISIBLE)
                    && (mDetaView == null || !mDetaView.hasFocus())
                    && (hotView == null || !hotView.hasFocus())) {
                initButtonVisible();
                setFocusOnEpisodeByVideoIndex();
            }
        }
    }

    @Override
    public void dismissLoaddingDialog() {
        // This can be called when no dialog is showing. The flag and field are still reset.
        if (myDialog != null) {
            myDialog.dismiss();
        }
        isShowDialog = false;
        myDialog = null;

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        //aoshi
        if (DeviceInfo.isAoShi() && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == AoShiKeyCode.COLLECT) {//收藏
                onClick(btnCollect);
                return true;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the page was opened from outside, back is consumed (returns true) on every path
        // except RT2982, which also passes the key on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && isFromOut) {
            if (DeviceInfo.isTclMango()) {
                if (isFromHuanApp) {
                    finish();
                } else {
                    Intent intent = new Intent(this, ActivityAdapter.getInstance().getMainActivity());
                    intent.putExtra("MetaDataInfo", GlobalLogic.getInstance().getN3A2MetaGroups());
                    startActivity(intent);
                    finish();
                }
            } else if (DeviceInfo.isTCLLH_RT2982()) {
                gotoMainActivityIfFromOut(true);
                return super.onKeyDown(keyCode, event);
            } else {
                AppKiller.getInstance().killApp();
            }
            return true;
        } else {
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                // With exitToMain set, the main page is started and this page is not finished. It
                // is excluded from recents.
                if (exitToMain) {
                    Intent intent = new Intent(this, ActivityAdapter.getInstance().getMainActivity());
                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    startActivity(intent);
                } else {
                    this.finish();
                    endApp();
                }
            }
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (AppFuncCfg.FUNCTION_NEW_USER_CENTER_PAGE) {
            Logger.i(TAG, "onRestart!");
            reAuthProcess();
        }
    }

    @Override
    protected void onDestroy() {
        if (DeviceInfo.isTclMango() && isFromHuanApp) {
            Logger.d(TAG, "send exit_mangguo_detail_page");
            sendBroadcast(new Intent("exit_mangguo_detail_page"));
            AppKiller.getInstance().killApp();
        }

        // The static reference is cleared only while it still points to this instance, so
        // destroying an older page does not drop a newer one.
        if (mNewDetailedPageActivity == this) {
            mNewDetailedPageActivity = null;
        }
        //释放视图的资源
        if (hotView != null) {
            Logger.i(TAG, "destroy hotView");
            hotView.destory();
            hotView = null;
        }
        if (moviePoster != null) {
            Logger.i(TAG, "destroy moviePoster");
            moviePoster.destroy();
            moviePoster = null;
        }
        if (varietyEpisodeMatrixView != null) {
            Logger.i(TAG, "destroy varietyEpisodeMatrixView");
            varietyEpisodeMatrixView.destroyFilmListView();
            varietyEpisodeMatrixView = null;
        }
        if (episodeMatrixView != null) {
            Logger.i(TAG, "destroy episodeMatrixView");
            episodeMatrixView.destroy();
            episodeMatrixView = null;
        }

        // Unregistering a receiver that was never registered throws. The catch lets
        // super.onDestroy still run, but if the first call throws, the second one is skipped.
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(appRecevier);
            unregisterReceiver(reloadViewReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        Logger.i(TAG, "onClick v:" + view);
        if (view == btnCollect) {
            setPreviousSelectedBtnUIState(btnCollect);
            // A click starts a collect request only while isCollectRun is false. After that,
            // repeated clicks and collect keys are ignored.
            if (!isCollectRun) {
                processCollectOnClick(((ImageButtonV2) view).getText());
                isCollectRun = true;
            }
        } else if (view == btnBuyVip) {
            Logger.i(TAG, "onClick btnBuyVip");
            setPreviousSelectedBtnUIState(btnBuyVip);
            if (AppFuncCfg.FUNCTION_NEW_USER_CENTER_PAGE) {
                processBuyOnClickV2();
            } else {
                processBuyOnClick();
            }
        } else if (view == btnPreview) {
            setPreviousSelectedBtnUIState(btnPreview);
            Logger.i(TAG, "onClick btnPreview");
            processPlayButtonOnClick();
        } else if (view == btnPlay) {
            setPreviousSelectedBtnUIState(btnPlay);
            processPlayButtonOnClick();
        } else if (view == btnSelectEpisode) {
            Logger.i(TAG, "onClick btnSelectEpisode currentResourceType=" + currentResourceType + " uiStyle=" + uiStyle + " mEpisodePageDisplayStyle=" + mEpisodePageDisplayStyle);
            setPreviousSelectedBtnUIState(btnSelectEpisode);
            // Opened from outside, the episode matrix is marked with "1" before it is shown.
            if (episodeMatrixView != null && isFromOut) {
                episodeMatrixView.setOutPlayOriginal("1");
            }
            // Style "0" and any style other than "m1", "m2" or "m3" use the numbered episode
            // matrix. A null style also lands in the second branch, because equals is called on
            // the constants. Only m1 to m3 use the variety list.
            if ("0".equals(mEpisodePageDisplayStyle)) {
                episodeMatrixView.setTimeList(timeMapList);
                episodeMatrixView.setPackageId(packageId);
                episodeMatrixView.setCurrentMediaType(currentResourceType);
                episodeMatrixView.setMediaQualityFromNewAuth(qualityCanPlay);
                episodeMatrixView.setVideoIndex(Integer.valueOf(videoIndex));
                // Partial episode locking applies only when userAuthState is 1 and feature 41 is
                // on. In every other case it is reset to 0, so a lock count from an earlier auth
                // state does not carry over.
                if (1 == userAuthState && AppFuncCfg.FUNCTION_NEW_FEATURE_41) {
                    episodeMatrixView.setLockPartialNumber(mLockPartialNumber);
                } else {
                    episodeMatrixView.setLockPartialNumber(0);
                }
                initNumberEpisodePageParams();
                loadFullScreenEpisodeMatrixView();
            } else if (!("m1".equals(mEpisodePageDisplayStyle)) &&
                    !("m2".equals(mEpisodePageDisplayStyle)) &&
                    !("m3".equals(mEpisodePageDisplayStyle))) {
                episodeMatrixView.setTimeList(timeMapList);
                episodeMatrixView.setPackageId(packageId);
                episodeMatrixView.setCurrentMediaType(currentResourceType);
                episodeMatrixView.setMediaQualityFromNewAuth(qualityCanPlay);
                episodeMatrixView.setVideoIndex(Integer.valueOf(videoIndex));
                if (1 == userAuthState && AppFuncCfg.FUNCTION_NEW_FEATURE_41) {
                    episodeMatrixView.setLockPartialNumber(mLockPartialNumber);
                } else {
                    episodeMatrixView.setLockPartialNumber(0);
                }
                initNumberEpisodePageParams();
                loadFullScreenEpisodeMatrixView();
            } else if (varietyEpisodeMatrixView != null) {
                varietyEpisodeMatrixView.setUiDisplayType(mEpisodePageDisplayStyle);
                varietyEpisodeMatrixView.setVideoIndex(Integer.valueOf(videoIndex));
                varietyEpisodeMatrixView.setFilmListPageInfo(filmListInfo, mVideoInfo.videoId);
                // An absent or empty film list leaves the variety view invisible instead of
                // focused, so focus stays on the buttons.
                if (null == filmListInfo || null == filmListInfo.getFilmInfo() || filmListInfo.getFilmInfo().size() <= 0) {
                    Logger.i(TAG, "null == filmListInfo null == filmListInfo.getFilmInfo() || filmListInfo.getFilmInfo().size() <= 0");
                    varietyEpisodeMatrixView.setVisibility(View.INVISIBLE);
                } else {
                    varietyEpisodeMatrixView.setVisibility(View.VISIBLE);
                    varietyEpisodeMatrixView.requestFocus();
                }
            }
        } else if (view == btnRecommend) {
            Logger.i(TAG, "onClick btnRecommend");
            setPreviousSelectedBtnUIState(btnRecommend);
            loadHotFilmsView();
        } else if (view == btnStarCollect) {
            Logger.i(TAG, "onClick btnStarCollect");
            setPreviousSelectedBtnUIState(btnStarCollect);
            loadStarCollectPage();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Logger.i(TAG, "onnewintent");
        // A new intent reloads the page data under a fresh loading dialog.
        showLoaddingDialog();
        initData(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActive = false;
    }

    @Override
    public boolean isActivityAutoFinish() {
        return true;
    }

    /**
     * This runs on restart when the new user center page is on. It re-runs the collect or
     * trace-play request and one auth request: the FJYD guard, the old refresh auth, or the V2
     * auth with the current quality.
     */
    public void reAuthProcess() {
        Logger.i(TAG, "reAuthProcess");
        String id = GlobalLogic.getInstance().getUserId();
        showLoaddingDialog();
        runTracePlayOrCollectRequest();
        if (!AppFuncCfg.enableNewVideoAuth()) { // 兼容老版本
            if (AppFuncCfg.FUNCTION_ENABLE_FJYD_GUARD) { // 福建移动单点包月鉴权
                Logger.i(TAG, getApiTimeFormatString(true, "运行福建移动单点包月鉴权接口"));
                addHuaWeiTask();
            } else {
                Logger.i(TAG, getApiTimeFormatString(true, "运行旧用户刷新鉴权接口！"));
                ServerApiManager.i().APIGetUserAuth(id, mVideoInfo.videoId, "0", new SccmsApiGetUserAuthRefreshTaskListener());
            }
        } else {
            Logger.i(TAG, getApiTimeFormatString(true, "运行新3A用户刷新鉴权接口！"));
            // The V2 auth uses the videoId field, while the old API uses mVideoInfo.videoId.
            GetUserAuthV2Params getUserAuthV2Params = new GetUserAuthV2Params(videoId, "0");
            String quality = GlobalLogic.getInstance().getQuality();
            getUserAuthV2Params.getQualityParams().setValue(quality);
            ServerApiManager.i().APIGetUserAuthV2(getUserAuthV2Params, new SccmsApiGetUserAuthRefreshV2TaskListener());
        }
    }

    public void refreshView() {
        Logger.i(TAG, "refreshView");
        String id = GlobalLogic.getInstance().getUserId();
        if (!AppFuncCfg.enableNewVideoAuth()) { // 兼容老版本
            ServerApiManager.i().APIGetUserAuth(id, mVideoInfo.videoId, "0", new SccmsApiGetUserAuthRefreshTaskListener());
        } else {
            GetUserAuthV2Params getUserAuthV2Params = new GetUserAuthV2Params(videoId, "0");
            String quality = GlobalLogic.getInstance().getQuality();
            getUserAuthV2Params.getQualityParams().setValue(quality);
            ServerApiManager.i().APIGetUserAuthV2(getUserAuthV2Params, new SccmsApiGetUserAuthRefreshV2TaskListener());
        }

        // Trace-play is refreshed only for the "TVseries" packet with trace-play control on.
        // Everything else refreshes the collect list. The play list is fetched in both cases.
        if (AppFuncCfg.FUNCTION_TRACEPLAY_CONTROL && mMetadataInfo != null && mMetadataInfo.packet_id != null && "TVseries".equalsIgnoreCase(mMetadataInfo.packet_id)) {
            collectLogic.refreshTracePlay(refreshTracePlayCallBack);
        } else {
            collectLogic.refreshCoolect(refreshCollectCallBack);
        }
        collectLogic.getPlayList(getPlayListCallBack);

        // 光标焦点置于购买区
        if (episodeMatrixView == null || episodeMatrixView.getVisibility() != View.VISIBLE) {
            btnBuyVip.requestFocus();
        }
    }

    @Override
    public void refreshViews() {
    }

    private SuccessCallBack<ArrayList<CollectListItem>> refreshCollectCallBack;
    private SuccessCallBack<ArrayList<CollectListItem>> refreshTracePlayCallBack;
}
