package com.cyvenor.tv.sdk.burrow.tvapp.params;

import com.cyvenor.tv.base.core.activity.params.JumpParams2;

/**
<<<<<<< HEAD
 * Jump parameters of a channel page.
 */
public class ChannelJumpParams extends JumpParams2 {
    private String vclassId;
    private String pageType;
    private String title;
    private String vclassStyle;

=======
 * Parameters of the channel pages: the channel (tab) to show and how to show it.
 */
public class ChannelJumpParams extends JumpParams2 {

    private String vclassId;

    private String vclassStyle;

    private String pageType;

    private String title;

>>>>>>> ba8da27 (Start path, first part: TvAppJumper and the route tables, BackHandlerManager, AppStateManager, TV base activities, FlavorUtil, start helpers)
    public String getVclassId() {
        return vclassId;
    }

    public void setVclassId(String vclassId) {
        this.vclassId = vclassId;
    }

<<<<<<< HEAD
=======
    public String getVclassStyle() {
        return vclassStyle;
    }

    public void setVclassStyle(String vclassStyle) {
        this.vclassStyle = vclassStyle;
    }

>>>>>>> ba8da27 (Start path, first part: TvAppJumper and the route tables, BackHandlerManager, AppStateManager, TV base activities, FlavorUtil, start helpers)
    public String getPageType() {
        return pageType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
<<<<<<< HEAD

    public String getVclassStyle() {
        return vclassStyle;
    }

    public void setVclassStyle(String vclassStyle) {
        this.vclassStyle = vclassStyle;
    }
=======
>>>>>>> ba8da27 (Start path, first part: TvAppJumper and the route tables, BackHandlerManager, AppStateManager, TV base activities, FlavorUtil, start helpers)
}
