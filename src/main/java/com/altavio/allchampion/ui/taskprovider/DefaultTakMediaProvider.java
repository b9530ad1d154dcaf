/*
 * Supplies the default task and medal request streams. Tasks come from the answer-task endpoint
 * and medals from the shared medal-list endpoint, and both requests are keyed by the application's
 * global account and customer type.
 */
package com.altavio.allchampion.ui.taskprovider;

import com.altavio.allchampion.entity.BaseJsonListResponse;
import com.altavio.allchampion.frame.MyApplication;
import com.altavio.allchampion.ui.TaskAndMedalPresenter;

import io.reactivex.Flowable;

public class DefaultTakMediaProvider implements ITaskMediaHttpProvider {

    /**
     * This single shared instance is how callers reach the provider, because the constructor is
     * private.
     */
    public static DefaultTakMediaProvider INSTANCE = new DefaultTakMediaProvider();

    private DefaultTakMediaProvider() {
    }

    @Override
    public Flowable<BaseJsonListResponse<String>> getTaskFlowable() {
        // A new Flowable is built on each call, so it reads the account and customer type as they
        // are at that moment.
        return MyApplication.getApiService().mateAnswerTask(MyApplication.ACCOUNT, MyApplication.CUSTORMERTYPE);
    }

    @Override
    public Flowable<BaseJsonListResponse<TaskAndMedalPresenter.MediaBean>> getMediaFlowable() {
        return MyApplication.getApiService().mateMedalList(MyApplication.ACCOUNT, MyApplication.CUSTORMERTYPE);
    }
}
