/*
 * Binds the first childCount entries of children in array order, discards their results and
 * returns null.
 */
package com.cyvenor.tv.sdk.templateview.card;

public abstract class CompositeCardNode extends CardNode {
    private CardNode[] children;
    private int childCount;

    public CompositeCardNode() {
    }

    public Object bind() {
        for(int i = 0; i < this.childCount; ++i) {
            this.children[i].bind();
        }
        return null;
    }
}
