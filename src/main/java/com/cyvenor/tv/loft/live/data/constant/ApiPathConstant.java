package com.cyvenor.tv.loft.live.data.constant;

/**
 * Addresses of the live barrage server: room details, the gift list and the room's barrage
 * switches. The setting cyvenor.api.host (a system property, as for every server of the app)
 * replaces the server when the addresses are first read.
 */
public class ApiPathConstant {
    private static final String BARRAGE_SERVER =
            System.getProperty("cyvenor.api.host", "http://barrage.api.videoservice.example");

    public static final String PATH_ROOM_INFO = BARRAGE_SERVER + "/v1/barrage/room/info";
    public static final String PATH_DANMU_GIFT = BARRAGE_SERVER + "/v1/barrage/gift/list";
    public static final String PATH_DANMU_CONFIG = BARRAGE_SERVER + "/v1/barrage/room/config";
}
