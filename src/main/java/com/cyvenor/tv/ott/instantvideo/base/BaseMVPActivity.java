/*
 * Base screen for the MVP view side. onCreate runs a fixed setup sequence through abstract hooks,
 * and onDestroy releases each non-null presenter registered through addPresenter, then clears this
 * screen's image memory. The window is switched to a translucent pixel format before any layout is
 * set. Subclasses supply the layout id and fill initView, initData and initListener. The BaseView2
 * loading, error and empty callbacks do nothing here, and subclasses may override them.
 */
package com.cyvenor.tv.ott.instantvideo.base;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;

import com.cyvenor.lib.tv.imageloader.ImageLoader2;
import com.cyvenor.tv.base.core.activity.tv.TVBaseActivity;
import com.cyvenor.tv.ott.instantvideo.base.mvp.BaseView2;
import com.cyvenor.tv.ott.instantvideo.base.mvp.Releasable;

import java.util.ArrayList;
import java.util.List;

/**
 * MVP中V对应的抽象基类
 */
public abstract class BaseMVPActivity extends TVBaseActivity implements BaseView2 {

    /**
     * Created lazily by addPresenter; it stays null when a screen registers none, and onDestroy
     * checks for that.
     */
    private List<Releasable> presenters;
    /**
     * True until the page's first stay has ended (its first onStop).
     */
    protected boolean isFirstResume = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        initBeforeLayout();
        // A layout id of 0 ends setup here: no content view is set, and initView, initData and
        // initListener are not called.
        if (getLayoutId() == 0) return;
        setContentView(getLayoutId());
        initView();
        initData();
        initListener();
    }

    protected <P extends Releasable> void addPresenter(P presenter) {
        if (presenters == null) {
            presenters = new ArrayList<>();
        }
        presenters.add(presenter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cleared on the first stop, so every later resume sees false.
        isFirstResume = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenters != null) {
            for (Releasable presenter : presenters) {
                // addPresenter accepts null, so each entry is checked before release.
                if (presenter != null) {
                    presenter.release();
                }
            }
        }
        // Runs after the presenters are released and clears the image memory tied to this
        // activity.
        ImageLoader2.getInstance().clearMemory2(this);
    }

    @Override
    public Context getViewContext() {
        return this;
    }

    /**
     * 此方法会在onCreate()后被执行
     */
    protected abstract void initBeforeLayout();

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError() {

    }

    @Override
    public void showEmpty() {

    }
}
