/*
 * Starts carousel playback in two asynchronous steps. It fetches the channel info by channel id,
 * then runs a QualityLoader for the definitions, and sends both through
 * LiveEventHelper.sendAuthNeedInfo. Every callback checks the released flag, so results that
 * arrive after release() are ignored. release() also cancels a running quality loader. A later
 * start() clears the flag, so one controller can be reused.
 */
package com.cyvenor.tv.live.controller;

import android.content.Context;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.ServerErrorObject;
import com.cyvenor.tv.live.data.model.ChannelInfoModel;
import com.cyvenor.tv.live.http.request.ChannelInfoRequest;
import com.cyvenor.tv.live.job.QualityLoader;
import com.cyvenor.tv.live.player.LiveErrorHandler;
import com.cyvenor.tv.live.player.LivePlayerData;
import com.cyvenor.tv.live.report.LiveReportController;
import com.cyvenor.tv.live.util.LiveEventHelper;
import com.cyvenor.tv.loft.live.api.callback.ApiCallback;
import com.cyvenor.tv.sdk.playerframework.player.job.JobCallback;

/**
 * 轮播/电视台直播的起播控制: loads the channel's info, then its definitions, and sends both
 * (AuthNeedInfoEvent) for the player to authorise the stream. Results that come after release are
 * dropped.
 */
public class CarouselController {
    private static final String TAG = "CarouselController";

    private Context context;
    private boolean released;
    private QualityLoader qualityLoader;

    public CarouselController(Context context) {
        this.context = context;
    }

    public void start(final LivePlayerData data) {
        // Cleared first, so a controller that was released and then started again does not drop
        // its new results.
        released = false;
        // With no channel id, no request is made; the error handler gets the data, which may be
        // null.
        if (data == null || StringUtils2.isEmpty(data.getChannelId())) {
            Logger.e(TAG, "channel id is empty, can't play");
            LiveErrorHandler.getInstance().handleError(data);
            return;
        }
        new ChannelInfoRequest(new ApiCallback<ChannelInfoModel>() {
            @Override
            public void onError(ErrorObject errorObject, ServerErrorObject serverErrorObject) {
                LiveReportController.getInstance().reportCommonError(errorObject, serverErrorObject);
            }

            @Override
            public void onSuccess(ChannelInfoModel info) {
                if (!released) {
                    loadQuality(data, info);
                }
            }

            // Failure still sends the auth event, with both arguments null.
            @Override
            public void onFailure(int code, String msg, String errorCode) {
                if (!released) {
                    LiveEventHelper.sendAuthNeedInfo(null, null);
                }
            }
        }, data.getChannelId()).execute();
    }

    /**
     * The loader is kept in a field so that release() can cancel it while it runs.
     */
    private void loadQuality(LivePlayerData data, final ChannelInfoModel info) {
        qualityLoader = new QualityLoader(data, new JobCallback<QualityLoader>() {
            @Override
            public void onJobComplete(QualityLoader job) {
                if (!released) {
                    LiveEventHelper.sendAuthNeedInfo(info, job.getResult());
                }
            }
        });
        qualityLoader.run();
    }

    /**
     * Sets the flag before cancelling. The channel request itself is not cancelled; its callbacks
     * check the flag instead.
     */
    public void release() {
        released = true;
        if (qualityLoader != null) {
            qualityLoader.cancel();
            qualityLoader = null;
        }
    }
}
