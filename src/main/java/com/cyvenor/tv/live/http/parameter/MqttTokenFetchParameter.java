/*
 * Builds the parameters of a token request from a LiveOptsModel, where key takes the model's
 * roomId and flag takes its flag.
 */
package com.cyvenor.tv.live.http.parameter;

import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.live.data.model.barragemodel.LiveOptsModel;

public class MqttTokenFetchParameter extends RequestParams {
    private final String KEY = "key";
    private final String FLAG = "flag";
    private final String ZIP = "zip";
    private final String FLAG_ZIP = "2";

    private LiveOptsModel mLiveOptsModel;

    public MqttTokenFetchParameter(LiveOptsModel liveOptsModel) {
        mLiveOptsModel = liveOptsModel;
    }


    @Override
    public RequestParams combineParams() {
        // Without a model, both key and flag are left out, but zip is still sent with FLAG_ZIP.
        if (mLiveOptsModel != null) {
            put(KEY, mLiveOptsModel.roomId);
            put(FLAG, mLiveOptsModel.flag);
        }
        put(ZIP, FLAG_ZIP);
        return super.combineParams();
    }
}
