/*
 * Offers the first play-history entries as voice command options. onPageEnter copies at most two
 * items from the inherited historyList into historyList2. It builds alternate-text URIs tagged
 * with each item's index, plus one "look all" entry tagged "-1", registers this listener and
 * pushes the list to the voice service. onJumpChannelByVoice parses the tag back: a negative tag
 * opens the history page, and any other tag indexes historyList2 as built on the latest page
 * entry.
 */
package com.cyvenor.tv.channel.voice;

import android.content.Context;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.channel.R;
import com.cyvenor.tv.channel.helper.HomepageUriBuilder;
import com.cyvenor.tv.loft.channel.helper.ChannelJumpUtils;
import com.cyvenor.tv.loft.channel.voice.ChannelPageVoiceListener;
import com.cyvenor.tv.sdk.history.bean.PlayHistoryModel;
import com.cyvenor.tv.sdk.voice.base.VoiceServiceManager;

import java.util.ArrayList;
import java.util.List;

public class VoiceHistoryController extends ChannelPageVoiceListener {

    private List<PlayHistoryModel> historyList2 = new ArrayList<>();

    public VoiceHistoryController(Context context) {
        super(context);
    }

    @Override
    public void onPageEnter() {
        // Cleared on each entry so that tags "0" and "1" always refer to the list built in this
        // call.
        historyList2.clear();
        List<String> historyAlternateTextList = new ArrayList<>();
        // With empty or null history nothing is registered, not even the look-all entry.
        if (historyList != null && historyList.size() > 0) {
            int size = historyList.size();

            if (size == 1) {
                historyList2.add(historyList.get(0)); // 只有一条历史
            } else if (size >= 2) {
                historyList2.add(historyList.get(0));
                historyList2.add(historyList.get(1));// 选择历史列表前两条
            }

            for (int i = 0; i < historyList2.size(); i++) {
                String finalVoiceLabel = HomepageUriBuilder.buildVoiceSelectAltUri(
                        historyList2.get(i).getPName(), Integer.toString(i));
                historyAlternateTextList.add(finalVoiceLabel);
            }

            // 查看更多
            String finalVoiceLabel = HomepageUriBuilder.buildVoiceSelectAltUri(
                    AppContext.getContext().getString(R.string.channel_home_history_look_all), "-1");
            historyAlternateTextList.add(finalVoiceLabel);

            VoiceServiceManager.registerVoiceListener("1001",
                    "100104", this);
            VoiceServiceManager.updateUIController("3",
                    historyAlternateTextList, true, false);// 语音适配添加内容
        }
    }

    @Override
    public boolean onJumpChannelByVoice(String tag) {
        if (context == null) {
            return false;
        }
        try {
            // Example: tag "1" replays the second stored item, and "-1" opens the history page. A
            // non-numeric tag throws NumberFormatException, which is printed, and the method still
            // returns true. An index past historyList2 does nothing but also returns true.
            int position = Integer.parseInt(tag);
            if (position < 0) {
                ChannelJumpUtils.jumpHistory(context, 14);
            } else {
                // 点击历史节目回看或前往播放流程
                if (historyList2 != null && historyList2.size() > position) {
                    ChannelJumpUtils.jumpByHistoryItem(historyList2.get(position), context, String.valueOf(14));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
