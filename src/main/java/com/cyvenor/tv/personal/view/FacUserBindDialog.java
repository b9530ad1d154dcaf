/*
 * Shows a centred, title-less dialog that asks whether to merge accounts and turns the user's
 * answer into one boolean callback. The constructor builds everything: it scales the window size
 * from dimension resources, sizes the window, inflates the layout and wires the listeners. show()
 * then loads the tip icon each time the dialog appears. The confirm button reports true, and the
 * cancel button and a back-key cancel report false. Any dismissal clears the listener, so it must
 * be set again before the dialog is shown another time.
 */
package com.cyvenor.tv.personal.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.cyvenor.lib.tv.imageloader.ImageLoader2;
import com.cyvenor.tv.lib.function.view.BaseDialog;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.personal.R;

/**
 * 账号合并对话框
 */

public class FacUserBindDialog extends BaseDialog {

    /**
     * Scaled window size in pixels. It must be set before configureWindow() runs, which copies it
     * into the window attributes.
     */
    private int width;
    private int height;

    private ImageView bindIcon;
    private Button confirmButton;
    private Button cancelButton;

    /**
     * Receives the answer. It is null after any dismissal, so every callback checks for null
     * first.
     */
    private BindResultListener resultListener;

    public FacUserBindDialog(Context context) {
        super(context);
        initView(context);
    }

    @Override
    public void show() {
        super.show();

        // Runs after super.show() on every show, with the same default template image passed for
        // both fallback images.
        ImageLoader2.getInstance().loadResImagePlaceholder(getContext(),
                R.drawable.ott_personal_fac_bind_tips_icon,
                bindIcon, R.drawable.sdk_templateview_defalut_img,
                R.drawable.sdk_templateview_defalut_img);
    }

    public void setResultListener(BindResultListener listener) {
        resultListener = listener;
    }

    private void initView(Context context) {
        // The size is computed first because configureWindow() reads width and height.
        width = DisplayUtils.toScaledWidth(context,
                R.dimen.ott_personal_fac_user_bind_dialog_width);
        height = DisplayUtils.toScaledHeight(context,
                R.dimen.ott_personal_fac_user_bind_dialog_height);

        // Runs before setContentView(), because requesting FEATURE_NO_TITLE after content has been
        // added throws.
        configureWindow();

        View contentView = LayoutInflater.from(context).inflate(
                R.layout.ott_personal_bind_facuser_dialog, null, false);
        bindIcon = contentView.findViewById(R.id.ott_personal_fac_bind_iv);
        confirmButton = contentView.findViewById(R.id.ott_personal_fac_user_bind_btn);
        cancelButton = contentView.findViewById(
                R.id.ott_personal_fac_user_not_bind_btn);
        bindListeners();
        setContentView(contentView);
    }

    private void bindListeners() {
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (resultListener != null) {
                    resultListener.onResult(true);
                }
                // dismiss() does not fire the cancel listener, so each button reports its answer
                // only once.
                dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (resultListener != null) {
                    resultListener.onResult(false);
                }
                dismiss();
            }
        });
        // Covers the back key: cancel() reports false here and then dismisses, which clears the
        // listener.
        setOnCancelListener(new OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                if (resultListener != null) {
                    resultListener.onResult(false);
                }
            }
        });
        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clearing the listener here means a reused dialog reports nothing unless
                // setResultListener() is called again before the next show.
                resultListener = null;
            }
        });
    }

    private void configureWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            View decorView = window.getDecorView();
            // Zero padding and a transparent background let the inflated layout fill exactly the
            // scaled width and height.
            decorView.setPadding(0, 0, 0, 0);
            decorView.setBackgroundColor(Color.TRANSPARENT); // 设置window背景色透明
            // 设置window属性
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = width;
            layoutParams.height = height;
            layoutParams.gravity = Gravity.CENTER;
            window.setAttributes(layoutParams);
        }
    }

    public static interface BindResultListener {
        public void onResult(boolean isBind);
    }

}
