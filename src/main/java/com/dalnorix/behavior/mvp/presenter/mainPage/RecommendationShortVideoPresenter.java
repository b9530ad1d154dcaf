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
 * A channel's recommended short-video module: a dynamic module whose items are fetched apart from the channel's static modules, by the
 * module's own data mode and address (FetchChannelDataHelper's module fetch), and handed to the
 * view with their channel.
 */
public class RecommendationShortVideoPresenter extends AbstractBasePresenter<ChannelContract.IRecommendationShortVideoModuleView> {

    public RecommendationShortVideoPresenter(ChannelContract.IRecommendationShortVideoModuleView view) {
        super(view);
    }

    public void fetchChannelDynamicDiscoveryContentData(DataModelUtils.AssetModule module, XulDataNode channel) {
        ChannelContract.IRecommendationShortVideoModuleView view = getView();
        if (view == null) {
            return;
        }
        final FetchChannelDataHelper[] helper = new FetchChannelDataHelper[1];
        DataCollectCallback callback = new DataCollectCallback() {
            @Override
            public void onResult(XulDataService.Clause clause, int code, XulDataNode data) {
                ChannelContract.IRecommendationShortVideoModuleView view = getView();
                if (view != null) {
                    view.refresheRcommendationShortVideoModuleView(helper[0].channelRecommendDynamicDataNode);
                }
            }

            @Override
            public void onError(XulDataService.Clause clause, int code) {
                Logger.e(TAG, "module error " + code);
            }
        };
        helper[0] = new FetchChannelDataHelper(view.xulGetDataService(), null, callback, null, null);
        helper[0].fetchChannelDynamicRecommendData(module, channel);
    }
}
