/*
 * Configures a fixed-size grid of hot words on top of the inherited grid view. Every constructor
 * calls initHotWordList, which first sets the view's size. It then builds one ContentProperties
 * holding the layout, text colours, sizes and two background bitmaps, attaches a per-item drawing
 * hook, and hands the finished set to setContentProperties. All sizes pass through App.Operation,
 * and the class keeps no state of its own.
 */
package com.dalnorix.hunan.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.dalnorix.core.utils.GeneralUtils;
import com.dalnorix.hunan.App;
import com.dalnorix.hunan.R;
import com.dalnorix.hunan.widget.gridview.ContentProperties;
import com.dalnorix.hunan.widget.gridview.NewCustomGridView;
import com.dalnorix.hunan.widget.gridview.Properties;

public class NewHotWordGridView extends NewCustomGridView {
    public NewHotWordGridView(Context context) {
        super(context);
        initHotWordList();
    }

    public NewHotWordGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHotWordList();
    }

    public NewHotWordGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHotWordList();
    }

    /**
     * When no layout params exist yet, as for a view not yet added to a parent, new ones are
     * created; otherwise the width and height are overwritten in place. Either way the 822 by 500
     * params are set back so the view picks up the change.
     */
    private void initHotWordList() {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(App.Operation(822), App.Operation(500));
        } else {
            layoutParams.width = App.Operation(822);
            layoutParams.height = App.Operation(500);
        }
        setLayoutParams(layoutParams);

        // Both drawables load the same resource. They differ only in the bitmaps made from them
        // below, 390 versus 380 wide, both 45 high.
        Drawable drawableSelect = getResources().getDrawable(R.drawable.search_item_selected);
        Drawable drawableFocus = getResources().getDrawable(R.drawable.search_item_selected);
        ContentProperties contentProperties = new ContentProperties();
        // Seven rows by two columns give fourteen cells, each 425 by 65 with a margin of 10 above
        // and 10 below.
        contentProperties.setRowCount(7);
        contentProperties.setColumnCount(2);
        contentProperties.setItemNormalTextColor(Color.GRAY);
        contentProperties.setItemFocusedTextColor(Color.WHITE);
        contentProperties.setItemTextSize(App.Operation(24));
        contentProperties.setItemWidth(App.Operation(425));
        contentProperties.setItemHeight(App.Operation(65));
        contentProperties.setItemMarginBottom(App.Operation(10));
        contentProperties.setItemMarginTop(App.Operation(10));


        contentProperties.setTextAlign(Paint.Align.LEFT);
        contentProperties.setItemSelectedBackground(
                GeneralUtils.drawable2Bitmap(drawableSelect, App.Operation(390), App.Operation(45)));
        contentProperties.setItemFocusedBackground(
                GeneralUtils.drawable2Bitmap(drawableFocus, App.Operation(380), App.Operation(45)));
        // The grid calls this once per item with the rectangles it passes in. The hook mutates the
        // first one in place, pulling its right edge left by App.Operation(20), so the caller's
        // own Rect object carries the narrower bound after the call.
        contentProperties.setItemDrawingListener(new Properties.OnItemDrawingListener() {
            @Override
            public void onItemDraw(Rect rect,
                                   Rect rect1,
                                   Rect rect2,
                                   Rect rect3,
                                   Rect rect4,
                                   Paint.Align align,
                                   int i,
                                   int i1,
                                   int i2,
                                   int i3,
                                   Properties.BitmapHolder bitmapHolder,
                                   Bitmap bitmap,
                                   SpannableStringBuilder spannableStringBuilder,
                                   SpannableStringBuilder spannableStringBuilder1,
                                   int i4,
                                   Properties.BooleanHolder booleanHolder,
                                   Properties.BooleanHolder booleanHolder1,
                                   Object o) {
                rect.right = rect.right - App.Operation(20);
            }
        });
        setContentProperties(contentProperties);
    }
}
