package com.cyvenor.tv.lib.util;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.cyvenor.tv.lib.baseview.ScaleManager;
import com.cyvenor.tv.lib.baseview.element.BaseElement;
import com.cyvenor.tv.lib.baseview.element.ElementSpec;

/**
 * 屏幕显示工具类
 * 
 */
public class DisplayUtils {

    /**
     * Anti-aliasing and dithering are enabled for smoother edges and gradients.
     */
    public static Paint createPaint() {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        return paint;
    }

    public static TextPaint createTextPaint() {
        TextPaint paint = new TextPaint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.reset();
        return paint;
    }

    /**
     * 读取dimen资源值并按当前分辨率缩放宽度
     * 
     * @param context
     * @param dimenValue
     * @return
     */
    public static int toScaledWidth(Context context, int dimenValue) {
        // The dimen is first converted to whole pixels for the current density and then scaled by
        // ScaleManager's width factor.
        int widthPixelOffset = context.getResources().getDimensionPixelOffset(dimenValue);
        return ScaleManager.getInstance().scaleWidth(widthPixelOffset);
    }

    /**
     * 读取dimen资源值并按当前分辨率缩放高度
     * 
     * @param context
     * @param dimenValue
     * @return
     */
    public static int toScaledHeight(Context context, int dimenValue) {
        // Same as the width variant, but scaled with ScaleManager's height factor.
        int widthPixelOffset = context.getResources().getDimensionPixelOffset(dimenValue);
        return ScaleManager.getInstance().scaleHeight(widthPixelOffset);
    }

    /**
     * 根据基准值进行缩放，获取适配不通分辨率后的值
     * 
     * @param basicWidth
     * @return
     */
    public static int toScaledWidth(int basicWidth) {
        return ScaleManager.getInstance().scaleWidth(basicWidth);
    }

    /**
     * 根据基准值进行缩放，获取适配不通分辨率后的值
     * 
     * @param basicHeight
     * @return
     */
    public static int toScaledHeight(int basicHeight) {
        return ScaleManager.getInstance().scaleHeight(basicHeight);
    }

    /**
     * 把指定view的子view的焦点状态刷新
     * 
     * @param view
     */
    public static void invalidateFocusedChild(View view) {
        // 兼容4.2
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return;
        }
        if (view == null) {
            return;
        }

        // 找到最顶层的ViewGroup
        ViewParent parent = view.getParent();
        ViewParent prevParent = null;
        // Climbs to the topmost ViewGroup ancestor. If the view has no ViewGroup parent,
        // prevParent stays null and nothing is refreshed.
        while (parent instanceof ViewGroup) {
            prevParent = parent;
            parent = parent.getParent();
        }

        // 找出原有的拥有焦点的子View，刷新下
        if (prevParent != null) {
            ViewGroup group = (ViewGroup) prevParent;
            View focusedView = group.findFocus();
            if (focusedView != null) {
                focusedView.invalidate();
            }
        }
    }

    /**
     * 获得元素在父控件当中的坐标范围
     * 
     * @param element
     *            元素
     * @param parentView
     *            父控件
     * @param rect
     *            返回矩形范围
     */
    public static void computeElementBounds(BaseElement element, View parentView, Rect rect) {
        // On any null argument or a null spec, rect is left unchanged and keeps its old values.
        if (element == null || parentView == null || rect == null) {
            return;
        }

        // Measured sizes are used, so the parent must already be measured; before that they are 0.
        computeElementBounds(element, parentView.getMeasuredWidth(), parentView.getMeasuredHeight(), rect);
    }

    /**
     * Bounds of an element in a parent area of the given size, such as an ElementGroup.
     */
    public static void computeElementBounds(BaseElement element, int pw, int ph, Rect rect) {
        ElementSpec spec = element.getLayoutParams();
        if (spec == null) {
            return;
        }

        int top;
        int left;

        // The spec keeps the layout type in marginRight and the left, top, right and bottom margins
        // in marginBottom, paddingTop, paddingLeft and paddingRight (see BaseElement).
        // layoutType 1 centers, 3 is top-right, 4 bottom-left, 5 bottom-right, 6 left edge
        // vertically centered, 7 top edge horizontally centered. Any other value falls back to
        // top-left. Centered axes ignore margins.
        switch (spec.marginRight) {
            case 1:
                // 居中
                left = (pw - element.getWidth()) / 2;
                top = (ph - element.getHeight()) / 2;
                break;
            case 3:
                // 右上
                left = pw - element.getWidth() - spec.paddingLeft;
                top = spec.paddingTop;
                break;
            case 4:
                // 左下
                left = spec.marginBottom;
                top = ph - element.getHeight() - spec.paddingRight;
                break;
            case 5:
                // 右下
                left = pw - element.getWidth() - spec.paddingLeft;
                top = ph - element.getHeight() - spec.paddingRight;
                break;
            case 6:
                // 左侧垂直居中
                left = spec.marginBottom;
                top = (ph - element.getHeight()) / 2;
                break;
            case 7:
                // 顶部水平居中
                left = (pw - element.getWidth()) / 2;
                top = spec.paddingTop;
                break;
            default:
                // 左上
                left = spec.marginBottom;
                top = spec.paddingTop;
                break;
        }

        rect.set(left, top, left + element.getWidth(), top + element.getHeight());
    }
}
