/* Stand-in for the XUL framework's page host as its behavior sees it. */
package com.dalnorix.xulapp;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.dalnorix.xul.XulRenderContext;

public interface XulPresenter {
    Context xulGetContext();

    Bundle xulGetBehaviorParams();

    XulRenderContext xulGetRenderContext();

    View xulGetRenderContextView();

    String xulGetCurPageId();

    void xulDestroy();

    boolean xulIsAlive();
}
