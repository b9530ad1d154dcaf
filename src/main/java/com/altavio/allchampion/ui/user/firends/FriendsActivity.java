/*
 * Runs a friends screen with three parts: a four-slot panel of suggested new friends, a ranking
 * list of friends that loops and scrolls by itself, and a footer row showing the current user's
 * own rank. The activity is the view side of FriendContract. initWidget looks up the views and
 * starts a FriendPresenter, and the View methods below then fill each area with data. Each
 * suggested friend's id is stored as the tag of its panel slot. Clicking the add button joins
 * those tags into one comma-separated string and passes it to presenter.addFriends.
 */
package com.altavio.allchampion.ui.user.firends;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.altavio.allchampion.R;
import com.altavio.allchampion.entity.FirendsRankListBean;
import com.altavio.allchampion.entity.NewFirendBean;
import com.altavio.allchampion.frame.MyApplication;
import com.altavio.allchampion.frame.MyBaseActivity;
import com.altavio.allchampion.ui.main.home.MainActivity;
import com.altavio.allchampion.ui.pop.AllChampionDialog;
import com.altavio.allchampion.util.StateListDrawableTool;

import java.util.List;

public class FriendsActivity extends MyBaseActivity implements FriendContract.View {

    RecyclerView recyclerView;

    ViewGroup contentView;

    ViewGroup userTitleBar;

    View btn;

    TextView tv1;
    TextView tv2;

    TextView ll;
    TextView tv3;
    ViewGroup bottomUserView;

    View background;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_friends);
    }

    FriendContract.Presenter presenter;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the presenter held in the field, which is set only through setPresenter, so that
        // call must have happened before the activity is destroyed.
        presenter.destroy();
    }

    /**
     * Feeds the ranking list as an endless loop. It reports a huge item count and maps every
     * adapter position back onto the real friend list.
     */
    static class InfoAdapter extends RecyclerView.Adapter<InfoAdapter.ViewHolder> {

        List<FirendsRankListBean.FriendRankBean> list;

        RecyclerView recyclerView;

        public InfoAdapter(List<FirendsRankListBean.FriendRankBean> list, RecyclerView recyclerView) {
            this.list = list;
            this.recyclerView = recyclerView;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Passes the RecyclerView as parent with attach set to false, so the item's layout
            // params come from the list while the RecyclerView itself decides when to attach the
            // view.
            View view = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.item_friends, recyclerView, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The stripe colour follows the adapter position, not the wrapped index. With 3
            // friends, the first friend is at position 0 (even) on the first pass and at position
            // 3 (odd) on the next, so a friend's colour can change between loops.
            if (position % 2 == 0) {
                holder.contentView.setBackgroundColor(Color.parseColor("#7b1fbb"));
            } else {
                holder.contentView.setBackgroundColor(Color.parseColor("#8e22d3"));
            }
            // Wraps the position onto the data. With 3 friends, position 4 gives realPosition 1,
            // shown as rank 2. The list must not be empty here, or the modulo divides by zero.
            int realPosition = position % list.size();
            FirendsRankListBean.FriendRankBean bean = list.get(realPosition);
            bindSubItem(bean, holder, realPosition + 1);


        }

        /**
         * Relies on a fixed child order in item_friends: 0 rank, 1 avatar, 2 nickname, 3 medal
         * row, 4 medal count.
         */
        private void bindSubItem(FirendsRankListBean.FriendRankBean bean, InfoAdapter.ViewHolder holder, int rank) {
            ((TextView) holder.contentView.getChildAt(0)).setText(rank + "");
            ImageView imageView = (ImageView) holder.contentView.getChildAt(1);
            Glide.with(recyclerView.getContext()).load("http://203.0.113.1:8080/archive" + bean.getFriendBaseInfo().getFriendHeadImg()).into(imageView);
            ((TextView) holder.contentView.getChildAt(2)).setText(bean.getFriendBaseInfo().getFriendNickName());
            ((TextView) holder.contentView.getChildAt(4)).setText(bean.getFriendBaseInfo().getMedalNum() + "");//奖牌数量
            ViewGroup medalLayout = (ViewGroup) holder.contentView.getChildAt(3);
            List<String> medalImgList = bean.getMedalImgList();
            // Fills as many medal slots as there are image paths and hides the rest. INVISIBLE
            // keeps the empty slots' space, so rows with fewer medals stay aligned.
            for (int finalI = 0; finalI < medalLayout.getChildCount(); finalI++) {
                if (medalImgList.size() <= finalI) {
                    medalLayout.getChildAt(finalI).setVisibility(View.INVISIBLE);
                } else {
                    ImageView imageView1 = (ImageView) medalLayout.getChildAt(finalI);
                    imageView1.setVisibility(View.VISIBLE);
                    Glide.with(recyclerView.getContext()).load("http://203.0.113.1:8080/archive" + medalImgList.get(finalI)).into(imageView1);
                }
            }
        }

        @Override
        public int getItemCount() {
            // Integer.MAX_VALUE makes the list effectively endless; onBindViewHolder wraps each
            // position back into the real data.
            return Integer.MAX_VALUE;
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            ViewGroup contentView;

            public ViewHolder(View itemView) {
                super(itemView);
                contentView = (ViewGroup) itemView.findViewById(R.id.contentView);
            }
        }
    }


    @Override
    protected void initWidget() {
        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        contentView = (ViewGroup) findViewById(R.id.contentView);
        userTitleBar = (ViewGroup) findViewById(R.id.userTitleBar);
        btn = findViewById(R.id.btn);
        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        ll = (TextView) findViewById(R.id.ll);
        tv3 = (TextView) findViewById(R.id.tv3);
        bottomUserView = (ViewGroup) findViewById(R.id.bottomUserView);
        background = findViewById(R.id.background);

        // Sends clicks on the add button to onViewClicked, which collects the suggested friends'
        // ids.
        btn.setOnClickListener(v -> onViewClicked(v));

        // Builds a state-list background from the two add-friends drawables, so the button's look
        // changes with focus.
        btn.setBackgroundDrawable(StateListDrawableTool.produceFocusSelector(getApplicationContext(), R.drawable.addfriends_f, R.drawable.addfriends));

        btn.requestFocus();

        // The custom layout manager slows smooth scrolling, which showFriendsList uses for the
        // auto-scroll.
        recyclerView.setLayoutManager(new AutoScrollLayoutManager(FriendsActivity.this));


        // This creates a local presenter; the presenter field is filled only through setPresenter.
        FriendPresenter presenter = new FriendPresenter(this);
        presenter.start();
    }

    @Override
    public void showNewFriends(List<NewFirendBean> bean) {
        // Needs at least four suggestions because the panel has four fixed slots; with fewer, the
        // panel and its tags are left as they were.
        if (bean.size() < 4) return;
        for (int i = 0; i < 4; i++) {
            // Each slot is laid out as 0 head image, 1 nickname, 2 medal count.
            ViewGroup contentItem = (ViewGroup) contentView.getChildAt(i);
            NewFirendBean friendItem = bean.get(i);
            ImageView headView = (ImageView) contentItem.getChildAt(0);
            TextView nameView = (TextView) contentItem.getChildAt(1);
            TextView countView = (TextView) contentItem.getChildAt(2);
            Glide.with(getApplicationContext()).load("http://203.0.113.1:8080/archive" + friendItem.getHeadImg()).into(headView);
            // The id saved here is what onViewClicked later reads back to build the add-friends
            // request.
            contentItem.setTag(friendItem.getId());
            nameView.setText(friendItem.getNickName());
            countView.setText("勋章数量:" + friendItem.getMedalNum());
        }
    }


    @Override
    public void showFriendsList(FirendsRankListBean bean) {

        bean.getUsersInfoDTO();
        bindUserInfo(userTitleBar, bean.getUsersInfoDTO());
        // The adapter is created only when there is at least one ranked friend, so InfoAdapter
        // never wraps positions over an empty list.
        if (bean.getFriendRank() == null || bean.getFriendRank().size() == 0) return;
        InfoAdapter infoAdapter = new InfoAdapter(bean.getFriendRank(), recyclerView);
        recyclerView.setAdapter(infoAdapter);
        // After one second, smooth-scrolls toward the last possible position. Combined with the
        // slow scroller and endless item count, the list keeps crawling on its own.
        MyApplication.mainHandler.postDelayed(() -> recyclerView.smoothScrollToPosition(Integer.MAX_VALUE), 1000);
    }

    @Override
    public void popAddSueecss() {
        // Shows a single-action popup whose button does nothing. Dismissing it triggers
        // presenter.updateTask.
        new AllChampionDialog.Builder(this, R.layout.pop_singleaction).setBackground(R.drawable.addfriendpop).singeAction((v) -> {

        }).setText(R.id.text, "海内存知己 天涯若比邻").onDismiss(v -> presenter.updateTask()).build().popShow();
    }

    @Override
    public void bindBottomUser(FirendsRankListBean.UserRankBean bean) {
        // The footer uses the same child order as a list item: 0 rank, 1 avatar, 2 nickname, 3
        // medal row, 4 medal count.
        TextView tv1 = (TextView) bottomUserView.getChildAt(0);
        tv1.setText(bean.getSelfBaseInfo().getRank() + "");
        ImageView imageView = (ImageView) bottomUserView.getChildAt(1);
        Glide.with(recyclerView.getContext()).load("http://203.0.113.1:8080/archive" + bean.getSelfBaseInfo().getHeadImg()).into(imageView);
        TextView tv2 = (TextView) bottomUserView.getChildAt(2);
        tv2.setText(bean.getSelfBaseInfo().getNickName());
        TextView tv3 = (TextView) bottomUserView.getChildAt(4);
        tv3.setText(bean.getSelfBaseInfo().getMedalNum() + "");
        ViewGroup layout = (ViewGroup) bottomUserView.getChildAt(3);
        List<String> medal1ImgList = bean.getMedal1ImgList();
        // Shows one medal image per entry in medal1ImgList and hides the remaining slots while
        // keeping their space.
        for (int finalI = 0; finalI < layout.getChildCount(); finalI++) {
            if (medal1ImgList.size() <= finalI) {
                layout.getChildAt(finalI).setVisibility(View.INVISIBLE);
            } else {
                ImageView imageView1 = (ImageView) layout.getChildAt(finalI);
                imageView1.setVisibility(View.VISIBLE);
                Glide.with(recyclerView.getContext()).load("http://203.0.113.1:8080/archive" + medal1ImgList.get(finalI)).into(imageView1);
            }
        }

    }

    @Override
    public void setBackgroundImg(String bg) {
        // Delegates to MainActivity's static helper so the backdrop is loaded the same way as
        // there.
        MainActivity.setBackgroundImg(this, bg, background);
    }

    public void onViewClicked(View view) {
        StringBuilder stringBuilder = new StringBuilder();
        // Joins the slot tags in child order. Ids a, b, c, d become "a,b,c,d", with no comma after
        // the last.
        for (int i = 0; i < contentView.getChildCount(); i++) {
            View contentItem = contentView.getChildAt(i);
            Object tag = contentItem.getTag();
            // A missing tag stops the request. This happens before showNewFriends has filled the
            // slots, or on a second click, because tags are cleared once they are read.
            if (tag == null) return;
            stringBuilder.append((String) tag);
            if (i != contentView.getChildCount() - 1) {
                stringBuilder.append(",");
            }
            ///清理tag内容
            contentItem.setTag(null);
        }
        // Sends the joined ids only when every slot held a tag.
        presenter.addFriends(stringBuilder.toString());
    }

    @Override
    public void setPresenter(FriendContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * A LinearLayoutManager whose smooth scrolls run at a fixed slow speed rather than the
     * default.
     */
    public static class AutoScrollLayoutManager extends LinearLayoutManager {

        public AutoScrollLayoutManager(Context context) {
            super(context);
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {

            LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {

                // 返回：滑过1px时经历的时间(ms)。
                @Override
                protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                    // Gives 30 ms per density-independent pixel. At density 2 that is 15 ms per
                    // physical pixel, so one dp takes 30 ms on any screen.
                    return 30f / displayMetrics.density;
                }

                @Override
                public PointF computeScrollVectorForPosition(int targetPosition) {
                    // Reuses the layout manager's vector so the scroller knows which way to move
                    // toward a target that is not laid out yet.
                    return AutoScrollLayoutManager.this.computeScrollVectorForPosition(targetPosition);
                }
            };
            // The target is whatever position the caller passed, here Integer.MAX_VALUE from
            // showFriendsList.
            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);

        }
    }

}
