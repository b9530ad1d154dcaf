/*
 * Wraps a NewScoreView in a centred dialog and drives it from the remote. Left and right step the
 * score down or up, and Enter or centre reports the current score to the OnScoreOkListener. The
 * same listener is also passed into the view, so clicking a star reports a score as well.
 */
package com.dalnorix.hunan.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.dalnorix.hunan.App;
import com.cyvenor.tv.lib.function.view.BaseDialog;
import com.dalnorix.hunan.R;
import com.dalnorix.ui.UITools;

public class NewScoreDialog extends BaseDialog {
    private Context mContext;
    private OnScoreOkListener mOnScoreOkListener;
    private NewScoreView scoreView;

    public NewScoreDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        initViews();
    }

    /**
     * The view is created here, inside the constructor, so scoreView is set before any other
     * method runs. The window attributes are read, changed to 711 by 216 and centred, and then
     * written back with setAttributes.
     */
    private void initViews() {
        scoreView = new NewScoreView(mContext, null);
        scoreView.setBackgroundResource(R.drawable.new_score_pg);
        setContentView(scoreView);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = App.OperationHeight(216);
        params.width = App.OperationHeight(711);
        params.gravity = Gravity.CENTER;
        UITools.setViewMargin(scoreView, App.Operation(70), 0, 0, 0);
        getWindow().setAttributes(params);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    if (mOnScoreOkListener != null) {
                        mOnScoreOkListener.onScoreOk(scoreView.getScore());
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    scoreView.minusScore();
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    scoreView.addScore();
                    break;
            }
        }
        // Every key, handled here or not, still reaches super.onKeyDown, so back and any other
        // keys keep the dialog's default behaviour.
        return super.onKeyDown(keyCode, event);
    }

    public void setOnScoreOkListener(OnScoreOkListener onScoreOkListener) {
        mOnScoreOkListener = onScoreOkListener;
        // Forwarding to the view lets star clicks report through the same listener as the Enter
        // key.
        scoreView.setOnScoreOkListener(onScoreOkListener);
    }

    public void setScoreInfo(int score, String info) {
        scoreView.setScoreInfo(score, info);
    }

    public interface OnScoreOkListener {
        void onScoreOk(int score);
    }
}
