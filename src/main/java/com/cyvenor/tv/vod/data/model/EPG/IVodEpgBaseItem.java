/*
 * Interface for the items that the collection and recommendation list models return. Display and
 * id fields are read-only. Data type, index, play index and player order are writable, because the
 * owning list writes them into each item as it returns it.
 */
package com.cyvenor.tv.vod.data.model.EPG;

import com.cyvenor.tv.lib.reporter.ReportData;
import com.cyvenor.tv.loft.vod.data.item.PlayItem;

/**
 * One item of a VOD episode, clip or playlist list.
 */
public interface IVodEpgBaseItem extends ReportData, PlayItem {
    String getClipId();

    String getCornerColor();

    String getCornerFont();

    String getDesc();

    String getImage();

    String getJumpKind();

    String getName();

    String getPlId();

    String getTitle();

    String getVideoId();

    int getDataType();

    void setDataType(int dataType);

    int getIndex();

    void setIndex(int index);

    int getPlayIndex();

    void setPlayIndex(int index);

    int getPlayerOrder();

    void setPlayerOrder(int order);

    int getType();
}
