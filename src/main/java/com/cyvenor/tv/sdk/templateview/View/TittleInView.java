/*
 * A relative-layout tile built entirely in code: a full-size image, a one-line title pinned to the
 * bottom, and a text label in the top-right corner. The only constructor takes a Context and
 * builds and wires the children at once. The view listens to its own focus and shows up to two
 * title lines while focused and one line otherwise. The URL, resource id and content text setters
 * only store values. The image and text setters only replace the field references.
 */
package com.cyvenor.tv.sdk.templateview.View;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cyvenor.tv.lib.baseview.ScaleImageView;
import com.cyvenor.tv.lib.baseview.ScaleRelativeLayout;
import com.cyvenor.tv.lib.baseview.ScaleTextView;
import com.cyvenor.tv.sdk.templateview.R;

public class TittleInView extends ScaleRelativeLayout implements View.OnFocusChangeListener {

    private ScaleImageView imageView;
    private ScaleTextView titleView;
    private ScaleTextView cornerView;
    private String imageUrl;
    private int resId;
    private String contentTxt;

    private Context context;

    public TittleInView(Context context) {
        super(context);
        // Must be set before initViews, because each create method passes this field to the child
        // view's constructor.
        this.context = context;
        initViews();
    }


    private void initViews() {
        setFocusable(true);
        setFocusableInTouchMode(true);
        setOnFocusChangeListener(this);
        // Children are added in this order, so the image is drawn first and the title and corner
        // label paint over it.
        createImageView();
        createTitleView();
        createCornerView();

        // Runs after createTitleView so that titleView exists when its id is read for the image's
        // ABOVE rule. The params are set back on the image so the added rule is applied.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        lp.addRule(RelativeLayout.ABOVE, titleView.getId());
        imageView.setLayoutParams(lp);
    }

    private void createImageView() {
        imageView = new ScaleImageView(context);
        imageView.setImageResource(R.drawable.sdk_templateview_defalut_img);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(imageView, lp);
    }

    private void createTitleView() {
        titleView = new ScaleTextView(context);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setLines(1);
        Resources resources = getContext().getResources();
        // COMPLEX_UNIT_PX is used because getDimensionPixelSize has already converted the
        // dimension to pixels.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.dimen_17sp));
        titleView.setTextColor(resources.getColor(R.color.sdk_templeteview_item_title_color));
        titleView.setBackgroundColor(resources.getColor(R.color.sdk_templeteview_item_title_bg_color));
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // -1 is RelativeLayout.TRUE, the value that turns on rules that take no anchor view.
        lp.addRule(ALIGN_PARENT_BOTTOM, -1);
        addView(titleView, lp);
    }

    private void createCornerView() {
        cornerView = new ScaleTextView(context);
        LayoutParams clp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Pinned to the top and right edges. Because it is added last, it is drawn over the image.
        clp.addRule(ALIGN_PARENT_RIGHT, -1);
        clp.addRule(ALIGN_PARENT_TOP, -1);
        cornerView.setTextSize(getResources().getDimensionPixelSize(R.dimen.dimen_11sp));
        cornerView.setTextColor(getResources().getColor(R.color.sdk_templeteview_white));
        cornerView.setBackgroundColor(getResources().getColor(R.color.sdk_templeteview_item_corner_bg_color));

        addView(cornerView, clp);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public ScaleImageView getImageView() {
        return imageView;
    }

    /**
     * Replaces only the field. The child that was added to the layout stays in place, and the new
     * view is not added.
     */
    public void setImageView(ScaleImageView imageView) {
        this.imageView = imageView;
    }

    public ScaleTextView getTextView() {
        return titleView;
    }

    public void setTextView(ScaleTextView titleView) {
        this.titleView = titleView;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Only stored. Nothing in this class loads this URL into the image view.
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getContentTxt() {
        return contentTxt;
    }

    public void setContentTxt(String contentTxt) {
        this.contentTxt = contentTxt;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // Ellipsize is set again on both branches, so text that is too long still ends in an
            // ellipsis after the line count changes.
            titleView.setLines(2);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
        } else {
            titleView.setLines(1);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
        }
    }
}
