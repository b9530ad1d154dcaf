package com.cyvenor.tv.sdk.search.util;

/**
 * The seqid of the last search reply, which the search reports carry.
 */
public class SearchSeqHelper {
    private static String seqId = "";

    public static String getSeqId() {
        return seqId;
    }

    public static void setSeqId(String id) {
        seqId = id == null ? "" : id;
    }
}
