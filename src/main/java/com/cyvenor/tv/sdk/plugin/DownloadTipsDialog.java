/*
 * Shows a full-screen dialog with four panels: a loading spinner, download progress, a result
 * message with a confirm button, and an animated preparing strip. Only one panel is visible at a
 * time. The constructor loads the format strings, sets up the window, inflates the layout and
 * applies gray mode. Callers set the text first with showDownloadTips, showUpdateTips or
 * showUpdateResult. They then pick a panel with showLoading, showDownloading, showError or
 * showPrepare, and each of these calls show(). updateProgress stores each value even while the
 * dialog is hidden, so a later showDownloading starts from the latest progress.
 */
package com.cyvenor.tv.sdk.plugin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyvenor.tv.base.core.AppUtils;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.TimeUtils2;
import com.cyvenor.tv.lib.baseview.ScaleManager;
import com.cyvenor.tv.lib.baseview.gray.GrayListener;
import com.cyvenor.tv.lib.baseview.gray.GrayModeManager;
import com.cyvenor.tv.lib.function.view.BaseDialog;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.lib.util.FocusUtils;
import com.cyvenor.tv.lib.util.LayoutUtils;

public class DownloadTipsDialog extends BaseDialog implements GrayListener {

    private Context context;

    private View rootView;
    private View loadingView;
    private View progressTipLayout;
    private View errorTipLayout;
    private View prepareTipLayout;
    private StripedScrollView prepareProgressView;
    private TextView downloadTipsText;
    private TextView downloadProgressText;
    private ProgressBar downloadProgressBar;

    private TextView errorTipsText;
    private TextView sureButton;

    private String pluginName;
    /**
     * Time of the last progress redraw, taken from TimeUtils2.getSystemTime. It starts at 0, so
     * the first visible update always draws.
     */
    private long lastProgressTime;

    private String downloadTipsFormat;
    private String downloadProgressFormat;
    private String updateTips;
    private String updateSuccessTips;
    private String errorTips;
    /**
     * Last value passed to updateProgress, kept even while hidden so showDownloading can render it
     * at once.
     */
    private int progress;

    /**
     * Holds the grayscale color filter and is used as the hardware layer paint while gray mode is
     * on.
     */
    private Paint layerPaint;

    public DownloadTipsDialog(Context context) {
        super(context);
        this.context = context;
        loadStrings(context);
        // The window must be configured before setContentView, because requestWindowFeature is
        // rejected once content has been set.
        configureWindow(true);

        View dialogView = createView();
        layerPaint = new Paint();
        layerPaint.setColorFilter(FocusUtils.grayscaleColorFilter());
        // This runs after createView and the paint setup because onGrayChanged uses both rootView
        // and layerPaint.
        onGrayChanged(GrayModeManager.getInstance().shouldApplyGray(this.context));

        setContentView(dialogView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private View createView() {
        // The layout is inflated without a parent, so setContentView below supplies the
        // match-parent size.
        rootView = LayoutInflater.from(context).inflate(R.layout.sdk_plugin_dialog_tips, null);
        loadingView = rootView.findViewById(R.id.plugin_loading_progressbar);
        progressTipLayout = rootView.findViewById(R.id.sdk_plugin_progress_tip_layout);
        errorTipLayout = rootView.findViewById(R.id.sdk_plugin_error_tip_layout);
        prepareTipLayout = rootView.findViewById(R.id.sdk_plugin_prepare_tip_layout);
        prepareProgressView = (StripedScrollView) rootView.findViewById(R.id.sdk_plugin_prepare_tip_progress_view);
        downloadTipsText = (TextView) rootView.findViewById(R.id.sdk_plugin_down_progress_tips_tv);
        downloadProgressBar = (ProgressBar) rootView.findViewById(R.id.sdk_plugin_down_progressbar);
        downloadProgressText = (TextView) rootView.findViewById(R.id.sdk_plugin_down_progress_tv);
        errorTipsText = (TextView) rootView.findViewById(R.id.sdk_plugin_error_tips_tv);
        sureButton = (TextView) rootView.findViewById(R.id.sdk_plugin_sure_tv);
        // The button gets a focus-state background whose corner radius is half the scaled button
        // height, which gives it rounded ends.
        sureButton.setBackgroundDrawable(createButtonBackground());
        setupProgressDrawable();
        LayoutUtils.clearParentBackgrounds(rootView);
        LayoutUtils.centerInLayout(rootView);
        return rootView;
    }


    private void loadStrings(Context context) {
        downloadTipsFormat = context.getString(R.string.sdk_plugin_download_tips);
        downloadProgressFormat = context.getString(R.string.sdk_plugin_download_progress);
        updateTips = context.getString(R.string.sdk_plugin_update_tips);
        updateSuccessTips = context.getString(R.string.sdk_plugin_update_success_reload_tips);
        errorTips = context.getString(R.string.sdk_plugin_error_tips);
    }


    /**
     * Builds the bar from a gray track and an orange fill, both rounded by half the scaled bar
     * height, so a 10 px bar gets a 5 px radius. The fill is wrapped in a ClipDrawable that is
     * clipped horizontally from the left, so only the part matching the current progress is drawn.
     */
    private void setupProgressDrawable() {
        GradientDrawable trackDrawable = new GradientDrawable();
        trackDrawable.setColor(FocusUtils.getColorCompat(context, R.color.sdk_plugin_white_10));
        float halfHeight = ScaleManager.getInstance().scaleWidth(
                context.getResources().getDimensionPixelOffset(R.dimen.sdk_plugin_dialog_progress_bar_height)) / 2;
        trackDrawable.setCornerRadius(halfHeight);

        GradientDrawable fillDrawable = new GradientDrawable();
        fillDrawable.setColor(FocusUtils.getColorCompat(context, R.color.sdk_plugin_orange));
        fillDrawable.setCornerRadius(halfHeight);

        LayerDrawable layers = new LayerDrawable(new Drawable[]{
                trackDrawable, new ClipDrawable(fillDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL)
        });
        // ProgressBar finds its track and fill layers by these two ids, so the ids must match the
        // layer order.
        layers.setId(0, android.R.id.background);
        layers.setId(1, android.R.id.progress);
        downloadProgressBar.setProgressDrawable(layers);
    }

    private void configureWindow(boolean isCanceledOnTouchOutside) {
        setCanceledOnTouchOutside(isCanceledOnTouchOutside);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            View dialogView = window.getDecorView();
            dialogView.setPadding(0, 0, 0, 0);
            dialogView.setBackgroundColor(Color.TRANSPARENT);

            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.CENTER;
            // Dims whatever lies behind the dialog to 90 percent.
            window.setDimAmount(0.9f);
            window.setAttributes(params);
        }
    }

    private Drawable createButtonBackground() {
        return FocusUtils.createFocusStateDrawable(getContext(),
                DisplayUtils.toScaledWidth(getContext(), R.dimen.lib_baseView_dialog_btn_height) / 2,
                R.color.lib_baseView_dialog_btn_un_focus_color, true);
    }

    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        progressTipLayout.setVisibility(View.GONE);
        errorTipLayout.setVisibility(View.GONE);
        prepareTipLayout.setVisibility(View.GONE);
        // The stripe animation runs only on the prepare panel, so every other panel stops it.
        prepareProgressView.stopStriping();
        show();
    }

    public void showDownloadTips(String pluginName) {
        // Empty names are ignored, and the span is only rebuilt when the name differs from the
        // last one shown.
        if (!StringUtils2.isEmpty(pluginName) && !pluginName.equals(this.pluginName)) {
            this.pluginName = pluginName;
            String tips = String.format(downloadTipsFormat, pluginName);
            SpannableString spannableString = new SpannableString(tips);
            // The orange span covers characters 7 to 7 plus the name length, so the name "Video"
            // colors characters 7 to 12. This highlights the name only when the format string
            // places it at index 7, and setSpan throws if the end goes past the text.
            spannableString.setSpan(new ForegroundColorSpan(FocusUtils.getColorCompat(context, R.color.sdk_plugin_orange)),
                    7, 7 + pluginName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            downloadTipsText.setText(spannableString);
        }
    }

    public void showUpdateTips() {
        // Clearing the name makes a later showDownloadTips with the same name rebuild the download
        // text.
        this.pluginName = null;
        downloadTipsText.setText(updateTips);
    }

    public void updateProgress(int progress) {
        this.progress = progress;
        // The value is stored before this check so that a hidden dialog still keeps the latest
        // progress.
        if (!isShowing()) {
            return;
        }
        // Redraws at most once every 200 ms, except at 100. If the last draw was at 1000 ms, a
        // call at 1150 is skipped and one at 1200 draws. The value 100 always draws so completion
        // is never lost.
        if (TimeUtils2.getSystemTime() - lastProgressTime >= 200 || progress == 100) {
            downloadProgressText.setText(String.format(downloadProgressFormat, progress));
            downloadProgressBar.setProgress(progress);
            lastProgressTime = TimeUtils2.getSystemTime();
        }
    }

    /**
     * Only sets the message and button action and does not switch panels, so the caller must call
     * showError to display them. Each call replaces the previous listener. On success, the button
     * dismisses the dialog and then exits the app.
     */
    public void showUpdateResult(boolean success) {
        if (success) {
            errorTipsText.setText(updateSuccessTips);
            sureButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    AppUtils.exitApp();
                }
            });
        } else {
            errorTipsText.setText(errorTips);
            sureButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    public void showDownloading() {
        loadingView.setVisibility(View.GONE);
        progressTipLayout.setVisibility(View.VISIBLE);
        errorTipLayout.setVisibility(View.GONE);
        prepareTipLayout.setVisibility(View.GONE);
        prepareProgressView.stopStriping();

        // Draws the stored progress directly, skipping the 200 ms throttle.
        downloadProgressText.setText(String.format(downloadProgressFormat, progress));
        downloadProgressBar.setProgress(progress);
        show();
    }

    public void showError() {
        loadingView.setVisibility(View.GONE);
        progressTipLayout.setVisibility(View.GONE);
        errorTipLayout.setVisibility(View.VISIBLE);
        prepareTipLayout.setVisibility(View.GONE);
        prepareProgressView.stopStriping();
        // Focus is requested before showing so the confirm button is already focused for
        // remote-control input.
        sureButton.requestFocus();

        show();
    }

    public void showPrepare() {
        loadingView.setVisibility(View.GONE);
        progressTipLayout.setVisibility(View.GONE);
        errorTipLayout.setVisibility(View.GONE);
        prepareTipLayout.setVisibility(View.VISIBLE);
        prepareProgressView.startStriping();
        show();
    }

    @Override
    public void show() {
        // Does nothing if the dialog is already showing. It also skips showing when the owning
        // Activity is finishing or destroyed. isDestroyed exists only from API 17, hence the
        // version check. Any exception from showing is caught and printed.
        if (!isShowing()) {
            Context context = getContext();
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (activity.isFinishing()) {
                    return;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                        && activity.isDestroyed()) {
                    return;
                }
            }
            try {
                super.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The null check covers a dismiss that happens before createView has assigned the view.
        if (prepareProgressView != null) {
            prepareProgressView.stopStriping();
        }
    }

    @Override
    public void onGrayChanged(boolean isGray) {
        if (isGray) {
            rootView.setLayerType(View.LAYER_TYPE_HARDWARE, layerPaint);
        } else {
            rootView.setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }

}
