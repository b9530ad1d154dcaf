/*
 * A plain bean for one point entry, holding pointPic, pointStart, pointTitle, pointType, imgHash
 * and partId, whose getters and setters store and return values without any checks.
 */
package com.cyvenor.tv.loft.vod.data.model.videoInfo;

public class VideoPointModel {
    private String pointPic;
    private int pointStart;
    private String pointTitle;
    private int pointType;
    private int imgHash;
    private int partId;

    public String getPointPic() {
        return pointPic;
    }

    public void setPointPic(String pointPic) {
        this.pointPic = pointPic;
    }

    public int getPointStart() {
        return pointStart;
    }

    public void setPointStart(int pointStart) {
        this.pointStart = pointStart;
    }

    public String getPointTitle() {
        return pointTitle;
    }

    public void setPointTitle(String pointTitle) {
        this.pointTitle = pointTitle;
    }

    public int getPointType() {
        return pointType;
    }

    public void setPointType(int pointType) {
        this.pointType = pointType;
    }

    public int getImgHash() {
        return imgHash;
    }

    public void setImgHash(int imgHash) {
        this.imgHash = imgHash;
    }

    public int getPartId() {
        return partId;
    }

    public void setPartId(int partId) {
        this.partId = partId;
    }

    @Override
    public String toString() {
        // Lists every field except pointPic, and the title appears under the label pointTitile.
        StringBuilder builder = new StringBuilder();
        builder.append("[ pointStart: ").append(pointStart).append(", pointTitile: ").append(pointTitle).append(", pointType: ")
                .append(pointType).append(", imgHash: ").append(imgHash).append(", partId: ").append(partId).append(" ]");
        return builder.toString();
    }
}
