/*
 * Rank-list tile that can switch to a wider layout and swaps a numbered rank badge between a
 * focused and an unfocused drawable. A RoundImageElement carries the badge and is clipped by a
 * callback to the view width minus the image width. A GradientElement filled with the background
 * color is enabled only while focused. Badges load lazily from rankNum on focus change or on
 * leaving skeleton mode, are cached in two fields, and are dropped by setRankNum and clear so the
 * next load uses the current rank.
 */
package com.cyvenor.tv.sdk.templateview.item;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.lib.baseview.element.ClipCallback;
import com.cyvenor.tv.lib.baseview.element.ElementSpec;
import com.cyvenor.tv.lib.baseview.element.GradientElement;
import com.cyvenor.tv.lib.baseview.element.RoundImageElement;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.sdk.templateview.R;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;

public class RankList2View extends SimpleView {

    private static int itemWidth;
    private static int focusedWidth;
    private static int itemHeight;
    private static int imageWidth;
    /**
     * 小背景的宽度
     */
    private static int iconWidthSmall;
    /**
     * 大背景的宽度
     */
    private static int iconWidthBig;
    private static int bgColor;
    private int initItemWidth;
    private int initFocusedWidth;
    private int initItemHeight;
    private int initImageWidth;
    private int initIconWidthSmall;
    private int initIconWidthBig;
    private int initBgColor;
    private int rankNum;
    private GradientElement imageElement;
    private RoundImageElement backgroundElement;
    private Drawable unfocusedDrawable;
    private Drawable focusedDrawable;
    private Rect clipRect;

    static {
        Context context = AppContext.getContext();
        itemWidth = DisplayUtils.toScaledWidth(context, R.dimen.sdk_template_rank_list_item_width);
        focusedWidth = DisplayUtils.toScaledWidth(context, R.dimen.sdk_template_rank_list_item_width_big);
        itemHeight = DisplayUtils.toScaledHeight(context, R.dimen.sdk_template_rank_list_item_height);
        imageWidth = DisplayUtils.toScaledWidth(context, R.dimen.sdk_template_rank_list_img_width);
        iconWidthSmall = DisplayUtils.toScaledWidth(context, R.dimen.sdk_template_rank_list_icon_width_small);
        iconWidthBig = DisplayUtils.toScaledWidth(context, R.dimen.sdk_template_rank_list_icon_width_big);
        bgColor = ViewHelper2.getColor2(context, R.color.sdk_template_rank_list_bg_color);
    }

    public RankList2View(Context context) {
        super(context);
    }

    /**
     * Switches to the wide layout: the view takes the focused width, the gradient's marginLeft
     * goes from the item width to the focused width and the badge's from the small to the big icon
     * width. Each element's checkoutLayoutParams runs after its spec is edited, and also when
     * there was no spec to edit.
     */
    public void applyLayout() {
        setLayoutParams(initFocusedWidth, initItemHeight);
        setImageWidth(initImageWidth);
        if(imageElement!=null){
            ElementSpec imageSpec = imageElement.getLayoutParams();
            if (imageSpec != null) {
                imageSpec.marginLeft = initFocusedWidth;
            }
            imageElement.checkoutLayoutParams();
        }
        if(backgroundElement!=null){
            ElementSpec bgSpec = backgroundElement.getLayoutParams();
            if(bgSpec!=null){
                bgSpec.marginLeft = initIconWidthBig;
            }
            backgroundElement.checkoutLayoutParams();
        }

    }

    /**
     * Only forgets the cached badges; the next focus change or skeleton exit loads the images for
     * the new rank, and this method sets no drawable itself.
     */
    public void setRankNum(int rankNum) {
        this.rankNum = rankNum;
        unfocusedDrawable = null;
        focusedDrawable = null;
    }

    @Override
    protected void initSize(Context context) {
        super.initSize(context);
        initItemWidth = itemWidth;
        initFocusedWidth = focusedWidth;
        initItemHeight = itemHeight;
        initImageWidth = imageWidth;
        initIconWidthSmall = iconWidthSmall;
        initIconWidthBig = iconWidthBig;
        initBgColor = bgColor;
    }

    @Override
    protected void initElement() {
        super.initElement();
        backgroundElement = new RoundImageElement();
        // Limits badge drawing to a rectangle from the left edge to the view width less the image
        // width, full height. For a 400-pixel view with a 150-pixel image the badge draws only in
        // x 0 to 250. The Rect is created on the first draw and reused afterwards.
        backgroundElement.setClipCallback(new ClipCallback() {
            @Override
            public void applyClip(Canvas canvas) {
                if (clipRect == null) {
                    clipRect = new Rect();
                }
                clipRect.set(0, 0, getWidth() - initImageWidth, getHeight());
                canvas.clipRect(clipRect);
            }
        });
        imageElement = new GradientElement();
        backgroundElement.setSkeleton(false);
        setRadius(DisplayUtils.toScaledWidth(mContext, R.dimen.sdk_template_rank_list_img_radius));
        setImagePosition(3);
        setLayoutParams(initItemWidth, initItemHeight);
        setImageWidth(initImageWidth);
        setImageHeight(initItemHeight);
        // The gradient starts disabled; only onImitateFocusChanged turns it on, while focused.
        imageElement.setColor(initBgColor);
        imageElement.setEnable(false);
    }

    /**
     * The gradient and badge are added before super.attachElement, both at layer order 0. The
     * placeholder element's spec is edited only after super has attached it, and left alone if it
     * has none.
     */
    @Override
    protected void attachElement() {
        addImageElement();
        addBackgroundElement();
        super.attachElement();
        ElementSpec spec = mPlaceElement.getLayoutParams();
        if (spec == null) {
            return;
        }
        spec.marginRight = 3;
        mPlaceElement.checkoutLayoutParams();
    }

    private void addImageElement() {
        ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder();
        builder.withMarginLeft(initItemWidth)
                .withMarginTop(initItemHeight)
                .withMarginRight(4);
        imageElement.setLayoutParams(builder.build());
        imageElement.setLayerOrder(0);
        addElement(imageElement);
    }

    private void addBackgroundElement() {
        ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder();
        builder.withMarginLeft(initIconWidthSmall)
                .withMarginTop(initItemHeight)
                .withMarginRight(4);
        backgroundElement.setLayoutParams(builder.build());
        backgroundElement.setLayerOrder(0);
        addElement(backgroundElement);
    }

    /**
     * Loads the badge for the new focus state once, sets it on the badge element, and enables or
     * disables the gradient. With rankNum 0 the badge element is left as it was. With a rank
     * outside 1 to 10 no resource exists, so the cache stays null and null is set. Example:
     * rankNum 3 loads the rank-3 focus drawable on first focus and reuses it until setRankNum or
     * clear.
     */
    @Override
    protected void onImitateFocusChanged(boolean hasFocus) {
        super.onImitateFocusChanged(hasFocus);
        if(hasFocus){
            if(backgroundElement!=null&&rankNum!=0){
                if(focusedDrawable==null){
                    int resId = getRankDrawableRes(true);
                    if(resId!=0){
                        focusedDrawable = ViewHelper2.getDrawable2(mContext, resId);
                    }
                }
                backgroundElement.setDrawable(focusedDrawable);
            }
            imageElement.setEnable(true);
        } else {
            if(backgroundElement!=null&&rankNum!=0){
                if(unfocusedDrawable==null){
                    int resId = getRankDrawableRes(false);
                    if(resId!=0){
                        unfocusedDrawable = ViewHelper2.getDrawable2(mContext, resId);
                    }
                }
                backgroundElement.setDrawable(unfocusedDrawable);
            }
            imageElement.setEnable(false);
        }
    }

    /**
     * Leaving skeleton mode while unfocused, with a rank but no cached plain badge, loads and
     * shows it at once instead of waiting for a focus change.
     */
    @Override
    public void setJustShowSkeleton(boolean justShowSkeleton) {
        super.setJustShowSkeleton(justShowSkeleton);
        if(!justShowSkeleton&&!isFocused()&&unfocusedDrawable==null&&rankNum!=0){
            int resId = getRankDrawableRes(false);
            if(resId!=0){
                unfocusedDrawable = ViewHelper2.getDrawable2(mContext, resId);
                backgroundElement.setDrawable(unfocusedDrawable);
            }
        }
    }

    /**
     * Skeleton-only drawing follows the inherited mJustShowSkeleton flag.
     */
    @Override
    protected boolean justDrawSkeletonEnable() {
        return mJustShowSkeleton;
    }

    /**
     * Also forgets both badges and the rank, so no badge is loaded for a reused view until
     * setRankNum gives it a new rank.
     */
    @Override
    public void clear() {
        super.clear();
        focusedDrawable = null;
        unfocusedDrawable = null;
        rankNum = 0;
    }

    /**
     * Maps ranks 1 to 10 to their focused or plain badge resources; rank 0, a null context or any
     * other rank gives 0, which callers treat as nothing to load.
     */
    private int getRankDrawableRes(boolean isFocused){
        if(rankNum==0||mContext==null) return 0;
        int resId = 0;
        switch (rankNum){
            case 1:
                resId = isFocused?R.drawable.sdk_template_rank_focus_1:R.drawable.sdk_template_rank_1;
                break;
            case 2:
                resId = isFocused?R.drawable.sdk_template_rank_focus_2:R.drawable.sdk_template_rank_2;
                break;
            case 3:
                resId = isFocused?R.drawable.sdk_template_rank_focus_3:R.drawable.sdk_template_rank_3;
                break;
            case 4:
                resId = isFocused?R.drawable.sdk_template_rank_focus_4:R.drawable.sdk_template_rank_4;
                break;
            case 5:
                resId = isFocused?R.drawable.sdk_template_rank_focus_5:R.drawable.sdk_template_rank_5;
                break;
            case 6:
                resId = isFocused?R.drawable.sdk_template_rank_focus_6:R.drawable.sdk_template_rank_6;
                break;
            case 7:
                resId = isFocused?R.drawable.sdk_template_rank_focus_7:R.drawable.sdk_template_rank_7;
                break;
            case 8:
                resId = isFocused?R.drawable.sdk_template_rank_focus_8:R.drawable.sdk_template_rank_8;
                break;
            case 9:
                resId = isFocused?R.drawable.sdk_template_rank_focus_9:R.drawable.sdk_template_rank_9;
                break;
            case 10:
                resId = isFocused?R.drawable.sdk_template_rank_focus_10:R.drawable.sdk_template_rank_10;
                break;
            default:
                break;
        }
        return resId;
    }
}
