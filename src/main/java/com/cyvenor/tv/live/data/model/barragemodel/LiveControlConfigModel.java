/*
 * Carries a live control configuration as two icon lists, one of icons to show and one of icons to
 * hide, each with plain accessors.
 */
package com.cyvenor.tv.live.data.model.barragemodel;

import java.util.List;

/**
 * live control show or hidden
 */
public class LiveControlConfigModel {

    /**
     * Typed with a wildcard, so elements come back as plain objects and need a check or cast
     * before use.
     */
    private List<?> showIcons;
    private List<HiddenIconsBean> hiddenIcons;

    public List<?> getShowIcons() {
        return showIcons;
    }

    public void setShowIcons(List<?> showIcons) {
        this.showIcons = showIcons;
    }

    public List<HiddenIconsBean> getHiddenIcons() {
        return hiddenIcons;
    }

    public void setHiddenIcons(List<HiddenIconsBean> hiddenIcons) {
        this.hiddenIcons = hiddenIcons;
    }

    public static class HiddenIconsBean {
        private String icon_desc;

        public String getIcon_desc() {
            return icon_desc;
        }

        public void setIcon_desc(String icon_desc) {
            this.icon_desc = icon_desc;
        }
    }
}
