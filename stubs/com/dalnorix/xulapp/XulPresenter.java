/* Stand-in for the XUL framework's page host as its behavior sees it. */
package com.dalnorix.xulapp;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.dalnorix.xul.XulRenderContext;

public interface XulPresenter {
    Context xulGetContext();

    Bundle xulGetBehaviorParams();

    XulRenderContext xulGetRenderContext();

    /** The view that holds the page's drawing; the page may add its own views to it. */
    FrameLayout xulGetRenderContextView();

    String xulGetCurPageId();

    void xulDestroy();

    boolean xulIsAlive();
}
