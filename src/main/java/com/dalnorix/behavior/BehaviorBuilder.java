package com.dalnorix.behavior;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.BehaviorContent;
import com.dalnorix.hunan.UiManager;
import com.dalnorix.xul.IXulExternalView;
import com.dalnorix.xul.XulManager;
import com.dalnorix.xul.XulRenderContext;
import com.dalnorix.xul.XulView;
import com.dalnorix.xul.XulWorker;
import com.dalnorix.xulapp.XulApplication;
import com.dalnorix.xulapp.XulPresenter;
import com.dalnorix.xulapp.behavior.XulBehaviorManager;
import com.dalnorix.xulapp.behavior.XulUiBehavior;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * The behaviors that share one page host, bottom to top (e.g. the main page over its window
 * player). It builds a registered page's behavior inside the host: the page's layout, its render
 * context and view, and a presenter that reads the host activity's behavior parameters. Callers
 * push what they build where it belongs in the stack.
 */
public class BehaviorBuilder {
    private static final String TAG = BehaviorBuilder.class.getSimpleName();
    private final XulPresenter hostPresenter;
    private final ArrayList<BehaviorContent> behaviorStack = new ArrayList<BehaviorContent>();

    /** The builder of the behaviors in the page host that hostPresenter stands for. */
    public BehaviorBuilder(XulPresenter hostPresenter) {
        this.hostPresenter = hostPresenter;
    }

    public ArrayList<BehaviorContent> getBehaviorStack() {
        return behaviorStack;
    }

    public void push(BehaviorContent content) {
        if (content != null) {
            behaviorStack.add(content);
        }
    }

    /** Takes the top behavior off the stack, or returns null on an empty stack. */
    public BehaviorContent pop() {
        return behaviorStack.isEmpty() ? null : behaviorStack.remove(behaviorStack.size() - 1);
    }

    /** The topmost behavior of that page, or null. */
    public BehaviorContent search(String pageId) {
        for (int i = behaviorStack.size() - 1; i >= 0; i--) {
            BehaviorContent content = behaviorStack.get(i);
            if (content.renderContext != null && pageId.equals(content.renderContext.getPage().getId())) {
                return content;
            }
        }
        return null;
    }

    /**
     * Builds the behavior of a registered page with the host's presenter, or returns null when the
     * page, its layout or its behavior is unknown or the behavior cannot be built into another page.
     */
    public BehaviorContent buildBehavior(String pageId, Context context) {
        UiManager.UiPageInfo info = UiManager.getUiPageInfo(pageId);
        if (info == null || info.behavior == null) {
            Logger.e(TAG, "no page " + pageId);
            return null;
        }
        if (!XulApplication.getAppInstance().xulLoadLayouts(info.xulFile)) {
            Logger.e(TAG, "cannot load " + info.xulFile);
            return null;
        }
        XulUiBehavior behavior = XulBehaviorManager.obtainBehavior(info.behavior, hostPresenter);
        if (!(behavior instanceof XulExUiBehavior)) {
            Logger.e(TAG, "behavior " + info.behavior + " of " + pageId + " cannot be built in");
            return null;
        }
        RenderHandler handler = new RenderHandler((XulExUiBehavior) behavior, context);
        XulRenderContext renderContext = XulManager.createXulRender(pageId, handler);
        if (renderContext == null) {
            return null;
        }
        // The page's own views (e.g. the player's video) are added by the caller through
        // addRenderContextView; this frame is the view of the page's render context.
        FrameLayout renderView = new FrameLayout(context);
        handler.renderView = renderView;
        ((XulExUiBehavior) behavior).setRenderContextView(renderView);
        behavior.xulSetRenderContext(renderContext);
        ((XulExUiBehavior) behavior).initBehavior();
        behavior.xulOnRenderCreated();
        return new BehaviorContent((XulExUiBehavior) behavior, renderContext);
    }

    /** The render context of a built-in page, drawn in its own view and acting on its behavior. */
    private static class RenderHandler implements XulRenderContext.IXulRenderHandler {
        private final XulExUiBehavior behavior;
        private final Context context;
        private final Handler handler = new Handler(Looper.getMainLooper());
        View renderView;

        RenderHandler(XulExUiBehavior behavior, Context context) {
            this.behavior = behavior;
            this.context = context;
        }

        @Override
        public void invalidate(Rect rect) {
            if (renderView != null) {
                renderView.invalidate();
            }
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
            behavior.xulHandleAction(view, action, type, command, userdata);
        }

        @Override
        public IXulExternalView createExternalView(String cls, int x, int y, int width, int height, XulView view) {
            return behavior.xulCreateExternalView(cls, x, y, width, height, view);
        }

        @Override
        public String resolve(XulWorker.DownloadItem item, String path) {
            return path;
        }

        @Override
        public InputStream getAssets(XulWorker.DownloadItem item, String path) {
            try {
                return context.getAssets().open(path);
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        public InputStream getAppData(XulWorker.DownloadItem item, String path) {
            return null;
        }

        @Override
        public InputStream getSdcardData(XulWorker.DownloadItem item, String path) {
            return null;
        }

        @Override
        public void onRenderIsReady() {
            behavior.xulOnRenderIsReady();
        }

        @Override
        public void onRenderEvent(int eventId, int param1, int param2, Object msg) {
        }
    }
}
