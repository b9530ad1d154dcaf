/*
 * Shows one entry of the like history as a horizontal card: a cover image under a black mask, a
 * duration label, a like count with an icon, and a trash icon for delete mode. The static block
 * computes the scaled sizes and the sub-text colour once per class load, using the application
 * context. initSize copies them into instance fields, initElement styles the elements with them,
 * and attachElement places the elements. The hasFollowed flag picks the like icon in both
 * setLikeCountText and setHasFollowed. updateDeleteState relies on changeExtraState, which swaps
 * the trash icons and recomputes the text layout specs.
 */
package com.cyvenor.tv.sdk.templateview.item;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.lib.util.FocusUtils;
import com.cyvenor.tv.lib.baseview.element.ElementSpec;
import com.cyvenor.tv.lib.baseview.element.IconTextElement;
import com.cyvenor.tv.lib.baseview.element.RoundImageElement;
import com.cyvenor.tv.lib.baseview.element.TextElement2;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.sdk.templateview.R;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;

/**
 * 点赞历史
 */
public class VideoLikeModuleView extends BaseTitleOutView {

    /**
     * Static, so every instance shares one scaled value; the static initializer fills them before
     * any constructor runs.
     */
    private static int horItemWidth;
    private static int horItemHeight;
    private IconTextElement likeCountElement;
    private TextElement2 durationElement;
    private RoundImageElement deleteElement;
    /**
     * The ...Value fields hold per-instance copies of the static sizes; initSize sets them, and
     * the init and attach methods read them.
     */
    private int subTextAreaHeightValue;
    private int subTextColorValue;
    private static int subTextAreaHeight;
    private static int subTextColor;
    private static int subTextSize;
    private int subTextSizeValue;
    private static int tagIconSize;
    private int tagIconSizeValue;
    private static int sourceIconPadding;
    private static int sourceIconOffset;
    private int sourceIconOffsetValue;
    private int sourceIconPaddingValue;
    private static int deleteIconSize;
    private int deleteIconSizeValue;
    private Drawable trashIcon;
    private Drawable trashFocusedIcon;
    private Drawable likeIcon;
    private Drawable likeDoneIcon;
    private RoundImageElement maskElement;
    /**
     * Starts as true, so a new card shows the done icon until setHasFollowed(false) is called.
     */
    private boolean hasFollowed = true;

    public VideoLikeModuleView(Context context) {
        super(context);
    }

    static {
        // Runs once when the class loads and uses the application context, because no view exists
        // at that point.
        Context context = AppContext.getContext();
        horItemWidth = DisplayUtils.toScaledWidth(context, R.dimen.sdk_template_hor_item_width);
        horItemHeight = DisplayUtils.toScaledHeight(context, R.dimen.sdk_template_hor_item_height);

        subTextAreaHeight = DisplayUtils.toScaledHeight(context, R.dimen.sdk_template_video_like_sub_text_area_height);
        subTextColor = ViewHelper2.getColor2(context, R.color.sdk_template_white_60);
        subTextSize = DisplayUtils.toScaledHeight(context, R.dimen.sdk_template_video_like_sub_text_size);

        tagIconSize = DisplayUtils.toScaledHeight(context, R.dimen.sdk_template_video_like_tag_icon_size);
        sourceIconPadding = DisplayUtils.toScaledWidth(context, R.dimen.sdk_template_video_like_source_icon_padding);
        sourceIconOffset = DisplayUtils.toScaledWidth(context, R.dimen.sdk_template_video_like_source_icon_offset);
        deleteIconSize = DisplayUtils.toScaledHeight(context, R.dimen.sdk_template_video_like_delete_icon_size);
    }

    @Override
    protected void initSize(Context context) {
        super.initSize(context);
        subTextAreaHeightValue = subTextAreaHeight;
        subTextColorValue = subTextColor;
        subTextSizeValue = subTextSize;
        tagIconSizeValue = tagIconSize;
        sourceIconPaddingValue = sourceIconPadding;
        sourceIconOffsetValue = sourceIconOffset;
        deleteIconSizeValue = deleteIconSize;
        // Both trash drawables are loaded up front so changeExtraState can swap them on focus
        // without loading them again.
        trashIcon = ViewHelper2.getDrawable2(mContext, R.drawable.sdk_template_history_icon_trash_normal);
        trashFocusedIcon = ViewHelper2.getDrawable2(mContext, R.drawable.sdk_template_history_icon_trash_focused);
        likeIcon = ViewHelper2.getDrawable2(mContext, R.drawable.sdk_template_video_like_icon);
        likeDoneIcon = ViewHelper2.getDrawable2(mContext, R.drawable.sdk_template_video_like_done_icon);
    }

    @Override
    protected void initImageWidthAndHeight(Context context) {
        // The card's image size comes from the shared horizontal item dimensions computed in the
        // static block.
        mOriginImageWidth = horItemWidth;
        mOriginImageHeight = horItemHeight;
    }

    @Override
    protected void initElement() {
        super.initElement();
        durationElement = new TextElement2();
        likeCountElement = new IconTextElement();
        deleteElement = new RoundImageElement();
        maskElement = new RoundImageElement();
        durationElement.setTextSize(subTextSizeValue);
        durationElement.setTextColor(subTextColorValue);

        likeCountElement.setTextSize(subTextSizeValue);
        likeCountElement.setTextColor(subTextColorValue);
        likeCountElement.setIconWidth(tagIconSizeValue);
        likeCountElement.setIconHeight(tagIconSizeValue);
        likeCountElement.setVerticalOffset(sourceIconOffsetValue);
        likeCountElement.setTextPadding(sourceIconPaddingValue);

        // Starts with the done icon to match hasFollowed defaulting to true.
        likeCountElement.setDrawable(likeDoneIcon);
        // A server-side switch decides whether the like count is shown; it is read once, when the
        // elements are built.
        likeCountElement.setEnable(ServerSideConfigs.isAttentionCountEnable());

        deleteElement.setFallbackDrawable(trashIcon);
        // The mask stays hidden until a non-null background image is set.
        maskElement.setEnable(false);
        maskElement.setSolidColor(Color.BLACK);
    }

    @Override
    protected void attachElement() {
        // The mask and delete elements are added before the base class's own elements, and the two
        // text elements after them.
        attachMaskElement();
        attachDeleteElement();
        super.attachElement();
        attachLikeCountElement();
        attachDurationElement();
    }

    @Override
    protected void onImitateFocusChanged(boolean isEffectShow) {
        super.onImitateFocusChanged(isEffectShow);
    }

    @Override
    public void setBackgroundImage(Bitmap bitmap) {
        super.setBackgroundImage(bitmap);
        // Only a non-null image turns on the mask and the text background; a null image leaves
        // both as they were.
        if (bitmap != null) {
            maskElement.setEnable(true);
            mTextBgElement.setEnable(true);
        }
    }

    @Override
    public void setBackgroundImage(Drawable bitmap) {
        super.setBackgroundImage(bitmap);
        if (bitmap != null) {
            maskElement.setEnable(true);
            mTextBgElement.setEnable(true);
        }
    }

    public void setDurationText(String duration) {
        durationElement.setText(duration);
    }

    public void setLikeCountText(String num) {
        likeCountElement.setText(num);
        // The icon is refreshed together with the text, so it follows the current hasFollowed
        // value.
        likeCountElement.setDrawable(hasFollowed ? likeDoneIcon : likeIcon);
    }

    public void updateDeleteState(boolean needDelete) {
        deleteElement.setEnable(needDelete);
        // Delete mode sets the focus scale to 0.0; normal mode sets it back to 1.1.
        setFocusScale(needDelete ? 0.0f : 1.1f);
        // When the card leaves delete mode while focused, the focus scale animation is replayed so
        // the focused card takes the new scale.
        if (hasFocus() && !needDelete) {
            FocusUtils.animateFocusScale(this, true);
        }
        // While the card is focused, changeExtraState(true) switches to the focused trash icon and
        // recomputes the text padding. For example, entering delete mode with focus shows the
        // trash element, sets the scale to 0.0, skips the animation and then redraws.
        if (hasFocus()) {
            changeExtraState(true);
            invalidate();
        }
    }

    public void setHasFollowed(boolean hasFollow) {
        // Returns early when the flag is unchanged, so the drawable is only reset on a real
        // change.
        if (hasFollowed == hasFollow) {
            return;
        }
        hasFollowed = hasFollow;
        likeCountElement.setDrawable(hasFollowed ? likeDoneIcon : likeIcon);
    }

    private void attachMaskElement() {
        ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder();
        builder.withMarginLeft(mOriginWidth)
                .withMarginTop(mOriginImageHeight);

        // Layer 0 is the lowest order used in this class.
        maskElement.setLayerOrder(0);
        maskElement.setLayoutParams(builder.build());
        addElement(maskElement);
    }

    private void attachLikeCountElement() {
        ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder();
        // The right padding starts as the height below the image, mOriginHeight -
        // mOriginImageHeight; changeExtraState later reduces it by the text background's offset.
        builder.withMarginLeft(mOriginWidth)
                .withMarginTop(subTextAreaHeightValue)
                .withPaddingRight(mOriginHeight - mOriginImageHeight)
                .withPaddingBottom(mTextPaddingHor)
                .withGravity(mTextPaddingHor)
                .withMarginRight(4);

        likeCountElement.setLayerOrder(2);
        likeCountElement.setLayoutParams(builder.build());
        addElement(likeCountElement);
    }

    private void attachDurationElement() {
        ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder();
        builder.withMarginLeft(-2)
                .withMarginTop(subTextAreaHeightValue)
                .withGravity(mTextPaddingHor)
                .withPaddingBottom(mTextPaddingHor)
                .withPaddingRight(mOriginHeight - mOriginImageHeight)
                .withMarginRight(5);

        durationElement.setLayerOrder(2);
        durationElement.setLayoutParams(builder.build());
        addElement(durationElement);
    }


    private void attachDeleteElement() {
        ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder();
        // Top padding is half the image height minus half the icon size; for example, an image of
        // 200 and an icon of 40 give 100 - 20 = 80.
        builder.withMarginLeft(deleteIconSizeValue)
                .withMarginTop(deleteIconSizeValue)
                .withPaddingTop(mOriginImageHeight / 2 - deleteIconSizeValue / 2)
                .withMarginBottom(mOriginWidth / 2 - deleteIconSizeValue / 2);

        // This layer order is far larger than the 0 and 2 used by the other elements here.
        deleteElement.setLayerOrder(1073741824);
        deleteElement.setLayoutParams(builder.build());
        addElement(deleteElement);
    }

    @Override
    protected void changeExtraState(boolean hasFocus) {
        super.changeExtraState(hasFocus);

        // A focused card gets the focused trash drawable; an unfocused one gets the normal
        // drawable.
        deleteElement.setFallbackDrawable(hasFocus ? trashFocusedIcon : trashIcon);

        // 重新调整文本和点赞View的布局参数
        ElementSpec textBgElementSpec = mTextBgElement.getLayoutParams();
        ElementSpec durationElementSpec = durationElement.getLayoutParams();
        ElementSpec likeCountElementSpec = likeCountElement.getLayoutParams();
        // Any of these specs can be null before the elements are laid out; in that case the
        // recalculation is skipped.
        if (textBgElementSpec != null && durationElementSpec != null && likeCountElementSpec != null) {
            // elementMarginTop is how far the text background's top padding sits past its base
            // margin. For example, paddingTop 210 with a base margin of 200 gives 10; with
            // mOriginHeight 300 and an image height of 200, each padding becomes 300 - 200 - 10 =
            // 90.
            int elementMarginTop = textBgElementSpec.paddingTop - getBgElementMarginTop();
            durationElementSpec.paddingRight = mOriginHeight - mOriginImageHeight - elementMarginTop;
            likeCountElementSpec.paddingRight = mOriginHeight - mOriginImageHeight - elementMarginTop;

            durationElement.checkoutLayoutParams();
            likeCountElement.checkoutLayoutParams();
        }
    }


    @Override
    public void clear() {
        super.clear();
        // Only the mask is switched off here; the next non-null background image turns it on
        // again.
        maskElement.setEnable(false);
    }
}
