/*
 * Runs a service that other processes use in two ways: by binding and sending messages, or by
 * starting it with a command code. Bound clients get a Messenger whose handler fetches a ticket,
 * returns the logged-in user's profile, checks an account bind, forwards to PersonalForwarder,
 * records a report or performs a jump, and answers through each message's replyTo. Started
 * commands come in the int extra KEY_USERSERVICE and log out, refresh the stored user, or start
 * the fac login refresh; each command then stops its own start id. The ticket path keeps a retry
 * counter in the service that all ticket requests share.
 */
package com.cyvenor.tv.personal.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

import com.alibaba.fastjson.JSONObject;
import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.adapter.userpay.pay.model.PayUserInfo;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.activity.manager.handler.BackHandlerManager;
import com.cyvenor.tv.base.core.activity.params.JumpParams2;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.core.DeviceInfoManager2;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.ServerErrorObject;
import com.cyvenor.tv.base.network.NetworkResponse;
import com.cyvenor.tv.lib.network.NetworkInitialTools;
import com.cyvenor.tv.lib.network.StartTaskCallback;
import com.cyvenor.tv.lib.reporter.ReportCodes;
import com.cyvenor.tv.personal.R;
import com.cyvenor.tv.personal.account.PersonalForwarder;
import com.cyvenor.tv.personal.account.UserInfoFetcher;
import com.cyvenor.tv.personal.account.UserInfoUpdater;
import com.cyvenor.tv.personal.account.UserReportUtil;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.UriJumpTools;
import com.cyvenor.tv.sdk.burrow.tvapp.jump2.JumpListenerHolder;
import com.cyvenor.tv.sdk.burrow.tvapp.jump2.JumpListener;
import com.cyvenor.tv.sdk.burrow.tvapp.userpay.UserPayRouterJumper;
import com.cyvenor.tv.sdk.usercenter.common.ResultCallback;
import com.cyvenor.tv.sdk.usercenter.common.UserCenter;
import com.cyvenor.tv.sdk.usercenter.common.UserInfo;
import com.cyvenor.tv.sdk.usercenter.database.dao.AllUserInfoDao;
import com.cyvenor.tv.sdk.usercenter.system.bean.UserCenterBaseBean;
import com.cyvenor.tv.sdk.usercenter.system.bean.user_login.FacCheckBindBean;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.UseTicketBean;
import com.cyvenor.tv.sdk.usercenter.system.session.UserLoginHelper;
import com.cyvenor.tv.sdk.usercenter.system.params.user_login.UserFacCheckBindParams;
import com.cyvenor.tv.sdk.usercenter.system.params.user_login.UserLoginOutParams;
import com.cyvenor.tv.sdk.usercenter.system.params.userinfo_fetcher.UseTicketParams;

public class UserMessengerService extends Service {
    private static final String TAG = "UserMessengerService";
    /**
     * Message codes that have names; the handler also matches 779, 566 and 565 as literals, and
     * any other code is ignored.
     */
    private final int MSG_FETCH_USER_INFO = 567;
    private final int MSG_FAC_CHECK_BIND = 781;
    private final int MSG_FORWARD_TO_PERSONAL = 782;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the service, so every
     * client message is handled on that one thread, one at a time.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Logger.d(TAG, "serverMessenger handleMessage msg.what=" + msg.what);
            switch (msg.what) {
                case 779: // 获取ticket凭证
                    // The requester's reply messenger is stored in the shared clientMessenger
                    // field before use, so a later ticket request replaces it.
                    clientMessenger = msg.replyTo;
                    Bundle data = msg.getData();
                    // With no bundle the reply uses code "-1" and the localized unknown-error
                    // text, and no ticket is requested.
                    if (data != null) {
                        final String videoImportId = data.getString("video_import_id");
                        final String tvChannel = data.getString("tv_channel");
                        final String pageName = data.getString("pageName");
                        fetchVideoImportTicket(clientMessenger, videoImportId, tvChannel, pageName);
                    } else {
                        UserLoginHelper.sendTicketResult(clientMessenger, null, "-1", AppContext.getContext().getResources().getString(R.string.lib_network_un_know_exception), "");
                    }
                    break;
                case MSG_FETCH_USER_INFO: //返回当前登录用户信息
                    final Messenger userInfoMessenger = msg.replyTo;
                    // Without a replyTo there is nowhere to answer, so the request is dropped
                    // after logging.
                    if (userInfoMessenger == null) {
                        Logger.e("MSG_FETCH_USER_INFO userInfoMessenger is null");
                        return;
                    }
                    try {
                        // The incoming msg variable is reused for a new reply Message and data for
                        // a new Bundle; the request's own Message is not sent back.
                        msg = Message.obtain();
                        data = new Bundle();
                        // A logged-out user gets a reply with an empty bundle, so the client can
                        // tell the two states apart by whether the "fetchUserInfo" key is present.
                        if (UserPayManager.getInstance().isLoggedIn()) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("headUrl", UserPayManager.getInstance().getAvatar());
                            jsonObject.put("nickName", UserPayManager.getInstance().getNickName());
                            jsonObject.put("uuid", UserPayManager.getInstance().getUuidOrMac());
                            jsonObject.put("vipTag", UserPayManager.getInstance().getVipTag());
                            data.putString("fetchUserInfo", jsonObject.toJSONString());
                        }
                        msg.setData(data);
                        userInfoMessenger.send(msg);
                    } catch (Exception e) {
                        // Failures while building or sending the reply, such as a dead client
                        // process, are only printed, so the handler keeps running.
                        e.printStackTrace();
                    }
                    break;
                case MSG_FAC_CHECK_BIND:// 校验融合账号绑定
                    checkFacBind(msg.replyTo, msg.getData());
                    break;
                case MSG_FORWARD_TO_PERSONAL://转发消息
                    PersonalForwarder.forward(msg.replyTo, msg.getData());
                    break;

                case 566: //存服务上报
                    data = msg.getData();
                    // Reads the reporting values from the bundle, with defaults of false and 0
                    // when a key is absent.
                    final String cpn = data.getString("cpn");
                    final boolean isFirstResume = data.getBoolean("isFirstResume", false);
                    final long stayTime = data.getLong("stayTime",0);
                    final boolean isFromOnPause=data.getBoolean("isFromOnPause",false);
                    UserReportUtil.reportLoginResult(cpn, "", stayTime, isFirstResume);
                    // Only when isFromOnPause is set is cpn also stored as the device id, with an
                    // empty model, in DeviceInfoManager2.
                    if(isFromOnPause){
                        DeviceInfoManager2.DeviceInfo.DeviceInfoBuilder builder = new DeviceInfoManager2.DeviceInfo.DeviceInfoBuilder();
                        builder.withDeviceId(cpn);
                        builder.withDeviceModel("");
                        DeviceInfoManager2.getInstance().setInfo(builder.build());
                    }
                    break;
                case 565:// 跨进程跳转请求，处理后将原消息回传
                    // saveAgreementSetting runs for every 565 message, even when no jump uri is
                    // given.
                    UserPayRouterJumper.saveAgreementSetting();
                    data = msg.getData();
                    final String jumpUri = data.getString("jumpUri");
                    final boolean isAppJump = data.getBoolean("isAppJump", false);
                    if (!StringUtils2.isStringEmpty(jumpUri)) {
                        // An installed JumpListener is used only while BackHandlerManager is
                        // enabled; otherwise, or when no listener is held, UriJumpTools opens the
                        // uri with the isAppJump mode.
                        JumpListener listener = BackHandlerManager.getInstance().isEnabled() ? JumpListenerHolder.INSTANCE.getListener() : null;
                        if (listener != null) {
                            listener.onJump(Uri.parse(jumpUri), null);
                        } else {
                            UriJumpTools.jumpWithMode(Uri.parse(jumpUri), isAppJump);
                        }
                    }
                    // The same Message is sent back to the client whether or not a jump happened,
                    // so the client knows the request was handled.
                    if (msg.replyTo != null) {
                        try {
                            msg.replyTo.send(msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Wraps messageHandler; onBind returns its binder, so every bound client talks to this one
     * handler.
     */
    private Messenger serverMessenger = new Messenger(messageHandler);
    private Messenger clientMessenger;
    @Override
    public IBinder onBind(Intent intent) {
        return serverMessenger.getBinder();
    }

    /**
     * 验证融合账号绑定
     */
    private void checkFacBind(final Messenger replyMessenger, Bundle data) {
        // With no replyTo the check is skipped entirely, because its result could not be
        // delivered.
        if (replyMessenger == null) {
            return;
        }
        if (data == null) {
            UserLoginHelper.sendFacBindResult(replyMessenger, null, "-1", AppContext.getContext().getResources().getString(R.string.lib_network_un_know_exception));
            return;
        }
        // Asynchronous: the result goes to replyMessenger from the callback, and only the
        // access_token and other_user_id bundle values are passed on.
        UserCenter.getInstance().loginRelate(new ResultCallback<FacCheckBindBean>() {
            @Override
            public void onSuccess(final FacCheckBindBean bean) {
                UserLoginHelper.sendFacBindResult(replyMessenger, bean, bean.getMgtvUserCenterErrorCode(), bean.getMgtvUserCenterErrorMsg());
                // Here "0" counts as success, so any other code is reported as a server error
                // after the client has already been answered.
                if (!"0".equals(bean.getMgtvUserCenterErrorCode())) {
                    UserReportUtil.reportServerErrorObject(bean, "");
                }
            }

            @Override
            public void onError(ErrorObject errorObject, String errorMessage) {
                // On a transport failure the error type is mapped to a report code for the client,
                // and the error is reported too.
                UserLoginHelper.sendFacBindResult(replyMessenger, null, ReportCodes.getReportCode(errorObject.getErrorType()), errorMessage);
                UserReportUtil.reportErrorObject(errorObject, "");
            }
        }, new UserFacCheckBindParams.Builder().accessToken(data.getString("access_token")).otherUserId(data.getString("other_user_id")).build());

    }

    /**
     * Counts repeat ticket requests for the current retry run; shared by every request on this
     * service instance.
     */
    private int retryCount = 0;

    private void fetchVideoImportTicket(final Messenger replyMessenger, final String videoImportId, final String tvChannel, final String pageName) {
        UserCenter.getInstance().fetchUserRelateInfo(new ResultCallback<UseTicketBean>() {
            @Override
            public void onSuccess(UseTicketBean bean) {
                String code = bean.getMgtvUserCenterErrorCode();
                // A server code of 2040350 triggers an immediate re-request while retryCount is
                // below 3. For example, three such replies in a row raise the count to 1, 2 and 3
                // with a new request each time; the fourth reply is sent to the client whatever
                // its code, so at most four requests are made, and the count returns to 0.
                if ("2040350".equals(code) && retryCount < 3) {
                    retryCount++;
                    fetchVideoImportTicket(replyMessenger, videoImportId, tvChannel, pageName);
                } else {
                    if (!"0".equals(bean.getMgtvUserCenterErrorCode())) {
                        UserReportUtil.reportServerErrorObject(bean, pageName);
                    }
                    // The counter is reset only when a final success-path result is sent; the
                    // onError path does not change it.
                    retryCount = 0;
                    UserLoginHelper.sendTicketResult(replyMessenger, bean, bean.getMgtvUserCenterErrorCode(), bean.getMgtvUserCenterErrorMsg(), bean.getReportRequestUrl());
                }
            }

            @Override
            public void onError(ErrorObject errorObject, String errorMessage) {
                UserReportUtil.reportErrorObject(errorObject, pageName);
                // The failing request url from the error object goes to the client along with the
                // mapped code.
                UserLoginHelper.sendTicketResult(replyMessenger, null, ReportCodes.getReportCode(errorObject.getErrorType()), errorMessage, errorObject.getRequestUrl());
            }
        }, new UseTicketParams.Builder().videoImportId(videoImportId).tvChannel(tvChannel).build());
    }

    private void logoutRemoteUser(UserInfo userInfo) {
        // A user with no ticket has no remote session to end, so no request is sent.
        if (userInfo == null || StringUtils2.isStringEmpty(userInfo.getTicket())) {
            return;
        }
        // The start time is captured here so both callbacks can report how long the logout request
        // took.
        final long startTime = System.currentTimeMillis();
        UserCenter.getInstance().loginRelate(new ResultCallback<UserCenterBaseBean>() {
            @Override
            public void onSuccess(UserCenterBaseBean bean) {
                // This path treats "200" as success, unlike the "0" used by the bind and ticket
                // checks.
                if (!"200".equals(bean.getMgtvUserCenterErrorCode())) {
                    //数据上报
                    UserReportUtil.reportServerErrorObject(bean, "U");
                }
                UserReportUtil.reportUserEvent("Logout", "Logout", System.currentTimeMillis() - startTime, "200", bean.getMgtvUserCenterErrorCode(), "");
            }

            @Override
            public void onError(ErrorObject errorObject, String errorMessage) {
                //数据上报
                UserReportUtil.reportErrorObject(errorObject, "U");
                UserReportUtil.reportUserEvent("Logout", "Logout", System.currentTimeMillis() - startTime, errorObject.getStatusCode() + "", "", "");
            }
        }, new UserLoginOutParams.Builder().ticket(userInfo.getTicket()).build());
    }

    private void handleUserLogout(int startId) {
        // The stored user is read before deleteAll, because the remote logout needs the ticket,
        // which is taken into the request params at once.
        UserInfo userInfo = AllUserInfoDao.getInstance().queryUserInfo();
        if (userInfo != null) {
            logoutRemoteUser(userInfo);
        }
        // Local user data is cleared and the login broadcast sent straight away, without waiting
        // for the remote logout to finish.
        AllUserInfoDao.getInstance().deleteAll(true);
        UserLoginHelper.sendLoginBroadcast(this, null);
        // stopSelf with this startId stops the service only if no later start command has arrived.
        stopSelf(startId);
    }

    private void refreshUserInfo(String fromType, int startId) {
        UserInfo userInfo = AllUserInfoDao.getInstance().queryUserInfo();
        if (userInfo != null) {
            // The fetch is started with the stored ticket, and the service is stopped at once
            // rather than when the fetch completes.
            UserInfoFetcher.fetchUserInfo(userInfo.getTicket(), null, fromType);
        }
        stopSelf(startId);
    }

    /**
     * 启动融合登录更新账号逻辑
     */
    public void startFacLogin(final int startId, final JumpParams2 serializableExtra, final String loginTarget, final String refreshFrom, final boolean isNeedFacLogin, final PayUserInfo loginParams) {
        // The user info refresh runs only after network initialization succeeds; both failure
        // callbacks do nothing, so a failed init leaves the refresh undone.
        NetworkInitialTools.init(new StartTaskCallback() {
            @Override
            public void onSuccess(NetworkResponse networkResponse) {
                UserInfoUpdater.refreshUserInfo(serializableExtra, loginTarget, refreshFrom, isNeedFacLogin, loginParams);
            }

            @Override
            public void onRequestFailure(ErrorObject errorObject, String extra) {
            }

            @Override
            public void onStartTaskFailure(ServerErrorObject serverErrorObject) {
            }
        });
        // Called right after init is started, not from its callbacks, so the stop request does not
        // wait for the refresh.
        stopSelf(startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.d(TAG, "onStartCommand");
        int msg = -1;
        // A null intent throws here; the catch leaves msg at -1, so the default branch ignores it.
        try {
            msg = intent.getIntExtra("KEY_USERSERVICE", -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String refreshFrom = null;
        switch (msg) {
            case 777:
                Logger.d(TAG, "onStartCommand MSG_USER_LOGIN_OUT");
                handleUserLogout(startId);
                break;
            case 778: //刷新用户信息
                Logger.d(TAG, "onStartCommand MSG_REFESH_UESRINFO");
                refreshFrom = intent.getStringExtra("KEY_REFHRESH_FROM");
                refreshUserInfo(refreshFrom, startId);
                break;
            case 780: //刷新融合用户信息
                refreshFrom = intent.getStringExtra("KEY_REFHRESH_FROM");
                String loginTarget = intent.getStringExtra("KEY_LOGIN_TARGET");
                boolean isNeedFacLogin = intent.getBooleanExtra("isNeedFacLogin", false);
                Logger.i(TAG, "onStartCommand MSG_REFRESH_FAC_USERINFO loginTarget=" + loginTarget + "--isNeedFacLogin=" + isNeedFacLogin);
                // When fac login is requested the stored users are deleted first; when it is not
                // requested but no user is logged in, the flag is forced on. For example,
                // isNeedFacLogin=false with a logged-out user passes true to startFacLogin.
                if (isNeedFacLogin) {
                    AllUserInfoDao.getInstance().deleteAll(true);
                } else if (!UserPayManager.getInstance().isLoggedIn()) {
                    isNeedFacLogin = true;
                }
                final JumpParams2 serializableExtra = (JumpParams2) intent.getSerializableExtra("KEY_LOGIN_TARGRT_PARAMS");
                final PayUserInfo loginParams = (PayUserInfo) intent.getSerializableExtra("facLoginParams");
                startFacLogin(startId, serializableExtra, loginTarget, refreshFrom, isNeedFacLogin, loginParams);
                break;
            default:
                break;
        }
        // START_REDELIVER_INTENT makes the system deliver the last intent again if the process is
        // killed before stopSelf runs for it.
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onDestroy() {
        // No extra cleanup is done; the handler and messengers are fields that go away with the
        // service.
        super.onDestroy();
    }
}
