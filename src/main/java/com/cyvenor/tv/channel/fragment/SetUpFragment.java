/*
 * Settings page whose rows open other screens (play settings, feedback, about, network check,
 * youth mode) or flip switches (self start, push, screensaver) that write through
 * SettingConfigManager. Views are bound by initView, either at inflation if the page is already
 * selected or on the first later selection. pushSwitch doubles as the marker that binding has
 * happened, and onDestroyView clears it so the next selection binds again. A settings observer
 * pushes external changes back into the switches. Selection and deselection timestamps produce
 * stay-time reports.
 */
package com.cyvenor.tv.channel.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvenor.tv.adapter.config.FlavorFilter;
import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.adapter.config.setting.SettingConfigManager;
import com.cyvenor.tv.adapter.config.setting.event.SettingChangeMessageEvent;
import com.cyvenor.tv.adapter.config.setting.observer.SettingConfigObserver;
import com.cyvenor.tv.base.core.DeviceInfoManager2;
import com.cyvenor.tv.base.core.GlobalConfig;
import com.cyvenor.tv.base.core.TimeUtils2;
import com.cyvenor.tv.base.core.fragment.ChannelBaseFragment;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.channel.R;
import com.cyvenor.tv.channel.views.OffsetScrollView;
import com.cyvenor.tv.channel.views.SetUpSwitch;
import com.cyvenor.tv.lib.baseview.ScaleLinearLayout;
import com.cyvenor.tv.lib.jumper.common.OSJumper;
import com.cyvenor.tv.loft.channel.report.ChannelReportController;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.TvAppJumper;
import com.cyvenor.tv.sdk.recyclerview.BorderListener;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.sdk.usercenter.vipmsg.VipMsgProxy;

public class SetUpFragment extends ChannelBaseFragment implements VipMsgProxy.PageIdProvider {

    private OffsetScrollView scrollView;
    private ScaleLinearLayout playSetLayout;
    private ScaleLinearLayout feedbackLayout;
    private ScaleLinearLayout aboutLayout;
    private ScaleLinearLayout networkCheckLayout;
    /**
     * Non-null only between initView and onDestroyView; onResume and onPageSelected test it to
     * know whether views are bound.
     */
    private SetUpSwitch pushSwitch;
    private SetUpSwitch selfStartSwitch;
    private SetUpSwitch screenSaverSwitch;
    private ScaleLinearLayout pushLayout;
    private ScaleLinearLayout selfStartLayout;
    private ScaleLinearLayout screenSaverLayout;
    private ScaleLinearLayout youthModeLayout;

    /**
     * Taken from getActivity in createContentView; used for row backgrounds and the play-settings
     * jump.
     */
    private Context context;

    private SettingConfigManager settingManager;

    /**
     * Subtracted from the time at deselection to get the duration passed to trackStay.
     */
    private long startTime; // 记录页面选中的时间
    /**
     * These tags are compile-time constants, which lets them serve as case labels in
     * MenuClickListener.onClick.
     */
    private final String playSetTag = "play_set";
    private final String feedbackTag = "feedback";
    private final String aboutTag = "about";
    private final String screenSaverTag = "screensaver";
    private final String selfStartTag = "self_start";
    private final String pushTag = "push";
    private final String networkCheckTag = "network_check";
    private final String youthModeTag = "youth_mode";
    /**
     * Sent with every stay report; initData sets it to false.
     */
    private boolean firstShow = true;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.channel_fragment_set_up, container, false);
        context = getActivity();
        settingManager = SettingConfigManager.getInstance();
        // An unselected page is inflated without binding; onPageSelected binds it later.
        if (this.selected) {
            initView(rootView);
        }
        return rootView;
    }

    @Override
    public void initData() {
        firstShow = false;
    }

    private void initView(View rootView) {
        // findViews must run first because the following steps dereference the fields it assigns.
        findViews(rootView);
        initBorderListener();
        refreshSwitches();
        setClickListeners();
        // Paired with the removal in onDestroyView.
        SettingConfigManager.getInstance().addSettingConfigObserver(settingObserver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped before binding; once bound, it re-reads settings that may have changed while the
        // page was in the background.
        if (pushSwitch != null) {
            refreshSwitches();
        }
    }

    @Override
    public boolean onKeyEvent(KeyEvent event, boolean endActivity) {
        // Back scrolls to the top and returns false without reaching the base handling; other keys
        // go to super.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            if (scrollView != null) {
                scrollView.scrollTo(0, 0);
            }
            return false;
        }
        return super.onKeyEvent(event, endActivity);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        SettingConfigManager.getInstance().deleteSettingConfigObserver(settingObserver);
        // Clearing it makes the next onPageSelected call initView on the current rootView.
        pushSwitch = null;
    }

    @Override
    public void onPageSelected(int deselIndex, int selIndex) {
        super.onPageSelected(deselIndex, selIndex);

        // For example, a page created while unselected skips initView in createContentView, so its
        // first selection binds it here; the same happens again after onDestroyView.
        if (rootView != null && pushSwitch == null){
            initView(rootView);
        }
        // Recorded even when selIndex is -1, though no report is sent then.
        startTime = TimeUtils2.getSystemTime();
        if (selIndex != -1) {
            // Selection reports a zero duration; the real duration is sent on deselection.
            trackStay(0, firstShow);
        }
    }

    @Override
    public void onPageDeselected(int deselIndex, int selIndex) {
        super.onPageDeselected(deselIndex, selIndex);
        if (selIndex != -1) {
            // For example, selected at 10000 and deselected at 13500 reports 3500, in whatever
            // unit getSystemTime returns.
            trackStay(TimeUtils2.getSystemTime() - startTime, firstShow);
            registerListener(createEventListener());
        }
        // The scroll resets only when the indexes differ.
        if (null != scrollView && deselIndex != selIndex) {
            scrollView.scrollTo(0, 0);
        }
    }

    @Override
    public void onReady() {
        super.onReady();
        // The first row takes focus whenever the page is ready (the first one shown: the play
        // settings row is hidden on systems without their own).
        ViewGroup rows = scrollView == null ? null : (ViewGroup) scrollView.getChildAt(0);
        for (int i = 0; rows != null && i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i).getVisibility() == View.VISIBLE) {
                rows.getChildAt(i).requestFocus();
                return;
            }
        }
    }

    @Override
    public DeviceInfoManager2.DeviceInfo createEventListener() {
        // A new DeviceInfo is built on each call, including each deselection with a valid
        // selIndex.
        DeviceInfoManager2.DeviceInfo.DeviceInfoBuilder builder = new DeviceInfoManager2.DeviceInfo.DeviceInfoBuilder();
        builder.withDeviceId("A");
        builder.withDeviceModel("56");
        return builder.build();
    }

    @Override
    public String getPageId() {
        // Same value used as the device model in createEventListener and in trackStay.
        return "56";
    }

    @Override
    public void loadData() {
    }

    @Override
    public void initViews() {
    }

    /**
     * Whether the system has its own play settings page for the first row to open.
     */
    protected boolean hasOsPlaySetting() {
        // A subclass returning false hides the play settings row in findViews, and onReady then
        // focuses the next visible row.
        return true;
    }

    private void findViews(View rootView) {
        scrollView = (OffsetScrollView) rootView.findViewById(R.id.channel_nunai_setup_scroll_view);
        playSetLayout = rootView.findViewById(R.id.channel_setup_play_set_sll);
        if (!hasOsPlaySetting()) {
            // Hidden rows still receive backgrounds and click listeners; GONE only removes them
            // from layout.
            playSetLayout.setVisibility(View.GONE);
        }
        feedbackLayout = rootView.findViewById(R.id.channel_setup_feedback_sll);
        aboutLayout = rootView.findViewById(R.id.channel_setup_about_sll);
        screenSaverLayout = rootView.findViewById(R.id.channel_setup_screensaver_sll);
        // The screensaver row is hidden in debug mode or when the server-side ability is off.
        if (GlobalConfig.getDebugMode() || !ServerSideConfigs.screenSaverAbilityEnabled()) {
            screenSaverLayout.setVisibility(View.GONE);
        }
        selfStartLayout = rootView.findViewById(R.id.channel_setup_self_start_sll);
        // The self-start row stays visible only when both server flags are true.
        if (!(ServerSideConfigs.isDefaultAutoStartApp() && ServerSideConfigs.autoStartEnabled())) {
            selfStartLayout.setVisibility(View.GONE);

        }
        pushLayout = rootView.findViewById(R.id.channel_setup_push_sll);
        if (!ServerSideConfigs.isShowMessageSwitch()) {
            pushLayout.setVisibility(View.GONE);
        }
        networkCheckLayout = rootView.findViewById(R.id.channel_setup_network_check_ssl);
        selfStartSwitch = rootView.findViewById(R.id.channel_setup_self_start_switch);
        pushSwitch = rootView.findViewById(R.id.channel_setup_push_switch);
        youthModeLayout = rootView.findViewById(R.id.channel_setup_youth_mode_ssl);
        screenSaverSwitch = rootView.findViewById(R.id.channel_setup_screensaver_switch);
        // Null entries are skipped inside setItemBackgrounds.
        setItemBackgrounds(playSetLayout, feedbackLayout, aboutLayout, networkCheckLayout,
                pushLayout, selfStartLayout, screenSaverLayout, youthModeLayout);

        if (!FlavorFilter.isSupportYouthMode()) {
            youthModeLayout.setVisibility(View.GONE);
        }
    }

    private void setItemBackgrounds(View... views) {
        // This is null only if a caller passes an explicit null array.
        if (null == views) {
            return;
        }
        for (View v : views) {
            if (null == v) {
                continue;
            }
            ViewHelper2.setBackground(v, ViewHelper2.getDrawableOrDefault(context, R.drawable.channel_setup_item_selector));
        }
    }

    private void initBorderListener() {
        // Left passes the focused view to showViews, right passes it to focusViews, top calls
        // hideViews, and bottom does nothing; all four return true.
        scrollView.setBorderListener(new BorderListener() {
            @Override
            public boolean onLeftBorder() {
                showViews(scrollView.findFocus());
                return true;
            }

            @Override
            public boolean onRightBorder() {
                focusViews(scrollView.findFocus());
                return true;
            }

            @Override
            public boolean onTopBorder() {
                hideViews();
                return true;
            }

            @Override
            public boolean onBottomBorder() {
                return true;
            }
        });
    }

    private void refreshSwitches() {
        // Reads the current stored values; called when binding and on every resume after binding.
        pushSwitch.setChecked(settingManager.isSettingPush());
        selfStartSwitch.setChecked(settingManager.isSettingSelfStart());
        screenSaverSwitch.setChecked(settingManager.isScreenSaverEnable());
    }

    private void setClickListeners() {
        playSetLayout.setOnClickListener(new MenuClickListener(playSetTag));
        feedbackLayout.setOnClickListener(new MenuClickListener(feedbackTag));
        aboutLayout.setOnClickListener(new MenuClickListener(aboutTag));
        selfStartLayout.setOnClickListener(new MenuClickListener(selfStartTag));
        screenSaverLayout.setOnClickListener(new MenuClickListener(screenSaverTag));
        pushLayout.setOnClickListener(new MenuClickListener(pushTag));
        networkCheckLayout.setOnClickListener(new MenuClickListener(networkCheckTag));
        youthModeLayout.setOnClickListener(new MenuClickListener(youthModeTag));
        selfStartSwitch.setOnSwitchChangedListener(selfStartListener);
        pushSwitch.setOnSwitchChangedListener(pushListener);
        screenSaverSwitch.setOnSwitchChangedListener(screenSaverListener);
    }

    /**
     * Each row gets its own instance holding one tag; switch rows flip their switch, and the other
     * rows jump to another page.
     */
    private class MenuClickListener implements View.OnClickListener {

        private String key;

        public MenuClickListener(String key) {
            this.key = key;
        }

        @Override
        public void onClick(View v) {
            // A String switch compares with equals; an unknown key falls to default and does
            // nothing.
            switch (key) {
                case playSetTag:
                    openPlaySetting();
                    break;
                case feedbackTag:
                    openFeedback();
                    break;
                case aboutTag:
                    openAbout();
                    break;
                case selfStartTag:
                    toggleSelfStart();
                    break;
                case screenSaverTag:
                    toggleScreenSaver();
                    break;
                case pushTag:
                    togglePush();
                    break;
                case networkCheckTag:
                    openNetworkCheck();
                    break;
                case youthModeTag:
                    openYouthMode();
                    break;
                default:
                    break;
            }
        }

        private void openNetworkCheck() {
            TvAppJumper.gotoNetworkCheckPage(null);
        }

        private void openPlaySetting() {
            OSJumper.gotoPlaySettingPage(context);
        }

        private void openFeedback() {
            TvAppJumper.gotoFeedbackPage(null);
        }

        private void openAbout() {
            Logger.e("SetUpFragment", "clicked about item");
            TvAppJumper.gotoAboutPage(null);
        }

        private void toggleSelfStart() {
            selfStartSwitch.toggle();
        }

        private void togglePush() {
            pushSwitch.toggle();
        }

        private void toggleScreenSaver() {
            screenSaverSwitch.toggle();
        }

        private void openYouthMode() {
            TvAppJumper.gotoYouthModePage(null);
        }

    }

    /**
     * Each switch listener writes the new state straight to the setting manager.
     */
    private SetUpSwitch.OnSwitchChangedListener selfStartListener = new SetUpSwitch.OnSwitchChangedListener() {
        @Override
        public void onChanged(boolean open) {
            settingManager.putSelfStart2Setting(open);
        }
    };

    private SetUpSwitch.OnSwitchChangedListener pushListener = new SetUpSwitch.OnSwitchChangedListener() {
        @Override
        public void onChanged(boolean open) {
            settingManager.putPush2Setting(open);
        }
    };

    private SetUpSwitch.OnSwitchChangedListener screenSaverListener = new SetUpSwitch.OnSwitchChangedListener() {
        @Override
        public void onChanged(boolean open) {
            settingManager.putScreenSaverEnable(open);
        }
    };

    /**
     * Only the self-start and push tags are handled; the screensaver switch is updated by
     * refreshSwitches. The null checks cover events that arrive before binding or after pushSwitch
     * is cleared.
     */
    private SettingConfigObserver settingObserver = new SettingConfigObserver() {
        @Override
        protected void onUpdate(SettingChangeMessageEvent settingMessageEvent) {
            // A null event is ignored.
            if (null == settingMessageEvent) {
                return;
            }
            switch (settingMessageEvent.getTag()) {
                case "setting_config_self_start_changed":
                    if (null != selfStartSwitch) {
                        selfStartSwitch.setChecked(settingMessageEvent.getSettingConfigOfBool());
                    }
                    break;
                case "setting_config_push_changed":
                    if (null != pushSwitch) {
                        pushSwitch.setChecked(settingMessageEvent.getSettingConfigOfBool());
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void trackStay(long durationSecond, boolean isFirstShow) {
        // The duration is passed as computed, with no unit conversion.
        ChannelReportController.getInstance().reportPV("A", "56", durationSecond,
                isFirstShow);
    }

}
