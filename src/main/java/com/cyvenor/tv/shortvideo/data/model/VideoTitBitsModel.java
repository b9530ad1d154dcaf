/*
 * Response of the titbits list: TitBitsListRequest.parseData fills it from the JSON body with
 * fastjson, giving a result code, a message and the clip items.
 */
package com.cyvenor.tv.shortvideo.data.model;

import com.cyvenor.tv.loft.channel.data.bean.videocontent.VideoListItemModel;

import java.util.List;

public class VideoTitBitsModel {
    private int code;
    private String msg;
    /**
     * Null when the body has no data field.
     */
    private List<VideoListItemModel> data;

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

    public List<VideoListItemModel> getData() {
        return data;
    }

    public void setData(List<VideoListItemModel> data) {
        this.data = data;
    }
}
