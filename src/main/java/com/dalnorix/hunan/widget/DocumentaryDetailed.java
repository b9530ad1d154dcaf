/*
 * Fills DetailedView's initViews with just three rows under the description (area, type and
 * episode count), each passed to UITools.setViewMargin with a value derived from LINE_SPACE. The
 * director, actor, time, artist and host rows stay null, so the base class skips them.
 */
package com.dalnorix.hunan.widget;

import android.content.Context;

import com.dalnorix.hunan.App;
import com.dalnorix.ui.UITools;

public class DocumentaryDetailed extends DetailedView {

    public DocumentaryDetailed(Context context, int maxWidth) {
        super(context, maxWidth);
    }

    public DocumentaryDetailed(Context context, int maxWidth, int fontSize) {
        super(context, maxWidth, fontSize);
    }

    @Override
    public void initViews() {
        area = getDefaultView();
        addView(area, maxWidth, LayoutParams.WRAP_CONTENT);
        UITools.setViewMargin(area, 0, App.Operation(LINE_SPACE), 0, 0);

        type = getDefaultView();
        addView(type, maxWidth, LayoutParams.WRAP_CONTENT);
        UITools.setViewMargin(type, 0, App.Operation(LINE_SPACE), 0, 0);

        number = getDefaultView();
        addView(number, maxWidth, LayoutParams.WRAP_CONTENT);
        UITools.setViewMargin(number, 0, App.Operation(LINE_SPACE), 0, 0);
    }
}
