/*
 * Presenter for the daily sign-in screen: it fetches the sign-in gift list, performs normal and
 * missed-day sign-ins, and pushes the results to its view. Both sign-in actions first check that
 * the stored customer type is "1", and otherwise open the login page instead of calling the
 * server. Each request runs on an io thread and delivers its result on the main thread. A
 * successful sign-in refreshes the shared user title bar, reloads the list and shows the returned
 * message, while destroy() clears the view so that late callbacks skip the view updates.
 */
package com.altavio.allchampion.ui.user.sign;

import com.altavio.allchampion.entity.BaseJsonResponse;
import com.altavio.allchampion.entity.BaseResponse;
import com.altavio.allchampion.entity.SignDetialBean;
import com.altavio.allchampion.frame.MyApplication;
import com.altavio.allchampion.http.HttpRxCallback;
import com.altavio.allchampion.ui.ITaskAndMedalView;
import com.altavio.allchampion.ui.taskprovider.ITaskMediaHttpProvider;
import com.altavio.allchampion.util.LoginInfoUtils;
import com.altavio.allchampion.util.UserTitleRefresherManger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SignPresenter extends SignConstract.Presenter {

    protected SignConstract.View view;

    public SignPresenter(ITaskAndMedalView iTaskAndMedalView, SignConstract.View view) {
        super(iTaskAndMedalView);
        this.view = view;
        // Registers itself with the view so the view can call back into it.
        view.setPresenter(this);
    }


    public SignPresenter(ITaskAndMedalView iTaskAndMedalView, ITaskMediaHttpProvider taskMediaHttpProvider, SignConstract.View view) {
        super(iTaskAndMedalView, taskMediaHttpProvider);
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void sign(int dayNum) {
        // A customer type other than "1" means no user is bound, so the login page is shown and no
        // request is sent.
        if (!isShowLogin()){
            LoginInfoUtils.showLogin();
            return ;
        }
        MyApplication.getApiService().sign(MyApplication.ACCOUNT ,dayNum,MyApplication.CUSTORMERTYPE)
                .onTerminateDetach()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpRxCallback<BaseResponse, String>() {
                    @Override
                    public void successForUpdate(String popMsg) {
                        refreshAndPopSuccess(popMsg);
                    }
                });

    }

    private boolean isShowLogin() {
        return MyApplication.CUSTORMERTYPE.equals("1");
    }

    /**
     * The title refresh runs even after destroy(), because it updates every registered screen, but
     * the list reload and the popup both need a live view.
     */
    private void refreshAndPopSuccess(String popMsg){
        UserTitleRefresherManger.getInstance().refresh();
        if (view == null) {
            return;
        }
        loadSignList();
        view.popSignSuccess(popMsg);
    }


    /**
     * Same flow as sign(), with the missed task's id added to the request.
     */
    @Override
    public void lostSign(int dayNum, int taskId) {
        if (!isShowLogin()){
            LoginInfoUtils.showLogin();
            return ;
        }

        MyApplication.getApiService().lostSign(MyApplication.ACCOUNT ,dayNum,taskId,MyApplication.CUSTORMERTYPE)
                .onTerminateDetach()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpRxCallback<BaseResponse, String>() {
                    @Override
                    public void successForUpdate(String popMsg) {
                        refreshAndPopSuccess(popMsg);

                    }


                });
    }

    @Override
    public void start() {
        loadSignList();
    }

    /**
     * Called from start() and after each successful sign-in, so the gift list shows the server
     * state after the sign-in.
     */
    protected void loadSignList() {
        MyApplication.getApiService().signDetial(MyApplication.ACCOUNT ,MyApplication.CUSTORMERTYPE)
                .onTerminateDetach()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpRxCallback<BaseJsonResponse, SignDetialBean>(this) {
                    @Override
                    public void success(SignDetialBean data) {
                        view.setSignGifts(data);
                    }
                });
    }

    @Override
    public void destroy() {
        super.destroy();
        // Clearing the reference lets refreshAndPopSuccess detect a torn-down screen and stops
        // this presenter from holding on to the view.
        view = null;
    }
}
