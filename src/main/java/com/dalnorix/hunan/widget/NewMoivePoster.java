/*
 * Sets up the poster tile for the inherited PlayBill. initData fixes the poster rectangle and
 * sizes the name label and the poster view. It also shows a placeholder name with a default
 * background, then installs the selected-frame and light-mask bitmaps taken from BitmapCache.
 */
package com.dalnorix.hunan.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;

import com.dalnorix.core.http.BitmapCache;
import com.dalnorix.hunan.App;

public class NewMoivePoster extends PlayBill {

    public NewMoivePoster(Context context) {
        super(context);
    }

    @Override
    protected void initData() {
        // The poster area runs from (8,8) to (190,267) in App.OperationHeight units inside the 196
        // by 276 view. The mask below is drawn into this same rectangle.
        playbillRect = new RectF(App.OperationHeight(8), App.OperationHeight(8),
                App.OperationHeight(190), App.OperationHeight(267));
        txtName.getLayoutParams().width = App.Operation(196);
        txtName.setText("加载中..");
        playbillView.getLayoutParams().width = App.Operation(196);
        playbillView.getLayoutParams().height = App.Operation(276);
        playbillView.setBackgroundDrawable(new BitmapDrawable(getResources(),
                BitmapCache.getInstance(mContext).getBitmapFromCache("default_filmlist_item_bkg_v2.png")));
        Bitmap bitmap = BitmapCache.getInstance(mContext).getBitmapFromCache("playbill_selected_v.png");
        // The source rect covers the whole cached bitmap, and the 211 by 282 target is larger than
        // the 196 by 276 view. Both cached images must be present, because getWidth is called on
        // each result.
        playbillView.setSelectedDrawable(bitmap,
                new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new RectF(0, 0, App.OperationHeight(211), App.OperationHeight(282)));
        bitmap = BitmapCache.getInstance(mContext).getBitmapFromCache("playbill_light_v.png");
        playbillView.setMaskDrawable(bitmap,
                new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), playbillRect);
    }
}
