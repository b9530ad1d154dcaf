/*
 * Shows a five-star rating with a text label, where each star stands for 2 points. The score and
 * label are held in mScore and mInfo. Every change, whether from a star click, addScore,
 * minusScore or an outside setScoreInfo call, goes through setScoreInfo, which repaints the stars
 * and the text. Star clicks also notify the listener set through setOnScoreOkListener, but the
 * step methods do not.
 */
package com.dalnorix.hunan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.App;
import com.dalnorix.hunan.R;

import java.util.ArrayList;

public class NewScoreView extends LinearLayout {

    private static final String TAG = "NewScoreView";
    private Context mContext;
    private int mScore;
    private String mInfo;
    private NewScoreDialog.OnScoreOkListener mOnScoreOkListener;
    /**
     * These are the background resources for unselected and selected stars; setSmallStar swaps
     * both for smaller versions.
     */
    private int defultImg = R.drawable.new_score_star;
    private int selectImg = R.drawable.new_score_star_select;
    /**
     * Holds the five star views in left-to-right order, and a star's position in this list decides
     * the score its click gives.
     */
    private ArrayList<ImageView> imgViews = new ArrayList<ImageView>();
    private TextView tv_score;

    public NewScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initViews();
    }

    private ImageView getDefultImageView() {
        ImageView img = new ImageView(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = App.Operation(20);
        img.setLayoutParams(params);
        return img;
    }

    private void initViews() {
        // The click handler finds its own star by identity in imgViews, so star i (counting from
        // 0) sets the score to (i+1)*2. For example, the third star gives 6.
        for (int i = 0; i < 5; i++) {
            final ImageView img = getDefultImageView();
            addView(img);
            imgViews.add(img);
            img.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    for (int i = 0; i < imgViews.size(); i++) {
                        if (img == imgViews.get(i)) {
                            mScore = (i + 1) * 2;
                            setScoreInfo(mScore, mInfo);
                            if (null != mOnScoreOkListener) {
                                mOnScoreOkListener.onScoreOk(mScore);
                            }
                            Logger.i(TAG, "onClick mScore:" + mScore);
                        }
                    }
                }
            });
        }
        // The label is added after the five stars, so it sits to their right.
        tv_score = new TextView(mContext);
        tv_score.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.OperationFolat(24));
        tv_score.setSingleLine();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = App.Operation(60);
        params.topMargin = App.Operation(-5);
        tv_score.setLayoutParams(params);
        addView(tv_score);
        setGravity(Gravity.CENTER_VERTICAL);
        // Replaces the first star's params so that it alone has a left margin of 56 instead of 20,
        // which shifts the whole row.
        LinearLayout.LayoutParams firstParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        firstParams.leftMargin = App.Operation(56);
        imgViews.get(0).setLayoutParams(firstParams);
    }

    public void addScore() {
        // Steps up by 2 and undoes the step if the result passes 10, so 10 stays 10 and an odd 9
        // stays 9; nothing is redrawn in that case.
        mScore += 2;
        if (mScore > 10) {
            mScore -= 2;
            return;
        }
        setScoreInfo(mScore, mInfo);
    }

    public int getScore() {
        return mScore;
    }

    /**
     * Below 2 the score is clamped to 2 and redrawn. For example, 2 becomes 0 and is then
     * reset to 2, and an unset score of 0 also becomes 2.
     */
    public void minusScore() {
        mScore -= 2;
        if (mScore < 2) {
            mScore = 2;
        }
        setScoreInfo(mScore, mInfo);
    }

    public void setOnScoreOkListener(NewScoreDialog.OnScoreOkListener onScoreOkListener) {
        mOnScoreOkListener = onScoreOkListener;
    }

    /**
     * Stars fill from the left, with star = score/2 using integer division. For example, 7 lights
     * three stars and 10 lights all five. score/2 must stay within 0 to 5 to index the five views.
     */
    public void setScoreInfo(int score, String info) {
        mScore = score;
        mInfo = info;
        int star = score / 2;
        Logger.i(TAG, "setScoreInfo star:" + star);
        for (int i = 0; i < star; i++) {
            imgViews.get(i).setBackgroundResource(selectImg);
        }
        for (int i = star; i < 5; i++) {
            imgViews.get(i).setBackgroundResource(defultImg);
        }
        tv_score.setText(mInfo);
    }

    /**
     * Switches to a compact look: every margin goes to 0, which also drops the first star's 56,
     * and star clicks are disabled. The new star resources only appear on the next setScoreInfo
     * call, so that call has to follow this method.
     */
    public void setSmallStar() {
        for (int i = 0; i < 5; i++) {
            ImageView img = imgViews.get(i);
            LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            imgParams.leftMargin = App.Operation(0);
            img.setLayoutParams(imgParams);
            img.setClickable(false);
        }
        defultImg = R.drawable.new_score_star_small;
        selectImg = R.drawable.new_score_star_small_selected;
        tv_score.setTextColor(0xffff8a00);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = App.Operation(10);
        params.topMargin = App.Operation(-3);
        tv_score.setLayoutParams(params);
    }
}
