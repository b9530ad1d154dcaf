/*
 * Sets the changed flag before notifying, because java.util.Observable skips its observers unless
 * that flag is set.
 */
package com.cyvenor.tv.sdk.like.a;

import java.util.Observable;

public class LikeObservable extends Observable{
    public void notifyChanged() {
        setChanged();
        notifyObservers();
    }
}
