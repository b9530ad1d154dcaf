/*
 * Modal message dialog assembled through TipsDialogBuilder, which collects texts, styles and a
 * listener and passes them all to the private constructor in build. The constructor sizes and
 * configures the window, inflates a layout chosen by DialogType unless one is given, then
 * bindViews fills in the texts and wires both buttons to the shared listener. Buttons without a
 * supplied drawable get a rounded focus-state background, and both it and the root background go
 * through grayscale handling. show skips an Activity that is finishing or destroyed and swallows
 * exceptions thrown while showing.
 */
package com.cyvenor.tv.lib.function.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.lib.baseview.R;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.lib.util.FocusUtils;
import com.cyvenor.tv.lib.util.LayoutUtils;

public class TipsDialog extends BaseDialog {
    /**
     * The click handlers read this field at click time, so a listener passed to setListener after
     * construction still receives the clicks.
     */
    private ButtonClickListener listener;

    /**
     * Default dim for the window; it is replaced only when the builder passes a value other than
     * -1.
     */
    private float dimAmount = 0.9f;

    public interface ButtonClickListener {
        /**
         * on positive button clicked
         */
        void onPositiveClick();

        /**
         * on negative button clicked
         */
        void onNegativeClick();
    }

    public enum DialogType {
        TYPE_TIPS, TYPE_ERROR, TYPE_PROMPT
    }


    /**
     * Only context and type are required. layoutRes, backgroundRes and the three drawables have no
     * setters here, so they stay 0 or null. The constructor then picks the layout from the type,
     * keeps the layout's own background, and creates default button backgrounds.
     */
    public static class TipsDialogBuilder {
        /* required param*/
        private Context context;
        private DialogType type;


        /* text for gui */
        private CharSequence title;
        private CharSequence titleMsg;
        private CharSequence contentMsg;
        private CharSequence contentSubMsg;
        private CharSequence positiveText;
        private CharSequence negativeText;

        private ButtonClickListener listener;

        /* styles param for gui */
        private int layoutRes;
        private int backgroundRes;
        private Drawable positiveBackground;
        private Drawable negativeBackground;
        private Drawable splitLineBackground;

        /**
         * Defaults to false, so touching outside the dialog does not cancel it unless this is set.
         */
        private boolean cancelableOnTouchOutside;

        private boolean titleMsgHidden = false;

        private boolean negativeEnabled = true;

        /**
         * -1 marks the value as unset, and the dialog then keeps its own default of 0.9.
         */
        private float dimAmount = -1;

        private boolean dismissOnClick = true;

        /* constructor */
        public TipsDialogBuilder(Context context, DialogType type) {
            this.context = context;
            this.type = type;
        }

        public TipsDialogBuilder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }


        /**
         * if dismiss on click
         *
         * @param dismissOnClick default value is true, dismiss dialog automatically
         * @return TipsDialogBuilder
         */
        public TipsDialogBuilder setDismissOnClick(boolean dismissOnClick) {
            this.dismissOnClick = dismissOnClick;
            return this;
        }

        public TipsDialogBuilder setTitleMsg(CharSequence titleMsg) {
            this.titleMsg = titleMsg;
            return this;
        }

        public TipsDialogBuilder setContentMsg(CharSequence contentMsg) {
            this.contentMsg = contentMsg;
            return this;
        }

        public TipsDialogBuilder setContentSubMsg(CharSequence contentSubMsg) {
            this.contentSubMsg = contentSubMsg;
            return this;
        }

        public TipsDialogBuilder setPositiveText(CharSequence positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public TipsDialogBuilder setNegativeText(CharSequence negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public TipsDialogBuilder setListener(ButtonClickListener listener) {
            this.listener = listener;
            return this;
        }

        public TipsDialogBuilder setCancelableOnTouchOutside(boolean cancelableOnTouchOutside) {
            this.cancelableOnTouchOutside = cancelableOnTouchOutside;
            return this;
        }

        /**
         * 隐藏titleMsg, 调用该方法以后, 原titleMsg的位置将被隐藏
         */
        public void hideTitleMsg() {
            // This returns void, unlike the chained setters. The title_msg view is later made
            // INVISIBLE rather than GONE, so its space is kept.
            titleMsgHidden = true;
        }

        /**
         * 设置是否显示negative按钮
         */
        public void setNegativeEnabled(boolean negativeEnabled) {
            // This returns void, so it cannot sit inside a setter chain. When false, the negative
            // button is removed from the layout with GONE.
            this.negativeEnabled = negativeEnabled;
        }

        /**
         * set dimAmount
         *
         * @param dimAmount the dim amount to set
         */
        public TipsDialogBuilder setDimAmount3(float dimAmount) {
            // Passing exactly -1 counts as unset.
            this.dimAmount = dimAmount;
            return this;
        }

        public TipsDialog build() {
            // Each call builds a new dialog from the current field values, so the same builder can
            // produce several dialogs.
            return new TipsDialog(context, layoutRes, type, backgroundRes, positiveBackground, negativeBackground,
                    splitLineBackground, title, titleMsg, contentMsg, contentSubMsg, positiveText, negativeText, cancelableOnTouchOutside, listener, titleMsgHidden, negativeEnabled, dismissOnClick, dimAmount);
        }
    }

    private int dialogWidth;
    private int dialogHeight;

    private TipsDialog(Context context, int layoutRes, DialogType type, int backgroundRes, Drawable positiveBackground, Drawable negativeBackground, Drawable splitLineBackground, CharSequence title, CharSequence titleMsg, CharSequence contentMsg, CharSequence contentSubMsg, CharSequence positiveText, CharSequence negativeText, boolean cancelableOnTouchOutside, ButtonClickListener listener, boolean titleMsgHidden, boolean negativeEnabled, boolean dismissOnClick, float dimAmount) {
        super(context);
        // This must come before setupWindow, which applies dimAmount to the window.
        if (dimAmount != -1) {
            this.dimAmount = dimAmount;
        }
        this.listener = listener;
        // initSize must run first, because setupWindow and setContentView both read dialogWidth
        // and dialogHeight.
        initSize(context);
        // setupWindow calls requestWindowFeature, which Android requires before any content is
        // set, so it has to stay ahead of setContentView.
        setupWindow(cancelableOnTouchOutside);
        if (layoutRes == 0) {
            // type must not be null here, since a switch on a null enum throws
            // NullPointerException.
            layoutRes = getLayoutRes(type);
        }
        // Inflated without a parent, so the root's own layout params are dropped and the size
        // passed to setContentView applies instead.
        View rootView = LayoutInflater.from(context).inflate(layoutRes, null);
        FocusUtils.applyGrayscale(rootView.getBackground(), context);
        setContentView(rootView, new ViewGroup.LayoutParams(dialogWidth, dialogHeight));
        bindViews(rootView, title, titleMsg, contentMsg, contentSubMsg, positiveText, negativeText, negativeEnabled, positiveBackground, negativeBackground, splitLineBackground, dismissOnClick);
        // This runs after applyGrayscale has processed the inflated background, so a replacement
        // background set here is not passed through it.
        if (backgroundRes != 0) {
            rootView.setBackgroundResource(backgroundRes);
        }
        if (titleMsgHidden) {
            View titleMsgView = rootView.findViewById(R.id.title_msg);
            if (titleMsgView != null) {
                titleMsgView.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void initSize(Context context) {
        // The width is a scaled dimension resource, and the height wraps the content.
        dialogWidth = DisplayUtils.toScaledWidth(context, R.dimen.lib_baseView_dialog_width);
        dialogHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    private View bindViews(View rootView, CharSequence title, CharSequence titleMsg, CharSequence contentMsg, CharSequence contentSubMsg, CharSequence positiveText, CharSequence negativeText, boolean negativeEnabled, Drawable positiveBackground, Drawable negativeBackground, final Drawable splitLineBackground, final boolean dismissOnClick) {
        if (rootView == null) {
            return null;
        } else {
            setText2(rootView, R.id.title_name, title);
            setText2(rootView, R.id.title_msg, titleMsg);
            setText2(rootView, R.id.content_msg, contentMsg);
            setText2(rootView, R.id.content_sub_msg, contentSubMsg);
            setButtonText(rootView, R.id.positive_btn, positiveText);
            // The negative button is hidden when it is disabled, or for one fixed pair of
            // sub-message and negative text. It stays in the layout and still gets a click
            // listener below.
            if (("2010206".equals(contentSubMsg) && "用户反馈".equals(negativeText)) || !negativeEnabled) {
                rootView.findViewById(R.id.negative_btn).setVisibility(View.GONE);
            } else {
                setButtonText(rootView, R.id.negative_btn, negativeText);
            }

            // Every layout used must contain both button ids, because the listeners below are set
            // without null checks.
            final View positiveBtn = rootView.findViewById(R.id.positive_btn);
            final View negativeBtn = rootView.findViewById(R.id.negative_btn);

            positiveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        listener.onPositiveClick();
                    }
                    // With dismissOnClick false, the dialog stays open after a click, and the
                    // listener must dismiss it if needed.
                    if (dismissOnClick) {
                        dismiss();
                    }
                }
            });
            negativeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        listener.onNegativeClick();
                    }
                    if (dismissOnClick) {
                        dismiss();
                    }
                }
            });
            if (positiveBackground != null) {
                positiveBtn.setBackgroundDrawable(positiveBackground);
            } else {
                // A fresh drawable per button keeps the focus states of the two buttons from being
                // shared.
                positiveBtn.setBackgroundDrawable(createButtonBackground());
            }
            if (negativeBackground != null) {
                negativeBtn.setBackgroundDrawable(negativeBackground);
            } else {
                negativeBtn.setBackgroundDrawable(createButtonBackground());
            }

            // Looked up on the dialog instead of rootView, which works because setContentView has
            // already attached rootView to the window.
            View splitLine = findViewById(R.id.split_line);
            if (splitLine != null && splitLineBackground != null) {
                splitLine.setBackgroundDrawable(splitLineBackground);
            }

            LayoutUtils.clearParentBackgrounds(rootView);
            LayoutUtils.centerInLayout(rootView);
            return rootView;
        }
    }

    private void setupWindow(boolean cancelableOnTouchOutside) {
        setCanceledOnTouchOutside(cancelableOnTouchOutside);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window win = getWindow();
        if (win != null) {
            View decorView = win.getDecorView();
            // Zero padding and a transparent decor view leave only the inflated layout's
            // background visible, at exactly dialogWidth.
            decorView.setPadding(0, 0, 0, 0);
            decorView.setBackgroundColor(Color.TRANSPARENT);
            WindowManager.LayoutParams winParams = win.getAttributes();
            winParams.width = dialogWidth;
            winParams.height = dialogHeight;
            winParams.gravity = Gravity.CENTER;
            win.setDimAmount(dimAmount);
            win.setAttributes(winParams);
        }
    }

    private int getLayoutRes(DialogType type) {
        switch (type) {
            case TYPE_TIPS:
                return R.layout.mgtv_tips_dialog;
            case TYPE_ERROR:
                return R.layout.mgtv_error_dialog;
            case TYPE_PROMPT:
                return R.layout.mgtv_prompt_dialog;
            default:
                return 0;
        }
    }

    private void setText2(View rootView, int id, CharSequence text) {
        if (rootView == null) {
            return;
        }
        View view = rootView.findViewById(id);
        // Null or empty text leaves the layout's default text in place rather than clearing it.
        if (null == view || isEmpty(text)) {
            return;
        }

        ((TextView) view).setText(text);
    }

    private void setButtonText(View rootView, int id, CharSequence text) {
        if (rootView == null) {
            return;
        }
        View view = rootView.findViewById(id);
        // Same rule as setText2, but the cast requires that the id names a Button.
        if (null == view || isEmpty(text)) {
            return;
        }

        ((Button) view).setText(text);
    }

    private boolean isEmpty(CharSequence s) {
        return s == null || StringUtils2.isEmpty(s.toString());
    }

    public void setListener(ButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        // A call while the dialog is already showing does nothing.
        if (!isShowing()) {
            Context context = getContext();
            // Showing a dialog for an Activity that is finishing or destroyed fails with a window
            // token error, so this returns without showing.
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (activity.isFinishing()) {
                    return;
                }
                // Activity.isDestroyed exists only from API 17 onward, hence the version guard.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (activity.isDestroyed()) {
                        return;
                    }
                }
            }
            try {
                // Any remaining failure is printed and swallowed, so callers cannot tell whether
                // the dialog actually appeared.
                super.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * set dim amount
     *
     * @param dimAmount dim amount
     */
    public void setDimAmount2(float dimAmount) {
        // Unlike the builder value, this changes the live window, so it also works after the
        // dialog is shown.
        if (null != getWindow()) {
            getWindow().setDimAmount(dimAmount);
        }
    }

    /**
     * create background for button
     *
     * @return rounded state drawable for a dialog button
     */
    private Drawable createButtonBackground() {
        // Half the scaled button height gives fully rounded ends; for example, a 60 px tall button
        // gets a radius of 30.
        int radius = DisplayUtils.toScaledWidth(getContext(), R.dimen.lib_baseView_dialog_btn_height) / 2;
        StateListDrawable defaultBackground = FocusUtils.createFocusStateDrawable(getContext()
                , radius
                , R.color.lib_baseView_dialog_btn_un_focus_color
                , true);
        // The button background gets the same grayscale treatment as the root background in the
        // constructor.
        FocusUtils.applyGrayscale(defaultBackground, getContext());
        return defaultBackground;
    }

}
