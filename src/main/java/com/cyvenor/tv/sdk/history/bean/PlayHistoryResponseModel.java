/*
 * Holds the play history server's answer: a code with its message, a sequence id, the record data,
 * plus the loadMore and isFilter fields. It is a plain getter and setter bean; nothing here checks
 * the code, so callers must compare it themselves.
 */
package com.cyvenor.tv.sdk.history.bean;

/**
 * Answer of the play history server: code 200 is success; loadMore and isFilter tell which request it answers.
 */
public class PlayHistoryResponseModel {
    private int code;
    private String msg;
    private String seqId;
    /**
     * Null until set; nothing here fills in a default.
     */
    private PlayHistoryDataModel data;
    private boolean loadMore;
    /**
     * An int rather than a boolean; it reads 0 until set.
     */
    private int isFilter;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getSeqId() {
        return seqId;
    }

    public void setSeqId(String seqId) {
        this.seqId = seqId;
    }

    public PlayHistoryDataModel getData() {
        return data;
    }

    public void setData(PlayHistoryDataModel data) {
        this.data = data;
    }

    public boolean isLoadMore() {
        return loadMore;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    public int getIsFilter() {
        return isFilter;
    }

    public void setIsFilter(int isFilter) {
        this.isFilter = isFilter;
    }
}
