package com.dalnorix.hunan.widget;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A player view that fills its place on a page (half screen) or the whole screen, with its loading
 * indicator, download speed, loading page and the picture shown before a video starts. A subclass
 * adds its player in initPlayer(), which the constructor runs, then calls it here to put these
 * views on top.
 */
public abstract class MplayerEx extends RelativeLayout {

    public enum ScreenMode {
        FULL_SCREEN, HALF_SCREEN
    }

    protected Context mContext;
    protected ImageView mLoadingIv;
    protected TextView mSpeedTv;
    protected View mLoadingPage;
    protected ImageView mPreLoadingIv;
    private ScreenMode mScreenMode = ScreenMode.HALF_SCREEN;
    private int mHalfWidth;
    private int mHalfHeight;

    public MplayerEx(Context context) {
        super(context);
        mContext = context;
        initPlayer();
    }

    protected void initPlayer() {
        mPreLoadingIv = new ImageView(mContext);
        mPreLoadingIv.setScaleType(ImageView.ScaleType.FIT_XY);
        mPreLoadingIv.setVisibility(View.GONE);
        addView(mPreLoadingIv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mLoadingPage = new View(mContext);
        mLoadingPage.setBackgroundColor(Color.BLACK);
        mLoadingPage.setVisibility(View.GONE);
        addView(mLoadingPage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mLoadingIv = new ImageView(mContext);
        mLoadingIv.setImageResource(android.R.drawable.progress_indeterminate_horizontal);
        mLoadingIv.setVisibility(View.INVISIBLE);
        LayoutParams loadingParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        loadingParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(mLoadingIv, loadingParams);

        mSpeedTv = new TextView(mContext);
        mSpeedTv.setTextColor(Color.WHITE);
        mSpeedTv.setGravity(Gravity.CENTER);
        mSpeedTv.setVisibility(View.INVISIBLE);
        LayoutParams speedParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        speedParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(mSpeedTv, speedParams);
    }

    /** Full screen fills the parent; half screen goes back to the size the view had on its page. */
    public void changeScreenMode(ScreenMode mode) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (mode == mScreenMode || params == null) {
            return;
        }
        if (mode == ScreenMode.FULL_SCREEN) {
            mHalfWidth = params.width;
            mHalfHeight = params.height;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            bringToFront();
        } else {
            params.width = mHalfWidth;
            params.height = mHalfHeight;
        }
        setLayoutParams(params);
        mScreenMode = mode;
    }

    public boolean isFullScreen() {
        return mScreenMode == ScreenMode.FULL_SCREEN;
    }

    public void setFullScreen() {
        changeScreenMode(ScreenMode.FULL_SCREEN);
    }

    public void setHalfScreen() {
        changeScreenMode(ScreenMode.HALF_SCREEN);
    }

    public void displayLoading(boolean show) {
        mLoadingIv.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    public void displaySpeed(boolean show, String speed) {
        mSpeedTv.setText(speed);
        mSpeedTv.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    public void displayLoadingPage(boolean show) {
        mLoadingPage.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** The picture shown until the video starts, read from imgPath. */
    public void displayPreLoadingView(boolean show, String imgPath) {
        if (show && imgPath != null) {
            mPreLoadingIv.setImageBitmap(BitmapFactory.decodeFile(imgPath));
        }
        mPreLoadingIv.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
