/*
 * Builds the Intent for a jump requested by the H5 page, either from a JSON object of extras or
 * from a jump URI. Both paths stamp this app's package name as "from": setExtras adds it as an
 * extra, while setJumpUri strips an existing from query parameter and appends a fresh one.
 * Whichever setter last succeeds decides what getIntent returns; the action is only stored and is
 * not applied to the Intent here.
 */
package com.cyvenor.tv.h5.bean;

import android.content.Intent;
import android.net.Uri;

import com.cyvenor.tv.base.core.AppUtils;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.UriUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 页面跳转bean  实体类
 */
public class WebJumpBean {

    public static final String ACTION_NO_URI = "com.dalnorix.hunan.mgtv";
    public static final String ACTION_URI = "android.intent.action.VIEW";
    private static final String KEY_FROM = "from";
    private static final String PARAM_LINK = "&";
    private String action;
    private Intent intent;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }


    /**
     * 设置extras,为intent添加extra和from
     *
     * @param extras JSONObject格式
     */
    public void setExtras(String extras) {
        // Empty input leaves any earlier intent in place.
        if (StringUtils2.isStringEmpty(extras)) {
            return;
        }

        try {
            Intent intent = new Intent();
            JSONObject jsonObject = new JSONObject(extras);
            Iterator<String> keys = jsonObject.keys();
            if (keys == null) {
                return;
            }

            while (keys.hasNext()) {
                String key = keys.next();
                // getString turns non-string values into text, so {"id":5} becomes extra id="5";
                // "from" is written after the loop, overriding any "from" key in the JSON.
                intent.putExtra(key, jsonObject.getString(key));
            }
            intent.putExtra(KEY_FROM, AppUtils.getPackageName(AppContext.getContext()));
            // Assigned only after every key is copied, so malformed JSON keeps the previous
            // intent.
            this.intent = intent;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Intent getIntent() {
        return intent;
    }


    /**
     * 解析跳转uri，去掉其中的from参数，再追加本应用的from
     *
     * @param jumpUri uri全路径
     */
    public void setJumpUri(String jumpUri) {
        if (StringUtils2.isStringEmpty(jumpUri)) {
            return;
        }

        try {
            int startIndex = indexOfFromParam(jumpUri);
            if(startIndex > 0){
                //如果from在字符串中间，则将from字段及其拼接的&删除掉再解析
                int endIndex = jumpUri.indexOf(PARAM_LINK,startIndex);
                if(endIndex > 0){
                    jumpUri = jumpUri.substring(0,startIndex) + jumpUri.substring(endIndex+1);
                }else{
                    jumpUri = jumpUri.substring(0,startIndex);
                }
            }

            Uri uri = Uri.parse(jumpUri);
            String jumpPage = UriUtils.getHostAndPath(uri);
            // The replace acts on every occurrence of "h5/full" in the whole URI string, not only
            // the host and path.
            if ("h5/full".equals(jumpPage)) {
                String newUrl = uri.toString().replace(jumpPage, "app/full");
                uri = Uri.parse(newUrl);
            }
            Uri.Builder builder = uri.buildUpon();
            // The own package name is appended as a new, encoded from parameter.
            builder.appendQueryParameter(KEY_FROM, AppUtils.getPackageName(AppContext.getContext()));
            Uri newUri = builder.build();
            intent = new Intent();
            intent.setData(newUri);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches "from=" only after '?' or '&', so "xfrom=1" is skipped; returns -1 when none is
     * found, and index 0 can never match because a parameter needs a separator before it.
     */
    private static int indexOfFromParam(String uri) {
        int index = uri.indexOf(KEY_FROM + "=");
        while (index > 0) {
            char prev = uri.charAt(index - 1);
            if (prev == '?' || prev == '&') {
                return index;
            }
            index = uri.indexOf(KEY_FROM + "=", index + 1);
        }
        return -1;
    }

    @Override
    public String toString() {
        return "WebJumpBean{" +
                "action='" + action + '\'' +
                ", intent=" + intent +
                '}';
    }
}
