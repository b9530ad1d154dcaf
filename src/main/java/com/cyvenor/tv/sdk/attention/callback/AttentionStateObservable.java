/*
 * Observable holding the last change state; observers receive the changed artist id.
 */
package com.cyvenor.tv.sdk.attention.callback;

import java.util.Observable;

public class AttentionStateObservable extends Observable {

    int state = 0;

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    /**
     * 消息通知
     */
    public void notifyStateChanged(String artistId, int state) {
        // setChanged and setState must precede notifyObservers, otherwise nothing is sent and
        // observers would read the old state.
        setChanged();
        setState(state);
        notifyObservers(artistId);
    }


}
