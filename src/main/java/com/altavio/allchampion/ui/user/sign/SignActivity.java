/*
 * Runs the seven-day sign-in screen, where each day is a tile holding an image, a cover image and
 * a label, and the tiles are gathered into parallel lists. Rendering and click handling live in
 * the nested SignView, and this activity forwards its sign callbacks and presenter to it.
 * SignPresenter is created with this activity as both the sign view and the task/medal view.
 * setSignGifts sets each day's state from the server's SignDetialBean, and a tile click asks the
 * presenter to sign today or to lostSign an earlier day.
 */
package com.altavio.allchampion.ui.user.sign;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.altavio.allchampion.R;
import com.altavio.allchampion.entity.SignDetialBean;
import com.altavio.allchampion.frame.MyBaseActivity;
import com.altavio.allchampion.ui.ITaskAndMedalView;
import com.altavio.allchampion.ui.TaskAndMedalPresenter;
import com.altavio.allchampion.ui.pop.AllChampionDialog;
import com.altavio.allchampion.ui.taskprovider.SignTaskMediaProvider;
import com.altavio.allchampion.util.ErrorDialogUtils;
import com.altavio.allchampion.util.StateListDrawableTool;
import com.altavio.allchampion.widget.FocusableRelayout;

import java.util.ArrayList;
import java.util.List;

public class SignActivity extends MyBaseActivity implements SignConstract.View {

    TextView dtv, gtv;
    ImageView titleiv, titleliv;
    TextView titlelname;
    RelativeLayout title;
    FocusableRelayout fday1, fday2, fday3, fday4, fday5, fday6, fday7;
    ViewGroup contentView;
    SignConstract.Presenter presenter;

    /**
     * The three lists are parallel: index i in each refers to day i+1, and they are filled in day
     * order below.
     */
    private List<ImageView> coverImageViews = new ArrayList<ImageView>();
    private List<ImageView> imageViews = new ArrayList<>();
    private List<ViewGroup> groups = new ArrayList<>();
    private SignView mSignView;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_sign);
    }

    @Override
    protected void initWidget() {
        dtv = (TextView) findViewById(R.id.dtv);
        gtv = (TextView) findViewById(R.id.gtv);
        titleiv = (ImageView) findViewById(R.id.titleiv);
        titleliv = (ImageView) findViewById(R.id.titleliv);
        titlelname = (TextView) findViewById(R.id.titlelname);
        title = (RelativeLayout) findViewById(R.id.userTitleBar);

        contentView = (ViewGroup) findViewById(R.id.contentView);
        fday1 = (FocusableRelayout) findViewById(R.id.fday1);
        fday4 = (FocusableRelayout) findViewById(R.id.fday4);
        fday2 = (FocusableRelayout) findViewById(R.id.fday2);
        fday5 = (FocusableRelayout) findViewById(R.id.fday5);
        fday3 = (FocusableRelayout) findViewById(R.id.fday3);
        fday6 = (FocusableRelayout) findViewById(R.id.fday6);
        fday7 = (FocusableRelayout) findViewById(R.id.fday7);

        groups.add(fday1);
        groups.add(fday2);
        groups.add(fday3);
        groups.add(fday4);
        groups.add(fday5);
        groups.add(fday6);
        groups.add(fday7);

        // Each day tile is expected to hold the day image at child 0, the cover image at child 1
        // and the label TextView at child 2; SignView relies on the same order.
        coverImageViews.add((ImageView) fday1.getChildAt(1));
        imageViews.add((ImageView) fday1.getChildAt(0));

        coverImageViews.add((ImageView) fday2.getChildAt(1));
        imageViews.add((ImageView) fday2.getChildAt(0));

        coverImageViews.add((ImageView) fday3.getChildAt(1));
        imageViews.add((ImageView) fday3.getChildAt(0));

        coverImageViews.add((ImageView) fday4.getChildAt(1));
        imageViews.add((ImageView) fday4.getChildAt(0));

        coverImageViews.add((ImageView) fday5.getChildAt(1));
        imageViews.add((ImageView) fday5.getChildAt(0));

        coverImageViews.add((ImageView) fday6.getChildAt(1));
        imageViews.add((ImageView) fday6.getChildAt(0));

        coverImageViews.add((ImageView) fday7.getChildAt(1));
        imageViews.add((ImageView) fday7.getChildAt(0));


        // Every tile starts disabled and unfocusable, with a yellow-stroke focus selector;
        // setSignGifts later enables only the tiles the user may act on.
        for (int i=0;i<groups.size();i++){
            groups.get(i).setEnabled(false);
            groups.get(i).setFocusable(false);
            groups.get(i).setBackgroundDrawable(StateListDrawableTool.
                    produceFocusSelector(getApplicationContext(), R.drawable.yellow_stoke,
                            android.R.color.transparent));
        }

        // The SignView must exist before the presenter is created, because setPresenter on this
        // activity forwards straight to it.
        mSignView = new SignView(coverImageViews, imageViews, groups, this, contentView,this);
        new SignPresenter(this, SignTaskMediaProvider.INSTANCE,this).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter reference lives on SignView, not on this activity; clearing the task/medal
        // view afterwards drops SignView's reference to this activity.
        mSignView.presenter.destroy();
        mSignView.setTaskAndMedalView(null);
    }

    @Override
    public void popSignSuccess(String message) {
        mSignView.popSignSuccess(message);
    }

    @Override
    public void setSignGifts(SignDetialBean signDetialBean) {
        bindUserInfo(title, signDetialBean.getUsersInfoDTO());
        mSignView.setSignGifts(signDetialBean);
    }

    @Override
    public void setPresenter(SignConstract.Presenter presenter) {
        mSignView.setPresenter(presenter);
    }

    /**
     * Renders and handles the sign-in tiles apart from the hosting activity. It receives the
     * widget lists, a context, the content container and the task/medal view that popups are
     * forwarded to.
     */
    public static class SignView implements SignConstract.View {

        ViewGroup contentView;
        SignConstract.Presenter presenter;
        private List<ImageView> coverImageViews = new ArrayList<ImageView>();
        private List<ImageView> imageViews = new ArrayList<>();
        private List<ViewGroup> groups = new ArrayList<>();
        private Context mContext;
        /**
         * When true, setSignGifts leaves the content container's background alone.
         */
        private boolean isPop = false;
        ITaskAndMedalView mTaskAndMedalView;

        public SignView(List<ImageView> coverImageViews, List<ImageView> imageViews, List<ViewGroup> groups,
                        Context context, ViewGroup contentView, boolean isPop, ITaskAndMedalView taskAndMedalView){
            this.coverImageViews = coverImageViews;
            this.imageViews = imageViews;
            this.groups = groups;
            this.mContext = context;
            this.contentView = contentView;
            this.isPop = isPop;
            mTaskAndMedalView = taskAndMedalView;
        }


        /**
         * Passing null detaches the host, after which showTaskPop and its siblings would throw
         * NullPointerException, so call this with null only at teardown.
         */
        public void setTaskAndMedalView(ITaskAndMedalView taskAndMedalView) {
            mTaskAndMedalView = taskAndMedalView;
        }

        public SignView(List<ImageView> coverImageViews, List<ImageView> imageViews,
                        List<ViewGroup> groups, Context context,ViewGroup contentView,ITaskAndMedalView taskAndMedalView){
            this(coverImageViews,imageViews,groups,context,contentView,false,taskAndMedalView);
        }

        @Override
        public void popSignSuccess(String message) {
            // The presenter's updateTask runs only after the user dismisses the success dialog,
            // not when the sign response arrives.
            AllChampionDialog.Builder.singleDialog(mContext).setBackground(R.drawable.signpopbg).setText(R.id.text, message).
                    singeAction().onDismiss(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    presenter.updateTask();
                }
            }).viewBackground(R.id.singlebtn, R.drawable.corfrimbtn1).build().popShow();
        }

        @Override
        public void setSignGifts(SignDetialBean signDetialBean) {

            if (!isPop){
                // submit() loads the bitmap asynchronously without a target, so the listener sets
                // the background itself, posting to the container so the change runs on its UI
                // thread; returning false leaves Glide's normal handling in place.
                Glide.with(mContext.getApplicationContext()).asBitmap().load("http://203.0.113.10:8080/archive"+signDetialBean.getBgImgPath())
                        .listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                contentView.post(() -> contentView.setBackgroundDrawable(new BitmapDrawable(resource)));
                                return false;
                            }
                        }).submit();
            }

            int todaySignId = signDetialBean.getTodaySign();
            int lastSignId = signDetialBean.getLastSign();
            boolean isSign = signDetialBean.isSign();
            List<SignDetialBean.ListBean> list = signDetialBean.getList();
            // Today's day number comes from the server and may exceed 7, for example 8 wraps to 1;
            // anything below 1 is a configuration error and stops rendering with an error dialog.
            if (todaySignId < 1) {
                ErrorDialogUtils.showError("签到信息配置");
                return;
            }

            // Larger day numbers wrap onto a week: 9 becomes 2 and 14 becomes 7.
            if (todaySignId > 7){
                todaySignId = (todaySignId-1)%7+1;
            }

            if (todaySignId < 1 || todaySignId > 7) {
                ErrorDialogUtils.showError("签到信息配置");
                return;
            }

            // Exactly seven entries are required because list entry i is paired with tile i below.
            if (list == null || list.size() != 7){
                ErrorDialogUtils.showError("签到信息配置");
                return;
            }
            // Each pass binds day index+1: its image, a tag carrying the day's id, the shared
            // click listener and its name label; the click handler compares that tag against
            // today's id.
            for (int index=0;index<imageViews.size();index++){
                SignDetialBean.ListBean listBean = list.get(index);
                Glide.with(mContext.getApplicationContext()).load("http://203.0.113.10:8080/archive"+listBean.getImgPath()).into(imageViews.get(index));
                groups.get(index).setTag(listBean.getId());
                groups.get(index).setOnClickListener(signClickListener);
                ((TextView)groups.get(index).getChildAt(2)).setText(listBean.getName());

                // Today's tile is enabled only while unsigned, gets a fixed label, and its id is
                // stored on the container as the reference for clicks. Once signed, the cover
                // shows over7 when lastSign is 7 and over3 otherwise; while unsigned, the tile
                // takes focus.
                if (todaySignId == (index+1)){
                    groups.get(index).setEnabled(!isSign);
                    groups.get(index).setFocusable(!isSign);
                    ((TextView)groups.get(index).getChildAt(2)).setText("今天");
                    contentView.setTag(listBean.getId());
                    if (isSign){
                        Glide.with(mContext.getApplicationContext()).load(lastSignId ==7?R.drawable.over7:R.drawable.over3).into(coverImageViews.get(index));
                    }else{
                        groups.get(index).requestFocus();
                    }
                }else if ((index+1) < todaySignId){
                    // For an earlier day listed in referSign, checked by day number index+1, the
                    // tile gets the completed cover and stays disabled. An unlisted earlier day
                    // gets its xzImgPath cover and is clickable only once today is signed. For
                    // example, with today 4, referSign [1, 3] and today signed, only day 2 is
                    // clickable.
                    if (signDetialBean.getReferSign() != null && signDetialBean.getReferSign().contains(index+1)){
                        ViewGroup viewGroup = groups.get(index);
                        Glide.with(mContext.getApplicationContext()).load(index == 7?R.drawable.over7:R.drawable.over3).into(coverImageViews.get(index));
                        viewGroup.setEnabled(false);
                        viewGroup.setFocusable(false);
                    }else {
                        Glide.with(mContext.getApplicationContext()).load("http://203.0.113.10:8080/archive"+listBean.getXzImgPath()).into(coverImageViews.get(index));
                        groups.get(index).setEnabled(isSign);
                        groups.get(index).setFocusable(isSign);
                    }
                }else{
                    // Later days always stay disabled.
                    groups.get(index).setEnabled(false);
                    groups.get(index).setFocusable(false);
                }
            }

        }

        @Override
        public void setPresenter(SignConstract.Presenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void showTaskPop(List<String> bonusInfors) {
            // The task and medal popups are shown by the host, so these calls need a non-null
            // task/medal view.
            mTaskAndMedalView.showTaskPop(bonusInfors);
        }

        @Override
        public void showMedialPop(List<TaskAndMedalPresenter.MediaBean> medikInfors) {
            mTaskAndMedalView.showMedialPop(medikInfors);
        }

        @Override
        public void setTaskAndMedalPresenter(TaskAndMedalPresenter presenter) {
            mTaskAndMedalView.setTaskAndMedalPresenter(presenter);
        }

        private View.OnClickListener signClickListener = new View.OnClickListener(){

            @Override
            public void onClick(View v) {

                // Both tags are set only after setSignGifts has passed its checks; before that, a
                // click shows an error dialog instead.
                if (v.getTag() == null || contentView.getTag() == null){
                    ErrorDialogUtils.showError("签到信息本地错误");
                    return;
                }

                // The casts need both tags to hold Integer values.
                int todayId = (int)contentView.getTag();
                int clickId = (int)v.getTag();

                // Clicking today's tile signs. Under the enable rules above, any other enabled
                // tile is an earlier day missing from referSign, and it calls lostSign with that
                // day's id and today's id.
                if (todayId == clickId){
                    presenter.sign(clickId);
                }else{
                    presenter.lostSign(clickId,todayId);
                }
            }
        };
    }

}
