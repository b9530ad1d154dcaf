package com.dalnorix.behavior.mvp.presenter.mainPage;

import com.dalnorix.behavior.mvp.AbstractBasePresenter;
import com.dalnorix.behavior.mvp.contract.ChannelContract;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.provider.TestProvider;
import com.dalnorix.report.newreport.DataCollectCallback;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xulapp.model.XulDataService;

import java.util.HashSet;
import java.util.Set;

/**
 * The play-record row of a channel: the user's play history (the user's own data), fetched for the
 * current channel, and which channels hold such a row and have already shown it.
 */
public class PlayRecordPresenter extends AbstractBasePresenter<ChannelContract.IPlayRecordModuleView> {
    private final Set<String> hasPlayRecordChannels = new HashSet<String>();
    private final Set<String> refreshedPlayRecordChannels = new HashSet<String>();

    public PlayRecordPresenter(ChannelContract.IPlayRecordModuleView view) {
        super(view);
    }

    /**
     * Fetches the play history for the channel and shows it when the channel is still current; a
     * channel other than the user channel leaves out the online records.
     */
    public void updatePlayHistory(final XulDataNode channel) {
        ChannelContract.IPlayRecordModuleView view = getView();
        if (view == null || channel == null) {
            return;
        }
        view.xulGetDataService().query(TestProvider.DP_USER_PRIVATE_DATA)
                .where("type").is("@play_history")
                .where("filter_online").is(String.valueOf(view.isFilterOnlinePlayRecord(channel)))
                .exec(new DataCollectCallback() {
                    @Override
                    public void onResult(XulDataService.Clause clause, int code, XulDataNode data) {
                        ChannelContract.IPlayRecordModuleView view = getView();
                        if (view != null && channel == view.getCurChannelNode()) {
                            view.refreshChannelPlayRecordView(data);
                        }
                    }

                    @Override
                    public void onError(XulDataService.Clause clause, int code) {
                        Logger.e(TAG, "play history error " + code);
                    }
                });
    }

    public boolean isChannelHasPlayRecord(XulDataNode channel) {
        return hasPlayRecordChannels.contains(getChannelId(channel));
    }

    public void saveHasPlayRecordChannel(String channelId) {
        hasPlayRecordChannels.add(channelId);
    }

    public boolean isChannelPlayRecordRefreshed(XulDataNode channel) {
        return refreshedPlayRecordChannels.contains(getChannelId(channel));
    }

    public void saveRefreshedPlayRecordChannel(String channelId) {
        refreshedPlayRecordChannels.add(channelId);
    }

    public void removeRefreshedPlayRecordChannel(String channelId) {
        refreshedPlayRecordChannels.remove(channelId);
    }

    private static String getChannelId(XulDataNode channel) {
        return channel == null ? null : channel.getAttributeValue("channelId");
    }
}
