/*
 * Drives authorization of a live stream before playback and handles what a rejection leads to.
 * startAuth stores the player data and notify flag, checks that the needed id is present, then
 * routes by live type: carousel data goes to a CarouselAuthTask, and other types go to a
 * LiveAuthTask, with interaction and activity types first passing a VIP-quality check that can
 * show a pay dialog. Task callbacks publish success through LiveEventHelper or report failure,
 * then clear needNotify. Rejections reported by a task reach handleRejectReason, whose dialogs
 * open pay or login pages and register observers that restart authorization once. liveInfo,
 * needNotify, cancelled and streamFlag are shared by all these paths.
 */
package com.cyvenor.tv.live.controller;

import android.content.Context;
import android.content.DialogInterface;

import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.adapter.userpay.userpayobserver.BaseObserver;
import com.cyvenor.tv.adapter.userpay.userpayobserver.PayResultInfo;
import com.cyvenor.tv.adapter.userpay.userpayobserver.UserInfo;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.coreplayer.playerutil.PlayerUtils;
import com.cyvenor.tv.lib.function.view.TipsDialog.ButtonClickListener;
import com.cyvenor.tv.live.R;
import com.cyvenor.tv.live.data.LiveDataProvider;
import com.cyvenor.tv.live.data.model.CarouselAuthModel;
import com.cyvenor.tv.live.player.LiveErrorHandler;
import com.cyvenor.tv.live.player.LivePlayerData;
import com.cyvenor.tv.live.config.PlayerConfig;
import com.cyvenor.tv.live.job.CarouselAuthTask;
import com.cyvenor.tv.live.job.LiveAuthTask;
import com.cyvenor.tv.live.util.DialogHelper;
import com.cyvenor.tv.live.util.JumpUtils2;
import com.cyvenor.tv.live.util.LiveEventHelper;
import com.cyvenor.tv.live.util.QualityUtils;
import com.cyvenor.tv.live.util.ToastUtils;
import com.cyvenor.tv.loft.live.data.ActivityLiveInfoModel;
import com.cyvenor.tv.loft.live.data.LiveAuthModel;
import com.cyvenor.tv.loft.live.util.RejectReasonUtils;
import com.cyvenor.tv.sdk.burrow.tvapp.params.UserLoginJumpParams;
import com.cyvenor.tv.sdk.playerframework.player.job.JobCallback;
import com.cyvenor.tv.sdk.playerframework.ui.model.QualityInfo;
import com.cyvenor.tv.sdk.playerframework.util.QualityHelper;

import java.util.List;
import java.util.Observable;

/**
 * 鉴权控制层
 */
public class AuthController {
    /**
     * Computed once when the class loads and shared by every instance; it is the starting value of
     * streamFlag and the value cancelAuth restores.
     */
    private static final String hardwareDecodeFlag = PlayerUtils.shouldSwitchPlayer(new PlayerConfig()) ? "1" : "0";
    private final String flagTrue = "1";
    private final String flagFalse = "0";
    /**
     * Cap checked by canRetryPlay; retryAuth also compares against it to change streamFlag on the
     * last allowed retry.
     */
    private final int maxRetryTimes = 3;
    /**
     * Raised only by retryAuth in this class, and passed into each new LiveAuthTask.
     */
    protected int playErrorRetryTimes = 0;
    private Context context;
    private boolean cancelled;
    /**
     * True while the current authorization is a quality switch; failures are then reported as a
     * failed quality change instead of an overlay or camera switch. Both task callbacks reset it
     * to false after handling a result.
     */
    private boolean needNotify;
    /**
     * Sent to every task through setStreamFlag before execute. Example: starting from zero
     * retries, three retryAuth calls set it to "0", "0", then "1"; retryWithH264 sets "1"
     * directly.
     */
    private String streamFlag = hardwareDecodeFlag;
    private LivePlayerData liveInfo;

    /**
     * Handed to both task types so a rejection they report is routed to handleRejectReason.
     */
    private RejectListener rejectListener = new RejectListener() {
        @Override
        public void onRejectReason(String msg) {
            handleRejectReason(msg);
        }
    };

    public interface RejectListener {
        void onRejectReason(String msg);
    }

    /**
     * Shared by both reject dialogs: dismissing either one without a button counts as an
     * authorization failure.
     */
    private DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            handleAuthFailure();
        }
    };

    /**
     * Single instance, registered only from the member dialog's positive button; it unregisters
     * itself after its first update, so one pay attempt leads to at most one reauthorization or
     * failure.
     */
    private BaseObserver<PayResultInfo> payResultObserver = new BaseObserver<PayResultInfo>() {
        @Override
        public void onUpdate(Observable observable, PayResultInfo payResult) {
            // Only a pay result of 1 counts as success; a null result or any other value goes to
            // the failure path.
            if (payResult != null && 1 == payResult.getPaySucResult()) {
                reauthorize();
            } else {
                handleAuthFailure();
            }
            UserPayManager.getInstance().removePayObserver(payResultObserver);
        }
    };

    private ButtonClickListener rejectDialogCallback = new ButtonClickListener() {
        @Override
        public void onPositiveClick() {
            // Returns before registering the pay observer, so no observer is left waiting when
            // there is no data to pay for.
            if (liveInfo == null) {
                return;
            }
            UserPayManager.getInstance().addPayObserver(payResultObserver);
            String videoId = liveInfo.getSourceId();
            // The channel id is preferred, and data without one falls back to the activity id; the
            // stream comes from the pre-play quality and stays null when none is set.
            String sourceId = StringUtils2.isEmpty(liveInfo.getChannelId()) ? liveInfo.getActivityId() : liveInfo.getChannelId();
            String stream = liveInfo.getPrePlayQuality() != null ? String.valueOf(liveInfo.getPrePlayQuality().getStream()) : null;
            JumpUtils2.jumpToPay(context, videoId, sourceId, stream);
        }

        @Override
        public void onNegativeClick() {
            handleAuthFailure();
        }
    };

    private ButtonClickListener loginDialogCallback = new ButtonClickListener() {
        @Override
        public void onPositiveClick() {
            // The observer is anonymous, so it removes itself through this after its first update;
            // a non-null user restarts authorization with the saved data and notify flag.
            UserPayManager.getInstance().addUserObserver(new BaseObserver<UserInfo>() {
                @Override
                public void onUpdate(Observable observable, UserInfo userInfo) {
                    if (userInfo != null) {
                        startAuth(liveInfo, needNotify);
                    } else {
                        handleAuthFailure();
                    }
                    UserPayManager.getInstance().removeUserObserver(this);
                }
            });
            JumpUtils2.jumpToLogin((UserLoginJumpParams) null, context);
        }

        @Override
        public void onNegativeClick() {
            handleAuthFailure();
        }
    };

    public AuthController(Context context) {
        this.context = context;
    }

    private void reauthorize() {
        startAuth(liveInfo, needNotify);
    }

    /**
     * During a quality switch only a failed change event is sent; otherwise interaction or
     * activity lives try another camera and every other type shows the error overlay. liveInfo
     * must be set here, since its type is read when needNotify is false.
     */
    private void handleAuthFailure() {
        if (needNotify) {
            LiveEventHelper.sendChangeQuality(false);
        } else {
            if (LivePlayerData.isInteractionOrActivityType(liveInfo.getType())) {
                dealRejectOfActivityLive();
            } else {
                showOverlay();
            }
        }
    }

    /**
     * 处理活动直播的鉴权失败，尝试切换到另一个免费机位，找不到时显示错误浮层
     */
    private void dealRejectOfActivityLive() {
        // Reached only when needNotify is false, so the retry below restarts authorization without
        // a switch notification.
        List<ActivityLiveInfoModel.CameraBean> cameraList = LiveDataProvider.getInstance().getCameraList();
        int currentCameraIndex = findCurrentCameraIndex(cameraList);
        // The result may be the current camera itself when it is free; authorization then restarts
        // on that same camera with its default quality.
        ActivityLiveInfoModel.CameraBean nextCamera = findNextPayableCamera(cameraList, currentCameraIndex);
        if (nextCamera != null) {
            if (liveInfo == null) {
                return;
            }
            // Camera and quality are changed on the shared data before startAuth, which reads them
            // for validation and for the VIP check.
            liveInfo.setCameraId(nextCamera.getChannel_id());
            QualityInfo defaultQuality = qualityFromCamera(nextCamera);
            liveInfo.setPlayQuality(defaultQuality);
            startAuth(liveInfo, needNotify);
            Logger.info("LiveModule", "dealRejectOfActivityLive!try next camera:" + nextCamera.getChannel_id());
        } else {
            showOverlay();
            Logger.info("LiveModule", "dealRejectOfActivityLive!try show overLay!");
        }
    }

    /**
     * Uses the first source marked is_default "1"; a null camera, no sources, or no default source
     * all give QualityInfo(2), the same fallback findHighestFreeQuality uses.
     */
    private QualityInfo qualityFromCamera(ActivityLiveInfoModel.CameraBean camera) {
        QualityInfo qualityInfo;
        if (camera == null) {
            qualityInfo = new QualityInfo(2);
            return qualityInfo;
        }
        List<ActivityLiveInfoModel.CameraBean.SourcesBean> sources = camera.getSources();
        if (sources == null || sources.size() <= 0) {
            qualityInfo = new QualityInfo(2);
            return qualityInfo;
        }

        for (ActivityLiveInfoModel.CameraBean.SourcesBean source : sources) {
            if (source != null && "1".equals(source.getIs_default())) {
                return QualityUtils.createQualityInfo(source.getDefinition(), source.getDefinition_desc());
            }
        }
        return new QualityInfo(2);
    }

    private void showOverlay() {
        LiveErrorHandler.getInstance().showOverlay();
    }

    public int getPlayErrorRetryTimes() {
        return playErrorRetryTimes;
    }

    /**
     * Returns the position of the camera whose channel id equals liveInfo's camera id. 0 is
     * returned both for a match at the first position and for every no-match case, so callers
     * cannot tell them apart. Example: ids [a, b, c] with camera id c give 2; camera id x gives 0.
     */
    public int findCurrentCameraIndex(List<ActivityLiveInfoModel.CameraBean> cameraList) {
        if (cameraList == null || liveInfo == null) {
            return 0;
        }
        int listSize = cameraList.size();
        String cameraId = liveInfo.getCameraId();
        if (listSize <= 0 || StringUtils2.isEmpty(cameraId)) {
            return 0;
        }
        for (int i = 0; i < listSize; i++) {
            ActivityLiveInfoModel.CameraBean camera = cameraList.get(i);
            if (camera != null && cameraId.equals(camera.getChannel_id())) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Returns null when currentCameraIndex is negative or out of range. If the current camera
     * is free, it returns that same camera. Otherwise it scans forward and wraps to 0, stopping
     * before the current index. For example, with 4 cameras and current index 1, it checks 2, 3
     * and then 0. When the current index is 0 there is no wrap.
     */
    private ActivityLiveInfoModel.CameraBean findNextPayableCamera(List<ActivityLiveInfoModel.CameraBean> cameraList, int currentCameraIndex) {
        if (cameraList == null) {
            return null;
        }
        int listSize = cameraList.size();
        if (listSize <= currentCameraIndex || currentCameraIndex < 0) {
            return null;
        }

        listSize = cameraList.size();
        ActivityLiveInfoModel.CameraBean selCamera = cameraList.get(currentCameraIndex);
        // A free current camera is returned at once; only a paid one starts the forward scan.
        if (!isFreePayIcon(selCamera.getPayicon())) {
            // The loop ends when i comes back around to the current index, so each other position
            // is visited once; null entries are skipped.
            for (int i = currentCameraIndex + 1; i != currentCameraIndex; i++) {
                if (i >= listSize) {
                    if (currentCameraIndex == 0) {
                        break;
                    }
                    i = 0;
                }
                selCamera = cameraList.get(i);
                if (selCamera != null && isFreePayIcon(selCamera.getPayicon())) {
                    return selCamera;
                }
            }
        } else {
            selCamera = cameraList.get(currentCameraIndex);
            return selCamera;
        }

        return null;
    }

    /**
     * Only the exact string "0" counts as free; null or any other value counts as paid.
     */
    private boolean isFreePayIcon(String payIcon) {
        return "0".equals(payIcon);
    }

    private void handleRejectReason(String reason) {
        // The raw reason is kept as the kicked-user dialog text, while the parsed form picks the
        // branch and is passed to the error handler.
        String parsedReason = RejectReasonUtils.parseReason(reason);
        // c stays 65535 unless a case below matches, which sends control past both dialog cases to
        // the error handler.
        char c=65535;
        // Matches on hashCode first, then confirms with equals so a hash collision cannot select
        // the wrong branch.
        switch (parsedReason.hashCode()) {
            case 1352491280:
                if (parsedReason.equals("userKicked")) {
                    c = 1;
                    break;
                }
                break;
            case 1829036082:
                if (parsedReason.equals("needPay")) {
                    c = 0;
                    break;
                }
                break;
        }
        // needPay opens the member dialog, whose buttons lead to the pay flow; userKicked shows
        // the raw reason with a login flow. Dismissing either dialog counts as a failure through
        // cancelListener, and any other reason goes to onAuthRejected.
        switch (c) {
            case 0:
                DialogHelper.showMemberDialog(context, rejectDialogCallback, cancelListener);
                return;
            case 1:
                DialogHelper.showCustomDialog(context, reason, loginDialogCallback, cancelListener);
                return;
        }
        LiveErrorHandler.getInstance().onAuthRejected(liveInfo, parsedReason);

    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * 取消鉴权任务
     */
    public void cancelAuth() {
        // Only sets the flag; running tasks are not stopped here, but their callbacks discard
        // results while it is set.
        cancelled = true;
        streamFlag = hardwareDecodeFlag;
    }

    /**
     * @param sendNotify 是否需要通知切换码流的结果
     */
    public void startAuth(LivePlayerData data, boolean sendNotify) {
        // State is stored before validation, so even a call with invalid data replaces liveInfo
        // and needNotify, and every call clears an earlier cancel.
        needNotify = sendNotify;
        liveInfo = data;
        cancelled = false;
        if (isAuthDataValid(liveInfo)) {
            String liveType = liveInfo.getType();
            // Interaction and activity types pass the VIP check with the icon flag set; plain live
            // types pass false, which skips the dialog and goes straight to the live task.
            if (LivePlayerData.isInteractionOrActivityType(liveType)) {
                checkVipQualityAuth(liveInfo, true);
            } else if (LivePlayerData.isCarouselType(liveType)) {
                startCarouselAuth(liveInfo);
            } else {
                checkVipQualityAuth(liveInfo, false);
            }
        } else {
            // Invalid data is reported at once and no task is started.
            LiveErrorHandler.getInstance().onAuthFailed(liveInfo);
        }
    }

    private void startCarouselAuth(LivePlayerData data) {
        Logger.info("AuthController", ">>>>>>>> 轮播鉴权开始");
        CarouselAuthTask authTask = new CarouselAuthTask(data, new CarouselAuthCallback());
        authTask.setRejectListener(rejectListener);
        authTask.setStreamFlag(streamFlag);
        authTask.execute();
    }

    /**
     * 该清晰度为vip清晰度并且用户权益判断为未授权用户，就给出付费提示，否则发起视频流的鉴权
     */
    private void checkVipQualityAuth(LivePlayerData data, boolean hasVipIcon) {
        Logger.info("AuthController", ">>>>>>>> 直播鉴权开始");
        // The pay dialog appears only when all three hold: the flag is set, the data offers a VIP
        // quality, and the user is not a full VIP.
        if (hasVipIcon && data.hasVipQualityOption() && !UserPayManager.getInstance().isAllVip()) {
            Logger.info("AuthController", ">>>>>>>> 该清晰度需要付费:" + data.getPlayQuality());
            // An unset play quality shows an empty name in the dialog.
            String qualityName = data.getPlayQuality() == null ? "" : data.getPlayQuality().getName();
            DialogHelper.showVipWatchDialog(qualityName, context, new ButtonClickListener() {
                @Override
                public void onPositiveClick() {
                    // Declining or dismissing the dialog both fall back to the best free quality.
                    waitForPayThenAuth();
                }

                @Override
                public void onNegativeClick() {
                    switchToLowerQuality();
                }
            }, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    switchToLowerQuality();
                }
            });
        } else {
            startLiveAuth(data);
        }
    }

    private void startLiveAuth(LivePlayerData data) {
        // The current retry count is fixed into the task when it is created, so later retryAuth
        // calls do not change a task already started.
        LiveAuthTask authTask = new LiveAuthTask(data, new LiveAuthCallback(), playErrorRetryTimes);
        authTask.setRejectListener(rejectListener);
        authTask.setStreamFlag(streamFlag);
        authTask.execute();
    }

    private void waitForPayThenAuth() {
        // 跳转支付后刷新视频流鉴权
        UserPayManager.getInstance().addPayObserver(new BaseObserver<PayResultInfo>() {
            @Override
            public void onUpdate(Observable observable, PayResultInfo payResult) {
                // Unregisters first so the observer handles one pay result only.
                UserPayManager.getInstance().removePayObserver(this);
                if (payResult != null && 1 == payResult.getPaySucResult()) {
                    // A reported success is not enough: the user must also be a full VIP by now,
                    // or the free-quality fallback runs.
                    if (UserPayManager.getInstance().isAllVip() && liveInfo != null) {
                        startLiveAuth(liveInfo);
                    } else {
                        switchToLowerQuality();
                    }
                } else {
                    switchToLowerQuality();//支付失败（支付取消和异常）都走降码流
                }
            }
        });

        if (liveInfo == null) {
            return;
        }

        String videoId = liveInfo.getSourceId();
        String sourceId = StringUtils2.isEmpty(liveInfo.getChannelId()) ? liveInfo.getActivityId() : liveInfo.getChannelId();
        QualityInfo quality = liveInfo.getPlayQuality();
        // Stays null when no play quality is set, so the pay page gets no stream.
        String stream = quality != null ? String.valueOf(quality.getStream()) : null;
        JumpUtils2.jumpToPay(context, videoId, sourceId, stream);
    }

    /**
     * Needs both context and data; it sets the chosen quality globally through QualityHelper and
     * on liveInfo, shows a toast naming it, and calls startLiveAuth directly, so the VIP check is
     * not repeated and needNotify keeps its value.
     */
    private void switchToLowerQuality() {
        if (context == null || liveInfo == null) {
            return;
        }
        String formatTip = context.getString(R.string.ottlive_tip_changing_to_bitstream);
        QualityInfo quality = findHighestFreeQuality();
        String tip = String.format(formatTip, quality.getName());
        ToastUtils.showToast(context, tip);
        QualityHelper.setQualityInfo(quality);
        liveInfo.setPlayQuality(quality);
        startLiveAuth(liveInfo);
    }

    /**
     * Picks the non-VIP entry with the largest stream value; no data, an empty list or no free
     * entry gives QualityInfo(2).
     */
    private QualityInfo findHighestFreeQuality() {
        QualityInfo qualityInfo;
        if (liveInfo == null) {
            qualityInfo = new QualityInfo(2);
            return qualityInfo;
        }
        List<QualityInfo> qualities = liveInfo.getQualityList();
        if (qualities == null || qualities.size() <= 0) {
            qualityInfo = new QualityInfo(2);
            return qualityInfo;
        }
        QualityInfo highestFreeQuality = null;
        for (QualityInfo quality : qualities) {
            if (quality == null) {
                continue;
            }
            // The first free entry becomes the start, and after that only a free entry with a
            // strictly larger stream replaces it, so ties keep the earlier one. Example: [stream 4
            // VIP, 2 free, 3 free] gives the stream-3 entry.
            if (highestFreeQuality == null && !quality.isVip() || highestFreeQuality != null && quality.getStream() > highestFreeQuality.getStream() && !quality.isVip()) {
                highestFreeQuality = quality;
            }

        }
        if (highestFreeQuality == null || highestFreeQuality.isVip()) {
            qualityInfo = new QualityInfo(2);
            return qualityInfo;
        }
        return highestFreeQuality;
    }

    /**
     * Non-carousel data needs a camera id and carousel data needs a channel id; the type decides
     * which check applies. Example: carousel data with an empty channel id fails even if a camera
     * id is set.
     */
    private boolean isAuthDataValid(LivePlayerData data) {
        if (data == null) {
            Logger.error("AuthController", "鉴权数据数据有误，不能鉴权");
            return false;
        }
        String liveType = data.getType();
        boolean isLiveDataOk = !LivePlayerData.isCarouselType(liveType) && !StringUtils2.isEmpty(data.getCameraId());
        boolean isCarouselDataOk = LivePlayerData.isCarouselType(liveType) && !StringUtils2.isEmpty(data.getChannelId());
        Logger.info("LiveModule", "doAuth and checkDataOk isLiveDataOk :" + isLiveDataOk + "  isCarouselDataOk:" + isCarouselDataOk);
        return isLiveDataOk || isCarouselDataOk;
    }

    public boolean canRetryPlay() {
        // With maxRetryTimes 3, after three retryAuth calls the count is 3 and no further retry is
        // allowed.
        if (playErrorRetryTimes >= maxRetryTimes) {
            Logger.debug("AuthController", "mPlayErrorRetryTimes >= 3 ,can't do retry");
            return false;
        }
        return true;
    }

    public void retryAuth(LivePlayerData data) {
        // The count is raised before the flag is chosen, so the flag becomes "1" on the call that
        // reaches the cap.
        playErrorRetryTimes++;
        streamFlag = playErrorRetryTimes == maxRetryTimes ? flagTrue : flagFalse;
        // Retries always run without a quality-switch notification.
        startAuth(data, false);
    }

    public void retryWithH264(LivePlayerData data) {
        Logger.info("carousel play H265 video failed !try H264");
        // Sets the flag without touching the retry count; the next cancelAuth restores the initial
        // flag.
        streamFlag = "1";
        startAuth(data, false);
    }

    /**
     * 轮播类型视频流鉴权
     */
    public class CarouselAuthCallback implements JobCallback<CarouselAuthTask> {
        @Override
        public void onJobComplete(CarouselAuthTask authTask) {
            // A cancelled controller drops the result and leaves needNotify unchanged.
            if (isCancelled()) {
                return;
            }
            CarouselAuthModel authData = authTask.getResult();
            if (authData == null || authData.getPlay_list() == null || authData.getPlay_list().size() <= 0) {
                Logger.error("LiveModule", "Carousel Auth fail ,the result is null or the play list is wrongful");
                // An empty carousel result reports a failed quality switch during a switch, and
                // otherwise goes to the error handler.
                if (needNotify) {
                    LiveEventHelper.sendChangeQuality(false);
                } else {
                    LiveErrorHandler.getInstance().onAuthFailed(liveInfo);
                }
            } else {
                Logger.info("AuthController", ">>>>>>>> 轮播鉴权结束");
                // Carousel success sends its model as the first argument, with no live model.
                LiveEventHelper.sendAuth(authData, null, needNotify);
            }
            // Cleared after both success and failure, so the next authorization is not reported as
            // a switch unless startAuth sets it again.
            needNotify = false;
        }
    }

    /**
     * 直播类型视频流鉴权
     */
    public class LiveAuthCallback implements JobCallback<LiveAuthTask> {
        @Override
        public void onJobComplete(LiveAuthTask authTask) {
            if (isCancelled()) {
                return;
            }
            LiveAuthModel authData = authTask.getResult();
            if (authData == null || StringUtils2.isEmpty(authData.getUrl())) {
                Logger.error("LiveModule", "Live Auth fail ,the result is null or the url is wrongful");
                // Unlike the carousel path, a failure here always reaches onAuthFailed, and also
                // sends a failed change when notifying.
                LiveErrorHandler.getInstance().onAuthFailed(liveInfo);
                if (needNotify) {
                    LiveEventHelper.sendChangeQuality(false);
                }
            } else {
                Logger.info("AuthController", ">>>>>>>> 直播鉴权成功");
                if (needNotify) {
                    // A successful switch is announced before the auth result itself is sent.
                    LiveEventHelper.sendChangeQuality(true);
                }
                LiveEventHelper.sendAuth(null, authData, needNotify);
            }
            needNotify = false;
        }
    }
}
