/*
 * Fills the list page's rank lists once the app start-up reports in. It sets up action handling,
 * then asks the assets-channel provider for every rank list and binds the answer to the
 * rank_list_area view. The start-up flag is not checked, so the query runs whether the start-up
 * succeeded or not.
 */
package com.dalnorix.behavior;

import com.dalnorix.core.utils.Logger;
import com.dalnorix.provider.TestProvider;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xul.XulView;
import com.dalnorix.xulapp.XulPresenter;
import com.dalnorix.xulapp.behavior.XulBehaviorManager;
import com.dalnorix.xulapp.behavior.XulUiBehavior;
import com.dalnorix.xulapp.model.XulDataCallback;
import com.dalnorix.xulapp.model.XulDataService;

/**
 * The list page (page_list), which the channels' rank-list button opens (is_ranklist_page "1"):
 * the server's rank lists (assets-channel, "@assets-rank-list-all": a module a list, its items
 * with their rank), each item's click opening what it names (doUiAction).
 */
public class ListPageBehavior extends BaseBehavior {
    public static final String NAME = "ListPageBehavior";

    /**
     * Maps NAME to a factory that builds a new ListPageBehavior for each presenter it is given.
     */
    public static void register() {
        XulBehaviorManager.registerBehavior(NAME, new XulBehaviorManager.IBehaviorFactory() {
            @Override
            public XulUiBehavior createBehavior(XulPresenter presenter) {
                return new ListPageBehavior(presenter);
            }

            @Override
            public Class getBehaviorClass() {
                return ListPageBehavior.class;
            }
        });
    }

    public ListPageBehavior(XulPresenter presenter) {
        super(presenter);
    }

    @Override
    protected void appOnStartUp(boolean isBootStartSuccess) {
        initActionHandler();
        xulGetDataService().query(TestProvider.DP_ASSETS_CHANNEL)
                .where("type").is("@assets-rank-list-all")
                .exec(new XulDataCallback() {
                    @Override
                    public void onResult(XulDataService.Clause clause, int code, XulDataNode data) {
                        XulView list = xulFindViewById("rank_list_area");
                        // A null answer or a layout without rank_list_area leaves the area as the
                        // layout drew it. rebindView re-runs the list's binding against the newly
                        // set context.
                        if (list != null && data != null) {
                            list.setBindingCtx(data);
                            list.getOwnerPage().rebindView(list, null);
                        }
                    }

                    @Override
                    public void onError(XulDataService.Clause clause, int code) {
                        // A failed query is only logged with its code; the area keeps what the
                        // layout gave it.
                        Logger.e(NAME, "rank list error " + code);
                    }
                });
    }
}
