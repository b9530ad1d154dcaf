/*
 * Top-level envelope of an auth response: an error number, a message, the server time and the
 * AuthDataModel payload, all behind plain accessors.
 */
package com.cyvenor.tv.loft.vod.data.model.auth;

public class AuthModel {
    private String errno;// 错误码
    private String msg;// 错误信息
    private long server_time;
    private AuthDataModel data;

    public String getErrno() {
        return errno;
    }

    public void setErrno(String errno) {
        this.errno = errno;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public long getServer_time() {
        return server_time;
    }

    public void setServer_time(long server_time) {
        this.server_time = server_time;
    }

    public AuthDataModel getData() {
        return data;
    }

    public void setData(AuthDataModel data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Includes hashCode so that separate instances can be told apart in logs. The labels read
        // "errono" and "service_time", and a null data prints as "null".
        return "authMode [" + " hashCode: "
                + hashCode() + ", " + "errono: "
                + errno + ", service_time: "
                + server_time + ", msg: "
                + msg + ", data: "
                + (data == null ? null : data.toString()) + " ]";
    }
}
