/*
 * Drives playback of a carousel playlist by picking the current program, asking CdnUrlJob for a
 * CDN address, and then, in cdnUrlCallback, either starting the program at its offset into its
 * time slot or waiting for it to end. Outcomes leave through LiveEventHelper as first-play,
 * next-play, finish or quality-change events. play() must come first: it sets firstPlay and
 * resetOnPlay and seeds playList, and playNext() and onRetry() then work from that shared state.
 * Retries re-request the address while excluding hosts that already failed. stop() cancels pending
 * delays and makes the callback drop any later CDN results.
 */
package com.cyvenor.tv.live.controller;

import android.content.Context;
import android.os.Handler;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.TimeUtils2;
import com.cyvenor.tv.lib.coreplayer.playerutil.PlayerUtils;
import com.cyvenor.tv.live.player.LiveErrorHandler;
import com.cyvenor.tv.live.player.LivePlayerData;
import com.cyvenor.tv.live.util.DialogHelper;
import com.cyvenor.tv.live.util.LiveEventHelper;
import com.cyvenor.tv.live.util.DateUtils;
import com.cyvenor.tv.live.data.LiveDataProvider;
import com.cyvenor.tv.live.job.CdnUrlJob;
import com.cyvenor.tv.live.data.model.CarouselAuthModel;
import com.cyvenor.tv.live.data.model.CarouselCDNUrlModel;
import com.cyvenor.tv.live.data.model.CarouselPlayInfoModel;
import com.cyvenor.tv.live.data.model.CdnUrlNeedModel;
import com.cyvenor.tv.live.data.model.eventModel.CarouselCDNUrlEvent;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.sdk.playerframework.player.job.JobCallback;

import java.net.URL;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RollController {

    private final String TAG = "RollController";

    private Context context;

    /**
     * While true, cdnUrlCallback ignores job results. stop() sets it, and startPlaylist and
     * onRetry clear it.
     */
    private boolean stopped;

    /**
     * True when entered through play() and false through playNext(). It decides whether a
     * mismatched time slot skips to the next program or sends the finish event, and which play
     * event type is sent.
     */
    private boolean firstPlay;

    /**
     * When true, a program outside its time slot is still played, and the quality-change status is
     * sent. onRetry clears it.
     */
    private boolean resetOnPlay;

    /**
     * Counts retries of the current program and is zeroed when a program starts. With
     * maxRetryCount 3, canRetry allows retries at counts 0, 1 and 2.
     */
    private int retryCount;

    private int maxRetryCount = 3;

    private Handler handler;

    private CarouselAuthModel.PlayListBean currentProgram;

    /**
     * The program last handed to the player, which isSameAsLast uses to avoid playing the same
     * program twice. reset() does not clear it.
     */
    private CarouselAuthModel.PlayListBean lastPlayed;

    /**
     * Hosts of failed play URLs, sent so the CDN lookup excludes them. It is null until a program
     * starts, and canRetry returns false while it is null.
     */
    private Set<String> serverIps;

    private List<CarouselAuthModel.PlayListBean> playList;

    private final int invalidOffset = Integer.MIN_VALUE;

    /**
     * isAllTimeError accepts a program whose start lies up to 10 seconds after the current time.
     */
    private final int toleranceMillis = 10 * 1000;

    public RollController(Context context) {
        this.context = context;
        handler = new Handler();
    }

    private void delayThenContinue() {
        // Waits for the magnitude of the remaining time. An end at 12:30:00 with a request time of
        // 12:29:15 gives 45000 ms, and an end 5 s in the past also gives 5000 ms.
        int delayMillis = Math.abs(getRemainingMillis(currentProgram));
        Logger.i(TAG, ">>>>>>>> 当前节目已经播放过，延时" + delayMillis + "ms再继续流程");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (firstPlay) {
                    playNext();
                } else {
                    LiveEventHelper.sendCarouselCdnUrl(CarouselCDNUrlEvent.CarouselEventType.TYPE_FININSH);
                }
            }
        }, delayMillis);
    }

    /**
     * A negative offset means the carousel request time lies outside the program's slot. On first
     * play this moves to the next program, and otherwise it sends finish. With resetOnPlay set,
     * the offset (possibly -1) is passed on unchanged.
     */
    private void playProgram(CarouselPlayInfoModel playInfo) {
        int offset = getOffsetMillis(currentProgram);
        if (firstPlay) {
            if (offset < 0 && !resetOnPlay) {
                Logger.i(TAG, ">>>>>>>> 时间点不匹配,播放下一个节目");
                playNext();
            } else {
                // Recorded before the event so that a later CDN result for the same program takes
                // the waiting path in cdnUrlCallback.
                lastPlayed = currentProgram;
                if (resetOnPlay) {
                    notifyStatus(true);
                }
                LiveEventHelper.sendCarouselCdnUrlWithDuration(playInfo, offset,
                    CarouselCDNUrlEvent.CarouselEventType.TYPE_PLAY_FIRST);
            }
        } else {
            if (offset < 0 && !resetOnPlay) {
                Logger.i(TAG, ">>>>>>>> 时间点不匹配,重新鉴权");
                LiveEventHelper.sendCarouselCdnUrl(CarouselCDNUrlEvent.CarouselEventType.TYPE_FININSH);
            } else {
                lastPlayed = currentProgram;
                if (resetOnPlay) {
                    notifyStatus(true);
                }
                LiveEventHelper.sendCarouselCdnUrlWithDuration(playInfo, offset,
                    CarouselCDNUrlEvent.CarouselEventType.TYPE_PLAY_NEXT);
            }
        }
    }

    public boolean isStopped() {
        return stopped;
    }

    public void stop() {
        if (handler != null) {
            // Clears every pending message, including the continuation posted by
            // delayThenContinue.
            handler.removeCallbacksAndMessages(null);
        }
        stopped = true;
    }

    public int getRetryCount() {
        return retryCount;
    }

    /**
     * Clears the playlist, current program, flags, excluded hosts and pending delays. stopped,
     * retryCount and lastPlayed keep their values.
     */
    public void reset() {
        playList = null;
        currentProgram = null;
        firstPlay = false;
        resetOnPlay = false;
        serverIps = null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Only the first non-empty list is kept as playList, and a later list is used just to find the
     * next program. A null or empty list goes to the error handler with null.
     */
    private void startPlaylist(List<CarouselAuthModel.PlayListBean> list) {
        if (list != null && list.size() > 0) {
            if (playList == null) {
                playList = list;
            }
            // Relies on currentProgram as the position in the list. It is null after reset, so the
            // first item is chosen.
            currentProgram = findNextProgram(list);
            stopped = false;
            if (currentProgram == null) {
                LiveEventHelper.sendCarouselCdnUrl(CarouselCDNUrlEvent.CarouselEventType.TYPE_FININSH);
            } else {
                // Each new program starts with an empty set of excluded hosts and no retries.
                serverIps = new HashSet<>();
                retryCount = 0;
                CdnUrlNeedModel model = new CdnUrlNeedModel();
                model.setDispatchUrl(currentProgram.getUrl());
                requestCdnUrl(model);
            }
        } else {
            LiveErrorHandler.getInstance().handleError(null);
        }
    }

    public void play(List<CarouselAuthModel.PlayListBean> list, boolean resetOnPlay) {
        // Unless resetOnPlay is set, a list in which no program's slot contains the current time
        // shows error message 2010263, hides the loading view and starts nothing.
        if (!resetOnPlay && isAllTimeError(list)) {
            Logger.e("LiveModule", "isAllTimeError ,can't play !!!");
            DialogHelper.showErrorMessage("2010263");
            LiveEventHelper.sendPlayerLoadingHide();
            return;
        }
        this.firstPlay = true;
        this.resetOnPlay = resetOnPlay;
        startPlaylist(list);
    }

    public void playNext() {
        this.firstPlay = false;
        startPlaylist(playList);
    }

    public boolean checkLastRetry(LivePlayerData livePlayerData) {
        // On the last allowed retry (count 2 of 3), an HEVC stream pushes retryCount to the
        // maximum so that canRetry then returns false.
        if (retryCount == maxRetryCount - 1) {
            if (livePlayerData != null
                && PlayerUtils.isHevcCodec(livePlayerData.getExtraText())) {
                retryCount = maxRetryCount;
                return true;
            }
        }
        return false;
    }

    public boolean canRetry(LivePlayerData livePlayerData) {
        return retryCount < maxRetryCount && livePlayerData != null && currentProgram != null
            && serverIps != null;
    }

    /**
     * Needs serverIps to be non-null, which canRetry checks. Each call counts one retry and adds
     * the failed URL's host to the exclusion set before requesting a new address.
     */
    public void onRetry(LivePlayerData livePlayerData) {
        if (livePlayerData != null && currentProgram != null) {
            this.resetOnPlay = false;
            this.stopped = false;
            retryCount++;
            // Exclude the failed server when requesting a new CDN address
            String url = livePlayerData.getPlayUrl();
            // The host alone, without the port, is excluded. A malformed or empty URL adds an
            // empty string.
            serverIps.add(getHost(url, false));
            CdnUrlNeedModel model = new CdnUrlNeedModel();
            model.setDispatchUrl(currentProgram.getUrl());
            model.setSvrips(serverIps);
            requestCdnUrl(model);
        }
    }

    /**
     * Returns the item after currentProgram, found by equals. With [A, B, C], B gives C, while C,
     * or a program not in the list, gives null, which makes startPlaylist send finish.
     */
    private CarouselAuthModel.PlayListBean findNextProgram(List<CarouselAuthModel.PlayListBean> list) {
        if (currentProgram == null) {
            return list.get(0);
        }
        if (list.contains(currentProgram)) {
            int idx = list.indexOf(currentProgram);
            if (idx >= list.size() - 1) {
                return null;
            }
            return list.get(idx + 1);
        }
        return null;
    }

    /**
     * Takes the play URL from the CDN result's info and copies all other metadata from
     * currentProgram. It returns null if either is missing.
     */
    private CarouselPlayInfoModel buildPlayInfo(CarouselCDNUrlModel result) {
        if (null == result) {
            return null;
        }
        if (null == currentProgram) {
            return null;
        }
        CarouselPlayInfoModel carouselPlayInfoModel = new CarouselPlayInfoModel();
        carouselPlayInfoModel.setDuration(currentProgram.getDuration());
        carouselPlayInfoModel.setPartId(currentProgram.getPart_id());
        carouselPlayInfoModel.setSourceId(currentProgram.getSource_id());
        carouselPlayInfoModel.setPlayUrl(result.getInfo());
        carouselPlayInfoModel.setDrmFlag(currentProgram.getDrmFlag());
        carouselPlayInfoModel.setDrmCid(currentProgram.getDrmCid());
        carouselPlayInfoModel.setDrmToken(currentProgram.getDrmToken());
        carouselPlayInfoModel.setVideoFormat(currentProgram.getVideoFormat());
        carouselPlayInfoModel.setFileFormat(currentProgram.getFileFormat());
        return carouselPlayInfoModel;
    }

    private void requestCdnUrl(CdnUrlNeedModel model) {
        if (model == null || StringUtils2.isEmpty(model.getDispatchUrl())) {
            Logger.e("LiveModule",
                "getRealPlayUrl but dispatchUrl is null !");
            LiveErrorHandler.getInstance().handleError(null);
        } else {
            // The result arrives through cdnUrlCallback, which reads currentProgram at that time
            // rather than the model passed here.
            CdnUrlJob job = new CdnUrlJob(model, cdnUrlCallback);
            job.run();
        }
    }

    private JobCallback<CdnUrlJob> cdnUrlCallback = new JobCallback<CdnUrlJob>() {
        @Override
        public void onJobComplete(CdnUrlJob job) {
            if (RollController.this.isStopped()) {
                return;
            }
            CarouselCDNUrlModel result = job.getResult();
            CarouselPlayInfoModel param = RollController.this.buildPlayInfo(result);
            // An empty address only sends a quality-change failure when resetOnPlay is set, and
            // otherwise nothing further happens for this program.
            if (null == result || StringUtils2.isEmpty(result.getInfo())) {
                if (RollController.this.resetOnPlay) {
                    RollController.this.notifyStatus(false);
                }
            } else {
                // Updated first because getOffsetMillis and getRemainingMillis, called next,
                // measure against this request time.
                LiveDataProvider.getInstance().updateCarouselRequestTime();
                // A program that was already played is not replayed; wait until it ends instead
                if (RollController.this.isSameAsLast(currentProgram)
                    && !RollController.this.resetOnPlay && retryCount == 0) {
                    RollController.this.delayThenContinue();
                } else {
                    RollController.this.playProgram(param);
                }
            }
        }
    };

    private String getHost(String url, boolean port) {
        if (StringUtils2.isEmpty(url)) {
            return "";
        }
        String host = "";
        try {
            URL uurl = new URL(url);
            host = uurl.getHost();
            if (port) {
                host = host + ":" + uurl.getPort();
            }
            return host;
        } catch (Exception e) {
            host = url;
            e.printStackTrace();
        }
        Logger.d(TAG, "getHost url: " + url + ", host: " + host);
        return "";
    }

    /**
     * The offset comes from the carousel request time. A slot from 12:00:00 to 12:30:00 with a
     * request at 12:10:00 gives 600000. A time before the start, at or after the end, or a null
     * program gives -1.
     */
    private int getOffsetMillis(CarouselAuthModel.PlayListBean program) {
        if (program == null) {
            return -1;
        }

        long startTime = DateUtils.parseTimeMillis(program.getPlay_time(), "yyyy-MM-dd HH:mm:ss");
        long endTime = DateUtils.parseTimeMillis(program.getEnd_time(), "yyyy-MM-dd HH:mm:ss");
        long currentTime = LiveDataProvider.getInstance().getCarouselRequestTime();

        int offset = -1;
        if (currentTime >= startTime && currentTime < endTime) {
            offset = (int) (currentTime - startTime);
        }
        Logger.d(TAG, "currentMills：" + DateUtils
            .formatTime(currentTime, "yyyy-MM-dd HH:mm:ss") + "programBeginMills: "
            + DateUtils.formatTime(startTime, "yyyy-MM-dd HH:mm:ss") + "programEndMills:"
            + DateUtils.formatTime(endTime, "yyyy-MM-dd HH:mm:ss"));
        return offset;
    }

    /**
     * Compares ids only, and returns false when either program or the last played id is null.
     */
    private boolean isSameAsLast(CarouselAuthModel.PlayListBean carousel) {
        if (carousel != null) {
            if (lastPlayed != null) {
                String asset = lastPlayed.getId();
                if (asset != null) {
                    return asset.equals(carousel.getId());
                }
            }
        }
        return false;
    }

    /**
     * Can be negative once the end time has passed, and is 0 for a null program.
     */
    private int getRemainingMillis(CarouselAuthModel.PlayListBean program) {
        if (program == null) {
            return 0;
        }

        long startTime = DateUtils.parseTimeMillis(program.getPlay_time(), "yyyy-MM-dd HH:mm:ss");
        long endTime = DateUtils.parseTimeMillis(program.getEnd_time(), "yyyy-MM-dd HH:mm:ss");
        long currentTime = LiveDataProvider.getInstance().getCarouselRequestTime();

        Logger.d(TAG, "currentMills：" + DateUtils.formatTime(currentTime, "yyyy-MM-dd HH:mm:ss")
            + "programBeginMills: "
            + DateUtils.formatTime(startTime, "yyyy-MM-dd HH:mm:ss") + "programEndMills:"
            + DateUtils.formatTime(endTime, "yyyy-MM-dd HH:mm:ss"));
        return (int) (endTime - currentTime);
    }

    private void notifyStatus(boolean changedQuality) {
        LiveEventHelper.sendChangeQuality(changedQuality);
    }

    /**
     * Uses the device time from TimeUtils2, not the carousel request time. A null or empty list
     * returns false, while a list of only null entries returns true. A start of 12:00:10 with a
     * current time of 12:00:02 falls within the tolerance, so it returns false.
     */
    private boolean isAllTimeError(List<CarouselAuthModel.PlayListBean> list) {
        if (list == null || list.size() <= 0) {
            return false;
        }
        for (CarouselAuthModel.PlayListBean program : list) {
            if (program == null) {
                continue;
            }

            long currentTime = TimeUtils2.getCurrentTime2();
            long startTime = DateUtils.parseTimeMillis(program.getPlay_time(), "yyyy-MM-dd HH:mm:ss");
            long endTime = DateUtils.parseTimeMillis(program.getEnd_time(), "yyyy-MM-dd HH:mm:ss");

            Logger.d(TAG, "currentMills：" + DateUtils
                .formatTime(currentTime, "yyyy-MM-dd HH:mm:ss") + "programBeginMills: "
                + DateUtils.formatTime(startTime, "yyyy-MM-dd HH:mm:ss")
                + "programEndMills:"
                + DateUtils.formatTime(endTime, "yyyy-MM-dd HH:mm:ss"));

            if (currentTime >= startTime - toleranceMillis && currentTime < endTime) {
                return false;
            }
        }
        return true;
    }
}
