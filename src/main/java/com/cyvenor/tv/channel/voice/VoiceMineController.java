/*
 * Builds voice phrases for the personal page and runs the action each one names. onPageEnter
 * combines a fixed list of account and settings entries, built once, with up to three
 * watch-history items and an all-history entry. It then registers this listener and pushes the
 * list. Every phrase has index 0, and only its type tells onJumpChannelByVoice which history item
 * or page to open, so the type constants here must match the switch there.
 */
package com.cyvenor.tv.channel.voice;

import android.content.Context;

import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.GlobalConfig;
import com.cyvenor.tv.channel.R;
import com.cyvenor.tv.channel.helper.HomepageUriBuilder;
import com.cyvenor.tv.lib.function.view.TipsDialog;
import com.cyvenor.tv.loft.channel.helper.ChannelJumpUtils;
import com.cyvenor.tv.loft.channel.voice.ChannelPageVoiceListener;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.TvAppJumper;
import com.cyvenor.tv.sdk.voice.base.VoiceServiceManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 我的页面语音管理类
 */
public class VoiceMineController extends ChannelPageVoiceListener {
    //观看记录全部展开
    private final int typeHeader = 0;
    /**
     * The first three history items use types 0, 1 and 2, which also serve as their positions in
     * historyList.
     */
    private final int typeFirst = 1;
    private final int typeSecond = 2;
    private final int typeAll = 10;

    //功能页
    private String allLabel;
    //我的页面固定选项
    private List<String> fixedEntries;
    /**
     * Types of the fixed entries, kept apart from the history range 0 to 2 and from typeAll.
     */
    private final int typeTicket = 20;
    private final int typeVoucher = 21;
    private final int typeVipCard = 22;
    private final int typePurchase = 23;
    private final int typeFeedback = 24;
    private final int typeSettings = 25;
    private final int typeAbout = 26;
    private final int typeLogout = 27;
    private final int typeNone = -1;
    private List<String> entries = new ArrayList<>();

    public VoiceMineController(Context context) {
        super(context);
        // allLabel stays null without a context; it is used only for the all-history phrase.
        if (this.context != null) {
            allLabel = this.context.getResources().getString(R.string.channel_mine_all);
        }
    }


    /**
     * Uses the application context rather than the one given to the constructor. The logout entry
     * is added only when a user is logged in at the moment of building.
     */
    private void buildMineEntries() {
        fixedEntries = new ArrayList<>();
        Context context = AppContext.getContext();

        String ticketEntity = HomepageUriBuilder.buildPageUri(0, typeTicket, context.getResources().getString(R.string.channel_mine_ticket));
        fixedEntries.add(ticketEntity);

        String vourcherEntity = HomepageUriBuilder.buildPageUri(0, typeVoucher, context.getResources().getString(R.string.channel_mine_vourcher));
        fixedEntries.add(vourcherEntity);

        String vipcardEntity = HomepageUriBuilder.buildPageUri(0, typeVipCard, context.getResources().getString(R.string.channel_mine_vipcard));
        fixedEntries.add(vipcardEntity);

        String giftcardEntity = HomepageUriBuilder.buildPageUri(0, typeVoucher, context.getResources().getString(R.string.channel_mine_vourcher));
        fixedEntries.add(giftcardEntity);

        String purchaseEntity = HomepageUriBuilder.buildPageUri(0, typePurchase, context.getResources().getString(R.string.channel_mine_purchase));
        fixedEntries.add(purchaseEntity);

        String settingsEntity = HomepageUriBuilder.buildPageUri(0, typeSettings, context.getResources().getString(R.string.channel_mine_settings));
        fixedEntries.add(settingsEntity);

        String feedbackEntity = HomepageUriBuilder.buildPageUri(0, typeFeedback, context.getResources().getString(R.string.channel_setup_feedback));
        fixedEntries.add(feedbackEntity);

        String aboutEntity = HomepageUriBuilder.buildPageUri(0, typeAbout, context.getResources().getString(R.string.channel_about));
        fixedEntries.add(aboutEntity);

        if (UserPayManager.getInstance().isLoggedIn()) {
            String logoutnEntity = HomepageUriBuilder.buildPageUri(0, typeLogout, context.getResources().getString(R.string.channel_mine_logout));
            fixedEntries.add(logoutnEntity);
        }
    }

    @Override
    public void onPageEnter() {
        entries.clear();
        // The entries are built only when fixedEntries is null. The fixed entries, including
        // whether logout appears, are therefore set on the first onPageEnter and reused
        // afterwards.
        if (fixedEntries == null || fixedEntries.size() < 0) {
            buildMineEntries();
        }
        entries.addAll(fixedEntries);
        if (historyList != null && historyList.size() > 0) {
            // Stops after index 2 whatever the history size. A history of five items gives three
            // phrases of types 0, 1 and 2, then the all entry; with no history, neither is added.
            for (int i = 0; i < historyList.size() && i <= typeSecond; i++) {
                entries.add(HomepageUriBuilder.buildPageUri(0, i, historyList.get(i).getPName()));
            }
            entries.add(HomepageUriBuilder.buildPageUri(0, typeAll, allLabel));
        }
        appendSpeakContent(entries);
        VoiceServiceManager.registerVoiceListener("1001", "100101", this);
        // Here the remote-control flag is always true.
        VoiceServiceManager.updateUIController("1", entries, true, false);
    }


    @Override
    public boolean onSwitchTabByVoice(String position) {
        return false;
    }

    @Override
    public boolean onJumpChannelByVoice(String position) {
        try {
            JSONObject jsonObject1 = new JSONObject(position);
            // The cast unboxes the stored value, so it must be an Integer. Any failure in parsing
            // or casting is printed and returns false.
            int type = (int) jsonObject1.get("type");
            switch (type) {
                case typeHeader:
                case typeFirst:
                case typeSecond:
                    // The history jump has its own catch, so a null or short historyList is
                    // printed and the command still counts as handled.
                    try {
                        ChannelJumpUtils.jumpByHistoryItem(historyList.get(type), context, String.valueOf(15));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case typeAll:
                    ChannelJumpUtils.jumpHistory(context, 14);
                    break;
                case typeTicket:
                    TvAppJumper.gotoTicketPage(ChannelJumpUtils.createActivityParams());
                    break;
                case typeVoucher:
                    TvAppJumper.gotoVoucherPage(ChannelJumpUtils.createActivityParams());
                    break;
                case typeVipCard:
                    TvAppJumper.gotoVipCardPage(ChannelJumpUtils.createActivityParams());
                    break;
                case typePurchase:
                    TvAppJumper.gotoPurchasePage(ChannelJumpUtils.createActivityParams());
                    break;
                case typeSettings:
                    TvAppJumper.gotoSettingsPage(ChannelJumpUtils.createActivityParams());
                    break;
                case typeAbout:
                    TvAppJumper.gotoAboutPage(ChannelJumpUtils.createActivityParams());
                    break;
                case typeLogout:
                    showLogoutDialog();
                    break;
                case typeFeedback:
                    TvAppJumper.gotoFeedbackPage(ChannelJumpUtils.createActivityParams());
                    break;
                // Type -1 is accepted and does nothing, and the command still returns true.
                case typeNone:
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }


    /**
     * Asks for confirmation before logging out. Only the positive button acts, by releasing
     * UserPayManager. The dialog can be closed with back but not by touching outside it.
     */
    private void showLogoutDialog() {
        TipsDialog.TipsDialogBuilder builder = new TipsDialog.TipsDialogBuilder(
                context, TipsDialog.DialogType.TYPE_PROMPT);
        builder.setContentMsg(context.getString(R.string.channel_login_exit_tip))
                .setCancelableOnTouchOutside(false)
                .setListener(new TipsDialog.ButtonClickListener() {
                    @Override
                    public void onPositiveClick() {
                        // 确定
                        UserPayManager.getInstance().release();

                    }

                    @Override
                    public void onNegativeClick() {
                        // 取消
                    }

                });
        // In debug mode the dialog is shown without its title.
        if (GlobalConfig.getDebugMode()) {
            builder.hideTitleMsg();
        }
        TipsDialog gpDialog = builder.build();
        gpDialog.setCancelable(true);
        gpDialog.show();
    }

    /**
     * Removes the listener that onPageEnter registered under the same key.
     */
    @Override
    public void onPageExit() {
        VoiceServiceManager.unregisterVoiceListener("1001");
    }
}
