/*
 * Holds the data part of one video-info response and derives display text from it. Most members
 * are plain fields with getters and setters, while setCategoryList also picks episodeShowType out
 * of the categories. getTags joins area, publish year, type, kind tags and an update tag with
 * TAGS_DIVIDER, and the update tag is built from getFixedUpdateInfo. Both results are cached in
 * fields that no setter clears, so the fields feeding them must be set before the first call.
 * getFristBitStrem matches the stored int against the defs of attach to build a QualityInfo.
 */
package com.cyvenor.tv.loft.vod.data.model.videoInfo;

import android.content.Context;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.loft.vod.R;
import com.cyvenor.tv.loft.vod.utils.VodParamUtils;
import com.cyvenor.tv.loft.vod.data.provider.VideoInfoProvider;
import com.cyvenor.tv.sdk.playerframework.ui.model.QualityInfo;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VideoInfoDataModel implements VideoInfoProvider {
    // 综艺
    public static final String FLVlID_ZONGYI = "1";
    // 电影
    public static final String FLVLID_MOVIE = "3";
    /**
     * Together with FLVLID_COMIC, these are the fstlvlId values for which getFixedUpdateInfo
     * appends the episode-end text when recState equals STATUS_TRUE.
     */
    public static final String FLVlID_EPSIDEO = "2";
    public static final String FLVLID_COMIC = "50";

    /**
     * Compared with recState in getFixedUpdateInfo.
     */
    public static final String STATUS_TRUE = "1";
    /**
     * Prefixes that findSubString looks for at the start of detail entries and cuts off from the
     * returned text.
     */
    private static final String KEY_TYPE = "类型：";
    private static final String KEY_AREA = "地区：";
    /**
     * Inserted only between two non-empty tag pieces, never at the start or end.
     */
    private static final String TAGS_DIVIDER = "\u30fb";

    /**
     * Searched with find, so it may sit anywhere in the update text: 2 to 4 digits, a dash, 1 or 2
     * digits, a dash, then 1 or 2 digits, as in 12-3-4.
     */
    private static final String DATE_REG = "\\d{2,4}-\\d{1,2}-\\d{1,2}";

    /**
     * The definition type that getFristBitStrem looks for; the default -999 only matches a def
     * whose type is -999.
     */
    private int fristBitStrem = -999;
    /**
     * Parsed by getTagByKind, which reads the text between each '|' and the next ','.
     */
    private String kind;
    private List<VideoInfoCategoryModel> categoryList;
    private String clipId;
    private String clipImage;
    private String clipName;
    /**
     * Searched by prefix for KEY_AREA and KEY_TYPE, and the first matching entry wins.
     */
    private List<String> detail;
    /**
     * Chooses the branches in getFixedUpdateInfo, getUpdateTag and getTagByKind by equality with
     * the FLV constants.
     */
    private String fstlvlId;
    private String fstlvlName;
    private int index;
    private String info;
    /**
     * Only the value "1" makes getUpdateTag add a minute count, and only when fstlvlId is
     * FLVLID_MOVIE.
     */
    private String isIntact;
    private String plId;
    private String plImage;
    private String plName;
    private String play;
    private String serialno;
    private String showMode;
    private VideoInfoKeepPlayModel keepPlay;
    private int keepPlayType;
    private String seriesId;
    private String showTitle;
    private String title;
    private String updateInfo;
    private String videoId;
    private String videoImage;
    private String videoName;
    private String totalNumber;
    private String watchTime;
    private VipInfoOttModel vipInfoOtt;
    private String publishYear;
    private VideoInfoAttachModel attach;
    /**
     * Stays -1 until setCategoryList finds a category with dataType 1; transient keeps it out of
     * Java serialization.
     */
    private transient int episodeShowType = -1;
    private String recState;
    /**
     * getUpdateTag divides this by 60 with integer division.
     */
    private long duration;
    /**
     * Cache for getFixedUpdateInfo; once it is non-null, later changes to updateInfo, recState or
     * fstlvlId no longer affect what is returned.
     */
    private String fixedUpdateInfo;
    // 竖屏封面
    private String videoVerticalImage;
    private String clipVerticalImage;
    private String plVerticalImage;
    /**
     * 此版块对应数据拼接后的标签字符串
     */
    private transient String tags;

    public int getEpisodeShowType() {
        return episodeShowType;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(final String kind) {
        this.kind = kind;
    }

    public List<VideoInfoCategoryModel> getCategoryList() {
        return categoryList;
    }

    /**
     * The first non-null category whose dataType is 1 sets episodeShowType and ends the scan. With
     * a null or empty list, or no such entry, episodeShowType keeps whatever value it had before
     * and is not reset to -1.
     */
    public void setCategoryList(final List<VideoInfoCategoryModel> categoryList) {
        this.categoryList = categoryList;
        if (categoryList != null && categoryList.size() > 0) {
            for (int i = 0, size = categoryList.size(); i < size; i++) {
                VideoInfoCategoryModel categoryModel = categoryList.get(i);
                if (categoryModel != null && categoryModel.getDataType() == 1) {
                    episodeShowType = categoryModel.getShowtype();
                    break;
                }
            }
        }
    }

    @Override
    public String getClipId() {
        return clipId;
    }

    public void setClipId(final String clipId) {
        this.clipId = clipId;
    }

    public String getClipImage() {
        return clipImage;
    }

    public void setClipImage(final String clipImage) {
        this.clipImage = clipImage;
    }

    public String getClipName() {
        return clipName;
    }

    public void setClipName(final String clipName) {
        this.clipName = clipName;
    }

    public List<String> getDetail() {
        return detail;
    }

    public void setDetail(final List<String> detail) {
        this.detail = detail;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getFstlvlId() {
        return fstlvlId;
    }

    public void setFstlvlId(final String fstlvlId) {
        this.fstlvlId = fstlvlId;
    }

    public String getFstlvlName() {
        return fstlvlName;
    }

    public void setFstlvlName(final String fstlvlName) {
        this.fstlvlName = fstlvlName;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(final int index) {
        this.index = index;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(final String info) {
        this.info = info;
    }

    @Override
    public String getPlId() {
        return plId;
    }

    public void setPlId(final String plId) {
        this.plId = plId;
    }

    public String getPlImage() {
        return plImage;
    }

    public void setPlImage(final String plImage) {
        this.plImage = plImage;
    }

    public String getPlName() {
        return plName;
    }

    public void setPlName(final String plName) {
        this.plName = plName;
    }

    public String getPlay() {
        return play;
    }

    public void setPlay(final String play) {
        this.play = play;
    }

    public String getSerialno() {
        return serialno;
    }

    public void setSerialno(final String serialno) {
        this.serialno = serialno;
    }

    public String getShowMode() {
        return showMode;
    }

    public void setShowMode(final String showMode) {
        this.showMode = showMode;
    }

    public String getIsIntact() {
        return isIntact;
    }

    public void setIsIntact(final String isIntact) {
        this.isIntact = isIntact;
    }

    public VideoInfoKeepPlayModel getKeepPlay() {
        return keepPlay;
    }

    public void setKeepPlay(final VideoInfoKeepPlayModel keepPlay) {
        this.keepPlay = keepPlay;
    }

    public int getKeepPlayType() {
        return keepPlayType;
    }

    public void setKeepPlayType(final int keepPlayType) {
        this.keepPlayType = keepPlayType;
    }

    public String getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(final String seriesId) {
        this.seriesId = seriesId;
    }

    public String getShowTitle() {
        return showTitle;
    }

    public void setShowTitle(final String showTitle) {
        this.showTitle = showTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public String getUpdateInfo() {
        return updateInfo;
    }

    public void setUpdateInfo(final String updateInfo) {
        this.updateInfo = updateInfo;
    }

    @Override
    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(final String videoId) {
        this.videoId = videoId;
    }

    public String getVideoImage() {
        return videoImage;
    }

    public void setVideoImage(final String videoImage) {
        this.videoImage = videoImage;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(final String videoName) {
        this.videoName = videoName;
    }

    public String getTotalNumber() {
        return totalNumber;
    }

    public void setTotalNumber(final String totalNumber) {
        this.totalNumber = totalNumber;
    }

    public String getWatchTime() {
        return watchTime;
    }

    public void setWatchTime(final String watchTime) {
        this.watchTime = watchTime;
    }

    public VipInfoOttModel getVipInfoOtt() {
        return vipInfoOtt;
    }

    public void setVipInfoOtt(final VipInfoOttModel vipInfoOtt) {
        this.vipInfoOtt = vipInfoOtt;
    }

    public String getPublishYear() {
        return publishYear;
    }

    public void setPublishYear(final String publishYear) {
        this.publishYear = publishYear;
    }

    public VideoInfoAttachModel getAttach() {
        return attach;
    }

    public void setAttach(final VideoInfoAttachModel attach) {
        this.attach = attach;
    }

    public String getRecState() {
        return recState;
    }

    public void setRecState(final String recState) {
        this.recState = recState;
    }

    /**
     * Cached once non-null. For ids "2" or "50" with recState "1" and a non-null updateInfo, the
     * episode-end text is appended. Movies get "". Others get updateInfo as is. If that is null, the field stays null
     * and is recomputed on the next call.
     */
    public String getFixedUpdateInfo() {
        if (null == fixedUpdateInfo) {
            if ((FLVlID_EPSIDEO.equals(fstlvlId) || FLVLID_COMIC.equals(fstlvlId))
                    && STATUS_TRUE.equals(recState) && updateInfo != null) {
                Context context = AppContext.getContext();
                fixedUpdateInfo = updateInfo + context.getResources().getString(R.string.vod_player_episode_end);
            } else if (FLVLID_MOVIE.equals(fstlvlId)) {
                fixedUpdateInfo = "";
            } else {
                fixedUpdateInfo = updateInfo;
            }
        }
        return fixedUpdateInfo;
    }

    /**
     * Scans the defs of attach in order and returns a new QualityInfo from the first def whose
     * type equals fristBitStrem. It returns null when attach or its defs are null or nothing
     * matches, so callers must handle null.
     */
    public QualityInfo getFristBitStrem() {
        if (attach != null && attach.getDefs() != null) {
            for (DefBean defBean : attach.getDefs()) {
                if (defBean.getType() == this.fristBitStrem) {
                    return new QualityInfo(defBean.getType(),defBean.getName());
                }
            }
        }
        return null;
    }

    public void setFristBitStrem(final int fristBitStrem) {
        this.fristBitStrem = fristBitStrem;
    }

    private int totalSize;

    public int getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

    public String getClipVerticalImage() {
        return clipVerticalImage;
    }

    public void setClipVerticalImage(String clipVerticalImage) {
        this.clipVerticalImage = clipVerticalImage;
    }

    public String getPlVerticalImage() {
        return plVerticalImage;
    }

    public void setPlVerticalImage(String plVerticalImage) {
        this.plVerticalImage = plVerticalImage;
    }

    public String getVideoVerticalImage() {
        return videoVerticalImage;
    }

    public void setVideoVerticalImage(String videoVerticalImage) {
        this.videoVerticalImage = videoVerticalImage;
    }

    /**
     * 获取预格式化的标签字符串
     */
    public String getTags() {
        // buildTagsStr never returns null, so after the first call the cache holds even an empty
        // result, and later setter calls do not change what is returned.
        if (tags == null) {
            tags = buildTagsStr();
        }
        return tags;
    }

    /**
     * Pieces go in the order area, publish year, type, kind tags, update tag, and empty ones are
     * dropped. For example, area "A", year "Y", no type, kind tags K1 and K2 and an empty update
     * tag give A, Y, K1 and K2 joined by TAGS_DIVIDER.
     */
    private String buildTagsStr() {
        StringBuilder sb = new StringBuilder();
        appendString(sb,findSubString(KEY_AREA,getDetail(),true));
        appendString(sb,getPublishYear());
        appendString(sb,getTagByType(this));
        appendString(sb,getTagByKind(this));
        appendString(sb,getUpdateTag());
        return sb.toString();
    }

    /**
     * Pieces that StringUtils2.isStringEmpty reports as empty are skipped, and the divider goes in
     * only when the builder already holds text.
     */
    private void appendString(StringBuilder sb,String str) {
        if(!StringUtils2.isStringEmpty(str)) {
            if(sb.length() > 0) {
                sb.append(TAGS_DIVIDER);
            }
            sb.append(str);
        }
    }

    /**
     * Movies get a minute count only when isIntact is "1" and otherwise get "". Other ids build
     * their text from getFixedUpdateInfo, and an empty fixed text gives "".
     */
    private String getUpdateTag() {
        //更新情况拼接
        String updateTag = "";
        if (FLVLID_MOVIE.equals(fstlvlId)) {
            if ("1".equals(isIntact)) {
                // Integer division drops the remainder, so a duration of 5430 gives 90 followed by
                // the minute text.
                updateTag += (duration / 60) + AppContext.getContext().getString(R.string.loft_vod_video_info_detail_time_minute);
            }
        } else {
            String fixedUpdateInfo = getFixedUpdateInfo();
            if (!StringUtils2.isStringEmpty(fixedUpdateInfo)) {
                // Compiled again on every call.
                Pattern pattern = Pattern.compile(DATE_REG);
                StringBuilder sb = new StringBuilder();
                sb.append(AppContext.getContext().getString(R.string.loft_vod_video_info_detail_update_to));
                // When a date-like run is found anywhere, the tag becomes the update-to text, then
                // the fixed text with every dash removed, then the periods text, so 12-3-4 becomes
                // 1234.
                if(pattern.matcher(fixedUpdateInfo).find()) {
                    sb.append(fixedUpdateInfo.replaceAll("-", "")).append(AppContext.getContext().getString(R.string.loft_vod_video_info_detail_periods));
                }
                else{//更新至X集不算时间的。
                    // For FLVlID_ZONGYI the builder is replaced, which drops the update-to prefix
                    // already appended, so the tag is "" and appendString skips it.
                    if("1".equals(fstlvlId)){
                        sb = new StringBuilder();
                    }else {
                        sb.append(fixedUpdateInfo);
                    }
                }
                updateTag = sb.toString();
            }
        }
        return updateTag;
    }

    /**
     * Takes at most two non-empty names. For FLVlID_ZONGYI a name is kept only if the builder
     * length before it plus its own length is at most 4, and the divider is not counted. Rejected
     * names do not count toward the two, so the scan goes on: for kind "x|ABC,y|DE,z|F," an
     * FLVlID_ZONGYI item gives ABC and F, while other ids give ABC and DE.
     */
    private static String getTagByKind(VideoInfoDataModel info) {
        String kind = info.getKind();
        if (StringUtils2.isEmpty(kind)) {
            return "";
        }
        // A name counts only when a ',' follows it, so a last pair without a trailing comma, as in
        // "x|A", is never read.
        Pattern pt = Pattern.compile("\\|([^,]*),");
        Matcher mc = pt.matcher(kind);
        int i = 0;
        StringBuilder sb = new StringBuilder();
        while (mc.find() && i < 2) {
            String tagName = mc.group(1);
            if(!StringUtils2.isStringEmpty(tagName)){
                if((!FLVlID_ZONGYI.equals(info.getFstlvlId())) || sb.length()+tagName.length()<=4){//综艺不超过4个字符。
                    if(sb.length()>0){
                        sb.append(TAGS_DIVIDER);
                    }
                    sb.append(tagName);
                    i++;
                }

            }
        }

        return sb.toString();
    }

    /**
     * 从detail列表中按照前缀查询字符串
     */
    private static String findSubString(String prefix,List<String> src,boolean removePrefix){
        // Returns the first entry that starts with prefix, cut after the prefix when removePrefix
        // is true. It returns "" when src is null or nothing matches, so KEY_AREA followed by "X"
        // yields "X".
        if(src != null) {
            for (String str : src) {
                if(str.startsWith(prefix)) {
                    return removePrefix?str.substring(prefix.length()):str;
                }
            }
        }
        return "";
    }

    /**
     * 取detail类型字段
     */
    private static String getTagByType(VideoInfoDataModel info) {
        return findSubString(KEY_TYPE,info.getDetail(),true);
    }

    @Override
    public String toString() {
        // categoryList goes through VodParamUtils.listToString, and the other members go through
        // string concatenation.
        return "[  categoryList : " + VodParamUtils.listToString(categoryList) +
                ", clipId: " + clipId +
                ", clipImage: " + clipImage +
                ", clipName: " + clipName +
                ", detail： " + detail +
                ", fstlvlId: " + fstlvlId +
                ", fstlvlName: " + fstlvlName +
                ", index: " + index +
                ", info: " + info +
                ", plId: " + plId +
                ", plImage: " + plImage +
                ", pName: " + plName +
                ", publishYear: " + publishYear +
                ", serialno: " + serialno +
                ", showMode: " + showMode +
                ", isIntact: " + isIntact +
                ", keepPlay: " + keepPlay +
                ", keepPlayType: " + keepPlayType +
                ", seriesId: " + seriesId +
                ", showTitle: " + showTitle +
                ", title: " + title +
                ", updateInfo: " + updateInfo +
                ", videoId: " + videoId +
                ", videoImage: " + videoImage +
                ", videoName: " + videoName +
                ", totalNumber: " + totalNumber +
                ", watchTime: " + watchTime +
                ", vipInfoOtt: " + vipInfoOtt +
                ", attach: " + attach +
                ", firstBitStream" + fristBitStrem +
                " ]";
    }
}
