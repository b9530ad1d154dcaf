/*
 * Provides the game screen's task and medal streams. It requests the same answer-task and
 * medal-list endpoints as the default provider, using the account and customer type read from the
 * application at call time.
 */
package com.altavio.allchampion.ui.taskprovider;

import com.altavio.allchampion.entity.BaseJsonListResponse;
import com.altavio.allchampion.frame.MyApplication;
import com.altavio.allchampion.ui.TaskAndMedalPresenter;

import io.reactivex.Flowable;

public class GameTaskMediaProvider implements ITaskMediaHttpProvider {

    /**
     * The only instance that code outside the class can reach, since the constructor is private.
     */
    public static GameTaskMediaProvider INSTANCE = new GameTaskMediaProvider();

    private GameTaskMediaProvider() {
    }

    @Override
    public Flowable<BaseJsonListResponse<String>> getTaskFlowable() {
        return MyApplication.getApiService().mateAnswerTask(MyApplication.ACCOUNT, MyApplication.CUSTORMERTYPE);
    }

    @Override
    public Flowable<BaseJsonListResponse<TaskAndMedalPresenter.MediaBean>> getMediaFlowable() {
        return MyApplication.getApiService().mateMedalList(MyApplication.ACCOUNT, MyApplication.CUSTORMERTYPE);
    }
}
