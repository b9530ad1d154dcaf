/*
 * Sets up a portrait movie poster tile of PlayBill: the name label width, a default poster
 * background, a selected frame covering the whole 160 by 212 view, and a light mask drawn over
 * playbillRect, with all three images fetched from BitmapCache by file name.
 */
package com.dalnorix.hunan.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import com.dalnorix.core.http.BitmapCache;
import com.dalnorix.hunan.App;

public class MoviePlayBill extends PlayBill {
    public MoviePlayBill(Context context) {
        super(context);
    }

    public MoviePlayBill(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initData() {
        // Each edge is offset by half of the 16 value, so in the units passed to
        // App.OperationHeight the mask area is 144 by 196 inset by 8 all round, since 8 + 144 + 8
        // = 160 and 8 + 196 + 8 = 212.
        playbillRect = (new RectF(App.OperationHeight(16) / 2, App
                .OperationHeight(16) / 2, App.OperationHeight(144)
                + App.OperationHeight(16) / 2, App.OperationHeight(196)
                + App.OperationHeight(16) / 2));

        txtName.getLayoutParams().width = App.Operation(144f);
        txtName.setText("加载中..");

        playbillView.getLayoutParams().width = App.Operation(160f);
        playbillView.getLayoutParams().height = App.Operation(212f);
        playbillView.setBackgroundDrawable(new BitmapDrawable(this
                .getResources(), BitmapCache.getInstance(mContext)
                .getBitmapFromCache("playbill_default_v.png")));
        // The selected and light bitmaps must be in the cache, because their width and height are
        // read to build source rectangles that take the whole image.
        Bitmap focusBitmap = BitmapCache.getInstance(mContext)
                .getBitmapFromCache("playbill_selected_v.png");
        playbillView.setSelectedDrawable(
                focusBitmap,
                new Rect(0, 0, focusBitmap.getWidth(), focusBitmap
                        .getHeight()),
                new RectF(0, 0, App.OperationHeight(160), App
                        .OperationHeight(212)));
        Bitmap lightBitmap = BitmapCache.getInstance(mContext)
                .getBitmapFromCache("playbill_light_v.png");
        playbillView.setMaskDrawable(lightBitmap,
                new Rect(0, 0, lightBitmap.getWidth(), lightBitmap
                        .getHeight()), playbillRect);
    }
}
