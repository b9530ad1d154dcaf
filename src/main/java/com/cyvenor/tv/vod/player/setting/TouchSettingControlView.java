/*
 * Touch-style player menu that holds two panels, a radio-settings list and an episode list, and
 * shows one of them at a time. refresh must run first, because it looks up the containers and
 * creates the adapters and data provider that setVideoInfoModel, showSettings and the quality
 * callbacks use without null checks. setChildVisible picks the panel from bit flags, and
 * setVisibility reports the menu hide and the exit page view. While the menu is visible it handles
 * the key stream itself: BACK closes it, and every key except the volume keys is consumed.
 */
package com.cyvenor.tv.vod.player.setting;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.cyvenor.tv.loft.vod.data.model.videoInfo.VideoInfoDataModel;
import com.cyvenor.tv.sdk.playerframework.ui.model.QualityInfo;
import com.cyvenor.tv.sdk.playerframework.util.ViewUtils;
import com.cyvenor.tv.vod.R;
import com.cyvenor.tv.vod.player.rect.listener.PlayerEventListener;
import com.cyvenor.tv.vod.player.setting.data.EpisodeSettingItem;
import com.cyvenor.tv.vod.player.setting.data.IRadioSettingItem;
import com.cyvenor.tv.vod.player.setting.data.ISettingItem;

import java.util.ArrayList;
import java.util.List;

public class TouchSettingControlView extends BaseSettingControlView implements View.OnClickListener {
    private ViewGroup settingsContainer;
    private RecyclerView settingsRecycler;
    private ViewGroup epgContainer;
    private RecyclerView epgRecycler;

    private RadioSettingAdapter settingsAdapter;
    private EpisodeAdapter epgAdapter;

    private SettingItemFactory dataProvider;
    private PlayerEventListener uiCallback;
    /**
     * Reused list of radio settings, cleared and refilled on each setVideoInfoModel.
     */
    private List<IRadioSettingItem> radioItems = new ArrayList<>();
    /**
     * Set by onVipRequired. The next showSettings redraws the settings list once and clears the
     * flag.
     */
    private boolean pendingRefresh = false;

    public TouchSettingControlView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    public TouchSettingControlView(final Context context) {
        this(context, null);
    }

    public TouchSettingControlView(final Context context, final AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public void showSettings() {
        epgContainer.setVisibility(View.GONE);
        settingsContainer.setVisibility(View.VISIBLE);
        if (pendingRefresh) {
            pendingRefresh = false;
            settingsAdapter.notifyDataSetChanged();
        }

        if (menuEventListener != null) {
            menuEventListener.onMenuShow();
        }
    }

    /**
     * Shows the episode panel and then hides the settings panel, so only one panel is visible.
     */
    public void showEpg() {
        epgContainer.setVisibility(View.VISIBLE);
        hideSettings();

        if (menuEventListener != null) {
            menuEventListener.onMenuShow();
        }
    }

    private void hideSettings() {
        settingsContainer.setVisibility(View.GONE);
    }

    @Override
    public void setDynamicPlayerUiCallback(final PlayerEventListener uiCallback) {
        this.uiCallback = uiCallback;
    }

    /**
     * While the menu is visible, BACK closes it on key-up only, so a down/up pair closes it once.
     * Returning false for volume keys leaves them unhandled by this view, while all other keys
     * stop here. When the menu is hidden, normal dispatch applies.
     */
    @Override
    public boolean dispatchKeyEvent(final KeyEvent event) {
        final int visibility = getVisibility();
        if (visibility == View.VISIBLE) {
            if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    setVisibility(View.GONE);
                }
            }

            return isNonVolumeKey(event);
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * If both bits are set, bit 1 wins. If neither is set, visibility stays as it is, but the load
     * page view is still reported.
     */
    @Override
    public void setChildVisible(final int visibleResources) {
        super.setChildVisible(visibleResources);

        // bit 1 shows the episode list, bit 2 the settings list
        if ((visibleResources & 1) == 1) {
            setVisibility(View.VISIBLE);
            showEpg();
        } else if ((visibleResources & 2) == 2) {
            setVisibility(View.VISIBLE);
            showSettings();
        }
        reportLoadPv();
    }

    /**
     * The hide callback fires on every GONE or INVISIBLE call, but the exit report fires only on a
     * visible-to-hidden change, so repeated hides report once.
     */
    @Override
    public void setVisibility(final int visibility) {
        final int oldVisibility = getVisibility();
        super.setVisibility(visibility);
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            if (menuEventListener != null) {
                menuEventListener.onMenuHide();
            }
            if (oldVisibility == View.VISIBLE) {
                reportExitPv();
            }
        }
    }

    /**
     * Items of request type 2 are filtered down to radio items for the settings list. Episode
     * items of type 5 get row number 2, row size 5, big mode and recommendations. Other items in
     * the second list, or a null list, go to the episode adapter unchanged.
     */
    @Override
    public void setVideoInfoModel(VideoInfoDataModel info) {
        super.setVideoInfoModel(info);

        radioItems.clear();
        List<ISettingItem> items = dataProvider.getSettingItems(info, getContext(), 2);
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); ++i) {
                final ISettingItem item = items.get(i);
                if (item instanceof IRadioSettingItem) {
                    radioItems.add((IRadioSettingItem) item);
                }
            }
        }
        settingsAdapter.setItems(radioItems);

        items = dataProvider.getSettingItems(info, getContext(), 5);
        if (items != null && items.size() > 0) {
            for (ISettingItem item : items) {
                if (item instanceof EpisodeSettingItem) {
                    final EpisodeSettingItem setting = (EpisodeSettingItem) item;
                    setting.setRowNum(2);
                    setting.setRowSize(5);
                    setting.setBigMode(true);
                    setting.setShowRecommend(true);
                }
            }
        }
        epgAdapter.setPlayer(uiCallback);
        epgAdapter.setItems(items);
    }

    /**
     * Looks up the panels and builds both adapters and the data provider. Both back buttons and
     * the left spacer in the settings panel send clicks to onClick.
     */
    @Override
    public void refresh() {
        settingsContainer = findViewById(R.id.vodplayer_touch_settings_fl);
        epgContainer = findViewById(R.id.vodplayer_touch_epg_fl);
        final View settingsBackView = settingsContainer.findViewById(R.id.sdkplayer_playback_back_btn);
        settingsBackView.setOnClickListener(this);
        ViewUtils.setupBackButton(settingsBackView);

        final View epgBackView = epgContainer.findViewById(R.id.sdkplayer_playback_back_btn);
        epgBackView.setOnClickListener(this);
        ViewUtils.setupBackButton(epgBackView);

        final View settingsLeftSp = settingsContainer.findViewById(R.id.vodplayer_touch_settings_left_sf);
        settingsLeftSp.setOnClickListener(this);

        settingsRecycler = findViewById(R.id.vodplayer_touch_settings_rv);
        settingsRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        settingsAdapter = new RadioSettingAdapter();
        settingsAdapter.setListener(this);
        settingsRecycler.setAdapter(settingsAdapter);

        dataProvider = new SettingItemFactory();

        epgRecycler = findViewById(R.id.vodplayer_touch_epg_rv);
        epgRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        epgAdapter = new EpisodeAdapter(getContext(), this);
        epgRecycler.setAdapter(epgAdapter);
    }

    /**
     * Each back button and the left spacer close the whole menu through setVisibility, which also
     * fires the hide callbacks.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sdkplayer_playback_back_btn || v.getId() == R.id.vodplayer_touch_settings_left_sf) {
            setVisibility(View.GONE);
        }
    }

    /**
     * The base handling runs first; then the settings adapter is updated so the radio list shows
     * the current playback speed.
     */
    @Override
    public void setShowPercentage(boolean isSpeedPlay, float scale) {
        super.setShowPercentage(isSpeedPlay, scale);
        settingsAdapter.updateSpeedPlay(isSpeedPlay, scale);
    }

    /**
     * Marks the given quality as current in the settings list after the base handling.
     */
    @Override
    public void onQualityUpdated(QualityInfo oldQuality) {
        super.onQualityUpdated(oldQuality);
        settingsAdapter.setCurrentQuality(oldQuality);
    }

    /**
     * Drops a quality whose authorization failed from the settings list.
     */
    @Override
    public void onQualityAuthFailed(QualityInfo quality) {
        super.onQualityAuthFailed(quality);
        settingsAdapter.removeQuality(quality);
    }

    /**
     * Clears the episodes and scrolls the episode list to the top. The null checks let this run
     * before refresh has created the views.
     */
    @Override
    public void reset() {
        super.reset();
        if (epgAdapter != null) {
            epgAdapter.setItems((List<ISettingItem>) null);
        }

        if (epgRecycler != null && epgRecycler.getLayoutManager() != null) {
            epgRecycler.getLayoutManager().scrollToPosition(0);
        }
    }

    /**
     * Returns true for every key code except volume up, volume down and 164.
     */
    public boolean isNonVolumeKey(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // consume every key except the volume keys
        return KeyEvent.KEYCODE_VOLUME_UP != keyCode && KeyEvent.KEYCODE_VOLUME_DOWN != keyCode && 164 != keyCode;
    }

    /**
     * Defers the settings redraw until the settings panel is next shown.
     */
    @Override
    protected void onVipRequired() {
        super.onVipRequired();
        pendingRefresh = true;
    }

}
