/*
 * Root frame layout that tells registered listeners when the window's visibility changes and, in
 * gray mode, draws all of its children through a layer with a grayscale colour filter.
 * onGrayChanged sets the layer flag and creates the paint the first time it is needed.
 * dispatchDraw wraps the drawing of the children in saveLayer and restore while the flag is set.
 */
package com.cyvenor.tv.channel.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.cyvenor.tv.lib.baseview.ScaleFrameLayout;
import com.cyvenor.tv.lib.baseview.gray.GrayListener;
import com.cyvenor.tv.lib.util.FocusUtils;

import java.util.ArrayList;
import java.util.List;

public class ChannelRootView extends ScaleFrameLayout implements GrayListener {

  public ChannelRootView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public ChannelRootView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ChannelRootView(Context context) {
    super(context);
  }

  @Override
  protected void onWindowVisibilityChanged(int visibility) {
    super.onWindowVisibilityChanged(visibility);
    // Listeners are called in the order they were registered; adding or removing one from inside
    // the callback makes this for-each loop throw ConcurrentModificationException.
    for (VisibilityListener listener : visibilityListeners) {
      listener.onVisibilityChanged(visibility);
    }
  }

  private List<VisibilityListener> visibilityListeners = new ArrayList<VisibilityListener>();

  public interface VisibilityListener {
    void onVisibilityChanged(int visibility);
  }

  public void addVisibilityListener(ChannelRootView.VisibilityListener listener) {
    // A listener that is already registered is not added a second time.
    if (!visibilityListeners.contains(listener)) {
      visibilityListeners.add(listener);
    }
  }

  public void removeVisibilityListener(ChannelRootView.VisibilityListener listener) {
    if (visibilityListeners.contains(listener)) {
      visibilityListeners.remove(listener);
    }
  }

  private Paint paint;

  private boolean hasLayer;

  @Override
  protected void dispatchDraw(Canvas canvas) {
    if (hasLayer) {
      // Null bounds make the layer cover the whole canvas; the grayscale filter in the paint is
      // applied when restore composites the layer.
      canvas.saveLayer(null, paint, Canvas.ALL_SAVE_FLAG);
    }
    super.dispatchDraw(canvas);
    if (hasLayer) {
      canvas.restore();
    }
  }

  @Override
  public void onGrayChanged(boolean grayMode) {
    hasLayer = grayMode;
    // The paint is created once and kept when gray mode is turned off, so it is reused the next
    // time.
    if (grayMode && paint == null) {
      paint = new Paint();
      paint.setColorFilter(FocusUtils.grayscaleColorFilter());
    }
    requestLayout();
  }
}
