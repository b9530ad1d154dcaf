/*
 * Holds a comma-separated string of CDN server addresses together with a dispatch URL. Addresses
 * can be set as a ready-made string or joined from a set.
 */
package com.cyvenor.tv.live.data.model;

import java.util.ArrayList;
import java.util.Set;

public class CdnUrlNeedModel {


    /**
     * 客户端需要链接的cdn服务器列表
     */

    private String svrips; // 客户端需要链接的cdn服务器地址列表
    private String dispatchUrl; // dispatch地址

    /*
     * 客户端需要链接的cdn服务器地址列表
     */
    public String getSvrips() {
        return svrips;
    }

    /*
     * 客户端需要链接的cdn服务器地址列表
     */
    public void setSvrips(String svrips) {
        this.svrips = svrips;
    }

    /*
     * 客户端需要链接的cdn服务器地址列表，以逗号连接
     */
    public void setSvrips(Set<String> svripsSet){
        // A null or empty set leaves the current value unchanged. For a set iterating as a, b, c,
        // the loop appends after the first item, giving "a,b,c" in the set's iteration order.
        if (svripsSet != null && svripsSet.size() > 0) {
            ArrayList<String> svripList = new ArrayList<>(svripsSet);
            String joined = svripList.get(0);
            for (int i = 1, size = svripsSet.size(); i < size; i++) {
                joined += ("," + svripList.get(i));
            }
            setSvrips(joined);
        }
    }

    /*
     * dispatch地址
     */
    public String getDispatchUrl() {
        return dispatchUrl;
    }
    /*
     * dispatch地址
     */
    public void setDispatchUrl(String dispatchUrl) {
        this.dispatchUrl = dispatchUrl;
    }
}
