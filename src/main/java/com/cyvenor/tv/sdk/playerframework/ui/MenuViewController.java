/*
 * Drives a two-list player menu operated with DPAD keys: a tab list of setting types and an item
 * list for the current tab. The constructor takes the tab order from InfoModelFactory. initTabs
 * moves the contact entry out into a footer, and focusing a tab rebuilds the item list through
 * switchTab. That rebuild preselects the row matching the current value read from PlayerSettings
 * or QualityHelper. Clicking an item stores the new value through QualityHelper or the scaling
 * listener and reports it through dispatchEvent, while LEFT and RIGHT move focus between the two
 * lists. Nothing is reported until setEventListeners has been called.
 */
package com.cyvenor.tv.sdk.playerframework.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.GlobalConfig;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.coreplayer.config.PlayerConfigHolder;
import com.cyvenor.tv.lib.coreplayer.event.PlayerControl;
import com.cyvenor.tv.lib.coreplayer.playerutil.AdjustType;
import com.cyvenor.tv.sdk.playerframework.R;
import com.cyvenor.tv.sdk.playerframework.control.EventType2;
import com.cyvenor.tv.sdk.playerframework.control.PlayerEventListener;
import com.cyvenor.tv.sdk.playerframework.control.PlayerSettings;
import com.cyvenor.tv.sdk.playerframework.function.InfoModelFactory;
import com.cyvenor.tv.sdk.playerframework.function.MenuStyle;
import com.cyvenor.tv.sdk.playerframework.ui.menu.BaseMenuAdapter;
import com.cyvenor.tv.sdk.playerframework.ui.menu.MenuItemAdapter;
import com.cyvenor.tv.sdk.playerframework.ui.menu.MenuTabAdapter;
import com.cyvenor.tv.sdk.playerframework.ui.model.MenuItemModel;
import com.cyvenor.tv.sdk.playerframework.ui.model.QualityInfo;
import com.cyvenor.tv.sdk.playerframework.util.QualityHelper;
import com.cyvenor.tv.sdk.playerframework.view.PlayMenuView;
import com.cyvenor.tv.sdk.playerframework.view.VerticalListView;

import java.util.ArrayList;
import java.util.List;

public class MenuViewController {
    // Tab types used in the menu configs.
    private static final int QUALITY_SELECTOR = 1;
    private static final int SCALE_SELECTOR = 2;
    private static final int PLAY_SKIP_SELECTOR = 3;
    private static final int PALY_BARRAGE_SWITCH_SELECTOR = 4;
    private static final int PLAY_BARRAGE_SETTING = 5;
    private static final int FEEDBACK_SELECTOR = 6;
    /**
     * CONNECT_HELP_SELECTOR never becomes a tab: initTabs removes it from menuConfigs and uses it
     * only to decide whether the contact footer is shown.
     */
    private static final int CONNECT_HELP_SELECTOR = 7;

    /**
     * Always -1; passed as the third argument of itemList.setAdapter on every tab switch.
     */
    private final int noIndex;
    private ViewGroup rootView;
    private PlayerEventListener eventHandler;
    private PlayerEventListener.ConditionChecker switchListener;
    private PlayerControl player;
    /**
     * The tab view last marked selected, kept so tabFocusListener can clear its selected state
     * when another tab gains focus.
     */
    private View lastFocusedView;

    private VerticalListView tabList;
    private View itemHeadView;
    private View itemFootView;
    // List.
    private VerticalListView itemList;
    /**
     * Replaced with a new adapter on every tab switch; only the adapter for the current tab is
     * kept.
     */
    private MenuItemAdapter itemAdapter;

    private Context context;
    private PlayerSettings playState;
    /**
     * Row i of the scaling tab maps to ADJUST_SCALE_MODES[i], so this order must match the rows
     * built by createScalingItems; for example row 1 applies type 2, and a stored type 1
     * preselects row 2.
     */
    private final AdjustType[] ADJUST_SCALE_MODES = new AdjustType[]{
            new AdjustType(0),
            new AdjustType(2),
            new AdjustType(1),
            new AdjustType(3)};
    private PlayMenuView.ScalingListener scalingListener;
    private InfoModelFactory menuConfigProvider;
    /**
     * Ordered tab types; the factory may replace them in the constructor, and initTabs rebuilds
     * them, after which index i is the type of tab position i.
     */
    private int[] menuConfigs = InfoModelFactory.DEFAULT_MENU_CONFIGS;
    private MenuStyle playerInfo;
    /**
     * Starts at -1 so the first switchTab(0) is not skipped by its same-tab guard.
     */
    private int curTabIndex = -1;


    public MenuViewController(ViewGroup rootView, PlayerControl player, PlayerSettings playState, MenuStyle playerInfo, InfoModelFactory menuConfigFactory, PlayMenuView.ScalingListener scalingListener) {
        noIndex = -1;
        this.playerInfo = playerInfo;
        menuConfigProvider = menuConfigFactory;
        if (null != menuConfigProvider) {
            // The factory receives the defaults and returns the array to use, which may be null or
            // empty.
            menuConfigs = menuConfigProvider.getMenuConfig(menuConfigs);
        }
        if (null == menuConfigs || 0 == menuConfigs.length) {
            // With no tabs, construction stops here: no views are built and rootView, player,
            // playState and context stay null.
            return;
        }
        this.rootView = rootView;
        this.player = player;
        this.playState = playState;
        this.scalingListener = scalingListener;
        // The context is used to load the strings for tab titles and item labels.
        this.context = AppContext.getContext();
        initViews();
    }

    public void setEventListeners(PlayerEventListener eventHandler, PlayerEventListener.ConditionChecker listener) {
        this.eventHandler = eventHandler;
        this.switchListener = listener;
    }

    public void handleTouch(MotionEvent event) {
        // Touch is reported only in debug mode and only on ACTION_DOWN, not on move or up events.
        if (GlobalConfig.getDebugMode() && MotionEvent.ACTION_DOWN == event.getAction()) {
            dispatchEvent(EventType2.EVENT_TYPE_MENU_TOUCH_EVENT);
        }
    }

    public void handleHover(MotionEvent event) {
        // Hover entry and every hover move are both reported, so a pointer moving over the menu
        // produces a stream of events.
        if (MotionEvent.ACTION_HOVER_ENTER == event.getAction() || MotionEvent.ACTION_HOVER_MOVE == event.getAction()) {
            dispatchEvent(EventType2.EVENT_TYPE_MENU_HOVER_EVENT);
        }
    }

    private void initViews() {
        itemList = (VerticalListView) rootView.findViewById(R.id.sdkplayer_menu_itemlayout);
        tabList = (VerticalListView) rootView.findViewById(R.id.sdkplayer_menu_tablayout);

        itemHeadView = rootView.findViewById(R.id.sdkplayer_menu_item_head);
        itemFootView = rootView.findViewById(R.id.sdkplayer_menu_item_foot);
        itemList.setHeadView(itemHeadView);
        itemList.setFootView(itemFootView);

        // initTabs drops contact entries from menuConfigs, so it runs first and tab positions
        // then equal menuConfigs indexes. Tab 0 is marked as the initially selected tab.
        initTabs();
        // Guards against initTabs leaving no tabs, for example a config holding only the contact
        // entry.
        if (menuConfigs.length > 0) {
            switchTab(0);
        }
    }

    // When switching tabs.
    private void switchTab(int tabIndex) {
        // Focus events on the tab that is already current return here, so the item list is not
        // rebuilt.
        if (curTabIndex == tabIndex) {
            return;
        }
        // Set before getCurrentItemIndex, which reads menuConfigs[curTabIndex] to pick the
        // preselected row.
        curTabIndex = tabIndex;
        int currentIndex = getCurrentItemIndex();
        List<MenuItemModel> items = createItems(menuConfigs[tabIndex]);
        int noFocusableIndex = -1;
        // On the quality tab, the row given by playState.getSelectedIndex is marked not focusable
        // on both the adapter and the list; other tabs use -1.
        if (QUALITY_SELECTOR == menuConfigs[tabIndex]) {
            noFocusableIndex = playState.getSelectedIndex();
        }
        // currentIndex becomes the preselected row, for example row 1 on the skip tab when
        // skipping is off.
        itemAdapter = new MenuItemAdapter(playerInfo, itemList, currentIndex, items);
        itemAdapter.setClickListener(itemClickListener);
        itemAdapter.setKeyListener(tabRightKeyListener);
        itemAdapter.setNotFocusablePosition(noFocusableIndex);

        itemList.setAdapter(itemAdapter, currentIndex, noIndex, noFocusableIndex);
        itemList.notifyUpdateView();

    }

    private int getCurrentItemIndex() {
        int index = 0;
        // Each case turns the stored setting into a row position; tab types with no case, such as
        // feedback, use row 0.
        int menuActionConfig = menuConfigs[curTabIndex];
        switch (menuActionConfig) {
            case QUALITY_SELECTOR:
                index = getQualityIndex();
                break;

            case SCALE_SELECTOR:
                index = getScalingIndex();
                break;

            case PLAY_SKIP_SELECTOR:
                index = getSwitchIndex();
                break;

            case PALY_BARRAGE_SWITCH_SELECTOR:
                // booleanToIndex puts true on row 0 and false on row 1, matching the on/off order
                // of the item lists.
                index = booleanToIndex(QualityHelper.isBarrageEnabled());
                break;

            case PLAY_BARRAGE_SETTING:
                index = booleanToIndex(QualityHelper.isBarrageSetting());
                break;

            default:
                break;
        }
        return index;
    }

    private int getQualityIndex() {
        // Returns 0 when playState or either value is missing, or when the current quality is not
        // in the list. Otherwise it returns the position of the first entry that
        // QualityInfo.equals matches.
        List<QualityInfo> qualityInfoList = null;
        if (null != playState) {
            qualityInfoList = playState.getQualityInfoList();
        }
        QualityInfo qualityInfo = null;
        if (null != playState) {
            qualityInfo = playState.getQuality();
        }
        if (null == qualityInfoList || null == qualityInfo) {
            return 0;
        }
        for (int i = 0; i < qualityInfoList.size(); i++) {
            if (qualityInfo.equals(qualityInfoList.get(i))) {
                return i;
            }
        }
        return 0;
    }

    private int getScalingIndex() {
        AdjustType scaleMode = QualityHelper.getScalingMode();
        if (null == scaleMode || null == ADJUST_SCALE_MODES) {
            return 0;
        }
        for (int i = 0; i < ADJUST_SCALE_MODES.length; i++) {
            // Compares numeric types rather than instances, so a stored AdjustType of type 3
            // selects row 3 even as a separate object; unknown types fall back to row 0.
            if (ADJUST_SCALE_MODES[i].getType() == scaleMode.getType()) {
                return i;
            }
        }
        return 0;
    }

    private int getSwitchIndex() {
        // Row 0 is skip on and row 1 skip off, as built by createSkipItems.
        return booleanToIndex(QualityHelper.isSkipHeadAndTail());
    }

    // Init tabs.
    private void initTabs() {
        List<String> titles = new ArrayList<>();
        List<Integer> tabConfigs = new ArrayList<>();
        boolean hasConnectUs = false;
        // Titles and types are collected together so title i and tab type i stay aligned; for
        // example {1, 2, 7, 6} yields tabs {1, 2, 6} with hasConnectUs set.
        for (int menuActionConfig : menuConfigs) {
            if (menuActionConfig == CONNECT_HELP_SELECTOR) {
                hasConnectUs = true;
            } else {
                titles.add(getTabTitle(menuActionConfig));
                tabConfigs.add(menuActionConfig);
            }
        }
        int[] tabs = new int[tabConfigs.size()];
        for (int i = 0; i < tabs.length; i++) {
            tabs[i] = tabConfigs.get(i);
        }
        // Replacing menuConfigs here keeps later lookups by tab position in step with the rows the
        // tab adapter shows.
        menuConfigs = tabs;
        updateContactInfo(hasConnectUs);

        MenuTabAdapter tabAdapter = new MenuTabAdapter(playerInfo, tabList, titles);
        // Focusing a tab, not clicking it, switches the item list; clicks matter only for the
        // feedback tab.
        tabAdapter.setFocusListener(tabFocusListener);
        tabAdapter.setKeyListener(itemLeftKeyListener);
        tabAdapter.setClickListener(tabClickListener);
        tabList.setAdapter(tabAdapter, 0, 0);
        tabList.notifyUpdateView();
    }

    private void updateContactInfo(boolean hasConnectUs) {
        View lineView = rootView.findViewById(R.id.sdkplayer_menu_tab_contact_line);
        TextView nameTv = (TextView) rootView.findViewById(R.id.sdkplayer_menu_tab_contact_name);
        TextView phoneTv = (TextView) rootView.findViewById(R.id.sdkplayer_menu_tab_contact_phone);
        String contactPhone = PlayerConfigHolder.getSettingConnectUs();
        // The contact name, phone and divider are shown together only when the config held a
        // contact entry and PlayerConfigHolder supplies a non-empty phone string. Otherwise all
        // three are set to GONE so they take no space. Each view is null-checked, so a layout
        // without one of them is tolerated.
        if (!hasConnectUs || StringUtils2.isEmpty(contactPhone)) {
            if (null != nameTv) {
                nameTv.setVisibility(View.GONE);
            }
            if (null != phoneTv) {
                phoneTv.setVisibility(View.GONE);
            }
            if (null != lineView) {
                lineView.setVisibility(View.GONE);
            }
        } else {
            if (null != nameTv) {
                nameTv.setVisibility(View.VISIBLE);
                nameTv.setText(R.string.sdkplayer_menu_contact_name);
            }
            if (null != phoneTv) {
                phoneTv.setVisibility(View.VISIBLE);
                phoneTv.setText(contactPhone);
            }
            if (null != lineView) {
                lineView.setVisibility(View.VISIBLE);
            }
        }
    }

    private BaseMenuAdapter.ClickListener tabClickListener = new BaseMenuAdapter.ClickListener() {
        @Override
        public boolean onItemClick(View view, int currentIndex) {
            // Every tab click is reported as a menu key event before it is handled, and the click
            // is always consumed by returning true.
            dispatchEvent(EventType2.EVENT_TYPE_MENU_KEY_EVENT);
            onTitleClick(currentIndex);
            return true;
        }
    };


    // Click to TabList.
    private void onTitleClick(int currentIndex) {
        Logger.i("MenuViewController", "onTitleClick:," + currentIndex);
        if (null == menuConfigs || menuConfigs.length <= curTabIndex) {
            Logger.i("MenuViewController", "onTitleClick error null. mCurTabIndex :" + curTabIndex);
            return;
        }
        // Feedback.
        if (menuConfigs[currentIndex] == FEEDBACK_SELECTOR) {
            dispatchEvent(EventType2.EVENT_TYPE_MENU_FEEDBACK);
        }
    }

    /**
     * Attached to the tab list and named, like tabRightKeyListener, for where its key sends focus:
     * LEFT moves focus into the item list, onto its selected row.
     */
    private BaseMenuAdapter.KeyListener itemLeftKeyListener = new BaseMenuAdapter.KeyListener() {
        @Override
        public boolean onItemKey(View view, KeyEvent event, int curFocusIndex) {
            // Every key on the tab list is reported as a menu key event, including key-up events
            // and keys other than LEFT.
            dispatchEvent(EventType2.EVENT_TYPE_MENU_KEY_EVENT);
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                // LEFT is consumed even when the item list is empty or has no selected view, so
                // the key gets no default handling.
                if (itemList.getChildCount() > 0) {
                    View selectView = itemList.getSelectedView();
                    if (null != selectView) {
                        selectView.requestFocus();
                        // Tells the list the child index of the row that now has focus, keeping
                        // its own focus position in step.
                        itemList.setCurFocusPos(itemList.indexOfChild(selectView));
                    }
                }
                return true;
            }
            // Other keys and actions return false and are left to default handling.
            return false;
        }
    };

    // Moves focus from the item list back to the current tab.
    private BaseMenuAdapter.KeyListener tabRightKeyListener = new BaseMenuAdapter.KeyListener() {
        @Override
        public boolean onItemKey(View view, KeyEvent event, int curFocusIndex) {
            dispatchEvent(EventType2.EVENT_TYPE_MENU_KEY_EVENT);
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // curTabIndex is used as the child index, and the size check skips the move when
                // that child is not present; RIGHT is consumed either way.
                if (tabList.getChildCount() > curTabIndex) {
                    View tabView = tabList.getChildAt(curTabIndex);
                    if (null != tabView) {
                        tabView.requestFocus();
                    }
                }
                return true;
            }
            return false;
        }
    };

    private BaseMenuAdapter.FocusListener tabFocusListener = new BaseMenuAdapter.FocusListener() {
        @Override
        public void onFocusChanged(View view, int position, boolean isFocused) {
            if (isFocused) {
                // Each newly focused tab rebuilds the item list, and the selected flag moves from
                // the previous tab view to this one. Losing focus does nothing, so the tab stays
                // marked while focus is in the item list.
                switchTab(position);
                if (null != lastFocusedView) {
                    lastFocusedView.setSelected(false);
                }
                view.setSelected(true);
                lastFocusedView = view;
            }
        }
    };

    private BaseMenuAdapter.ClickListener itemClickListener = new BaseMenuAdapter.ClickListener() {
        @Override
        public boolean onItemClick(View view, int currentIndex) {
            dispatchEvent(EventType2.EVENT_TYPE_MENU_KEY_EVENT);
            // The result of onItemClick becomes the return value of this click for the adapter.
            return MenuViewController.this.onItemClick(currentIndex);
        }
    };

    // Item click listener.
    private boolean onItemClick(int currentIndex) {
        Logger.d("MenuViewController", "onItemClick:," + currentIndex);
        // Starts true, so every tab type except quality returns true after its handler runs,
        // including types with no case.
        boolean haveClearViews = true;
        if (null == menuConfigs || menuConfigs.length <= curTabIndex) {
            Logger.d("MenuViewController", "onItemClick error null. mCurTabIndex :" + curTabIndex);
            return false;
        }

        int menuActionConfig = menuConfigs[curTabIndex];
        switch (menuActionConfig) {
            case QUALITY_SELECTOR:
                haveClearViews = onQualityClick(currentIndex);
                break;
            case SCALE_SELECTOR:
                onScalingClick(currentIndex);
                break;
            case PLAY_SKIP_SELECTOR:
                onSkipClick(currentIndex);
                break;
            case PALY_BARRAGE_SWITCH_SELECTOR:
                onBarrageSwitchClick(currentIndex);
                break;
            case PLAY_BARRAGE_SETTING:
                onBarrageSettingClick(currentIndex);
                break;
            default:
                break;
        }

        return haveClearViews;
    }

    // Switches the quality unless it is already selected or the user lacks the VIP right for it.
    private boolean onQualityClick(int currentIndex) {
        // A row outside the quality list leaves qInfo null, which returns false without any event.
        boolean haveClearViews;
        List<QualityInfo> qualityList = null;
        if (null != playState) {
            qualityList = playState.getQualityInfoList();
        }
        QualityInfo qInfo = null;
        if (null != qualityList && qualityList.size() > currentIndex) {
            qInfo = qualityList.get(currentIndex);
        }


        int selIndex = -1;
        if (null != playState) {
            selIndex = playState.getSelectedIndex();
        }

        // Clicking the quality that is already selected returns false and dispatches nothing.
        if (null != playState && currentIndex == selIndex) {
            haveClearViews = false;
        } else {
            // When the switch checker reports not enabled, a VIP quality dispatches the switch
            // event with the quality but is not stored through setQualityInfo, and the click
            // returns false. With no checker set, VIP qualities switch like any other.
            if (null != qInfo && null != switchListener && qInfo.isVip() && !switchListener.isEnabled()) {
                dispatchEvent(EventType2.EVENT_TYPE_MENU_SWITCH_QUALITY, qInfo);
                haveClearViews = false;
            } else if (null != qInfo) {
                // The quality is stored through QualityHelper before the event is dispatched, and
                // the click returns true.
                QualityHelper.setQualityInfo(qInfo);
                dispatchEvent(EventType2.EVENT_TYPE_MENU_SWITCH_QUALITY, qInfo);
                haveClearViews = true;
            } else {
                haveClearViews = false;
            }
        }

        return haveClearViews;
    }

    // Applies the chosen scaling mode.
    private void onScalingClick(int currentIndex) {
        // A row outside ADJUST_SCALE_MODES falls back to type 0.
        AdjustType scaleMode = new AdjustType(0);
        if (null != ADJUST_SCALE_MODES && ADJUST_SCALE_MODES.length > currentIndex) {
            scaleMode = ADJUST_SCALE_MODES[currentIndex];
        }

        // The scaling listener is applied to the player first, then the mode is stored and
        // reported; without a listener or player, only the store and the event happen.
        if (null != scalingListener && null != player) {
            scalingListener.onScalingChanged(player, scaleMode);
        }
        QualityHelper.setScalingMode(scaleMode);
        dispatchEvent(EventType2.EVENT_TYPE_MENU_SWITCH_SCALING, scaleMode);
    }

    // Skip txt. "On" or "Off".
    private void onSkipClick(int currentIndex) {
        boolean isSkip = false;
        // Row 0 is "on", matching booleanToIndex, so row 0 stores true and any other row stores
        // false.
        if (currentIndex == 0) {
            isSkip = true;
        }
        QualityHelper.setSkipHeadAndTail(isSkip ? true : false);

        dispatchEvent(EventType2.EVENT_TYPE_MENU_SKIP_HEAD_AND_TAIL, isSkip);
    }
//Switch to bullet screen

    private void onBarrageSwitchClick(int currentIndex) {
        boolean isSkip = false;
        // Same row rule as the skip tab: row 0 stores true and row 1 stores false.
        if (currentIndex == 0) {
            isSkip = true;
        }
        QualityHelper.setBarrageEnabled(isSkip ? true : false);
        dispatchEvent(EventType2.EVENT_TYPE_MENU_SWITCH_BARRAGE, isSkip);
    }

    //Bullet screen setting

    private void onBarrageSettingClick(int currentIndex) {
        boolean isSkip = false;
        // Row 0 is the low entry from createBarrageItems, so choosing low stores true and choosing
        // high stores false.
        if (currentIndex == 0) {
            isSkip = true;
        }
        QualityHelper.setBarrageSetting(isSkip ? true : false);

        dispatchEvent(EventType2.EVENT_TYPE_MENU_BARRAGE_SETTING, isSkip);
    }

    private List<MenuItemModel> createItems(int menuActionConfig) {
        List<MenuItemModel> items = null;
        // Returns null for tab types with no item list, such as feedback.
        switch (menuActionConfig) {
            case QUALITY_SELECTOR: // Quality Selector.
                items = createQualityItems();
                break;

            case SCALE_SELECTOR: // Ratio Selector.
                items = createScalingItems();
                break;

            case PLAY_SKIP_SELECTOR: // Skip head and tail Selector.
                items = createSkipItems();
                break;
            // Switch to Bullet Screen Button

            case PALY_BARRAGE_SWITCH_SELECTOR:
                items = createSwitchItems();
                break;

            case PLAY_BARRAGE_SETTING:
                items = createBarrageItems();
                break;
            default:
                break;
        }
        return items;
    }

    // /////////////////////////////////////////////////////////////

    // Create Quality List.
    private List<MenuItemModel> createQualityItems() {
        List<MenuItemModel> items = new ArrayList<MenuItemModel>();
        // One row per QualityInfo in list order, so row i is the index that onQualityClick and
        // getQualityIndex use; VIP entries get the VIP icon on the right. A null or empty list
        // gives an empty row list.
        List<QualityInfo> qualities = playState.getQualityInfoList();
        if (null != qualities && qualities.size() > 0) {
            for (QualityInfo qInfo : qualities) {
                MenuItemModel itemInfo = new MenuItemModel(qInfo.getName());
                if (qInfo.isVip()) {
                    itemInfo.setRightSourceId(R.drawable.sdkplayer_menu_item_vip_icon);
                }
                items.add(itemInfo);

            }
        }

        return items;
    }

    // Create Scaling List.
    private List<MenuItemModel> createScalingItems() {
        // Row order must match ADJUST_SCALE_MODES, since onScalingClick and getScalingIndex
        // convert between the two by position.
        List<MenuItemModel> items = new ArrayList<>();
        items.add(new MenuItemModel(context.getString(R.string.sdkplayer_menu_scaling_item_src)));
        items.add(new MenuItemModel(context.getString(R.string.sdkplayer_menu_scaling_item_16X9)));
        items.add(new MenuItemModel(context.getString(R.string.sdkplayer_menu_scaling_item_4X3)));
        items.add(new MenuItemModel(context.getString(R.string.sdkplayer_menu_scaling_item_2P35_1)));
        return items;
    }

    // Create Skip List.
    private List<MenuItemModel> createSkipItems() {
        List<MenuItemModel> items = new ArrayList<MenuItemModel>();
        // Row 0 must stay "on" because onSkipClick and booleanToIndex treat row 0 as true.
        items.add(new MenuItemModel(context.getString(R.string.sdkplayer_menu_skip_on)));
        items.add(new MenuItemModel(context.getString(R.string.sdkplayer_menu_skip_off)));
        return items;
    }

    // Create On/Off List.
    private List<MenuItemModel> createSwitchItems() {
        List<MenuItemModel> items = new ArrayList<>();
        // Same ordering rule as the skip list: row 0 is on and maps to true.
        items.add(new MenuItemModel(context.getString(R.string.sdkplayer_menu_switch_on)));
        items.add(new MenuItemModel(context.getString(R.string.sdkplayer_menu_switch_off)));
        return items;
    }

    // Create BulletScreen List.
    private List<MenuItemModel> createBarrageItems() {
        List<MenuItemModel> items = new ArrayList<>();
        // Row 0 (low) corresponds to a true setting and row 1 (high) to false.
        items.add(new MenuItemModel(context.getString(R.string.sdkplayer_menu_barrage_setting_low)));
        items.add(new MenuItemModel(context.getString(R.string.sdkplayer_menu_barrage_setting_high)));
        return items;
    }

    private String getTabTitle(int menuActionConfig) {
        // 0 marks an unknown type and yields an empty title; CONNECT_HELP_SELECTOR has no case but
        // is removed by initTabs before titles are built.
        int titleId = 0;
        switch (menuActionConfig) {
            case FEEDBACK_SELECTOR:
                titleId = R.string.sdkplayer_menu_feedback;
                break;

            case SCALE_SELECTOR:
                titleId = R.string.sdkplayer_menu_scaling;
                break;

            case PLAY_SKIP_SELECTOR:
                titleId = R.string.sdkplayer_menu_skip_head_and_tail;
                break;

            case QUALITY_SELECTOR:
                titleId = R.string.sdkplayer_menu_quality;
                break;
            //Title for bullet screen switch
            case PALY_BARRAGE_SWITCH_SELECTOR:
                titleId = R.string.sdkplayer_menu_switch_barrage;
                break;

            // Title for bullet screen setting
            case PLAY_BARRAGE_SETTING:
                titleId = R.string.sdkplayer_menu_barrage_setting;
                break;
            default:
                break;
        }
        return titleId == 0 ? "" : context.getString(titleId);
    }

    ///////////////////////////////////////////////////////////////

    private void dispatchEvent(EventType2 event, Object... data) {
        // Events are dropped until setEventListeners supplies a handler; data is passed through as
        // the varargs array.
        if (null != eventHandler) {
            eventHandler.dispatchEvent(event, data);
        }
    }

    private int booleanToIndex(boolean value) {
        // true maps to row 0 and false to row 1, the order every two-row list here uses.
        return value ? 0 : 1;
    }


}
