/*
 * Callback that receives an animation's progress fraction each time it changes.
 */
package com.cyvenor.tv.sdk.templateview.View;

/**
 * 动画监听器
 */

public abstract class FractionListener {
    public abstract void onFractionChanged(float fraction);
}
