/*
 * Requests ranking data for the current account and customer type on an IO thread and handles the
 * reply on the main thread. On success it hands the data to the view, then builds the background
 * URL from the archive prefix plus the returned path.
 */
package com.altavio.allchampion.ui.main.ranklist;

import com.altavio.allchampion.entity.BaseJsonResponse;
import com.altavio.allchampion.entity.RankListInfoBean;
import com.altavio.allchampion.frame.MyApplication;
import com.altavio.allchampion.http.HttpRxCallback;
import com.altavio.allchampion.ui.AbstractRxPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RankListPresenter extends AbstractRxPresenter implements RankingListConstract.Presenter {
    RankingListConstract.View view;

    public RankListPresenter(RankingListConstract.View view) {
        this.view = view;
        // Registers with the view at construction, so the view can destroy this presenter later.
        view.setPresenter(this);
    }

    @Override
    public void start() {
        // onTerminateDetach drops upstream and downstream references once the stream ends or is
        // disposed.
        MyApplication.getApiService().ranklistInfo(MyApplication.ACCOUNT, MyApplication.CUSTORMERTYPE).onTerminateDetach().
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new HttpRxCallback<BaseJsonResponse, RankListInfoBean>(this) {
                    @Override
                    public void success(RankListInfoBean data) {
                        view.showRankingList(data);
                        view.setBackground("http://203.0.113.10:8080/archive" + data.getBgImgPath());
                    }
                });
    }

    @Override
    public void destroy() {
        super.destroy();
        // Clearing the view after the base cleanup releases this presenter's hold on the activity.
        view = null;
    }
}
