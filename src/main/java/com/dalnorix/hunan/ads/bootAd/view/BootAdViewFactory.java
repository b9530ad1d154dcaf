/*
 * Maps a boot-ad view id, compared ignoring case, to the matching IBootAdView implementation built
 * on the given render context; ImageBootAdView also uses IMAGE_AD_VIEW_ID as the id of its root
 * area.
 */
package com.dalnorix.hunan.ads.bootAd.view;

import com.dalnorix.xul.XulRenderContext;

/**
 * 开机广告view生成工厂
 */

public class BootAdViewFactory {
    /*logo view*/
    public static final String LOGO_AD_VIEW_ID = "logo_ad";
    /*图片广告view*/
    public static final String IMAGE_AD_VIEW_ID = "image_ad";
    /*视频广告view*/
    public static final String VIDEO_AD_VIEW_ID = "video_ad";

    public static IBootAdView create(XulRenderContext renderContext, String viewId){
        IBootAdView bootAdView;
        if (LOGO_AD_VIEW_ID.equalsIgnoreCase(viewId)){
            bootAdView = new LogoBootAdView(renderContext);
        } else if (IMAGE_AD_VIEW_ID.equalsIgnoreCase(viewId)){
            bootAdView = new ImageBootAdView(renderContext);
        } else if (VIDEO_AD_VIEW_ID.equalsIgnoreCase(viewId)){
            bootAdView = new VideoBootAdView(renderContext);
        } else {
            // An unknown or null id throws instead of returning null, since equalsIgnoreCase(null)
            // is false in every branch.
            throw new RuntimeException("BootAdViewFactory create boot ad view error. have not this view id “"+viewId+"”.");
        }
        return bootAdView;
    }
}
