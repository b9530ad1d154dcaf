/*
 * Callback that receives an updated Rect.
 */
package com.cyvenor.tv.shortvideo.controller;

import android.graphics.Rect;

public interface RectListener {
    void onRectUpdate(Rect rect);
}
