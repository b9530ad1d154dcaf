/*
 * Shows a centered tip dialog with two buttons and forwards each button's click to a listener. The
 * tip text comes from the server-side youth-mode config, or from a string resource when that
 * config is missing or its tip is empty. The constructor sizes the window, resolves the tip,
 * inflates and wires the views, and then applies the current gray state. show() skips a finishing
 * or destroyed Activity and records in AppStateManager that a dialog is showing. Button focus
 * drives a scale animation, and gray mode is rendered through a grayscale hardware layer on the
 * content view.
 */
package com.cyvenor.tv.sdk.usercenter.youth.tip;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.lib.util.FocusUtils;
import com.cyvenor.tv.base.core.activity.tv.state.AppStateManager;
import com.cyvenor.tv.base.core.activity.tv.manager.dialog.ManagedDialog;
import com.cyvenor.tv.lib.baseview.ScaleTextView;
import com.cyvenor.tv.lib.baseview.gray.GrayListener;
import com.cyvenor.tv.lib.baseview.gray.GrayModeManager;
import com.cyvenor.tv.lib.function.view.BaseDialog;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.lib.util.LayoutUtils;
import com.cyvenor.tv.sdk.usercenter.R;

public class YouthModeTipDialog extends BaseDialog implements View.OnFocusChangeListener, ManagedDialog, GrayListener {

    private String tips;
    private ScaleTextView tipText;
    private YouthModeTipListener listener;
    private Context context;
    private View contentView;

    public YouthModeTipDialog(Context context) {
        super(context);
        this.context = context;
        initDialog();
        // This must run after initDialog, because onGrayChanged dereferences contentView, which is
        // only assigned in initContentView.
        onGrayChanged(GrayModeManager.getInstance().shouldApplyGray(context));
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Both buttons register this dialog as their focus listener, so gaining or losing focus on
        // either one scales that button through FocusUtils.
        FocusUtils.animateFocusScale(v, hasFocus, 100);
    }

    public interface YouthModeTipListener {
        void onSettingClick();

        void onKnowClick();
    }

    public void setListener(YouthModeTipListener listener) {
        this.listener = listener;
    }


    @Override
    public void show() {
        // Only an Activity context is checked for finishing or destroyed; any other context type
        // goes straight to the showing step.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return;
            }
            // Activity.isDestroyed exists only from API 17, so older devices rely on the
            // isFinishing check alone.
            if (Build.VERSION.SDK_INT >= 17) {
                if (activity.isDestroyed()) {
                    return;
                }
            }
        }

        // When the dialog is already visible, a repeated show() neither calls super.show() again
        // nor re-sets the app-wide dialog flag.
        if (!isShowing()) {
            super.show();
            AppStateManager.INSTANCE.setDialogShowing(true);
        }
    }

    @Override
    public int getDialogType() {
        return 89;
    }

    @Override
    public void dismissDialog() {
        dismiss();
    }

    @Override
    public void onGrayChanged(boolean isGray) {

        // The layer's paint carries a grayscale color filter, so the content view and all of its
        // children are drawn desaturated; clearing the layer type restores normal colors.
        if (isGray) {
            Paint paint = new Paint();
            paint.setColorFilter(FocusUtils.grayscaleColorFilter());
            contentView.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
        } else {
            contentView.setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }

    @Override
    public boolean isForceShow() {
        return false;
    }


    private void initDialog() {
        initWindow();
        // A null config leaves tips empty, and initTipText then replaces that empty value with the
        // resource string.
        if (ServerSideConfigs.getData().getYouthModeConfig() != null) {
            tips = ServerSideConfigs.getData().getYouthModeConfig().getTips();
        } else {
            tips = "";
        }

        // Touching outside the dialog cancels it; the button clicks themselves never dismiss it
        // and leave that to the listener.
        setCanceledOnTouchOutside(true);
        initContentView();
        initTipText();
    }

    private void initContentView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.channel_dialog_youth_mode_tip, null);
        setContentView(contentView);
        tipText = findViewById(R.id.dialog_youth_mode_tip_text);
        ScaleTextView setting =
                findViewById(R.id.dialog_youth_mode_tip_setting);
        ScaleTextView know =
                findViewById(R.id.dialog_youth_mode_tip_know);


        LayoutUtils.clearParentBackgrounds(contentView);
        LayoutUtils.centerInLayout(contentView);

        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, clicks on either button do nothing.
                if (listener != null) {
                    listener.onSettingClick();
                }
            }
        });
        know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onKnowClick();
                }
            }
        });

        setting.setOnFocusChangeListener(this);
        know.setOnFocusChangeListener(this);

        FocusUtils.enableHoverFocus(setting);
        FocusUtils.enableHoverFocus(know);
    }

    private void initTipText() {
        // Without a configured tip, the text shown comes from this string resource.
        if (tips == null || tips.isEmpty()) {
            tips = context.getString(R.string.user_youth_mode_dialog_tip);
        }
        tipText.setText(tips);
    }

    private void initWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Width and height are dimension resources scaled through DisplayUtils; they are applied
        // to the window attributes below.
        int width = DisplayUtils.toScaledWidth(context, R.dimen.user_youth_mode_tip_dialog_width);
        int height = DisplayUtils.toScaledHeight(context, R.dimen.user_youth_mode_tip_dialog_height);
        Window window = getWindow();
        // Without a window, the flags, size, gravity and dim settings are all skipped, and the
        // dialog keeps its default window appearance.
        if (null == window) {
            return;
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        // Zero padding and a transparent decor background leave only the inflated layout visible
        // at the given size.
        decorView.setBackgroundColor(0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = width;
        params.height = height;
        params.gravity = Gravity.CENTER;
        // Dims what lies behind the dialog by a factor of 0.7.
        window.setDimAmount(0.7f);
        window.setAttributes(params);
    }
}
