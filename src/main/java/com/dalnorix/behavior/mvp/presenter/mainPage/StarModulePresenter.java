package com.dalnorix.behavior.mvp.presenter.mainPage;

import com.dalnorix.behavior.mvp.AbstractBasePresenter;
import com.dalnorix.behavior.mvp.contract.ChannelContract;

/**
 * The star module of a channel page. Its ranking is bound with the channel's static modules, so
 * the presenter only lives as long as its view.
 */
public class StarModulePresenter extends AbstractBasePresenter<ChannelContract.IStarModuleView> {

    public StarModulePresenter(ChannelContract.IStarModuleView view) {
        super(view);
    }
}
