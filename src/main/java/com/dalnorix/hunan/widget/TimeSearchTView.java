/*
 * A single-line clickable text label whose look depends on DeviceInfo.isFJYD(). When that returns
 * true, the label uses background drawables and swaps them on selection; otherwise it is
 * underlined and only its text colour changes. The view is its own focus and click listener, so
 * gaining focus selects it and a click opens VIPListActivity. Every constructor stores the context
 * and then calls init, and the click handler relies on that context.
 */
package com.dalnorix.hunan.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnorix.config.DeviceInfo;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.App;
import com.dalnorix.hunan.R;
import com.dalnorix.hunan.VIPListActivity;

public class TimeSearchTView extends TextView implements  android.view.View.OnFocusChangeListener, android.view.View.OnClickListener {

    public static final String TAG = "TimeSearchTView";

    private Context mContext;

    public TimeSearchTView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public TimeSearchTView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public TimeSearchTView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    /**
     * The text colour, and, when isFJYD is true, the background and padding, match the unselected
     * branch of setSelected. Registering this view as both listeners means focus and click need no
     * outside wiring.
     */
    public void init() {
        setTextColor(0xffEEEEEE);
        setGravity(Gravity.LEFT);
        if(DeviceInfo.isFJYD()){
        	setBackgroundResource(R.drawable.actor_txt_bg);
        	setPadding(App.Operation(5.0F), 0, App.Operation(5.0F), 0);
        }else{
        	setPadding(0, 0, App.Operation(20.0F), 0);
        	// setFlags replaces the paint's whole flag set, so the current flags are kept and the underline added.
        	getPaint().setFlags(getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, App.Operation(22.0F));
        setSingleLine(true);
        setFocusable(true);
        setClickable(true);
        setOnFocusChangeListener(this);
        setOnClickListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (DeviceInfo.isFJYD()) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.getLayoutParams();
        }
    }

    /**
     * The view's tag must be set before any click, because it is read through toString() into the
     * labelID extra. The trimmed text is sent as the actor extra, and the started activity is kept
     * out of recents.
     */
    @Override
    public void onClick(View v) {
        TextView tView = (TextView) v;
        String actor = tView.getText().toString().trim();
        Logger.i(TAG , "onClick str:" + actor);
        Intent intent = new Intent();
        intent.setClass(mContext, VIPListActivity.class);
        intent.putExtra("actor", actor);
        intent.putExtra("labelID", v.getTag().toString());
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        mContext.startActivity(intent);
    }

    /**
     * Focus and selection are tied one to one, so the highlight follows focus as it moves.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            setSelected(true);
        } else {
            setSelected(false);
        }
    }

    /**
     * When isFJYD is true, both states centre the text and keep the 5-unit side padding, differing
     * only in the background drawable. Otherwise only the text colour changes, to blue when
     * selected.
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (DeviceInfo.isFJYD()) {
            if (selected) {
                setGravity(Gravity.CENTER);
                setBackgroundResource(R.drawable.actor_txt_focus);
                setPadding(App.Operation(5.0F), 0, App.Operation(5.0F), 0);
            } else {
                setGravity(Gravity.CENTER);
                setBackgroundResource(R.drawable.actor_txt_bg);
                setPadding(App.Operation(5.0F), 0, App.Operation(5.0F), 0);
            }
        } else {
            if (selected) {
                setTextColor(0xff2B91FF);
            } else {
                setTextColor(0xffEEEEEE);
            }
        }

    }
}
