/*
 * Paints a row of range tabs on one custom View, each tab standing for PAGE_SIZE consecutive
 * episodes and labelled with its first and last number. Tabs are keyed by their first episode (1,
 * 21, 41…); minItemIndex is the first tab in the visible window, and focusedIndex and
 * selectedIndex mark tabs. setData computes these values, init loads bitmaps once the window first
 * gains focus, and onDraw paints only after that. Left and right move focus or scroll with
 * animation, centre selects a range for NewEpisodesView, and descending mode runs tabs right to
 * left.
 */
package com.dalnorix.hunan.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.App;
import com.dalnorix.hunan.R;

public class EpisodesHorizontalScrollView extends View {
    private static final String TAG = "EpisodesHorizontalScrollView";
    //每页的集数
    private static final int PAGE_SIZE = 20;
    //每次最多显示6个
    private static final int MAX_ITEM_COUNT = 6;
    //滑动速度
    private static final int ANIMATION_SPEED = 20;

    private boolean isDesc;
    private int indexCount;
    private int lastPlayIndex;
    private int displayItemNum = 0; //可显示的分集数量，MAX_ITEM_COUNT，小于MAX_ITEM_COUNT则按照实际数量
    private int totalItemNum = 0; //总分集数量indexCount/PAGE_SIZE

    private int itemWidth;
    private int itemHeight;
    private int distance = 0;
    private int fixedDistance = 0; //移动的距离

    //现居的是第几个，从1开始
    private int minItemIndex = -1;
    //焦点在第几集
    private int focusedIndex = -1;
    //选中的是从那个开始的
    private int selectedIndex = -1;

    private Paint textPaint;
    private Bitmap defaultBg;
    private Bitmap focusBg;
    private Bitmap selectedBg;
    private boolean drawAnimation = false;
    private NewEpisodesView newEpisodesView;
    private int pressedKeyCode;
    private final int LEFT = 0;
    private final int RIGHT = 1;

    public EpisodesHorizontalScrollView(Context context) {
        super(context);
        initPaint();
    }

    public EpisodesHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    /**
     * The rightmost visible tab is minItemIndex + (displayItemNum-1)*PAGE_SIZE. With focus there,
     * the window scrolls only if a further tab exists: with 150 episodes, focus on 101 moves the
     * window to 21 and focus to 121, then to 41 and 141, and then 41+120 > 150 stops it.
     */
    private void checkNextIndex() {
        if (focusedIndex == minItemIndex + (displayItemNum - 1) * PAGE_SIZE) {
            if (minItemIndex + (MAX_ITEM_COUNT * PAGE_SIZE) <= indexCount) {
                minItemIndex = minItemIndex + PAGE_SIZE;
                focusedIndex = focusedIndex + PAGE_SIZE;
                drawAnimation = true;
                invalidate();
            }
        } else {//没到靠右边位置，直接加焦点坐标
            focusedIndex = focusedIndex + PAGE_SIZE;
            invalidate();
        }
    }

    /**
     * At the leftmost tab, the window scrolls back one tab unless it already starts at episode 1;
     * elsewhere, focus steps one tab left.
     */
    private void checkPrevIndex() {
        if (focusedIndex == minItemIndex) {
            if (minItemIndex > 1) {
                minItemIndex -= PAGE_SIZE;
                focusedIndex -= PAGE_SIZE;
                drawAnimation = true;
                invalidate();
            }
        } else {//没到靠左边位置，直接减焦点坐标
            focusedIndex -= PAGE_SIZE;
            invalidate();
        }

    }

    /**
     * The tab count is the ceiling of indexCount/PAGE_SIZE: 45 episodes give 3 tabs, all shown,
     * while 150 give 8, of which 6 are visible. Focus starts on the selected tab.
     */
    private void compute() {
        //当前视频最大分集数是indexCount，因此可显示的最大View数目是indexCount/PAGE_SIZE=item_count
        //如果item_count大于6个，那么只显示6个，并且重复利用这6个
        totalItemNum = indexCount / PAGE_SIZE + (indexCount % PAGE_SIZE == 0 ? 0 : 1); //总数量
        displayItemNum = Math.min(totalItemNum, MAX_ITEM_COUNT); //可显示的分数

        computeSelectedIndex();
        computeMinItemIndex();
        focusedIndex = selectedIndex;

        Logger.i(TAG, "compute, totalItemNum = " + totalItemNum
                + ", displayItemNum = " + displayItemNum);
    }

    private void computeMinItemIndex() { //可显示的最小分数
        if (totalItemNum > MAX_ITEM_COUNT) {
            if (lastPlayIndex != -1) {
                // max is the window start that puts the last tab at the right edge. For 150
                // episodes it is (7-6+1)*20+1 = 41, and for 160 it is (8-6+1)*20+1-20 = 41. The
                // last-played tab start is capped at it, so last-played 75 gives 61, which is
                // capped to 41.
                int max = (indexCount / PAGE_SIZE - MAX_ITEM_COUNT + 1) * PAGE_SIZE + 1 -
                        (indexCount % PAGE_SIZE == 0 ? PAGE_SIZE : 0);
                minItemIndex = Math.min(max, lastPlayIndex / PAGE_SIZE * PAGE_SIZE + 1);
                Logger.i(TAG, "max = " + max);
            } else {
                if (isDesc) {
                    // Descending with no last play opens on the final six tabs, e.g. 8 tabs start
                    // the window at 41.
                    minItemIndex = (totalItemNum - MAX_ITEM_COUNT) * PAGE_SIZE + 1;
                } else {
                    minItemIndex = 1;
                }
            }
        } else {
            minItemIndex = 1;
        }
        Logger.i(TAG, "minItemIndex = " + minItemIndex);
    }

    private void computeSelectedIndex() { //默认选中
        if (lastPlayIndex != -1) {
            // lastPlayIndex is treated as zero-based, so 0–19 select tab 1 and 20–39 select tab
            // 21. Descending with no last play selects the last tab, e.g. 150 episodes give
            // 149/20*20+1 = 141.
            selectedIndex = lastPlayIndex / PAGE_SIZE * PAGE_SIZE + 1;
        } else {
            if (isDesc) {
                selectedIndex = (indexCount - 1) / PAGE_SIZE * PAGE_SIZE + 1;
            } else {
                selectedIndex = 1;
            }
        }
        Logger.i(TAG, "selectedIndex = " + selectedIndex);
    }

    private void drawItem(Canvas canvas, int left, int value) {
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float height = fontMetrics.bottom - fontMetrics.top;
        // initPaint centres text horizontally, so dx is the tab's middle nudged 3 px left. dy
        // places the baseline so the text's full height is vertically centred in the tab.
        float dx = left + itemWidth / 2 - 3;
        float dy = itemHeight - (itemHeight - height) / 2 - fontMetrics.bottom;
        // The focus background takes precedence over the selected one, but only while this view
        // holds focus.
        boolean isFocused = value == focusedIndex && hasFocus();
        boolean isSelected = value == selectedIndex;

        //选项背景
        Bitmap bg = defaultBg;
        //焦点
        if (isFocused) {
            bg = focusBg;
        } else if (isSelected) {
            bg = selectedBg;
        }

        //选项文字
        int endValue = Math.min(value + PAGE_SIZE - 1, indexCount); //防止显示的结束分集数大于总分集

        canvas.drawBitmap(bg, left, 0, null);
        canvas.drawText(value + "-" + endValue, dx, dy, textPaint);
    }

    private void initPaint() {
        textPaint = new Paint();
        textPaint.setTextSize(App.Operation(24.0f));
        textPaint.setColor(0xffffffff);
        textPaint.setShadowLayer(3.5f, 0.5f, 0.5f, 0xff000000);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setStrokeWidth(0.0f);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    private boolean mFirst = true;
    void init() {
        setFocusable(true);
        setFocusableInTouchMode(true);
        defaultBg = BitmapFactory.decodeResource(getResources(), R.drawable.btn_episode);
        focusBg = BitmapFactory.decodeResource(getResources(), R.drawable.btn_episode_focus);
        selectedBg = BitmapFactory.decodeResource(getResources(), R.drawable.btn_episode_click);
        itemWidth = defaultBg.getWidth();
        itemHeight = defaultBg.getHeight();
        // Six tabs fill the width with five equal gaps: width 1000 and tab width 150 give
        // (1000-900)/5+150 = 170, placing tabs at 0, 170, …, 850. It needs a measured width, which
        // is why init runs on window focus rather than in a constructor.
        fixedDistance = (getWidth() - itemWidth * MAX_ITEM_COUNT) / (MAX_ITEM_COUNT-1) + itemWidth;
        distance = fixedDistance;
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (defaultBg == null) {
            return;
        }

        // One extra tab is drawn so the row can slide by one slot. distance drops by
        // ANIMATION_SPEED each frame from fixedDistance and ends the animation once below zero, so
        // a step of 170 gives nine frames. Moving right in ascending order slides the tabs left,
        // starting from the old window at minItemIndex - PAGE_SIZE; moving left slides them right;
        // descending mirrors both.
        if (drawAnimation) {
            if (isDesc) {
                if (pressedKeyCode == RIGHT) {
                    for (int index = 0; index < MAX_ITEM_COUNT + 1; index++) {
                        drawItem(canvas, fixedDistance * (MAX_ITEM_COUNT - 1 - index) + distance,
                                minItemIndex + index * PAGE_SIZE);
                    }
                } else if (pressedKeyCode == LEFT) {
                    for (int index = 0; index < MAX_ITEM_COUNT + 1; index++) {
                        drawItem(canvas, fixedDistance * (MAX_ITEM_COUNT - index) - distance,
                                minItemIndex + (index - 1) * PAGE_SIZE);
                    }
                }
            } else {
                if (pressedKeyCode == RIGHT) {
                    for (int index = 0; index < MAX_ITEM_COUNT + 1; index++) {
                        drawItem(canvas, fixedDistance * (index - 1) + distance,
                                minItemIndex + (index - 1) * PAGE_SIZE);
                    }
                } else if (pressedKeyCode == LEFT) {
                    for (int index = 0; index < MAX_ITEM_COUNT + 1; index++) {
                        drawItem(canvas, fixedDistance * index - distance,
                                minItemIndex + index * PAGE_SIZE);
                    }
                }
            }
            distance -= ANIMATION_SPEED;
            if (distance < 0) {
                drawAnimation = false;
                distance = fixedDistance;
            }
            invalidate();
        } else {
            if (isDesc) {
                // Descending puts the window's first tab at the right edge and later ranges to its
                // left.
                for (int index = 0; index < displayItemNum; index++) {
                    drawItem(canvas, fixedDistance * (displayItemNum - 1 - index), minItemIndex + index * PAGE_SIZE);
                }
            } else {
                for (int index = 0; index < displayItemNum; index++) {
                    drawItem(canvas, fixedDistance * index, minItemIndex + index * PAGE_SIZE);
                }
            }
        }
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (gainFocus) {
            // On the first focus gain, focus lands on the selected tab, falling back to the first
            // tab (the last when descending). Losing focus redraws so the focus background goes
            // away.
            if (focusedIndex == -1) {
                focusedIndex = selectedIndex;
                if (focusedIndex == -1) {
                    focusedIndex = isDesc ? (indexCount - 1) / PAGE_SIZE * PAGE_SIZE + 1 : 1;
                }
                Logger.i(TAG, "focusedIndex = " + focusedIndex);
            }
        }else{
            invalidate();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;

        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                pressedKeyCode = LEFT;
                if (isDesc) {
                    checkNextIndex();
                } else {
                    checkPrevIndex();
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                pressedKeyCode = RIGHT;
                if (isDesc) {
                    checkPrevIndex();
                } else {
                    checkNextIndex();
                }
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                //更换选中效果
                if (focusedIndex != -1) {
                    selectedIndex = focusedIndex;
                }
                invalidate();

                // Sends the chosen range to the owner as zero-based bounds: tab 21–40 sends (20,
                // 40) ascending and (39, 20) descending. handled is false, so the key is not
                // reported as consumed.
                int startValue = selectedIndex;
                int endValue = Math.min(selectedIndex + PAGE_SIZE - 1, indexCount);
                if (isDesc) {
                    newEpisodesView.setEpisodesButton(endValue - 1, startValue - 1);
                } else {
                    newEpisodesView.setEpisodesButton(startValue - 1, endValue);
                }
                handled = false;
                break;
            default:
                handled = super.onKeyDown(keyCode, event);
                break;
        }
        return handled;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // mFirst makes init run only on the first window-focus gain.
        if (hasWindowFocus && mFirst){
            init();
            mFirst = false;
        }
    }

    /**
     * 设置数据
     *
     * @param _isDesc 是否是倒序播放
     * @param _indexCount 总集数
     * @param _lastPlayIndex 最后播放的集数id
     * @param _newEpisodesView newEpisodesView
     */
    public void setData(boolean _isDesc, int _indexCount, int _lastPlayIndex, NewEpisodesView _newEpisodesView) {
        Logger.i(TAG, "setData, _isDesc = " + _isDesc + ", _indexCount = " + _indexCount
                + ", _lastPlayIndex = " + _lastPlayIndex);
        isDesc = _isDesc;
        indexCount = _indexCount;
        lastPlayIndex = _lastPlayIndex;
        newEpisodesView = _newEpisodesView;
        // compute needs no bitmaps, so setData may come before init, but this redraw paints
        // nothing until init has run.
        compute();
        invalidate();
    }
}
