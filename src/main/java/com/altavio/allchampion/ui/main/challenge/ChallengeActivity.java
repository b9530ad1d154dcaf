/*
 * Shows the challenge screen with three tiles: an ultimate challenge, a gold challenge and a
 * diamond challenge. initWidget wires the tiles and a confirm popup, then starts a
 * ChallengePresenter, whose data arrives through bindChallengeTypeList and fills each tile's child
 * views and backgrounds. Picking gold or diamond records isGold and opens the popup. Confirming
 * runs onChallenge, which parses the level type, fetches the answer list off the main thread and
 * launches the game activity named by the bean's link url for a result. A RESULT_OK back from that
 * game runs onChallenge again with the same choice.
 */
package com.altavio.allchampion.ui.main.challenge;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.altavio.allchampion.R;
import com.altavio.allchampion.entity.BaseJsonResponse;
import com.altavio.allchampion.entity.ChallengeTypeBean;
import com.altavio.allchampion.entity.GameDetialBean;
import com.altavio.allchampion.frame.MyApplication;
import com.altavio.allchampion.frame.MyBaseActivity;
import com.altavio.allchampion.http.HttpRxCallback;
import com.altavio.allchampion.ui.main.challengetype.ChallengeTypeActivity;
import com.altavio.allchampion.ui.main.home.HomePresenter;
import com.altavio.allchampion.util.ErrorDialogUtils;
import com.altavio.allchampion.widget.FocusableRelayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

public class ChallengeActivity extends MyBaseActivity implements PopupWindow.OnDismissListener, ChallengeConfrimPopupWoindow.OnChallengeListener, ChallengeConstract.View {
  /**
   * Request code for the game activity; onActivityResult matches it to replay the same challenge.
   */
  public  static int  ForOneMoreTime=22;

  @Override
  public void setRootView() {
    setContentView(R.layout.activity_challange);
  }

  /**
   * Extra key for the challenge kind, whose value is GOLD or DIAMOND; it is passed to
   * ChallengeTypeActivity and to the game activity.
   */
  public static final String CHALLENGE_TYPE="challeng-eType";
  public static final String GOLD="GOLD";
  public static final String DIAMOND="DIAMOND";
  RelativeLayout background;
TextView dtv;
TextView gtv;
ImageView titleiv;
ImageView titleliv;
TextView titlelname;
RelativeLayout title;
FocusableRelayout iv1;
FocusableRelayout iv2;
FocusableRelayout iv3;
  /**
   * The popup must exist before any tile click, since onViewClicked and onChange use it without a
   * null check.
   */
  @Override
protected void initWidget() {
  super.initWidget();
  dtv=findViewById(R.id.dtv);
  gtv=findViewById(R.id.gtv);
  titleiv=findViewById(R.id.titleiv);
  titleliv=findViewById(R.id.titleliv);
  titlelname=findViewById(R.id.titlelname);
  title=findViewById(R.id.userTitleBar);
  iv1=findViewById(R.id.iv1);
  iv2=findViewById(R.id.iv2);
  iv3=findViewById(R.id.iv3);
  background=findViewById(R.id.background);
  iv1.setOnClickListener(this::onViewClicked);
  iv2.setOnClickListener(this::onViewClicked);
  iv3.setOnClickListener(this::onViewClicked);
  mPopupWindow=new ChallengeConfrimPopupWoindow(this);
  mPopupWindow.setOnDismissListener(this);
  mPopupWindow.setOnChallengeListener(this);
  // The new presenter is not stored here; the presenter field is filled only through setPresenter.
  new ChallengePresenter(this).start();
}
  @Override
  protected void onDestroy() {
    super.onDestroy();
    presenter.destroy();
  }

 /**
  * iv1 goes straight to the presenter's ultimate challenge. iv2 and iv3 open the confirm popup for
  * gold and diamond, filled with that kind's cost, win value and popup image. Those two clicks do
  * nothing until the presenter holds a ChallengeTypeBean.
  */
 public void onViewClicked(View view) {
    if(view.getId()==R.id.iv1) {
      presenter.ultimateChallenge();
      return;
    }if(view.getId()==R.id.iv2||view.getId()==R.id.iv3){
    // Kept in a field because the popup's confirm and a replayed game result both call onChallenge
    // later, which reads it to pick gold or diamond data.
    isGold=(view.getId()==R.id.iv2);

    // The cast to ChallengePresenter is needed to reach getChallengeTypeBean; the local name
    // shadows the field.
    ChallengePresenter presenter= (ChallengePresenter) this.presenter;
      if(presenter.getChallengeTypeBean()==null){
    return;
      }
    String need=isGold?presenter.getChallengeTypeBean().getGneedVal():presenter.getChallengeTypeBean().getDneedVal();
    String win=isGold?presenter.getChallengeTypeBean().getGwinVal():presenter.getChallengeTypeBean().getDwinVal();
    String url=(isGold?presenter.getChallengeTypeBean().getgPopbg():presenter.getChallengeTypeBean().getdPopbg());
    // Image paths from the bean are relative, so they are prefixed with the fixed server archive
    // base before loading.
    mPopupWindow.setBindData(need,win, "http://203.0.113.10:8080/archive"+url);
    mPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER,0,0);

    }
}
/**
 * Opens ChallengeTypeActivity with the given kind under CHALLENGE_TYPE in the extras.
 */
private void skipChallengeType(String type){
  Bundle bundle=new Bundle();
  bundle.putString(CHALLENGE_TYPE,type);
  Intent intent=new Intent(this, ChallengeTypeActivity.class);
  intent.putExtras(bundle);
  startActivity(intent);
}

/**
 * Both View callbacks, popCannotGame and skipUltimateChallenge, make no change on this screen.
 */
@Override
public void popCannotGame() {
  }

  @Override
  public void skipUltimateChallenge() {

  }


  /**
   * Fills the three tiles by child index, so each tile layout must keep the order image, level,
   * nickname, then three value texts; iv1 shows ultimate data, iv2 gold and iv3 diamond. Tile data
   * and the first background load run only when getChallengeData is non-null. The later background
   * load and the three tile backgrounds run in any case, and getList must hold at least three
   * entries or get throws.
   */
  @Override
public void bindChallengeTypeList(ChallengeTypeBean bean) {
  bindUserInfo(title, bean.getUsersInfoDTO());
    ChallengeTypeBean.ChannengeDataBean challenDataDto=bean.getChallengeData();
  if(challenDataDto!=null){
    Glide.with(getApplicationContext()).load("http://203.0.113.10:8080/archive"+challenDataDto.getUltimateFistHeadImg()).into((ImageView)iv1.getChildAt(0));
    ((TextView)iv1.getChildAt(1)).setText((challenDataDto==null?" ":"")+challenDataDto.getUltimateFistLvNum());
    ((TextView)iv1.getChildAt(2)).setText(challenDataDto==null?"计算中":""+challenDataDto.getUltimateFistNickName());
    ((TextView)iv1.getChildAt(3)).setText(challenDataDto==null?"计算中":""+challenDataDto.getUltimateFistContinuity());
    // Publishes the ultimate leader's continuity count in the shared MyApplication.MaxCount. The
    // value must be an integer string; otherwise parseInt throws NumberFormatException and the
    // rest of the binding is skipped.
    MyApplication.MaxCount=Integer.parseInt(challenDataDto.getUltimateFistContinuity());
    ((TextView)iv1.getChildAt(4)).setText(challenDataDto.getUltimateMyContinuity()==null?"0":challenDataDto.getUltimateMyContinuity());
    ((TextView)iv1.getChildAt(5)).setText(challenDataDto==null?"计算中":""+challenDataDto.getUltimateJoinNum());

    Glide.with(getApplicationContext()).load("http://203.0.113.10:8080/archive"+challenDataDto.getGoldFistHeadImg()).into((ImageView)iv2.getChildAt(0));
    ((TextView)iv2.getChildAt(2)).setText(challenDataDto!=null?""+challenDataDto.getGoldFistNickName():" ");
    ((TextView)iv2.getChildAt(1)).setText(challenDataDto==null?"计算中":""+challenDataDto.getGoldFistLvNum());
    ((TextView)iv2.getChildAt(3)).setText(challenDataDto==null?"计算中":""+challenDataDto.getGoldFistRank());
    ((TextView)iv2.getChildAt(4)).setText(challenDataDto!=null?""+challenDataDto.getGoldMyRank():"计算中");
    ((TextView)iv2.getChildAt(5)).setText(challenDataDto==null?"计算中 ":""+challenDataDto.getGoldJoinNum());


    // Diamond values are read from the top-level bean, not from the challenge data object.
    Glide.with(this.getActivityContext().getApplicationContext()).load("http://203.0.113.10:8080/archive"+bean.getDiamondFistHeadImg()).into((ImageView)iv3.getChildAt(0));
    ((TextView)iv3.getChildAt(2)).setText(""+bean.getDiamondFistNickName());
    ((TextView)iv3.getChildAt(1)).setText(""+bean.getDiamondFistLvNum());
    ((TextView)iv3.getChildAt(3)).setText(""+bean.getDiamondFistRank());
    ((TextView)iv3.getChildAt(4)).setText(""+bean.getDiamondMyRank());
    ((TextView)iv3.getChildAt(5)).setText(""+bean.getDiamondJoinNum());

    // submit() loads the bitmap without a view target, so the listener applies it, and post runs
    // the change on the view's UI thread. Returning false leaves Glide's default handling in
    // place.
    Glide.with(this.getActivityContext().getApplicationContext()).asBitmap().load("http://203.0.113.10:8080/archive"+bean.getBgImgPath()).listener(new RequestListener<Bitmap>() {
      @Override
      public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {

        return false;
      }

      @Override
      public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
        background.post(() -> background.setBackgroundDrawable(new BitmapDrawable(bitmap)));
        return false;
      }
    }).submit();

  }


    // Same background load, run whether or not challenge data is present.
    Glide.with(getApplicationContext()).asBitmap().load("http://203.0.113.10:8080/archive"+bean.getBgImgPath()).listener(new RequestListener<Bitmap>() {
      @Override
      public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {

        return false;
      }

      @Override
      public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
        background.post(() -> background.setBackgroundDrawable(new BitmapDrawable(bitmap)));
        return false;
      }
    }).submit();

  // The list's first three images become the backgrounds of iv1, iv2 and iv3 in order, and each
  // tile turns visible once its image arrives.
  Glide.with(getApplicationContext()).asBitmap().load("http://203.0.113.10:8080/archive"+bean.getList().get(0).getImgPath()).listener(new RequestListener<Bitmap>() {
    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {

      return false;
    }

    @Override
    public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
      iv1.post(() -> {
      iv1.setBackgroundDrawable(new BitmapDrawable(bitmap));
      iv1.setVisibility(View.VISIBLE);
      // Focus is requested only after the image is set, so the ultimate tile starts focused once
      // it is shown.
      iv1.requestFocus();
      });
      return false;
    }
  }).submit();
  Glide.with(getApplicationContext()).asBitmap().load("http://203.0.113.10:8080/archive"+bean.getList().get(1).getImgPath()).listener(new RequestListener<Bitmap>() {
    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {

      return false;
    }

    @Override
    public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
      iv2.post(() -> {
      iv2.setBackgroundDrawable(new BitmapDrawable(bitmap));
      iv2.setVisibility(View.VISIBLE);
      });
      return false;
    }
  }).submit();Glide.with(getApplicationContext()).asBitmap().load("http://203.0.113.10:8080/archive"+bean.getList().get(2).getImgPath()).listener(new RequestListener<Bitmap>() {
    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {

      return false;
    }

    @Override
    public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
      iv3.post(() -> {
      iv3.setBackgroundDrawable(new BitmapDrawable(bitmap));
      iv3.setVisibility(View.VISIBLE);
      });
      return false;
    }
  }).submit();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only a successful return from a game started by onChallenge replays it. isGold still holds
    // the earlier choice, so the same kind runs again; without loaded data nothing happens.
    if(requestCode==ForOneMoreTime&&resultCode==RESULT_OK){
      if(((ChallengePresenter)presenter).getChallengeTypeBean()==null){
        return;
      }
      onChallenge();
    }

  }

  /**
   * Assigned only by setPresenter. onDestroy, onViewClicked and onActivityResult use it, and the
   * last two cast it to ChallengePresenter.
   */
  ChallengeConstract.Presenter presenter;
  @Override
  public void skipPage(Intent intent) {
    startActivity(intent);
  }

  @Override
  public void setPresenter(ChallengeConstract.Presenter presenter) {
    this.presenter=presenter;
  }

  @Override
  public Context getActivityContext() {
    return this;
  }

  /***弹窗*/


  @Override
  public void onDismiss() {

  }
  ChallengeConfrimPopupWoindow mPopupWindow;
  /**
   * Builds and launches a gold or diamond game: it picks the link url, JSON and win value by
   * isGold, takes levelType from the JSON, then fetches the answer list. For example, with isGold
   * true it uses the GOLD type, getGlinkUrl, getgJson and getGwinVal.
   */
  public void onChallenge(){
    ChallengeTypeBean bean=((ChallengePresenter)presenter).getChallengeTypeBean();
    if(bean==null){
      return;
    }
    String type=isGold?GOLD:DIAMOND;
    String url=isGold?(bean.getGlinkUrl()):bean.getDlinkUrl();
    String json=isGold?(bean.getgJson()):bean.getdJson();
    String winval=isGold?bean.getGwinVal():bean.getDwinVal();
    try {
      // A JSON with no levelType string, or text that is not JSON, shows an error and stops before
      // any request is made.
      JSONObject jsonObject=new JSONObject(json);
      tLevelType=jsonObject.getString("levelType");
    } catch (JSONException e) {
      e.printStackTrace();
      ErrorDialogUtils.showError("levelType 未找到");
      return;
    }
    // The answer list is fetched on the io scheduler and delivered on the main thread;
    // onTerminateDetach drops references to the chain once it ends.
    HomePresenter.getGoldOrDiamondAnsList(json,type).onTerminateDetach().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .onTerminateDetach()
            .subscribe(new HttpRxCallback<BaseJsonResponse, GameDetialBean>(this){

              @Override
              public void success(GameDetialBean gameDetialBean) {

                try {
                  // An empty answer list stops here with an error, so no game opens without
                  // questions.
                  if(gameDetialBean.getAnswerList().size()==0){
                    ErrorDialogUtils.showError("题库数目为空");
                    return;
                  }
                  // the link url holds the class name of the game activity to open
                  Class cls=Class.forName(url);
                  // Class.forName needs a fully qualified class name. An unknown name lands in the
                  // ClassNotFoundException branch, which only prints the stack trace.
                  Intent intent=new Intent(ChallengeActivity.this,cls);

                  intent.putExtra("default_key",gameDetialBean);
                  intent.putExtra(CHALLENGE_TYPE,type);
                  intent.putExtra("type","challenge");
                  intent.putExtra("levelType",tLevelType);
                  intent.putExtra("winVal",winval);
                  // Started for a result under ForOneMoreTime, so a RESULT_OK return replays the
                  // challenge through onActivityResult.
                  startActivityForResult(intent,ForOneMoreTime);
                } catch (ClassNotFoundException e) {
                  e.printStackTrace();
                } catch (Exception e) {
                  e.printStackTrace();
                }
              }
            });
  }

  /**
   * true for the gold tile and false for diamond. It is set on each gold or diamond click and
   * defaults to false.
   */
  boolean isGold;



  /**
   * Confirm from the popup closes it, then starts the chosen challenge.
   */
  @Override
  public void onChange() {
    mPopupWindow.dismiss();
  onChallenge();
  }

  /**
   * Set by onChallenge before the request and read in its success callback, so it carries the
   * levelType of the latest call.
   */
  String tLevelType;
}
