package com.dalnorix.hunan.msgsys.manager;

import com.dalnorix.hunan.msgsys.model.MessageModel;
import com.dalnorix.xul.XulDataNode;

/**
 * A message system: it fetches messages (doTask), sorts them (dispatchMessage) and keeps those to
 * show (cacheModel).
 */
public abstract class IMessageCenter {
    protected boolean isStarted;

    public boolean isStarted() {
        return isStarted;
    }

    public abstract void init();

    public abstract Object getCache(int type);

    protected abstract void logPlayerKeyInfo(String msg);

    protected abstract boolean dispatchMessage(XulDataNode node);

    public abstract boolean cacheModel(MessageModel model);

    public abstract boolean removeModel(MessageModel model);

    public abstract void start();

    public abstract void doTask();

    public abstract void stopTask();
}
