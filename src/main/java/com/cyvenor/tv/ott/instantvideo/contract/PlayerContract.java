/*
 * Groups the interfaces a player screen is built from. The player view is given player info,
 * preload info, a report model, a data collector and callbacks, and is then asked to start a
 * video. The presenter is an empty marker. A controller takes a video id, answers a boolean check
 * and passes auth results to an AuthCallback. A report model covers play steps, errors, buffering,
 * seeking, pausing and progress, and there is a player state listener plus the PresentCallback.
 * Only method signatures are declared, so all ordering and state live in the implementations.
 */
package com.cyvenor.tv.ott.instantvideo.contract;

import android.content.Context;

import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.ServerErrorObject;
import com.cyvenor.tv.lib.reporter.player.cdn.PlayStep;
import com.cyvenor.tv.lib.reporter.player.cdn.ReportType;
import com.cyvenor.tv.lib.reporter.player.event.PlayerEvents;
import com.cyvenor.tv.loft.vod.data.model.auth.AuthDataModel;
import com.cyvenor.tv.ott.instantvideo.base.mvp.BaseView2;
import com.cyvenor.tv.ott.instantvideo.base.mvp.Releasable;
import com.cyvenor.tv.ott.instantvideo.player.entity.InstantPlayerInfo;
import com.cyvenor.tv.ott.instantvideo.player.entity.PreLoadBean;
import com.cyvenor.tv.ott.instantvideo.player.report.ReportParams2;

/**
 * Serves only as a namespace for the nested interfaces and has no state or behaviour of its own.
 */
public class PlayerContract {

    /**
     * view层M接口
     */
    public interface PlayerView extends BaseView2 {
        void showPlayer();

        void hidePlayer();

        /**
         * 初始化播放器组件
         *
         * @param context
         */
        void initPlayer(Context context, PlayerReportModel reportModel);

        /**
         * 传递播放器展示所需的资源信息
         *
         * @param playerInfo
         */
        void setPlayerInfo(InstantPlayerInfo playerInfo);

        /**
         * 传入预加载信息
         *
         * @param preLoadInfo
         */
        void setPreLoadInfo(PreLoadBean preLoadInfo);

        /**
         * 开始播放
         *
         * @param videoId
         */
        void startPlay(String videoId, String uuid);

        /**
         * 设置播放靠前监听接口
         *
         * @param processEvents
         */
        void setPlayerProcessListener(PlayerEvents processEvents);

        /**
         * 设置播放器上报实体
         * @param model
         */
        void setReportModel(PlayerReportModel model);

        /**
         * 设置播放器上报数据采集
         * @param params
         */
        void setReportDataCollector(ReportParams2 params);

        /**
         * 设置播放从外部至资源加载开始，或从资源加载结束至播放器初始化流程时的工作开始/结束回调
         *
         * @param presentCallback
         */
        void setPresentCallback(PresentCallback presentCallback);
    }

    /**
     * view层P接口
     */
    public interface PlayerPresenter extends Releasable {

    }

    /**
     * controller层数据模型接口
     */
    public interface PlayerController {
        void setVideoId(String videoId);

        boolean checkPlayable(String videoId, boolean changePlayer);

        /**
         * These carry a 2 suffix, unlike PlayerView's setReportModel and setReportDataCollector
         * with the same parameter types. A class implementing both interfaces therefore gets two
         * distinct methods rather than one method serving both.
         */
        void setReportModel2(PlayerReportModel model);

        void setReportDataCollector2(ReportParams2 params);

        void setAuthCallback(AuthCallback callback);

        void onError(String message);
    }

    /**
     * Three outcomes arrive here: onAuthResult carries the model with video id and uuid,
     * onAuthSuccess carries the model with a message and vid, and onAuthError carries only a
     * message.
     */
    public interface AuthCallback {
        /**
         * 鉴权请求结果返回
         *
         * @param resultModel 鉴权结果
         * @param videoId     videoId
         * @param uuid        视频uuid
         */
        void onAuthResult(AuthDataModel resultModel, String videoId, String uuid);

        /**
         * 鉴权请求成功
         *
         * @param resultModel 鉴权结果
         */
        void onAuthSuccess(AuthDataModel resultModel, String message, String vid);

        /**
         * 鉴权请求发生错误
         *
         * @param message 错误信息
         */
        void onAuthError(String message);
    }


    /**
     * 上报数据实体接口
     */
    public interface PlayerReportModel {

        void reportPlayStart();

        /**
         * Carries a transition from previousStepCode, which took previousStepSpendTime, to
         * currentStepCode, plus the current step's return code and URL. reportPlayStep carries the
         * same transition without return code or URL and adds an isSuccess flag.
         */
        void reportPlayStepDetail(boolean notifyError, boolean removeNextStepSpecial,
                                  String previousStepCode,
                                  long previousStepSpendTime, String currentStepCode,
                                  PlayStep playStep, int returnCode, String currentStepUrl);

        void reportEvent(ReportType type, int playerPosition, int foward, int bufferCnt,
                         String bufferStatus);

        void reportError(ErrorObject baseErrorObject, ServerErrorObject serverErrorObject,
                         String url);

        /**
         * Takes the same two error objects as reportError plus a returnTime.
         */
        void reportServerError(ErrorObject baseErrorObject,
                               ServerErrorObject serverErrorObject,
                               long returnTime, String url);

        void reportPlayStep(boolean isSuccess, boolean removeNextStepSpecial,
                            String previousStepCode, long previousStepSpendTime,
                            String nextStepCode, PlayStep playStep);

        /**
         * Several buffer positions travel in one call as an array, next to a single position and
         * spendTime.
         */
        void reportBuffer(int position, long spendTime,
                          long[] bufferPositions);

        /**
         * startPosition and duration are int while endPosition and spendTime are long, so
         * implementations mix both widths.
         */
        void reportSeek(long spendTime, int duration, int startPosition, long endPosition);

        void reportPause(long spendTime, int duration, long pausePosition);

        void reportProgress(long playPosition, int skipStart, long playStartPosition,
                            long duration);

        void reportPosition(long position);
    }

    /**
     * Player state callbacks cover progress with duration, a playing-state change, start,
     * completion, pause, resume and error. The error callback carries no detail.
     */
    public interface PlayerStateListener {
        void onProgress(long progress, long duration);

        void onPlayingChanged(boolean isPlaying);

        void onPlayStart();

        void onComplete();

        void onPause();

        void onResume();

        void onPlayerError();
    }

    /**
     * 即刻看视频首播开始及结束时的状态回调
     */
    public interface PresentCallback {
        /**
         * 播放前的预加载动作开始
         *
         * @param uuid 视频uuid
         */
        void onPresentStart(String uuid);

        /**
         * 播放前的预加载动作结束
         *
         * @param uuid    视频uuid
         * @param success 是否加载成功
         */
        void onPresentEnd(String uuid, boolean success);
    }
}
