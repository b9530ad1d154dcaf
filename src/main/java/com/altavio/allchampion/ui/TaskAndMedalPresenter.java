/*
 * Fetches a task list and, only when it comes back empty, a medal list, then shows a non-empty
 * result on the view as a pop-up. Both requests come from a replaceable provider, by default the
 * shared DefaultTakMediaProvider instance, run on the RxJava io scheduler and deliver on the
 * Android main thread through an HttpRxCallback built with this presenter.
 */
package com.altavio.allchampion.ui;

import com.altavio.allchampion.entity.BaseJsonListResponse;
import com.altavio.allchampion.http.HttpRxCallback;
import com.altavio.allchampion.ui.taskprovider.DefaultTakMediaProvider;
import com.altavio.allchampion.ui.taskprovider.ITaskMediaHttpProvider;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public abstract class TaskAndMedalPresenter extends AbstractRxPresenter {

    ITaskAndMedalView mMedalView;
    ITaskMediaHttpProvider mITaskMediaHttpProvider;

    public TaskAndMedalPresenter(ITaskAndMedalView mMedalView) {
        this.mMedalView = mMedalView;
        // Runs before any subclass constructor body, so the view receives a presenter whose
        // subclass fields are still unset.
        this.mMedalView.setTaskAndMedalPresenter(this);
        mITaskMediaHttpProvider = DefaultTakMediaProvider.INSTANCE;
    }

    public TaskAndMedalPresenter(ITaskAndMedalView mMedalView, ITaskMediaHttpProvider httpProvider) {
        this.mMedalView = mMedalView;
        this.mMedalView.setTaskAndMedalPresenter(this);
        mITaskMediaHttpProvider = httpProvider;
    }

    public void updateTask() {

        Flowable<BaseJsonListResponse<String>> tasks = mITaskMediaHttpProvider.getTaskFlowable();
        HttpRxCallback<BaseJsonListResponse, String> back = new HttpRxCallback<BaseJsonListResponse, String>(this) {
            @Override
            public void success(List<String> task) {
                // An empty task list chains to updateMedal; a non-empty one shows tasks and skips
                // medals, so at most one pop-up follows each call.
                if (task.size() == 0) {
                    // 展示奖杯任务
                    updateMedal();
                } else {
                    mMedalView.showTaskPop(task);
                }
            }
        };

        // onTerminateDetach drops the links between source and callback once the stream ends or is
        // cancelled, so the callback, which holds the presenter and view, is not kept alive by the
        // source.
        tasks.onTerminateDetach().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(back);
    }

    public void updateMedal() {
        Flowable<BaseJsonListResponse<MediaBean>> tasks = mITaskMediaHttpProvider.getMediaFlowable();
        HttpRxCallback<BaseJsonListResponse, MediaBean> back = new HttpRxCallback<BaseJsonListResponse, MediaBean>(this) {
            @Override
            public void success(List<MediaBean> task) {
                // An empty medal list shows nothing.
                if (task.size() > 0) {
                    mMedalView.showMedialPop(task);
                }
            }
        };

        tasks.onTerminateDetach().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(back);
    }

    public static class MediaBean {
        private String medalName;
        private String medalImg;

        public String getMedalName() {
            return medalName;
        }

        public void setMedalName(String medalName) {
            this.medalName = medalName;
        }

        public String getMedalImg() {
            return medalImg;
        }

        public void setMedalImg(String medalImg) {
            this.medalImg = medalImg;
        }
    }

}
