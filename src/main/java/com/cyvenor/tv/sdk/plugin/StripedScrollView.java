/*
 * Draws an animated striped bar through a StripeElement added to a UnionElementView. Callers start
 * and stop the stripes, and detaching from the window stops them.
 */
package com.cyvenor.tv.sdk.plugin;

import android.content.Context;
import android.util.AttributeSet;

import com.cyvenor.tv.lib.baseview.ScaleManager;
import com.cyvenor.tv.lib.baseview.element.ElementSpec;
import com.cyvenor.tv.lib.baseview.element.StripeElement;
import com.cyvenor.tv.lib.baseview.element.UnionElementView;

/**
 * 缓冲条视图
 */
public class StripedScrollView extends UnionElementView{
	private StripeElement stripeElement;
	
	public StripedScrollView(Context context) {
		super(context);
	}

	public StripedScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StripedScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void init(Context context) {
		super.init(context);
		stripeElement = new StripeElement();
		// The stripe interval is half the scaled bar-height dimension: a scaled height of 20 px
		// gives 10. Margins of -1, -1 and 2 and layer order 1 are passed to the element as given.
		int interval = context.getResources().getDimensionPixelOffset(R.dimen.sdk_plugin_dialog_progress_bar_height);
		interval = ScaleManager.getInstance().scaleWidth(interval)/2;
		stripeElement.setInterval(interval);
		ElementSpec.ElementSpecBuilder specBuilder = new ElementSpec.ElementSpecBuilder();
		specBuilder.withMarginLeft(-1).withMarginTop(-1).withMarginRight(2);
		stripeElement.setLayoutParams(specBuilder.build());
		stripeElement.setLayerOrder(1);
		addElement(stripeElement);
	}
	
	public void startStriping() {
		stripeElement.startStriping();
	}
	
	public void stopStriping() {
		stripeElement.stopStriping();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops the animation when the view leaves the window, even if the caller did not.
		stripeElement.stopStriping();
	}
	
}
