/*
 * Builds a progress bar out of drawable elements held by an element-based view. The constructor
 * runs initColors, initElements and attachElements in that order, so colors exist before the
 * elements that use them and elements exist before subclasses attach them. setProgress turns the
 * stored progress and total into a fraction for the setProgressFraction hook, and onDraw draws
 * nothing until a positive total is set.
 */
package com.cyvenor.tv.shortvideo.view;

import android.content.Context;
import android.graphics.Canvas;

import com.cyvenor.tv.lib.baseview.element.GradientElement;
import com.cyvenor.tv.lib.baseview.element.RoundImageElement;
import com.cyvenor.tv.lib.baseview.element.UnionElementView;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.shortvideo.R;

/**
 * 进度条
 */
public class BaseProgressView extends UnionElementView {
    private int progressColor; //进度条颜色
    private int backgroundColor; //背景条颜色
    RoundImageElement progressElement; //进度条元素
    RoundImageElement backgroundElement; //背景条元素
    GradientElement gradientElement; //控制进度条长度的渐变视图
    long totalTime;
    long progress;

    /**
     * The three hooks run here, before any subclass field initializers, so fields a subclass fills
     * in these hooks must not have explicit initializers or they would be reset.
     */
    public BaseProgressView(Context context) {
        super(context);
        initColors(context);
        initElements();
        attachElements();
    }

    protected void initColors(Context context) {
        progressColor = context.getResources().getColor(R.color.short_video_white_40);
        backgroundColor = context.getResources().getColor(R.color.sdk_template_black_60);
    }

    protected void initElements() {
        backgroundElement = new RoundImageElement();
        backgroundElement = new RoundImageElement();
        backgroundElement.setSolidColor(backgroundColor);

        progressElement = new RoundImageElement();
        progressElement.setSolidColor(progressColor);

        gradientElement = new GradientElement();
        gradientElement.setColors(new int[]{ViewHelper2.getColor2(mContext, R.color.sdk_templeteview_orange_start),
                ViewHelper2.getColor2(mContext, R.color.sdk_templeteview_orange_end)});
        gradientElement.setOrientation(GradientElement.Orientation.LEFT_RIGHT);
    }

    protected void attachElements() {}

    public void setTotalTime(int time) {
        totalTime = time;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // The float multiply avoids integer division and the guard avoids dividing by zero: total
        // 200 and progress 50 give 0.25, and total 0 gives 0.
        setProgressFraction(totalTime <= 0 ? 0.0f : progress / (totalTime * 1.0f));
        invalidate();
    }

    protected void setProgressFraction(float fractionProgress) {}

    @Override
    protected void onDraw(Canvas canvas) {
        if (totalTime <= 0) {
            return;
        }
        super.onDraw(canvas);
    }
}
