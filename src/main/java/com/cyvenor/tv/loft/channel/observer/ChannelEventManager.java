package com.cyvenor.tv.loft.channel.observer;

/**
 * channel observer.
 */
public class ChannelEventManager {
    /**
     * Assigned only here, so the null checks below always pass as shown.
     */
    private ChannelEventSubject subject = new ChannelEventSubject();

    public void notifyListeners(int what) {
        ChannelEventSubject s = subject;
        if (s != null) {
            s.dispatchChange(what);
        }
    }

    public void addListener(ChannelEventObserver observer) {
        ChannelEventSubject s = subject;
        // Observable throws on a null observer, so nulls are skipped here; adding an observer that
        // is already registered has no effect.
        if (s != null && null != observer) {
            s.addObserver(observer);
        }
    }

    public void removeListener(ChannelEventObserver observer) {
        ChannelEventSubject s = subject;
        if (s != null && null != observer) {
            s.deleteObserver(observer);
        }
    }

    /**
     * Holder idiom: the instance is built on the first getInstance() call, and class
     * initialisation keeps that creation thread-safe.
     */
    private static class InstanceHolder {
        private static final ChannelEventManager instance = new ChannelEventManager();
    }

    /**
     *
     * @return instance.
     */
    public static ChannelEventManager getInstance() {
        return InstanceHolder.instance;
    }

    private ChannelEventManager() {
        // EMPTY IMPLEMENTATION.
    }
}
