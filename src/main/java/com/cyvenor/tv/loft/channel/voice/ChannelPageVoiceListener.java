/*
 * Base listener for channel page voice commands. The constructor loads the back-to-top phrases
 * from resources. Setters hand in the page's recycler view, play history, title list and page id,
 * and releaseViews drops the context and the recycler view. The jump, tab-switch, stop and page
 * up/down callbacks return false here, and the page enter and exit hooks are empty, leaving
 * subclasses to handle them.
 */
package com.cyvenor.tv.loft.channel.voice;

import android.content.Context;

import com.cyvenor.tv.loft.channel.data.bean.TitleDataModel;
import com.cyvenor.tv.sdk.history.bean.PlayHistoryModel;
import com.cyvenor.tv.sdk.recyclerview.TvRecyclerView;
import com.cyvenor.tv.sdk.voice.R;
import com.cyvenor.tv.sdk.voice.base.listener.CommonPageVoiceListener;

import java.util.Arrays;
import java.util.List;

public abstract class ChannelPageVoiceListener extends CommonPageVoiceListener {
    protected final int noPosition = -1;
    protected Context context;
    protected final List<String> backToTopCommands;
    protected TvRecyclerView recyclerView;
    protected List<PlayHistoryModel> historyList;
    protected List<TitleDataModel> titleList;
    protected String pageId;


    public ChannelPageVoiceListener(Context context) {
        this.context = context;
        // Read once here, so the context must be non-null at construction. The phrase list stays
        // usable after releaseViews clears the context.
        backToTopCommands = Arrays.asList(context.getResources().getStringArray(R.array.command_back_to_top));
    }


    public void setRecyclerView(TvRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    /**
     * The back-to-top commands are offered with the page's content phrases.
     */
    protected void appendSpeakContent(List<String> speakContent) {
        // Adds to the caller's list, which must accept additions.
        speakContent.addAll(backToTopCommands);
    }


    /**
     * release the context and the list view
     */
    public void releaseViews() {
        // The history list, title list and page id are kept.
        this.context = null;
        this.recyclerView = null;
    }


    public void setHistoryList(List<PlayHistoryModel> historyList) {
        this.historyList = historyList;
    }

    public void setTitleList(List<TitleDataModel> titleList) {
        this.titleList = titleList;
    }

    @Override
    public boolean onJumpChannelByVoice(String voiceName) {
        return false;
    }

    @Override
    public boolean onSwitchTabByVoice(String voiceName) {
        return false;
    }

    public void onPageEnter() {
    }

    public void onPageExit() {
    }

    @Override
    public boolean onPageVoiceStop() {
        return false;
    }

    @Override
    public boolean onPageUpAndDown(boolean isUpDirection) {
        return false;
    }

    // 每条回到顶部命令对应追加一个空命令
    protected List<String> appendEmptyCommands(List<String> sourceCommands) {
        // Adds one empty string per back-to-top phrase and returns the same list it was given.
        // With three phrases, a list of 5 entries grows to 8.
        for (int i = 0; i < backToTopCommands.size(); i++) {
            String ignore = backToTopCommands.get(i);
            sourceCommands.add("");
        }
        return sourceCommands;
    }

}
