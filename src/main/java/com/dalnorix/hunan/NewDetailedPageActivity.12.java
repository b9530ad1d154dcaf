package com.dalnorix.hunan;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;

import com.dalnorix.config.AppFuncCfg;
import com.dalnorix.config.DeviceInfo;
import com.dalnorix.core.domain.CollectListItem;
import com.dalnorix.core.domain.MediaAssetsInfo;
import com.dalnorix.core.domain.MetadataInfo;
import com.dalnorix.core.domain.UserAuth;
import com.dalnorix.core.domain.UserAuthV2;
import com.dalnorix.core.domain.UserKey;
import com.dalnorix.core.domain.VideoIdInfo;
import com.dalnorix.core.domain.VideoInfo;
import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.interfaces.SuccessCallBack;
import com.dalnorix.hunan.service.CollectAndPlayListLogic;
import com.dalnorix.hunan.uilogic.InitApiData;
import com.dalnorix.hunan.widget.EpisodeMatrixView;
import com.dalnorix.hunan.widget.ImageButtonV2;
import com.dalnorix.jsdx.GetJSDXTokenId;
import com.dalnorix.sccms.api.SccmsApiGetAssetsInfoByVideoIdTask;
import com.dalnorix.sccms.api.SccmsApiGetUserAuthTask;
import com.dalnorix.sccms.api.SccmsApiGetUserAuthV2Task;
import com.dalnorix.sccms.api.SccmsApiGetVideoIdByMgtvAssetIdTask;
import com.dalnorix.server.api.manage.ServerApiCommonError;
import com.dalnorix.server.api.manage.ServerApiManager;
import com.dalnorix.server.api.manage.ServerApiTaskInfo;
import com.dalnorix.system.provider.FJYDTokenErrorBroadcastTools;

import java.util.ArrayList;

public class NewDetailedPageActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {

    protected static final String TAG = NewDetailedPageActivity.class.getSimpleName();
    private boolean isGetuserAuthState;
    private String packageId;
    private boolean isGetAssetsInfo;

    private int uiStyle;
    private String videoId;
    private String identifierType;

    private MetadataInfo mMetadataInfo;
    private MediaAssetsInfo mAssetInfo;
    private VideoInfo mVideoInfo;

    private String is_charge = "0";
    private String buyVIPUrl;
    private ImageButtonV2 btnBuyVip;
    private ImageButtonV2 btnPlay;
    private EpisodeMatrixView episodeMatrixView = null;
    protected int userAuthState;
    private int mLockPartialNumber = 0;
    private boolean exitToMain = false;
    private String canPreview = "0";
    private String qualityCanPlay = "";
    private GetCommonVideoIdCallback mCallback = null;

    private CollectAndPlayListLogic collectLogic;
    private boolean needShowVIPDialog;
    private SuccessCallBack<ArrayList<CollectListItem>> judgeTracePlayCallBack;
    private SuccessCallBack<ArrayList<CollectListItem>> judgeCollectCallBack;
    private boolean buyVipProcessed;
    private SuccessCallBack<ArrayList<CollectListItem>> refreshCollectCallBack;
    private SuccessCallBack<ArrayList<CollectListItem>> refreshTracePlayCallBack;

    /**
     * Handles the asset lookup. With no identifierType it fills in the package and refreshes
     * collect or trace-play state. With "catch" or "collection" it runs only the matching judge
     * callback, and the dialog is not dismissed here.
     */
    private final class SccsApiGetMediaAssetsInfoJudgeVideoPacketTypeByVideoId implements
            SccmsApiGetAssetsInfoByVideoIdTask.ISccmsApiGetAssetsInfoByVideoIdTaskListener {
        @Override
        public void onError(ServerApiTaskInfo taskInfo,
                            ServerApiCommonError error) {
            Logger.i(TAG, "SccsApiGetMediaAssetsInfoByVideoId.onError(), error:"
                    + error.getHttpCode());
            // Set on error as well as success, so the flag means the request has finished, not
            // that mAssetInfo is filled.
            isGetAssetsInfo = true;
            disMissDialog();

            Logger.i(TAG,
                    getApiTimeFormatString(false, "获取影片媒资信息接口 SccsApiGetMediaAssetsInfoJudgeVideoPacketTypeByVideoId onError"));
        }

        @Override
        public void onSuccess(ServerApiTaskInfo taskInfo, MediaAssetsInfo result) {
            Logger.i(TAG, "SccmsApiGetAssetsInfoByVideoId.onSuccess(), result:" + result);
            mAssetInfo = result;
            isGetAssetsInfo = true;
            Logger.i(TAG,
                    getApiTimeFormatString(false, "获取影片媒资信息接口 SccsApiGetMediaAssetsInfoJudgeVideoPacketTypeByVideoId"));
            if (identifierType == null) {
                if (mMetadataInfo == null) {
                    mMetadataInfo = new MetadataInfo();
                    mMetadataInfo.packet_id = mAssetInfo.package_id;
                } else {
                    // A packet_id already on the metadata wins; the asset's package_id is used
                    // only when it is empty.
                    if (TextUtils.isEmpty(mMetadataInfo.packet_id)) {
                        mMetadataInfo.packet_id = mAssetInfo.package_id;
                    }
                }
                packageId = mMetadataInfo.packet_id;
                Logger.i(TAG, "packageId-->" + packageId + "category=" + mMetadataInfo.category_id);

                // Only a packet_id of "TVseries" (any case), with the trace-play feature on,
                // refreshes trace-play. Every other package refreshes the collect list.
                if (AppFuncCfg.FUNCTION_TRACEPLAY_CONTROL && mMetadataInfo != null && mMetadataInfo.packet_id != null && "TVseries".equalsIgnoreCase(mMetadataInfo.packet_id)) {
                    collectLogic.refreshTracePlay(refreshTracePlayCallBack);
                } else {
                    collectLogic.refreshCoolect(refreshCollectCallBack);
                }
                collectLogic.getPlayList(getPlayListCallBack);

                // The loading dialog is dismissed only on this path; the catch and collection
                // paths leave it open.
                disMissDialog();
            }
            if (identifierType != null && "catch".equalsIgnoreCase(identifierType)) {
                collectLogic.refreshTracePlay(judgeTracePlayCallBack);
            }
            if (identifierType != null && "collection".equalsIgnoreCase(identifierType)) {
                collectLogic.refreshCoolect(judgeCollectCallBack);
            }
        }
    }


    private final class SccmsApiGetVideoIdByMgtvAssetId implements
            SccmsApiGetVideoIdByMgtvAssetIdTask.ISccmsApiGetVideoIdByMgtvAssetIdTaskListener {

        @Override
        public void onError(ServerApiTaskInfo taskInfo,
                            ServerApiCommonError error) {
            Logger.i(TAG, "SccmsApiGetVideoIdByMgtvAssetId.onError(), error:" + error.getHttpCode());
            Logger.i(TAG, getApiTimeFormatString(false, "运行媒资ID和外部ID转换接口！onError"));
            Logger.i(TAG, getApiTimeFormatString(true, "运行外部ID和内部ID转换接口！"));
            // If mapping the asset id fails, the raw videoId is retried through the common
            // video-id lookup, and the result arrives in mCallback.
            ServerApiManager.i().APIGetCommonVideoId(null, videoId, null, null, mCallback);
        }

        @Override
        public void onSuccess(ServerApiTaskInfo taskInfo, VideoIdInfo result) {
            Logger.i(TAG, "SccmsApiGetVideoIdByMgtvAssetId result=" + result);
            Logger.i(TAG, getApiTimeFormatString(false, "运行媒资ID和外部ID转换接口！"));

            String video_id = result.videoId;
            // An empty mapped id leaves nothing to show, so the user goes to the main screen.
            if (TextUtils.isEmpty(video_id)) {
                gotoMainActivity();
            } else {
                int type = 0;
                // If reading the extra throws, type stays 0.
                try {
                    type = getIntent().getIntExtra("videoType", 0);
                } catch (Exception e) {
                }
                uiStyle = getIntent().getIntExtra("uiStyle", -1);
                mVideoInfo = new VideoInfo();
                mVideoInfo.videoId = video_id;
                mVideoInfo.videoType = type;
                mVideoInfo.uiStyle = uiStyle;
                // The extra key is read as "exitToMian"; senders must use that exact spelling.
                exitToMain = getIntent().getBooleanExtra("exitToMian", false);
                initData(video_id, type);
            }
        }
    }

    /**
     * Used on refresh. onError changes nothing, so the previous auth state, button and flags stay
     * as they were.
     */
    class SccmsApiGetUserAuthRefreshTaskListener implements SccmsApiGetUserAuthTask.ISccmsApiGetUserAuthTaskListener {

        @Override
        public void onError(ServerApiTaskInfo taskInfo,
                            ServerApiCommonError error) {
            Logger.i(TAG, "SccmsApiGetUserAuthRefreshTaskListener.onError() error:" + error.toString());
            Logger.i(TAG, getApiTimeFormatString(false, "运行旧用户刷新鉴权接口！onError"));

        }

        @Override
        public void onSuccess(ServerApiTaskInfo taskInfo, UserAuth result) {
            Logger.i(TAG, "SccmsApiGetUserAuthRefreshTaskListener.onSuccess() result:" + result.toString());

            buyVIPUrl = result.getOrder_url();
            userAuthState = result.getState();
            // Any state other than 1 marks buy-VIP as handled and clears is_charge before the
            // button is redrawn.
            if (1 != userAuthState) {
                buyVipProcessed = true;
                is_charge = "0";
            }
            refreshBuyButton(userAuthState);
            isGetuserAuthState = true;

            dismissLoaddingDialog();

            // With FJYD auth on, state 3 asks the TM apk to refresh the token and closes this
            // page. The return stops focus changes and broadcasts on a finishing activity.
            if (AppFuncCfg.FUNCTION_ENABLE_FJYD_AUTHERTICATION && userAuthState == 3) {
                FJYDTokenErrorBroadcastTools.sendRefreshTokenBroadcastToTMApk();
                finish();
                return;
            }

            if (1 != userAuthState) {
                // Focus moves to play only when the episode matrix is absent or hidden, so a
                // visible matrix keeps its focus.
                if (episodeMatrixView == null || episodeMatrixView.getVisibility() != View.VISIBLE) {
                    btnPlay.requestFocus();
                }
                Intent intent = new Intent();
                intent.setAction("com.dalnorix.hunan.logic_event.user_cpl");
                intent.putExtra("Cmd", "com.dalnorix.hunan.cmd.user_auth_success");
                intent.putExtra("VideoId", videoId);
                is_charge = "0";
                Logger.i(TAG, "getDataSuccess userAuth1 ok");
                LocalBroadcastManager.getInstance(App.getInstance().getApplicationContext())
                        .sendBroadcast(intent);
            } else {
                if (1 == userAuthState && GlobalLogic.getInstance().isUserLogined()) {// 用户登录了且鉴权通过了
                    Logger.i(TAG, "needShowVIPDialog=" + needShowVIPDialog);
                    is_charge = "1";
                    if (needShowVIPDialog) {
                        Logger.i(TAG, "弹出购买VIP框");
                        // Cleared before the click so that a later refresh does not open the VIP
                        // dialog again.
                        needShowVIPDialog = false;
                        onClick(btnBuyVip);
                    }
                }
            }
            Logger.i(TAG, getApiTimeFormatString(false, "运行旧用户刷新鉴权接口！"));

        }
    }


    class SccmsApiGetUserAuthV2TaskListener implements SccmsApiGetUserAuthV2Task.ISccmsApiGetUserAuthV2TaskListener {

        @Override
        public void onError(ServerApiTaskInfo taskInfo,
                            ServerApiCommonError error) {
            Logger.i(TAG, "SccmsApiGetUserAuthV2TaskListener.onError() error:" + error.toString());
            showErrorDialog(11, "1002008");
            Logger.i(TAG, getApiTimeFormatString(false, "新3A鉴权接口 APIGetUserAuthV2 onError"));

        }

        @Override
        public void onSuccess(ServerApiTaskInfo taskInfo,
                              UserAuthV2 userAuth) {
            Logger.i(TAG, "SccmsApiGetUserAuthV2TaskListener.onSuccess() result:" + userAuth);
            // A missing result or state returns at once: the dialog stays up and
            // isGetuserAuthState is not set.
            if (userAuth == null || userAuth.state == null) {
                return;
            }
            userAuthState = userAuth.state.state;
            String tokenStatus = "normal";
            // Reset before parsing so that values from an earlier response do not carry over. Keys
            // missing from the list keep these defaults.
            qualityCanPlay = "";
            canPreview = "0";
            mLockPartialNumber = 0;
            if (userAuth.list != null) {
                for (UserKey object : userAuth.list) {

                    if (object != null) {
                        // Keys are matched exactly. If a key repeats, the last entry in the list
                        // wins.
                        if (object.key.equals("lock_partial")) {
                            // The lock_partial value must be a decimal integer string.
                            mLockPartialNumber = Integer.valueOf(object.value).intValue();
                            Logger.i(TAG, "mLockPartialNumber=" + mLockPartialNumber);
                        } else if (object.key.equals("token_status")) {
                            tokenStatus = object.value;
                        } else if (object.key.equals("preview")) {
                            canPreview = object.value;
                            Logger.i(TAG, "canPreview=" + canPreview);
                        } else if (object.key.equals("quality")) {
                            qualityCanPlay = object.value;

                            if (!TextUtils.isEmpty(qualityCanPlay)) {
                                // Stored upper-case so later checks see one case, e.g. "hd"
                                // becomes "HD".
                                qualityCanPlay = qualityCanPlay.toUpperCase();
                            }

                            Logger.i(TAG, "3A qualityCanPlay=" + qualityCanPlay);
                        }
                    }
                }
            }
            // The global product list changes only on state 1; a null list clears it.
            if (userAuthState == 1) {
                if (userAuth.list != null) {
                    GlobalLogic.getInstance().setProductList(userAuth.list);
                } else {
                    GlobalLogic.getInstance().setProductList(null);
                }
                is_charge = "1";
            }

            // Every state other than 1 broadcasts user_auth_success for this videoId and leaves
            // is_charge at "0".
            if (1 != userAuthState) {
                Intent intent = new Intent();
                intent.setAction("com.dalnorix.hunan.logic_event.user_cpl");
                intent.putExtra("Cmd", "com.dalnorix.hunan.cmd.user_auth_success");
                intent.putExtra("VideoId", videoId);
                Logger.i(TAG, "getDataSuccess userAuth1 ok");
                LocalBroadcastManager.getInstance(App.getInstance().getApplicationContext())
                        .sendBroadcast(intent);
                is_charge = "0";
            }
            refreshBuyButton(userAuthState);
            isGetuserAuthState = true;

            disMissDialog();
            // Runs after the dialog is dismissed. tokenStatus is "normal" unless the response held
            // a token_status key.
            processTokenStatus(userAuthState, tokenStatus);
            Logger.i(TAG, getApiTimeFormatString(false, "新3A鉴权接口 APIGetUserAuthV2"));
        }
    }

    /**
     * Initial auth through the older API. Errors show error dialog 11 and leave isGetuserAuthState
     * unset.
     */
    class SccmsApiGetUserAuthTaskListener implements SccmsApiGetUserAuthTask.ISccmsApiGetUserAuthTaskListener {

        @Override
        public void onError(ServerApiTaskInfo taskInfo,
                            ServerApiCommonError error) {
            Logger.i(TAG, "SccmsApiGetUserAuthTaskListener.onError() error:" + error.toString());
            showErrorDialog(11, "1002008");
            Logger.i(TAG, getApiTimeFormatString(false, "旧的鉴权接口 APIGetUserAuth onError"));

        }

        @Override
        public void onSuccess(ServerApiTaskInfo taskInfo,
                              UserAuth userAuth) {
            Logger.i(TAG, "SccmsApiGetUserAuthTaskListener.onSuccess() result:" + userAuth.toString());

            buyVIPUrl = userAuth.getOrder_url();
            userAuthState = userAuth.getState();
            // On JSDX, state -1 requests a token id through handler instead. This branch leaves
            // the button, the auth flag and the dialog untouched.
            if (DeviceInfo.isJSDX() && userAuthState == -1) {
                GetJSDXTokenId.getInstance(getApplicationContext()).getTokenId(handler, 1);
            } else if (AppFuncCfg.FUNCTION_ENABLE_FJYD_AUTHERTICATION && userAuthState == 3) {
                FJYDTokenErrorBroadcastTools.sendRefreshTokenBroadcastToTMApk();
                finish();
            } else {
                if (1 != userAuthState) {
                    Intent intent = new Intent();
                    intent.setAction("com.dalnorix.hunan.logic_event.user_cpl");
                    intent.putExtra("Cmd", "com.dalnorix.hunan.cmd.user_auth_success");
                    intent.putExtra("VideoId", videoId);
                    Logger.i(TAG, "getDataSuccess userAuth1 ok");
                    LocalBroadcastManager.getInstance(App.getInstance().getApplicationContext())
                            .sendBroadcast(intent);
                }
                refreshBuyButton(userAuthState);
                // The older API always clears is_charge, even for state 1.
                is_charge = "0";
                isGetuserAuthState = true;

                disMissDialog();
                Logger.i(TAG, getApiTimeFormatString(false, "旧的鉴权接口 APIGetUserAuth"));
            }
        }
    }

    /**
     * Once the service is ready, API data is initialised before the page loads its own data.
     */
    private class OnServiceOK implements App.OnServiceOKListener {

        @Override
        public void onServiceOK() {
            Logger.i(TAG, "onServiceOK");
            new InitApiData(NewDetailedPageActivity.this).setOnApiOkListener(new OnApiOk());
        }
    }

    private class OnApiOk implements InitApiData.onApiOKListener {

        @Override
        public void onApiOk(int result) {
            Logger.i(TAG, "result=" + result);
            // Only result 1 goes on to load the page; any other result is ignored here.
            if (result == 1) {
                Logger.i(TAG, "initApi ok");
                initData(getIntent());
            }
        }

        @Override
        public void onGetApiDataError() {

        }

        @Override
        public void onNeedFinishActivity() {
            finish();
        }
    }
}
