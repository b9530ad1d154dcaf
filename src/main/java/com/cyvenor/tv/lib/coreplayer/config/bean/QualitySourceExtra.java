/*
 * Serializable extras for one quality source: the quality level, a seek file path and a p2p hash.
 * Quality starts at -1 and the strings start at null.
 */
package com.cyvenor.tv.lib.coreplayer.config.bean;

import java.io.Serializable;

public class QualitySourceExtra implements Serializable {
    /**
     * The same -1 that QualitySourceInfo.getQuality returns without an extra, so callers see -1
     * whether the extra is missing or unset.
     */
    private int quality = -1;
    private String seekFilePath; //拖动文件
    private String p2pHash;

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public String getSeekFilePath() {
        return seekFilePath;
    }

    public void setSeekFilePath(String seekFilePath) {
        this.seekFilePath = seekFilePath;
    }

    public String getP2pHash() {
        return p2pHash;
    }

    public void setP2pHash(String p2pHash) {
        this.p2pHash = p2pHash;
    }

    @Override
    public String toString() {
        return "QualitySourceExtra{" +
                "quality=" + quality +
                ", seekFilePath='" + seekFilePath + '\'' +
                ", p2pHash='" + p2pHash + '\'' +
                '}';
    }
}
