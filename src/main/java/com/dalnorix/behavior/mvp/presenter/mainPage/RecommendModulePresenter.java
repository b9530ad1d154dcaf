/*
 * Fetches one dynamic recommend module of a channel through a FetchChannelDataHelper and hands the
 * helper's recommend result to the view. Here the callback is the helper's third argument, where
 * the library presenter passes its callback fifth. The shown result is read from the helper's
 * channelRecommendDynamicDataNode field rather than from the data argument.
 */
package com.dalnorix.behavior.mvp.presenter.mainPage;

import com.dalnorix.behavior.mvp.AbstractBasePresenter;
import com.dalnorix.behavior.mvp.contract.ChannelContract;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.helper.FetchChannelDataHelper;
import com.dalnorix.provider.DataModelUtils;
import com.dalnorix.report.newreport.DataCollectCallback;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xulapp.model.XulDataService;

/**
 * A channel's dynamic recommend module: its items are fetched apart from the channel's static
 * modules (FetchChannelDataHelper) and handed to the view with their channel.
 */
public class RecommendModulePresenter extends AbstractBasePresenter<ChannelContract.IRecommendModuleView> {

    public RecommendModulePresenter(ChannelContract.IRecommendModuleView view) {
        super(view);
    }

    public void fetchChannelDynamicRecommendData(DataModelUtils.AssetModule module, XulDataNode channel) {
        ChannelContract.IRecommendModuleView view = getView();
        if (view == null) {
            return;
        }
        final FetchChannelDataHelper[] helper = new FetchChannelDataHelper[1];
        DataCollectCallback callback = new DataCollectCallback() {
            @Override
            public void onResult(XulDataService.Clause clause, int code, XulDataNode data) {
                // The view is looked up again when the answer comes, since detach() may have
                // cleared it during the fetch; a detached presenter drops the result.
                ChannelContract.IRecommendModuleView view = getView();
                if (view != null) {
                    view.refreshRecommendModuleView(helper[0].channelRecommendDynamicDataNode);
                }
            }

            @Override
            public void onError(XulDataService.Clause clause, int code) {
                // Failures are only logged, and the view is not called.
                Logger.e(TAG, "recommend module error " + code);
            }
        };
        helper[0] = new FetchChannelDataHelper(view.xulGetDataService(), null, callback, null, null);
        helper[0].fetchChannelDynamicRecommendData(module, channel);
    }
}
