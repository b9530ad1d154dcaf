package com.dalnorix.core.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 该类用于JSON操作
 */
public class JsonUtils {

    /**
     * 将字符串转换成JSONObject对象
     *
     * @param jsonString 字符串
     * @return JSONObject对象
     */
    public static JSONObject getJsonObject(String jsonString) throws Exception {
        // Throws JSONException when the text is not a JSON object.
        return new JSONObject(jsonString);
    }

    public static JSONArray getJsonArray(String jsonString) throws JSONException {
        return new JSONArray(jsonString);
    }

    /**
     * 获取JSONObject字符串中key对应的值
     *
     * @param jsonObject json对象
     * @param string     json字符串中的key
     * @return 返回该key(string)对应的值
     */
    public static String getJsonString(JSONObject jsonObject, String string) throws JSONException {
        // Throws JSONException when the key is missing; non-string values come back in their
        // string form.
        return jsonObject.getString(string);
    }
}
