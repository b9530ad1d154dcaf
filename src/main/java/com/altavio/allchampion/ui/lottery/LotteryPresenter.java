/*
 * Runs a prize wheel: it loads the gift list, then on each spin asks the server for the winning
 * slot on a background thread and animates a highlight around the products by sending messages to
 * a Handler. start() must succeed first, because it sets isCanPlaying and fills quests, which the
 * result popup reads. The worker thread writes isPlaying and lotteryIndex, and destroy() sets
 * destroyed so queued callbacks stop touching the view.
 */
package com.altavio.allchampion.ui.lottery;

import android.os.Handler;
import android.os.Message;

import com.altavio.allchampion.R;
import com.altavio.allchampion.entity.BaseJsonResponse;
import com.altavio.allchampion.entity.GiftListBean;
import com.altavio.allchampion.entity.LotteryResultBean;
import com.altavio.allchampion.frame.MyApplication;
import com.altavio.allchampion.http.HttpRxCallback;
import com.altavio.allchampion.ui.ITaskAndMedalView;
import com.altavio.allchampion.ui.taskprovider.ITaskMediaHttpProvider;
import com.altavio.allchampion.util.ErrorDialogUtils;
import com.altavio.allchampion.util.UserTitleRefresherManger;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Random;

import retrofit2.Response;

public class LotteryPresenter extends LotteryContract.Presenter {
    /**
     * Each message carries a slot index in obj; an arg1 of 0 draws the check border on that slot
     * and any other value makes it transparent. So one step is a clear of the old slot followed by
     * a border on the next.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (destroyed) {
                return;
            }
            int which = (int) msg.obj;
            int draw = msg.arg1 == 0 ? R.drawable.checkbordre : android.R.color.transparent;
            view.showCheckBorder(which, draw);
        }
    };
    LotteryContract.View view;
    private final Flowable<BaseJsonResponse<GiftListBean>> mGiftList;

    /**
     * The first view goes to the superclass, while view1 is the lottery view kept here.
     * productSize is read once, so the number of wheel slots is fixed from this point on.
     */
    public LotteryPresenter(ITaskAndMedalView view, ITaskMediaHttpProvider httpProvider, int id, LotteryContract.View view1) {
        super(view, httpProvider);
        lotteryId = id;
        mGiftList = MyApplication.getApiService().getGiftList(MyApplication.ACCOUNT, lotteryId, MyApplication.CUSTORMERTYPE);
        this.view = view1;
        productSize = view1.productSize();
        view1.setPresenter(this);
    }

    boolean isPlaying = false;
    /**
     * Set by destroy() and read inside handler callbacks, so it is volatile to make the change
     * visible across threads.
     */
    private volatile boolean destroyed = false;
    boolean isCanPlaying = false;
    int lotteryId;
    int productSize;
    List<GiftListBean.ListBean> quests;

    @Override
    public void startPlay() {
        // These guards stop spins from overlapping and stop a spin before the gift list has
        // loaded.
        if (isPlaying) {
            return;
        }
        if (!isCanPlaying) {
            return;
        }
        // This is a provisional index in 0..10; a successful server reply replaces it with the
        // real gift index.
        lotteryIndex = new Random().nextInt(11);
        isPlaying = true;
        new Thread() {
            @Override
            public void run() {
                try {
                    // execute() is a blocking Retrofit call, which is why the spin runs on its own
                    // thread.
                    Response<BaseJsonResponse<LotteryResultBean>> response = MyApplication.getApiService().doLottery(MyApplication.ACCOUNT, lotteryId, MyApplication.CUSTORMERTYPE).execute();
                    if (response != null && response.isSuccessful() && response.body().getData() != null) {
                        LotteryResultBean lotteryResultBean = response.body().getData();
                        lotteryIndex = lotteryResultBean.getGift_index();
                        UserTitleRefresherManger.getInstance().refresh();
                        Random random = new Random(System.currentTimeMillis());
                        // The fast phase makes 37 to 46 steps, 60 ms apart, and num wraps to 0 at
                        // productSize.
                        int times = random.nextInt(10) + 37;//总共跳转的次数
                        int num = 0;
                        for (int i = 0; i < times; i++) {
                            Message message = Message.obtain();
                            message.obj = num;
                            message.arg1 = 1;
                            handler.sendMessage(message);
                            num++;
                            if (num == productSize) num = 0;
                            Message message2 = Message.obtain();
                            message2.obj = num;
                            message2.arg1 = 0;
                            handler.sendMessage(message2);
                            try {
                                Thread.sleep(60);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        int timesData;
                        // This counts the steps still needed to land on lotteryIndex. For example,
                        // with productSize 8, num 6 and lotteryIndex 2, it takes 8-(6-2)=4 steps
                        // through slots 7, 0, 1 and 2. If num already equals the target, it makes
                        // a full lap.
                        if (num < lotteryIndex) {
                            timesData = lotteryIndex - num;
                        } else if (num > lotteryIndex) {
                            timesData = productSize - (num - lotteryIndex);
                        } else {
                            timesData = productSize;
                        }

                        // The slow phase steps every 250 ms, and its last message borders the slot
                        // at lotteryIndex.
                        for (int i = timesData; i > 0; i--) {
                            Message message2 = Message.obtain();
                            message2.obj = num;
                            message2.arg1 = 1;
                            handler.sendMessage(message2);
                            num++;
                            if (num == productSize) num = 0;

                            Message message = Message.obtain();
                            message.obj = num;
                            message.arg1 = 0;
                            handler.sendMessage(message);
                            try {
                                Thread.sleep(250);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        // This is posted after every step message, so it runs once the animation
                        // is drained. It picks popWin or popFail from isIs_lottery and builds the
                        // image URL from the quests entry at lotteryIndex.
                        handler.post(() -> {
                            if (destroyed) {
                                return;
                            }
                            if (!lotteryResultBean.isIs_lottery()) {
                                view.popFail("http://203.0.113.10:8080/archive" + quests.get(lotteryIndex).getGiftImgPath(), lotteryIndex);
                            } else {
                                view.popWin("http://203.0.113.10:8080/archive" + quests.get(lotteryIndex).getGiftImgPath(), lotteryIndex);

                            }
                        });
                    } else {
                        // If there is no body to read, a fixed failure message is shown.
                        ErrorDialogUtils.showError(response != null && response.body() != null ? response.body().getResultMsg() : "抽奖失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Resetting the flag here means a failed or thrown request still lets the user
                    // spin again.
                    isPlaying = false;
                }
            }
        }.start();

    }


    @Override
    boolean isPlaying() {
        return isPlaying;
    }





    int lotteryIndex;

    @Override
    public void start() {
        // The request runs on the io scheduler and delivers to the main thread. Only a successful
        // result enables playing and stores the gift list.
        mGiftList
                .onTerminateDetach()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new HttpRxCallback<BaseJsonResponse, GiftListBean>(this) {
                    @Override
                    public void success(GiftListBean giftListBean) {
                        isCanPlaying = true;
                        quests = giftListBean.getList();
                        LotteryPresenter.this.view.showProducts(giftListBean);
                        LotteryPresenter.this.view.setBackground("http://203.0.113.10:8080/archive" + giftListBean.getBgImgPath());

                    }
                });
    }


    @Override
    public void destroy() {
        super.destroy();
        destroyed = true;
        // This drops any pending step messages and the result runnable, so none of them reach the
        // view after destroy.
        handler.removeCallbacksAndMessages(null);
    }
}
