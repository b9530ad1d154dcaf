/*
 * Static helpers for a TV template UI: version-safe resource lookups, scaled dimensions, rounded,
 * gradient and focus-state drawables, a debug back button, image loading into views and elements
 * through ImageLoader2, and focus, layer and release utilities. The two loadDrawable overloads
 * share the static sizeCache. A first unsized load measures the image, derives a size that keeps
 * its aspect ratio, stores it per url and reloads at that size, so later calls for the same url go
 * straight to a sized load. The Fragment form of loadBackground keeps its load target in a view
 * tag, and releaseElementView reads that tag to clear the load and then resets it. setProxyIndex
 * changes a view only after enableProxyElement has bound a NumberBadgeView to it.
 */
package com.cyvenor.tv.sdk.templateview;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.cyvenor.lib.tv.imageloader.ImageLoader2;
import com.cyvenor.lib.tv.imageloader.LoaderViewTarget;
import com.cyvenor.lib.tv.imageloader.callback.ResultCallback;
import com.cyvenor.tv.base.core.AppUtils;
import com.cyvenor.tv.base.core.GlobalConfig;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.baseview.ScaleManager;
import com.cyvenor.tv.lib.baseview.element.RoundImageElement;
import com.cyvenor.tv.lib.baseview.element.UnionElementView;
import com.cyvenor.tv.lib.baseview.element.manager.ElementCacheManager;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.lib.util.FocusUtils;
import com.cyvenor.tv.sdk.templateview.item.SimpleView;
import com.cyvenor.tv.sdk.templateview.element.NumberBadgeView;

import java.util.HashMap;
import java.util.Map;

/**
 * Has no instance state; sizeCache is the only state shared between calls, and most helpers return
 * null, 0 or do nothing when given a null context or view.
 */
public class ViewHelper2 {

    public static Drawable getDrawable2(Context context, int resId) {
        if (context == null) {
            return null;
        }
        // From API 23 the Context method is used; older levels fall back to the Resources method,
        // which takes no theme.
        if (Build.VERSION.SDK_INT >= 23) {
            return context.getDrawable(resId);
        }
        return context.getResources().getDrawable(resId);
    }

    public static int getColor2(Context context, int resId) {
        if (context == null) {
            // A null context gives 0, which as an ARGB color is fully transparent, so drawables
            // built from it come out invisible rather than failing.
            return 0;
        }
        if (Build.VERSION.SDK_INT >= 23) {
            return context.getColor(resId);
        }
        return context.getResources().getColor(resId);
    }

    public static void setBackground(View view, Drawable background) {
        if (view == null) {
            return;
        }
        // View.setBackground exists only from API 16; older levels use the earlier
        // setBackgroundDrawable, which takes the same drawable.
        if (Build.VERSION.SDK_INT >= 16) {
            view.setBackground(background);
        } else {
            view.setBackgroundDrawable(background);
        }
    }

    public static int getScaledDimen(Context context, int dimenId) {
        if (context == null) {
            return 0;
        }
        // Scales the dimension resource by the width factor in DisplayUtils; pair it with
        // getScaledDimenByHeight for the height side, as styleTmjlBackButton does.
        return DisplayUtils.toScaledWidth(context, dimenId);
    }

    /**
     * This scales by the height factor, while getScaledDimen scales by width.
     */
    public static int getScaledDimenByHeight(Context context, int dimenId) {
        // A null context gives 0, the same as getScaledDimen.
        if (context == null) {
            return 0;
        }
        return DisplayUtils.toScaledHeight(context, dimenId);
    }

    public static int scaleWidth(int dimenId) {
        // Uses the DisplayUtils overload that takes no context, so it works where no Context is at
        // hand.
        return DisplayUtils.toScaledWidth(dimenId);
    }

    public static int scaleHeight(int dimenId) {
        return DisplayUtils.toScaledHeight(dimenId);
    }

    public static boolean isDescendantOf(ViewGroup root, View view) {
        if (root == null || view == null) {
            return false;
        }
        // Walks up one parent per recursive call. The view itself does not count as its own
        // descendant, and the walk ends with false at the first parent that is null or not a
        // ViewGroup.
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup parentView = (ViewGroup) parent;
            if (parentView == root) {
                return true;
            }
            return isDescendantOf(root, parentView);
        }
        return false;
    }

    public static StateListDrawable createFocusDrawable(Context context, int cornerRadius) {
        // The unfocused state is filled with sdk_template_white_10; focused gets the orange
        // gradient, and hover is not added.
        return createStateDrawable(context, cornerRadius, R.color.sdk_template_white_10);
    }

    public static StateListDrawable createStateDrawable(Context context, int cornerRadius, int normalColorRes) {
        // Defaults to no hover state and the plain gradient; a normalColorRes of 0 leaves the
        // unfocused state with no drawable.
        return createStateDrawable(context, cornerRadius, normalColorRes, false);
    }

    public static StateListDrawable createStateDrawable(Context context, int cornerRadius, int normalColorRes, boolean includeHover) {
        return createStateDrawable(context, cornerRadius, normalColorRes, includeHover, false);
    }

    public static StateListDrawable createStateDrawable(Context context, int cornerRadius, int normalColorRes, boolean includeHover, boolean useAlternateGradient) {
        if (context == null) {
            return null;
        }
        // StateListDrawable picks the first entry whose state set matches, so the order here
        // matters: focused comes first and wins when a view is both focused and hovered.
        StateListDrawable stateList = new StateListDrawable();
        int[] focusedState = new int[]{android.R.attr.state_focused};
        // Focused and hovered each get their own gradient instance rather than one shared
        // drawable.
        stateList.addState(focusedState, createOrangeGradient(context, cornerRadius, useAlternateGradient));
        if (includeHover) {
            int[] hoveredState = new int[]{android.R.attr.state_hovered};
            stateList.addState(hoveredState, createOrangeGradient(context, cornerRadius, useAlternateGradient));
        }
        GradientDrawable normalDrawable = null;
        // With normalColorRes 0 no drawable is built, and the default state below is added with
        // null, so nothing is drawn when the view is neither focused nor hovered.
        if (normalColorRes != 0) {
            normalDrawable = new GradientDrawable();
            normalDrawable.setColor(getColor2(context, normalColorRes));
            normalDrawable.setCornerRadius((float) cornerRadius);
        }
        // An empty state set matches every state, so it must stay the last addState; added
        // earlier, it would hide the focused and hovered entries.
        int[] defaultState = new int[0];
        stateList.addState(defaultState, normalDrawable);
        return stateList;
    }

    public static GradientDrawable createRoundedBackground(Context context, int cornerRadius) {
        if (context == null) {
            return null;
        }
        GradientDrawable drawable = new GradientDrawable();
        // Always filled with sdk_template_white_10, the same color createFocusDrawable uses for
        // its unfocused state.
        drawable.setColor(getColor2(context, R.color.sdk_template_white_10));
        drawable.setCornerRadius((float) cornerRadius);
        return drawable;
    }

    public static GradientDrawable createOrangeGradient(Context context, int cornerRadius) {
        return createOrangeGradient(context, cornerRadius, false);
    }

    public static GradientDrawable createOrangeGradient(Context context, int cornerRadius, boolean useAlternateGradient) {
        if (context == null) {
            return null;
        }
        // Both gradient ends come from color resources; with a null context the method has already
        // returned null before these lookups.
        int start = getColor2(context, R.color.sdk_templeteview_orange_start);
        int end = getColor2(context, R.color.sdk_templeteview_orange_end);
        GradientDrawable drawable;
        // useAlternateGradient only swaps the class for ShadowGradientDrawable; the orientation,
        // colors and radius set here and below are the same for both.
        if (useAlternateGradient) {
            drawable = new ShadowGradientDrawable(GradientDrawable.Orientation.TR_BL, new int[]{start, end});
        } else {
            drawable = new GradientDrawable(GradientDrawable.Orientation.TR_BL, new int[]{start, end});
        }
        drawable.setCornerRadius((float) cornerRadius);
        return drawable;
    }

    public static GradientDrawable createRoundedSolid(Context context, int cornerRadius, int colorRes) {
        // Passes a stroke width of 0, so createStrokedBackground skips the stroke and only
        // colorRes as the fill takes effect.
        return createStrokedBackground(context, cornerRadius, 0, colorRes, colorRes);
    }

    public static GradientDrawable createStrokedBackground(Context context, int cornerRadius, int strokeWidth, int strokeColorRes, int fillColorRes) {
        if (context == null) {
            return null;
        }
        GradientDrawable drawable = new GradientDrawable();
        // A stroke width of 0 or less adds no stroke, and strokeColorRes is then never resolved.
        if (strokeWidth > 0) {
            drawable.setStroke(strokeWidth, getColor2(context, strokeColorRes));
        }
        drawable.setColor(getColor2(context, fillColorRes));
        drawable.setCornerRadius((float) cornerRadius);
        return drawable;
    }

    public static View setupBackButton(final Activity activity, View root, float alpha) {
        // Returns null outside debug mode, so callers must handle a null result in normal builds.
        if (!GlobalConfig.getDebugMode()) {
            return null;
        }
        View backButton;
        // The button is looked up under root when one is given, else in the activity's window;
        // activity must be non-null in that case and for the click handler below.
        if (root != null) {
            backButton = root.findViewById(R.id.action_back);
        } else {
            backButton = activity.findViewById(R.id.action_back);
        }
        if (backButton == null) {
            return null;
        }
        // For the TMJL flavor the button is restyled and alpha is ignored; for other flavors an
        // alpha of 0 means leave the current alpha as it is, not make the button invisible.
        if ("TMJL".equalsIgnoreCase(AppUtils.getFlavor())) {
            styleTmjlBackButton(backButton);
        } else if (alpha != 0.0f) {
            backButton.setAlpha(alpha);
        }
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click acts like the system back key on the activity passed in.
                activity.onBackPressed();
            }
        });
        return backButton;
    }

    private static void styleTmjlBackButton(View backButton) {
        // The parent container is resized as well as the button, so the button must sit directly
        // inside a ViewGroup; otherwise nothing is changed.
        ViewParent parent = backButton.getParent();
        if (!(parent instanceof ViewGroup)) {
            return;
        }
        ViewGroup container = (ViewGroup) parent;
        // Widths scale by the width factor and heights by the height factor, so the sizes follow
        // each screen axis separately.
        int containerWidth = getScaledDimen(container.getContext(), R.dimen.sdk_template_tmjl_action_bar_back_layout_width);
        int containerHeight = getScaledDimenByHeight(container.getContext(), R.dimen.sdk_template_tmjl_action_bar_back_layout_height);
        setSize(container, containerWidth, containerHeight);

        int btnWidth = getScaledDimen(container.getContext(), R.dimen.sdk_template_tmjl_action_bar_back_btn_width);
        int btnHeight = getScaledDimenByHeight(container.getContext(), R.dimen.sdk_template_tmjl_action_bar_back_btn_height);
        setSize(backButton, btnWidth, btnHeight);

        backButton.setBackgroundResource(R.drawable.actionbar_tmjl_back);
        // The ripple is added as a foreground only for FrameLayout buttons, and RippleDrawable
        // needs API 21, so older devices keep just the background resource.
        if (backButton instanceof FrameLayout && Build.VERSION.SDK_INT >= 21) {
            Drawable ripple = new RippleDrawable(
                    ColorStateList.valueOf(Color.GRAY),
                    null,
                    null);
            ((FrameLayout) backButton).setForeground(ripple);
        }
    }

    private static void setSize(View view, int width, int height) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // A view that has no layout params yet gets plain ViewGroup.LayoutParams; existing params
        // keep their type and margins and only width and height change.
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(width, height);
        } else {
            layoutParams.width = width;
            layoutParams.height = height;
        }
        view.setLayoutParams(layoutParams);
    }

    public static View setupBackButton(Activity activity) {
        // Default alpha 0.6 for callers that look up the button in the activity.
        return setupBackButton(activity, null, 0.6f);
    }

    public static View setupBackButton(Activity activity, float alpha) {
        return setupBackButton(activity, null, alpha);
    }

    public static void loadBackground(Context context, final SimpleView view, String url) {
        // Defaults: clear the old background first and request the image at full size (scale 1.0).
        loadBackground(context, view, url, true, 1.0f);
    }

    public static void loadBackground(Fragment fragment, final SimpleView view, String url) {
        loadBackground(fragment, view, url, true, 1.0f);
    }

    public static void loadBackground(Context context, SimpleView view, String url, boolean clearFirst, float scale) {
        if (view == null || context == null || StringUtils2.isEmpty(url)) {
            return;
        }
        // Clearing first removes the previous image at once, so a recycled view does not show the
        // old picture while the new one loads.
        if (clearFirst) {
            view.setBackgroundImage((Drawable) null);
        }
        LoaderViewTarget<SimpleView, Drawable> target = new LoaderViewTarget<SimpleView, Drawable>(view) {
            @Override
            protected void onLoadSuccess(Drawable result) {
                // A null result leaves the view as it is, cleared or not depending on clearFirst.
                if (result == null) {
                    return;
                }
                view.setBackgroundImage(result);
            }
        };
        try {
            // When the long-side scale is 1 or less the view size is used as is; otherwise each
            // side is divided by its screen scale before the scale argument applies. Example: long
            // scale 1.5, short scale 1.2, image 300x240 and scale 1.0 give a request of 200x200.
            boolean squareScale = ScaleManager.getInstance().getLongSideScale() <= 1.0f;
            int width = (int) ((squareScale ? view.getImageWidth() : view.getImageWidth() / ScaleManager.getInstance().getLongSideScale()) * scale);
            int height = (int) ((squareScale ? view.getImageHeight() : view.getImageHeight() / ScaleManager.getInstance().getShortSideScale()) * scale);
            ImageLoader2.getInstance().loadIntoTarget(context, url, target, width, height);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    public static void loadElementBackground(Context context, final RoundImageElement element, String url, float scale) {
        if (element == null || context == null || StringUtils2.isEmpty(url)) {
            return;
        }
        // The element is always cleared first, so it stays empty if the load fails or never
        // returns.
        element.setDrawable((Drawable) null);
        SimpleTarget target = new SimpleTarget() {
            @Override
            public void onResourceReady(Object resource, Transition transition) {
                // Casts the loaded resource to Drawable and hands it to the element; the
                // transition argument is not used.
                applyDrawable((Drawable)resource, transition);
            }
            public void applyDrawable(Drawable drawable, Transition<? super Drawable> transition) {
                element.setDrawable(drawable);
            }
        };
        try {
            // Same size rule as loadBackground, based on the element's own width and height.
            boolean squareScale = ScaleManager.getInstance().getLongSideScale() <= 1.0f;
            int width = (int) ((squareScale ? element.getWidth() : element.getWidth() / ScaleManager.getInstance().getLongSideScale()) * scale);
            int height = (int) ((squareScale ? element.getHeight() : element.getHeight() / ScaleManager.getInstance().getShortSideScale()) * scale);
            ImageLoader2.getInstance().loadIntoTarget(context, url, target, width, height);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a url to the width and height last derived for it by either loadDrawable overload. It
     * is created on first use, never cleared, and keyed by url alone, so different requested sizes
     * for one url share one entry.
     */
    private static Map<String, Pair<Integer, Integer>> sizeCache;

    public static void loadDrawable(Context context, final String url, final int glideWidth, final int glideHeight, final ResultCallback<Drawable> callback) {
        // Without a callback there is nothing to deliver to, so the load is not started at all.
        if (context == null || StringUtils2.isEmpty(url) || callback == null) {
            return;
        }
        if (sizeCache == null) {
            sizeCache = new HashMap<>();
        }
        int expectWidth = -1;
        int expectHeight = -1;
        // The cache is keyed by url alone. A positive requested dimension replaces the cached
        // value on that axis, and the other axis follows the cached aspect ratio. Both must end
        // up positive to skip the unsized first load.
        Pair<Integer, Integer> size = sizeCache.get(url);
        if (size != null && size.second != null && size.first != null) {
            expectWidth = sideFromCache(glideWidth, glideHeight, size.first, size.second);
            expectHeight = sideFromCache(glideHeight, glideWidth, size.second, size.first);
        }
        if (expectWidth > 0 && expectHeight > 0) {
            // Cache hit: a single sized load, and the cache is not updated.
            ImageLoader2.getInstance().loadDrawableSized(context, url, expectWidth, expectHeight, new ResultCallback<Drawable>() {
                @Override
                public void onResult(Drawable drawable) {
                    callback.onResult(drawable);
                }
            });
            return;
        }
        // Cache miss: the image is first loaded at its own size only so its intrinsic dimensions
        // can be measured.
        ImageLoader2.getInstance().loadDrawable(context, url, new ResultCallback<Drawable>() {
            @Override
            public void onResult(Drawable drawable) {
                // A failed first load is passed on as null and nothing is cached.
                if (drawable == null) {
                    callback.onResult(null);
                    return;
                }
                int originWidth = drawable.getIntrinsicWidth();
                int originHeight = drawable.getIntrinsicHeight();
                // The unsized drawable is delivered as is, and not cached, when its size is
                // unknown, when neither side was requested, or when either requested side already
                // equals the image side.
                if (originWidth <= 0 || originHeight <= 0 || (glideWidth <= 0 && glideHeight <= 0) || (glideWidth == originWidth || glideHeight == originHeight)) {
                    callback.onResult(drawable);
                    return;
                }
                int expectSizeWidth;
                int expectSizeHeight;
                // The requested width wins when positive, and the height follows the image's
                // aspect ratio; otherwise the requested height is used. Example: a request of
                // 400x0 for an 800x600 image gives 400x300.
                if (glideWidth > 0) {
                    expectSizeWidth = glideWidth;
                    expectSizeHeight = (int) (glideWidth * ((float) originHeight * 1f / (float) originWidth));
                } else {
                    expectSizeHeight = glideHeight;
                    expectSizeWidth = (int) (glideHeight * ((float) originWidth * 1f / (float) originHeight));
                }
                Logger.i("ViewHelper", "loadDrawableWithExpectSize ," +
                        "originWidth:" + originWidth + ",originHeight:" + originHeight +
                        ",definiteWidth:" + glideWidth + ",definiteHeight:" + glideHeight +
                        ",expectWidth:" + expectSizeWidth + ",expectHeight:" + expectSizeHeight);
                // The derived size is stored before the second load, so a later call for this url
                // skips the measuring load even if this one is still running.
                sizeCache.put(url, new Pair<>(expectSizeWidth, expectSizeHeight));
                ImageLoader2.getInstance().loadDrawableSized(context, url, expectSizeWidth, expectSizeHeight, new ResultCallback<Drawable>() {
                    @Override
                    public void onResult(Drawable drawable) {
                        callback.onResult(drawable);
                    }
                });
            }
        });
    }

    /**
     * Same flow as the Context overload, loading through the fragment and sharing sizeCache with
     * it.
     */
    public static void loadDrawable(Fragment fragment, final String url, final int width, final int height, final ResultCallback<Drawable> callback) {
        if (fragment == null || StringUtils2.isEmpty(url) || callback == null) {
            return;
        }
        if (sizeCache == null) {
            sizeCache = new HashMap<>();
        }
        int expectW = -1;
        int expectH = -1;
        Pair<Integer, Integer> size = sizeCache.get(url);
        if (size != null && size.second != null && size.first != null) {
            // Each side comes from sideFromCache. Example: cached 400x300 and a request of 0x200
            // give 266x200, taken from the cached ratio.
            expectW = sideFromCache(width, height, size.first, size.second);
            expectH = sideFromCache(height, width, size.second, size.first);
        }
        if (expectW > 0 && expectH > 0) {
            ImageLoader2.getInstance().loadFragmentDrawableSized(fragment, url, expectW, expectH, new ResultCallback<Drawable>() {
                @Override
                public void onResult(Drawable drawable) {
                    callback.onResult(drawable);
                }
            });
            return;
        }
        // Passing -1 for both sides stands for the unsized measuring load that the Context
        // overload gets from loadDrawable.
        ImageLoader2.getInstance().loadFragmentDrawableSized(fragment, url, -1, -1, new ResultCallback<Drawable>() {
            @Override
            public void onResult(Drawable drawable) {
                if (drawable == null) {
                    callback.onResult(null);
                    return;
                }
                int originWidth = drawable.getIntrinsicWidth();
                int originHeight = drawable.getIntrinsicHeight();
                // Same early-delivery checks as the Context overload: unknown image size, no side
                // requested, or a side that already matches.
                if (originWidth <= 0 || originHeight <= 0 || (width <= 0 && height <= 0) || (width == originWidth || height == originHeight)) {
                    callback.onResult(drawable);
                    return;
                }
                int expectSizeWidth;
                int expectSizeHeight;
                // Width-first derivation, as in the Context overload; a request of 0x150 for an
                // 800x600 image gives 200x150.
                if (width > 0) {
                    expectSizeWidth = width;
                    expectSizeHeight = (int) (width * ((float) originHeight * 1f / (float) originWidth));
                } else {
                    expectSizeHeight = height;
                    expectSizeWidth = (int) (height * ((float) originWidth * 1f / (float) originHeight));
                }
                Logger.i("ViewHelper", "loadDrawableWithExpectSize ," +
                        "originWidth:" + originWidth + ",originHeight:" + originHeight +
                        ",definiteWidth:" + width + ",definiteHeight:" + height +
                        ",expectWidth:" + expectSizeWidth + ",expectHeight:" + expectSizeHeight);
                // Shared with the Context overload, so a size derived here also serves later loads
                // through a Context.
                sizeCache.put(url, new Pair<>(expectSizeWidth, expectSizeHeight));
                ImageLoader2.getInstance().loadFragmentDrawableSized(fragment, url, expectSizeWidth, expectSizeHeight, new ResultCallback<Drawable>() {
                    @Override
                    public void onResult(Drawable drawable) {
                        callback.onResult(drawable);
                    }
                });
            }
        });
    }

    /**
     * Same size rule and clearing as the Context overload, but the load is tied to the fragment
     * and its target is remembered on the view.
     */
    public static void loadBackground(Fragment fragment, final SimpleView view, String url, boolean clearFirst, float scale) {
        if (view == null || fragment == null || StringUtils2.isEmpty(url)) {
            return;
        }
        if (clearFirst) {
            view.setBackgroundImage((Drawable) null);
        }
        LoaderViewTarget<SimpleView, Drawable> target = new LoaderViewTarget<SimpleView, Drawable>(view) {
            @Override
            protected void onLoadSuccess(Drawable result) {
                if (result == null) {
                    return;
                }
                view.setBackgroundImage(result);
            }
        };
        try {
            boolean squareScale = ScaleManager.getInstance().getLongSideScale() <= 1.0f;
            int width = (int) ((squareScale ? view.getImageWidth() : view.getImageWidth() / ScaleManager.getInstance().getLongSideScale()) * scale);
            int height = (int) ((squareScale ? view.getImageHeight() : view.getImageHeight() / ScaleManager.getInstance().getShortSideScale()) * scale);
            ImageLoader2.getInstance().loadFragmentIntoTarget(fragment, url, target, width, height);
            // Only the first target is stored; releaseElementView clears this tag, so the next
            // load after a release stores its own target.
            if (view.getTag(R.id.glide_simple_view_target_tag) == null) {
                view.setTag(R.id.glide_simple_view_target_tag, target);
            }
        } catch (IllegalArgumentException e) {
            // If the load throws, the tag step above is skipped as well.
            e.printStackTrace();
        }
    }

    /**
     * Requests focus for the view when there is one.
     */
    public static boolean requestFocusSafe(View view) {
        // Returns the result of requestFocus, or false for a null view.
        return view != null && view.requestFocus();
    }

    /**
     * A null array is ignored; each element, including null ones, goes to recycleView.
     */
    public static void recycleViews(View... views) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            recycleView(view);
        }
    }

    public static void recycleView(View view) {
        // Passes the view straight to FocusUtils.enableHoverFocus without a flag.
        FocusUtils.enableHoverFocus(view);
    }

    public static void setViewEnabled(View view, boolean active) {
        // Passes the flag on to FocusUtils.enableHoverFocus.
        FocusUtils.enableHoverFocus(view, active);
    }

    public static void setViewActivated(View view, boolean activated) {
        // Passes the flag on to FocusUtils.requestFocusIfVisible.
        FocusUtils.requestFocusIfVisible(view, activated);
    }

    public static boolean isViewActive(View view) {
        // Returns whatever FocusUtils.requestFocusForced returns; wrapClickListener calls it to
        // move focus to a partly visible view.
        return FocusUtils.requestFocusForced(view);
    }

    public static void enableProxyElement(SimpleView view, boolean enable) {
        if (view == null) {
            return;
        }
        // Only the XDZJ flavor gets a badge, and each call binds a new NumberBadgeView; other
        // flavors leave the view unchanged.
        if ("XDZJ".equals(AppUtils.getFlavor())) {
            view.bindProxyElement(new NumberBadgeView(enable));
        }
    }

    public static View.OnClickListener wrapClickListener(final View.OnClickListener listener) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An unfocused view that is only partly visible gets focus instead of the click.
                if (v != null && !v.isFocused() && !GlobalConfig.getDebugMode()) {
                    // In debug mode, or when the view already has focus, this check is skipped and
                    // the click goes straight to the listener.
                    Rect bounds = new Rect();
                    v.getGlobalVisibleRect(bounds);
                    // The view's height on screen includes its Y scale, since focused views may be
                    // scaled up.
                    int scaledHeight = Math.round(v.getHeight() * v.getScaleY());
                    boolean needsFocus = bounds.height() != scaledHeight;
                    // When scaled, one pixel less is also accepted to allow for rounding. Example:
                    // height 100 and scaleY 1.1 give 110, so a visible height of 110 or 109 counts
                    // as fully shown, while 60 moves focus and drops the click.
                    if (scaledHeight != v.getHeight()) {
                        needsFocus = needsFocus && bounds.height() != scaledHeight - 1;
                    }
                    if (needsFocus) {
                        isViewActive(v);
                        return;
                    }
                }
                // A null listener makes the wrapper only do the focus check.
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        };
    }

    public static void setProxyIndex(int index, SimpleView view) {
        // Does nothing unless enableProxyElement has bound a NumberBadgeView, so in other flavors
        // the index is ignored.
        if (view != null && view.getProxyBindElement() instanceof NumberBadgeView) {
            ((NumberBadgeView) view.getProxyBindElement()).setNumber(index);
        }
    }

    public static Drawable getLogoDrawable(Context context) {
        // A null context gives null, as with getDrawable2.
        return getDrawable2(context, R.drawable.sdk_template_mgtv_logo);
    }

    public static Drawable getHistoryDrawable(Context context) {
        return getDrawable2(context, R.drawable.sdk_template_history_all);
    }

    public static Drawable getHotActivityDrawable(Context context) {
        return getDrawable2(context, R.drawable.sdk_templateview_hot_activity_entrance_icon);
    }

    public static Drawable getRankDrawable(Context context) {
        return getDrawable2(context, R.drawable.sdk_template_rank);
    }

    public static int getOrangeColor(Context context) {
        // Returns the color resource id, not a resolved color, and never reads context; resolve it
        // with getColor2 before use as a color.
        return R.color.sdk_templeteview_orange;
    }

    public static void releaseActivity(Activity activity) {
        // Passes the activity to FocusUtils.applyGrayscaleToWindow.
        FocusUtils.applyGrayscaleToWindow(activity);
    }

    public static void releaseViewWithContext(View view, Context context) {
        // Passes the view and context to FocusUtils.applyGrayscaleLayer.
        FocusUtils.applyGrayscaleLayer(view, context);
    }

    public static Drawable getDrawableOrDefault(Context context, int defaultResId) {
        // The result comes from FocusUtils.getGrayscaleDrawable for the given resource.
        return FocusUtils.getGrayscaleDrawable(context, defaultResId);
    }

    public static Drawable tintDrawable(Drawable drawable, Context context) {
        // The result comes from FocusUtils.applyGrayscale.
        return FocusUtils.applyGrayscale(drawable, context);
    }

    public static ColorFilter getColorFilter() {
        // The filter comes from FocusUtils.grayscaleColorFilter.
        return FocusUtils.grayscaleColorFilter();
    }

    public static void applyVipTag(TextView view) {
        if (view == null) {
            return;
        }
        Context context = view.getContext();
        int startColor = getColor2(context, R.color.sdk_template_vip_color_start);
        int endColor = getColor2(context, R.color.sdk_template_vip_color_end);
        // The gradient runs left to right and its corner radius is scaled by the width factor,
        // like other scaled dimensions here.
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{startColor, endColor});
        drawable.setCornerRadius((float) getScaledDimen(context, R.dimen.sdk_template_top_tag_radius));
        setBackground(view, drawable);
        view.setTextColor(getColor2(context, R.color.sdk_template_vip_text_color));
    }

    public static Drawable createDiagonalBackground(Context context, int cornerRadius) {
        if (context == null) {
            return null;
        }
        int start = getColor2(context, R.color.sdk_template_white_10);
        int end = getColor2(context, R.color.sdk_template_white_20);
        // The gradient runs from bottom-right to top-left, from white_10 to white_20.
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.BR_TL, new int[]{start, end});
        drawable.setCornerRadius((float) cornerRadius);
        return drawable;
    }

    public static void releaseElementView(UnionElementView view, Fragment fragment) {
        if (view == null) {
            return;
        }
        // The listener is cleared only on clickable views; setOnClickListener would make a
        // non-clickable view clickable again.
        if (view.isClickable()) {
            view.setOnClickListener(null);
        }
        view.clear();
        try {
            // Without a fragment the view is detached and cleared through its own context; with
            // one, the fragment's scope is used.
            if (fragment == null) {
                ElementCacheManager.getInstance().detachFromContext(view.getContext(), view);
                ImageLoader2.getInstance().clearView(view.getContext(), view);
            } else {
                ElementCacheManager.getInstance().detachFromFragment(fragment, view);
                Object tag = view.getTag(R.id.glide_simple_view_target_tag);
                // A target stored by the Fragment form of loadBackground is cleared directly, as
                // the load went into that target and not the view.
                if (tag instanceof Target) {
                    ImageLoader2.getInstance().clearFragmentTarget(fragment, (Target) tag);
                } else {
                    ImageLoader2.getInstance().clearFragmentView(fragment, view);
                }
            }
            // The tag is reset so the next loadBackground on this view stores its new target; if
            // the clearing above throws, the tag stays.
            view.setTag(R.id.glide_simple_view_target_tag, null);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    public static boolean isRecyclerIdle(View view) {
        boolean idle = false;
        if (view == null) {
            return false;
        }
        RecyclerView recyclerView = null;
        ViewParent parent = view.getParent();
        // Stops below the topmost parent, so the root is never checked. Each RecyclerView found
        // overwrites the last, so the outermost one that is checked decides the result.
        while (parent != null && parent.getParent() != null) {
            if (parent instanceof RecyclerView) {
                recyclerView = (RecyclerView) parent;
            }
            parent = parent.getParent();
        }
        // A view with no RecyclerView above it counts as idle; scroll state 0 is
        // RecyclerView.SCROLL_STATE_IDLE.
        if (recyclerView == null || recyclerView.getScrollState() == 0) {
            idle = true;
        }
        return idle;
    }

    public static boolean isLegacyLayerApi() {
        // True only for API 16 to 18, the range that enableHardwareLayer acts on.
        return Build.VERSION.SDK_INT < 19 && Build.VERSION.SDK_INT >= 16;
    }

    public static void enableHardwareLayer(View view) {
        if (view != null && isLegacyLayerApi()) {
            // Layer type 2 is View.LAYER_TYPE_HARDWARE; on other API levels the view is left
            // alone.
            view.setLayerType(2, null);
        }
    }

    public static void setAlphaWithLayer(View view, float alpha, boolean withoutLayer) {
        if (view == null) {
            return;
        }
        // Layer types 0 and 2 are NONE and HARDWARE. setLayerType is called only when the type
        // must change, and the alpha is applied in either case.
        if (withoutLayer && view.getLayerType() != 0) {
            view.setLayerType(0, null);
        } else if (!withoutLayer && view.getLayerType() != 2) {
            view.setLayerType(2, null);
        }
        view.setAlpha(alpha);
    }

    public static void resetScale(View view) {
        if (view == null) {
            return;
        }
        // Scale is reset only on views with transient state, after canceling the running
        // animation, so the reset is not overwritten by it.
        if (ViewCompat.hasTransientState(view)) {
            ViewCompat.animate(view).cancel();
            view.setScaleX(1.0F);
            view.setScaleY(1.0F);
        }
    }

    /**
     * A positive requested side is used as is. Otherwise, with the other side requested, this side
     * follows the cached aspect ratio; else the cached side is used.
     */
    private static int sideFromCache(int requested, int otherRequested, int cached, int cachedOther) {
        if (requested > 0) {
            return requested;
        }
        // Example: with a request of 0x200 and a cached 400x300, the width is 200 times 400/300,
        // which is 266. With neither side requested, the cached side is returned.
        return otherRequested > 0 && cachedOther > 0 ? (int) (otherRequested * ((float) cached / (float) cachedOther)) : cached;
    }
}
