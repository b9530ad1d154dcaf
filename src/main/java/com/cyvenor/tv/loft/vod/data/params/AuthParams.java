package com.cyvenor.tv.loft.vod.data.params;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.lib.network.wapper.MgtvParameterWrapper;

/**
 * 点播鉴权取串参数: the video and its playlist, the CDN type and definition asked for, the retry
 * count (dcp id), the server that answered last and the decoding flag, on top of the common
 * parameters. Ids and types below 0 are not sent.
 */
public class AuthParams extends MgtvParameterWrapper {

    private static final String VIDEO_ID = "video_id";
    private static final String PL_ID = "pl_id";
    private static final String CDN_TYPE = "cdn_type";
    private static final String DEFINITION = "definition";
    private static final String DCP_ID = "dcp_id";
    private static final String SVRIP = "svrip";
    private static final String FORCE_AVC = "force_avc";

    private final int videoId;
    private final int plId;
    private final int cdnType;
    private final int definition;
    private int dcpId;
    private String svrip;
    private String forceAvc;

    public AuthParams(int videoId, int plId, int cdnType, int definition) {
        this.videoId = videoId;
        this.plId = plId;
        this.cdnType = cdnType;
        this.definition = definition;
    }

    /**
     * The short-video form: definition, the last server and the retry count.
     */
    public AuthParams(int videoId, int plId, int definition, String svrip, int dcpId) {
        this(videoId, plId, -1, definition);
        this.svrip = svrip;
        this.dcpId = dcpId;
    }

    public void setDcpId(int dcpId) {
        this.dcpId = dcpId;
    }

    public void setSvrip(String svrip) {
        this.svrip = svrip;
    }

    /**
     * "1" asks for an AVC (H.264) stream.
     */
    public void setForceAvc(String forceAvc) {
        this.forceAvc = forceAvc;
    }

    public void setForceAvc(boolean forceAvc) {
        this.forceAvc = forceAvc ? "1" : "0";
    }

    @Override
    public RequestParams combineParams() {
        if (videoId >= 0) {
            put(VIDEO_ID, String.valueOf(videoId));
        }
        if (plId >= 0) {
            put(PL_ID, String.valueOf(plId));
        }
        if (cdnType >= 0) {
            put(CDN_TYPE, String.valueOf(cdnType));
        }
        if (definition >= 0) {
            put(DEFINITION, String.valueOf(definition));
        }
        put(DCP_ID, String.valueOf(dcpId));
        if (!StringUtils2.isEmpty(svrip)) {
            put(SVRIP, svrip);
        }
        if (!StringUtils2.isEmpty(forceAvc)) {
            put(FORCE_AVC, forceAvc);
        }
        return super.combineParams();
    }
}
