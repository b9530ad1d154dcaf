/*
 * Presenter for the friends screen. start loads the friend ranking and the new-friend list, each
 * through its own request, which runs on the io scheduler and delivers its result to the view on
 * the main thread. Adding a friend sends the phone id, and on success shows a confirmation and
 * then reloads both lists. The constructor registers itself with the view, and destroy drops the
 * view reference after the parent's cleanup.
 */
package com.altavio.allchampion.ui.user.firends;

import com.altavio.allchampion.entity.BaseJsonListResponse;
import com.altavio.allchampion.entity.BaseJsonResponse;
import com.altavio.allchampion.entity.BaseResponse;
import com.altavio.allchampion.entity.FirendsRankListBean;
import com.altavio.allchampion.entity.NewFirendBean;
import com.altavio.allchampion.frame.MyApplication;
import com.altavio.allchampion.http.HttpRxCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class FriendPresenter extends FriendContract.Presenter {

    FriendContract.View view;

    public FriendPresenter(FriendContract.View baseView) {
        super(baseView);
        view = baseView;
        // The view receives its presenter here, so the view can call the presenter once
        // construction is done.
        view.setPresenter(this);
    }

    @Override
    public void addFriends(String displayPhoneId) {
        MyApplication.getApiService()
                .addFriends(MyApplication.ACCOUNT, displayPhoneId, MyApplication.CUSTORMERTYPE)
                .onTerminateDetach()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpRxCallback<BaseResponse, String>(this) {
                    @Override
                    public void successForUpdate(String message) {
                        view.popAddSueecss();
                        // The lists are reloaded so that the newly added friend shows up in the
                        // ranking.
                        loadFriendsList();
                    }
                });
    }

    @Override
    public void start() {
        loadFriendsList();
    }

    @Override
    public void destroy() {
        super.destroy();
        // The reference is cleared after the parent's destroy runs, so the presenter no longer
        // holds the view.
        view = null;
    }

    /**
     * The two requests are independent, so their results may reach the view in either order.
     */
    public void loadFriendsList() {
        MyApplication.getApiService()
                .getFriendsRankList(MyApplication.ACCOUNT, MyApplication.CUSTORMERTYPE)
                .onTerminateDetach()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpRxCallback<BaseJsonResponse, FirendsRankListBean>(this) {
                    @Override
                    public void success(FirendsRankListBean firendsRankListBean) {
                        // The background URL is a fixed prefix followed by the path returned for
                        // the ranking.
                        view.setBackgroundImg("http://203.0.113.10:8080/archive" + firendsRankListBean.getBgImgPath());
                        view.showFriendsList(firendsRankListBean);
                        // The current user's own rank is shown in a separate bottom row.
                        view.bindBottomUser(firendsRankListBean.getUserRank());
                    }
                });
        MyApplication.getApiService()
                .getFourFriends(MyApplication.ACCOUNT, MyApplication.CUSTORMERTYPE)
                .onTerminateDetach()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpRxCallback<BaseJsonListResponse, NewFirendBean>(this) {
                    @Override
                    public void success(List<NewFirendBean> list) {
                        view.showNewFriends(list);
                    }
                });
    }
}
