/*
 * Shows the play history page on a TV screen. onCreate builds a PlayHistoryController over the
 * content view, then may hide that content behind a login-required dialog when the user is not
 * logged in and the server-side switch asks for it. While the dialog is up, loginDialogShowing
 * keeps onResume from loading history. A login observer registered on the user pay manager
 * dismisses the dialog and shows the content again once user info arrives. onPause hands pending
 * deletions to the controller and pushes page info built from the shared reporter, and onDestroy
 * drops the observer and releases the controller.
 */
package com.cyvenor.tv.history;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.adapter.userpay.userpayobserver.BaseObserver;
import com.cyvenor.tv.adapter.userpay.userpayobserver.UserInfo;
import com.cyvenor.tv.base.core.GlobalConfig;
import com.cyvenor.tv.base.core.DeviceInfoManager2;
import com.cyvenor.tv.base.core.activity.tv.TVBaseActivity;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.history.controller.PlayHistoryController;
import com.cyvenor.tv.history.stats.ReporterHolder;
import com.cyvenor.tv.history.voice.HistoryVoicePresenter;
import com.cyvenor.tv.lib.function.view.TipsDialog;
import com.cyvenor.tv.lib.reporter.ReportDataHolder;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.TvAppJumper;
import com.cyvenor.tv.sdk.burrow.tvapp.params.HistoryJumpParams;
import com.cyvenor.tv.sdk.burrow.tvapp.params.UserLoginJumpParams;
import com.cyvenor.tv.sdk.history.report.HistoryReportUtils;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;

import java.util.Observable;

public class PlayHistoryActivity extends TVBaseActivity {
    private PlayHistoryController adapter;
    private View contentView;
    /**
     * True from the moment the login dialog is shown until a non-null user info arrives; onResume
     * skips loading history while it is set.
     */
    private boolean loginDialogShowing;
    /**
     * Kept so a later positive click can replace it and onDestroy can unregister it from the user
     * pay manager singleton.
     */
    private BaseObserver loginObserver;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setBackgroundDrawableResource(R.drawable.sdk_templateview_default_bg);
        setContentView(R.layout.ott_history_main);
        contentView = getWindow().getDecorView().findViewById(android.R.id.content);
        initAdapter();
        checkLoginLimit();
        if (GlobalConfig.getDebugMode()) {
            ViewHelper2.setupBackButton(this, 0.6f);
        }
    }

    private void initAdapter() {
        adapter = new PlayHistoryController(this, contentView);

    }

    private void checkLoginLimit() {
        // The dialog is shown only when all three hold: the user is not logged in, the jump
        // parameters do not mark the limit logic as done, and the server-side switch is on;
        // otherwise the page loads normally.
        if (!UserPayManager.getInstance().isLoggedIn() && contentView != null) {
            HistoryJumpParams params = getJumpParams(HistoryJumpParams.class);
            if (params != null && params.isLimitLogicDone()) {
                Logger.log("PlayHistoryActivity", "login watch history logic has done!");
            } else if (!ServerSideConfigs.isHistoryLoginLimited()) {
                Logger.log("PlayHistoryActivity", "login watch history switch closed !");
            } else {
                // Alpha 0 hides the history behind the dialog without removing it from the layout,
                // and restoring alpha 1 shows it again.
                contentView.setAlpha(0);
                TipsDialog.TipsDialogBuilder builder =
                        new TipsDialog.TipsDialogBuilder(this, TipsDialog.DialogType.TYPE_ERROR);
                // Dismiss-on-click is off so the dialog stays up while the login page is open;
                // only the observer, a negative click or a cancel closes it.
                builder.setContentMsg(getString(R.string.ott_history_login_limit_tips))
                        .setDismissOnClick(false).setCancelableOnTouchOutside(true)
                        .setPositiveText(getString(R.string.ott_history_login)).hideTitleMsg();

                final TipsDialog dialog = builder.build();
                dialog.setDimAmount2(1);
                dialog.setListener(new TipsDialog.ButtonClickListener() {
                    @Override
                    public void onPositiveClick() {
                        // A repeated positive click first unregisters the previous observer, so at
                        // most one is registered at a time.
                        if (loginObserver != null) {
                            UserPayManager.getInstance().removeUserObserver(loginObserver);
                        }
                        loginObserver = new BaseObserver() {
                            @Override
                            public void onUpdate(Observable observable, Object object) {
                                onUserInfoUpdated(observable, (UserInfo) object);
                            }

                            public void onUserInfoUpdated(Observable observable, UserInfo userInfo) {
                                // The observer removes itself on its first update whether or not
                                // user info came with it; a null update leaves the dialog and the
                                // hidden content as they are.
                                UserPayManager.getInstance().removeUserObserver(this);
                                if (contentView != null && !isFinishing()) {
                                    if (userInfo != null) {
                                        dialog.dismiss();
                                        contentView.setAlpha(1);
                                        loginDialogShowing = false;
                                    }
                                }
                            }
                        };
                        UserPayManager.getInstance().addUserObserver(loginObserver);
                        TvAppJumper.jump(new UserLoginJumpParams());
                    }

                    @Override
                    public void onNegativeClick() {
                        dialog.dismiss();
                        finish();
                    }
                });

                // Cancelling, for example by the touch outside the builder enables, closes the
                // whole page just as the negative button does.
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish();
                    }
                });
                loginDialogShowing = true;

                dialog.show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // History reloads on every resume unless the login dialog is still up, so returning from a
        // video or the login page refreshes the list.
        if (adapter != null && !loginDialogShowing) {
            adapter.loadHistory();
        }
        HistoryVoicePresenter.refreshVoiceData();
    }

    @Override
    protected void reportDuration(long ms, boolean isForeground) {
        HistoryReportUtils.reportPageTime(ms, isForeground);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adapter != null) {
            adapter.flushPendingDeletes();
        }
        // Page info carries the fixed id "PL", an empty model and, when present, the extra of the
        // reporter data that HistoryAdapter stores just before jumping to a video.
        DeviceInfoManager2.DeviceInfo.DeviceInfoBuilder mgms = new DeviceInfoManager2.DeviceInfo.DeviceInfoBuilder();
        mgms.withDeviceId("PL");
        mgms.withDeviceModel("");
        ReportDataHolder.ReportData data = ReporterHolder.INSTANCE.getReporter().getData();
        if (data != null) {
            mgms.withFirmware(data.getExtra());
        }
        updatePageInfo(mgms.build());
        // Clearing after use ties the stored click data to a single pause.
        ReporterHolder.INSTANCE.getReporter().clear();
    }

    @Override
    protected void onDestroy() {
        // The user pay manager is a singleton, so an observer left registered would keep this
        // activity and its dialog reachable after destruction.
        if (loginObserver != null) {
            UserPayManager.getInstance().removeUserObserver(loginObserver);
            loginObserver = null;
        }
        if (adapter != null) {
            adapter.release();
        }
        super.onDestroy();
    }
}
