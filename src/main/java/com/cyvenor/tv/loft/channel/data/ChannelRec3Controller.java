/*
 * Fills the recommended video slots of a channel with titles and pictures from a pool request.
 * start copies the given pool ids and videos and either sends one request for all pool ids or,
 * with no ids, calls back at once. When the current request succeeds, each video that has both a
 * pool id and an image type takes the first unpicked source of its matching pool that has an image
 * for that type. That source is then marked picked, so videos that share a pool get different
 * sources. release drops the callback, so late responses change nothing.
 */
package com.cyvenor.tv.loft.channel.data;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.NetworkResponse;
import com.cyvenor.tv.loft.channel.data.bean.ChannelDataModel;
import com.cyvenor.tv.loft.channel.data.bean.ChannelVideoModel;
import com.cyvenor.tv.loft.channel.data.bean.Rec3PoolBen;
import com.cyvenor.tv.loft.channel.data.bean.Rec3ResponseBean;
import com.cyvenor.tv.loft.channel.data.bean.Rec3SourceBean;
import com.cyvenor.tv.loft.channel.helper.ChannelUtils;
import com.cyvenor.tv.loft.channel.helper.TypeIdJumper;
import com.cyvenor.tv.loft.channel.net.params.ChannelRec3Params;
import com.cyvenor.tv.loft.channel.request.ChannelRec3Request;
import com.cyvenor.tv.loft.channel.report.ChannelReportController;
import com.cyvenor.tv.loft.channel.report.ServerErrorFactory;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ChannelRec3Controller {
    private ChannelDataModel channelData;
    /**
     * A LinkedHashSet drops duplicate ids and keeps the caller's order, so the request names each
     * pool once.
     */
    private Set<String> poolIds = new LinkedHashSet<>();
    /**
     * Only the list is copied: the video objects are the caller's, so applyPools edits them in
     * place and channelData sees the changes.
     */
    private List<ChannelVideoModel> videoList = new ArrayList<>();
    private Rec3Callback callback;
    /**
     * Holds the callback of the latest request and is compared by identity in the response
     * handlers.
     */
    private NetworkCallback request;

    public void start(ChannelDataModel channelData, Set<String> recPoolIds,
                      List<ChannelVideoModel> videoList, String vclassId, Rec3Callback callback) {
        // Clearing first means ids and videos from an earlier start never mix with the new ones,
        // and nulling request makes any earlier response fail the identity check.
        this.poolIds.clear();
        this.videoList.clear();
        request = null;
        this.channelData = channelData;
        this.callback = callback;
        this.poolIds.addAll(recPoolIds);
        this.videoList.addAll(videoList);
        if (poolIds.size() > 0) {
            requestRec3Data(vclassId);
        } else {
            // With no pool ids there is nothing to fetch, so the caller is told at once and the
            // videos stay untouched.
            notifyCallback();
        }
    }

    private void requestRec3Data(final String vclassId) {
        // All pool ids go in a single request, joined with commas, for example "p1,p2".
        ChannelRec3Params request = new ChannelRec3Params(ChannelUtils.joinStrings(poolIds, ","));
        NetworkCallback<Rec3ResponseBean> requestCallback = new NetworkCallback<Rec3ResponseBean>() {
            @Override
            public void onSuccess(NetworkResponse<Rec3ResponseBean> response) {
                if (callback == null) {
                    Logger.e("ChannelRec3Controller", "requestRec3Data success but fragment has destroyed!");
                    return;
                }
                // ignore responses of a request that has been replaced
                if (response == null || ChannelRec3Controller.this.request != this) {
                    return;
                }
                // A missing result is reported as a server error under code "2010204", but the
                // callback still runs so the caller can go on with unchanged videos.
                if (response.getResult() == null) {
                    Logger.i("ChannelRec3Controller", "requestRec3Data success but result is null !");
                    ChannelReportController.getInstance().reportCommonError("A", null,
                            ServerErrorFactory.buildServerError(String.valueOf(response.getCode()), response.getMsg(), response, "2010204"));
                    notifyCallback();
                    return;
                }

                applyPools(response.getResult().getPoolList());
                notifyCallback();
            }

            @Override
            public void onFailure(ErrorObject errObj, String errMsg) {
                if (callback == null) {
                    Logger.e("ChannelRec3Controller", "requestRec3Data failure and fragment has destroyed!");
                    return;
                }
                if (ChannelRec3Controller.this.request != this) {
                    return;
                }

                Logger.i("ChannelRec3Controller", "requestRecData failure !msg:" + errMsg);
                ChannelReportController.getInstance().reportCommonError("A", errObj, null);

                notifyCallback();
            }
        };
        new ChannelRec3Request(requestCallback, request).execute();
        this.request = requestCallback;
    }

    /**
     * For each video, takes the first non-null pool whose id equals the video's pool id. Videos
     * missing a pool id or image type are skipped. Example: two videos in pool "p1" whose sources
     * are A and B get A and B, in list order.
     */
    private void applyPools(List<Rec3PoolBen> pools) {
        if (pools == null || pools.size() <= 0) {
            return;
        }
        for (ChannelVideoModel video : videoList) {
            String poolId = video.getPoolId();
            String imageType = video.getImagetype();
            if (StringUtils2.isEmpty(poolId) || StringUtils2.isEmpty(imageType)) {
                continue;
            }

            for (Rec3PoolBen pool : pools) {
                if (pool == null || !poolId.equals(pool.getPoolId())) {
                    continue;
                }
                fillPoolSource(imageType, video, pool);
                break;
            }
        }
    }

    /**
     * Skips null sources, picked sources, sources without posters and sources with no image for
     * this type. If none is left, the video keeps its old content.
     */
    private void fillPoolSource(String imageType, ChannelVideoModel video, Rec3PoolBen pool) {
        List<Rec3SourceBean> sources = pool.getSourceList();
        if (sources == null) {
            return;
        }
        for (Rec3SourceBean source : sources) {
            if (source == null || source.hasPicked()
                    || source.getImgPosters() == null) {
                continue;
            }
            String ottImgUrl = source.getImgPosters().getMatchedImage(imageType);
            if (StringUtils2.isEmpty(ottImgUrl)) {
                continue;
            }
            fillVideoModel(video, source, ottImgUrl);
            // The picked flag sits on the response's source bean, so it only holds for this
            // response and stops a later video of the same pool from reusing the source.
            source.setPicked(true);
            break;
        }
    }

    private void fillVideoModel(ChannelVideoModel video, Rec3SourceBean source, String ottImgUrl) {
        String imageType = video.getImagetype();
        String poolId = video.getPoolId();
        // setEmpty wipes the video, so pool id and image type are read first and put back; any
        // field not set below stays cleared.
        video.setEmpty();
        video.setPoolId(poolId);
        video.setImagetype(imageType);
        video.setSourceId(source.getSourceId());
        video.setName(source.getTitle());
        video.setSubName(source.getSubtitle());
        video.setOttImgUrl(ottImgUrl);
        video.setUpdateInfo(source.getUpdateInfo());
        video.setJumpDefaultTypeId(source.getJumpDefaultTypeId());
        video.setJumpDefaultParam(source.getJumpDefaultParam());

        // Runs last, so it gets the video with its jump type and parameter already set.
        TypeIdJumper.applyAutoPlayJump(video);
    }

    private void notifyCallback() {
        if (callback != null) {
            callback.onRec3Loaded(channelData);
        }
    }

    /**
     * With callback and request both null, a response still in flight is ignored by the handlers.
     */
    public void release() {
        poolIds.clear();
        videoList.clear();
        channelData = null;
        callback = null;
        request = null;
    }

    public interface Rec3Callback {
        void onRec3Loaded(ChannelDataModel channelData);
    }

}
