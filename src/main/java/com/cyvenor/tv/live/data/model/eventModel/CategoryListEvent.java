/*
 * Event message for the category channel list: it carries the list model, an EventType naming
 * which list action the event stands for, and a first-show flag. Each value is set separately and
 * read back unchanged.
 */
package com.cyvenor.tv.live.data.model.eventModel;

import com.cyvenor.tv.base.core.event.EventMessage;
import com.cyvenor.tv.live.data.model.CategoryChannelListModel;

public class CategoryListEvent extends EventMessage {

    private CategoryChannelListModel mCategoryChannelListModel;
    private EventType mEventType;
    /**
     * False unless setFirstShow(true) is called, so a receiver cannot tell an unset flag from an
     * explicit false.
     */
    private boolean mIsFirstShow;

    @Override
    public CategoryChannelListModel getData() {
        return mCategoryChannelListModel;
    }

    public void setData(CategoryChannelListModel categoryChannelListModel) {
        this.mCategoryChannelListModel = categoryChannelListModel;
    }


    public EventType getEventType() {
        return mEventType;
    }

    public void setEventType(EventType mEventType) {
        this.mEventType = mEventType;
    }

    public boolean isFirstShow() {
        return mIsFirstShow;
    }

    public void setFirstShow(boolean firstShow) {
        mIsFirstShow = firstShow;
    }

    public enum EventType {
        PRELOAD_FINISH, SHOW_CATEGORY_CHANNEL_LIST, REFRESH_CATEGORY_CHANNEL_LIST,
        TYPE_SWITCH_VIEW_STATE, SHOW_TOUCH_BACK
    }
}
