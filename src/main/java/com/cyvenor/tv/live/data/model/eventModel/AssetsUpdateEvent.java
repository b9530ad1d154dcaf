/*
 * Event carrying a whole CategoryChannelListModel; the model is stored and returned by reference,
 * so receivers see later changes made to it.
 */
package com.cyvenor.tv.live.data.model.eventModel;

import com.cyvenor.tv.base.core.event.EventMessage;
import com.cyvenor.tv.live.data.model.CategoryChannelListModel;

public class AssetsUpdateEvent extends EventMessage {
    private CategoryChannelListModel mCurrentModel;

    public CategoryChannelListModel getCurrentModel() {
        return mCurrentModel;
    }

    public void setCurrentModel(CategoryChannelListModel currentModel) {
        mCurrentModel = currentModel;
    }
}
