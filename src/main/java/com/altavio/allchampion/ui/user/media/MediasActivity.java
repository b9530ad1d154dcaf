/*
 * Shows the user's medal list as a five-column grid, with user info in the title bar and a remote
 * background image. initWidget inflates the widgets and creates a MediaPresenter, whose
 * constructor stores itself here through setPresenter and whose start loads the list; showMedias
 * then fills the grid. Tapping an item opens an activity chosen by the item's linkUrl: a
 * configured class name is loaded reflectively, and an item with no link opens GameClassActivity
 * with three ids as extras.
 */
package com.altavio.allchampion.ui.user.media;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.altavio.allchampion.R;
import com.altavio.allchampion.entity.MediaList;
import com.altavio.allchampion.frame.MyApplication;
import com.altavio.allchampion.frame.MyBaseActivity;
import com.altavio.allchampion.ui.game.GameClassActivity;
import com.altavio.allchampion.ui.main.home.MainActivity;
import com.altavio.allchampion.util.ErrorDialogUtils;

import java.util.List;

public class MediasActivity extends MyBaseActivity implements MediaConstrct.View {
    private MediaAdapter mediaAdapter;
    TextView dtv, gtv;
    ImageView titleiv, titleliv;
    TextView titlelname;
    android.view.View background;
    RelativeLayout title;
    RecyclerView recycleView;
    MediaConstrct.Presenter presenter;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_medias);
    }

    @Override
    protected void initWidget() {
        super.initWidget();

        dtv = (TextView) findViewById(R.id.dtv);
        gtv = (TextView) findViewById(R.id.gtv);
        titleiv = (ImageView) findViewById(R.id.titleiv);
        titleliv = (ImageView) findViewById(R.id.titleliv);
        titlelname = (TextView) findViewById(R.id.titlelname);
        title = (RelativeLayout) findViewById(R.id.userTitleBar);

        recycleView = (RecyclerView) findViewById(R.id.recycleView);
        background = findViewById(R.id.background);
        GridLayoutManager manager = new GridLayoutManager(getApplicationContext(), 5);
        recycleView.setLayoutManager(manager);

        // The presenter's constructor calls setPresenter, so the field used in onDestroy is set
        // here; start then issues the request.
        new MediaPresenter(this).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hands teardown to the presenter that was stored during initWidget.
        presenter.destroy();
    }

    @Override
    public void showMedias(MediaList mediaList) {
        bindUserInfo(title, mediaList.getUsersInfoDTO());

        mediaAdapter = new MediaAdapter(mediaList.getMedalList());
        recycleView.setAdapter(mediaAdapter);

        // Give the first item focus once the list has been laid out
        MyApplication.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // findViewByPosition returns null when item 0 is not laid out yet or the list is
                // empty; the resulting exception is caught, so focus is simply not set.
                try {
                    recycleView.getLayoutManager().findViewByPosition(0).requestFocus();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        },500);

        // The background path from the response is appended to the same fixed server prefix that
        // the item images use.
        MainActivity.setBackgroundImg(getApplicationContext(),"http://203.0.113.10:8080/archive"+mediaList.getBgImgPath(),background);
    }

    @Override
    public void setPresenter(MediaConstrct.Presenter presenter) {
        this.presenter = presenter;
    }


    /**
     * Grid adapter over the medal beans; it keeps the list reference it is given rather than a
     * copy.
     */
    class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.ViewHolder> {
        List<MediaList.MedalListBean> list;

        public MediaAdapter(List<MediaList.MedalListBean> list) {
            this.list = list;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            android.view.View rootView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_media, viewGroup, false);

            return new ViewHolder(rootView);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, final int position) {
            // Each cell's image is the bean's imgPath appended to the server prefix.
            Glide.with(getApplicationContext()).load(
                    "http://203.0.113.10:8080/archive" + list.get(position).getImgPath()
            ).into(viewHolder.iv);

            viewHolder.iv.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {

                    // The bean is read at click time, using the position captured when this holder
                    // was bound.
                    MediaList.MedalListBean bean = list.get(position);
                    String linkUrl = bean.getLinkUrl();
                    String moudleId = bean.getMoudleId();
                    String medalVarietyId = bean.getMedalVarietyId();
                    String secondCateGroyId = bean.getSecondCateGroyId();
                    Class c ;
                    try {
                        // linkUrl must be a fully qualified class name. A wrong name shows an
                        // error dialog and stops. A null linkUrl makes Class.forName throw
                        // NullPointerException, which falls through to GameClassActivity.
                        c = Class.forName(linkUrl);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                        ErrorDialogUtils.showError("linkUrl 配置有误");
                        return;
                    }catch (NullPointerException e){
                        // No link configured: fall back to the game class page
                        e.printStackTrace();
                        c = GameClassActivity.class;
                    }
                    // GameClassActivity needs all three ids, so any missing one stops the click
                    // with an error dialog; other targets ignore them.
                    if ((moudleId == null || medalVarietyId == null || secondCateGroyId == null) &&
                            c == GameClassActivity.class){
                        ErrorDialogUtils.showError("参数配置缺失");
                        return;
                    }
                    if (c == GameClassActivity.class){
                        Intent intent = new Intent(MediasActivity.this,GameClassActivity.class);
                        // The category id, module id and medal variety id travel under these fixed
                        // keys, so the receiving activity has to read the same key names.
                        intent.putExtra("default_key",secondCateGroyId);
                        intent.putExtra("second_key",moudleId);
                        intent.putExtra("third_key",medalVarietyId);
                        startActivity(intent);
                    }else{
                        // Any other resolved class is started with no extras.
                        Intent intent = new Intent(MediasActivity.this,c);
                        startActivity(intent);
                    }

                }
            });
        }


        @Override
        public int getItemCount() {
            return list.size();
        }


        class ViewHolder extends RecyclerView.ViewHolder {

            ImageView iv;

            public ViewHolder(android.view.View itemView) {
                super(itemView);

                iv = (ImageView) itemView.findViewById(R.id.iv);
            }
        }
    }

}
