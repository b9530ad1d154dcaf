/*
 * Holds the data behind one episode or video-list row of the setting menu. The category, view
 * type, index, video info and show type are fixed when the item is built. The row count, row size,
 * mode flags and selected child change later through setters, which the row's view reads when it
 * binds. A missing category gives a null name and a data type of -1. Every other getter returns
 * its field as stored.
 */
package com.cyvenor.tv.vod.player.setting.data;

import com.cyvenor.tv.loft.vod.data.model.videoInfo.VideoInfoCategoryModel;
import com.cyvenor.tv.loft.vod.data.model.videoInfo.VideoInfoDataModel;

/**
 * A content row of the menu: the episodes (1002) or a video list (1003) of one category of the
 * playing video, laid out in pages of rowNum rows of rowSize items.
 */
public class EpisodeSettingItem implements ISettingItem {
    /**
     * A row holds 10 items until setRowSize replaces the value; the constructor never changes it.
     */
    private static final int DEFAULT_ROW_SIZE = 10;

    private final VideoInfoCategoryModel categoryModel;
    private final int viewType;
    private final int index;
    private final VideoInfoDataModel videoInfoModel;
    /**
     * The row count comes from the constructor and can change later; rowNum rows of rowSize items
     * make one page, so the default gives 10 * rowNum items per page.
     */
    private int rowNum;
    private int rowSize = DEFAULT_ROW_SIZE;
    private final int showType;
    /**
     * This is the only mutable selection state. Both the constructor value and every later
     * onChildSelected write it, and nothing checks it against the row's item count.
     */
    private int selectedChildPosition;
    private boolean bigMode;
    private boolean showRecommend;
    private boolean needScrollToPlayingItem;

    /**
     * @param index                 the row's place in the menu
     * @param selectedChildPosition the child selected at first
     */
    public EpisodeSettingItem(VideoInfoCategoryModel categoryModel, int viewType, int index,
                              VideoInfoDataModel videoInfoModel, int rowNum, int showType,
                              int selectedChildPosition) {
        this.categoryModel = categoryModel;
        this.viewType = viewType;
        this.index = index;
        this.videoInfoModel = videoInfoModel;
        this.rowNum = rowNum;
        this.showType = showType;
        this.selectedChildPosition = selectedChildPosition;
    }

    @Override
    public int getViewType() {
        return viewType;
    }

    @Override
    public String getName() {
        // With no category the row has no title text, so callers must accept a null name.
        return categoryModel != null ? categoryModel.getTitle() : null;
    }

    public int getIndex() {
        return index;
    }

    public int getDataType() {
        // -1 stands for "no data type" when the category is missing; callers comparing data types
        // must allow for it.
        return categoryModel != null ? categoryModel.getDataType() : -1;
    }

    public int getShowType() {
        return showType;
    }

    public VideoInfoCategoryModel getVideoInfoCategoryModel() {
        return categoryModel;
    }

    public VideoInfoDataModel getVideoInfoModel() {
        return videoInfoModel;
    }

    public int getRowNum() {
        return rowNum;
    }

    public void setRowNum(int rowNum) {
        this.rowNum = rowNum;
    }

    public int getRowSize() {
        return rowSize;
    }

    public void setRowSize(int rowSize) {
        this.rowSize = rowSize;
    }

    public boolean isBigMode() {
        return bigMode;
    }

    public void setBigMode(boolean bigMode) {
        this.bigMode = bigMode;
    }

    public boolean isShowRecommend() {
        return showRecommend;
    }

    public void setShowRecommend(boolean showRecommend) {
        this.showRecommend = showRecommend;
    }

    public boolean isNeedScrollToPlayingItem() {
        return needScrollToPlayingItem;
    }

    public void setNeedScrollToPlayingItem(boolean needScrollToPlayingItem) {
        this.needScrollToPlayingItem = needScrollToPlayingItem;
    }

    @Override
    public int getSelectedChildPosition() {
        return selectedChildPosition;
    }

    @Override
    public void onChildSelected(int index) {
        // SettingEpisodeView calls this from its list's child-selected callback. A later rebind
        // then reads the same position back through getSelectedChildPosition and returns the row
        // to it.
        selectedChildPosition = index;
    }
}
