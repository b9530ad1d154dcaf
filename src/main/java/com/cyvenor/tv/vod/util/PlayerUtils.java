/*
 * Static helpers for the VOD player. They turn video-info, auth and jump-parameter models into
 * request parameters, player media items, voice-status objects and report codes. They decide where
 * playback starts from trial, history and opening points, and they filter, sort and number episode
 * categories. They also build VIP and error dialogs. The methods chain in a few places:
 * buildPlayerInfo calls resolveStartPosition; resumePlayback goes through fixHistoryPosition to
 * getAdjustedPosition; getEpisodeIndex combines isAscendingSortUrl with isReversedCategory;
 * getVipState defers to isOttVipDefinition. The only class-level state is a set of non-final
 * static ints, and the code parsers fall back to -1 through parseIntOrDefault.
 */
package com.cyvenor.tv.vod.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.Uri;
import android.support.transition.Transition;
import android.support.transition.TransitionSet;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;

import com.cyvenor.tv.adapter.config.FlavorUtil;
import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.GlobalConfig;
import com.cyvenor.tv.base.core.NetworkUtils;
import com.cyvenor.tv.base.core.RootUtils;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.UriUtils;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.coreplayer.config.bean.QualitySourceExtra;
import com.cyvenor.tv.lib.coreplayer.config.bean.QualitySourceInfo;
import com.cyvenor.tv.lib.coreplayer.playerutil.PlayerUtils.ContentType;
import com.cyvenor.tv.lib.coreplayer.impl.model.MediaItem;
import com.cyvenor.tv.lib.function.view.TipsDialog;
import com.cyvenor.tv.loft.vod.data.item.PlayItem;
import com.cyvenor.tv.loft.vod.data.model.auth.AuthDataModel;
import com.cyvenor.tv.loft.vod.data.model.auth.IAuthModel;
import com.cyvenor.tv.loft.vod.data.model.auth.KeyFrame;
import com.cyvenor.tv.loft.vod.data.model.videoInfo.DefBean;
import com.cyvenor.tv.loft.vod.data.model.videoInfo.VideoInfoCategoryModel;
import com.cyvenor.tv.loft.vod.data.model.videoInfo.VideoInfoDataModel;
import com.cyvenor.tv.loft.vod.data.model.videoInfo.VideoInfoModel;
import com.cyvenor.tv.loft.vod.data.model.videoInfo.VideoPointModel;
import com.cyvenor.tv.loft.vod.data.model.videoInfo.VipInfoOttModel;
import com.cyvenor.tv.sdk.error.ErrorDialogHelper;
import com.cyvenor.tv.sdk.history.bean.PlayHistoryModel;
import com.cyvenor.tv.sdk.history.callback.ModelCallback;
import com.cyvenor.tv.sdk.playerframework.ui.model.QualityInfo;
import com.cyvenor.tv.sdk.playerframework.util.QualityHelper;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.sdk.templateview.item.SimpleView;
import com.cyvenor.tv.sdk.voice.base.model.MgtvVoiceInfo;
import com.cyvenor.tv.vod.R;
import com.cyvenor.tv.vod.data.VodPlayerData;
import com.cyvenor.tv.vod.data.model.EPG.IVodEpgBaseItem;
import com.cyvenor.tv.vod.data.model.EPG.VideoInfoRelatedPlayModel;
import com.cyvenor.tv.vod.data.model.EPG.VideoListItemModel;
import com.cyvenor.tv.vod.data.model.EPG.VideoListModel;
import com.cyvenor.tv.vod.data.params.VideoInfoParameter;
import com.cyvenor.tv.vod.player.PlayingCache;
import com.cyvenor.tv.vod.player.controllers.HistoryJobController;
import com.cyvenor.tv.vod.player.controllers.keyframe.KeyFrameController;
import com.cyvenor.tv.vod.player.controllers.keyframe.OttKeyFrameController;
import com.cyvenor.tv.vod.player.controllers.keyframe.TouchKeyFrameController;
import com.cyvenor.tv.vod.player.controllers.listener.IndexCallback;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class PlayerUtils {

    /**
     * The TYPE_* values are the first element of the Pair that resolveStartPosition returns. They
     * are public and not final, so reassigning one changes what that method reports from then on.
     */
    public static int TYPE_TRY_SEE = 1;
    public static int TYPE_HISTORY = 2;
    public static int TYPE_HEAD = 3;
    private static int DEFAULT_RETRY_LIMIT = 8;

    public static boolean isNull(Object o) {
        return o == null;
    }

    /**
     * True only when showMode is not "4" and item is non-null with a data type other than 3, and its
     * url sorts ascending or has no sort parameter.
     */
    public static boolean isReversedCategory(String showMode, VideoInfoCategoryModel item) {
        // Show mode "4" returns before the item is read, so a null item is fine on this path.
        if ("4".equals(showMode)) {
            return false;
        }
        if (item != null && item.getDataType() != 3) {
            return isAscendingSortUrl(item.getUrl());
        }
        return false;
    }

    // An url without a "sort" query parameter counts as ascending
    private static boolean isAscendingSortUrl(String url) {
        // An empty url returns true here without being parsed.
        if (StringUtils2.isStringEmpty(url)) {
            return true;
        }
        try {
            Uri uri = Uri.parse(url);
            if (uri != null) {
                Set<String> paramNames = uri.getQueryParameterNames();
                // Only the first "sort" name found decides the result, and its value is compared
                // case-sensitively. For example "?page=2&sort=asc" gives true, while "?sort=desc"
                // or "?sort=ASC" give false.
                if (!paramNames.isEmpty()) {
                    for (String paramName : paramNames) {
                        if ("sort".equals(paramName)) {
                            return "asc".equals(uri.getQueryParameter(paramName));
                        }
                    }
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Removes every type-8 VideoListItemModel from the page's data list. The last one removed
     * becomes the related-play entry: its fields are copied into a VideoInfoRelatedPlayModel that
     * is attached to the model's data.
     */
    public static void extractRelatedPlay(VideoListModel videoListModel) {
        if (videoListModel != null) {
            List dataList = videoListModel.getDataList();
            if (dataList != null && dataList.size() > 0) {
                // The explicit iterator makes removal during the walk possible; removing through
                // the list inside a for-each would throw ConcurrentModificationException.
                Iterator it = dataList.iterator();
                VideoListItemModel videoListItemModel = null;
                while (it.hasNext()) {
                    IVodEpgBaseItem iVodEpgBaseItem = (IVodEpgBaseItem) it.next();
                    if (iVodEpgBaseItem != null && iVodEpgBaseItem.getType() == 8 && (iVodEpgBaseItem instanceof VideoListItemModel)) {
                        videoListItemModel = (VideoListItemModel) iVodEpgBaseItem;
                        it.remove();
                    }
                }
                // The list is written back even when nothing was removed.
                videoListModel.setDataListWhenPageLoad(dataList);
                if (videoListItemModel != null) {
                    VideoInfoRelatedPlayModel videoInfoRelatedPlayModel = new VideoInfoRelatedPlayModel();
                    videoInfoRelatedPlayModel.setClipId(videoListItemModel.getClipId());
                    videoInfoRelatedPlayModel.setCornerLabelStyle(videoListItemModel.getCornerLabelStyle());
                    videoInfoRelatedPlayModel.setDesc(videoListItemModel.getDesc());
                    videoInfoRelatedPlayModel.setImgurl(videoListItemModel.getImage());
                    // Both image fields receive the same source image.
                    videoInfoRelatedPlayModel.setImgurl2(videoListItemModel.getImage());
                    videoInfoRelatedPlayModel.setName(videoListItemModel.getName());
                    videoInfoRelatedPlayModel.setPlId(videoListItemModel.getPlId());
                    videoInfoRelatedPlayModel.setTitle(videoListItemModel.getTitle());
                    videoInfoRelatedPlayModel.setVideoId(videoListItemModel.getVideoId());
                    // getData() must be non-null whenever a related item was found, or this line
                    // throws.
                    videoListModel.getData().setRelatedPlay(videoInfoRelatedPlayModel);
                }
            }
        }
    }

    /**
     * The key is a String hash widened to long, so it stays within int range and distinct id
     * triples can share a key. A null item returns fallbackKey unchanged.
     */
    public static long getItemHashKey(IVodEpgBaseItem iVodEpgBaseItem, long fallbackKey) {
        return iVodEpgBaseItem == null ? fallbackKey : (iVodEpgBaseItem.getClipId() + "|" + iVodEpgBaseItem.getPlId() + "|" + iVodEpgBaseItem.getVideoId()).hashCode();
    }

    /**
     * Returns null for a null model. Otherwise it copies ids, names, status and error details into
     * a new voice-status object, and the shorter overloads fill in defaults.
     */
    public static MgtvVoiceInfo buildVoiceInfo(VideoInfoDataModel videoInfoDataModel, int position, String status, boolean hasNext, int errorCode, String errorMsg) {
        if (videoInfoDataModel == null) {
            return null;
        }
        MgtvVoiceInfo mgtvVoiceInfo = new MgtvVoiceInfo();
        mgtvVoiceInfo.setVideoId(videoInfoDataModel.getVideoId());
        mgtvVoiceInfo.setVideoName(videoInfoDataModel.getClipName());
        mgtvVoiceInfo.setPlId(videoInfoDataModel.getPlId());
        mgtvVoiceInfo.setAlbumId(videoInfoDataModel.getClipId());
        // The model duration is scaled by 1000 in long arithmetic, so 2700 becomes 2700000 without
        // int overflow.
        mgtvVoiceInfo.setDuration(videoInfoDataModel.getDuration() * 1000L);
        mgtvVoiceInfo.setCurrentPosition(position);
        // An index of 0 or below leaves the episode unset on the voice info.
        if (videoInfoDataModel.getIndex() > 0) {
            mgtvVoiceInfo.setCurrentEpisode(videoInfoDataModel.getIndex());
        }
        mgtvVoiceInfo.setStatus(status);
        mgtvVoiceInfo.setHasNext(hasNext);
        mgtvVoiceInfo.setError(errorCode);
        mgtvVoiceInfo.setErrorMsg(errorMsg);
        mgtvVoiceInfo.setPlName(videoInfoDataModel.getPlName());
        mgtvVoiceInfo.setDetail(videoInfoDataModel.getDetail());
        return mgtvVoiceInfo;
    }

    public static MgtvVoiceInfo buildVoiceInfo(VideoInfoDataModel videoInfoDataModel, int position, String status, boolean hasNext) {
        // Defaults to error code 0 and an empty message.
        return buildVoiceInfo(videoInfoDataModel, position, status, hasNext, 0, "");
    }

    public static MgtvVoiceInfo buildVoiceInfo(VideoInfoDataModel videoInfoDataModel, int position, String status) {
        // Also defaults hasNext to false.
        return buildVoiceInfo(videoInfoDataModel, position, status, false, 0, "");
    }

    public static int getDefaultBackground() {
        // The flavor check picks the background drawable; every other flavor gets the shared
        // template default.
        if (FlavorUtil.isHxFlavor()) {
            return R.drawable.vod_hx_dynamic_default_bg;
        }
        return R.drawable.sdk_templateview_default_bg;
    }

    // Clears the listeners held by the transition via reflection, keeping only the given one if present
    public static void clearTransitionListeners(TransitionSet transitionSet, Transition.TransitionListener transitionListener) {
        if (transitionSet != null) {
            // getDeclaredField looks only at the class directly above the runtime class. If
            // "mListeners" is not declared there, NoSuchFieldException is caught below and the
            // listeners stay untouched.
            Class superclass = transitionSet.getClass().getSuperclass();
            boolean keepListener = false;
            try {
                Field declaredField = superclass.getDeclaredField("mListeners");
                if (List.class.isAssignableFrom(declaredField.getType())) {
                    declaredField.setAccessible(true);
                    List<Transition.TransitionListener> list = (List) declaredField.get(transitionSet);
                    if (list != null) {
                        // keepListener becomes true only when the given listener is non-null and
                        // already registered; a listener that was not in the list is not added.
                        if (!(transitionListener == null || !list.contains(transitionListener))) {
                            keepListener = true;
                        }
                        // The transition's own list is cleared in place, so every other listener
                        // stops receiving callbacks.
                        list.clear();
                        if (keepListener) {
                            list.add(transitionListener);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static KeyFrameController createKeyFrameController() {
        // Debug builds get the touch-driven controller, and all others get the OTT one.
        if (GlobalConfig.getDebugMode()) {
            return new TouchKeyFrameController();
        }
        return new OttKeyFrameController();
    }

    /**
     * Expects frames sorted ascending by position. An exact match returns its index; otherwise the
     * method returns the last midpoint it examined. With positions [0,10,20,30], target 15 returns
     * 2, target 25 returns 3 and target 5 returns 0. A null or empty list also returns 0, the same
     * as the first frame.
     */
    public static int binarySearchKeyFrame(List<KeyFrame> list, int targetPosition) {
        int low = 0;
        if (list == null || list.size() == 0) {
            return 0;
        }
        int high = list.size() - 1;
        int mid = -1;
        while (low <= high) {
            // Halving the distance before adding low keeps the midpoint from overflowing int the
            // way (low + high) / 2 could.
            mid = ((high - low) / 2) + low;
            int position = list.get(mid).getPosition();
            if (position > targetPosition) {
                high = mid - 1;
            } else if (position >= targetPosition) {
                return mid;
            } else {
                low = mid + 1;
            }
        }
        return mid;
    }

    /**
     * False if either item is null. Without filmToFeature, clip ids are compared only when the EPG
     * item has a clip id, and playlist ids only when it has a playlist id. With filmToFeature, a
     * matching playlist id is enough even when the clip ids differ.
     */
    public static boolean isSameVideo(PlayItem playingItem, PlayItem epgItem, boolean filmToFeature) {
        if (playingItem == null || epgItem == null) {
            return false;
        }
        boolean hasClip = StringUtils2.isNotEmpty(epgItem.getClipId());
        boolean matchClip = (hasClip || filmToFeature) && TextUtils.equals(epgItem.getClipId(), playingItem.getClipId());
        boolean noPl = !StringUtils2.isNotEmpty(epgItem.getPlId());
        boolean matchPl = !noPl && TextUtils.equals(epgItem.getPlId(), playingItem.getPlId());
        // Example: EPG clip "5" with no playlist and playing clip "5" matches through the first
        // term. An EPG item with no clip but playlist "7" matches a playing item in playlist "7"
        // through the second term.
        return (matchClip && noPl) || ((!hasClip || filmToFeature) && matchPl) || (matchClip && matchPl);
    }

    public static boolean isSameVideo(PlayItem playingItem, PlayItem epgItem) {
        return isSameVideo(playingItem, epgItem, false);
    }

    public static String buildKey(String videoId, int dataType) {
        // For example, ("123", 2) gives "123|2". A null videoId is concatenated as the text
        // "null".
        return videoId + "|" + dataType;
    }

    /**
     * vodPlayerData and its jump params must be non-null. Each jump value overrides the parameter
     * only when it is positive, so 0 or negative keeps the constructor's value.
     */
    public static VideoInfoParameter createRequestModel(VodPlayerData vodPlayerData) {
        VideoInfoParameter parameter = new VideoInfoParameter(vodPlayerData.getPartId(), vodPlayerData.getClipId(), vodPlayerData.getPllid(), -1);
        if (vodPlayerData.getJumpParams().getDataType() > 0) {
            parameter.setDatatype(vodPlayerData.getJumpParams().getDataType());
        }
        if (vodPlayerData.getJumpParams().getType() > 0) {
            parameter.setType(vodPlayerData.getJumpParams().getType());
        }
        if (vodPlayerData.getJumpParams().getChange() > 0) {
            parameter.setChange(vodPlayerData.getJumpParams().getChange());
        }
        return parameter;
    }

    public static List<VideoInfoCategoryModel> sortCategories(List<VideoInfoCategoryModel> list) {
        if (list != null && list.size() != 0) {
            // Sorts the caller's list in place, ascending by playorder, and returns that same
            // list. Collections.sort is stable, so equal playorders keep their incoming order.
            Collections.sort(list, new VideoCategoryComparator());
            return list;
        }
        Logger.d("PlayerUtils", "sortListByOrder list is null");
        // An empty list yields null as well, not the empty list.
        return null;
    }

    public static int getSourceType(int videoId, int plId, int clipId) {
        // A positive clipId takes precedence over a positive plId; otherwise 1.
        if (clipId > 0) {
            return 3;
        }
        return plId > 0 ? 2 : 1;
    }

    public static Pair<Integer, Integer> resolveStartPosition(boolean isTrySee, int historyPosition, int headPosition) {
        // Trial viewing wins and always starts at 0, even when history exists.
        if (isTrySee) {
            return new Pair(Integer.valueOf(TYPE_TRY_SEE), Integer.valueOf(0));
        }
        // A history position of 0 still counts, so resuming at the start takes precedence over
        // skipping the opening.
        if (historyPosition >= 0) {
            return new Pair(Integer.valueOf(TYPE_HISTORY), Integer.valueOf(historyPosition));
        }
        // The opening point is used only when it is positive and skipping is enabled; otherwise
        // null means no start position is set. For example, (false, -1, 30000) with skipping on
        // gives (TYPE_HEAD, 30000).
        return (headPosition <= 0 || !QualityHelper.isSkipHeadAndTail()) ? null : new Pair(Integer.valueOf(TYPE_HEAD), Integer.valueOf(headPosition));
    }

    // Returns 0 when the position is within 3 units of the reference end, else the position itself
    public static long getAdjustedPosition(long tailPosition, long playTime, long videoLength) {
        // When tailPosition is 0 or less, the video length becomes the reference. Example in
        // seconds: reference 100 and position 98 gives 0; position 90 gives 90.
        if (tailPosition > 0) {
            // All three values must share one unit; fixHistoryPosition passes whole seconds. A
            // position past the reference also gives 0, because the difference goes negative:
            // reference 100 and position 105 gives -5.
            return tailPosition - playTime < 3 ? 0 : playTime;
        } else {
            return videoLength - playTime < 3 ? 0 : playTime;
        }
    }

    public static String getCategoryCode(int stepCode, int retryCount) {
        // Only step 7 looks at the retry count: "0" on the first attempt and "2" after a retry.
        // Step 8 gives "1", and every other step gives "3".
        if (stepCode == 7) {
            return retryCount > 0 ? "2" : "0";
        } else if (stepCode != 8) {
            return "3";
        } else {
            return "1";
        }
    }

    public static String getPlayTypeCode(VideoInfoDataModel videoInfoDataModel) {
        if (videoInfoDataModel == null) {
            return "3";
        }
        // A null model gives "3". Otherwise this uses the same precedence as getPlayType.
        // Non-numeric ids parse to -1 and fall through, so clip "abc" with playlist "12" gives
        // "2".
        return parseIntOrDefault(videoInfoDataModel.getClipId()) > 0 ? "1" : parseIntOrDefault(videoInfoDataModel.getPlId()) > 0 ? "2" : "3";
    }

    public static void loadTemplateView(Context context, SimpleView content, String imageUrl) {
        ViewHelper2.loadBackground(context, content, imageUrl);
    }

    /**
     * Only clipId and plId are read, and a positive clipId takes precedence.
     */
    public static String getPlayType(String videoId, String plId, String clipId) {
        return parseIntOrDefault(clipId) > 0 ? "1" : parseIntOrDefault(plId) > 0 ? "2" : "3";
    }

    public static String getPlayTypeByCodecType(String videoId, String plId, String clipId) {
        // Same precedence as getPlayType, but the fallback is "4" instead of "3". For example,
        // clip "0" with playlist "" gives "4".
        return parseIntOrDefault(clipId) > 0 ? "1" : parseIntOrDefault(plId) > 0 ? "2" : "4";
    }

    public static boolean isListEmpty(List<?> list) {
        // True for null or empty.
        return isNull(list) || list.isEmpty() || list.size() <= 0;
    }

    public static SpannableString buildVipHintText(String qualityName, Context context) {
        if (context == null) {
            return null;
        }
        // qualityName is passed as a format argument into the string resource.
        String hintText = context.getString(R.string.vod_play_open_vip_watch, new Object[]{qualityName});
        int color = context.getResources().getColor(R.color.vod_player_epg_trysee_ok);
        SpannableString spannableString = new SpannableString(hintText);
        // Colours characters 2 to 4 of the formatted text whatever qualityName holds, so the resource text
        // must be at least 5 characters long or setSpan throws.
        spannableString.setSpan(new ForegroundColorSpan(color), 2, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public static void showVipDialog(String qualityName, Context context, TipsDialog.ButtonClickListener buttonClickListener, DialogInterface.OnCancelListener onCancelListener) {
        // With a null context the method does nothing; otherwise the content text comes from
        // buildVipHintText.
        if (context != null) {
            TipsDialog.TipsDialogBuilder builder = new TipsDialog.TipsDialogBuilder(context, TipsDialog.DialogType.TYPE_TIPS);
            builder.setContentMsg(buildVipHintText(qualityName, context)).setPositiveText(context.getString(R.string.vod_play_click_ok_open)).setListener(buttonClickListener);
            if (GlobalConfig.getDebugMode()) {
                // Debug mode drops the dialog title.
                builder.hideTitleMsg();
            }
            TipsDialog dialog = builder.build();
            // The cancel listener is set on the built dialog, not the builder, and before show is
            // called.
            dialog.setOnCancelListener(onCancelListener);
            dialog.show();
        }
    }

    public static String getErrorCode(int playerErrorCode) {
        // The network check runs first, so while offline every player code maps to the same
        // result.
        if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
            return "2010206";
        }
        switch (playerErrorCode) {
            // Both of these player codes share one result, and any code not listed falls to the
            // default.
            case 7002001:
            case 7002002:
                return "2010306";
            case 7002005:
                return "2010308";
            default:
                return "2010304";
        }
    }

    public static boolean isDirectUrlType(IAuthModel iAuthModel) {
        // iAuthModel must be non-null.
        return 2 == iAuthModel.getUrlType();
    }

    public static boolean canPlayDrmPreview(IAuthModel iAuthModel) {
        // The root check runs last and only when the three auth flags are all true, because &&
        // short-circuits.
        return iAuthModel.isPreview() && iAuthModel.isOttDrm() && iAuthModel.isDrmRootControl() && RootUtils.isDeviceRooted();
    }

    /**
     * iAuthModel must be non-null because getUrl is called unconditionally. Only an AuthDataModel
     * contributes DRM fields and the extra; other implementations supply only the url and the
     * retry flag.
     */
    public static QualitySourceInfo buildQualitySourceInfo(IAuthModel iAuthModel, boolean isLastRetry) {
        QualitySourceInfo qualitySourceInfo = new QualitySourceInfo();
        if (iAuthModel instanceof AuthDataModel) {
            AuthDataModel authDataModel = (AuthDataModel) iAuthModel;
            qualitySourceInfo.setDrmFlag(authDataModel.getDrmFlag());
            qualitySourceInfo.setDrmToken(authDataModel.getDrmToken());
            qualitySourceInfo.setDrmCid(authDataModel.getDrmCid());
            qualitySourceInfo.setDrmRootControl(authDataModel.getDrmRootControl());
            // The extra, and with it the seek file path, is attached only when a bit stream is
            // present.
            if (authDataModel.getBitStream() != null) {
                QualitySourceExtra qualitySourceExtra = new QualitySourceExtra();
                qualitySourceExtra.setQuality(authDataModel.getBitStream().getStream());
                qualitySourceExtra.setSeekFilePath(authDataModel.getSeekFile());
                qualitySourceInfo.setExtra(qualitySourceExtra);
            }
        }
        qualitySourceInfo.setLastRetry(isLastRetry);
        qualitySourceInfo.setUrl(iAuthModel.getUrl());
        return qualitySourceInfo;
    }

    public static MediaItem buildPlayerInfo(String videoId, IAuthModel authInfo, VideoInfoDataModel videoInfo, int historyPosition, int curHeadPos) {
        MediaItem playerInfo = new MediaItem();
        // Only an AuthDataModel supplies path, DRM, duration, quality, retry index and start
        // position. Any other auth model gets just the vid, content type and session id set below.
        if (authInfo instanceof AuthDataModel) {
            AuthDataModel authDataModel = (AuthDataModel) authInfo;
            playerInfo.setSeekFilePath(authDataModel.getSeekFile());
            playerInfo.setVideoFormat(authDataModel.getVideoFormat());
            playerInfo.setFileFormat(authDataModel.getFileFormat());
            playerInfo.setDrmFlag(authDataModel.getDrmFlag());
            playerInfo.setDrmToken(authDataModel.getDrmToken());
            playerInfo.setDrmCid(authDataModel.getDrmCid());
            playerInfo.setDrmRootControl(authDataModel.getDrmRootControl());
            String hostFromUrl = UriUtils.getHostFromUrl(authDataModel.getUrl());
            playerInfo.setCdnip(hostFromUrl);
            playerInfo.setPath(authDataModel.getUrl());
            // The auth duration is scaled by 1000. When it is 0 or less, the video info duration
            // is used instead. For example, auth 0 and info 2700 gives 2700000.
            int duration = authDataModel.getDuration() * 1000;
            if (duration <= 0 && videoInfo != null) {
                duration = ((int) videoInfo.getDuration()) * 1000;
            }
            // When neither source gives a positive duration, the spare duration stays unset and an
            // error is logged.
            if (duration > 0) {
                Logger.info("PlayerUtils", "getPlayerInfo duration = " + duration);
                playerInfo.setSpareDuration(duration);
            } else {
                Logger.e("PlayerUtils", "had not got duration from PlayerInfo");
            }
            if (authDataModel.getQualityInfo() != null) {
                playerInfo.setQuality(authDataModel.getQualityInfo().getStream());
            }
            playerInfo.setRetryIndex(authDataModel.getRetry());
            Logger.info("PlayerUtils", "getPlayerInfo mTrySee: " + authInfo.isPreview() + ", mHistoryPosition:" + historyPosition + ", mCurHeadPos:" + curHeadPos);
            // The start position is set only for a non-null result: 0 for trial, historyPosition
            // for history, or curHeadPos for the opening point.
            Pair resolveStartPosition = resolveStartPosition(authInfo.isPreview(), historyPosition, curHeadPos);
            if (resolveStartPosition != null) {
                playerInfo.setStartPosition(((Integer) resolveStartPosition.second).intValue());
            }
        }
        playerInfo.setVid(videoId);
        playerInfo.setVideoType(ContentType.VOD);
        // The session id is read from PlayingCache when the item is built.
        playerInfo.setSuuid(PlayingCache.Inst.getSessionId());
        return playerInfo;
    }

    public static VideoInfoModel filterCategoryList(VideoInfoModel videoInfoModel) {
        // videoInfoModel and its data must be non-null. Categories with object type 4, 5 or 6 are
        // dropped, the same list is stored back, and the same model is returned.
        List<VideoInfoCategoryModel> categoryList = videoInfoModel.getData().getCategoryList();
        if (categoryList != null && categoryList.size() > 0) {
            List<VideoInfoCategoryModel> removeList = new ArrayList<>();
            for (int i = 0; i < categoryList.size(); i++) {
                VideoInfoCategoryModel categoryModel = categoryList.get(i);
                if (5 == categoryModel.getObjectType() || 4 == categoryModel.getObjectType() || 6 == categoryModel.getObjectType()) {
                    // Matches are collected first and removed after the loop, so the indexed walk
                    // never skips an element because of a shift.
                    removeList.add(categoryModel);
                }
            }
            if (removeList.size() > 0) {
                categoryList.removeAll(removeList);
                videoInfoModel.getData().setCategoryList(categoryList);
            }
        }
        return videoInfoModel;
    }

    /**
     * indexCallback must be non-null, since it receives -1 even when the other arguments are null;
     * -1 means no resume position. A play time already carried in vodPlayerData is used at once.
     * Otherwise the history store is queried and the callback fires later from the ModelCallback.
     */
    public static void resumePlayback(final HistoryJobController historyJobController, VodPlayerData vodPlayerData, final VideoInfoDataModel currentPlayData, final int tailPosition, final IndexCallback indexCallback) {
        if (historyJobController == null || vodPlayerData == null || currentPlayData == null) {
            indexCallback.onSeek(-1);
        } else if (vodPlayerData.getVideoPlayTime() >= 0) {
            // fixHistoryPosition divides this value by 1000, so it is on the same scale as the
            // watchTime computed below.
            indexCallback.onSeek(fixHistoryPosition(currentPlayData, tailPosition, vodPlayerData.getVideoPlayTime()));
        } else {
            // The video id goes through parseIntOrDefault, so a non-numeric id is queried as -1.
            historyJobController.queryHistory(parseIntOrDefault(currentPlayData.getVideoId()), new ModelCallback() {
                @Override
                protected void onModelResult(PlayHistoryModel playHistoryModel) {
                    VideoInfoModel videoInfoModel = historyJobController.toVideoInfoModel(playHistoryModel);
                    if (videoInfoModel == null || videoInfoModel.getData() == null) {
                        indexCallback.onSeek(-1);
                        return;
                    }
                    Logger.d("PlayerUtils", "history exit this video watchtime = " + videoInfoModel.getData());
                    // The stored watch time is scaled by 1000 to match the in-memory play time.
                    int watchTime = PlayerUtils.parseIntOrDefault(videoInfoModel.getData().getWatchTime()) * 1000;
                    int fixedPosition = PlayerUtils.fixHistoryPosition(currentPlayData, tailPosition, watchTime);
                    indexCallback.onSeek(fixedPosition);
                }
            });
        }
    }

    /**
     * Tail and play time are divided by 1000 with integer truncation, compared against the model
     * duration, and the result is scaled back by 1000. With tail 0 and duration 100, a play time
     * of 95500 returns 95000, and 98400 returns 0 because only 2 is left.
     */
    private static int fixHistoryPosition(VideoInfoDataModel videoInfoDataModel, int tailPosition, int playTime) {
        Logger.d("PlayerUtils", "fix historyPisition : " + playTime);
        return (int) getAdjustedPosition((long) (tailPosition / 1000), (long) (playTime / 1000), videoInfoDataModel.getDuration()) * 1000;
    }

    /**
     * A null model gives 1. A non-empty clip id gives 3, otherwise a non-empty playlist id gives
     * 2. Unlike getPlayType, this tests only emptiness, so a clip id of "0" still gives 3.
     */
    public static int getContentType(VideoInfoDataModel currentPlayData) {
        if (currentPlayData == null) {
            return 1;
        }
        if (!StringUtils2.isStringEmpty(currentPlayData.getClipId())) {
            return 3;
        }
        return !TextUtils.isEmpty(currentPlayData.getPlId()) ? 2 : 1;
    }

    public static String getVideoTitle(VideoInfoDataModel videoInfo) {
        if (videoInfo == null) {
            return null;
        }
        int contentType = getContentType(videoInfo);
        String videoName = videoInfo.getVideoName();
        // Clip content whose first-level id is present and not "1", and whose index is 0 or more,
        // is titled clip name, a space, then info. A null clip name keeps the video name.
        if (contentType == 3 && videoInfo.getFstlvlId() != null && !videoInfo.getFstlvlId().equals("1") && videoInfo.getIndex() >= 0) {
            String clipName = videoInfo.getClipName();
            String info = videoInfo.getInfo();
            videoName = clipName != null ? clipName + " " + info : videoName;
        } else if (contentType == 2) {
            videoName = videoInfo.getVideoName();
        }
        return videoName;
    }

    public static int parseColorOrDefault(String colorText) {
        if (!StringUtils2.isStringEmpty(colorText)) {
            try {
                // Surrounding spaces are trimmed before Color.parseColor. Empty or unparsable text
                // returns -1.
                colorText = colorText.trim();
                return Color.parseColor(colorText);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // -1 is also the packed int of opaque white, so "#FFFFFFFF" and a failed parse give the
        // same value.
        return -1;
    }

    public static int parseIntOrDefault(String text) {
        // Empty and non-numeric text return -1 without parsing.
        if (!(StringUtils2.isStringEmpty(text) || !StringUtils2.isNumeric(text))) {
            try {
                // If the numeric check passes but the value does not fit in an int, valueOf throws
                // and the result is still -1.
                return Integer.valueOf(text).intValue();
            } catch (Exception e) {
            }
        }
        return -1;
    }

    public static int getEpisodeIndex(VideoInfoDataModel model, VideoInfoCategoryModel item) {
        int videoIndex;
        if (model == null || item == null) {
            return 0;
        }
        // With a negative index, the episode is the total size when isIntact is "3", and 0
        // otherwise.
        if (model.getIndex() < 0) {
            if ("3".equals(model.getIsIntact())) {
                videoIndex = model.getTotalSize();
            } else {
                videoIndex = 0;
            }
            return videoIndex;
        }
        // videoIndex is first a 1/0 flag: 1 only for data type 1 with an ascending url.
        if (item.getDataType() != 1) {
            videoIndex = 0;
        } else {
            videoIndex = isAscendingSortUrl(item.getUrl()) ? 1 : 0;
        }
        // Example with total size 10 and index 3. Data type 1 sorted ascending gives 3, and the
        // category is reversed, so the result is 3. The same item sorted descending gives 10-3=7,
        // which is not reversed, so the result is 10-7=3. Data type 2 sorted ascending gives 7 and
        // is reversed, so the result is 7. Show mode "4" with data type 1 ascending gives 3, which
        // is not reversed, so the result is 7.
        if (videoIndex != 0) {
            videoIndex = model.getIndex();
        } else {
            videoIndex = model.getTotalSize() - model.getIndex();
        }
        if (!isReversedCategory(model.getShowMode(), item)) {
            return model.getTotalSize() - videoIndex;
        }
        return videoIndex;
    }

    public static Pair<Integer, Integer> getOpeningEndingPoints(VideoInfoDataModel videoInfo) {
        int openingPoint = 0;
        int endingPoint = 0;
        if (!(videoInfo == null || videoInfo.getAttach() == null || videoInfo.getAttach().getPoints() == null)) {
            List<VideoPointModel> points = videoInfo.getAttach().getPoints();
            if (points != null && points.size() > 0) {
                // Type 1 sets the opening point and type 2 the ending point, each scaled by 1000;
                // a later point of the same type overwrites an earlier one. Missing points stay 0.
                // For example, [(1,90),(2,2400)] gives (90000, 2400000).
                for (VideoPointModel videoPointModel : points) {
                    if (videoPointModel.getPointType() == 1) {
                        openingPoint = videoPointModel.getPointStart() * 1000;
                    }
                    if (videoPointModel.getPointType() == 2) {
                        endingPoint = videoPointModel.getPointStart() * 1000;
                    }
                }
            }
        }
        return new Pair(Integer.valueOf(openingPoint), Integer.valueOf(endingPoint));
    }

    public static boolean isAutoPlay2(VodPlayerData playerData) {
        boolean isAutoPlay = false;
        // Null player data or null jump params give false.
        if (!(playerData == null || playerData.getJumpParams() == null)) {
            isAutoPlay = playerData.getJumpParams().isAutoPlay();
        }
        return isAutoPlay;
    }

    public static boolean isSupportedType(int type) {
        // Only types 1, 2 and 3 are accepted; isKnownType also accepts 4, 5 and 6.
        return type == 1 || type == 2 || type == 3;
    }

    public static boolean isTrailerType(int type) {
        return type == 3;
    }

    public static boolean isVipDefinition(int bitStream, VideoInfoDataModel videoInfo) {
        if (!(videoInfo == null || videoInfo.getVipInfoOtt() == null)) {
            List vip_defs = videoInfo.getVipInfoOtt().getVip_defs();
            if (!(vip_defs == null || vip_defs.size() == 0)) {
                // The int is autoboxed to Integer for contains, so it matches only when the list
                // holds Integer values. A missing or empty list gives false.
                return vip_defs.contains(bitStream);
            }
        }
        return false;
    }

    public static boolean isOttVipDefinition(int stream, VipInfoOttModel vipInfoOttModel) {
        if (vipInfoOttModel != null) {
            // A positive mark marks every stream as VIP, whatever the list holds.
            if (vipInfoOttModel.getMark() > 0) {
                return true;
            }
            List vip_defs = vipInfoOttModel.getVip_defs();
            if (vip_defs != null && vip_defs.size() > 0 && vip_defs.contains(Integer.valueOf(stream))) {
                return true;
            }
        }
        return false;
    }

    public static boolean isVipUser() {
        return UserPayManager.getInstance().isAllVip();
    }

    public static void showErrorDialog(Activity activity, int errorCode, String errorMessage, String serverUrl) {
        // Both overloads pass needFinish as false.
        showErrorDialog(activity, String.valueOf(errorCode), errorMessage, serverUrl);
    }

    public static void showErrorDialog(Activity activity, String errorCode, String errorMessage, String serverUrl) {
        showFinishableDialog(activity, errorCode, errorMessage, serverUrl, false);
    }

    public static void showFinishableDialog(final Activity activity, String errorCode, String errorMessage, String serverUrl, boolean needFinish) {
        if (activity != null) {
            // Each button and cancel finishes the activity whatever needFinish is; that flag only
            // goes to the ErrorDialogHelper constructor. A null activity shows nothing.
            ErrorDialogHelper errorDialogHelper = new ErrorDialogHelper(activity, errorCode, errorMessage, needFinish);
            errorDialogHelper.setDialogListener(new TipsDialog.ButtonClickListener() {
                @Override
                public void onPositiveClick() {
                    activity.finish();
                }

                @Override
                public void onNegativeClick() {
                    activity.finish();
                }
            });
            errorDialogHelper.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    activity.finish();
                }
            });
            ErrorDialogHelper.ErrorJumpObject errorJumpObject = new ErrorDialogHelper.ErrorJumpObject();
            errorJumpObject.setServerUrl(serverUrl);
            errorDialogHelper.setJumpObject(errorJumpObject);
            errorDialogHelper.show();
        }
    }

    public static QualityInfo getDefaultQualityInfo(VideoInfoDataModel videoInfo) {
        // A missing model or attach gives quality 2. Otherwise the first definition in server
        // order that is not in the VIP list wins, or simply the first one when there is no VIP
        // list. For example, types [4,3,2] with VIP [4] give type 3.
        if (videoInfo == null || videoInfo.getAttach() == null) {
            return new QualityInfo(2);
        }
        List<DefBean> defs = videoInfo.getAttach().getDefs();
        List list = null;
        if (videoInfo.getVipInfoOtt() != null) {
            list = videoInfo.getVipInfoOtt().getVip_defs();
        }
        QualityInfo qualityInfo = new QualityInfo(0);
        // defs must be non-null once attach exists. An empty list, or every definition being VIP,
        // falls through to quality 0.
        for (DefBean defBean : defs) {
            if (list == null || list.size() == 0 || !list.contains(Integer.valueOf(defBean.getType()))) {
                return new QualityInfo(defBean.getType(), defBean.getName());
            }
        }
        return qualityInfo;
    }

    public static String[] getPlayIds(VodPlayerData mPlayerData, VideoInfoDataModel currentPlayData) {
        String videoId = "";
        String plId = "";
        String clipId = "";
        // Current play data wins. Otherwise the jump params are appended to empty strings, which
        // turns their values into text. With neither source available, three empty strings are
        // returned in the order video, playlist, clip.
        if (currentPlayData != null) {
            videoId = currentPlayData.getVideoId();
            plId = currentPlayData.getPlId();
            clipId = currentPlayData.getClipId();
        } else if (!(mPlayerData == null || mPlayerData.getJumpParams() == null)) {
            videoId = videoId + mPlayerData.getJumpParams().getPartId();
            plId = plId + mPlayerData.getJumpParams().getPllid();
            clipId = clipId + mPlayerData.getJumpParams().getClipId();
        }
        return new String[]{videoId, plId, clipId};
    }

    public static String buildFeatureTags(IAuthModel authInfo, boolean isAudioMode) {
        // Tags are joined with ";". For example, DRM, H.265 and audio mode give "a;b;d", and
        // nothing at all gives "n". A null authInfo still lets audio mode add its tag.
        StringBuilder sb = new StringBuilder();
        if (authInfo != null) {
            if (authInfo.isDrm()) {
                sb.append("a");
            }
            if (authInfo.isH265()) {
                if (sb.length() > 0) {
                    sb.append(";");
                }
                sb.append("b");
            }
        }
        if (isAudioMode) {
            if (sb.length() > 0) {
                sb.append(";");
            }
            sb.append("d");
        }
        if (sb.length() <= 0) {
            sb.append("n");
        }
        return sb.toString();
    }

    public static String getVipState(IAuthModel authInfo, VideoInfoDataModel videoInfo) {
        // Without quality info the stream stays -1, which can still give "1" when the VIP mark is
        // positive.
        int stream = -1;
        if (authInfo == null || videoInfo == null) {
            return "0";
        }
        if (authInfo.getQualityInfo() != null) {
            stream = authInfo.getQualityInfo().getStream();
        }
        // A missing attach gives "0" even though the VIP data is read from a different field.
        if (videoInfo.getAttach() == null) {
            return "0";
        }
        return isOttVipDefinition(stream, videoInfo.getVipInfoOtt()) ? "1" : "0";
    }

    public static boolean isKnownType(int type) {
        // Accepts types 1 to 6.
        return 1 == type || 4 == type || 2 == type || 3 == type || 6 == type || 5 == type;
    }

    /**
     * A raw Comparator that casts both arguments, so the sorted list must hold only
     * VideoInfoCategoryModel elements.
     */
    private static class VideoCategoryComparator implements Comparator {
        @Override
        public int compare(Object o, Object o1) {
            return compareByPlayOrder((VideoInfoCategoryModel) o, (VideoInfoCategoryModel) o1);
        }

        public int compareByPlayOrder(VideoInfoCategoryModel model, VideoInfoCategoryModel model1) {
            // Orders ascending by playorder and returns only -1, 0 or 1, with no subtraction that
            // could overflow.
            int playorder = model.getPlayorder();
            int playorder1 = model1.getPlayorder();
            if (playorder > playorder1) {
                return 1;
            }
            if (playorder == playorder1) {
                return 0;
            }
            return -1;
        }
    }
}
