/*
 * Turns key/value pairs for VOD playback into a VodJumpParams. Numeric keys are parsed with
 * DataUtils.parseInt and text keys are kept as given. Three on/off keys are stored raw and only
 * become booleans in onGetParams. Typed setters convert their value to a String and go back
 * through setValue, so each value reaches both the field and the superclass setValue the same way.
 */
package com.cyvenor.tv.sdk.burrow.tvapp.urimodel;

import com.cyvenor.tv.ad.utils.DataUtils;
import com.cyvenor.tv.sdk.burrow.tvapp.params.VodJumpParams;

/**
 * VOD模块跳转参数模型
 */

public class VodUriModel extends BaseUriModel<VodJumpParams> {
    public static final String KEY_PARTID = "partId";
    public static final String KEY_CLIPID = "clipId";
    public static final String KEY_PLID = "plId";
    public static final String KEY_PLAYTIME = "playTime";
    public static final String KEY_BITSTREAM = "bitStream";
    public static final String KEY_BITSTREAM_NAME = "bitStreamName";
    public static final String KEY_TYPE = "type";
    public static final String KEY_TITLE = "title";
    public static final String KEY_ONDATE = "onDate";
    public static final String KEY_FULL_SCREEN = "fullScreen";
    public static final String KEY_FULL_PLAY = "fullPlay";
    public static final String KEY_FROM_TYPE = "fromType";
    /**
     * The only string that counts as on for fullScreen, fullPlay and skipFrontAd; "true" or "0"
     * both read as off.
     */
    public static final String VALUE_ON = "1";
    public static final String KEY_SKIP_FRONT_AD = "skipFrontAd";
    /**
     * These initial values stay in place whenever their key never arrives, and onGetParams passes
     * them on as they are; fromType starts at 0.
     */
    private int partId = -1;
    private int clipId = -1;
    private int plId = -1;
    private int playTime = -1;
    private int bitStream = -999;
    private String bitStreamName;
    private int type = 1;
    private String title;
    private String onDate;
    private String fullScreen;
    private String fullPlay;
    private int fromType;
    private String skipFrontAd;


    @Override
    public void setValue(String key, String value) {
        if (KEY_PARTID.equals(key)) {
            this.partId = DataUtils.parseInt(value);
        } else if (KEY_CLIPID.equals(key)) {
            this.clipId = DataUtils.parseInt(value);
        } else if (KEY_PLID.equals(key)) {
            this.plId = DataUtils.parseInt(value);
        } else if (KEY_BITSTREAM.equals(key)) {
            this.bitStream = DataUtils.parseInt(value);
        } else if (KEY_BITSTREAM_NAME.equals(key)) {
            this.bitStreamName = value;
        } else if (KEY_PLAYTIME.equals(key)) {
            this.playTime = DataUtils.parseInt(value);
        } else if (KEY_TYPE.equals(key)) {
            this.type = DataUtils.parseInt(value);
        } else if (KEY_TITLE.equals(key)) {
            this.title = value;
        } else if (KEY_ONDATE.equals(key)) {
            this.onDate = value;
        } else if (KEY_FULL_SCREEN.equals(key)) {
            this.fullScreen = value;
        } else if (KEY_FROM_TYPE.equals(key)) {
            this.fromType = DataUtils.parseInt(value);
        } else if (KEY_SKIP_FRONT_AD.equals(key)) {
            this.skipFrontAd = value;
        } else if (KEY_FULL_PLAY.equals(key)) {
            this.fullPlay = value;
        }
        super.setValue(key, value);
    }

    public String getFullScreen() {
        return fullScreen;
    }

    public void setFullScreen(String fullScreen) {
        setValue(KEY_FULL_SCREEN, fullScreen);
    }

    @Override
    public VodJumpParams onGetParams() {
        VodJumpParams params = new VodJumpParams();
        params.setPartId(partId);
        params.setClipId(clipId);
        params.setPllid(plId);
        params.setBitStream(bitStream, bitStreamName);
        params.setPlayTime(playTime);
        params.setType(type);
        params.setOnDate(onDate);
        params.setTitile(title);
        params.setFromType(fromType);
        // An ad jump forces full play on regardless of the fullPlay key: fromType equal to
        // FROM_TYPE_AD_JUMP with fullPlay "0" still gives true, while any other fromType with
        // fullPlay "0" gives false.
        if (VodJumpParams.FROM_TYPE_AD_JUMP == fromType) {
            params.setFullPlay(true);
        } else {
            params.setFullPlay(VALUE_ON.equals(fullPlay));
        }
        // Both flags are true only for exactly "1"; a missing key leaves the field null, and
        // equals on the constant then returns false without throwing.
        params.setFullScreen(VALUE_ON.equals(fullScreen));
        params.setSkipFrontAd(VALUE_ON.equals(skipFrontAd));
        return params;
    }

    public int getPartId() {
        return partId;
    }

    public void setPartId(int partId) {
        // Converts to text so the value travels the same setValue path as parsed input and the
        // superclass receives it as a string.
        setValue(KEY_PARTID, String.valueOf(partId));
    }

    public int getClipId() {
        return clipId;
    }

    public void setClipId(int clipId) {
        setValue(KEY_CLIPID, String.valueOf(clipId));
    }

    public int getPlId() {
        return plId;
    }

    public void setPlId(int plId) {
        setValue(KEY_PLID, String.valueOf(plId));
    }

    public int getPlayTime() {
        return playTime;
    }

    public void setPlayTime(int playTime) {
        setValue(KEY_PLAYTIME, String.valueOf(playTime));
    }

    public int getBitStream() {
        return bitStream;
    }

    public void setBitStream(int bitStream) {
        setValue(KEY_BITSTREAM, String.valueOf(bitStream));
    }

    public String getBitStreamName() {
        return bitStreamName;
    }

    public void setBitStreamName(String bitStreamName) {
        setValue(KEY_BITSTREAM_NAME, bitStreamName);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        setValue(KEY_TYPE, String.valueOf(type));
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        setValue(KEY_TITLE, title);
    }

    public String getOnDate() {
        return onDate;
    }

    public void setOnDate(String onDate) {
        setValue(KEY_ONDATE, onDate);
    }

    /**
     * fromType has a setter but is read only inside onGetParams.
     */
    public void setFromType(int fromType) {
        setValue(KEY_FROM_TYPE, String.valueOf(fromType));
    }

    public String getSkipFrontAd() {
        return skipFrontAd;
    }

    public void setSkipFrontAd(String skipFrontAd) {
        setValue(KEY_SKIP_FRONT_AD, skipFrontAd);
    }
}
