/*
 * Base activity for pay pages that hold a presenter of type T and a loading view, both set by
 * subclasses. It shows and hides the loading view. In debug mode, once a layout is set, it lays a
 * back-button bar over the content. It builds error dialogs whose close or cancel ends the page.
 * finish and onDestroy both detach the presenter and set it to null, so whichever runs second
 * finds nothing to detach. The orderId and sourceId fields go into page-time reports and into the
 * info stored on pause.
 */
package com.cyvenor.tv.ott.pay.activity;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvenor.lib.tv.imageloader.ImageLoader2;
import com.cyvenor.tv.base.core.DeviceInfoManager2;
import com.cyvenor.tv.base.core.GlobalConfig;
import com.cyvenor.tv.base.core.activity.tv.TVBaseFragmentActivity;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.lib.baseview.ScaleManager;
import com.cyvenor.tv.lib.function.view.MgtvLoadingView;
import com.cyvenor.tv.lib.function.view.TipsDialog;
import com.cyvenor.tv.ott.pay.R;
import com.cyvenor.tv.ott.pay.presenter.BasePresenter2;
import com.cyvenor.tv.ott.pay.util.PayErrorHandler;
import com.cyvenor.tv.sdk.error.ErrorDialogHelper;
import com.cyvenor.tv.sdk.paycenter.mgtv.bean.PayCenterBaseBean;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;

/**
 * @Description 作为MVP框架的Activity基类
 */
public class OttPayBaseActivity<T extends BasePresenter2> extends TVBaseFragmentActivity {
    /**
     * Sent with page-time reports and stored on pause; both stay null unless a subclass sets them.
     */
    protected String sourceId;
    protected String orderId;
    /**
     * Set by subclasses and cleared by finish or onDestroy, so any later use must check for null.
     */
    protected T presenter;
    /**
     * May stay null, in which case showLoading and hideLoading do nothing.
     */
    protected MgtvLoadingView loadingView;

    public void showLoading() {
        if (loadingView != null) {
            loadingView.show();
        }
    }

    /**
     * Does nothing in this class, so pay data passed here is dropped unless a subclass overrides
     * it.
     */
    public void showPayInfo(PayCenterBaseBean bean) {

    }

    public void hideLoading() {
        if (loadingView != null) {
            loadingView.hide();
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // Calling super first puts the inflated layout in the content container, so the back bar
        // added afterwards is the last child and is drawn over it.
        super.setContentView(layoutResID);
        if (GlobalConfig.getDebugMode()) {
            // Both dimensions pass through ScaleManager so the bar matches the scaled screen; the
            // second value becomes the bar's height.
            int backButtonLayoutWidth = getResources()
                    .getDimensionPixelOffset(R.dimen.ott_pay_backicon_layout_width);
            int backButtonLayoutTop = getResources()
                    .getDimensionPixelOffset(R.dimen.ott_pay_backicon_layout_height);
            addBackLayout(ScaleManager.getInstance().scaleWidth(backButtonLayoutWidth),
                    ScaleManager.getInstance().scaleHeight(backButtonLayoutTop));
            ViewHelper2.setupBackButton(this, 0.6F);
        }
    }

    protected void addBackLayout(int width, int height) {
        // Adds to the window's content frame so the bar sits over whatever layout was set; if that
        // frame is missing, nothing is added.
        ViewGroup rootView = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);

        if (rootView == null) {
            return;
        }

        // Inflated with no parent, so the view has layout params only after addView below creates
        // them, which is why they are read after adding.
        View view = LayoutInflater.from(this).inflate(R.layout.ott_pay_back_layout, null);
        rootView.addView(view);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }

    @Override
    protected void reportDuration(long time, boolean flag) {
        // Forwards the page duration together with this page's order and source ids.
        PayErrorHandler.reportPageTime(orderId, sourceId, time, flag);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // On each pause, the order id and source id are packed into a device-info record and
        // handed to setDeviceInfo.
        DeviceInfoManager2.DeviceInfo.DeviceInfoBuilder deviceInfoBuilder =
                new DeviceInfoManager2.DeviceInfo.DeviceInfoBuilder();
        deviceInfoBuilder.withDeviceId(orderId);
        deviceInfoBuilder.withDeviceModel(sourceId);
        setDeviceInfo(deviceInfoBuilder.build());
    }

    // 构建上报参数
    private ErrorDialogHelper.ErrorJumpObject buildReportParams(ErrorObject error, PayCenterBaseBean bean) {
        // With neither source of request data there is nothing to report, and the dialog gets a
        // null jump object.
        if (error == null && bean == null) {
            return null;
        }

        ErrorDialogHelper.ErrorJumpObject errorObject = new ErrorDialogHelper.ErrorJumpObject();
        // 优先使用error中的请求信息,否则使用bean中的请求信息
        if (error != null) {
            errorObject.setRequestMethod(error.getRequestMethod());
            errorObject.setServerUrl(error.getRequestUrl());
            // Request parameters are copied only for POST; other methods carry just the method and
            // URL.
            if ("POST".equalsIgnoreCase(error.getRequestMethod())) {
                errorObject.setRequestParameters(error.getRequestParam());
            }
        } else {
            errorObject.setRequestMethod(bean.getMgtvPayCenterRequestMethod());
            errorObject.setServerUrl(bean.getReportRequestUrl());
            if ("POST".equalsIgnoreCase(bean.getMgtvPayCenterRequestMethod())) {
                errorObject.setRequestParameters(bean.getBaseParameter());
            }
        }

        return errorObject;
    }

    /**
     * 展示错误弹窗,弹窗关闭或取消时结束当前页面
     */
    public void showError(ErrorObject error, PayCenterBaseBean bean,
                          String errorNum, String pageName) {
        hideLoading(); // 当加载错误框时,显示的loading需要隐藏
        ErrorDialogHelper dialogHelper = new ErrorDialogHelper(this, errorNum, pageName);
        dialogHelper.setJumpObject(buildReportParams(error, bean));
        // Both buttons and a cancel finish the page, so the user cannot stay on it once an error
        // is shown.
        dialogHelper.setDialogListener(new TipsDialog.ButtonClickListener() {
            @Override
            public void onPositiveClick() {
                finish();
            }

            @Override
            public void onNegativeClick() {
                finish();
            }
        });

        dialogHelper.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        dialogHelper.show();
    }

    @Override
    public void finish() {
        // Detaching here releases the presenter as soon as the page leaves; onDestroy repeats the
        // check, so the second call finds null.
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
        super.onDestroy();
        // Frees image memory held for this activity once teardown is done.
        ImageLoader2.getInstance().clearMemory2(this);
    }

    /**
     * Lets callers that hold the page as a PayView ask whether it is finishing.
     */
    public boolean isActivityFinishing() {
        return isFinishing();
    }
}
