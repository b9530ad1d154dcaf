package com.dalnorix.refactor.player.impl;

import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xul.XulUtils;

/**
 * What kind of play address an auth answer gives: a DRM-protected one when its "drmFlag" is 1.
 */
public class CovertUrlHelper {
    public enum COVER_TYPE {
        NORMAL, DRM
    }

    public static COVER_TYPE getType(XulDataNode data) {
        if (data != null && XulUtils.tryParseInt(data.getChildNodeValue("drmFlag"), 0) == 1) {
            return COVER_TYPE.DRM;
        }
        return COVER_TYPE.NORMAL;
    }
}
