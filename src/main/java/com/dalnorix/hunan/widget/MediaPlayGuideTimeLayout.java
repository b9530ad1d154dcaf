/*
 * Builds the row of time labels for the media play guide on top of ReplayTimeLayout, keeping the
 * parent's view setup but giving the row its own background and label styling. initTextView
 * creates SIZE labels from the given list, tags each with its index for the layout's own click
 * handler, and records each in views, so the list must hold at least SIZE entries.
 */
package com.dalnorix.hunan.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.dalnorix.config.AppFuncCfg;
import com.dalnorix.hunan.App;
import com.dalnorix.hunan.R;

import java.util.List;

public class MediaPlayGuideTimeLayout extends ReplayTimeLayout {

    public MediaPlayGuideTimeLayout(Context context) {
        super(context);
    }

    public MediaPlayGuideTimeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {
        super.initViews();
        setBackgroundResource(R.drawable.media_guide_time_bg);
    }

    @Override
    protected void initTextView(List<String> time) {
        for (int i = 0; i < SIZE; i++) {
            CommTextView text = new CommTextView(mContext);
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, App
                    .Operation(24f));
            text.setShadowLayer(3, 1, 1, Color.BLACK);

            // When both flags allow it every label uses the light colour; otherwise labels whose
            // index is above SIZE / 2 are dimmed, e.g. with a SIZE of 7 integer division gives 3,
            // so indices 4 to 6 turn grey.
            if (AppFuncCfg.isMgVersion2 && !AppFuncCfg.FUNCTION_HUAWEI_REPLAY) {
                text.setDeflautTextColor(0xffeaeaea);
            } else {
                if (i > SIZE / 2) {
                    text.setDeflautTextColor(0xff8a8a8a);
                } else {
                    text.setDeflautTextColor(0xffeaeaea);
                }
            }
            text.setClickTextColor(Color.WHITE);
            text.setSelectedTextColor(Color.WHITE);
            text.setSelectedBackgroundId(R.drawable.text_selected_bg_shape);
            text.setClickBackgroundId(R.drawable.text_focused_bg_shape);
            text.setOnClickListener(this);
            text.setTag(i);
            text.setText(time.get(i));
            addView(text, App.Operation(128f),
                    App.Operation(60f));
            views.add(text);
        }
    }
}
