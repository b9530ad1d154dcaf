/*
 * Immutable pair of a live flag and a room id, both fixed at construction; the nested class lists
 * the known flag strings.
 */
package com.cyvenor.tv.live.data.model.barragemodel;

public final class LiveOptsModel {

    /**
     * live flag
     */
    public final String flag;

    /**
     * room Id
     */
    public final String roomId;


    public LiveOptsModel(String flag, String roomId) {
        this.flag = flag;
        this.roomId = roomId;
    }

    /**
     * live flag
     */
    public static final class LiveFlag {

        /**
         * single live
         */
        public static final String LIVE = "live";

        /**
         * live show
         */
        public static final String LIVE_SHOW = "liveshow";
    }
}
