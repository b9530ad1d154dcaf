/*
 * Fetches corner labels for the rows of a video list model with one network request and writes
 * them into those rows in place. It takes video items (type 1) that have a video id and a positive
 * index, joins their ids and indexes into comma lists, and records each one's row position. The
 * i-th tag in the response is then applied to the i-th recorded position. Non-video rows only have
 * VIP-style labels removed. The callback gets the same model after success or failure, with labels
 * already updated on the rows it shares.
 */
package com.cyvenor.tv.vod.player.corner;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.NetworkResponse;
import com.cyvenor.tv.letv.cutom.corner.AAAGetIconsParameter;
import com.cyvenor.tv.letv.cutom.corner.AAAGetIconsTask;
import com.cyvenor.tv.letv.cutom.corner.GetIconsParamModel;
import com.cyvenor.tv.letv.cutom.corner.GetIconsResponseModel;
import com.cyvenor.tv.loft.vod.data.model.CornerLabelStyleModel;
import com.cyvenor.tv.vod.data.model.EPG.BaseEpgModel;
import com.cyvenor.tv.vod.data.model.EPG.VideoListItemModel;
import com.cyvenor.tv.vod.data.model.EPG.VideoListModel;

import java.util.List;

/**
 * 视频列表角标加载
 */
public class VideoListCornerLoader implements CornerLabelLoader {

    /**
     * Each loadCornerLabels call overwrites these fields. The response handler uses the values
     * captured when the request was made.
     */
    private VideoListModel videoListModel;
    private List<VideoListItemModel> items;
    private CornerLabelCallback callback;
    private String assetId;
    private String fstlvlId;
    /**
     * A value of 2 selects buildCornerStyle texts; any other value selects the
     * buildCornerStyleFree texts.
     */
    private int styleType;

    @Override
    public void loadCornerLabels(final BaseEpgModel epgModel, final String assetId, String fstLvlId, int styleType,
                                 CornerLabelCallback callback) {
        // Any other model type returns at once and the callback is never invoked.
        if (!(epgModel instanceof VideoListModel)) {
            return;
        }
        this.videoListModel = (VideoListModel) epgModel;
        this.assetId = assetId;
        this.fstlvlId = fstLvlId;
        this.styleType = styleType;
        this.callback = callback;
        // This is the model's own row list, so labels set later are visible through the model
        // passed to the callback.
        this.items = videoListModel.getData().getRows();
        fetchCornerLabels();
    }

    /**
     * 清除vip角标
     */
    private void clearVipCornerLabel(VideoListItemModel item){
        // A style whose font is "VIP" or "VIP免费" (ignoring case) is removed; a style with any
        // other font, including an empty one, is kept.
        if(item==null){
            return;
        }
        CornerLabelStyleModel styleModel = item.getCornerLabelStyle();
        if(styleModel!=null&&!StringUtils2.isEmpty(styleModel.getFont())){
            if("VIP".equalsIgnoreCase(styleModel.getFont())||
                    "VIP免费".equalsIgnoreCase(styleModel.getFont()) ){
                item.setCornerLabelStyle(null);
            }
        }
    }

    /**
     * 获取视频列表窗类型角标
     */
    private void fetchCornerLabels() {
        GetIconsParamModel getIconsParamModel = new GetIconsParamModel();
        StringBuilder videoIdBuilder = new StringBuilder();
        StringBuilder serialBuilder = new StringBuilder();
        // Example: rows [video A index 1, null, album, video B index 2] give part ids "A,B",
        // serial numbers "1,2" and positions [0, 3].
        for (int i = 0; i < items.size(); i++) {
            VideoListItemModel item = items.get(i);
            if(item==null){
                continue;
            }
            // 类型1为视频
            if (item.getType() == 1) {
                // Every video row loses its old label before the request, so a video that gets no
                // usable tag ends up with no label.
                item.setCornerLabelStyle(null);
            } else{
                clearVipCornerLabel(item);
                continue;
            }
            // A video with an empty id or an index of 0 or less is left out of the request and
            // keeps the cleared label.
            if (StringUtils2.isEmpty(item.getVideoId()) || item.getIndex() <= 0) {
                continue;
            }
            videoIdBuilder.append(item.getVideoId());
            videoIdBuilder.append(",");
            serialBuilder.append(item.getIndex());
            serialBuilder.append(",");
            // The row index is stored so the response tags, which come back in request order, can
            // be mapped to rows.
            getIconsParamModel.getPosList().add(i);
        }
        String videoIds = "";
        String serialNos = "";
        // This trims the trailing comma. With no eligible videos both strings stay "" and the
        // request is still sent.
        if (videoIdBuilder.length() >= 1) {
            videoIds = videoIdBuilder.substring(0, videoIdBuilder.length() - 1);
        }
        if (serialBuilder.length() >= 1) {
            serialNos = serialBuilder.substring(0, serialBuilder.length() - 1);
        }
        getIconsParamModel.setPart_ids(videoIds);
        getIconsParamModel.setSerial_nos(serialNos);
        getIconsParamModel.setFstlvl_id(fstlvlId);
        getIconsParamModel.setAsset_id(assetId);
        requestCornerIcons(getIconsParamModel);
    }

    private void requestCornerIcons(GetIconsParamModel getIconsParamModel) {
        if (getIconsParamModel == null) {
            return;
        }
        final List<Integer> posList = getIconsParamModel.getPosList();
        final List<VideoListItemModel> requestItems = items;
        final VideoListModel requestModel = videoListModel;
        final CornerLabelCallback requestCallback = callback;
        final int requestStyleType = styleType;
        AAAGetIconsParameter parameter = new AAAGetIconsParameter(getIconsParamModel);
        AAAGetIconsTask getIconsTask = new AAAGetIconsTask(new NetworkCallback<GetIconsResponseModel>() {
            @Override
            public void onSuccess(NetworkResponse<GetIconsResponseModel> response) {
                // Tags are applied only when a result exists and err is 0. Otherwise the request
                // is logged and the callback still runs.
                if (response.getResult() != null && response.getResult().getErr() == 0) {
                    List<String> tagList = response.getResult().getMsg();
                    if (tagList != null && tagList.size() > 0) {
                        for (int i = 0; i < tagList.size(); i++) {
                            String tag = tagList.get(i);
                            // A "CP_1905" tag is skipped, leaving that row's label cleared, but it
                            // still uses up its slot so later tags stay aligned.
                            if("CP_1905".equals(tag)){
                                continue;
                            }
                            // If the response has more tags than recorded positions, no tag at all
                            // is applied.
                            if (posList != null && posList.size() > 0 && posList.size() >= tagList.size()) {
                                // Example: positions [0, 3] and tags ["VIP", "VOD"] give row 0 a
                                // VIP label and row 3 a "单点" label.
                                int position = posList.get(i);
                                VideoListItemModel videoListItemModel = requestItems.get(position);
                                if (videoListItemModel != null) {
                                    // 样式类型2使用普通角标文案
                                    if(requestStyleType == 2){
                                        videoListItemModel.setCornerLabelStyle(buildCornerStyle(tag));
                                    }else {
                                        videoListItemModel.setCornerLabelStyle(buildCornerStyleFree(tag));
                                    }
                                }
                            }
                        }
                    }
                } else {
                    Logger.log("VodModule", "get AAAGetIcons result is null ");
                }
                // The callback runs after every successful response, whether or not any tag was
                // applied.
                if (requestCallback != null) {
                    requestCallback.onLabelsLoaded(requestModel);
                }
            }

            @Override
            public void onFailure(ErrorObject errorObject, String msg) {
                Logger.log("VodModule", "get AAAGetIcons ===onFailure ");
                // On failure the model is returned with video labels already cleared and no new
                // labels set.
                if (requestCallback != null) {
                    requestCallback.onLabelsLoaded(requestModel);
                }
            }
        }, parameter);
        getIconsTask.execute();
    }

    /**
     * 角标文案组装
     */
    private CornerLabelStyleModel buildCornerStyle(String tag) {
        // An empty tag yields null. An unrecognised tag yields a style model with no font or color
        // set.
        if (StringUtils2.isEmpty(tag)) {
            return null;
        }
        CornerLabelStyleModel cornerLabelStyleModel = new CornerLabelStyleModel();
        switch (tag) {
            case "VIP":
                cornerLabelStyleModel.setFont("VIP");
                cornerLabelStyleModel.setColor("#E6C67A");
                break;
            case "VOD":
                cornerLabelStyleModel.setFont("单点");
                cornerLabelStyleModel.setColor("#F06004");
                break;
            case "VIP_CP":
                cornerLabelStyleModel.setFont("用券");
                cornerLabelStyleModel.setColor("#F06004");
                break;
            case "ADV":
                cornerLabelStyleModel.setFont("超前点播");
                cornerLabelStyleModel.setColor("#F06004");
                break;
            default:
                break;
        }
        return cornerLabelStyleModel;
    }

    /**
     * Handles the same tags as buildCornerStyle; only VIP ("VIP免费") and VIP_CP ("单点或者观影券") get
     * different text.
     */
    private CornerLabelStyleModel buildCornerStyleFree(String tag) {
        if (StringUtils2.isEmpty(tag)) {
            return null;
        }
        CornerLabelStyleModel cornerLabelStyleModel = new CornerLabelStyleModel();
        switch (tag) {
            case "VIP":
                cornerLabelStyleModel.setFont("VIP免费");
                cornerLabelStyleModel.setColor("#E6C67A");
                break;
            case "VOD":
                cornerLabelStyleModel.setFont("单点");
                cornerLabelStyleModel.setColor("#F06004");
                break;
            case "VIP_CP":
                cornerLabelStyleModel.setFont("单点或者观影券");
                cornerLabelStyleModel.setColor("#F06004");
                break;
            case "ADV":
                cornerLabelStyleModel.setFont("超前点播");
                cornerLabelStyleModel.setColor("#F06004");
                break;
            default:
                break;
        }
        return cornerLabelStyleModel;
    }
}
