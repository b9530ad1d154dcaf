/*
 * Shows text over a GradientDrawable background built from ShapeTextview XML attributes: a solid
 * or three-color gradient fill, a stroke with optional dashes, a shape type, and either one corner
 * radius or four separate ones. initAttributes reads the attributes once in the constructor, sets
 * the drawable as the background and scales the extra line spacing. onTouchEvent switches the fill
 * to touchSolidColor on press and restores the normal fill on release or cancel. setSolidColor and
 * setGradientDrawable change the drawable afterwards.
 */
package com.cyvenor.tv.sdk.templateview.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.cyvenor.tv.lib.baseview.ScaleManager;
import com.cyvenor.tv.lib.baseview.ScaleTextView;
import com.cyvenor.tv.sdk.templateview.R;

public class ShapeTextView extends ScaleTextView {


    private int solidColor;
    private int strokeColor;
    private int gradientStartColor;
    private int gradientEndColor;
    private int gradientCenterColor;
    private int touchSolidColor;
    private int cornerRadius;
    private int topLeftRadius;
    private int topRightRadius;
    private int bottomLeftRadius;
    private int bottomRightRadius;
    private int strokeWidth;
    private int strokeDashWidth;
    private int strokeDashGap;
    private int gradientAngle;
    private int gradientRadius;
    private int gradientType;
    private int gradientOrientation;
    private int shapeType;
    private boolean useLevel;
    private boolean selfScale;

    private GradientDrawable drawable;

    private ScaleManager scaleUtil;



    public ShapeTextView(Context context) {
        this(context, null);
    }

    public ShapeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShapeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        scaleUtil = ScaleManager.getInstance();
        if (null != attrs) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ShapeTextview);
            solidColor = typedArray.getColor(R.styleable.ShapeTextview_solidColor, 0);
            strokeColor = typedArray.getColor(R.styleable.ShapeTextview_stroke_Color, 0);
            gradientStartColor = typedArray.getColor(R.styleable.ShapeTextview_gradientStartColor, 0);
            gradientEndColor = typedArray.getColor(R.styleable.ShapeTextview_gradientEndColor, 0);
            gradientCenterColor = typedArray.getColor(R.styleable.ShapeTextview_gradientCenterColor, 0);
            touchSolidColor = typedArray.getColor(R.styleable.ShapeTextview_touchSolidColor, 0);
            // The radii and the dash gap are taken as raw dimensions, while stroke width and dash
            // width go through scaleWidth.
            cornerRadius = (int) typedArray.getDimension(R.styleable.ShapeTextview_cornesRadius, 0);
            topLeftRadius = (int) typedArray.getDimension(R.styleable.ShapeTextview_topLeftRadius, 0);
            topRightRadius = (int) typedArray.getDimension(R.styleable.ShapeTextview_topRightRadius, 0);
            bottomLeftRadius = (int) typedArray.getDimension(R.styleable.ShapeTextview_bottomLeftRadius, 0);
            bottomRightRadius = (int) typedArray.getDimension(R.styleable.ShapeTextview_bottomRightRadius, 0);
            strokeWidth = scaleUtil.scaleWidth((int) typedArray.getDimension(R.styleable.ShapeTextview_stroke_Width, 0));
            strokeDashWidth = scaleUtil.scaleWidth((int) typedArray.getDimension(R.styleable.ShapeTextview_strokeDashWidth, 0));
            strokeDashGap = (int) typedArray.getDimension(R.styleable.ShapeTextview_strokeDashGap, 0);
            gradientAngle = (int) typedArray.getDimension(R.styleable.ShapeTextview_gradientAngle, 0);
            gradientRadius = (int) typedArray.getDimension(R.styleable.ShapeTextview_gradientRadius, 0);
            useLevel = typedArray.getBoolean(R.styleable.ShapeTextview_gradientUseLevel, false);
            // -1 marks an enum attribute that was not given, and the matching drawable setter is
            // then skipped.
            gradientType = typedArray.getInt(R.styleable.ShapeTextview_gradientType, -1);
            gradientOrientation = typedArray.getInt(R.styleable.ShapeTextview_gradientOrientation, -1);
            shapeType = typedArray.getInt(R.styleable.ShapeTextview_shapeType, -1);
            selfScale = typedArray.getBoolean(com.cyvenor.tv.lib.baseview.R.styleable.ScaleTextView_selfScale, false);

            typedArray.recycle();
        }

        drawable = new GradientDrawable();
        drawable.setStroke(strokeWidth, strokeColor, strokeDashWidth, strokeDashGap);
        // A gradient is used only when an orientation was given and the API level is at least 16;
        // otherwise the solid color applies. The center color is always the middle stop and is 0,
        // transparent, when unset. With null attrs every field is 0 rather than -1, so this branch
        // runs with orientation 0 and all three colors 0.
        if (gradientOrientation != -1 && Build.VERSION.SDK_INT >= 16) {
            drawable.setOrientation(toOrientation(gradientOrientation));
            drawable.setColors(new int[] { gradientStartColor, gradientCenterColor, gradientEndColor });
        } else {
            drawable.setColor(solidColor);
        }

        if (shapeType != -1) {
            drawable.setShape(shapeType);
        }

        // An absent shape (-1) leaves GradientDrawable's default rectangle, so corners are
        // applied; only OVAL skips them.
        if (shapeType != GradientDrawable.OVAL) {
            // A nonzero cornerRadius wins over the four per-corner values. The radii array holds
            // an x,y pair per corner in the order top-left, top-right, bottom-right, bottom-left.
            if (cornerRadius != 0) {
                drawable.setCornerRadius(cornerRadius);
            } else {
                float[] radii = new float[] { topLeftRadius, topLeftRadius, topRightRadius, topRightRadius,
                        bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius };
                drawable.setCornerRadii(radii);
            }
        }

        if (useLevel) {
            drawable.setUseLevel(useLevel);
        }

        if (gradientType != -1) {
            drawable.setGradientType(gradientType);
        }

        drawable.setGradientRadius(gradientRadius);

        setBackgroundDrawable(drawable);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // The value read is the extra spacing; it is scaled with scaleHeight and set back with
            // the unchanged multiplier.
            float lineSpacingMultiplier = getLineSpacingExtra();
            setLineSpacing(scaleUtil.scaleHeight((int) lineSpacingMultiplier), getLineSpacingMultiplier());
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The press color applies only when touchSolidColor is nonzero; release or cancel restores
        // the fill with the same test as initAttributes, and other actions such as moves leave the
        // fill unchanged.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (0 != touchSolidColor) {
                drawable.setColor(touchSolidColor);
                setBackgroundDrawable(drawable);
            }
        } else if ((event.getAction() == MotionEvent.ACTION_UP) || (event.getAction() == MotionEvent.ACTION_CANCEL)) {
            if (gradientOrientation != -1 && Build.VERSION.SDK_INT >= 16) {
                drawable.setColors(new int[] { gradientStartColor, gradientCenterColor, gradientEndColor });
            } else {
                drawable.setColor(solidColor);
            }
            setBackgroundDrawable(drawable);
        }
        // Returns the base result, so changing the color does not itself make the view consume the
        // event.
        return super.onTouchEvent(event);
    }

    /**
     * Maps the integers 0 to 7 to the GradientDrawable orientations in the alphabetical order of
     * their names; any other value returns null.
     */
    private GradientDrawable.Orientation toOrientation(int oritentation) {
        int index = oritentation;
        GradientDrawable.Orientation orientation = null;
        switch (index) {
        case 0:
            orientation = GradientDrawable.Orientation.BL_TR;
            break;
        case 1:
            orientation = GradientDrawable.Orientation.BOTTOM_TOP;
            break;
        case 2:
            orientation = GradientDrawable.Orientation.BR_TL;
            break;
        case 3:
            orientation = GradientDrawable.Orientation.LEFT_RIGHT;
            break;
        case 4:
            orientation = GradientDrawable.Orientation.RIGHT_LEFT;
            break;
        case 5:
            orientation = GradientDrawable.Orientation.TL_BR;
            break;
        case 6:
            orientation = GradientDrawable.Orientation.TOP_BOTTOM;
            break;
        case 7:
            orientation = GradientDrawable.Orientation.TR_BL;
            break;
        }

        return orientation;
    }

    /**
     * Set shape's solidColor
     * 
     * @param solidColor
     *            solidColor
     */
    public void setSolidColor(int solidColor) {
        // Also the fill restored after a touch release when no gradient is in use.
        this.solidColor = solidColor;
        drawable.setColor(solidColor);
    }

    /**
     * set shape's GradientDrawable
     * 
     * @param gradientDrawable
     *            GradientDrawable
     */
    public void setGradientDrawable(GradientDrawable gradientDrawable) {
        // The given drawable replaces the built one, so later touch colors and setSolidColor act
        // on it.
        this.drawable = gradientDrawable;
        setBackgroundDrawable(drawable);
    }

}
