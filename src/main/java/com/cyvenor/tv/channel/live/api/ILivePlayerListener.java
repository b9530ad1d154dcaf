/*
 * Receives events from a live view: its prepared URL, its quality list and camera data, the
 * results of quality and camera switches, and the player's buffering, completion and error states.
 * It also learns when the live has not started yet or has ended.
 */
package com.cyvenor.tv.channel.live.api;

import com.cyvenor.tv.channel.live.model.ActivityInfo;
import com.cyvenor.tv.channel.live.model.CameraInfo;
import com.cyvenor.tv.sdk.playerframework.ui.model.QualityInfo;

import java.util.List;

/**
 * What a live view tells its owner: the stream's data, the player's states and its failures.
 */
public interface ILivePlayerListener {

    void onPlayUrlPrepared();

    void onQualityListGained(List<QualityInfo> qualityInfos);

    void onCameraChanged(String cameraId, QualityInfo qualityInfo);

    /**
     * Failed camera and quality switches give both the player's and the CDN's error codes as
     * strings.
     */
    void onChangCameraFailed(String playerErrorCode, String cdnErrorCode);

    void onBitStreamChanged(QualityInfo qualityInfo);

    void onChangBitStreamFailed(String playerErrorCode, String cdnErrorCode);

    void onActivityInfoGained(ActivityInfo activityInfo, CameraInfo cameraInfo);

    void onAuthError(int code, String message);

    void onPlayerPrepared();

    void onFirstFrame();

    void onBufferingStart(int type);

    void onBufferingUpdate(int newPercent);

    void onBufferingTimeout(int what, int extra);

    void onBufferingEnd();

    void onCompletion();

    /**
     * Returns a boolean to the live view, unlike every other callback here.
     */
    boolean onError(String playerErrorCode, String cdnErrorCode);

    void onLiveNoStart();

    void onLiveHasEnd();
}
