/*
 * Tracks the video quality (bit stream) that is playing and the one the user picked, and shows a
 * tip view while a switch is in progress, done or failed. bindModel resets everything and picks
 * the starting stream with chooseInitialBitStream. showChangingTip sets the pick, and then
 * showChangedTip commits it to currentBitStream or showChangeFailTip rolls it back. A numeric
 * status drives the tip and the query methods, and tasks posted to MainHandler hide the tip later.
 * The pay dialog sets fromQualityPay so that onAuthDone can report a failed paid switch through
 * the BitStreamCallback.
 */
package com.cyvenor.tv.vod.player.controllers;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.base.core.MainHandler;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.coreplayer.config.PlayerSettings;
import com.cyvenor.tv.lib.function.view.TipsDialog;
import com.cyvenor.tv.loft.vod.data.model.videoInfo.DefBean;
import com.cyvenor.tv.loft.vod.data.model.videoInfo.VideoInfoDataModel;
import com.cyvenor.tv.sdk.playerframework.util.QualityHelper;
import com.cyvenor.tv.sdk.playerframework.ui.model.QualityInfo;
import com.cyvenor.tv.sdk.usercenter.vipmsg.VipMsgReporter;
import com.cyvenor.tv.vod.R;
import com.cyvenor.tv.vod.player.PlayingCache;
import com.cyvenor.tv.vod.util.PlayerUtils;

import java.util.List;

public class BitStreamController {
    private Context context;
    private BitStreamCallback listener;

    private ViewGroup tipContainer;
    private View tipView;
    private TextView tipText;

    /**
     * 0 no switch, 1 changing, 2 changed, 3 failed, 4 pay dialog refused without finishing; while
     * it is 0, ensureTipView builds no view.
     */
    private int status = 0;
    private boolean authPending;
    private boolean fromQualityPay;
    private QualityInfo currentBitStream;
    private QualityInfo selectedBitStream;
    private VideoInfoDataModel model;


    /**
     * Only hides the view and keeps it attached; showChangingTip posts this 10 s after showing a
     * changing tip.
     */
    private Runnable hideTipTask = new Runnable() {

        @Override
        public void run() {
            setTipVisibility(View.GONE);
        }
    };

    /**
     * Removes the view altogether; it is posted 1.5 s after a changed or failed tip.
     */
    private Runnable autoHideTask = new Runnable() {

        @Override
        public void run() {
            hideTip();
        }
    };

    public void bindModel(VideoInfoDataModel model){
        // reset runs first, so timers, the tip and the pay flags from the previous video do not
        // carry over to the new one.
        reset();
        this.model= model;
        selectedBitStream = chooseInitialBitStream(model);
        currentBitStream = selectedBitStream;
    }


    public void showQualityPayDialog(VideoInfoDataModel model, final QualityInfo bitStream, final boolean finishIfFailed) {


        // The positive button sets fromQualityPay before asking the listener to switch, so that
        // onAuthDone can recognise the paid switch; declining or cancelling goes through
        // finishChange.
        PlayerUtils.showVipDialog(bitStream.getName(), context, new TipsDialog.ButtonClickListener() {

            @Override
            public void onPositiveClick() {
                hideTip();
                fromQualityPay = true;
                if (listener != null) {
                    listener.onBitStreamSelected(bitStream);
                }
            }

            @Override
            public void onNegativeClick() {
                finishChange(finishIfFailed);
            }
        }, new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                finishChange(finishIfFailed);
            }
        });
        // When the model is null, the report is sent with empty video parameters.
        VipMsgReporter.reportPost("c_defvippop", "I",
                (model != null ? VipMsgReporter.buildVidParams(model.getVideoId(), model.getClipId()) : ""));
    }

    public interface BitStreamCallback {
        void onBitStreamSelected(QualityInfo bitStream);

        void onBitStreamReset();

        void onBitStreamChanged(QualityInfo bitStream);

        void onBitStreamChangeFailed();
    }


    public BitStreamController(Context context, BitStreamCallback callback) {
        super();
        this.context = context;
        listener = callback;
    }

    public void setContainer(ViewGroup container) {
        tipContainer = container;
    }

    public void hideTip() {
        if (tipView != null && tipContainer != null) {
            // Both references are cleared, so ensureTipView inflates a fresh view next time.
            tipContainer.removeView(tipView);
            tipView = null;
            tipText = null;
        }
    }

    public void showChangingTip(QualityInfo bitStream) {
        if (context == null || bitStream == null) {
            return;
        }

        String tip = context.getString(R.string.vod_player_changing_to_bitstream);

        selectedBitStream = bitStream;
        // The status must be set before ensureTipView, which builds nothing while the status is 0.
        status = 1;
        ensureTipView();
        if (tipText != null) {
            setTipVisibility(View.VISIBLE);
            tipText.setText(String.format(tip, bitStream.getName()));
        }
        // This is posted even if no tip text exists; a later setTipVisibility call cancels it.
        MainHandler.getInstance().postDelayed(hideTipTask, 10000);

        // The ended flag stays true for the switch; showChangeFailTip and reset set it back to
        // false.
        PlayingCache.Inst.setEnded(true);

    }

    public void showChangedTip(QualityInfo bitStream) {
        String name = bitStream == null ? "" : bitStream.getName();
        // ensureTipView runs before the status changes to 2, so a tip appears only if an earlier
        // call already left the status non-zero; a null stream shows an empty name.
        ensureTipView();
        if (tipText != null) {
            setTipVisibility(View.VISIBLE);
            tipText.setText(context.getString(R.string.vod_player_change_bitstream, name));
            MainHandler.getInstance().postDelayed(autoHideTask, 1500);
        }
        currentBitStream = bitStream;
        status = 2;
        if (listener != null) {
            listener.onBitStreamChanged(bitStream);
        }
    }

    public void showChangeFailTip() {
        ensureTipView();
        if (tipText != null) {
            setTipVisibility(View.VISIBLE);
            tipText.setText(context.getString(R.string.vod_player_change_bitstream_fail));
            MainHandler.getInstance().postDelayed(autoHideTask, 1500);
        }
        // The pick is rolled back to the committed stream.
        selectedBitStream = currentBitStream;
        status = 3;
        if (listener != null) {
            listener.onBitStreamChangeFailed();
        }
        PlayingCache.Inst.setEnded(false);
    }

    /**
     * Returns true only when a switch from the pay dialog failed auth and a listener exists, after
     * calling onBitStreamReset. A pay-dialog switch clears both pay flags either way, and any
     * other switch leaves them untouched and returns false.
     */
    public boolean onAuthDone(boolean authSuccess, QualityInfo bitStream) {
        if (bitStream == null) {
            return false;
        }
        QualityInfo currentStream = currentBitStream;
        Logger.d("BitStreamController", "onAuthDone,mIsFromQualityPay:" + fromQualityPay + ",authSuccess:" + authSuccess + ",mCurBitStream:" + currentStream + ",bitStream:" + bitStream);

        if (fromQualityPay) {
            authPending = false;
            fromQualityPay = false;
            if (!authSuccess && listener != null) {
                listener.onBitStreamReset();
                return true;
            }
        }
        return false;
    }

    public QualityInfo getCurrentBitStream() {
        return currentBitStream;
    }

    public int getCurrentStream() {
        // Returns -1 when nothing is selected.
        return (selectedBitStream != null ? selectedBitStream.getStream() : -1);
    }

    public QualityInfo getSelectedBitStream() {
        return selectedBitStream;
    }

    /**
     * Picks the first bit stream: the model's first stream, then the forced one, the menu one,
     * the default one, and finally the nearest stream that the video offers.
     */
    public static QualityInfo chooseInitialBitStream(final VideoInfoDataModel model) {
        QualityInfo curMenuStream = model.getFristBitStrem();
        Logger.d("BitStreamController", "first bitStream = " + curMenuStream);
        if (curMenuStream == null && model.getAttach() != null && model.getAttach().getForce() != null) {
            curMenuStream = model.getAttach().getForce();
            Logger.d("BitStreamController", "getForce bitStream = " + curMenuStream);
        }

        if (curMenuStream == null) {
            curMenuStream = findMenuBitStream(model);
            Logger.d("BitStreamController", "PlayerConstants.getMenuQuality() bitStream = " + curMenuStream);
        }

        if (curMenuStream == null && model.getAttach() != null && model.getAttach().getDefault() != null) {
            curMenuStream = model.getAttach().getDefault();
            Logger.d("BitStreamController", "sourceData.getAttach().getDefault() bitStream = " + curMenuStream);
        }

        // The pick is replaced when the video does not offer it or when it is the blocked lab
        // stream. For example, a wanted 4 that is not the lab stream, with defs [5,3,2], goes to
        // findNearestBitStream, which returns 3.
        if (curMenuStream == null || !hasBitStream(model, curMenuStream.getStream()) || isMgLabBitStream(curMenuStream.getStream())) {
            int tempStream;
            if (curMenuStream != null) {
                tempStream = curMenuStream.getStream();
            } else {
                tempStream = QualityHelper.getDefaultStream();
            }
            // A blocked lab stream goes through findBitStreamAtMost, which takes the last def in
            // list order whose type is not above that stream.
            if (isMgLabBitStream(tempStream)) {
                curMenuStream = findBitStreamAtMost(model, tempStream);
            } else {
                curMenuStream = findNearestBitStream(model, tempStream);
            }
        }
        Logger.d("BitStreamController", "last bitStream = " + curMenuStream);
        return curMenuStream;
    }

    public static boolean isMgLabBitStream(int stream) {
        // True only when the server config names a stream (not -1), the given stream equals it,
        // and 4K quality is switched off in the player settings.
        int mgLabStream = ServerSideConfigs.getMgLabBitStream();
        if (mgLabStream != -1 && stream == mgLabStream
                && !PlayerSettings.getInstance().isQuality4KEnable()) {
            return true;
        }
        return false;
    }

    private static QualityInfo findNearestBitStream(VideoInfoDataModel model, int matchStream) {
        if (model != null && model.getAttach() != null) {
            List<DefBean> defs = model.getAttach().getDefs();
            if (defs != null) {
                // Returns the first type in list order that is not above the target, or else the
                // first type not below it when scanning from the end. For example, target 1 with
                // defs [5,3,2] has no type at or below 1, so the backward scan returns 2. With no
                // defs, stream 2 is returned.
                for (DefBean item : defs) {
                    if (item.getType() <= matchStream) {
                        return new QualityInfo(item.getType(), item.getName());
                    }
                }
                if (defs.size() > 0) {
                    for (int i = defs.size() - 1; i >= 0; i--) {
                        DefBean item = defs.get(i);
                        if (item.getType() >= matchStream) {
                            return new QualityInfo(item.getType(), item.getName());
                        }
                    }
                }
            }
        }
        return new QualityInfo(2);
    }

    private static QualityInfo findBitStreamAtMost(VideoInfoDataModel model, int maxStream) {
        // Keeps the last match in list order, not the largest one. For example, defs [2,3,5] with
        // a limit of 4 give 3, and when no def is at or below the limit, stream 2 remains.
        QualityInfo info = new QualityInfo(2);
        if (model != null && model.getAttach() != null) {
            List<DefBean> defs = model.getAttach().getDefs();
            if (defs != null) {
                for (DefBean item : defs) {
                    if (item.getType() <= maxStream) {
                        info = new QualityInfo(item.getType(), item.getName());
                    }
                }
            }
        }
        return info;
    }

    private static QualityInfo findMenuBitStream(VideoInfoDataModel model) {
        // Uses the cached quality choice and swaps in the model's own def when one has the same
        // stream. If none matches, the cached object is returned as is, and chooseInitialBitStream
        // then checks whether the video offers it.
        QualityInfo menu = QualityHelper.getCachedQuality();
        if (menu == null || model == null || model.getAttach() == null) {
            return menu;
        }
        List<DefBean> defs = model.getAttach().getDefs();
        if (defs == null) {
            return menu;
        }
        for (DefBean item : defs) {
            if (item != null && item.getType() == menu.getStream()) {
                return new QualityInfo(item.getType(), item.getName());
            }
        }
        return menu;
    }

    private static boolean hasBitStream(VideoInfoDataModel model, int match) {
        if (model != null && model.getAttach() != null) {
            List<DefBean> defs = model.getAttach().getDefs();
            if (defs != null && defs.size() > 0) {
                for (DefBean item : defs) {
                    if (item.getType() == match) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public boolean hasStream(int stream) {
        return hasBitStream(model, stream);
    }

    public boolean hasStatus() {
        return status != 0;
    }

    public boolean isChangingBitStream() {
        return status == 1;
    }

    public boolean isFromQualityPay() {
        return fromQualityPay;
    }

    public void setAuthPending(boolean authPending) {
        this.authPending = authPending;
    }

    public boolean isAuthPending() {
        return authPending;
    }

    public void reset() {
        MainHandler.getInstance().removeCallbacks(hideTipTask);
        MainHandler.getInstance().removeCallbacks(autoHideTask);
        hideTip();
        status = 0;
        PlayingCache.Inst.setEnded(false);
        currentBitStream = null;
        selectedBitStream = null;
        fromQualityPay = false;
        authPending = false;
        model = null;
    }

    public void release() {
        // Also drops the listener, context and container; after this, showChangingTip returns at
        // once because the context is null.
        reset();
        listener = null;
        context = null;
        tipContainer = null;
    }

    /**
     * Unlike the private finders, this has no fallback: it returns null when no def has exactly
     * this stream.
     */
    public QualityInfo findBitStream(VideoInfoDataModel model, int matchStream) {
        if (model == null || model.getAttach() == null) {
            return null;
        }
        List<DefBean> defs = model.getAttach().getDefs();
        if (defs == null) {
            return null;
        }
        for (DefBean item : defs) {
            if (item != null && item.getType() == matchStream) {
                return new QualityInfo(item.getType(), item.getName());
            }
        }
        return null;
    }

    private void ensureTipView() {
        if (status == 0) {
            return;
        }
        if (tipView == null) {
            // Inflated with the container as parent only for layout params and then added by hand,
            // so that hideTip can remove it.
            tipView = LayoutInflater.from(context).inflate(R.layout.vodplayer_play_tip_layout, tipContainer, false);
            tipContainer.addView(tipView);
            tipText = (TextView) tipView.findViewById(R.id.vod_play_tip_text);
        }
    }

    private void finishChange(boolean finishIfFailed) {
        hideTip();
        // Both paths roll the pick back. With finishIfFailed the listener is asked to reset;
        // otherwise status 4 records the refused switch.
        selectedBitStream = currentBitStream;
        if (finishIfFailed) {
            if (listener != null) {
                listener.onBitStreamReset();
            }
        } else {
            status = 4;
        }
    }

    private void setTipVisibility(int visibility) {
        // Pending hide tasks are cancelled first, so an older timer does not hide the tip that is
        // now being shown.
        MainHandler.getInstance().removeCallbacks(hideTipTask);
        MainHandler.getInstance().removeCallbacks(autoHideTask);
        if (tipView != null) {
            tipView.setVisibility(visibility);
        }
    }

}
