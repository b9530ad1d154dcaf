/*
 * Builds and shows a toast with a top-to-bottom gradient rounded background, an optional icon and
 * a message. One Toast instance is kept in a static field and shared by every GradientToast. The
 * constructor inflates the layout and grays the icon when gray mode applies. It then either sets
 * the view straight on the toast, or nests it in the toast's default LinearLayout with a width
 * measured from the text, depending on the static display mode. The mode is read during
 * construction, so setDisplayMode must run before makeToast to affect that toast; show() displays
 * whatever view the shared toast last received.
 */
package com.cyvenor.tv.lib.function.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.lib.baseview.R;
import com.cyvenor.tv.lib.baseview.gray.GrayModeManager;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.lib.util.FocusUtils;

public class GradientToast {

    /**
     * Created lazily by the first construction and reused afterwards; each new GradientToast
     * replaces its view, so show() on an older instance displays the newest content.
     */
    private static Toast toast;

    private TextView messageView;
    private ImageView iconView;
    /**
     * Static, so it applies to every toast constructed after it is set; a value other than the two
     * modes matches no case and leaves the shared toast's view as it was.
     */
    private static int displayMode;
    /**
     * Fraction of the container height given to Toast.setMargin; with top gravity it pushes the
     * toast about 85% of the way down the screen.
     */
    private float verticalMargin = 0.85f;

    /**
     * Constant initializers make these usable as switch case labels for displayMode.
     */
    private final int shortMode = 0;
    private final int longMode = 1;

    @SuppressWarnings("deprecation")
    private GradientToast(Context context, CharSequence message, int duration, int messageIconResId) {

        View v = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.layout_mgtv_toast, null);
        messageView = (TextView) v.findViewById(R.id.toast_msg);
        iconView = (ImageView) v.findViewById(R.id.toast_icon);
        // The filter is cleared explicitly otherwise.
        if (GrayModeManager.getInstance().shouldApplyGray(context)) {
            iconView.setColorFilter(FocusUtils.grayscaleColorFilter());
        } else {
            iconView.setColorFilter(null);
        }

        messageView.setText(message);
        // Any exception while building is printed and swallowed; the instance is still returned
        // and show() works with whatever state the shared toast reached.
        try {
            switch (displayMode) {
                case shortMode:
                    bindView(v);
                    break;
                case longMode:
                    wrapInLayout(context, message, v);
                    break;
            }
            // Non-positive ids, such as the -1 from the three-argument makeToast, keep the
            // layout's default icon.
            if (messageIconResId > 0) {
                setIconResource(messageIconResId);
            }
            GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
                    FocusUtils.getColorCompat(context, R.color.lib_baseView_toast_bg_color_start),
                    FocusUtils.getColorCompat(context, R.color.lib_baseView_toast_bg_color_end)});
            // Half the scaled content height as radius gives fully rounded ends when the view is
            // that tall.
            float toastBgRadius = DisplayUtils.toScaledWidth(context, R.dimen.lib_baseView_toast_content_height);
            gd.setCornerRadius(toastBgRadius / 2);
            v.setBackgroundDrawable(gd);
            toast.setDuration(duration);
            toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
            toast.setMargin(0, verticalMargin);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Short mode: a plain Toast built on the application context takes the inflated view as its
     * whole content.
     */
    private void bindView(View v) {
        if (toast == null) {
            toast = new Toast(AppContext.getContext());
        }
        toast.setView(v);
    }

    @SuppressWarnings("deprecation")
    private void wrapInLayout(Context context, CharSequence message, View v) {

        if (toast == null) {
            // makeText supplies the platform's default toast view, which is examined below.
            toast = Toast.makeText(AppContext.getContext(), null, Toast.LENGTH_SHORT);
        }
        // When the default view is a LinearLayout, its children are replaced by this layout and
        // its background made fully transparent, so only the gradient shows.
        if (toast.getView() instanceof LinearLayout) {
            LinearLayout parent = (LinearLayout) toast.getView();
            parent.removeAllViews();
            parent.setBackgroundColor(Color.alpha(0));
            parent.addView(v);
            if (message != null && messageView.getPaint() != null) {
                // Width is the text's measured advance plus a scaled offset, e.g. 300 px of text
                // plus a 60 px offset gives a 360 px wide content view instead of wrapping.
                int width = (int) messageView.getPaint().measureText(message.toString()) + DisplayUtils.toScaledWidth(context, R.dimen.lib_baseView_toast_offset_width);
                v.setLayoutParams(new LinearLayout.LayoutParams(
                        width, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
            toast.setView(parent);
        } else {
            toast.setView(v);
        }
    }

    /**
     * Creates a toast with the given text, duration and optional icon resource.
     */
    public static GradientToast makeToast(Context context, CharSequence text, int duration, int messageIconResId) {
        return new GradientToast(context, text, duration, messageIconResId);
    }

    public static GradientToast makeToast(Context context, CharSequence text, int duration) {
        return makeToast(context, text, duration, -1);
    }

    /**
     * Loads from the application's resources; non-positive ids are ignored.
     */
    public void setIconResource(int resId) {
        if (resId <= 0) {
            return;
        }
        Drawable drawable = AppContext.getContext().getResources().getDrawable(resId);
        setIcon(drawable);
    }

    /**
     * Only acts once the shared toast exists, and makes the icon visible.
     */
    public void setIcon(Drawable drawable) {
        if (toast != null) {
            iconView.setImageDrawable(drawable);
            iconView.setVisibility(View.VISIBLE);
        }
    }

    public void show() {
        if (toast != null) {
            try {
                toast.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Affects toasts constructed afterwards.
     */
    public static void setDisplayMode(int mode) {
        displayMode = mode;
    }
}
