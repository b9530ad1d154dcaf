/*
 * Stand-in for the play-report parameters of the vendor player core (com.rallerel.media), which no
 * registry serves: the fields the app sets and reads; nothing is sent anywhere.
 */
package com.rallerel.media.report;

import android.content.Context;

import java.util.UUID;

public class ReportParams {
    public enum VideoType { NONE, VOD, LIVE, AD_PRE, AD_MID, AD_BOOT, ALPHA_AD, IMMERSIVE }

    public enum ProxyType { NO_PROXY, ONLY_P2P, NOPROXY_DRM }

    public enum CaseType { NORMAL, CHANGE_DEFINITION }

    public static class End {
        public enum Target { NORMAL, CHANGE_DEFINITION }

        private Target target = Target.NORMAL;
        private boolean innerRetry;

        public void setTarget(Target target) { this.target = target; }
        public Target getTarget() { return target; }
        public void setInnerRetry(boolean innerRetry) { this.innerRetry = innerRetry; }
    }

    public static class KeyInfo {
        public boolean keyInfoSet;
        public int keyInfoRet;
        public int keyInfoSetLayer;

        public void reset() {
            keyInfoSet = false;
            keyInfoRet = 0;
            keyInfoSetLayer = 0;
        }
    }

    private VideoType videoType = VideoType.NONE;
    private ProxyType proxyType = ProxyType.NO_PROXY;
    private int caseType;
    private String videoSession;
    private String vid;
    private String cdnip;
    private String did;
    private int retryIndex;
    private int p2ps;
    private int renderType;
    private int enhanceQualityType;
    private int addrInfoInt;
    private long leaveTimeS;
    private final End end = new End();
    private final KeyInfo keyInfo = new KeyInfo();

    public static String createSessionID(Context context) {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String getVideoTypeName(VideoType type) {
        return type == null ? VideoType.NONE.name().toLowerCase() : type.name().toLowerCase();
    }

    public ReportParams setVideoType(VideoType videoType) { this.videoType = videoType; return this; }
    public VideoType getVideoType() { return videoType; }
    public ReportParams setProxyType(ProxyType proxyType) { this.proxyType = proxyType; return this; }
    public ReportParams setCaseType(int caseType) { this.caseType = caseType; return this; }
    public ReportParams setCaseType(CaseType caseType) { this.caseType = caseType.ordinal(); return this; }
    public ReportParams setVideoSession(String videoSession) { this.videoSession = videoSession; return this; }
    public ReportParams setVid(String vid) { this.vid = vid; return this; }
    public ReportParams setCdnip(String cdnip) { this.cdnip = cdnip; return this; }
    public ReportParams setDid(String did) { this.did = did; return this; }
    public ReportParams setRetryIndex(int retryIndex) { this.retryIndex = retryIndex; return this; }
    public ReportParams setP2ps(int p2ps) { this.p2ps = p2ps; return this; }
    public void setRenderType(int renderType) { this.renderType = renderType; }
    public void setEnhanceQualityType(int type) { this.enhanceQualityType = type; }
    public void setAddrInfoInt(int addrInfoInt) { this.addrInfoInt = addrInfoInt; }
    public void setLeaveTimeS(long leaveTimeS) { this.leaveTimeS = leaveTimeS; }
    public End getEnd() { return end; }
    public KeyInfo getKeyInfo() { return keyInfo; }
}
