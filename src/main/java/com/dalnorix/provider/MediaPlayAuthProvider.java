package com.dalnorix.provider;

import android.text.TextUtils;

import com.dalnorix.ottapi.mgtvapi.ApiCollectInfo;
import com.dalnorix.ottapi.mgtvapi.MgtvApiResultListener;
import com.dalnorix.ottapi.mgtvapi.MgtvApiSDK;
import com.dalnorix.ottapi.mgtvapi.RequestParam;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xulapp.model.XulClauseInfo;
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
        final boolean vod = "vodPlay".equals(clauseInfo.getConditionValue(DKV_MGTV_PLAY_TYPE));
        return new ApiOperation(ctx, clauseInfo) {
            @Override
            protected void send(MgtvApiResultListener listener) {
                if (vod) {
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
                    MgtvApiSDK.getInstance().vodPlayAuth(r, listener);
                } else {
                    RequestParam r = new RequestParam.Builder()
                            .setParam("channel_id", DataModelUtils.parseMediaId(clauseInfo.getConditionValue("media-id", "")).videoId)
                            .setParam("type", clauseInfo.getConditionValue(DKV_MGTV_PLAY_TYPE))
                            .setParam("definition", clauseInfo.getConditionValue("resolution", ""))
                            .setParam("npuk", clauseInfo.getConditionValue("npuk", ""))
                            .setParam("support", MgtvApiSDK.Support.SUPPORT_VALUE)
                            .build();
                    MgtvApiSDK.getInstance().turnplayGetLivePlayUrl(r, listener);
                }
            }

            @Override
            protected void onBadAnswer(ApiCollectInfo apiCollectInfo) {
                apiCollectInfo.appendErrorMsg("api_name : " + apiCollectInfo.apiName + "onSuccess : 鉴权接口数据解析失败");
                reportErrInfo("2010205", apiCollectInfo);
            }

            @Override
            protected XulDataNode build(XulDataNode answer) {
                return vod ? buildAuthNode(answer) : childrenOf(answer, "auth");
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
