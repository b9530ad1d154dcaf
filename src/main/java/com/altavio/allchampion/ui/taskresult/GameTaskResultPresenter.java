/*
 * Loads the game reward summary and sends reward claims for the result screen. start() fetches the
 * summary off the main thread and hands it to the view. checkTask shows a local toast when a
 * reward can't be claimed. Otherwise it posts a claim and, on success, shows the message,
 * refreshes the user title bar and reloads the summary through start().
 */
package com.altavio.allchampion.ui.taskresult;

import android.widget.Toast;

import com.altavio.allchampion.entity.BaseJsonResponse;
import com.altavio.allchampion.entity.BaseResponse;
import com.altavio.allchampion.frame.MyApplication;
import com.altavio.allchampion.http.HttpRxCallback;
import com.altavio.allchampion.ui.ITaskAndMedalView;
import com.altavio.allchampion.util.AppActivityStackManger;
import com.altavio.allchampion.util.UserTitleRefresherManger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class GameTaskResultPresenter extends GameTaskResultContract.GameTaskResultPresenter {

    GameTaskResultContract.View view;

    /**
     * The base class gets the task-and-medal view and this class keeps the contract view.
     * Registering through setPresenter here lets the activity call start() right after
     * construction.
     */
    public GameTaskResultPresenter(ITaskAndMedalView view, GameTaskResultContract.View mainView) {
        super(view);
        this.view = mainView;
        mainView.setPresenter(this);
    }

    @Override
    public void checkTask(GameTaskResultBean.WeekDayBean bean) {
        // An ineligible entry stops here with a toast on the topmost activity, so no request is
        // sent.
        if (!bean.isIsCanReceive()) {
            Toast.makeText(AppActivityStackManger.getInstance().getTopActivity(), "奖励已经领取或未满足奖励条件", Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        // The claim runs on an io thread and its result is delivered on the main thread, where the
        // view is updated.
        MyApplication.getApiService().oneKeyGet(MyApplication.ACCOUNT, bean.getTaskConfigInfosId(), MyApplication.CUSTORMERTYPE)
                .onTerminateDetach()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpRxCallback<BaseResponse, String>() {
                    @Override
                    public void successForUpdate(String message) {
                        view.showTaskDone(message);
                        UserTitleRefresherManger.getInstance().refresh();
                        // Reloads the summary so the labels and button drawables reflect the
                        // claimed reward.
                        start();
                    }
                });
    }

    @Override
    public void start() {
        // Fetches the summary on an io thread and delivers it on the main thread; this same method
        // also serves as the reload after each successful claim.
        MyApplication
                .getApiService()
                .getGrandAnswerCount(MyApplication.ACCOUNT, MyApplication.CUSTORMERTYPE)
                .onTerminateDetach()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new HttpRxCallback<BaseJsonResponse, GameTaskResultBean>(this) {
                    @Override
                    public void success(GameTaskResultBean bean) {
                        view.setTaskInfo(bean);
                    }
                });
    }

    @Override
    public void destroy() {
        super.destroy();
    }
}
