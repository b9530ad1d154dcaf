/*
 * Shows a centered, dimmed, title-less dialog whose tip text carries the device id for the
 * youth-mode forgot-password case; its confirm button only dismisses it. The constructor sets up
 * the window first, then inflates the content, then applies the gray mode the manager currently
 * reports, so the grayscale layer always has a content view to act on. Later gray changes arrive
 * through onGrayChanged. show() declines to display on a finishing or destroyed Activity, or when
 * already showing.
 */
package com.cyvenor.tv.channel.youth;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.cyvenor.tv.adapter.config.api.ConfigManager;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.channel.R;
import com.cyvenor.tv.lib.baseview.ScaleTextView;
import com.cyvenor.tv.lib.baseview.gray.GrayListener;
import com.cyvenor.tv.lib.baseview.gray.GrayModeManager;
import com.cyvenor.tv.lib.function.view.BaseDialog;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.lib.util.FocusUtils;
import com.cyvenor.tv.lib.util.LayoutUtils;

/**
 * 青少年模式忘记密码
 */
public class YouthForgetPasswordDialog extends BaseDialog implements GrayListener {
    /**
     * Kept from the constructor for inflation, string and dimension lookups, and for the Activity
     * check in show().
     */
    private Context context;
    private View contentView;
    private ScaleTextView deviceIdText;

    public YouthForgetPasswordDialog(Context context) {
        super(context);
        initialize(context);
        // Must run after initialize, since onGrayChanged dereferences contentView, which initViews
        // assigns.
        onGrayChanged(GrayModeManager.getInstance().shouldApplyGray(context));
    }

    @Override
    public void onGrayChanged(boolean gray) {
        // Gray mode renders the content through a hardware layer whose paint carries a grayscale
        // color filter; turning it off drops both the layer and the filter.
        if (gray) {
            Paint paint = new Paint();
            paint.setColorFilter(FocusUtils.grayscaleColorFilter());
            contentView.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
        } else {
            contentView.setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }

    @Override
    public void show() {
        // Showing a dialog on a finishing or destroyed Activity's window fails, so those cases
        // return silently; non-Activity contexts skip this check.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return;
            }
            // Activity.isDestroyed exists only from API 17, hence the version guard.
            if (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed()) {
                return;
            }
        }
        // Repeated calls while the dialog is visible are ignored.
        if (!isShowing()) {
            super.show();
        }
    }

    private void initialize(Context context) {
        this.context = context;
        // Window setup precedes initViews because requestWindowFeature must be called before
        // setContentView.
        initWindow();
        initViews();
    }

    private void initViews() {

        contentView = LayoutInflater.from(context).inflate(R.layout.channel_dialog_youth_foget_pass, null);
        setContentView(contentView);

        deviceIdText = findViewById(R.id.dialog_youth_forget_device_id);
        ScaleTextView confirmButton = findViewById(R.id.dialog_youth_forget_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        LayoutUtils.clearParentBackgrounds(contentView);
        LayoutUtils.centerInLayout(contentView);

        Logger.d("--lp--", "id=" + ConfigManager.getInstance().getAppConfigInfo().getDeviceId());
        String idStr;
        // The device id fills the placeholder in the tip string resource.
        idStr = context.getString(R.string.channel_youth_mode_forget_tip4, ConfigManager.getInstance().getAppConfigInfo().getDeviceId());
        deviceIdText.setText(idStr);
    }

    private void initWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Width and height come from dimension resources through DisplayUtils and are written into
        // the window attributes below.
        int width = DisplayUtils.toScaledWidth(context, R.dimen.channel_youth_mode_forget_dialog_bg_width);
        int height = DisplayUtils.toScaledHeight(context, R.dimen.channel_youth_mode_forget_dialog_height);

        Window window = this.getWindow();
        // Without a window the size, gravity and dim settings are skipped, though initViews still
        // runs afterwards.
        if (window == null) {
            return;
        }

        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        decorView.setBackgroundColor(Color.TRANSPARENT);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = width;
        attributes.height = height;
        attributes.gravity = Gravity.CENTER;
        // Dims whatever lies behind the dialog by 70 percent.
        window.setDimAmount(0.7F);
        window.setAttributes(attributes);
    }
}
