/*
 * Extends BaseAdTab with the media file to play and with the click, QR code and loss URLs.
 * mediaFile is null until set, so callers must check it before reading its URL.
 */
package com.cyvenor.tv.ad.parse.xml;

/**
 * A linear creative: its media file, the click target (an app URI or a QR code URL) and the ad-lost URL.
 */
public class VideoAdTab extends BaseAdTab {
    private MediaFile mediaFile;
    private String clickUri;
    /**
     * clickUri and qrCodeUrl are separate fields that may both be set; nothing in this class
     * chooses between them.
     */
    private String qrCodeUrl;
    private String adLostUrl;

    public MediaFile getMediaFile() {
        return mediaFile;
    }

    public void setMediaFile(MediaFile mediaFile) {
        this.mediaFile = mediaFile;
    }

    public String getClickUri() {
        return clickUri;
    }

    public void setClickUri(String clickUri) {
        this.clickUri = clickUri;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
    }

    public String getAdLostUrl() {
        return adLostUrl;
    }

    public void setAdLostUrl(String adLostUrl) {
        this.adLostUrl = adLostUrl;
    }

    /**
     * Holds one media file's width, height, type string and URL. The sizes default to 0 and the
     * strings to null.
     */
    public static class MediaFile {
        private int width;
        private int height;
        private String type;
        private String url;

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
