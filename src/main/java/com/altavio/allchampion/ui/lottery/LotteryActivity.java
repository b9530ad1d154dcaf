/*
 * Runs a prize-draw screen where a ring of prize images is highlighted in turn and ends on a win
 * or lose dialog. initWidget collects the prize slots in ring order, then starts a
 * LotteryPresenter with the task id from the intent. The presenter fills the slots through
 * showProducts, moves the highlight with showCheckBorder, and finishes with popWin or popFail.
 * Both dialogs' buttons call presenter.updateTask. Starting a draw requires a login, and Back is
 * ignored while a draw runs.
 */
package com.altavio.allchampion.ui.lottery;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.altavio.allchampion.R;
import com.altavio.allchampion.entity.GiftListBean;
import com.altavio.allchampion.frame.MyBaseActivity;
import com.altavio.allchampion.ui.main.home.MainActivity;
import com.altavio.allchampion.ui.pop.AllChampionDialog;
import com.altavio.allchampion.ui.shop.ProductLogActivity;
import com.altavio.allchampion.ui.taskprovider.LotteryTaskMediaProvider;
import com.altavio.allchampion.util.LoginInfoUtils;
import com.altavio.allchampion.util.StateListDrawableTool;
import com.altavio.allchampion.widget.FocusableImageView;

import java.util.ArrayList;
import java.util.List;

public class LotteryActivity extends MyBaseActivity implements LotteryContract.View {

    /**
     * The list order defines the slot positions that the presenter uses. showCheckBorder, popWin
     * and popFail index into it, and productSize reports its length.
     */
    List<ImageView> imageViews = new ArrayList<>();
    LotteryContract.Presenter presenter;
    FocusableImageView mygift, startPlay;
    LinearLayout lotteryContent;
    RelativeLayout bg;


    @Override
    public void setRootView() {
        setContentView(R.layout.activity_lottery);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the presenter release its resources when the screen goes away; presenter must
        // already be set by then.
        presenter.destroy();
    }

    @Override
    protected void initWidget() {
        mygift = findViewById(R.id.mygift);
        startPlay = findViewById(R.id.startPlay);
        lotteryContent = findViewById(R.id.lotteryContent);
        bg = findViewById(R.id.background);
        mygift.setOnClickListener(v -> onViewClicked(v));
        startPlay.setOnClickListener(v -> onViewClicked(v));
        // The start button stays unfocusable until showProducts has loaded a matching prize list.
        startPlay.setFocusable(false);
        mygift.setImageDrawable(StateListDrawableTool.produceFocusSelector(getApplicationContext(), R.drawable.lotterygift_f, R.drawable.lotterygift));
        startPlay.setImageDrawable(StateListDrawableTool.produceFocusSelector(getApplicationContext(), R.drawable.lotterystart_f, R.drawable.lotterystar));

        initGiftView();

        // Falls back to -1 when the intent has no task id.
        int taskId = getIntent().getIntExtra("default_key", -1);
        new LotteryPresenter(this, LotteryTaskMediaProvider.INSTANCE, taskId, this).start();
    }


    /**
     * Builds a ring around the grid. It takes the row at child 0 left to right, the last slot of
     * the row at child 2, the row at child 4 right to left, and then the first slot of the row at
     * child 2. Other children of lotteryContent are skipped. For example, with three images in
     * each outer row, positions 0-2 are the top row, 3 is middle right, 4-6 are the bottom row
     * from the right, and 7 is middle left.
     */
    private void initGiftView() {

        ViewGroup fisRowGroup = (ViewGroup) lotteryContent.getChildAt(0);
        for (int i = 0; i < fisRowGroup.getChildCount(); i++) {
            View childAt = fisRowGroup.getChildAt(i);
            imageViews.add((ImageView) childAt);
        }

        ViewGroup secRowGroup = (ViewGroup) lotteryContent.getChildAt(2);
        imageViews.add((ImageView) secRowGroup.getChildAt(2));

        ViewGroup triRowGroup = (ViewGroup) lotteryContent.getChildAt(4);
        for (int i = triRowGroup.getChildCount() - 1; i >= 0; i--) {
            View childAt = triRowGroup.getChildAt(i);
            imageViews.add((ImageView) childAt);
        }

        imageViews.add((ImageView) secRowGroup.getChildAt(0));
    }

    @Override
    public void popWin(String productName, int finalPosition) {
        // Clears the highlight on the landing slot before the dialog opens.
        imageViews.get(finalPosition).setBackgroundDrawable(null);
        new AllChampionDialog.Builder(this, R.layout.pop_singleaction).viewBackground(R.id.singlebtn, R.drawable.corfrimbtn1)
                .setBackground(R.drawable.lotterysuccess).imageView(R.id.ivCenter, productName).singeAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.updateTask();
            }
        }).setText(R.id.text, " ").build().popShow();
    }

    @Override
    public void showProducts(GiftListBean response) {
        // Images load only when the server list has exactly one gift per slot, the i-th gift going
        // to ring position i. Otherwise a toast appears, and the start button stays unfocusable.
        if (response.getList().size() == imageViews.size()) {
            for (int i = 0; i < imageViews.size(); i++) {
                ImageView imageView = imageViews.get(i);
                Glide.with(getApplicationContext()).load("http://203.0.113.10:8080/archive" + response.getList().get(i).getGiftImgPath()).into(imageView);
            }
            startPlay.setFocusable(true);
            startPlay.requestFocus();
        } else Toast.makeText(this, "奖品不一致", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showCheckBorder(int position, int drawableId) {
        imageViews.get(position).setBackgroundResource(drawableId);
    }

    @Override
    public int productSize() {
        return imageViews.size();
    }


    @Override
    public void popFail(String msg, int curPosition) {
        // Clears the highlight on the slot where the draw stopped.
        imageViews.get(curPosition).setBackgroundDrawable(null);
        new AllChampionDialog.Builder(this, R.layout.pop_singleaction).viewBackground(R.id.singlebtn, R.drawable.continuelottery_f)
                .setBackground(R.drawable.lotteryfail).imageView(R.id.ivCenter, msg).singeAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.updateTask();
            }
        }).setText(R.id.text, " ").build().popShow();
    }

    @Override
    public void setBackground(String backgrounpath) {
        MainActivity.setBackgroundImg(getApplicationContext(), backgrounpath, bg);
    }

    @Override
    public void setPresenter(LotteryContract.Presenter presenter) {
        this.presenter = presenter;
    }

    boolean isShowAddress;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (isShowAddress) {
            presenter.updateTask();
        }
    }

    /**
     * The gift button opens the prize log with "1" under "default_key". Any other view, here the
     * start button, draws only when logged in and otherwise shows the login prompt.
     */
    public void onViewClicked(View view) {
        if (view.getId() == R.id.mygift) {
            Intent intent = new Intent(this, ProductLogActivity.class);
            intent.putExtra("default_key", "1");
            startActivity(intent);
            return;
        }
        if (LoginInfoUtils.isLoginForMGTv())
            presenter.startPlay();
        else
            LoginInfoUtils.showLogin();
    }

    @Override
    public void onBackPressed() {
        // Back is swallowed while the presenter reports a draw in progress.
        if (!presenter.isPlaying())
            super.onBackPressed();
    }
}
