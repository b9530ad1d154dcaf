/*
 * The enum constant INSTANCE acts as a process-wide single slot for one JumpListener. getListener
 * returns null until setListener stores one, and each later set replaces the previous listener.
 */
package com.cyvenor.tv.sdk.burrow.tvapp.jump2;

public enum JumpListenerHolder {

    INSTANCE;

    private JumpListener listener;

    public JumpListener getListener() {
        return listener;
    }

    public void setListener(JumpListener listener) {
        this.listener = listener;
    }
}
