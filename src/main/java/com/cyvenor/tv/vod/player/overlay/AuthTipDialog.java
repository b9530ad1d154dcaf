/*
 * Shows a borderless, centred, dimmed dialog with a message and at most two action buttons, each
 * with an optional summary line under it. The constructor sizes and styles the window before it
 * inflates the layout. It then registers this dialog as the focus listener of both buttons, so a
 * focused button scales up and scales back when it loses focus. setContent fills the message and
 * binds the first one or two entries of a button list. A click passes that entry's action string
 * to the listener from setClickListener and then dismisses the dialog. The listener is read at
 * click time, so setting it after setContent still works.
 */
package com.cyvenor.tv.vod.player.overlay;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.lib.baseview.ScaleManager;
import com.cyvenor.tv.lib.function.view.BaseDialog;
import com.cyvenor.tv.lib.util.FocusUtils;
import com.cyvenor.tv.vod.R;

import java.util.List;

/**
 * Dialog with a message and up to two buttons; each button is scaled on focus via
 * FocusUtils.
 */
public class AuthTipDialog extends BaseDialog implements View.OnFocusChangeListener {
    /**
     * Written into the window attributes by applyWindowStyle; the height is always WRAP_CONTENT.
     */
    private int dialogWidth, dialogHeight;
    private TextView messageView, button1, button2, summary1, summary2;
    private View area1, area2;
    private ButtonClickListener clickListener;
    /**
     * Passed to setDimAmount, so the content behind the dialog is darkened at 0.9 on the 0 to 1
     * scale.
     */
    private float dimAmount = 0.9f;

    public AuthTipDialog(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Does nothing when msg is empty, so no button is bound either. When msg is set, infoList must
     * not be null, and entries after the second are ignored. Area 1 is only ever made visible,
     * never hidden. Area 2 is hidden whenever fewer than two entries are given, so one entry shows
     * area 1 and hides area 2.
     */
    public void setContent(String msg, List<ButtonInfo> infoList) {
        if (!StringUtils2.isEmpty(msg)) {
            messageView.setText(msg);
            if (infoList.size() > 0) {
                area1.setVisibility(View.VISIBLE);
                bindButton(button1, summary1, infoList.get(0));
            }
            if (infoList.size() > 1) {
                area2.setVisibility(View.VISIBLE);
                bindButton(button2, summary2, infoList.get(1));
            } else {
                area2.setVisibility(View.GONE);
            }
        }
    }

    public void setClickListener(ButtonClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            if (hasFocus) {
                FocusUtils.animateFocusScale(tv, true);
            } else {
                FocusUtils.animateFocusScale(tv, false);
            }
        }
    }

    private void initView(Context context) {
        // Must run before applyWindowStyle, which copies dialogWidth and dialogHeight into the
        // window; in the other order the window would get the unset value 0.
        initDialogWidth(context);
        // requestWindowFeature has to be called before content is added, so this comes before
        // setContentView.
        applyWindowStyle();
        View root =
                LayoutInflater.from(context).inflate(R.layout.vodplayer_auth_tip_dialog, null, false);
        messageView = root.findViewById(R.id.vodplayer_auth_tip_dialog_context);
        button1 = root.findViewById(R.id.vodplayer_auth_tip_dialog_btn1);
        button2 = root.findViewById(R.id.vodplayer_auth_tip_dialog_btn2);
        summary1 = root.findViewById(R.id.vodplayer_auth_tip_dialog_summary1);
        summary2 = root.findViewById(R.id.vodplayer_auth_tip_dialog_summary2);
        area1 = root.findViewById(R.id.vodplayer_auth_tip_dialog_area_1);
        area2 = root.findViewById(R.id.vodplayer_auth_tip_dialog_area_2);
        button1.setOnFocusChangeListener(this);
        button2.setOnFocusChangeListener(this);
        setContentView(root);
    }

    /**
     * An empty title leaves this button fully unbound: no text, no click handler and no focus
     * request, and the summary is left as is even when its area is visible. An empty summary keeps
     * whatever text the layout already holds.
     */
    private void bindButton(final TextView button, TextView summary, final ButtonInfo info) {
        if (StringUtils2.isEmpty(info.title)) {
            return;
        }
        button.setText(info.title);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onButtonClick(info.action);
                }
                // The listener runs first, while the dialog is still showing, and the dialog is
                // dismissed even when no listener is set.
                dismiss();
            }
        });
        if (info.focusRequested) {
            // Posted, so the focus request runs on a later pass of the UI thread instead of during
            // binding.
            button.post(new Runnable() {
                @Override
                public void run() {
                    button.requestFocus();
                }
            });
        }
        if (!StringUtils2.isEmpty(info.summary)) {
            summary.setText(info.summary);
        }
    }

    private void initDialogWidth(final Context context) {
        // Converts the design width in pixels to the current screen through ScaleManager.
        int defaultWidth = context.getResources().getDimensionPixelSize(R.dimen.vodplayer_auth_tip_dialog_width);
        dialogWidth = ScaleManager.getInstance().scaleWidth(defaultWidth);
        dialogHeight = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    private void applyWindowStyle() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            View decor = window.getDecorView();
            // Zero padding and a transparent decor let only the inflated layout draw, so the
            // dialog is exactly dialogWidth wide.
            decor.setPadding(0, 0, 0, 0);
            decor.setBackgroundColor(0x00000000);
            WindowManager.LayoutParams windowLp = window.getAttributes();
            windowLp.width = dialogWidth;
            windowLp.height = dialogHeight;
            windowLp.gravity = Gravity.CENTER;
            window.setDimAmount(dimAmount);
            window.setAttributes(windowLp);
        }
    }

    /**
     * Receives the action string of the clicked ButtonInfo.
     */
    public interface ButtonClickListener {
        void onButtonClick(String action);
    }

    /**
     * A title is needed for the button to be bound, the summary is optional, and the action is
     * only passed back on click. markFocusRequested makes bindButton give that button focus.
     */
    public static class ButtonInfo {
        private boolean focusRequested;
        private String title, summary, action;

        public ButtonInfo(String title, String summary, String action) {
            this.title = title;
            this.summary = summary;
            this.action = action;
        }

        public void markFocusRequested() {
            this.focusRequested = true;
        }
    }
}
