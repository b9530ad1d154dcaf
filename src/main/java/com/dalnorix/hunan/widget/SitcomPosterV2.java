/*
 * Sets up a poster cell with the same sizes and inset rectangle as SitcomPoster, but with a
 * different default background and no selected or mask images.
 */
package com.dalnorix.hunan.widget;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import com.dalnorix.core.http.BitmapCache;
import com.dalnorix.hunan.App;

public class SitcomPosterV2 extends PlayBill {

	/**
	 * Unscaled size of the picture view, passed through App.Operation below.
	 */
	private static final int PLAY_BILL_VIEW_WIDTH = 230;
	private static final int PLAY_BILL_VIEW_HEIGHT  = 172;

	public SitcomPosterV2(Context context) {
        super(context);
    }

    public SitcomPosterV2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initData() {
        // The same inset rect as SitcomPoster: 208 by 152, offset by 11 and 10 in unscaled units.
        playbillRect = new RectF(App.OperationHeight(22) / 2, App.OperationHeight(20) / 2, App.OperationHeight(208) + App.OperationHeight(22) / 2, App.OperationHeight(152) + App.OperationHeight(20) / 2);
        txtName.getLayoutParams().width = App.Operation(208);
        txtName.setText("加载中..");

        playbillView.getLayoutParams().width = App.Operation(PLAY_BILL_VIEW_WIDTH);
        playbillView.getLayoutParams().height = App.Operation(PLAY_BILL_VIEW_HEIGHT);

        playbillView.setBackgroundDrawable(new BitmapDrawable(getResources(), BitmapCache
                .getInstance(mContext).getBitmapFromCache("default_filmlist_item_bkg_v2.png")));
    }
}
