package com.cyvenor.tv.sdk.usercenter.vipmsg;

import java.util.Map;

/**
 * How often each VIP pop-up was shown today (pop id to count), saved as JSON with its day.
 */
public class VipMsgPopCount {
    private Map<Long, Integer> countMap;
    private long timeStamp;

    public Map<Long, Integer> getCountMap() {
        return countMap;
    }

    public void setCountMap(Map<Long, Integer> countMap) {
        this.countMap = countMap;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
