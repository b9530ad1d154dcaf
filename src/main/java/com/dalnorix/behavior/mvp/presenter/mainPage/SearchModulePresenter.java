/*
 * Queries the assets-channel provider for the search channel's content, keyed by the channel
 * node's channelId attribute, and hands the view a pair of that channel and the answer. A null
 * channel or a detached view skips the query. A view detached by the time the answer comes gets
 * nothing.
 */
package com.dalnorix.behavior.mvp.presenter.mainPage;

import android.util.Pair;

import com.dalnorix.behavior.mvp.AbstractBasePresenter;
import com.dalnorix.behavior.mvp.contract.ChannelContract;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.provider.TestProvider;
import com.dalnorix.report.newreport.DataCollectCallback;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xulapp.model.XulDataService;

/**
 * The search channel's hot searches: the channel's content, fetched by its id and handed to the
 * view with the channel.
 */
public class SearchModulePresenter extends AbstractBasePresenter<ChannelContract.ISearchModuleView> {

    public SearchModulePresenter(ChannelContract.ISearchModuleView view) {
        super(view);
    }

    public void fetchChannelHotSearchData(final XulDataNode channel) {
        ChannelContract.ISearchModuleView view = getView();
        if (view == null || channel == null) {
            return;
        }
        // The sdk_fetch_data_mode condition is fixed at "0" on every call; the other two
        // conditions name the query type and the channel.
        view.xulGetDataService().query(TestProvider.DP_ASSETS_CHANNEL)
                .where("type").is("@assets-channel")
                .where("assets-channel-id").is(channel.getAttributeValue("channelId"))
                .where("sdk_fetch_data_mode").is("0")
                .exec(new DataCollectCallback() {
                    @Override
                    public void onResult(XulDataService.Clause clause, int code, XulDataNode data) {
                        ChannelContract.ISearchModuleView view = getView();
                        if (view != null) {
                            // The channel captured at call time is paired with the answer, so the
                            // view gets both even if another channel is current by then. Errors
                            // are only logged and leave the view uncalled.
                            view.refreshSearchModuleView(new Pair<XulDataNode, XulDataNode>(channel, data));
                        }
                    }

                    @Override
                    public void onError(XulDataService.Clause clause, int code) {
                        Logger.e(TAG, "hot search error " + code);
                    }
                });
    }
}
