/*
 * Static helpers for instant-video lists: they format durations and play counts, find a video's
 * position by id, and load a poster image sized to the screen scale into a VideoItemVerView.
 */
package com.cyvenor.tv.ott.instantvideo.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.Target;
import com.cyvenor.lib.tv.imageloader.LoaderViewTarget;
import com.cyvenor.lib.tv.imageloader.ImageLoader2;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.TimeUtils2;
import com.cyvenor.tv.lib.baseview.ScaleManager;
import com.cyvenor.tv.ott.instantvideo.entity.inner.InstantListInnerVideoInfo;
import com.cyvenor.tv.ott.instantvideo.ui.widget.link.viewHolder.item.VideoItemVerView;
import com.cyvenor.tv.sdk.ad.util.AdUrlUtil;

import java.util.List;

public class InstantVideoUtils {

    /**
     * 格式化时长
     */
    public static String formatTime(long millSeconds) {
        return TimeUtils2.formatDuration(millSeconds);
    }

    /**
     * 播放数标题
     */
    public static String formatPlayCount(String playCount) {
        // Negative parse results are clamped to 0. Counts above 9999 are divided by 10000 with
        // integer division and suffixed with "w", so "123456" gives 12 and then "12w". Any other
        // count returns the input string unchanged.
        int playCountNum = Math.max(AdUrlUtil.toInt(playCount), 0);
        if (playCountNum > 9999) {
            playCountNum /= 10000;
            playCount = playCountNum + "w";
        }
        return playCount;
    }

    public static int indexOfVideo(String videoId, List<InstantListInnerVideoInfo> videoList) {
        if (StringUtils2.isEmpty(videoId) || videoList == null || videoList.size() == 0) {
            return -1;
        }
        // The index counts every entry, including null ones. An entry matches when its uuid equals
        // videoId and its partId is non-empty; no match or empty input gives -1.
        int index = 0;
        for (InstantListInnerVideoInfo videoInfo : videoList) {
            if (videoInfo != null && !StringUtils2.isEmpty(videoInfo.getPartId())
                    && videoId.equals(videoInfo.getUuid())) {
                return index;
            }
            index++;
        }
        return -1;
    }

    /**
     * 显示卡片图片
     */
    public static void loadPoster(Context context, final VideoItemVerView imageView, String res, float dimen, int defWidth, int defHeight) {
        if (imageView == null || context == null || StringUtils2.isEmpty(res)) {
            return;
        }
        // Clears any earlier poster on the reused view before the new image arrives.
        imageView.setPostImg(null);
        LoaderViewTarget<VideoItemVerView, Drawable> loadTarget = new LoaderViewTarget<VideoItemVerView, Drawable>(imageView) {
            @Override
            protected void onLoadSuccess(Drawable resource) {
                imageView.setPostImg(resource);
            }
        };
        // When the long-side scale is at most 1, the default size is used as is. Otherwise width
        // is divided by the long-side scale and height by the short-side scale, and both are then
        // multiplied by dimen; for example, defWidth 300 with long scale 1.5 and dimen 1 gives
        // 200.
        boolean isLongSide = ScaleManager.getInstance().getLongSideScale() <= 1;
        try {
            ImageLoader2.getInstance().loadIntoTarget(context, res, (Target) loadTarget,
                    (int) (dimen * (isLongSide ? defWidth : defWidth / ScaleManager.getInstance().getLongSideScale())),
                    (int) (dimen * (isLongSide ? defHeight : defHeight / ScaleManager.getInstance().getShortSideScale())));
        } catch (IllegalArgumentException e) {
            // If the loader rejects the arguments, the exception is only printed and the poster
            // stays cleared.
            e.printStackTrace();
        }
    }
}
