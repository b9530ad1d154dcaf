/*
 * Hook that lets an element clip the canvas just before it draws.
 */
package com.cyvenor.tv.lib.baseview.element;

import android.graphics.Canvas;

/**
 * 裁剪接口回调
 */
public interface ClipCallback {
    void applyClip(Canvas canvas);
}
