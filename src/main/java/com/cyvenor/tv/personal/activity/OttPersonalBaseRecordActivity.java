/*
 * Holds the paging state and shared views for the record-style sub-pages. Subclasses assign the
 * buttons, header, list and empty text in initViews, then call parseTotalCount on the first
 * response and switch between showList and showEmpty. Pages hold five items, and canRequestPage
 * lets only one page request run at a time.
 */
package com.cyvenor.tv.personal.activity;

import android.view.View;

import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.lib.baseview.ScaleButton;
import com.cyvenor.tv.lib.baseview.ScaleTextView;
import com.cyvenor.tv.personal.view.OttPersonalBaseRecyclerview;
import com.cyvenor.tv.sdk.usercenter.system.bean.UserCenterBaseBean;

/**
 * 我的页面记录类二级页，公共部分
 *
 */

public abstract class OttPersonalBaseRecordActivity<T> extends OttPersonalBaseActivity implements
        View.OnFocusChangeListener {
    /**
     * These views are assigned by subclasses in initViews; showList and showEmpty need all of them
     * set first.
     */
    protected ScaleButton nextPageButton;
    protected ScaleButton lastPageButton;
    protected View listHeadLayout;
    protected OttPersonalBaseRecyclerview recyclerView;
    protected ScaleTextView emptyTextView;
    /**
     * Scale factors used while a button has focus, with X and Y set separately.
     */
    private final float focusScaleX = 1.06f;
    private final float focusScaleY = 1.1f;
    /**
     * A value of -1 means no response has been parsed yet; parseTotalCount fills it only once.
     */
    protected int totalCount = -1;  //用户的总票数
    protected int totalPages = -1;  //总的页码数
    protected int currentPage = 1;  //当前页码。用于实现翻页可以加载数据
    /**
     * False while a page request is running; showErrorMsg and the subclass load callback set it
     * back to true.
     */
    protected boolean canRequestPage = true;

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Cancels any running animation first, so a quick focus change starts from the current
        // scale instead of racing it.
        v.animate().cancel();
        if (hasFocus) {
            v.animate().scaleX(focusScaleX).scaleY(focusScaleY);
        } else {
            v.animate().scaleX(1).scaleY(1);
        }
    }

    @Override
    public void showErrorMsg(ErrorObject errorObject, UserCenterBaseBean errbean, String errorCode,
                             String msgError) {
        // Re-enables paging after a failed request, so the buttons still work after the error
        // dialog.
        canRequestPage = true;
        super.showErrorMsg(errorObject, errbean, errorCode, msgError);
    }

    /**
     * 计算总的页码数
     */
    protected void parseTotalCount(String count) {
        // Parses only the first count; later responses never change the totals. Example: "12"
        // gives 12/5 = 2 with remainder 2, so 3 pages, while "10" gives exactly 2.
        if (totalCount == -1) {
            try {
                totalCount = Integer.parseInt(count);
                totalPages = totalCount / 5;
                if (totalCount % 5 != 0) {
                    totalPages = totalPages + 1;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A count that cannot be parsed is treated as zero, so the page shows empty;
                // totalPages stays at -1.
                totalCount = 0;
            }
        }
    }

    protected void showList() {
        //显示翻页按钮和列表表头
        lastPageButton.setVisibility(View.VISIBLE);
        nextPageButton.setVisibility(View.VISIBLE);
        listHeadLayout.setVisibility(View.VISIBLE);
        //显示列表
        recyclerView.setVisibility(View.VISIBLE);
        emptyTextView.setVisibility(View.GONE);
        // Focus goes to the previous-page button, so D-pad focus lands on a visible control.
        lastPageButton.requestFocus();
    }

    protected void showEmpty() {
        //隐藏翻页按钮和列表表头
        lastPageButton.setVisibility(View.GONE);
        nextPageButton.setVisibility(View.GONE);
        listHeadLayout.setVisibility(View.GONE);
        //隐藏列表
        recyclerView.setVisibility(View.GONE);
        emptyTextView.setVisibility(View.VISIBLE);
    }
}
