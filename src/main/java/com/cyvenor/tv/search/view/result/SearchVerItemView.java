/*
 * Vertical result card that keeps all TitleOutVerView behaviour except the image size, taken from
 * the vertical result dimensions, and exposes setShapeTag publicly through applyShapeTag.
 */
package com.cyvenor.tv.search.view.result;

import android.content.Context;

import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.sdk.templateview.item.TitleOutVerView;
import com.cyvenor.tv.search.R;

public class SearchVerItemView extends TitleOutVerView {
    public SearchVerItemView(Context context) {
        super(context);
    }


    @Override
    protected void initImageWidthAndHeight(Context context) {
        mOriginImageWidth = DisplayUtils.toScaledWidth(context, R.dimen.search_result_ver_width);
        mOriginImageHeight = DisplayUtils.toScaledHeight(context, R.dimen.search_result_ver_image_height);
    }

    public void applyShapeTag(String shapeTag, int shapeType, boolean bigFrame) {
        setShapeTag(shapeTag, shapeType, bigFrame);
    }

}
