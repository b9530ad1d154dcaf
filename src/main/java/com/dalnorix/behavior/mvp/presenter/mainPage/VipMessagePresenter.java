package com.dalnorix.behavior.mvp.presenter.mainPage;

import com.dalnorix.behavior.mvp.AbstractBasePresenter;
import com.dalnorix.behavior.mvp.contract.ChannelContract;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.provider.TestProvider;
import com.dalnorix.report.newreport.DataCollectCallback;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xulapp.model.XulDataService;

/**
 * The VIP message of a channel (an operator's pop-up: text or picture, with a jump): fetched for
 * the channel and shown by the view; a cancelled fetch shows nothing.
 */
public class VipMessagePresenter extends AbstractBasePresenter<ChannelContract.IVipMessageView> {
    private int fetchId;

    public VipMessagePresenter(ChannelContract.IVipMessageView view) {
        super(view);
    }

    public void fetchVipMessageData(String channelId) {
        ChannelContract.IVipMessageView view = getView();
        if (view == null) {
            return;
        }
        final int id = ++fetchId;
        view.xulGetDataService().query(TestProvider.DP_MESSAGE)
                .where("type").is("@vip_message")
                .where("channel-id").is(channelId)
                .exec(new DataCollectCallback() {
                    @Override
                    public void onResult(XulDataService.Clause clause, int code, XulDataNode data) {
                        ChannelContract.IVipMessageView view = getView();
                        if (view != null && id == fetchId) {
                            view.showVipMessage(data);
                        }
                    }

                    @Override
                    public void onError(XulDataService.Clause clause, int code) {
                        Logger.e(TAG, "vip message error " + code);
                    }
                });
    }

    /** Drops the answer of the fetch under way. */
    public void cancel() {
        fetchId++;
    }
}
