/*
 * Fetches the promotion for an item's source and reports either the answer or the failure to the
 * view. The query's source comes from the item's "source" child, and a missing view or item skips
 * the fetch. Both answers look up the view again, so nothing reaches a detached presenter.
 */
package com.dalnorix.behavior.mvp.presenter.mainPage;

import com.dalnorix.behavior.mvp.AbstractBasePresenter;
import com.dalnorix.behavior.mvp.contract.ChannelContract;
import com.dalnorix.provider.TestProvider;
import com.dalnorix.report.newreport.DataCollectCallback;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xulapp.model.XulDataService;

/**
 * A page's VIP promotion banner: the promotion of the item's source, handed to the view, or the
 * error with the item.
 */
public class PromotionPresenter extends AbstractBasePresenter<ChannelContract.IPromotionView> {

    public PromotionPresenter(ChannelContract.IPromotionView view) {
        super(view);
    }

    public void fetchPromotionData(final XulDataNode itemInfo) {
        ChannelContract.IPromotionView view = getView();
        if (view == null || itemInfo == null) {
            return;
        }
        view.xulGetDataService().query(TestProvider.DP_PROMITION)
                .where("type").is("get-promition-info")
                .where("source").is(itemInfo.getChildNodeValue("source"))
                .exec(new DataCollectCallback() {
                    @Override
                    public void onResult(XulDataService.Clause clause, int code, XulDataNode data) {
                        // Whatever node arrives is handed on unchecked, including null; any
                        // checking is left to the view.
                        ChannelContract.IPromotionView view = getView();
                        if (view != null) {
                            view.refreshPromotionModuleView(data);
                        }
                    }

                    @Override
                    public void onError(XulDataService.Clause clause, int code) {
                        // The failing item goes back with the code, so the view knows which item's
                        // banner could not be filled.
                        ChannelContract.IPromotionView view = getView();
                        if (view != null) {
                            view.notifyFetchPromotionModuleError(itemInfo, code);
                        }
                    }
                });
    }
}
