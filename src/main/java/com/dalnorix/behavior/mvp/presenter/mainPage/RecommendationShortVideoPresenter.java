package com.dalnorix.behavior.mvp.presenter.mainPage;

import android.util.Pair;

import com.dalnorix.behavior.mvp.AbstractBasePresenter;
import com.dalnorix.behavior.mvp.contract.ChannelContract;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.provider.DataModelUtils;
import com.dalnorix.provider.TestProvider;
import com.dalnorix.report.newreport.DataCollectCallback;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xulapp.model.XulDataService;

/**
 * A channel's recommended short-video module: a dynamic module whose videos are asked of the
 * module's own address (MediaDetailProvider's "short-video-uri"), apart from the channel's static
 * modules, each opening the topic page's short-video feed, and handed to the view with their
 * channel.
 */
public class RecommendationShortVideoPresenter extends AbstractBasePresenter<ChannelContract.IRecommendationShortVideoModuleView> {

    public RecommendationShortVideoPresenter(ChannelContract.IRecommendationShortVideoModuleView view) {
        super(view);
    }

    public void fetchChannelDynamicDiscoveryContentData(DataModelUtils.AssetModule module, final XulDataNode channel) {
        ChannelContract.IRecommendationShortVideoModuleView view = getView();
        if (view == null) {
            return;
        }
        XulDataService.QueryClause query = view.xulGetDataService().query(TestProvider.DP_MEDIAINFO)
                .where("type").is("short-video-uri");
        DiscoveryContentModulePresenter.whereModule(query, module).exec(new DataCollectCallback() {
            @Override
            public void onResult(XulDataService.Clause clause, int code, XulDataNode data) {
                ChannelContract.IRecommendationShortVideoModuleView view = getView();
                if (view != null && data != null) {
                    view.refresheRcommendationShortVideoModuleView(new Pair<>(channel, data));
                }
            }

            @Override
            public void onError(XulDataService.Clause clause, int code) {
                Logger.e(TAG, "module error " + code);
            }
        });
    }
}
