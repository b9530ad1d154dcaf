package com.altavio.allchampion.entity;

/**
 * An answer that carries one data object.
 */
public class BaseJsonResponse<T> extends BaseResponse {
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
