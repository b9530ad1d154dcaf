/*
 * Draws a numeric badge: a background drawable from TemplateConfig, in its circle or normal
 * variant, with a centred number on top. The constructor fixes the variant and reads every size
 * from scaled dimension resources. setNumber then swaps in the badge drawable and text, and draw
 * paints the drawable at badge size with the text clipped and centred inside the number area.
 */
package com.cyvenor.tv.sdk.templateview.element;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.lib.baseview.element.ElementSpec;
import com.cyvenor.tv.lib.baseview.element.TextElement2;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.sdk.templateview.R;
import com.cyvenor.tv.sdk.templateview.TemplateConfig;

public class NumberBadgeView extends TextElement2 {
    /**
     * Redrawn only when a different drawable instance arrives; see setBadgeDrawable.
     */
    private Drawable background;
    private int circleWidth;
    private int circleHeight;
    private int numWidth;
    private int numHeight;
    private int textSize;
    private boolean isCircle = false;

    public NumberBadgeView(boolean isCircle) {
        this.isCircle = isCircle;
        this.initSize();
    }

    /**
     * Example: 120 becomes 20 and 100 becomes 50, while 50 and anything smaller, including 0 and
     * negatives, stay as given. The drawable is fetched again on every call, but setBadgeDrawable
     * redraws only if it changed.
     */
    public void setNumber(int number) {
        // Numbers above 50 wrap around into the range 1..50
        if (number > 50) {
            number %= 50;
            if (number == 0) {
                number = 50;
            }
        }

        this.setBadgeDrawable(TemplateConfig.getInstance().getIconDrawable(AppContext.getContext(), this.isCircle));
        this.setText(String.valueOf(number));
    }

    /**
     * isCircle is only assigned in the constructor, so these sizes are fixed for the life of the
     * element. The layout spec margins take the badge width and height.
     */
    private void initSize() {
        Context context = AppContext.getContext();
        if (this.isCircle) {
            this.circleWidth = DisplayUtils.toScaledWidth(context, R.dimen.sdk_template_has_num_item_circle_width);
            this.circleHeight = DisplayUtils.toScaledHeight(context, R.dimen.sdk_template_has_num_item_circle_height);
            this.numWidth = DisplayUtils.toScaledWidth(context, R.dimen.sdk_template_has_num_item_circle_num_width);
            this.numHeight = DisplayUtils.toScaledHeight(context, R.dimen.sdk_template_has_num_item_circle_num_height);
            this.textSize = DisplayUtils.toScaledWidth(context, R.dimen.sdk_template_has_num_item_circle_text_size);
        } else {
            this.circleWidth = DisplayUtils.toScaledWidth(context, R.dimen.sdk_template_has_num_item_normal_width);
            this.circleHeight = DisplayUtils.toScaledHeight(context, R.dimen.sdk_template_has_num_item_normal_height);
            this.numWidth = DisplayUtils.toScaledWidth(context, R.dimen.sdk_template_has_num_item_normal_num_width);
            this.numHeight = DisplayUtils.toScaledHeight(context, R.dimen.sdk_template_has_num_item_normal_num_height);
            this.textSize = DisplayUtils.toScaledWidth(context, R.dimen.sdk_template_has_num_item_text_size);
        }

        ElementSpec spec = new ElementSpec();
        spec.marginLeft = this.circleWidth;
        spec.marginTop = this.circleHeight;
        this.setLayoutParams(spec);
        this.setTextSize(this.textSize);
        this.setTextColor(-1);
    }

    private void setBadgeDrawable(Drawable drawable) {
        // Identity comparison: getting the same instance back skips invalidating both the element
        // and the host's focused child.
        if (this.background != drawable) {
            this.background = drawable;
            this.invalidate();
            DisplayUtils.invalidateFocusedChild(this.mHost);
        }
    }

    /**
     * A BitmapDrawable counts as drawable only while its bitmap exists and has not been recycled;
     * any other drawable type is accepted as it is.
     */
    private boolean isDrawableValid(Drawable drawable) {
        if (drawable == null) {
            return false;
        } else if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            return bitmapDrawable.getBitmap() != null && !bitmapDrawable.getBitmap().isRecycled();
        } else {
            return true;
        }
    }

    /**
     * Nothing is drawn without text or layout parameters, so the badge stays invisible until text
     * is set.
     */
    public void draw(Canvas canvas) {
        if (StringUtils2.isEmpty(this.mText)) {
            return;
        }

        if (mParams == null) {
            return;
        }

        // A missing or recycled background is skipped, but the number is still drawn.
        if (this.isDrawableValid(this.background)) {
            this.background.setBounds(0, 0, this.circleWidth, this.circleHeight);
            this.background.draw(canvas);
        }

        int width = this.numWidth;
        int height = this.numHeight;
        mRectF.set(
                mParams.paddingBottom,
                mParams.weight,
                (float) width - mParams.gravity,
                (float) height - mParams.maxWidth
        );
        Paint.FontMetricsInt fontMetrics = mTextPaint.getFontMetricsInt();
        // Centres the text box vertically in numHeight: with height 40, top -30 and bottom 8 the
        // baseline is (40 - 8 - 30) / 2 + 30 = 31.
        int baseline = (height - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;
        canvas.save();
        canvas.clipRect(mRectF);

        // Ellipsizes only when mTextEllipsize is 1, using the clip rectangle's width; the text is
        // then centred horizontally at numWidth / 2.
        String text = (mTextEllipsize == 1) ? TextUtils.ellipsize(mText, mTextPaint, mRectF.width(), TextUtils.TruncateAt.END).toString() : mText;
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, this.numWidth / 2, baseline, mTextPaint);
        canvas.restore();
    }
}
