/*
 * Shows a challenge-selection screen in diamond or gold mode, chosen by an intent extra. On setup
 * it requests that mode's list from the API service. It binds the user info to the title bar, uses
 * list entry 0 as the background, puts entries 1 to 3 on three clickable tiles and entry 4 on the
 * bottom tile, and maps the three tiles to their entries. Clicking a mapped tile stores its entry,
 * reads levelType from the entry's JSON description, fetches question data through HomePresenter,
 * and starts the activity class named by the entry's link URL. When that activity returns
 * RESULT_OK, the same stored entry is launched again.
 */
package com.altavio.allchampion.ui.main.challengetype;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.altavio.allchampion.R;
import com.altavio.allchampion.entity.BaseJsonResponse;
import com.altavio.allchampion.entity.BaseResponse;
import com.altavio.allchampion.entity.ChallengeGoldOrDiamondListBean;
import com.altavio.allchampion.entity.GameDetialBean;
import com.altavio.allchampion.frame.MyApplication;
import com.altavio.allchampion.frame.MyBaseActivity;
import com.altavio.allchampion.http.HttpRxCallback;
import com.altavio.allchampion.ui.main.home.HomePresenter;
import com.altavio.allchampion.ui.main.home.MainActivity;
import com.altavio.allchampion.ui.pop.AllChampionDialog;
import com.altavio.allchampion.util.ErrorDialogUtils;
import com.altavio.allchampion.widget.FocusableImageView;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChallengeTypeActivity extends MyBaseActivity {
    /**
     * Request code for the game activity; onActivityResult compares against it to decide whether
     * to replay the last chosen challenge.
     */
    public static int ForOneMoreTime = 22;
    String currentType;//钻石类型还是金币类型
    /**
     * Entry of the last clicked tile, kept so onActivityResult can relaunch it without another
     * click.
     */
    ChallengeGoldOrDiamondListBean.ListBean listBean;
    TextView dtv;
    TextView gtv;
    ImageView titleiv;
    ImageView titleliv;
    TextView titlelname;
    RelativeLayout vtv;
    RelativeLayout title;
    FocusableImageView iv1;
    FocusableImageView iv2;
    FocusableImageView iv3;
    FocusableImageView bottom;
    RelativeLayout background;
    /**
     * Level type read from the entry's description JSON; it stays null until startGameActivity
     * parses a description.
     */
    String tLevelType = null;
    /**
     * Maps the three upper tiles to their list entries; it is filled only after the list request
     * succeeds.
     */
    HashMap<View, ChallengeGoldOrDiamondListBean.ListBean> viewStringHashMap;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_gametype);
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
        iv1 = findViewById(R.id.iv1);
        iv2 = findViewById(R.id.iv2);
        iv3 = findViewById(R.id.iv3);
        bottom = findViewById(R.id.bottom);
        background = findViewById(R.id.background);

        // All four tiles go through onViewClicked, which decides what to do by view id.
        iv1.setOnClickListener(v -> {
            onViewClicked(v);
        });
        iv2.setOnClickListener(v -> {
            onViewClicked(v);
        });

        iv3.setOnClickListener(v -> {
            onViewClicked(v);
        });
        bottom.setOnClickListener(v -> {
            onViewClicked(v);
        });


        // The key "challeng-eType" is also the key startGameActivity writes when it passes the
        // mode on to the game activity.
        String chanllengType = getIntent().getStringExtra("challeng-eType");
        parseChallengeType(chanllengType);
        // Creating the map after the request starts still works: results are delivered through the
        // main-thread scheduler, so success runs only after this method returns.
        viewStringHashMap = new HashMap<>();
    }

    /**
     * Any type other than "DIAMOND" gets the gold message; the single button only shows a toast.
     */
    public void showCanNotGame(String type) {
        if ("DIAMOND".equals(type)) {
            AllChampionDialog.Builder.singleDialog(this).setBackground(R.drawable.lesspopbg).setText("对不起 您的钻石不足 不能参加挑战")
                    .viewBackground(R.id.singlebtn, R.drawable.getdiamond_f).btnAction(R.id.singlebtn, v -> {
                Toast.makeText(ChallengeTypeActivity.this, "获取钻石", Toast.LENGTH_SHORT).show();
            }).singeAction().build().popShow();
        } else {
            AllChampionDialog.Builder.singleDialog(this).setBackground(R.drawable.lesspopbg).setText("对不起 您的金币不足 不能参加挑战")
                    .viewBackground(R.id.singlebtn, R.drawable.getdiamond_f).btnAction(R.id.singlebtn, v -> {
                Toast.makeText(ChallengeTypeActivity.this, "获取金币", Toast.LENGTH_SHORT).show();
            }).singeAction().build().popShow();
        }

    }

    /**
     * "DIAMOND" calls diamondIndex and "GOLD" calls goldIndex, both with the account and customer
     * type held in MyApplication.
     */
    private void parseChallengeType(String type) {
        currentType = type;
        Flowable<BaseJsonResponse<ChallengeGoldOrDiamondListBean>> flowable = null;
        switch (type) {
            case "DIAMOND":
                flowable = MyApplication.getApiService().diamondIndex(MyApplication.ACCOUNT, MyApplication.CUSTORMERTYPE);
                break;
            case "GOLD":
                flowable = MyApplication.getApiService().goldIndex(MyApplication.ACCOUNT, MyApplication.CUSTORMERTYPE);
                break;
            default:
                break;
        }
        // The request runs on the IO scheduler and the result is observed on the main thread, so
        // success can touch views directly.
        flowable.onTerminateDetach().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpRxCallback<BaseResponse, ChallengeGoldOrDiamondListBean>(this) {
            @Override
            public void success(ChallengeGoldOrDiamondListBean challengeGoldOrDiamondListBean) {
                bindUserInfo(title, challengeGoldOrDiamondListBean.getUsersInfoDTO());
                List<ChallengeGoldOrDiamondListBean.ListBean> lbl = challengeGoldOrDiamondListBean.getList();
                // List positions are fixed: 0 is the background, 1 to 3 the tiles and 4 the bottom
                // image, so the list needs at least five entries; each path is appended to a fixed
                // server prefix.
                String backmainpath = "http://203.0.113.10:8080/archive" + lbl.get(0).getImgPath();
                MainActivity.setBackgroundImg(getApplicationContext(), backmainpath, background);
                Glide.with(getApplicationContext()).load("http://203.0.113.10:8080/archive" + lbl.get(1).getImgPath()).into(iv1);
                Glide.with(getApplicationContext()).load("http://203.0.113.10:8080/archive" + lbl.get(2).getImgPath()).into(iv2);
                Glide.with(getApplicationContext()).load("http://203.0.113.10:8080/archive" + lbl.get(3).getImgPath()).into(iv3);
                Glide.with(getApplicationContext()).load("http://203.0.113.10:8080/archive" + lbl.get(4).getImgPath()).into(bottom);
                // Only the three upper tiles get entries; entries 0 and 4 are used only for
                // images.
                viewStringHashMap.put(iv1, lbl.get(1));
                viewStringHashMap.put(iv2, lbl.get(2));
                viewStringHashMap.put(iv3, lbl.get(3));
            }
        });
    }

    /**
     * Bottom clicks do nothing; any other view with no entry in the map, for example before the
     * list has loaded, is ignored as well.
     */
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.bottom:
                break;
            default:
                listBean = viewStringHashMap.get(v);
                if (listBean == null) {
                    break;
                }
                startGameActivity();
        }
    }

    /**
     * The description is parsed as JSON for levelType; for a description {"levelType":"A"}
     * tLevelType becomes "A", and a missing key or bad JSON shows an error and stops before any
     * request.
     */
    private void startGameActivity() {
        try {
            JSONObject object = new JSONObject(listBean.getDescription());
            tLevelType = object.getString("levelType");
        } catch (JSONException e) {
            e.printStackTrace();
            ErrorDialogUtils.showError("levelType 没有配置");
            return;
        }

        Flowable<BaseJsonResponse<GameDetialBean>> flowable = null;
        // Any exception while building the question request is shown by its message and aborts the
        // launch.
        try {
            flowable = HomePresenter.getGoldOrDiamondAnsList(listBean.getDescription(),currentType).onTerminateDetach();
        } catch (Exception e) {
            ErrorDialogUtils.showError(e.getMessage());
            return;
        }
        flowable.onTerminateDetach().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpRxCallback<BaseJsonResponse, GameDetialBean>(this) {
                    @Override
                    public void success(GameDetialBean gameDetialBean) {
                        try {
                            // An empty answer list shows an error and no activity is started.
                            if (gameDetialBean.getAnswerList().size()==0){
                                ErrorDialogUtils.showError("题库数目为空");
                                return;
                            }
                            // The entry's link URL is used as a fully qualified activity class
                            // name; if no such class exists, only the stack trace is printed.
                            Class class1 = Class.forName(listBean.getLinkUrl());
                            Intent intent = new Intent(ChallengeTypeActivity.this, class1);
                            intent.putExtra("default_key", gameDetialBean);
                            intent.putExtra("challeng-eType", currentType);
                            intent.putExtra("type", "challenge");
                            intent.putExtra("levelType", tLevelType);
                            // The result comes back through onActivityResult with this request
                            // code.
                            startActivityForResult(intent, ForOneMoreTime);
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_OK the stored listBean is launched again, which reparses its description and
        // fetches fresh question data.
        if (requestCode == ForOneMoreTime && resultCode == Activity.RESULT_OK) {
            startGameActivity();
        }
    }
}
