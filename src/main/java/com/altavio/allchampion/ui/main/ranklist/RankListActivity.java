/*
 * Shows the ranking screen. initWidget creates the presenter, which fetches data and then calls
 * showRankingList and setBackground. Those fill the title bar, the user's own rank row, and three
 * podium slots. They also fill a list that loops endlessly and auto-scrolls after a second. The
 * presenter is destroyed with the activity.
 */
package com.altavio.allchampion.ui.main.ranklist;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.altavio.allchampion.R;
import com.altavio.allchampion.entity.RankListInfoBean;
import com.altavio.allchampion.frame.MyApplication;
import com.altavio.allchampion.frame.MyBaseActivity;
import com.altavio.allchampion.ui.main.home.MainActivity;
import com.altavio.allchampion.ui.user.firends.FriendsActivity;

import java.util.ArrayList;
import java.util.List;

public class RankListActivity extends MyBaseActivity implements RankingListConstract.View {
    TextView dtv, gtv;
    RankingListConstract.Presenter presenter;
    RecyclerView recycleView;
    RelativeLayout rl1, rl2, rl3, title;
    RelativeLayout contentView;
    ImageView titleiv, titleliv;
    TextView titlelname;
    View background;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_rankinglist);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the presenter's reference to this view once the screen is gone.
        presenter.destroy();
    }

    @Override
    protected void initWidget() {
        dtv = findViewById(R.id.dtv);
        gtv = findViewById(R.id.gtv);
        titleiv = findViewById(R.id.titleiv);
        titleliv = findViewById(R.id.titleliv);
        titlelname = findViewById(R.id.titlelname);
        title = findViewById(R.id.userTitleBar);
        recycleView = findViewById(R.id.recycleView);
        rl1 = findViewById(R.id.rl1);
        rl2 = findViewById(R.id.rl2);
        rl3 = findViewById(R.id.rl3);
        contentView = findViewById(R.id.contentView);
        background = findViewById(R.id.background);
        //设置布局管理器
        FriendsActivity.AutoScrollLayoutManager layoutmanager = new FriendsActivity.AutoScrollLayoutManager(this);
        recycleView.setLayoutManager(layoutmanager);
        // The presenter's constructor calls setPresenter, so the presenter field is set before
        // start issues the request.
        new RankListPresenter(this).start();
    }

    @Override
    public void showRankingList(RankListInfoBean bean) {
        bindUserInfo(title, bean.getUsersInfoDTO());
        // The next three lines assume contentView's first three children are TextViews for rank,
        // nickname and streak in that order; a null value shows as the text null.
        List<RankListInfoBean.ListBean> list = bean.getList();
        ((TextView) contentView.getChildAt(0)).setText(bean.getMyRank() + "");
        ((TextView) contentView.getChildAt(1)).setText(bean.getMyNickName() + "");
        ((TextView) contentView.getChildAt(2)).setText(bean.getMyContinue() + "");
        // A null list leaves the podium slots and the list untouched.
        if (list != null) {
            showNames(list);
            InfoAdapter adapter = new InfoAdapter(list);
            recycleView.setAdapter(adapter);
            // The item count is Integer.MAX_VALUE, so after one second the list scrolls smoothly
            // toward that far position and keeps cycling through the wrapped entries.
            MyApplication.mainHandler.postDelayed(() -> recycleView.smoothScrollToPosition(adapter.getItemCount()), 1000);
        }
    }

    @Override
    public void showNames(List<RankListInfoBean.ListBean> list) {
        // Podium slots in rank order; each slot's children must be an image, a name text and a
        // streak text.
        List<View> pltfists = new ArrayList<>();
        pltfists.add(rl1);
        pltfists.add(rl2);
        pltfists.add(rl3);
        if (list != null) {
            // With fewer than three entries the extra slots are skipped and keep their current
            // visibility; two entries leave rl3 unchanged.
            for (int i = 0; i < 3; i++) {
                if (i < list.size()) {
                    RankListInfoBean.ListBean bean = list.get(i);
                    ViewGroup childAt = (ViewGroup) pltfists.get(i);
                    ImageView childAt1 = (ImageView) childAt.getChildAt(0);
                    TextView childAt2 = (TextView) childAt.getChildAt(1);
                    TextView childAt3 = (TextView) childAt.getChildAt(2);
                    // The head image URL is the server's archive prefix followed by the entry's
                    // relative path.
                    Glide.with(getApplicationContext()).load("http://203.0.113.10:8080/archive" + bean.getHeadImg()).into(childAt1);
                    childAt2.setText(bean.getNickName());
                    childAt3.setText(bean.getAnswerContinuity() + "");
                    childAt.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    /**
     * Repeats the ranking list endlessly by wrapping positions onto list indexes.
     */
    class InfoAdapter extends RecyclerView.Adapter<InfoAdapter.ViewHolder> {
        List<RankListInfoBean.ListBean> list;

        public InfoAdapter(List<RankListInfoBean.ListBean> list) {
            this.list = list;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_ranklist, recycleView, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Alternates the two background colors by row parity.
            if (position % 2 == 0) {
                holder.contentView.setBackgroundColor(Color.parseColor("#7b1fbb"));
            } else {
                holder.contentView.setBackgroundColor(Color.parseColor("#8e22d3"));
            }
            // Wraps the adapter position onto the list; with 5 entries, position 7 shows index 2
            // with rank 3, so the list must already be in ranking order.
            int indexPosition = position % list.size();
            RankListInfoBean.ListBean info = list.get(position % list.size());
            holder.tv1.setText((indexPosition + 1) + "");
            holder.tv2.setText(info.getNickName());
            holder.tv3.setText(info.getAnswerContinuity() + "");
        }

        /**
         * Returning 0 for an empty list also keeps onBindViewHolder from taking a modulo by zero.
         */
        @Override
        public int getItemCount() {
            //空列表不循环显示
            return list.isEmpty() ? 0 : Integer.MAX_VALUE;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            View contentView;
            TextView tv1, tv2, tv3;

            public ViewHolder(View itemView) {
                super(itemView);
                //设置内容区域
                contentView = itemView.findViewById(R.id.contentView);
                tv1 = itemView.findViewById(R.id.tv1);
                tv2 = itemView.findViewById(R.id.tv2);
                tv3 = itemView.findViewById(R.id.tv3);
            }
        }
    }

    @Override
    public void setBackground(String url) {
        // Delegates loading the background image into the background view to MainActivity's shared
        // helper.
        MainActivity.setBackgroundImg(getApplicationContext(), url, background);
    }

    @Override
    public void setPresenter(RankingListConstract.Presenter presenter) {
        this.presenter = presenter;
    }

}
