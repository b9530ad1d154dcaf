/*
 * Relays an incoming video-play broadcast as a play-record broadcast. onReceive checks two config
 * flags and then the action. For the expected action, it requires a non-empty video_id and
 * video_name, packs the video extras into a JSON string held in static callInfo, and sends a new
 * broadcast whose bundle carries that JSON along with the id, name and image URL.
 * buildIntentExtraToString only formats extras for logging.
 */
package com.dalnorix.hunan.hmd;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dalnorix.config.AppFuncCfg;
import com.dalnorix.core.utils.GeneralUtils;
import com.dalnorix.core.utils.Logger;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class HMDMGReceiver extends BroadcastReceiver {
    private static final String TAG = "HMDMGReceiver";
    //hmd接收来自芒果端发送的广播
    private static final String RECEIVE_MG_BROADCAST_ACTION = "com.dalnorix.hunan.hmd.videoplay";
    /**回调给芒果端的action*/
    private static final String DEST_APP = "com.dalnorix.hunan.hmd.playvideo";
    private static final String ACTION_ADD_PALY_STOP = "com.himedia.playrecord.action";
    private static String callInfo = "";
    private Context mContext;

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.i(TAG, "onReceive" + intent.toString() + " data:" + buildIntentExtraToString(intent));

        // When isFromApp returns false, the external-control flag must be on for processing to
        // continue.
        boolean isFromWeb = GeneralUtils.isFromApp(intent);
        if (!isFromWeb && !AppFuncCfg.FUNCTION_ENABLE_EXTERNAL_CONTROL) {
            Logger.i(TAG, "后台配置的广播开关FUNCTION_ENABLE_FACTORY_INTERFACE未开启");
            return;
        }
        // This flag is required no matter where the intent came from.
        if (!AppFuncCfg.FUNCTION_ENABLE_FACTORY_INTERFACE) {
            Logger.i(TAG, "该版本不支持外部广播进入apkFUNCTION_ENABLE_FACTORY_INTERFACE");
            return;
        }
        mContext = context;
        if (mContext == null) {
            return;
        }
        if (RECEIVE_MG_BROADCAST_ACTION.equals(intent.getAction())) {
            // If either extra is missing or empty, nothing is sent.
            if (TextUtils.isEmpty(intent.getStringExtra("video_id")) || TextUtils.isEmpty(intent.getStringExtra("video_name"))) {
                return;
            }
            Intent i = new Intent();
            // Lets the broadcast reach receivers in apps that are in the stopped state.
            i.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            JSONObject jsonObject = new JSONObject();
            // Any int extra that is missing becomes 0. If put throws, the partly filled object is
            // still sent.
            try {
                jsonObject.put("video_id", intent.getStringExtra("video_id"));
                jsonObject.put("video_type", intent.getIntExtra("video_type", 0));
                jsonObject.put("video_begin_time", intent.getStringExtra("video_begin_time"));
                jsonObject.put("video_duration", intent.getIntExtra("video_duration", 0));
                jsonObject.put("video_index", intent.getIntExtra("video_index", 0));
                jsonObject.put("video_index_name", intent.getStringExtra("video_index_name"));
                jsonObject.put("video_index_count", intent.getIntExtra("video_index_count", 0));
                jsonObject.put("video_ui_style", intent.getIntExtra("video_ui_style", 0));
                jsonObject.put("current_position", intent.getIntExtra("current_position", 0));
                jsonObject.put("package_name", intent.getStringExtra("package_name"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Static, so it is shared by all receiver instances and overwritten on every valid
            // broadcast.
            callInfo = jsonObject.toString();

            i.setAction(ACTION_ADD_PALY_STOP);
            Bundle bundle = new Bundle();
            bundle.putString("vid", intent.getStringExtra("video_id"));
            // The DEST_APP action string and the "sendBroadcast" callback mode are sent along with
            // the video data.
            bundle.putString("videoAction", DEST_APP);
            bundle.putString("videoName", intent.getStringExtra("video_name"));
            bundle.putString("videoImgUrl", intent.getStringExtra("video_image_url"));
            bundle.putString("cmd", callInfo);
            bundle.putString("videoSource", "mgtv");
            bundle.putString("videoCallback", "sendBroadcast");
            i.putExtras(bundle);
            context.sendBroadcast(i);
            Logger.i(TAG, "sendHMDBroadcast data:" + buildIntentExtraToString(i));
        }
    }

    /**
     * 将intent中所有的key取出，再通过Bundle遍历出所有的key对应的value
     */
    private String buildIntentExtraToString(Intent intent) {
        // Intents with no extras give an empty string.
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return "";
        }
        Set<String> keys = bundle.keySet();
        Object[] objArray = keys.toArray();
        String msg = "";
        for (int i = 0; i < objArray.length; i++) {
            // Each entry is written as key=value---, so extras {a=1, b=x} give "a=1---b=x---", in
            // keySet order.
            msg += objArray[i] + "=" + bundle.get(objArray[i] + "") + "---";
        }
        Logger.i(TAG, msg + "");
        return msg;
    }
}
