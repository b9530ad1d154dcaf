/*
 * An ImageView that can mark its focused state in two ways. When focus changes and isAnmi is set,
 * it scales up to the factor in scale, or back to 1. While it has focus and isShowBorder is set,
 * onDraw draws either a stroked rectangle (square or rounded) or the cursor drawable over the
 * image. The XML constructor reads every setting from res-auto attributes before initView builds
 * the shared Paint. The context-only constructor keeps the field defaults, so isAnmi and
 * isShowBorder start false there.
 */
package com.altavio.allchampion.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

/*可获得焦点的ImageView：获得焦点时放大，并画出边框或cursor贴图*/

public class FocusableImageView extends ImageView {
    /**
     * Ratio of display height to SCREEN_STAND_HEIGHT; with a 1080 pixel tall display it is 1.5. It
     * is static, so every instance shares the last computed value.
     */
    public static float SCREENVALUE;
    public static int SCREEN_STAND_HEIGHT = 720;
    public static int screenWidth = 0;//屏幕宽度
    float borderX = 0;
    float borderY = 0;
    /**
     * Only the context-only constructor keeps 1.03; the XML constructor defaults it to 1.05.
     */
    float scale = 1.03f;
    float roundValue = 0;
    int stokeWidth = 4;
    float borderTransX = 0 ;
    float borderTransY = 0 ;
    /**
     * -1 means draw a stroked rectangle; any other value is taken as a drawable resource id to
     * draw instead.
     */
    int cursor = -1;
    boolean needFocus = true;
    public int borderColor = Color.parseColor("#ffff00");//默认ffff00
    boolean isAnmi;

    public boolean isAnmi() {
        return isAnmi;
    }

    public void setAnmi(boolean anmi) {
        isAnmi = anmi;
    }

    boolean isShowBorder;

    public boolean isShowBorder() {
        return isShowBorder;
    }

    public void setShowBorder(boolean showBorder) {
        isShowBorder = showBorder;
    }

    public float getBorderX() {
        return borderX;
    }

    public void setBorderX(float borderX) {
        this.borderX = borderX;
    }

    public float getBorderY() {
        return borderY;
    }

    public void setBorderY(float borderY) {
        this.borderY = borderY;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getRoundValue() {
        return roundValue;
    }

    public void setRoundValue(float roundValue) {
        this.roundValue = roundValue;
    }

    public int getStokeWidth() {
        return stokeWidth;
    }

    public void setStokeWidth(int stokeWidth) {
        this.stokeWidth = stokeWidth;
    }

    public float getBorderTransX() {
        return borderTransX;
    }

    public void setBorderTransX(float borderTransX) {
        this.borderTransX = borderTransX;
    }

    public float getBorderTransY() {
        return borderTransY;
    }

    public void setBorderTransY(float borderTransY) {
        this.borderTransY = borderTransY;
    }

    public int getCursor() {
        return cursor;
    }

    public void setCursor(int cursor) {
        this.cursor = cursor;
    }

    public boolean isNeedFocus() {
        return needFocus;
    }

    public void setNeedFocus(boolean needFocus) {
        this.needFocus = needFocus;
    }

    //paint
    private Paint paint;

    public FocusableImageView(Context context) {
        super(context);
        initView();
    }

    public FocusableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Each attribute is looked up by name in the res-auto namespace; an absent attribute gives
        // the default passed here.
        isAnmi = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "isAnim", true);
        borderColor = attrs.getAttributeIntValue("http://schemas.android.com/apk/res-auto", "borderColor", Color.parseColor("#ffff00"));
        isShowBorder = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "isShowBorder", true);
        borderX = attrs.getAttributeFloatValue("http://schemas.android.com/apk/res-auto", "borderX", 0);
        borderY = attrs.getAttributeFloatValue("http://schemas.android.com/apk/res-auto", "borderY", 0);
        scale = attrs.getAttributeFloatValue("http://schemas.android.com/apk/res-auto", "focusScale", 1.05f);
        roundValue = attrs.getAttributeFloatValue("http://schemas.android.com/apk/res-auto", "roundValue", 0);
        borderTransX = attrs.getAttributeFloatValue("http://schemas.android.com/apk/res-auto", "borderTransX", 0);
        borderTransY = attrs.getAttributeFloatValue("http://schemas.android.com/apk/res-auto", "borderTransY", 0);
        cursor = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", "cursor", -1);
        needFocus = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "needFocus", true);

        initView();
    }

    /**
     * SCREENVALUE is recomputed on every construction while screenWidth is 0.
     */
    private void initView() {
        if (screenWidth == 0) {
            SCREENVALUE = (float) getResources().getDisplayMetrics().heightPixels / SCREEN_STAND_HEIGHT;
        }
        // Focusability is applied only here, at construction, from needFocus.
        setFocusable(needFocus);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(borderColor);
        paint.setStyle(Paint.Style.STROKE);
        // Scales the stroke to the display; the default 4 becomes 6 at a ratio of 1.5, and the
        // cast drops any fraction. The paint takes borderColor and this width once, so later
        // changes to those fields do not reach it.
        stokeWidth = (int) (stokeWidth * SCREENVALUE);
        paint.setStrokeWidth(stokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);

        // With animation off, focus changes still redraw through the base class but the size stays
        // put.
        if (!isAnmi) return;
        if (gainFocus) {//获取 焦点
            AnimatorSet animatorSet = new AnimatorSet();
            // Each animation starts from fixed values rather than the current scale, and runs 600
            // ms, slowing towards the end; at 1.05 a 330 pixel wide image grows to about 346.5
            // pixels.
            ObjectAnimator objAnimaX = ObjectAnimator.ofFloat(this, "scaleX", 1.0f, scale);
            ObjectAnimator objAnimaY = ObjectAnimator.ofFloat(this, "scaleY", 1.0f, scale);
            animatorSet.setDuration(600);
            animatorSet.setInterpolator(new DecelerateInterpolator());
            animatorSet.play(objAnimaX).with(objAnimaY);
            animatorSet.start();
        } else {//失去焦点
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator objAnimaX = ObjectAnimator.ofFloat(this, "scaleX", scale, 1.0f);
            ObjectAnimator objAnimaY = ObjectAnimator.ofFloat(this, "scaleY", scale, 1.0f);
            animatorSet.setDuration(600);
            animatorSet.setInterpolator(new DecelerateInterpolator());
            animatorSet.play(objAnimaX).with(objAnimaY);
            animatorSet.start();

        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The border is drawn after the image in the view's own coordinates, so it scales along
        // with the view.
        if (hasFocus() && isShowBorder) {
            if(cursor == -1){//不用更换边框贴图
                if (roundValue <= 0) {

                    // Insets the rectangle by borderTransX on the sides and by the vertical
                    // padding plus borderTransY; with a 330 by 212 view, insets of 15 and 10 and
                    // no padding, it is (15, 10, 315, 202).
                    canvas.drawRect(new RectF(0 + borderTransX, getPaddingTop() + borderTransY, (getMeasuredWidth()
                            - borderTransX), (getMeasuredHeight() - getPaddingBottom() - borderTransY)), paint);
                } else {
                    // Half the stroke lies outside the path, so the rounded rectangle is pulled in
                    // by stokeWidth / 2 (integer division) so it is not clipped; the top ignores
                    // borderTransY, and only half of the bottom padding is taken off. With stroke
                    // 6, the 330 by 212 view above gives (18, 3, 312, 199).
                    canvas.drawRoundRect(
                            new RectF(stokeWidth / 2 + borderTransX, stokeWidth / 2 ,
                                    (getMeasuredWidth() - (stokeWidth / 2) - borderTransX),
                                    getMeasuredHeight() - getPaddingBottom() / 2 - (stokeWidth / 2) - borderTransY), roundValue, roundValue, paint);
                }
            }else{//替换成cursor
                // The casts drop any fraction of the offsets, so 15.6 becomes 15.
                int scrX = borderTransX == 0 ? 0 : (int)borderTransX;
                int scrY = borderTransY == 0 ? 0 : (int)borderTransY;
                // The source rectangle is in the decoded bitmap's own pixels, at the view's
                // measured size, and the destination is the view inset by the offsets on each
                // side; the resource is decoded again on every draw.
                Rect rectSrc = new Rect(0, 0, getMeasuredWidth(), getMeasuredHeight());
                Rect rectDst = new Rect(scrX, scrY, getMeasuredWidth() - scrX, getMeasuredHeight() - scrY);
                canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), cursor), rectSrc, rectDst, new Paint());
            }
        }
    }
}
