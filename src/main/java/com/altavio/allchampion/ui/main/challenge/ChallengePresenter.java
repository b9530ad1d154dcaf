/*
 * Presenter for the challenge page. start fetches the challenge type list off the main thread and
 * caches it in challengeTypeBean before binding it to the view. ultimateChallenge reads that
 * cache, so it only works after start's response has arrived; otherwise it shows the cannot-play
 * popup. It takes the first entry, loads its link as a class, fetches the game details from its
 * description, and on success opens that class with the details attached.
 */
package com.altavio.allchampion.ui.main.challenge;

import android.content.Intent;

import com.altavio.allchampion.entity.BaseJsonResponse;
import com.altavio.allchampion.entity.ChallengeTypeBean;
import com.altavio.allchampion.entity.GameDetialBean;
import com.altavio.allchampion.frame.MyApplication;
import com.altavio.allchampion.http.HttpRxCallback;
import com.altavio.allchampion.ui.AbstractRxPresenter;
import com.altavio.allchampion.ui.main.home.HomePresenter;
import com.altavio.allchampion.util.ErrorDialogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The challenge page: loads the three challenges (ultimate, gold, diamond) and starts the
 * ultimate one, whose entry is the first of the list: its description holds the question
 * parameters, its link the game page.
 */
public class ChallengePresenter extends AbstractRxPresenter implements ChallengeConstract.Presenter {
    private final ChallengeConstract.View view;
    private ChallengeTypeBean challengeTypeBean;

    /**
     * Registers itself with the view during construction, so the view holds this presenter from
     * the moment the presenter exists.
     */
    public ChallengePresenter(ChallengeConstract.View view) {
        this.view = view;
        view.setPresenter(this);
    }

    public ChallengeTypeBean getChallengeTypeBean() {
        return challengeTypeBean;
    }

    @Override
    public void start() {
        MyApplication.getApiService().challengelTypelist(MyApplication.ACCOUNT, MyApplication.CUSTORMERTYPE)
                .onTerminateDetach().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpRxCallback<BaseJsonResponse, ChallengeTypeBean>(this) {
                    @Override
                    public void success(ChallengeTypeBean bean) {
                        // Cached before binding so ultimateChallenge can read it; a later call to
                        // start replaces it.
                        challengeTypeBean = bean;
                        view.bindChallengeTypeList(bean);
                    }
                });
    }

    @Override
    public void ultimateChallenge() {
        // A null response, a null list or an empty list all end in the popup, because entry 0 is
        // read next.
        if (challengeTypeBean == null || challengeTypeBean.getList() == null || challengeTypeBean.getList().isEmpty()) {
            view.popCannotGame();
            return;
        }
        ChallengeTypeBean.ListBean entry = challengeTypeBean.getList().get(0);
        try {
            // Class.forName throws if the link is not a loadable class name; the catch below turns
            // that into an error dialog, and no request is sent.
            Class<?> target = Class.forName(entry.getLinkUrl());
            // The request is built from the entry's description and the fixed type string
            // "ultmate"; the same string is passed on in the intent.
            HomePresenter.getBaseJsonResponseFlowable(entry.getDescription(), "ultmate").mFlowable
                    .onTerminateDetach().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HttpRxCallback<BaseJsonResponse, GameDetialBean>(this) {
                        @Override
                        public void success(GameDetialBean bean) {
                            Intent intent = new Intent(view.getActivityContext(), target);
                            // Extras: the game details under default_key, the type, the raw
                            // description and the class name.
                            intent.putExtra("default_key", bean);
                            intent.putExtra("type", "ultmate");
                            intent.putExtra("bean", entry.getDescription());
                            intent.putExtra("linkUrl", target.getName());
                            view.skipPage(intent);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            ErrorDialogUtils.showError("终极挑战配置有误");
        }
    }
}
