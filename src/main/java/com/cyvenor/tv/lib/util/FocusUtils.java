/*
 * Gathers static helpers for TV-style focus handling and gray mode. Key and hover handlers map
 * D-pad keys to focus directions and sounds. A hover enter becomes a focus request only after
 * checks on visibility, on ancestors with zero alpha and, optionally, on the full on-screen
 * height. Drawable and layer helpers ask GrayModeManager whether to use gray focus gradients or to
 * desaturate drawables and whole windows. A typeface loaded on first use is cached in a static
 * field until resetTypeface clears it. The animate helpers scale or fade views with
 * ViewPropertyAnimator after cancelling any animation already running.
 */
package com.cyvenor.tv.lib.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.Html;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.ViewScaleUtils;
import com.cyvenor.tv.lib.baseview.R;
import com.cyvenor.tv.lib.baseview.gray.GrayModeManager;

public class FocusUtils {

    /**
     * Shared cache for getTypeface. Null means the font was not loaded yet, was cleared by
     * resetTypeface, or failed to load last time.
     */
    private static Typeface typeface = null;

    /**
     * 设置控件音效。目前支持上下左右四个方向控件音效设置。 在dispatchKeyEvent事件开始的地方调用。
     * 
     * @param view
     *            playFocusSound(this, event); return super.dispatchKeyEvent(event);
     */
    public static void playFocusSound(View view, KeyEvent event) {
        // invalid parameter
        if (view == null) {
            return;
        }

        // set direction
        Integer direction = getDirectionFromKey(event);
        // Keys other than the D-pad give null, and no sound plays. The event action is not
        // checked, so a down event and an up event with the same D-pad key each play the sound.
        if (direction != null) {
            view.playSoundEffect(SoundEffectConstants.getContantForFocusDirection(direction));
        }
    }

    /**
     * 映射按键和焦点移动方向
     * 
     * @param event
     * @return
     */
    public static Integer getDirectionFromKey(KeyEvent event) {
        // invalid parameter
        if (event == null) {
            return null;
        }

        // set direction
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_UP:
                return View.FOCUS_UP;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return View.FOCUS_DOWN;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return View.FOCUS_LEFT;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return View.FOCUS_RIGHT;
            default:
                return null;
        }
    }

    /**
     * parse html content
     * 
     * @param htmlText
     * @return
     */
    public static CharSequence parseHtml(String htmlText) {
        try {
            // Any Throwable from parsing, not only an Exception, is caught here and replaced by an
            // empty string.
            return Html.fromHtml(htmlText);
        } catch (Throwable e) {
            e.printStackTrace();

            return "";
        }
    }

    /**
     * 设置Hover+Focus框架。 当Hover时候，若View完全可见，请求Focus 调用此函数后，mTarget会捕获Hover事件，并只执行请求Focus的动作，事件被终止于此
     * 
     * @param target
     */
    public static void enableHoverFocus(View target) {
        enableHoverFocus(target, true);
    }

    /**
     * setOnHoverListener replaces any hover listener the view already had. When checkFullyVisible
     * is false, focus is requested even if part of the view is off screen.
     */
    public static void enableHoverFocus(View target, final boolean checkFullyVisible) {

        if (target == null) {
            return;
        }
        final View mTarget = target;
        mTarget.setOnHoverListener(new View.OnHoverListener() {

            @Override
            public boolean onHover(View view, MotionEvent event) {
                // 非焦点Hover履行Focus
                if (mTarget.isFocusable() && event != null
                    && event.getAction() == MotionEvent.ACTION_HOVER_ENTER) {
                    // 执行Focus
                    requestFocusIfVisible(mTarget, true, checkFullyVisible);
                }

                // 处理过Hover后终止事件
                return true;
            }
        });

    }

    /**
     * 完全可见时，执行Focus
     * 
     * @param target
     */
    public static void requestFocusIfVisible(View target, boolean fullyVisible) {
        requestFocusIfVisible(target, fullyVisible, true);
    }

    /**
     * The checks run in order: a null target, the caller's fullyVisible flag, any ancestor with
     * alpha 0, and finally, when checkFullyVisible is set, the on-screen height.
     */
    public static void requestFocusIfVisible(View target, boolean fullyVisible,
            boolean checkFullyVisible) {
        // 不存在，不执行
        if (target == null) {
            return;
        }

        // 不完全可见，不执行
        if (!fullyVisible) {
            return;
        }

        // 存在透明父层，不执行
        if (FocusUtils.hasTransparentAncestor(target)) {
            return;
        }

        if (!checkFullyVisible) {
            requestFocusForced(target);
        } else {
            Rect rect = new Rect();
            target.getGlobalVisibleRect(rect);

            // The visible rect is measured in scaled screen pixels, so it is compared with the
            // height times scaleY. For example, a 100 px view at scaleY 1.1 counts as fully
            // visible only when 110 px of it are on screen. Only the vertical extent is compared.
            if ((rect.bottom - rect.top) == target.getHeight() * target.getScaleY()) {
                // fullyVisible
                // 执行Focus
                requestFocusForced(target);
            }
        }
    }

    /**
     * 指定View下面任意子控件是否处在Hover状态下
     * 
     * @param target
     * @return
     */
    public static boolean isAnyChildHovered(View target) {
        // 不存在
        if (target == null) {
            return false;
        }

        // 不是VG
        if (!(target instanceof ViewGroup)) {
            return target.isHovered();
        }

        // 遍历它的子元素
        ViewGroup targetVG = (ViewGroup) target;
        // Depth-first recursion that stops at the first hovered descendant it finds.
        for (int i = 0, len = targetVG.getChildCount(); i < len; i++) {
            View child = targetVG.getChildAt(i);
            if (isAnyChildHovered(child)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 强制请求Focus，无论能否Focus
     * 
     * @param target
     * @return
     */
    public static boolean requestFocusForced(View target) {
        // null
        if (target == null) {
            return false;
        }

        // 直接执行Focus
        if (target.isFocusableInTouchMode()) {
            // A view that is already focusable in touch mode takes the normal request. Otherwise
            // touch-mode focusability is switched on only for the request, so the view can take
            // focus while the device is in touch mode.
            return target.requestFocus();
        }

        // 临时打开FocusableInTouchMode
        target.setFocusableInTouchMode(true);

        // 请求Focus
        boolean res = target.requestFocus();

        // 复原Focusable
        target.setFocusableInTouchMode(false);

        // The result of the request is returned after the flag has been set back to false, so the
        // view is left not focusable in touch mode, as it was before.
        return res;
    }

    /**
     * 是否存在透明父层
     * 
     * @param target
     * @return
     */
    public static boolean hasTransparentAncestor(View target) {
        // null target
        if (target == null) {
            return false;
        }

        // 本身透明
        if (target.getAlpha() == 0) {
            // Alpha is compared exactly with 0, so a nearly transparent view, for example one with
            // alpha 0.01, does not count.
            return true;
        }

        // parent target
        ViewParent par = target.getParent();
        // The loop stops before the topmost parent, whose own parent is null, so that level is
        // never examined. Parents that are not ViewGroups are passed over.
        while (par != null && par.getParent() != null) {
            if (par instanceof ViewGroup) {
                ViewGroup pGroup = (ViewGroup) par;
                if (pGroup.getAlpha() == 0) {
                    return true;
                }
            }

            // next
            par = par.getParent();
        }

        return false;
    }

    /**
     * 创建焦点（以及Hover）时的背景 默认规则为： focused | hovered。有些场景，Hover后需要显示背景，但不希望有Dim效果，可以在创建Background时，
     * 不设置OnHover效果，而在view的OnHover事件中调用 target.getBackground().setAlpha(x); 即可控制透明度
     * 
     * @param context
     * @param radius
     * @return
     */
    public static StateListDrawable createFocusStateDrawable(Context context, int radius,
            int normalBgColor, boolean needOnHover) {
        if (context == null) {
            return null;
        }
        // StateListDrawable uses the first state set that matches. Focused is therefore added
        // before hovered, and the empty catch-all set goes last; adding it first would hide the
        // other two.
        StateListDrawable stateListDrawable = new StateListDrawable();

        // 焦点背景色
        stateListDrawable.addState(new int[] {
                android.R.attr.state_focused
        }, createFocusGradient(context, radius));

        // Hover背景色
        if (needOnHover) {
            stateListDrawable.addState(new int[] {
                    android.R.attr.state_hovered
            }, createFocusGradient(context, radius));
        }

        // 普通背景色，颜色资源为0时不设置
        GradientDrawable normalDrawable = null;
        // normalBgColor is a color resource id resolved through getColorCompat. A value of 0
        // registers a null drawable for the default state, so an unfocused view gets no
        // background.
        if (normalBgColor != 0) {
            normalDrawable = new GradientDrawable();
            normalDrawable.setColor(getColorCompat(context, normalBgColor));
            normalDrawable.setCornerRadius(radius);
        }
        stateListDrawable.addState(new int[] {}, normalDrawable);

        return stateListDrawable;
    }

    public static GradientDrawable createFocusGradient(Context context, int radius) {
        if (context == null) {
            return null;
        }
        // focus gray mode
        final boolean grayMode = GrayModeManager.getInstance().shouldApplyGray(context);

        // The gradient runs from the top-right corner, with the start color, to the bottom-left
        // corner, with the end color. Gray mode swaps both ends for the gray pair of color
        // resources.
        GradientDrawable focusDrawable = new GradientDrawable(
                GradientDrawable.Orientation.TR_BL, new int[] {
                        FocusUtils.getColorCompat(
                                context,
                                grayMode ? R.color.lib_baseView_btn_focus_color_start_gray
                                        : R.color.lib_baseView_dialog_btn_focus_color_start),
                        FocusUtils.getColorCompat(
                                context,
                                grayMode ? R.color.lib_baseView_btn_focus_color_end_gray
                                        : R.color.lib_baseView_dialog_btn_focus_color_end) });

        focusDrawable.setCornerRadius(radius);
        return focusDrawable;
    }

    /**
     * 获取多版本兼容的Color
     * 
     * @param context
     * @param colorId
     * @return
     */
    public static int getColorCompat(Context context, int colorId) {
        if (context == null) {
            return 0;
        }
        // On API 23 and later, Context.getColor applies the theme; older devices use the Resources
        // call. A null context yields 0, which is a fully transparent color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.getColor(colorId);
        }

        return context.getResources().getColor(colorId);
    }

    /**
     * 对Activity内容区域应用灰色效果
     * 
     * @param activity
     */
    public static void applyGrayscaleToWindow(Activity activity) {
        if (activity == null || activity.getWindow() == null
            || activity.getWindow().getDecorView() == null) {
            return;
        }

        // content V
        View contentV = null;
        // On API 16 and later the whole decor view is filtered; on older versions only the content
        // frame is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            contentV = activity.getWindow().getDecorView();
        } else {
            contentV = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        }
        if (contentV == null) {
            return;
        }

        // apply to view
        applyGrayscaleLayer(contentV, activity);
    }

    /**
     * 对指定的view应用灰度效果
     * 
     * @param targetV
     * @param context
     */
    public static void applyGrayscaleLayer(View targetV, Context context) {
        if (context == null || targetV == null) {
            return;
        }

        // should apply gray
        boolean shouldApplyGray = GrayModeManager.getInstance().shouldApplyGray(context);
        // A hardware layer draws the view through the paint, so its color filter desaturates
        // everything the view and its children render. When gray mode is off, LAYER_TYPE_NONE
        // removes the layer and the filter, along with any layer type set elsewhere on this view.
        if (shouldApplyGray) {
            Paint grayPaint = new Paint();
            grayPaint.setColorFilter(grayscaleColorFilter());
            targetV.setLayerType(View.LAYER_TYPE_HARDWARE, grayPaint);
        }
        // remove filter
        else {
            targetV.setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }

    /**
     * 获取灰色化的Drawable
     * 
     * @param context
     * @param resId
     * @return
     */
    public static Drawable getGrayscaleDrawable(Context context, int resId) {

        // null param
        if (context == null) {
            return null;
        }

        // The drawable is loaded without a theme. A resId that does not exist throws
        // Resources.NotFoundException, and nothing here catches it.
        Drawable originD = context.getResources().getDrawable(resId);
        return applyGrayscale(originD, context);
    }

    /**
     * Apply Gray-scale filter to target drawable
     * 
     * @param targetD
     * @param context
     * @return
     */
    public static Drawable applyGrayscale(Drawable targetD, Context context) {

        boolean shouldApplyGray = GrayModeManager.getInstance().shouldApplyGray(context);
        return applyGrayscale(targetD, shouldApplyGray);
    }

    /**
     * Apply Gray-scale filter to target drawable
     * 
     * @param targetD
     * @param applyGray
     * @return
     */
    public static Drawable applyGrayscale(Drawable targetD, boolean applyGray) {
        // null param
        if (targetD == null) {
            return null;
        }

        // mutate first, so the filter does not affect other Drawables sharing the same resource
        targetD = targetD.mutate();

        if (applyGray) {
            // apply gray
            targetD.setColorFilter(grayscaleColorFilter());
        } else {
            // Clearing the filter lets a drawable that was made gray return to color when gray
            // mode turns off.
            targetD.setColorFilter(null);
        }

        return targetD;
    }

    /**
     * 获取Gray-scale滤镜
     * 
     * @return
     */
    public static ColorFilter grayscaleColorFilter() {
        ColorMatrix cm = new ColorMatrix();
        // Saturation 0 turns each pixel into a luminance-weighted gray. A new filter object is
        // built on each call.
        cm.setSaturation(0);

        return new ColorMatrixColorFilter(cm);
    }

    public static Typeface getTypeface() {
        Context context = AppContext.getContext();
        if (context == null) {
            return null;
        }
        try {
            if (typeface == null) {
                // The font is loaded once from the app assets. If loading throws, the cache stays
                // null and the next call tries again.
                typeface = Typeface.createFromAsset(context.getAssets(), "mg_syzt.ttf");
            }
            return typeface;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void resetTypeface() {
        // Makes the next getTypeface call load the font again; views that already hold the old
        // Typeface keep it.
        typeface = null;
    }

    /** Scale of a focused view, as ViewScaleUtils has it. */
    private static final float FOCUS_SCALE = 1.1f;

    /**
     * The project's own focus scale: ViewScaleUtils enlarges a focused view to 110% in 200 ms and
     * restores it when the focus goes.
     */
    public static void animateFocusScale(View view, boolean hasFocus) {
        if (hasFocus) {
            ViewScaleUtils.enlarge(view);
        } else {
            ViewScaleUtils.restore(view);
        }
    }

    public static void animateFocusScale(View view, boolean hasFocus, long duration) {
        // Uses the same 1.1 scale as ViewScaleUtils but with a duration chosen by the caller. For
        // example, a duration of 0 with hasFocus true sets the scale to 1.1 at once.
        animateFocusScale(view, hasFocus, duration, FOCUS_SCALE);
    }

    /**
     * Scales a view up to the given scale when it gains focus and back to 1 when it loses it; a
     * duration of 0 or less sets the scale at once.
     */
    public static void animateFocusScale(View view, boolean hasFocus, long duration, float scale) {
        if (view == null) {
            return;
        }
        float target = hasFocus ? scale : 1.0f;
        // Cancelling first keeps a half-finished animation from an earlier focus change from
        // running on toward its old target.
        view.animate().cancel();
        if (duration <= 0) {
            view.setScaleX(target);
            view.setScaleY(target);
            return;
        }
        view.animate().scaleX(target).scaleY(target).setDuration(duration).start();
    }

    /**
     * Fades a view in as it is shown.
     */
    public static void animateShow(View view) {
        if (view == null) {
            return;
        }
        view.animate().cancel();
        // Alpha is set to 0 before the fade, so the view always fades from 0 to 1 over 300 ms,
        // even if it was already visible or in the middle of a fade.
        view.setAlpha(0f);
        view.animate().alpha(1f).setDuration(300L).start();
    }

    /**
     * Fades a view out; the caller hides it when the fade is over (the callers wait 600 ms).
     */
    public static void animateHide(View view) {
        if (view == null) {
            return;
        }
        view.animate().cancel();
        // Only alpha is animated and visibility is left unchanged, so the faded view still takes
        // layout space and can still receive focus.
        view.animate().alpha(0f).setDuration(500L).start();
    }
}
