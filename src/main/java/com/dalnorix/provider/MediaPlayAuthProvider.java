package com.dalnorix.provider;

import android.text.TextUtils;

import com.dalnorix.core.utils.Logger;
import com.dalnorix.ottapi.mgtvapi.ApiCollectInfo;
import com.dalnorix.ottapi.mgtvapi.MgtvApiResultListener;
import com.dalnorix.ottapi.mgtvapi.MgtvApiSDK;
import com.dalnorix.ottapi.mgtvapi.RequestParam;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xulapp.model.XulClauseInfo;
import com.dalnorix.xulapp.model.XulDataCallback;
import com.dalnorix.xulapp.model.XulDataException;
import com.dalnorix.xulapp.model.XulDataOperation;
import com.dalnorix.xulapp.model.XulDataService;
import com.dalnorix.xulapp.model.XulDataServiceContext;

import java.util.Map;

/**
 * The play authorisation ("media-play-auth", action "@act-apply-play"): asks the media server
 * whether this user may play an episode, in which quality and whether only as a preview, and
 * answers the players with the server's code, auth_status ("0" when allowed), the play address
 * (url, drmFlag, drmFirm), the coupon count and, when refused for pay, the product_list. A live
 * or carousel channel (any other play-type) is asked of turnplayGetLivePlayUrl: its answer keeps
 * every field (url and npuk of a live, the "list" of programs of a carousel).
 */
public class MediaPlayAuthProvider extends TestProvider {
    public static final String TARGET_NAME = "media-play-auth";

    static public void register() {
        XulDataService.registerDataProvider(TARGET_NAME, 1, new MediaPlayAuthProvider());
    }

    @Override
    public XulDataOperation execQueryClause(final XulDataServiceContext ctx, final XulClauseInfo clauseInfo) throws XulDataException {
        if ("@act-apply-play".equals(clauseInfo.getConditionValue("action"))
                && !TextUtils.isEmpty(clauseInfo.getConditionValue(DKV_MGTV_PLAY_TYPE))) {
            return playAuth(ctx, clauseInfo);
        }
        return super.execQueryClause(ctx, clauseInfo);
    }

    private XulDataOperation playAuth(final XulDataServiceContext ctx, final XulClauseInfo clauseInfo) {
        final XulDataService.Clause clause = clauseInfo.getClause();
        return new XulDataOperation() {
            @Override
            public boolean exec(final XulDataCallback callback) throws XulDataException {
                final boolean vod = "vodPlay".equals(clauseInfo.getConditionValue(DKV_MGTV_PLAY_TYPE));
                DataModelUtils.MgtvMediaId mgId = DataModelUtils.parseMgtvMediaId(clauseInfo.getConditionValue("media-id", ""));
                RequestParam r = new RequestParam.Builder()
                        .setParam("video_id", mgId.subAssetId)
                        .setParam("asset_id", mgId.mainAssetId)
                        .setParam("asset_type", mgId.mainAssetType)
                        .setParam("definition", clauseInfo.getConditionValue("resolution", ""))
                        .setParam("preview", clauseInfo.getConditionValue("preview", "0"))
                        .setParam("cur_plid", clauseInfo.getConditionValue("cur_play_id", ""))
                        .setParam("src_plid", clauseInfo.getConditionValue("src_play_id", ""))
                        .setParam("support", MgtvApiSDK.Support.SUPPORT_VALUE)
                        .build();
                if (!vod) {
                    r = new RequestParam.Builder()
                            .setParam("channel_id", DataModelUtils.parseMediaId(clauseInfo.getConditionValue("media-id", "")).videoId)
                            .setParam("type", clauseInfo.getConditionValue(DKV_MGTV_PLAY_TYPE))
                            .setParam("definition", clauseInfo.getConditionValue("resolution", ""))
                            .setParam("npuk", clauseInfo.getConditionValue("npuk", ""))
                            .setParam("support", MgtvApiSDK.Support.SUPPORT_VALUE)
                            .build();
                }
                MgtvApiResultListener listener = new MgtvApiResultListener() {
                    @Override
                    public void onError(int errNo, String errMsg, String data, ApiCollectInfo apiCollectInfo) {
                        throwApiCollectionInfo(callback, apiCollectInfo);
                        Logger.e(TAG, "vodPlayAuth onError errNo: " + errNo + ", errMsg: " + errMsg);
                        clause.setError(errNo, errMsg);
                        ctx.deliverError(callback, clause);
                    }

                    @Override
                    public void onSuccess(String data, boolean changed, ApiCollectInfo apiCollectInfo) {
                        throwApiCollectionInfo(callback, apiCollectInfo);
                        XulDataNode answer = XulDataNode.buildFromJson(data);
                        if (answer == null) {
                            apiCollectInfo.appendErrorMsg("api_name : " + apiCollectInfo.apiName + "onSuccess : 鉴权接口数据解析失败");
                            reportErrInfo("2010205", apiCollectInfo);
                            clause.setError(-3000, "vodPlayAuth result: " + data);
                            ctx.deliverError(callback, clause);
                            return;
                        }
                        ctx.deliverResult(callback, clause, vod ? buildAuthNode(answer) : childrenOf(answer, "auth"));
                    }
                };
                if (vod) {
                    MgtvApiSDK.getInstance().vodPlayAuth(r, listener);
                } else {
                    MgtvApiSDK.getInstance().turnplayGetLivePlayUrl(r, listener);
                }
                return true;
            }
        };
    }

    private static XulDataNode buildAuthNode(XulDataNode answer) {
        XulDataNode auth = XulDataNode.obtainDataNode("auth");
        for (String name : new String[]{"code", "auth_status", "url", "drmFlag", "drmFirm", "coupon"}) {
            auth.appendChild(name, answer.getAttributeValue(name));
        }
        XulDataNode products = answer.getChildNode("product_list");
        if (products != null) {
            auth.appendChild(products);
        }
        return auth;
    }

    /** A live or carousel answer with its fields as children, as the live players read them (a carousel's "list" of programs too). */
    private static XulDataNode childrenOf(XulDataNode answer, String name) {
        XulDataNode node = XulDataNode.obtainDataNode(name);
        if (answer.getAttributes() != null) {
            for (Map.Entry<String, XulDataNode> a : answer.getAttributes().entrySet()) {
                node.appendChild(a.getKey(), a.getValue().getValue());
            }
        }
        for (XulDataNode c = answer.getFirstChild(); c != null; c = c.getNext()) {
            node.appendChild(childrenOf(c, c.getName()));
        }
        return node;
    }
}
