/*
 * Shows a level table. It fetches the level data, fills the user title bar, adds one radio button
 * per level category on the left, and shows the chosen category's levels in a four-column grid.
 * The category whose name matches the user's classification is checked and shown first. Clicking
 * another category swaps the list inside one shared adapter. In the grid, the cell whose name
 * equals the user's level name gets its own background.
 */
package com.altavio.allchampion.ui.user;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.altavio.allchampion.R;
import com.altavio.allchampion.entity.BaseJsonResponse;
import com.altavio.allchampion.entity.MediaBean;
import com.altavio.allchampion.frame.MyApplication;
import com.altavio.allchampion.frame.MyBaseActivity;
import com.altavio.allchampion.http.HttpRxCallback;
import com.altavio.allchampion.ui.main.home.MainActivity;
import com.altavio.allchampion.util.StateListDrawableTool;
import com.altavio.allchampion.widget.ShopRadioButton;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class LeavlTableActivity extends MyBaseActivity {
    TextView dtv;
    TextView gtv;
    ImageView titleiv;
    ImageView titleliv;
    TextView titlelname;
    RelativeLayout vtv, title;
    RadioGroup radioGroup;
    RecyclerView recycleView;
    private String leveName;
    View background;


    @Override
    public void setRootView() {
        setContentView(R.layout.activity_leavaltable);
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
        radioGroup = findViewById(R.id.radioGroup);
        recycleView = findViewById(R.id.recycleView);
        background = findViewById(R.id.background);
        // With the grid not focusable, and its items made unfocusable when bound, D-pad focus
        // stays on the category buttons.
        recycleView.setFocusable(false);
        recycleView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));
        final String accout = MyApplication.ACCOUNT;
        final String single = MyApplication.CUSTORMERTYPE;

        MyApplication.getApiService()
                .getLeveTable(accout, single)
                .onTerminateDetach()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpRxCallback<BaseJsonResponse, MediaBean>(this) {
                    @Override
                    public void success(MediaBean mediaBean) {
                        // leveName must be stored before addLeveLeft, because the adapter built
                        // there compares every cell against it.
                        leveName = mediaBean.getUsersInfoDTO().getLevelName();
                        bindUserInfo(title, mediaBean.getUsersInfoDTO());
                        addLeveLeft(mediaBean.getLevelInfos(), mediaBean.getMyLevelClassify());
                        MainActivity.setBackgroundImg(
                                LeavlTableActivity.this.getApplicationContext(),
                                "http://203.0.113.10:8080/archive" + mediaBean.getBgImgPath(),background);

                    }
                });
    }

    /**
     * Adds buttons without clearing the group first, so calling it twice would show each category
     * twice.
     */
    private void addLeveLeft(List<MediaBean.LevelInfosBean> levelInfos, String myLevelClassify) {

        for (int i = 0; i < levelInfos.size(); i++) {
            RadioButton button = new ShopRadioButton(getApplicationContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    (int) getResources().getDimension(R.dimen.x72)
            );
            // Every button gets a top margin of x20 except the one at index 5, which gets 0; for
            // example, i = 4 gets x20 and i = 5 gets 0.
            lp.setMargins(0
                    , i == 5 ? 0 : (int) getResources().getDimension(R.dimen.x20)
                    , 0
                    , 0

            );
            button.setLayoutParams(lp);
            radioGroup.addView(button);
            button.setGravity(Gravity.CENTER);
            // A null-bitmap drawable hides the radio circle, so only the checked or unchecked
            // background shows.
            button.setButtonDrawable(new BitmapDrawable((Bitmap) null));
            button.setBackgroundDrawable(StateListDrawableTool.produceRadioCheckSelector(getApplicationContext(),
                    R.drawable.leverb_check,
                    R.drawable.leverb_nor));
            button.setText(levelInfos.get(i).getLevelName());
            button.setTextSize(getResources().getDimension(R.dimen.x28));
            // The tag holds this category's level list; the click handler reads it back.
            button.setTag(levelInfos.get(i).getList());
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    List<MediaBean.LevelInfosBean.ListBean> list = (List<MediaBean.LevelInfosBean.ListBean>) view.getTag();
                    // The adapter is created here only if no category matched the user's
                    // classification during setup; otherwise the existing adapter just receives
                    // the new list.
                    if (mTableAdapter == null) {
                        mTableAdapter = new TableAdapter(recycleView, list, leveName);
                        recycleView.setAdapter(mTableAdapter);
                    } else {
                        mTableAdapter.setList(list);
                    }
                }
            });
            // Matching is by exact level name. If several categories match, the last one's list
            // ends up in the grid, while checking inside the RadioGroup leaves only the last of
            // them checked.
            if (levelInfos.get(i).getLevelName().equals(myLevelClassify)) {
                mTableAdapter = new TableAdapter(recycleView, levelInfos.get(i).getList(), leveName);
                recycleView.setAdapter(mTableAdapter);
                button.setChecked(true);
                button.requestFocus();
            }
        }
    }

    /**
     * Stays null until a category matches or is clicked; after that, one instance serves every
     * category.
     */
    private TableAdapter mTableAdapter;

    /**
     * Holds the current list, the RecyclerView (used for its context and as the inflation parent),
     * and the user's level name used for highlighting.
     */
    public static class TableAdapter extends RecyclerView.Adapter<TableAdapter.Holder> {
        List<MediaBean.LevelInfosBean.ListBean> list;
        RecyclerView recyclerView;
        String leveName;

        TableAdapter(RecyclerView recyclerView, List<MediaBean.LevelInfosBean.ListBean> list,
                     String leveName) {
            this.list = list;
            this.recyclerView = recyclerView;
            this.leveName = leveName;

        }

        /**
         * A null list shows an empty grid.
         */
        public void setList(List<MediaBean.LevelInfosBean.ListBean> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public TableAdapter.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflating with the RecyclerView as parent gives the item correct layout params;
            // attach is false because RecyclerView adds the view itself.
            View v = LayoutInflater.from(recyclerView.getContext())
                    .inflate(R.layout.item_level, recyclerView, false);

            return new Holder(v);
        }


        @Override
        public void onBindViewHolder(@NonNull TableAdapter.Holder holder, int position) {
            holder.itemView.setFocusable(false);
            MediaBean.LevelInfosBean.ListBean recommBean = list.get(position);
            holder.tv.setText(recommBean.getLevelName());
            Glide.with(recyclerView.getContext().getApplicationContext())
                    .load("http://203.0.113.10:8080/archive" + recommBean.getImgPath())
                    .into(holder.iv);
            // leveName must be non-null here. Both branches set a background because recycled
            // holders would otherwise keep the previous cell's highlight.
            if (!leveName.equals(recommBean.getLevelName())) {
                holder.bacground.setBackgroundResource(R.drawable.levelitembg);
            } else {
                holder.bacground.setBackgroundResource(R.drawable.thislevel);
            }
        }

        @Override
        public int getItemCount() {
            return list == null ? 0 : list.size();
        }

        public class Holder extends RecyclerView.ViewHolder {

            View itemView;
            ImageView iv;
            TextView tv;
            LinearLayout bacground;

            public Holder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                iv = itemView.findViewById(R.id.iv);
                tv = itemView.findViewById(R.id.tv);
                bacground = itemView.findViewById(R.id.bacground);
            }
        }
    }
}
