/*
 * Shows a user's game reward progress for today, the week and the month, and lets the user claim
 * each reward. During widget setup it creates its presenter and asks it to load data. The loaded
 * bean fills the title bar, the background, three progress labels and three claim buttons. Claim
 * taps go to the presenter, which answers through showTaskDone or showTaskNo, and the done
 * dialog's button calls back into the presenter.
 */
package com.altavio.allchampion.ui.taskresult;

import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.altavio.allchampion.R;
import com.altavio.allchampion.frame.MyBaseActivity;
import com.altavio.allchampion.ui.main.home.MainActivity;
import com.altavio.allchampion.ui.pop.AllChampionDialog;
import com.altavio.allchampion.util.ErrorDialogUtils;
import com.altavio.allchampion.util.StateListDrawableTool;

public class GameTaskResultActivity extends MyBaseActivity implements GameTaskResultContract.View {

    Button btn1;
    Button btn2;
    Button btn3;
    TextView tv1;
    TextView tv2;
    TextView tv3;
    View background;
    GameTaskResultContract.GameTaskResultPresenter mGameTaskResultPresenter;
    private ViewGroup title;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_gametaskresult);
    }

    @Override
    protected void initWidget() {
        super.initWidget();

        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        tv3 = findViewById(R.id.tv3);
        btn1 = findViewById(R.id.btn1);
        btn2 = findViewById(R.id.btn2);
        btn3 = findViewById(R.id.btn3);
        title = findViewById(R.id.userTitleBar);
        background = findViewById(R.id.background);
        // the presenter registers itself through setPresenter
        new GameTaskResultPresenter(this, this);
        // This call must come after the construction above, because mGameTaskResultPresenter is
        // only set by the constructor's setPresenter call. start() loads the data that later
        // reaches setTaskInfo.
        mGameTaskResultPresenter.start();
    }

    @Override
    public void showTaskDone(String taskDoneStr) {
        // Opens a one-button dialog carrying the server's success message; tapping the button
        // calls updateTask on the presenter.
        AllChampionDialog.Builder.singleDialog(this)
                .setBackground(R.drawable.taskdonepop)
                .singeAction(v -> mGameTaskResultPresenter.updateTask())
                .setText(taskDoneStr)
                .viewBackground(R.id.singlebtn, R.drawable.confrimbtn)
                .build()
                .popShow();
    }

    @Override
    public void showTaskNo(String errorMessage) {
        ErrorDialogUtils.showError(errorMessage);
    }

    @Override
    public void setTaskInfo(GameTaskResultBean bean) {
        // Each call rebinds every widget, so a reload after a claim replaces the old text,
        // listeners and drawables. The bean and its three period entries must be non-null.
        bindUserInfo(title, bean.getUsersInfoDTO());
        MainActivity.setBackgroundImg(this, "http://203.0.113.1:8080/archive" + bean.getBgImgPath(), background);
        // Each label reads customerVal/finishVal; for example, customerVal 3 and finishVal 5 shows
        // "3/5".
        tv1.setText(bean.getToday().getCustomerVal() + "/" + bean.getToday().getFinishVal());
        tv2.setText(bean.getWeekDay().getCustomerVal() + "/" + bean.getWeekDay().getFinishVal());
        tv3.setText(bean.getMonthDay().getCustomerVal() + "/" + bean.getMonthDay().getFinishVal());
        // The listeners capture this bean, so each button claims the period entry from the latest
        // load.
        btn1.setOnClickListener(v -> {
            mGameTaskResultPresenter.checkTask(bean.getToday());
        });
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mGameTaskResultPresenter.checkTask(bean.getWeekDay());

            }
        });

        btn3.setOnClickListener(v -> {
            mGameTaskResultPresenter.checkTask(bean.getMonthDay());
        });
        // Each button's look follows whether that period's reward can currently be claimed.
        btn1.setBackgroundDrawable(produceDrawablw(bean.getToday().isIsCanReceive()));
        btn2.setBackgroundDrawable(produceDrawablw(bean.getWeekDay().isIsCanReceive()));
        btn3.setBackgroundDrawable(produceDrawablw(bean.getMonthDay().isIsCanReceive()));

        // The buttons are made visible here, only after data has been bound to them.
        btn1.setVisibility(View.VISIBLE);
        btn2.setVisibility(View.VISIBLE);
        btn3.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a focus selector through StateListDrawableTool. A claimable button uses the
     * huoqujiangli_y image and a non-claimable one uses the plain huoqujiangli image, each also
     * combined with huoqujiangli_f in a layered drawable.
     */
    public StateListDrawable produceDrawablw(boolean isEnable) {

        if (isEnable) {
            LayerDrawable layerDrawable1 = StateListDrawableTool.produceLayerDrawable(this, R.drawable.huoqujiangli_f, R.drawable.huoqujiangli_y);
            return StateListDrawableTool.produceFocusSelector(layerDrawable1, getResources().getDrawable(R.drawable.huoqujiangli_y));
        } else {
            LayerDrawable layerDrawable1 = StateListDrawableTool.produceLayerDrawable(this, R.drawable.huoqujiangli_f, R.drawable.huoqujiangli);
            return StateListDrawableTool.produceFocusSelector(layerDrawable1, getResources().getDrawable(R.drawable.huoqujiangli));
        }
    }

    /**
     * Called from the presenter's constructor, and this is the only place the presenter field is
     * assigned.
     */
    @Override
    public void setPresenter(GameTaskResultContract.GameTaskResultPresenter presenter) {
        mGameTaskResultPresenter = presenter;
    }
}
