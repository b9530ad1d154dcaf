/*
 * Records timed, numbered steps of one playback process as the PlayerEvents callbacks arrive, then
 * sends them in one HTTP report. Each callback finishes the latest instance of one step and starts
 * the next, while step 0 spans the whole process. stepCounters decides which step numbers may be
 * recorded, and stepInfos keeps every started instance in start order. reportSuccessWithSource
 * closes step 0, turns the instances into a per-step summary and a time string, fills the shared
 * builder and sends it. Steps are recorded only after resetAllSteps has registered their counters.
 */
package com.cyvenor.tv.lib.reporter.player.event;

import com.cyvenor.tv.base.core.DeviceInfoManager2;
import com.cyvenor.tv.base.core.TimeUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.reporter.HttpReporter;
import com.cyvenor.tv.lib.reporter.constants.ReportUrls;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * @desc: 视频播放处理数据上报, 统计视频播放过程的步骤的处理情况并上报统计信息
 */
public class VideoProcessReporter implements PlayerEvents {

    /**
     * The identity hash in the tag tells log lines of separate reporter instances apart.
     */
    private final String tag = "VideoProcessReporter@" + Integer.toHexString(hashCode());

    /**
     * beginStep sets the started state, and updateStepResult moves a started instance to finished
     * and any other instance to failed.
     */
    private final int stateInit = 0;
    private final int stateStarted = 1;
    private final int stateFinished = 2;
    private final int stateFailed = 3;

    /**
     * Entries are joined with the comma and the parts of one entry with the dash, e.g.
     * "1-0-120,2-0-40".
     */
    private final String stepSeparator = ",";
    private final String fieldSeparator = "-";

    // 成功
    private final int resultSuccess = 0;
    // 失败
    private final int resultFailed = 1;
    // 完成且成功
    private final int resultDoneSuccess = 2;
    // 完成但失败
    private final int resultDoneFailed = 3;

    /**
     * Report being built; it is null until onStartReqVideoInfo, reportError or
     * reportSuccessWithSource creates it, and setters that check it skip their values while it is
     * null.
     */
    private SplayReport.Builder2 builder;
    /**
     * Keyed "step_index"; the LinkedHashMap keeps start order for buildAllSteps, and putting an
     * existing key again does not move it.
     */
    private HashMap<String, StepInfo> stepInfos = new LinkedHashMap<>();
    /**
     * Maps a step number to its StepKey, whose counter is the index of the latest instance;
     * beginStep ignores a step that is missing here.
     */
    private HashMap<Integer, StepKey> stepCounters = new HashMap<>(10);

    /**
     * First-frame time measured from markTime; zero means not yet measured, which decides how
     * reportSuccessWithSource fills time1 and time2.
     */
    private long processTime;
    /**
     * Elapsed-realtime mark that timings count from; zero means unset, so prepareStep sets it and
     * a sent report clears it.
     */
    private long markTime;
    /**
     * Written into the step-time string in place of a time for a step whose instances did not all
     * succeed.
     */
    private long fallbackTime = -1;
    /**
     * Set once a report is sent; it blocks a second send and switches later results to the done
     * result codes.
     */
    private boolean reportDone;

    @Override
    public void reportStart() {
        Logger.d(tag, "onLastVideoEnd");
        markStartTime();
        processTime = 0;
    }

    @Override
    public void reportError() {
        Logger.d(tag, "reInitAndBeginNewProcess");
        prepareStep(true, true);
        builder = new SplayReport.Builder2();
    }

    /**
     * Starts a new step 13 instance; its finished duration is later removed from step 0 and used
     * to shift step 5.
     */
    @Override
    public void reportRetry() {
        Logger.d(tag, "onFrontAdPrePrepared");
        startStep(13);
    }

    /**
     * Finishes step 13 if one was started; otherwise makes sure step 5 is running.
     */
    @Override
    public void reportPause() {
        Logger.d(tag, "onFrontAdPreStart");
        StepInfo info13 = getStepInfo(13);
        if (info13 != null) {
            updateStepResult(13, true);
        } else {
            addOrUpdateStep(5);
        }
    }

    /**
     * Resets steps and the time mark, then starts step 6 directly.
     */
    @Override
    public void reportResume() {
        Logger.d(tag, "onAdResume");
        prepareStep(true, true);
        startStep(6);
    }

    /**
     * Runs only while no step 15 exists: step 14 starts, and step 15 starts too unless step 6 is
     * currently running.
     */
    @Override
    public void reportBuffer() {
        Logger.d(tag, "onVideoPrePrepared");
        if (getStepInfo(15) == null) {
            startStep(14);
            StepInfo info6 = getStepInfo(6);
            if (!(info6 != null && info6.state == stateStarted)) {
                addOrUpdateStep(15);
            }
        }
    }

    @Override
    public void reportSeek() {
        Logger.d(tag, "onVideoPreStart");
        StepInfo info15 = getStepInfo(15);
        StepInfo info3 = getStepInfo(3);
        if (info15 == null && info3 != null && info3.state == stateStarted) {
            // 步骤3仍在进行时, 步骤15和14从步骤3的开始时间算起
            beginStep(15, info3.startTime);
            beginStep(14, info3.startTime);
        }
        // Read again because the block above may just have created step 15.
        if (getStepInfo(15) != null) {
            updateStepResult(15, true);
        }
        StepInfo info14 = getStepInfo(14);
        if (info14 != null) {
            updateStepResult(14, true);
            // 步骤7的开始时间后移步骤14的耗时
            StepInfo info7 = getStepInfo(7);
            // Only a running step 7 is shifted, e.g. a start of 1000 and a step 14 of 300 ms gives
            // a step 7 timed from 1300.
            if (info7 != null && info7.state == stateStarted) {
                info7.startTime += info14.duration;
            }
        }
        // Starts step 7 unless an instance is already running.
        addOrUpdateStep(7);
    }

    @Override
    public void reportSuccess(String sid, boolean isSvip, String videoType, String vid, boolean isQuan, String payValue, boolean isPay, String mgKey) {
        // Same as reportSuccessWithSource without a play type, so setPlaytype is not called.
        reportSuccessWithSource(sid, isSvip, videoType, vid, isQuan, payValue, isPay, mgKey, null);
    }

    @Override
    public void reportSuccessWithSource(String sid, boolean isSvip, String videoType,
                                        String vid, boolean isQuan, String payValue,
                                        boolean isPay, String mgKey, String playType) {
        // Only the first success per process is sent; later calls return until clearState resets
        // the flag.
        if (reportDone) {
            return;
        }
        // With no builder a fresh one is made and step 12 is marked failed, which is recorded only
        // if step counters are registered.
        if (builder == null) {
            Logger.logAlways(tag, "report fail,builder null.");
            builder = new SplayReport.Builder2();
            startStep(12);
            updateStepResult(12, false);
        }
        // Closes step 0, so its duration covers the process up to this call.
        updateStepResult(0, true);

        StepInfo info0 = getStepInfo(0);

        if (info0 != null) {
            StepInfo info15 = getStepInfo(15);
            // Time of finished steps 15 and 13 is taken out of step 0, e.g. 2000 minus 300 and 500
            // leaves 1200.
            if (info15 != null && info15.state == stateFinished) {
                info0.duration -= info15.duration;
            }
            StepInfo info13 = getStepInfo(13);
            if (info13 != null && info13.state == stateFinished) {
                info0.duration -= info13.duration;
            }
        }

        // Built after the subtraction so the step 0 entry carries the reduced duration.
        String allStep = buildAllSteps();
        long markTime2 = TimeUtils2.getElapsedRealtime();
        long fTime2 = 0;
        // With a measured first-frame time, time1 keeps it and time2 is the time since markTime;
        // otherwise time1 becomes the time since markTime and time2 stays 0; with no mark both are
        // 0.
        if (markTime > 0) {
            if (processTime != 0) {
                fTime2 = markTime2 - markTime;
            } else {
                processTime = markTime2 - markTime;
            }
        } else {
            processTime = 0;
        }

        Logger.logAlways(tag, "allStep:" + allStep + ",time1:" + processTime + ",time2:" + fTime2);
        // sptype becomes "4" instead of videoType when any step carries a done result code.
        builder.setCpn(mgKey).setSptype(resolveReportStatus(videoType)).setSuuid(sid)
                .setIsad(isQuan ? "1" : "0").setSct(isSvip ? "1" : "2")
                .setPay(payValue).setIstry(isPay ? "1" : "0").setStarttype(vid)
                .setTime1(String.valueOf(processTime)).setTime2(String.valueOf(fTime2));

        DeviceInfoManager2 deviceInfoManager = DeviceInfoManager2.getInstance();
        builder.setFpn(deviceInfoManager.getDeviceId());
        builder.setFpid(deviceInfoManager.getDeviceModel());
        builder.setStd(buildStepTimes());
        builder.setLob(allStep);

        if (playType != null) {
            builder.setPlaytype(playType);
        }

        SplayReport report = builder.build();
        Logger.d(tag, "reporter--> parameter: " + report.combineParams());
        HttpReporter.getInstance().send(ReportUrls.dispatcherUrl, report, true);
        // clearState runs before reportDone is set because it resets the flag; clearing markTime
        // makes the next prepareStep take a fresh mark.
        clearState();
        reportDone = true;
        markTime = 0;
    }

    /***********************************播放sdk处理过程中的事件*************************************************************/

    /**
     * 过程处理开始
     */
    public void onStartReqVideoInfo(boolean isPreLaod) {
        // Begins a new process: resets the steps, sets a mark only if none exists, starts a new
        // builder and step 1; quick is "0" for a preload, "1" otherwise.
        Logger.d(tag, "onStartReqVideoInfo,isPreload:" + isPreLaod);
        prepareStep(true, false);
        builder = new SplayReport.Builder2();
        builder.setQuick(isPreLaod ? "0" : "1");
        startStep(1);
    }

    @Override
    public void setSeeking(boolean isSucc) {
        // Measures the first-frame time, moves a running step 5 start by a finished step 13
        // duration so step 5 excludes it, finishes step 5 and starts step 6.
        Logger.d(tag, "onFrontAdFirstFrame,isSucc:" + isSucc);
        // 广告首帧, 记录处理耗时
        if (markTime != 0) {
            processTime = TimeUtils2.getElapsedRealtime() - markTime;
        }
        StepInfo info13 = getStepInfo(13);
        StepInfo info5 = getStepInfo(5);
        if (info13 != null && info13.state == stateFinished && info5 != null && info5.state == stateStarted) {
            info5.startTime += info13.duration;
        }
        updateStepResult(5, isSucc);
        startStep(6);
    }

    @Override
    public void setFullscreen(boolean isSucc) {
        // Ensures step 0 and a mark exist without resetting, unless a report was already sent,
        // then starts step 7 unless one is running.
        Logger.d(tag, "onVideoSetUrlEnd");
        prepareStep(false, false);
        addOrUpdateStep(7);
    }

    @Override
    public void setTrial(boolean istry) {
        // quick is "0" when istry is true and "1" otherwise; without a builder the value is logged
        // and dropped.
        if (builder == null) {
            Logger.error(tag, "setIsPreload err,isPreload:" + istry);
        } else {
            builder.setQuick(istry ? "0" : "1");
        }
    }

    @Override
    public void setPaused(boolean istry) {
        Logger.d(tag, "onReqFrontAdEnd,isSucc:" + istry + ",mReportDone:" + reportDone);
        // Only a running step 3 is finished and only then does step 4 begin, so a repeated call
        // starts no second step 4.
        if (!reportDone) {
            StepInfo info3 = getStepInfo(3);
            if (info3 != null && info3.state == stateStarted) {
                updateStepResult(3, istry);
                startStep(4);
            }
        }
    }

    @Override
    public void setBuffering(boolean isSucc) {
        Logger.d(tag, "onFrontAdSetUrlEnd,isSucc:" + isSucc);
        // If no step 4 exists, updateStepResult creates one timed from step 0's start before
        // finishing it.
        updateStepResult(4, isSucc);
        addOrUpdateStep(5);
    }

    @Override
    public void setAdPlaying(boolean isSucc) {
        Logger.d(tag, "onReqAuthEnd,isSucc:" + isSucc);
        // Finishes step 2 and starts a new step 3 instance.
        updateStepResult(2, isSucc);
        startStep(3);
    }

    @Override
    public void setMuted(boolean isSucc) {
        Logger.d(tag, "onFrontAdFinish,isSucc:" + isSucc);
        // A measured first-frame time moves the mark to now, so time2 in the report counts from
        // this call.
        if (processTime > 0) {
            markStartTime();
        }
        // If step 6 never started, it takes the start time of a running step 4, or else of a
        // running step 5, and that instance is removed; its counter stays, so getStepInfo then
        // returns null for it.
        if (getStepInfo(6) == null) {
            StepInfo info4 = getStepInfo(4);
            if (info4 != null) {
                if (info4.state == stateStarted) {
                    beginStep(6, info4.startTime);
                    stepInfos.remove(getStepKey(4));
                } else {
                    StepInfo info5 = getStepInfo(5);
                    if (info5 != null) {
                        if (info5.state == stateStarted) {
                            beginStep(6, info5.startTime);
                            stepInfos.remove(getStepKey(5));
                        } else {
                            Logger.error(tag, "onFrontAdFinish,after frontAdSetUrlEnd,err. " + info5);
                        }
                    }
                }
            }
        }

        // Finishes step 6, then starts step 7 unless one is running.
        updateStepResult(6, isSucc);
        addOrUpdateStep(7);
    }

    @Override
    public void setLive(boolean live) {
        Logger.d(tag, "onVideoFirstFrame,isSucc:" + live);
        // Finishes step 7, the last step written into the step-time string.
        updateStepResult(7, live);
    }

    @Override
    public void reportFail() {
        // Starts a new process as a non-preload request.
        onStartReqVideoInfo(false);
    }

    @Override
    public void reportExit() {
        // Ensures step 0 and a mark exist without resetting, then starts step 2 unless one is
        // running.
        Logger.d(tag, "onStartReqAuth,mReportDone:" + reportDone);
        prepareStep(false, false);
        addOrUpdateStep(2);
    }

    @Override
    public void reportAd(boolean issucc, String id, String vid, String vtype, String vtry, boolean reqad) {
        // id is written both as cpid and as vid; step 1 is then finished and step 2 started.
        if (builder != null) {
            builder.setCpid(id).setPt(vtype).setVid(id).setPlid(vid).setCf(vtry).setAp(reqad ? "1" : "0");
        }
        Logger.d(tag, "onReqVideoInfoEnd,isSucc:" + issucc);
        updateStepResult(1, issucc);
        startStep(2);
    }

    @Override
    public void reportAdWithSource(boolean issucc, String id, String vid, String vtype, String vtry, boolean reqad, String cid) {
        Logger.d(tag, "setVideoInfo,isSucc:" + issucc);
        // Sets the same builder fields plus cid but records no step.
        if (builder != null) {
            builder.setCpid(id).setPt(vtype).setVid(id).setPlid(vid).setCf(vtry).setCid(cid).setAp(reqad ? "1" : "0");
        }
    }

    @Override
    public void reportComplete() {
        // Clears recorded steps and the sent flag and registers the counters again, leaving the
        // builder and the time mark as they are.
        Logger.d(tag, "reInit");
        resetAllSteps();
    }

    private void prepareStep(boolean isPlaying, boolean isReset) {
        // A playing start or an already sent report forces a reset; step 0 starts unless running,
        // and the mark is set when isReset is true or none exists.
        if (isPlaying || reportDone) {
            resetAllSteps();
        }
        addOrUpdateStep(0);
        if (isReset || markTime == 0) {
            markStartTime();
        }
    }

    private void resetAllSteps() {
        // Only step numbers registered here can be recorded; each counter restarts at -1 so the
        // first instance gets index 0.
        clearState();
        createStepCounter(0);
        createStepCounter(1);
        createStepCounter(2);
        createStepCounter(3);
        createStepCounter(4);
        createStepCounter(5);
        createStepCounter(6);
        createStepCounter(7);
        createStepCounter(12);
        createStepCounter(13);
        createStepCounter(14);
        createStepCounter(15);
    }

    private void createStepCounter(int step) {
        stepCounters.put(step, new StepKey(step));
    }

    private void clearState() {
        // Dropping the counters makes beginStep ignore every step until resetAllSteps runs again.
        reportDone = false;
        stepInfos.clear();
        stepCounters.clear();
        processTime = 0;
    }

    private void markStartTime() {
        markTime = TimeUtils2.getElapsedRealtime();
    }

    private String buildStepTimes() {
        // One field per step 0 to 7 in order; each call adds a leading comma, so substring(1)
        // removes the first one.
        StringBuilder s = new StringBuilder();
        s = appendStepTime(s, 0);
        s = appendStepTime(s, 1);
        s = appendStepTime(s, 2);
        s = appendStepTime(s, 3);
        s = appendStepTime(s, 4);
        s = appendStepTime(s, 5);
        s = appendStepTime(s, 6);
        s = appendStepTime(s, 7);
        return s.substring(1, s.length());
    }

    private StringBuilder appendStepTime(StringBuilder sb, int step) {
        // Sums finished durations of all instances of the step; any non-success result writes
        // fallbackTime instead. Running instances count toward times but add no duration. E.g.
        // finished 120 and 80 give ",200-2", one of 150 gives ",150", none gives ",0", a failed
        // result gives ",-1".
        boolean isSplit = true;
        long time = 0;
        int times = 0;
        Iterator<String> it = stepInfos.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            StepInfo info = stepInfos.get(key);
            if (info.step != step) {
                continue;
            }
            if (info.result != resultSuccess) {
                isSplit = false;
                break;
            }
            times++;

            if (info.state == stateFinished) {
                time += info.duration;
            } else if (info.state != stateStarted) {
                Logger.error(tag, "builderStepStd err step:" + info.step + ",state:" + info.state + ",time:" + info.duration);
            }
        }
        if (isSplit && times > 1) {
            sb.append(stepSeparator).append(time).append(fieldSeparator).append(times);
        } else {
            sb.append(stepSeparator).append(isSplit ? time : fallbackTime);
        }
        return sb;
    }

    private String resolveReportStatus(String videoType) {
        // Scans every instance and stops at the first done result.
        String sct = videoType;
        Iterator<String> it = stepInfos.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            StepInfo info = stepInfos.get(key);

            if (info.result == resultDoneSuccess || info.result == resultDoneFailed) {
                sct = "4";
                break;
            }
        }
        return sct;
    }

    private String buildAllSteps() {
        // Lists finished instances in start order as step-result-duration, e.g.
        // "step=0-0-1200,1-0-120"; other states are logged and skipped, and no entries gives
        // "step=".
        StringBuilder s = new StringBuilder();
        Iterator<String> it = stepInfos.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            StepInfo stepInfo = stepInfos.get(key);
            if (stepInfo.state != stateFinished) {
                Logger.logAlways(tag, "buildAllStep fail step:" + stepInfo.step + ",state:" + stepInfo.state);
                continue;
            }
            s.append(stepInfo.step).append(fieldSeparator).append(stepInfo.result).append(fieldSeparator).append(stepInfo.duration).append(stepSeparator);
        }
        if (s.length() > 0) {
            return "step=" + s.substring(0, s.length() - 1);
        }
        return "step=";
    }

    private void addOrUpdateStep(int step) {
        // Returns while the latest instance is running; otherwise starts a new instance, logging
        // first if an existing one is in another state.
        StepInfo info = getStepInfo(step);
        if (info != null) {
            // 如果当前步骤不是正常启动，那么步骤不正确
            if (info.state != stateStarted) {
                Logger.error(tag, "addOrUpdateNewStep err step:" + info.step + ",state:" + info.state + ",time:" + info.duration);
            } else {
                return;
            }
        }
        startStep(step);
    }

    private void startStep(int step) {
        beginStep(step, TimeUtils2.getElapsedRealtime());
    }

    private void beginStep(int step, long startTime) {
        // Each call adds an instance instead of replacing one: the counter advances, getStepInfo
        // moves to the new index, and older instances stay for the summaries.
        StepKey stepKey = stepCounters.get(step);
        if (stepKey == null) {
            return;
        }
        stepKey.counter++;
        StepInfo info = new StepInfo(step, stepKey.counter);
        info.state = stateStarted;
        info.startTime = startTime;
        stepInfos.put(info.key(), info);
    }

    private void updateStepResult(int step, boolean isSucc) {
        int result;
        // After a report is sent, results use the done codes, which resolveReportStatus turns into
        // sptype "4".
        if (reportDone) {
            Logger.error(tag, "error,reportDone,step:" + step);
            result = isSucc ? resultDoneSuccess : resultDoneFailed;
        } else {
            result = isSucc ? resultSuccess : resultFailed;
        }

        StepInfo info = getStepInfo(step);
        // A result for a step never started is timed from step 0's start; without step 0 the
        // result is dropped.
        if (info == null) {
            StepInfo totalInfo = getStepInfo(0);
            Logger.logAlways(tag, "updateStepResult info null,totalInfo:" + totalInfo);
            if (totalInfo != null) {
                beginStep(step, totalInfo.startTime);
                info = getStepInfo(step);
            }
        }
        if (info == null) {
            Logger.error(tag, "updateStepResult error,info null,step:" + step);
            return;
        }
        // A second result for the same instance sets the failed state, which buildAllSteps skips
        // while appendStepTime still counts it.
        if (info.state == stateStarted) {
            info.state = stateFinished;
            info.duration = TimeUtils2.getElapsedRealtime() - info.startTime;
            info.result = result;
            stepInfos.put(info.key(), info);
        } else {
            Logger.e(tag, "updateStepResult error,step:" + step + ",state:" + info.state + ",result:" + result);
            info.state = stateFailed;
        }
    }

    private StepInfo getStepInfo(int step) {
        // Returns only the latest instance, or null when the step is unregistered, not yet begun,
        // or its latest instance was removed.
        StepKey stepKey = stepCounters.get(step);
        if (stepKey == null) {
            return null;
        }
        return stepInfos.get(stepKey.key());
    }

    private String getStepKey(int step) {
        StepKey stepKey = stepCounters.get(step);
        if (stepKey == null) {
            return null;
        }
        return stepKey.key();
    }

    /**
     * key() names the latest instance of the step; with counter -1 it matches no stored entry.
     */
    private class StepKey {
        int step;
        int counter = -1;

        public StepKey(int step) {
            this.step = step;
        }

        public String key() {
            return step + "_" + counter;
        }
    }

    /**
     * index is the counter value at begin, so key() equals StepKey.key() until the next beginStep
     * for that step.
     */
    private class StepInfo {
        int step;
        long startTime;
        int index;
        int result;
        long duration;
        int state;

        StepInfo(int step, int index) {
            this.step = step;
            this.index = index;
        }

        public String key() {
            return step + "_" + index;
        }

        @Override
        public String toString() {
            return "VideoStepInfo{" +
                    "step=" + step +
                    ", startT=" + startTime +
                    ", index=" + index +
                    ", result=" + result +
                    ", time=" + duration +
                    ", state=" + state +
                    '}';
        }
    }
}
