/*
 * Subscribes to API Flowables and turns each response into callbacks. It checks the result code
 * and unwraps the data of BaseJsonResponse or BaseJsonListResponse into success. It calls
 * successForUpdate for bare responses, opens the order screen when payment is required, and
 * otherwise shows an error dialog through fail. Network errors reaching onError take the same fail
 * path under a local result code. Subclasses override success, successForUpdate,
 * dismissLoadingView or fail, and an optional presenter is handed each Subscription.
 */
package com.altavio.allchampion.http;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.altavio.allchampion.R;
import com.altavio.allchampion.entity.BaseJsonListResponse;
import com.altavio.allchampion.entity.BaseJsonResponse;
import com.altavio.allchampion.entity.BaseResponse;
import com.altavio.allchampion.frame.MyApplication;
import com.altavio.allchampion.ui.IBinderRxHttpPresenter;
import com.altavio.allchampion.ui.order.OrderActivity;
import com.altavio.allchampion.ui.pop.AllChampionDialog;
import com.altavio.allchampion.util.AppActivityStackManger;
import com.altavio.allchampion.util.LoginInfoUtils;

import java.net.SocketTimeoutException;
import java.util.List;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public abstract class HttpRxCallback<T extends BaseResponse, R> implements Subscriber<T> {
    public static final String TAG = "HttpRxCallback";

    /**
     * This is null when the no-argument constructor is used, and then subscriptions are not
     * registered with anything.
     */
    IBinderRxHttpPresenter presenter;

    /**
     * 请求成功
     */
    public static final String RESULTCODE_OK = "0000";
    //需要付费，跳转订购页面
    public static final String NEEDPAY = "9999";
    /**
     * 客户端解析错误
     */
    public static final String RESULTCODE_CLIENT = "-500";

    /**
     * 网络连接异常
     */
    public static final String RESULTCODE_HTTP = "-200";
    /**
     * 服务器异常
     */
    public static final String RESULTCODE_SERVER = "100";
    /**
     * 服务器内部错误
     */
    public static final String HTTPSERVER_INNER_ERROR = "0001";

    public HttpRxCallback() {
    }

    public HttpRxCallback(IBinderRxHttpPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSubscribe(Subscription s) {
        // This requests without limit so every emitted response is delivered. A Retrofit body
        // Flowable emits at most one item.
        s.request(Long.MAX_VALUE);
        if (presenter != null)
            presenter.addSubscriptions(s);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onNext(T t) {
        final String resultCode = t.getResultCode();
        // The loading view is dismissed before any validation, so it is hidden on every onNext
        // branch. onError does not call it.
        dismissLoadingView();
        // A missing code or a missing message makes the response unusable. fail then receives a
        // synthetic response carrying RESULTCODE_SERVER.
        if (resultCode == null || t.getResultMsg() == null) {
            Log.d(TAG, "response is useless ! no data no resultMsg no resultCode");
            BaseResponse useLessResponse = new BaseResponse();
            useLessResponse.setResultMsg("请求格式不正确");
            useLessResponse.setResultCode(RESULTCODE_SERVER);
            fail(useLessResponse);
            return;
        }
        if (RESULTCODE_OK.equals(resultCode)) {
            //如果请求成功
            if (t instanceof BaseJsonResponse) {
                BaseJsonResponse response = (BaseJsonResponse) t;
                // A success code with null data is treated as a failure, so success(R) is never
                // called with null.
                if (response.getData() == null) {
                    Log.d(TAG, "response data == null");
                    response.setResultMsg("response is null");
                    fail(response);
                    return;
                }
                try {
                    // This cast is unchecked, so a mismatch between R and the payload surfaces as
                    // a ClassCastException where the subclass uses the value. That exception is
                    // caught below and shown as a client error.
                    success((R) response.getData());
                } catch (IllegalArgumentException i) {
                    String message = i.getMessage();
                    // An IllegalArgumentException whose message contains this text is only logged,
                    // with no dialog. Any other one goes to fail as RESULTCODE_CLIENT.
                    if(message != null && message.contains("You cannot start")){
                        i.printStackTrace();
                    } else {
                        i.printStackTrace();
                        fail(exception2Response(i));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    fail(exception2Response(e));
                }
            } else if (t instanceof BaseJsonListResponse) {
                BaseJsonListResponse res = (BaseJsonListResponse) t;
                if (res.getData() == null) {
                    res.setResultMsg("response is null");
                    fail(res);
                    return;
                }
                try {
                    // The raw cast passes the list to success(List<R>) without checking its
                    // elements against R.
                    success(res.getData());
                } catch (Exception e) {
                    e.printStackTrace();
                    fail(exception2Response(e));
                }
            } else {
                try {
                    // A plain BaseResponse carries no data, so its result message itself is passed
                    // on.
                    successForUpdate(t.getResultMsg());
                } catch (Exception e) {
                    e.printStackTrace();
                    fail(exception2Response(e));
                }
            }
        } else if(NEEDPAY.equals(resultCode)) {
            // With customer type "0", the login prompt is shown instead of the order page.
            if("0".equals(MyApplication.CUSTORMERTYPE)){
                LoginInfoUtils.showLogin();
                return;
            }
            Activity topActivity = AppActivityStackManger.getInstance().getTopActivity();
            Intent intent = new Intent(topActivity, OrderActivity.class);
            // Neither success nor fail runs for this code.
            topActivity.startActivity(intent);
        }else {
          //失败就通通成为错误处理
            try {
                // For any other code, such as "0001", the server's own response goes to fail, so
                // its message is shown unchanged.
                fail(t);
            } catch (Exception e) {
                e.printStackTrace();
                fail(exception2Response(e));
            }
        }
    }
    private BaseResponse exception2Response(Exception e) {
        BaseResponse response = new BaseResponse();
        response.setResultCode(RESULTCODE_CLIENT);
        response.setResultMsg(e.getMessage());
        return response;
    }

    @Override
    public void onError(Throwable t) {
        BaseResponse response = new BaseResponse();
        response.setResultCode(RESULTCODE_HTTP);
        response.setResultMsg("网络请求问题" + t.getMessage());
        // A timeout replaces the message with the exact text fail checks for. As a result,
        // timeouts produce only a log line and no dialog.
        if(t instanceof SocketTimeoutException) response.setResultMsg("网络请求超时了");
        fail(response);
    }

    @Override
    public void onComplete() {

    }

    public void dismissLoadingView() {

    }

    protected void fail(BaseResponse response) {
        if (response == null) return;
        if("网络请求超时了".equals(response.getResultMsg())) {
            Log.e("ttttt",response.getResultMsg());
            return;
        }
        Activity topActivity = AppActivityStackManger.getInstance().getTopActivity();
        // Without a foreground activity, the error is dropped silently.
        if(topActivity == null) return;
        AllChampionDialog.Builder.singleDialog(topActivity).setText(response.getResultMsg())
                .singeAction().setBackground(com.altavio.allchampion.R.drawable.lesspopbg)
                .viewBackground(com.altavio.allchampion.R.id.singlebtn, com.altavio.allchampion.R.drawable.confrimbtn).build().popShow();
    }
    public void success(R r) {

    }

    public void success(List<R> r) {

    }

    public void successForUpdate(String message) {

    }

}
