/*
 * Loads the gift catalogue for one room and looks gifts up by id. requestGifts sets the state to
 * TASK_RUNNING and fires a GiftListRequest. Its callback stores the list and moves to TASK_OK, or
 * moves to TASK_ERROR on failure. findGift answers only in TASK_OK; in TASK_ERROR it starts a new
 * request and returns null.
 */
package com.cyvenor.tv.live.barrage;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.ServerErrorObject;
import com.cyvenor.tv.live.data.model.barragemodel.GiftModel;
import com.cyvenor.tv.live.http.parameter.GiftParameter;
import com.cyvenor.tv.live.http.request.GiftListRequest;
import com.cyvenor.tv.live.report.LiveReportController;
import com.cyvenor.tv.loft.live.api.callback.ApiCallback;

import java.util.List;

public class GiftManager {
    private List<GiftModel> gifts;
    private String roomId;
    /**
     * Null until requestGifts first runs; findGift then returns null through its last check.
     */
    private TaskState state;

    public GiftManager(String roomId) {
        this.roomId = roomId;
    }

    public void requestGifts() {
        GiftParameter params = new GiftParameter(roomId);
        GiftListRequest request = new GiftListRequest(new ApiCallback<List<GiftModel>>() {
            @Override
            public void onError(ErrorObject errorObject, ServerErrorObject
                    serverErrorObject) {
                // Reports through LiveReportController; state is not changed here.
                LiveReportController.getInstance().reportCommonError(errorObject, serverErrorObject);
            }

            @Override
            public void onSuccess(List<GiftModel> data) {
                state = GiftManager.TaskState.TASK_OK;
                gifts = data;
            }

            @Override
            public void onFailure(int code, String serverBbsMsg, String extra) {
                Logger.i("ApiResult", "礼物库接口数据错误");
                state = GiftManager.TaskState.TASK_ERROR;
            }
        }, params);
        // Set before execute, so a result the callback writes is not overwritten afterwards.
        state = GiftManager.TaskState.TASK_RUNNING;
        request.execute();
    }

    public enum TaskState {
        TASK_ERROR, TASK_RUNNING, TASK_OK;
    }

    /**
     * Returns null for an empty id and while loading. Each call in TASK_ERROR starts another
     * request, which moves the state to TASK_RUNNING until that request completes.
     */
    public GiftModel.GiftsBean findGift(String gid) {
        if (StringUtils2.isStringEmpty(gid)) {
            return null;
        }
        if (state == GiftManager.TaskState.TASK_RUNNING) {
            Logger.e("GiftHelper", "全局礼物库尚未准备好");
            return null;
        }
        if (state == GiftManager.TaskState.TASK_ERROR) {
            requestGifts();
            Logger.e("GiftHelper", "全局礼物库接口失败，重试");
            return null;
        }
        if (state != GiftManager.TaskState.TASK_OK || gifts == null) {
            return null;
        }
        return findGiftById(gid);
    }

    /**
     * Scans each group's gift list in order and returns the first gift whose gid equals the given
     * id, skipping empty groups.
     */
    private GiftModel.GiftsBean findGiftById(String gid) {
        if (gifts == null || gifts.size() <= 0) {
            return null;
        }
        for (GiftModel model : gifts) {
            List<GiftModel.GiftsBean> giftModels = model.getGifts();
            if (giftModels == null || giftModels.size() <= 0) {
                continue;
            }
            //根据gid去找匹配的giftmodel
            for (GiftModel.GiftsBean gift : giftModels) {
                if (gid.equals(gift.getGid())) {
                    return gift;
                }
            }
        }
        return null;
    }
}
