/*
 * Drives the live-barrage overlay for a room. The constructor adds a danmaku view to the
 * container. start fetches room info and then barrage control config, and the config callback
 * builds the overlay UI and starts the barrage control and view helper. Batched messages arrive
 * through mBarrageCallback and go to BarrageViewHelper, while the online count goes to
 * LiveEventHelper. pause sets the stopped flag and start clears it, and late job callbacks check
 * it and return early. barrageControl and viewHelper stay null until the config step, so the
 * public methods check them before use.
 */
package com.cyvenor.tv.live.barrage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvenor.lib.tv.imageloader.ImageLoader2;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.baseview.ScaleImageView;
import com.cyvenor.tv.live.R;
import com.cyvenor.tv.live.job.BarrageConfigJob;
import com.cyvenor.tv.live.job.RoomInfoJob;
import com.cyvenor.tv.live.barrage.options.LiveBarrageConfig;
import com.cyvenor.tv.live.data.model.barragemodel.BigGiftBarrageModel;
import com.cyvenor.tv.live.data.model.barragemodel.CallMsgBarrageModel;
import com.cyvenor.tv.live.data.model.barragemodel.LittleGiftBarrageModel;
import com.cyvenor.tv.live.data.model.barragemodel.LiveControlConfigModel;
import com.cyvenor.tv.live.data.model.barragemodel.LiveOptsModel;
import com.cyvenor.tv.live.data.model.barragemodel.RoomInfoModel;
import com.cyvenor.tv.live.data.model.barragemodel.TxtMsgBarrageModel;
import com.cyvenor.tv.live.ui.BigGiftView;
import com.cyvenor.tv.live.util.LiveEventHelper;
import com.cyvenor.tv.sdk.playerframework.player.job.JobCallback;
import com.cyvenor.tv.sdk.playerframework.util.QualityHelper;

import java.util.List;

import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.ui.widget.DanmakuView;

public class BarrageController {
    private static final String TAG ="BarrageController";
    private Context context;
    private ViewGroup container;
    private BarrageViewHelper viewHelper;
    private BarrageControl barrageControl;
    private BarrageListener barrageListener;
    private LiveOptsModel liveOpts;
    private IDanmakuView danmakuView;
    private LiveBarrageConfig barrageConfig;
    private View qrCodeView;
    private GiftManager giftManager;
    private int barrageType;
    private boolean stopped;

    public BarrageController(Context context,ViewGroup container) {
        this.context = context;
        this.container = container;
        // A null container leaves the view unattached, and isDanmakuAttached then reports false.
        initDanmaku();
    }

    private void initDanmaku() {
        danmakuView = new DanmakuView(context);
        if(container != null) {
            container.addView(danmakuView.getView());
        }
    }

    public boolean isDanmakuAttached() {
        // True only once the view has a parent, not merely after construction.
        return  danmakuView != null && danmakuView.getView() != null && danmakuView.getView().getParent() != null;
    }

    public void pause() {
        stopped = true;
        if(barrageControl != null) {
            // The provider and view helper are not stopped here; hideBarrage does that.
            barrageControl.cancelTokenFetch();
        }
    }

    public void start(String lastStartProgramId, int mLiveType) {
        // Live types other than 0 and 1 return here without clearing stopped, so an earlier pause
        // stays in effect.
        if (mLiveType != 0 && mLiveType != 1) {
            return;
        }
        stopped = false;
        barrageType = mLiveType;
        loadRoomInfo(lastStartProgramId);
    }

    private void loadRoomInfo(String mROOMID) {
        RoomInfoJob roomInfoJob = new RoomInfoJob(mROOMID, new JobCallback<RoomInfoJob>() {
            @Override
            public void onJobComplete(RoomInfoJob job) {
                // A pause between start and this callback discards the room info.
                if(stopped) {
                    return;
                }
                if (job == null) {
                    Logger.e(TAG, "RoomInfoJob is null");
                    return;
                }
                final RoomInfoModel roomInfoModel = job.getResult();
                if (roomInfoModel == null) {
                    Logger.e("LiveModule", "roomInfoModel is null!");
                    return;
                }
                Logger.i(TAG,">>>>>>>> 获取房间信息成功");
                // The config job is started before giftManager is assigned, so BarrageViewHelper
                // gets whatever giftManager holds when this callback reaches showBarrageUi.
                new BarrageConfigJob(roomInfoModel, new JobCallback<BarrageConfigJob>() {
                    @Override
                    public void onJobComplete(BarrageConfigJob job) {
                        if(stopped) {
                            return;
                        }
                        Logger.i(TAG,">>>>>>>> 获取弹幕控制信息结束");
                        LiveControlConfigModel mConfigModel = job.getResult();
                        // showBarrageUi must come first, since it creates barrageControl,
                        // viewHelper and liveOpts, which startBarrage uses.
                        showBarrageUi(roomInfoModel, mConfigModel);
                        startBarrage();
                    }
                }).run();
                giftManager = new GiftManager(roomInfoModel.getUid());
                giftManager.requestGifts();
            }
        });
        roomInfoJob.run();
    }

    private void showBarrageUi(RoomInfoModel roomInfoModel, LiveControlConfigModel mConfigModel) {
        // Inflated with attachToRoot false and then added explicitly, so it becomes the
        // container's last child.
        qrCodeView = LayoutInflater.from(context).inflate(R.layout.ottlive_danmu_big_gift_qrcode, container, false);
        container.addView(qrCodeView);
        BigGiftView topGiftView = (BigGiftView) qrCodeView.findViewById(R.id.ottlive_big_gift_top_view);
        BigGiftView lowerGiftView = (BigGiftView) qrCodeView.findViewById(R.id.ottlive_big_gift_lower_view);
        ScaleImageView mQrcodeImageView = (ScaleImageView) qrCodeView.findViewById(R.id.ottlive_barrage_qrcode_siv);

        barrageControl = new MqttBarrageContentProvider();
        barrageListener = new BarrageListener();
        // parseConfig can yield null; applyConfig still receives that value before the null check
        // below.
        barrageConfig = barrageListener.parseConfig(mConfigModel);
        liveOpts = new LiveOptsModel(roomInfoModel.getChatFlag(), roomInfoModel.getChatKey());
        viewHelper = new BarrageViewHelper(danmakuView, context,giftManager);
        viewHelper.setGiftViews(topGiftView, lowerGiftView);
        viewHelper.setupDanmaku();

        barrageListener.applyConfig(barrageConfig);

        ((View) danmakuView).bringToFront();
        // Raising the danmaku view and then the QR overlay leaves the overlay on top.
        qrCodeView.bringToFront();

        // Without a config, the overlay stays up with no QR image.
        if (barrageConfig == null) {
            return;
        }
        // The getRoomId value is used as the image URL, and an empty value loads nothing.
        String qrCodeUrl = barrageConfig.getRoomId();
        Logger.i("LiveModule", "show qrCode ,qrCodeUrl:" + qrCodeUrl);
        if (!StringUtils2.isEmpty(qrCodeUrl) && mQrcodeImageView != null) {
            ImageLoader2.getInstance().loadImage(context,qrCodeUrl, mQrcodeImageView);
        }
    }

    private void startBarrage() {
        // The barrage control receives the message callback and the listener together.
        barrageControl.applyOptions(liveOpts, mBarrageCallback, barrageListener);
        barrageControl.start();
        viewHelper.start();
        updateDanmakuStatus();
    }

    private void updateDanmakuStatus() {
        Logger.d(TAG, "set Danmu Status");
        // When QualityHelper reports barrage disabled, everything is paused right after starting,
        // and the alpha below is still set.
        if(!QualityHelper.isBarrageEnabled()) {
            hideBarrage();
        }

        // Alpha is 0.7 when QualityHelper reports the barrage setting, and full opacity otherwise.
        if (QualityHelper.isBarrageSetting()) {
            setDanmakuAlpha(0.7f);
        } else {
            setDanmakuAlpha(1f);
        }
    }

    /***
     * 停止弹幕相关,包括流程消息和UI
     */
    public void hideBarrage() {
        // Each part is null-checked, so calling this before the config step does nothing.
        if (barrageControl != null) {
            barrageControl.pause();
        }
        if (viewHelper != null) {
            viewHelper.pause();
            viewHelper.suspend();
        }
    }

    /***
     * 恢复弹幕相关,包括流程消息和UI
     */
    public void resume() {
        // Neither stopped nor QualityHelper is consulted here; whatever has been built is
        // restarted.
        if (barrageControl != null) {
            barrageControl.start();
        }
        if (viewHelper != null) {
            viewHelper.resume();
        }
    }

    public void release() {
        liveOpts = null;
        mBarrageCallback = null;
        if (barrageControl != null) {
            barrageControl.release();
            barrageControl = null;
        }
        // After this, callbacks and setDanmakuAlpha find viewHelper null and return.
        if (viewHelper != null) {
            viewHelper.destroy();
            viewHelper = null;
        }
        if (container != null) {
            // initDanmaku runs only from the constructor, so after this the controller has no
            // attached danmaku view.
            container.removeView(qrCodeView);
            if (danmakuView instanceof View) {
                container.removeView((View) danmakuView);
            }
        }
    }

    private BarrageCallback mBarrageCallback = new BarrageCallback() {

        @Override
        public void onTxtMsgs(List<TxtMsgBarrageModel> txtMsgBarrageModels) {
            // Null or empty batches are skipped, and a null viewHelper means release has run or
            // the UI is not built yet.
            if (txtMsgBarrageModels != null && txtMsgBarrageModels.size() > 0) {
                Logger.d(TAG, "onTxtMsgReceived txtMsgBarrageModels.size=" + txtMsgBarrageModels.size());
                if (viewHelper == null) {
                    return;
                }
                viewHelper.addTextMessages(txtMsgBarrageModels);
            }
        }

        @Override
        public void onBigGiftMsgs(List<BigGiftBarrageModel> bigGftBarrageModels) {
            if (bigGftBarrageModels != null && bigGftBarrageModels.size() > 0) {
                Logger.d(TAG, "onBigGiftReceived bigGiftBarrageModels.size=" + bigGftBarrageModels.size());
                if (viewHelper == null) {
                    return;
                }
                viewHelper.addBigGifts(bigGftBarrageModels);
            }
        }

        @Override
        public void onLittleGiftMsgs(List<LittleGiftBarrageModel> littleGiftBarrageModels) {
            if (littleGiftBarrageModels != null && littleGiftBarrageModels.size() > 0) {
                Logger.d(TAG, "onLittleGiftReceived littleGiftBarrageModels.size()=" + littleGiftBarrageModels.size());
                if (viewHelper == null) {
                    return;
                }
                viewHelper.addLittleGifts(littleGiftBarrageModels);
            }
        }

        @Override
        public void onCallMsgs(List<CallMsgBarrageModel> callMsgBarrageModels) {
            if (callMsgBarrageModels != null && callMsgBarrageModels.size() > 0) {
                if (viewHelper == null) {
                    return;
                }
                Logger.d(TAG, "onCallMsgReceived callMsgBarrageModels.size()=" + callMsgBarrageModels.size());
                viewHelper.addCallMessages(callMsgBarrageModels);
            }
        }

        @Override
        public void onOnlineCount(int onLineCount) {
            Logger.d(TAG, "onOnlineMsgReceived , onLineCount:" + onLineCount);
            // Forwarded even when viewHelper is null.
            LiveEventHelper.sendOnLineCount(onLineCount);
        }
    };

    public void setDanmakuAlpha(float alpha) {
        // Does nothing until showBarrageUi has created viewHelper.
        if(viewHelper == null) {
            return;
        }
        viewHelper.setAlpha(alpha);
    }
}
