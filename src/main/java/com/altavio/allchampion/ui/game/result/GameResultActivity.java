/*
 * Shows the screen after a game round. It reads a SubmitGameBean from the "second_key" intent
 * extra and fills in a coin message with highlighted numbers and an inline coin icon, the
 * background and the ad images. It also wires three buttons: lottery, play again and close.
 * bindGamreResultData runs once from initWidget and again from onNewIntent, after setIntent, so a
 * reused instance shows the new extras. The presenter is built inside that binding, and its
 * constructor hands itself back through setPresenter, so mPresenter is set before updateTask is
 * called.
 */
package com.altavio.allchampion.ui.game.result;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.altavio.allchampion.R;
import com.altavio.allchampion.entity.HomePageinfoResponse;
import com.altavio.allchampion.entity.SubmitGameBean;
import com.altavio.allchampion.frame.MyApplication;
import com.altavio.allchampion.frame.MyBaseActivity;
import com.altavio.allchampion.ui.lottery.LotteryMainActivtiy;
import com.altavio.allchampion.ui.main.home.HomePresenter;
import com.altavio.allchampion.ui.main.home.MainActivity;
import com.altavio.allchampion.ui.taskprovider.GameTaskMediaProvider;
import com.altavio.allchampion.util.AppActivityStackManger;
import com.altavio.allchampion.util.ErrorDialogUtils;
import com.altavio.allchampion.util.StateListDrawableTool;
import com.altavio.allchampion.util.UserTitleRefresherManger;
import com.altavio.allchampion.widget.BringToFrontLinearLayout;

import java.util.List;

import org.json.JSONException;

/**
 * 闯关结果的页面
 */
public class GameResultActivity extends MyBaseActivity implements GameResultContract.View {
    TextView tv1;//显示获得的金币
    ImageView centerBtn;
    ImageView rightBtn;
    ImageView leftBtn;
    BringToFrontLinearLayout adContent;//广告内容
    LinearLayout background;
    ImageView titleiv;
    ImageView titleliv;
    TextView titlelname;
    ImageView productIv;
    RelativeLayout title;
    TextView productTv;
    RelativeLayout productPanel;
    TextView dtv;
    TextView gtv;
    GameResultContract.Presenter mPresenter;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_gameresult);

    }

    /**
     * 点击事件
     */
    public void onViewClicked(View view) {
        // btn1 opens the lottery and btn3 closes this screen; any other clicked view, in practice
        // btn2, starts the game again.
        if (view.getId() == R.id.btn1) {//去抽奖
            startActivity(new Intent(GameResultActivity.this, LotteryMainActivtiy.class));
        } else if (view.getId() == R.id.btn3) {//离开游戏 关闭
            finish();

        } else {//再来一次
            // Playing again needs the "linkUrl" extra, a class name resolved by reflection; when
            // it is absent the click does nothing.
            String bean = getIntent().getStringExtra("bean");
            String linkUrl = getIntent().getStringExtra("linkUrl");
            if (linkUrl != null) {
                gameOneMoreTime(bean,linkUrl);
            }


        }
    }

    private void gameOneMoreTime(String bean,String linkUrl) {
        try {
            // The game page is launched from whatever activity is on top of the app's stack
            // manager, which need not be this one.
            HomePresenter.startNormolGamePage((MyBaseActivity) AppActivityStackManger.getInstance().getTopActivity(), bean, Class.forName(linkUrl));
        } catch (JSONException e) {
            ErrorDialogUtils.showError(e.getMessage());
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            // A linkUrl that names no loadable class ends here with a configuration-error dialog
            // instead of a crash.
            ErrorDialogUtils.showError("跳转页面配置错误");
        }
    }

    /**
     * Coin-only layout: the product panel is hidden and the coin line gets the larger x96 top
     * margin. showItemReward reverses this with x78 and a visible panel. Both casts need tv1's
     * parent to supply margin layout params.
     */
    public void showGoldCoin() {
        productPanel.setVisibility(View.GONE);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tv1.getLayoutParams();
        layoutParams.topMargin = (int) getResources().getDimension(R.dimen.x96);
        tv1.setLayoutParams(layoutParams);
    }

    public void showItemReward() {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tv1.getLayoutParams();
        layoutParams.topMargin = (int) getResources().getDimension(R.dimen.x78);
        tv1.setLayoutParams(layoutParams);
        productPanel.setVisibility(View.VISIBLE);
        productIv.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        dtv = (TextView) findViewById(R.id.dtv);
        gtv = (TextView) findViewById(R.id.gtv);
        title = (RelativeLayout) findViewById(R.id.userTitleBar);
        tv1 = (TextView) findViewById(R.id.tv1);
        productIv = (ImageView) findViewById(R.id.productIv);
        productTv = (TextView) findViewById(R.id.productTv);
        productPanel = (RelativeLayout) findViewById(R.id.productPanel);

        leftBtn = (ImageView) findViewById(R.id.btn1);
        centerBtn = (ImageView) findViewById(R.id.btn2);
        rightBtn = (ImageView) findViewById(R.id.btn3);
        adContent = (BringToFrontLinearLayout) findViewById(R.id.adContent);
        titleiv = (ImageView) findViewById(R.id.titleiv);
        titleliv = (ImageView) findViewById(R.id.titleliv);
        titlelname = (TextView) findViewById(R.id.titlelname);

        background = (LinearLayout) findViewById(R.id.background);
        leftBtn.setOnClickListener(view -> {
            onViewClicked(view);
        });
        centerBtn.setOnClickListener(view -> {
            onViewClicked(view);
        });
        rightBtn.setOnClickListener(view -> {
            onViewClicked(view);
        });


        // All three buttons get the same selector built from roundcheck and transparent, so they
        // look alike and differ only by their image.
        leftBtn.setBackgroundDrawable(StateListDrawableTool.produceFocusSelector(getApplicationContext(), R.drawable.roundcheck, android.R.color.transparent));
        centerBtn.setBackgroundDrawable(StateListDrawableTool.produceFocusSelector(getApplicationContext(), R.drawable.roundcheck, android.R.color.transparent));
        rightBtn.setBackgroundDrawable(StateListDrawableTool.produceFocusSelector(getApplicationContext(), R.drawable.roundcheck, android.R.color.transparent));

        // The play-again button gets the initial focus.
        centerBtn.requestFocus();
        // The coin-only layout is always the starting state; nothing here switches to the
        // item-reward layout.
        showGoldCoin();
        bindGamreResultData();

    }


    private void bindGamreResultData() {
        // The "second_key" extra must be present, since a null bean fails at the first getter
        // below.
        SubmitGameBean itemObject = ((SubmitGameBean) getIntent().getSerializableExtra("second_key"));
        UserTitleRefresherManger.getInstance().refresh();//刷新一次用户标题栏
        setBackground("http://203.0.113.1:8080/archive" + itemObject.getBgImgPath());
        parseTitle(itemObject);

        parseUIadContent(itemObject.getBootomList());
        // Building the presenter stores it in mPresenter through setPresenter; start() does
        // nothing. Each new intent replaces the presenter.
        new GameResultPresenter(this, GameTaskMediaProvider.INSTANCE).start();
        centerBtn.setImageResource(R.drawable.continueplay);
        leftBtn.setImageResource(R.drawable.quchoujiang);
        // updateTask is skipped only when CUSTORMERTYPE equals "0"; a null type still triggers it.
        if (!"0".equals(MyApplication.CUSTORMERTYPE)) {
            mPresenter.updateTask();
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        bindGamreResultData();
    }

    /**
     * 设置广告内容
     */
    private void parseUIadContent(List<HomePageinfoResponse.HomePageBean.FirstListBean> adContent) {
        if (adContent != null) {
            ImageView iv = null;
            // The loop stops at the shorter of the slot count and the list, so extra ads are
            // dropped. Slots beyond the list keep their earlier image and listener. Every child
            // must be an ImageView.
            for (int i = 0; i < this.adContent.getChildCount() && i < adContent.size(); i++) {
                iv = (ImageView) this.adContent.getChildAt(i);
                // A per-iteration final copy lets each click lambda open its own ad entry.
                final HomePageinfoResponse.HomePageBean.FirstListBean itemObject = adContent.get(i);

                Glide.with(getApplicationContext())
                        .load("http://203.0.113.1:8080/archive" + adContent.get(i).getImgPath())
                        .into(iv);
                iv.setOnClickListener(v -> {
                    HomePresenter.SkipConfigAct(itemObject, GameResultActivity.this);
                });


            }
        }


    }


    private void parseTitle(SubmitGameBean itemObject) {
        // The prefix before the right-answer count is exactly six characters, and the string ends
        // with the gold amount plus two spaces; the span indexes below depend on that layout.
        String coin = "恭喜你答对 "+itemObject.getTotalRightNum()+"题,  获得金币  "+itemObject.getWinGold()+"  ";

        SpannableString spannableString=new SpannableString(coin);

        // Colours the right-answer count: for "8" that is indexes 6 to 7.
        spannableString.setSpan(new ForegroundColorSpan(Color.YELLOW),6,6+itemObject.getTotalRightNum().length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The image span covers the final trailing space, so the coin icon takes that character's
        // place.
        spannableString.setSpan(new MyIm(this,R.drawable.smallgold),spannableString.length()-1,spannableString.length(), 0);
        // For gold "20" in a string of length L, the span runs from L-4 to L-1, covering "20" and
        // the first trailing space.
        spannableString.setSpan(new ForegroundColorSpan(Color.YELLOW),spannableString.length()-2-itemObject.getWinGold().length(),spannableString.length()-1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv1.setText(spannableString);

    }


    @Override
    public void setResultTitle(CharSequence title) {
        // Replaces the coin message built by parseTitle.
        tv1.setText(title);
    }

    @Override
    public void setAdContent(List<HomePageinfoResponse.HomePageBean.FirstListBean> adContent) {
        parseUIadContent(adContent);
    }

    @Override
    public void setBackground(String urls) {
        MainActivity.setBackgroundImg(this, urls, background);
    }

    @Override
    public void setPresenter(GameResultContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Image span that keeps the coin icon vertically centred on the surrounding text line.
     */
    public class MyIm extends ImageSpan{

        public MyIm(Context context, int resourceId) {
            super(context, resourceId);
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            Drawable drawable = getDrawable();
            Rect rect = drawable.getBounds();
            if (fm != null) {
                Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
                int fontHeight = fmPaint.bottom - fmPaint.top;
                int drHeight = rect.bottom - rect.top;
                int top = drHeight / 2 - fontHeight / 4;
                int bottom = drHeight / 2 + fontHeight / 4;

                fm.ascent = -bottom;
                fm.top = -bottom;
                fm.bottom = top;
                fm.descent = top;
            }
            return rect.right;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            Drawable drawable = getDrawable();
            canvas.save();
            int transY = 0;
            // Centres the icon in the line box: a 40px line and a 30px drawable give an offset of
            // 5 below top.
            transY = ((bottom - top) - drawable.getBounds().bottom) / 2 + top;
            // save and restore keep this translation from affecting later drawing on the canvas.
            canvas.translate(x, transY);
            drawable.draw(canvas);
            canvas.restore();
        }
    }
}
