/*
 * Keeps the page's user areas and VIP activity banner in step with the signed-in user.
 * fetchUserInfo asks StartUpProvider to verify the stored token and, whatever the response, posts
 * showUser to the main looper; notifyUserLoginOut calls showUser at once. showUser reads the
 * current UserInfo from GlobalLogic, packs it into a "user" node, and updates the user channel
 * area first, then the top area. fetchVipBannerInfo queries the promotion provider for the VIP
 * activity banner source.
 */
package com.dalnorix.behavior.mvp.presenter.mainPage;

import com.dalnorix.behavior.mvp.AbstractBasePresenter;
import com.dalnorix.behavior.mvp.contract.ChannelContract;
import com.dalnorix.core.domain.UserInfo;
import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.provider.StartUpProvider;
import com.dalnorix.provider.TestProvider;
import com.dalnorix.report.newreport.DataCollectCallback;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xulapp.XulApplication;
import com.dalnorix.xulapp.http.XulHttpRequest;
import com.dalnorix.xulapp.http.XulHttpResponse;
import com.dalnorix.xulapp.http.XulHttpStack;
import com.dalnorix.xulapp.model.XulDataService;

/**
 * The user channel and the page's top user area: the signed-in user (checked against the account
 * server first) and the VIP activity banner.
 */
public class UserModulePresenter extends AbstractBasePresenter<ChannelContract.IUserModuleView> {

    public UserModulePresenter(ChannelContract.IUserModuleView view) {
        super(view);
    }

    /** Checks the stored sign-in with the account server, then shows the user it leaves. */
    public void fetchUserInfo() {
        StartUpProvider.verifyUserToken(new XulHttpStack.XulHttpResponseHandler() {
            @Override
            public int onResult(XulHttpStack.XulHttpTask task, XulHttpRequest request, XulHttpResponse response) {
                // The response is not inspected here. The view is rebuilt from GlobalLogic's user
                // on the main looper, where showUser then makes its own view check.
                XulApplication.getAppInstance().postToMainLooper(new Runnable() {
                    @Override
                    public void run() {
                        showUser();
                    }
                });
                return 0;
            }
        });
    }

    /** The user signed out: the channel and the top area show no user. */
    public void notifyUserLoginOut() {
        // Runs showUser on the caller's thread, unlike fetchUserInfo, which posts it. The user is
        // read afresh, so the view shows whatever state GlobalLogic holds by then.
        showUser();
    }

    public void fetchVipBannerInfo() {
        ChannelContract.IUserModuleView view = getView();
        if (view == null) {
            return;
        }
        view.xulGetDataService().query(TestProvider.DP_PROMITION)
                .where("type").is("get-promition-info")
                .where("source").is("vip_activity_banner")
                .exec(new DataCollectCallback() {
                    @Override
                    public void onResult(XulDataService.Clause clause, int code, XulDataNode data) {
                        ChannelContract.IUserModuleView view = getView();
                        if (view != null) {
                            view.refreshActivityBanner(data);
                        }
                    }

                    @Override
                    public void onError(XulDataService.Clause clause, int code) {
                        Logger.e(TAG, "vip banner error " + code);
                        ChannelContract.IUserModuleView view = getView();
                        if (view != null) {
                            // On error the view gets null, so it is called on both outcomes, not
                            // only on success.
                            view.refreshActivityBanner(null);
                        }
                    }
                });
    }

    private void showUser() {
        ChannelContract.IUserModuleView view = getView();
        // A detached view ends the call here, so a showUser posted late does nothing.
        if (view == null) {
            return;
        }
        UserInfo user = GlobalLogic.getInstance().getUserInfo();
        XulDataNode node = XulDataNode.obtainDataNode("user");
        // The flags are written as "1" or "0" strings; the other fields are copied from UserInfo
        // as they are.
        node.appendChild("is_login", user.isUserLogined() ? "1" : "0");
        node.appendChild("is_vip", user.isVip() ? "1" : "0");
        node.appendChild("user_id", user.getUserId());
        node.appendChild("name", user.name);
        node.appendChild("account", user.account);
        node.appendChild("avatar", user.avatar);
        node.appendChild("relate_mobile", user.relate_mobile);
        node.appendChild("vip_end_date", user.vip_end_date);
        view.updateUserChannelModuleArea(node);
        view.updateTopUserArea();
    }
}
