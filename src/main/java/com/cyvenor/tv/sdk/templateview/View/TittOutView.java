/*
 * A scalable frame-layout card that keeps an image URL, a title and a description. Each setter
 * stores its value and pushes it to the matching child view only when that child exists. Padding
 * comes from an orientation style through setItemPaddings and applyPadding. As a focus listener,
 * it switches the background between a focus drawable and transparent and lets the title use two
 * lines instead of one while focused.
 */
package com.cyvenor.tv.sdk.templateview.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.cyvenor.lib.tv.imageloader.ImageLoader2;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.lib.baseview.ScaleFrameLayout;
import com.cyvenor.tv.lib.baseview.ScaleImageView;
import com.cyvenor.tv.lib.baseview.ScaleManager;
import com.cyvenor.tv.lib.baseview.ScaleRelativeLayout;
import com.cyvenor.tv.lib.baseview.ScaleTextView;
import com.cyvenor.tv.sdk.templateview.R;
import com.cyvenor.tv.sdk.templateview.card.common.Orientation;

public class TittOutView extends ScaleFrameLayout implements View.OnFocusChangeListener {

    private String imageUrl;
    private String tittle;
    private String description;

    private ScaleRelativeLayout backgroundLayout;
    private ScaleImageView imageView;
    private TitleStaticLayout titleLayout;
    private ScaleTextView descriptionView;

    /**
     * These static values are computed once, when the class is first initialized, so they use the
     * ScaleManager scaling in effect at that moment.
     */
    private static final int smallMargin =  ScaleManager.getInstance().scaleWidth(3);
    private static final int mediumMargin =  ScaleManager.getInstance().scaleWidth(5);
    private static final int horizontalPadding =  ScaleManager.getInstance().scaleWidth(10);
    private static final int verticalPadding =  ScaleManager.getInstance().scaleHeight(10);
    private static final int titleMargin =  ScaleManager.getInstance().scaleHeight(18);
    private static final int cornerMargin =  ScaleManager.getInstance().scaleHeight(10);
    private static final int itemHeight =  ScaleManager.getInstance().scaleHeight(70);
    private static final  int lineSpacing =  ScaleManager.getInstance().scaleHeight(8);
    /**
     * Start at the scaled defaults but reach the view only when setItemPaddings calls
     * applyPadding.
     */
    private int paddingHorizontal = horizontalPadding;
    private int paddingVertical = verticalPadding;
    private Context context;
    private Orientation itemPaddings;

    public TittOutView(Context context) {
        super(context);


    }

    public TittOutView(Context context, AttributeSet attrs){
        super(context,attrs);

    }

    public TittOutView(Context context,AttributeSet attrs,int defStyle){
        super(context,attrs,defStyle);
    }


    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;

        // With no image view, only the URL field is updated and nothing is loaded by this call.
        if (imageView != null) {
            ImageLoader2.getInstance().loadImageSized(context, imageUrl,imageView,R.drawable.sdk_templateview_defalut_img);
        }

    }

    public String getTittle() {
        return tittle;
    }

    public void setTittle(String tittle) {

        // An empty title is ignored and the previous title is kept, so this setter cannot clear
        // the title.
        if(StringUtils2.isStringEmpty(tittle))
        {
            return;
        }
        // The view's id is set to its hashCode only when a non-empty title arrives, before the
        // text is applied.
        setId(hashCode());
        this.tittle = tittle;
        if (null != titleLayout) {
            titleLayout.setText(this.tittle);
        }

    }

    public ScaleImageView getImageView() {
        return imageView;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
        if (null != descriptionView) {
            // An empty description hides the view. A later non-empty one sets the text and
            // shows the view again.
            if (StringUtils2.isStringEmpty(description)){
                descriptionView.setVisibility(GONE);
            }else {
                descriptionView.setText(this.description);
                descriptionView.setVisibility(VISIBLE);
            }
        }
    }
    /**
     * 设置格子边距样式
     *
     * @param itemPaddings 样式
     */
    public void setItemPaddings(Orientation itemPaddings) {
        this.itemPaddings = itemPaddings;
        // Every case falls through to the same values, so any orientation gives the 10-unit scaled
        // paddings on each side. A null style throws NullPointerException here, after the field
        // has already been stored.
        switch (itemPaddings) {
            case PORTRAIT:
            case LANDSCAPE:
            default:
                paddingHorizontal = horizontalPadding;
                paddingVertical = verticalPadding;
                break;
        }
        applyPadding();
    }

    private void applyPadding() {
        // Horizontal padding goes on the left and right, vertical padding on the top and bottom.
        setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Like the setters, this touches a child view only when it is non-null.
        if (hasFocus) {
            if (null != backgroundLayout) {
                backgroundLayout.setBackgroundResource(R.drawable.sdk_templateview_image_focus);
            }
            if (null != titleLayout) {
                titleLayout.setMaxLine(2);
            }
        } else {
            if (null != backgroundLayout) {
                backgroundLayout.setBackgroundResource(R.color.sdk_templateview_transparent);
            }
            // Scale is reset to 1.0 only when focus is lost. Gaining focus leaves the scale as it
            // is.
            view.setScaleX(1.0f);
            view.setScaleY(1.0f);
            if (null != titleLayout) {
                titleLayout.setMaxLine(1);
            }
        }
    }



}
