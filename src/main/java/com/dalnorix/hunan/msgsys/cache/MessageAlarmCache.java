package com.dalnorix.hunan.msgsys.cache;

import com.dalnorix.hunan.msgsys.model.MessageModel;
import com.dalnorix.provider.ProviderCacheManager;
import com.dalnorix.xul.XulDataNode;

/**
 * The messages whose alarm is set or that were shown, by id, kept on the device so that a new
 * start sets their alarms again.
 */
public class MessageAlarmCache {
    private static final String KEY = "message_alarm_cache";
    private final XulDataNode root;

    public MessageAlarmCache() {
        XulDataNode saved = ProviderCacheManager.loadPersistentXulDataNodeFromLocal(KEY);
        root = saved != null ? saved : XulDataNode.obtainDataNode("messages");
    }

    private XulDataNode find(String id) {
        for (XulDataNode item = root.getFirstChild(); item != null; item = item.getNext()) {
            if (id != null && id.equals(item.getChildNodeValue("messageId"))) {
                return item;
            }
        }
        return null;
    }

    /** The data node of the message with this id, or null. */
    public synchronized Object get(String id) {
        return find(id);
    }

    public synchronized void add(MessageModel model) {
        XulDataNode old = find(model.getId());
        if (old != null) {
            root.removeChild(old);
        }
        root.appendChild(model.getData().makeClone());
        ProviderCacheManager.persistentXulDataNodeInLocal(KEY, root);
    }

    public synchronized void remove(MessageModel model) {
        XulDataNode old = model == null ? null : find(model.getId());
        if (old != null) {
            root.removeChild(old);
            ProviderCacheManager.persistentXulDataNodeInLocal(KEY, root);
        }
    }

    public synchronized void each(CacheIterator iterator) {
        int pos = 0;
        for (XulDataNode item = root.getFirstChild(); item != null; item = item.getNext()) {
            if (iterator.onCache(pos++, MessageModel.create(item))) {
                return;
            }
        }
    }
}
