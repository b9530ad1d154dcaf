/*
 * Contract that pairs the friends presenter with its view. The presenter extends
 * TaskAndMedalPresenter and adds an add-friend call by display phone id. The view shows the add
 * confirmation, the ranking list, the background image, the current user's rank row and the
 * new-friend list.
 */
package com.altavio.allchampion.ui.user.firends;

import com.altavio.allchampion.entity.FirendsRankListBean;
import com.altavio.allchampion.entity.NewFirendBean;
import com.altavio.allchampion.ui.BaseView;
import com.altavio.allchampion.ui.ITaskAndMedalView;
import com.altavio.allchampion.ui.TaskAndMedalPresenter;

import java.util.List;

public interface FriendContract {
    abstract class Presenter extends TaskAndMedalPresenter {

        public Presenter(ITaskAndMedalView baseView) {
            super(baseView);
        }

        abstract void addFriends(String displayPhoneId);
    }

    interface View extends BaseView<Presenter> {

        void popAddSueecss();

        void showFriendsList(FirendsRankListBean bean);

        void setBackgroundImg(String url);

        void bindBottomUser(FirendsRankListBean.UserRankBean userRank);

        void showNewFriends(List<NewFirendBean> list);
    }
}
