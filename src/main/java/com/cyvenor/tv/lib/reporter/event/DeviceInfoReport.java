/*
 * Hardware report that adds the data type, chip, SDK version, CPU and profile values from
 * ChannelUtils to the common fields. It also adds a fixed bid, an act of "on", and the timestamp
 * passed to the constructor.
 */
package com.cyvenor.tv.lib.reporter.event;

import com.cyvenor.tv.base.core.ChannelUtils;
import com.cyvenor.tv.base.network.RequestParams;

/**
 * 硬件信息相关的埋点
 */
public class DeviceInfoReport extends BaseCommonReport {

    /**
     * 数据类型
     */
    private static final String FIELD_DCTP = "dctp";
    /**
     * 芯片型号
     */
    private static final String FIELD_CHIP = "chip";
    /**
     * SDK 版本
     */
    private static final String FIELD_SDK_VER = "sdkver";
    /**
     * CPU型号
     */
    private static final String FIELD_CPU = "cpu";
    /**
     * 内存容量
     */
    private static final String FIELD_PROFILE = "profile";
    /**
     * 时间戳
     */
    private static final String FIELD_TAMP = "tamp";
    /**
     * 硬件埋点
     */
    private static final String FIELD_BID = "bid";
    private static final String FIELD_ACT = "act";

    private static final String VALUE_BID = "3.1.32";
    private static final String VALUE_ACT = "on";

    /**
     * Timestamp supplied by the caller and sent as tamp. It is separate from the common time field
     * that BaseCommonReport fills itself.
     */
    private String tamp; // 时间戳

    public DeviceInfoReport(String timestamp) {
        this.tamp = timestamp;
    }

    @Override
    public RequestParams combineParams() {
        // The common fields go in first, and the hardware keys are then added to the same object;
        // none of the keys below appear in the base class.
        super.combineParams();
        put(FIELD_BID, VALUE_BID);
        put(FIELD_ACT, VALUE_ACT);
        put(FIELD_DCTP, ChannelUtils.getDctp());
        put(FIELD_CHIP, ChannelUtils.getChipModel());
        put(FIELD_SDK_VER, ChannelUtils.getSdkVersion());
        put(FIELD_CPU, ChannelUtils.getCpuModel());
        put(FIELD_PROFILE, ChannelUtils.getProfile());
        put(FIELD_TAMP, tamp);
        return this;
    }
}
