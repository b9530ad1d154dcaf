/*
 * Singleton that keeps the screens showing a user title bar and, on refresh(), fetches the current
 * user's title info and hands it to each of them. Registration stores each listener in a list and
 * maps it to its title bar view group. refresh() reads both only after the response arrives on the
 * main thread, so it uses the registrations current at that moment.
 */
package com.altavio.allchampion.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.altavio.allchampion.R;
import com.altavio.allchampion.entity.BaseJsonResponse;
import com.altavio.allchampion.entity.UserTitleInfoBean;
import com.altavio.allchampion.frame.MyApplication;
import com.altavio.allchampion.http.HttpRxCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class UserTitleRefresherManger {


    private static UserTitleRefresherManger manger = new UserTitleRefresherManger();

    public static UserTitleRefresherManger getInstance(){
        return manger;
    }

    List<UserTitleChangeListener> activities = new LinkedList<>();
    HashMap<UserTitleChangeListener,ViewGroup> viewHashMap = new HashMap<>();

    private UserTitleRefresherManger() {
    }

    public void register(UserTitleChangeListener activity){
            // Listeners must be Activity instances, and screens without a view of id userTitleBar
            // are not registered, so they never receive updates.
            View view = ((Activity) activity).findViewById(R.id.userTitleBar);
            if (view != null){
                activities.add(activity);
                viewHashMap.put(activity, (ViewGroup) view);
            }
    }

    public void unRegister(Activity activity){
        // Activities that were never registered are ignored, and a found entry is removed from the
        // list and the map together.
        int i = activities.indexOf(activity);
        if (i != -1){
            UserTitleChangeListener remove = activities.remove(i);
            viewHashMap.remove(remove);
        }
    }

    public void refresh() {
          // Uses the account and customer type current at call time, so callers update them before
          // refreshing.
          MyApplication.getApiService().getUserTitleInfo(MyApplication.ACCOUNT, MyApplication.CUSTORMERTYPE).onTerminateDetach()
                  .subscribeOn(Schedulers.io())
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(new HttpRxCallback<BaseJsonResponse, UserTitleInfoBean>() {
                      @Override
                      public void success(UserTitleInfoBean data) {

                          for(int i = 0; i< activities.size() ; i++){
                              UserTitleChangeListener userTitleChangeListener = activities.get(i);
                              // Each listener receives its own title bar view group and the
                              // users-info part of the response.
                              userTitleChangeListener.bindUserInfo(viewHashMap.get(userTitleChangeListener),data.getUsersInfoDTO());
                          }
                      }
          });
    }




}
