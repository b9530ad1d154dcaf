/*
 * Describes one watched-video record that is persisted as a row of the tb_playhistory table
 * through ORMLite and also handed to the reporter as ReportData. The video id is the table's
 * primary key and the sole basis of equality and hashing, so two records for the same video match
 * each other whatever their other fields hold. The manager sets the seqid and the server-saved
 * flag as a record moves between local storage and upload. It also reads the parent type and id
 * when it serializes the record.
 */
package com.cyvenor.tv.sdk.history.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.cyvenor.tv.lib.reporter.ReportData;

import java.io.Serializable;

/**
 * 历史记录列表Item实体类
 */
@DatabaseTable(tableName = "tb_playhistory")
public class PlayHistoryModel implements ReportData, Serializable {
    /**
     * Sent by the manager only in full serialization; partial serialization leaves it out.
     */
    @DatabaseField
    private long duration;
    // 删除用
    @DatabaseField
    private String playId;
    // 视频名称
    @DatabaseField
    private String vName;
    // 图标
    @DatabaseField
    private String vImage;
    // 全部集数
    @DatabaseField
    private String totalNumber;
    // 一级模板类型
    @DatabaseField
    private int fstlvlType;
    // 是否看完最后一集
    @DatabaseField
    private int isEnd;
    @DatabaseField
    private String updateInfo;
    /**
     * When history is enabled, the value 1 makes the manager mark a record as not yet saved on the
     * server before uploading it.
     */
    @DatabaseField
    private int videoType;
    // 时间
    @DatabaseField
    private long watchTime;
    // 标识是否上传成功过了
    @DatabaseField
    private boolean isSaveInServer = true;

    /**
     * Serialized by the manager as pid when pType is 2 and as cid when pType is 3; for any other
     * pType it is not sent.
     */
    @DatabaseField
    private int pid;
    @DatabaseField
    private int pType;
    // 专辑名称
    @DatabaseField
    private String pName;
    // 封面
    @DatabaseField
    private String pImage;
    @DatabaseField
    private String verImage;
    // 区分同一个vid的顺序
    @DatabaseField
    private String seqid;
    // 来源
    @DatabaseField(columnName = "fromX")
    private int from;
    // 期号
    @DatabaseField
    private String serialno;
    // 视频ID
    @DatabaseField(id = true)
    private int vid;
    @DatabaseField
    private int nextVid;
    // 视频体验vip信息
    @DatabaseField
    private String vipInfo;
    @DatabaseField
    private String online;
    // 上次更新时间
    @DatabaseField
    private long updateTime;
    // 一级模版名称
    @DatabaseField
    private String fstlvlName;
    @DatabaseField
    private int showMode;

    /**
     * Starts true from the field default. savePlayHistory clears it before uploading type-1 videos
     * and sets it again after a successful upload, and syncUnsavedItem deletes local rows whose
     * flag is false.
     */
    public boolean isSaveInServer() {
        return isSaveInServer;
    }

    public void setSaveInServer(boolean saveInServer) {
        this.isSaveInServer = saveInServer;
    }

    public String getSeqid() {
        return seqid;
    }

    /**
     * Logged-out saves store "1". Logged-in saves reuse the first cached record's seqid when its
     * vid matches, and otherwise store "2".
     */
    public void setSeqid(String seqid) {
        this.seqid = seqid;
    }

    public String getUpdateInfo() {
        return updateInfo;
    }

    public void setUpdateInfo(String updateInfo) {
        this.updateInfo = updateInfo;
    }

    public String getTotalNumber() {
        return totalNumber;
    }

    public void setTotalNumber(String totalNumber) {
        this.totalNumber = totalNumber;
    }

    public String getVName() {
        return vName;
    }

    public void setVName(String VName) {
        vName = VName;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getShowMode() {
        return showMode;
    }

    public void setShowMode(int showMode) {
        this.showMode = showMode;
    }

    public int getIsEnd() {
        return isEnd;
    }

    public void setIsEnd(int isEnd) {
        this.isEnd = isEnd;
    }

    public String getSerialno() {
        return serialno;
    }

    public void setSerialno(String serialno) {
        this.serialno = serialno;
    }

    public int getVid() {
        return vid;
    }

    public void setVid(int vid) {
        this.vid = vid;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getPlayId() {
        return playId;
    }

    public void setPlayId(String playId) {
        this.playId = playId;
    }

    public String getPName() {
        return pName;
    }

    public void setPName(String pName) {
        this.pName = pName;
    }

    public int getFstlvlType() {
        return fstlvlType;
    }

    public void setFstlvlType(int fstlvlType) {
        this.fstlvlType = fstlvlType;
    }

    public String getVImage() {
        return vImage;
    }

    public void setVImage(String vImage) {
        this.vImage = vImage;
    }

    public int getPType() {
        return pType;
    }

    public void setPType(int pType) {
        this.pType = pType;
    }

    public String getOnline() {
        return online;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    public long getWatchTime() {
        return watchTime;
    }

    /**
     * Negative values are ignored and keep the previous watch time, so this setter never stores a
     * negative time.
     */
    public void setWatchTime(long watchTime) {
        if (watchTime < 0) {
            return;
        }
        this.watchTime = watchTime;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public String getFstlvlName() {
        return fstlvlName;
    }

    public void setFstlvlName(String fstlvlName) {
        this.fstlvlName = fstlvlName;
    }

    public String getPImage() {
        return pImage;
    }

    public void setPImage(String pImage) {
        this.pImage = pImage;
    }

    public int getNextVid() {
        return nextVid;
    }

    public void setNextVid(int nextVid) {
        this.nextVid = nextVid;
    }

    public String getVipInfo() {
        return vipInfo;
    }

    public void setVipInfo(String vipInfo) {
        this.vipInfo = vipInfo;
    }

    public String getVerImage() {
        return verImage;
    }

    public void setVerImage(String verImage) {
        this.verImage = verImage;
    }

    /**
     * Compares only vid, so records that differ in every other field are equal when their video
     * ids match. Null or any other type is never equal.
     */
    @Override
    public boolean equals(Object obj) {
        return (obj instanceof PlayHistoryModel) && (this.getVid() == ((PlayHistoryModel) obj).getVid());
    }

    /**
     * Returns the vid itself, matching equals so that equal records always hash alike.
     */
    @Override
    public int hashCode() {
        return vid;
    }

    /**
     * Supplies the video name as the reported name.
     */
    @Override
    public String getName() {
        return vName;
    }

    /**
     * Each of these reporting accessors returns null for this record type.
     */
    public String getAssetId() {
        return null;
    }

    public String getChildId() {
        return null;
    }

    public String getJumpId() {
        return null;
    }

    @Override
    public String getJumpKind() {
        return null;
    }

    public String getOttTitle() {
        return null;
    }
}
