package com.dalnorix.refactor.player.impl.mgtv;

/**
 * The settings a XulMgtvPlayer gives its video view: render view type (0 texture, else surface),
 * soft (1) or hard (0) decoding, core (0 imgo, 1 system), accurate seek, timeouts in seconds, the
 * DNS mode, TS skipping, load retries and the weak-network speed. Made by its Builder.
 */
public class MgtvPlayerConfig {
    private int renderType = 0;
    private int isSoft = 0;
    private int mpType = 0;
    private int accurateSeek = 0;
    private int openTimeout = 10;
    private int rwTimeout = 10;
    private int addrinfoType = 0;
    private int addrinfoTimeout = 5;
    private int bufferTimeout = 30;
    private int tsNotSkip = 0;
    private int loadRetryTime = 3;
    private int weakNetSpeed = 0;

    public static class Builder {
        private final MgtvPlayerConfig config = new MgtvPlayerConfig();

        public Builder setIsSoft(int isSoft) {
            config.isSoft = isSoft;
            return this;
        }

        public Builder setRenderType(int renderType) {
            config.renderType = renderType;
            return this;
        }

        public MgtvPlayerConfig build() {
            return config;
        }
    }

    public int getRenderType() {
        return renderType;
    }

    public int getIsSoft() {
        return isSoft;
    }

    public int getMpType() {
        return mpType;
    }

    public int getAccurateSeek() {
        return accurateSeek;
    }

    public int getOpenTimeout() {
        return openTimeout;
    }

    public int getRwTimeout() {
        return rwTimeout;
    }

    public int getAddrinfoType() {
        return addrinfoType;
    }

    public int getAddrinfoTimeout() {
        return addrinfoTimeout;
    }

    public int getBufferTimeout() {
        return bufferTimeout;
    }

    public int getTsNotSkip() {
        return tsNotSkip;
    }

    public int getLoadRetryTime() {
        return loadRetryTime;
    }

    public int getWeakNetSpeed() {
        return weakNetSpeed;
    }
}
