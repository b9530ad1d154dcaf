/*
 * Shows a focus-driven home screen: a custom scrolling container holds rows of image tiles, a user
 * title bar, a background image and a spinning progress panel. initWidget finds the views and
 * creates the HomePresenter, which receives this activity as its view; setPresenter stores it, and
 * the presenter must be set before bindHomeData or onDestroy run, since both use it. bindHomeData
 * puts the music data into MyApplication's static fields, starts the background-music service,
 * binds each tile, then loads tile images in two phases and hides the progress panel. Tile clicks
 * go through one shared listener, which reads the tile's bean back from its tag and hands it to
 * the presenter.
 */
package com.altavio.allchampion.ui.main.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.altavio.allchampion.R;
import com.altavio.allchampion.bgm.BGMMainService;
import com.altavio.allchampion.entity.HomePageinfoResponse;
import com.altavio.allchampion.frame.MyApplication;
import com.altavio.allchampion.frame.MyBaseActivity;
import com.altavio.allchampion.ui.about.AboutProductActivity;
import com.altavio.allchampion.ui.task.TaskCenterActivity;
import com.altavio.allchampion.util.ErrorDialogUtils;
import com.altavio.allchampion.util.StateListDrawableTool;
import com.altavio.allchampion.widget.MyMindScrollview;

import io.reactivex.Observable;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

public class MainActivity extends MyBaseActivity implements HomeConstract.View {
    RelativeLayout title;
    TextView dtv;
    TextView gtv;
    ImageView titleiv;
    ImageView titleliv;
    TextView titlelname;
    HomeConstract.Presenter presenter;
    ImageView arrowIv;
    RelativeLayout bacground;
    MyMindScrollview scrollView;
    boolean isPoped = false;
    ImageView messageView;
    ImageView aboutProduct;
    View top;
    boolean hasShowIndex = false;
    /**
     * Scrolling row container; its mScroller drives the scroll back to the top, and onChildChanged
     * is told which row gained focus.
     */
    MyLinearLayout scrollViewContent;
    View indexIv;
    private View proPanel;
    View headView;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_main);
        // Glide.get builds the process-wide Glide singleton here, when the layout is set, not at
        // the first image request.
        Glide.get(getApplicationContext());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The broadcast goes out after super.onDestroy and before presenter.destroy, so presenter
        // must be non-null by this point.
        Intent intent = new Intent("com.altavio.allchampion.bgm.START_BGM_MUSIC");
        sendBroadcast(intent);
        //注销绑定
        presenter.destroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    View tagView;
    @Override
    public void initWidget() {
        scrollViewContent= findViewById(R.id.scrollViewContent);
        top = findViewById(R.id.top);
        proPanel=findViewById(R.id.proPanel);
        headView = findViewById(R.id.headView);
        dtv=findViewById(R.id.dtv);
        gtv=findViewById(R.id.gtv);
        titleiv=findViewById(R.id.titleiv);
        titleliv=findViewById(R.id.titleliv);
        titlelname=findViewById(R.id.titlelname);
        title= findViewById(R.id.userTitleBar);
        bacground= findViewById(R.id.bacground);
        indexIv = findViewById(R.id.indexIv);
        arrowIv =findViewById(R.id.arrowIv);
        // The top view is the only view whose click reaches the final else branch in onClick,
        // which scrolls the rows back up.
        top.setOnClickListener(v -> this.onClick(v));
        messageView=findViewById(R.id.messageView);
        tagView=findViewById(R.id.tagView);
        aboutProduct=findViewById(R.id.aboutProduct);
        messageView.setOnClickListener(v -> this.onClick(v));
        messageView.setImageDrawable(StateListDrawableTool.produceFocusSelector(this,R.drawable.havemessage,R.drawable.nomessage));
        aboutProduct.setImageDrawable(StateListDrawableTool.produceFocusSelector(this,R.drawable.aboutp_f, R.drawable.aboutp));
        aboutProduct.setOnClickListener(v->this.onClick(v));
        // Rotates from 0 to 1080 degrees around the view's centre, and with a duration of 1000 ms
        // that is three full turns per second, repeated without end.
        RotateAnimation rotateAnimation = new RotateAnimation(0,1080, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        rotateAnimation.setDuration(1000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        findViewById(R.id.progressIv).startAnimation(rotateAnimation);
        // The presenter gets this activity as its view and then supplies the presenter through
        // setPresenter.
        new HomePresenter(this).start();
    }
    /**
     * 没有intent的焦点监听事件
     */
    private void noIntentSetting(){
        for (int i = 0; i <scrollViewContent.getChildCount(); i++) {
            if (scrollViewContent.getChildAt(i)instanceof ViewGroup){
                ViewGroup contentGroup = (ViewGroup) scrollViewContent.getChildAt(i);
                for (int j = 0; j < contentGroup.getChildCount(); j++) {
                    View view = contentGroup.getChildAt(j);
                    int rowIndex = i;
                    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (hasFocus){
                                scrollViewContent.onChildChanged(v,rowIndex);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Routes by view id: the message icon opens the task centre, the about icon opens the product
     * page, and any other id scrolls to the top.
     */
    public void onClick(View v) {
        if (v.getId()==R.id.messageView){
            startActivity(new Intent(this,TaskCenterActivity.class));
        }else if (v.getId()==R.id.aboutProduct){
            startActivity(new Intent(this, AboutProductActivity.class));
        }else {
            // startScroll runs from the current scrollY by -scrollY over 1000 ms, so a scrollY of
            // 900 becomes dy -900 and ends at 0; invalidate requests a redraw for the scroll.
            scrollViewContent.mScroller.startScroll(0, scrollViewContent.getScrollY(), 0, -scrollViewContent.getScrollY(), 1000);
            scrollViewContent.invalidate();
            // Focus moves to the first tile of the first row after 600 ms, while the 1000 ms
            // scroll is still running.
            MyApplication.mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((ViewGroup)scrollViewContent.getChildAt(0)).getChildAt(0).requestFocus();
                }
            },600);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void bindHomeData(HomePageinfoResponse.HomePageBean bean) {
        presenter.checkMessageTips();
        MyApplication.globalMusic = bean.getGlobalMusic();
        List<HomePageinfoResponse.HomePageBean.MusicBean> otherMusicList = bean.getOtherMusicList();
        // The music map is replaced only for a non-null, non-empty list, so an empty list leaves
        // the previous map in place; when two entries share a name, the later one wins.
        if (otherMusicList!=null&&otherMusicList.size()>0){
            HashMap<String, HomePageinfoResponse.HomePageBean.MusicBean> backgroundMusic =new HashMap<>();
            for (HomePageinfoResponse.HomePageBean.MusicBean musicBean:otherMusicList){
                backgroundMusic.put(musicBean.getName(),musicBean);
            }
            MyApplication.backgroundMusic=backgroundMusic;
        }
        // startBGMservice reads the globalMusic just stored, so a null getGlobalMusic makes it
        // throw.
        startBGMservice();
        //绑定用户信息
        bindUserInfo(bean.getUsersInfoDTO());
        setBackgroundImg(this,"http://203.0.113.10:8080/archive" +bean.getBgImgPath(),bacground);
        
        // Every child except the last gets bound. Rows 3 to 5 split the bottom list into indices
        // 0–4, 5–9 and 10–14, so that list needs at least 15 entries or subList throws
        // IndexOutOfBoundsException.
        for (int i = 0; i < scrollViewContent.getChildCount()-1; i++) {
            ViewGroup group = (ViewGroup) scrollViewContent.getChildAt(i);
            switch (i){
                case 0:
                    bindDataSingleView(group,bean.getFirstList(),i);
                    break;
                case 1:
                    bindDataSingleView(group,bean.getSecondList(),i);
                    break;
                case 2:
                    bindDataSingleView(group,bean.getThirdList(),i);
                    break;
                case 3:
                    bindDataSingleView(group,bean.getBottomList().subList(0,5),i);
                    break;
                case 4:
                    bindDataSingleView(group,bean.getBottomList().subList(5,10),i);
                    break;
                default:
                    bindDataSingleView(group,bean.getBottomList().subList(10,15),i);
                    break;
            }
        }
        //聚焦第一个
        ((ViewGroup)scrollViewContent.getChildAt(0)).getChildAt(0).requestFocus();
        //先加载前三行的图片
        for (int i = 0; i < scrollViewContent.getChildCount()-1; i++) {
            // Only rows 0 to 2 load images now. Cases 3 to 5 do nothing here, because those rows
            // load later in the delayed task.
            ViewGroup group = (ViewGroup) scrollViewContent.getChildAt(i);
            switch (i){
                case 0:
                    setImage(group,bean.getFirstList(),i);
                    break;
                case 1:
                    setImage(group,bean.getSecondList(),i);
                    break;
                case 2:
                    setImage(group,bean.getThirdList(),i);
                    break;
                case 3:
                case 4:
                case 5:
                    break;
            }
        }
        //下面的进行二次加载
        MyApplication.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 2000 ms after binding and loads the three bottom rows from the same
                // five-item slices used to bind them, addressing children 3, 4 and 5 directly.
                ViewGroup group = (ViewGroup) scrollViewContent.getChildAt(3);
                setImage(group,bean.getBottomList().subList(0,5),3);
                group = (ViewGroup) scrollViewContent.getChildAt(4);
                setImage(group,bean.getBottomList().subList(5,10),4);
                group = (ViewGroup) scrollViewContent.getChildAt(5);
                setImage(group,bean.getBottomList().subList(10,15),5);
            }
        },2000);
        // The progress panel is hidden as soon as binding finishes, before the delayed bottom
        // images have loaded.
        proPanel.setVisibility(View.GONE);
    }

    /**
     * Loads one image per list item into the child at the same position, so the row needs at least
     * as many children as mList has items. Row 2 uses getXzImgPath, and every other row uses
     * getImgPath.
     */
    private void setImage(ViewGroup group,List<HomePageinfoResponse.HomePageBean.FirstListBean> mList,int index){
        for (int i = 0; i < mList.size(); i++) {
            HomePageinfoResponse.HomePageBean.FirstListBean firstListBean = mList.get(i);
            ImageView childAt = (ImageView) group.getChildAt(i);
            String imgPath;
            if (index==2){
                imgPath=firstListBean.getXzImgPath();
            }else {
                imgPath=firstListBean.getImgPath();
            }
            RequestOptions rOptions =new RequestOptions();
            // RGB_565 takes 2 bytes per pixel where ARGB_8888 takes 4, which halves tile bitmap
            // memory but drops alpha.
            rOptions.format(DecodeFormat.PREFER_RGB_565);
            // Loading through the application context ties these requests to the application
            // lifecycle, not to this activity's.
            Glide.with(getActivityContext().getApplicationContext())
                    .asBitmap()
                    .load("http://203.0.113.10:8080/archive" +imgPath)
                    .apply(rOptions)
                    .into(childAt);
        }
    }
    private void startBGMservice(){
        HomePageinfoResponse.HomePageBean.MusicBean globalMusic = MyApplication.globalMusic;
        globalMusic.getIsPlay();
        String musicFile = globalMusic.getMusicFile();
        Intent intent = new Intent(this, BGMMainService.class);
        // The service receives the full music URL under the "default_key" extra.
        intent.putExtra("default_key", "http://203.0.113.10:8080/archive" + musicFile);
        startService(intent);
    }

    /**
     *
     * @param content 上下文
     * @param url url
     * @param view 设置到的view
     */
    public static void setBackgroundImg(Context content, String url, final View view){
        try {
            Glide.with(content.getApplicationContext())
                    .asBitmap()
                    .load(url)
                    .listener(new RequestListener<Bitmap>() {

                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            // Returning false lets Glide go on with its default failure handling.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            Bitmap mbp = resource;
                            // The background is set inside view.post, so it runs from the view's
                            // message queue rather than inside the callback itself.
                            view.post(() -> view.setBackgroundDrawable(new BitmapDrawable(mbp)));
                            return false;
                        }
                    }).submit();

        }catch (Exception exception){
            exception.printStackTrace();
        }
    }

    private void bindMediaList(final List<HomePageinfoResponse.HomePageBean.FirstListBean> list){
        Observable.fromIterable(list)
                .flatMap(firstListBean -> {
                    StateListDrawable drawable = new StateListDrawable();
                    //聚焦状态下
                    Bitmap focusBitmap = Glide.with(getActivityContext().getApplicationContext())
                            .asBitmap()
                            .load("http://203.0.113.10:8080/archive" +firstListBean.getXzImgPath())
                            .into(173, 123)
                            .get();
                    //正常状态下
                    Bitmap normalBitmap = Glide.with(getActivityContext().getApplicationContext())
                            .asBitmap()
                            .load("http://203.0.113.10:8080/archive" +firstListBean.getImgPath())
                            .into(173, 123)
                            .get();
                    drawable.addState(new int[]{-android.R.attr.state_focused}, new BitmapDrawable(normalBitmap));
                    drawable.addState(new int[]{android.R.attr.state_focused}, new BitmapDrawable(focusBitmap));
                    return Observable.just(drawable);
                })
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new SingleObserver<List<StateListDrawable>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(List<StateListDrawable> stateListDrawables) {
                        if (stateListDrawables.size()!=7){
                            ErrorDialogUtils.showError("勋章长度不等于7");
                        }else {
                            ViewGroup medialContainer = (ViewGroup)scrollViewContent.getChildAt(2);
                            for (int j = 0; j < medialContainer.getChildCount(); j++) {
                                ImageView iv = (ImageView)medialContainer.getChildAt(j);
                                iv.setImageDrawable(stateListDrawables.get(j));
                                // 绑定事件
                                HomePageinfoResponse.HomePageBean.FirstListBean firstListBean = list.get(j);
                                ImageView img = (ImageView) medialContainer.getChildAt(j);
                                img.setTag(R.drawable.icon,firstListBean);
                                img.setOnClickListener(listener);
                                int rowIndex = 2;
                                img.setOnFocusChangeListener((v, hasFocus) -> {
                                    if (hasFocus){
                                        scrollViewContent.onChildChanged(v,rowIndex);
                                    }
                                });
                            }

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        Log.e("Throwable",e.getMessage()+"");
                        ErrorDialogUtils.showError(getString(R.string.error_imagelistfial));
                    }
                });
    }

    /**
     * Shared click listener for every tile: R.drawable.icon serves as the tag key holding the
     * tile's bean, and a view with no such tag is ignored.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag(R.drawable.icon)==null){
                return;
            }
            HomePageinfoResponse.HomePageBean.FirstListBean firstListBean = (HomePageinfoResponse.HomePageBean.FirstListBean) v.getTag(R.drawable.icon);
            firstListBean.getUpdatedAt();
            // The presenter decides where the tile leads and opens the page through skipPage.
            presenter.skipNewPage((HomePageinfoResponse.HomePageBean.FirstListBean) v.getTag(R.drawable.icon));
        }
    };
    /**
     * 绑定用户信息
     */
    @Override
    public void bindUserInfo(HomePageinfoResponse.HomePageBean.UsersInfoDTOBean bean) {
        // Delegates to the two-argument bindUserInfo, with the user title bar as the target view.
        bindUserInfo(title,bean);
    }


    @Override
    public void setPresenter(HomeConstract.Presenter presenter) {
        this.presenter=presenter;
    }

    @Override
    public MyBaseActivity getActivityContext() {
        return this;
    }

    @Override
    public void skipPage(Intent intent) {
        startActivity(intent);
    }

    @Override
    public void isShowTips(boolean isShow) {
        // The tag view shows or hides according to the flag passed in by the presenter after its
        // message check.
        tagView.setVisibility(isShow?View.VISIBLE:View.GONE);
    }
    /**
     * Loops over the row's children, not over the list, so mList must have at least as many items
     * as the row has children, or get throws. Each tile is tagged with its bean and given the
     * shared click listener.
     */
    public void bindDataSingleView(ViewGroup onegroup,List<HomePageinfoResponse.HomePageBean.FirstListBean> mList,int rowIndex){
        for (int i = 0; i < onegroup.getChildCount(); i++) {
            HomePageinfoResponse.HomePageBean.FirstListBean firstListBean = mList.get(i);
            ImageView imageView = (ImageView)onegroup.getChildAt(i);
            imageView.setTag(R.drawable.icon,firstListBean);
            imageView.setOnClickListener(listener);
            // The focus callback tells the scroll container which row gained focus.
            imageView.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus){
                    scrollViewContent.onChildChanged(v,rowIndex);
                }
            });
        }
    }
    /**
     * 进行页面跳转
     * @param context 上下文
     */
    public static void startQMGJ(Context context){
        Intent intent =new Intent(context,MainActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an Activity, such as
        // an application or service context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
