/*
 * Combines several animations so they run as one. Position, view application and start/end
 * callbacks go to every child in insertion order. draw hands each child the group's own progress,
 * reshaped by that child's interpolator when it has one. The group draws nothing itself, so all
 * drawing goes through draw. prepareFirst only forwards to the first child.
 */
package com.cyvenor.tv.lib.baseview.element.animation;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import com.cyvenor.tv.lib.baseview.element.BaseElement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AnimationGroup extends AnimationBase {
    /**
     * Kept in insertion order, which is the order children are positioned, started, ended and
     * drawn in; addChild never adds null.
     */
    private List<AnimationBase> children = new ArrayList();

    public void addChild(AnimationBase animationBase) {
        if (animationBase != null) {
            this.children.add(animationBase);
        }
    }

    @Override // com.cyvenor.tv.lib.baseview.element.animation.AnimationBase
    public void setPosition(float x, float y) {
        // The group's own position is set first, then the same x and y go to every child, so all
        // children share the group's origin.
        super.setPosition(x, y);
        Iterator<AnimationBase> it = this.children.iterator();
        while (it.hasNext()) {
            it.next().setPosition(x, y);
        }
    }

    @Override // com.cyvenor.tv.lib.baseview.element.animation.AnimationBase
    public void applyToView(View view) {
        Iterator<AnimationBase> it = this.children.iterator();
        while (it.hasNext()) {
            it.next().applyToView(view);
        }
    }

    /**
     * Left empty because the group has no visual of its own; its children are drawn from draw
     * instead.
     */
    @Override // com.cyvenor.tv.lib.baseview.element.animation.AnimationBase
    public void drawWithProgress(Canvas canvas, BaseElement baseElement, Rect rect, float progress) {
    }

    @Override // com.cyvenor.tv.lib.baseview.element.animation.AnimationBase
    public void draw(Canvas canvas, BaseElement baseElement, Rect rect) {
        float childProgress;
        // Any null argument skips drawing for all children.
        if (canvas == null || baseElement == null || rect == null) {
            return;
        }
        // Each child draws with the group's progress, passed through its own interpolator if it has one
        for (AnimationBase animationBase : this.children) {
            // Children whose appliesTo returns false for this element are skipped.
            if (animationBase.appliesTo(baseElement)) {
                if (animationBase.getInterpolator() == null) {
                    childProgress = this.progress;
                } else {
                    // Example: with group progress 0.5 and a child interpolator mapping 0.5 to
                    // 0.8, that child draws at 0.8 while a child without an interpolator draws at
                    // 0.5.
                    childProgress = animationBase.getInterpolator().getInterpolation(this.progress);
                }
                animationBase.drawWithProgress(canvas, baseElement, rect, childProgress);
            }
        }
    }

    @Override // com.cyvenor.tv.lib.baseview.element.animation.AnimationBase
    protected void prepareFirst() {
        AnimationBase animationBase;
        // An empty list or a null first entry makes this a no-op; later children are never
        // prepared here.
        if (this.children.size() <= 0 || (animationBase = this.children.get(0)) == null) {
            return;
        }
        animationBase.prepareFirst();
    }

    @Override // com.cyvenor.tv.lib.baseview.element.animation.AnimationBase
    protected void onStart() {
        // The base start handling runs for the group before any child starts.
        super.onStart();
        for (AnimationBase animationBase : this.children) {
            animationBase.onStart();
        }
    }

    @Override // com.cyvenor.tv.lib.baseview.element.animation.AnimationBase
    protected void onEnd() {
        // The base end handling runs for the group before any child ends.
        super.onEnd();
        for (AnimationBase animationBase : this.children) {
            animationBase.onEnd();
        }
    }
}
