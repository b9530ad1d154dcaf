/*
 * Fetches the media list for the account and customer type held on MyApplication and hands it to
 * the view. The constructor registers itself with the view through setPresenter. start triggers
 * the load, and the response arrives at showMedias on the main thread.
 */
package com.altavio.allchampion.ui.user.media;

import com.altavio.allchampion.entity.BaseJsonResponse;
import com.altavio.allchampion.entity.MediaList;
import com.altavio.allchampion.frame.MyApplication;
import com.altavio.allchampion.http.HttpRxCallback;
import com.altavio.allchampion.ui.AbstractRxPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MediaPresenter extends AbstractRxPresenter implements MediaConstrct.Presenter {
    MediaConstrct.View view;

    public MediaPresenter( MediaConstrct.View view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void start() {
        loadMedias();
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public void loadMedias() {
        // The request runs on the io scheduler and is observed on the main thread, so showMedias
        // can touch views; onTerminateDetach drops the chain's references once the stream ends.
        MyApplication.getApiService().getMediaList(
                MyApplication.ACCOUNT,MyApplication.CUSTORMERTYPE
        ).onTerminateDetach().subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new HttpRxCallback<BaseJsonResponse, MediaList>() {
                    @Override
                    public void success(MediaList mediaList) {
                        view.showMedias(mediaList);
                    }
                });
    }
}
