package com.cyvenor.tv.ad.api.impl.bean;

/**
 * Where a clicked ad leads (a jump URL), and the uuid of the ad.
 */
public class CommonJumpData {
    public String jumpUrl;
    public String uuid;

    public CommonJumpData() {
    }

    public CommonJumpData(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    @Override
    public String toString() {
        return "CommonJumpData{jumpUrl='" + jumpUrl + "', uuid='" + uuid + "'}";
    }
}
