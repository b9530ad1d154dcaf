/*
 * Runs a TV login page in one of two modes, chosen by isLoginPageNeeded. When the adapter-layer
 * pay manager reports verified and no bind was requested, the layout is never passed to the
 * superclass; the page instead shows loading, starts a login or pay request, and waits on a
 * PayController callback that hands the user to FacBindPresenter, while a timeout handler can
 * finish the page. Otherwise it builds login tabs from the flavor and server config and lets
 * LoginTabController drive them. Success callbacks either retry a binding or open a follow-up page
 * chosen by loginSucTarget. The dialogShowing and loginSucceeded flags are shared across these
 * paths and gate resume checks, error dialogs and the result finish() dispatches.
 */
package com.cyvenor.tv.personal.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.cyvenor.lib.tv.imageloader.ImageLoader2;
import com.cyvenor.tv.adapter.config.FlavorUtil;
import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.adapter.userpay.pay.PayController;
import com.cyvenor.tv.adapter.userpay.pay.model.PayDetailInfo;
import com.cyvenor.tv.adapter.userpay.pay.model.PayUserInfo;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.AppUtils;
import com.cyvenor.tv.lib.util.FocusUtils;
import com.cyvenor.tv.base.core.NetworkUtils;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.activity.params.JumpParams2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.lib.function.view.TipsDialog;
import com.cyvenor.tv.lib.reporter.ErrorReporter;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.personal.R;
import com.cyvenor.tv.personal.account.UserInfoFetcher;
import com.cyvenor.tv.personal.account.UserReportUtil;
import com.cyvenor.tv.personal.adapter.LoginTabAdapter;
import com.cyvenor.tv.personal.callback.UserCallback;
import com.cyvenor.tv.personal.login.facbind.FacBindContract;
import com.cyvenor.tv.personal.login.facbind.FacBindPresenter;
import com.cyvenor.tv.personal.login.tab.LoginTabController;
import com.cyvenor.tv.personal.view.FacUserBindDialog;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.TvAppJumper;
import com.cyvenor.tv.sdk.burrow.tvapp.params.PayJumperParams;
import com.cyvenor.tv.sdk.burrow.tvapp.params.UserAgreementParams;
import com.cyvenor.tv.sdk.burrow.tvapp.params.UserLoginJumpParams;
import com.cyvenor.tv.sdk.recyclerview.BorderListener;
import com.cyvenor.tv.sdk.recyclerview.SpaceItemDecoration;
import com.cyvenor.tv.sdk.recyclerview.TvLinearLayoutManager;
import com.cyvenor.tv.sdk.recyclerview.TvRecyclerAdapter;
import com.cyvenor.tv.sdk.recyclerview.TvRecyclerView;
import com.cyvenor.tv.sdk.usercenter.common.UserInfo;
import com.cyvenor.tv.sdk.usercenter.jump.JumperUtil;
import com.cyvenor.tv.sdk.usercenter.jump.MachineCardBindJumpParams;
import com.cyvenor.tv.sdk.usercenter.pay.UserPayManager;
import com.cyvenor.tv.sdk.usercenter.system.bean.UserCenterBaseBean;
import com.cyvenor.tv.sdk.usercenter.system.session.PhoneBindPrompt;

import java.util.Arrays;

public class UserLoginActivity extends OttPersonalBaseActivity implements UserCallback, LoginTabController.Listener, FacBindContract.Callback {
    private static final String TAG = "UserLoginActivity";
    /**
     * Milliseconds the timeout handler waits after a later resume in fallback mode before it hides
     * loading and finishes the page.
     */
    private static final int CHECK_LOGIN_DELAY_TIME = 1000;
    private UserLoginJumpParams jumpParams;
    private boolean facLoginRefresh;//是否刷新登录状态凭证
    /**
     * Code matched in goToNextActivity against the strings "1" to "11"; an empty or unmatched code
     * opens no page and only finishes.
     */
    private String loginSucTarget;
    private String[] loginTabNames;
    private ImageView loginBgView;
    private TvRecyclerView tabList;
    private TvLinearLayoutManager tabLayoutManager;
    private LoginTabAdapter tabAdapter;
    /**
     * Stays true until the first onResume; onNewIntent sets it back so the next resume skips the
     * login check and the onTabShown call.
     */
    private boolean firstResume = true;
    private NetworkChangeReceiver networkReceiver;
    private boolean canJumpPhonePage;//是否弹手机号绑定提示
    private String jumpData;//目标跳转参数
    /**
     * Set by showErrorMsg and the bind dialogs, and cleared only when a bind dialog returns; while
     * it is true, onResume starts no login check and further error messages are dropped.
     */
    private boolean dialogShowing;//是否已弹出提示框
    private String fromSource;//入口来源
    /**
     * Set by onUserInfoLoaded and onFacUserFetch; finish() reads it to decide whether to dispatch
     * a null user.
     */
    private boolean loginSucceeded;
    /**
     * The only callback registered with addCallback; releaseHandlers removes it and nulls the
     * field.
     */
    private PayController loginCallback;
    private boolean bindFacUser;//是否绑定已登录的用户
    private FacBindPresenter facBindPresenter;//绑定用户业务相关P层实现
    private boolean refreshBindUser;
    private LoginTabController loginController;
    /**
     * Created only in fallback mode and nulled once cancelled, so scheduleLoginCheck posts nothing
     * after a result has arrived.
     */
    private Handler timeoutHandler;

    @Override
    public void setContentView(int layoutResID) {
        // Params must be parsed first because isLoginPageNeeded reads bindFacUser, which
        // parseJumpParams sets.
        parseJumpParams(getIntent());
        if (isLoginPageNeeded()) {
            if (null == facBindPresenter) {
                facBindPresenter = new FacBindPresenter(this);
            }
            initTimeoutHandler();
            // A rebind request skips the loading screen and shows the rebind dialog at once, using
            // the user id and token carried in the params.
            if (refreshBindUser && null != jumpParams) {
                showRebindConfirmDialog(jumpParams.getOtherUserId(), jumpParams.getAccessToken());
            } else {
                showLoadingView();
                showLoading();
                // The refresh path goes through tryPay with an anonymous callback that is not kept
                // in loginCallback, so releaseHandlers does not remove it; the other path starts
                // tryLogin and keeps its callback for later removal.
                if (facLoginRefresh) {
                    registerDefaultLoginCallback();
                } else {
                    //拉起换取登录状态凭证方法
                    UserPayManager.getInstance().tryLogin(this);
                    registerLoginCallback();
                }
            }
        } else {
            super.setContentView(layoutResID);
        }
    }

    @Override
    protected void setBackgroundColor2(int color) {
        // The background colour is applied only when the tab layout is actually shown.
        if (!isLoginPageNeeded()) {
            super.setBackgroundColor2(color);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ott_user_login_activity_layout;
    }

    @Override
    protected void initViews() {
        loginBgView = findViewById(R.id.ott_user_login_activity_bg);

        tabList = findViewById(R.id.ott_user_login_tab_list);
        // Row spacing comes from a dimension scaled to the screen height.
        tabList.addItemDecoration(new SpaceItemDecoration(DisplayUtils.toScaledHeight(this, R.dimen.ott_user_login_tab_list_decoration)));
        tabList.setBorderListener(new BorderListener() {

            @Override
            public boolean onTopBorder() {
                return true;
            }

            @Override
            public boolean onRightBorder() {
                return false;
            }

            @Override
            public boolean onLeftBorder() {
                return true;
            }

            @Override
            public boolean onBottomBorder() {
                return false;
            }
        });
        tabLayoutManager = new TvLinearLayoutManager(this, 1, false);
        tabList.setLayoutManager(tabLayoutManager);

        tabList.setRecordFocusable(true);
        tabList.setFocusable(true);
        tabList.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Runs on both focus gain and loss; it undoes the FOCUS_BLOCK_DESCENDANTS that
                // focusChangeListener sets and scrolls to the last focused row, so a focus search
                // inside the list can again find a child view.
                tabList.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                //为了解决当焦点丢到tablist后，tablist的焦点查找查找不到其子view
                tabLayoutManager.setPosition(tabList.getLastFocusPosition(), tabList);
            }
        });

        View loginAgreementView = findViewById(R.id.ott_user_login_agreement_ll);
        loginAgreementView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The agreement page is opened with null params.
                TvAppJumper.jumpToUserAgreement((UserAgreementParams) null);
            }
        });
        loginAgreementView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                FocusUtils.animateFocusScale(view, hasFocus);
            }
        });
        // Watches focus across the whole window; onDestroy removes the same listener instance.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalFocusChangeListener(focusChangeListener);
    }

    @Override
    protected void loadData() {
        // pageType is set before the early return, so both modes use it; onFacUserFetch passes it
        // on.
        pageType = "O";
        // In fallback mode no tabs, adapter or controller are built, so loginController stays null
        // and its lifecycle calls are skipped.
        if (isLoginPageNeeded()) {
            return;
        }
        // The flavor test ignores case. Each flavor has an old and a new style, giving three or
        // four tabs in different orders; for example, another flavor with the new style gets
        // wechat, account, identify and third-party scan, at positions 0 to 3.
        if ("tmjl".equalsIgnoreCase(AppUtils.getFlavor())) {
            if (ServerSideConfigs.isOldLoginStyle()) {
                loginTabNames = new String[]{
                        getResources().getString(R.string.ott_personal_login_by_account),
                        getResources().getString(R.string.ott_personal_login_by_identify),
                        getResources().getString(R.string.ott_personal_login_by_scan)};
            } else {
                loginTabNames = new String[]{
                        getResources().getString(R.string.ott_personal_login_by_account),
                        getResources().getString(R.string.ott_personal_login_by_wechat),
                        getResources().getString(R.string.ott_personal_login_by_identify),
                        getResources().getString(R.string.ott_personal_login_by_scan)
                };
            }
        } else {
            if (ServerSideConfigs.isOldLoginStyle()) {
                loginTabNames = new String[]{getResources().getString(R.string.ott_personal_login_by_scan),
                        getResources().getString(R.string.ott_personal_login_by_account),
                        getResources().getString(R.string.ott_personal_login_by_identify)};
            } else {
                loginTabNames = new String[]{
                        getResources().getString(R.string.ott_personal_login_by_wechat),
                        getResources().getString(R.string.ott_personal_login_by_account),
                        getResources().getString(R.string.ott_personal_login_by_identify),
                        getResources().getString(R.string.ott_personal_login_by_third_scan)};
            }
        }
        // Adapter positions follow loginTabNames order, and those positions are what the listeners
        // below pass to selectTab.
        tabAdapter = new LoginTabAdapter(this, Arrays.asList(loginTabNames));
        tabAdapter.setItemFocusedChangeListener(new TvRecyclerAdapter.OnItemFocusedListener() {
            @Override
            public void onItemFocused(final int position) {
                // Focus and click both select the tab; events that arrive before the controller is
                // created are ignored.
                if (null != loginController) {
                    loginController.selectTab(position);
                }
            }
        });
        tabAdapter.setItemClickedListener(new TvRecyclerAdapter.OnItemClickedListener() {
            @Override
            public void onItemClicked(int position) {
                if (null != loginController) {
                    loginController.selectTab(position);
                }
            }
        });
        tabList.setAdapter(tabAdapter);
        // Runs before the controller exists; an offline start shows one error dialog and sets
        // dialogShowing.
        checkNetwork();
        loginController = new LoginTabController(this, tabAdapter, this);
        selectFirstTab();
    }

    private void selectFirstTab() {
        // Both tab arrays hold at least three names, so this guard only protects against an empty
        // adapter list.
        if (tabAdapter.getDataList().size() > 0) {
            tabLayoutManager.setPosition(0, tabList);
        }
    }

    private void registerNetworkReceiver() {
        // The null check stops double registration; onStop unregisters and nulls the field, so
        // each onResume after a stop registers again.
        if (null == networkReceiver) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            networkReceiver = new NetworkChangeReceiver();
            // Each matching broadcast reruns checkNetwork; because showErrorMsg shows at most one
            // dialog while dialogShowing is set, repeated offline broadcasts do not stack dialogs.
            registerReceiver(networkReceiver, intentFilter);
        }
    }

    /**
     * 网络状态检测
     */
    private void checkNetwork() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            // Passes a fixed error code and a localized network-error message, with no error
            // object or response bean.
            showErrorMsg(null, null, "2010206",
                    getResources().getString(R.string.lib_network_network_exception));
        }
    }

    @Override
    protected void onResume() {
        // The receiver is registered before super.onResume so network changes during resume are
        // caught.
        registerNetworkReceiver();
        super.onResume();
        // Only on a return to this page in fallback mode with no dialog open: loading is shown and
        // a check is scheduled, which for most flavors finishes the page 1000 ms later unless a
        // pay callback cancels the timer first.
        if (!firstResume && isLoginPageNeeded() && !dialogShowing) {
            showLoading();
            scheduleLoginCheck();
        }
        if (firstResume) {
            firstResume = false;
        } else {
            // Paired with onTabHidden in onPause; the first resume skips it.
            if (null != loginController) {
                loginController.onTabShown();
            }
        }
    }

    @Override
    protected void onStop() {
        if (null != networkReceiver) {
            // Nulling the field lets registerNetworkReceiver create a new receiver on the next
            // resume.
            unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
        super.onStop();
    }

    @Override
    protected void onPause() {
        if (null != loginController) {
            loginController.onTabHidden();
        }
        super.onPause();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent counts as a fresh entry, so the next resume behaves like the first.
        firstResume = true;
        // Only the fields are re-read; the mode chosen in setContentView and the tabs built in
        // loadData are not redone here.
        parseJumpParams(intent);
    }

    private void parseJumpParams(Intent intent) {
        if (null == intent) {
            return;
        }
        // Reported on every parse, including one from onNewIntent.
        UserReportUtil.reportUserEvent("", "EnterLogin", 0L, "", "", "");
        jumpParams = getJumpParams(UserLoginJumpParams.class);
        // Reset first so that missing params mean no bind; the other fields keep their earlier
        // values when params are null.
        bindFacUser = false;
        if (null != jumpParams) {
            jumpData = jumpParams.getData();
            loginSucTarget = jumpParams.getLoginSucTarget();
            fromSource = jumpParams.getFrom();
            facLoginRefresh = jumpParams.isFlagFacLoginRefresh();
            canJumpPhonePage = jumpParams.isCanJumpPhonePage();
            bindFacUser = jumpParams.isBindFacUser();
            refreshBindUser = jumpParams.isRefreshBindUser();
            // Bind mode needs the presenter before any login result; fallback mode creates it in
            // setContentView instead.
            if (bindFacUser && null == facBindPresenter) {
                facBindPresenter = new FacBindPresenter(this);
            }
        }
    }

    @Override
    public void onTabDeselected(String tabKey) {
        pageId = tabKey;
    }

    @Override
    public void onBackgroundReceived(String pageBackground) {
        Logger.i(TAG, "onLoadLoginBackground>>>" + pageBackground);
        if (null != loginBgView) {
            // The bundled drawable is used as the placeholder while the remote background loads.
            ImageLoader2.getInstance().loadImageSized(this, pageBackground,
                    loginBgView, R.drawable.ott_user_login_activity_bg);
        }
    }

    @Override
    public void onRedirect(String url, String tabKey) {
    }

    public void onLoginPageShown() {
    }

    public void onLoginPageHidden() {
    }

    /**
     * 跳转 activity
     */
    public void goToNextActivity(UserInfo userInfo) {
        // Guards against navigating from a page already finishing, for example after the timeout
        // fired.
        if (isFinishing()) {
            return;
        }
        Logger.i(TAG, "goToNextActivity loginSucTarget=" + loginSucTarget);
        JumpParams2 jumpParam = new JumpParams2();
        // Each code opens one follow-up page: "1" user info with data "fromLogin", "2"
        // machine-card bind, "3" VIP card exchange, "4" ticket balance, "5" purchases, "6" ticket
        // records, "8" role selection, "7" my channel using fromSource, "9" phone binding, "11"
        // VIP centre and "10" payment.
        if ("1".equals(loginSucTarget)) {
            jumpParam.setData("fromLogin");
            JumperUtil.gotoUserInfo(jumpParam, this);
        } else if ("2".equals(loginSucTarget)) {
            if (!StringUtils2.isEmpty(jumpData)) {
                try {
                    // jumpData is parsed as JSON into the bind params; any parse or jump exception
                    // falls back to the empty JumpParams2.
                    MachineCardBindJumpParams machineParams = JSON.parseObject(jumpData, MachineCardBindJumpParams.class);
                    JumperUtil.gotoUserMachineCardBind(machineParams, this);
                } catch (Exception e) {
                    e.printStackTrace();
                    JumperUtil.gotoUserMachineCardBind(jumpParam, this);
                }
            } else {
                JumperUtil.gotoUserMachineCardBind(jumpParam, this);
            }
        } else if ("3".equals(loginSucTarget)) {
            JumperUtil.gotoUserVipCardExchange(jumpParam, this);
        } else if ("4".equals(loginSucTarget)) {
            JumperUtil.gotoUserTicketRemain(jumpParam, this);
        } else if ("5".equals(loginSucTarget)) {
            JumperUtil.gotoUserPurchase(jumpParam, this);
        } else if ("6".equals(loginSucTarget)) {
            JumperUtil.gotoUserTicketRecord(jumpParam, this);
        } else if ("8".equals(loginSucTarget)) {
            JumperUtil.gotoSelectRole(jumpParam, this);
        }else if ("7".equals(loginSucTarget)) {
            JumperUtil.gotoMyChannel(fromSource);
        } else if ("9".equals(loginSucTarget)) {
            JumperUtil.gotoUserBindPhone(jumpParam, this);
        } else if ("11".equals(loginSucTarget)) {
            TvAppJumper.jumpToVipCenter(jumpParam);
        } else if ("10".equals(loginSucTarget)){
            // Any exception while parsing jumpData or jumping is only logged, so no pay page
            // opens, but the page still finishes below.
            try {
                PayJumperParams params = JSON.parseObject(jumpData, PayJumperParams.class);
                // Auto-login is forced on the parsed pay params before jumping.
                params.setNeedAutoLogin(true);
                TvAppJumper.jumpToPay(params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The phone-bind prompt runs only when no target code was given, the params allowed it,
        // and the adapter-layer UserPayManager (a different class from the imported one) reports
        // loaded.
        if (StringUtils2.isEmpty(loginSucTarget) && canJumpPhonePage
                && com.cyvenor.tv.adapter.userpay.UserPayManager.getInstance().isLoaded()) {
            PhoneBindPrompt.checkAndPromptBindPhone();
        }
        // The page finishes on every path that gets past the first guard, including unmatched
        // codes.
        finish();
    }

    @Override
    public void finish() {
        Logger.d(TAG, "finish");
        // Releasing first stops the stored callback and any pending timeout message from acting on
        // a finishing page.
        releaseHandlers();
        if (!loginSucceeded) {
            // Without a successful login, a null user is dispatched with code 4 so listeners on
            // the adapter-layer manager still receive a result.
            com.cyvenor.tv.adapter.userpay.UserPayManager.getInstance().dispatchUserInfo(null, 4);
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Released again because the page can be destroyed without finish(); both release steps
        // null-check, so repeating them does nothing.
        releaseHandlers();
        if (null != facBindPresenter) {
            facBindPresenter.release();
            facBindPresenter = null;
        }
        if (null != loginController) {
            loginController.release();
            loginController = null;
        }
        getWindow().getDecorView().getViewTreeObserver().removeOnGlobalFocusChangeListener(focusChangeListener);
        super.onDestroy();
    }

    private void scheduleLoginCheck() {
        // Two flavors retry a silent login instead of relying on the timer; every other flavor
        // posts a message that finishes the page after CHECK_LOGIN_DELAY_TIME.
        if (FlavorUtil.isHxFlavor() || FlavorUtil.isJimiFlavor()) {
            UserPayManager.getInstance().tryLoginSilently(this, false);
        } else {
            if (null != timeoutHandler) {
                timeoutHandler.sendEmptyMessageDelayed(0, CHECK_LOGIN_DELAY_TIME);
            }
        }
    }

    private void initTimeoutHandler() {
        if (null == timeoutHandler) {
            // Any message, whatever its what value, hides loading and finishes; the handler uses
            // the looper of the thread that creates it, here the thread running setContentView.
            timeoutHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    hideLoading();
                    finish();
                }
            };
        }
    }

    private void cancelTimeoutHandler() {
        if (null != timeoutHandler) {
            // Removes every pending message, and nulling the field also makes later
            // scheduleLoginCheck calls post nothing.
            timeoutHandler.removeCallbacksAndMessages(null);
            timeoutHandler = null;
        }
    }

    private void releaseHandlers() {
        // The callback is removed before the timer is cancelled; both steps are no-ops when
        // already released.
        unregisterLoginCallback();
        cancelTimeoutHandler();
    }

    @Override
    protected void reportDuration(long ms, boolean isForeground) {
    }

    @Override
    public void showErrorMsg(ErrorObject errorObject, UserCenterBaseBean userCenterBaseBean, String errorCode, String errorMsg) {
        // Only the first message since the flag was last cleared is shown; the flag is cleared
        // only by the bind dialogs, so later errors stay suppressed until one of those dialogs
        // returns.
        if (!dialogShowing) {
            dialogShowing = true;
            super.showErrorMsg(errorObject, userCenterBaseBean, errorCode, errorMsg);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a touch-down is checked; the event is always passed on to super unchanged.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // isTouchOutsideEditText already returns false for a null view, so the keyboard is
            // hidden only when an EditText has focus and the tap lands outside it.
            if (isTouchOutsideEditText(v, ev) && null != v) {
                hideSoftKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isTouchOutsideEditText(View v, MotionEvent event) {
        if ((v instanceof EditText)) {
            // The view's position in window coordinates is compared with the event's raw x and y.
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int left = leftTop[0];
            int right = left + v.getWidth();
            // The bounds are strict: with an EditText at (100, 200) sized 300 by 80, a tap is
            // inside only when 100 < x < 400 and 200 < y < 280, so a tap exactly at x = 100 counts
            // as outside.
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        // When focus is not on an EditText, the keyboard is left alone.
        return false;
    }

    private void hideSoftKeyboard(IBinder token) {
        if (null != token) {
            try {
                InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // HIDE_NOT_ALWAYS skips hiding when the keyboard was forced open; any exception is
                // only logged.
                manager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onUserInfoLoaded(UserInfo userInfo) {
        // In bind mode a successful login retries the binding with the stored credentials instead
        // of opening a follow-up page.
        loginSucceeded = true;
        if (bindFacUser) {
            retryBind();
        } else {
            goToNextActivity(userInfo);
        }
    }

    @Override
    public void onToast(String tips) {
        // Starts a user info fetch that carries the tips text, page type "O" and the bind flag.
        UserInfoFetcher.fetchUserInfoAndNotify(tips, this, "O", bindFacUser);
    }

    @Override
    public void onSkipLogin() {
        // Sets login result 1 on the SDK manager and leaves loginSucceeded false, so the finish()
        // inside goToNextActivity still dispatches a null user.
        UserPayManager.getInstance().setLoginResult(1);
        goToNextActivity(null);
    }

    @Override
    public void onFacUserAlreadyBound(final String otherUserId, final String accessToken) {
        if (isFinishing()) {
            return;
        }
        // Touching outside does not close the dialog. Positive finishes this page and relaunches
        // the login page in bind mode; negative or back only finishes. dialogShowing is set after
        // show and cleared by every button or cancel path.
        TipsDialog.TipsDialogBuilder builder = new TipsDialog.TipsDialogBuilder(this, TipsDialog.DialogType.TYPE_ERROR);
        builder.setContentMsg(getResources().getString(R.string.ott_personal_fac_user_has_bind)).setCancelableOnTouchOutside(false);
        builder.setListener(new TipsDialog.ButtonClickListener() {
            @Override
            public void onPositiveClick() {
                Logger.i(TAG, "bindTipsLog onCancel");
                dialogShowing = false;
                finish();
                jumpToLoginPage(otherUserId, accessToken);
            }

            @Override
            public void onNegativeClick() {
                dialogShowing = false;
                finish();
            }
        });
        TipsDialog tipsDialog = builder.build();
        tipsDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                Logger.i(TAG, "bindTipsLog onCancel");
                dialogShowing = false;
                finish();
            }
        });
        tipsDialog.show();
        dialogShowing = true;
    }

    @Override
    public void onFacUserFetch(String token) {
        // Set before the fetch, so finish() dispatches no null user even if the fetch then fails.
        loginSucceeded = true;
        UserInfoFetcher.fetchUserInfo(token, this, pageType);
    }

    @Override
    public void onFacRebindRequired(final String otherUserId, final String accessToken) {
        // The same dialog the refreshBindUser path shows from setContentView.
        showRebindConfirmDialog(otherUserId, accessToken);
    }

    private void unregisterLoginCallback() {
        if (null != loginCallback) {
            UserPayManager.getInstance().removeCallback(loginCallback);
            loginCallback = null;
        }
    }

    private void registerLoginCallback() {
        // The callback object is created once and reused, and addCallback runs on every call.
        if (null == loginCallback) {
            loginCallback = new PayController() {
                @Override
                public void setUserInfo(PayUserInfo payUserInfo) {
                    // A null user finishes at once; loginSucceeded is still false, so a null
                    // result is dispatched.
                    if (null == payUserInfo) {
                        finish();
                        return;
                    }
                    // The timer is cancelled before handing off, so the delayed finish cannot cut
                    // a bind in progress.
                    cancelTimeoutHandler();
                    if (null != facBindPresenter) {
                        facBindPresenter.bindUserInfo(payUserInfo);
                    }
                }

                @Override
                public void notifyProduct(PayDetailInfo t, String errorCode, String errorMsg) {
                    // The error path also cancels the timer, so the page stays open showing the
                    // error message.
                    cancelTimeoutHandler();
                    Logger.e(TAG, "addCpLoginCallBack errorCode=" + errorCode + "--errorMsg=" + errorMsg);
                    showErrorMsg(null, null, errorCode, errorMsg);
                    ErrorReporter.getInstance().reportPayResult(t);
                }
            };
        }
        UserPayManager.getInstance().addCallback(loginCallback);
    }

    private void registerDefaultLoginCallback() {
        // Unlike the stored callback, neither method here cancels the timeout handler or finishes
        // on a null user.
        UserPayManager.getInstance().tryPay(new PayController() {
            @Override
            public void setUserInfo(PayUserInfo userInfo) {
                if (null != facBindPresenter) {
                    facBindPresenter.bindUserInfo(userInfo);
                }
            }

            @Override
            public void notifyProduct(PayDetailInfo t, String errCode, String errMsg) {
                showErrorMsg(null, null, errCode, errMsg);
                ErrorReporter.getInstance().reportPayResult(t);
            }
        }, AppContext.getContext());
    }

    private void showRebindConfirmDialog(final String otherUserId, final String accessToken) {
        if (this.isFinishing()) {
            return;
        }
        // Loading is hidden so it does not cover the dialog.
        hideLoading();
        FacUserBindDialog rebindDialog = new FacUserBindDialog(this);
        rebindDialog.setResultListener(new FacUserBindDialog.BindResultListener() {
            @Override
            public void onResult(boolean success) {
                // On success the login page is relaunched in bind mode with the same id and token;
                // otherwise the page finishes.
                dialogShowing = false;
                if (success) {
                    jumpToLoginPage(otherUserId, accessToken);
                } else {
                    finish();
                }
            }
        });
        rebindDialog.show();
        dialogShowing = true;
    }

    /**
     * 是否需要登录容错页
     */
    private boolean isLoginPageNeeded() {
        // Fallback mode needs a verified adapter-layer manager and no bind request, so a bind
        // request always leads to the tab page.
        return com.cyvenor.tv.adapter.userpay.UserPayManager.getInstance().isVerified() && !bindFacUser;
    }

    /**
     * 跳转登录页，用户选择重新绑定账号
     */
    private void jumpToLoginPage(String otherUserId, String accessToken) {
        Logger.i(TAG, "jumpToMgLoginPage otherUserId=" + otherUserId);
        // This page finishes before the relaunch; the new page gets bindFacUser set, so it shows
        // tabs, and after login onUserInfoLoaded calls retryBind with the id and token set here.
        finish();
        if (null == jumpParams) {
            // Params are created when absent so the three values below have somewhere to go.
            jumpParams = new UserLoginJumpParams();
        }
        jumpParams.setBindFacUser(true);
        jumpParams.setOtherUserId(otherUserId);
        jumpParams.setAccessToken(accessToken);
        TvAppJumper.jumpToLogin(jumpParams);
    }

    /**
     * 重新尝试绑定用户信息
     */
    private void retryBind() {
        if (null != facBindPresenter && null != jumpParams) {
            // Without a presenter or params, the binding cannot be retried and the adapter-layer
            // manager is released instead.
            facBindPresenter.bindUser(jumpParams.getOtherUserId(), jumpParams.getAccessToken());
        } else {
            com.cyvenor.tv.adapter.userpay.UserPayManager.getInstance().release();
        }
    }

    class NetworkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any of the three registered actions reruns the offline check.
            checkNetwork();
        }
    }

    /**
     * Walks up the parent chain one level per call until it meets parentView; for example, a label
     * inside a tab row inside tabList returns true after two steps. A null argument, or a parent
     * that is not a ViewGroup at the top of the tree, returns false.
     */
    private boolean isDescendantOf(ViewGroup parentView, View childView) {
        if (parentView != null && childView != null) {
            ViewParent tempParent = childView.getParent();
            if (tempParent instanceof ViewGroup) {
                ViewGroup tempGroup = (ViewGroup) tempParent;
                if (tempGroup == parentView) {
                    return true;
                } else {
                    return isDescendantOf(parentView, tempGroup);
                }
            }
        }
        return false;
    }

    /**
     * When focus leaves the tab list, its children are blocked from focus so that a later D-pad
     * move back lands on the list itself, whose focus listener unblocks them and restores the last
     * position.
     */
    private ViewTreeObserver.OnGlobalFocusChangeListener focusChangeListener = new ViewTreeObserver.OnGlobalFocusChangeListener() {
        @Override
        public void onGlobalFocusChanged(View oldFocus, View newFocus) {
            // Moves within the list or into it change nothing; only a move from inside to outside
            // does.
            if (isDescendantOf(tabList, oldFocus) && !isDescendantOf(tabList, newFocus)) {
                tabList.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                // The arrow icon on the nearest focused row is made visible so the selected tab
                // stays marked after focus moves to the login content.
                View focusView = tabLayoutManager.findViewByPosition(tabAdapter.getNearestFocusPosition());
                if (null != focusView) {
                    View focusIcon = focusView.findViewById(R.id.ott_user_login_tab_item_focus_arrows_icon);
                    if (null != focusIcon) {
                        focusIcon.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    };
}
