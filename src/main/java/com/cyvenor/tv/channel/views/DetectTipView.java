package com.cyvenor.tv.channel.views;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvenor.tv.channel.R;
import com.cyvenor.tv.channel.data.bean.MgLabDetectTip;

/**
 * 检测提示View: the steps of a lab detect over its test video. 1 the start (title, start
 * button), 2 loading the video, 3 playing with the countdown, 4 the question whether it played
 * smoothly (yes, no, retry), 5 the result. Back while loading or playing asks whether to stop.
 */
public class DetectTipView extends LinearLayout {

    private TextView titleView;
    private TextView messageView;
    private TextView countdownView;
    private Button[] buttons = new Button[3];

    private MgLabDetectTip tipModel;
    private TipViewListener listener;
    private int currentProcess = 1;
    private boolean exitAsked;

    public DetectTipView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        titleView = new TextView(context);
        messageView = new TextView(context);
        countdownView = new TextView(context);
        addView(titleView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(messageView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(countdownView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        LinearLayout buttonRow = new LinearLayout(context);
        for (int i = 0; i < buttons.length; i++) {
            buttons[i] = new Button(context);
            final int index = i;
            buttons[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onButtonClick(index);
                }
            });
            buttonRow.addView(buttons[i]);
        }
        addView(buttonRow, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        resetTip();
    }

    public void setTipModel(MgLabDetectTip tipModel) {
        this.tipModel = tipModel;
        resetTip();
    }

    public void setOnTipViewListener(TipViewListener listener) {
        this.listener = listener;
    }

    public int getCurrentProcess() {
        return currentProcess;
    }

    /**
     * The first frame is on screen: the detect runs with its countdown.
     */
    public void showTip() {
        setVisibility(VISIBLE);
        show(3, tipModel == null ? null : tipModel.getDetectTip());
        countdownView.setVisibility(VISIBLE);
    }

    public void updateCountdown(int seconds) {
        countdownView.setText(getResources().getString(R.string.channel_play_ability_detect_countdown, seconds));
    }

    /**
     * The video has played out: did it play smoothly?
     */
    public void showCompletionTip() {
        setVisibility(VISIBLE);
        show(4, tipModel == null ? null : tipModel.getQuestionTip(), R.string.channel_play_ability_detect_smooth,
                R.string.channel_play_ability_detect_not_smooth, R.string.channel_play_ability_detect_retry);
    }

    public void hideTip() {
        setVisibility(GONE);
    }

    public void resetTip() {
        setVisibility(VISIBLE);
        titleView.setText(tipModel == null ? null : tipModel.getTitle());
        show(1, tipModel == null ? null : tipModel.getName(), R.string.channel_play_ability_detect_start);
    }

    /**
     * Back while loading or playing asks whether to stop (playing pauses meanwhile); a second back
     * goes on. Elsewhere it leaves the detect: with its result once one is given, else as stopped.
     */
    public void handleBack() {
        if (exitAsked) {
            onButtonClick(0);
        } else if (getVisibility() == VISIBLE && (currentProcess == 2 || currentProcess == 3)) {
            if (currentProcess == 3 && listener != null) {
                listener.onPause();
            }
            exitAsked = true;
            setTexts(getResources().getString(R.string.channel_play_ability_detect_exit_tip),
                    R.string.channel_play_ability_detect_continue, R.string.channel_play_ability_detect_exit);
        } else if (listener != null) {
            listener.onToggle(currentProcess != 5 && getVisibility() == VISIBLE);
        }
    }

    private void onButtonClick(int index) {
        if (listener == null) {
            return;
        }
        if (exitAsked) {
            exitAsked = false;
            if (index == 1) {
                listener.onToggle(true);
            } else if (currentProcess == 2) {
                show(2, tipModel == null ? null : tipModel.getDetectTip());
                listener.onClose();
            } else {
                show(3, tipModel == null ? null : tipModel.getDetectTip());
                countdownView.setVisibility(VISIBLE);
                listener.onResume();
            }
            return;
        }
        switch (currentProcess) {
            case 1:
                show(2, tipModel == null ? null : tipModel.getDetectTip());
                listener.onConfirm();
                break;
            case 4:
                if (index == 0) {
                    listener.onConfirmTip();
                    show(5, tipModel == null ? null : tipModel.getSuccessTip(), R.string.channel_play_ability_detect_ok);
                } else if (index == 1) {
                    listener.onAction();
                    show(5, tipModel == null ? null : tipModel.getFailTip(), R.string.channel_play_ability_detect_ok);
                } else {
                    show(2, tipModel == null ? null : tipModel.getDetectTip());
                    listener.onRetry();
                }
                break;
            case 5:
                listener.onToggle(false);
                break;
            default:
                break;
        }
    }

    private void show(int process, String message, int... buttonTexts) {
        currentProcess = process;
        countdownView.setVisibility(GONE);
        setTexts(message, buttonTexts);
    }

    private void setTexts(String message, int... buttonTexts) {
        messageView.setText(message);
        for (int i = 0; i < buttons.length; i++) {
            if (i < buttonTexts.length) {
                buttons[i].setText(buttonTexts[i]);
                buttons[i].setVisibility(VISIBLE);
            } else {
                buttons[i].setVisibility(GONE);
            }
        }
        if (buttonTexts.length > 0) {
            buttons[0].requestFocus();
        }
    }

    public interface TipViewListener {
        /** Start: the test video is asked for. */
        void onConfirm();

        /** It did not play smoothly. */
        void onAction();

        /** It played smoothly. */
        void onConfirmTip();

        /** The detect is left; true when stopped without a result. */
        void onToggle(boolean checked);

        void onRetry();

        void onPause();

        void onResume();

        /** The stop question is closed while the video loads. */
        void onClose();
    }
}
