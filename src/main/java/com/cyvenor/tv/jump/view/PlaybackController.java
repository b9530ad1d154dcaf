/*
 * Runs an outside jump once: open stores the jump's address and presenter, then start either jumps
 * at once or first runs AppStartPresenter and waits for its answer as an AppStartView. A ready
 * start-up makes the presenter jump to the player. Any of the three failure callbacks opens the
 * error page with the stored address and closes the presenter's view. release unhooks the start-up
 * listener and drops the presenter, so results that come in later do nothing.
 */
package com.cyvenor.tv.jump.view;

import android.net.Uri;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.ServerErrorObject;
import com.cyvenor.tv.jump.presenter.BasePresenter2;
import com.cyvenor.tv.lib.network.NetworkInitialTools;
import com.cyvenor.tv.login.AppStartPresenter;
import com.cyvenor.tv.login.AppStartView;

/**
 * A jump from outside the app: the app's start-up (server config) runs first, then the presenter
 * opens the target page. When the start-up fails, the error page opens with the jump's address,
 * so that its retry opens it again.
 */
public class PlaybackController implements AppStartView {

    private static final String TAG = "PlaybackController";

    private Uri uri;
    private BasePresenter2<?> presenter;
    private AppStartPresenter startPresenter;
    /**
     * Set once and never reset, so a second open on the same instance stores the new address and
     * presenter but never runs start again.
     */
    private boolean started;

    public void open(Uri uri, BasePresenter2<?> presenter) {
        this.uri = uri;
        this.presenter = presenter;
        start();
    }

    /**
     * Runs the start-up once; an app already started jumps at once.
     */
    public void start() {
        // A call with no presenter returns before started is set, so a later open can still run.
        if (started || presenter == null) {
            return;
        }
        started = true;
        // When the network layer has already initialised, the start-up is skipped and the
        // presenter jumps at once.
        if (NetworkInitialTools.isInitSuc()) {
            presenter.jumpToPlayer();
            return;
        }
        startPresenter = new AppStartPresenter();
        startPresenter.setListener(this);
        startPresenter.start();
    }

    public void reportProgress(long progress, boolean readyToShow) {
        Logger.d(TAG, "start-up progress " + progress + ", ready " + readyToShow);
    }

    public void release() {
        if (startPresenter != null) {
            // Removing the listener stops a running start-up from calling back into this object
            // after release.
            startPresenter.setListener(null);
        }
        startPresenter = null;
        presenter = null;
    }

    @Override
    public void onStartReady() {
        if (presenter != null) {
            presenter.jumpToPlayer();
        }
    }

    @Override
    public void showError(ErrorObject errorObject) {
        fail(errorObject, null);
    }

    @Override
    public void showRequestError(ErrorObject errorObject, String msg) {
        fail(errorObject, null);
    }

    @Override
    public void showServerError(ServerErrorObject serverError) {
        fail(null, serverError);
    }

    @Override
    public void reportError(ErrorObject errorObject) {
        if (startPresenter != null) {
            // Error reports go through the start-up presenter under the tag "SP", and only while
            // that presenter exists.
            startPresenter.reportErrorEvent("SP", errorObject, null);
        }
    }

    @Override
    public void reportServerError(ServerErrorObject serverError) {
        if (startPresenter != null) {
            startPresenter.reportErrorEvent("SP", null, serverError);
        }
    }

    private void fail(ErrorObject errorObject, ServerErrorObject serverError) {
        // The error page opens only when a start-up actually ran, and it gets the stored address.
        // The presenter's view closes in either case.
        if (startPresenter != null) {
            startPresenter.jumpToErrorPage(AppContext.getContext(), true, uri, errorObject, serverError);
        }
        if (presenter != null) {
            presenter.closeView();
        }
    }
}
