package com.cyvenor.tv.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvenor.tv.base.core.fragment.BaseV4Fragment;
import com.cyvenor.tv.sdk.search.bean.result.ResultBean;
import com.cyvenor.tv.search.controller.SearchPanelController;
import com.cyvenor.tv.search.helper.SearchJumper;
import com.cyvenor.tv.search.helper.SearchStateListener;

/**
 * 搜索输入页：左侧键盘，中间联想词与历史，右侧结果。三块面板由 SearchPanelController 串起来。
 */
public class SearchMainFragment extends BaseV4Fragment implements SearchStateListener {

    /**
     * The view above the keyboard that up from the first key row and from the suggestions leads
     * to; -1 until the page is built.
     */
    public static int searchBoardId = -1;
    public static int topFocusViewId = -1;
    public static int firstRowFocusId = -1;

    private SearchPanelController controller;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.search_main_fragment, container, false);
    }

    @Override
    public void initViews() {
        searchBoardId = R.id.search_switch_keyboard_btn;
        topFocusViewId = searchBoardId;
        firstRowFocusId = searchBoardId;
        controller = new SearchPanelController(this, rootView);
        controller.setSearchStateListener(this);
    }

    /**
     * The base calls loadData once the view exists; the panels are set up then.
     */
    @Override
    public void loadData() {
        initViews();
    }

    @Override
    public void onResultClicked(ResultBean bean) {
        SearchJumper.jump(bean);
    }

    /**
     * @return true when a panel took the back key
     */
    public boolean handleBack() {
        return controller != null && controller.handleBack();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (controller != null) {
            controller.release();
        }
    }
}
