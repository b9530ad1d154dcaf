/*
 * Builds voice-tag URI strings on one fixed homepage scheme base. Each URI has actionType 3, an
 * operation of select_page or switch_tab, and a pageId. operationValue is a plain integer, a
 * passed-in string, or a JSON object of item_type, key_index and key_sub_index. page_title and
 * voiceSceneId are added only when non-empty. The instance methods are reached through a lazily
 * created singleton, while the static changeParamForKey rewrites a parameter of an existing URL
 * string with a regular expression.
 */
package com.cyvenor.tv.sdk.voice.base;

import android.net.Uri;

import com.cyvenor.tv.base.core.StringUtils2;

import org.json.JSONObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @desc :语音提示通用util
 */
public class SdkVoiceUtils {

    private static final String TAG = "SdkVoiceUtils";
    /**
     * volatile makes a thread that reads a non-null sInstance see a fully constructed object,
     * which double-checked locking depends on.
     */
    private static volatile SdkVoiceUtils sInstance;

    public static final String KEY_INDEX = "key_index";
    public static final String KEY_SUB_INDEX = "key_sub_index";
    public static final String ITEM_TYPE = "item_type";

    private SdkVoiceUtils() {

    }

    public static SdkVoiceUtils getInstance() {
        // The lock is taken only while the instance is still missing; the second check stops two
        // racing threads from each creating one.
        if (sInstance == null) {
            synchronized (SdkVoiceUtils.class) {
                if (sInstance == null) {
                    sInstance = new SdkVoiceUtils();
                }
            }
        }
        return sInstance;
    }

    /**
     * 生成语音标签
     *
     * @param value  标签值
     * @param pageId 页面id
     * @return 语音tag
     */
    public String appendVoiceUrl(int value, String pageTitle, String pageId) {
        Uri.Builder builder = Uri.parse("mgtv://com.cyvenor.tv/homepage?").buildUpon();
        // Uri.Builder percent-encodes each appended name and value, so the page id and title need
        // no escaping by the caller.
        builder.appendQueryParameter("actionType", "3")
                .appendQueryParameter("operation", "select_page")
                .appendQueryParameter("pageId", pageId)
                .appendQueryParameter("operationValue", String.valueOf(value));
        // Title is appended last and only when StringUtils2 reports it non-empty.
        if (!StringUtils2.isEmpty(pageTitle)) {
            builder.appendQueryParameter("page_title", pageTitle);
        }
        return builder.toString();
    }

    /**
     * 生成语音标签
     *
     * @param itemType 类型
     * @param keyIndex key Index
     * @param pageId   页面id
     * @return 语音tag
     */
    public String appendVoiceUrl(int itemType, int keyIndex, String pageTitle, String pageId) {
        Uri.Builder builder = Uri.parse("mgtv://com.cyvenor.tv/homepage?").buildUpon();
        builder.appendQueryParameter("actionType", "3")
                .appendQueryParameter("operation", "select_page")
                .appendQueryParameter("pageId", pageId);
        try {
            // For itemType 1 and keyIndex 5, this puts {"item_type":1,"key_index":5} into
            // operationValue before encoding.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(ITEM_TYPE, itemType);
            jsonObject.put(KEY_INDEX, keyIndex);
            builder.appendQueryParameter("operationValue", jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!StringUtils2.isEmpty(pageTitle)) {
            builder.appendQueryParameter("page_title", pageTitle);
        }
        return builder.toString();
    }

    /**
     * 生成语音标签
     *
     * @param itemType  类型
     * @param keyIndex  key Index
     * @param pageTitle 标签名
     * @param pageId    页面id
     * @return 语音tag
     */
    public String appendVoiceUrl(String itemType, int keyIndex, String pageTitle, int keySubIndex, String pageId) {
        Uri.Builder builder = Uri.parse("mgtv://com.cyvenor.tv/homepage?").buildUpon();
        builder.appendQueryParameter("actionType", "3").appendQueryParameter("operation", "select_page").appendQueryParameter("pageId", pageId);
        try {
            JSONObject jsonObject = new JSONObject();
            // itemType is a String in this overload, so it appears quoted in the JSON;
            // key_sub_index is added as a third field.
            jsonObject.put(ITEM_TYPE, itemType);
            jsonObject.put(KEY_INDEX, keyIndex);
            jsonObject.put(KEY_SUB_INDEX, keySubIndex);
            builder.appendQueryParameter("operationValue", jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!StringUtils2.isEmpty(pageTitle)) {
            builder.appendQueryParameter("page_title", pageTitle);
        }
        return builder.toString();
    }


    /**
     * 生成语音标签（tab切换）
     *
     * @param operationValue 内容
     * @param pageTitle      标题
     * @param pageId         pageId
     * @return scheme
     */
    public String appendSwitchTabVoiceUrl(String operationValue, String pageTitle, String pageId) {
        // Delegates with no voice scene id.
        return appendSwitchTabVoiceUrl(operationValue, pageTitle, pageId, null);
    }

    /**
     * 生成语音标签（tab切换）
     *
     * @param operationValue 内容
     * @param pageTitle      标题
     * @param pageId         pageId
     * @param voiceSceneId   场景Id
     * @return scheme
     */
    public String appendSwitchTabVoiceUrl(String operationValue, String pageTitle, String pageId, String voiceSceneId) {
        Uri.Builder builder = Uri.parse("mgtv://com.cyvenor.tv/homepage?").buildUpon();
        // Unlike select_page, operationValue here is the caller's string as given and is appended
        // before pageId.
        builder.appendQueryParameter("actionType", "3").appendQueryParameter("operation", "switch_tab").appendQueryParameter("operationValue", operationValue).appendQueryParameter("pageId", pageId);
        if (!StringUtils2.isEmpty(voiceSceneId)) {
            builder.appendQueryParameter("voiceSceneId", voiceSceneId);
        }
        if (!StringUtils2.isEmpty(pageTitle)) {
            builder.appendQueryParameter("page_title", pageTitle);
        }
        return builder.toString();
    }

    //修改url中的某个参数值
    public static String changeParamForKey(String url, String key, String value) {
        // An empty url or key returns the url unchanged; a key that is absent also leaves it
        // unchanged, because the pattern then matches nothing.
        if (StringUtils2.isEmpty(url) || StringUtils2.isEmpty(key)) {
            return url;
        }
        // key and value are taken literally, and every parameter named key is replaced.
        // For example, ("a?x=1&y=2", "x", "5") gives "a?x=5&y=2". value is not URL-encoded.
        String regex = "(^|[?&])" + Pattern.quote(key) + "=[^&]*";
        // "$1" keeps the preceding ?, & or string start, and quoteReplacement stops any $ or \ in
        // key or value from being read as group references.
        return url.replaceAll(regex, "$1" + Matcher.quoteReplacement(key + "=" + value));
    }
}
