/*
 * Horizontal result card, built on TitleOutVerView, that adds a text tag drawn over a corner
 * image. The tag starts disabled, is turned on when a non-null background image is set and is
 * turned off again in clear, so it shows only while the card has a picture. setTopCount supplies
 * its text, and TagDrawableElement draws nothing while that text is empty.
 */
package com.cyvenor.tv.search.view.result;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.cyvenor.tv.lib.baseview.element.ElementSpec;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.sdk.templateview.item.TitleOutVerView;
import com.cyvenor.tv.search.R;

public class SearchHorItemView extends TitleOutVerView {

    private int tagHeight;
    private int tagPaddingRight;
    private int tagPaddingLeft;
    private int tagTextColor;

    private TagDrawableElement topCountTag;

    public SearchHorItemView(Context context) {
        super(context);
    }

    @Override
    protected void initSize(Context context) {
        super.initSize(context);
        tagHeight = DisplayUtils.toScaledHeight(context, R.dimen.search_result_tag_height);
        tagPaddingRight = DisplayUtils.toScaledWidth(context, R.dimen.search_result_tag_hor_padding_right);
        tagPaddingLeft = DisplayUtils.toScaledWidth(context, R.dimen.search_result_tag_hor_padding_left);
        tagTextColor = context.getResources().getColor(R.color.search_result_tag_white);
        // mTagTextSize is the inherited tag text size field, here scaled from a width dimension.
        mTagTextSize = DisplayUtils.toScaledWidth(context, R.dimen.search_text_size_23px);
    }

    @Override
    protected void initImageWidthAndHeight(Context context) {
        mOriginImageWidth = DisplayUtils.toScaledWidth(context, R.dimen.search_result_hor_width);
        mOriginImageHeight = DisplayUtils.toScaledHeight(context, R.dimen.search_result_hor_image_height);
    }

    @Override
    protected void initElement() {
        // Reads tagTextColor and mTagTextSize, so it relies on initSize having run first.
        super.initElement();
        topCountTag = new TagDrawableElement();
        topCountTag.setEnable(false);
        topCountTag.setDrawable(getResources().getDrawable(R.mipmap.search_hor_item_corner));
        topCountTag.setTextColor(tagTextColor);
        topCountTag.setTextSize(mTagTextSize);
        // Card layout and image width both use mOriginWidth, so the picture spans the full card
        // width, with its height from initImageWidthAndHeight.
        setLayoutParams(mOriginWidth, mOriginHeight);
        setImageWidth(mOriginWidth);
        setImageHeight(mOriginImageHeight);
    }


    public void setTopCount(String count) {
        topCountTag.setText(count);
    }

    public void applyShapeTag(String shapeTag, int shapeType, boolean bigFrame) {
        setShapeTag(shapeTag, shapeType, bigFrame);
    }

    @Override
    public void setBackgroundImage(Drawable bitmap) {
        // A null image leaves the tag's state unchanged; only clear disables it.
        if (bitmap != null) {
            topCountTag.setEnable(true);
        }
        super.setBackgroundImage(bitmap);
    }

    @Override
    public void setBackgroundImage(Bitmap bitmap) {
        if (bitmap != null) {
            topCountTag.setEnable(true);
        }
        super.setBackgroundImage(bitmap);
    }

    @Override
    protected void attachElement() {
        super.attachElement();
        // Added after the parent's elements, with its own layer order set in addTopCountTag.
        addTopCountTag();
    }

    @Override
    public void clear() {
        // Disabled before super.clear so a reused card shows no tag until a new image arrives.
        topCountTag.setEnable(false);
        super.clear();
    }

    private void addTopCountTag() {
        ElementSpec.ElementSpecBuilder topCountTagParams = new ElementSpec.ElementSpecBuilder();
        topCountTagParams.withMarginTop(tagHeight)
                .withMarginLeft(-2)
                .withMarginRight(3)
                .withPaddingTop(mTagMarginIn)
                .withPaddingLeft(mTagMarginIn)
                .withPaddingBottom(tagPaddingLeft)
                .withGravity(tagPaddingRight);
        topCountTag.setLayoutParams(topCountTagParams.build());
        topCountTag.setLayerOrder(1073741824);
        addElement(topCountTag);
    }

}
