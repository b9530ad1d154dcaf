/*
 * Turns user actions on the video player screen into calls on shared singleton managers and on the
 * jump helper. toggleLike and toggleAttention build a model from the video or uploader, then add
 * or remove it through LikeManager or AttentionManager. handleJump reads a recommendation's
 * default type id. A schema-prefixed id goes straight to SchemaJumpDispatcher. A known numeric id
 * instead picks a private jumpTo helper, which pulls named values out of the parameter list with
 * findParamValue and hands them to InstantVideoJumper. The only view access is the plugin jump,
 * which needs the view's context.
 */
package com.cyvenor.tv.ott.instantvideo.presenter;

import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.ott.instantvideo.base.BasePresenter2;
import com.cyvenor.tv.ott.instantvideo.contract.ThemeContract.ThemeDetailPresenter;
import com.cyvenor.tv.ott.instantvideo.contract.ThemeContract.ThemeView;
import com.cyvenor.tv.ott.instantvideo.entity.InstantVideoInfo;
import com.cyvenor.tv.ott.instantvideo.entity.inner.InstantInnerRecommendInfo;
import com.cyvenor.tv.ott.instantvideo.entity.inner.InstantInnerRecommendJumpParam;
import com.cyvenor.tv.ott.instantvideo.entity.inner.InstantInnerUploaderInfo;
import com.cyvenor.tv.ott.instantvideo.helper.InstantVideoJumper;
import com.cyvenor.tv.sdk.ad.util.AdUrlUtil;
import com.cyvenor.tv.sdk.attention.bean.AttentionModel;
import com.cyvenor.tv.sdk.attention.callback.AttentionActionListener;
import com.cyvenor.tv.sdk.attention.controller.AttentionManager;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.SchemaJumpDispatcher;
import com.cyvenor.tv.sdk.burrow.tvapp.params.UserLoginJumpParams;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.TvAppJumper;
import com.cyvenor.tv.sdk.like.bean.VideoLikeModel;
import com.cyvenor.tv.sdk.like.a.LikeActionCallback;
import com.cyvenor.tv.sdk.like.b.LikeManager;

import java.util.List;

/**
 * 视频信息操作Presenter<br>
 * 如喜欢/关注/跳转等操作
 */
public class InstantVideoPlayerOpPresenter extends BasePresenter2<ThemeView> implements ThemeDetailPresenter {

    /**
     * The view goes to BasePresenter2, and this class keeps no fields of its own, so each call
     * works only from its arguments and the singleton managers.
     */
    public InstantVideoPlayerOpPresenter(ThemeView view) {
        super(view);
    }

    @Override
    public void toggleLike(InstantVideoInfo video) {
        if (video == null) {
            return;
        }
        // The status is parsed to an int and negative values are clamped to 0. Only an exact 1
        // takes the add branch; any other value, e.g. -1 clamped to 0, takes the remove branch.
        int status = AdUrlUtil.toInt(video.getLikeStatus());
        status = Math.max(status, 0);
        if (status == 1) {
            VideoLikeModel likeModel = new VideoLikeModel();
            likeModel.setPartId(video.getPartId());
            // Duration becomes a string by concatenation, e.g. 125 becomes "125".
            likeModel.setDuration("" + video.getDuration());
            likeModel.setImgurl(video.getImgUrl());
            likeModel.setTitle(video.getTitle());
            likeModel.setLikeNum(video.getLikeNum());
            // The artist id is copied only when artist info exists; otherwise it is left unset on
            // the like model.
            if (video.getArtistInfo() != null) {
                likeModel.setArtistId(video.getArtistInfo().getArtistId());
            }
            // Both callbacks are empty, so the outcome of the like request is not passed back to
            // the view.
            LikeManager.getInstance().addLikeVideoModel(likeModel, new LikeActionCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFailure() {
                }
            });

        } else {
            // Removal needs only the part id; no other field of the video is read on this path.
            LikeManager.getInstance().removeLikeVideo(video.getPartId(),
                    new LikeActionCallback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onFailure() {
                        }
                    });
        }
    }

    @Override
    public void toggleAttention(InstantInnerUploaderInfo uploader, boolean follow) {
        if (uploader == null) {
            return;
        }
        // The caller's follow flag decides the direction. True builds an AttentionModel with
        // avatar, nickname and artist id; false removes by artist id alone.
        if (follow) {
            AttentionModel attention = new AttentionModel();
            attention.setAvatar(uploader.getPhoto());
            attention.setNickname(uploader.getNickName());
            attention.setArtistId(uploader.getArtistId());
            // As with likes, the empty listener means the view is not told of the result.
            AttentionManager.getInstance().addAttention(attention, new AttentionActionListener() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFailure() {
                }
            });

        } else {
            AttentionManager.getInstance()
                    .removeAttention(uploader.getArtistId(), new AttentionActionListener() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onFailure() {
                        }
                    });
        }
    }

    @Override
    public void jumpToDetail(String partId) {
        // A null or empty part id is ignored; otherwise the id goes unchanged to
        // InstantVideoJumper.jumpToUploader.
        if (StringUtils2.isStringEmpty(partId)) {
            return;
        }
        InstantVideoJumper.jumpToUploader(partId);
    }

    @Override
    public void handleJump(final String collectionName, final InstantInnerRecommendInfo recommend) {
        if (recommend == null) {
            return;
        }
        // The default type id selects the jump. A null recommendation or an empty id ends the
        // method without any jump.
        String typeId = recommend.getJumpDefaultTypeId();
        if (StringUtils2.isStringEmpty(typeId)) {
            return;
        }

        // A schema-prefixed id is a full target by itself, so it is dispatched without reading the
        // parameter list and with empty extra arguments.
        if (typeId.startsWith("mgtvapp://")) {
            // 跳转schema
            SchemaJumpDispatcher.dispatch(typeId, "", "");

        } else {
            List<InstantInnerRecommendJumpParam> parameters = recommend.getJumpDefaultParam();
            // Every numeric branch reads this list, so a null list stops here. This is why
            // jumpToDetailById can call findParamValue without its own null check.
            if (parameters == null) {
                return;
            }

            // Ids are compared as strings. An id not listed falls to default and nothing happens.
            // 3009 and 3089 share the web URL jump.
            switch (typeId) {

                case "3031":
                    jumpToDetailById(parameters);
                    break;
                case "4001":
                    jumpToPart(parameters);
                    break;
                case "3501":
                    jumpToTopicPart(parameters);
                    break;
                case "3502":
                    jumpToArtist(parameters);
                    break;
                case "3503":
                    jumpToArtistPart(parameters);
                    break;

                case "3504":
                    jumpToAboutIfLogin(parameters);
                    break;

                case "3001":
                    jumpToVod(parameters);
                    break;

                case "3005":
                    jumpToVault(parameters);
                    break;

                case "3009":
                case "3089":
                    jumpToWebUrl(parameters);
                    break;

                case "3013":
                    jumpToActivity(parameters);
                    break;

                case "3019":
                    jumpToVclass(parameters);
                    break;

                case "3026":
                    jumpToPluginOrUrl(parameters);
                    break;

                case "3032":
                    jumpToExpand(parameters);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Passes the jumpId value on as the part id; if the key is absent the jumper receives null.
     */
    private void jumpToDetailById(List<InstantInnerRecommendJumpParam> parameters) {
        String partId = findParamValue(parameters, "jumpId");
        InstantVideoJumper.jumpToDetailById(partId);
    }

    private void jumpToAboutIfLogin(List<InstantInnerRecommendJumpParam> parameters) {
        if (parameters == null) {
            return;
        }

        // Login is checked first. A logged-out user is sent to the login page with default
        // parameters, and the about page is not opened in this call.
        boolean isLogin = UserPayManager.getInstance().isLoggedIn();
        if (!isLogin) {
            TvAppJumper.jumpToUserLogin(new UserLoginJumpParams());
            return;
        }

        String aboutId = findParamValue(parameters, "aboutId");
        InstantVideoJumper.jumpToAbout(aboutId);
    }

    private void jumpToArtistPart(List<InstantInnerRecommendJumpParam> parameters) {
        if (parameters == null) {
            return;
        }
        // Both ids are looked up independently, so either may be null when its key is absent.
        String artistId = findParamValue(parameters, "artistId");
        String partId = findParamValue(parameters, "partId");
        InstantVideoJumper.jumpToUploaderPart(artistId, partId);
    }

    private void jumpToArtist(List<InstantInnerRecommendJumpParam> parameters) {
        if (parameters == null) {
            return;
        }
        String artistId = findParamValue(parameters, "artistId");
        InstantVideoJumper.jumpToUploader(artistId);
    }

    private void jumpToTopicPart(List<InstantInnerRecommendJumpParam> parameters) {
        if (parameters == null) {
            return;
        }
        String topicId = findParamValue(parameters, "topicId");
        String subTopidId = findParamValue(parameters, "subTopicId");
        String partId = findParamValue(parameters, "partId");
        // isFullScreen stays a string here; it is passed to the jumper unconverted.
        String isFullScreen = findParamValue(parameters, "isFullScreen");

        InstantVideoJumper.jumpToTopicPart(topicId, subTopidId, partId, isFullScreen);
    }

    private void jumpToExpand(List<InstantInnerRecommendJumpParam> parameters) {
        if (parameters == null) {
            return;
        }
        // All three values are passed on as raw strings, each null when its key is missing.
        String jumpId = findParamValue(parameters, "jumpId");
        String expandParam = findParamValue(parameters, "expandParam");
        String extenInfoTwo = findParamValue(parameters, "extenInfoTwo");
        InstantVideoJumper.jumpToExpand(jumpId, expandParam, extenInfoTwo);
    }

    private void jumpToPart(List<InstantInnerRecommendJumpParam> parameters) {
        if (parameters == null) {
            return;
        }
        String partId = findParamValue(parameters, "partId");
        InstantVideoJumper.jumpToPart(partId);
    }

    private void jumpToPluginOrUrl(List<InstantInnerRecommendJumpParam> parameters) {
        if (parameters == null) {
            return;
        }
        String ottJumpUrl = findParamValue(parameters, "ottJumpUrl");
        String jumpId = findParamValue(parameters, "jumpId");
        // jumpId is required and decides the route. ottJumpUrl may be null and is passed along on
        // both routes.
        if (StringUtils2.isStringEmpty(jumpId)) {
            return;
        }
        // Ids with the plugin_ prefix need a context from the view, so the plugin jump is skipped
        // silently when the view is detached. Other ids go to jumpToOttUrl, which needs no view.
        if (jumpId.startsWith("plugin_")) {

            // 跳转到插件
            if (isViewAttached()) {
                InstantVideoJumper.jumpToPlugin(getView().getViewContext(), jumpId, ottJumpUrl);
            }
        } else {
            InstantVideoJumper.jumpToOttUrl(jumpId, ottJumpUrl);
        }
    }

    private void jumpToVclass(List<InstantInnerRecommendJumpParam> parameters) {
        if (parameters == null) {
            return;
        }
        String vclassId = findParamValue(parameters, "vclassId");
        String name = findParamValue(parameters, "name");
        InstantVideoJumper.jumpToVclass(vclassId, name);
    }

    private void jumpToActivity(List<InstantInnerRecommendJumpParam> parameters) {
        if (parameters == null) {
            return;
        }
        String activityId = findParamValue(parameters, "activityId");
        String channelId = findParamValue(parameters, "channelId");
        String name = findParamValue(parameters, "name");
        String subName = findParamValue(parameters, "subName");
        InstantVideoJumper.jumpToActivity(activityId, channelId, name, subName);
    }

    private void jumpToWebUrl(List<InstantInnerRecommendJumpParam> parameters) {
        if (parameters == null) {
            return;
        }
        // url is null when the parameter is absent and is passed on as is.
        String url = findParamValue(parameters, "url");
        InstantVideoJumper.jumpToWebUrl(url);
    }

    private void jumpToVault(List<InstantInnerRecommendJumpParam> parameters) {
        if (parameters == null) {
            return;
        }
        String channelId = findParamValue(parameters, "channelId");
        String tagId = findParamValue(parameters, "tagId");
        String filterData = findParamValue(parameters, "filterData");
        // Logs the three values before the jump so the vault target can be traced.
        Logger.d("InstantVideoPlayerOpPresenter",
                "jumpToVault ,channelId:" + channelId + ",tagId:" + tagId + ",filterData:"
                        + filterData);
        InstantVideoJumper.jumpToVault(channelId, tagId, filterData);
    }

    /**
     * Returns the value of the first entry whose key equals the given key, so with duplicate keys
     * the earliest wins. Null entries are skipped, and an empty key or no match gives null. params
     * must not be null because size() is called on it; every call path checks that first.
     */
    private static String findParamValue(List<InstantInnerRecommendJumpParam> params, String key) {
        if (StringUtils2.isStringEmpty(key)) {
            return null;
        }

        if (params.size() > 0) {
            for (InstantInnerRecommendJumpParam p : params) {
                if (p == null) {
                    continue;
                }
                if (key.equals(p.getKey())) {
                    return p.getValue();
                }
            }
        }
        return null;
    }

    private void jumpToVod(List<InstantInnerRecommendJumpParam> parameters) {
        if (parameters == null) {
            return;
        }
        String clipId = findParamValue(parameters, "clipId");
        String plId = findParamValue(parameters, "plId");
        String partId = findParamValue(parameters, "partId");
        Logger.d("InstantVideoPlayerOpPresenter",
                "jumpToVod ,clipId:" + clipId + ",plId:" + plId + ",partId:" + partId);

        // The three ids are parsed to ints, and the call depends on their signs. A negative part
        // id means no part, and a positive clip id is preferred over a playlist id.
        int nClipId = AdUrlUtil.toInt(clipId);
        int nPlId = AdUrlUtil.toInt(plId);
        int nPartId = AdUrlUtil.toInt(partId);
        // Without a part id, a positive clip id gives jumpToVod(-1, -1, clip, 3). Otherwise a
        // positive playlist id gives jumpToVod(-1, pl, -1, 2). With neither, the data is only
        // logged as an error and no jump happens.
        if (nPartId < 0) {
            if (nClipId > 0) {
                InstantVideoJumper.jumpToVod(-1, -1, nClipId, 3);

            } else if (nPlId > 0) {
                InstantVideoJumper.jumpToVod(-1, nPlId, -1, 2);

            } else {
                Logger.e("InstantVideoPlayerOpPresenter",
                        "data error , convertForVod failed !clipId:" + clipId + ",plId:"
                                + plId + ",partId:" + partId);
            }

        } else {
            // With a part id, e.g. nPartId 5 and nClipId 12, the call is jumpToVod(5, -1, 12, 1).
            // Without a positive clip id the fourth argument is 2, whether or not a playlist id is
            // passed.
            if (nClipId > 0) {
                InstantVideoJumper.jumpToVod(nPartId, -1, nClipId, 1);

            } else if (nPlId > 0) {
                InstantVideoJumper.jumpToVod(nPartId, nPlId, -1, 2);

            } else {
                InstantVideoJumper.jumpToVod(nPartId, -1, -1, 2);
            }
        }
    }
}
