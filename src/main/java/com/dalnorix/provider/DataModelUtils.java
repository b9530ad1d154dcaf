/*
 * Builds and parses the short JSON-shaped id strings used for categories, media, Mgtv media and
 * user info, and fills XulDataNode trees while skipping empty values. Each nested id class turns
 * itself back into text through the matching build method in toString. The matching parse method
 * reads that text back by position. The parse methods return a shared empty instance on empty or
 * unreadable input. CashierDeskParam moves payment parameters between a Bundle, its own fields and
 * "cashierParam" data nodes.
 */
package com.dalnorix.provider;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.JsonReader;

import com.alibaba.fastjson.JSON;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.xul.XulDataNode;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Objects;
import java.util.Set;

public class DataModelUtils {
    private static final String TAG = DataModelUtils.class.getSimpleName();
    private static TemplateDataId emptyTemplateDataId = new TemplateDataId("", "");
    /**
     * parseCategoryId returns this same shared instance for empty and failed input, and its fields
     * are public and mutable, so callers must not change what they get back or every later failure
     * result changes too.
     */
    private static final CategoryId emptyCategoryId = new CategoryId("", "", "", "");
    private static final MediaId emptyMediaId = new MediaId("", "", "");
    /**
     * Shared result of parseMgtvMediaId for empty or unreadable text; the same rule applies:
     * callers must not mutate it.
     */
    public static final MgtvMediaId EMPTY_MGTV_MEDIA_ID = new MgtvMediaId("", "", "");

    /**
     * Returns val1 unless it is null or empty; val2 is returned as given, even when it is itself
     * empty or null.
     */
    public static String selectFirstNotEmptyString(String val1, String val2) {
        return TextUtils.isEmpty(val1) ? val2 : val1;
    }

    /**
     * Chains the two-argument overload: ("", null, "c") first yields null, which TextUtils.isEmpty
     * treats as empty, so "c" is returned.
     */
    public static String selectFirstNotEmptyString(String val1, String val2, String val3) {
        val1 = selectFirstNotEmptyString(val1, val2);
        return TextUtils.isEmpty(val1) ? val3 : val1;
    }

    /**
     * Empty or null URLs add nothing; otherwise an "image" child holding the URL is added, with
     * its type as an attribute.
     */
    public static void imageListAddItem(XulDataNode imageList, String imgUrl, String imageType) {
        if (!TextUtils.isEmpty(imgUrl)) {
            imageList.appendChild("image", imgUrl)
                    .setAttribute("type", imageType);
        }
    }

    /**
     * Both name and value must be non-empty; unlike dataNodeAppendChildIfValueNotEmpty there is no
     * null check on node, so callers must pass a real node.
     */
    public static void dataNodeAddNotEmptyChild(XulDataNode node, String name, String value) {
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
            node.appendChild(name, value);
        }
    }

    /**
     * Tag text is required for a tag to be added; the id and type attributes are each set only
     * when non-empty.
     */
    public static void addNotEmptyTag(XulDataNode tagNode, String tagId, String tagType, String tagText) {
        if (!TextUtils.isEmpty(tagText)) {
            XulDataNode node = tagNode.appendChild("tag", tagText);
            if (!TextUtils.isEmpty(tagId)) {
                node.setAttribute("id", tagId);
            }
            if (!TextUtils.isEmpty(tagType)) {
                node.setAttribute("type", tagType);
            }
        }
    }

    public static String buildCategoryId(String assetId, String categoryId, String categoryType) {
        // Defaults the sub type to "media".
        return buildCategoryId(assetId, categoryId, categoryType, "media");
    }

    public static String buildCategoryId(String assetId, String categoryId, String categoryType, String subType) {
        // Arguments are inserted without JSON escaping, so a quote or backslash in one gives text
        // that parseCategoryId cannot read back; a null argument is written as the text null.
        // Example: ("12","34","vod") gives {"A":"12","C":"34", "T":"vod", "S":"media"}.
        return String.format("{\"A\":\"%s\",\"C\":\"%s\", \"T\":\"%s\", \"S\":\"%s\"}", assetId, categoryId, categoryType, subType);
    }

    /**
     * Reads exactly four string values in order; key names are read but not checked, so the values
     * must appear in the A, C, T, S order that buildCategoryId writes. Null and empty input return
     * the shared empty id.
     */
    public static CategoryId parseCategoryId(String categoryIdTxt) {
        if (TextUtils.isEmpty(categoryIdTxt)) {
            return emptyCategoryId;
        }
        try {
            JsonReader jsonReader = new JsonReader(new StringReader(categoryIdTxt));
            jsonReader.beginObject();
            // The returned key name is discarded; only position decides which field a value fills.
            jsonReader.nextName();
            String assetId = jsonReader.nextString();
            jsonReader.nextName();
            String categoryId = jsonReader.nextString();
            jsonReader.nextName();
            String categoryType = jsonReader.nextString();
            jsonReader.nextName();
            String subType = jsonReader.nextString();
            // endObject throws if the object has more members than the four read, so such text
            // also ends up as the empty id.
            jsonReader.endObject();
            return new CategoryId(assetId, categoryId, categoryType, subType);
        } catch (Exception e) {
            Logger.e(TAG, "parseCategoryId: " + categoryIdTxt, e);
        }
        return emptyCategoryId;
    }

    public static String buildMediaId(String videoId, String videoType) {
        // Defaults the sub index to "0".
        return buildMediaId(videoId, videoType, "0");
    }

    public static String buildMediaId(String videoId, String videoType, String subIdx) {
        if (!TextUtils.isEmpty(videoType)) {
            // Only the first character is checked, so "0", "1" and "2" map to vod, live and
            // playback, and "10" also maps to live. Names such as "vod" start with a letter and
            // pass through unchanged, which lets MediaId.toString feed its stored type back in.
            switch (videoType.charAt(0)) {
            case '0':
                videoType = MediaId.VOD;
                break;
            case '1':
                videoType = MediaId.LIVE;
                break;
            case '2':
                videoType = MediaId.PLAYBACK;
                break;
            }
        }
        return String.format("{\"M\":\"%s\",\"T\":\"%s\",\"S\":\"%s\"}", videoId, videoType, subIdx);
    }

    /**
     * Maps a type name to a digit code. Both live and playback give "1", so buildMediaId(id,
     * mediaType2Id("playback")) writes "live". Null or unknown types give "0".
     */
    public static String mediaType2Id(String mediaType) {
        if (MediaId.VOD.equals(mediaType)) {
            return "0";
        } else if (MediaId.LIVE.equals(mediaType)) {
            return "1";
        } else if (MediaId.PLAYBACK.equals(mediaType)) {
            return "1";
        } else {
            return "0";
        }
    }

    /**
     * Reads three values by position (M, T, S), as written by buildMediaId; key names are not
     * checked, and extra members or errors give the shared empty id.
     */
    public static MediaId parseMediaId(String mediaIdTxt) {
        if (TextUtils.isEmpty(mediaIdTxt)) {
            return emptyMediaId;
        }
        try {
            JsonReader jsonReader = new JsonReader(new StringReader(mediaIdTxt));
            jsonReader.beginObject();
            jsonReader.nextName();
            String videoId = jsonReader.nextString();
            jsonReader.nextName();
            String videoType = jsonReader.nextString();
            jsonReader.nextName();
            String subIdx = jsonReader.nextString();
            jsonReader.endObject();
            return new MediaId(videoId, videoType, subIdx);
        } catch (Exception e) {
            Logger.e(TAG, "parseMediaId: " + mediaIdTxt, e);
        }
        return emptyMediaId;
    }

    public static String buildMgtvMediaId(String mainAssetId, String subAssetId, String mainAssetType) {
        // Null ids are written as empty strings, but a null mainAssetType is written as the text
        // null and parses back as that four-letter string.
        return String.format("{\"M\":\"%s\",\"V\":\"%s\",\"T\":\"%s\"}", mainAssetId != null ? mainAssetId : "", subAssetId != null ? subAssetId : "", mainAssetType);
    }

    /**
     * Reads three values by position (M, V, T) as buildMgtvMediaId writes them; the constructor
     * then turns empty ids into "".
     */
    public static MgtvMediaId parseMgtvMediaId(String mgtvMediaIdTxt) {
        if (TextUtils.isEmpty(mgtvMediaIdTxt)) {
            return EMPTY_MGTV_MEDIA_ID;
        }
        try {
            JsonReader jsonReader = new JsonReader(new StringReader(mgtvMediaIdTxt));
            jsonReader.beginObject();
            jsonReader.nextName();
            String mainAssetId = jsonReader.nextString();
            jsonReader.nextName();
            String subAssetId = jsonReader.nextString();
            jsonReader.nextName();
            String mainAssetType = jsonReader.nextString();
            jsonReader.endObject();
            return new MgtvMediaId(
                    mainAssetId, subAssetId, mainAssetType
            );
        } catch (Exception e) {
            Logger.e(TAG, "parseMgtvMediaId: " + mgtvMediaIdTxt, e);
        }
        return EMPTY_MGTV_MEDIA_ID;
    }

    /**
     * With an empty action the result is a bare "action" node with no children. Otherwise it holds
     * "act" and an "ext_info" child, which is present even when extInfo is null. HashMap iteration
     * order is unspecified, so the order of the ext_info children can vary.
     */
    public static XulDataNode buildActionNode(String action, HashMap<String, String> extInfo) {
        XulDataNode actionNode = XulDataNode.obtainDataNode("action");
        if (TextUtils.isEmpty(action)) {
            return actionNode;
        }
        actionNode.appendChild("act", action);
        XulDataNode extInfoNode = actionNode.appendChild("ext_info");
        if (extInfo != null) {
            Set<String> keysSet = extInfo.keySet();
            for (String key : keysSet) {
                dataNodeAppendChildIfValueNotEmpty(extInfoNode, key, extInfo.get(key));
            }
        }
        return actionNode;
    }

    /**
     * Null-tolerant form of dataNodeAddNotEmptyChild: a null node, empty name or empty value adds
     * nothing.
     */
    public static void dataNodeAppendChildIfValueNotEmpty(XulDataNode node, String name, String value) {
        if (node != null && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
            node.appendChild(name, value);
        }
    }

    public static String buildUserInfo(String userId, String userName, String userType) {
        // UserInfo.toString passes its token in the third slot, so the "T" key carries the token.
        return String.format("{\"Id\":\"%s\",\"N\":\"%s\",\"T\":\"%s\"}", userId, userName, userType);
    }

    /**
     * Status record for a request, with defaults of empty strings and a zero httpCode.
     */
    public static class TaskInfo {
        public String api = "";
        public String url = "";
        public String msg = "";
        public int httpCode;

        public static TaskInfo fromJSON(String txt) {
            // fastjson maps matching JSON keys onto the public fields; a null parse result is
            // replaced by a default instance, but parse exceptions reach the caller.
            TaskInfo taskInfo = JSON.parseObject(txt, TaskInfo.class);
            if (taskInfo == null) {
                taskInfo = new TaskInfo();
            }
            return taskInfo;
        }

        @Override
        public String toString() {
            return "TaskInfo [api=" + api
                    + ",url=" + url
                    + ",httpCode=" + httpCode
                    + ",msg=" + msg;
        }
    }

    /**
     * Media reference whose text form comes from buildMediaId; videoType holds one of the names
     * below, or any other string given to the constructor.
     */
    public static class MediaId {
        public static final String VOD = "vod";
        public static final String PLAYBACK = "playback";
        public static final String LIVE = "live";

        public String videoId;
        public String videoType;
        public String subIndex;

        public MediaId(String mediaId, String mediaType, String subIndex) {
            this.videoId = mediaId;
            this.videoType = mediaType;
            this.subIndex = subIndex;
        }

        /**
         * Only videoId decides validity; the type and sub index may be empty.
         */
        public boolean isValid() {
            return !TextUtils.isEmpty(videoId);
        }

        @Override
        public String toString() {
            // Round-trips through parseMediaId, as long as the fields are non-null and contain no
            // quotes.
            return buildMediaId(videoId, videoType, subIndex);
        }

        public String videoTypeId() {
            return mediaType2Id(videoType);
        }
    }

    /**
     * Category reference that compares and hashes on all four fields, so it works as a map key.
     * Its text form is built by buildCategoryId.
     */
    public static class CategoryId {
        public static final String VOD = "vod";
        public static final String PLAYBACK = "playback";
        public static final String LIVE = "live";

        public String assetId;
        public String categoryId;
        public String categoryType;
        public String subCategoryType;

        public CategoryId(String assetId, String categoryId, String categoryType, String subCategoryType) {
            this.assetId = assetId;
            this.categoryId = categoryId;
            this.categoryType = categoryType;
            this.subCategoryType = subCategoryType;
        }

        /**
         * Only assetId decides validity, so the shared empty instance is never valid.
         */
        public boolean isValid() {
            return !TextUtils.isEmpty(assetId);
        }

        @Override
        public String toString() {
            return buildCategoryId(assetId, categoryId, categoryType, subCategoryType);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            CategoryId that = (CategoryId) o;
            return Objects.equals(assetId, that.assetId) &&
                    Objects.equals(categoryId, that.categoryId) &&
                    Objects.equals(categoryType, that.categoryType) &&
                    Objects.equals(subCategoryType, that.subCategoryType);
        }

        @Override
        public int hashCode() {
            return Objects.hash(assetId, categoryId, categoryType, subCategoryType);
        }
    }

    /**
     * Reference to a main asset and a sub asset plus a type string; the type decides the play mode
     * and jump code below.
     */
    public static class MgtvMediaId {
        public static final String VOD_SINGLE_VIDEO = "vod_singleVideo";
        public static final String VOD_COLL_VIDEO = "vod_collVideo";
        public static final String VOD_PLAY_LIST = "vod_playList";
        public static final String VOD_RECOM_SHORT_VIDEO = "vod_recomshort";
        public static final String LIVE_CHANNEL = "live_channel";
        public static final String LIVE_ACTIVITY = "live_activity";
        public static final String LIVE = "live";
        public static final String BRAND_AD = "brand_ad";

        public String mainAssetType;
        public String mainAssetId = "";
        public String subAssetId = "";

        /**
         * Ids are normalized so they are never null, but mainAssetType is kept exactly as given
         * and may be null.
         */
        public MgtvMediaId(String mainAssetId, String subAssetId, String mainAssetType) {
            this.mainAssetType = mainAssetType;
            this.subAssetId = TextUtils.isEmpty(subAssetId) ? "" : subAssetId;
            this.mainAssetId = TextUtils.isEmpty(mainAssetId) ? "" : mainAssetId;
        }

        /**
         * Uses the same id for both the main and the sub asset.
         */
        public static MgtvMediaId getSingleVideoMediaId(String mainAssetId) {
            return new MgtvMediaId(mainAssetId, mainAssetId, MgtvMediaId.VOD_SINGLE_VIDEO);
        }

        /**
         * Exactly "live" and "brand_ad" are valid without ids. Other types need at least one id:
         * "vod_collVideo" with main "" and sub "x" is valid, while both ids empty is not.
         * "live_channel" is not exempt, because the check is an exact match and not a prefix.
         */
        public boolean isValid() {
            if (TextUtils.isEmpty(mainAssetType)) {
                return false;
            }
            if (mainAssetType.equals(MgtvMediaId.LIVE) || mainAssetType.equals(BRAND_AD)) {
                return true;
            }
            return !(TextUtils.isEmpty(mainAssetId) && TextUtils.isEmpty(subAssetId));
        }

        /**
         * The prefixes are tested before the exact brand_ad match: "live_activity" gives "live",
         * "vod_playList" gives "vod", "brand_ad" gives itself and anything else gives "undefine".
         * A null mainAssetType throws NullPointerException here.
         */
        public String getPlayMode() {
            return mainAssetType.startsWith("live") ? "live" :
                    mainAssetType.startsWith("vod") ? "vod" :
                            BRAND_AD.equals(mainAssetType) ? BRAND_AD : "undefine";
        }

        /**
         * Maps five types to numeric jump codes, for example "vod_singleVideo" to "11". Every
         * other type, including live, brand_ad and vod_recomshort, and a null or empty type, gives
         * "".
         */
        public String getJumpKind() {
            String jumpKindStr = "";
            if (!TextUtils.isEmpty(mainAssetType)) {
                switch (mainAssetType) {
                case VOD_PLAY_LIST:
                    jumpKindStr = "2";
                    break;
                case VOD_COLL_VIDEO:
                    jumpKindStr = "1";
                    break;
                case VOD_SINGLE_VIDEO:
                    jumpKindStr = "11";
                    break;
                case LIVE_CHANNEL:
                    jumpKindStr = "3";
                    break;
                case LIVE_ACTIVITY:
                    jumpKindStr = "14";
                    break;
                }
            }
            return jumpKindStr;
        }

        @Override
        public String toString() {
            return buildMgtvMediaId(mainAssetId, subAssetId, mainAssetType);
        }
    }

    /**
     * Parameters handed to the payment cashier desk; the QR_CODE constants are the productType
     * values set by the constructors below.
     */
    public static class CashierDeskParam {
        public static final String CASHIER_DESK_PRODUCT_TYPE_PARAM = "productType";
        public static final String QR_CODE_PRODUCT_TYPE_LOGIN = "0";
        public static final String QR_CODE_PRODUCT_TYPE_USER_CENTER = "1";
        public static final String QR_CODE_PRODUCT_TYPE_USER_VOD = "2";
        public static final String QR_CODE_PRODUCT_TYPE_USER_CHANNEL = "3";
        public String assetId = "";
        public String partId = "";
        public String definition = "";
        public String channelId = "";
        public String sourceId = "";
        public String productType = "";
        public String curPlId = "";
        public String authPlId = "";
        public String assetType = "";
        public String voucherId = "";

        public String fType = "";
        public String clocation = "";
        public String unid = "";
        public String uriJump = "";

        public CashierDeskParam() {
        }

        public CashierDeskParam(String assetId, String partId, String definition) {
            // The asset form always uses product type "2" (vod).
            productType = QR_CODE_PRODUCT_TYPE_USER_VOD;
            this.assetId = assetId;
            this.partId = partId;
            this.definition = definition;
        }

        public CashierDeskParam(String channelId, String sourceId) {
            // The channel form always uses product type "3" (channel).
            productType = QR_CODE_PRODUCT_TYPE_USER_CHANNEL;
            this.channelId = channelId;
            this.sourceId = sourceId;
        }

        public CashierDeskParam(String productType) {
            this.productType = productType;
        }

        /**
         * Bundle.getString returns null for missing keys, so fields absent from a non-null bundle
         * become null instead of keeping their "" defaults. A null bundle keeps all defaults.
         */
        public static CashierDeskParam parseCashierDeskParam(Bundle cashierParam) {
            CashierDeskParam cashierDeskParam = new CashierDeskParam();
            if (cashierParam != null) {
                cashierDeskParam.productType = cashierParam.getString("productType");
                cashierDeskParam.assetType = cashierParam.getString("assetType");
                // For the play-list asset type, collectId is ignored and assetId is set to "".
                cashierDeskParam.assetId = MgtvMediaId.VOD_PLAY_LIST.equals(cashierDeskParam.assetType) ? "" : cashierParam.getString("collectId");
                cashierDeskParam.partId = cashierParam.getString("indexId");
                cashierDeskParam.definition = cashierParam.getString("def");
                cashierDeskParam.channelId = cashierParam.getString("channelId");
                cashierDeskParam.sourceId = cashierParam.getString("sourceId");
                cashierDeskParam.curPlId = cashierParam.getString("curPlId");
                cashierDeskParam.authPlId = cashierParam.getString("authPlId");
                cashierDeskParam.voucherId = cashierParam.getString("voucherId");
                cashierDeskParam.fType = cashierParam.getString("ftype");
                cashierDeskParam.clocation = cashierParam.getString("clocation");
                cashierDeskParam.unid = cashierParam.getString("unid");
                cashierDeskParam.uriJump = cashierParam.getString("uriJump");
            }
            return cashierDeskParam;
        }

        /**
         * Copies every bundle key as a child; Bundle.getString gives null for values that are not
         * Strings, so such entries are added with a null value.
         */
        public static XulDataNode buildMediaPayCashierDeskParam(Bundle cashierParam) {
            XulDataNode node = XulDataNode.obtainDataNode("cashierParam");
            if (cashierParam != null) {
                Set<String> keySet = cashierParam.keySet();
                for (String key : keySet) {
                    node.appendChild(key, cashierParam.getString(key));
                }
            }
            return node;
        }

        /**
         * Adds productType "1" before the children of extInfoNode, so it is always the first
         * child.
         */
        public static XulDataNode buildUserCenterCashierDeskParam(XulDataNode extInfoNode) {
            XulDataNode node = XulDataNode.obtainDataNode("cashierParam");
            node.appendChild("productType", QR_CODE_PRODUCT_TYPE_USER_CENTER);
            if (extInfoNode != null) {
                for (XulDataNode child = extInfoNode.getFirstChild(); child != null; child = child.getNext()) {
                    node.appendChild(child);
                }
            }
            return node;
        }

        /**
         * Writes only six fields, using the same bundle key names that parseCashierDeskParam reads
         * (collectId, indexId, def). The other fields are not carried in this node.
         */
        public static XulDataNode buildCashierParamNode(CashierDeskParam cashierDeskParam) {
            XulDataNode node = XulDataNode.obtainDataNode("cashierParam");
            if (cashierDeskParam != null) {
                node.appendChild("productType", cashierDeskParam.productType);
                node.appendChild("collectId", cashierDeskParam.assetId);
                node.appendChild("indexId", cashierDeskParam.partId);
                node.appendChild("def", cashierDeskParam.definition);
                node.appendChild("channelId", cashierDeskParam.channelId);
                node.appendChild("sourceId", cashierDeskParam.sourceId);
            }
            return node;
        }

        @Override
        public String toString() {
            return "CashierDeskParam ["
                    + "assetId=" + assetId
                    + ",partId=" + partId
                    + ",definition=" + definition
                    + ",channelId=" + channelId
                    + ",sourceId=" + sourceId
                    + ",fType=" + fType
                    + ",clocation=" + clocation
                    + ",unid=" + unid
                    + ",uriJump=" + uriJump
                    + ",productType=" + productType
                    + "]";
        }
    }

    /**
     * String constants that tag where a navigation came from.
     */
    public final static class JumpSource {
        public final static String JUMP_FROM_START = "from_start";
        public final static String JUMP_FROM_MAIN_CHANNEL = "from_main_channel";
        public final static String JUMP_FROM_OTHER = "from_other";
    }

    /**
     * Module descriptor whose identity is moduleId alone; all other fields are mutable and ignored
     * by equals and hashCode.
     */
    public static class AssetModule {
        public final String moduleId;

        public String moduleType;
        public String moduleName;
        public String interfaceUrl;
        public String pos;
        public String sortNo;
        public String assetsTotal;
        public String dataMode;
        public String pic;
        public String displayOrder;

        public AssetModule(String moduleId) {
            this.moduleId = moduleId;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (obj instanceof AssetModule) {
                AssetModule that = (AssetModule) obj;
                // TextUtils.equals treats two null ids as equal, but hashCode needs a non-null
                // moduleId, so only modules with ids should be hashed.
                return TextUtils.equals(moduleId, that.moduleId);
            }
            return false;
        }

        @Override
        public int hashCode() {
            return moduleId.hashCode();
        }

        @Override
        public String toString() {
            return "AssetModule[moduleId: " + moduleId + "]";
        }
    }

    /**
     * User record whose text form is built by buildUserInfo.
     */
    public static class UserInfo {
        public String id;
        public String name;
        public String token;

        public UserInfo(String id, String name, String token) {
            this.id = id;
            this.name = name;
            this.token = token;
        }

        @Override
        public String toString() {
            return buildUserInfo(id, name, token);
        }
    }

    /**
     * Pairs a template id with the id of one of its instances.
     */
    public static class TemplateDataId {
        public String templateId;
        public String templateInstanceId;

        public TemplateDataId(String templateId, String templateInstanceId) {
            this.templateId = templateId;
            this.templateInstanceId = templateInstanceId;
        }
    }
}
