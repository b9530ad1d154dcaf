/*
 * Turns raw key frame records for a video into a list of KeyFrame objects and hands them to
 * subclasses, which draw a preview strip. setKeyFrames stores the duration. When the server-side
 * switch allows, it dedupes and orders the records on a new thread and parses them. It then checks
 * their spacing, derives averageItemDuration and posts the result to the handler, which calls
 * onKeyFramesReady. The parsed image parents are kept for cacheKeyFrameFiles and clearCachedFiles.
 * init must run first, on a thread with a Looper, because it creates the handler that every later
 * post, removal and stop depends on.
 */
package com.cyvenor.tv.vod.player.controllers.keyframe;

import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.ThreadUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.loft.vod.data.model.auth.KeyFrame;
import com.cyvenor.tv.loft.vod.data.model.auth.KeyFrameData;
import com.cyvenor.tv.loft.vod.data.model.auth.KeyFrameParent;
import com.cyvenor.tv.sdk.ad.util.AdUrlUtil;
import com.cyvenor.tv.sdk.templateview.item.SimpleView;
import com.cyvenor.tv.vod.util.ExecutorUtils;
import com.cyvenor.tv.vod.util.KeyFrameImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KeyFrameController {

    protected View rootView;
    protected TextView timerView;
    protected KeyFrameHost host;
    protected Handler handler;
    protected SimpleView focusBox;
    protected KeyFrameImageLoader focusAnimator;
    /**
     * Frame the focus box shows next; subclasses set it before running showRunnable.
     */
    protected KeyFrame currentKeyFrame;
    /**
     * Video duration from setKeyFrames, -1 until then; parseKeyFrames only accepts the data when
     * this is positive.
     */
    protected int duration = -1;
    /**
     * Average span per key frame: the spread between the first and last position divided by the
     * frame count. It stays -1 until a parse passes validation, and subclasses scale positions and
     * slots by it.
     */
    protected float averageItemDuration = -1;
    /**
     * Image parents from the latest parse, kept even when the frame data fails validation so their
     * cached files can still be cleared.
     */
    private List<KeyFrameParent> keyFrameParents;
    /**
     * Wall-clock time of the last showRunnable run, used by subclasses to throttle image
     * refreshes.
     */
    protected long lastShowTime = 0;
    /**
     * Read by the caching loop on an executor thread; reset sets it so that loop stops at its next
     * item.
     */
    private volatile boolean resetting = false;

    /**
     * Lazily binds an image loader to focusBox on first use, then loads currentKeyFrame's image
     * into it and stamps lastShowTime.
     */
    protected Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            if (focusAnimator == null) {
                focusAnimator = new KeyFrameImageLoader(focusBox);
            }
            focusAnimator.setKeyFrame(currentKeyFrame);
            focusAnimator.refreshImage(true);
            lastShowTime = System.currentTimeMillis();
        }
    };

    /**
     * Creates the handler on the calling thread's Looper; the base class does nothing with the
     * context or container, which subclasses use to build their views.
     */
    public void init(Context context, ViewGroup rootContainer) {
        handler = new Handler();
    }

    /**
     * Hook for playback progress; the base class ignores it.
     */
    public void onPlayPosition(int position) {

    }

    /**
     * The duration is stored before the feature check, so with the switch off it is still updated,
     * but no parse runs and no callback is posted.
     */
    public void setKeyFrames(final List<KeyFrameData> frames, int duration) {
        this.duration = duration;
        if (!ServerSideConfigs.vodKeyframeEnabled()) {
            return;
        }
        // Filtering and parsing run off the calling thread; results come back through
        // dispatchKeyFrames on the handler.
        ThreadUtils2.runOnNewThread(new Runnable() {
            @Override
            public void run() {
                List<KeyFrameData> keyFrames = filterKeyFrames(frames);
                parseKeyFrames(keyFrames);
            }
        });
    }

    /**
     * Drops a pending image refresh and hides the strip.
     */
    public void stop() {
        handler.removeCallbacks(showRunnable);
        hideView();
    }

    /**
     * Setting resetting before shutting the executor lets a running cacheKeyFrameFiles loop exit
     * at its next item. The cached files are then cleared, and every pending handler post is
     * dropped, including an undelivered onKeyFramesReady.
     */
    public void reset() {
        Logger.debug("KeyFrameController", "reset called");
        resetting = true;
        ExecutorUtils.shutdown();
        clearCachedFiles();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Clears the resetting flag, then on an executor asks each parent for its image file and sums
     * the lengths of the files returned before logging the total.
     */
    public void cacheKeyFrameFiles() {
        resetting = false;
        ExecutorUtils.execute5(new Runnable() {
            @Override
            public void run() {
                Context context = AppContext.getContext();
                List<KeyFrameParent> parents = KeyFrameController.this.keyFrameParents;
                if (parents == null || context == null) {
                    return;
                }
                // Iterates over a copy, so reset nulling the field does not disturb the loop.
                List<KeyFrameParent> keyFrameParents = new ArrayList<>(parents);
                int totalSize = 0;
                for (KeyFrameParent parent : keyFrameParents) {
                    if (Thread.currentThread().isInterrupted() || resetting) {
                        return;
                    }
                    File file = parent.getImageFile(context);
                    if (file != null) {
                        totalSize += file.length();
                    }
                }
                Logger.info("KeyFrameController", "cache " + keyFrameParents.size() + " file finished, totalSize:" + totalSize + " bytes");
            }
        });
    }

    public void setHost(KeyFrameHost host) {
        this.host = host;
    }

    /**
     * The base class consumes no keys.
     */
    public boolean onKeyEvent(KeyEvent event) {
        return false;
    }

    public void onVisibilityChanged(boolean isVisible) {

    }

    protected void onKeyFramesReady(List<KeyFrame> keyFrames) {

    }

    public boolean isKeyFrameEnabled() {
        return false;
    }

    /**
     * Splits whole seconds into hours, minutes and seconds, each padded to two digits: 3725 gives
     * 01:02:05, and hours above 99 print all their digits.
     */
    protected String formatTime(int seconds) {
        int hour = seconds / 3600;
        int minute = (seconds / 60) % 60;
        int second = seconds % 60;
        return twoDigits(hour) + ":" + twoDigits(minute) + ":" + twoDigits(second);
    }

    private String twoDigits(int value) {
        if (value < 10) {
            return "0" + String.valueOf(value);
        }
        return String.valueOf(value);
    }

    /**
     * Builds one KeyFrameParent per usable record and one KeyFrame per non-negative token, then
     * validates the whole list. It always dispatches, passing null when the input is null or fails
     * validation.
     */
    private void parseKeyFrames(List<KeyFrameData> frameData) {
        if (frameData != null) {
            List<KeyFrame> filteredKeyFrames = new ArrayList<>();
            List<KeyFrameParent> keyFrameParents = new ArrayList<>();
            for (KeyFrameData frame : frameData) {
                if (StringUtils2.isEmpty(frame.getKeyframes()) || StringUtils2.isEmpty(frame.getPicframeName())) {
                    Logger.error("KeyFrameController", JSON.toJSONString(frame) + " is incorrect.");
                    continue;
                }
                // The keyframes string holds positions separated by '|', such as "0|10|20".
                String[] arr = frame.getKeyframes().split("\\|");
                String imageUrl = frame.getPicframeName();
                KeyFrameParent parent = new KeyFrameParent(imageUrl);
                parent.setChildSize(frame.getImgWidth(), frame.getImgHeight());
                keyFrameParents.add(parent);
                // partIndex counts every token, skipped ones included, so each KeyFrame keeps its
                // token's slot in the parent's string.
                int partIndex = 0;
                for (String s : arr) {
                    int position = AdUrlUtil.toInt(s);
                    if (position >= 0) {
                        filteredKeyFrames.add(new KeyFrame(parent, position, partIndex));
                    }
                    partIndex++;
                }
            }
            boolean dataCorrectly = checkKeyFrameGaps(filteredKeyFrames);
            if (dataCorrectly) {
                int count = filteredKeyFrames.size();
                KeyFrame first = filteredKeyFrames.get(0);
                KeyFrame last = filteredKeyFrames.get(count - 1);
                // Example: first at 10, last at 110 and ten frames give (110 - 10) / 10 = 10.0.
                averageItemDuration = ((float) (last.getPosition() - first.getPosition())) / count;
                Logger.info("KeyFrameController", "first position is:" + first.getPosition() + ",last position is:" + last.getPosition() + ",mAverageItemDuration:" + averageItemDuration);
                // Both values must be positive, since later code divides by the average and clamps
                // against the duration.
                boolean availableKeyFrames = (averageItemDuration > 0) && (duration > 0);
                if (!availableKeyFrames) {
                    dataCorrectly = false;
                    Logger.error("KeyFrameController", "mAverageItemDuration or mDuration incorrect.");
                }
            } else {
                Logger.error("KeyFrameController", "data is incorrect.");
            }
            // Assigned whether or not the data validated, so files from this parse can still be
            // cached or cleared later.
            this.keyFrameParents = keyFrameParents;
            dispatchKeyFrames(dataCorrectly ? filteredKeyFrames : null);
        } else {
            dispatchKeyFrames(null);
        }
    }

    /**
     * Posts to the handler so onKeyFramesReady runs on the handler's thread rather than the
     * parsing thread.
     */
    private void dispatchKeyFrames(final List<KeyFrame> keyFrames) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                onKeyFramesReady(keyFrames);
            }
        });
    }

    /**
     * Keeps one record per distinct keyframes string, preferring the one with the larger image
     * width (ties keep the earlier record). It then sorts by order number with nulls first; null
     * input gives an empty list.
     */
    private List<KeyFrameData> filterKeyFrames(List<KeyFrameData> frameData) {
        List<KeyFrameData> filteredFrameData = new ArrayList<>();
        if (frameData != null) {
            Map<String, KeyFrameData> filteredMap = new HashMap<>();
            for (KeyFrameData data : frameData) {
                String key = data.getKeyframes();
                KeyFrameData d = filteredMap.get(key);
                if (d == null || d.getImgWidth() < data.getImgWidth()) {
                    filteredMap.put(key, data);
                }
            }
            filteredFrameData.addAll(filteredMap.values());
            Collections.sort(filteredFrameData, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    KeyFrameData data1 = (KeyFrameData)o1;
                    KeyFrameData data2 = (KeyFrameData)o2;
                    if(data1 == null) {
                        return data2 == null ? 0 : -1;
                    }

                    if(data2 == null) {
                        return 1;
                    }
                    return Integer.compare(data1.getOrderNo(), data2.getOrderNo());
                }
            });
        }
        return filteredFrameData;
    }

    /**
     * Valid only with at least two frames and no step between neighbours larger than the server's
     * maximum gap: with a gap of 10, positions 0, 8, 20 fail on 20 - 8 = 12.
     */
    private boolean checkKeyFrameGaps(List<KeyFrame> keyFrames) {
        if (keyFrames != null && keyFrames.size() > 1) {
            int maxGap = ServerSideConfigs.getKeyframeMaxGap();
            for (int i = 1; i < keyFrames.size(); i++) {
                int prev = keyFrames.get(i - 1).getPosition();
                int current = keyFrames.get(i).getPosition();
                if ((current - prev) > maxGap) {
                    return false;
                }
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Acts only when the view is not already GONE: it hides it, tells the host to stop showing and
     * shuts the executor, so repeated calls do nothing more.
     */
    protected void hideView() {
        if (rootView != null && rootView.getVisibility() != View.GONE) {
            rootView.setVisibility(View.GONE);
            if (host != null) {
                host.requestShow(false);
            }
            ExecutorUtils.shutdown();
        }

    }

    /**
     * Asks each parent to drop its cached file and forgets the list.
     */
    private void clearCachedFiles() {
        if (keyFrameParents != null) {
            for (KeyFrameParent keyFrameParent : keyFrameParents) {
                keyFrameParent.clearCachedFile();
            }
            keyFrameParents = null;
        }
    }


    /**
     * Callbacks into the player. The subclass passes milliseconds to seekTo and
     * onKeyFrameSelected, and treats requestShow's result as permission to show the strip.
     */
    public interface KeyFrameHost {
        boolean requestShow(boolean show);

        void seekTo(int position);

        void onKeyFrameSelected(int position);

        boolean isPlaying();

        boolean isAdShowing();

        boolean isPlayerReady();

        int getCurrentPosition();
    }
}
