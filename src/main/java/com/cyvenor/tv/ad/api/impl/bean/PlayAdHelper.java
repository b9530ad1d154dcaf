package com.cyvenor.tv.ad.api.impl.bean;

import com.cyvenor.tv.ad.library.baseutil.StringUtils;
import com.cyvenor.tv.ad.library.report.listener.AdReportEventListener;
import com.cyvenor.tv.ad.parse.model.FrontAdModel;
import com.cyvenor.tv.ad.parse.xml.AdXmlResult;
import com.cyvenor.tv.ad.utils.DataUtils;

/**
 * Turns a pre-requested answer into the pre-roll the player opens ahead.
 */
public class PlayAdHelper {
    /**
     * The first creative of the answer's pre-roll, to be preloaded from its start; null when the
     * answer has no playable pre-roll.
     */
    public static PlayAdInfo AdXmlResult2PlayAdInfo(AdXmlResult xmlResult, AdReportEventListener reportListener) {
        if (xmlResult == null || xmlResult.getFrontAd() == null) {
            return null;
        }
        FrontAdModel frontAd = xmlResult.getFrontAd();
        String path = DataUtils.getTargetPlayUrl(frontAd, 0);
        if (StringUtils.equalsNull(path)) {
            return null;
        }
        PlayAdInfo playAdInfo = new PlayAdInfo();
        playAdInfo.setPath(path);
        playAdInfo.setStartPos(0);
        playAdInfo.setPre(true);
        playAdInfo.setVid(xmlResult.getVid());
        if (reportListener != null) {
            reportListener.onFrontVideoSetUrl(frontAd, 0);
        }
        return playAdInfo;
    }
}
