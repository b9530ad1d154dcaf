/*
 * Delivers a history list to onListResult, by default posted through MainHandler rather than run
 * on the calling thread, such as the loader's worker.
 */
package com.cyvenor.tv.sdk.history.callback;

import com.cyvenor.tv.base.core.MainHandler;
import com.cyvenor.tv.sdk.history.bean.PlayHistoryModel;

import java.util.List;

/**
 * 播放记录列表回调
 */
public abstract class ListCallback {

    private boolean async = true;

    public ListCallback() {
    }

    public void dispatch(final List<PlayHistoryModel> list) {
        // After setAsync(false), the result runs on the caller's thread before dispatch returns.
        if (async) {
            MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    onListResult(list);
                }
            });
        } else {
            onListResult(list);
        }
    }


    public void setAsync(boolean async) {
        this.async = async;
    }

    protected abstract void onListResult(List<PlayHistoryModel> list);
}
