/*
 * A focusable tag made from an inflated layout with one single-line TextView, whose text color
 * tracks three states: normal, focused and selected. The normal and focused colors come from XML
 * attributes when given, otherwise from default resources, while the selected color always comes
 * from a template resource. The background shows a rounded focus drawable only while focused.
 * setSelected and onFocusChanged both write the text color and share the selected flag, so on
 * focus loss the color depends on that flag.
 */
package com.cyvenor.tv.pianku.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.StateSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.cyvenor.tv.lib.util.FocusUtils;
import com.cyvenor.tv.ad.library.baseview.utils.ElementUtil;
import com.cyvenor.tv.lib.baseview.ScaleRelativeLayout;
import com.cyvenor.tv.pianku.R;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;

/**
 * 片库标签view，区分焦点、选中与普通状态的字体颜色
 */
public class PiankuTagView extends ScaleRelativeLayout {

    /**
     * The inflated child that shows the label; every color change is applied to it, not to the
     * layout.
     */
    private TextView textView;

    /**
     * 是否选中
     **/
    private boolean selected;

    /**
     * 具备焦点的时候字体颜色
     **/
    private int focusTextColor = Color.parseColor("#ffffff");

    /**
     * 未具备焦点的时候字体颜色
     **/
    private int normalTextColor = Color.parseColor("#ccffffff");

    /**
     * 选中selected后的字体颜色
     **/
    private int selectedColor;

    public PiankuTagView(Context context) {
        this(context, null);
    }

    public PiankuTagView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public PiankuTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.pianku_tag_view, this, true);
        textView = findViewById(R.id.pianku_tag_textview);
        // Read before the attributes, and no attribute can override it.
        selectedColor = ViewHelper2.getColor2(getContext(), R.color.sdk_templeteview_orange);

        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.PiankuTagView);
            // The attributes hold color resource ids, not colors; when an attribute is missing the
            // pianku normal or focus color resource is used.
            int normalTextColorResId = ta.getResourceId(R.styleable.PiankuTagView_tagview_normal_text_color_res, R.color.pianku_text_normal_color);
            normalTextColor = getResources().getColor(normalTextColorResId);
            int focusTextColorResId = ta.getResourceId(R.styleable.PiankuTagView_tagview_focus_text_color_res, R.color.pianku_text_focus_color);
            focusTextColor = getResources().getColor(focusTextColorResId);
            ta.recycle();
        }
        // Every tag starts in the normal color; setSelected repaints it later.
        textView.setTextColor(normalTextColor);

        final StateListDrawable background = new StateListDrawable();
        // Half the scaled tag height, so both ends are fully rounded; a scaled height of 60 gives
        // a radius of 30.
        final int radius = ElementUtil.getScaledHeightByRes(getContext(), R.dimen.pianku_tag_view_height) / 2;
        background.addState(new int[]{android.R.attr.state_focused}, ViewHelper2.createFocusDrawable(getContext(), radius));
        // The wildcard is added last because StateListDrawable picks the first state that matches,
        // so any unfocused state draws no background.
        background.addState(StateSet.WILD_CARD, null);
        ViewHelper2.setBackground(this, background);

        // Only on API 19 is one line set through setLines(1) with an end ellipsis instead of
        // setSingleLine.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            textView.setLines(1);
            textView.setEllipsize(TextUtils.TruncateAt.END);
        } else {
            textView.setSingleLine();
        }
    }

    public void setText(String text) {
        // Skips null text and text equal to what is shown, so no redundant setText runs.
        if (text != null && !text.equals(textView.getText())) {
            textView.setText(text);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        this.selected = selected;
        if (!this.selected) {
            textView.setTextColor(normalTextColor);
        } else {
            textView.setTextColor(selectedColor);
        }
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (gainFocus) {
            textView.setTextColor(focusTextColor);
            // Gaining focus sets only this field, not super.setSelected, so after focus loss the
            // text shows the selected color until setSelected(false) is called.
            selected = true;
            FocusUtils.animateFocusScale(this, true);
        } else {
            if (selected) {
                textView.setTextColor(selectedColor);
            } else {
                textView.setTextColor(normalTextColor);
            }
            FocusUtils.animateFocusScale(this, false);
        }
    }
}
