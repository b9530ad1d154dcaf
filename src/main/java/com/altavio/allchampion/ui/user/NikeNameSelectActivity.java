/*
 * Lets the user pick a nickname from server-supplied pages of twenty. The initial request fills
 * the title bar and background and builds a looping ViewPager whose pages hold the list split into
 * chunks of twenty. Tapping a name sends its id to the server, then re-fetches the user's title
 * info and closes the screen once that succeeds.
 */
package com.altavio.allchampion.ui.user;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.altavio.allchampion.R;
import com.altavio.allchampion.entity.BaseJsonResponse;
import com.altavio.allchampion.entity.BaseResponse;
import com.altavio.allchampion.entity.NikeNameListBean;
import com.altavio.allchampion.entity.UserTitleInfoBean;
import com.altavio.allchampion.frame.MyApplication;
import com.altavio.allchampion.frame.MyBaseActivity;
import com.altavio.allchampion.http.HttpRxCallback;
import com.altavio.allchampion.ui.main.home.MainActivity;
import com.altavio.allchampion.util.StateListDrawableTool;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

import org.reactivestreams.Publisher;

public class NikeNameSelectActivity extends MyBaseActivity {
    TextView dtv, gtv;
    RelativeLayout title;
    ImageView titleiv, titleliv;
    TextView titlelname;
    ViewPager viewPager;

    View background;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_nikenameselect);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        dtv = findViewById(R.id.dtv);
        gtv = findViewById(R.id.gtv);
        titleiv = findViewById(R.id.titleiv);
        titleliv = findViewById(R.id.titleliv);
        titlelname = findViewById(R.id.titlelname);
        title = findViewById(R.id.userTitleBar);
        viewPager = findViewById(R.id.viewPager);
        background = findViewById(R.id.background);
        // The request runs on the io scheduler and its result is delivered on the main thread, so
        // the callback can safely touch views and set the pager adapter.
        MyApplication.getApiService().getNikeNameList(MyApplication.ACCOUNT, MyApplication.CUSTORMERTYPE).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpRxCallback<BaseJsonResponse, NikeNameListBean>(this) {
                    @Override
                    public void success(NikeNameListBean bean) {
                        bindUserInfo(title,bean.getUsersInfoDTO());
                        // The adapter is built only when the count is a nonzero multiple of
                        // twenty, which keeps its page count above zero and every subList range
                        // inside the list; any other count leaves the pager empty and only shows a
                        // toast with the size.
                        if (bean.getList().size()>0&&bean.getList().size()%20==0){
                            viewPager.setAdapter(new LooperAdapter(getApplicationContext(), bean));
                        }else {
                            Toast.makeText(NikeNameSelectActivity.this, "昵称的个数" + bean.getList().size(), Toast.LENGTH_SHORT).show();
                        }
                        MainActivity.setBackgroundImg(getApplicationContext(), "http://203.0.113.1:8080/archive" + bean.getBgImgPath(), background);
                    }
                });

    }

    public class LooperAdapter extends PagerAdapter implements View.OnClickListener {

        private Context mContext;

        /**
         * Cache of inflated page views keyed by chunk index, so a later page with the same chunk
         * index replaces the earlier entry.
         */
        private HashMap<Integer, View> viewHashMap = new HashMap<>();

        /**
         * Chunk index to its twenty names, filled once in the constructor.
         */
        HashMap<Integer,List<NikeNameListBean.NameBean>> integerListHashMap;


        private int allPagers;

        public LooperAdapter(Context context, NikeNameListBean bean) {
            mContext = context;
            // For example, a list of 40 names gives 2 pages.
            allPagers = bean.getList().size() / 20;
            integerListHashMap = new HashMap<>();
            // 20 nicknames per page
            for (int i = 0; i < allPagers; i++) {
                // With 40 names, chunk 0 covers items 0 to 19 and chunk 1 covers items 20 to 39.
                integerListHashMap.put(i,bean.getList().subList(i * 20, i * 20 + 20));
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Maps the pager position onto a chunk so pages repeat; with 2 chunks, position 5
            // shows chunk 1.
            int target = position % allPagers;
            // The pager is passed only for layout parameters because attachToRoot is false; the
            // view is added to the container a few lines below.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_nickname, viewPager, false);
            setTvColor((ViewGroup) view, target);
            viewHashMap.put(target, view);
            container.addView(viewHashMap.get(target));
            return viewHashMap.get(target);
        }

        /**
         * Walks the page's rows and then each row's text views, filling a cell's text, tag,
         * background and click listener from the chunk's name at row times four plus column, so
         * row 2 column 3 uses name 11. The background color is picked by row index, so every cell
         * in a row shares one of the five colors.
         */
        private void setTvColor(ViewGroup viewGroup, int target) {
            int colors[] = new int[]{
                    Color.parseColor("#f465aa"),
                    Color.parseColor("#f56e94"),
                    Color.parseColor("#f57a7d"),
                    Color.parseColor("#f78663"),
                    Color.parseColor("#f69050")
            };
            List<NikeNameListBean.NameBean> list = integerListHashMap.get(target);
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                ViewGroup viewGroup1 = (ViewGroup) viewGroup.getChildAt(i);
                for (int y = 0; y < viewGroup1.getChildCount(); y++) {
                    GradientDrawable focusBg = new GradientDrawable();
                    focusBg.setCornerRadius(getResources().getDimension(R.dimen.x20));
                    focusBg.setColor(colors[i]);
                    GradientDrawable Bg = new GradientDrawable();
                    Bg.setCornerRadius(getResources().getDimension(R.dimen.x20));
                    Bg.setColor(colors[i]);
                    // The two drawables differ only by this four-pixel yellow stroke, and both are
                    // handed to the selector tool.
                    Bg.setStroke(4, Color.YELLOW);
                    TextView textView = (TextView) viewGroup1.getChildAt(y);
                    // each row holds 4 nicknames
                    textView.setText(list.get((i * 4) + y).getNickName());
                    // The name's id is stored on the view so onClick can send it without looking
                    // the list up again.
                    textView.setTag(list.get((i * 4) + y).getId());
                    textView.setBackgroundDrawable(StateListDrawableTool.produceFocusSelector(Bg, focusBg));
                    textView.setOnClickListener(this);
                }
            }
        }

        @Override
        public void onClick(View view) {
            // The tag holds the id set in setTvColor; the cast requires that id to be a String.
            updateNikeName((String) view.getTag());
        }

        // effectively endless so the pages loop
        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, @NonNull Object object) {
            return view == object;
        }
    }


    /**
     * Chains two calls: flatMap ignores the update's response and issues the title-info request,
     * so the second call starts only after the update has emitted.
     */
    public void updateNikeName(String nickNameId) {
        MyApplication.getApiService()
                .updateNikeName(MyApplication.ACCOUNT, nickNameId, MyApplication.CUSTORMERTYPE)
                .flatMap(new Function<BaseResponse, Publisher<BaseJsonResponse<UserTitleInfoBean>>>() {
                    @Override
                    public Publisher<BaseJsonResponse<UserTitleInfoBean>> apply(BaseResponse baseResponse) throws Exception {
                        return MyApplication.getApiService().getUserTitleInfo(MyApplication.ACCOUNT, MyApplication.CUSTORMERTYPE);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpRxCallback<BaseJsonResponse, UserTitleInfoBean>() {
                    @Override
                    public void success(UserTitleInfoBean bean) {
                        // Closes the screen only after both requests succeed.
                        finish();
                    }
                });
    }

}
