package com.dalnorix.behavior.mvp.presenter.mainPage;

import com.dalnorix.behavior.mvp.AbstractBasePresenter;
import com.dalnorix.behavior.mvp.contract.ChannelContract;

/**
 * The play-list module of a channel page. Its content is bound with the channel's static modules,
 * so the presenter only lives as long as its view.
 */
public class PlayListModulePresenter extends AbstractBasePresenter<ChannelContract.IPlayListModuleView> {

    public PlayListModulePresenter(ChannelContract.IPlayListModuleView view) {
        super(view);
    }
}
