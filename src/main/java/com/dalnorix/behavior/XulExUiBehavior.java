package com.dalnorix.behavior;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalnorix.xul.XulManager;
import com.dalnorix.xulapp.XulPresenter;

/**
 * A page behavior that can also be built into another page (the main and detail pages' window
 * player): it is placed on a rect of the screen, shown or hidden, and told whether the keys are
 * its own while the page around it keeps the rest.
 */
public abstract class XulExUiBehavior extends BaseBehavior {
    /** Where the behavior is drawn: the whole page until it is placed (the player sizes its video in it). */
    protected Rect _renderRect = new Rect(0, 0, XulManager.getPageWidth(), XulManager.getPageHeight());
    private FrameLayout _renderView;
    private boolean _responseKey = true;
    private int _flags;

    public XulExUiBehavior(XulPresenter presenter) {
        super(presenter);
    }

    /** The view of the behavior's own page when it is built into another page. */
    void setRenderContextView(FrameLayout renderView) {
        _renderView = renderView;
    }

    @Override
    public FrameLayout xulGetRenderContextView() {
        return _renderView != null ? _renderView : super.xulGetRenderContextView();
    }

    /** Runs once the behavior is built and holds its page's parameters. */
    public void initBehavior() {
    }

    /** Adds the behavior's own views (e.g. the video) to the view that holds its page. */
    public View addRenderContextView(ViewGroup view) {
        return view;
    }

    /** Places the behavior on viewRect of the screen. */
    public void changeScreen(Rect viewRect) {
        if (viewRect == null) {
            return;
        }
        _renderRect = new Rect(viewRect);
        View view = xulGetRenderContextView();
        if (view != null) {
            view.setX(viewRect.left);
            view.setY(viewRect.top);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params != null) {
                params.width = viewRect.width();
                params.height = viewRect.height();
                view.setLayoutParams(params);
            }
        }
    }

    public Rect getScreen() {
        return _renderRect;
    }

    public void setVisibility(boolean visibility) {
        View view = xulGetRenderContextView();
        if (view != null) {
            view.setVisibility(visibility ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /** Whether the keys go to this behavior rather than to the page around it. */
    public void setResponseKey(boolean responseKey) {
        _responseKey = responseKey;
    }

    public boolean isResponseKey() {
        return _responseKey;
    }

    public void setFlags(int flags) {
        _flags = flags;
    }
}
