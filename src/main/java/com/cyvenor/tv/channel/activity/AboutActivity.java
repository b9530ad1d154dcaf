/*
 * Shows an about screen filled from server-side config values and device info, and watches remote
 * keys for two hidden sequences. onCreate inflates the layout, binds the text views, builds the
 * hot-key matcher and then fills the views. The summary is filled one layout pass later because
 * its indentation depends on the title's measured width. Every key event goes first to the
 * secret-code recorder, which keeps a short string history of left, right and OK presses; a match
 * turns on debug mode, resets channel data and restarts at the channel page. The same event then
 * goes to the sequence matcher, whose match registers the player-setting receiver.
 */
package com.cyvenor.tv.channel.activity;

import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.widget.Toast;

import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.adapter.config.setting.SettingConfigManager;
import com.cyvenor.tv.base.core.DeviceInfoManager2;
import com.cyvenor.tv.base.core.DeviceUtils;
import com.cyvenor.tv.base.core.GlobalConfig;
import com.cyvenor.tv.base.core.SequenceMatcher;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.activity.manager.BaseActivity;
import com.cyvenor.tv.base.core.activity.tv.TVBaseActivity;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.channel.R;
import com.cyvenor.tv.channel.controller.ChannelDataController;
import com.cyvenor.tv.lib.baseview.ScaleManager;
import com.cyvenor.tv.lib.baseview.ScaleTextView;
import com.cyvenor.tv.lib.coreplayer.broadcast.PlayerSettingReceiver;
import com.cyvenor.tv.lib.function.view.GradientToast;
import com.cyvenor.tv.live.data.LiveDataProvider;
import com.cyvenor.tv.channel.data.provider.ChannelTitleProvider;
import com.cyvenor.tv.loft.channel.report.ChannelReportController;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.TvAppJumper;
import com.cyvenor.tv.sdk.burrow.tvapp.params.ChannelJumpParams;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;

/**
 * 关于界面
 */
public class AboutActivity extends TVBaseActivity {
    /**
     * 关于界面的标题 TextView
     */
    private ScaleTextView titleView;
    /**
     * 关于界面的摘要 TextView
     */
    private ScaleTextView summaryView;
    /**
     * 关于界面的版本 TextView
     */
    private ScaleTextView versionView;

    /**
     * hotfix 补丁版本 TextView
     */
    private ScaleTextView hotfixVersionView;

    /**
     * 关于界面的法律版权 TextView
     */
    private ScaleTextView licenceView;
    /**
     * 关于界面的网络号 TextView
     */
    private ScaleTextView netNumberView;
    /**
     * 关于界面的MAC地址 TextView
     */
    private ScaleTextView macAddressView;
    /**
     * 关于界面的客服电话 TextView
     */
    private ScaleTextView servicePhoneView;
    /**
     * 关于界面的QQ号 TextView
     */
    private ScaleTextView qqView;

    /** 按键工具类 */
    private SequenceMatcher hotKeyHelper;

    /**
     * 左键对应的记录值
     */
    private final String keyOneValue = "1";
    /**
     * 右键对应的记录值
     */
    private final String keyTwoValue = "2";
    /**
     * 确认键对应的记录值
     */
    private final String keyThreeValue = "3";
    /**
     * 暗码
     */
    private final String secretCodeValue = "11213";
    /**
     * 存放按键的历史纪录
     */
    private StringBuilder enterHistory = new StringBuilder();
    /** 按键序列，匹配后注册播放设置广播 */
    private Integer[] hotKeySequence = new Integer[] {
            KeyEvent.KEYCODE_DPAD_UP,
            KeyEvent.KEYCODE_DPAD_UP,
            KeyEvent.KEYCODE_DPAD_DOWN,
            KeyEvent.KEYCODE_DPAD_UP,
            KeyEvent.KEYCODE_DPAD_DOWN,
            KeyEvent.KEYCODE_DPAD_DOWN
    };

    /**
     * Registered only after the hot-key sequence matches. onDestroy unregisters this same
     * instance, so it may never have been registered when onDestroy runs.
     */
    private PlayerSettingReceiver playerSettingReceiver = new PlayerSettingReceiver();

    /**
     * Views must be bound before populateViews runs. initViews also creates hotKeyHelper, which
     * handleHotKey uses without a null check as soon as keys arrive.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.drawable.sdk_templateview_default_bg);
        setContentView(R.layout.channel_activity_about);
        initViews();
        populateViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each pause dispatches a device-info event whose only set field is the device id "W1",
        // the same value reportDuration passes as its page id.
        DeviceInfoManager2.DeviceInfo.DeviceInfoBuilder dataBuilder = new DeviceInfoManager2.DeviceInfo.DeviceInfoBuilder();
        dataBuilder.withDeviceId("W1");
        dispatchEvent(dataBuilder.build());
    }

    @Override
    protected void onDestroy() {
        // Matcher reset and receiver removal run before super.onDestroy.
        releaseHotKeyHelper();
        unregisterSettingReceiver();
        super.onDestroy();
    }

    private void initViews() {
        titleView = (ScaleTextView) findViewById(R.id.channel_about_title_stv);
        summaryView = (ScaleTextView) findViewById(R.id.channel_about_summary_stv);
        versionView = (ScaleTextView) findViewById(R.id.channel_about_version_stv);
        hotfixVersionView = (ScaleTextView) findViewById(R.id.channel_about_hotfix_patch_version_stv);
        licenceView = (ScaleTextView) findViewById(R.id.channel_about_licence_stv);
        netNumberView = (ScaleTextView) findViewById(R.id.channel_about_net_number_stv);
        macAddressView = (ScaleTextView) findViewById(R.id.channel_about_mac_address_stv);
        servicePhoneView = (ScaleTextView) findViewById(R.id.channel_about_service_phone_stv);
        qqView = (ScaleTextView) findViewById(R.id.channel_about_qq_stv);

        // handleHotKey relies on hotKeyHelper being non-null, so the matcher is built during
        // onCreate.
        initHotKeyHelper();

        // In debug mode an on-screen back button is added with a 0.6 factor.
        if (GlobalConfig.getDebugMode()) {
            ViewHelper2.setupBackButton(this, 0.6f);
        }
    }

    private void populateViews() {
        titleView.setText(buildTitleSpan());
        // Posting defers the summary until after layout, because buildAboutText reads
        // titleView.getMeasuredWidth(), which is still 0 during onCreate.
        titleView.post(new Runnable() {

            @Override
            public void run() {
                summaryView.setText(buildAboutText());
            }
        });

        // Config getters may return null; nonNullOrEmpty turns null into an empty string so the
        // view is simply blank.
        versionView.setText(nonNullOrEmpty(ServerSideConfigs.getAppVerName()));
        hotfixVersionView.setText(nonNullOrEmpty(ServerSideConfigs.getHotfixPatchVersion()));
        licenceView.setText(nonNullOrEmpty(ServerSideConfigs.getVideoLicence()));
        netNumberView.setText(nonNullOrEmpty(ServerSideConfigs.getNetId()));
        macAddressView.setText(nonNullOrEmpty(DeviceUtils.getMacAddress()));
        // buildServiceTimeText returns null when no phone number is configured, and setText(null)
        // leaves the view empty.
        servicePhoneView.setText(buildServiceTimeText());
        qqView.setText(nonNullOrEmpty(ServerSideConfigs.getSettingConnectQQ()));
    }

    /**
     * 关于芒果TV
     */
    private String buildAboutText() {
        String aboutText = ServerSideConfigs.getSettingAboutMgtv();
        String mgtvStr = getString(R.string.channel_mgtv);

        // If the configured text already begins with the title string, that prefix is removed once
        // so it is not shown again after titleView.
        if (aboutText != null && aboutText.startsWith(mgtvStr)) {
            aboutText = aboutText.replaceFirst(mgtvStr, "");
        }

        // The summary is prefixed with space strings so its first line starts past the title's
        // width.
        int titleWidth = titleView.getMeasuredWidth();
        String spaceStr = getString(R.string.channel_about_space);
        float spaceWidth = summaryView.getPaint().measureText(spaceStr);
        // With a 100 px title and a 30 px space, spaceCnt = (int)(3.33 + 1) = 4; because the loop
        // runs from 0 to spaceCnt inclusive, it appends 5 spaces, about 150 px.
        int spaceCnt = (int) ((float) titleWidth / spaceWidth + 1f);
        StringBuilder result = new StringBuilder();
        for (int i = 0; i <= spaceCnt; i++) {
            result.append(spaceStr);
        }
        result.append(aboutText);

        return result.toString();
    }

    /**
     * 创建标题
     */
    private SpannableString buildTitleSpan() {
        String mgtvStr = getString(R.string.channel_mgtv);
        final SpannableString big = new SpannableString(mgtvStr);
        int size = getResources().getDimensionPixelOffset(R.dimen.channel_about_special_text_size);
        final AbsoluteSizeSpan span = new AbsoluteSizeSpan(ScaleManager.getInstance().scaleSize((float) size));
        // Only the first character gets the enlarged size; the dimension is read in pixels and
        // then passed through ScaleManager before the span is built.
        big.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return big;
    }

    /**
     * Joins the phone number with the service-time string and colors only the service-time part.
     */
    private SpannableString buildServiceTimeText() {

        String phoneNum = ServerSideConfigs.getSettingConnectUs();
        String serviceTime = getString(R.string.channel_about_service_time);

        SpannableString serviceTimeText = new SpannableString(phoneNum + serviceTime);

        // The spannable is built first but thrown away when the phone number is empty, and null is
        // returned instead.
        if (StringUtils2.isEmpty(phoneNum)) {
            return null;
        }

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.channel_about_main_title_color));

        // The span covers from the phone length up to phone length plus suffix length; an
        // 11-character number with an 8-character suffix colors characters 11 through 18.
        int phoneNumLastIndex = phoneNum.length();
        int serviceTimeLastIndex = phoneNumLastIndex + serviceTime.length();
        serviceTimeText.setSpan(colorSpan, phoneNumLastIndex, serviceTimeLastIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return serviceTimeText;
    }

    private String nonNullOrEmpty(String s) {
        return s == null ? "" : s;
    }

    /**
     * 处理按键事件
     */
    @Override
    protected boolean handleKeyEvent(KeyEvent event) {
        // Neither handler consumes the event, so the base class still handles every key
        // afterwards.
        handleSecretKey(event);
        handleHotKey(event);

        return super.handleKeyEvent(event);

    }

    /**
     * 输入密码，进入测试
     *
     * @param event
     */
    private void handleSecretKey(KeyEvent event) {
        // Recording comes before the check, so the press that completes the code matches at once.
        recordKeyInput(event);
        // With left = 1, right = 2 and OK = 3, the code 11213 is left, left, right, left, OK,
        // found anywhere in the history.
        if (isSecretCodeEntered()) {
            SettingConfigManager.getInstance().setDebugMode(true); // 开启debug模式

            // History is cleared so the same presses cannot match a second time.
            enterHistory.setLength(0); // 清空enterHistory

            // Cached live, channel and title data are reset after debug mode is switched on, and
            // titles are reloaded right away.
            LiveDataProvider.getInstance().reset();
            ChannelDataController.getInstance().clearAll();
            ChannelTitleProvider.getInstance().reset();
            // 数据重置
            ChannelTitleProvider.getInstance().loadIfNeeded();

            // All open activities are closed, category data is preloaded, and the app jumps to the
            // channel page with new jump params.
            BaseActivity.finishAll();
            LiveDataProvider.getInstance().preloadCategoryList();
            ChannelJumpParams jumpParams = new ChannelJumpParams(); // 创建一个新的jumpParams
            TvAppJumper.jumpToChannel(jumpParams); // 跳转至频道页
        } else {
            // Without a match the history is trimmed so it cannot grow without bound.
            clearOldInput();
        }
    }

    /**
     * 记录数字按钮的输入
     *
     * @param event
     */
    private void recordKeyInput(KeyEvent event) {
        // Every action except ACTION_UP is recorded, so a press counts on key down, and a held key
        // that auto-repeats ACTION_DOWN appends one digit per repeat. Other key codes append
        // nothing but the history is still logged.
        if (event != null && KeyEvent.ACTION_UP != event.getAction()) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_LEFT: // 左
                    enterHistory.append(keyOneValue);
                    break;

                case KeyEvent.KEYCODE_DPAD_RIGHT: // 右
                    enterHistory.append(keyTwoValue);
                    break;

                // ENTER and DPAD_CENTER both map to 3, so either OK key counts.
                case KeyEvent.KEYCODE_ENTER: // ok
                    enterHistory.append(keyThreeValue);
                    break;
                case KeyEvent.KEYCODE_DPAD_CENTER: // ok
                    enterHistory.append(keyThreeValue);
                    break;

                default:
                    break;
            }
            Logger.d("AboutActivity", "historyEnterStr:" + enterHistory.toString());
        }
    }

    /**
     * 多余的按键记录要清空
     */
    private void clearOldInput() {
        // Once the history reaches twice the code length (10 characters), its first 5 are dropped;
        // for example 1212121212 becomes 21212. The kept tail can still hold the start of a code
        // being typed.
        if (enterHistory.length() >= secretCodeValue.length() * 2) {
            // 删掉前5个字符
            enterHistory.delete(0, 5);
        }
        Logger.d("AboutActivity", "historyEnterStr:" + enterHistory.toString());
    }

    /**
     * 判断是否已经输入暗码
     */
    private boolean isSecretCodeEntered() {
        // An empty history never matches; otherwise any occurrence of the code matches, not only a
        // suffix.
        String enterStr = enterHistory.toString();
        if (StringUtils2.isEmpty(enterStr)) {
            return false;
        }

        if (enterStr.contains(secretCodeValue)) {
            return true;
        }

        return false;
    }

    /**
     * 上报PV
     */
    @Override
    protected void reportDuration(long stayTime, boolean isSwitchTab) {
        // The base report runs first, then the channel report with page id W1, an empty second
        // argument, the stay time and the tab-switch flag.
        super.reportDuration(stayTime, isSwitchTab);
        // 上报Channel数据
        ChannelReportController.getInstance().reportPV("W1", "", stayTime, isSwitchTab);
    }

    private void initHotKeyHelper() {
        // handleHotKey feeds key-down codes to the matcher; when it reports a match of
        // hotKeySequence, a toast is shown and the player-setting receiver is registered.
        hotKeyHelper = new SequenceMatcher(hotKeySequence);
        hotKeyHelper.setListener(new SequenceMatcher.OnMatchListener() {
            @Override
            public void onMatched() {
                GradientToast.makeToast(AboutActivity.this, "Register Play Receiver!", Toast.LENGTH_LONG).show();
                registerSettingReceiver();
            }
        });
    }

    private void handleHotKey(KeyEvent event) {
        // Key-up events are ignored, so each press is fed once.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            hotKeyHelper.addKey(event.getKeyCode());
        }
    }

    private void releaseHotKeyHelper() {
        // hotKeyHelper is only set in initViews, so it can be null if onDestroy runs without it.
        if (hotKeyHelper != null) {
            hotKeyHelper.reset();
        }
    }

    private void registerSettingReceiver() {
        // The filter holds a single player-setting action; the field instance is used so onDestroy
        // can unregister the same object.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.cyvenor.tv.coreplayer.setting");
        registerReceiver(playerSettingReceiver, intentFilter);
    }

    private void unregisterSettingReceiver() {
        // The platform throws IllegalArgumentException when the receiver was never registered,
        // which is the usual case unless the hot-key sequence was entered; the catch absorbs it.
        try {
            unregisterReceiver(playerSettingReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
