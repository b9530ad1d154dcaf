/*
 * Declares the presenter and view halves of the shop screen. The presenter loads categories,
 * product lists by type or by price, and logs. The view renders category and filter buttons,
 * product pages, user info and the background, and opens the detail or log screens. BaseView's
 * type parameter ties the view to this presenter type.
 */
package com.altavio.allchampion.ui.shop;

import android.content.Context;

import com.altavio.allchampion.entity.GoodBean;
import com.altavio.allchampion.entity.HomePageinfoResponse;
import com.altavio.allchampion.ui.BasePresenter;
import com.altavio.allchampion.ui.BaseView;

import java.util.List;

public interface ShopContract {
    interface  ShopPresenter extends BasePresenter{
        /**
         * When byType is true, id is a category id; when false, it is a price filter id. Either
         * way, the id comes from a button tag.
         */
        void loadProductList(int id,boolean byType);
        void loadProductLogs();
        void loadClassLst();
        void loadSelectList();
        void exchangeProduct();
    }
    interface ShopView extends BaseView<ShopPresenter>{
         void  showProductLogs(List<String> strings);
        void skipProductDetial(String url);
        void  showProductClass(List<com.altavio.allchampion.ui.shop.ShopPresenter.DrawableWrap> wraps);
        void  showSelectList(List<com.altavio.allchampion.ui.shop.ShopPresenter.DrawableWrap> wraps);
        void  showProducts(List<GoodBean.GoodsBean>  goodsBeans);
        void showTitleUserInfo(HomePageinfoResponse.HomePageBean.UsersInfoDTOBean userBean);
        void setBackGround(String path);
        /**
         * The presenter uses this context for Glide image loads and toasts.
         */
        Context   getViewContext();
    }
}
