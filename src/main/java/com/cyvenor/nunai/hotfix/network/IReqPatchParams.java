/*
 * Device and app identifiers that an implementation supplies, each as a string, for the patch-info
 * request.
 */
package com.cyvenor.nunai.hotfix.network;

/**
 * 拉取补丁信息的设备参数
 */
public interface IReqPatchParams {
    String getMacId();

    String getNetId();

    String getDevice();

    String getUUid();

    String getVersion();

    String getBaseVersion();

    String getCode();

    String getPackage();
}
