/*
 * Screen that shows whether youth mode is on and lets a logged-in user open it, close it or change
 * its password through YouthModeSettingDialog; users who are not logged in are sent to login
 * first. The dialog's mode comes from settingState, the constant 5, or youthMode, which is taken
 * from jump params or from checkYouthModeStatus. Most listener callbacks update the manager and
 * then finish this screen, reopen the dialog, or reset channel data and relaunch the channel home.
 * While youth mode is active the back key opens an exit dialog instead of leaving. A
 * YouthModeManager listener shows a toast and finishes the screen when the manager reports a state
 * change.
 */
package com.cyvenor.tv.channel.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.adapter.config.net.model.YouthModeConfigModel;
import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.base.core.GlobalConfig;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.activity.manager.BaseActivity;
import com.cyvenor.tv.base.core.activity.params.JumpParams2;
import com.cyvenor.tv.base.core.activity.tv.TVBaseActivity;
import com.cyvenor.tv.channel.R;
import com.cyvenor.tv.channel.controller.ChannelDataController;
import com.cyvenor.tv.channel.data.provider.ChannelTitleProvider;
import com.cyvenor.tv.channel.helper.ExitHelper;
import com.cyvenor.tv.channel.youth.YouthCallbacks;
import com.cyvenor.tv.channel.youth.YouthForgetPasswordDialog;
import com.cyvenor.tv.channel.youth.YouthModeReporter;
import com.cyvenor.tv.channel.youth.YouthModeSettingDialog;
import com.cyvenor.tv.lib.baseview.ScaleButton;
import com.cyvenor.tv.lib.baseview.ScaleConstraintLayout;
import com.cyvenor.tv.lib.baseview.ScaleTextView;
import com.cyvenor.tv.lib.baseview.gray.GrayModeManager;
import com.cyvenor.tv.lib.function.view.GradientToast;
import com.cyvenor.tv.live.data.LiveDataProvider;
import com.cyvenor.tv.loft.channel.helper.ChannelJumpUtils;
import com.cyvenor.tv.loft.channel.report.ChannelReportController;
import com.cyvenor.tv.sdk.ExitRecommendDialog;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.TvAppJumper;
import com.cyvenor.tv.sdk.burrow.tvapp.params.ChannelJumpParams;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.sdk.usercenter.youth.YouthModeManager;
import com.cyvenor.tv.sdk.usercenter.youth.model.YouthSettingPassInfo;

public class YouthModeActivity extends TVBaseActivity implements YouthCallbacks.YouthModeListener {
    private ScaleConstraintLayout rootLayout;
    private ScaleTextView statusText;
    private ScaleTextView tipText;
    private ScaleTextView timeLockText;
    private ScaleTextView bannedTimeText;
    private ScaleButton settingButton;
    private ScaleTextView changePassText;
    /**
     * Dialog mode taken from jump params; it stays 0 without them, and onPassReady sets it to 3 or
     * 4 before reopening the dialog.
     */
    private int youthMode;
    /**
     * Mode passed to the dialog by the setting button: 2 while youth mode is enabled, 0 otherwise,
     * set in onResume and setSettingStateOn.
     */
    private int settingState;
    private YouthModeReporter youthHelper;
    /**
     * Becomes true once onPassReady has fired, and is read by onModeChanged.
     */
    private boolean passChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow()
                .setBackgroundDrawableResource(R.drawable.channel_youth_mode_bg);
        setContentView(R.layout.channel_activity_youth_mode);
        // Created before updateConfigText, which formats the banned time buckets through it.
        youthHelper = new YouthModeReporter(this);
        bindViews();
        updateConfigText();
        if (GlobalConfig.getDebugMode()) {
            ViewHelper2.setupBackButton(this);
        }
        GrayModeManager.getInstance().addActivity(this);

        JumpParams2 jumpParams = super.getParam(JumpParams2.class);
        if (jumpParams != null) {
            YouthSettingPassInfo info = jumpParams.getObj(YouthSettingPassInfo.class);
            if (info != null) {
                youthMode = info.getMode();
            }
        }
        // A jump-param mode of 3 or 4 opens the dialog straight away; any other value waits for a
        // button click.
        if (youthMode == 3 || youthMode == 4) {
            showPassDialog(youthMode);
        }
        // onDestroy sets this back to null so the manager no longer points at this finished
        // activity.
        YouthModeManager.getInstance().setListener(new YouthModeManager.YouthModeListener() {
            @Override
            public void onStateChanged() {
                GradientToast.makeToast(YouthModeActivity.this, getText(R.string.user_youth_banned_time_end), Toast.LENGTH_SHORT).show();
                YouthModeActivity.this.finish();
            }
        });
    }

    @Override
    protected boolean handleKeyEvent(KeyEvent event) {
        // While youth mode is active, both the down and up events of BACK are consumed so the
        // screen cannot be left. Only the down event opens the dialog, so one press shows one
        // dialog.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && YouthModeManager.getInstance().isYouthModeActive()) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                showUsageDialog();
            }
            return true;
        }
        return super.handleKeyEvent(event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 当前青少年模式已开启
        if (YouthModeManager.getInstance().isYouthModeEnabled()) {
            statusText.setText(getResources().getText(R.string.channel_youth_mode_setting_yet));
            settingButton.setText(getText(R.string.channel_youth_mode_setting_close));
            settingState = 2;
        } else { // 未开启
            statusText.setText(getResources().getText(R.string.channel_youth_mode_setting_none));
            // With youth mode off, the button label depends on whether the manager's setting state
            // equals 1.
            if (YouthModeManager.getInstance().getSettingState() != 1){
                settingButton.setText(getText(R.string.channel_youth_mode_dialog_setting));
            } else {
                settingButton.setText(getText(R.string.channel_youth_mode_dialog_open));
            }
            settingState = 0;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        sendEvent("Youth_Mode");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        youthHelper.releaseListener();
        passChanged = false;
        YouthModeManager.getInstance().setListener(null);
    }

    @Override
    protected void reportDuration(long duration, boolean stopByHome) {
        // youthHelper is only assigned in onCreate, hence the null check.
        if (youthHelper != null) {
            youthHelper.reportUsage(duration, stopByHome);
        }
    }

    private void updateConfigText() {
        YouthModeConfigModel model =
                ServerSideConfigs.getData().getYouthModeConfig();
        // Without a server config, all three texts keep their layout defaults.
        if (null == model) {
            return;
        }
        tipText.setText(model.getTips());
        timeLockText.setText(getString(R.string.channel_youth_mode_time_lock_content, model
                .getUseTimeMinute()));
        String bannedTimeContent =
                youthHelper.formatTimeBuckets(YouthModeManager.getInstance()
                        .getForbiddenTimeBuckets());
        // The banned-time text is overwritten only when formatting yields a non-empty string.
        if (!StringUtils2.isEmpty(bannedTimeContent)) {
            bannedTimeText.setText(bannedTimeContent);
        }
    }

    private void bindViews() {
        rootLayout = (ScaleConstraintLayout) findViewById(R.id.activity_youth_mode_root);
        statusText = (ScaleTextView) findViewById(R.id.activity_youth_mode_status);
        tipText = (ScaleTextView) findViewById(R.id.activity_youth_mode_tip);
        timeLockText = (ScaleTextView) findViewById(R.id.activity_youth_mode_time_lock_content);
        bannedTimeText = (ScaleTextView) findViewById(R.id.activity_youth_mode_banned_time_content);
        settingButton = (ScaleButton) findViewById(R.id.activity_youth_mode_setting_btn);
        changePassText = (ScaleTextView) findViewById(R.id.activity_youth_mode_change_pass);
        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the user is not logged in, both click handlers go to login instead of
                // opening the dialog.
                boolean hasLogin = UserPayManager.getInstance().isLoggedIn();
                if (hasLogin) {
                    showPassDialog(settingState);
                } else {
                    ChannelJumpUtils.jumpLogin(YouthModeActivity.this);
                }
            }
        });
        changePassText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean hasLogin = UserPayManager.getInstance().isLoggedIn();
                if (hasLogin) {
                    // Mode 5 is used only by this change-password entry.
                    showPassDialog(5);
                } else {
                    ChannelJumpUtils.jumpLogin(YouthModeActivity.this);
                }
            }
        });
    }

    private void showPassDialog(final int state) {
        final YouthModeSettingDialog dialog = new YouthModeSettingDialog(this, state);
        dialog.setListener(new YouthModeSettingDialog.Listener() {
            @Override
            public void onPassReady() {
                // Setting the flag here means a later onModeChanged from a reopened dialog
                // relaunches home. The screen is marked enabled whatever the result: -1 jumps
                // home, 0 and 1 reopen the dialog with mode 3 or 4, and any other value leaves the
                // updated screen as it is.
                passChanged = true;
                dialog.dismiss();
                int ret = YouthModeManager.getInstance().checkYouthModeStatus();
                setSettingStateOn();
                if (-1 == ret) {
                    GradientToast.makeToast(YouthModeActivity.this,
                            getString(com.cyvenor.tv.sdk.usercenter.R.string.user_youth_setting_dialog_pass_setting_success),
                            Toast.LENGTH_SHORT).show();
                    jumpToChannelHome();
                } else if (0 == ret) {
                    youthMode = 3;
                    showPassDialog(youthMode);
                } else if (1 == ret) {
                    youthMode = 4;
                    showPassDialog(youthMode);
                }
            }

            @Override
            public void onVerified() {
                dialog.dismiss();
                // Closing turns the mode off in the manager; channel data is then reset and the
                // home screen relaunched.
                YouthModeManager.getInstance().closeYouthMode();
                GradientToast.makeToast(YouthModeActivity.this, getString(com.cyvenor.tv.sdk.usercenter.R.string.user_youth_setting_dialog_pass_close), Toast.LENGTH_SHORT).show();
                jumpToChannelHome();
            }

            @Override
            public void onModeChanged(int curYouthMode) {
                dialog.dismiss();
                // Forces youth mode on; if a password was set earlier on this screen the channel
                // home is relaunched, otherwise only this screen closes.
                YouthModeManager.getInstance().forceYouthMode();
                GradientToast.makeToast(YouthModeActivity.this,
                        getString(com.cyvenor.tv.sdk.usercenter.R.string.user_youth_setting_dialog_pass_verify_success), Toast.LENGTH_SHORT).show();
                if (passChanged) {
                    jumpToChannelHome();
                } else {
                    finish();
                }
            }

            @Override
            public void onForgetPassword() {
                // The setting dialog is dismissed before the forget-password dialog is shown, and
                // this screen stays open.
                dialog.dismiss();
                YouthForgetPasswordDialog forgetPasswordDialog = new YouthForgetPasswordDialog(YouthModeActivity.this);
                forgetPasswordDialog.show();
            }

            @Override
            public void onFinished() {
                YouthModeActivity.this.finish();
            }
        });
        dialog.show();
    }

    public void showUsageDialog() {
        ExitRecommendDialog usageDialog = new ExitRecommendDialog(this);
        usageDialog.setListener(new ExitRecommendDialog.ExitListener() {
            @Override
            public void onExit(int exitBtnType, long viewTime) {
                if (exitBtnType == 3) {
                    ChannelReportController.getInstance().reportEventWithValue("0", "");
                } else if (exitBtnType == 1) {//退出
                    ChannelReportController.getInstance().reportEventWithValue("2", "");
                    ExitHelper.exitApp(getActivityContext());
                } else if (exitBtnType == 2) {
                    ChannelReportController.getInstance().reportEventWithValue("1", "");
                }
                ChannelReportController.getInstance().reportExitDialogPV(viewTime);
            }
        });
        usageDialog.show();
        usageDialog.showDefaultRecommend();
        // A page view with zero view time is reported when the dialog is shown, and a second one
        // with the real time on exit.
        ChannelReportController.getInstance().reportExitDialogPV(0);
    }

    /**
     * Mirrors the enabled branch of onResume so the screen updates without waiting for a resume.
     */
    private void setSettingStateOn() {
        statusText.setText(getResources().getText(R.string.channel_youth_mode_setting_yet));
        settingButton.setText(getText(R.string.channel_youth_mode_setting_close));
        settingState = 2;
    }

    private void jumpToChannelHome() {
        //重置数据
        LiveDataProvider.getInstance().reset();
        ChannelDataController.getInstance().clearAll();
        ChannelTitleProvider.getInstance().reset();
        ChannelTitleProvider.getInstance().loadIfNeeded();
        BaseActivity.finishAll();
        TvAppJumper.jump(new ChannelJumpParams());
    }

    /**
     * Lets the anonymous exit listener pass this activity, since inside the listener "this" is the
     * listener itself.
     */
    public Context getActivityContext() {
        return YouthModeActivity.this;
    }
}
