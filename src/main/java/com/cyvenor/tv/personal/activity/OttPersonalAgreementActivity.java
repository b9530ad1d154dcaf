/*
 * Shows the user agreement in a WebView with previous and next page controls, and passes the OK
 * action to an in-app messenger service. loadData loads the agreement URL, falling back to a
 * bundled asset, and binds the service. Once connected, the service receives stay-time reports
 * from onResume and onPause. On OK it also receives a jump request, and a reply with code 565
 * finishes the page. A broadcast receiver can also finish the page. onDestroy releases the
 * WebView, receiver and service, then kills the app process.
 */
package com.cyvenor.tv.personal.activity;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebChromeClient;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.AppUtils;
import com.cyvenor.tv.lib.util.FocusUtils;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.TimeUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.personal.R;
import com.cyvenor.tv.personal.view.OttPersonalAgreementPageLayout;
import com.cyvenor.tv.personal.view.OttPersonalAgreementWebView;
import com.cyvenor.tv.sdk.burrow.tvapp.params.UserAgreementParams;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;

/**
 * 用户协议页面
 */
public class OttPersonalAgreementActivity extends OttPersonalBaseActivity implements View.OnClickListener, View.OnFocusChangeListener {

    @Override
    public int getLayoutId() {
        // Sets the window background as a side effect of returning the layout id.
        // setBackgroundColor2 is overridden empty, so this default background is kept.
        getWindow().setBackgroundDrawableResource(R.drawable.sdk_templateview_default_bg);// 设置默认背景
        return R.layout.ott_personal_aggrement_activity;
    }

    private static final String TAG = "OttPersonalAgreementActivity";

    private OttPersonalAgreementWebView mWebView;

    private View mOKBtn;

    private OttPersonalAgreementPageLayout mNextPageLayout;
    private OttPersonalAgreementPageLayout mPrePageLayout;

    private UserAgreementParams userAgreementParams;

    /**
     * Null until the service connects, and null again after a disconnect. Both the report path and
     * the jump path check it before sending.
     */
    private Messenger serverMessenger;

    private ServiceConnection serviceConnection;
    // 标识防止多次跳转
    private boolean resultProcessing;
    /**
     * Receives replies from the service. It is rebuilt each time connectMessengerService runs.
     */
    private Handler replyHandler;
    private AgreementExitReceiver exitReceiver;
    /**
     * Time of the last onResume. onPause subtracts it from the current time to get the stay
     * duration in milliseconds.
     */
    private long resumeTimeMillis = 0;
    // 标识页面是否已上报过停留时长
    private boolean isStayReported = false;
    // 标识是否是第一次进入页面
    private boolean isFirstResume = true;

    @Override
    protected void initViews() {
        // 注册Web退出监听广播
        registerExitReceiver();

        mWebView = (OttPersonalAgreementWebView) findViewById(R.id.ott_user_aggrement_webview);
        mWebView.setWebChromeClient(new WebChromeClient());
        // JavaScript is enabled for the agreement page. The WebView is not focusable, so D-pad
        // focus stays on the page controls and the OK button.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setFocusable(false);

        mOKBtn = findViewById(R.id.ott_personal_aggrement_ok_btn);

        mNextPageLayout = (OttPersonalAgreementPageLayout) findViewById(R.id.ott_personal_agreement_next_page);
        // Both page layouts drive the same WebView and differ only in paging direction.
        mNextPageLayout.setNext(true);
        mNextPageLayout.setWebView(mWebView);

        mPrePageLayout = (OttPersonalAgreementPageLayout) findViewById(R.id.ott_personal_agreement_pre_page);
        mPrePageLayout.setNext(false);
        mPrePageLayout.setWebView(mWebView);

        mOKBtn.setOnClickListener(this);
        mOKBtn.setOnFocusChangeListener(this);
        mNextPageLayout.setOnFocusChangeListener(this);
        mPrePageLayout.setOnFocusChangeListener(this);

        ViewHelper2.recycleView(mOKBtn);
        ViewHelper2.recycleView(mNextPageLayout);
        ViewHelper2.recycleView(mPrePageLayout);

        // 设置默认获取焦点的按钮
        mNextPageLayout.requestFocus();

        mPrePageLayout.setOnClickListener(this);
        mNextPageLayout.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // 将页面类型设为QA
        pageType = "QA";

        // Jump parameters may be null. In that case an empty URL is passed on, and
        // loadAgreementUrl replaces it with the bundled page.
        userAgreementParams = getJumpParams(UserAgreementParams.class);

        String agreementUrl = userAgreementParams != null ? userAgreementParams.getUserAgreementUrl() : "";
        loadAgreementUrl(agreementUrl);
        // 获取上报时长的服务
        connectMessengerService(false, null, false);
    }

    /**
     * 页面暂停时，上报停留时长
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Reports the time elapsed since the last onResume; for example, resuming at 10000 ms and
        // pausing at 13500 ms sends 3500. isFirstResume is cleared only after this report, so the
        // first pause still reports true.
        reportStayTime(TimeUtils2.getSystemTime() - resumeTimeMillis, true);
        isFirstResume = false;
    }

    /**
     * 页面恢复时，继续上报停留时长
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Does nothing while serverMessenger is null. In that case onServiceConnected sends the
        // same zero report once binding completes, unless a report has already succeeded.
        reportStayTime(0, false);
        resumeTimeMillis = TimeUtils2.getSystemTime();
    }

    /**
     * 焦点改变
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Scales whichever control gains or loses focus: the OK button or either page layout.
        FocusUtils.animateFocusScale(v, hasFocus);
    }

    /**
     * 点击事件处理
     */
    @Override
    public void onClick(View view) {
        // The page controls turn the WebView page. OK starts the jump handshake, which
        // resultProcessing guards against repeats.
        if (view.getId() == R.id.ott_personal_agreement_next_page) {
            mNextPageLayout.turnPage();
        } else if (view.getId() == R.id.ott_personal_agreement_pre_page) {
            mPrePageLayout.turnPage();
        } else if (view.getId() == R.id.ott_personal_aggrement_ok_btn) {
            getJumpParams();
        }
    }

    /**
     * 获取上报时长的服务
     *
     * @param pendingJump 标识需要同时做 跳转操作
     * @param jumpUri 跳转URI 或 链接
     * @param isAppJump 是否是应用新内页
     */
    private void connectMessengerService(final boolean pendingJump, final String jumpUri, final boolean isAppJump) {
        // Each call replaces the previous handler. The handler finishes the activity only when a
        // reply arrives with what 565, the same code used for jump requests.
        replyHandler = new Handler() {
            @Override
            public void handleMessage(final Message msg) {
                if (null == msg) {
                    return;
                }

                if (msg.what == 565) {
                    finish();
                }
            }
        };
        replyHandler.sendEmptyMessageDelayed(0, 500);

        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(final ComponentName name, final IBinder service) {
                // With pendingJump set, the connection only delivers a deferred jump and sends no
                // stay report. Otherwise it sends the zero report unless an earlier send
                // succeeded.
                serverMessenger = new Messenger(service);
                if (pendingJump) {
                    sendJumpUri(jumpUri, isAppJump);
                } else {
                    // 当不需要处理跳转时，需要做数据上报
                    if (!isStayReported) {
                        // 绑定上报服务后，上报停留时长
                        reportStayTime(0, false);
                    }
                }
            }

            @Override
            public void onServiceDisconnected(final ComponentName name) {
                serverMessenger = null;
            }
        };
        // The service is addressed by an action built from this app's package name, and the intent
        // is limited to that package.
        final String packageName = AppUtils.getPackageName(OttPersonalAgreementActivity.this);
        Intent intent = new Intent(packageName + ".personal.service.USER_MESSENGER_SERVICE");
        intent.setPackage(packageName);
        // Bound on the application context rather than this activity; onDestroy unbinds it through
        // the same context.
        AppContext.getContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * 上报页面停留时长
     */
    private void reportStayTime(final long stayTime, final boolean isFromOnPause) {
        // 服务存在时，才有上报的通道
        if (null != serverMessenger) {
            // Message 566 carries the page type under cpn, the first-resume flag, the duration and
            // whether the call came from onPause. Replies go to replyHandler.
            Messenger messenger = new Messenger(replyHandler);
            Message msg = Message.obtain();
            msg.replyTo = messenger;
            msg.what = 566;
            Bundle data = new Bundle();
            data.putString("cpn", pageType);
            data.putBoolean("isFirstResume", isFirstResume);
            data.putLong("stayTime", stayTime);
            data.putBoolean("isFromOnPause", isFromOnPause);
            msg.setData(data);
            try {
                // isStayReported records only whether the latest send succeeded.
                // onServiceConnected reads it to avoid sending a duplicate zero report.
                serverMessenger.send(msg);
                // 标识已向外部上报了数据
                isStayReported = true;
            } catch (RemoteException e) {
                e.printStackTrace();
                // 标识没有向外部上报了数据
                isStayReported = false;
            }

        }
    }

    /**
     * 获取跳转参数
     */
    private void getJumpParams() {
        // The first OK press wins, and later presses return here. resultProcessing is not cleared
        // anywhere in this class, so a second jump is never started.
        if (resultProcessing) {
            return;
        }
        resultProcessing = true;

        String userJumpUri = "";
        boolean isAppJump = false;
        // Uses an empty URI with isAppJump false when parameters are missing or their jump URI
        // fails isValidJumpUri.
        if (userAgreementParams != null && isValidJumpUri(userAgreementParams.getUserJumpUri())) {
            userJumpUri = userAgreementParams.getUserJumpUri();
            isAppJump = userAgreementParams.isAppJump();
        }

        sendJumpUri(userJumpUri, isAppJump);
    }

    /**
     * 发送跳转URI指令
     *
     * @param jumpUri 跳转URI或链接
     * @param isAppJump 是否是应用新内页
     */
    private void sendJumpUri(String jumpUri, boolean isAppJump) {
        // 服务存在时，才有上报的通道
        if (null != serverMessenger) {
            // Message 565 carries the jump target and the app-jump flag. A reply with the same
            // code finishes this page through replyHandler.
            Messenger messenger = new Messenger(replyHandler);
            Message msg = Message.obtain();
            msg.replyTo = messenger;
            msg.what = 565;
            Bundle data = new Bundle();
            data.putString("jumpUri", jumpUri);
            data.putBoolean("isAppJump", isAppJump);
            msg.setData(data);
            try {
                serverMessenger.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            // 尝试重新绑定服务
            connectMessengerService(true, jumpUri, isAppJump);
            // When the service is not connected, a fresh binding starts with the jump pending, and
            // onServiceConnected sends it. This replaces the current serviceConnection and
            // replyHandler fields.
            Logger.e(TAG, "changeUserAgreementSetting serverMessenger is null");
        }
    }

    /**
     * 加载用户协议页
     *
     * @param agreementUrl 协议页url
     */
    private void loadAgreementUrl(String agreementUrl) {
        // An empty or null URL loads the bundled default agreement from the app's assets.
        String url = StringUtils2.isStringEmpty(agreementUrl) ? "file:///android_asset/ott_personal_agreement_default.html" : agreementUrl;
        mWebView.loadUrl(url);
    }

    /**
     * 注册Web退出监听广播
     */
    private void registerExitReceiver() {
        exitReceiver = new AgreementExitReceiver();
        IntentFilter filter = new IntentFilter("com.cyvenor.tv.web.AppExit");
        // Registered from initViews and released only in onDestroy.
        registerReceiver(exitReceiver, filter);
    }

    /**
     * 解注册Web退出监听广播
     */
    private void unregisterExitReceiver() {
        if (null != exitReceiver) {
            unregisterReceiver(exitReceiver);
        }
    }

    /**
     * Web退出监听广播
     */
    class AgreementExitReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any matching broadcast finishes the page, which then runs the same onDestroy
            // teardown.
            finish();
        }
    }

    /**
     * 判断跳转参数有效性
     */
    private boolean isValidJumpUri(final String jumpUri) {

        if (StringUtils2.isStringEmpty(jumpUri)) {
            return false;
        }

        // Only the path is compared, so a URI whose path is exactly user/useragreement is rejected
        // whatever its scheme, host or query.
        Uri uri = Uri.parse(jumpUri);
        String url = uri.getPath();
        if ("user/useragreement".equals(url)) {
            return false;
        }

        return true;
    }

    /**
     * 处理退出
     */
    @Override
    public void onBackPressed() {
        // Back first finishes normally. It then calls Application.onTerminate when parameters
        // exist and report the agreement as not approved, and the context is an Application.
        super.onBackPressed();
        // 用户未同意协议时，退出应用
        if (null != userAgreementParams && !userAgreementParams.isUserApproveAgreement() && AppContext.getContext() instanceof Application) {
            ((Application) AppContext.getContext()).onTerminate();
        }
    }

    /**
     * 销毁时做资源回收，同时结束应用进程
     */
    @Override
    protected void onDestroy() {
        // 主动释放webview资源
        mNextPageLayout.setWebView(null);
        // The page layouts drop their WebView reference before the WebView is detached and
        // destroyed.
        mPrePageLayout.setWebView(null);
        if (null != mWebView) {
            try {
                // The WebView is detached from its parent before destroy. Any exception during
                // teardown is printed and ignored, so the remaining cleanup still runs.
                ViewParent parent = mWebView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(mWebView);
                }

                mWebView.removeAllViews();
                mWebView.setVisibility(View.GONE);
                mWebView.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }

            mWebView = null;
        }
        // 注销广播接收器
        unregisterExitReceiver();
        // 解绑上报服务
        if (null != serverMessenger) {
            try {
                // Unbinds only when serverMessenger is set; any failure is printed and the
                // messenger is cleared either way.
                AppContext.getContext().unbindService(serviceConnection);
            } catch (Exception e) {
                e.printStackTrace();
            }
            serverMessenger = null;
        }
        if (null != replyHandler) {
            // Drops pending replies and delayed messages, so none of them calls finish during
            // teardown.
            replyHandler.removeCallbacksAndMessages(null);
        }
        // 结束应用进程
        killAppProcess();

        super.onDestroy();
    }

    /**
     * 结束应用进程
     */
    private void killAppProcess() {
        // Kills this app's own process by its PID, which ends every component in the process, not
        // just this page.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    protected void setBackgroundColor2(int color) {
        // 已经设定默认背景
    }

    @Override
    protected void reportDuration(long time, boolean pageDestroy) {
        // 停留时长由本页面自行上报
    }
}
