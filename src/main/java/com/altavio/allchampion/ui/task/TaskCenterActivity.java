/*
 * Shows the user's tasks as a paged list of five per page, with a counter that slides along a
 * track as focus moves, and lets the user open, claim or bulk-claim them. initWidget creates a
 * TaskCenterPresenter, whose constructor calls setPresenter, and then starts it. The presenter
 * answers with showTaskList and setBackground, and with showDonePop after a claim succeeds.
 * Clicking a task routes by its state: open its link, report it done, or claim it. Coming back
 * from an opened task with EXECUTE_TASK reloads the list.
 */
package com.altavio.allchampion.ui.task;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.altavio.allchampion.R;
import com.altavio.allchampion.entity.HomePageinfoResponse;
import com.altavio.allchampion.entity.TaskListInfoBean;
import com.altavio.allchampion.frame.MyApplication;
import com.altavio.allchampion.frame.MyBaseActivity;
import com.altavio.allchampion.ui.main.home.HomePresenter;
import com.altavio.allchampion.ui.main.home.MainActivity;
import com.altavio.allchampion.ui.pop.AllChampionDialog;
import com.altavio.allchampion.ui.shop.ShopActivity;
import com.altavio.allchampion.util.ErrorDialogUtils;
import com.altavio.allchampion.util.LoginInfoUtils;
import com.altavio.allchampion.util.StateListDrawableTool;
import com.altavio.allchampion.widget.FocusableRelayout;

import java.util.ArrayList;
import java.util.List;

public class TaskCenterActivity extends MyBaseActivity implements  View.OnClickListener,TaskCenterContract.View {
    TextView dtv;
    TextView gtv;
    ImageView titleiv;
    ImageView titleliv;
    TextView titlelname;
    RelativeLayout title;

    ViewPager viewPager;

    ImageView  btn;

    TextView indexIv;

    TaskCenterContract.Presenter presenter;

    View background;


    @Override
    public void setRootView() {
        setContentView(R.layout.activity_taskcenter);
    }

    @Override
    protected void initWidget() {
        dtv = (TextView)findViewById(R.id.dtv);
        gtv  = (TextView) findViewById(R.id.gtv);
        titleiv = (ImageView)findViewById(R.id.titleiv);
        titleliv = (ImageView)findViewById(R.id.titleliv);
        titlelname = (TextView) findViewById(R.id.titlelname);
        title =(RelativeLayout)findViewById(R.id.userTitleBar);
        viewPager = (ViewPager)findViewById(R.id.viewPager);
        btn = findViewById(R.id.btn);
        indexIv = findViewById(R.id.indexIv);
        background = findViewById(R.id.background);
        // The take button claims every task still waiting to be taken, through presenter.allTake.
        btn.setOnClickListener(view -> onViewClicked(view));
        // The focus selector shows the take_task_f drawable on focus and transparent otherwise.
        btn.setBackgroundDrawable(StateListDrawableTool.produceFocusSelector(getApplicationContext(),R.drawable.take_task_f,android.R.color.transparent));
        // The constructor calls setPresenter before start(), so presenter is assigned by the time
        // any view callback can use it.
        new TaskCenterPresenter(this).start();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Relies on presenter having been assigned through initWidget.
        presenter.destroy();
    }

    public void onViewClicked(View view) {
        presenter.allTake();
    }

    @Override
    public void showTaskList(TaskListInfoBean bean) {
        // The user title is bound before the empty check, so it still refreshes when there are no
        // tasks.
        bindUserInfo(title,bean.getUsersInfoDTO());
        List<TaskListInfoBean.ListBean> tasks = bean.getList();
        // With an empty list no pages are built, and the previous adapter and counter text stay as
        // they were.
        if(tasks.size()==0) return;
        // A final copy so the anonymous focus listener can read the list size.
        final List<TaskListInfoBean.ListBean>  taskslist  = tasks;

        // This is ceiling division: 12 tasks gives 12/5 = 2 plus 1 for the remainder, so 3 pages,
        // while 10 tasks gives exactly 2.
        int pageCount = tasks.size()/5 +(tasks.size()%5==0?0:1);
        ArrayList<View> pagerviews = new ArrayList<>();
        int index ;
        for (int i = 0; i < pageCount; i++) {
            // attachToRoot is false because the pager adapter adds the page itself.
            View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_task_viewpager,viewPager,false);
            FocusableRelayout focusableRelayout;
            ViewGroup viewgroup = (ViewGroup) view;
            // Each child of the page layout is cast to FocusableRelayout, so the item layout must
            // hold only such slots.
            for (int j = 0;j < viewgroup.getChildCount();j++) {
                index = j;
                focusableRelayout = (FocusableRelayout) viewgroup.getChildAt(j);
                // The tag stores "page#slot". For example, page 2 slot 3 becomes "2#3", which the
                // focus listener turns into list position 2*5+3 = 13.
                focusableRelayout.setTag(R.drawable.q,i+"#"+index);
                focusableRelayout.setSubOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean b) {
                        if(b){
                            view.clearAnimation();
                            String[] position = ((String)view.getTag(R.drawable.q)).split("#");
                            int jyh = Integer.parseInt(position[0]);
                            int indes = Integer.parseInt(position[1]);
                            // The counter is 1-based, so position 13 in a list of 20 shows
                            // "14/20".
                            indexIv.setText(((jyh*5+indes)+1)+"/"+taskslist.size());
                            // This is the pixel step between positions: the track is the screen
                            // width minus two x130 margins and one x60, split into size-1 gaps.
                            // The first task then sits at 0 and the last at the full track width.
                            float width = (getResources().getDisplayMetrics().widthPixels-getResources().getDimension(R.dimen.x130)*2-getResources().getDimension(R.dimen.x60))/(taskslist.size()-1);
                            ValueAnimator animator = new ValueAnimator();
                            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) indexIv.getLayoutParams();
                            // The animation runs from the current margin to the target over 500
                            // ms, so a fast focus change starts from wherever the last animation
                            // left the counter.
                            animator.setDuration(500).setIntValues(lp.leftMargin,(int)(width*(jyh*5+indes)));
                            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                        int offest = (int) animation.getAnimatedValue();
                                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) indexIv.getLayoutParams();
                                    // Setting the left margin on each frame is what slides the
                                    // counter.
                                    lp.leftMargin = offest;
                                    indexIv.setLayoutParams(lp);
                                }
                            });
                            animator.start();
                        }
                    }
                });
            }
            pagerviews.add(view);
            // Fills this page's slots with its slice of the tasks.
            bindTaskItem(viewgroup,i,tasks);
        }
        // Starts the counter at the first task.
        indexIv.setText(tasks.size()>0?"1/"+tasks.size():"0/0");
        // Reuses the pager adapter from ShopActivity over the prepared page views.
        ShopActivity.ViewPagerAdapter adapter = new ShopActivity.ViewPagerAdapter(pagerviews);
        viewPager.setAdapter(adapter);
    }

    private void bindTaskItem(ViewGroup viewgroup, int i, List<TaskListInfoBean.ListBean> tasks) {
        int start,end;
        // Full pages take five tasks and the last page takes the rest. With 12 tasks: page 0 gets
        // 0..5, page 1 gets 5..10, page 2 gets 10..12. When the size is a multiple of five, every
        // page is full.
        if(i<tasks.size()/5){
            start = i*5;end =start+5;
        }else{
            start = i*5;end =tasks.size();
        }
        bindSubItemData(viewgroup,tasks.subList(start,end));
    }

    /**
     * Binds tasks to slots in order. In each slot, child 0 is the state icon, child 1 the task
     * image and child 2 the name.
     */
    private void bindSubItemData(ViewGroup viewgroup, List<TaskListInfoBean.ListBean> subItemData) {
        for (int i = 0; i < subItemData.size(); i++) {
            ViewGroup layout = (ViewGroup) viewgroup.getChildAt(i);
            // Only slots that receive a task are made visible here.
            layout.setVisibility(View.VISIBLE);
            ImageView state = (ImageView) layout.getChildAt(0);
            TaskListInfoBean.ListBean bean = subItemData.get(i);
            // The bean is stored as the tag so onClick can read the task's state, id and link.
            layout.setTag(bean);
            layout.setOnClickListener(this);
            // The image path from the task is appended to the server's archive base.
            Glide.with(getApplicationContext()).load("http://203.0.113.10:8080/archive"+bean.getTaskImg()).into((ImageView) layout.getChildAt(1));
            TextView task = (TextView) layout.getChildAt(2);
            task.setText(bean.getTaskName());
            // A state other than these three leaves the icon as it was.
            switch (bean.getTaskState()){
                case WAIT_DONE:
                    state.setImageResource(R.drawable.waitdone);
                    break;
                case WAIT_TAKE:
                    state.setImageResource(R.drawable.waittake);
                    break;
                case DONE:
                    state.setImageResource(R.drawable.done);
                    break;
            }
        }
    }

    /**
     * Task states as sent by the server. The presenter's allTake also uses WAIT_TAKE to find
     * claimable tasks.
     */
    public static final int WAIT_DONE = 0;
    public static final int WAIT_TAKE = 1;
    public static final int DONE = 2;

    @Override
    public void showDonePop(String msg) {
         popDone(msg);
    }

    /**
     * Shows a single-button dialog with the server's message, used for both single and bulk
     * claims.
     */
    private void popDone(String msg) {
        AllChampionDialog.Builder.singleDialog(this)
                    .setBackground(R.drawable.taskdonepop)
                    .singeAction()
                    .setText(msg)
                    .viewBackground(R.id.singlebtn,R.drawable.confrimbtn)
                    .build().popShow();
    }

    @Override
    public void showAllDonePop(String msg) {
        popDone(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from a task opened with this request code reloads the list, whatever the
        // result code, so changed states show up.
        if(requestCode == EXECUTE_TASK){
            presenter.start();
        }
    }

    /**
     * The request code passed to SkipConfigAct when a task's link is opened.
     */
    public static final int EXECUTE_TASK = 102;

    @Override
    public void setBackground(String url) {
        // The image is loaded into the full-screen background view.
        MainActivity.setBackgroundImg(getApplicationContext(),url,background);
    }

    @Override
    public void setPresenter(TaskCenterContract.Presenter presenter) {
        // Called from TaskCenterPresenter's constructor.
        this. presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        // Ignores views that carry no task tag.
        if(v.getTag()==null) return;

       // A customer type of "0" must log in before acting on tasks.
       if(MyApplication.CUSTORMERTYPE.equals("0")){
           LoginInfoUtils.showLogin();
           return;
       }

        TaskListInfoBean.ListBean taskbean  =(TaskListInfoBean.ListBean) v.getTag();
        // Tasks waiting to be done open their link and report back through onActivityResult. Done
        // tasks only show an error. Any other state is sent to the presenter as a claim.
        if(taskbean.getTaskState()==WAIT_DONE){
            HomePageinfoResponse.HomePageBean.FirstListBean item = new HomePageinfoResponse.HomePageBean.FirstListBean();
            item.setLinkUrl(taskbean.getLinkUrl());
            HomePresenter.SkipConfigAct(item,this,EXECUTE_TASK);
        }else if(taskbean.getTaskState()==DONE){
            ErrorDialogUtils.showError("任务奖励已经领取");
        }else{
            presenter.takeGift(taskbean.getId());
        }
    }
}
