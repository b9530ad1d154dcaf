/*
 * Builds the small-window variant of a progress view by supplying its own sizes and placing the
 * inherited background, progress and indicator elements. Sizes are read in the initColors hook and
 * used by initElements and attachElements. setProgressFraction then slides the indicator along the
 * bar as the fraction changes.
 */
package com.cyvenor.tv.shortvideo.view;

import android.content.Context;

import com.cyvenor.tv.lib.baseview.element.ElementSpec;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.shortvideo.R;

public class SmallWindowProgressView extends BaseProgressView {

	private int width;
	private int height;
	private int progressBarWidth;
	private int progressBarHeight;
	private int progressBarMarginLeft;
	private int progressBarMarginTop;

	public SmallWindowProgressView(Context context) {
		super(context);
	}

	@Override
	protected void initColors(Context context) {
		// Sizes are loaded here alongside the base colors. These fields stay 0 until this runs, so
		// the later hooks depend on it running first.
		super.initColors(context);
		width = DisplayUtils.toScaledWidth(context, R.dimen.short_video_player_progress_small_width);
		height = DisplayUtils.toScaledHeight(context, R.dimen.short_video_player_progress_small_height);
		progressBarWidth = DisplayUtils.toScaledWidth(context, R.dimen.short_video_player_progress_small_progressbar_width);
		progressBarHeight = DisplayUtils.toScaledHeight(context, R.dimen.short_video_player_progress_small_progressbar_height);
		progressBarMarginLeft = DisplayUtils.toScaledWidth(context, R.dimen.short_video_player_progress_small_progressbar_margin_l);
		progressBarMarginTop = DisplayUtils.toScaledHeight(context, R.dimen.short_video_player_progress_small_progressbar_margin_t);
	}

	@Override
	protected void initElements() {
		super.initElements();
		setLayoutParams(width, height);
	}

	@Override
	protected void attachElements() {
		super.attachElements();
		addBackground();
		addProgressBar();
		addProgressIndicator();
	}

	private void addBackground() {
		ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder();
		builder.withMarginLeft(width)
				.withMarginTop(height);
		backgroundElement.setLayoutParams(builder.build());
		backgroundElement.setLayerOrder(0);
		addElement(backgroundElement);
	}

	private void addProgressBar() {
		ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder();
		builder.withMarginLeft(progressBarWidth)
				.withMarginTop(progressBarHeight)
				.withPaddingTop(progressBarMarginTop)
				.withMarginBottom(progressBarMarginLeft);
		progressElement.setLayoutParams(builder.build());
		progressElement.setLayerOrder(1);
		addElement(progressElement);
	}

	private void addProgressIndicator() {
		ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder();
		// The indicator starts at margin 0 and shares the bar's vertical placement;
		// setProgressFraction later replaces this margin.
		builder.withMarginLeft(0)
				.withMarginTop(progressBarHeight)
				.withPaddingTop(progressBarMarginTop)
				.withMarginBottom(progressBarMarginLeft);
		gradientElement.setLayoutParams(builder.build());
		gradientElement.setLayerOrder(2);
		addElement(gradientElement);
	}

	@Override
	protected void setProgressFraction(float fraction) {
		super.setProgressFraction(fraction);
		ElementSpec spec = gradientElement.getLayoutParams();
		// Until attachElements sets the indicator's spec there is nothing to move, so the update
		// is skipped.
		if (spec == null)
			return ;

		// The indicator's offset tracks the fraction across the bar width. With progressBarWidth
		// 400, fraction 0.25 gives marginLeft 100 and fraction 1 gives 400; the cast truncates
		// toward zero.
		spec.marginLeft = (int)(fraction * progressBarWidth);
		gradientElement.checkoutLayoutParams();
		gradientElement.invalidate();
	}
}
