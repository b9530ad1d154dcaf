/*
 * Turns a url string into a page jump. Every call first fills a PayJumperParams with the caller's
 * values and then picks a target. An empty url goes to the pay page, and an http url opens the H5
 * page. Anything else is parsed as a Uri and dispatched by scheme and host to the vod, live,
 * channel, store or instant video page, with other hosts handed to UriJumpTools. Each per-host
 * method copies selected query parameters into a uri model and passes its params to TvAppJumper.
 */
package com.cyvenor.tv.sdk.burrow.tvapp.jump;

import android.net.Uri;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.AppUtils;
import com.cyvenor.tv.base.core.IntentUtils;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.TvAppJumper;
import com.cyvenor.tv.sdk.burrow.tvapp.params.H5PageJumpParams;
import com.cyvenor.tv.sdk.burrow.tvapp.params.PayJumperParams;
import com.cyvenor.tv.sdk.burrow.tvapp.urimodel.ChannelUriModel;
import com.cyvenor.tv.sdk.burrow.tvapp.urimodel.InstantVideoUriModel;
import com.cyvenor.tv.sdk.burrow.tvapp.urimodel.LiveUriModel;
import com.cyvenor.tv.sdk.burrow.tvapp.urimodel.VodUriModel;

import java.util.Set;

public class SchemaJumpDispatcher {

    private static final String TAG = "SchemaJumpDispatcher";

    public static void dispatch(String url, String cf, String dataType) {
        dispatch(url, cf, dataType, null, null, null);
    }

    public static void dispatch(String url, String cf, String dataType, String clipId, String videoId) {
        dispatch(url, cf, dataType, null, clipId, videoId);
    }
    
    /**
     * params may be null, in which case fillParams creates one. The same object is changed in
     * place and is then used only by the pay and store targets.
     */
    public static void dispatch(String url, String cf, String dataType, PayJumperParams params, String clipId, String videoId) {
        params = fillParams(params, cf, dataType, clipId, videoId);
        if (StringUtils2.isStringEmpty(url)) {
            TvAppJumper.gotoPay(params);
            return;
        }

        // H5开头的地址
        if (url.startsWith("http")) {
            jumpH5(url);
            return;
        }

        Uri uri = Uri.parse(url);
        dispatchUri(uri, params);
    }

    /**
     * Opens the VIP page of the url, telling it which page (name and id) the user came from.
     */
    public static void jumpToVip(String url, String cf, String dataType, String fromPage, String fromPageId) {
        // Starts from builder-made params so that the from-page fields set below survive, because
        // fillParams sets only other fields.
        PayJumperParams params = new PayJumperParams.PayJumperParamsBuilder().build();
        params.setFpn(fromPage);
        params.setFpid(fromPageId);
        dispatch(url, cf, dataType, params, null, null);
    }

    private static void dispatchUri(Uri data, PayJumperParams params) {
        Logger.d(TAG, "parseIntent begin");
        // Uri.parse returns a Uri even for text without a scheme, and getHost can then be null;
        // such uris end here without a jump.
        if (null == data || StringUtils2.isStringEmpty(data.getHost())) {
            Logger.e(TAG, "parseIntent uri is null");
            return;
        }

        // The scheme is tested before the host, so an "allchampion" uri is opened as it is,
        // whatever its host.
        if ("allchampion".equals(data.getScheme())) {
            IntentUtils.openUri(data);
            return;
        }

        String type = data.getHost();
        if (type.equals("player")) {
            jumpVod(data);
        } else if (type.equals("livePlayer")) {
            jumpLive(data);
        } else if (type.equals("subjectpage")) {
            jumpChannel(data);
        } else if (type.equals("store")) {
            jumpStore(data, params);
        } else if (type.equals("instantvideo")) {
            jumpInstantVideo(data);
        } else {
            // Hosts not listed above, such as "user" or "pay", fall through to the generic uri
            // jump.
            UriJumpTools.jump(data);
            Logger.w("JumpModule", "UriPageBurrowTools.dealJump uri:" + data);
        }
    }

    private static void jumpH5(String url) {
        if (AppContext.getContext() == null || StringUtils2.isStringEmpty(url)) {
            Logger.e("JumpModule", "jumpH5 failed : context or data is null !!!");
            return;
        }
        H5PageJumpParams params = new H5PageJumpParams();
        params.setUrl(url);
        TvAppJumper.gotoH5Page(params);
    }

    private static void jumpStore(Uri data, PayJumperParams params) {
        if (null == data) {
            return;
        }

        // Only the "source" query parameter is read, and it is stored as actid while other
        // parameters are ignored, so "store?source=abc" sends actid "abc" along with the fields
        // fillParams set.
        Set<String> paramNames = data.getQueryParameterNames();
        if (!paramNames.isEmpty()) {
            for (String param : paramNames) {
                if (StringUtils2.isStringEmpty(param)) {
                    continue;
                }
                if (param.equals("source")) {
                    String source = data.getQueryParameter(param);
                    params.setActid(source);
                }
            }
        }
        TvAppJumper.gotoPay(params);
    }

    private static void jumpVod(Uri data) {
        if (null == data) {
            return;
        }
        VodUriModel vodUriModel = new VodUriModel();

        Set<String> paramNames = data.getQueryParameterNames();
        if (!paramNames.isEmpty()) {
            for (String param : paramNames) {
                if (StringUtils2.isStringEmpty(param)) {
                    continue;
                }
                // The uri's "videoId" is renamed to "partId", and every other non-empty name is
                // copied unchanged, so "player?videoId=7&clipId=3" sets partId 7 and clipId 3.
                if (param.equals("videoId")) {
                    vodUriModel.setValue("partId", data.getQueryParameter(param));
                } else {
                    vodUriModel.setValue(param, data.getQueryParameter(param));
                }
            }
        }
        TvAppJumper.gotoVodPlayer(vodUriModel.getParams());
    }

    private static void jumpLive(Uri data) {
        if (null == data) {
            return;
        }
        LiveUriModel liveUriModel = new LiveUriModel();

        Set<String> paramNames = data.getQueryParameterNames();
        if (!paramNames.isEmpty()) {
            for (String param : paramNames) {
                if (StringUtils2.isStringEmpty(param)) {
                    return;
                }
                // "type" becomes "categoryId", "activityId" keeps its name and "roomId" becomes
                // "channelId"; any other parameter is dropped.
                if (param.equals("type")) {
                    liveUriModel.setValue("categoryId", data.getQueryParameter(param));
                } else if (param.equals("activityId")) {
                    liveUriModel.setValue("activityId", data.getQueryParameter(param));
                } else if (param.equals("roomId")) {
                    liveUriModel.setValue("channelId", data.getQueryParameter(param));
                }
            }
        }
        TvAppJumper.gotoLivePlayer(liveUriModel.getParams());
    }

    private static void jumpChannel(Uri data) {
        if (null == data) {
            return;
        }
        ChannelUriModel channelUriModel = new ChannelUriModel();
        Set<String> paramNames = data.getQueryParameterNames();
        if (!paramNames.isEmpty()) {
            for (String param : paramNames) {
                if (StringUtils2.isStringEmpty(param)) {
                    return;
                }
                // Only "subjectId" is used, and it is stored under "vclassId".
                if (param.equals("subjectId")) {
                    channelUriModel.setValue("vclassId", data.getQueryParameter(param));
                }
            }
        }
        TvAppJumper.gotoChannelPage(channelUriModel.getParams());
    }

    private static void jumpInstantVideo(Uri data) {
        if (null == data) {
            return;
        }
        InstantVideoUriModel instantVideoUriModel = new InstantVideoUriModel();
        Set<String> paramNames = data.getQueryParameterNames();
        if (!paramNames.isEmpty()) {
            for (String param : paramNames) {
                if (StringUtils2.isStringEmpty(param)) {
                    return;
                }
                // Each parameter is copied under its own name with no renaming.
                instantVideoUriModel.setValue(param, data.getQueryParameter(param));
            }
        }
        TvAppJumper.gotoInstantVideo(instantVideoUriModel.getParams());
    }

    private static PayJumperParams fillParams(PayJumperParams params, String cf, String dataType, String clipId, String videoId) {
        if (params == null) {
            params = new PayJumperParams.PayJumperParamsBuilder().build();
        }
        params.setPartId(clipId);
        params.setVodId(videoId);
        params.setFtype(dataType);
        // The product type is always "1" for params that pass through here, overwriting any value
        // the caller set.
        params.setProductType("1");
        params.setClocation(cf);
        // The from field is this app's package name, read from the application context.
        params.setFrom(AppUtils.getPackageName(AppContext.getContext()));
        return params;
    }

}
