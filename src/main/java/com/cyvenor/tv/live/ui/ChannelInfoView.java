/*
 * Displays a channel banner with the channel number, title, current time and the running
 * programme's progress. setData fills the texts and computes an initial progress from the
 * programme's begin and end times. show makes the view visible and starts a handler loop that
 * advances elapsed every 500 ms, optionally with an auto-hide after 3 s. hide and
 * onDetachedFromWindow clear every pending handler message, which stops that loop, and show
 * cancels any delayed GONE left over from an earlier animated hide.
 */
package com.cyvenor.tv.live.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyvenor.tv.lib.util.FocusUtils;
import com.cyvenor.tv.base.core.GlobalConfig;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.TimeUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.baseview.ScaleLinearLayout;
import com.cyvenor.tv.live.R;
import com.cyvenor.tv.live.data.model.VideoInfoModel;
import com.cyvenor.tv.live.ui.popup.PopupView;
import com.cyvenor.tv.live.util.LiveProgramUtils;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;

public class ChannelInfoView extends ScaleLinearLayout implements PopupView {

    // 频道号
    private TextView channelNumberView;
    // 频道名称
    private TextView channelTitleView;

    //当前时间
    private TextView currentTimeView;

    // 正在播放
    private TextView playTipsView;

    //正在播放时间
    private TextView playPeriodView;

    // 进度条
    private ProgressBar progressBar;

    private ScaleLinearLayout bottomContent;

    // 进度条的间隔时间
    private final int progressInterval = 500;

    /**
     * Programme length in the units TimeUtils2.parseTime returns; it stays zero or negative when
     * the times give no positive span, and that disables the progress ticks.
     */
    private long duration;

    // 节目已播放的时长
    private long elapsed;

    /**
     * The two message codes share one handler: hideMessageWhat triggers an animated hide, and
     * progressMessageWhat drives the repeating progress tick.
     */
    private final int hideMessageWhat = 0;
    private final int progressMessageWhat = 1;

    private Context context;

    /**
     * Kept so that show can cancel a delayed GONE from an earlier animated hide, which would
     * otherwise hide the freshly shown view.
     */
    private Runnable goneRunnable;

    public ChannelInfoView(Context context) {
        super(context);
        initView();
    }

    public ChannelInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ChannelInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        context = getContext();

        LayoutInflater.from(context).inflate(R.layout.ottlive_decoration_channel_info, this, true);

        channelNumberView = (TextView) findViewById(R.id.channel_number);
        channelTitleView = (TextView) findViewById(R.id.channel_title);
        currentTimeView = (TextView) findViewById(R.id.channel_current_play_time);
        playTipsView = (TextView) findViewById(R.id.play_tips);
        playPeriodView = (TextView) findViewById(R.id.play_period);

        progressBar = (ProgressBar) findViewById(R.id.play_progress);
        bottomContent = (ScaleLinearLayout) findViewById(R.id.content_bottom);
        setVisibility(GONE);
        setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        // 使用配置的drawable
        progressBar.setProgressDrawable(ViewHelper2.getDrawable2(context, R.drawable.ottlive_channel_info_progress_bar));
        channelNumberView.setTextColor(ViewHelper2.getColor2(context, R.color.ottlive_channel_number_text_color));
    }

    /**
     * 设置数据
     */
    public void setData(VideoInfoModel data) {
        if (data == null || channelNumberView == null || channelTitleView == null || currentTimeView == null) {
            Logger.d("ChannelInfoView", "data error");
            return;
        }

        View view = findViewById(R.id.ottlive_channel_info_tips_container);
        if (data.isNeedHideTipIcon()) {
            if (view != null) {
                view.setVisibility(GONE);
            }
        } else {
            if (view != null) {
                view.setVisibility(VISIBLE);
            }
        }
        if (StringUtils2.isEmpty(data.getChannelNumber())) {
            channelNumberView.setText(context.getResources().getString(R.string.ottlive_live));
        } else {
            channelNumberView.setText(LiveProgramUtils.emptyIfNull(LiveProgramUtils.padLeftZeros(data.getChannelNumber(), 3)));
        }

        channelTitleView.setText(LiveProgramUtils.emptyIfNull(data.getMainTitle()));

        // 判断是否有节目信息
        if (!StringUtils2.isEmpty(data.getSubTitle())) {
            bottomContent.setVisibility(VISIBLE);
            String nowPlayStr = context.getResources().getString(R.string.ottlive_playing_program);
            String nowPlayStrFormat = String.format(nowPlayStr, data.getSubTitle());
            playTipsView.setText(nowPlayStrFormat);
            String periodStr = context.getResources().getString(R.string.ottlive_playing_time_with_div);
            playPeriodView.setText(String.format(periodStr, LiveProgramUtils.formatToShortTime(data.getBeginTime()), LiveProgramUtils.formatToShortTime(data.getEndTime())));
        } else {
            // Without a subtitle, the whole bottom row with the programme name and its period is
            // hidden.
            bottomContent.setVisibility(GONE);
        }
        setChannelTimeAndProgress(data);
    }

    /**
     * 设置时间和进度条
     */
    private void setChannelTimeAndProgress(VideoInfoModel data) {
        if (data == null) {
            return;
        }


        // 显示时间
        String currentDate = TimeUtils2.formatTime(TimeUtils2.getCurrentTime2(), "yyyy-MM-dd HH:mm:ss");
        // This value is parsed below with the same "HH:mm:ss" pattern as the begin and end times,
        // so all three are compared as times of day.
        String currentTimeFormat = LiveProgramUtils.formatToHourMinuteSecond(currentDate);
        currentTimeView.setText(LiveProgramUtils.emptyIfNull(LiveProgramUtils.formatToShortTime(currentTimeFormat)));

        // 计算进度
        long start = TimeUtils2.parseTime(data.getBeginTime(), "HH:mm:ss"); // 开始时间
        long end = TimeUtils2.parseTime(data.getEndTime(), "HH:mm:ss"); // 结束时间
        // duration is stored before the check, so a non-positive value also stops the handler
        // ticks from moving the bar; for example, a programme from 23:30:00 to 00:30:00 parses to
        // an end earlier than its start and leaves the bar untouched.
        duration = end - start;
        if (duration <= 0) {
            return;
        }

        long now = TimeUtils2.parseTime(currentTimeFormat, "HH:mm:ss");
        elapsed = now - start;
        // Multiplying by 100 before dividing keeps integer precision: with elapsed 900 of a
        // duration of 3600, this gives 90000 / 3600 = 25, while 900 / 3600 * 100 would give 0.
        int progress = (int) (100 * elapsed / duration);
        setProgress(progress);
    }

    private void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    /**
     * 显示
     *
     * @param alwaysShow 是否一直显示
     */
    public void show(boolean alwaysShow) {
        setVisibility(VISIBLE);
        channelTitleView.setSelected(true);
        playTipsView.setSelected(true);
        // Pending messages are cleared first so that repeated show calls do not stack several
        // progress loops or keep an older auto-hide.
        handler.removeCallbacksAndMessages(null);
        removeCallbacks(goneRunnable);
        // The first tick runs at once and each tick schedules the next, so with alwaysShow the
        // loop runs until hide or detach removes its message.
        handler.sendEmptyMessage(progressMessageWhat); // 每隔500ms刷新一次进度条
        if (!alwaysShow) {
            // The auto-hide goes through hide(true), which also clears the tick.
            handler.sendEmptyMessageDelayed(hideMessageWhat, 3000); // 3s隐藏
        }
        if (GlobalConfig.getDebugMode()) {
            findViewById(R.id.ottlive_channel_info_tips_container).setVisibility(GONE);
        }
        FocusUtils.animateShow(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the handler here stops the self-rescheduling progress tick and any pending
        // auto-hide once the view leaves the window.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void hide(boolean animated) {
        if (animated) {
            FocusUtils.animateHide(this);
            // The view becomes GONE 600 ms after the hide animation starts, so isShowing still
            // reports true until then.
            postDelayed(goneRunnable = new Runnable() {

                @Override
                public void run() {
                    setVisibility(GONE);
                }
            }, 600);
        } else {
            setVisibility(GONE);
        }
        // This runs for both branches, so even an instant hide stops the progress loop.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    @Override
    public boolean isBlocking() {
        return true;
    }

    @Override
    public void release() {
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean handleKeyEvent(KeyEvent event) {
        return false;
    }

    /**
     * Created with the no-argument constructor, the handler binds to the Looper of the thread that
     * builds the view, so its messages are handled on that thread.
     */
    private Handler handler = new Handler() {

        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case hideMessageWhat:
                    hide(true);
                    break;
                case progressMessageWhat: // 每隔500ms刷新一次进度条
                    if (duration > 0) {
                        // elapsed grows by progressInterval on each tick instead of being read
                        // from the clock again.
                        elapsed += progressInterval;
                        setProgress((int) (100 * elapsed / duration));
                    }
                    // The next tick is scheduled even when duration is not positive, so the loop
                    // keeps running until its messages are cleared.
                    sendEmptyMessageDelayed(progressMessageWhat, progressInterval);
                    break;
            }
        }
    };
}
