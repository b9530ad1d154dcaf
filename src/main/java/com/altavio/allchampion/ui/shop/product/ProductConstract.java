/*
 * Pairs the product detail screen's view callbacks with an abstract presenter built on
 * TaskAndMedalPresenter. The view receives product details, exchange results and address-popup
 * commands, and the presenter takes exchange requests through changeProduct with a mode string.
 */
package com.altavio.allchampion.ui.shop.product;

import com.altavio.allchampion.entity.GoodDetailBean;
import com.altavio.allchampion.ui.BaseView;
import com.altavio.allchampion.ui.ITaskAndMedalView;
import com.altavio.allchampion.ui.TaskAndMedalPresenter;

import java.util.List;

public interface ProductConstract {

    interface View extends BaseView<Presenter> {
        void changeSuccess(String id, String isEntity);

        void changeFail(String msg);
        void bindGoodDetail(GoodDetailBean bean, boolean vip);

        void showAddressList(List<AddressBean> addresses);

        void showAddAddress();

        void setExchangeId(String orderId);
    }

    abstract class Presenter extends TaskAndMedalPresenter {

        public Presenter(ITaskAndMedalView view) {
            super(view);
        }

        /**
         * Package-private, so it is overridden and called only from this package, as
         * ProductPresenter and ProductInfoActivity do.
         */
        abstract void changeProduct(String mode);

    }
}
