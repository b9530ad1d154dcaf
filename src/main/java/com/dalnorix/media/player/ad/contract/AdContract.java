/*
 * Declares the view-side contracts the ad presenters call: a base that supplies an id and a data
 * service, one contract for floating ads that also reports the media position, and one for pause
 * ads.
 */
package com.dalnorix.media.player.ad.contract;

import com.dalnorix.hunan.ads.VideoAd;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xulapp.model.XulDataService;

public class AdContract {
    public interface IBaseContact {
        String getUUid();

        XulDataService xulGetDataService();
    }

    public interface IFloatAdView extends IBaseContact {
        /*展示浮层广告*/
        void notifyShowFloatAd(VideoAd videoAd);

        /*隐藏浮层广告*/
        void notifyHideFloatAd(VideoAd videoAd);

        int getMediaPosition();
    }

    public interface IPauseAdView extends IBaseContact {
        void hidePauseAd();

        void notifyShowPauseAd(VideoAd pauseAd, XulDataNode videoInfo);
    }
}
