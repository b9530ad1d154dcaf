/*
 * A single-line grey text view that scrolls long text as a marquee and turns white with a dark
 * drop shadow while selected; Android only runs a marquee while the view is selected or focused,
 * so setSelected also starts the scrolling.
 */
package com.dalnorix.hunan.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.dalnorix.hunan.App;

public class SearchItem extends TextView {

    public SearchItem(Context context) {
        super(context);
        init();
    }

    public SearchItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SearchItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Every constructor calls this after super, so all three share one style; the size is in raw
     * pixels from App.OperationHeight(24), not scaled units.
     */
    public void init() {
        setTextColor(0xff888888);
        setGravity(Gravity.LEFT);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, App.OperationHeight(24));
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setSingleLine(true);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (selected) {
            setShadowLayer(3, 1, 1, 0xff000000);
            setTextColor(0xffffffff);
        }
        else {
            // A zero radius removes the shadow, restoring the look init sets.
            setShadowLayer(0, 0, 0, 0x00000000);
            setTextColor(0xff888888);
        }
    }
}
