/*
 * Collects channel-page values by key and turns them into a ChannelJumpParams. The setters for the
 * ID, page type and title route through setValue, which matches the key against the four KEY_
 * constants, stores the value in its field and then forwards the pair to the base class.
 * onGetParams copies the four fields into a new ChannelJumpParams, so values set after that call
 * only show up in later calls.
 */
package com.cyvenor.tv.sdk.burrow.tvapp.urimodel;

import com.cyvenor.tv.sdk.burrow.tvapp.params.ChannelJumpParams;

/**
 * <p>
 * 频道
 */
public class ChannelUriModel extends BaseUriModel<ChannelJumpParams> {
    public static final String KEY_V_CLASS_ID = "vclassId";
    public static final String KEY_PAGE_TYPE = "pageType";
    public static final String KEY_TITLE = "title";
    public static final String KEY_V_CLASS_STYLE = "vclassStyle";

    private String vclassId;
    private String pageType;
    private String title;
    private String vclassStyle;

    public String getVclassId() {
        return vclassId;
    }

    public void setVclassId(String vclassId) {
        setValue(KEY_V_CLASS_ID, vclassId);
    }

    public String getPageType() {
        return pageType;
    }

    public void setPageType(String pageType) {
        setValue(KEY_PAGE_TYPE, pageType);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        setValue(KEY_TITLE, title);
    }

    public String getVclassStyle() {
        return vclassStyle;
    }

    /**
     * Assigns the field directly, so unlike the other setters this value is not passed to
     * super.setValue; setValue with KEY_V_CLASS_STYLE sets the same field and does pass it on.
     */
    public void setVclassStyle(String vclassStyle) {
        this.vclassStyle = vclassStyle;
    }

    @Override
    public void setValue(String key, String value) {
        // A key matching none of the constants leaves every field unchanged but still reaches
        // super.setValue.
        if (KEY_V_CLASS_ID.equals(key)) {
            this.vclassId = value;
        } else if (KEY_PAGE_TYPE.equals(key)) {
            this.pageType = value;
        } else if (KEY_TITLE.equals(key)) {
            this.title = value;
        } else if (KEY_V_CLASS_STYLE.equals(key)) {
            this.vclassStyle = value;
        }

        super.setValue(key, value);
    }

    @Override
    ChannelJumpParams onGetParams() {
        // A fresh object on every call; fields never set are copied over as null.
        ChannelJumpParams params = new ChannelJumpParams();
        params.setVclassId(vclassId);
        params.setPageType(pageType);
        params.setTitle(title);
        params.setVclassStyle(vclassStyle);
        return params;
    }
}
