package com.cyvenor.tv.sdk.templateview.data;

/**
 * One tab of a tab row: a plain page tab, or the recommendation tab at the row's end that opens
 * its item.
 */
public class PageTabModel {

    public enum ShowType {
        NORMAL,
        RECOMMEND
    }

    private String tabName;
    private ShowType showType = ShowType.NORMAL;
    private ItemData itemData;

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public ShowType getShowType() {
        return showType;
    }

    public void setShowType(ShowType showType) {
        this.showType = showType;
    }

    public ItemData getItemData() {
        return itemData;
    }

    public void setItemData(ItemData itemData) {
        this.itemData = itemData;
    }
}
