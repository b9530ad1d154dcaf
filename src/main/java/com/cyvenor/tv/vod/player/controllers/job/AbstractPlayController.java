package com.cyvenor.tv.vod.player.controllers.job;

import com.cyvenor.tv.loft.vod.data.model.auth.IAuthModel;
import com.cyvenor.tv.loft.vod.data.model.videoInfo.VideoInfoDataModel;
import com.cyvenor.tv.sdk.playerframework.ui.model.QualityInfo;
import com.cyvenor.tv.vod.player.controllers.PreLoadController;
import com.cyvenor.tv.vod.player.controllers.listener.ControllerCallback;

/**
 * Abstract play controller.
 */
public abstract class AbstractPlayController {

    /**
     * Sets listener.
     *
     * @param callback the callback
     */
    public abstract void setListener(ControllerCallback callback);


    /**
     * release the resource
     */
    public abstract void release();

    /**
     * Subclasses decide what reset clears. It is declared apart from release(), so the two are not
     * assumed to do the same thing.
     */
    public abstract void reset();

    /**
     * Prepare.
     *
     * @param data       the data
     * @param bitStream  the bit stream
     * @param forceAvc   the force avc
     */
    public abstract void prepare(final VideoInfoDataModel data, final QualityInfo bitStream, boolean forceAvc);

    /**
     * Prepare with callback.
     *
     * @param data             the data
     * @param bitStream        the bit stream
     * @param forceAvc         the force avc
     * @param responseCallback the callback
     */
    public abstract void prepareWithCallback(final VideoInfoDataModel data, final QualityInfo bitStream,
                                             boolean forceAvc, final PreLoadController.AuthCallback responseCallback);


    /**
     * get the auth data
     */
    public abstract IAuthModel getAuth(VideoInfoDataModel videoInfo);

    /**
     * Takes the same data, bit stream and forceAvc arguments as prepare and startPlay.
     */
    public abstract void preload(VideoInfoDataModel data, QualityInfo bitStream, boolean forceAvc);

    /**
     * job start
     *
     * @param data
     * @param bitStream
     * @param forceAvc
     */
    public abstract void startPlay(VideoInfoDataModel data, QualityInfo bitStream, boolean forceAvc);


}
