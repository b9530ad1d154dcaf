/*
 * Child elements are kept in a LinkedHashSet, so each is held once and they are drawn in the order
 * they were added. Host, change listener, layout checks and alpha are passed on to every child.
 * The listener and alpha are also remembered, so a child added later gets them. A child added
 * after the host is set is attached and sized at once. draw asks DisplayUtils.computeElementBounds
 * for each enabled child's rectangle within the group's own size, then translates the canvas
 * there, so each child draws at its own origin.
 */
package com.cyvenor.tv.lib.baseview.element;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.cyvenor.tv.lib.util.DisplayUtils;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Elements drawn as one: each child is placed inside the group's area by its own spec, in the
 * order it was added; the group's host, listener, enabled state and alpha pass to the children.
 */
public class ElementGroup extends BaseElement {

    private final Set<BaseElement> elements = new LinkedHashSet<>();
    private final Rect childRect = new Rect();
    private Element.ChangeListener groupChangeListener;
    private Float groupAlpha;

    public void addElement(BaseElement element) {
        if (element == null) {
            return;
        }
        // Adding an element that is already present leaves one entry, but its listener, alpha and
        // host are still set again below.
        elements.add(element);
        if (groupChangeListener != null) {
            element.setElementChangeListener(groupChangeListener);
        }
        // groupAlpha stays null until setAlpha is first called on the group, so until then a child
        // keeps its own alpha.
        if (groupAlpha != null) {
            element.setAlpha(groupAlpha);
        }
        if (mHost != null) {
            element.attachView(mHost);
            element.checkoutLayoutParams();
        }
        invalidate();
    }

    public Set<BaseElement> getElements() {
        return Collections.unmodifiableSet(elements);
    }

    @Override
    public void attachView(UnionElementView view) {
        super.attachView(view);
        for (BaseElement element : elements) {
            element.attachView(view);
        }
    }

    @Override
    public void setElementChangeListener(Element.ChangeListener changeListener) {
        super.setElementChangeListener(changeListener);
        groupChangeListener = changeListener;
        for (BaseElement element : elements) {
            element.setElementChangeListener(changeListener);
        }
    }

    @Override
    public void checkoutLayoutParams() {
        // Children resolve MATCH_PARENT against the host's fixed size, not the group's, because
        // BaseElement reads the size from the host.
        super.checkoutLayoutParams();
        for (BaseElement element : elements) {
            element.checkoutLayoutParams();
        }
    }

    @Override
    public void setAlpha(float alpha) {
        super.setAlpha(alpha);
        groupAlpha = alpha;
        for (BaseElement element : elements) {
            element.setAlpha(alpha);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        for (BaseElement element : elements) {
            if (!element.isEnable()) {
                continue;
            }
            // The one Rect is shared by all children, so it is emptied before each child's bounds
            // are computed.
            childRect.setEmpty();
            DisplayUtils.computeElementBounds(element, getWidth(), getHeight(), childRect);
            // The save/restore pair keeps each child's translation from adding to the next
            // child's.
            canvas.save();
            canvas.translate(childRect.left, childRect.top);
            element.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public void reset() {
        super.reset();
        for (BaseElement element : elements) {
            element.reset();
        }
    }
}
