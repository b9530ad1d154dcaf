/*
 * Draws a rounded channel classification tile with a centered main title and, depending on the
 * mode chosen by setModel, a sub title and a row of four cropped poster images. Scaled sizes and
 * colors are read once into static fields, and initSize copies them into instance fields.
 * initElement then builds the elements, and attachElement adds only those the current mode uses.
 * Changing the mode rewrites the title margins and rebuilds the element list through refresh.
 * Image URLs go to the nested image group, which requests one bitmap per slot and redraws once all
 * four slots hold a bitmap; until then it draws its placeholder drawable if one is set.
 */
package com.cyvenor.tv.sdk.templateview.item;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.Gravity;

import com.cyvenor.lib.tv.imageloader.ImageLoader2;
import com.cyvenor.lib.tv.imageloader.callback.ResultCallback;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.lib.baseview.element.BaseElement;
import com.cyvenor.tv.lib.baseview.element.ElementSpec;
import com.cyvenor.tv.lib.baseview.element.TextElement2;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.sdk.templateview.R;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;

import java.util.List;

public class ChannelClassifyView extends SimpleView {
    private static int classifyWidth;
    private static int classifyHeight;
    private static int classifyHeightSmall;
    private static int mainTextHeight;
    private static int mainTextMarginTopNormal;
    private static int mainTextMarginTopSpecial;
    private static int mainTextMarginTopSpecialOne;
    private static int mainTextSize;
    private static int whiteColor;
    private static int white60Color;
    private static int white80Color;
    private static int subTextHeight;
    private static int subTextSize;
    private static int subTextMarginTop;
    private static int subTextMarginTopSpecial;
    private static int innerImageWidth;
    private static int innerImageHeight;
    private static int innerImageMarginLeft;
    private static int backgroundNormalColor;
    static {
        // Runs once when the class is loaded, using the application context, so every instance
        // shares these pixel values. Horizontal sizes and text sizes use toScaledWidth and
        // vertical ones use toScaledHeight, except the inner image height, which is scaled by
        // width.
        Context context = AppContext.getContext();
        classifyWidth = DisplayUtils.toScaledWidth(context, R.dimen.sdk_template_channel_classify_width);
        classifyHeight = DisplayUtils.toScaledHeight(context, R.dimen.sdk_template_channel_classify_height);
        classifyHeightSmall = DisplayUtils.toScaledHeight(context,
                R.dimen.sdk_template_channel_classify_height_small);

        mainTextHeight = DisplayUtils.toScaledHeight(context, R.dimen.sdk_template_channel_classify_main_text_height);
        mainTextMarginTopNormal = DisplayUtils.toScaledHeight(context,
                R.dimen.sdk_template_channel_classify_main_text_margin_t_normal);
        mainTextMarginTopSpecial = DisplayUtils.toScaledHeight(context,
                R.dimen.sdk_template_channel_classify_main_text_margin_t_special);
        mainTextMarginTopSpecialOne = DisplayUtils.toScaledHeight(context,
                R.dimen.sdk_template_channel_classify_main_text_margin_t_special_1);
        mainTextSize = DisplayUtils.toScaledWidth(context, R.dimen.sdk_template_channel_classify_main_text_size);
        whiteColor = ViewHelper2.getColor2(context, R.color.sdk_template_white);
        white60Color = ViewHelper2.getColor2(context, R.color.sdk_template_white_60);
        white80Color = ViewHelper2.getColor2(context, R.color.sdk_template_white_80);

        subTextHeight = DisplayUtils.toScaledHeight(context, R.dimen.sdk_template_channel_classify_sub_text_height);
        subTextSize = DisplayUtils.toScaledWidth(context, R.dimen.sdk_template_channel_classify_sub_text_size);
        subTextMarginTop = DisplayUtils.toScaledHeight(context,
                R.dimen.sdk_template_channel_classify_sub_text_margin_t);
        subTextMarginTopSpecial = DisplayUtils.toScaledHeight(context,
                R.dimen.sdk_template_channel_classify_sub_text_margin_t_special);

        innerImageWidth = DisplayUtils.toScaledWidth(context,
                R.dimen.sdk_template_channel_classify_inner_image_width);
        innerImageHeight = DisplayUtils.toScaledWidth(context,
                R.dimen.sdk_template_channel_classify_inner_image_height);
        innerImageMarginLeft = DisplayUtils.toScaledWidth(context,
                R.dimen.sdk_template_channel_classify_inner_image_margin_l);
        backgroundNormalColor = ViewHelper2.getColor2(context, R.color.sdk_templeteview_bg_normal);
    }

    /**
     * Remembers the slot index it was created with, so one loader result type can be routed back
     * to the right image position; onResult only forwards the bitmap with that index.
     */
    abstract static class IndexedBitmapCallback implements ResultCallback<Bitmap> {
        private int index;

        public IndexedBitmapCallback(int index) {
            this.index = index;
        }

        @Override
        public void onResult(Bitmap result) {
            onBitmapLoaded(index, result);
        }

        public abstract void onBitmapLoaded(int index, Bitmap result);
    }

    /**
     * Paints four bitmaps side by side as one element, each clipped to its own column. The
     * constructor derives the geometry from dimension resources. loadImages fills loadedBitmaps
     * slot by slot, draw paints the images only once every slot is filled, and reset empties the
     * slots.
     */
    static class ImageGroupElement extends BaseElement {
        /**
         * Fixed slot count: loadImages ignores any URL list shorter than this and uses only the
         * first four entries of a longer one.
         */
        private final int imageCount = 4;

        private int areaHeight;
        private int bigOneWidth;
        private int smallOneWidth;
        private int posHorOne;
        private int posHorTwo;
        private int posHorThree;
        private int posHorFour;
        private int posTop;
        private int placeOffsetHor;
        private int placeOffsetTop;

        private int[] clipLefts;
        private int[] clipRights;
        private int[] imageLefts;
        private int[] imageRights;
        private int[] imageTops;

        /**
         * The list most recently passed to loadImages; callbacks compare against it to drop
         * results that belong to an older list.
         */
        private List<String> imageUrls;
        private RectF drawBounds = new RectF();
        private Paint bitmapPaint = DisplayUtils.createPaint();
        private Drawable placeHolderDrawable;
        /**
         * Keyed by slot 0 to 3; since no other keys are ever put, a size of four means every slot
         * is filled.
         */
        private SparseArray<Bitmap> loadedBitmaps = new SparseArray<>();
        private Context context;

        ImageGroupElement(Context context, int areaHeight) {
            this.context = context;
            this.areaHeight = areaHeight;
            bigOneWidth = DisplayUtils.toScaledWidth(context,
                    R.dimen.sdk_template_channel_classify_inner_image_big_one_width);
            smallOneWidth = DisplayUtils.toScaledWidth(context,
                    R.dimen.sdk_template_channel_classify_inner_image_small_one_width);
            posHorOne = DisplayUtils.toScaledWidth(context,
                    R.dimen.sdk_template_channel_classify_inner_image_position_hor_one);
            posHorTwo = DisplayUtils.toScaledWidth(context,
                    R.dimen.sdk_template_channel_classify_inner_image_position_hor_two);
            posHorThree = DisplayUtils.toScaledWidth(context,
                    R.dimen.sdk_template_channel_classify_inner_image_position_hor_three);
            posHorFour = DisplayUtils.toScaledWidth(context,
                    R.dimen.sdk_template_channel_classify_inner_image_position_hor_four);
            posTop = DisplayUtils.toScaledWidth(context,
                    R.dimen.sdk_template_channel_classify_inner_image_position_top);
            placeOffsetHor = DisplayUtils.toScaledWidth(context,
                    R.dimen.sdk_template_channel_classify_place_image_offset_hor);
            placeOffsetTop = DisplayUtils.toScaledHeight(context,
                    R.dimen.sdk_template_channel_classify_place_image_offset_top);

            // Each image is clipped to its own column; images may extend beyond the column edges
            clipLefts = new int[] { 0, posHorOne, posHorTwo, posHorThree };
            clipRights = new int[] { posHorOne, posHorTwo, posHorThree, posHorFour };
            imageTops = new int[] { posTop, 0, 0, posTop };
            // Slots 2 and 3 are right aligned. Slot 2 is bigOneWidth wide and ends at posHorThree,
            // while its clip column starts at posHorTwo, so any part left of posHorTwo is hidden.
            // Slots 0 and 1 are left aligned at 0 and posHorOne. Slots 0 and 3 start posTop down;
            // slots 1 and 2 start at the top edge.
            imageLefts = new int[] { 0, posHorOne, posHorThree - bigOneWidth, posHorFour - smallOneWidth };
            imageRights = new int[] { smallOneWidth, posHorOne + bigOneWidth, posHorThree, posHorFour };
        }

        /**
         * The list is stored first, even when it is null or too short, so results still pending
         * from an earlier list fail the check in their callback; in that case no new loads start.
         * Each slot i is requested at its drawn size: imageRights[i] - imageLefts[i] wide and
         * areaHeight - imageTops[i] high. For example, slot 0 asks for smallOneWidth by areaHeight
         * - posTop, and slot 1 for bigOneWidth by areaHeight.
         */
        public void loadImages(final List<String> urls, Fragment fragment) {
            imageUrls = urls;
            if (imageUrls == null || imageCount > imageUrls.size()) {
                return;
            }
            for (int i = 0; i < imageCount; i++) {
                try {
                    IndexedBitmapCallback indexedBitmapCallback = new IndexedBitmapCallback(i) {
                        @Override
                        public void onBitmapLoaded(int index, Bitmap result) {
                            // Drops the result if the list has since been replaced by null or a
                            // short list, or if the URL now stored for this slot is empty or
                            // differs from the one requested. A second result for the same slot
                            // replaces the first.
                            if (imageUrls != null && imageCount <= imageUrls.size()) {
                                if (StringUtils2.isStringEmpty(imageUrls.get(index)) ||
                                        !imageUrls.get(index).equals(urls.get(index))) {
                                    return;
                                }
                                loadedBitmaps.put(index, result);
                                // Redraws only when the last missing slot arrives, so the four
                                // images appear together rather than one at a time.
                                if (hasAllBitmaps()) {
                                    invalidate();
                                }
                            }
                        }
                    };
                    // With a fragment, the load goes through the fragment-bound loader call;
                    // without one, it uses the element's context.
                    if (fragment != null) {
                        ImageLoader2.getInstance().loadFragmentBitmapCallback(fragment, urls.get(i),
                                imageRights[i] - imageLefts[i],
                                areaHeight - imageTops[i],
                                indexedBitmapCallback);
                    } else {
                        ImageLoader2.getInstance().loadBitmapSizedCallback(context, urls.get(i),
                                imageRights[i] - imageLefts[i],
                                areaHeight - imageTops[i],
                                indexedBitmapCallback);
                    }
                } catch (IllegalArgumentException e) {
                    // A failure for one slot is printed and the loop goes on with the others. That
                    // slot then never fills, so hasAllBitmaps stays false and draw keeps showing
                    // the placeholder.
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void draw(Canvas canvas) {
            // Nothing is drawn until layout params have been assigned.
            if (mParams == null) {
                return;
            }
            drawBounds.set(0, 0, getWidth(), getHeight());
            if (!hasAllBitmaps()) {
                if (placeHolderDrawable != null) {
                    // The placeholder reaches placeOffsetHor past both sides and placeOffsetTop
                    // above the element, with its bottom on the element's bottom edge.
                    placeHolderDrawable.setBounds(-placeOffsetHor,
                            -placeOffsetTop,
                            getWidth() + placeOffsetHor,
                            getHeight());
                    placeHolderDrawable.draw(canvas);
                }
                return;
            }
            int bottom = getHeight();
            for (int i = 0; i < imageCount; i++) {
                if (loadedBitmaps.get(i) != null) {
                    // Save and restore limit each column clip to one bitmap. Without them, the
                    // clips would intersect and the disjoint columns would leave later slots with
                    // nothing visible.
                    canvas.save();
                    drawBounds.set(clipLefts[i], imageTops[i], clipRights[i], bottom);
                    canvas.clipRect(drawBounds);
                    drawBounds.set(imageLefts[i], imageTops[i], imageRights[i], bottom);
                    // A null source rectangle scales the whole bitmap into the slot bounds, which
                    // run from imageTops[i] down to the element's bottom.
                    canvas.drawBitmap(loadedBitmaps.get(i), null, drawBounds, bitmapPaint);
                    canvas.restore();
                }
            }
        }

        private boolean hasAllBitmaps() {
            return loadedBitmaps != null && loadedBitmaps.size() == imageCount;
        }

        @Override
        public void reset() {
            // Clearing imageUrls also makes any callback still pending discard its result.
            loadedBitmaps.clear();
            imageUrls = null;
        }
    }

    private TextElement2 mainTitleElement;
    private TextElement2 subTitleElement;
    private ImageGroupElement imageGroupElement;
    // 0: main title, sub title and images; 1: main and sub title only; 2: main title only
    private int mode = 0;
    private int layoutWidth;
    private int layoutHeight;
    private int layoutHeightSmall;
    private int titleMarginTopNormal;
    private int titleMarginTopSpecial;
    private int titleMarginTopSpecialOne;
    private int titleTextSize;
    private int titleTextColor;
    private int subTextColorNormal;
    private int subTextColorFocused;
    private int subTextMarginTopNormal;
    private int subTextMarginTopSpecialCurrent;
    private int subTextLayoutHeight;
    private int titleTextHeight;
    private int titleMarginTop;
    private int subTextMarginTopCurrent;
    private int subTextCurrentSize;
    private int imageWidth;
    private int imageHeight;
    private int imageMarginLeft;
    private int backgroundColor;
    /**
     * Orange gradient used as the background image while focused in any mode other than 0.
     */
    private Drawable focusBackgroundDrawable;

    public ChannelClassifyView(Context context) {
        super(context);
    }

    @Override
    protected void initSize(Context context) {
        super.initSize(context);
        layoutWidth = classifyWidth;
        layoutHeight = classifyHeight;
        layoutHeightSmall = classifyHeightSmall;

        titleTextHeight = mainTextHeight;
        titleMarginTopNormal = mainTextMarginTopNormal;
        titleMarginTopSpecial = mainTextMarginTopSpecial;
        titleMarginTopSpecialOne = mainTextMarginTopSpecialOne;
        titleTextSize = mainTextSize;
        titleTextColor = whiteColor;
        subTextColorNormal = white60Color;
        subTextColorFocused = white80Color;
        subTextLayoutHeight = subTextHeight;
        subTextCurrentSize = subTextSize;
        subTextMarginTopNormal = subTextMarginTop;
        subTextMarginTopSpecialCurrent = subTextMarginTopSpecial;

        imageWidth = innerImageWidth;
        imageHeight = innerImageHeight;
        imageMarginLeft = innerImageMarginLeft;
        backgroundColor = backgroundNormalColor;
        focusBackgroundDrawable = ViewHelper2.createOrangeGradient(mContext, DisplayUtils.toScaledWidth(mContext,
                R.dimen.sdk_template_channel_classify_radius));
    }

    @Override
    protected void initElement() {
        super.initElement();
        titleMarginTop = titleMarginTopNormal;
        subTextMarginTopCurrent = subTextMarginTopNormal;
        // The image area gets the image row height; in modes 1 and 2 the group is not attached.
        imageGroupElement = new ImageGroupElement(mContext, imageHeight);
        mainTitleElement = new TextElement2();
        subTitleElement = new TextElement2();
        mainTitleElement.setTextGravity(Gravity.CENTER_HORIZONTAL);
        subTitleElement.setTextGravity(Gravity.CENTER_HORIZONTAL);
        mainTitleElement.setTextSize(titleTextSize);
        mainTitleElement.setTextColor(titleTextColor);
        subTitleElement.setTextSize(subTextCurrentSize);
        subTitleElement.setTextColor(subTextColorNormal);
        // Uses the small height for modes 1 and 2 and the full height for any other mode.
        applyLayoutParams();
        setBackgroundColor(backgroundColor);
        setRadius(DisplayUtils.toScaledWidth(mContext, R.dimen.sdk_template_channel_classify_radius));
        setStrokeWidth(0);
        setPlaceElementEnable(false);
        setPlayIconEnable(false);
    }

    @Override
    protected void attachElement() {
        super.attachElement();
        addElements();
    }

    private void applyLayoutParams() {
        if (mode == 1 || mode == 2) {
            setLayoutParams(layoutWidth, layoutHeightSmall);
        } else {
            setLayoutParams(layoutWidth, layoutHeight);
        }
    }

    private void addElements() {
        addMainTitleElement();
        // Mode 1 adds the sub title and mode 2 adds nothing more. Every other value, including 0,
        // adds both the sub title and the image group.
        switch (mode) {
            case 1:
                addSubTitleElement();
                break;
            case 2:
                break;
            default:
                addSubTitleElement();
                addImageGroupElement();
                break;
        }
    }

    public void setMainTitle(String title) {
        // The title also becomes the content description; unlike setSubTitle, this method calls no
        // invalidate.
        setContentDescription(title);
        mainTitleElement.setText(title);
    }

    public void setSubTitle(String subTitle) {
        subTitleElement.setText(subTitle);
        invalidate();
    }

    private void addMainTitleElement() {
        ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder();
        // titleMarginTop is read when the element is attached, which is why setModel updates it
        // before calling refresh.
        builder.withMarginLeft(-1).withMarginTop(titleTextHeight)
                .withPaddingTop(titleMarginTop);
        mainTitleElement.setLayoutParams(builder.build());
        mainTitleElement.setLayerOrder(1);
        addElement(mainTitleElement);
    }

    private void addSubTitleElement() {
        ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder();
        // subTextMarginTopCurrent is read at attach time, just like the main title margin.
        builder.withMarginLeft(-1).withMarginTop(subTextLayoutHeight)
                .withPaddingTop(subTextMarginTopCurrent);
        subTitleElement.setLayoutParams(builder.build());
        subTitleElement.setLayerOrder(2);
        addElement(subTitleElement);
    }

    private void addImageGroupElement() {
        ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder();
        builder.withMarginLeft(imageWidth)
                .withMarginTop(imageHeight)
                .withMarginRight(4)
                .withMarginBottom(imageMarginLeft);
        imageGroupElement.setLayoutParams(builder.build());
        imageGroupElement.setLayerOrder(3);
        addElement(imageGroupElement);
    }

    public void setImages(List<String> imgItems, Fragment fragment) {
        // The image group loads bitmaps whatever the mode, including modes 1 and 2 where it is not
        // attached.
        imageGroupElement.loadImages(imgItems, fragment);
    }

    public void setModel(int model) {
        // Passing the current mode returns before any work, so repeated calls do not rebuild the
        // elements.
        if (mode == model) {
            return;
        }
        switch (model) {
            // Mode 2 changes only the title margin and keeps subTextMarginTopCurrent from the
            // previous mode; mode 2 attaches no sub title. Any value other than 1 or 2 restores
            // the normal margins. For example, setModel(5) lays out like mode 0 but still counts
            // as non-zero in onImitateFocusChanged, so it gets the gradient on focus.
            case 2:
                titleMarginTop = titleMarginTopSpecial;
                break;
            case 1:
                titleMarginTop = titleMarginTopSpecialOne;
                subTextMarginTopCurrent = subTextMarginTopSpecialCurrent;
                break;
            default:
                titleMarginTop = titleMarginTopNormal;
                subTextMarginTopCurrent = subTextMarginTopNormal;
                break;
        }
        mode = model;
        refresh();
    }

    protected void refresh() {
        // Clears the elements, sets the height for the new mode, rebuilds through attachElement
        // with the margins setModel just chose, then redraws.
        clearElement();
        applyLayoutParams();
        attachElement();
        invalidate();
    }

    @Override
    public void setJustShowSkeleton(boolean justShowSkeleton) {
        super.setJustShowSkeleton(justShowSkeleton);
        // Whatever the base call set, the background element is enabled again, so the tile color
        // still shows in skeleton mode.
        mBgElement.setEnable(true);
    }

    @Override
    protected void onImitateFocusChanged(boolean isFocused) {
        super.onImitateFocusChanged(isFocused);
        // A focused mode 0 tile keeps its solid color and draws the default stroke. Other modes
        // switch to the gradient image over a transparent color with no stroke. The sub title
        // turns to its focused color in every mode.
        if (isFocused) {
            if (mode != 0) {
                setBackgroundColor(Color.TRANSPARENT);
                setBackgroundImage(focusBackgroundDrawable);
                setStrokeWidth(0);
            } else {
                setBackgroundColor(backgroundColor);
                setStrokeWidth(DEFAULT_STROKE_WIDTH);
            }
            subTitleElement.setTextColor(subTextColorFocused);
        } else {
            // Losing focus clears the focus image and restores the background and sub title colors.
            setBackgroundImage((Drawable) null);
            setBackgroundColor(backgroundColor);
            subTitleElement.setTextColor(subTextColorNormal);
        }
    }

    @Override
    protected boolean justDrawSkeletonEnable() {
        // Skeleton-only drawing follows the flag set through setJustShowSkeleton.
        return mJustShowSkeleton;
    }

    @Override
    public void clear() {
        super.clear();
        // Resetting the image group drops its bitmaps, so draw shows the placeholder again until a
        // new set of four loads.
        imageGroupElement.reset();
    }
}
