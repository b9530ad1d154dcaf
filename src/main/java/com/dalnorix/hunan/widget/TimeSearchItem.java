/*
 * Builds a fixed-size selectable tile from an inflated layout that holds two bold text views, a
 * label and a number. The constructors set the size once through initview, and setSize can change
 * it later. setSelected switches both text colours between white and dimmer greys so the selected
 * tile stands out.
 */
package com.dalnorix.hunan.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.App;
import com.dalnorix.hunan.R;

public class TimeSearchItem extends LinearLayout {

    /**
     * The default tile size is 88 by 50, before it passes through App.Operation.
     */
    public TimeSearchItem(Context context) {
        super(context);
        initview(context, 88, 50);
    }

    public TimeSearchItem(Context context, int width, int height)
    {
        super(context);
        initview(context, width, height);
    }

    private TextView grid_chars, grid_num;
    private LinearLayout time_search_root;

    /**
     * Must run before any other method, because setSelected, setText and setnums all use the
     * TextViews looked up here. The layout is inflated with this view as its root, so the lookups
     * search this item's own children.
     */
    private void initview(Context context, int width, int height)
    {
        setBackgroundResource(R.drawable.search_item_selector2);

        View root = View.inflate(context, R.layout.time_search_item_v4, this);
        grid_chars = (TextView) root.findViewById(R.id.grid_chars);
        time_search_root = (LinearLayout) root.findViewById(R.id.time_search_root);
        // The sizes are written into the inner root's existing layout params, each passed through
        // App.Operation first.
        time_search_root.getLayoutParams().height = App.Operation(height);
        time_search_root.getLayoutParams().width = App.Operation(width);
        time_search_root.setGravity(Gravity.CENTER);

        grid_num = (TextView) root.findViewById(R.id.grid_num);
        // COMPLEX_UNIT_PX makes setTextSize use App.Operation's result as raw pixels, with no
        // further scaling.
        grid_num.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.Operation(20.0F));

        grid_chars.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.Operation(20.0F));
        grid_chars.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        grid_num.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    /**
     * Keeps the label child's selected state and both text colours in step with this tile. The
     * typeface is set to bold in both branches.
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        grid_chars.setSelected(selected);
        if(selected)
        {
            grid_chars.setTextColor(0xffffffff);
            grid_num.setTextColor(0xffffffff);
            grid_chars.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            grid_num.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }else
        {
            grid_chars.setTextColor(0xFFD4D4D6);
            grid_num.setTextColor(0xFF8D8D8F);
            grid_chars.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            grid_num.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }

    public void setSize(int width, int height)
    {
        // Fields are changed in place and a layout is requested, so the new size is applied.
        if(time_search_root != null)
        {
            time_search_root.getLayoutParams().height = App.Operation(height);
            time_search_root.getLayoutParams().width = App.Operation(width);
            time_search_root.requestLayout();
        }
    }

    public void setText(String text)
    {
        grid_chars.setText(text);
        Logger.i("Item","setText=="+text);
    }

    public void setnums(String nums)
    {
        grid_num.setText(nums);
    }
}
