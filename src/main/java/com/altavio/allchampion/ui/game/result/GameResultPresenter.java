/*
 * Concrete result-screen presenter. Each constructor initialises the base and then registers
 * itself on the view, so the view holds it once construction finishes. start() does nothing.
 */
package com.altavio.allchampion.ui.game.result;

import com.altavio.allchampion.ui.taskprovider.ITaskMediaHttpProvider;

public class GameResultPresenter extends GameResultContract.Presenter  {

    public GameResultPresenter(GameResultContract.View mView) {
        super(mView);
        mView.setPresenter(this);
    }

    public GameResultPresenter(GameResultContract.View mView, ITaskMediaHttpProvider mHttpProvider) {
        super(mView, mHttpProvider);
        mView.setPresenter(this);

    }



    @Override
    public void start() {

    }
}
