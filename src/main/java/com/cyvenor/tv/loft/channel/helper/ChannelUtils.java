/*
 * Static helpers for the channel page. They turn loosely typed server strings into ints, booleans,
 * colours, ids and query strings, pick image URLs for a ChannelVideoModel and bind them onto tag
 * views, gather report metadata, and route item clicks. The class keeps no state of its own; it
 * reads server switches from ServerSideConfigs and one SharedPreferences file. Binding and click
 * methods go through a ModuleAdapter and its ChannelViewController host, and do nothing when
 * either is missing. A click first reports the item, then runs the callback, and only a callback
 * that returns true can lead to closing the hosting Activity.
 */
package com.cyvenor.tv.loft.channel.helper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v4.app.Fragment;

import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.lib.baseview.element.UnionElementView;
import com.cyvenor.tv.lib.baseview.element.manager.ElementCacheManager;
import com.cyvenor.tv.lib.reporter.ReportData;
import com.cyvenor.tv.loft.channel.ChannelViewController;
import com.cyvenor.tv.loft.channel.adapter2.ModuleAdapter;
import com.cyvenor.tv.loft.channel.callback.ChannelClickCallback;
import com.cyvenor.tv.loft.channel.data.bean.ChannelModuleListBean;
import com.cyvenor.tv.loft.channel.data.bean.ChannelVideoModel;
import com.cyvenor.tv.loft.channel.data.bean.InstantDataModel;
import com.cyvenor.tv.loft.channel.data.bean.TitleDataModel;
import com.cyvenor.tv.loft.channel.data.bean.videocontent.PearVideoItem;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.sdk.templateview.item.BaseTagView;
import com.cyvenor.tv.sdk.templateview.item.SimpleView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 频道页工具类。
 */

public class ChannelUtils {

    /**
     * Concatenates the toString() of each non-null element with no separator, so [1, null, 2]
     * gives "12". A null or empty list yields a single space rather than an empty string.
     */
    public static String joinList(final List list) {
        if (list == null || list.size() <= 0) {
            return " ";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) != null) {
                builder.append(list.get(i).toString());
            }
        }
        return builder.toString();
    }

    /**
     * 将 json 中的 img_v 后台数组数据，转换为 图片数组。
     * @param jsonStr json串
     * @return 图片Url数组，若解析失败，返回null
     */
    public static ArrayList<String> parseImageList(final String jsonStr) {
        // Stays null when the text is not a JSON object or has no "img_v" array, so callers must
        // check for null. Each element is read with optString, so a non-string element is stored
        // in its string form.
        ArrayList<String> imgUrls = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            JSONArray imgUrlArr = jsonObject.getJSONArray("img_v");
            imgUrls = new ArrayList<>(imgUrlArr.length());
            for (int i = 0; i < imgUrlArr.length(); i++) {
                imgUrls.add(imgUrlArr.optString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imgUrls;
    }

    /**
     * Returns -1 for empty or non-numeric text. It also returns -1 when Integer.valueOf throws,
     * for example on a value beyond the int range such as "99999999999".
     */
    public static int parseInt(String str) {
        if (StringUtils2.isStringEmpty(str) || !StringUtils2.isNumeric(str)) {
            return -1;
        }
        int value = -1;
        try {
            value = Integer.valueOf(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * With defaultValue true, anything except the exact string "false" gives true, null included.
     * With false, only the exact "true" does, so "True" gives false.
     */
    public static boolean parseBoolean(String str, boolean defaultValue) {
        return defaultValue ? !"false".equals(str) : "true".equals(str);
    }

    public static boolean isEmptyList(final List<?> list) {
        return isNull(list) || list.isEmpty() || list.size() <= 0;
    }

    public static boolean isNull(final Object object) {
        return object == null;
    }

    public static String nonNullString(final String str) {
        return StringUtils2.isStringEmpty(str) ? "" : str;
    }

    /**
     * 按照当前控件宽度，和数据原始宽度，计算按比例换算后的高度。
     */
    public static int proportion(final int srcW, final int srcH, final int dstW) {
        // A non-positive srcH yields 0, which avoids division by zero. Otherwise the result uses
        // integer division and is truncated, e.g. srcW 16, dstW 300, srcH 9 gives 4800 / 9 = 533.
        if (srcH > 0) {
            return srcW * dstW / srcH;
        }
        return 0;
    }

    public static boolean isSpace(final String str) {
        return String.valueOf(32).equals(str);
    }

    /**
     * 频道统一规则：有主图用主图，无主图用横图，都无，则返回空。
     */
    public static String getPrimaryImageUrl(final ChannelVideoModel video) {
        // A null video gives null. The last fallback, getTvosVImgUrl, is returned without an
        // emptiness check, so the result may still be null or empty.
        String imgUrl = null;
        if (video == null) {
            return imgUrl;
        }
        if (!StringUtils2.isStringEmpty(imgUrl = video.getOttImgUrl1())) {
            return imgUrl;
        }
        if (!StringUtils2.isStringEmpty(imgUrl = video.getOttImgUrl())) {
            return imgUrl;
        }
        if (!StringUtils2.isStringEmpty(imgUrl = video.getImgHUrl())) {
            return imgUrl;
        }
        imgUrl = video.getTvosVImgUrl();
        return imgUrl;
    }

    /**
     * 频道统一规则：有横图用横图，无横图用主图，都无，则返回空。
     */
    public static String getHorizontalImageUrl(final ChannelVideoModel video) {
        // Uses the same order as getPrimaryImageUrl, except that the third candidate is
        // getImgHVUrl instead of getImgHUrl.
        String imgUrl = null;
        if (video == null) {
            return imgUrl;
        }
        if (!StringUtils2.isStringEmpty(imgUrl = video.getOttImgUrl1())) {
            return imgUrl;
        }
        if (!StringUtils2.isStringEmpty(imgUrl = video.getOttImgUrl())) {
            return imgUrl;
        }
        if (!StringUtils2.isStringEmpty(imgUrl = video.getImgHVUrl())) {
            return imgUrl;
        }
        imgUrl = video.getTvosVImgUrl();
        return imgUrl;
    }

    /**
     * Scans "&"-separated key=value pairs, matches the key case-insensitively and stops at the
     * first match. For "id=5&TAGID=42" it returns "42", and for "tagId=a=b" it returns "a". A bare
     * "tagId" or "tagId=" leaves no value part after split and gives null.
     */
    public static String getTagId(final String jumpContent) {
        if (StringUtils2.isStringEmpty(jumpContent)) {
            return null;
        }
        String[] sourceStrArray = jumpContent.split("&");
        if (sourceStrArray == null) {
            return null;
        }
        for (int i = 0; i < sourceStrArray.length; i++) {
            String tempStr = sourceStrArray[i];
            String[] keyValue = tempStr.split("=");
            if ("tagId".equalsIgnoreCase(keyValue[0])) {
                return keyValue.length > 1 ? keyValue[1] : null;
            }
        }
        return null;
    }

    /**
     * 统一处理角标，底标，主图。
     */
    public static void bindTagView(final BaseTagView tagView, final ModuleAdapter<?> adapter,
                                   final ChannelVideoModel video) {
        // The default binding draws the bottom tag and uses the primary image rather than the
        // horizontal one.
        bindTagView(tagView, adapter, video, true, false);
    }

    public static void bindTagView(final BaseTagView tagView, final ModuleAdapter<?> adapter,
                                   final ChannelVideoModel video,
                                   final boolean bindBottomTag, final boolean needHorizontalImage) {
        if (tagView == null || video == null) {
            return;
        }
        // The corner colour falls back to white when cornerType is empty or unparseable. The third
        // argument is the server's display-icon switch from ServerSideConfigs.
        tagView.setShapeTag(video.getRightCorner(), parseColorOrDefault(video.getCornerType()),
                ServerSideConfigs.getOttIsDisplayIcon());
        // 绑定底标。
        if (bindBottomTag) {
            tagView.setBottomTag(video.getUpdateInfo());
        }
        // 绑定主图。
        String imgUrl = needHorizontalImage ? ChannelUtils.getHorizontalImageUrl(video)
                : ChannelUtils.getPrimaryImageUrl(video);
        // The play icon follows hasPlayableJump, independently of which image was chosen. The load
        // then goes through the adapter overload, so nothing loads when the adapter or its host is
        // missing.
        tagView.setPlayIconEnable(hasPlayableJump(video));
        ChannelUtils.loadImage(adapter, tagView, imgUrl);
    }

    /**
     * Returns true when TypeIdJumper accepts the default jump; otherwise only a jump kind in the
     * listed set counts. A missing or non-numeric jump kind parses to -1 and falls to default,
     * giving false.
     */
    public static boolean hasPlayableJump(ChannelVideoModel video) {
        if (video == null) {
            return false;
        }
        if (TypeIdJumper.isDefaultJumpSupported(video)) {
            return true;
        }
        int jumpKind = ChannelUtils.parseInt(video.getJumpKind());
        switch (jumpKind) {
            case 1:
            case 2:
            case 3:
            case 11:
            case 12:
            case 13:
            case 14:
            case 26:
                return true;
            default:
                return false;
        }
    }

    /**
     * The host's isHasMore flag decides whether the image load is tied to the adapter's Fragment
     * or to its Context. A missing adapter or host skips loading entirely.
     */
    public static void loadImage(final ModuleAdapter<?> adapter, final SimpleView view, final String url) {
        if (adapter == null || adapter.getChannelHost() == null) {
            return;
        }
        if (adapter.getChannelHost().isHasMore()) {
            loadImage(adapter.getFragment(), view, url);
        } else {
            loadImage(adapter.getContext(), view, url);
        }
    }

    public static void loadImage(final Context context, final SimpleView view, final String url) {
        ViewHelper2.loadBackground(context, view, url);
    }

    public static void loadImage(final Fragment fragment, final SimpleView view, final String url) {
        ViewHelper2.loadBackground(fragment, view, url);
    }

    /**
     * Empty input and any string Color.parseColor rejects both give Color.WHITE. For example,
     * "#FF0000" parses to red, while "redd" falls back to white.
     */
    public static int parseColorOrDefault(String color) {
        if (StringUtils2.isStringEmpty(color)) {
            return Color.WHITE;
        }
        int result = Color.WHITE;
        try {
            result = Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * A null input gives null rather than an empty list. Null items and empty rdata values are
     * skipped, so the result may be shorter than the input.
     */
    public static List<String> getRdataList(List<PearVideoItem> videoContents) {
        if (videoContents == null) {
            return null;
        }
        List<String> rdataList = new ArrayList<>();
        for (PearVideoItem pearVideoItem : videoContents) {
            // 先检查参数。
            if (pearVideoItem == null) {
                continue;
            }
            if (StringUtils2.isStringEmpty(pearVideoItem.getRdata())) {
                continue;
            }
            rdataList.add(pearVideoItem.getRdata());
        }
        return rdataList;
    }


    /**
     * Joins non-empty vids with commas and drops the trailing comma, e.g. items "a", null, "b"
     * give "a,b". A list with no usable vid gives "", and a null list gives null.
     */
    public static String joinVids(List<PearVideoItem> videoContents) {
        if (videoContents == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (PearVideoItem pearVideoItem : videoContents) {
            // 先检查参数。
            if (pearVideoItem == null) {
                continue;
            }
            if (StringUtils2.isStringEmpty(pearVideoItem.getVid())) {
                continue;
            }
            builder.append(pearVideoItem.getVid());
            builder.append(",");
        }
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }

    /**
     * Repeats the text joined by commas, e.g. ("0", 3) gives "0,0,0". Empty text or a non-positive
     * count gives null.
     */
    public static String repeatString(final String str, final int times) {
        if (StringUtils2.isStringEmpty(str) || times <= 0) {
            return null;
        }
        StringBuilder builder = new StringBuilder(str);
        for (int i = 1; i < times; i++) {
            builder.append(",");
            builder.append(str);
        }
        return builder.toString();
    }

    /**
     * Requires the server's channel video play switch and at least one valid id, either the video
     * id or the activity id. isActivityPlayEnabled checks only the activity id.
     */
    public static boolean isAutoPlayEnabled(ChannelVideoModel video) {
        return video != null
                && ServerSideConfigs.isChannelVideoPlayOpen() && (isValidId(
                video.getAutoPlayVideoId()) || isValidId(video.getAutoPlayActivityId()));
    }

    public static boolean isActivityPlayEnabled(ChannelVideoModel video) {
        return video != null
                && ServerSideConfigs.isChannelVideoPlayOpen() && isValidId(
                video.getAutoPlayActivityId());
    }

    /**
     * Treats "0" the same as an empty or null id.
     */
    public static boolean isValidId(final String id) {
        return !StringUtils2.isStringEmpty(id) && !"0".equals(id);
    }

    /**
     * 将任意值通过循环，转换到50的范围内。
     */
    public static int wrapIndex(int index) {
        // Values of 50 and below, negatives included, pass through unchanged. Larger values wrap
        // into 1..50, so 51 gives 1 and 100 gives 50 instead of 0.
        if (index > 50) {
            index = index % 50;
            if (index == 0) {
                index = 50;
            }
        }
        return index;
    }

    public static boolean isModuleClickable(final ChannelModuleListBean moduleList) {
        return false;
    }

    /**
     * 以下划线为分割符，拆成最多三份；不足三份时返回 null。
     */
    public static List<String> splitThreeParts(final String text) {
        // Split with limit 3 keeps any further underscores in the last part, so "a_b_c_d" gives
        // [a, b, c_d] while "a_b" gives null. The list from Arrays.asList is fixed-size.
        if (StringUtils2.isStringEmpty(text)) {
            return null;
        }
        String[] parts = text.split("_", 3);
        if (parts.length < 3) {
            return null;
        }
        return Arrays.asList(parts);
    }

    public static String buildDrawerInfoQuery(final String drawerInfo, boolean isMgtvId,
                                              boolean isType2, boolean isWebView, boolean isLive) {
        // Flags are checked in priority order: live, mgtv id, type2, web view. So isLive wins over
        // any other flag, and "1" is used when no flag is set.
        String pushType = "";
        if (isLive) {
            pushType = "6";
        } else if (isMgtvId) {
            pushType = "3";
        } else if (isType2) {
            pushType = "2";
        } else if (isWebView) {
            pushType = "4";
        } else {
            pushType = "1";
        }
        StringBuilder builder = new StringBuilder();
        builder.append("drawerinfo");
        builder.append("=");
        builder.append(defaultIfEmpty(drawerInfo));
        builder.append("&");
        builder.append("pushtype");
        builder.append("=");
        builder.append(pushType);

        // The whole query is URL-encoded, separators included, so an empty drawerInfo with no
        // flags becomes "drawerinfo%3D-1%26pushtype%3D1".
        return URLEncoder.encode(builder.toString());
    }

    /**
     * Joins items in iteration order with splitStr between them, e.g. [a, b, c] with "," gives
     * "a,b,c". Null or empty input, or a null separator, gives null.
     */
    public static String joinStrings(Collection<String> stringList, String splitStr) {
        if (stringList == null || stringList.size() <= 0 || splitStr == null) {
            return null;
        }
        Iterator<String> iterator = stringList.iterator();
        StringBuilder builder = new StringBuilder(iterator.next());
        while (iterator.hasNext()) {
            builder.append(splitStr);
            builder.append(iterator.next());
        }
        return builder.toString();
    }

    /**
     * Unlike getRdataList, a null list yields an empty list. Items that are not ChannelVideoModel,
     * or that have empty offset metadata, are skipped.
     */
    public static List<String> collectOffsetMentaData(
            final List<? extends ReportData> reportObjects) {
        List<String> mentaDataList = new ArrayList<>();
        if (reportObjects == null) {
            return mentaDataList;
        }
        for (ReportData reportData : reportObjects) {
            if (reportData instanceof ChannelVideoModel) {
                ChannelVideoModel model = (ChannelVideoModel) reportData;
                if (StringUtils2.isStringEmpty(model.getOffsetMentaData())) {
                    continue;
                }
                mentaDataList.add(model.getOffsetMentaData());
            }
        }
        return mentaDataList;
    }

    /**
     * Returns a list of zero or one element holding the module's metadata, and never null.
     */
    public static List<String> getModuleMentaDataList(ChannelModuleListBean reportObject) {
        List<String> mentaDataList = new ArrayList<>();
        if (reportObject == null) {
            return mentaDataList;
        }
        if (!StringUtils2.isStringEmpty(reportObject.getModuleMentaData())) {
            mentaDataList.add(reportObject.getModuleMentaData());
        }
        return mentaDataList;
    }

    /**
     * Returns the same zero-or-one list for a single item. It stays empty unless the item is a
     * ChannelVideoModel with non-empty offset metadata.
     */
    public static List<String> getOffsetMentaDataList(final ReportData reportObject) {
        List<String> mentaDataList = new ArrayList<>();
        if (reportObject == null) {
            return mentaDataList;
        }
        if (!(reportObject instanceof ChannelVideoModel)) {
            return mentaDataList;
        }
        ChannelVideoModel model = (ChannelVideoModel) reportObject;
        if (StringUtils2.isStringEmpty(model.getOffsetMentaData())) {
            return mentaDataList;
        }
        mentaDataList.add(model.getOffsetMentaData());
        return mentaDataList;
    }

    /**
     * Empty or null text becomes the placeholder "-1", which buildDrawerInfoQuery uses for a
     * missing drawerInfo.
     */
    public static String defaultIfEmpty(String text) {
        if (StringUtils2.isStringEmpty(text)) {
            text = "-1";
        }
        return text;
    }

    /**
     * Only checks whether the key exists in the "channel_sports_game" preferences file, whatever
     * value is stored under it.
     */
    public static boolean isSportsGameSaved(String sportsGameId) {
        SharedPreferences preferences = AppContext.getContext().getSharedPreferences("channel_sports_game", Context.MODE_PRIVATE);
        return preferences.contains(sportsGameId);
    }

    /**
     * A title is rejected when its vclass id is empty or equals "58", "55" or "56".
     */
    public static boolean isValidTitle(TitleDataModel dataModel) {
        if (StringUtils2.isStringEmpty(dataModel.getVclassId())
                || "58".equals(dataModel.getVclassId())
                || "55".equals(dataModel.getVclassId())
                || "56".equals(dataModel.getVclassId())) {
            return false;
        }
        return true;
    }

    /**
     * 将各即时数据的 fdParams 与 partId 分别以分号拼接并编码，写回 fdParams 与 sourceId。
     */
    public static void fillInstantParams(ChannelVideoModel video) {
        // A null video or a null instant list leaves both fields unchanged.
        if (video == null) {
            return;
        }
        List<InstantDataModel> instantDataModelList = video.getInstantDataModelList();
        if (instantDataModelList == null) {
            return;
        }
        StringBuilder fdbuilder = new StringBuilder();
        StringBuilder partbuilder = new StringBuilder();
        int count = instantDataModelList.size();
        for (int i = 0; i < count; i++) {
            InstantDataModel instantDataModel = instantDataModelList.get(i);
            // A null item or an empty value still adds an empty segment, so positions line up
            // between the two strings. For example, part ids "p1", missing, "p3" give "p1;;p3"
            // before encoding.
            if (instantDataModel != null && !StringUtils2.isStringEmpty(instantDataModel.getFdParams())) {
                fdbuilder.append(instantDataModel.getFdParams());
            } else {
                fdbuilder.append("");
            }
            if (instantDataModel != null && !StringUtils2.isStringEmpty(instantDataModel.getPartId())) {
                partbuilder.append(instantDataModel.getPartId());
            } else {
                partbuilder.append("");
            }
            // Separators go only between entries, so n items give n-1 semicolons. An empty list
            // sets both fields to the encoded empty string.
            if (i < count - 1) {
                fdbuilder.append(";");
                partbuilder.append(";");
            }
        }
        // The joined part ids are stored as the source id. Both strings are URL-encoded, so ";"
        // becomes %3B.
        video.setSourceId(URLEncoder.encode(partbuilder.toString()));
        video.setFdParams(URLEncoder.encode(fdbuilder.toString()));
    }


    /**
     * Passes the video as report data, so the click is reported. The default callback then opens
     * the VOD player, and its return value decides whether the activity may be finished.
     */
    public static void handleClick(final ChannelVideoModel channelVideoModel, ModuleAdapter<?> moduleAdapter) {
        handleClick(channelVideoModel, moduleAdapter, new ChannelClickCallback() {
            @Override
            public boolean onClick(Context context) {
                return ChannelJumpUtils.jumpToVodPlayer(channelVideoModel, context);
            }
        });
    }

    /**
     * Passes null report data, so the click is not reported before the callback runs.
     */
    public static void handleClick(ModuleAdapter<?> moduleAdapter, ChannelClickCallback clickCallback) {
        handleClick(null, moduleAdapter, clickCallback);
    }

    /**
     * Runs in order: report the event through the host, run the callback with the adapter's
     * context, then call finishActivity only if the callback returned true. A missing context or
     * host stops everything, including the report.
     */
    public static void handleClick(ReportData reportData, ModuleAdapter<?> moduleAdapter, ChannelClickCallback clickCallback) {
        if (moduleAdapter == null || moduleAdapter.getContext() == null) {
            return;
        }
        ChannelViewController channelHost = moduleAdapter.getChannelHost();
        if (channelHost == null) {
            return;
        }
        if (reportData != null) {
            channelHost.reportEvent(reportData, moduleAdapter);
        }
        boolean isHandled = false;
        if (clickCallback != null) {
            isHandled = clickCallback.onClick(moduleAdapter.getContext());
        }
        if (isHandled) {
            finishActivity(moduleAdapter);
        }
    }

    /**
     * Closes the context only when the host shows a title and the adapter context is an Activity;
     * otherwise the page stays open.
     */
    public static void finishActivity(ModuleAdapter<?> moduleAdapter) {
        if (moduleAdapter == null) {
            return;
        }
        ChannelViewController channelHost = moduleAdapter.getChannelHost();
        if (channelHost == null) {
            return;
        }
        if (!channelHost.isShowTitle()) {
            return;
        }
        if (moduleAdapter.getContext() instanceof Activity) {
            ((Activity) moduleAdapter.getContext()).finish();
        }
    }

    /**
     * As in loadImage, the host's isHasMore flag decides whether the element view is cached
     * against the Fragment or the Context.
     */
    public static void bindElementView(final UnionElementView elementView,
                                       final ModuleAdapter<?> adapter) {
        if (adapter == null || adapter.getChannelHost() == null || elementView == null) {
            return;
        }
        if (adapter.getChannelHost().isHasMore()) {
            ElementCacheManager.getInstance().attachToFragment(elementView, adapter.getFragment());
        } else {
            ElementCacheManager.getInstance().attachToContext(elementView, adapter.getContext());
        }
    }
}
