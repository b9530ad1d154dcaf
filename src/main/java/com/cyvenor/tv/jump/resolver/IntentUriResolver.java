/*
 * Turns a launch Intent's extras into a route Uri and hands it to a UriCallback. initData stores
 * the intent after the preprocessIntent hook, reads the command from cmd_ex and calls
 * dispatchCommand. dispatchCommand either starts an asynchronous video-list request
 * (tryLoadVideoList) or resolves synchronously through resolveUri. resolveUri matches the command
 * against a fixed sequence of names and picks a builder, and every builder ends in buildRouteUri,
 * which adds the action source id and the from extra. The stored intent is the shared state that
 * all extra reads use; subclasses override resolveUri and preprocessIntent and fall back to this
 * class.
 */
package com.cyvenor.tv.jump.resolver;

import android.content.Intent;
import android.net.Uri;

import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.base.core.ParseUtils;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.NetworkResponse;
import com.cyvenor.tv.jump.callback.UriCallback;
import com.cyvenor.tv.jump.uri.UriUtils;
import com.cyvenor.tv.vod.data.model.EPG.BaseEpgModel;
import com.cyvenor.tv.vod.data.model.EPG.VideoListDataModel;
import com.cyvenor.tv.vod.data.model.EPG.VideoListItemModel;
import com.cyvenor.tv.vod.data.model.EPG.VideoListModel;
import com.cyvenor.tv.vod.data.params.EpgInfoParameter;
import com.cyvenor.tv.vod.data.task.EpgInfoTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Get intent data package, analyze the action and jump data.
 */
class IntentUriResolver {
    //ModuleTag
    private final String moduleTag = "ParseToUriModel5_x";

    //Command
    private final String userCenterJumpCmd = "usercenter_jump"; //user center
    private final String cashierJumpCmd = "cashier_jump"; //cashier jump
    private final String showCashierDeskCmd = "show_cashierdesk"; //cashier desk
    private final String showSearchCmd = "show_search";
    private final String showPlayListCmd = "show_play_list";
    private final String showChannelMainCmd = "show_channel_main";
    private final String showMgtvPlayCmd = "show_mgtv_play";
    private final String showRankListCmd = "show_rank_list";
    private final String mgtvBackGardenCmd = "mgtv_backGarden";
    private final String addPlayRecordCmd = "add_play_record";
    private final String mgtvJumpCmd = "mgtv_jump";
    private final String showFilmLibraryCmd = "show_filmlibrary";
    /**
     * Extra key that initData reads for the command; LegacyExtrasConverter maps old command keys
     * onto it.
     */
    protected final String cmdExKey = "cmd_ex";

    //KEY
    private final String actionSourceIdKey = "action_source_id";

    //TYPE
    private final String kindOne = "1";
    private final String kindTwo = "2";
    private final String kindThree = "3";
    //KEY Extra

    private final String jumpKindKey = "jumpKind";
    private final String jumpIdKey = "jumpId";
    /**
     * Position of the wanted video in the clip's list. tryLoadVideoList treats it as 1-based, so
     * indexes 1 to 10 fall on page 1.
     */
    private final String jumpIndexKey = "jumpIndex";
    private final String tvChannelIdKey = "tvChannelId";
    private final String ottJumpUrlKey = "ottJumpUrl";
    private final String playPartIdKey = "playpartId";
    private final String fullScreenKey = "fullScreen";
    private final String channelIdKey = "channelId";
    private final String pageTypeKey = "pageType";
    private final String offsetKey = "offset";

    //KEY PAY
    private final String assetIdKey = "asset_id";
    private final String partIdKey = "part_id";
    private final String definitionKey = "definition";
    private final String productTypeKey = "product_type";
    private final String channelIdParamKey = "channel_id";
    private final String curPlayIdKey = "cur_plid";
    private final String authPlayIdKey = "auth_plid";
    private final String assetTypeKey = "asset_type";
    private final String sourceIdKey = "source_id";

    /**
     * Converts the offset extra, counted in seconds, into the millisecond playTime parameter.
     */
    private final int millisPerSecond = 1000;

    /**
     * Set by initData after preprocessing, and read by getExtraString and getExtraInt. These, and
     * resolveUri, need initData to have run with a non-null intent first.
     */
    private Intent intent;

    /**
     * Rows per video-list page, and also the divisor in the page-number calculation.
     */
    private final int pageSize = 10;

    /**
     * With no playpartId, this jump kind triggers the video-list lookup in tryLoadVideoList.
     */
    private final String defaultJumpKind = kindOne;

    /**
     * Endpoint of the video-list request; clipId and showType=1 are appended as query parameters.
     */
    private final String videoListUrl = "http://ott.video.example/ott/v2/video/list";

    private final String showTypeKey = "showType";

    /**
     * init intent.
     *
     * @param intent      The intent passed for startup.
     * @param uriCallback The callback of resolved launch uri.
     */
    public void initData(Intent intent, UriCallback uriCallback) {
        // A null intent still produces a callback, carrying a null uri.
        if (intent == null) {
            deliverUri(null, uriCallback);
            return;
        }
        // The hook runs before any extra is read, so the command lookup sees the rewritten or
        // added extras (legacy keys, JSON-expanded values).
        this.intent = preprocessIntent(intent);
        // A missing cmd_ex gives null, which resolveUri maps to the launcher page.
        String cmd = getExtraString(cmdExKey);
        Logger.i("BurrowModule", "initData, cmd:" + cmd);
        dispatchCommand(cmd, uriCallback);
    }

    /**
     * Resolves the command and delivers the uri.
     *
     * @param cmd command
     */
    void dispatchCommand(String cmd, UriCallback uriCallback) {
        // When the video-list request starts, the uri is delivered later from the network
        // callback, so nothing is delivered here. Otherwise delivery happens synchronously during
        // this call.
        if (tryLoadVideoList(cmd, uriCallback)) {
            return;
        }
        deliverUri(resolveUri(cmd), uriCallback);
    }

    /**
     * Checks the commands in a fixed order and returns the first match's uri. Any command left
     * unmatched falls through to the channel home page without a vclassId. A null result is passed
     * to the callback unchanged.
     */
    Uri resolveUri(String cmd) {
        // A null or empty command opens the launcher page, not the channel home that unknown
        // commands get.
        if (StringUtils2.isEmpty(cmd)) {
            return resolveLauncher();
        }
        if (UriUtils.isSameName(showSearchCmd, cmd)) {
            return resolveSearch();
        }

        if (UriUtils.isSameName(mgtvJumpCmd, cmd)) {
            return resolveMgtvJump();
        }

        if (UriUtils.isSameName(showRankListCmd, cmd)) {
            return resolveRankList();
        }

        //Playback history
        if (UriUtils.isSameName(showPlayListCmd, cmd)) {
            return resolvePlayHistory();
        }

        //Channel detailed page
        if (UriUtils.isSameName(showChannelMainCmd, cmd)) {
            // The channelId extra is passed to the channel home route as its vclassId.
            return buildChannelHomeUri(getExtraString(channelIdKey));
        }

        //Live
        if (UriUtils.isSameName(showMgtvPlayCmd, cmd)) {
            return resolveLiveCarousel();
        }

        //Film library
        if (UriUtils.isSameName(showFilmLibraryCmd, cmd)) {
            return resolveFilmLibrary();
        }

        //personal center
        if (UriUtils.isSameName(userCenterJumpCmd, cmd)) {
            return resolveUserCenter();
        }

        //cashier jump
        if (UriUtils.isSameName(cashierJumpCmd, cmd)) {
            return resolveCashier();
        }

        //cashier desk
        if (UriUtils.isSameName(showCashierDeskCmd, cmd)) {
            // Both cashier commands build the same pay uri from the same extras.
            return resolveCashier();
        }

        // add play record
        if (UriUtils.isSameName(addPlayRecordCmd, cmd)) {
            // This command resolves to no uri, so the callback receives null.
            return null;
        }

        //channel home page
        return resolveChannelHome();
    }

    /**
     * Returns null when the extra is absent or not a string.
     */
    String getExtraString(String key) {
        return intent.getStringExtra(key);
    }

    /**
     * -1 doubles as the absent marker, so a real extra of -1 reads the same as none.
     */
    int getExtraInt(String key) {
        return intent.getIntExtra(key, -1);
    }

    private Uri resolveLauncher() {
        return buildPageUri("app", "launcher");
    }

    /**
     * user center
     * Jump Kind = 1: login page, 2: login page with target "7"
     * (both open the VIP channel when logged in), 3: membership card exchange page.
     *
     * @return user center uri
     */
    private Uri resolveUserCenter() {
        // Kinds 1 and 2 differ only in the login target; a logged-in user skips login for both and
        // goes to the VIP channel.
        String jumpKind = getExtraString(jumpKindKey);
        if (UriUtils.isSameName(kindOne, jumpKind)) {
            if (UserPayManager.getInstance().isLoggedIn()) {
                return resolveVipChannel();
            }
            return buildLoginUri(null);
        } else if (UriUtils.isSameName(kindTwo, jumpKind)) {
            if (UserPayManager.getInstance().isLoggedIn()) {
                return resolveVipChannel();
            }
            return buildLoginUri("7");
        } else if (UriUtils.isSameName(kindThree, jumpKind)) {
            return resolveVipCardExchange();
        } else {
            return resolveChannelHome();
        }
    }

    private Uri resolveCashier() {
        // Copies the pay extras under the names the pay route expects, for example asset_id
        // becomes vodId and auth_plid becomes srcPlayId. Absent extras go in as null values.
        Map<String, String> param = new HashMap<String, String>();
        param.put("vodId", getExtraString(assetIdKey));
        param.put("partId", getExtraString(partIdKey));
        param.put("quality", getExtraString(definitionKey));
        param.put("productType", getExtraString(productTypeKey));
        param.put("tvId", getExtraString(channelIdParamKey));
        param.put("curPlayId", getExtraString(curPlayIdKey));
        param.put("srcPlayId", getExtraString(authPlayIdKey));
        param.put("sourceId", getExtraString(sourceIdKey));
        return buildQrCodePayUri(param);
    }

    private Uri resolveMgtvJump() {
        String jumpKind = getExtraString(jumpKindKey);
        // offset falls back to -1 through parseIntOrDefault's default; buildVodPlayerUri adds no
        // playTime for any value not above 0.
        int offset = ParseUtils.parseIntOrDefault(getExtraString(offsetKey), -1);
        // jumpId fills a different player field for each kind: kind 1 sends it as clipId alongside
        // playpartId, kind 2 as plId, and kind 11 as the partId itself.
        if (UriUtils.isSameName(kindOne, jumpKind)) {
            return buildVodPlayerUri(getExtraString(playPartIdKey), getExtraString(jumpIdKey), null,
                    getExtraString(fullScreenKey), offset);
        } else if (UriUtils.isSameName(kindTwo, jumpKind)) {
            return buildVodPlayerUri(getExtraString(playPartIdKey), null, getExtraString(jumpIdKey),
                    getExtraString(fullScreenKey), offset);
        } else if (UriUtils.isSameName("11", jumpKind)) {
            return buildVodPlayerUri(getExtraString(jumpIdKey), null, null,
                    getExtraString(fullScreenKey), offset);
        } else if (UriUtils.isSameName(kindThree, jumpKind)) {
            // Kinds 3 and 14 open the full-screen live carousel with tvChannelId sent under the
            // channelId key; kind 14 also sends jumpId as activityId.
            Map<String, String> param = new HashMap<>();
            param.put(channelIdKey, getExtraString(tvChannelIdKey));
            return buildLiveCarouselUri(param);
        } else if (UriUtils.isSameName("14", jumpKind)) {
            Map<String, String> param = new HashMap<>();
            param.put("activityId", getExtraString(jumpIdKey));
            param.put(channelIdKey, getExtraString(tvChannelIdKey));
            return buildLiveCarouselUri(param);
        } else if (UriUtils.isSameName("9", jumpKind)) {
            // Kind 9 opens ottJumpUrl full screen; any other kind opens the channel home.
            return buildFullWebUri(getExtraString(ottJumpUrlKey));
        } else {
            return resolveChannelHome();
        }
    }

    private Uri resolveLiveCarousel() {
        // The null map works because buildRouteUri creates an empty one, so only the action source
        // and from are sent.
        return buildLiveCarouselUri((Map<String, String>) null);
    }

    private Uri buildVodPlayerUri(String partId, String clipId,
                                  String plId, String fullScreen, int offset) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("partId", partId);
        param.put("clipId", clipId);
        param.put("plId", plId);
        param.put(fullScreenKey, fullScreen);
        // Only positive offsets become playTime: offset 90 gives "90000", while 0 or the -1
        // default adds nothing. The three id arguments may be null and are put in as null values.
        if (offset > 0) {
            param.put("playTime", String.valueOf(offset * millisPerSecond));
        }
        return buildRouteUri("vod", "player", param);
    }

    private Uri buildLiveCarouselUri(Map<String, String> params) {
        return buildRouteUri("live", "carousel/player/full", params);
    }

    /**
     * Channel home page without a vclassId.
     *
     * @return jump route
     */
    private Uri resolveChannelHome() {
        return buildChannelHomeUri(null);
    }

    /**
     * A null vclassId, as from resolveChannelHome, is still put in the map as a null value.
     */
    private Uri buildChannelHomeUri(String vclassId) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("vclassId", vclassId);
        return buildRouteUri("channel", "home", param);
    }

    private Uri buildFullWebUri(String url) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("url", url);
        return buildRouteUri("app", "full", param);
    }

    private Uri resolveFilmLibrary() {
        Map<String, String> param = new HashMap<String, String>();
        // The pageType extra, not channelId, supplies the film library's channelId parameter.
        param.put(channelIdKey, getExtraString(pageTypeKey));
        return buildRouteUri("pianku", "ott/pianku", param);
    }

    private Uri resolveRankList() {
        return buildPageUri("pianku", "ott/rank");
    }

    private Uri resolveSearch() {
        return buildPageUri("search", "ott/searchInput");
    }

    private Uri resolvePlayHistory() {
        return buildPageUri("playhistory", "ott/playhistory");
    }

    private Uri buildLoginUri(String loginSucTarget) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("loginSucTarget", loginSucTarget);
        return buildRouteUri("user", "login", param);
    }

    private Uri resolveVipChannel() {
        // Logged-in users on user-center kinds 1 and 2 land here, with "55" passed as the channel
        // home vclassId.
        return buildChannelHomeUri("55");
    }

    private Uri resolveVipCardExchange() {
        return buildPageUri("user", "vipcardexchange");
    }

    private Uri buildQrCodePayUri(Map<String, String> params) {
        return buildRouteUri("pay", "qrcodepay", params);
    }

    private Uri buildPageUri(String module, String page) {
        // Pages without parameters pass null, and buildRouteUri supplies the map.
        return buildRouteUri(module, page, null);
    }

    /**
     * Shared finishing step for every route, including subclass routes. It writes into the
     * caller's map, adds action_source_id only when one is found, and always adds the from extra,
     * even when it is null.
     */
    Uri buildRouteUri(String module, String page, Map<String, String> params) {
        if (params == null) {
            params = new HashMap<>();
        }
        String actionSourceId = getActionSourceId();
        if (!StringUtils2.isEmpty(actionSourceId)) {
            params.put(actionSourceIdKey, actionSourceId);
        }
        params.put("from", getExtraString("from"));
        return UriUtils.buildUri(module, page, params);
    }

    /**
     * Prefers the string extra and only falls back to an int extra under the same key when the
     * string is empty. An int extra 42 gives "42". When the key is absent, getExtraInt returns -1,
     * so the empty or null string is returned and buildRouteUri skips it.
     */
    private String getActionSourceId() {
        String actionSourceId = getExtraString(actionSourceIdKey);
        if (StringUtils2.isEmpty(actionSourceId)) {
            int sourId = getExtraInt(actionSourceIdKey);
            if (sourId != -1) {
                actionSourceId = Integer.toString(sourId);
            }
        }
        return actionSourceId;
    }

    private void deliverUri(Uri uri, UriCallback uriCallback) {
        // A null callback discards the uri.
        if (uriCallback != null) {
            uriCallback.onUriResolved(uri);
        }
    }

    /**
     * For mgtv_jump with jumpKind 1, no playpartId, a jumpId and a numeric jumpIndex, requests the
     * page of the video list that holds the index and delivers the player uri of the matching video.
     *
     * @param cmd          command
     * @param uriCallback The callback of resolved launch uri.
     * @return true if the request was started
     */
    private boolean tryLoadVideoList(String cmd, final UriCallback uriCallback) {
        // Claims the request only for the jump command with jumpKind 1, an empty playpartId and
        // non-empty jumpId and jumpIndex. Any other combination returns false, and resolveUri then
        // builds the kind-1 player uri directly.
        if (UriUtils.isSameName(mgtvJumpCmd, cmd) && UriUtils.isSameName(getExtraString(jumpKindKey), defaultJumpKind)
                && StringUtils2.isEmpty(getExtraString(playPartIdKey))
                && !StringUtils2.isEmpty(getExtraString(jumpIdKey))
                && !StringUtils2.isEmpty(getExtraString(jumpIndexKey))) {
            // A non-numeric or negative index falls back to the synchronous path instead of
            // starting a request.
            if (!StringUtils2.isNumeric(getExtraString(jumpIndexKey))) {
                return false;
            }
            final int index = Integer.parseInt(getExtraString(jumpIndexKey));
            if (index < 0) {
                return false;
            }
            Uri uri = Uri.parse(videoListUrl).buildUpon().appendQueryParameter("clipId", getExtraString(jumpIdKey))
                    .appendQueryParameter(showTypeKey, "1").build();
            EpgInfoParameter param = new EpgInfoParameter(uri.toString(), 3);
            param.setPageSize(pageSize);
            // Pages are 1-based and hold pageSize rows: index 25 gives 24 / 10 + 1 = 3, index 10
            // gives page 1 and index 11 gives page 2. Index 0 also gives page 1, because integer
            // division truncates -1 / 10 to 0.
            param.setPageNum((index - 1) / pageSize + 1);
            param.setSortAsc(true);//sort in ascending order
            new EpgInfoTask(new NetworkCallback<BaseEpgModel>() {
                @Override
                public void onSuccess(NetworkResponse<BaseEpgModel> networkResponse) {
                    // A null response or a result that is not a VideoListModel still reaches the
                    // callback, as null.
                    if (networkResponse == null || !(networkResponse.getResult() instanceof VideoListModel)) {
                        deliverUri(null, uriCallback);
                        return;
                    }
                    VideoListModel videoListModel = (VideoListModel) networkResponse.getResult();
                    if (videoListModel.getData() != null && videoListModel.getData().getRows() != null) {
                        VideoListDataModel data = videoListModel.getData();
                        // videoId is null when no row on the page has the requested index, and the
                        // player uri is then built with a null partId.
                        String videoId = findVideoIdByIndex(data.getRows(), index);
                        int offset = ParseUtils.parseIntOrDefault(getExtraString(offsetKey), -1);
                        // jumpId is sent as clipId, as in the direct kind-1 path, with the
                        // looked-up video id taking the place of playpartId.
                        deliverUri(buildVodPlayerUri(videoId, getExtraString(jumpIdKey), null,
                                getExtraString(fullScreenKey), offset), uriCallback);
                    } else {
                        deliverUri(null, uriCallback);
                    }
                }

                @Override
                public void onFailure(ErrorObject errorObject, String jsonString) {
                    // A network failure delivers null instead of falling back to resolveUri.
                    deliverUri(null, uriCallback);
                }

            }, param, 3, uri.toString()).execute();
            // Returning true hands delivery over to the network callbacks.
            return true;
        } else {
            return false;
        }
    }

    /**
     * Scans the fetched page for the first row whose index equals the requested one; returns null
     * for a null or empty list, or when nothing matches.
     */
    private String findVideoIdByIndex(List<VideoListItemModel> modelList, int index) {
        if (modelList != null && modelList.size() > 0) {
            for (VideoListItemModel model : modelList) {
                if (index == model.getIndex()) {
                    return model.getVideoId();
                }
            }
        }
        return null;
    }

    /**
     * Hook that initData calls before reading any extra; the intent it returns becomes the stored
     * one. This version returns it unchanged.
     */
    Intent preprocessIntent(Intent intent) {
        return intent;
    }
}
