/*
 * Pairs the ranking screen's view and presenter: the view receives ranking data, a background URL
 * and the top names, and the presenter adds nothing beyond the base contract.
 */
package com.altavio.allchampion.ui.main.ranklist;

import com.altavio.allchampion.entity.RankListInfoBean;
import com.altavio.allchampion.ui.BasePresenter;
import com.altavio.allchampion.ui.BaseView;

import java.util.List;

public interface RankingListConstract {

    interface View extends BaseView<Presenter> {
        void showRankingList(RankListInfoBean bean);

        void setBackground(String url);

        void showNames(List<RankListInfoBean.ListBean> list);
    }

    interface Presenter extends BasePresenter {
    }
}
