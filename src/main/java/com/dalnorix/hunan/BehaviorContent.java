package com.dalnorix.hunan;

import android.view.View;

import com.dalnorix.behavior.XulExUiBehavior;
import com.dalnorix.xul.XulRenderContext;

/**
 * A page's behavior built into a host page (BehaviorBuilder), with the render context of its own
 * page.
 */
public class BehaviorContent {
	public final XulExUiBehavior uiBehavior;
	public final XulRenderContext renderContext;

	public BehaviorContent(XulExUiBehavior uiBehavior, XulRenderContext renderContext) {
		this.uiBehavior = uiBehavior;
		this.renderContext = renderContext;
	}

	/** Has the behavior's view drawn again. */
	public void invalidate() {
		View view = uiBehavior.xulGetRenderContextView();
		if (view != null) {
			view.invalidate();
		}
	}
}
