package com.dalnorix.behavior.mvp.presenter.mainPage;

import android.util.Pair;

import com.dalnorix.behavior.mvp.AbstractBasePresenter;
import com.dalnorix.behavior.mvp.contract.ChannelContract;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.helper.FetchChannelDataHelper;
import com.dalnorix.provider.DataModelUtils;
import com.dalnorix.provider.TestProvider;
import com.dalnorix.report.newreport.DataCollectCallback;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xulapp.model.XulDataService;

/**
 * A channel's discovery module (a collection's content): the module's content, fetched apart from
 * the channel's static modules by its own data mode and address (FetchChannelDataHelper's module
 * fetch), names the collection (or playlist) that its first item's action plays; the module then shows that collection's episodes
 * (MediaDetailProvider's "media-index" of the "discovery" page), each opening the topic page's
 * short-video player, handed to the view with their channel.
 */
public class DiscoveryContentModulePresenter extends AbstractBasePresenter<ChannelContract.IDiscoveryContentModuleView> {

    public DiscoveryContentModulePresenter(ChannelContract.IDiscoveryContentModuleView view) {
        super(view);
    }

    public void fetCollInfo(final DataModelUtils.AssetModule module, final XulDataNode channel) {
        ChannelContract.IDiscoveryContentModuleView view = getView();
        if (view == null) {
            return;
        }
        final FetchChannelDataHelper[] helper = new FetchChannelDataHelper[1];
        DataCollectCallback callback = new DataCollectCallback() {
            @Override
            public void onResult(XulDataService.Clause clause, int code, XulDataNode data) {
                Pair<XulDataNode, XulDataNode> content = helper[0].channelRecommendDynamicDataNode;
                XulDataNode list = content.second == null ? null : content.second.getChildNode("mediaMetaItemList");
                XulDataNode action = list == null || list.getFirstChild() == null ? null : list.getFirstChild().getChildNode("action");
                XulDataNode ext = action == null ? null : action.getChildNode("ext_info");
                if (ext != null) {
                    fetchIndex(module, channel, ext.getChildNodeValue("assetId"), "act_play_video_playlist".equals(action.getChildNodeValue("act")));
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

    /** The episodes of the module's collection (or playlist), as the module's items. */
    private void fetchIndex(DataModelUtils.AssetModule module, final XulDataNode channel, String assetId, boolean playlist) {
        ChannelContract.IDiscoveryContentModuleView view = getView();
        if (view == null) {
            return;
        }
        XulDataService.QueryClause query = view.xulGetDataService().query(TestProvider.DP_MEDIAINFO)
                .where("type").is("media-index")
                .where("page").is("discovery")
                .where(playlist ? "playlist-id" : "collect-id").is(assetId);
        whereModule(query, module).exec(new DataCollectCallback() {
            @Override
            public void onResult(XulDataService.Clause clause, int code, XulDataNode data) {
                ChannelContract.IDiscoveryContentModuleView view = getView();
                if (view != null && data != null) {
                    view.refreshDiscoveryContentModuleView(new Pair<>(channel, data));
                }
            }

            @Override
            public void onError(XulDataService.Clause clause, int code) {
                Logger.e(TAG, "module index error " + code);
            }
        });
    }

    /** The module's own fields, which the provider puts on the module it builds. */
    static XulDataService.QueryClause whereModule(XulDataService.QueryClause query, DataModelUtils.AssetModule module) {
        return query.where("moduleName").is(module.moduleName)
                .where("moduleId").is(module.moduleId)
                .where("moduleType").is(module.moduleType)
                .where("dataMode").is(module.dataMode)
                .where("displayOrder").is(module.displayOrder)
                .where("interfaceUrl").is(module.interfaceUrl)
                .where("assetTotal").is(module.assetsTotal)
                .where("pic").is(module.pic)
                .where("sortNo").is(module.sortNo);
    }
}
