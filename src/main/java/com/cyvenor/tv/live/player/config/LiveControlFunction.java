/*
 * Maps player-framework actions onto live events. The EPG action posts a popup request for the
 * play bill. Next and previous find the playing program in the cached category list and post a
 * switch event for its neighbour.
 */
package com.cyvenor.tv.live.player.config;

import com.cyvenor.tv.live.data.LiveDataProvider;
import com.cyvenor.tv.live.data.model.CategoryChannelListModel;
import com.cyvenor.tv.live.data.model.eventModel.PopupViewToShowEvent;
import com.cyvenor.tv.live.player.LiveErrorHandler;
import com.cyvenor.tv.live.player.LivePlayerData;
import com.cyvenor.tv.live.util.LiveEventHelper;
import com.cyvenor.tv.live.util.LiveProgramUtils;
import com.cyvenor.tv.sdk.playerframework.function.ActionFunction;

/**
 * The player framework's actions for live: the play bill stands for the episode list, next and
 * previous switch to the neighbouring channel of the playing one's category.
 */
public class LiveControlFunction implements ActionFunction {

    @Override
    public void showEpgView() {
        LiveEventHelper.sendPopupViewToShow(PopupViewToShowEvent.EventType.TYPE_FETCH_SHOW_PLAYBILL);
    }

    @Override
    public void switchToNext() {
        switchBy(1);
    }

    @Override
    public void switchToPrevious() {
        switchBy(-1);
    }

    private void switchBy(int offset) {
        // The last played data must not be null, since it is dereferenced without a check.
        LivePlayerData playing = LiveProgramUtils.loadLastPlayedData();
        CategoryChannelListModel model = LiveDataProvider.getInstance().getCategoryChannelList();
        String programId = LivePlayerData.isActivityLiveChannelType(playing.getChannelType())
                ? playing.getActivityId() : playing.getChannelId();
        // The result pairs a category index with a channel index, and an activity live is matched
        // by its activity id. E.g. {2, 5} with offset 1 targets channel 6 of category 2.
        int[] index = LiveProgramUtils.findChannelIndex(model, playing.getCategoryId(), programId);
        int channelIndex = index[1] + offset;
        // Stops when the category is not found, or when previous is pressed on the first channel
        // (0 - 1 = -1). Going past the last channel is not checked here.
        if (index[0] < 0 || channelIndex < 0) {
            return;
        }
        CategoryChannelListModel.CategoryBean.ChannelsBean channel =
                LiveProgramUtils.getChannelAt(model, index[0], channelIndex);
        LivePlayerData next = LiveProgramUtils.toLivePlayerDataWithCategory(channel,
                LiveProgramUtils.getCategoryIdAt(model, index[0]));
        // If the conversion gives null or the switch is vetoed, no event is sent.
        if (next != null && !LiveErrorHandler.getInstance().interceptSwitch(next)) {
            LiveEventHelper.sendSwitchVideoEvent(next);
        }
    }
}
