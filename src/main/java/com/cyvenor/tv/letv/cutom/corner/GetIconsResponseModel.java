/*
 * Holds an int err and a list of msg strings from the icon query. err reads 0 and msg is null
 * until set.
 */
package com.cyvenor.tv.letv.cutom.corner;

import java.util.List;

public class GetIconsResponseModel {
    private int err;
    private List<String> msg;

    public int getErr() {
        return err;
    }

    public void setErr(int err) {
        this.err = err;
    }

    public List<String> getMsg() {
        return msg;
    }

    public void setMsg(List<String> msg) {
        this.msg = msg;
    }
}
