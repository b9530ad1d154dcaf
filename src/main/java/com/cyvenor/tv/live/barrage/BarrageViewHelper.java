/*
 * Feeds live-room messages into a DanmakuFlameMaster view and drives big-gift animations on two
 * BigGiftView slots. Text, little-gift and call messages become BaseDanmaku objects, each tagged
 * with a type map, and wait in barrageQueue. A RepeatHandler on its own HandlerThread moves one
 * queued item into the view per tick. On the UI thread it also hands the next queued big gift to a
 * free gift view. BarrageRenderer reads the tag map to measure and draw rows, and draws gift and
 * call rows by hand. setupDanmaku must run before start and before any add method, because they
 * use the DanmakuContext it builds.
 */
package com.cyvenor.tv.live.barrage;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.HandlerThread;
import android.text.TextPaint;
import android.text.TextUtils;

import com.cyvenor.lib.tv.imageloader.ImageLoader2;
import com.cyvenor.tv.adapter.config.setting.SettingConfigManager;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.ThreadUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.baseview.ScaleManager;
import com.cyvenor.tv.live.R;
import com.cyvenor.tv.live.data.model.barragemodel.BigGiftBarrageModel;
import com.cyvenor.tv.live.data.model.barragemodel.CallMsgBarrageModel;
import com.cyvenor.tv.live.data.model.barragemodel.GiftModel;
import com.cyvenor.tv.live.data.model.barragemodel.LittleGiftBarrageModel;
import com.cyvenor.tv.live.data.model.barragemodel.TxtMsgBarrageModel;
import com.cyvenor.tv.live.ui.BigGiftView;
import com.cyvenor.tv.live.util.LiveProgramUtils;
import com.cyvenor.tv.live.util.RepeatHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.CachingPolicy;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.model.android.SimpleTextCacheStuffer;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * 弹幕view
 */

public class BarrageViewHelper {
    private final static String TAG = "BarrageViewHelper";
    private final float fullAlpha = 1f;
    private final int lineCount = 3;
    /**
     * Passed as the only style value to setDanmakuStyle in setupDanmaku.
     */
    private final int trackCount = 3;
    /**
     * Separator that follows the sender name in gift rows; it is also included when measuring
     * their width.
     */
    private final String space = " ";
    /**
     * Period of the RepeatHandler in milliseconds. Each tick moves at most one danmaku, so the
     * view gets at most 5 per second.
     */
    private final int tickInterval = 200;
    /**
     * Size at which addBigGifts starts dropping the oldest queued big gift for each new one.
     */
    private final int maxBigGiftQueue = 100;
    /**
     * Length limits passed to LiveProgramUtils.ellipsize: 6 for getN of call messages, 30 for text
     * bodies and getTp of call messages.
     */
    private final int nameMaxLength = 6;
    private final int textMaxLength = 30;
    /**
     * Big gifts waiting for a free BigGiftView. addBigGifts fills it on the caller's thread and
     * showNextBigGift drains it on the UI thread, hence a concurrent queue.
     */
    private ConcurrentLinkedQueue<BigGiftBarrageModel> bigGiftQueue = new ConcurrentLinkedQueue<>();
    /**
     * Scratch rectangle reused for each background, avatar and gift image drawn by drawGiftDanmaku
     * and drawCallDanmaku.
     */
    private RectF drawRect = new RectF();
    /**
     * Set only by setAlpha and read by getTextColor. It stays 0 until setAlpha runs, so
     * getTextColor then yields a colour with alpha 0.
     */
    private float alpha;
    /**
     * Pixel sizes resolved once in initDimens from dimension resources and scaled by ScaleManager;
     * they fix the layout that measure and the draw methods share.
     */
    private int radius;
    private int giftSize;
    private int textSize;
    private int avatarDiameter;
    private int padding;
    private int backgroundRightPadding;
    private int avatarHPadding;
    private int avatarVPadding;
    /**
     * Hosts the Looper of addTimer, so ticks run off the UI thread. It is started in start and
     * quit in destroy.
     */
    private HandlerThread timerThread = new HandlerThread("BarrageViewHelper");
    /**
     * Created lazily in start, after timerThread has started, because it needs that thread's
     * Looper.
     */
    private RepeatHandler addTimer;
    private Context context;
    private IDanmakuView danmakuView;
    private BaseDanmakuParser parser;
    private DanmakuContext danmakuContext;
    /**
     * Both maps are built in setupDanmaku and handed to the DanmakuContext, keyed by danmaku type.
     */
    private HashMap<Integer, Boolean> overlappingPrevented;
    private HashMap<Integer, Integer> lineLimits;
    private BigGiftView leftGiftView;
    private BigGiftView rightGiftView;
    /**
     * Looks up gift photos by id for both little gifts and big gifts.
     */
    private GiftManager giftManager;

    /**
     * context must be non-null, since initDimens reads resources here. danmakuView may be null:
     * view calls are then skipped, while the queues and timer still work.
     */
    public BarrageViewHelper(IDanmakuView danmakuView, Context context, GiftManager manager) {
        this.danmakuView = danmakuView;
        this.context = context;
        this.giftManager = manager;
        initDimens();
    }

    /**
     * Text and gift sizes go through scaleSize, all other sizes through scaleWidth.
     */
    private void initDimens() {
        padding = ScaleManager.getInstance().
                scaleWidth(dimenPixelOffset(R.dimen.ottlive_danmu_padding));
        radius = ScaleManager.getInstance().
                scaleWidth(dimenPixelOffset(R.dimen.ottlive_danmu_radius));
        textSize = ScaleManager.getInstance().
                scaleSize((float) dimenPixelOffset(R.dimen.ottlive_danmu_text_size));
        giftSize = ScaleManager.getInstance().
                scaleSize((float) dimenPixelOffset(R.dimen.ottlive_danmu_gift_size));
        avatarDiameter = ScaleManager.getInstance().
                scaleWidth(dimenPixelOffset(R.dimen.ottlive_danmu_avatar_diameter));
        avatarHPadding = ScaleManager.getInstance().
                scaleWidth(dimenPixelOffset(R.dimen.ottlive_danmu_avatar_h_padding));
        avatarVPadding = ScaleManager.getInstance().
                scaleWidth(dimenPixelOffset(R.dimen.ottlive_danmu_avatar_v_padding));
        backgroundRightPadding = ScaleManager.getInstance().
                scaleWidth(dimenPixelOffset(R.dimen.ottlive_danmu_background_right_padding));
    }

    private int dimenPixelOffset(int resId) {
        return context.getResources().getDimensionPixelOffset(resId);
    }

    /**
     * Both views must be set, or showNextBigGift and fillGiftPhoto return early.
     */
    public void setGiftViews(BigGiftView leftGiftView, BigGiftView rightGiftView) {
        this.leftGiftView = leftGiftView;
        this.rightGiftView = rightGiftView;
    }

    /**
     * The DanmakuContext is built first, even when danmakuView is null, so the add methods can
     * still create danmaku. Key 1 in both maps matches the type every createDanmaku call here
     * uses, so those rows are capped at 3 lines and kept from overlapping.
     */
    public void setupDanmaku() {
        danmakuContext = DanmakuContext.create();
        lineLimits = new HashMap<>();
        lineLimits.put(1, 3);
        overlappingPrevented = new HashMap<>();
        overlappingPrevented.put(1, true);
        overlappingPrevented.put(4, true);
        // Duplicate merging is off, so identical messages each show. BarrageRenderer measures and
        // draws rows, and drawCallback clears tags when the library releases a danmaku.
        danmakuContext.setDanmakuStyle(1, new float[]{trackCount}).
                setDuplicateMergingEnabled(false).
                setScrollSpeedFactor(1.0f).
                setCacheStuffer(new BarrageRenderer(), drawCallback).
                setCachingPolicy(new CachingPolicy(16, 0.1f, 0L, 50, 0.01f)).
                setMaximumLines(lineLimits).preventOverlapping(overlappingPrevented);
        if (danmakuView == null) {
            return;
        }
        // The parser yields an empty Danmakus, so the view starts with nothing and every row
        // arrives later through addDanmaku in onTick.
        parser = new BaseDanmakuParser() {
            @Override
            protected IDanmakus parse() {
                return new Danmakus();
            }
        };
        // prepared is called back after prepare in start and begins drawing; the other callbacks
        // do nothing.
        danmakuView.setCallback(new DrawHandler.Callback() {
            @Override
            public void prepared() {
                danmakuView.start();
            }

            @Override
            public void drawingFinished() {

            }

            @Override
            public void danmakuShown(BaseDanmaku danmaku) {

            }

            @Override
            public void updateTimer(DanmakuTimer timer) {

            }
        });
        // The FPS overlay follows the app's debug setting.
        danmakuView.showFPS(SettingConfigManager.getInstance().isDebugMode());
        danmakuView.enableDanmakuDrawingCache(true);
    }

    /**
     * Order matters. prepare sets the view up and its prepared callback starts it. timerThread
     * must be running before initTimer asks for its Looper. Once made, addTimer is reused.
     */
    public void start() {
        if (danmakuView != null) {
            danmakuView.prepare(parser, danmakuContext);
        }
        pause();
        timerThread.start();
        if (addTimer == null) {
            initTimer();
        }
        addTimer.start();
    }

    /**
     * Each tick moves at most one queued danmaku into the view, then posts showNextBigGift to the
     * UI thread.
     */
    private void initTimer() {
        addTimer = new RepeatHandler(timerThread.getLooper()) {
            @Override
            protected int getIntervalMillis() {
                return tickInterval;
            }

            @Override
            protected void onTick() {
                if (danmakuView != null) {
                    BaseDanmaku d = barrageQueue.poll();
                    // An empty queue skips the add below. The big-gift step still runs on every
                    // tick.
                    if (d != null) {
                        Logger.d(TAG, "real addDanmaku");
                        // Stamping the view's current time makes the danmaku due now rather than
                        // at a time fixed when it was queued.
                        d.setTime(danmakuView.getCurrentTime());
                        danmakuView.addDanmaku(d);
                    }
                }

                // Gift views are touched only on the UI thread. If context is not an Activity, big
                // gifts are never shown.
                if (context instanceof Activity) {
                    ((Activity) context).
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showNextBigGift();
                                }
                            });
                }
            }
        };
    }

    /**
     * Only the view is resumed. pause and resume leave addTimer alone, so ticks keep adding
     * danmaku to a paused view.
     */
    public void resume() {
        if (danmakuView != null) {
            danmakuView.resume();
        }
    }

    public void pause() {
        if (danmakuView != null) {
            danmakuView.pause();
        }
    }

    /**
     * The view is stopped only if it was prepared. Ticks stop and both queues are emptied;
     * timerThread is left running, and destroy is what quits it.
     */
    public void release() {
        if (danmakuView != null && danmakuView.isPrepared()) {
            danmakuView.stop();
            danmakuView.release();
        }
        if (addTimer != null) {
            addTimer.stop();
        }
        barrageQueue.clear();
        bigGiftQueue.clear();
    }

    /**
     * Hides the view only when it is both prepared and paused; addTimer is started here as well.
     */
    public void suspend() {
        if (danmakuView != null && danmakuView.isPrepared() && danmakuView.isPaused()) {
            danmakuView.hide();
        }
        if (addTimer != null) {
            addTimer.start();
        }
    }

    /**
     * Full teardown: the view is resumed before release and clear, the timer thread's Looper is
     * quit, then ticks stop and both queues are emptied.
     */
    public void destroy() {
        if (danmakuView != null) {
            danmakuView.resume();
            danmakuView.release();
            danmakuView.clear();
        }
        timerThread.quit();
        if (addTimer != null) {
            addTimer.stop();
        }
        barrageQueue.clear();
        bigGiftQueue.clear();
    }

    /**
     * Ignored until setupDanmaku has built the context. The stored value also scales the text
     * colour that getTextColor gives hand-drawn gift and call rows.
     */
    public void setAlpha(float alpha) {
        if (danmakuContext == null) {
            return;
        }
        danmakuContext.setDanmakuTransparency(alpha);
        this.alpha = alpha;
    }

    /********* 文本弹幕 *********/
    //带队列的消息通道，保证了消息有效性
    private BarrageQueue barrageQueue = new BarrageQueue();

    /**
     * Runs on the caller's thread. A null list is ignored, and each model goes through
     * addTextDanmaku marked as live.
     */
    public void addTextMessages(List<TxtMsgBarrageModel> models) {
        if (models == null) {
            return;
        }
        for (TxtMsgBarrageModel model : models) {
            addTextDanmaku(model, true);
        }
    }

    /**
     * Uses danmakuContext without a check, so setupDanmaku must have run. Empty message text drops
     * the model. A type 1 tag sends the row down the library's text path in BarrageRenderer.
     */
    private void addTextDanmaku(TxtMsgBarrageModel model, boolean isLive) {
        if (model == null) {
            return;
        }
        BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(1, danmakuContext);
        if (danmaku == null) {
            return;
        }
        if (StringUtils2.isStringEmpty(model.getC())) {
            return;
        }
        Map<String, String> data = new HashMap<>();
        data.put("danmakuType", "1");
        danmaku.tag = data;
        System.nanoTime();
        // The body is limited by ellipsize to textMaxLength (30).
        danmaku.text = LiveProgramUtils.ellipsize(model.getC(), textMaxLength);
        fillDanmakuStyle(danmaku, isLive, false);
        barrageQueue.offer(danmaku);
    }

    /**
     * The loop, including the bitmap loads in addGiftDanmaku, runs on ThreadUtils2's IO thread,
     * and so does the null check.
     */
    public void addLittleGifts(final List<LittleGiftBarrageModel> models) {
        ThreadUtils2.runOnIoThread(new Runnable() {
            @Override
            public void run() {
                if (models == null) {
                    return;
                }
                for (LittleGiftBarrageModel model : models) {
                    addGiftDanmaku(model, true);
                }
            }
        });
    }

    /**
     * Same threading as addLittleGifts, applied to call messages.
     */
    public void addCallMessages(final List<CallMsgBarrageModel> models) {
        ThreadUtils2.runOnIoThread(new Runnable() {
            @Override
            public void run() {
                if (models == null) {
                    return;
                }
                for (CallMsgBarrageModel model : models) {
                    addCallDanmaku(model, true);
                }
            }
        });
    }

    /**
     * A gift row needs both getN and getTp non-empty and a gift in giftManager that has a photo.
     * findGift returns null while the catalogue is loading or after it failed, so such gifts are
     * dropped. Any exception from the image loads drops the gift as well.
     */
    private void addGiftDanmaku(LittleGiftBarrageModel model, boolean isLive) {
        if (model == null) {
            return;
        }
        if (StringUtils2.isStringEmpty(model.getN()) || StringUtils2.isStringEmpty(model.getTp())) {
            return;
        }
        GiftModel.GiftsBean giftBean = giftManager.findGift(String.valueOf(model.getP()));
        if (giftBean == null || TextUtils.isEmpty(giftBean.getPhoto())) {
            return;
        }
        try {
            addGiftDanmakuWithBitmaps(model, isLive,
                    ImageLoader2.getInstance().
                            loadBitmap(context, model.getA(), avatarDiameter, avatarDiameter),
                    ImageLoader2.getInstance().
                            loadBitmapSync(context, giftBean.getPhoto(), giftSize, giftSize)
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The type 3 tag carries both names, the count string and both bitmaps for measure and
     * drawGiftDanmaku; a missing bitmap drops the row.
     */
    private void addGiftDanmakuWithBitmaps(LittleGiftBarrageModel model, boolean isLive,
                                           Bitmap avatarBitmap, Bitmap giftBitmap) {
        if (model == null) {
            return;
        }
        BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(1, danmakuContext);
        if (danmaku == null) {
            return;
        }
        if (avatarBitmap == null || giftBitmap == null) {
            return;
        }
        Map<String, Object> data = new HashMap<>();
        data.put("danmakuType", "3");
        data.put("fromName", model.getN());
        data.put("toName", model.getTp());
        // getCo of 3 gives the string X3.
        data.put("number", String.format("X" + model.getCo()));
        data.put("avatarBitmap", avatarBitmap);
        data.put("giftBitmap", giftBitmap);
        danmaku.tag = data;
        fillDanmakuStyle(danmaku, isLive, false);
        barrageQueue.offer(danmaku);
    }

    /**
     * Loads the avatar as an avatarDiameter square; an exception from the load drops the message.
     */
    private void addCallDanmaku(final CallMsgBarrageModel model, boolean isLive) {
        if (model == null) {
            return;
        }
        try {
            addCallDanmakuWithAvatar(model, isLive,
                    ImageLoader2.getInstance().
                            loadBitmap(context, model.getA(), avatarDiameter, avatarDiameter)
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The type 4 tag holds one prepared line plus the avatar. In that line getN is limited to
     * nameMaxLength (6) and getTp to textMaxLength (30), joined by a full-width colon.
     */
    private void addCallDanmakuWithAvatar(CallMsgBarrageModel model, boolean isLive,
                                          Bitmap avatarBitmap) {
        if (avatarBitmap == null) {
            return;
        }
        BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(1, danmakuContext);
        if (danmaku == null) {
            return;
        }
        if (StringUtils2.isStringEmpty(model.getN()) || StringUtils2.isStringEmpty(model.getTp())) {
            return;
        }
        Map<String, Object> data = new HashMap<>();
        data.put("danmakuType", "4");
        data.put("context",
                LiveProgramUtils.ellipsize(
                        model.getN(),
                        nameMaxLength
                ) + "：" + LiveProgramUtils.ellipsize(
                        model.getTp(),
                        textMaxLength
                ));
        data.put("avatarBitmap", avatarBitmap);
        danmaku.tag = data;
        fillDanmakuStyle(danmaku, isLive, false);
        barrageQueue.offer(danmaku);
    }

    /**
     * Styling shared by all three row kinds. Every caller here passes false for highPriority, so
     * priority is always 0.
     */
    private void fillDanmakuStyle(BaseDanmaku danmaku, boolean isLive, boolean highPriority) {
        danmaku.padding = padding;
        if (highPriority) {
            danmaku.priority = 1;
        } else {
            danmaku.priority = 0;
        }
        // Gift and call danmaku never set text, so it gets an empty string here.
        if (danmaku.text == null) {
            danmaku.text = "";
        }
        danmaku.isLive = isLive;
        danmaku.textSize = textSize; // 弹幕内容文字大小
        danmaku.textColor = 0xfff1f1f1; // 弹幕内容文字颜色
        danmaku.textShadowColor = 0;
    }

    /**
     * Dispatches on the tag's danmakuType. Type 1 uses the library's text measuring and drawing;
     * types 3 and 4 are measured here and drawn in drawBackground. Rows whose tag was cleared by
     * drawCallback are skipped.
     */
    private class BarrageRenderer extends SimpleTextCacheStuffer {
        final Paint paint = new Paint();

        @Override
        public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
            @SuppressWarnings("unchecked")
            Map<String, Object> data = (Map<String, Object>) danmaku.tag;
            if (data == null) {
                return;
            }
            String type = (String) data.get("danmakuType");
            // Measuring uses the same textSize as drawing, so the measured widths fit the drawn
            // text.
            paint.setTextSize(textSize);
            // 设置弹幕内容背景框的大小
            if ("4".equals(type)) {
                // Call row width is the text width plus the avatar, the gap between avatar and
                // text, the left inset and the right padding.
                danmaku.paintWidth = paint.measureText((String) data.get("context")) +
                        avatarDiameter + avatarHPadding + avatarVPadding + backgroundRightPadding;

            } else if ("3".equals(type)) {
                // Gift row width is one measure of both names, the count and a space, plus the
                // gift and avatar images, three gaps, the left inset and the right padding.
                // Example: text 200, giftSize 30, avatarDiameter 40, avatarHPadding 8,
                // avatarVPadding 4 and right padding 10 give 200 + 30 + 40 + 24 + 4 + 10 = 308.
                danmaku.paintWidth = paint.measureText((String) data.get("fromName") +
                        (String) data.get("toName") + (String) data.get("number") + space) +
                        giftSize + avatarDiameter + avatarHPadding * 3 + avatarVPadding + backgroundRightPadding;
            } else if ("1".equals(type)) {
                // An ArrayIndexOutOfBoundsException from the library measure is printed and
                // skipped; paintHeight is still set below.
                try {
                    super.measure(danmaku, paint, fromWorkerThread);
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
            // paintHeight is set for every type, unknown types included, so all rows share one
            // vertical extent. The draw methods take 2 * padding off it for the background.
            danmaku.paintHeight = avatarDiameter + avatarVPadding * 2;
        }

        /**
         * Whole gift and call rows are drawn in this background step. Type 1 gets no background
         * here; drawText draws it.
         */
        @Override
        public void drawBackground(final BaseDanmaku danmaku, Canvas canvas, float left, float top) {
            @SuppressWarnings("unchecked")
            Map<String, Object> data = (Map<String, Object>) danmaku.tag;
            if (data == null) {
                return;
            }
            String type = (String) data.get("danmakuType");
            // The shared paint is reset on every draw because both draw methods change its colour.
            paint.setTextSize(textSize);
            paint.setAntiAlias(true);
            paint.setDither(true);
            if ("4".equals(type)) {
                drawCallDanmaku(danmaku, canvas, paint, left, top);
            } else if ("3".equals(type)) {
                drawGiftDanmaku(danmaku, canvas, paint, left, top);
            }
        }

        @Override
        public void drawText(BaseDanmaku danmaku, String lineText,
                             Canvas canvas, float left, float top, TextPaint paint,
                             boolean fromWorkerThread) {
            // Recomputes top as the baseline that centres text in paintHeight, raised by padding,
            // using the same formula as drawGiftDanmaku. The top passed in is ignored.
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            top = danmaku.paintHeight / 2.0f + (fontMetrics.descent - fontMetrics.ascent) / 2.0f
                    - fontMetrics.descent - padding;
            super.drawText(danmaku, lineText, canvas, left, top, paint, fromWorkerThread);
        }

        /**
         * Left empty, so no text outline is drawn.
         */
        @Override
        public void drawStroke(BaseDanmaku danmaku, String lineText, Canvas canvas, float left, float top,
                               Paint paint2) {
        }
    }

    /**
     * Lays a row out left to right: rounded background, avatar, sender name in orange, receiver
     * name, gift image, then the count. left advances after each part, mirroring the widths summed
     * in measure.
     */
    private void drawGiftDanmaku(BaseDanmaku danmaku, Canvas canvas, Paint paint, float left,
                                 float top) {
        @SuppressWarnings("unchecked")
        Map<String, Object> data = (Map<String, Object>) danmaku.tag;
        String fromName = (String) data.get("fromName");
        String toName = (String) data.get("toName");
        String number = (String) data.get("number");
        Bitmap avatar = (Bitmap) data.get("avatarBitmap");
        Bitmap gift = (Bitmap) data.get("giftBitmap");
        // background
        paint.setColor(0x66ffffff);
        // Uses paintWidth and paintHeight as BarrageRenderer's measure set them. The background
        // is 2 * padding shorter than paintHeight.
        drawRect.set(left, top, left + danmaku.paintWidth, top + danmaku.paintHeight - padding * 2);
        canvas.drawRoundRect(drawRect, radius, radius, paint);
        /*avatar*/
        paint.setColor(0xfff1f1f1);
        // The avatar is inset by avatarVPadding both left and top, matching the avatarVPadding
        // term in measure.
        float avatarLeft = left + avatarVPadding;
        float avatarTop = top + avatarVPadding;
        drawRect.set(avatarLeft, avatarTop, avatarLeft + avatarDiameter, avatarTop + avatarDiameter);
        canvas.drawBitmap(avatar, null, drawRect, paint);
        /*name, toName, name length	*/
        paint.setColor(0xffff815a);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Sets the baseline that centres the text in paintHeight, raised by padding. Example:
        // paintHeight = 40, ascent = -16, descent = 4 and padding = 2 give 20 + 10 - 4 - 2 = 24.
        float offset = danmaku.paintHeight / 2.0f +
                (fontMetrics.descent - fontMetrics.ascent) / 2.0f
                - fontMetrics.descent - padding;
        // Text starts after the avatar and one avatarHPadding gap.
        left += avatarDiameter + avatarHPadding;
        canvas.drawText(fromName, left, top + offset, paint);
        paint.setColor(getTextColor());
        // Advancing by space plus fromName leaves one space between the two names.
        left += paint.measureText(space + fromName);
        canvas.drawText(toName, left, top + offset, paint);
        left += avatarHPadding + paint.measureText(toName);
        /*photo*/
        float giftTop = top + avatarVPadding + (avatarDiameter - giftSize) / 2.0f;
        // The gift image is centred vertically on the avatar. giftTop adds half the size
        // difference, e.g. avatar 40 and gift 30 add 5.
        drawRect.set(left, giftTop, left + giftSize, giftTop + giftSize);
        canvas.drawBitmap(gift, null, drawRect, paint);
        /*number*/
        left += giftSize + avatarHPadding;
        // The count follows the gift image after one more avatarHPadding gap.
        canvas.drawText(number, left, top + offset, paint);
    }

    /**
     * Draws the background, a white disc behind the avatar, the avatar bitmap in that same square,
     * then the prepared line after the avatar and one avatarHPadding gap.
     */
    private void drawCallDanmaku(BaseDanmaku danmaku,
                                 Canvas canvas, Paint paint,
                                 float left, float top) {
        @SuppressWarnings("unchecked")
        Map<String, Object> data = (Map<String, Object>) danmaku.tag;
        Bitmap avatar = (Bitmap) data.get("avatarBitmap");
        String content = (String) data.get("context");
        // background
        paint.setColor(0x66ffffff);
        drawRect.set(left, top, left + danmaku.paintWidth, top + danmaku.paintHeight - padding * 2);
        canvas.drawRoundRect(drawRect, radius, radius, paint);

        // avatar
        paint.setColor(Color.WHITE);
        // cx and cy are the centre of the avatar square, e.g. left 0, avatarVPadding 4 and
        // avatarDiameter 40 give 24. The radius avatarDiameter / 2 uses integer division.
        float cx = (left + avatarVPadding + left + avatarVPadding + avatarDiameter) / 2.0f;
        float cy = (top + avatarVPadding + top + avatarVPadding + avatarDiameter) / 2.0f;
        canvas.drawCircle(cx, cy, avatarDiameter / 2, paint);
        drawRect.set(left + avatarVPadding, top + avatarVPadding,
                left + avatarVPadding + avatarDiameter,
                top + avatarVPadding + avatarDiameter);
        canvas.drawBitmap(avatar, null, drawRect, paint);

        //context
        paint.setColor(getTextColor());
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Same baseline formula as in drawGiftDanmaku.
        float offset = danmaku.paintHeight / 2.0f +
                (fontMetrics.descent - fontMetrics.ascent) / 2.0f
                - fontMetrics.descent - padding;
        canvas.drawText(content, left + avatarVPadding + avatarDiameter + avatarHPadding, top + offset, paint);
    }

    /*按当前透明度计算文字颜色*/
    private int getTextColor() {
        // Keeps the RGB of 0xfff1f1f1 and scales its alpha by the stored alpha. With alpha 0.5,
        // 255 * 0.5 truncates to 127, which gives 0x7ff1f1f1.
        int colorAlpha = Color.alpha(0xfff1f1f1);
        int red = Color.red(0xfff1f1f1);
        int green = Color.green(0xfff1f1f1);
        return Color.blue(0xfff1f1f1) | ((int) (colorAlpha * this.alpha) << 24 | red << 16 | green << 8);
    }

    /**
     * releaseResource drops the tag map and with it the references to its bitmaps. After that,
     * measure and drawBackground return early for that danmaku.
     */
    private BaseCacheStuffer.Proxy drawCallback = new BaseCacheStuffer.Proxy() {
        @Override
        public void releaseResource(BaseDanmaku d) {
            if (d == null) {
                return;
            }
            d.tag = null;
        }

        @Override
        public void prepareDrawing(BaseDanmaku d, boolean fromWorkerThread) {
        }
    };

    /**
     * Runs on the caller's thread. Below the cap the whole batch is appended. At or above it, each
     * model replaces the oldest queued one, and a null model ends the loop. The size is checked
     * once, so with 99 queued a batch of 5 is added whole, giving 104.
     */
    public void addBigGifts(List<BigGiftBarrageModel> models) {
        if (models == null) {
            return;
        }
        if (bigGiftQueue.size() >= maxBigGiftQueue) {
            for (BigGiftBarrageModel model : models) {
                if (model == null) {
                    return;
                }
                //移除头部gift
                bigGiftQueue.poll();
                //插入尾部
                bigGiftQueue.add(model);
            }
        } else {
            //添加进入数组
            bigGiftQueue.addAll(models);
        }
    }

    //礼物轮播（弹幕进行添加)
    private void showNextBigGift() {
        // Nothing happens unless both views are set, a gift is queued and at least one view has
        // finished its animation.
        if (leftGiftView == null || rightGiftView == null ||
                bigGiftQueue.size() <= 0 ||
                !(leftGiftView.isAnimationFinished() || rightGiftView.isAnimationFinished())) {
            return;
        }
        BigGiftBarrageModel model = null;
        // Left gets a gift only while right is busy. When both are free, right is used, so right
        // always fills first.
        if (leftGiftView.isAnimationFinished() && !rightGiftView.isAnimationFinished()) {
            model = bigGiftQueue.poll();
            fillGiftPhoto(model);
            leftGiftView.setDate(model);
            leftGiftView.showGift();
        } else if (!leftGiftView.isAnimationFinished() && rightGiftView.isAnimationFinished()) {
            model = bigGiftQueue.poll();
            fillGiftPhoto(model);
            rightGiftView.setDate(model);
            rightGiftView.showGift();
        } else if (leftGiftView.isAnimationFinished() && rightGiftView.isAnimationFinished()) {
            model = bigGiftQueue.poll();
            fillGiftPhoto(model);
            rightGiftView.setDate(model);
            rightGiftView.showGift();
        }
    }

    /**
     * Sets the model's photo from the gift catalogue by id. With no catalogue entry, setPa is
     * skipped and the model is still passed on.
     */
    private void fillGiftPhoto(BigGiftBarrageModel bigGiftModel) {
        if (leftGiftView == null
                || rightGiftView == null
                || giftManager == null
                || bigGiftModel == null) {
            return;
        }
        GiftModel.GiftsBean giftsBean = giftManager.findGift(String.valueOf(bigGiftModel.getP()));
        if (giftsBean == null) {
            return;
        }
        bigGiftModel.setPa(giftsBean.getPhoto());
    }
}
