/*
 * Lets the user pick a profile head image from pages grouped by category. initWidget first gives
 * the ViewPager a fixed-duration scroller, then fetches the head list. On success it fills the
 * title bar, builds one page of ten images per category, wires the RadioGroup tabs to those pages,
 * and loads the background image. Focusing a tab checks it, checking a tab moves the pager, and
 * selecting a page focuses its tab, so tabs and pages stay in step. Clicking an image posts its
 * path, then fetches the user title info, and closes the activity when that succeeds.
 */
package com.altavio.allchampion.ui.user;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.altavio.allchampion.R;
import com.altavio.allchampion.entity.BaseJsonResponse;
import com.altavio.allchampion.entity.BaseResponse;
import com.altavio.allchampion.entity.ImgHeadListBean;
import com.altavio.allchampion.entity.UserTitleInfoBean;
import com.altavio.allchampion.frame.MyApplication;
import com.altavio.allchampion.frame.MyBaseActivity;
import com.altavio.allchampion.http.HttpRxCallback;
import com.altavio.allchampion.ui.main.home.MainActivity;
import com.altavio.allchampion.ui.shop.ShopActivity;
import com.altavio.allchampion.util.StateListDrawableTool;
import com.altavio.allchampion.widget.FixedSpeedScroller;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.reactivestreams.Publisher;

public class HeadSelectActivity extends MyBaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    TextView dtv;
    TextView gtv;
    ImageView titleiv;
    ImageView titleliv;
    TextView titlelname;
    RelativeLayout title;
    ViewPager mViewPager;
    RadioGroup rp;
    View background;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_headselect);
    }

    @Override
    protected void initWidget() {
        dtv = findViewById(R.id.dtv);
        gtv = findViewById(R.id.gtv);
        titleiv = findViewById(R.id.titleiv);
        titleliv = findViewById(R.id.titleliv);
        titlelname = findViewById(R.id.titlelname);
        title = findViewById(R.id.userTitleBar);
        rp = findViewById(R.id.rp);
        mViewPager = findViewById(R.id.viewPager);
        background = findViewById(R.id.background);
        // Swaps ViewPager's private mScroller field, through reflection, for a FixedSpeedScroller:
        // 800 ms with an accelerating interpolator. If reflection fails, the exception is
        // swallowed and the default scroller stays.
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(this,
                    new AccelerateInterpolator());
            scroller.setmDuration(800);
            field.set(mViewPager, scroller);
        } catch (Exception e) {
        }
        // onTerminateDetach drops the references between the chain and the callback once the
        // request ends, so the finished chain does not keep the activity reachable.
        MyApplication.getApiService()
                .getImgeHeadList(MyApplication.ACCOUNT, MyApplication.CUSTORMERTYPE)
                .onTerminateDetach()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpRxCallback<BaseJsonResponse, ImgHeadListBean>(this) {


                    @Override
                    public void success(ImgHeadListBean sigingResponse) {
                        bindUserInfo(title, sigingResponse.getUsersInfoDTO());
                        List<ImgHeadListBean.TotalListBean> data = sigingResponse.getTotalList();
                        ArrayList<View> views = new ArrayList<>(); // 创建填充ViewPager的数据源
                        for (int i = 0; i < data.size(); i++) {
                            View view = getLayoutInflater().inflate(R.layout.item_headlayout, mViewPager, false);
                            views.add(view);
                            // Each category list must hold at least ten paths: the first five fill
                            // row ll1 and the next five fill ll2. A shorter list throws
                            // IndexOutOfBoundsException, and paths past the tenth are never shown.
                            initHeadViews(view.findViewById(R.id.ll1), data.get(i).getList().subList(0, 5));
                            initHeadViews(view.findViewById(R.id.ll2), data.get(i).getList().subList(5, 10));
                        }
                        // Reuses ShopActivity's adapter, which serves this prebuilt list of page
                        // views.
                        ShopActivity.ViewPagerAdapter viewPagerAdapter = new ShopActivity.ViewPagerAdapter(views);
                        mViewPager.setAdapter(viewPagerAdapter);

                        mViewPager.setPageTransformer(false, new DepthPageTransformer());
                        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                            }

                            @Override
                            public void onPageSelected(int position) {
                                // Page index and tab index match one to one, so rp needs at least
                                // as many children as there are pages.
                                rp.getChildAt(position).requestFocus();
                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {

                            }
                        });
                        // The listener is set before the loop, so the setChecked caused by
                        // focusing tab 0 below already reaches onCheckedChanged.
                        rp.setOnCheckedChangeListener(HeadSelectActivity.this);
                        for (int i = 0; i < data.size(); i++) {
                            // The tabs are RadioButtons already present in the layout, not created
                            // here. The layout needs at least data.size() of them; any extra ones
                            // keep their layout text.
                            RadioButton button = (RadioButton) rp.getChildAt(i);
                            button.setText(data.get(i).getName());
                            button.setBackgroundDrawable(StateListDrawableTool.produceFocusSelector(
                                    getApplicationContext(),
                                    R.drawable.head_rb_f,
                                    R.drawable.head_rb));
                            // The tag holds the category's image paths, which onCheckedChanged
                            // reads back.
                            button.setTag(data.get(i).getList());
                            // Checking a tab when it gains focus means moving the D-pad across the
                            // tabs turns pages without a click.
                            button.setOnFocusChangeListener((view, b) -> {
                                if (b) {
                                    ((RadioButton) view).setChecked(true);
                                }
                            });
                            // Only the first tab gets initial focus. setCurrentItem(0) shows the
                            // first page even if focus does not land on that tab.
                            if (i == 0) {
                                rp.getChildAt(0).requestFocus();
                                mViewPager.setCurrentItem(0);
                            }
                        }

                        // The server returns a relative path, so the archive base address is put
                        // in front of it before loading.
                        MainActivity.setBackgroundImg(
                                HeadSelectActivity.this.getApplicationContext(),
                                "http://203.0.113.10:8080/archive" + sigingResponse.getBgImgPath(), background);

                    }
                });
    }

    ArrayList<ViewGroup> headIvs = new ArrayList<>();

    /**
     * Takes one row container and its image paths. Child j gets path j, so the container must not
     * have more children than there are paths, and every child must be an ImageView for the Glide
     * cast.
     */
    final void initHeadViews(ViewGroup viewGroup, List<String> images) {
        for (int j = 0; j < viewGroup.getChildCount(); j++) {
            View iv = viewGroup.getChildAt(j);
            iv.setBackgroundDrawable(StateListDrawableTool.produceFocusSelector(
                    getApplicationContext(),
                    R.drawable.head_iv_f,
                    android.R.color.transparent));
            // Copies j into an effectively final local so the anonymous listener can capture it.
            int finalI = j;
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    updateHead(images.get(finalI));

                }
            });
            Glide.with(getApplicationContext())
                    .load("http://203.0.113.10:8080/archive" + images.get(j))
                    .into((ImageView) iv);
        }
    }

    @Override
    public void onClick(View view) {
        // Reads the clicked view's tag as a head image path.
        updateHead((String) view.getTag());
    }

    /**
     * Sends the chosen path, and only after that request emits, flatMap issues the title-info
     * request; the update response itself is ignored. finish() runs only on the second request's
     * success callback.
     */
    private void updateHead(String path) {
        MyApplication.getApiService().updateHeadImg(MyApplication.ACCOUNT, path,
                MyApplication.CUSTORMERTYPE)
                .flatMap(new Function<BaseResponse, Publisher<BaseJsonResponse<UserTitleInfoBean>>>() {
                    @Override
                    public Publisher<BaseJsonResponse<UserTitleInfoBean>> apply(BaseResponse baseResponse) throws Exception {
                        return MyApplication.getApiService()
                                .getUserTitleInfo(MyApplication.ACCOUNT, MyApplication.CUSTORMERTYPE);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpRxCallback<BaseResponse, UserTitleInfoBean>() {
                    @Override
                    public void success(UserTitleInfoBean s) {
                        finish();
                    }
                });
    }


    private void bindHeadImg() {

    }

    /**
     * Finds the checked button's index among the group's children and shows the page with that
     * index; this is why tab order must match page order.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        List<String> newS = (List<String>) ((RadioButton) radioGroup.findViewById(checkedId)).getTag();
        for (int j = 0; j < radioGroup.getChildCount(); j++) {
            if (radioGroup.getChildAt(j).getId() == checkedId) {
                mViewPager.setCurrentItem(j);
                break;
            }
        }
        ;
    }


    /**
     * position is a page's offset from the centred page, measured in page widths. Pages leaving to
     * the left slide normally. Pages coming from the right are held in place, fading and
     * shrinking, so the left page appears to slide away from them.
     */
    public class DepthPageTransformer implements ViewPager.PageTransformer {
        private static final float MIN_SCALE = 0.75f;

        @Override
        public void transformPage(View view, float position) {
            int pageWidth = view.getWidth();
            if (position < -1) { // [-Infinity,-1)
                // This page is way off-screen to the left.
                view.setAlpha(0);

            } else if (position <= 0) { // [-1,0]
                // Use the default slide transition when moving to the left page
                view.setAlpha(1);
                // Translation and scale must be reset here because a page that was scaled while in
                // (0,1] keeps those values until they are set again.
                view.setTranslationX(0);
                view.setScaleX(1);
                view.setScaleY(1);

            } else if (position <= 1) { // (0,1]
                // Fade the page out.
                view.setAlpha(1 - position);

                // Counteract the default slide transition
                view.setTranslationX(pageWidth * -position);

                // Scale the page down (between MIN_SCALE and 1)
                float scaleFactor = MIN_SCALE
                        + (1 - MIN_SCALE) * (1 - Math.abs(position));
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);

            } else { // (1,+Infinity]
                // This page is way off-screen to the right.
                view.setAlpha(0);
            }
        }
    }
}
