/*
 * Drives a settings page: on startup it reads each stored preference (boot start, popular-content
 * push, skipping head and tail, view scale, definition, player type) and marks the matching option
 * in each setting group as checked, then focuses the first option item. Clicks of type
 * save_setting carry a JSON command that saveSetting parses and writes back to the store that
 * preference belongs to. Other recognised commands open the feedback, about or network diagnose
 * pages. A stored value and an option's text attribute are compared as plain strings, so stored
 * values must equal the option labels exactly.
 */
package com.dalnorix.behavior;

import android.text.TextUtils;

import com.dalnorix.config.AppFuncCfg;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.helper.GlobalPlayerConfig;
import com.dalnorix.helper.GlobalProperty;
import com.dalnorix.helper.player.GlobalQualityHelper;
import com.dalnorix.hunan.UiManager;
import com.dalnorix.provider.ProviderCacheManager;
import com.dalnorix.xul.Utils.XulArrayList;
import com.dalnorix.xul.XulArea;
import com.dalnorix.xul.XulView;
import com.dalnorix.xulapp.XulPresenter;
import com.dalnorix.xulapp.behavior.XulBehaviorManager;
import com.dalnorix.xulapp.behavior.XulUiBehavior;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统设置选项，播放质量，视频比例，视频默认播放
 */

public class SystemSettingBehavior extends BaseBehavior {
    /**
     * Key under which register() makes the factory known, so a presenter can create this behavior
     * by name.
     */
    public static final String NAME = "SystemSettingBehavior";

    private static final String TURN_OFF = "关闭";
    private static final String TURN_ON = "开启";

    /**
     * Must run before any presenter asks XulBehaviorManager for NAME, or no SystemSettingBehavior
     * can be created.
     */
    public static void register() {

        XulBehaviorManager.registerBehavior(NAME, new XulBehaviorManager.IBehaviorFactory() {
            @Override
            public XulUiBehavior createBehavior(XulPresenter presenter) {
                return new SystemSettingBehavior(presenter);
            }

            @Override
            public Class getBehaviorClass() {
                return SystemSettingBehavior.class;
            }
        });
    }

    public SystemSettingBehavior(XulPresenter presenter) {
        super(presenter);
    }

    @Override
    public void xulDoAction(XulView view, String event, String type, String command, Object userdata) {
        super.xulDoAction(view, event, type, command, userdata);
        // Only save_setting needs a click event; the page commands below are matched on command
        // alone, whatever the event or type.
        if ("click".equals(event) && "save_setting".equals(type)) {
            saveSetting(command);
        } else if ("m_open_user_backfeed_page".equals(command)) {
            UiManager.openUiPageByAction(getContext(), "m_open_user_backfeed_page", null);
        } else if ("m_open_about_page".equals(command)) {
            UiManager.openUiPageByAction(getContext(), "m_open_about_page", null);
        } else if ("m_open_network_diagnose".equals(command)) {
            UiManager.openUiPage(getContext(), "page_network_diagnose", null);
        }
    }

    @Override
    protected void appOnStartUp(boolean skipAnim) {
        initActionHandler();
        initSetting();
        reportLoad();
    }

    private void initSetting() {
        // Every group lookup below hangs off setting_area; if the page has no such item, nothing
        // is marked and no focus is requested.
        XulView settingArea = xulGetRenderContext().findItemById("setting_area");

        if (settingArea != null) {
            setBootSetting();
            //推荐内容设置
            if (AppFuncCfg.FUNCTION_BOOT_START_AND_RECOMMEND) {
                setRecommend();
            } else {
                hideRecommend();
            }

            //跳过片头片尾设置
            String saveJumpHeadAndTail = GlobalProperty.getJumpHeadAndTailString();
            XulArea jumpHeadAndTailView = (XulArea) settingArea.findItemById("setting_jump_head_tail");
            setSetting(saveJumpHeadAndTail, jumpHeadAndTailView);

            //视频比例设置
            String saveViewScale = ProviderCacheManager.getLocalPersistentString("view_scale");
            // An empty stored scale falls back to the original-scale label and is written back, so
            // later reads return that label instead of empty.
            if (TextUtils.isEmpty(saveViewScale)) {
                saveViewScale = "原始比例";
                ProviderCacheManager.putLocalPersistentString("view_scale", saveViewScale);
            }
            XulArea vieScaleView = (XulArea) settingArea.findItemById("setting_view_scale");
            setSetting(saveViewScale, vieScaleView);

            //设置清晰度
            String saveViewDefinition = GlobalQualityHelper.getQualityName(ProviderCacheManager.getLocalPersistentString("view_definition"));
            // If nothing is stored or the id has no name, the label for id "2" is shown; unlike
            // view scale, this default is not persisted.
            if (TextUtils.isEmpty(saveViewDefinition)) {
                saveViewDefinition = GlobalQualityHelper.getQualityName("2");
            }
            XulArea switchDefinitionView = (XulArea) settingArea.findItemById("setting_switch_definition");
            setSetting(saveViewDefinition, switchDefinitionView);

            // The blue_light option stays in the layout but is hidden unless
            // ENABLE_BLUE_LIGHT_QUALITY is set.
            if (switchDefinitionView != null) {
                XulView view = switchDefinitionView.findItemById("blue_light");
                if (view != null) {
                    view.setStyle("display", AppFuncCfg.ENABLE_BLUE_LIGHT_QUALITY ? "block" : "none");
                    view.resetRender();
                }
            }

            // 设置播放器解析（0：芒果tv播放器，1：系统播放器）
            String saveMPTypeValue;
            // With no stored value mpType defaults to 1, so the system player label is checked;
            // only 0 selects the other label.
            int mpType = GlobalPlayerConfig.getPlayerConfig("mpType", 1);
            if (mpType == 0) {
                saveMPTypeValue = "芒果tv播放器";
            } else {
                saveMPTypeValue = "系统播放器";
            }
            XulArea playerTypeView = (XulArea) settingArea.findItemById("setting_player_type");
            setSetting(saveMPTypeValue, playerTypeView);
            // When the player cannot be changed, the current player's option stays enabled and the
            // other gets the un_enabled_item class, e.g. mpType 0 enables mgtv_player and greys
            // out system_player.
            if (!GlobalPlayerConfig.isAllowSetPlayer()) {
                String enableViewId;
                if (mpType == 0) {
                    enableViewId = "mgtv_player";
                } else {
                    enableViewId = "system_player";
                }
                String otherPlayerViewId = mpType == 0 ? "system_player" : "mgtv_player";
                enableSetting(settingArea.findItemById(enableViewId), true);
                enableSetting(settingArea.findItemById(otherPlayerViewId), false);
            }

            // Searches the whole render context, not just setting_area, and focuses the first
            // option_item it finds.
            XulArrayList<XulView> itemList = _xulRenderContext.findItemsByClass("option_item");
            if (itemList != null && !itemList.isEmpty()) {
                _xulRenderContext.getLayout().requestFocus(itemList.get(0));
            }
        }
    }

    //推荐内容设置
    private void setRecommend() {
        XulView settingArea = xulGetRenderContext().findItemById("setting_area");
        if (settingArea != null) {
            //展示推荐内容设置项
            String recommendValue;
            if (GlobalProperty.allowPopularContentPush()) {
                recommendValue = TURN_ON;
            } else {
                recommendValue = TURN_OFF;
            }
            XulArea recommendView = (XulArea) settingArea.findItemById("setting_popular_recommend");
            setSetting(recommendValue, recommendView);

            Logger.d(TAG, "setRecommend:" + recommendValue);
        }
    }

    private void hideRecommend() {
        XulView settingArea = xulGetRenderContext().findItemById("setting_area");
        if (settingArea != null) {
            //隐藏推荐内容设置项
            XulArea settingAreaItem = (XulArea) settingArea.findItemById("recommend_area");
            settingAreaItem.setStyle("display", "none");
            settingAreaItem.resetRender();
        }
    }

    /**
     * Adds or removes un_enabled_item to match the flag and redraws the view; a null view is
     * ignored.
     */
    private void enableSetting(XulView xulView, boolean enabled) {
        if (xulView != null) {
            if (!enabled) {
                xulView.addClass("un_enabled_item");
            } else {
                xulView.removeClass("un_enabled_item");
            }
            xulView.resetRender();
        }
    }

    /**
     * Checks only the options whose text equals saveValue and unchecks the rest, e.g. TURN_ON
     * checks the option labelled TURN_ON and clears TURN_OFF; an empty value, a missing area or no
     * option items leave the area unchanged.
     */
    private void setSetting(String saveValue, XulArea setViewArea) {
        if (TextUtils.isEmpty(saveValue) || setViewArea == null) {
            return;
        }

        XulArrayList<XulView> optionItems = setViewArea.findItemsByClass("option_item");
        if (optionItems == null || optionItems.isEmpty()) {
            return;
        }
        for (XulView optionItem : optionItems) {
            if (saveValue.equals(optionItem.getAttrString("text"))) {
                optionItem.addClass("option_item_checked");
            } else {
                optionItem.removeClass("option_item_checked");
            }
            optionItem.resetRender();
        }
    }

    private void saveSetting(String command) {
        JSONObject cmdObj = null;
        try {
            // A command that is not valid JSON is logged and leaves cmdObj null, so nothing is
            // saved.
            cmdObj = new JSONObject(command);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (cmdObj != null) {
            // optString returns "" for a missing key, and a setting_type of "" matches no case
            // below.
            String settingType = cmdObj.optString("setting_type");
            String settingVale = cmdObj.optString("setting_value");
            Logger.i(TAG, "saveSetting： settingType=" + settingType + " ,settingVale=" + settingVale);
            switch (settingType) {
                case "view_scale":
                    ProviderCacheManager.putLocalPersistentString(settingType, settingVale);
                    break;
                case "view_definition":
                    // Stores the quality id rather than the label, so initSetting can map it back
                    // with getQualityName.
                    ProviderCacheManager.putLocalPersistentString(settingType, GlobalQualityHelper.getQualityId(settingVale));
                    break;
                case "boot_start":
                    // Any value other than TURN_ON, including an empty one, is stored as off.
                    GlobalProperty.setAllowBootStart(TURN_ON.equals(settingVale));
                    break;
                case "popular_content_push":
                    GlobalProperty.setPropertyPopularContentPush(TURN_ON.equals(settingVale));
                    break;
                case "jump_head_and_tail":
                    // Normalises the value so only TURN_ON or TURN_OFF is ever stored.
                    GlobalProperty.setAllowJumpHeadAndTail((TURN_ON.equals(settingVale) ? TURN_ON : TURN_OFF));
                    break;
                case "mpType":
                    // The value is written both to the cache and to persistent storage; it is "0"
                    // only for the exact label initSetting shows for mpType 0, and "1" for
                    // anything else.
                    GlobalPlayerConfig.cacheKey("mpType",
                            "芒果tv播放器".equals(settingVale) ? "0" : "1");
                    GlobalPlayerConfig.persistentKey("mpType",
                            "芒果tv播放器".equals(settingVale) ? "0" : "1");
                    break;
            }
        }
    }

    private void setBootSetting() {
        XulView settingArea = xulGetRenderContext().findItemById("setting_area");
        if (settingArea != null) {
            String bootValue = GlobalProperty.allowBootStart() ? TURN_ON : TURN_OFF;
            // The boot start options live in boot_area, which is checked through the same text
            // match as the other groups.
            XulArea bootStartView = (XulArea) settingArea.findItemById("boot_area");
            setSetting(bootValue, bootStartView);
        }
    }
}
