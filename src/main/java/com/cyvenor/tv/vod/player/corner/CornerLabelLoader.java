/*
 * Contract for attaching corner labels to an EPG model's items, with the result delivered through
 * a CornerLabelCallback.
 */
package com.cyvenor.tv.vod.player.corner;

import com.cyvenor.tv.vod.data.model.EPG.BaseEpgModel;

public interface CornerLabelLoader {
    void loadCornerLabels(final BaseEpgModel epgModel, final String assetId,String fstLvlId, int corcerMode,CornerLabelCallback callback);
}
