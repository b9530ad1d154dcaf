/*
 * Stand-in for the XUL engine's render context: it holds one page's views and its handler, and
 * runs the tasks queued for after layout. It lays out and draws nothing. Only the members that
 * the app calls.
 */
package com.dalnorix.xul;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.KeyEvent;

import com.dalnorix.xul.Utils.XulArrayList;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

public class XulRenderContext {
    public interface IXulRenderHandler {
        void invalidate(Rect rect);

        void uiRun(Runnable runnable);

        void uiRun(Runnable runnable, int delayMs);

        void onDoAction(XulView view, String action, String type, String command, Object userdata);

        IXulExternalView createExternalView(String cls, int x, int y, int width, int height, XulView view);

        String resolve(XulWorker.DownloadItem item, String path);

        InputStream getAssets(XulWorker.DownloadItem item, String path);

        InputStream getAppData(XulWorker.DownloadItem item, String path);

        InputStream getSdcardData(XulWorker.DownloadItem item, String path);

        void onRenderIsReady();

        void onRenderEvent(int eventId, int param1, int param2, Object msg);
    }

    public interface MotionFocusFilter {
        boolean focusable(XulView view);
    }

    public interface IXulActionCallback {
        void doAction(XulView view, String action, String type, String command, Object userdata);
    }

    private static final String APP_DATA = "file:///.app/";
    private static final Paint DEF_TEXT_PAINT = new Paint(Paint.ANTI_ALIAS_FLAG);

    final IXulRenderHandler handler;
    private final XulPage page;
    private final ArrayList<Runnable> layoutFinishedTasks = new ArrayList<Runnable>();
    private MotionFocusFilter motionFocusFilter;
    private boolean destroyed;
    private boolean suspended;

    public XulRenderContext(XulPage page, IXulRenderHandler handler) {
        this.page = page;
        this.handler = handler;
        page.renderContext = this;
        handler.uiRun(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    XulPage.invokeAction(XulRenderContext.this.page, "load");
                    instanced(XulRenderContext.this.page.layout);
                    loadBindings();
                    XulRenderContext.this.handler.onRenderIsReady();
                }
            }
        });
    }

    public XulPage getPage() {
        return page;
    }

    public XulLayout getLayout() {
        return page.layout;
    }

    public XulView findItemById(String id) {
        return page.layout.findItemById(id);
    }

    public XulArrayList<XulView> findItemsByClass(String cls) {
        return page.layout.findItemsByClass(cls);
    }

    /** Binds the data to each view of the binding id, then tells the page each binding is done. */
    public void refreshBinding(String bindingId, XulDataNode data) {
        ArrayList<XulView> bound = new ArrayList<XulView>();
        refreshBinding(page.layout, bindingId, data, bound);
        for (XulView v : bound) {
            XulPage.invokeAction(v, "bindingFinished");
        }
    }

    private static void refreshBinding(XulArea area, String bindingId, XulDataNode data, ArrayList<XulView> bound) {
        for (XulView v : new ArrayList<XulView>(area.children)) {
            if (bindingId.equals(v.binding)) {
                v.setBindingCtx(data);
                v.applyBinding();
                bound.add(v);
            }
            if (v instanceof XulArea) {
                refreshBinding((XulArea) v, bindingId, data, bound);
            }
        }
    }

    /** Binds each binding of the page whose source is the app's own data (refreshBinding(id, url)). */
    private void loadBindings() {
        for (Map.Entry<String, String> b : page.bindings.entrySet()) {
            refreshBinding(b.getKey(), b.getValue());
        }
    }

    /**
     * Binds the data at url to the binding's views when it is the app's own data (file:///.app/PATH,
     * asked of the handler's getAppData): at once, or, for a pending stream, once its data is set.
     */
    public void refreshBinding(final String bindingId, String url) {
        if (url == null || !url.startsWith(APP_DATA)) {
            return;
        }
        XulWorker.DownloadItem item = new XulWorker.DownloadItem();
        item.url = url;
        final InputStream in = handler.getAppData(item, url.substring(APP_DATA.length()));
        Runnable bind = new Runnable() {
            @Override
            public void run() {
                XulDataNode data = in == null || destroyed ? null : XulDataNode.build(in);
                if (data != null) {
                    refreshBinding(bindingId, data);
                }
            }
        };
        if (in instanceof XulPendingInputStream) {
            ((XulPendingInputStream) in).whenReady(bind, handler);
        } else {
            bind.run();
        }
    }

    /**
     * A view (with the views in it) is made: each "external" element gets the Android view the
     * handler makes for its class attribute, placed at its x, y, width and height; each element
     * with a componentInstanced action gets that event; once a view.
     */
    void instanced(XulView view) {
        boolean isNew = !view.made;
        view.made = true;
        if (isNew && "external".equals(view.type)) {
            int x = XulUtils.tryParseInt(view.getAttrString("x"));
            int y = XulUtils.tryParseInt(view.getAttrString("y"));
            view.externalView = handler.createExternalView(view.getAttrString("class"), x, y, view.getWidth(), view.getHeight(), view);
            if (view.externalView != null) {
                view.externalView.extMoveTo(x, y, view.getWidth(), view.getHeight());
            }
        }
        if (view instanceof XulArea) {
            for (XulView c : new ArrayList<XulView>(((XulArea) view).children)) {
                instanced(c);
            }
        }
        if (isNew && view.getActionString("componentInstanced") != null) {
            XulPage.invokeAction(view, "componentInstanced");
        }
    }

    public IXulActionCallback getDefaultActionCallback() {
        return new IXulActionCallback() {
            @Override
            public void doAction(XulView view, String action, String type, String command, Object userdata) {
                handler.onDoAction(view, action, type, command, userdata);
            }
        };
    }

    /** Runs the tasks queued for the end of layout. */
    public void doLayout() {
        ArrayList<Runnable> tasks = new ArrayList<Runnable>(layoutFinishedTasks);
        layoutFinishedTasks.clear();
        for (Runnable r : tasks) {
            r.run();
        }
    }

    public void scheduleLayoutFinishedTask(Runnable task) {
        layoutFinishedTasks.add(task);
        handler.uiRun(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    doLayout();
                }
            }
        });
    }

    public void setMotionFocusFilter(MotionFocusFilter filter) {
        motionFocusFilter = filter;
    }

    public boolean beginDraw(Canvas canvas, Rect rect) {
        return false;
    }

    public void endDraw() {
    }

    /** It lays out no views, so no view takes a key. */
    public boolean onKeyEvent(KeyEvent event) {
        return false;
    }

    public void suspend(boolean suspend) {
        suspended = suspend;
    }

    public boolean isSuspended() {
        return suspended;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public void destroy() {
        destroyed = true;
        layoutFinishedTasks.clear();
    }

    public static Paint getDefTextPaint() {
        return DEF_TEXT_PAINT;
    }

    public static Typeface getDefTypeFace() {
        return Typeface.DEFAULT;
    }
}
