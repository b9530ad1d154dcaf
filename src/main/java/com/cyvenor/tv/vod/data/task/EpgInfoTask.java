/*
 * Network request for EPG card data: the constructor records which response model to build and the
 * request URL, then calls initial() once both are stored. When a response arrives, parseData
 * passes the body to parseEpgModel, which maps the object type to a fastjson target class and
 * wraps parse errors in DataParseException. getApiType picks a configuration key from the object
 * type or from the host text in the path, and getApiName takes the API name from the URL path.
 */
package com.cyvenor.tv.vod.data.task;

import com.alibaba.fastjson.JSON;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.exception.DataParseException;
import com.cyvenor.tv.lib.network.wapper.MgtvRequestWrapper;
import com.cyvenor.tv.vod.data.model.EPG.BaseEpgModel;
import com.cyvenor.tv.vod.data.model.EPG.VideoCollListModel;
import com.cyvenor.tv.vod.data.model.EPG.VideoLikeListModel;
import com.cyvenor.tv.vod.data.model.EPG.VideoListModel;
import com.cyvenor.tv.vod.data.model.EPG.VideoPLListModel;
import com.cyvenor.tv.vod.data.model.EPG.VideoRelativeModel;
import com.cyvenor.tv.vod.data.params.EpgInfoParameter;

import java.net.URL;

/**
 * <p>
 * EpgInfoTask
 * </p>
 * 请求EPG卡片数据
 */
public class EpgInfoTask extends MgtvRequestWrapper {

    private String mPath;

    /**
     * 决定响应解析成哪种Model
     */
    private int mObjectType = 3;

    /**
     * Starts false and is set true by the only constructor, so every task built there logs when
     * its path is null.
     */
    private boolean mVerbose = false;

    public EpgInfoTask(NetworkCallback<BaseEpgModel> networkCallback,
                       EpgInfoParameter params, int objectType, String path) {
        super(networkCallback, params);
        this.mObjectType = objectType;
        mPath = path;
        mVerbose = true;

        initial();
    }

    @Override
    public Object parseData(String responseBody) {
        return parseEpgModel(responseBody);
    }

    /**
     * 统一解析数据
     */
    public BaseEpgModel parseEpgModel(String response) {
        try {
            // Types 3 and 5 both parse as VideoListModel; a type outside 1 to 6, for example 0,
            // returns null instead of throwing.
            if (mObjectType == 3) {
                return JSON.parseObject(response, VideoListModel.class);
            } else if (mObjectType == 2) {
                return JSON.parseObject(response, VideoLikeListModel.class);
            } else if (mObjectType == 1) {
                return JSON.parseObject(response, VideoRelativeModel.class);
            } else if (mObjectType == 4) {
                return JSON.parseObject(response, VideoCollListModel.class);
            } else if (mObjectType == 6) {
                return JSON.parseObject(response, VideoPLListModel.class);
            } else if (mObjectType == 5) {
                return JSON.parseObject(response, VideoListModel.class);
            }
            return null;
        } catch (Exception e) {
            // The full response body is logged before the failure is rethrown, so callers get an
            // exception, not null.
            Logger.error("EpgInfoTask", "paseData error !!!" + " response = " + response);
            throw new DataParseException(e);
        }
    }

    @Override
    public String getApiType() {
        // Type 2 uses a fixed key whatever the path, so it works even when mPath is null.
        if (mObjectType == 2) {
            Logger.info("EpgInfoTask", "API DIMAIN :mObjectType " + mObjectType);
            return "in_ott_recommend_api_addr";
        }
        if (mPath == null) {
            if (mVerbose) {
                Logger.error("EpgInfoTask", "getApiType mPath is null");
            }
            return null;
        }
        // A substring test on the whole URL string, so the text matches anywhere in it, query
        // included; the first branch wins if both appear.
        if (mPath.contains("ott.service.example")) {
            Logger.info("EpgInfoTask", "API DIMAIN :API_NAME_VIDEO_INFO_DOMAIN_1");
            return "odin_vod_v2_api_addr";
        } else if (mPath.contains("rc.service.example")) {
            Logger.info("EpgInfoTask", "API DIMAIN :API_NAME_VIDEO_INFO_DOMAIN_2");
            return "recommend_api_addr";
        } else {
            Logger.info("EpgInfoTask", "API DIMAIN :NULL");
            return null;
        }
    }

    @Override
    public String getApiName() {
        if (mPath == null) {
            return null;
        }
        String apiName = null;
        try {
            // A malformed URL throws here, and the catch below turns that into null.
            URL url = new URL(mPath);
            String path = url.getPath();
            // For example, path /ott/v2/video/list gives "video/list", and a path without that
            // segment only loses its leading slash, so /a/b gives "a/b"; an empty path makes
            // substring throw, which yields null.
            if (path != null && path.contains("/ott/v2/")) {
                String filter = "/ott/v2/";
                apiName = path.split(filter)[1];
            } else {
                apiName = path.substring(1, path.length());
            }

            Logger.debug("EpgInfoTask", "getApiName mPath = " + apiName);
            return apiName;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
