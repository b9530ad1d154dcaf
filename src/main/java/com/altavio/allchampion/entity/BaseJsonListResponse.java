package com.altavio.allchampion.entity;

import java.util.List;

/**
 * An answer that carries a list.
 */
public class BaseJsonListResponse<T> extends BaseResponse {
    private List<T> data;

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
