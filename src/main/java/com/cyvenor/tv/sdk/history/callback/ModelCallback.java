/*
 * Delivers one history record to onModelResult through MainHandler; the record may be null, for
 * example when a lookup threw.
 */
package com.cyvenor.tv.sdk.history.callback;

import com.cyvenor.tv.base.core.MainHandler;
import com.cyvenor.tv.sdk.history.bean.PlayHistoryModel;

/**
 * 播放记录的回调
 * 比如根据指定id查询到一条记录
 */
public abstract class ModelCallback {

    private boolean async = true;

    public ModelCallback() {
    }

    /**
     * async is private and stays true here, so every dispatch is posted and runs after dispatch
     * returns.
     */
    public void dispatch(final PlayHistoryModel model) {
        if (async) {
            MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    onModelResult(model);
                }
            });
        } else {
            onModelResult(model);
        }
    }

    protected abstract void onModelResult(PlayHistoryModel model);


}
