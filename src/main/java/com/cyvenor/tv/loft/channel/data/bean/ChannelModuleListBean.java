/*
 * Describes one module row of a channel page: its ids, title, display and data mode strings,
 * layout flags, and the lists of content that belong to it, from plain video tiles to locker
 * items, clip lists, VIP entries and user assets. Most members are plain accessors over fields
 * that stay null, or false for the flags, until set. Sports games are kept apart in a per-index
 * map that fastjson neither reads nor writes, so only code fills and reads them. simpleClone
 * copies the module field by field.
 */
package com.cyvenor.tv.loft.channel.data.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.cyvenor.tv.loft.channel.data.bean.videocontent.PearVideoItem;
import com.cyvenor.tv.loft.channel.data.bean.videocontent.VideoListItemModel;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.UserAssetsBean;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.VipDynamicEntryBean;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.VipDynamicEntryNewBean;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One module (row) of a channel page, as the server sends it, with the data filled in later by its own requests.
 */
public class ChannelModuleListBean implements Cloneable {
    private String moduleId;
    /**
     * Kept alongside moduleId as a separate value; nothing here links or derives one from the
     * other.
     */
    private String originModuleId;
    private String moduleTitle;
    private String moduleMentaData;
    private String ottModuleType;
    private String display;
    private String dataMode;
    private String drawerTag;
    private String fontColor;
    private String pic;
    private String interfaceUrl;
    private String lockerTitle;
    /**
     * The flags are primitives, so a JSON reply that omits one leaves it false, while the object
     * fields below stay null.
     */
    private boolean needShowTitle;
    private boolean needWrapper;
    private boolean hasExtInfo;
    private boolean hasImmersiveAbility;
    private boolean recData1;
    private boolean recData2;
    private boolean recData3;
    private boolean mixingRec;
    /**
     * The tiles shown in this module; null until set, so callers have to check before iterating.
     */
    private List<ChannelVideoModel> videoList;
    private List<MapBean> extendField;
    private List<TagModel> libTags;
    /**
     * Nests further modules of this same type, so a locker module carries whole child modules,
     * each with its own lists.
     */
    private List<ChannelModuleListBean> lockerItemList;
    private List<PearVideoItem> pearVideoItemList;
    private List<VideoListItemModel> videoClipsContentList;
    /**
     * Typed as Object, so its elements carry no type checks here and must be cast by whoever reads
     * them.
     */
    private List<Object> upgcItems;
    private VipDynamicEntryBean vipDynamicModel;
    /**
     * Kept beside vipDynamicModel: that field holds a single VipDynamicEntryBean, this one a list
     * of VipDynamicEntryNewBean, and setting one leaves the other untouched.
     */
    private List<VipDynamicEntryNewBean> vipDynamicNewList;
    private UserAssetsBean userAssetsModel;

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getOriginModuleId() {
        return originModuleId;
    }

    public void setOriginModuleId(String originModuleId) {
        this.originModuleId = originModuleId;
    }

    public String getModuleTitle() {
        return moduleTitle;
    }

    public void setModuleTitle(String moduleTitle) {
        this.moduleTitle = moduleTitle;
    }

    public String getModuleMentaData() {
        return moduleMentaData;
    }

    public void setModuleMentaData(String moduleMentaData) {
        this.moduleMentaData = moduleMentaData;
    }

    public String getOttModuleType() {
        return ottModuleType;
    }

    public void setOttModuleType(String ottModuleType) {
        this.ottModuleType = ottModuleType;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public String getDataMode() {
        return dataMode;
    }

    public void setDataMode(String dataMode) {
        this.dataMode = dataMode;
    }

    public String getDrawerTag() {
        return drawerTag;
    }

    public void setDrawerTag(String drawerTag) {
        this.drawerTag = drawerTag;
    }

    public String getFontColor() {
        return fontColor;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getInterfaceUrl() {
        return interfaceUrl;
    }

    public void setInterfaceUrl(String interfaceUrl) {
        this.interfaceUrl = interfaceUrl;
    }

    public String getLockerTitle() {
        return lockerTitle;
    }

    public void setLockerTitle(String lockerTitle) {
        this.lockerTitle = lockerTitle;
    }

    public boolean isNeedShowTitle() {
        return needShowTitle;
    }

    public void setNeedShowTitle(boolean needShowTitle) {
        this.needShowTitle = needShowTitle;
    }

    public boolean isNeedWrapper() {
        return needWrapper;
    }

    public void setNeedWrapper(boolean needWrapper) {
        this.needWrapper = needWrapper;
    }

    public boolean isHasExtInfo() {
        return hasExtInfo;
    }

    public void setHasExtInfo(boolean hasExtInfo) {
        this.hasExtInfo = hasExtInfo;
    }

    public boolean isHasImmersiveAbility() {
        return hasImmersiveAbility;
    }

    public void setHasImmersiveAbility(boolean hasImmersiveAbility) {
        this.hasImmersiveAbility = hasImmersiveAbility;
    }

    public boolean isRecData1() {
        return recData1;
    }

    public void setRecData1(boolean recData1) {
        this.recData1 = recData1;
    }

    public boolean isRecData2() {
        return recData2;
    }

    public void setRecData2(boolean recData2) {
        this.recData2 = recData2;
    }

    public boolean isRecData3() {
        return recData3;
    }

    public void setRecData3(boolean recData3) {
        this.recData3 = recData3;
    }

    public boolean isMixingRec() {
        return mixingRec;
    }

    public void setMixingRec(boolean mixingRec) {
        this.mixingRec = mixingRec;
    }

    public List<ChannelVideoModel> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<ChannelVideoModel> videoList) {
        this.videoList = videoList;
    }

    public List<MapBean> getExtendField() {
        return extendField;
    }

    public void setExtendField(List<MapBean> extendField) {
        this.extendField = extendField;
    }

    public List<TagModel> getLibTags() {
        return libTags;
    }

    public void setLibTags(List<TagModel> libTags) {
        this.libTags = libTags;
    }

    public List<ChannelModuleListBean> getLockerItemList() {
        return lockerItemList;
    }

    public void setLockerItemList(List<ChannelModuleListBean> lockerItemList) {
        this.lockerItemList = lockerItemList;
    }

    public List<PearVideoItem> getPearVideoItemList() {
        return pearVideoItemList;
    }

    public void setPearVideoItemList(List<PearVideoItem> pearVideoItemList) {
        this.pearVideoItemList = pearVideoItemList;
    }

    public List<VideoListItemModel> getVideoClipsContentList() {
        return videoClipsContentList;
    }

    public void setVideoClipsContentList(List<VideoListItemModel> videoClipsContentList) {
        this.videoClipsContentList = videoClipsContentList;
    }

    public List<Object> getUpgcItems() {
        return upgcItems;
    }

    public void setUpgcItems(List<Object> upgcItems) {
        this.upgcItems = upgcItems;
    }

    public VipDynamicEntryBean getVipDynamicModel() {
        return vipDynamicModel;
    }

    public void setVipDynamicModel(VipDynamicEntryBean vipDynamicModel) {
        this.vipDynamicModel = vipDynamicModel;
    }

    public List<VipDynamicEntryNewBean> getVipDynamicNewList() {
        return vipDynamicNewList;
    }

    public void setVipDynamicNewList(List<VipDynamicEntryNewBean> vipDynamicNewList) {
        this.vipDynamicNewList = vipDynamicNewList;
    }

    public UserAssetsBean getUserAssetsModel() {
        return userAssetsModel;
    }

    public void setUserAssetsModel(UserAssetsBean userAssetsModel) {
        this.userAssetsModel = userAssetsModel;
    }

    /**
     * The games of the sports module's day {@code index}, filled by SportsDataLoader.
     */
    @JSONField(serialize = false, deserialize = false)
    private Map<Integer, List<SportGameBean>> sportsListArray = new HashMap<>();

    /**
     * Reads the games for one index; an index never set returns null, as does one set to a null
     * list, so the two cannot be told apart here.
     */
    public List<SportGameBean> getSportsItemList(int index) {
        return sportsListArray.get(index);
    }

    /**
     * Stores the list under the boxed index, replacing any list already kept for it; e.g.
     * setSportsItemList(2, a) then setSportsItemList(2, b) leaves only b under 2.
     */
    public void setSportsItemList(int index, List<SportGameBean> list) {
        sportsListArray.put(index, list);
    }

    /**
     * The annotation on the getter keeps the map out of JSON output as well, since fastjson could
     * otherwise find it through this getter.
     */
    @JSONField(serialize = false, deserialize = false)
    public Map<Integer, List<SportGameBean>> getSportsListArray() {
        // Returns the live map, not a copy, so puts or removes made through it change what
        // getSportsItemList returns.
        return sportsListArray;
    }

    /**
     * A shallow copy: lists are shared with this module.
     */
    public ChannelModuleListBean simpleClone() {
        // Object.clone copies every field reference, so the copy shares not only the lists but
        // also the sportsListArray map: setSportsItemList on either object shows in both.
        try {
            return (ChannelModuleListBean) super.clone();
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so super.clone cannot throw here; the catch only
            // satisfies the checked exception.
            throw new AssertionError(e);
        }
    }
}
