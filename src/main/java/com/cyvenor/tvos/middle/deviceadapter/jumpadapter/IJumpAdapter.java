package com.cyvenor.tvos.middle.deviceadapter.jumpadapter;

/**
 * The pages a device adapter opens; each returns whether the page was started.
 */
public interface IJumpAdapter {

    boolean jumptoSetting();

    boolean jumptoNetWork();

    boolean jumptoFeedback();

    boolean jumptoVoice();

    boolean jumptoSource();
}
