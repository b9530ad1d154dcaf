/*
 * Shows lottery classes as a grid of FocusableImageView tiles, three per row. setLotteryClasses
 * replaces all children with one animated, bordered tile per bean, loads its image with Glide from
 * a fixed server path plus the bean's image path, and tags the tile with the bean. onMeasure
 * counts the rows and takes the tile size from the first child. onLayout, which runs after it,
 * uses those fields to place each tile at the left, centre or right. Clicks pass the tagged bean
 * to the listener.
 */
package com.altavio.allchampion.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.altavio.allchampion.R;
import com.altavio.allchampion.entity.LotteryClassBean;
import com.altavio.allchampion.util.LoginInfoUtils;

import java.util.List;

public class LoteryClassViewGroup extends RelativeLayout implements View.OnClickListener {

    OnClickLotteryListener mOnClickLotteryListener;

    public interface OnClickLotteryListener {
        public void onClick(View v, LotteryClassBean.ListBean tvChannel);
    }

    public LoteryClassViewGroup(Context context) {
        super(context);
    }


    public LoteryClassViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoteryClassViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Set in onMeasure and read in onLayout: row count, first child's measured height and width,
     * side margin and top padding.
     */
    int cos;
    int cosHeight;
    int cosWidth;
    int margin;
    int pading;

    public OnClickLotteryListener getOnClickLotteryListener() {
        return mOnClickLotteryListener;
    }

    public void setOnClickLotteryListener(OnClickLotteryListener mOnClickLotteryListener) {
        this.mOnClickLotteryListener = mOnClickLotteryListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Rows are the child count divided by three, rounded up; 7 children give 2 + 1 = 3 rows.
        cos = getChildCount() / 3 + (getChildCount() % 3 > 0 ? 1 : 0);
        margin = (int) getResources().getDimension(R.dimen.x80);
        pading = (int) getResources().getDimension(R.dimen.x25);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        // Read after measureChildren, so the sizes come from the current pass.
        cosHeight = getChildCount() > 0 ? getChildAt(0).getMeasuredHeight() : 0;
        cosWidth = getChildCount() > 0 ? getChildAt(0).getMeasuredWidth() : 0;
        // Always takes the full display width; height is rows × tile height, plus margin between
        // each pair of rows, plus one pading. With 3 rows that is 3 × height + 2 × margin +
        // pading, and with no children only pading remains.
        setMeasuredDimension(
                MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().widthPixels, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(cosHeight * cos + (Math.max(cos - 1, 0) * margin + pading), MeasureSpec.EXACTLY));
    }


    public void setLotteryClasses(List<LotteryClassBean.ListBean> tvChannels) {
        // Old tiles are dropped first; a null list throws NullPointerException after they are
        // gone.
        removeAllViews();
        for (int i = 0; i < tvChannels.size(); i++) {
            // Built with the context-only constructor, which leaves animation and border off, so
            // both are switched on below.
            FocusableImageView imageView = new FocusableImageView(getContext());
            ViewGroup.LayoutParams layoutParams = new MarginLayoutParams((int) getResources().getDimension(R.dimen.x330), (int) getResources().getDimension(R.dimen.x212));
            imageView.setLayoutParams(layoutParams);
            addView(imageView);
            imageView.setAnmi(true);
            imageView.setShowBorder(true);
            Glide.with(getContext().getApplicationContext()).load("http://203.0.113.10:8080/archive" + tvChannels.get(i).getHdImgPath()).into(imageView);

            // The bean is stored under R.id.background so onClick can find it without keeping a
            // separate list.
            imageView.setTag(R.id.background, tvChannels.get(i));
            imageView.setBorderTransX(getResources().getDimension(R.dimen.x15));
            imageView.setBorderTransY(getResources().getDimension(R.dimen.x10));
            imageView.setOnClickListener(this);
        }
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < cos; i++) {
            // Every row but the last holds three tiles; with 7 children the last row, i = 2, holds
            // 7 − 6 = 1.
            int count = (i == cos - 1 ? getChildCount() - i * 3 : 3);
            for (int j = 0; j < count; j++) {
                View view = getChildAt(i * 3 + j);

                if (j == 0) {
                    // Row i spans from i × tile height + pading downward; the first column starts
                    // margin from the left edge.
                    view.layout(margin, i * cosHeight + pading, margin + cosWidth, (i + 1) * cosHeight + pading);
                } else if (j == 1) {

                    // Centres the middle tile on half the measured width, with each tile given the
                    // first child's width.
                    view.layout(getMeasuredWidth() / 2 - cosWidth / 2, i * cosHeight + pading, getMeasuredWidth() / 2 + cosWidth / 2, (i + 1) * cosHeight + pading);
                } else if (j == 2) {
                    // The right tile ends margin short of the right edge, mirroring the left tile.
                    view.layout(getMeasuredWidth() - cosWidth - margin, i * cosHeight + pading, getMeasuredWidth() - margin, (i + 1) * cosHeight + pading);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only views tagged by setLotteryClasses carry a bean, so anything else is ignored.
        if (v.getTag(R.id.background) == null)  return;
        // When the login check fails the click is dropped and the listener is not called.
        if (!LoginInfoUtils.isLoginForMGTv())  return;
        LotteryClassBean.ListBean tvChannel = (LotteryClassBean.ListBean) v.getTag(R.id.background);
        if (mOnClickLotteryListener != null) {
            mOnClickLotteryListener.onClick(v, tvChannel);
        }

    }
}
