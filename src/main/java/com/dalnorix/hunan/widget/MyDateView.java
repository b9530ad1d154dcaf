/*
 * Shows one date label with a small arrow image below it and tracks two separate looks: selected,
 * which follows focus, and highlighted, which a caller sets. setSelected and setHighLight each
 * restyle the label, and the selected look overrides the highlighted one; when selection is
 * dropped the highlighted look comes back if highLight is still true. A flag of 1 keeps the arrow
 * hidden in every state.
 */
package com.dalnorix.hunan.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.App;
import com.dalnorix.hunan.R;

public class MyDateView extends LinearLayout {

    private TextView txtDate;
    private ImageView imgArraw;
    private Context mContext;

    /**
     * Only the value 1 has an effect here: it suppresses the arrow.
     */
    private int flag = 0;
    /**
     * Read by setSelected so that losing selection restores the highlighted look rather than the
     * plain one.
     */
    private boolean highLight = false;

    private static final int BACKGROUND_COLOR = 0xff3891ff;
    private static final int TXT_FOUCUS_COLOR = Color.WHITE;
    private static final int TXT_NORMAL_COLOR = 0xff707070;
    private static final int SELECTED_COLOR = Color.BLACK;
    private static final int DEFAULT_COLOR = 0xff646464;
    private IFocusChangeLintener FocusLintener;

    public MyDateView(Context context) {
        super(context);
        this.mContext = context;
        initViews();
    }

    public MyDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initViews();
    }

    /**
     * Builds the vertical column: the date text centred in a fixed box, then the arrow 10 below
     * it, horizontally centred and invisible until a highlight shows it; INVISIBLE rather than
     * GONE keeps its space, so the view's height does not change.
     */
    private void initViews() {
        this.setFocusable(true);
        this.setOrientation(VERTICAL);
        txtDate = new TextView(mContext);
        LayoutParams lp = new LayoutParams(App.OperationHeight(150),
                App.OperationHeight(35));
        txtDate.setGravity(Gravity.CENTER);
        txtDate.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                App.OperationHeight(28));

        txtDate.setTextColor(TXT_NORMAL_COLOR);

        this.addView(txtDate, lp);

        imgArraw = new ImageView(mContext);
        imgArraw.setImageResource(R.drawable.sanjiaoxing);

        lp = new LayoutParams(App.OperationHeight(43),
                App.OperationHeight(13));
        lp.topMargin = App.OperationHeight(10);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        imgArraw.setVisibility(View.INVISIBLE);
        this.addView(imgArraw, lp);

    }

    public void IsetOnFocusChange(IFocusChangeLintener l) {
        FocusLintener = l;
    }

    public interface IFocusChangeLintener {
        void focusChange(boolean focus);
    }

    public String getText() {
        return (String) txtDate.getText();
    }

    /**
     * Runs setSelected before the listener and the superclass, so a listener already sees the new
     * selected look when it is told of the change.
     */
    @Override
    protected void onFocusChanged(boolean gainFocus, int direction,
                                  Rect previouslyFocusedRect) {
        this.setSelected(gainFocus);
        if (FocusLintener != null) {
            FocusLintener.focusChange(gainFocus);
        }
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    /**
     * Setting 1 hides the arrow at once; any other value leaves it as it is until the next
     * setHighLight or setSelected call.
     */
    public void setFlag(int flag) {
        this.flag = flag;
        if (flag == 1) {
            imgArraw.setVisibility(View.INVISIBLE);
        }
    }

    public void setHighLight(boolean high) {
        highLight = high;

        if (highLight) {
            Logger.d("设置选中：" + getText());
            txtDate.setTextColor(TXT_FOUCUS_COLOR);
            if (flag != 1)
                imgArraw.setVisibility(View.VISIBLE);

            // A selected view keeps its selected background, so the focused background is only put
            // on when the view is not selected.
            if (!isSelected()) {
                txtDate.setBackgroundResource(R.drawable.text_focused_bg_shape);
            }
        } else {
            Logger.d("取消设置：" + getText());
            imgArraw.setVisibility(View.INVISIBLE);
            txtDate.setTextColor(TXT_NORMAL_COLOR);
            txtDate.setBackgroundDrawable(null);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);

        if (selected) {
            txtDate.setShadowLayer(3, 1, 1, SELECTED_COLOR);
            txtDate.setTextColor(TXT_FOUCUS_COLOR);
            txtDate.setBackgroundResource(R.drawable.text_selected_bg_shape);
            Logger.d("MyDate设置选中项" + txtDate.getText());
        } else {
            // Unselecting restores the highlight look, with the arrow again governed by flag, or
            // else clears text colour, shadow and background back to the normal state.
            if (highLight) {
                txtDate.setTextColor(TXT_FOUCUS_COLOR);
                if (flag != 1)
                    imgArraw.setVisibility(View.VISIBLE);
                else
                    imgArraw.setVisibility(View.INVISIBLE);
                txtDate.setShadowLayer(0, 0, 0, Color.TRANSPARENT);
                txtDate.setBackgroundResource(R.drawable.text_focused_bg_shape);
            } else {
                txtDate.setBackgroundResource(0);
                txtDate.setShadowLayer(0, 0, 0, Color.TRANSPARENT);
                txtDate.setTextColor(TXT_NORMAL_COLOR);
                txtDate.setBackgroundDrawable(null);
            }
        }
    }

    public void setText(CharSequence text) {
        txtDate.setText(text);
    }

    public void setTextSize(int unit, float size) {
        txtDate.setTextSize(unit, size);
    }

    /**
     * The colour set here lasts only until the next setSelected or setHighLight call, since both
     * set the text colour themselves.
     */
    public void setTextColor(int color) {
        txtDate.setTextColor(color);
    }
}
