/*
 * Declares the presenter and view roles for the prize-draw screen. The presenter builds on the
 * task-and-medal presenter and adds draw start and in-progress state. The view fills and
 * highlights prize slots and shows the result dialogs.
 */
package com.altavio.allchampion.ui.lottery;

import com.altavio.allchampion.entity.GiftListBean;
import com.altavio.allchampion.ui.BaseView;
import com.altavio.allchampion.ui.ITaskAndMedalView;
import com.altavio.allchampion.ui.TaskAndMedalPresenter;
import com.altavio.allchampion.ui.taskprovider.ITaskMediaHttpProvider;

public interface LotteryContract {

    abstract class Presenter extends TaskAndMedalPresenter {
        public Presenter(ITaskAndMedalView view) {
            super(view);
        }

        public Presenter(ITaskAndMedalView view, ITaskMediaHttpProvider provider) {
            super(view, provider);
        }

        /**
         * While true, LotteryActivity ignores the Back key.
         */
        abstract boolean isPlaying();

        //点击开始抽奖
        abstract void startPlay();

    }

    interface View extends BaseView<Presenter> {
        //页面设置背景
        void setBackground(String url);

        void showProducts(GiftListBean bean);

        //显示中奖弹窗
        void popWin(String message, int position);

        /**
         * Paints the drawable as the background of the slot at the given ring position, from 0 to
         * productSize() - 1.
         */
        void showCheckBorder(int dirToCur, int drawableRd);

        /**
         * The number of prize slots, which bounds every position passed to the other view methods.
         */
        int productSize();


        /**
         * Shows the lose dialog and clears the highlight at the slot where the draw stopped.
         */
        void popFail(String failMsg, int curPosition);
    }
}
