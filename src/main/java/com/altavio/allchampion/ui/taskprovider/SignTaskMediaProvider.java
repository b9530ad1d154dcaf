/*
 * Provides the sign task and medal streams. Tasks come from the sign-task endpoint and medals from
 * the shared medal-list endpoint, and each call uses the application's current account and
 * customer type.
 */
package com.altavio.allchampion.ui.taskprovider;

import com.altavio.allchampion.entity.BaseJsonListResponse;
import com.altavio.allchampion.frame.MyApplication;
import com.altavio.allchampion.ui.TaskAndMedalPresenter;

import io.reactivex.Flowable;

public class SignTaskMediaProvider implements ITaskMediaHttpProvider {

    /**
     * The single shared instance; the private constructor below blocks any other.
     */
    public static SignTaskMediaProvider INSTANCE = new SignTaskMediaProvider();

    private SignTaskMediaProvider() {
    }

    @Override
    public Flowable<BaseJsonListResponse<String>> getTaskFlowable() {
        return MyApplication.getApiService().mateSignTask(MyApplication.ACCOUNT, MyApplication.CUSTORMERTYPE);
    }

    @Override
    public Flowable<BaseJsonListResponse<TaskAndMedalPresenter.MediaBean>> getMediaFlowable() {
        return MyApplication.getApiService().mateMedalList(MyApplication.ACCOUNT, MyApplication.CUSTORMERTYPE);
    }
}
