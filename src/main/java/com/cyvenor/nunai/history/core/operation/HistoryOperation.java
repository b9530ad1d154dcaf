package com.cyvenor.nunai.history.core.operation;

import com.cyvenor.nunai.history.core.bean.HistoryItem2;

/**
 * 播放历史操作接口定义
 */
public interface HistoryOperation {

    /**
     * 添加播放记录
     * @param info 播放历史实体bean
     */
    void insert(HistoryItem2 info);

    /**
     * 删除播放记录
     * @param info 播放历史实体bean
     */
    void delete(HistoryItem2 info);

    /**
     * 更新播放记录
     * @param info 播放历史实体bean
     */
    void update(HistoryItem2 info);
}
