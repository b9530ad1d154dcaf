/*
 * Loads a product's details for the id it was built with and carries out exchanges for the view.
 * start first fetches the user's VIP state and gold balance, then chains into the product request,
 * so both fields are set before bindGoodDetail runs and goldDetailBean is stored. changeProduct
 * reads those three fields and rejects an exchange the balance cannot cover. Otherwise it posts
 * the exchange and reports either success with the product's property type or failure with the
 * server message.
 */
package com.altavio.allchampion.ui.shop.product;

import com.altavio.allchampion.entity.BaseJsonResponse;
import com.altavio.allchampion.entity.BaseResponse;
import com.altavio.allchampion.entity.GoodDetailBean;
import com.altavio.allchampion.entity.UserTitleInfoBean;
import com.altavio.allchampion.frame.MyApplication;
import com.altavio.allchampion.http.HttpRxCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ProductPresenter extends ProductConstract.Presenter {
    ProductConstract.View view;
    int id;

    /**
     * Registering with the view here means that creating the presenter is enough for the activity
     * to route clicks to it.
     */
    public ProductPresenter(ProductConstract.View view, int id) {
        super(view);
        this.view = view;
        this.id = id;
        view.setPresenter(this);
    }

    @Override
    public void changeProduct(String changeMode) {
        // A missing VIP price becomes "0" so Integer.valueOf below never parses null. For a VIP
        // user this means the gold check always passes.
        if (goldDetailBean.getGoodsInfos().getVipGoodGold() == null) {
            goldDetailBean.getGoodsInfos().setVipGoodGold("0");
        }


        // Relies on start having stored goldDetailBean. Example: with a balance of 100, a VIP
        // price of 80 and a normal price of 120, a VIP passes (100 is not below 80) and reaches
        // the server, while other users get 你的金币不足 with no request sent. SINGLE_TYPE skips the
        // check.
        if (changeMode != "1" && goldSum < (isVip ? Integer.valueOf(goldDetailBean.getGoodsInfos().getVipGoodGold()) : Integer.valueOf(goldDetailBean.getGoodsInfos().getGoodGold()))) {
            view.changeFail("你的金币不足");
        } else {
            MyApplication.getApiService().exchangeProduct(MyApplication.ACCOUNT, id, changeMode
                    , MyApplication.CUSTORMERTYPE)
                    .onTerminateDetach().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpRxCallback<BaseJsonResponse, String>(this) {
                @Override
                public void success(String result) {
                    // The returned string is the exchange id, which the activity later hands to
                    // the address popup.
                    view.changeSuccess(result, goldDetailBean.getGoodsInfos().getPropertyType());
                }

                @Override
                protected void fail(BaseResponse response) {
                    view.changeFail(response.getResultMsg());
                }
            });
        }

    }

    GoodDetailBean goldDetailBean;
    int goldSum;
    boolean isVip;

    @Override
    public void start() {
        MyApplication.getApiService().getUserTitleInfo(MyApplication.ACCOUNT, MyApplication.CUSTORMERTYPE).onTerminateDetach().
                flatMap((response -> {
                    // These fields are written inside flatMap, before the product request is made,
                    // so they are already set when the product callback runs on the main thread.
                    isVip = "VIP".equals(((UserTitleInfoBean) response.getData()).getUsersInfoDTO().getVip());
                    goldSum = Integer.valueOf(((UserTitleInfoBean) response.getData()).getUsersInfoDTO().getGold());
                    return MyApplication.getApiService().productInfo(MyApplication.ACCOUNT, id, MyApplication.CUSTORMERTYPE)
                            ;
                })).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpRxCallback<BaseJsonResponse, GoodDetailBean>(this) {
            @Override
            public void success(GoodDetailBean result) {
                view.bindGoodDetail(result, isVip);
                goldDetailBean = result;
            }
        });
    }

    @Override
    public void destroy() {
        super.destroy();
    }
}
