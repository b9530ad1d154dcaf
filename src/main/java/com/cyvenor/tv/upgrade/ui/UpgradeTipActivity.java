/*
 * Shows the upgrade prompt dialog, built from JSON upgrade info and download info passed in the
 * intent. Confirming either installs an already downloaded package (silent update) or opens the
 * download screen. When the system does not allow installs, the user is first sent to the
 * unknown-sources setting. Cancelling or pressing back schedules a state callback one second
 * later, and for a forced update also terminates the application. The dialog splits the
 * description into a first-line tip and a scrollable body, and swaps the scrollbar thumb on focus
 * through reflection.
 */
package com.cyvenor.tv.upgrade.ui;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cyvenor.tv.base.core.GlobalConfig;
import com.cyvenor.tv.base.core.MainHandler;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.activity.tv.TVBaseActivity;
import com.cyvenor.tv.base.core.activity.tv.state.AppStateManager;
import com.cyvenor.tv.base.core.activity.tv.manager.StateCallback;
import com.cyvenor.tv.base.core.activity.tv.manager.finish.FinishCallback;
import com.cyvenor.tv.base.core.activity.tv.manager.finish.FinishCallbackManager;
import com.cyvenor.tv.lib.baseview.gray.GrayModeManager;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.upgrade.R;
import com.cyvenor.tv.upgrade.model.DownloadInfo;
import com.cyvenor.tv.upgrade.model.UpgradeInfo;
import com.cyvenor.tv.upgrade.util.TextViewUtils;
import com.cyvenor.tv.upgrade.util.UpgradeNavigator;
import com.cyvenor.tv.upgrade.util.UpgradeUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Scanner;

/**
 * 升级进入界面Activity
 */
public class UpgradeTipActivity extends TVBaseActivity implements View.OnClickListener, FinishCallback {
    /**
     * Inflated in showDialog; tintDialogButtons and the click handling look up views inside it.
     */
    private View dialogView;
    private UpgradeInfo upgradeInfo;
    /**
     * Set only when both JSON extras parse. Its presence, together with a silent update, decides
     * between installing now and downloading.
     */
    private DownloadInfo downloadInfo;
    private RelativeLayout dialogContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ott_upgrade_tips_layout);
        dialogContainer = findViewById(R.id.ott_upgrade_tips_container);
        GrayModeManager.getInstance().addActivity(this);
        Intent intent = getIntent();
        // Without an intent nothing is parsed and no dialog is shown, leaving only the empty
        // container.
        if (intent != null) {
            parseIntentExtras(intent);
        }
        FinishCallbackManager.getInstance().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FinishCallbackManager.getInstance().unregister(this);
    }

    private void parseIntentExtras(Intent intent) {
        String upgradeInfoStr = intent.getStringExtra("JUMP_PARAMS_UPGRADE_INFO");
        String downloadInfoStr = intent.getStringExtra("JUMP_PARAMS_DOWNLOAD_INFO");
        try {
            // The download info is parsed only when upgrade info text is present. A parse failure
            // is printed, and any field not yet assigned stays null.
            if (!StringUtils2.isNullOrEmpty(upgradeInfoStr)) {
                upgradeInfo = JSON.parseObject(upgradeInfoStr, UpgradeInfo.class);
                if (!StringUtils2.isNullOrEmpty(downloadInfoStr)) {
                    downloadInfo = JSON.parseObject(downloadInfoStr, DownloadInfo.class);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The dialog appears only when upgrade info was parsed; showDialog relies on it being
        // non-null.
        if (upgradeInfo == null) {
            return;
        }
        showDialog(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on a forced update terminates the application and returns true, so super never sees
        // the key. Otherwise a dismiss is scheduled and the base class handles the key as usual.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (upgradeInfo != null && upgradeInfo.isForceUpdate()) {
                Application application = getApplication();
                if (application != null) {
                    application.onTerminate();
                }
                return true;
            } else {
                scheduleDismiss();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // From API 26, installs need the per-app unknown-sources permission. Without it the
        // settings screen opens, and onActivityResult later continues with onConfirm.
        if (v.getId() == R.id.ott_upgrade_dialog_btn_ok) {
            // 检测应用是否可安装
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !canInstallPackages()) {
                // 安装应用需要打开未知来源权限，请去设置中开启权限
                openUnknownSourceSettings();
                return;
            }
            onConfirm();
        } else if (v.getId() == R.id.ott_upgrade_dialog_btn_cancel || v.getId() == R.id.ott_upgrade_tips_container) {
            // The cancel button, and in debug mode a tap on the container, dismiss the prompt. The
            // dismiss is scheduled, the activity finishes, and a forced update also terminates the
            // application.
            scheduleDismiss();
            finish();
            if (upgradeInfo != null && upgradeInfo.isForceUpdate()) {
                Application application = getApplication();
                if (application != null) {
                    application.onTerminate();
                }
            }
        }
    }

    private void onConfirm() {
        // A silent update with parsed download info installs straight from its file path. Anything
        // else hands the upgrade info to UpgradeNavigator.openUpgrade. Either way the prompt
        // finishes.
        if (upgradeInfo != null && upgradeInfo.isSilentUpdate() && downloadInfo != null) {
            UpgradeUtils.installApkFromPath(downloadInfo.getFilePath());
        } else {
            startDownload(upgradeInfo);
        }
        finish();
    }

    private void scheduleDismiss() {
        // The task runs on the main handler 1000 ms later, possibly after this activity has
        // finished. It is a static class, so it holds no reference to this activity.
        MainHandler.getInstance().postDelayed(new DelayedDismissTask(), 1000);
    }

    private void showDialog(final Context context) {
        int layoutId = R.layout.ott_upgrade_dialog_view;
        dialogView = LayoutInflater.from(context).inflate(layoutId, null);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        dialogContainer.addView(dialogView, layoutParams);

        TextView okBtn = dialogView.findViewById(R.id.ott_upgrade_dialog_btn_ok);
        // The OK label switches to the silent-install text only when a download info is present
        // for a silent update.
        if (upgradeInfo != null && upgradeInfo.isSilentUpdate() && downloadInfo != null) {
            okBtn.setText(R.string.ott_upgrade_dialog_btn_ok_silent);
        }
        okBtn.setOnClickListener(this);

        TextView cancelBtn = dialogView.findViewById(R.id.ott_upgrade_dialog_btn_cancel);
        // The cancel button and the container click are wired only in debug mode; for a forced
        // update the button is then hidden again.
        if (GlobalConfig.getDebugMode() && cancelBtn != null) {
            cancelBtn.setVisibility(View.VISIBLE);
            cancelBtn.setOnClickListener(this);
            //针对强制升级消失
            if (upgradeInfo.isForceUpdate()) {
                if (GlobalConfig.getDebugMode()) {
                    cancelBtn.setVisibility(View.GONE);
                } else {
                    cancelBtn.setVisibility(View.INVISIBLE);
                }
            }
            dialogContainer.setOnClickListener(this);
        }

        TextView verText = dialogView.findViewById(R.id.ott_upgrade_dialog_ver);
        final TextView msgText = dialogView.findViewById(R.id.ott_upgrade_dialog_msg);
        TextView msgTip = dialogView.findViewById(R.id.ott_upgrade_msg_tip);

        // 描述首行作为提示，其余内容作为正文
        if (!StringUtils2.isEmpty(upgradeInfo.getDesc())) {
            // Example: desc "New\n\nFix A\nFix B" gives the tip "New". The blank line is skipped,
            // so secline is "Fix A", indexOf returns 5, and the body shows "Fix A\nFix B". With a
            // single line, only the tip is set.
            Scanner scanner = new Scanner(upgradeInfo.getDesc());
            if (scanner.hasNextLine()) {
                String firline = scanner.nextLine();
                if (scanner.hasNextLine()) {
                    String secline = scanner.nextLine();
                    while (StringUtils2.isEmpty(secline) && scanner.hasNextLine()) {
                        secline = scanner.nextLine();
                    }
                    if (!StringUtils2.isEmpty(secline)) {
                        // indexOf searches the whole description, so the body starts at the first
                        // place that line's text occurs.
                        int start = upgradeInfo.getDesc().indexOf(secline);
                        TextViewUtils.setTextOrEmpty(msgText, upgradeInfo.getDesc().substring(start));
                    }
                }
                TextViewUtils.setTextOrEmpty(msgTip, firline);
            }

        }
        TextViewUtils.setTextOrEmpty(verText, upgradeInfo.getVer());

        final ScrollView scrollView = dialogView.findViewById(R.id.ott_upgrade_dialog_sv);
        if (scrollView != null) {
            // Posted so the line count is read after layout. The scroll view can take focus only
            // with more than five lines: 6 lines makes it focusable, 5 does not.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    // 内容超过5行时才允许获取焦点滚动
                    int lines = msgText.getLineCount();
                    boolean isScroll = (lines > 5);
                    scrollView.setFocusable(isScroll);
                }
            });
            scrollView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // The focused thumb is used only when gray mode does not apply; otherwise the
                    // normal thumb stays.
                    if (hasFocus && !GrayModeManager.getInstance().shouldApplyGray(context)) {
                        setScrollbarThumb(scrollView, R.drawable.ott_upgrade_scrollbar_bg_focused);
                    } else {
                        setScrollbarThumb(scrollView, R.drawable.ott_upgrade_scrollbar_bg_normal);
                    }
                }
            });
            // The four backgrounds are tinted only when the inflated layout contains the scroll
            // view.
            tintDialogButtons(context);
        }
    }

    private void tintDialogButtons(Context context) {
        ViewHelper2.tintDrawable(
                dialogView.findViewById(R.id.ott_upgrade_dialog_btn_ok).getBackground(), context);
        ViewHelper2.tintDrawable(
                dialogView.findViewById(R.id.ott_upgrade_dialog_btn_cancel).getBackground(),
                context);
        ViewHelper2.tintDrawable(
                dialogView.findViewById(R.id.ott_upgrade_dialog_title_bg).getBackground(),
                context);
        ViewHelper2.tintDrawable(
                dialogView.findViewById(R.id.ott_upgrade_dialog_content_bg).getBackground(),
                context);
    }

    private void startDownload(UpgradeInfo info) {
        UpgradeNavigator.openUpgrade(info);
    }

    private void setScrollbarThumb(View view, int drawableId) {
        // cache - ScrollabilityCache cache = view.cache;
        try {
            // Reaches View's private scroll cache, its scrollBar drawable and that drawable's
            // setVerticalThumbDrawable through reflection. A missing member or a null cache
            // throws; the exception is printed and the thumb is left as it was.
            Field sCache = View.class.getDeclaredField("mScrollCache");
            sCache.setAccessible(true);
            Object cache = sCache.get(view);
            // scrollBar - ScrollBarDrawable scrollBar = cache.scrollBar;
            Field scrollBar = cache.getClass().getDeclaredField("scrollBar");
            scrollBar.setAccessible(true);
            Object scrollBarInstance = scrollBar.get(cache);
            // setVerticalThumbDrawable(Drawable thumb)
            Method m = scrollBarInstance.getClass().getDeclaredMethod(
                    "setVerticalThumbDrawable", Drawable.class);
            m.setAccessible(true);
            m.invoke(scrollBarInstance, getResources().getDrawable(drawableId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFinishRequested() {
        finish();
    }

    /**
     * 开启安装未知来源权限
     */
    private void openUnknownSourceSettings() {
        try {
            // Request code 1. The result handler does not check it.
            startActivityForResult(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + getPackageName())), 1);
        } catch (Exception e) {
            e.printStackTrace();
            // 打开设置页面失败则直接继续升级
            onConfirm();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Whatever the result code, the flow continues with onConfirm.
        if (resultCode == RESULT_OK) {
            onConfirm();
        } else {
            onConfirm();
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private boolean canInstallPackages() {
        try {
            // Any Throwable counts as not allowed, which sends the user to the settings screen.
            return getPackageManager().canRequestPackageInstalls();
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public int getPriority() {
        return 99;
    }

    @Override
    public boolean isPersistent() {
        return false;
    }

    private static class DelayedDismissTask implements Runnable {
        @Override
        public void run() {
            // Notifies the state callback held by AppStateManager; nothing happens when none is
            // set.
            StateCallback instance = AppStateManager.INSTANCE.getStateCallback();
            if (instance != null) {
                instance.onStateChanged();
            }
        }
    }
}
