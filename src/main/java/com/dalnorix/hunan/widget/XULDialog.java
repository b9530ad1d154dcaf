/*
 * Hosts one XUL render context inside an empty FrameLayout that becomes the dialog's content.
 * Building the dialog loads the shared dialog layout file, creates the render context for the page
 * id with an inner RenderHandler, and then sets the content view. The handler connects engine and
 * dialog: actions and readiness go to the overridable hooks xulDoAction and xulOnRenderIsReady, UI
 * work is posted to a Handler, and redraw requests invalidate the root view. Resources come only
 * from the app's assets. Subclasses adapt it by overriding those hooks and initRenderContextView.
 */
package com.dalnorix.hunan.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalnorix.xul.IXulExternalView;
import com.dalnorix.xul.XulManager;
import com.dalnorix.xul.XulRenderContext;
import com.dalnorix.xul.XulView;
import com.dalnorix.xul.XulWorker;
import com.dalnorix.xulapp.XulApplication;

import org.json.JSONObject;

import java.io.InputStream;

/**
 * A dialog that shows one XUL page (by its page id): the page's actions go to xulDoAction and
 * xulOnRenderIsReady runs once the page is ready. The dialogs' pages are loaded with the first.
 */
public class XULDialog extends Dialog {
    private static final String DIALOGS_FILE = "xul_layouts/pages/xul_common_dialog.xml";
    protected XulRenderContext _xulRenderContext;
    private FrameLayout _rootView;

    public XULDialog(Context context, String pageId, JSONObject bindingObj) {
        this(context, pageId, bindingObj, 0);
    }

    public XULDialog(Context context, String pageId, JSONObject bindingObj, int theme) {
        super(context, theme);
        initXul(pageId, true);
    }

    public void initXul(String defaultPageId, boolean handleKeyEvent) {
        // The root view must exist before the render context is created, because the handler's
        // invalidate uses it.
        _rootView = new FrameLayout(getContext());
        XulApplication.getAppInstance().xulLoadLayouts(DIALOGS_FILE);
        _xulRenderContext = XulManager.createXulRender(defaultPageId, new RenderHandler());
        // A subclass can override initRenderContextView to wrap the root view before it becomes
        // the content.
        setContentView(initRenderContextView(_rootView));
    }

    /** The view the dialog shows around the page's view. */
    public View initRenderContextView(View view) {
        return view;
    }

    public ViewGroup xulGetRootView() {
        return _rootView;
    }

    public XulRenderContext xulGetRenderContext() {
        return _xulRenderContext;
    }

    public XulView xulFindViewById(String id) {
        // Returns null when no render context exists yet.
        return _xulRenderContext == null ? null : _xulRenderContext.findItemById(id);
    }

    /**
     * The default handles nothing. onDoAction ignores the returned value.
     */
    protected boolean xulDoAction(XulView view, String action, String type, String command, Object userdata) {
        return false;
    }

    protected void xulOnRenderIsReady() {
    }

    private class RenderHandler implements XulRenderContext.IXulRenderHandler {
        /**
         * Made without a looper argument, so it is bound to the thread that built the dialog, and
         * every uiRun runnable runs there.
         */
        private final Handler handler = new Handler();

        @Override
        public void invalidate(Rect rect) {
            // The whole root view is invalidated, whatever rect is passed.
            _rootView.invalidate();
        }

        @Override
        public void uiRun(Runnable runnable) {
            handler.post(runnable);
        }

        @Override
        public void uiRun(Runnable runnable, int delayMs) {
            handler.postDelayed(runnable, delayMs);
        }

        @Override
        public void onDoAction(XulView view, String action, String type, String command, Object userdata) {
            xulDoAction(view, action, type, command, userdata);
        }

        @Override
        public IXulExternalView createExternalView(String cls, int x, int y, int width, int height, XulView view) {
            // The page gets no external (native) views.
            return null;
        }

        @Override
        public String resolve(XulWorker.DownloadItem item, String path) {
            return path;
        }

        @Override
        public InputStream getAssets(XulWorker.DownloadItem item, String path) {
            try {
                // Paths are opened as asset paths as they stand. A missing asset gives null
                // instead of an exception.
                return getContext().getAssets().open(path);
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        public InputStream getAppData(XulWorker.DownloadItem item, String path) {
            // App-data and sdcard sources give nothing, so only assets can be loaded.
            return null;
        }

        @Override
        public InputStream getSdcardData(XulWorker.DownloadItem item, String path) {
            return null;
        }

        @Override
        public void onRenderIsReady() {
            xulOnRenderIsReady();
        }

        @Override
        public void onRenderEvent(int eventId, int param1, int param2, Object msg) {
        }
    }
}
