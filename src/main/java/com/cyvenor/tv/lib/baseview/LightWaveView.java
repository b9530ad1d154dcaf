/*
 * Draws a shimmer over the view through a ShimmerElement.ShimmerRenderer and acts as that
 * renderer's ElementHost. The renderer reads the host's width and height and calls invalidateHost
 * to request each redraw. onDraw paints the shimmer only while the renderer reports it is running.
 * startWave starts the renderer and stopWave cancels it.
 */
package com.cyvenor.tv.lib.baseview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.cyvenor.tv.lib.baseview.element.ElementHost;
import com.cyvenor.tv.lib.baseview.element.ShimmerElement;

/**
 * A view that sweeps the light wave of ShimmerElement across itself while the wave runs.
 */
public class LightWaveView extends View implements ElementHost {

    /**
     * Built with this view as its host, so it exists before any constructor body runs.
     */
    private final ShimmerElement.ShimmerRenderer mRenderer = new ShimmerElement.ShimmerRenderer(this);

    public LightWaveView(Context context) {
        super(context);
    }

    public LightWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRepeatCount(int repeatCount) {
        mRenderer.setRepeatCount(repeatCount);
    }

    /**
     * A bitmap to sweep instead of the default white band.
     */
    public void setShaderBitmap(Bitmap bitmap) {
        mRenderer.setBitmap(bitmap);
    }

    public void startWave() {
        mRenderer.start();
    }

    public void stopWave() {
        mRenderer.cancel();
        // Redraws once after cancelling, so onDraw sees the renderer stopped and clears the last
        // shimmer frame.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mRenderer.isRunning()) {
            mRenderer.drawShimmer(canvas);
        }
    }

    @Override
    public void invalidateHost() {
        invalidate();
    }

    @Override
    public int getHostWidth() {
        // Reads 0 until the view has been laid out.
        return getWidth();
    }

    @Override
    public int getHostHeight() {
        return getHeight();
    }
}
