/*
 * Hosts a XUL render context for one page inside a plain Android View, and implements the
 * external-view interface so XUL layout can move, show, hide and focus it. Each attach to a window
 * creates a new render context and each detach destroys it, so getRenderContext returns null
 * outside that span. Drawing goes to the context first, and the stock View drawing runs only when
 * beginDraw returns false. The handler given to the context posts UI work through a Handler and
 * maps invalidate requests onto this view; its resource lookups, external views and actions answer
 * null or do nothing.
 */
package com.dalnorix.media.player.ad;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.dalnorix.core.utils.Logger;
import com.dalnorix.xul.IXulExternalView;
import com.dalnorix.xul.XulManager;
import com.dalnorix.xul.XulRenderContext;
import com.dalnorix.xul.XulView;
import com.dalnorix.xul.XulWorker;

import java.io.InputStream;

public class FrameXulRenderView extends View implements IXulExternalView {
    public final static String TAG = FrameXulRenderView.class.getSimpleName();
    /**
     * Scratch rectangle reused by onDraw's fallback, so no Rect is allocated per frame.
     */
    Rect _drawingRc = new Rect();
    private XulRenderContext renderContext = null;
    /**
     * Stays null when the two-argument constructor is used, and initView then passes that null on.
     */
    private String pageId;

    /**
     * The xulView argument is taken by both constructors but kept by neither.
     */
    public FrameXulRenderView(Context context, XulView xulView, String pageId) {
        super(context);
        this.pageId = pageId;
    }

    public FrameXulRenderView(Context context, XulView xulView) {
        super(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A fresh context is created on every attach, so a view that is detached and then
        // reattached never reuses a destroyed one.
        initView();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detach();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect rc;
        if (renderContext != null) {
            rc = canvas.getClipBounds();
            // A missing or all-zero clip falls back to the view's drawing rectangle, which is its
            // scroll-adjusted bounds, so the context always gets a real area.
            if (rc == null || (rc.left == 0 && rc.top == 0 && rc.right == 0 && rc.bottom == 0)) {
                this.getDrawingRect(_drawingRc);
                rc = _drawingRc;
            }
            // When beginDraw accepts the canvas, endDraw must follow and the default drawing is
            // skipped; otherwise super.onDraw below draws the view normally.
            if (renderContext.beginDraw(canvas, rc)) {
                renderContext.endDraw();
                return;
            }
        }
        super.onDraw(canvas);
    }

    private void initView() {
        renderContext = XulManager.createXulRender(pageId, new XulRenderContext.IXulRenderHandler() {
            // Created while onAttachedToWindow runs, so it binds to the UI thread's looper, and
            // both uiRun variants execute their actions there.
            private Handler _mHandler = new Handler();

            @Override
            public void uiRun(Runnable action, int delay) {
                _mHandler.postDelayed(action, delay);
            }

            @Override
            public void uiRun(Runnable action) {
                _mHandler.post(action);
            }

            @Override
            public void invalidate(Rect rc) {
                // A null rectangle redraws the whole view; otherwise only the given area is
                // invalidated.
                if (rc == null) {
                    FrameXulRenderView.this.invalidate();
                } else {
                    FrameXulRenderView.this.invalidate(rc);
                }
            }

            // The resource lookups all return null, so this handler supplies nothing from assets,
            // app data or storage.
            @Override
            public InputStream getAssets(XulWorker.DownloadItem item, String uri) {
                return null;
            }

            @Override
            public InputStream getAppData(XulWorker.DownloadItem item, String uri) {
                return null;
            }

            @Override
            public InputStream getSdcardData(XulWorker.DownloadItem item, String uri) {
                return null;
            }

            @Override
            public String resolve(XulWorker.DownloadItem item, String what) {
                return null;
            }

            @Override
            public void onRenderEvent(int eventCode, int widgetId, int param, Object extraMsg) {

            }

            @Override
            public IXulExternalView createExternalView(String id, int left, int top, int width, int height, XulView template) {
                return null;
            }

            @Override
            public void onRenderIsReady() {
                Logger.d(TAG, "onRenderIsReady");
            }

            @Override
            public void onDoAction(XulView sender, String bindAttr, String eventType, String action, Object actionParam) {

            }
        });
    }

    /**
     * The null check makes a second detach do nothing, and clearing the field keeps onDraw from
     * using a destroyed context.
     */
    private void detach() {
        if (renderContext != null) {
            renderContext.destroy();
            renderContext = null;
        }
    }

    public XulRenderContext getRenderContext() {
        return renderContext;
    }

    @Override
    public void extMoveTo(int left, int top, int width, int height) {
        // Expects FrameLayout.LayoutParams, which means a FrameLayout parent; before layout params
        // are assigned, lp is null and the move is dropped.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        if (lp != null) {
            lp.leftMargin = left;
            lp.topMargin = top;
            lp.width = width;
            lp.height = height;
            requestLayout();
        }
    }

    @Override
    public void extMoveTo(Rect rc) {
        if (rc != null) {
            // Converts edges to origin and size; Rect(10, 20, 110, 70) becomes left 10, top 20,
            // width 100, height 50. A null rectangle is ignored.
            extMoveTo(rc.left, rc.top, rc.width(), rc.height());
        }
    }

    @Override
    public boolean extOnKeyEvent(KeyEvent ev) {
        // Returning false leaves every key event unhandled by this view.
        return false;
    }

    @Override
    public void extOnFocus() {
        requestFocus();
    }

    @Override
    public void extOnBlur() {
        clearFocus();
    }

    @Override
    public void extShow() {
        setVisibility(VISIBLE);
    }

    @Override
    public void extHide() {
        // GONE rather than INVISIBLE, so the hidden view also gives up its layout space.
        setVisibility(GONE);
    }

    @Override
    public void extDestroy() {

    }

    @Override
    public void extSyncData() {

    }

    @Override
    public String getAttr(String name, String id) {
        return null;
    }

    @Override
    public boolean setAttr(String name, String val) {
        return false;
    }
}
