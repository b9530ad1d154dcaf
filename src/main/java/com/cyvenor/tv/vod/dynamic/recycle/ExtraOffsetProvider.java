package com.cyvenor.tv.vod.dynamic.recycle;

import android.graphics.Rect;

/**
 * 更加灵活的滚动补偿距离提供者
 * <p>
 */
public interface ExtraOffsetProvider {

    /**
     * 记录 索引为 index 的 Item 的位置
     *
     * @param index index
     * @param fillTo fillTo
     */
    void applyItemRect(int index, Rect fillTo);

    /**
     * 获取额外的距离补偿
     *
     * @param index 索引值
     * @return 补偿距离
     */
    int getExtraOffset(int index);
}
