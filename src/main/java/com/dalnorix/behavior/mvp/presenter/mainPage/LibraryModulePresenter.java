/*
 * Fetches one dynamic film-library module of a channel and passes the result to the view. A
 * FetchChannelDataHelper does the fetch. The presenter's callback then reads the helper's library
 * result field, not the callback's own data argument, and hands it on only while a view is still
 * attached. Errors are only logged, so the view is never told of them.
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
 * A channel's dynamic film-library module: its items are fetched apart from the channel's static
 * modules (FetchChannelDataHelper) and handed to the view with their channel.
 */
public class LibraryModulePresenter extends AbstractBasePresenter<ChannelContract.ILibraryModuleView> {

    public LibraryModulePresenter(ChannelContract.ILibraryModuleView view) {
        super(view);
    }

    public void fetchChannelDynamicLibraryData(DataModelUtils.AssetModule module, XulDataNode channel) {
        ChannelContract.ILibraryModuleView view = getView();
        if (view == null) {
            return;
        }
        // A one-element array lets the callback, which must exist before the helper is built,
        // reach the helper later; a captured plain local could not be assigned afterwards.
        final FetchChannelDataHelper[] helper = new FetchChannelDataHelper[1];
        DataCollectCallback callback = new DataCollectCallback() {
            @Override
            public void onResult(XulDataService.Clause clause, int code, XulDataNode data) {
                ChannelContract.ILibraryModuleView view = getView();
                if (view != null) {
                    view.refreshLibraryModuleView(helper[0].channelLibraryDynamicDataNode);
                }
            }

            @Override
            public void onError(XulDataService.Clause clause, int code) {
                Logger.e(TAG, "library module error " + code);
            }
        };
        helper[0] = new FetchChannelDataHelper(view.xulGetDataService(), null, null, null, callback);
        helper[0].fetchChannelDynamicLibraryData(module, channel);
    }
}
