/*
 * Base behavior for XUL pages that runs app startup, owns the page's dialogs and sends page-view
 * reports. When the render is ready, it reads the launch source from the behavior params, builds
 * the report info for this page, shows a loading dialog and queries the startup data provider. The
 * result or error callback hides loading and calls appOnStartUp; after that it starts the message
 * services and the upgrade timer, except for three error codes that open a failure page instead.
 * Lifecycle callbacks keep the shared report state in ReportInfo in step: pause marks this page as
 * the last page, restart restores the play source saved at creation, and resume and pause bracket
 * a stay time. Key, focus and drag events are pre-filtered here before the superclass gets them,
 * using the isTouch flag and a static menu-key counter.
 */
package com.dalnorix.behavior;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.dalnorix.config.AppFuncCfg;
import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.core.upgrade.UpgradeHelper;
import com.dalnorix.core.utils.AppKiller;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.helper.ReportHelper;
import com.dalnorix.hunan.App;
import com.dalnorix.hunan.UiActionHandler;
import com.dalnorix.hunan.UiManager;
import com.dalnorix.hunan.dialog.UpgradeDialog;
import com.dalnorix.hunan.dialog.XulErrorDialog;
import com.dalnorix.hunan.msgsys.manager.MessageManager;
import com.dalnorix.hunan.msgsys.manager.OutsideMessageManager;
import com.dalnorix.hunan.msgsys.model.MessageModel;
import com.dalnorix.hunan.msgsys.widget.MessageDialog;
import com.dalnorix.hunan.util.AppTraceLogger;
import com.dalnorix.hunan.widget.MyProgressDialog;
import com.dalnorix.hunan.widget.XULDialog;
import com.dalnorix.ottapi.mgtvapi.ApiCollectInfo;
import com.dalnorix.perfomance.PageRenderCheckManager;
import com.dalnorix.provider.TestProvider;
import com.dalnorix.report.PageLoadOtherInfo;
import com.dalnorix.report.PageReportInfo;
import com.dalnorix.report.PageStateMonitor;
import com.dalnorix.report.ReportArea;
import com.dalnorix.report.ReportInfo;
import com.dalnorix.report.newreport.datanode.ErrorReportData;
import com.dalnorix.report.page.PageReportHelper;
import com.dalnorix.report.newreport.datanode.page.PageStayCollector;
import com.dalnorix.ui.UITools;
import com.dalnorix.xul.Utils.XulArrayList;
import com.dalnorix.xul.Wrapper.XulMassiveAreaWrapper;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xul.XulPage;
import com.dalnorix.xul.XulRenderContext;
import com.dalnorix.xul.XulUtils;
import com.dalnorix.xul.XulView;
import com.dalnorix.xulapp.XulPresenter;
import com.dalnorix.xulapp.behavior.XulUiBehavior;
import com.dalnorix.xulapp.message.XulMessageCenter;
import com.dalnorix.xulapp.message.XulSubscriber;
import com.dalnorix.xulapp.model.XulDataCallback;
import com.dalnorix.xulapp.model.XulDataService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The IPageSpecialFace methods at the end of the class answer with fixed defaults that subclasses
 * override per page.
 */
public abstract class BaseBehavior extends XulUiBehavior implements PageRenderCheckManager.IPageSpecialFace {
    /**
     * Taken from the runtime class, so log lines carry the concrete subclass name rather than
     * BaseBehavior.
     */
    protected final String TAG = this.getClass().getSimpleName();
    protected MessageDialog msgDialog;

    /**
     * Created lazily by showLoading and set back to null by dismissLoading, so a later showLoading
     * builds a new dialog with its own clock flag; while an instance exists it is reused and the
     * flag passed in is ignored.
     */
    private MyProgressDialog loadingDialog;

    /**
     * Shared by every showErrorDialog and showCommonDialog overload; it is only replaced when no
     * dialog is showing, so a second request made while one is visible is dropped, not queued.
     */
    protected XulErrorDialog errorDialog;
    protected UpgradeDialog upgradeDialog;
    protected XULDialog vipDialog;

    /**
     * Gates both the upgrade timer started after the startup query and onUpgradeDialogShow, so a
     * subclass that sets it false gets no upgrade prompt from either path.
     */
    protected boolean allowCheckUpgrade = true;
    protected String actionSource;
    protected String actionSourceId;

    /**
     * Filled by initCurPage during xulOnRenderIsReady; it stays null before that, which is why
     * reportLoad, updatePlaySrc and reportErrInfo check it.
     */
    protected PageReportInfo curPageInfo = null;
    protected PageLoadOtherInfo curPageLoadOtherinfo = null;
    /**
     * The ReportInfo play source captured when this page was created, written back by
     * restorePlaySrc when the page restarts.
     */
    protected String lastPlaySrc = null;

    /**
     * Default range used by checkMotionFocusable, built from 1280 by 720 passed through
     * App.Operation.
     */
    private RectF motionRect = new RectF(0, 0, App.Operation(1280f), App.Operation(720f));

    /**
     * Set true when the motion focus filter accepts a view and reset by any D-pad key, so
     * doFocusAction can tell pointer focus from remote focus.
     */
    protected boolean isTouch = false;
    protected PageStayCollector pageStayCollector = new PageStayCollector();
    RectF pageSliderRect = new RectF();

    /**
     * Only read in xulOnRestart, and only when isBehaviorDealPV is also true.
     */
    protected boolean isReportReLoad = true;
    /**
     * When false, pause skips the stay report and last-page update, restart skips the play source
     * restore and reload report, and preparedShowMessage does nothing.
     */
    protected boolean isBehaviorDealPV = true; //自己处理PV数据,默认处理

    public BaseBehavior(XulPresenter presenter) {
        super(presenter);
    }

    //重启app
    public boolean restartApp(){
        // True while the app interface is not ready; the startup query sends it as the string
        // "true" or "false" in its "restart" clause.
        return !GlobalLogic.getInstance().isAppInterfaceReady();
    }

    /**
     * Called once per startup query outcome: true from onResult, false from onError, including the
     * failure-page branch.
     */
    protected abstract void appOnStartUp(boolean isBootStartSuccess);

    @Override
    public void xulOnRenderIsReady() {
        Logger.i(TAG, "xulOnRenderIsReady");
        super.xulOnRenderIsReady();

        initSourceData();

        initCurPage();

        initLastPage();

        onBootApiStart();
        notifyPvPageCreated();

        // All motion focus on this render context goes through checkMotionFocusable; xulOnDestroy
        // removes the filter again.
        xulGetRenderContext().setMotionFocusFilter(new XulRenderContext.MotionFocusFilter() {
            @Override
            public boolean focusable(XulView focusView) {
                return checkMotionFocusable(focusView);
            }
        });

        XulDataService ds = xulGetDataService();
        // The callback runs later, so both branches first check isFinishing and do nothing at all,
        // not even dismissLoading, if the presenter is gone.
        ds.query(TestProvider.DP_STARTUP)
                .where("restart").is(String.valueOf(restartApp()))
                .exec(new XulDataCallback() {
                    @Override
                    public void onResult(XulDataService.Clause clause, int id, XulDataNode value) {
                        if (isFinishing()) {
                            Logger.e(TAG, "isFinishing...");
                            return;
                        }
                        Logger.i(TAG, "start up success");
                        onBootApiEnd();
                        appOnStartUp(true);
                        startMessageService();
                        if (allowCheckUpgrade) {
                            UpgradeHelper.getInstance().startCheckUpgradeTimer();
                        }
                    }

                    @Override
                    public void onError(XulDataService.Clause clause, int id) {
                        if (isFinishing()) {
                            Logger.e(TAG, "isFinishing...");
                            return;
                        }
                        Logger.e(TAG, "startup error: " + clause.getError() + ", msg: " + clause.getMessage() + ", code: " + id);
                        onBootApiEnd();

                        // These three codes open the failure page, which finishes this activity,
                        // and then report a failed startup without starting the message services
                        // or the upgrade timer; any other error code still starts both.
                        if (id == 2010206 || id == 2010203 || id == -4001) {
                            openStartFailPage(id, clause.getMessage());
                            appOnStartUp(false);

                        } else {
                            // A failed startup with any other code still lets the page run, so
                            // messages and upgrade checks go on as after a success.
                            appOnStartUp(false);
                            startMessageService();
                            if (allowCheckUpgrade) {
                                UpgradeHelper.getInstance().startCheckUpgradeTimer();
                            }
                        }
                    }
                });
    }

    /**
     * Passes the launching Intent as a parcelable together with the code and message; an exception
     * here, such as a context that is not an Activity, is swallowed, and the page opens with
     * whatever the bundle holds so far before this activity finishes.
     */
    protected void openStartFailPage(int errorCode, String errorMsg) {
        Bundle bundle = new Bundle();
        try {
            Activity activity = (Activity) getContext();
            Intent srcIntent = activity.getIntent();
            bundle.putParcelable("dalnorix_jump_extra_payload", srcIntent);
            bundle.putString("error_code", String.valueOf(errorCode));
            bundle.putString("error_msg", errorMsg);
        } catch (Exception e) {
        }
        UiManager.openPage(getContext(), "page_start_up_fail", bundle);
        xulFinishActivity();
    }

    /**
     * Hook around the startup query; subclasses may override it to show something else instead of
     * the default loading dialog.
     */
    protected void onBootApiStart() {
        showLoading();
    }

    protected void notifyPvPageCreated() {
        PageStateMonitor.onPageCreated(curPageInfo);
    }

    protected void notifyPvPageChanged() {
        // Passes the last page held in ReportInfo and null as the second argument.
        PageStateMonitor.onPageChanged(ReportInfo.getInstance().getLastPageInfo(), null);
    }

    protected void notifyPvPageDestroyed() {
        PageStateMonitor.onPageDestroy(curPageInfo);
    }
    /**
     * With the mouse function enabled, the preferred-focus padding is removed once startup ends.
     */
    protected void onBootApiEnd() {
        dismissLoading();
        if (AppFuncCfg.FUNCTION_ENABLE_MOUSE) {
            cancelFocusPadding();
        }
    }

    /**
     * Each manager is started on its own flag, so either, both or neither may run.
     */
    protected void startMessageService() {
        if (AppFuncCfg.FUNCTION_ENABLE_MESSAGE_SYSTEM) {
            MessageManager.get().start();
        }
        if (AppFuncCfg.FUNCTION_BOOT_START_AND_RECOMMEND) {
            OutsideMessageManager.get().start();
        }
    }

    protected void showErrorDialog(String code, boolean isExitApp) {
        showErrorDialog(code, null, isExitApp, null);
    }

    protected void showErrorDialog(String code, String msg, boolean isExitApp) {
        showErrorDialog(code, msg, isExitApp, null);
    }

    protected void showErrorDialog(String code, boolean isExitApp, String url) {
        showErrorDialog(code, null, isExitApp, url);
    }

    /**
     * A local network error code only shows a toast and never a dialog. Otherwise, if no error
     * dialog is visible, a new one is built: an external network error gets type 64 and the API
     * url, other codes get type 16 unless this is a UserFeedbackBehavior, which keeps the dialog's
     * default type. Code, content and exit flag are set in every dialog case.
     */
    protected void showErrorDialog(String code, String msg, boolean isExitApp, String url) {

        // 错误码为本地网络错误的慢速提示
        if (ReportHelper.isLocalNetError(code)) {
            UITools.ShowCustomToast("您的网络不通，请检查网络连接后再试！");
        } else if (errorDialog == null || errorDialog.isShowing() == false) {
            errorDialog = new XulErrorDialog(_presenter.xulGetContext());
            if (ReportHelper.isExternalNetError(code)) {
                errorDialog.setType(64).processNegativeEventByType();
                errorDialog.setApiUrl(url);
            } else if (!(this instanceof UserFeedbackBehavior)){
                errorDialog.setType(16).processNegativeEventByType();
            }
            errorDialog.setErrorCode(code);
            errorDialog.setContent(msg);
            errorDialog.setExitTag(isExitApp);
            errorDialog.show();
        }
    }

    protected void showCommonDialog(String msg, SelfDialogListener listener) {
        showCommonDialog(msg, null, null, listener);
    }

    /**
     * Null button texts keep the dialog's own labels. The OK handler calls listener.onClick and
     * then dismisses the dialog, but only when a listener is given; the dismiss listener fires on
     * every dismissal, so a click yields onClick followed by onDismiss.
     */
    protected void showCommonDialog(String msg, String okText, String cancelText, final SelfDialogListener listener) {
        if (errorDialog == null || errorDialog.isShowing() == false) {
            errorDialog = new XulErrorDialog(_presenter.xulGetContext());
            errorDialog.setContent(msg);
            if (okText != null) {
                errorDialog.setPositiveButtonText(okText);
            }
            if (cancelText != null ) {
                errorDialog.setNegativeButtonText(cancelText);
            }
            errorDialog.setOkBtnClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) {
                        listener.onClick();
                        dialog.dismiss();
                    }
                }
            });
            errorDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (listener != null) {
                        listener.onDismiss();
                    }
                }
            });
            errorDialog.show();
        }
    }

    /**
     * Sets no click listeners, so button behavior is whatever XulErrorDialog does by default; the
     * same skip-while-showing rule applies.
     */
    protected void showErrorDialog(String errorCode, String title1, String title2, String message, String positiveButtonText, String negativeButtonText) {
        if (errorDialog == null || errorDialog.isShowing() == false) {
            errorDialog = new XulErrorDialog(_presenter.xulGetContext());
            errorDialog.setErrorCode(errorCode);
            errorDialog.setTitleText(title1, title2);
            errorDialog.setContent(message);
            errorDialog.setPositiveButtonText(positiveButtonText);
            errorDialog.setNegativeButtonText(negativeButtonText);
            errorDialog.show();
        }
    }

    /**
     * Receives message models posted to the message center under tag 4145; after the dialog is
     * shown, the same model is posted again under tag 4146.
     */
    @XulSubscriber(tag = 4145)
    private void showMessageDialog(MessageModel msg) {
        // A destroyed or suspended render context drops the message instead of showing a dialog
        // over a page the user cannot see.
        if (msg == null || isSuspended()) {
            return;
        }

        // The base needShowMessage returns false, so only subclasses that override it ever show
        // this dialog.
        if (needShowMessage()) {
            Logger.e(TAG, "show MessageDialog true...");
            // Runs before the dialog is built, so ReportInfo already holds this page as the last
            // page and its area as the play source when the dialog reports anything.
            preparedShowMessage();
            // Each message builds a new dialog and overwrites msgDialog, so only the latest one is
            // reachable from dismissDialog and anyDialogShowing.
            msgDialog = new MessageDialog(
                    _presenter.xulGetContext(), msg.getData());

            msgDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
            msgDialog.show();
            XulMessageCenter.buildMessage()
                    .setTag(4146)
                    .setData(msg)
                    .post();
        }
    }

    protected void preparedShowMessage(){
        if(!isBehaviorDealPV){
            return;
        }
        updatePlaySrc();
        updateLastPage();
    }

    /**
     * 需要显示推荐信息 (Behavior 中需要处理显示消息界面，应重写此方法，返回 true)
     * @return 是否需要显示
     */
    protected boolean needShowMessage() {
        return false;
    }

    /**
     * 任何对话框显示中 (Behavior 中需要处理对话框显示，应重写此方法)
     * @return 是否正在显示
     */
    protected boolean anyDialogShowing() {
        // The loading dialog is not counted here, only the four named dialogs.
        return (msgDialog != null && msgDialog.isShowing())
                || (errorDialog != null && errorDialog.isShowing())
                || (upgradeDialog != null && upgradeDialog.isShowing())
                || (vipDialog != null && vipDialog.isShowing());
    }

    /**
     * Callback for showCommonDialog; onClick fires only from the OK button, onDismiss for every
     * dismissal.
     */
    public interface SelfDialogListener {
        public void onDismiss();

        public void onClick();
    }

    public void showLoading(boolean ifHasClock) {
        // No loading dialog is shown on a suspended page or over a visible message dialog.
        if ((!isSuspended()) && (msgDialog == null || !msgDialog.isShowing())) {
            if (loadingDialog == null) {
                loadingDialog = new MyProgressDialog(_presenter.xulGetContext(), ifHasClock);
                // On a back key press the dialog is dismissed and the hook runs; returning false
                // leaves the key unconsumed. The dismissed instance stays in loadingDialog, so a
                // later call shows the same object again.
                loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                dialog.dismiss();
                                onProgressDialogDismissWithBackPressed();
                            }
                        }
                        return false;
                    }
                });
                loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                loadingDialog.setMessage("加载中");
                // Not cancelable, so the key listener above is the only way back closes it.
                loadingDialog.setCancelable(false);
                loadingDialog.setIndeterminate(false);
            }
            // Also checks the presenter, since a dialog shown for a dead page could not be
            // dismissed by its lifecycle.
            if (!loadingDialog.isShowing() && !isFinishing()) {
                loadingDialog.show();
            }
        }
    }
    public void showLoading(){
        showLoading(false);
    }

    protected void onProgressDialogDismissWithBackPressed() {
    }

    /**
     * The field is cleared only when the dialog was showing; a dialog closed by the back key stays
     * referenced.
     */
    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * 预约播放数据变化处理
     */
    protected void reservationDataChange() {

    }

    protected boolean isReceiveReservationMessage() {
        return true;
    }

    protected boolean isShowTracePlayDialog() {
        return true;
    }

    /**
     * 是否接收系统弹窗
     */
    protected boolean isReceiveSystemMessage() {
        return true;
    }

    /**
     * 播放模式下通知模式
     * @return 是否只显示强制显示的弹窗
     */
    protected boolean onlyAllowForcePopup() {
        return false;
    }

    protected void initActionHandler(){
        UiActionHandler.handleUiAction(this);
    }

    /**
     * Returns true as soon as any argument is true, and false for no arguments; for example
     * (false, true, false) gives true and () gives false.
     */
    protected boolean noShortCutOR(boolean... options) {
        for (boolean option : options) {
            if (option) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void xulOnRenderCreated() {
        super.xulOnRenderCreated();
    }

    @Override
    public void xulOnRestart() {
        Logger.i(TAG, "xulOnRestart");
        if (isBehaviorDealPV) {
            restorePlaySrc();
            if(isReportReLoad){
                reportReLoad();
            }
        }
        super.xulOnRestart();
    }

    //onNewIntent
    @Override
    public void xulOnNewIntent(Intent intent) {
        Logger.i(TAG, "xulOnNewIntent: " + intent);
        initSourceData();
    }

    @Override
    public void xulOnStart() {
        Logger.i(TAG, "xulOnStart");
        registerMessageReceiver();
    }

    @Override
    public void xulOnPause() {
        Logger.i(TAG, "xulOnPause");
        if(isBehaviorDealPV) {
            PageStayCollector.reportStayEvent(pageStayCollector);
            updatePlaySrc();
            updateLastPage();
            notifyPvPageDestroyed();
        }
        super.xulOnPause();
    }

    @Override
    public void xulOnResume() {
        Logger.i(TAG, "xulOnResume");
        super.xulOnResume();
        // Restarts the stay clock on every resume, pairing with the report sent at pause.
        PageStayCollector.collectStartTime(pageStayCollector, XulUtils.timestamp());
    }

    @Override
    public void xulOnStop() {
        Logger.i(TAG, "xulOnStop");
        unregisterMessageReceiver();

        dismissDialog();
        dismissLoading();
    }

    @Override
    public void xulOnDestroy() {
        Logger.i(TAG, "xulOnDestroy");
        if (xulGetRenderContext() != null) {
            xulGetRenderContext().setMotionFocusFilter(null);
        }
        super.xulOnDestroy();
    }

    @Override
    public boolean xulOnBackPressed() {
        if (checkBackToMainPage()) {
            UiManager.openUiPage(getContext(), "page_main");
            finish();
            return true;
        }
        return super.xulOnBackPressed();
    }

    /**
     * With params both fields come from the bundle and are null when a key is missing; without
     * params the source is "from_app" and the id is empty.
     */
    protected void initSourceData() {
        Bundle bundle = _presenter.xulGetBehaviorParams();
        if (bundle != null) {
            this.actionSourceId = bundle.getString("action_source_id");
            this.actionSource = bundle.getString("dalnorix_action_source");
        } else {
            this.actionSource = "from_app";
            this.actionSourceId = "";
        }
    }

    /**
     * Only an external launch writes a last page, with page "SPS" and the source id, so this
     * page's reports name that as where the user came from.
     */
    protected void initLastPage() {
        if ("from_external".equals(this.actionSource)) {
            PageReportInfo pageinfo = new PageReportInfo("SPS");
            pageinfo.setId(this.actionSourceId);
            ReportInfo.getInstance().updateLastPageInfo(pageinfo);
        }
    }


    protected boolean checkBackToMainPage() {
        // True only when the app came from outside with the go-to-main function on, or started
        // playing from the boot ad, the main page has not been started, and at most one activity
        // is on the stack; for example an external launch with depth 1 and no main page gives
        // true.
        if (((AppFuncCfg.FUNCTION_GOTO_MAIN_PAGE && AppKiller.wasStartedFromOut()) || AppKiller.wasPlayFromBootAd())
                && !AppKiller.getInstance().isMainPageStarted()
                && AppKiller.getInstance().getActivityStackDepth() <= 1) {
            return true;
        }
        return false;
    }

    public void finish() {
        _presenter.xulDestroy();
    }

    public boolean isFinishing() {
        // A null presenter counts as finishing, so callbacks guarded by this never touch a missing
        // presenter.
        return _presenter == null || !_presenter.xulIsAlive();
    }

    protected boolean isSuspended() {
        // A missing render context counts as suspended as well.
        XulRenderContext renderContext = xulGetRenderContext();
        return renderContext == null || renderContext.isDestroyed() || renderContext.isSuspended();
    }

    @Override
    public boolean xulOnDispatchKeyEvent(KeyEvent keyEvent) {
        // While finishing, every key is consumed so nothing reaches a page being torn down; the
        // menu-key counter is checked before the D-pad reset.
        Logger.d(TAG, "xulOnDispatchKeyEvent event: " + keyEvent + " finished:" + isFinishing());
        if (isFinishing()) {
            return true;
        }
        if (startDeviceInfoPage(keyEvent)) {
            return true;
        }
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP ||
                keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT
                || keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT
                || keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
            Logger.d(TAG, "xulOnDispatchKeyEvent isTouch:" + isTouch);
            isTouch = false;
        }
        return super.xulOnDispatchKeyEvent(keyEvent);
    }

    @Override
    public void xulDoAction(XulView source, String action, String type, String data, Object userData) {
        // A focus action handled by doFocusAction returns without reaching the superclass; drag
        // actions are handled and then still passed on.
        switch (action) {
            case "focus":
                if (doFocusAction(source, data)) {
                    return;
                }
                break;
            case "dragStart":
            case "dragStopped":
                doDragAction(action, source, data);
                break;

        }
        super.xulDoAction(source, action, type, data, userData);
    }

    /***
     * 取消焦点
     */
    protected void cancelFocusPadding(){
        XulArrayList<XulView> list = _xulRenderContext.findItemsByClass("cancel-preferred-focus");
        if (list != null && !list.isEmpty()) {
            Logger.d(TAG,"cancelFocusPadding:"+list.size());
            for(XulView view :list){
                Logger.d(TAG,"cancelFocusPadding:"+view);
                if(view.getStyle("preferred-focus-padding")!=null){
                    view.setStyle("preferred-focus-padding","0,0,0,0");
                    view.resetRender();
                }else if(view.getStyle("lock-focus")!=null){
                    view.setStyle("lock-focus","0");
                    view.resetRender();
                }
            }
        }else{
            Logger.d(TAG,"cancelFocusPadding empty");
        }
    }

    /***
     * 新焦点处理
     */
    private boolean doFocusAction(XulView source, String data){
        boolean consumed = true;
        if (source == null || TextUtils.isEmpty(data)) {
            consumed = false;
        }else {
            Logger.d(TAG,"doFocusAction :"+isTouch+","+data+","+AppFuncCfg.FUNCTION_MOUSE_FOCUS_SWITCH);
            switch (data) {
                case "switch_tab_focus":
                    if (isTouch) {
                        if(AppFuncCfg.FUNCTION_MOUSE_FOCUS_SWITCH) {
                            XulPage.invokeAction(source, "click");
                        }else{
                            consumed = false;
                        }
                    } else {
                        if(AppFuncCfg.FUNCTION_REMOTE_FOCUS_SWITCH) {
                            XulPage.invokeAction(source, "click");
                        }else{
                            consumed = false;
                        }
                    }
                    break;
                default:
                    consumed = false;
                    break;

            }
        }
        return consumed;
    }

    /**
     * Data like {"diffX":"12","diffY":"-3"} gives dragStart(source, 12, -3). Invalid JSON leaves
     * json null, so both diffs parse from "0" and are 0; a missing key throws from getString, is
     * caught, and dragStart is not called.
     */
    private void doDragAction(String action, XulView source, String data) {
        if ("dragStopped".equals(action)) {
            dragStopped(source);
        } else if ("dragStart".equals(action)) {
            JSONObject json = null;
            try {
                json = new JSONObject(data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                float diffY = XulUtils.tryParseFloat(json != null ? json.getString("diffY") : "0", 0.0f);
                float diffX = XulUtils.tryParseFloat(json != null ? json.getString("diffX") : "0", 0.0f);
                dragStart(source, diffX, diffY);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The default ignores the view and returns the same shared rectangle for every view;
     * subclasses override this to give each view its own range.
     */
    protected RectF getMotionRange(XulView motionView) {
        return motionRect;
    }

    /**
     * A view is motion-focusable only when its whole focus rectangle lies inside the range;
     * acceptance sets isTouch, rejection leaves it as it was.
     */
    protected boolean checkMotionFocusable(XulView focusView) {
        RectF itemRect = focusView.getFocusRc();
        final RectF rangeRect= getMotionRange(focusView);
        boolean motionFocus = rangeRect.contains(itemRect);
        if (motionFocus) {
            isTouch = true;
        }
        return motionFocus;
    }


    protected void dragStart(XulView view, float diffX, float diffY) {
        Logger.i(TAG, "dragStart view:" + diffX + "," + diffY);
    }

    protected void dragStopped(XulView view) {
        Logger.i(TAG, "dragStopped view:" + view);
    }

    @Override
    public void xulOnSaveInstanceState(Bundle out) {
        Logger.i(TAG, "xulOnSaveInstanceState");
    }

    @Override
    public void xulOnRestoreInstanceState(Bundle in) {
        Logger.i(TAG, "xulOnRestoreInstanceState");
    }

    /**
     * Only the focused view with the "shake" class animates. Its "shake-up-and-down" and
     * "shake-left-and-right" attributes are comma lists of per-direction flags; for a D-pad key
     * the up-and-down list is checked first and the left-and-right one only if that fails.
     */
    private void dealBoundingXulViewQuiver(KeyEvent keyEvent) {
        XulView xulView = null;
        if (_xulRenderContext != null) {
            xulView = _xulRenderContext.getLayout().getFocus();
        }
        if (xulView != null && xulView.hasClass("shake")) {
            String quiverUpAndDown = xulView.getAttrString("shake-up-and-down");
            String quiverLeftAndRight = xulView.getAttrString("shake-left-and-right");
            String[] quiverUpAndDownOnKeys = null;
            String[] quiverLeftAndRightOnKeys = null;
            if (!TextUtils.isEmpty(quiverUpAndDown)) {
                quiverUpAndDownOnKeys = quiverUpAndDown.split(",");
            }
            if (!TextUtils.isEmpty(quiverLeftAndRight)) {
                quiverLeftAndRightOnKeys = quiverLeftAndRight.split(",");
            }

            if (xulView.hasFocus()) {
                // 当前控件才需要动画
                switch (keyEvent.getKeyCode()) {
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        if (isSupportQuiver(KeyEvent.KEYCODE_DPAD_DOWN, quiverUpAndDownOnKeys)) {
                            xulView.getRender().blinkClass("quiver-item-up-and-down");
                        } else if (isSupportQuiver(KeyEvent.KEYCODE_DPAD_DOWN, quiverLeftAndRightOnKeys)) {
                            xulView.getRender().blinkClass("quiver-item-left-and-right");
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_UP:
                        if (isSupportQuiver(KeyEvent.KEYCODE_DPAD_UP, quiverUpAndDownOnKeys)) {
                            xulView.getRender().blinkClass("quiver-item-up-and-down");
                        } else if (isSupportQuiver(KeyEvent.KEYCODE_DPAD_UP, quiverLeftAndRightOnKeys)) {
                            xulView.getRender().blinkClass("quiver-item-left-and-right");
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        if (isSupportQuiver(KeyEvent.KEYCODE_DPAD_LEFT, quiverUpAndDownOnKeys)) {
                            xulView.getRender().blinkClass("quiver-item-up-and-down");
                        } else if (isSupportQuiver(KeyEvent.KEYCODE_DPAD_LEFT, quiverLeftAndRightOnKeys)) {
                            xulView.getRender().blinkClass("quiver-item-left-and-right");
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        if (isSupportQuiver(KeyEvent.KEYCODE_DPAD_RIGHT, quiverUpAndDownOnKeys)) {
                            xulView.getRender().blinkClass("quiver-item-up-and-down");
                        } else if (isSupportQuiver(KeyEvent.KEYCODE_DPAD_RIGHT, quiverLeftAndRightOnKeys)) {
                            xulView.getRender().blinkClass("quiver-item-left-and-right");
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * The list index follows left, up, right, down: 0, 1, 2, 3. For example
     * "false,true,false,true" enables up and down only; a list too short for a key, or any value
     * other than exactly "true", means no animation.
     */
    private boolean isSupportQuiver(int keyCode, String[] onKeys) {
        boolean isSetOnKey = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                isSetOnKey = onKeys != null && onKeys.length >= 2 && "true".equals(onKeys[1]);
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                isSetOnKey = onKeys != null && onKeys.length >= 3 && "true".equals(onKeys[2]);
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                isSetOnKey = onKeys != null && onKeys.length >= 4 && "true".equals(onKeys[3]);
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                isSetOnKey = onKeys != null && onKeys.length >= 1 && "true".equals(onKeys[0]);
                break;
            default:
                break;
        }
        return isSetOnKey;
    }

    @Override
    public final Context getContext(){
        return _presenter.xulGetContext();
    }
    private void registerMessageReceiver() {
    }

    private void unregisterMessageReceiver() {
    }

    @XulSubscriber(tag = 4133)
    private void onUpgradeDialogShow(XulDataNode appVerNode) {
        if (allowCheckUpgrade == false) {
            return;
        }
        if (isSuspended()) {
            return;
        }
        if (UpgradeHelper.isUpgradeDialogShown()) {
            return;
        }

        if (upgradeDialog != null && upgradeDialog.isShowing()) {
            upgradeDialog.dismiss();
        }
        // check show or not
        boolean isAllowed = UpgradeHelper.preparedShow(appVerNode);
        if (isAllowed) {
            final String apkmd5 = appVerNode.getChildNodeValue("apkmd5");
            final String downloadUrl = appVerNode.getChildNodeValue("url");
            final String backupUrl = appVerNode.getChildNodeValue("url_backup");
            final boolean isForceUpgrade = UpgradeHelper.isForceUpgrade(appVerNode);
            // The md5, url, backup url and force flag are read once here and captured by the
            // listener, so the buttons act on the version that was shown.
            upgradeDialog = new UpgradeDialog(_presenter.xulGetContext()).setUpgradeInfo(appVerNode).setListener(new UpgradeDialog.Listener() {
                @Override
                public void onOKBtnClick() {
                    UpgradeHelper.onUpgradeDialogClick(_presenter.xulGetContext(), downloadUrl, isForceUpgrade, backupUrl, apkmd5);
                }

                @Override
                public void onCancelBtnClick() {
                    UpgradeHelper.onUpgradeDialogCancel(isForceUpgrade);
                }
            });
            // Clearing the field on dismiss lets the isShowing checks elsewhere see that no
            // upgrade dialog is left.
            upgradeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    upgradeDialog = null;
                }
            });
            upgradeDialog.setIsForceUpgrade(isForceUpgrade).show();
        }
        else
            AppTraceLogger.logUpdateInfo("preparedShow error.");
    }

    /**
     * Only upgradeDialog is set to null here; the other fields keep their dismissed instances.
     */
    public void dismissDialog() {
        if (errorDialog != null && errorDialog.isShowing()) {
            Logger.i(TAG, "errorDialog dismiss.");
            errorDialog.dismiss();
        }
        if (upgradeDialog != null && upgradeDialog.isShowing()) {
            Logger.i(TAG, "upgradeDialog dismiss.");
            upgradeDialog.dismiss();
            upgradeDialog = null;
        }

        if (msgDialog != null && msgDialog.isShowing()) {
            Logger.i(TAG, "msgDialog dismiss.");
            msgDialog.dismiss();
        }

        if (loadingDialog != null && loadingDialog.isShowing()) {
            Logger.i(TAG, "loadingDialog dismiss.");
            loadingDialog.dismiss();
        }
        if (vipDialog != null && vipDialog.isShowing()) {
            Logger.i(TAG, "vipDialog dismiss.");
            vipDialog.dismiss();
        }
    }

    /**
     * Static, so the count is shared by every BaseBehavior instance and carries over when the page
     * changes between presses.
     */
    private static int menuKeyCount = 0;

    /**
     * Counts menu key releases only; any non-menu key event resets the count, and a menu key press
     * neither counts nor resets. The fifth release in a row opens the device info page, resets the
     * count and consumes the key.
     */
    private boolean startDeviceInfoPage(KeyEvent keyEvent){
        if (keyEvent.getAction() == KeyEvent.ACTION_UP
                && keyEvent.getKeyCode() == KeyEvent.KEYCODE_MENU){
            menuKeyCount ++;
            if (menuKeyCount == MENUKEY_THRESHOLD){
                UiManager.openUiPage(getContext(), "page_deviceinfo");
                menuKeyCount = 0;
                return true;
            }
        } else {
            if (keyEvent.getKeyCode() != KeyEvent.KEYCODE_MENU) {
                menuKeyCount = 0;
            }
        }
        return false;
    }

    private static final int MENUKEY_THRESHOLD = 5;

    /**
     * A filter that returns true makes xulAppendData skip that child.
     */
    public static abstract class XulDataNodeFilter {
        protected abstract boolean filter(XulDataNode xulDataNode);
    }

    /**
     * Children are added in their order in the data, from the first child along the next links.
     */
    public static void xulAppendData(XulDataNode data, XulMassiveAreaWrapper massiveAreaWrapper, XulDataNodeFilter filter) {
        if (data != null) {
            // Children for which the filter returns true are skipped. The view is synced
            // once after the loop. A null data node adds nothing and skips the sync.
            for (XulDataNode item = data.getFirstChild(); item != null; item = item.getNext()) {
                if (filter != null && filter.filter(item)) {
                    continue;
                }
                massiveAreaWrapper.addItem(item);
            }
            massiveAreaWrapper.syncContentView();
        }
    }

    /********************************** 页面接口相关 ********************************************/
    public boolean xulFireEvent(String action) {
        // Fires the action on the page's root layout; it returns false when the context or layout
        // is missing or the context is destroyed.
        if (_xulRenderContext != null && _xulRenderContext.getLayout() != null && !_xulRenderContext.isDestroyed()) {
            return XulPage.invokeAction(_xulRenderContext.getLayout(), action);
        }
        return false;
    }

    public boolean xulFireEventWithArgs(String action, Object[] args) {
        if (_xulRenderContext != null && _xulRenderContext.getLayout() != null && !_xulRenderContext.isDestroyed()) {
            return XulPage.invokeActionWithArgs(_xulRenderContext.getLayout(), action, args);
        }
        return false;
    }

    /**
     * resetRender is needed for the new attribute to be redrawn; a null view is ignored.
     */
    void setXulAttr(XulView view, String name, String value) {
        if (view != null) {
            view.setAttr(name, value);
            view.resetRender();
        }
    }

    void setXulStyle(XulView view, String name, String value) {
        if (view != null) {
            view.setStyle(name, value);
            view.resetRender();
        }
    }

    public Bundle getBundle() {
        return _presenter.xulGetBehaviorParams();
    }

    /*
    * 恢复数据上报前的ext数据
    * */
    private void restorePlaySrc() {
        ReportInfo.getInstance().updatePlaySrc(lastPlaySrc);
    }

    /*
    * 更新每个页面ext数据
    * */
    private void updatePlaySrc() {
        // The page's area becomes the play source that the next page's reports carry.
        if (curPageInfo != null) {
            ReportInfo.getInstance().updatePlaySrc(curPageInfo.getArea());
        }
    }

    /*
      更新上一页信息
     */
    protected void updateLastPage() {
        // Passes curPageInfo even when it is null.
        ReportInfo.getInstance().updateLastPageInfo(curPageInfo);
    }

    /**
     * 初始化数据上报要求的一些信息
     */
    protected void initCurPage() {
        // Saved before this page changes the play source, so a later restart can restore it.
        lastPlaySrc = ReportInfo.getInstance().getPlaySrc();
        String page = ReportArea.getValue(xulGetCurPageId());
        curPageInfo = PageReportInfo.obtain(page);
        // The main page always reports area "A2".
        if(this instanceof MainPageBehavior){
            curPageInfo.setArea("A2");
        }
        Logger.i(TAG, "initCurPage:" + lastPlaySrc + "," + curPageInfo.getPage()+","+ curPageInfo.getPage()
        +",curPageInfo="+curPageInfo);
    }

    protected String getCurPageName(){
        return ReportArea.getValue(xulGetCurPageId());
    }

    /**
     * Does nothing when curPageInfo is null, so the id is never stored on an unbuilt page.
     */
    protected void reportLoad(String id) {
        if (curPageInfo != null) {
            curPageInfo.setId(id);
            reportLoad();
        }
    }

    /**
     * 数据上报页面入口上报
     */
    protected void reportLoad() {
        // Player pages never send this entry report.
        if (curPageInfo == null || this instanceof MediaPlayerBehavior) {
            return;
        }

        // The stay time of the page's previous visit is sent before the new entry is recorded. Lot
        // "1" marks a forward entry, and the play source is the last page's area, or empty when
        // there is no last page.
        PageStayCollector.reportStayEvent(pageStayCollector);
        ReportInfo.getInstance().updateFpa("");
        PageReportInfo lastPageInfo = ReportInfo.getInstance().getLastPageInfo();
        curPageLoadOtherinfo = new PageLoadOtherInfo();
        curPageLoadOtherinfo.setLot(String.valueOf(1));
        curPageLoadOtherinfo.setPlaySrc(((lastPageInfo != null) ? lastPageInfo.getArea() : ""));

        PageReportHelper.reportLoad(curPageInfo,
                lastPageInfo,
                curPageLoadOtherinfo, false);
        PageStayCollector.collectPageInfo(pageStayCollector, curPageInfo, curPageLoadOtherinfo, ReportInfo.getInstance().getLastPageInfo());
    }

    /**
     * 数据上报页面回退入口上报
     */
    protected void reportReLoad() {
        // Unlike reportLoad, this runs for any page and with a null curPageInfo; lot "2" and play
        // source "back" mark a return entry.
        PageStayCollector.reportStayEvent(pageStayCollector);
        ReportInfo.getInstance().updateFpa("");
        curPageLoadOtherinfo = new PageLoadOtherInfo();
        if (curPageLoadOtherinfo != null) {
            curPageLoadOtherinfo.setLot(String.valueOf(2));
            curPageLoadOtherinfo.setPlaySrc("back");
        }
        PageReportHelper.reportLoad(curPageInfo, ReportInfo.getInstance().getLastPageInfo(), curPageLoadOtherinfo, false);
        PageStayCollector.collectPageInfo(pageStayCollector, curPageInfo, curPageLoadOtherinfo, ReportInfo.getInstance().getLastPageInfo());
    }

    /** 错误上报 */
    protected void reportErrInfo(String errorCode, ApiCollectInfo apiInfo) {
        // The page name is filled only once curPageInfo exists; the error code is always set.
        ErrorReportData errorReportData = new ErrorReportData();
        if (errorReportData != null) {
            errorReportData.errorCode = errorCode;
            if (curPageInfo != null) {
                errorReportData.setPageName(curPageInfo.getPage());
            }

            ReportHelper.reportApiDataError(errorReportData, apiInfo);
        }
    }

    @Override
    public boolean isNeedDisplayTipView() {
        return false;
    }

    @Override
    public void reachStandard(long mills) {
        Logger.i(TAG, mills + "");
    }

    @Override
    public boolean isNeedCheckFocus() {
        return true;
    }

    @Override
    public boolean isNeedCheckTxt() {
        return true;
    }

    @Override
    public boolean isNeedCheckVisible() {
        return true;
    }

    @Override
    public boolean isNeedCheckTempBindingA() {
        return true;
    }

    @Override
    public boolean isNeedCheckTempBindingB() {
        return true;
    }

    @Override
    public boolean isNeedCheckTempBindingC() {
        return true;
    }

    @Override
    public boolean onJavaCallReady() {
        return true;
    }

    @Override
    public long getStandardMills() {
        return 2000L;
    }
}
