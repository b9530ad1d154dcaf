/*
 * Provides the shared base for user-center sub-pages. onCreate runs in a fixed order: content
 * view, an optional loading overlay, initViews, background, loadData, then a debug-only back
 * button, so subclasses have their views before they load data. In loadData, subclasses call
 * fetchUserInfo; when no user is stored it clears local data, opens login and finishes this page,
 * so callers must return while userInfo is null. Failures go through showErrorMsg or
 * checkUserLogin, whose dialogs either finish the page or lead to login. The presenter is released
 * in finish, and pageType and pageId, set by subclasses, feed duration reports and onPause.
 */
package com.cyvenor.tv.personal.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.adapter.userpay.pay.PayController;
import com.cyvenor.tv.adapter.userpay.pay.model.PayDetailInfo;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.DeviceInfoManager2;
import com.cyvenor.tv.base.core.GlobalConfig;
import com.cyvenor.tv.base.core.activity.params.JumpParams2;
import com.cyvenor.tv.base.core.activity.tv.TVBaseFragmentActivity;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.lib.baseview.ScaleManager;
import com.cyvenor.tv.lib.function.view.MgtvLoadingView;
import com.cyvenor.tv.lib.function.view.TipsDialog;
import com.cyvenor.tv.lib.reporter.ErrorReporter;
import com.cyvenor.tv.personal.R;
import com.cyvenor.tv.personal.account.UserReportUtil;
import com.cyvenor.tv.personal.callback.BasePresenter2;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.TvAppJumper;
import com.cyvenor.tv.sdk.burrow.tvapp.params.UserLoginJumpParams;
import com.cyvenor.tv.sdk.error.ErrorDialogHelper;
import com.cyvenor.tv.sdk.error.LoginConflictDialog;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.sdk.usercenter.common.UserInfo;
import com.cyvenor.tv.sdk.usercenter.database.dao.AllUserInfoDao;
import com.cyvenor.tv.sdk.usercenter.system.bean.UserCenterBaseBean;
import com.cyvenor.tv.sdk.usercenter.system.session.UserLoginHelper;

/**
 * 用户中心二级页公共部分
 *
 */

public abstract class OttPersonalBaseActivity extends TVBaseFragmentActivity {
    /**
     * Set by subclasses in loadData; until then it stays null, and that null is what
     * reportDuration and onPause pass on.
     */
    protected String pageType;
    protected String pageId;
    /**
     * Filled by fetchUserInfo from the local database; null means the login jump has already
     * started.
     */
    protected UserInfo userInfo;
    /**
     * Created only by showLoadingView, so showLoading and hideLoading do nothing when it is null.
     */
    protected MgtvLoadingView loadingView;
    /**
     * Created lazily by subclasses and reused across reloads; finish releases it and sets it back
     * to null.
     */
    protected BasePresenter2 presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // The overlay exists only for a logged-in user or the login page itself; otherwise
        // fetchUserInfo is about to leave the page, so no loading view is built.
        if (UserPayManager.getInstance().isLoggedIn() || this instanceof UserLoginActivity) {
            showLoadingView();
        }
        // initViews must run before loadData, because subclasses use the views it finds when they
        // register listeners and show results.
        initViews();
        setBackgroundColor2(getResources().getColor(R.color.ott_personal_bg_color));
        loadData();
        // The back button and the shifted title margin are added only in debug mode; sizes come
        // from dimension resources scaled by ScaleManager.
        if (GlobalConfig.getDebugMode()) {
            addBackLayout(ScaleManager.getInstance().scaleWidth(getResources()
                    .getDimensionPixelOffset(R.dimen.ott_personal_backicon_layout_width)), ScaleManager.getInstance().scaleHeight(getResources()
                    .getDimensionPixelOffset(R.dimen.ott_personal_backicon_layout_height)));
            ViewHelper2.setupBackButton(this, 0.6f);
            setTitleLeftMargin(ScaleManager.getInstance().scaleWidth(getResources()
                    .getDimensionPixelOffset(R.dimen.ott_personal_show_backicon_title_margin_left)));
        }
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void loadData();

    /**
     * 从数据库获取用户信息
     */
    protected void fetchUserInfo(String loginSuccessTarget) {
        // A null result means no stored user; the login jump then finishes this activity by
        // default.
        userInfo = AllUserInfoDao.getInstance().queryUserInfo();
        if (userInfo == null) {
            jumpToLogin(loginSuccessTarget, false);
        }
    }

    /**
     * 跳转到登录界面。
     *
     * @param loginSuccessTarget 登录成功之后，需要把登录成功的类型传递到登录页面。
     */
    protected void jumpToLogin(String loginSuccessTarget, boolean deleteFacData) {
        // Defaults: finish this page, and do not ask the login page to refresh its fac login.
        jumpToLogin(loginSuccessTarget, deleteFacData, true, false);
    }

    /**
     * 跳转到登录界面。
     *
     * @param loginSuccessTarget 登录成功之后，需要把登录成功的类型传递到登录页面。
     */
    protected void jumpToLogin(String loginSuccessTarget, boolean deleteFacData,
                               boolean finishSelf, boolean flagFacLoginRefresh) {
        //清除本地数据
        AllUserInfoDao.getInstance().deleteAll(deleteFacData);
        // Sends the login broadcast with null user data right after the local store is cleared.
        UserLoginHelper.sendLoginBroadcast(AppContext.getContext(), null);
        UserLoginJumpParams params = new UserLoginJumpParams();
        params.setLoginSucTarget(loginSuccessTarget);
        // Passes this page's own page_jump_params extra on, so login can hand it back to the
        // target page after success.
        params.setData(getJumpParams());
        params.setFlagFacLoginRefresh(flagFacLoginRefresh);
        TvAppJumper.jump(params);
        // When finishSelf is false, this page stays open behind the login page; checkUserLogin's
        // reset path uses that.
        if (finishSelf) {
            finish();
        }
    }


    /**
     * 获取跳转参数
     */
    private String getJumpParams() {
        // getStringExtra returns null when the extra is missing, so the result may be null as well
        // as empty.
        if (null != getIntent()) {
            return getIntent().getStringExtra("page_jump_params");
        }
        return "";
    }


    /**
     * 显示全局loading 界面
     */
    protected void showLoadingView() {
        // Builds the overlay only once, so repeated calls add no second view.
        if (null == loadingView) {
            loadingView = new MgtvLoadingView(this);
            // It starts hidden and cannot take focus, so it does not steal D-pad focus from the
            // page until show is called.
            loadingView.setVisibility(View.GONE);
            loadingView.setFocusable(false);
            // Added to the content frame after setContentView, so it is drawn above the page
            // layout.
            ViewGroup flRoot = getWindow().getDecorView().findViewById(android.R.id.content);
            flRoot.addView(loadingView);
        }
    }

    /**
     * 添加返回按钮布局
     */
    protected void addBackLayout(int w, int h) {
        // Returns quietly if the content frame is missing, leaving the layout without a back
        // button.
        ViewGroup contentView = getWindow().getDecorView().findViewById(android.R.id.content);
        if (null == contentView) {
            return;
        }
        // Inflated with no parent, so addView gives the view default layout params;
        // getLayoutParams is therefore non-null below, and only its width and height are replaced.
        View backView = LayoutInflater.from(this).inflate(R.layout.ott_personal_back_layout, null);
        contentView.addView(backView);
        ViewGroup.LayoutParams params = backView.getLayoutParams();
        params.width = w;
        params.height = h;
        backView.setLayoutParams(params);
    }

    /**
     * 设置标题左边距.
     */
    protected void setTitleLeftMargin(int leftMargin) {
        View title = findViewById(R.id.ott_personal_title_layout);
        if (null == title) {
            return;
        }
        // Only a title placed in a RelativeLayout gets its margin changed; any other parent type
        // is left alone.
        if (!(title.getLayoutParams() instanceof RelativeLayout.LayoutParams)) {
            return;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) title.getLayoutParams();
        params.leftMargin = leftMargin;
        title.setLayoutParams(params);
    }


    /**
     * 设置页面背景
     */
    protected void setBackgroundColor2(int color) {
        // Colors the whole content frame, not only the subclass layout, so the color also shows
        // behind the added overlay views.
        ViewGroup contentView = getWindow().getDecorView().findViewById(android.R.id.content);
        contentView.setBackgroundColor(color);
    }

    protected void showLoading() {
        if (null != loadingView) {
            loadingView.show();
        }
    }

    protected void hideLoading() {
        if (null != loadingView) {
            loadingView.hide();
        }
    }

    private ErrorDialogHelper.ErrorJumpObject buildErrorJumpObject(ErrorObject errorObject,
                                                                   UserCenterBaseBean bean) {
        // Returns null when there is no source at all; otherwise errorObject takes priority over
        // bean.
        if (null == errorObject && null == bean) {
            return null;
        }
        //处理跳转
        ErrorDialogHelper.ErrorJumpObject error = new ErrorDialogHelper.ErrorJumpObject();
        if (null != errorObject) {
            error.setRequestMethod(errorObject.getRequestMethod());
            error.setServerUrl(errorObject.getRequestUrl());
            // Request parameters are attached only for POST, matched case-insensitively, so "post"
            // also counts; other methods send only the method and URL.
            if ("POST".equalsIgnoreCase(errorObject.getRequestMethod())) {
                error.setRequestParameters(errorObject.getRequestParam());
            }
        } else {
            error.setRequestMethod(bean.getMgtvUserCenterRequestMethod());
            error.setServerUrl(bean.getReportRequestUrl());
            if ("POST".equalsIgnoreCase(bean.getMgtvUserCenterRequestMethod())) {
                error.setRequestParameters(bean.getBaseParameter());
            }
        }

        Logger.i("OttPersonalBaseActivity", "getErrorJumpObject " + error.getServerUrl());
        return error;
    }

    public void showErrorMsg(ErrorObject errorObject,
                             UserCenterBaseBean errbean,
                             String errorCode,
                             String msgError) {
        // Does nothing once the page is closing, so no dialog is built for a dying activity.
        if (isFinishing()) {
            return;
        }
        Logger.i("OttPersonalBaseActivity", "showErrorMsg errorCode=" + errorCode);
        hideLoading();
        ErrorDialogHelper errorDialogHelper = new ErrorDialogHelper(this, errorCode, msgError);
        errorDialogHelper.setJumpObject(buildErrorJumpObject(errorObject, errbean));
        // Either button, and cancelling the dialog too, closes the page, so after an error the
        // user can only leave.
        errorDialogHelper.setDialogListener(new TipsDialog.ButtonClickListener() {
            @Override
            public void onPositiveClick() {
                finish();

            }

            @Override
            public void onNegativeClick() {
                finish();
            }
        });
        errorDialogHelper.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        errorDialogHelper.show();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void finish() {
        // Releases the presenter and clears the reference, so a second call to finish does not
        // release it twice.
        if (null != presenter) {
            presenter.release();
            presenter = null;
        }
        super.finish();
    }

    @Override
    protected void reportDuration(long stayDuration, boolean switchPageStay) {
        // Reports the stay time under the pageType and pageId that the subclass set in loadData.
        UserReportUtil.reportLoginResult(pageType, pageId, stayDuration, switchPageStay);
    }


    /**
     * 根据跳转来源处理登录意外的逻辑
     *
     * @param output      弹框提示内容
     * @param loginSuTarget 登录成功回跳的页面
     */
    public void checkUserLogin(final String output, final String loginSuTarget) {
        // When the fac pay check returns true, all local user data, including the fac data, is
        // deleted. When it returns false, the conflict dialog is shown with the given target.
        if (com.cyvenor.tv.sdk.usercenter.pay.UserPayManager.getInstance().tryPayWithCallback(new PayController() {
            @Override
            public void showDialog(JumpParams2 jumpParams, String productId) {
                Logger.i("OttPersonalBaseActivity", "onNeedFacAccountLogin");
                // Here the conflict dialog gets the product id as its login-success target, not
                // the loginSuTarget argument.
                showLoginDialog(output, productId);
            }

            @Override
            public void reset() {
                Logger.i("OttPersonalBaseActivity", "onMgtvUserInfoNeedRefresh");
                // Clears local data but keeps the fac data and keeps this page open, asking the
                // login page to refresh its fac login.
                jumpToLogin(loginSuTarget, false, false, true);
            }

            @Override
            public void notifyProduct(PayDetailInfo payDetailInfo, String errorCode, String msgError) {
                Logger.e("OttPersonalBaseActivity","onUserInfoExpired errorCode="+errorCode + "--errorMsg="+msgError);
                // The error dialog closes this page on any button press; the pay result is then
                // reported with the given detail.
                showErrorMsg(null,null,errorCode,msgError);
                    ErrorReporter.getInstance().reportPayResult(payDetailInfo);
            }

        }, this,
                new JumpParams2(),loginSuTarget)) {
            AllUserInfoDao.getInstance().deleteAll(true);
        } else {
            showLoginDialog(output,loginSuTarget);
        }
    }

    protected void showLoginDialog(final String output,final String loginSuTarget) {
        if (isFinishing()) {
            return;
        }
        hideLoading();
        // Pressing positive clears all local data, fac data included, opens login and finishes
        // this page; pressing negative only finishes it.
        LoginConflictDialog loginConflictDialog = new LoginConflictDialog(this, "", output,
                new TipsDialog.ButtonClickListener() {
                    @Override
                    public void onPositiveClick() {
                        jumpToLogin(loginSuTarget, true);
                    }

                    @Override
                    public void onNegativeClick() {
                        finish();
                    }
                });
        loginConflictDialog.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stores pageType in the device-id slot and pageId in the device-model slot before handing
        // the result to updatePageInfo.
        DeviceInfoManager2.DeviceInfo.DeviceInfoBuilder deviceInfoBuilder = new DeviceInfoManager2.DeviceInfo.DeviceInfoBuilder();
        deviceInfoBuilder.withDeviceId(pageType);
        deviceInfoBuilder.withDeviceModel(pageId);
        updatePageInfo(deviceInfoBuilder.build());
    }
}
