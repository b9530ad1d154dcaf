/*
 * Holds one page of play history returned by a fetch: the entry list plus paging and sync flags.
 * It also lets every entry on the page be stamped with the same seqid.
 */
package com.cyvenor.tv.sdk.history.bean;

import java.util.List;

public class PlayHistoryDataModel {
    /**
     * 本次获取的最后一次观看时间
     */
    private int lastRecondTime;

    /**
     * 是否还有下一页
     */
    private int hasNext;

    /**
     * 云端与本地播放历史是否同步
     */
    private int sync;

    /**
     * 观看历史列表
     */
    private List<PlayHistoryModel> playList;

    public int getLastRecondTime() {
        return lastRecondTime;
    }

    public void setLastRecondTime(int lastRecondTime) {
        this.lastRecondTime = lastRecondTime;
    }

    public int getHasNext() {
        return hasNext;
    }

    public void setHasNext(int hasNext) {
        this.hasNext = hasNext;
    }

    public int getSync() {
        return sync;
    }

    public void setSync(int sync) {
        this.sync = sync;
    }

    public List<PlayHistoryModel> getPlayList() {
        return playList;
    }

    public void setPlayList(List<PlayHistoryModel> playList) {
        this.playList = playList;
    }

    /**
     * Writes seqId into every non-null entry. A null list leaves nothing to do, and null entries
     * are skipped rather than failing the loop.
     */
    public void setPlayListSeqId(String seqId) {
        if (playList != null) {
            for (PlayHistoryModel model : playList) {
                if (model == null) {
                    continue;
                }
                model.setSeqid(seqId);
            }
        }
    }
}
