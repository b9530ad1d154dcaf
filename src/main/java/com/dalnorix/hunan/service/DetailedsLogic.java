/*
 * Fetches film details, source lists and score submissions, and hands the results back through
 * success callbacks supplied by the caller. Most requests go to GlobalApiTask along with mHandler
 * and a message code. Replies arrive on the main looper, where handleMessage dispatches on
 * msg.what to the callback stored by the latest call of that kind. Each request kind keeps a
 * single callback field, so a second call made before the first reply overwrites it, and both
 * replies then reach the newer callback. The source list instead goes through ServerApiManager
 * with its own listener, and failures go to the shared mErrorCallBack.
 */
package com.dalnorix.hunan.service;

import android.os.Handler;
import android.os.Looper;

import com.dalnorix.config.DeviceInfo;
import com.dalnorix.core.domain.FilmListItem;
import com.dalnorix.core.domain.FilmListPageInfo;
import com.dalnorix.core.domain.UserAuth;
import com.dalnorix.core.domain.VideoInfo;
import com.dalnorix.core.epgapi.GlobalApiTask;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.App;
import com.dalnorix.hunan.interfaces.ErrorCallBack;
import com.dalnorix.hunan.interfaces.SuccessCallBack;
import com.dalnorix.sccms.api.SccmsApiGetVideoIndexListTask;
import com.dalnorix.server.api.manage.ServerApiCommonError;
import com.dalnorix.server.api.manage.ServerApiManager;
import com.dalnorix.server.api.manage.ServerApiTaskInfo;
import com.dalnorix.ui.UITools;

import java.util.ArrayList;

public class DetailedsLogic {
    protected static final String TAG = DetailedsLogic.class.getSimpleName();

    /**
     * These codes travel as msg.what with each request and are matched in mHandler, so their
     * values must stay distinct.
     */
    private static final int VIDEO_INFO_MSG = 1;
    private static final int VIDEO_INDEX_LIST = 2;
    private static final int MSG_GET_USER_AUTH = 3;
    private static final int MSG_ADD_USER_SCORE = 4;
    private static final int MSG_GET_HOT_FILM_LIST = 5;

    /**
     * Each field holds the callback from the most recent request of its kind, and mHandler reads
     * it when the reply arrives.
     */
    private SuccessCallBack<VideoInfo> videoInfoCallBack;
    private SuccessCallBack<FilmListPageInfo> videoindexListCallBack;
    private SuccessCallBack<UserAuth> userAuthCallBack;
    private SuccessCallBack<Integer> onAddUserScoreCallback;
    private SuccessCallBack<ArrayList<FilmListItem>> GetHotFilmListCallBack;

    /**
     * While this is null, failures reported through it reach no caller.
     */
    private ErrorCallBack mErrorCallBack = null;

    public DetailedsLogic() {
    }

    public DetailedsLogic(ErrorCallBack errorCallBack) {
        mErrorCallBack = errorCallBack;
    }

    public void setErrorCallBack(ErrorCallBack errorCallBack) {
        mErrorCallBack = errorCallBack;
    }

    /**
     * 获取影片详情信息
     */
    public void getVideoInfo(String video_id, int video_type, int reqtype,
            int clientBand, SuccessCallBack<VideoInfo> sucCallBack) {
        // The callback is stored before the request is sent, so it is in place when the reply is
        // handled.
        videoInfoCallBack = sucCallBack;

        // mHandler and VIDEO_INFO_MSG tell GlobalApiTask where to post the reply.
        GlobalApiTask.getInstance().N3AA3_GetVideoInfo(mHandler, VIDEO_INFO_MSG, video_id, video_type, reqtype, clientBand);

    }

    /**
     * 获取影片详情信息
     */
    public void getVideoInfo(String video_id,
            SuccessCallBack<VideoInfo> sucCallBack) {
        // video_type and reqtype default to 0, and clientBand is 3 on TCL devices and 1 otherwise.
        // For example, getVideoInfo("x", cb) on a TCL device calls getVideoInfo("x", 0, 0, 3, cb).
        if(DeviceInfo.isFactoryTCL()){
            getVideoInfo(video_id, 0, 0, 3,
                    sucCallBack);
        }else {
            getVideoInfo(video_id, 0, 0, 1,
                    sucCallBack);
        }
    }

    /**
     * 获取影片详情信息
     */
    public void getVideoInfo(String video_id, int video_type,
            SuccessCallBack<VideoInfo> sucCallBack) {
        // Chooses clientBand as the two-argument overload does, but keeps the caller's video_type.
        if(DeviceInfo.isFactoryTCL()){
            getVideoInfo(video_id, video_type, 0, 3,
                    sucCallBack);
        }else {
            getVideoInfo(video_id, video_type, 0, 1,
                    sucCallBack);
        }
    }

    /**
     * 获取鉴权结果
     */
    public int checkAuthorize(SuccessCallBack<UserAuth> sucCallBack, String video_id, int type) {
        // This only stores the callback and returns -1. No request is sent here, so the callback
        // runs only if a MSG_GET_USER_AUTH message reaches mHandler.
        userAuthCallBack = sucCallBack;
        return -1;
    }

    /**
     * 获取鉴权结果
     */
    public int checkAuthorize(SuccessCallBack<UserAuth> sucCallBack, String video_id) {
        // type defaults to 0.
        return checkAuthorize(sucCallBack, video_id, 0);
    }

    /**
     * 获取片源列表
     */
    public int getVideoIndexList(String video_id, int video_type, int req_type, int source_id, SuccessCallBack<FilmListPageInfo> sucCallBack) {
        // Returns whatever APIGetVideoIndexList returns. Results come back through this listener
        // rather than mHandler, and sucCallBack is captured directly, so videoindexListCallBack is
        // not set.
        return ServerApiManager.i().APIGetVideoIndexList(video_id, video_type, req_type, source_id, false, new SccmsApiGetVideoIndexListTask.ISccmsApiGetVideoIndexListTaskListener() {
            @Override
            public void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error) {
                // On failure the error is passed to mErrorCallBack, if one is set, with code -1.
                Logger.e(TAG, "getVideoIndexList, APIGetVideoIndexList failed! " + error.toString());
                if (mErrorCallBack != null) {
                    mErrorCallBack.getDataError(error.toString(), -1);
                }
            }

            @Override
            public void onSuccess(ServerApiTaskInfo taskInfo, FilmListPageInfo filmList) {
                // sucCallBack is not null-checked, so passing null throws here on success.
                sucCallBack.getDataSuccess(filmList);
            }
        });
    }

    public int getVideoIndexList(String video_id, int video_type, SuccessCallBack<FilmListPageInfo> sucCallBack) {

        // req_type defaults to 0 and source_id to 10000.
        return getVideoIndexList(video_id,video_type,0,10000,sucCallBack);
    }

    /**
     * 增加用户评分数值接口
     */
    public void addUserScore(String video_id, String asset_id, int score, SuccessCallBack<Integer> callBack) {
        // The reply comes back as MSG_ADD_USER_SCORE, with its status in arg1.
        this.onAddUserScoreCallback = callBack;
        GlobalApiTask.getInstance().N3D4_AddUserScore(mHandler,
                MSG_ADD_USER_SCORE, video_id, score, asset_id);
    }

    /**
     * Bound to the main looper, so callbacks run on the UI thread whichever thread posts the
     * reply.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case VIDEO_INFO_MSG:
                    // If msg.obj has the wrong type, the ClassCastException is caught and reported
                    // with msg.arg1 as the code. Exceptions thrown inside the success callback are
                    // caught and reported the same way.
                    try {
                        final VideoInfo data = (VideoInfo)msg.obj;
                        if (videoInfoCallBack != null) {
                            videoInfoCallBack.getDataSuccess(data);
                        }
                    } catch (Exception e) {
                        if (mErrorCallBack != null) {
                            mErrorCallBack.getDataError(e.getMessage(),
                                    msg.arg1);
                        }
                    }
                    break;
                case VIDEO_INDEX_LIST:
                    try {
                        final FilmListPageInfo data = (FilmListPageInfo) msg.obj;
                        if (videoindexListCallBack != null) {
                            videoindexListCallBack.getDataSuccess(data);
                        }
                    } catch (Exception e) {
                        if (mErrorCallBack != null) {
                            mErrorCallBack.getDataError(e.getMessage(),
                                    msg.arg1);
                        }
                    }
                    break;
                case MSG_GET_USER_AUTH:
                    try {
                        final UserAuth data = (UserAuth) msg.obj;
                        if (userAuthCallBack != null) {
                            userAuthCallBack.getDataSuccess(data);
                        }
                    } catch (Exception e) {
                        if (mErrorCallBack != null) {
                            mErrorCallBack.getDataError(e.getMessage(),
                                    msg.arg1);
                        }
                    }
                    break;
                case MSG_ADD_USER_SCORE:
                    if (onAddUserScoreCallback != null) {
                        // Only arg1 == 200 counts as success, and the callback then receives null
                        // rather than the score. Any other status shows a toast and skips the
                        // callback. With no callback stored, nothing happens at all, even on
                        // failure.
                        if (msg.arg1 == 200) {
                            onAddUserScoreCallback.getDataSuccess(null);
                        } else {
                            Logger.e(TAG, "add user score error");
                            UITools.ShowCustomToast(App.getAppContext(), "评分失败。");
                        }
                    }
                    break;
                case MSG_GET_HOT_FILM_LIST:

                    Logger.i(TAG, "hot film list:" + msg.obj);

                    // This cast is unchecked and sits outside any try block, so a wrong msg.obj
                    // type throws out of handleMessage.
                    if(null != GetHotFilmListCallBack){
                        ArrayList<FilmListItem> list = (ArrayList<FilmListItem>) msg.obj;
                        GetHotFilmListCallBack.getDataSuccess(list);
                    }

                    break;

            }
        }
    };

}
