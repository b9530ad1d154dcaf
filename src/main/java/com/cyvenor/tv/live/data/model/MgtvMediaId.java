/*
 * Identifies a playable live asset by main id, sub id and asset type. It turns these into a small
 * JSON string used as its text form. Null ids become empty strings both in the constructor and in
 * the static builder, so the output never shows them as null.
 */
package com.cyvenor.tv.live.data.model;

import android.text.TextUtils;

/**
 * mgtv media id.
 */
public class MgtvMediaId {
    public static final String LIVE = "live";
    public static final String LIVE_ACTIVITY = "live_activity";
    public static final String LIVE_CHANNEL = "live_channel";

    public String mainAssetId = "";
    public String subAssetId = "";
    public String mainAssetType;

    public MgtvMediaId(String mainAssetId, String subAssetId, String mainAssetType) {
        if (subAssetId == null) {
            subAssetId = "";
        }
        if (mainAssetId == null) {
            mainAssetId = "";
        }
        this.mainAssetId = mainAssetId;
        this.subAssetId = subAssetId;
        this.mainAssetType = mainAssetType;
    }

    /**
     * build mgtv media id.
     * @param mainAssetId String
     * @param subAssetId String
     * @param mainAssetType String
     * @return String
     */
    public static String buildMgtvMediaId(String mainAssetId, String subAssetId,
            String mainAssetType) {
        if (subAssetId == null) {
            subAssetId = "";
        }
        if (mainAssetId == null) {
            mainAssetId = "";
        }
        // Example: ("12", null, "live") gives {"M":"12","V":"","T":"live"}. The type is not
        // replaced, so a null type is written as the text null. The values are inserted without
        // escaping.
        return String
                .format("{\"M\":\"%s\",\"V\":\"%s\",\"T\":\"%s\"}", mainAssetId, subAssetId,
                        mainAssetType);
    }

    /**
     * Valid needs a non-empty type. The LIVE type is valid with no ids; any other type needs at
     * least one non-empty id. Example: ("", "", "live_channel") is invalid, while ("", "7",
     * "live_channel") is valid.
     */
    public boolean isValid() {
        if (TextUtils.isEmpty(mainAssetType)) {
            return false;
        }
        if (mainAssetType.equals(LIVE)) {
            return true;
        }
        return !TextUtils.isEmpty(mainAssetId) || !TextUtils.isEmpty(subAssetId);
    }

    @Override
    public String toString() {
        return buildMgtvMediaId(mainAssetId, subAssetId, mainAssetType);
    }
}
