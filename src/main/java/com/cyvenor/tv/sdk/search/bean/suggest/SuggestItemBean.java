/*
 * Holds one row of the search suggestion list: a display name, one of the four ITEM_TYPE_* codes,
 * a title flag, button text and a sobody string. Only the name is set by the constructor, and all
 * the other fields are filled in through setters afterwards.
 */
package com.cyvenor.tv.sdk.search.bean.suggest;

import com.cyvenor.tv.base.core.StringUtils2;

public class SuggestItemBean {
    /**
     * 联想词
     */
    public static final int ITEM_TYPE_SUGGEST = 0;
    /**
     * 历史记录
     */
    public static final int ITEM_TYPE_HISTORY = 1;
    /**
     * 热词推荐
     */
    public static final int ITEM_TYPE_RECOMMEND = 2;
    /**
     * 查看全部结果
     */
    public static final int ITEM_TYPE_ALL_RESULT = 3;
    private String name;
    /**
     * Defaults to 0, which is ITEM_TYPE_SUGGEST, until setItemType is called.
     */
    private int itemType;
    private boolean isTitle;
    private String buttonText;
    private String sobody;

    public SuggestItemBean(String name){
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public boolean isTitle() {
        return isTitle;
    }

    public void setTitle(boolean title) {
        isTitle = title;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getSobody() {
        return sobody;
    }

    public void setSobody(String sobody) {
        this.sobody = sobody;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null) {
            if (obj instanceof SuggestItemBean) {
                // Two beans with the same non-empty name are equal whatever their type, title flag
                // or button text. An empty or differing name falls through to Object identity at
                // super.equals.
                if (!StringUtils2.isStringEmpty(name) && name.equals(((SuggestItemBean) obj).getName())) {
                    return true;
                }
            }
        } else {
            // A null argument is never equal.
            return false;
        }
        return super.equals(obj);
    }
}
