/*
 * Wraps one video-info response: the fields of BaseModel plus a seqid, the VideoInfoDataModel
 * payload and a server_time value that has no accessor here.
 */
package com.cyvenor.tv.loft.vod.data.model.videoInfo;

import com.cyvenor.tv.loft.vod.data.model.BaseModel;

/**
 * 剧集信息model
 */
public class VideoInfoModel extends BaseModel {
    private String seqid;
    private VideoInfoDataModel data;
    private long server_time;

    public String getSeqid() {
        return seqid;
    }

    public void setSeqid(String seqid) {
        this.seqid = seqid;
    }

    public VideoInfoDataModel getData() {
        return data;
    }

    public void setData(VideoInfoDataModel data) {
        this.data = data;
    }

    @Override
    public String toString() {
        StringBuilder strBuilder = new StringBuilder();
        // A null data is printed as a single space rather than "null".
        strBuilder.append("VideoInfoModel [hashCode: ").append(this.hashCode()).append(", ")
                .append(super.toString()).append(", sqid: ").append(seqid)
                .append(", data: ").append(data == null ? " " : data.toString()).append("]");
        return strBuilder.toString();
    }
}
