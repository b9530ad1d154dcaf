/*
 * A process-wide lazy cache of the colours, drawables and decoded bitmaps shared by the template
 * views. All cached values are static fields, so every caller shares one cache whatever instance
 * it holds. Each getter follows the same steps. A null context falls back to AppContext. If that
 * is also null, the getter returns whatever is cached, possibly null, without loading. Otherwise
 * it loads once and returns the same object on every later call. release clears everything, so the
 * next access loads again, and releaseLightWaveBitmap clears only the light-wave bitmap.
 */
package com.cyvenor.tv.sdk.templateview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.cyvenor.tv.base.core.AppContext;

/**
 * sdk模板视图公用的资源缓存
 */
public class TemplateConfig {

    private static TemplateConfig instance;

    /**
     * Two entries, transparent then half black. getTextBgDrawable reuses this array as its
     * gradient colours.
     */
    private static int[] overlayColors;
    private static int[] textBackgroundColors;

    private static Drawable extraDrawable;

    private static Drawable defaultDrawable;

    private static Drawable strokeShadowDrawable;
    private static Drawable buttonFocusShadowDrawable;
    private static Drawable strokeCircleShadowDrawable;
    private static Drawable buttonFocusCircleShadowDrawable;
    private static Drawable childCircleShadowDrawable;
    private static Drawable whiteGradientDrawable;
    private static Drawable textBgDrawable;

    private static Bitmap placeIconBitmap;
    private static Bitmap playIconBackgroundBitmap;
    private static Bitmap playIconShineBitmap;
    private static Bitmap playIconForegroundBitmap;

    private static Bitmap lightWaveBitmap;

    private static Drawable circleIconDrawable;
    private static Drawable normalIconDrawable;

    private TemplateConfig() {
    }

    public static TemplateConfig getInstance() {
        // A plain null check, so the singleton is created on the first call.
        if (instance == null) {
            instance = new TemplateConfig();
        }
        return instance;
    }

    /**
     * Only drops the references. Bitmaps are not recycled, and objects already handed out stay
     * valid for whoever holds them.
     */
    public static void release() {
        circleIconDrawable = null;
        normalIconDrawable = null;
        extraDrawable = null;
        overlayColors = null;
        textBackgroundColors = null;
        defaultDrawable = null;
        whiteGradientDrawable = null;
        textBgDrawable = null;
        strokeShadowDrawable = null;
        buttonFocusShadowDrawable = null;
        buttonFocusCircleShadowDrawable = null;
        strokeCircleShadowDrawable = null;
        childCircleShadowDrawable = null;
        lightWaveBitmap = null;
        // Clearing instance also makes the next getInstance create a new object, although the
        // static caches are already empty.
        instance = null;
        placeIconBitmap = null;
        playIconBackgroundBitmap = null;
        playIconForegroundBitmap = null;
        playIconShineBitmap = null;
    }

    /**
     * When no context can be found, the normal icon is returned even if isCircle is true, and it
     * may be null.
     */
    public Drawable getIconDrawable(Context context, boolean isCircle) {
        if (context == null) {
            context = AppContext.getContext();
        }
        if (context == null) {
            return normalIconDrawable;
        }
        if (isCircle) {
            if (circleIconDrawable == null) {
                // Resources.getDrawable builds a new drawable on each call. Caching here makes
                // every caller receive the same object, including its bounds and alpha.
                circleIconDrawable = context.getResources().getDrawable(
                        R.drawable.sdk_templateview_xdzj_item_icon_circle);
            }
            return circleIconDrawable;
        } else {
            if (normalIconDrawable == null) {
                normalIconDrawable = context.getResources().getDrawable(
                        R.drawable.sdk_templateview_xdzj_item_icon_normal);
            }
            return normalIconDrawable;
        }
    }

    public int[] getOverlayColors(Context context) {
        if (context == null) {
            context = AppContext.getContext();
        }
        if (context == null) {
            return overlayColors;
        }
        if (overlayColors == null) {
            // The cached array itself is returned, so a caller that writes to it changes what
            // every later caller sees.
            overlayColors = new int[]{
                    ViewHelper2.getColor2(context, R.color.sdk_templateview_transparent),
                    ViewHelper2.getColor2(context, R.color.sdk_template_black_50),
            };
        }
        return overlayColors;
    }


    public int[] getTextBackgroundColors(Context context) {
        if (context == null) {
            context = AppContext.getContext();
        }
        if (context == null) {
            return textBackgroundColors;
        }
        if (textBackgroundColors == null) {
            // Unlike getOverlayColors, this reads colours through Resources.getColor rather than
            // ViewHelper2.getColor2.
            textBackgroundColors = new int[]{
                    context.getResources().getColor(R.color.sdk_template_text_bg_white_start),
                    context.getResources().getColor(R.color.sdk_template_text_bg_white_end)
            };
        }
        return textBackgroundColors;
    }


    public Drawable getWhiteGradientDrawable(Context context) {
        if (context == null) {
            context = AppContext.getContext();
        }
        if (context == null) {
            return whiteGradientDrawable;
        }
        if (whiteGradientDrawable == null) {
            // A top-to-bottom gradient from white down to the end colour of the white text
            // background.
            whiteGradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
                    context.getResources().getColor(R.color.sdk_template_white),
                    context.getResources().getColor(R.color.sdk_template_text_bg_white_end)
            });
        }
        return whiteGradientDrawable;
    }

    /**
     * The backdrop behind a card's bottom text: the overlay colours, transparent at the top to
     * half black at the bottom.
     */
    public Drawable getTextBgDrawable(Context context) {
        if (context == null) {
            context = AppContext.getContext();
        }
        if (context == null) {
            return textBgDrawable;
        }
        // Building this drawable also fills the overlayColors cache, as a side effect of calling
        // getOverlayColors.
        if (textBgDrawable == null) {
            textBgDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                    getOverlayColors(context));
        }
        return textBgDrawable;
    }

    /**
     * The shade laid over a card's picture: half black.
     */
    public int getShadowColor(Context context) {
        // Not cached. The colour is resolved again on every call.
        return ViewHelper2.getColor2(context == null ? AppContext.getContext() : context,
                R.color.sdk_template_black_50);
    }

    /**
     * The colour of a focused card's stroke: white, as SimpleView's default stroke.
     */
    public int getStrokeColor(Context context) {
        return ViewHelper2.getColor2(context == null ? AppContext.getContext() : context,
                R.color.sdk_template_white);
    }

    /**
     * The placeholder a card shows until its picture is loaded.
     */
    public Drawable getPlaceDrawable(Context context) {
        if (context == null) {
            context = AppContext.getContext();
        }
        if (context == null) {
            return defaultDrawable;
        }
        if (defaultDrawable == null) {
            // The same resource is cached separately as a Bitmap by getPlaceIconBitmap, so the two
            // getters hold different objects.
            defaultDrawable = context.getResources().getDrawable(R.drawable.sdk_templateview_place_icon);
        }
        return defaultDrawable;
    }

    /**
     * The fill of a focused card's stroke area.
     */
    public Drawable getFillDrawable(Context context) {
        if (context == null) {
            context = AppContext.getContext();
        }
        if (context == null) {
            return extraDrawable;
        }
        if (extraDrawable == null) {
            extraDrawable = context.getResources().getDrawable(R.drawable.sdk_templateview_image_focus);
        }
        return extraDrawable;
    }

    public Drawable getStrokeShadowDrawable(Context context) {
        if (context == null) {
            context = AppContext.getContext();
        }
        if (context == null) {
            return strokeShadowDrawable;
        }
        if (strokeShadowDrawable == null) {
            strokeShadowDrawable = context.getResources().getDrawable(R.drawable.sdk_template_stroke_shadow);
        }
        return strokeShadowDrawable;
    }

    public Drawable getStrokeCircleShadowDrawable(Context context) {
        if (context == null) {
            context = AppContext.getContext();
        }
        if (context == null) {
            return strokeCircleShadowDrawable;
        }
        if (strokeCircleShadowDrawable == null) {
            strokeCircleShadowDrawable = context.getResources().getDrawable(R.drawable.sdk_template_stroke_circle_shadow);
        }
        return strokeCircleShadowDrawable;
    }

    public Drawable getChildCircleShadowDrawable(Context context) {
        if (context == null) {
            context = AppContext.getContext();
        }
        if (context == null) {
            return childCircleShadowDrawable;
        }
        if (childCircleShadowDrawable == null) {
            childCircleShadowDrawable = context.getResources().getDrawable(R.drawable.sdk_template_stroke_child_circle_shadow);
        }
        return childCircleShadowDrawable;
    }

    public Bitmap getPlaceIconBitmap(Context context) {
        if (context == null) {
            context = AppContext.getContext();
        }
        if (context == null) {
            return placeIconBitmap;
        }
        if (placeIconBitmap == null) {
            // BitmapFactory.decodeResource returns null when decoding fails. The field then stays
            // null, and the next call with a context tries again.
            placeIconBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.sdk_templateview_place_icon);
        }
        return placeIconBitmap;
    }

    public Bitmap getPlayIconBackgroundBitmap(Context context) {
        if (context == null) {
            context = AppContext.getContext();
        }
        if (context == null) {
            return playIconBackgroundBitmap;
        }
        if (playIconBackgroundBitmap == null) {
            playIconBackgroundBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.sdk_play_icon_background);
        }
        return playIconBackgroundBitmap;
    }

    public Bitmap getPlayIconShineBitmap(Context context) {
        if (context == null) {
            context = AppContext.getContext();
        }
        if (context == null) {
            return playIconShineBitmap;
        }
        if (playIconShineBitmap == null) {
            playIconShineBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.sdk_play_icon_shine_shader);
        }
        return playIconShineBitmap;
    }

    public Drawable getButtonFocusShadowDrawable(Context context) {
        if (context == null) {
            context = AppContext.getContext();
        }
        if (context == null) {
            return buttonFocusShadowDrawable;
        }
        if (buttonFocusShadowDrawable == null) {
            // ShadowGradientDrawable calls this with a null context, so it relies on the
            // AppContext fallback.
            buttonFocusShadowDrawable = context.getResources().getDrawable(R.drawable.sdk_template_button_focus_shadow);
        }
        return buttonFocusShadowDrawable;
    }

    public Drawable getButtonFocusCircleShadowDrawable(Context context) {
        if (context == null) {
            context = AppContext.getContext();
        }
        if (context == null) {
            return buttonFocusCircleShadowDrawable;
        }
        if (buttonFocusCircleShadowDrawable == null) {
            // Used by ShadowGradientDrawable for buttons rounded enough to count as circles. It is
            // likewise reached with a null context.
            buttonFocusCircleShadowDrawable = context.getResources().getDrawable(R.drawable.sdk_template_button_focus_circle_shadow);
        }
        return buttonFocusCircleShadowDrawable;
    }


    public Bitmap getPlayIconForegroundBitmap(Context context) {
        if (context == null) {
            context = AppContext.getContext();
        }
        if (context == null) {
            return playIconForegroundBitmap;
        }
        if (playIconForegroundBitmap == null) {
            playIconForegroundBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.sdk_play_icon_foreground);
        }
        return playIconForegroundBitmap;
    }

    public Bitmap getLightWaveBitmap(Context context) {
        if (context == null) {
            context = AppContext.getContext();
        }
        if (context == null) {
            return lightWaveBitmap;
        }
        if (lightWaveBitmap == null) {
            lightWaveBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.sdk_template_light_wave_cover);
        }
        return lightWaveBitmap;
    }

    public void releaseLightWaveBitmap() {
        // The instance and every other cache stay in place, and the next getLightWaveBitmap
        // decodes the resource again.
        lightWaveBitmap = null;
    }
}
