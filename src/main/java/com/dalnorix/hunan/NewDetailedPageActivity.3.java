package com.dalnorix.hunan;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import com.dalnorix.config.DeviceInfo;
import com.dalnorix.core.domain.FilmListPageInfo;
import com.dalnorix.core.domain.InjectingID;
import com.dalnorix.core.domain.MetadataInfo;
import com.dalnorix.core.domain.PlayAuthorization;
import com.dalnorix.core.domain.TransformID;
import com.dalnorix.core.domain.VideoInfo;
import com.dalnorix.core.logic.GlobalEnv;
import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.huawei.api.HWApiPlayAuthorizationTask;
import com.dalnorix.huawei.api.HWApiTransformIDTask;
import com.dalnorix.hunan.uilogic.InitApiData;
import com.dalnorix.sccms.api.SccmsApiConvertIDTask;
import com.dalnorix.server.api.manage.ServerApiCommonError;
import com.dalnorix.server.api.manage.ServerApiManager;
import com.dalnorix.server.api.manage.ServerApiTaskInfo;
import com.dalnorix.system.provider.FJYDTokenErrorBroadcastTools;
import java.util.Date;

public class NewDetailedPageActivity extends BaseActivity implements
        View.OnClickListener, View.OnFocusChangeListener {
    protected static final String TAG = NewDetailedPageActivity.class
            .getSimpleName(); // 日志标签

    /**
     * Starts at -1. changeFJYDName treats only the value 1 specially.
     */
    private int currentResourceType = -1;

    private String videoId;

    //判断推荐vip项是否处理过
    private boolean buyVipProcessed;

    /**
     * Set to 1 after a failed authorization, otherwise to the parsed returncode of a successful
     * one.
     */
    protected int userAuthState;
    /**
     * Becomes true once authorization has answered, whether it failed or succeeded.
     */
    private boolean isGetuserAuthState;

    //样式
    private int uiStyle;

    private TextPaint mTitlePaint;

    //视频的集数据
    private FilmListPageInfo filmListInfo;
    //视频的详细数据
    private VideoInfo mVideoInfo;



    private class OnServiceOK implements App.OnServiceOKListener {
        @Override
        public void onServiceOK() {
            Logger.i(TAG, "onServiceOK");
            // Created only after the service reports it is up. Further loading continues from the
            // OnApiOk listener.
            InitApiData apiInit = new InitApiData(NewDetailedPageActivity.this);
            apiInit.setOnApiOkListener(new OnApiOk());
        }
    }
    /**
     * Runs the Huawei authorization chain on the calling thread, because the anonymous Runnable is
     * invoked with run() and not started on a new thread. Both ID conversions are issued one after
     * the other without waiting. Each success feeds a Huawei ID transform, and play authorization
     * runs only after both transforms report back.
     */
    private void addHuaWeiTask() {
        (new Runnable() {

            public String importId;

            public String filmImportId;
            public String contentID;
            // Keeps its initial value unless the superID transform returns ReturnCode "0".
            public String superID = "";
            PlayAuthorization authRet;
            boolean isCidSuccess = false;
            boolean isSuperIdSuccess = false;
            // Cleared by the first error or by step 5, after which all step reports are ignored.
            boolean running = true;

            @Override
            public void run() {
                indexInjectionID();
                mainInjectionID();
            }

            void indexInjectionID() {
                Logger.i(
                        TAG,
                        "addHuaWeiPlayTask indexInjectionID==>videoId="
                                + videoId);
                //根据影片videoId和分集获取该影片的注入ID
                Logger.i(
                        TAG,
                        getApiTimeFormatString(true,
                                "运行根据影片videoId和分集获取该影片的注入ID请求接口！"));
                // Index-level conversion, whose import ID feeds the cid transform as step 1.
                ServerApiManager.i().APIConvertID(videoId, "0",
                        1, 1, 0,
                        new SccmsApiConvertIDTask.ISccmsApiConvertIDTaskListener() {

                            @Override
                            public void onError(ServerApiTaskInfo taskInfo,
                                                ServerApiCommonError error) {

                                Logger.d(TAG, "将VideoId转换成注入Id失败");
                                Logger.i(
                                        TAG,
                                        getApiTimeFormatString(false,
                                                "运行根据影片videoId和分集获取该影片的注入ID请求接口！"
                                                        + "-- onError"));
                                handleError(1, error.toString(), false);
                            }

                            @Override
                            public void onSuccess(ServerApiTaskInfo taskInfo,
                                                  InjectingID result) {
                                Logger.i(
                                        TAG,
                                        getApiTimeFormatString(false,
                                                "运行根据影片videoId和分集获取该影片的注入ID请求接口！"));
                                // A null or empty result ends the whole chain through handleError,
                                // so the cid transform never starts.
                                if (result == null || result.items == null
                                        || result.items.size() < 1
                                        || result.items.get(0) == null) {
                                    handleError(1,
                                            "将VideoId转换成注入Id结果数据异常",
                                            false);
                                    return;
                                }
                                importId = result.items.get(0).importId;
                                handleSuccess(1);
                            }
                        });
            }

            private void mainInjectionID() {
                Logger.i(
                        TAG,
                        getApiTimeFormatString(true,
                                "运行获取影片主媒资ID请求接口！"));
                // Main-asset conversion, whose import ID feeds the superID transform as step 2.
                ServerApiManager.i().APIConvertID(videoId, "",
                        1, 0, 0,
                        new SccmsApiConvertIDTask.ISccmsApiConvertIDTaskListener() {
                            @Override
                            public void onError(ServerApiTaskInfo taskInfo,
                                                ServerApiCommonError error) {
                                Logger.i(
                                        TAG,
                                        getApiTimeFormatString(false,
                                                "运行获取影片主媒资ID请求接口！"
                                                        + "-- onError"));
                                Logger.d(TAG, "将VideoId转换成主媒资注入Id失败");
                                handleError(2, error.toString(), false);
                            }

                            @Override
                            public void onSuccess(ServerApiTaskInfo taskInfo,
                                                  InjectingID result) {
                                Logger.i(
                                        TAG,
                                        getApiTimeFormatString(false,
                                                "运行获取影片主媒资ID请求接口！"));
                                // A null or empty result ends the whole chain, even if the cid
                                // side has already succeeded.
                                if (result == null || result.items == null
                                        || result.items.size() < 1
                                        || result.items.get(0) == null) {
                                    handleError(2,
                                            "将VideoId转换成主媒资注入Id结果数据异常",
                                            false);
                                    return;
                                }
                                filmImportId = result.items.get(0).importId;
                                handleSuccess(2);
                            }
                        });
            }

            // The first failure sets running to false, so onError runs at most once and later
            // callbacks, successes included, are dropped. The method is synchronized on the
            // Runnable so two callbacks cannot both pass the running check.
            synchronized void handleError(int api, String message,
                                          boolean isTokenError) {
                Logger.e(TAG, "API:" + api + " auth failed:" + isTokenError
                        + "  - " + message);
                if (!running)
                    return;

                running = false;
                onError(isTokenError);
            }

            // Steps 1 and 2 are the two converted import IDs, step 3 is the Huawei cid and step 4
            // the superID. Steps 3 and 4 may arrive in either order. authFromHuawei fires once
            // both flags are set, and only while no error has stopped the chain. Step 5 stops the
            // chain and calls onSuccess.
            synchronized void handleSuccess(int state) {
                if (!running) {
                    Logger.e(TAG, "is not running - " + state);
                    return;
                }

                switch (state) {
                    case 1:
                        importId2HuaweiCid();
                        break;
                    case 2:
                        importId2HuaweiSuperId();
                        break;
                    case 3:
                        isCidSuccess = true;
                        break;
                    case 4:
                        isSuperIdSuccess = true;
                        break;
                    case 5:
                        running = false;
                        onSuccess();
                        return;
                }

                if (isCidSuccess && isSuperIdSuccess && running) {
                    authFromHuawei();
                }
            }

            private void importId2HuaweiSuperId() {
                Logger.i(
                        TAG,
                        getApiTimeFormatString(true,
                                "运行注入ID转化为SuperId请求接口！"));
                ServerApiManager.i().APITransformID(filmImportId,
                        0,
                        new HWApiTransformIDTask.HWApiTransformIDTaskListener() {

                            @Override
                            public void onError(ServerApiTaskInfo taskInfo,
                                                ServerApiCommonError error) {
                                Logger.i(
                                        TAG,
                                        getApiTimeFormatString(false,
                                                "运行注入ID转化为SuperId请求接口！"
                                                        + "-- onError"));
                                Logger.i(TAG, "华为的superID结果数据异常");
                                // A superID failure does not end the chain. It still reports step
                                // 4 with superID left at its initial value, so authorization goes
                                // ahead with the cid.
                                handleSuccess(4);
                            }

                            @Override
                            public void onSuccess(ServerApiTaskInfo taskInfo,
                                                  TransformID result) {
                                Logger.i(
                                        TAG,
                                        getApiTimeFormatString(false,
                                                "运行注入ID转化为SuperId请求接口！"));
                                if (result == null || result.ResultList == null
                                        || result.ResultList.size() < 1) {
                                    Logger.i(TAG, "将注入ID转换成华为的superID结果数据异常");
                                } else {
                                    TransformID.ResultList resultItem = result.ResultList
                                            .get(0);
                                    if (resultItem == null) {
                                        handleSuccess(4);
                                        return;
                                    }
                                    // Only ReturnCode "0" takes the ContentID. Any other code
                                    // keeps the current superID but still completes step 4 below.
                                    if ("0".equals(resultItem.ReturnCode)) {
                                        superID = resultItem.ContentID;
                                    } else {
                                        Logger.i(TAG,
                                                "华为的superID结果成功，数据失败");
                                    }
                                }
                                handleSuccess(4);
                            }
                        });

            }

            private void importId2HuaweiCid() {
                Logger.i(TAG,
                        getApiTimeFormatString(true, "运行注入ID转换为华为cid请求接口！"));
                ServerApiManager.i().APITransformID(importId,
                        0,
                        new HWApiTransformIDTask.HWApiTransformIDTaskListener() {

                            @Override
                            public void onError(ServerApiTaskInfo taskInfo,
                                                ServerApiCommonError error) {
                                Logger.i(
                                        TAG,
                                        getApiTimeFormatString(false,
                                                "运行注入ID转换为华为cid请求接口！-- onError"));
                                // Only this step can report a token error. Any HTTP 4xx from the
                                // cid transform is treated as an expired token, and onError then
                                // sends the refresh broadcast.
                                boolean tokenError = error.getHttpCode() >= 400
                                        && error.getHttpCode() < 500;
                                handleError(3, error.toString(), tokenError);
                            }

                            @Override
                            public void onSuccess(ServerApiTaskInfo taskInfo,
                                                  TransformID result) {
                                Logger.i(TAG,
                                        getApiTimeFormatString(false,
                                                "运行注入ID转换为华为cid请求接口！"));
                                if (result == null || result.ResultList == null
                                        || result.ResultList.size() < 1) {
                                    handleError(3,
                                            "将注入ID转换成华为的Cid结果数据异常",
                                            false);
                                    return;
                                }
                                TransformID.ResultList resultItems = result.ResultList
                                        .get(0);
                                // Unlike the superID, the cid is required. A missing item or a
                                // ReturnCode other than "0" ends the chain.
                                if (resultItems == null
                                        || !"0".equals(resultItems.ReturnCode)) {
                                    handleError(3,
                                            "将注入ID转换成华为的Cid结果数据异常",
                                            false);
                                    return;
                                }
                                contentID = resultItems.ContentID;
                                handleSuccess(3);
                            }
                        });
            }

            private void authFromHuawei() {
                String packetId = "";
                // packet_id comes from the "MetaDataInfo" extra. When the extra is absent or its
                // packet_id is empty, the lookup receives the initial packetId.
                MetadataInfo metaDataInfo = (MetadataInfo) getIntent()
                        .getSerializableExtra("MetaDataInfo");
                if (metaDataInfo != null) {
                    Logger.i(TAG, "authFromHuawei packetId="
                            + metaDataInfo.packet_id);
                    if (!TextUtils.isEmpty(metaDataInfo.packet_id))
                        packetId = metaDataInfo.packet_id;
                }

                String packetId_tmp = GlobalEnv.getInstance().findHuaWeiTid(
                        packetId);
                Logger.i(
                        TAG,
                        getApiTimeFormatString(true,
                                "运行影片鉴权请求接口！"));
                ServerApiManager
                        .i()
                        .APIPlayAuthorization(
                                contentID,
                                packetId_tmp,
                                superID,
                                0,
                                new HWApiPlayAuthorizationTask.HWApiPlayAuthorizationTaskListener() {

                                    @Override
                                    public void onError(
                                            ServerApiTaskInfo taskInfo,
                                            ServerApiCommonError error) {
                                        Logger.i(
                                                TAG,
                                                getApiTimeFormatString(false,
                                                        "运行影片鉴权请求接口！"
                                                                + "-- 返回产品列表"));
                                        Logger.i(TAG,getApiTimeFormatString(false,"运行福建移动单点包月鉴权接口 -- 返回产品列表"));
                                        // Any authorization error is treated as state 1.
                                        // buyVipProcessed is cleared so the VIP recommendation is
                                        // handled again for this state.
                                        userAuthState = 1;
                                        buyVipProcessed = false;
                                        refreshBuyButton(userAuthState);
                                        isGetuserAuthState = true;
                                        disMissDialog();
                                    }

                                    @Override
                                    public void onSuccess(
                                            ServerApiTaskInfo taskInfo,
                                            PlayAuthorization result) {
                                        Logger.i(
                                                TAG,
                                                getApiTimeFormatString(false,
                                                        "运行影片鉴权请求接口！"));
                                        Logger.i(TAG,getApiTimeFormatString(false,"运行福建移动单点包月鉴权接口"));
                                        // returncode must be a decimal integer string, because
                                        // Integer.valueOf below throws NumberFormatException
                                        // otherwise.
                                        Logger.i(TAG, "result.returncode="
                                                + result.returncode);

                                        // 鉴权成功
                                        userAuthState = Integer
                                                .valueOf(result.returncode);
                                        // The event goes out before the button refresh. It is sent
                                        // through LocalBroadcastManager, so only receivers in this
                                        // process see it, and it carries the video id.
                                        Intent event = new Intent();
                                        event.setAction("com.dalnorix.hunan.logic_event.user_cpl");
                                        event.putExtra("Cmd", "com.dalnorix.hunan.cmd.user_auth_success");
                                        event.putExtra("VideoId",videoId);
                                        LocalBroadcastManager
                                                .getInstance(
                                                        App.getInstance().getApplicationContext())
                                                .sendBroadcast(event);

                                        refreshBuyButton(userAuthState);
                                        // Set on both outcomes after the button is refreshed, and
                                        // the dialog is dismissed last.
                                        isGetuserAuthState = true;
                                        disMissDialog();
                                    }
                                });

            }

            // Only a token error has a side effect here. Other failures end the chain silently.
            void onError(boolean isTokenError) {
                if (isTokenError) {
                    Logger.i(TAG, "Token 失效");
                    FJYDTokenErrorBroadcastTools
                            .sendRefreshTokenBroadcastToTMApk();
                }
            }

            void onSuccess() {

            }
        }).run();
    }
    private void changeFJYDName(){
        Logger.i(TAG," changeFJYDName");
        // Both the video details and the episode list must be loaded, otherwise nothing is
        // renamed. getFilmInfo() is expected to be non-null.
        if (mVideoInfo ==null || filmListInfo==null){
            return;
        }
        Logger.i(TAG,"changeFJYDName mVideoInfo.index_ui_type:"+mVideoInfo.index_ui_type);
        // For index_ui_type m1 or m2, unless DeviceInfo.isJLLT(), each episode name is replaced by
        // its index_name when that is non-empty.
        if(("m1".equals(mVideoInfo.index_ui_type) || "m2".equals(mVideoInfo.index_ui_type)) && !DeviceInfo.isJLLT()){
            for (int i=0;i<filmListInfo.getFilmInfo().size();i++){
                Logger.i(TAG,"changeFJYDName before filmListInfo.getFilmInfo().get(i).name:"+filmListInfo.getFilmInfo().get(i).name);
                if(!TextUtils.isEmpty(filmListInfo.getFilmInfo().get(i).index_name)){
                    filmListInfo.getFilmInfo().get(i).name = filmListInfo.getFilmInfo().get(i).index_name;
                }
                Logger.i(TAG,"changeFJYDName index_name:"+filmListInfo.getFilmInfo().get(i).index_name);
                Logger.i(TAG,"changeFJYDName after filmListInfo.getFilmInfo().get(i).name:"+filmListInfo.getFilmInfo().get(i).name);
            }
        }

        Logger.i(TAG,"changeFJYDName uiStyle="+uiStyle +" currentResourceType="+currentResourceType);
        // For uiStyle 1 or resource type 1, lists of one to three episodes whose size equals
        // indexCount get fixed names, overriding the index_name step above. For example,
        // indexCount 3 with three entries gives 上集, 中集, 下集. indexCount 3 with two entries, or
        // indexCount 4, leaves the names as they are.
        if(uiStyle== 1 ||currentResourceType == 1 ){
            Logger.i(TAG," changeFJYDName mVideoInfo.indexCount:"+mVideoInfo.indexCount+"  filmListInfo.getFilmInfo().size():"+filmListInfo.getFilmInfo().size());
            if(mVideoInfo.indexCount ==1 && filmListInfo.getFilmInfo().size() ==1){
                filmListInfo.getFilmInfo().get(0).name = "全集";
                Logger.i(TAG,"changeFJYDName filmListInfo.getFilmInfo().get(0).name:"+filmListInfo.getFilmInfo().get(0).name);
            }else if(mVideoInfo.indexCount ==2 && filmListInfo.getFilmInfo().size()==2){
                filmListInfo.getFilmInfo().get(0).name = "上集";
                filmListInfo.getFilmInfo().get(1).name = "下集";
                Logger.i(TAG,"changeFJYDName filmListInfo.getFilmInfo().get(0).name:"+filmListInfo.getFilmInfo().get(0).name);
            }else if(mVideoInfo.indexCount ==3&&filmListInfo.getFilmInfo().size()==3){
                filmListInfo.getFilmInfo().get(0).name = "上集";
                filmListInfo.getFilmInfo().get(1).name = "中集";
                filmListInfo.getFilmInfo().get(2).name = "下集";
                Logger.i(TAG,"changeFJYDName filmListInfo.getFilmInfo().get(0).name:"+filmListInfo.getFilmInfo().get(0).name);
            }
            if(filmListInfo.getFilmInfo().size() > 0){
                Logger.i(TAG,"changeFJYDName filmListInfo.getFilmInfo().get(0).name:"+filmListInfo.getFilmInfo().get(0).name);
            }
        }

    }

    // 检查App是否启动完成接口是否可用
    private void checkAppInterfaceReady(Intent intent) {

        Logger.i(TAG, "HMD_ExitApp checkAppInterfaceReady init isExitApp=true");
        Logger.i(TAG, "checkAppInterfaceReady isAppInterfaceReady?"
                + GlobalLogic.getInstance().isAppInterfaceReady());
        // When the app interfaces are ready, data loads at once with this intent. Otherwise
        // loading waits for the service callback, and the intent is not passed along that path.
        if (GlobalLogic.getInstance().isAppInterfaceReady()) {
            initData(intent);
        } else {
            App.getInstance().setOnserviceOKListener(new OnServiceOK());
        }
    }

    private String getApiTimeFormatString(boolean isStart, String apiName) {
        Date nowDate = new Date();

        // toLocaleString output depends on the device locale and time zone, and these strings are
        // used only in log lines.
        String date = nowDate.toLocaleString();
        if (isStart)
            return String.format("开始运行%s请求，时间：%s", apiName, date);
        return String.format("结束运行%s请求，时间：%s", apiName, date);
    }

    /**
     * Drops one trailing character per recursive call until the text fits within the width minus a
     * 10 px margin. It then appends "..." if anything was removed. For example, a width of 200
     * means the text must measure at most 190 px at the given size. Each call resets the text size
     * on the shared mTitlePaint.
     */
    private String getDrawText(String text, int width, int defaultTextSizeButton, boolean marquee) {
        mTitlePaint.setTextSize(defaultTextSizeButton);
        float calcWidth = mTitlePaint.measureText(text);
        if (calcWidth > width - 10) {
            return getDrawText(text.substring(0, text.length() - 1), width, defaultTextSizeButton, true);
        } else {
            return text + (marquee ? "..." : "");
        }
    }
    /**
     * The prefix is shown in white and the suffix in the default color. Both are inserted
     * unescaped, so any markup in either is parsed as HTML.
     */
    private final Spanned getHtmlString(String prefix, String suffix) {
        return Html
                .fromHtml(new StringBuffer().append("<font color='white'>")
                        .append(prefix).append("</font>").append(suffix)
                        .toString());
    }

}
