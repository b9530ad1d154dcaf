/*
 * Full-screen, transparent, dimmed exit dialog with a recommendation image and "watch more" and
 * "exit" buttons; it reports how the user left through ExitListener.onExit, with a type code and
 * the milliseconds since show. The constructor inflates the layout, configures the window, sets
 * the content view and binds listeners, in that order. loadRecommend then fills the image and sets
 * recommendLoaded, which gates the recommendation path (D-pad up or an image click). showTime is
 * stamped in show and subtracted in every callback; the codes are 1 exit button, 2 watch more, 3
 * recommendation, 4 cancel.
 */
package com.cyvenor.tv.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.cyvenor.lib.tv.imageloader.ImageLoader2;
import com.cyvenor.tv.lib.util.FocusUtils;
import com.cyvenor.tv.base.core.GlobalConfig;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.TimeUtils2;
import com.cyvenor.tv.lib.baseview.ScaleImageView;
import com.cyvenor.tv.lib.baseview.ScaleTextView;
import com.cyvenor.tv.lib.function.view.BaseDialog;
import com.cyvenor.tv.lib.util.LayoutUtils;
import com.cyvenor.tv.live.ui.span.CenteredImageSpan;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;

/**
 * 退出推荐页
 */
public final class ExitRecommendDialog extends BaseDialog implements View.OnFocusChangeListener {

    private Context context;
    private ExitListener listener;
    private View dialogView;
    private ScaleImageView recommendBgImage;
    private ScaleTextView recommendTipText;
    private ScaleTextView watchMoreText;
    private ScaleTextView exitText;
    /**
     * True only after the remote image has loaded; while false, D-pad up and image clicks do
     * nothing.
     */
    private boolean recommendLoaded;
    /**
     * Start time from TimeUtils2.getCurrentTime2, subtracted in each onExit call to give the time
     * the dialog was visible.
     */
    private long showTime;

    public ExitRecommendDialog(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        dialogView = inflateView();
        // A click on the root view, outside the buttons, cancels the dialog, so it ends in the
        // cancel listener and reports type 4.
        dialogView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        // The window is configured before setContentView because requestWindowFeature inside it
        // must run before content is added, or the platform throws.
        configureWindow();
        setContentView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setCanceledOnTouchOutside(true);
        bindListeners();
    }

    private View inflateView() {
        View rootView = LayoutInflater.from(context).inflate(com.cyvenor.tv.sdk.templateview.R.layout.sdk_templateview_layout_dialog_app_exit, null);
        recommendBgImage = rootView.findViewById(com.cyvenor.tv.sdk.templateview.R.id.sdk_templateview_exit_recommend_bg_siv);
        recommendTipText = rootView.findViewById(com.cyvenor.tv.sdk.templateview.R.id.sdk_templateview_exit_recommend_tip_text);
        watchMoreText = rootView.findViewById(com.cyvenor.tv.sdk.templateview.R.id.sdk_templateview_exit_recommend_watch_more_stv);
        exitText = rootView.findViewById(com.cyvenor.tv.sdk.templateview.R.id.sdk_templateview_exit_recommend_exit_stv);

        LayoutUtils.clearParentBackgrounds(rootView);
        LayoutUtils.centerInLayout(rootView);

        // The corner radius is half the tip's scaled height, giving a pill shape.
        ViewHelper2.setBackground(recommendTipText, ViewHelper2.createRoundedSolid(context,
                ViewHelper2.getScaledDimenByHeight(context, com.cyvenor.tv.sdk.templateview.R.dimen.sdk_templateview_exit_dialog_recommend_tip_text_height) / 2,
                com.cyvenor.tv.sdk.templateview.R.color.sdk_template_black_80));
        // Both buttons share one radius, half the scaled item height, so they round the same way.
        int itemRadius = ViewHelper2.getScaledDimen(context, com.cyvenor.tv.sdk.templateview.R.dimen.sdk_templateview_exit_dialog_exit_item_height) / 2;
        ViewHelper2.setBackground(watchMoreText, ViewHelper2.createStateDrawable(
                context, itemRadius, com.cyvenor.tv.sdk.templateview.R.color.sdk_templateview_dialog_button_color));
        ViewHelper2.setBackground(exitText, ViewHelper2.createStateDrawable(
                context, itemRadius, com.cyvenor.tv.sdk.templateview.R.color.sdk_templateview_dialog_button_color));

        ViewHelper2.enableHardwareLayer(rootView.findViewById(com.cyvenor.tv.sdk.templateview.R.id.sdk_templateview_exit_area));

        ViewHelper2.releaseViewWithContext(rootView, context);
        return rootView;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-down of D-pad up is handled, and it is consumed even when no recommendation
        // is loaded, so focus never moves upward from the buttons.
        if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
            exitToRecommend();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private void bindListeners() {
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    // Cancel comes from the back key, a touch outside or a root click; it reports
                    // type 4.
                    listener.onExit(4, TimeUtils2.getCurrentTime2() - showTime);
                }
            }
        });
        exitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss, not cancel, is used so the cancel listener does not also fire and
                // report a second exit as type 4.
                dismiss();
                if (listener != null) {
                    // Type 1 is the exit button.
                    listener.onExit(1, TimeUtils2.getCurrentTime2() - showTime);
                }
            }
        });
        watchMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    // Type 2 is the "watch more" button.
                    listener.onExit(2, TimeUtils2.getCurrentTime2() - showTime);
                }
            }
        });
        // Both buttons share this dialog's onFocusChange for their focus scale animation.
        watchMoreText.setOnFocusChangeListener(this);
        exitText.setOnFocusChangeListener(this);
        recommendBgImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitToRecommend();
            }
        });

        ViewHelper2.recycleViews(new View[]{watchMoreText, exitText});
    }

    @Override
    public void show() {
        // Showing over a finishing or destroyed activity would fail on a dead window token;
        // isDestroyed exists only from API 17, hence the version guard.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (activity.isDestroyed()) {
                    return;
                }
            }
        }

        // A second show while visible is ignored, so showTime keeps the first start time.
        if (!isShowing()) {
            super.show();
            showTime = TimeUtils2.getCurrentTime2();
        }
    }

    private void configureWindow() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        window.setWindowAnimations(com.cyvenor.tv.sdk.templateview.R.style.AppExitDialogAnimation);
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        decorView.setBackgroundColor(Color.TRANSPARENT);

        WindowManager.LayoutParams params = window.getAttributes();
        // Width and height are forced to MATCH_PARENT so the dialog covers the screen behind a 0.7
        // dim.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setDimAmount(0.7f);
        window.setAttributes(params);
    }

    public void setListener(ExitListener listener) {
        this.listener = listener;
    }

    public void showDefaultRecommend() {
        recommendBgImage.setImageResource(com.cyvenor.tv.sdk.templateview.R.drawable.sdk_templateview_exit_recommend_default_bg);
    }

    /**
     * An empty URL falls back to the built-in default image and clears recommendLoaded, so the
     * recommendation path stays disabled; otherwise the place image shows while loading.
     */
    public void loadRecommend(String url) {
        if (StringUtils2.isEmpty(url)) {
            recommendLoaded = false;
            showDefaultRecommend();
            return;
        }

        ImageLoader2.getInstance().loadImageWithListener(context, url, recommendBgImage, com.cyvenor.tv.sdk.templateview.R.drawable.sdk_templateview_exit_recommend_place_bg, new RequestListener() {
            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                // The loaded resource is cast to Drawable, so the loader must deliver drawables
                // for this listener.
                return handleResourceReady((Drawable) resource, model, target, dataSource, isFirstResource);
            }

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                // Returning true marks the failure as handled, so Glide does not draw its own
                // error image over the default. recommendLoaded is cleared.
                recommendLoaded = false;
                showDefaultRecommend();
                return true;
            }

            // Marks the recommendation usable and reveals the tip text only on a successful load.
            public boolean handleResourceReady(Drawable resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                recommendLoaded = true;
                recommendTipText.setVisibility(View.VISIBLE);
                recommendTipText.setText(buildTipText());
                // Returning false leaves Glide to put the drawable into recommendBgImage itself.
                return false;
            }

        });
    }

    /**
     * Debug mode gets a plain click hint. Otherwise the tips string gets an up-key icon sized from
     * scaled dimens.
     */
    private CharSequence buildTipText() {
        if (GlobalConfig.getDebugMode()) {
            return context.getString(com.cyvenor.tv.sdk.templateview.R.string.sdk_templateview_exit_dialog_recommend_click);
        }
        SpannableString s = new SpannableString(context.getString(com.cyvenor.tv.sdk.templateview.R.string.sdk_templateview_exit_dialog_recommend_tips_text));
        Drawable drawable = context.getResources().getDrawable(com.cyvenor.tv.sdk.templateview.R.drawable.sdk_template_icon_top_key);
        drawable.setBounds(0, 0, ViewHelper2.getScaledDimen(context, com.cyvenor.tv.sdk.templateview.R.dimen.sdk_templateview_exit_dialog_recommend_tip_icon_width),
                ViewHelper2.getScaledDimenByHeight(context, com.cyvenor.tv.sdk.templateview.R.dimen.sdk_templateview_exit_dialog_recommend_tip_icon_height));
        CenteredImageSpan span = new CenteredImageSpan(drawable);
        // The span covers indexes 2 and 3, so those two characters are drawn as the icon; the tips
        // string must be at least 4 characters long or setSpan throws.
        s.setSpan(span, 2, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return s;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        FocusUtils.animateFocusScale(v, hasFocus, 100);
    }

    /**
     * Does nothing until the image has loaded; then it dismisses without cancel and reports type
     * 3.
     */
    private void exitToRecommend() {
        if (!recommendLoaded) {
            return;
        }

        dismiss();
        if (listener != null) {
            listener.onExit(3, TimeUtils2.getCurrentTime2() - showTime);
        }
    }

    /**
     * type is 1 exit, 2 watch more, 3 recommendation, 4 cancel; delayTimeMs is the time since
     * show.
     */
    public interface ExitListener {
        void onExit(int type, long delayTimeMs);
    }
}
