/*
 * Keeps one AuthPlayController per video, keyed by video id and plId, and forwards each playback
 * call to the controller for the incoming video. Every entry point except getAuth, reset and
 * release first releases and removes the controllers under all other keys, so at most one
 * controller survives such a call. startPlay, preload and prepareWithCallback create a controller
 * on demand, while prepare and getAuth only use one that already exists.
 */
package com.cyvenor.tv.vod.player.controllers.auth;

import android.app.Activity;

import com.cyvenor.tv.loft.vod.data.model.auth.IAuthModel;
import com.cyvenor.tv.loft.vod.data.model.videoInfo.VideoInfoDataModel;
import com.cyvenor.tv.sdk.playerframework.ui.model.QualityInfo;
import com.cyvenor.tv.vod.player.controllers.AuthPlayController;
import com.cyvenor.tv.vod.player.controllers.PreLoadController;
import com.cyvenor.tv.vod.player.controllers.job.AbstractPlayController;
import com.cyvenor.tv.vod.player.controllers.listener.ControllerCallback;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 多视频流的播放控制，根据videoid， plid来区分
 */
public class MultiVideoController extends AbstractPlayController {

    /**
     * Keys come from buildKey(videoId, plId); values are created only by createController.
     */
    private Map<String, AbstractPlayController> controllerMap = new HashMap<>();
    private Activity activity;
    protected ControllerCallback listener;

    public MultiVideoController(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void setListener(ControllerCallback listener) {
        // Only controllers created after this call receive the new listener; existing ones keep
        // the listener they were given.
        this.listener = listener;
    }

    @Override
    public void prepare(VideoInfoDataModel videoInfoDataModel, QualityInfo qualityInfo, boolean loadDanmaku) {
        // A null model gives a null key, which equals no stored key, so every controller is
        // released before the null check returns.
        releaseOtherControllers(keyOf(videoInfoDataModel));
        if (isModelNull(videoInfoDataModel)) return;
        AbstractPlayController findController = findController(videoInfoDataModel);
        // prepare acts only on an already existing controller and never creates one.
        if (findController == null) return;
        findController.prepare(videoInfoDataModel, qualityInfo, loadDanmaku);
    }

    @Override
    public void startPlay(VideoInfoDataModel videoInfoDataModel, QualityInfo qualityInfo, boolean loadDanmaku) {
        releaseOtherControllers(keyOf(videoInfoDataModel));
        if (isModelNull(videoInfoDataModel)) return;
        AbstractPlayController findController = getOrCreateController(videoInfoDataModel);
        findController.startPlay(videoInfoDataModel, qualityInfo, loadDanmaku);
    }


    @Override
    public void preload(VideoInfoDataModel videoInfoDataModel, QualityInfo qualityInfo, boolean loadDanmaku) {
        releaseOtherControllers(keyOf(videoInfoDataModel));
        if (isModelNull(videoInfoDataModel)) return;
        // preload starts a video's auth session, so it creates the video's controller if none exists.
        AbstractPlayController findController = getOrCreateController(videoInfoDataModel);
        findController.preload(videoInfoDataModel, qualityInfo, loadDanmaku);
    }

    @Override
    public void release() {
        if (controllerMap != null) {
            for (String key : controllerMap.keySet()) {
                controllerMap.get(key).release();
            }
            controllerMap.clear();
        }
        // Controllers created after release get a null listener until setListener is called again.
        listener = null;
    }

    @Override
    public void prepareWithCallback(VideoInfoDataModel videoInfoDataModel, QualityInfo qualityInfo, boolean loadDanmaku, PreLoadController.AuthCallback callback) {
        releaseOtherControllers(keyOf(videoInfoDataModel));
        if (isModelNull(videoInfoDataModel)) return;
        AbstractPlayController findController = getOrCreateController(videoInfoDataModel);
        findController.prepareWithCallback(videoInfoDataModel, qualityInfo, loadDanmaku, callback);
    }

    @Override
    public IAuthModel getAuth(VideoInfoDataModel videoInfoDataModel) {
        if (isModelNull(videoInfoDataModel)) return null;
        AbstractPlayController findController = findController(videoInfoDataModel);
        if (findController == null) return null;
        return findController.getAuth(videoInfoDataModel);
    }

    @Override
    public void reset() {
        if (controllerMap != null) {
            for (String key : controllerMap.keySet()) {
                // Unlike release, each controller is reset but stays in the map.
                controllerMap.get(key).reset();
            }
        }
    }

    private AbstractPlayController getOrCreateController(VideoInfoDataModel videoInfoDataModel) {
        AbstractPlayController findController = findController(videoInfoDataModel);
        if (findController != null) {
            return findController;
        } else {
            String key = buildKey(videoInfoDataModel.getVideoId(), videoInfoDataModel.getPlId());
            return createController(key);
        }
    }

    private AbstractPlayController findController(VideoInfoDataModel videoInfoDataModel) {
        String videoId = videoInfoDataModel.getVideoId();
        String plId = videoInfoDataModel.getPlId();
        String key = buildKey(videoId, plId);
        return controllerMap.get(key);
    }

    private AbstractPlayController createController(String key) {
        AbstractPlayController controller = new AuthPlayController(activity);
        // The listener is copied when the controller is created, so a later setListener does not
        // reach this controller.
        controller.setListener(listener);
        controllerMap.put(key, controller);
        return controller;
    }

    private void releaseOtherControllers(String key) {
        if (controllerMap == null) return;
        Iterator<String> iterator = controllerMap.keySet().iterator();
        while (iterator.hasNext()) {
            String next = iterator.next();
            if (!next.equals(key)) {
                controllerMap.get(next).release();
                // Removing through the iterator lets the map shrink during the scan without a
                // ConcurrentModificationException.
                iterator.remove();
            }
        }
    }

    private String keyOf(VideoInfoDataModel model) {
        if (isModelNull(model)) return null;
        return buildKey(model.getVideoId(), model.getPlId());
    }

    private boolean isModelNull(VideoInfoDataModel model) {
        return model == null;
    }

    public static String buildKey(String videoId, String plId) {
        // For example, videoId v1 and plId p2 give _v1_p2; a null part is concatenated as the text
        // null.
        return "_" + videoId + "_" + plId;
    }
}
