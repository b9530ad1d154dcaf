/*
 * Draws one app message as an image inside a given layout, handles remote keys and clicks on it,
 * counts down its display time and reports show and click events. bind must come first: it creates
 * the shake animation, finds the content and countdown views, stores the message and listener,
 * then calls show. The image is placed in 1920×1080 design coordinates scaled for the screen; once
 * the bitmap loads, startCountdown runs 500 ms ticks on a main-looper handler until time runs out.
 * Each close path resets the animation and calls the CloseListener, which owns dismissing the
 * host.
 */
package com.cyvenor.tv.message;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvenor.lib.tv.imageloader.ImageLoader2;
import com.cyvenor.lib.tv.imageloader.callback.ResultCallback;
import com.cyvenor.tv.R;
import com.cyvenor.tv.adapter.config.api.ConfigManager;
import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.TimeUtils2;
import com.cyvenor.tv.lib.baseview.ScaleImageView;
import com.cyvenor.tv.lib.baseview.ScaleManager;
import com.cyvenor.tv.lib.jumper.burrow.BurrowModel;
import com.cyvenor.tv.lib.jumper.burrow.ServerBurrowTools;
import com.cyvenor.tv.lib.reporter.HttpReporter;
import com.cyvenor.tv.lib.reporter.constants.ReportUrls;
import com.cyvenor.tv.lib.reporter.event.PageViewReport;
import com.cyvenor.tv.lib.util.FocusUtils;
import com.cyvenor.tv.message.http.AppMessageInfo;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.UriJumpTools;
import com.cyvenor.tv.upgrade.download.UpgradeChecker;

import java.util.HashMap;

public class AppMessageOverlay {
    private ViewGroup contentLayout;
    private TextView countdownText;
    private AppMessageInfo messageInfo;
    private TranslateAnimation shakeAnim;
    private static final int translateDistance = ScaleManager.getInstance().scaleWidth(5);
    private final int animDuration = 500;
    private final int shakeCount = 2;
    private final int tickWhat = 1;
    /**
     * Clock second when the countdown started; the remaining time is measured from it.
     */
    private int startSecond = 0;
    /**
     * Image rectangle in unscaled 1920×1080 design units, used to place the countdown text.
     */
    private Rect bounds;

    public static interface CloseListener {
        void onClose();
    }

    private CloseListener closeListener;

    public AppMessageOverlay() {
    }

    public void bind(ViewGroup contentLayout, AppMessageInfo messageInfo, CloseListener listener) {
        initShakeAnimation();
        // The countdown view is looked up from the passed root, while the image is later added to
        // its app_message_content child, which the field now holds.
        this.contentLayout = (ViewGroup) contentLayout.findViewById(R.id.app_message_content);
        countdownText = (TextView) contentLayout.findViewById(R.id.auto_close_remain_time);
        this.messageInfo = messageInfo;
        closeListener = listener;
        //防备上一个回调

        handler.removeMessages(tickWhat);
        show();
    }

    /**
     * Removes every pending message and runnable on this overlay's handler, which stops the
     * countdown ticks; the host calls it when destroyed.
     */
    public void cancelCallbacks() {
        handler.removeCallbacksAndMessages(null);
    }

    public void reportPv() {
        if (!ServerSideConfigs.reportPVOnAppMessage()) {
            return;
        }
        PageViewReport.PageViewBuilder b = new PageViewReport.PageViewBuilder();
        b.cpn("SP");
        b.staytime("0");
        b.asid("2009");
        b.lot("1");
        HttpReporter.getInstance().report(ReportUrls.dispatcherUrl, b.build());
    }

    /**
     * TranslateAnimation from 0 to -translateDistance driven by CycleInterpolator(2) moves the
     * layout back and forth on both sides of its place, two full cycles in 500 ms.
     */
    private void initShakeAnimation() {
        shakeAnim = new TranslateAnimation(0, -translateDistance, 0, 0);
        shakeAnim.setInterpolator(new CycleInterpolator(shakeCount));
        shakeAnim.setDuration(animDuration);
    }

    private Context getContext() {
        return AppContext.getContext();
    }

    /**
     * The overlay removes no views itself; dismissal is left to the listener.
     */
    private void close() {
        if (shakeAnim != null) {
            shakeAnim.reset();
        }
        if (closeListener != null) {
            closeListener.onClose();
        }
    }

    private void show() {
        // Nothing is drawn for a missing message or one whose canShow is false.
        if (messageInfo == null || !messageInfo.canShow()) {
            return;
        }
        final ScaleImageView imageView = new ScaleImageView(getContext());
        int[] resolution = messageInfo.getRatio();
        int edgeLength = ScaleManager.getInstance().scaleWidth(resolution[0]);
        int edgeWith = ScaleManager.getInstance().scaleHeight(resolution[1]);
        float posX = messageInfo.getPosX();
        //如果图片超出右侧边界，就靠右边缘对齐
        int leftMarginValue = (1 - posX) * 1920 < resolution[0] ? (1920 - resolution[0]) : (int) (1920 * posX);
        float posY = messageInfo.getPosY();
        int topMarginValue = (1 - posY) * 1080 < resolution[1] ? (1080 - resolution[1]) : (int) (1080 * posY);

        int topMargin = ScaleManager.getInstance().scaleHeight(topMarginValue);
        int leftMargin = ScaleManager.getInstance().scaleWidth(leftMarginValue);
        bounds = new Rect(leftMarginValue, topMarginValue, leftMarginValue + resolution[0], topMarginValue + resolution[1]);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(edgeLength, edgeWith);
        lp.leftMargin = leftMargin;
        lp.topMargin = topMargin;
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setLayoutParams(lp);
        imageView.setFocusable(true);
        imageView.setFocusableInTouchMode(true);
        imageView.requestFocus();

        //返回键关闭
        imageView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (KeyEvent.KEYCODE_BACK == keyCode) {
                        close();
                    } else {
                        //否则抖动
                        if (shakeAnim != null && contentLayout != null) {
                            contentLayout.startAnimation(shakeAnim);
                        }
                    }
                }
                // Returning false lets the key keep propagating to other handlers after closing or
                // shaking.
                return false;
            }
        });
        if (!StringUtils2.isStringEmpty(messageInfo.getJumpKindValue())) {
            //不为空才处理点击事件
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String asValues = MessageReporter.resolveSourceCode(messageInfo.getAbValue());
                    ConfigManager.getInstance().initActionSourceId(asValues);
                    // If parsing yields null nothing happens and the overlay stays open. Otherwise
                    // the jump URI carries the action source id derived from the AB value, plus
                    // skipFrontAd=1 when configured, then the click is reported, an update check
                    // is requested and the overlay closes.
                    BurrowModel params = ServerBurrowTools.parseData(messageInfo.getJumpKindValue());
                    if (params != null) {
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("actionSourceId", asValues);
                        if (ServerSideConfigs.isAppMessageFrontAdSkip()) {
                            hashMap.put("skipFrontAd", "1");
                        }
                        UriJumpTools.jumpWithMode(ServerBurrowTools.buildUri(params.getUri(), hashMap), true);
                        MessageReporter.reportClick(messageInfo.getMessageId(), messageInfo.getExtInfo());
                        UpgradeChecker.getInstance().checkUpdate();
                        //只有接口拿到参数后才关闭
                        close();
                    }
                }
            });
        }
        // The view is added before the bitmap arrives; a null bitmap closes the overlay with no
        // show report or countdown.
        contentLayout.addView(imageView);
        ImageLoader2.getInstance().loadBitmapIntoView(getContext(), messageInfo.getImgurl(),
                imageView, new ResultCallback<Bitmap>() {
                    @Override
                    public void onResult(Bitmap bitmap) {
                        if (bitmap == null) {
                            close();
                        } else {
                            imageView.requestFocus();
                            startCountdown();
                            if (messageInfo != null) {
                                MessageReporter.reportShow(messageInfo.getMessageId(), messageInfo.getExtInfo());
                            }
                        }
                    }
                });

    }

    /**
     * A show time of zero or less hides the countdown and sets no timer, so the overlay stays
     * until Back or a click closes it.
     */
    private void startCountdown() {
        if (messageInfo == null) {
            return;
        }
        int timeShowSecond = messageInfo.getShowTimeSecond();
        if (timeShowSecond <= 0) {
            countdownText.setVisibility(View.GONE);
            return;
        }
        countdownText.setVisibility(View.VISIBLE);
        countdownText.bringToFront();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) countdownText.getLayoutParams();
        //位于画面右下角
        Resources res = getContext().getResources();
        int width = res.getDimensionPixelOffset(R.dimen.mgtv_app_message_close_w);
        int height = res.getDimensionPixelOffset(R.dimen.mgtv_app_message_close_h);
        int marginRight = res.getDimensionPixelOffset(R.dimen.mgtv_app_message_close_r);
        int marginBottom = res.getDimensionPixelOffset(R.dimen.mgtv_app_message_close_b);
        // Places the text so its right and bottom edges sit marginRight and marginBottom inside
        // the image's bottom-right corner, computed on design units and then scaled.
        int leftMargin = -width - marginRight + bounds.right;
        int topMargin = -height - marginBottom + bounds.bottom;
        lp.leftMargin = ScaleManager.getInstance().scaleWidth(leftMargin);
        lp.topMargin = ScaleManager.getInstance().scaleHeight(topMargin);
        countdownText.setLayoutParams(lp);
        startSecond = (int) (TimeUtils2.getCurrentTime2() / 1000);
        handler.sendEmptyMessageDelayed(2, messageInfo.getShowTimeSecond() * 1000);
        updateCountdown();
    }

    private void updateCountdown() {
        if (updateRemainTime()) {
            //没结束安排下一次刷新
            scheduleTick();
        }
    }

    /**
     * Remaining seconds are show time minus whole seconds elapsed, and the overlay closes only
     * when this drops below zero: with a 5 second show time the text counts 5 down to 0 and closes
     * on the first tick after 6 seconds. Returns whether ticking should continue.
     */
    private boolean updateRemainTime() {
        int currentTime = (int) (TimeUtils2.getCurrentTime2() / 1000);
        int deltaTime = currentTime - startSecond;
        int remainTime = messageInfo.getShowTimeSecond() - deltaTime;
        if (remainTime < 0) {
            //页面时间到了
            countdownText.setVisibility(View.GONE);
            handler.removeMessages(tickWhat);
            close();
            return false;
        } else {
            String txt = getContext().getString(R.string.app_app_message_close_remain_time, remainTime);
            countdownText.setText(FocusUtils.parseHtml(txt));
            return true;
        }
    }

    /**
     * Removing any queued tick before posting keeps at most one pending, so repeated calls do not
     * speed up the countdown.
     */
    private void scheduleTick() {
        handler.removeMessages(tickWhat);
        Message msg = handler.obtainMessage();
        msg.what = tickWhat;
        handler.sendMessageDelayed(msg, 500);
    }

    /**
     * Main-looper handler, so ticks and the views they update run on the UI thread; handleMessage
     * acts on tickWhat, the countdown tick.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case tickWhat:
                    updateCountdown();
                    break;
                default:
                    break;
            }

        }
    };

}
