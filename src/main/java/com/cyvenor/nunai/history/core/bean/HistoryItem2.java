/*
 * Holds one play-history record. Each field maps onto a provider column through ColumnName, which
 * HistoryUtils reads by reflection to build ContentValues. Public getters exist only for clip id,
 * localUri and watch time, the values HistoryOperationImpl needs for validation and keying.
 * HistoryUtils reaches the remaining fields through reflection. Builder creates instances through
 * the protected constructor, which converts the PlayType and VideoType enums into their integer
 * values.
 */
package com.cyvenor.nunai.history.core.bean;

import com.cyvenor.nunai.history.core.annotation.ColumnName;

/**
 * 播放历史实体类
 */
public class HistoryItem2 {

    /**
     * 子集id
     */
    @ColumnName(columnName = "importPartId")
    private String partId;

    /**
     * 剧集id，必传
     */
    @ColumnName(columnName = "importClipId")
    private String clipId;

    /**
     * 子集名称
     */
    @ColumnName(columnName = "partName")
    private String partName;

    /**
     * 剧集名称
     */
    @ColumnName(columnName = "clipName")
    private String clipName;

    /**
     * 横版海报
     */
    @ColumnName(columnName = "imageH")
    private String imageH;

    /**
     * 竖版海报
     */
    @ColumnName(columnName = "imageV")
    private String imageV;

    /**
     * 播放内容分类id
     */
    @ColumnName(columnName = "categoryId")
    private String categoryId;

    /**
     * 本地跳转uri,必输
     */
    @ColumnName(columnName = "localUri")
    private String localUri;

    /**
     * 播放内容时长
     */
    @ColumnName(columnName = "duration")
    private Long duration;

    /**
     * 播放进度，必输
     */
    @ColumnName(columnName = "watchTime")
    private Long watchTime;

    /**
     * 播放类型
     */
    @ColumnName(columnName = "playType")
    private Integer playType;

    /**
     * 播放内容是否完整
     */
    @ColumnName(columnName = "isIntact")
    private Integer isIntact;

    /**
     * 是否完整播放
     */
    @ColumnName(columnName = "isEnd")
    private Integer isEnd;

    /**
     * 历史记录跳转视频时的提示语
     */
    @ColumnName(columnName = "watchExplain")
    private String watchExplain;

    /**
     * Protected, so only this package and subclasses can construct items; Builder is the caller
     * shown here.
     */
    protected HistoryItem2(String partId,
                           String clipId,
                           String partName,
                           String clipName,
                           String imageH,
                           String imageV,
                           String categoryId,
                           String localUri,
                           Long duration,
                           Long watchTime,
                           PlayType playType,
                           VideoType videoType,
                           Integer isEnd,
                           String watchExplain) {
        this.partId = partId;
        this.clipId = clipId;
        this.partName = partName;
        this.clipName = clipName;
        this.imageH = imageH;
        this.imageV = imageV;
        this.categoryId = categoryId;
        this.localUri = localUri;
        this.duration = duration;
        this.watchTime = watchTime;
        // A null enum leaves the field null, so HistoryUtils writes no playType key for it.
        if (playType != null) {
            this.playType = playType.getValue();
        }
        if (videoType != null) {
            // VideoType is stored in the isIntact field and column; there is no separate videoType
            // column.
            this.isIntact = videoType.getValue();
        }
        this.isEnd = isEnd;
        this.watchExplain = watchExplain;
    }

    /**
     * Together with the registered app id, this is the key that every insert, update, delete and
     * existence query matches on.
     */
    public String getClipId() {
        return clipId;
    }

    /**
     * Holds the JSON string built by Builder.jumpUri; it must be non-empty for insert and update
     * to proceed.
     */
    public String getLocalUri() {
        return localUri;
    }

    public Long getWatchTime() {
        return watchTime;
    }
}
