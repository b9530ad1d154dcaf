/*
 * String names for video playback states, from preparing and loading through first frame, play,
 * pause, completion, exit and error, plus entering and leaving full screen.
 */
package com.cyvenor.tv.sdk.voice.base.constant;

/**
 * 视频播放状态定义
 *
 */
public class VodPlayStatus {

    public static final String PREPARE_PLAY = "preparePlay";

    public static final String START_LOADING = "startLoading";

    public static final String FIRST_FRAME_PLAY = "firstFramePlay";

    public static final String START_PLAY = "startPlay";

    public static final String PAUSE_PLAY = "pausePlay";

    public static final String COMPLETE_PLAY = "completePlay";

    public static final String EXIT_PLAY = "exitPlay";

    public static final String ERROR_PLAY = "errorPlay";

    /**
     * These two describe screen mode rather than playback progress.
     */
    public static final String FULL_SCREEN = "fullScreen";

    public static final String EXIT_FULL_SCREEN = "exitFullScreen";

}
