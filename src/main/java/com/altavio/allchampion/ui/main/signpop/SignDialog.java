/*
 * Full-screen popup that shows a seven-day sign-in grid and opens itself over the top activity
 * only when today's sign-in is still pending. Construction inflates the layout and collects the
 * seven day tiles into parallel lists. It hands those lists to a SignActivity.SignView that does
 * the rendering, then starts a SignPresenter whose callbacks arrive on this dialog. Most view
 * callbacks are passed on to that SignView; the dialog itself only decides when to show, when to
 * dismiss, and what follows a success message.
 */
package com.altavio.allchampion.ui.main.signpop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.altavio.allchampion.R;
import com.altavio.allchampion.entity.SignDetialBean;
import com.altavio.allchampion.ui.ITaskAndMedalView;
import com.altavio.allchampion.ui.TaskAndMedalPresenter;
import com.altavio.allchampion.ui.pop.AllChampionDialog;
import com.altavio.allchampion.ui.taskprovider.SignTaskMediaProvider;
import com.altavio.allchampion.ui.user.sign.SignActivity;
import com.altavio.allchampion.ui.user.sign.SignConstract;
import com.altavio.allchampion.ui.user.sign.SignPresenter;
import com.altavio.allchampion.util.AppActivityStackManger;
import com.altavio.allchampion.util.StateListDrawableTool;
import com.altavio.allchampion.widget.FocusableRelayout;

import java.util.ArrayList;
import java.util.List;

public class SignDialog extends PopupWindow implements ITaskAndMedalView, SignPopConstract.SignPopView {

    FocusableRelayout fday1;
    FocusableRelayout fday4;
    FocusableRelayout fday2;
    FocusableRelayout fday5;
    FocusableRelayout fday3;
    FocusableRelayout fday6;
    FocusableRelayout fday7;
    ImageView closeIv;
    ViewGroup contentView;

    /**
     * Parallel lists indexed by day, 0 for day 1 through 6 for day 7: the cover image (child 1 of
     * each tile), the main image (child 0) and the tile itself.
     */
    private ArrayList<ImageView> coverImageViews=new ArrayList<>();
    private ArrayList<ImageView> imageViews=new ArrayList<>();
    private ArrayList<ViewGroup> groups=new ArrayList<>();

    private SignActivity.SignView mSignView;
    private SignPresenter mSignPopPresenter;
     /**
      * Handed to the SignView once, in initWidget; calling setTaskAndMedalView later changes only
      * this field, not the SignView already built.
      */
     ITaskAndMedalView mTaskAndMedalView;

    public void setTaskAndMedalView(ITaskAndMedalView taskAndMedalView) {
        this.mTaskAndMedalView = taskAndMedalView;
    }

    public SignDialog(Context context,ITaskAndMedalView taskAndMedalView) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_sign, null);
        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        // A non-null background is what PopupWindow needs on older platform versions to handle
        // back-key and outside-touch dismissal.
        setBackgroundDrawable(new BitmapDrawable());
        // Must be assigned before initWidget runs, because initWidget passes this field into the
        // SignView.
        this.mTaskAndMedalView=taskAndMedalView;
        initWidget(getContentView());
    }

    public void initWidget(View view) {

        contentView=(ViewGroup) view.findViewById(R.id.contentView);
        fday1 = (FocusableRelayout) view.findViewById(R.id.fday1);
        fday4 = (FocusableRelayout) view.findViewById(R.id.fday4);
        fday2 = (FocusableRelayout) view.findViewById(R.id.fday2);
        fday5 = (FocusableRelayout) view.findViewById(R.id.fday5);
        fday3 = (FocusableRelayout) view.findViewById(R.id.fday3);
        fday6 = (FocusableRelayout) view.findViewById(R.id.fday6);
        fday7 = (FocusableRelayout) view.findViewById(R.id.fday7);
        closeIv = (ImageView) view.findViewById(R.id.closeIv);

        closeIv.setOnClickListener(v->onViewClicked(v));

        // Tiles are added in day order whatever the field declaration order, so list index i
        // always means day i+1.
        groups.add(fday1);
        groups.add(fday2);
        groups.add(fday3);
        groups.add(fday4);
        groups.add(fday5);
        groups.add(fday6);
        groups.add(fday7);
        // Each tile layout must hold the main image at child 0 and the cover image at child 1, or
        // these casts throw ClassCastException.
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
        // All seven tiles start disabled and unfocusable, each with a focus selector pairing the
        // yellow stroke with transparent, so no tile shows a stroke until something makes it
        // focusable.
        for (int i=0;i<groups.size();i++){
            groups.get(i).setEnabled(false);
            groups.get(i).setFocusable(false);
            groups.get(i).
                    setBackgroundDrawable(
                            StateListDrawableTool.produceFocusSelector(
                                    getContentView().getContext().getApplicationContext(),
                                    R.drawable.yellow_stoke
                                    ,android.R.color.transparent));
        }
        closeIv.setImageDrawable(StateListDrawableTool.produceFocusSelector(view.getContext(),R.drawable.signclosef,R.drawable.signclose));
        // mSignView must exist before the presenter starts, since every forwarded callback below
        // dereferences it.
        mSignView=new SignActivity.SignView(coverImageViews,imageViews,groups, AppActivityStackManger.getInstance().getTopActivity(),contentView,true,mTaskAndMedalView);
        // The dialog fills both view arguments, so presenter callbacks come back to this class.
        mSignPopPresenter=new SignPresenter(this, SignTaskMediaProvider.INSTANCE,this);
        mSignPopPresenter.start();
    }
    /**
     * Bound to the close button; whatever view is passed, the popup is simply dismissed.
     */
    public   void onViewClicked(View view) {
        this.dismiss();
    }
    @Override
    public void showSign(SignDetialBean signedData) {
        // A bean already marked as signed is ignored, so the popup is never shown in that case.
        if (!signedData.isSign()) {//今日未签到
            setSignGifts(signedData);
        }
    }

    @Override
    public void popSignSuccess(String info) {
        // Shows info in a one-button dialog attached to the current top activity rather than to
        // this popup's window.
        AllChampionDialog.Builder.singleDialog(AppActivityStackManger.getInstance().getTopActivity())
                .setBackground(R.drawable.buydimaondbg)
                .setText(R.id.text,info)
                .singeAction()
                .viewBackground(R.id.singlebtn, R.drawable.popstartgame)
                // 弹窗关闭后刷新签到任务
                .onDismiss(dialog -> mSignPopPresenter.updateTask())
                .build()
                .popShow();
    }



    @Override
    public void setSignGifts(SignDetialBean bean) {
        // Gifts are rendered even for a signed bean; only the show step is conditional, centering
        // the popup on the top activity's decor view.
        mSignView.setSignGifts(bean);
        if(!bean.isSign()) {
            this.showAtLocation(AppActivityStackManger.getInstance().getTopActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
    }

    /**
     * This override and the three after it only delegate to mSignView.
     */
    @Override
    public void setPresenter(SignConstract.Presenter presenter) {
        mSignView.setPresenter(presenter);
    }

    @Override
    public void showTaskPop(List<String> reward) {
        mSignView.showTaskPop(reward);
    }

    @Override
    public void showMedialPop(List<TaskAndMedalPresenter.MediaBean> reward) {
        mSignView.showMedialPop(reward);
    }

    @Override
    public void setTaskAndMedalPresenter(TaskAndMedalPresenter presenter) {
        mSignView.setTaskAndMedalPresenter(presenter);
    }


}
