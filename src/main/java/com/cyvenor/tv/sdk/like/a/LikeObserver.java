/*
 * Ignores the observable and its argument, and turns every update into one call to the subclass's
 * onChanged hook.
 */
package com.cyvenor.tv.sdk.like.a;

import java.util.Observable;
import java.util.Observer;

public abstract class LikeObserver implements Observer {
    @Override
    public void update(Observable o, Object data) {
        onChanged();
    }

    protected abstract void onChanged();
}
