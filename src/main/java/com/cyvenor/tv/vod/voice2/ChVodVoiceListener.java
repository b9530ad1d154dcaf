/*
 * Extends the common VOD voice listener with page-level voice commands for definition, picture
 * ratio and skipping of head and tail. At construction it reads three string arrays and builds one
 * select_page URI per voice phrase, each carrying a JSON operationValue with item_type and
 * item_value. It registers the whole list through VoiceServiceManager.updateUIController. When
 * such a command comes back through onJumpChannelByVoice, the listener first tries to click a
 * visible on-screen control with the matching text, and only otherwise applies the setting
 * directly. Toasts from this class appear two seconds late.
 */
package com.cyvenor.tv.vod.voice2;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.view.View;
import android.view.ViewParent;
import android.widget.Toast;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.MainHandler;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.lib.baseview.ScaleRelativeLayout;
import com.cyvenor.tv.lib.coreplayer.playerutil.AdjustType;
import com.cyvenor.tv.lib.function.view.GradientToast;
import com.cyvenor.tv.sdk.playerframework.control.PlayerController;
import com.cyvenor.tv.sdk.playerframework.util.QualityHelper;
import com.cyvenor.tv.sdk.voice.base.VoiceServiceManager;
import com.cyvenor.tv.sdk.voice.base.listener.IPageOperationVoiceListener;
import com.cyvenor.tv.sdk.voice.ch.listener.ICHVodPlayPageListener;
import com.cyvenor.tv.vod.R;
import com.cyvenor.tv.vod.player.dynamic.DynamicPlayer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ChVodVoiceListener extends VodCommonVoiceListener implements IPageOperationVoiceListener,
        ICHVodPlayPageListener {
    /**
     * Seconds value handed to voiceBackwardTo by voiceRestartPlay, which seeks to the start.
     */
    private final String initialSelect = "0";
    private final long delayMillis = 2000;
    /**
     * These arrays are filled in initVoiceItems and indexed again in onJumpChannelByVoice, so the
     * value each phrase is registered with must match the index read back there.
     */
    private String[] definitionNames;
    private String[] radioNames;
    private String[] skipNames;

    public ChVodVoiceListener(DynamicPlayer player, Activity activity) {
        super(player, activity);
        initVoiceItems();
    }

    private void initVoiceItems() {
        List<String> voicePageUris = new ArrayList<>();
        Resources resources= activity.getResources();
        definitionNames = resources.getStringArray(R.array.definition_array);
        // Definition names come in pairs that share one value. i / 2 maps indexes 0 and 1 to 0,
        // and 2 and 3 to 1, and onJumpChannelByVoice reads back the first name of each pair with
        // itemValue * 2.
        for (int i = 0; i < definitionNames.length; i++) {
            String definitionUri = buildPageUri("type_definition", i / 2, definitionNames[i]);
            voicePageUris.add(definitionUri);
        }

        radioNames = resources.getStringArray(R.array.radio_array);
        // Every radio name except the last is registered with its own index. The last is added
        // below with the fixed value 3, so with four names the values are 0, 1, 2 and 3. An empty
        // array would throw on the index -1.
        for (int i = 0; i < radioNames.length - 1; i++) {
            String radioUri = buildPageUri("type_radio", i, radioNames[i]);
            voicePageUris.add(radioUri);
        }
        String providerStr = radioNames[radioNames.length - 1];
        voicePageUris.add(buildPageUri("type_radio", 3, providerStr));

        skipNames = resources.getStringArray(R.array.skip_array);
        // Skip phrases are registered only when at least four exist. The first two map to value 0,
        // which turns skipping on, and the next two map to value 1, which turns it off.
        if (skipNames.length >= 4) {
            voicePageUris.add(buildPageUri("type_skip", 0, skipNames[0]));
            voicePageUris.add(buildPageUri("type_skip", 0, skipNames[1]));
            voicePageUris.add(buildPageUri("type_skip", 1, skipNames[2]));
            voicePageUris.add(buildPageUri("type_skip", 1, skipNames[3]));
        }
        // All three groups go to the voice service in one call, after the whole list has been
        // built.
        VoiceServiceManager.updateUIController("5", voicePageUris, false, false);
    }

    private String buildPageUri(String itemType, int itemValue, String title) {
        // Every URI shares this base and the fixed action, operation and page id parameters. Only
        // operationValue and page_title differ between them.
        Uri.Builder pageUI = Uri.parse("mgtv://com.cyvenor.tv/homepage?").buildUpon();
        pageUI.appendQueryParameter("actionType", "3");
        pageUI.appendQueryParameter("operation", "select_page");
        pageUI.appendQueryParameter("pageId", "1003");
        try {
            JSONObject itemTypeJson = new JSONObject();
            itemTypeJson.put("item_type", itemType);
            itemTypeJson.put("item_value", itemValue);
            pageUI.appendQueryParameter("operationValue", itemTypeJson.toString());
        } catch (Exception be) {
            be.printStackTrace();
        }
        if (!StringUtils2.isEmpty(title)) {
            pageUI.appendQueryParameter("page_title", title);
        }
        return pageUI.toString();
    }

    @Override
    public boolean voiceRestartPlay() {
        if (vodPlayer == null || isNotTopActivity()) {
            return false;
        }
        // Seeks to 0 seconds and calls voicePlay only if the player is already playing, so a
        // paused video moves to the start but stays paused.
        voiceBackwardTo(initialSelect);
        PlayerController player = getPlayer();
        if (player != null && player.isPlaying()) {
            voicePlay();
        }
        return true;
    }

    @Override
    public boolean onSwitchTabByVoice(String pageType) {
        // Tab switching and page up or down are not handled on this page, so false lets the caller
        // treat the command as unhandled.
        return false;
    }

    @Override
    public boolean onPageUpAndDown(boolean isUp) {
        return false;
    }

    @Override
    public boolean onJumpChannelByVoice(String operationValue) {
        if (isNotTopActivity() || vodPlayer == null) {
            return false;
        }
        // Page commands are refused unless the player reports online play.
        if (vodPlayer instanceof DynamicPlayer && (!vodPlayer.isOnlinePlay())) {
            return false;
        }
        try {
            JSONObject operationValueJson = new JSONObject(operationValue);
            String itemType = operationValueJson.optString("item_type");
            int itemValue = operationValueJson.optInt("item_value");
            // A missing item_type returns false, while a missing item_value reads as 0 through
            // optInt.
            if (StringUtils2.isEmpty(itemType)) {
                return false;
            }
            switch (itemType) {
                case "type_definition":
                    // itemValue * 2 picks the first name of the definition pair. A value past the
                    // end of the array throws, which is caught below and returns false.
                    if (clickViewWithText(definitionNames[itemValue * 2])) {
                        return true;
                    }
                    // Values 0 to 4 pass through unchanged as definition codes and value 5 maps to
                    // "9". Any other value changes nothing but still returns true.
                    if (itemValue == 0) {
                        voiceSwitchDefinition("0");
                    } else if (1 == itemValue) {
                        voiceSwitchDefinition("1");
                    } else if (2 == itemValue) {
                        voiceSwitchDefinition("2");
                    } else if (3 == itemValue) {
                        voiceSwitchDefinition("3");
                    } else if (4 == itemValue) {
                        voiceSwitchDefinition("4");
                    } else if (5 == itemValue) {
                        voiceSwitchDefinition("9");
                    }
                    break;

                case "type_radio":
                    // If no visible control shows this text, the ratio is applied through
                    // QualityHelper and the player's setting listener instead.
                    if (clickViewWithText(radioNames[itemValue])) {
                        return true;
                    }
                    if (!(vodPlayer instanceof DynamicPlayer)) {
                        break;
                    }
                    DynamicPlayer.SettingListener mSettingListener = vodPlayer.getSettingListener();
                    if (mSettingListener == null) {
                        return false;
                    }
                    AdjustType adjustType = null;
                    // Voice values 1 and 2 map to AdjustType 2 and 1, the reverse of each other,
                    // while 0 and 3 keep their number. Values above 3 leave adjustType null, so
                    // nothing changes.
                    if (itemValue == 0) {
                        adjustType = new AdjustType(0);
                    } else if (1 == itemValue) {
                        adjustType = new AdjustType(2);
                    } else if (2 == itemValue) {
                        adjustType = new AdjustType(1);
                    } else if (3 == itemValue) {
                        adjustType = new AdjustType(3);
                    }
                    if (adjustType != null) {
                        QualityHelper.setScalingMode(adjustType);
                        mSettingListener.onAdjustTypeChanged(adjustType);
                    }
                    break;

                case "type_skip":
                    // Value 0 turns skipping on and value 1 turns it off, matching the pairs
                    // registered in initVoiceItems. This type makes no attempt to click an
                    // on-screen control.
                    if (itemValue == 0) {
                        QualityHelper.setSkipHeadAndTail(true);
                    } else if (1 == itemValue) {
                        QualityHelper.setSkipHeadAndTail(false);
                    }
                    break;
                default:
                    break;
            }
            // Reached after every item_type that did not return early, including unknown ones, so
            // true here means only that the JSON parsed without error.
            return true;
        } catch (Exception exception) {
            // A JSON parse failure or an out-of-range array index falls through to false.
            exception.printStackTrace();
        }
        return false;
    }

    // 点击界面上显示该文字的可见控件
    private boolean clickViewWithText(String text) {
        // Android matches text here by case-insensitive containment. Only the first match is used,
        // and it must be visible and sit directly inside a ScaleRelativeLayout, whose click runs
        // instead of the text view's own.
        ArrayList<View> views = new ArrayList<>();
        vodPlayer.getRootView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        if (views.size() > 0 && views.get(0) != null && views.get(0).getVisibility() == View.VISIBLE) {
            ViewParent parent = views.get(0).getParent();
            if (parent instanceof ScaleRelativeLayout) {
                ((ScaleRelativeLayout) parent).performClick();
                return true;
            }
        }
        return false;
    }

    @Override
    protected void showToast(final String msg) {
        if (StringUtils2.isEmpty(msg)) {
            return;
        }
        // Posted delayMillis (2000 ms) later on the main handler instead of shown at once; the
        // message is captured by the Runnable.
        MainHandler.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                GradientToast.makeToast(AppContext.getContext(), msg, Toast.LENGTH_LONG).show();
            }
        }, delayMillis);
    }

    @Override
    protected void showToast(final Context context, final String msg, final int type) {
        if (StringUtils2.isEmpty(msg) || context == null) {
            return;
        }
        // Same two-second delay. The context is captured and used only when the delay ends.
        MainHandler.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                GradientToast.makeToast(context, msg, Toast.LENGTH_LONG, type).show();
            }
        }, delayMillis);
    }
}
