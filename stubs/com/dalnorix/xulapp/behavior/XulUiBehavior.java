/*
 * Stand-in for the XUL framework's page behavior: the page's host calls its xulOn* hooks, and the
 * page's actions reach xulDoAction after the action filters. Only the members that the app calls.
 */
package com.dalnorix.xulapp.behavior;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.dalnorix.xul.IXulExternalView;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xul.XulPage;
import com.dalnorix.xul.XulRenderContext;
import com.dalnorix.xul.XulView;
import com.dalnorix.xul.XulWorker;
import com.dalnorix.xul.Utils.XulArrayList;
import com.dalnorix.xulapp.XulPresenter;
import com.dalnorix.xulapp.model.XulDataService;

import java.io.InputStream;
import java.util.ArrayList;

public class XulUiBehavior {
    public interface XulActionFilter {
        boolean accept(XulView view, String action, String type, String command, Object userdata);
    }

    protected XulPresenter _presenter;
    protected XulRenderContext _xulRenderContext;
    private XulDataService dataService;
    private final ArrayList<XulActionFilter> actionFilters = new ArrayList<XulActionFilter>();

    public XulUiBehavior(XulPresenter presenter) {
        _presenter = presenter;
    }

    public XulPresenter getPresenter() {
        return _presenter;
    }

    /** Called by the host once the page's render context exists. */
    public void xulSetRenderContext(XulRenderContext ctx) {
        _xulRenderContext = ctx;
    }

    public XulRenderContext xulGetRenderContext() {
        return _xulRenderContext != null ? _xulRenderContext : _presenter.xulGetRenderContext();
    }

    public Context xulGetContext() {
        return _presenter.xulGetContext();
    }

    public Context getContext() {
        return _presenter.xulGetContext();
    }

    public String xulGetCurPageId() {
        return _presenter.xulGetCurPageId();
    }

    /** The page's start parameters. */
    public Bundle xulGetBehaviorParams() {
        return _presenter.xulGetBehaviorParams();
    }

    public void xulFinishActivity() {
        _presenter.xulDestroy();
    }

    public XulDataService xulGetDataService() {
        if (dataService == null) {
            dataService = XulDataService.obtainDataService();
        }
        return dataService;
    }

    public void xulAddActionFilter(XulActionFilter filter) {
        actionFilters.add(filter);
    }

    public void xulDelActionFilter(XulActionFilter filter) {
        actionFilters.remove(filter);
    }

    /** Called by the host for each action of the page; a filter that returns true takes it. */
    public void xulHandleAction(XulView view, String action, String type, String command, Object userdata) {
        for (XulActionFilter f : new ArrayList<XulActionFilter>(actionFilters)) {
            if (f.accept(view, action, type, command, userdata)) {
                return;
            }
        }
        xulDoAction(view, action, type, command, userdata);
    }

    public void xulDoAction(XulView view, String action, String type, String command, Object userdata) {
    }

    public XulView xulFindViewById(String id) {
        XulRenderContext ctx = xulGetRenderContext();
        return ctx == null ? null : ctx.findItemById(id);
    }

    public XulArrayList<XulView> xulFindViewsByClass(String cls) {
        XulRenderContext ctx = xulGetRenderContext();
        return ctx == null ? new XulArrayList<XulView>() : ctx.findItemsByClass(cls);
    }

    public boolean xulRequestFocus(XulView view) {
        XulRenderContext ctx = xulGetRenderContext();
        return ctx != null && ctx.getLayout().requestFocus(view);
    }

    public XulView xulGetFocus() {
        XulRenderContext ctx = xulGetRenderContext();
        return ctx == null ? null : ctx.getLayout().getFocus();
    }

    public boolean xulIsReady() {
        return xulGetRenderContext() != null;
    }

    public boolean xulFireEvent(String action) {
        XulRenderContext ctx = xulGetRenderContext();
        return ctx != null && XulPage.invokeActionNoPopupWithArgs(ctx.getPage(), action, (Object[]) null);
    }

    public static Bundle xulArgListToBundle(XulDataNode args) {
        Bundle b = new Bundle();
        for (XulDataNode n = args == null ? null : args.getFirstChild(); n != null; n = n.getNext()) {
            String key = n.getAttributeValue("name");
            XulDataNode k = n.getChildNode("k");
            if (k != null) {
                // The screens' own <a><k>KEY</k><v>VALUE</v></a> pairs.
                b.putString(k.getValue(), n.getChildNodeValue("v"));
                continue;
            }
            b.putString(key == null ? n.getName() : key, n.getValue());
        }
        return b;
    }

    public void xulUpdateTitle(String title, String extTitle) {
    }

    public IXulExternalView xulCreateExternalView(String cls, int x, int y, int width, int height, XulView view) {
        return null;
    }

    protected InputStream xulGetAppData(XulWorker.DownloadItem item, String path) {
        return null;
    }

    public void xulOnRenderCreated() {
    }

    public void xulOnRenderIsReady() {
    }

    public void xulOnStart() {
    }

    public void xulOnResume() {
    }

    public void xulOnPause() {
    }

    public void xulOnStop() {
    }

    public void xulOnRestart() {
    }

    public void xulOnDestroy() {
    }

    public void xulOnNewIntent(Intent intent) {
    }

    public void xulOnSaveInstanceState(Bundle out) {
    }

    public void xulOnRestoreInstanceState(Bundle in) {
    }

    public boolean xulOnBackPressed() {
        return false;
    }

    public boolean xulOnDispatchKeyEvent(KeyEvent event) {
        return false;
    }

    public boolean xulOnDispatchTouchEvent(MotionEvent event) {
        return false;
    }

    public FrameLayout xulGetRenderContextView() {
        return _presenter.xulGetRenderContextView();
    }

    /**
     * Called by the host with the view that draws the page, before it is shown; the view returned
     * is the one the host shows (a behavior may put the page's view inside its own layout).
     */
    public View initRenderContextView(View renderContextView) {
        return renderContextView;
    }
}
