/*
 * Signs a user in by QR code. Once rendered, the page fetches a code and its id, shows the code
 * image, and posts a task on the main looper that asks every 3000 ms whether that id has been
 * confirmed. The task and the query callbacks share two flags: polling keeps at most one check in
 * flight, and closed stops both the checks and the rescheduling. A confirmed check stops polling,
 * fetches the ticket's user from the user centre, stores it as the signed-in user, announces the
 * login and leaves the page.
 */
package com.dalnorix.behavior;

import android.os.Bundle;
import android.text.TextUtils;

import com.dalnorix.core.domain.UserInfo;
import com.dalnorix.core.event.GlobalEventNotify;
import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.App;
import com.dalnorix.hunan.UiManager;
import com.dalnorix.provider.MangoAppLoginProvider;
import com.dalnorix.provider.UserCenterProvider;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xul.XulView;
import com.dalnorix.xulapp.XulPresenter;
import com.dalnorix.xulapp.behavior.XulBehaviorManager;
import com.dalnorix.xulapp.behavior.XulUiBehavior;
import com.dalnorix.xulapp.model.XulDataCallback;
import com.dalnorix.xulapp.model.XulDataService;

/**
 * The sign-in page (page_login), which UiManager opens for a user with no web token: it shows the
 * sign-in QR code of the phone app (MangoAppLoginProvider, mangoapp_login_qrcode) and polls the
 * code's state (mangoapp_login_return) every few seconds. When the server answers the code scanned
 * and confirmed (status 200, code 201 with a ticket), the ticket's user is asked of the user centre
 * and signed in; the page goes on to the page the caller named (xulAutoJumpPage, with the caller's
 * other params) or closes.
 */
public class LoginBehavior extends XulUiBehavior {
    public static final String NAME = "LoginBehavior";
    private static final String TAG = NAME;
    /**
     * Gap in ms between the QR code's arrival and the first check, and between later runs of the
     * task.
     */
    private static final long POLLING_INTERVAL_TIME = 3000;

    /**
     * Id of the shown QR code, taken from its rcodeId. It is null until the code arrives, and
     * every check sends it.
     */
    private String uid;
    /**
     * True while a check awaits its answer; the task skips its tick then rather than sending
     * another.
     */
    private boolean polling;
    /**
     * Set only by stopPolling and never cleared. After it is set, a late QR code is dropped and a
     * late confirmation does not sign in.
     */
    private boolean closed;
    private final Runnable pollingTask = new Runnable() {
        @Override
        public void run() {
            // Example: a check sent at 0 ms whose answer takes 5 s is not repeated at 3 s; the
            // tick at 6 s sends the next one. The task reposts itself even on skipped ticks.
            if (!polling && !closed) {
                polling = true;
                pollLogin();
            }
            if (!closed) {
                App.getAppInstance().postDelayToMainLooper(this, POLLING_INTERVAL_TIME);
            }
        }
    };

    public static void register() {
        XulBehaviorManager.registerBehavior(NAME, new XulBehaviorManager.IBehaviorFactory() {
            @Override
            public XulUiBehavior createBehavior(XulPresenter presenter) {
                return new LoginBehavior(presenter);
            }

            @Override
            public Class getBehaviorClass() {
                return LoginBehavior.class;
            }
        });
    }

    public LoginBehavior(XulPresenter presenter) {
        super(presenter);
    }

    @Override
    public void xulOnRenderIsReady() {
        super.xulOnRenderIsReady();
        // The first check is posted only after this answer arrives, so uid is set before any check
        // sends it.
        xulGetDataService().query(MangoAppLoginProvider.TARGET_NAME)
                .where("type").is("mangoapp_login_qrcode")
                .where("invoker").is("itvsdk")
                .exec(new XulDataCallback() {
                    @Override
                    public void onResult(XulDataService.Clause clause, int code, XulDataNode data) {
                        // The page may be destroyed before the answer comes; then no code is shown
                        // and no polling starts.
                        if (closed) {
                            return;
                        }
                        uid = data.getChildNodeValue("rcodeId");
                        XulView qrcode = xulFindViewById("qrcode");
                        qrcode.setAttr("img.0", data.getChildNodeValue("url"));
                        qrcode.resetRender();
                        App.getAppInstance().postDelayToMainLooper(pollingTask, POLLING_INTERVAL_TIME);
                    }

                    @Override
                    public void onError(XulDataService.Clause clause, int code) {
                        // Without a code there is nothing to poll, so the page stays on the
                        // failure tip until the user leaves.
                        Logger.e(TAG, "sign-in QR code error " + code);
                        XulView tip = xulFindViewById("login_tip");
                        tip.setAttr("text", "二维码获取失败，请返回后重试");
                        tip.resetRender();
                    }
                });
    }

    private void pollLogin() {
        xulGetDataService().query(MangoAppLoginProvider.TARGET_NAME)
                .where("type").is("mangoapp_login_return")
                .where("uid").is(uid)
                .exec(new XulDataCallback() {
                    @Override
                    public void onResult(XulDataService.Clause clause, int code, XulDataNode data) {
                        String ticket = data.getChildNodeValue("ticket");
                        // Only status "200" with code "201" and a non-empty ticket counts as
                        // confirmed. Any other answer, e.g. status 200 with another code, clears
                        // polling so the next tick asks again.
                        if ("200".equals(data.getChildNodeValue("status")) && "201".equals(data.getChildNodeValue("code"))
                                && !TextUtils.isEmpty(ticket) && !closed) {
                            // Polling stops before the sign-in query, so no checks run while it is
                            // pending, and a failed sign-in does not restart them.
                            stopPolling();
                            signIn(ticket);
                        } else {
                            polling = false;
                        }
                    }

                    @Override
                    public void onError(XulDataService.Clause clause, int code) {
                        // The next tick asks again.
                        polling = false;
                    }
                });
    }

    /** Signs the ticket's user in as the cashier desk does (user centre's loginInfo/userinfo). */
    private void signIn(String ticket) {
        xulGetDataService().query(UserCenterProvider.TARGET_NAME).where("type").is("@user_info").where("ticket").is(ticket)
                .exec(new XulDataCallback() {
                    @Override
                    public void onResult(XulDataService.Clause clause, int code, XulDataNode result) {
                        // The user sits at loginInfo/userinfo. A missing result or missing level
                        // goes to the error case and shows the failure tip.
                        XulDataNode loginInfo = result == null ? null : result.getChildNode("loginInfo");
                        XulDataNode user = loginInfo == null ? null : loginInfo.getChildNode("userinfo");
                        if (user == null) {
                            onError(clause, code);
                            return;
                        }
                        UserInfo userInfo = new UserInfo();
                        // Only the mode and rtype are set here; NewCashierDeskBehavior.readUser
                        // fills the rest from the same node.
                        userInfo.loginMode = "mgtv";
                        userInfo.rtype = user.getAttributeValue("rtype");
                        NewCashierDeskBehavior.readUser(userInfo, user);
                        GlobalLogic.getInstance().userLogin(userInfo);
                        GlobalEventNotify.getInstance().sendUserLoginAction(App.getAppContext(), "login");
                        goOn();
                    }

                    @Override
                    public void onError(XulDataService.Clause clause, int code) {
                        Logger.e(TAG, "signed-in user's info error " + code);
                        XulView tip = xulFindViewById("login_tip");
                        tip.setAttr("text", "登录失败，请返回后重试");
                        tip.resetRender();
                    }
                });
    }

    /** Opens the page the caller named (the user centre by its action, now that a token is kept), or closes. */
    private void goOn() {
        // Without params no page is named and the page just closes.
        Bundle params = xulGetBehaviorParams();
        String page = params == null ? null : params.getString("xulAutoJumpPage");
        // page_user_center is opened by its UI action, not by page id. Any other named page gets
        // the caller's params minus xulAutoJumpPage; e.g. {xulAutoJumpPage: page_x, id: 7} opens
        // page_x with {id: 7}.
        if ("page_user_center".equals(page)) {
            UiManager.openUiPageByAction(getContext(), "m_open_user_center");
        } else if (!TextUtils.isEmpty(page)) {
            params.remove("xulAutoJumpPage");
            UiManager.openPage(getContext(), page, params);
        }
        // The sign-in page closes in every case, after any next page has been asked to open.
        xulFinishActivity();
    }

    private void stopPolling() {
        closed = true;
        // Removing the posted task cancels a pending tick, while closed keeps a tick that is
        // already running from reposting.
        App.getAppInstance().removeMainLooperCallBack(pollingTask);
    }

    @Override
    public void xulOnDestroy() {
        // Stops polling when the page goes away, so the task does not keep querying for a page
        // that no longer exists.
        stopPolling();
        super.xulOnDestroy();
    }
}
