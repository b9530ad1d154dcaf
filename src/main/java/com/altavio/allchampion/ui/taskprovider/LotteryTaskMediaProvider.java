/*
 * Provides the lottery task and medal streams. Tasks come from the lottery-task endpoint and
 * medals from the shared medal-list endpoint, and each Flowable is built fresh per call from the
 * application's current account and customer type.
 */
package com.altavio.allchampion.ui.taskprovider;

import com.altavio.allchampion.entity.BaseJsonListResponse;
import com.altavio.allchampion.frame.MyApplication;
import com.altavio.allchampion.ui.TaskAndMedalPresenter;

import io.reactivex.Flowable;

public class LotteryTaskMediaProvider implements ITaskMediaHttpProvider {

    /**
     * The single shared instance; the private constructor below blocks any other.
     */
    public static LotteryTaskMediaProvider INSTANCE = new LotteryTaskMediaProvider();

    private LotteryTaskMediaProvider() {
    }

    @Override
    public Flowable<BaseJsonListResponse<String>> getTaskFlowable() {
        return MyApplication.getApiService().mateLotteryTask(MyApplication.ACCOUNT, MyApplication.CUSTORMERTYPE);
    }

    @Override
    public Flowable<BaseJsonListResponse<TaskAndMedalPresenter.MediaBean>> getMediaFlowable() {
        return MyApplication.getApiService().mateMedalList(MyApplication.ACCOUNT, MyApplication.CUSTORMERTYPE);
    }
}
