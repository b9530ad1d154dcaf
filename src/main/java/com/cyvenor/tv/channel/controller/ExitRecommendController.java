/*
 * Shows the exit dialog at once and then fills it with either a default recommendation or the
 * first item returned by QuitDetainmentRequest. Youth mode, a network failure, a null response or
 * a non-zero code lead to the default. The three fields hold the chosen recommendation; the
 * response callback sets them, and both the dialog's exit listener and the image report read them.
 * Page views are reported twice: once with 0 when the dialog opens and again with the stay time
 * when the user leaves.
 */
package com.cyvenor.tv.channel.controller;

import android.content.Context;
import android.net.Uri;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.NetworkResponse;
import com.cyvenor.tv.channel.data.request.QuitDetainmentRequest;
import com.cyvenor.tv.channel.helper.ExitHelper;
import com.cyvenor.tv.lib.network.wapper.MgtvParameterWrapper;
import com.cyvenor.tv.loft.channel.data.bean.RecommendContentDatas;
import com.cyvenor.tv.loft.channel.data.bean.RecommendModel;
import com.cyvenor.tv.loft.channel.report.ChannelReportController;
import com.cyvenor.tv.loft.channel.report.ServerErrorFactory;
import com.cyvenor.tv.sdk.ExitRecommendDialog;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.UriJumpTools;
import com.cyvenor.tv.sdk.usercenter.youth.YouthModeManager;

import java.util.List;

/**
 * 退出推荐弹窗，逻辑处理封装类
 */
public class ExitRecommendController {
    /**
     * First item from the last successful response; it is never cleared, so an empty later list
     * keeps the earlier item.
     */
    private RecommendContentDatas mRecommendData;

    private String mJumpUrl;

    private String mRecommendId;

    public void showExitDialog(final Context context) {
        final ExitRecommendDialog dialog = new ExitRecommendDialog(context);
        dialog.setListener(new ExitRecommendDialog.ExitListener() {
            @Override
            public void onExit(int exitType, long stayTime) {
                // Type 3 follows the recommendation, 1 exits the app and 2 only reports, with
                // report values "0", "2" and "1" respectively. An empty jump url returns before
                // the stay-time page view is reported.
                if (exitType == 3) {
                    ChannelReportController.getInstance().reportEventWithValue("0", mJumpUrl);
                    if (StringUtils2.isEmpty(mJumpUrl)) {
                        return;
                    }
                    UriJumpTools.jump(Uri.parse(mJumpUrl));

                } else if (exitType == 1) {
                    ChannelReportController.getInstance().reportEventWithValue("2", mJumpUrl);
                    ExitHelper.exitApp(context);
                } else if (exitType == 2) {
                    ChannelReportController.getInstance().reportEventWithValue("1", mJumpUrl);
                }
                ChannelReportController.getInstance().reportExitDialogPV(stayTime);
            }
        });

        // The dialog is shown before any data arrives; the request callbacks fill it in later.
        dialog.show();

        if (YouthModeManager.getInstance().isYouthModeEnabled()) {
            //青少年模式开启时，不请求服务器
            dialog.showDefaultRecommend();
        } else {
            requestRecommend(dialog);
        }
        // 弹窗会立即显示，即刻上报一次退出弹窗pv
        ChannelReportController.getInstance().reportExitDialogPV(0L);
    }

    /**
     * 在Exit退出之前，请求推荐位数据
     */
    private void requestRecommend(final ExitRecommendDialog dialog) {
        new QuitDetainmentRequest(new NetworkCallback<RecommendModel>() {
            @Override
            public void onSuccess(NetworkResponse<RecommendModel> response) {
                // A null response is reported with code "Q1" and falls back to the default.
                if (response == null) {
                    ChannelReportController.getInstance().reportCommonError("Q1", null, null);
                    dialog.showDefaultRecommend();
                    return;
                }
                // Success requires code "0" and non-null data. If the list is empty, the earlier
                // mRecommendData is reused, and the default appears only when it is null or has no
                // image.
                if (String.valueOf(0).equals(response.getCode()) && response.getData() != null) {
                    List<RecommendContentDatas> recommendDataList = response.getData().getData();
                    if (recommendDataList != null && recommendDataList.size() > 0) {
                        mRecommendData = recommendDataList.get(0);
                    }

                    if (mRecommendData != null) {
                        mJumpUrl = mRecommendData.getUri();
                        mRecommendId = mRecommendData.getDataId();
                    }

                    showRecommendData(dialog);
                    Logger.d("AppExitController"
                            , "get recommendUrl success ! mRecommendId:" + mRecommendId
                            + ",mJumpUrl:" + mJumpUrl);
                } else {
                    // Any other code is reported as a server error under "2010204", and the
                    // default is shown.
                    ServerErrorFactory.buildServerError(String.valueOf(response.getCode()), response.getMsg(),
                            response, "2010204");
                    Logger.i("AppExitController"
                            , "server error : " + response.getMsg());

                    dialog.showDefaultRecommend();
                }

            }

            @Override
            public void onFailure(ErrorObject error, String msg) {
                ChannelReportController.getInstance().reportCommonError("A", error, null);
                Logger.i("AppExitController", "onFailure : " + msg);

                dialog.showDefaultRecommend();
            }
        }, new MgtvParameterWrapper()).execute();
    }

    /**
     * 推荐位数据正常显示，需判断当前弹窗正在显示，才允许加载EXIT推荐图片
     */
    private void showRecommendData(ExitRecommendDialog exitRecommendDialog) {

        // The response can arrive after the dialog is closed; nothing is loaded then.
        if (!exitRecommendDialog.isShowing()) {
            return;
        }
        String imageUrl = null;
        String recommendText = null;
        if (mRecommendData != null) {
            // imgurl1 is preferred and imgurl2 is the fallback; with neither, the default is shown
            // and no image report is sent.
            if (StringUtils2.isEmpty(mRecommendData.getImgurl1())) {
                imageUrl = mRecommendData.getImgurl2();
            } else {
                imageUrl = mRecommendData.getImgurl1();
            }
            recommendText = mRecommendData.getVideoSubTitle();
        }

        Logger.i("AppExitController", "showRecommendData , imageUrl :" + imageUrl + ",recommendText:" + recommendText);

        if (StringUtils2.isEmpty(imageUrl)) {
            exitRecommendDialog.showDefaultRecommend();
            return;
        }
        //展示EXIT弹窗图片，图片地址为空时不上报

        exitRecommendDialog.loadRecommend(imageUrl);
        //退出弹窗图片展示上报
        ChannelReportController.getInstance().reportEvent(mRecommendId);

    }
}
