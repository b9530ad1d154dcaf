/*
 * Builds a pop-up dialog from an inflated layout, with a Builder that fills in text, images,
 * visibility and click handlers before the dialog is created. The Builder inflates the layout in
 * its constructor, so every view-editing call acts on that one view tree, and build() hands it to
 * the dialog, which sizes it to its content, anchors the window at the top centre and wires the
 * clicks. A click goes either to one listener for the whole content view or to per-id listeners,
 * never both. After the handler runs, the dialog scales and fades out and then dismisses, unless
 * that was turned off. popShow() plays the matching scale-and-fade-in.
 */
package com.altavio.allchampion.ui.pop;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.altavio.allchampion.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Acts as its own click listener for every wired view, so the dismiss step in onClick runs after
 * each handler.
 */
public class AllChampionDialog extends Dialog implements View.OnClickListener {

    private static final String TAG = "AllChampionDialog";
    /**
     * Handler for clicks on the whole content view; it is only wired when no per-id listeners are
     * given.
     */
    private View.OnClickListener onClickListener;
    /**
     * Same map object the Builder filled; its keys decide which child views receive clicks.
     */
    private Map<Integer, View.OnClickListener> onClickListenerMap;
    /**
     * When true, every handled click starts the hide animation.
     */
    private boolean isShouldDismiss = true;

    public AllChampionDialog(Builder builder) {
        super(builder.context, R.style.ShareDialog);
        initView(builder);
    }

    private View contentView;

    /**
     * Does nothing if the dialog is already showing; any exception from show() or the animation is
     * printed and swallowed, so a failed show does not crash the caller.
     */
    public void popShow() {
        try {
            if (isShowing()) {
                return;
            }
            show();
            showAnim();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Changes the text after build; the layout must contain a TextView with id text.
     */
    public AllChampionDialog setText(CharSequence text) {
        TextView textView = (TextView) contentView.findViewById(R.id.text);
        textView.setText(text);
        return this;
    }

    /**
     * Grows the content from zero to full scale on both axes while fading alpha from 0.2 to 1,
     * with all three running together over 300 ms.
     */
    private void showAnim() {
        AnimatorSet pop = new AnimatorSet();
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(contentView, "scaleX", 0f, 1f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(contentView, "scaleY", 0f, 1f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(contentView, "alpha", 0.2f, 1f);
        pop.setDuration(300);
        pop.setInterpolator(new AccelerateDecelerateInterpolator());
        pop.play(animatorX).with(animatorY).with(alpha);
        pop.start();
    }

    @Override
    public void hide() {
        if (!isShowing()) {
            return;
        }
        AnimatorSet pop = new AnimatorSet();
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(contentView, "scaleX", 1f, 0f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(contentView, "scaleY", 1f, 0f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(contentView, "alpha", 1f, 0f);
        pop.setDuration(300);
        pop.setInterpolator(new AccelerateDecelerateInterpolator());
        pop.play(animatorX).with(animatorY).with(alpha);
        pop.start();
        pop.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                try {
                    // Checked again because the dialog may already have been dismissed during the
                    // 300 ms.
                    if (isShowing()) {
                        AllChampionDialog.this.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Runs once from the constructor: it copies the Builder state, installs the view and window
     * settings, and then wires the clicks and focus.
     */
    private void initView(Builder builder) {
        this.onClickListenerMap = builder.onClickListenerMap;
        this.onClickListener = builder.onClickListener;
        // WRAP_CONTENT on both axes lets the dialog take the size of the layout.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        builder.contentView.setLayoutParams(layoutParams);
        this.contentView = builder.contentView;
        setContentView(this.contentView);
        this.isShouldDismiss = builder.isShouldDismiss;
        // cancelAble(true) makes the dialog cancelable, and so does the default.
        setCancelable(builder.isCancelAble);
        getWindow().setWindowAnimations(R.style.PopAnim);
        getWindow().getAttributes().gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        // Passing both singeAction(listener) and any btnAction(...) makes build() throw a
        // RuntimeException.
        if (this.onClickListener != null && this.onClickListenerMap.size() > 0) {
            throw new RuntimeException("\u5f39\u51fa\u6846 \u6309\u94ae\u70b9\u51fb\u91cd\u590d\u5b9a\u4e49");
        }
        // With per-id listeners only those child views are clickable, and every key must be an id
        // present in the layout; with none, the whole content view takes the clicks.
        if (builder.onClickListenerMap.size() > 0) {
            Iterator<Integer> iterator = this.onClickListenerMap.keySet().iterator();
            while (iterator.hasNext()) {
                int key = iterator.next();
                this.contentView.findViewById(key).setOnClickListener(this);
            }
        } else {
            contentView.setOnClickListener(this);
        }
        if (builder.onDismissListener != null) {
            setOnDismissListener(builder.onDismissListener);
        }
        // A non-zero id set through foucusView() gets focus; 0, the default, focuses the decor
        // view.
        if (builder.focusViewId != 0) {
            getWindow().getDecorView().findViewById(builder.focusViewId).requestFocus();
        } else {
            getWindow().getDecorView().requestFocus();
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks on the content view go to the single listener; clicks on any other view look up
        // its id in the map, and a missing entry is only logged.
        if (v == this.contentView) {
            if (onClickListener != null) {
                onClickListener.onClick(v);
            }
        } else {
            View.OnClickListener onClickListener = this.onClickListenerMap.get(v.getId());
            if (v.getId() == R.id.rightBtn) {
                // the right button replaces any dismiss callback with a no-op
                this.setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                    }
                });
            }
            if (onClickListener != null) {
                onClickListener.onClick(v);
            } else {
                Log.e(TAG, "btn click is null");
            }
        }
        // Example: with sholdDismiss(false) a button click runs its handler and the dialog stays
        // open.
        if (isShouldDismiss && isShowing()) {
            hide();
        }
    }

    /**
     * Methods that edit views act at once on the inflated layout, while listeners, flags and the
     * focus id are stored and read later by initView.
     */
    public static class Builder {

        private Map<Integer, View.OnClickListener> onClickListenerMap = new HashMap<>();
        private View.OnClickListener onClickListener = null;
        private View contentView;
        private Context context = null;
        private boolean isShouldDismiss = true;
        private OnDismissListener onDismissListener;
        private boolean isCancelAble = true;
        /**
         * 0 means no explicit focus target.
         */
        private int focusViewId;

        public Builder(Context context, int layoutId) {
            this.context = context;
            // Inflating without a parent drops the root's layout params; initView then gives it
            // WRAP_CONTENT.
            this.contentView = LayoutInflater.from(this.context).inflate(layoutId, null);
        }

        public Builder cancelAble(boolean isCancelAble) {
            this.isCancelAble = isCancelAble;
            return this;
        }

        public Builder sholdDismiss(boolean isDismiss) {
            this.isShouldDismiss = isDismiss;
            return this;
        }

        public static Builder singleDialog(Context context) {
            return new Builder(context, R.layout.pop_singleaction);
        }

        public static Builder mediaGetDialog(Context context) {
            return new Builder(context, R.layout.pop_mediaget);
        }

        public Builder onDismiss(OnDismissListener onDismissListener) {
            this.onDismissListener = onDismissListener;
            return this;
        }

        public static Builder twoActionDialog(Context context) {
            return new Builder(context, R.layout.pop_twoaction);
        }

        public Builder btnAction(int id, View.OnClickListener onClickListener) {
            this.onClickListenerMap.put(id, onClickListener);
            return this;
        }

        /**
         * Sets the whole-view handler and makes the content focusable; it cannot be combined with
         * btnAction().
         */
        public Builder singeAction(View.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
            this.contentView.setFocusable(true);
            return this;
        }

        /**
         * No handler is set, but with no btnAction a click on the content view still closes the
         * dialog while sholdDismiss is true.
         */
        public Builder singeAction() {
            this.contentView.setFocusable(true);
            return this;
        }

        public Builder setText(int id, CharSequence text) {
            TextView textView = (TextView) contentView.findViewById(id);
            textView.setText(text);
            return this;
        }

        public Builder setText(CharSequence text) {
            TextView textView = (TextView) contentView.findViewById(R.id.text);
            textView.setText(text);
            return this;
        }

        public Builder matchParent() {
            return this;
        }

        public Builder setTextColor(String colorResId) {
            TextView textView = (TextView) contentView.findViewById(R.id.text);
            // The argument is a colour string for Color.parseColor, such as "#FF0000"; an
            // unparsable string throws IllegalArgumentException.
            textView.setTextColor(Color.parseColor(colorResId));
            return this;
        }

        public Builder setBackground(String colorId) {
            return this;
        }


        public Builder foucusView(int viewId) {
            this.focusViewId = viewId;
            return this;
        }

        public Builder setBackground(int drawableId) {
            // Targets the root's first child, so the root must be a ViewGroup with at least one
            // child.
            ViewGroup parent = (ViewGroup) contentView;
            parent.getChildAt(0).setBackgroundDrawable(contentView.getResources().getDrawable(drawableId));
            return this;
        }

        public Builder viewBackground(int id, int drawableId) {
            View view = this.contentView.findViewById(id);
            view.setBackgroundResource(drawableId);
            return this;
        }

        public Builder viewBackground(int id, Drawable drawable) {
            View view = this.contentView.findViewById(id);
            view.setBackgroundDrawable(drawable);
            // Unlike the resource overload, this also makes the view visible.
            view.setVisibility(View.VISIBLE);
            return this;
        }

        public Builder imageView(int id, int drawableId) {
            ImageView imageView = (ImageView) this.contentView.findViewById(id);
            // Glide gets the application context, so the load is not tied to an activity's
            // lifecycle.
            Glide.with(this.context.getApplicationContext()).load(drawableId).into(imageView);
            imageView.setVisibility(View.VISIBLE);
            return this;
        }


        public Builder imageView(int id, String url) {
            ImageView imageView = (ImageView) this.contentView.findViewById(id);
            Glide.with(this.context.getApplicationContext()).load(url).into(imageView);
            imageView.setVisibility(View.VISIBLE);
            return this;
        }

        public AllChampionDialog build() {
            return new AllChampionDialog(this);
        }

        public Builder viewGone(int id) {
            this.contentView.findViewById(id).setVisibility(View.GONE);
            return this;
        }

        public Builder viewVisible(int id) {
            this.contentView.findViewById(id).setVisibility(View.VISIBLE);
            return this;
        }
    }
}
