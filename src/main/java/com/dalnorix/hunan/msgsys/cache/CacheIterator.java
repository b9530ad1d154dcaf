package com.dalnorix.hunan.msgsys.cache;

import com.dalnorix.hunan.msgsys.model.MessageModel;

public interface CacheIterator {
    /** True stops the walk. */
    boolean onCache(int pos, MessageModel messageModel);
}
