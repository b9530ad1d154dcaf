/*
 * Carries everything a single tile of a channel module needs: its texts, corner marks, several
 * image URLs, the ids and kinds used to route a click, autoplay ids, and its extension and report
 * fields. Nearly every member is a plain accessor; the two with logic are getJumpParams, which
 * turns the stored jumpDefaultParam JSON text into a JumpParams object on each call, and setEmpty,
 * which resets the tile to the state of a freshly built one. It implements ReportData, so a tile
 * can be passed wherever that type is expected.
 */
package com.cyvenor.tv.loft.channel.data.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.lib.reporter.ReportData;
import java.util.List;

/**
 * One tile of a channel module: what it shows, where a click jumps and what it reports.
 */
public class ChannelVideoModel implements ReportData {
    /**
     * Each String field stays null when the JSON omits its key; the class checks none of them.
     */
    private String name;
    private String subName;
    private String cid;
    private String fpa;
    private String fpos;
    private String tag;
    /**
     * sortNo and cornerNumber are ints, so a reply that omits them reads as 0, which cannot be
     * told apart from an explicit 0.
     */
    private int sortNo;
    private int cornerNumber;
    private String cornerType;
    private String rightCorner;
    private String updateInfo;
    /**
     * jumpId, jumpKind and childId are stored as raw strings; nothing in this class checks or
     * combines them.
     */
    private String jumpId;
    private String jumpKind;
    private String childId;
    private String ottJumpUrl;
    private String vclassStyle;
    private String filter;
    /**
     * jumpDefaultTypeId and jumpDefaultParam form a pair: the second holds JSON text that
     * getJumpParams parses, and the first is stored as is.
     */
    private String jumpDefaultTypeId;
    private String jumpDefaultParam;
    /**
     * Three separate autoplay ids; each is independent and may be null on its own.
     */
    private String autoPlayVideoId;
    private String autoPlayActivityId;
    private String autoPlayTVChannelId;
    private String expandParam;
    private String extenInfoTwo;
    /**
     * Kept beside extenInfoTwo as its own field; neither is derived from the other in this class.
     */
    private List<String> extenInfoTwoList;
    private List<MapBean> extendField;
    /**
     * fdParams also appears on InstantDataModel; here it is kept as one opaque string.
     */
    private String fdParams;
    private String sourceId;
    private String offsetMentaData;
    private String imagetype;
    private String poolId;
    private String topicId;
    private String tvChannelId;
    private String timeLineDateTime;
    private String ottTitle;
    /**
     * Image URLs for different uses are held in separate fields; no field falls back to another
     * here, so a caller wanting a fallback has to choose it.
     */
    private String ottImgUrl;
    private String ottImgUrl1;
    private String imgHUrl;
    private String imgHVUrl;
    private String tvosVImgUrl;
    private String imgFocus;
    /**
     * Uses the same InstantDataModel item type as the videoList of InstantServerData.
     */
    private List<InstantDataModel> instantDataModelList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubName() {
        return subName;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getFpa() {
        return fpa;
    }

    public void setFpa(String fpa) {
        this.fpa = fpa;
    }

    public String getFpos() {
        return fpos;
    }

    public void setFpos(String fpos) {
        this.fpos = fpos;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getSortNo() {
        return sortNo;
    }

    public void setSortNo(int sortNo) {
        this.sortNo = sortNo;
    }

    public int getCornerNumber() {
        return cornerNumber;
    }

    public void setCornerNumber(int cornerNumber) {
        this.cornerNumber = cornerNumber;
    }

    public String getCornerType() {
        return cornerType;
    }

    public void setCornerType(String cornerType) {
        this.cornerType = cornerType;
    }

    public String getRightCorner() {
        return rightCorner;
    }

    public void setRightCorner(String rightCorner) {
        this.rightCorner = rightCorner;
    }

    public String getUpdateInfo() {
        return updateInfo;
    }

    public void setUpdateInfo(String updateInfo) {
        this.updateInfo = updateInfo;
    }

    public String getJumpId() {
        return jumpId;
    }

    public void setJumpId(String jumpId) {
        this.jumpId = jumpId;
    }

    public String getJumpKind() {
        return jumpKind;
    }

    public void setJumpKind(String jumpKind) {
        this.jumpKind = jumpKind;
    }

    public String getChildId() {
        return childId;
    }

    public void setChildId(String childId) {
        this.childId = childId;
    }

    public String getOttJumpUrl() {
        return ottJumpUrl;
    }

    public void setOttJumpUrl(String ottJumpUrl) {
        this.ottJumpUrl = ottJumpUrl;
    }

    public String getVclassStyle() {
        return vclassStyle;
    }

    public void setVclassStyle(String vclassStyle) {
        this.vclassStyle = vclassStyle;
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public String getJumpDefaultTypeId() {
        return jumpDefaultTypeId;
    }

    public void setJumpDefaultTypeId(String jumpDefaultTypeId) {
        this.jumpDefaultTypeId = jumpDefaultTypeId;
    }

    public String getJumpDefaultParam() {
        return jumpDefaultParam;
    }

    public void setJumpDefaultParam(String jumpDefaultParam) {
        this.jumpDefaultParam = jumpDefaultParam;
    }

    public String getAutoPlayVideoId() {
        return autoPlayVideoId;
    }

    public void setAutoPlayVideoId(String autoPlayVideoId) {
        this.autoPlayVideoId = autoPlayVideoId;
    }

    public String getAutoPlayActivityId() {
        return autoPlayActivityId;
    }

    public void setAutoPlayActivityId(String autoPlayActivityId) {
        this.autoPlayActivityId = autoPlayActivityId;
    }

    public String getAutoPlayTVChannelId() {
        return autoPlayTVChannelId;
    }

    public void setAutoPlayTVChannelId(String autoPlayTVChannelId) {
        this.autoPlayTVChannelId = autoPlayTVChannelId;
    }

    public String getExpandParam() {
        return expandParam;
    }

    public void setExpandParam(String expandParam) {
        this.expandParam = expandParam;
    }

    public String getExtenInfoTwo() {
        return extenInfoTwo;
    }

    public void setExtenInfoTwo(String extenInfoTwo) {
        this.extenInfoTwo = extenInfoTwo;
    }

    public List<String> getExtenInfoTwoList() {
        return extenInfoTwoList;
    }

    public void setExtenInfoTwoList(List<String> extenInfoTwoList) {
        this.extenInfoTwoList = extenInfoTwoList;
    }

    public List<MapBean> getExtendField() {
        return extendField;
    }

    public void setExtendField(List<MapBean> extendField) {
        this.extendField = extendField;
    }

    public String getFdParams() {
        return fdParams;
    }

    public void setFdParams(String fdParams) {
        this.fdParams = fdParams;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getOffsetMentaData() {
        return offsetMentaData;
    }

    public void setOffsetMentaData(String offsetMentaData) {
        this.offsetMentaData = offsetMentaData;
    }

    public String getImagetype() {
        return imagetype;
    }

    public void setImagetype(String imagetype) {
        this.imagetype = imagetype;
    }

    public String getPoolId() {
        return poolId;
    }

    public void setPoolId(String poolId) {
        this.poolId = poolId;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getTvChannelId() {
        return tvChannelId;
    }

    public void setTvChannelId(String tvChannelId) {
        this.tvChannelId = tvChannelId;
    }

    public String getTimeLineDateTime() {
        return timeLineDateTime;
    }

    public void setTimeLineDateTime(String timeLineDateTime) {
        this.timeLineDateTime = timeLineDateTime;
    }

    public String getOttTitle() {
        return ottTitle;
    }

    public void setOttTitle(String ottTitle) {
        this.ottTitle = ottTitle;
    }

    public String getOttImgUrl() {
        return ottImgUrl;
    }

    public void setOttImgUrl(String ottImgUrl) {
        this.ottImgUrl = ottImgUrl;
    }

    public String getOttImgUrl1() {
        return ottImgUrl1;
    }

    public void setOttImgUrl1(String ottImgUrl1) {
        this.ottImgUrl1 = ottImgUrl1;
    }

    public String getImgHUrl() {
        return imgHUrl;
    }

    public void setImgHUrl(String imgHUrl) {
        this.imgHUrl = imgHUrl;
    }

    public String getImgHVUrl() {
        return imgHVUrl;
    }

    public void setImgHVUrl(String imgHVUrl) {
        this.imgHVUrl = imgHVUrl;
    }

    public String getTvosVImgUrl() {
        return tvosVImgUrl;
    }

    public void setTvosVImgUrl(String tvosVImgUrl) {
        this.tvosVImgUrl = tvosVImgUrl;
    }

    public String getImgFocus() {
        return imgFocus;
    }

    public void setImgFocus(String imgFocus) {
        this.imgFocus = imgFocus;
    }

    public List<InstantDataModel> getInstantDataModelList() {
        return instantDataModelList;
    }

    public void setInstantDataModelList(List<InstantDataModel> instantDataModelList) {
        this.instantDataModelList = instantDataModelList;
    }

    /**
     * The jump parameters of jumpDefaultTypeId, parsed from the jumpDefaultParam JSON; null when
     * there are none.
     */
    @JSONField(serialize = false)
    public JumpParams getJumpParams() {
        // An empty jumpDefaultParam, as StringUtils2 judges it, gives null without any parse;
        // serialize = false on this getter keeps the derived object out of JSON, so only the raw
        // text is written.
        if (StringUtils2.isStringEmpty(jumpDefaultParam)) {
            return null;
        }
        // Parses afresh on every call, so each call returns a new JumpParams and edits to one are
        // not kept; e.g. {"jumpType":"attention","fullScreen":"1"} yields an object whose
        // isAttentionJumpType() and isFullScreen() are both true. Malformed text makes fastjson
        // throw a JSONException, which is not caught here.
        return JSON.parseObject(jumpDefaultParam, JumpParams.class);
    }

    /**
     * Wipes every field, so the model can be filled again from another source.
     */
    public void setEmpty() {
        // Clears one field per declared field, in declaration order; a field added to the class
        // must be added here too or it survives the reset.
        name = null;
        subName = null;
        cid = null;
        fpa = null;
        fpos = null;
        tag = null;
        // The two ints go back to 0, the value a new instance starts with, so a wiped tile matches
        // a fresh one field by field.
        sortNo = 0;
        cornerNumber = 0;
        cornerType = null;
        rightCorner = null;
        updateInfo = null;
        jumpId = null;
        jumpKind = null;
        childId = null;
        ottJumpUrl = null;
        vclassStyle = null;
        filter = null;
        jumpDefaultTypeId = null;
        jumpDefaultParam = null;
        autoPlayVideoId = null;
        autoPlayActivityId = null;
        autoPlayTVChannelId = null;
        expandParam = null;
        extenInfoTwo = null;
        // Lists are dropped by setting null rather than cleared, so a list handed out earlier by a
        // getter keeps its items after the wipe.
        extenInfoTwoList = null;
        extendField = null;
        fdParams = null;
        sourceId = null;
        offsetMentaData = null;
        imagetype = null;
        poolId = null;
        topicId = null;
        tvChannelId = null;
        timeLineDateTime = null;
        ottTitle = null;
        ottImgUrl = null;
        ottImgUrl1 = null;
        imgHUrl = null;
        imgHVUrl = null;
        tvosVImgUrl = null;
        imgFocus = null;
        instantDataModelList = null;
    }
}
