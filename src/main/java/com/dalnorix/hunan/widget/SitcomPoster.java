/*
 * Sets up a horizontal poster cell: a loading caption, a 230 by 172 picture view with a default
 * background, a selected-state image over the whole view and a light mask inside an inset
 * rectangle. All bitmaps are taken from BitmapCache by name.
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

public class SitcomPoster extends PlayBill {

    public SitcomPoster(Context context) {
        super(context);
    }

    public SitcomPoster(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initData() {
        // In unscaled units the poster area is inset by half of a 22 by 20 margin: left 11, top
        // 10, width 208, height 152. This centres it in the 230 by 172 view, since 208 + 22 = 230
        // and 152 + 20 = 172.
        playbillRect = new RectF(App.OperationHeight(22) / 2, App.OperationHeight(20) / 2, App.OperationHeight(208) + App.OperationHeight(22) / 2, App.OperationHeight(152) + App.OperationHeight(20) / 2);

        txtName.getLayoutParams().width = App.Operation(208);
        txtName.setText("加载中..");

        playbillView.getLayoutParams().width = App.Operation(230);
        playbillView.getLayoutParams().height = App.Operation(172);

        playbillView.setBackgroundDrawable(new BitmapDrawable(getResources(), BitmapCache
                .getInstance(mContext).getBitmapFromCache("playbill_default_h.png")));
        Bitmap selectBmp = BitmapCache.getInstance(mContext).getBitmapFromCache("playbill_selected_h.png");
        // The selected image is stretched from its full size over the whole view, while the mask
        // below covers only the inset rect.
        playbillView.setSelectedDrawable(selectBmp,
                new Rect(0,0, selectBmp.getWidth(), selectBmp.getHeight()),
                new RectF((float) 0, (float) 0, App.OperationHeight(230), App.OperationHeight(172)));

        Bitmap lightBmp = BitmapCache.getInstance(mContext).getBitmapFromCache("playbill_light_h.png");
        playbillView.setMaskDrawable(lightBmp,
                new Rect(0,0,lightBmp.getWidth(), lightBmp.getHeight()), playbillRect);
    }
}
