/*
 * Shows the user's VIP level as an animated progress bar with six level markers and a row of gift
 * slots, and lets the user claim the gifts that are unlocked. initWidget first fills the lookup
 * maps and view lists, disabling every gift slot, and then requests the VIP info. On success it
 * fills in the user info, colours the bar by VIP state, unlocks gift slots up to the current
 * level, fills in the upgrade values and card counts, sets the background and starts the width
 * animation. A click on an unlocked slot sends that gift's id and shows the returned message in a
 * dialog.
 */
package com.altavio.allchampion.ui.user;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altavio.allchampion.R;
import com.altavio.allchampion.entity.BaseJsonResponse;
import com.altavio.allchampion.entity.BaseResponse;
import com.altavio.allchampion.entity.VipGiftListBean;
import com.altavio.allchampion.frame.MyApplication;
import com.altavio.allchampion.frame.MyBaseActivity;
import com.altavio.allchampion.http.HttpRxCallback;
import com.altavio.allchampion.ui.main.home.MainActivity;
import com.altavio.allchampion.ui.pop.AllChampionDialog;
import com.altavio.allchampion.util.ErrorDialogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class VipRightsActivity extends MyBaseActivity {
    TextView dtv, gtv;
    ImageView titleiv, titleliv;
    TextView titlelname;
    RelativeLayout vtv;
    RelativeLayout title;
    View indexView;
    LinearLayout indexIvLl, indexTvLl, giftLl;
    View background;

    /**
     * Keys are bar widths. The TreeMap keeps them sorted, so the animation checks them from
     * smallest to largest. An entry is removed once its marker has been lit.
     */
    Map<Integer, ImageView> intToImageView = new TreeMap<>();
    List<ImageView> mImageViews = new ArrayList<>();
    List<TextView> mTextViews = new ArrayList<>();
    List<ViewGroup> mViewGroups = new ArrayList<>();
    /**
     * Maps a level from 0 to 6 to the bar width for that level. It is filled in prepareWidgetList
     * and read with currentLevel when the animation starts.
     */
    Map<Integer, Integer> levesValue = new HashMap<>();
    /**
     * This is static, so it is shared by all instances. The success handler sets it before the
     * animation reads it.
     */
    private static int currentLevel;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_viprights);
    }

    @Override
    protected void initWidget() {
        dtv = findViewById(R.id.dtv);
        gtv = findViewById(R.id.gtv);
        titleiv = findViewById(R.id.titleiv);
        titleliv = findViewById(R.id.titleliv);
        titlelname = findViewById(R.id.titlelname);
        vtv = findViewById(R.id.vtv);
        title = findViewById(R.id.userTitleBar);
        indexView = findViewById(R.id.indexView);
        indexIvLl = findViewById(R.id.indexIvLl);
        indexTvLl = findViewById(R.id.indexTvLl);
        giftLl = findViewById(R.id.giftLl);
        background = findViewById(R.id.background);

        // This must run before the request: the success handler indexes the lists filled here and
        // expects every gift slot to start disabled.
        prepareWidgetList();

        MyApplication.getApiService()
                .userVipShow(MyApplication.ACCOUNT, MyApplication.CUSTORMERTYPE)
                .onTerminateDetach().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpRxCallback<BaseJsonResponse, VipGiftListBean>(this) {
                    @Override
                    public void success(VipGiftListBean vipGiftListBean) {
                        bindUserInfo(title, vipGiftListBean.getUsersInfoDTO());
                        currentLevel = vipGiftListBean.getMemberVal();
                        GradientDrawable gradientDrawable = new GradientDrawable();
                        gradientDrawable.setCornerRadius(getResources().getDimension(R.dimen.x10));
                        indexView.setBackgroundDrawable(gradientDrawable);
                        boolean isVip = vipGiftListBean.getUsersInfoDTO().getVip().equals("VIP");
                        // Only a VIP with a level of at least 1 unlocks gifts, namely slots 0 to
                        // currentLevel-1. For example, level 3 enables the first three slots and
                        // tags them with list items 0 to 2.
                        if (isVip && currentLevel >= 1) {
                            gradientDrawable.setColor(Color.parseColor("#f19117"));
                            for (int i = 0; i < currentLevel; i++) {
                                giftLl.getChildAt(i).setFocusable(true);
                                giftLl.getChildAt(i).setEnabled(true);
                                // The tag carries the list item so that giftListener can read its
                                // id when the slot is clicked.
                                giftLl.getChildAt(i).setTag(vipGiftListBean.getList().get(i));
                                giftLl.getChildAt(i).setOnClickListener(giftListener);
                            }
                        } else {
                            gradientDrawable.setColor(Color.parseColor("#f99999"));
                        }
                        final List<VipGiftListBean.ListBean> mList = vipGiftListBean.getList();
                        // The loop is bounded by both the list size and the marker count, so list
                        // items beyond the number of slots are ignored.
                        for (int i = 0; i < mList.size() && i < indexIvLl.getChildCount(); i++) {
                            VipGiftListBean.ListBean listBean = mList.get(i);
                            mTextViews.get(i).setText("" + listBean.getUpgradValue());
                            // The first child of each gift slot shows that gift's card count.
                            TextView tv = (TextView) mViewGroups.get(i).getChildAt(0);
                            tv.setText("" + listBean.getMailCardNum());
                        }
                        MainActivity.setBackgroundImg(getApplicationContext(), "http://203.0.113.10:8080/archive" + vipGiftListBean.getBgImgPath(), background);
                        startProgressAnmi(isVip);
                    }
                });
    }

    private void startProgressAnmi(boolean isVip) {
        // The animation runs from 0 to the width for the current level. For example, level 2
        // animates from 0 to 300 over one second.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, levesValue.get(currentLevel));
        valueAnimator.setDuration(1000);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = indexView.getLayoutParams();
                layoutParams.width = animatedValue;
                indexView.setLayoutParams(layoutParams);
                // Remaining markers are checked from the smallest; each is removed once reached
                Iterator<Integer> iterator = intToImageView.keySet().iterator();
                while (iterator.hasNext()) {
                    Integer integer = iterator.next();
                    // A marker lights once the width comes within 20 of its key or passes it.
                    // Removing it makes the next larger key the one checked next.
                    if (animatedValue - integer > -20) {
                        // Worked example with the 300 marker: at width 285, 285-300 = -15, which
                        // is greater than -20, so it lights. At width 280 the result is exactly
                        // -20, so it does not light yet.
                        intToImageView.get(integer).setImageResource(isVip ? R.drawable.butnu2 : R.drawable.butnu);
                        iterator.remove();
                    } else {
                        // Because the keys are sorted, if the smallest remaining marker is not
                        // reached yet, no larger one is either, so the scan stops here.
                        break;
                    }
                }
            }
        });
        valueAnimator.start();
    }

    private void prepareWidgetList() {
        // These offsets equal the levesValue widths for levels 1 to 6, so animating to level n's
        // width lights exactly the first n markers.
        intToImageView.put(90, (ImageView) indexIvLl.getChildAt(0));
        intToImageView.put(300, (ImageView) indexIvLl.getChildAt(1));
        intToImageView.put(480, (ImageView) indexIvLl.getChildAt(2));
        intToImageView.put(700, (ImageView) indexIvLl.getChildAt(3));
        intToImageView.put(900, (ImageView) indexIvLl.getChildAt(4));
        intToImageView.put(1100, (ImageView) indexIvLl.getChildAt(5));
        levesValue.put(0, 0);
        levesValue.put(1, 90);
        levesValue.put(2, 300);
        levesValue.put(3, 480);
        levesValue.put(4, 700);
        levesValue.put(5, 900);
        levesValue.put(6, 1100);
        // All three rows are indexed by the marker row's child count. Gift slots start disabled
        // and unfocusable, and only the success handler enables the unlocked ones.
        for (int i = 0; i < indexIvLl.getChildCount(); i++) {
            mImageViews.add((ImageView) indexIvLl.getChildAt(i));
            mTextViews.add((TextView) indexTvLl.getChildAt(i));
            mViewGroups.add((ViewGroup) giftLl.getChildAt(i));
            giftLl.getChildAt(i).setFocusable(false);
            giftLl.getChildAt(i).setEnabled(false);
        }
    }

    /**
     * The success handler attaches this listener only to the slots it enables, and the tag it
     * reads is set there.
     */
    private View.OnClickListener giftListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final Object tag = v.getTag();
            // A slot without a tag shows an error dialog and sends no request.
            if (tag == null) {
                ErrorDialogUtils.showError("点击状态异常");
                return;
            }
            // The gift's id is sent to the claim request as a string.
            final int listBean = ((VipGiftListBean.ListBean) tag).getId();
            MyApplication.getApiService()
                    .getVipGift(MyApplication.ACCOUNT, listBean + "", MyApplication.CUSTORMERTYPE)
                    .onTerminateDetach()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HttpRxCallback<BaseResponse, String>(VipRightsActivity.this) {
                        @Override
                        public void successForUpdate(String message) {
                            AllChampionDialog.Builder.singleDialog(VipRightsActivity.this)
                                    .singeAction()
                                    .setText(message)
                                    .setTextColor("#ffffff")
                                    .viewBackground(R.id.singlebtn, android.R.color.transparent)
                                    .build().popShow();
                        }
                    });
        }
    };

}
