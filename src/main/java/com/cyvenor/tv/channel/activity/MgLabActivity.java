/*
 * Shows a grid of detect items next to three setting items (player, coding, 4K). Each setting
 * change is saved to SettingConfigManager and reported through the presenter. Clicking a detect
 * item, or opening with direct-detect jump params, hides the content container and puts a
 * full-screen MgLabVideoView over it; while it plays, key events go to that view. The video view
 * reports back through the callback methods: onTipConfirmed and onTipAction store the pass flag
 * and the 4K setting, and onDetectFailed shows an error dialog. onTipToggled removes the video
 * view and shows the grid again, or, in direct-detect mode, notifies ChannelEventManager and
 * finishes.
 */
package com.cyvenor.tv.channel.activity;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.adapter.config.setting.SettingConfigManager;
import com.cyvenor.tv.base.core.DeviceInfoManager2;
import com.cyvenor.tv.lib.util.FocusUtils;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.activity.tv.TVBaseActivity;
import com.cyvenor.tv.channel.R;
import com.cyvenor.tv.channel.auth.lab.MgLabReporter;
import com.cyvenor.tv.channel.auth.lab.ViewCallback;
import com.cyvenor.tv.channel.data.DataHolder;
import com.cyvenor.tv.channel.data.bean.MgLabDetectModel;
import com.cyvenor.tv.channel.player.MgLabVideoView;
import com.cyvenor.tv.channel.views.MgLabItemView;
import com.cyvenor.tv.lib.baseview.ScaleGridLayout;
import com.cyvenor.tv.lib.baseview.ScaleManager;
import com.cyvenor.tv.lib.function.view.TipsDialog;
import com.cyvenor.tv.loft.channel.observer.ChannelEventManager;
import com.cyvenor.tv.loft.channel.observer.FourKDetectUtils;
import com.cyvenor.tv.sdk.burrow.tvapp.params.MgLabJumpParams;
import com.cyvenor.tv.sdk.error.ErrorDialogHelper;

import java.util.ArrayList;
import java.util.List;

public class MgLabActivity extends TVBaseActivity implements View.OnFocusChangeListener,
        ViewCallback, MgLabVideoView.DetectCallback {

    private ViewGroup labContainer, labContentContainer;
    private ScaleGridLayout detectContainer;
    private MgLabItemView<Integer> playerItem, codingItem;
    private MgLabItemView<Boolean> fourKItem;
    private MgLabVideoView videoView;
    private MgLabReporter presenter;
    /**
     * Scaled sizes computed in initViews and used by addItem for each grid cell, so they must be
     * set before any detect item is added.
     */
    private int itemHeight, itemWidth, itemMarginHor, itemMarginVer;

    /**
     * Last view that gained focus; it is not cleared on focus loss, so handleKeyEvent keeps
     * routing by the most recently focused view.
     */
    private View focusedView;
    /**
     * Cached copies of the stored settings, kept in step by the item listeners; they are loaded
     * only after initViews returns.
     */
    private int videoCoding, playType;
    private boolean is4KEnabled;

    /**
     * Every detect item added by addItem; startDirectDetect scans it, and after onDestroy sets it
     * to null, addItem no longer tracks items.
     */
    private List<MgLabItemView> itemViews = new ArrayList<>();
    /**
     * True from startItemDetect until onTipToggled; while set, handleKeyEvent sends keys to the
     * video view first.
     */
    private boolean isPlayingVideo = false;
    /**
     * Set only when startDirectDetect started a type-2 detect from jump params; it makes
     * onTipToggled close the screen instead of returning to the grid.
     */
    private boolean isDirectDetect4K = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.drawable.channel_mg_lab_bg);
        setContentView(R.layout.channel_activity_mg_lab);
        // The presenter must exist before initViews, because startDirectDetect and initItemData
        // build their models through it and skip that step when it is null.
        presenter = new MgLabReporter(this);
        initViews();
        videoCoding = SettingConfigManager.getInstance().getVideoCoding();
        playType = SettingConfigManager.getInstance().getPlayType();
        is4KEnabled = SettingConfigManager.getInstance().is4KEnable();
    }

    @Override
    public void onTipToggled(MgLabDetectModel detectModel, boolean isConfirmed) {
        // Playback has ended whatever the outcome, so keys return to normal handling.
        isPlayingVideo = false;
        if (isDirectDetect4K) {
            if (isConfirmed) {
                // In direct mode listeners get 2 when confirmed; otherwise they get 0 if the
                // stored pass flag is set and 1 if not. For example, after onTipAction cleared the
                // flag, onTipToggled(model, false) sends 1 and closes.
                ChannelEventManager.getInstance().notifyListeners(2);
            } else {
                ChannelEventManager.getInstance().notifyListeners(FourKDetectUtils.isFourKDetectPass()
                        ? 0 : 1);
            }
            finish();
        } else {
            if (videoView != null) {
                // The view is detached but the instance is kept; startItemDetect creates a new one
                // only when the field is null, and adds this one again.
                videoView.reset();
                labContainer.removeView(videoView);
            }
            labContentContainer.setVisibility(View.VISIBLE);
            // The "2" result is reported only when confirmed; onDetectFailed always passes true.
            if (isConfirmed && presenter != null && detectModel != null) {
                presenter.reportDetectResult(detectModel, "2", "", "");
            }
        }

    }

    @Override
    public void onTipConfirmed(MgLabDetectModel detectModel) {
        // Stores the pass flag, refreshes the first grid item, reports "0" and switches the 4K
        // setting on, then makes fourKItem show the new value.
        FourKDetectUtils.setFourKDetectPass(true);
        // Index 0 is the detect item that startDirectDetect adds, so its detect status is the one
        // refreshed.
        focusItem(0);
        if (presenter != null && detectModel != null) {
            presenter.reportDetectResult(detectModel, "0", "", "");
        }
        SettingConfigManager.getInstance().put4KEnable(true);
        if (fourKItem != null) {
            fourKItem.selectSettingValue(true);
        }
    }

    @Override
    public void onTipAction(MgLabDetectModel detectModel, String recode) {
        // Mirror of onTipConfirmed: it clears the flag, reports "1" with recode as the last
        // argument, and switches 4K off.
        FourKDetectUtils.setFourKDetectPass(false);
        focusItem(0);
        if (presenter != null && detectModel != null) {
            presenter.reportDetectResult(detectModel, "1", "", recode);
        }
        SettingConfigManager.getInstance().put4KEnable(false);
        if (fourKItem != null) {
            fourKItem.selectSettingValue(false);
        }
    }

    @Override
    public void onDetectFailed(final MgLabDetectModel detectModel, String errorCode,
                               String dispatchError, String errorMsg, String errorUrl, boolean errorShowtype) {
        // Positive, negative and cancel all call onTipToggled with true, so the video view always
        // comes down and, in direct mode, listeners receive 2.
        final ErrorDialogHelper helper = new ErrorDialogHelper(this, errorCode, errorMsg, errorShowtype);
        helper.setDialogListener(new TipsDialog.ButtonClickListener() {
            @Override
            public void onPositiveClick() {
                onTipToggled(detectModel, true);
            }

            @Override
            public void onNegativeClick() {
                onTipToggled(detectModel, true);
            }
        });
        helper.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                onTipToggled(detectModel, true);
            }
        });
        ErrorDialogHelper.ErrorJumpObject errorJumpObject = new ErrorDialogHelper.ErrorJumpObject();
        errorJumpObject.setServerUrl(errorUrl);
        helper.setJumpObject(errorJumpObject);
        helper.show();
        // The failure is reported right after the dialog is shown, not when it is dismissed.
        if (presenter != null && detectModel != null) {
            presenter.reportDetectResult(detectModel, "1", errorCode, dispatchError);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Item views draw their own focus state, and every view that uses this listener also gets
        // the scale animation.
        if (v instanceof MgLabItemView) {
            ((MgLabItemView) v).setViewFocus(hasFocus);
        }
        if (hasFocus) {
            focusedView = v;
            FocusUtils.animateFocusScale(v, true);
        } else {
            FocusUtils.animateFocusScale(v, false);
        }
    }

    @Override
    protected boolean handleKeyEvent(KeyEvent keyEvent) {
        // With no video view, keys fall through to the focus-based handling below even during
        // playback.
        if (isPlayingVideo) {
            if (videoView != null) {
                return videoView.dispatchKeyEvent(keyEvent);
            }
        }
        // Setting items, bound with view type 2 in initItemData, consume keys themselves; detect
        // items, bound with 1 in addItem, fall through to the base handling.
        if (focusedView != null && focusedView instanceof MgLabItemView
                && ((MgLabItemView) focusedView).getViewType() == 2) {
            return focusedView.dispatchKeyEvent(keyEvent);
        }
        return super.handleKeyEvent(keyEvent);
    }

    @Override
    protected void reportPageLoad(long startTs, boolean hasData) {
        super.reportPageLoad(startTs, hasData);
        if (presenter != null) {
            presenter.reportPlayEvent(startTs, hasData);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Page info is updated with a fixed device id each time the screen is paused.
        DeviceInfoManager2.DeviceInfo.DeviceInfoBuilder builder = new DeviceInfoManager2.DeviceInfo.DeviceInfoBuilder();
        builder.withDeviceId("CT");
        updatePageInfo(builder.build());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the list makes later addItem and startDirectDetect calls skip it.
        if (itemViews != null) {
            itemViews.clear();
            itemViews = null;
        }
        if (videoView != null) {
            videoView.reset();
            videoView = null;
        }
        if (presenter != null) {
            presenter.clearListener();
        }
    }

    private void initViews() {
        labContainer = (ViewGroup) findViewById(R.id.lab_container);
        labContentContainer = (ViewGroup) findViewById(R.id.lab_content_container);
        detectContainer = (ScaleGridLayout) findViewById(R.id.lab_detect_container);

        // Unchecked casts; the type argument must match the model bound in initItemData: Integer
        // for player and coding, Boolean for 4K.
        playerItem = (MgLabItemView<Integer>) findViewById(R.id.setting_item_player);
        playerItem.setOnFocusChangeListener(this);

        codingItem = (MgLabItemView<Integer>) findViewById(R.id.setting_item_coding);
        codingItem.setOnFocusChangeListener(this);

        fourKItem = (MgLabItemView<Boolean>) findViewById(R.id.stream_item_4K);
        fourKItem.setOnFocusChangeListener(this);

        // These sizes must be computed before startDirectDetect, because addItem reads them for
        // the layout params.
        itemHeight = ScaleManager.getInstance()
                .scaleHeight(getResources().getDimensionPixelSize(R.dimen.channel_lab_item_height));
        int containerWitdh = getResources().getDisplayMetrics().widthPixels;
        int wrapPadding = ScaleManager.getInstance()
                .scaleWidth(getResources().getDimensionPixelSize(R.dimen.channel_lab_wrap_padding));
        itemMarginHor = ScaleManager.getInstance()
                .scaleWidth(getResources().getDimensionPixelSize(R.dimen.channel_lab_item_margin_hor));
        // Two columns: screen width minus padding on both sides minus one gap, halved. For
        // example, 1920 wide with 90 padding and a 30 gap gives (1920 - 180 - 30) / 2 = 855.
        itemWidth = (containerWitdh - wrapPadding * 2 - itemMarginHor) / 2;
        itemMarginVer = ScaleManager.getInstance()
                .scaleHeight(getResources().getDimensionPixelSize(R.dimen.channel_lab_item_margin_ver));

        // Detection can start here, before the setting listeners below are attached.
        startDirectDetect();
        initItemData();
        playerItem.setOnItemChangeListener(new MgLabItemView.OnItemChangeListener<Integer>() {
            @Override
            public void onItemChanged(DataHolder<Integer> data) {
                if (data == null) {
                    return;
                }
                playType = data.getValue();
                SettingConfigManager.getInstance().putPlayerType2Setting(data.getValue());
                String selectEvent = "custom";
                String removeEvent = "system";
                // Player value 1 reports "system" and locks codingItem after forcing coding from 2
                // to 1. With coding at 2, it is saved as 1, shown on codingItem, and then click 4
                // is reported with "system" and "custom". Any other value unlocks codingItem.
                if (data.getValue() == 1) {
                    selectEvent = "system";
                    removeEvent = "custom";
                    // the system player can't decode H265, fall back to H264
                    if (videoCoding == 2) {
                        videoCoding = 1;
                        SettingConfigManager.getInstance().putVideoCoding2Setting(videoCoding);
                        codingItem.selectSettingValue(videoCoding);
                    }
                    codingItem.setChangeEnable(false);
                } else {
                    codingItem.setChangeEnable(true);
                }
                if (presenter != null) {
                    // Event id 4 is the same id passed when the player model is built in
                    // initItemData; coding uses 5 and 4K uses 8.
                    presenter.reportClickEvent(4, selectEvent, removeEvent);
                }
            }
        });
        codingItem.setOnItemChangeListener(new MgLabItemView.OnItemChangeListener<Integer>() {
            @Override
            public void onItemChanged(DataHolder<Integer> data) {
                if (data == null) {
                    return;
                }
                videoCoding = data.getValue();
                SettingConfigManager.getInstance().putVideoCoding2Setting(data.getValue());
                String selectEvent = "H265";
                String removeEvent = "H264";
                // Any value other than 2 is reported as H264.
                if (data.getValue() != 2) {
                    selectEvent = "H264";
                    removeEvent = "H265";
                }
                if (presenter != null) {
                    presenter.reportClickEvent(5, selectEvent, removeEvent);
                }
            }
        });

        fourKItem.setOnItemChangeListener(new MgLabItemView.OnItemChangeListener<Boolean>() {
            @Override
            public void onItemChanged(DataHolder<Boolean> data) {
                if (data == null) {
                    return;
                }
                is4KEnabled = data.getValue();
                SettingConfigManager.getInstance().put4KEnable(is4KEnabled);
                if (presenter != null) {
                    String selectEvent = is4KEnabled ? "on" : "off";
                    String removeEvent = is4KEnabled ? "off" : "on";
                    presenter.reportClickEvent(8, selectEvent, removeEvent);
                }
            }
        });
        // Hardware layer only on API 16 to 18.
        if (Build.VERSION.SDK_INT < 19 && Build.VERSION.SDK_INT >= 16) {
            labContentContainer.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }

    private void initItemData() {
        // Each setting model gets a tip, titles from resources, its event id and its value list:
        // (1, 2) for the int items and (true, false) for 4K.
        if (presenter != null) {
            String tip = getResources().getString(R.string.channel_play_ability_setting_player_tip);
            String[] listTitle = getResources().getStringArray(R.array.channel_lab_setting_player_type);
            MgLabDetectModel<Integer> model = presenter.createIntSettingModel(tip,
                    4, listTitle, presenter.toIntList(1, 2));
            playerItem.bind(2, model);

            tip = getResources().getString(R.string.channel_play_ability_setting_encoding_tip);
            listTitle = getResources().getStringArray(R.array.channel_lab_setting_coding_type);
            model = presenter.createIntSettingModel(tip, 5, listTitle,
                    presenter.toIntList(1, 2));
            codingItem.bind(2, model);

            tip = getResources().getString(R.string.channel_play_ability_setting_4K_tip);
            listTitle = getResources().getStringArray(R.array.channel_lab_setting_switch);
            MgLabDetectModel<Boolean> booleanModel = presenter.createBoolSettingModel(tip, 8,
                    listTitle, presenter.toBooleanList(true, false));
            fourKItem.bind(2, booleanModel);
        }
        // Reads the stored play type directly because the playType field is loaded only after
        // initViews returns. With value 1, coding starts locked, just as the player listener locks
        // it.
        if (SettingConfigManager.getInstance().getPlayType() == 1) {
            codingItem.setChangeEnable(false);
        }
    }

    private void startDirectDetect() {
        if (presenter != null) {
            // The single detect item uses the server-side video id and the stored has-result flag,
            // has type 2, and sits at grid index 0.
            String VideoId = ServerSideConfigs.getMgLabVideoId();
            String VideoName = getString(R.string.channel_play_ability_detect_name_quality);
            addItem(presenter.createDetectModel(
                    VideoName, VideoId, FourKDetectUtils.hasFourKDetectResult(), 2), 0);
        }
        // With direct-detect params, each tracked item whose model has type 2 starts playing; only
        // the item added above is tracked at this point, so at most one starts.
        MgLabJumpParams mgLabJumpParams = getJumpParams(MgLabJumpParams.class);
        if (mgLabJumpParams != null && mgLabJumpParams.isDirectDetect4K()) {
            if (itemViews != null) {
                for (MgLabItemView mgLabItemView : itemViews) {
                    if (mgLabItemView == null || mgLabItemView.getDetectModel() == null
                            || mgLabItemView.getDetectModel().getType() != 2) {
                        continue;
                    }
                    startItemDetect(mgLabItemView);
                    // The flag is set only when a matching item was found, so without one the
                    // screen stays in normal mode.
                    isDirectDetect4K = true;
                }
            }
        }
    }

    private void focusItem(int index) {
        if (detectContainer == null) {
            return;
        }
        // A missing child or a child that is not an item view is ignored.
        if (detectContainer.getChildAt(index) != null && detectContainer.getChildAt(index) instanceof MgLabItemView) {
            ((MgLabItemView) detectContainer.getChildAt(index)).updateDetectStatus(true);
        }
    }

    private void addItem(MgLabDetectModel<Integer> model, int index) {
        MgLabItemView detectItem = new MgLabItemView<>(this);
        detectItem.bind(1, model);
        // Index maps to row index / 2 and column index % 2. For example, index 3 goes to row 1,
        // column 1, and gets the left margin because the column is odd. Every cell gets the top
        // margin.
        GridLayout.Spec rowSpec = GridLayout.spec(index / 2);
        GridLayout.Spec columnSpec = GridLayout.spec(index % 2);
        GridLayout.LayoutParams params = new GridLayout.LayoutParams(rowSpec, columnSpec);
        params.width = itemWidth;
        params.height = itemHeight;
        if (index % 2 == 1) {
            params.leftMargin = itemMarginHor;
        }
        params.topMargin = itemMarginVer;
        detectContainer.addView(detectItem, params);
        detectItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startItemDetect(v);
            }
        });
        detectItem.setOnFocusChangeListener(this);
        if (itemViews != null) {
            itemViews.add(detectItem);
        }
    }

    private void startItemDetect(View view) {
        // Items with no model or an empty video id are ignored, so nothing is shown for them.
        if (!(view instanceof MgLabItemView)) {
            return;
        }
        MgLabItemView mgLabItemView = ((MgLabItemView) view);
        if (mgLabItemView.getDetectModel() == null
                || StringUtils2.isEmpty(mgLabItemView.getDetectModel().getVideoId())) {
            return;
        }
        if (videoView == null) {
            createVideoView();
        }
        videoView.setBackgroundResource(R.drawable.channel_mg_lab_player_bg);
        // The view is added to labContainer on each detect; onTipToggled must remove it first,
        // because addView throws when the child already has a parent.
        labContainer.addView(videoView);
        labContentContainer.setVisibility(View.GONE);
        videoView.setDetectModel(mgLabItemView.getDetectModel());
        isPlayingVideo = true;
        if (presenter != null) {
            // The click is reported with the model type as its id and empty select and remove
            // values.
            presenter.reportClickEvent(mgLabItemView.getDetectModel().getType(), "", "");
        }
    }

    private void createVideoView() {
        // Fills its parent and sends its callbacks to this activity.
        videoView = new MgLabVideoView(this);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        videoView.setMgLabVideoViewCallBack(this);
        videoView.setLayoutParams(params);
    }
}
