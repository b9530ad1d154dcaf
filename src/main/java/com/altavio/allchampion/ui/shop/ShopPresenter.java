/*
 * Drives the shop screen. start fetches the navigation data, pushes user info and the background
 * to the view, and then turns each of the two button lists into radio button drawables. Each
 * entry's unchecked and checked images are downloaded on an io thread and wrapped with the entry's
 * id; the finished list reaches the view on the main thread. Once the category row is shown, the
 * first category's products are requested by type. Later loads follow the view's button clicks,
 * and destroy drops the view so finished drawable loads are ignored.
 */
package com.altavio.allchampion.ui.shop;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.Log;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.altavio.allchampion.entity.BaseJsonResponse;
import com.altavio.allchampion.entity.GoodBean;
import com.altavio.allchampion.entity.ShopNavigationBean;
import com.altavio.allchampion.frame.MyApplication;
import com.altavio.allchampion.http.HttpRxCallback;
import com.altavio.allchampion.ui.AbstractRxPresenter;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ShopPresenter extends AbstractRxPresenter implements ShopContract.ShopPresenter {
    /**
     * Set in the constructor, null after destroy.
     */
    ShopContract.ShopView view;
    public ShopPresenter(ShopContract.ShopView view) {
        this.view=view;
        // Registers with the view before any request is made, so the view can forward clicks to
        // this presenter.
        view.setPresenter(this);
    }

    @Override
    public void start() {
       loadClassLst();
    }
    @Override
    public void destroy() {
        super.destroy();
        view=null;
    }

    /**
     * When byType is true, goods are listed for a category id; when false, for a price filter id,
     * both for the current account and customer type. The request runs on an io thread, and the
     * result goes on the main thread to showProducts, which also hides the loading panel.
     */
    @Override
    public void loadProductList(int id,boolean byType) {
        (byType?MyApplication.getApiService().goodListByType(MyApplication.ACCOUNT,id, MyApplication.CUSTORMERTYPE):MyApplication.getApiService().goodListByPrice(MyApplication.ACCOUNT,id, MyApplication.CUSTORMERTYPE))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpRxCallback<BaseJsonResponse,GoodBean>(this){
            @Override
            public void success(GoodBean goodBean) {
                view.showProducts(goodBean.getGoodsList());
            }
        });
    }

    @Override
    public void loadProductLogs() {
      // Passes an empty list; the view only opens the log screen.
      view.showProductLogs(new ArrayList<>());
    }

    @Override
    public void loadClassLst() {
        MyApplication.getApiService().shopNavigationList(MyApplication.ACCOUNT,MyApplication.CUSTORMERTYPE).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpRxCallback<BaseJsonResponse, ShopNavigationBean>(this){
                    @Override
                    public void success(ShopNavigationBean bean) {
                        view.showTitleUserInfo(bean.getUsersInfoDTO());
                        // Background and button image paths from the server are relative and get
                        // the same base URL prefix.
                        view.setBackGround("http://203.0.113.10:8080/archive"+bean.getShopBg());
                        // These are two independent loads: true fills the category row and false
                        // the price row. Their results may arrive in either order.
                        loadTypenavigationBtn(bean.getTypeList(),true);
                        loadTypenavigationBtn(bean.getNavigationY(),false);
                    }
                });
    }

    /**
     * Builds one StateListDrawable per entry, with the plain image for the unchecked state and the
     * highlighted image for checked. Glide's get() blocks until each 155×66 bitmap is ready, which
     * is why the chain is subscribed on an io thread. Any failing image fails the whole list,
     * which then goes to onError.
     */
    private void  loadTypenavigationBtn(List<ShopNavigationBean.TypeListBean> shopNavigationBeans,boolean isTypeList) {
        Observable.fromIterable(shopNavigationBeans)
                .flatMap((Function<ShopNavigationBean.TypeListBean, ObservableSource<DrawableWrap>>) typeListBean -> {
                    StateListDrawable stateListDrawable=new StateListDrawable();
                    Bitmap img=Glide.with(view.getViewContext().getApplicationContext()).asBitmap().load("http://203.0.113.10:8080/archive"+typeListBean.getHdImgPath()).into(155,66).get();
                    Bitmap xfimg=Glide.with(view.getViewContext().getApplicationContext()).asBitmap().load("http://203.0.113.10:8080/archive"+typeListBean.getHdXfImgPath()).into(155,66).get();
                    // The negated attribute matches unchecked buttons; a state list uses the first
                    // entry that matches.
                    stateListDrawable.addState(new int[]{-android.R.attr.state_checked},new BitmapDrawable(img));
                    stateListDrawable.addState(new int[]{android.R.attr.state_checked},new BitmapDrawable(xfimg));
                        return Observable.just(new DrawableWrap( stateListDrawable,typeListBean.getId()));
                }).toList().observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new SingleObserver<List<DrawableWrap>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(List<DrawableWrap> bitmaps) {
                        try {
                            // The activity may have been destroyed while the images loaded; in
                            // that case the result is dropped.
                            if(view==null){
                                return;
                            }
                            Log.e("Throwable", ""+bitmaps.size());
                            if(isTypeList){
                                view.showProductClass(bitmaps);
                            }else{
                                view.showSelectList(bitmaps);
                            }
                            // The class row's first class starts checked: its list is loaded. An
                            // empty list makes get(0) throw. The catch swallows it, so no product
                            // request is sent.
                            if(isTypeList) loadProductList(bitmaps.get(0).id,true);//请求提选择的页面数据
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        try{
                            e.printStackTrace();
                            Log.e("Throwable", ""+e.getMessage());
                            // Shows a short toast saying the category list failed to load. If
                            // destroy already cleared the view, this throws, and the catch absorbs
                            // it.
                            Toast.makeText(view.getViewContext(),"分类列表加载失败",Toast.LENGTH_SHORT).show();
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void exchangeProduct() {

    }

    @Override
    public void loadSelectList() {

    }

    /**
     * Pairs a button's two-state drawable with the entry id that the view stores as the button
     * tag.
     */
    public static class DrawableWrap{
        StateListDrawable drawable;
        int id;

        public DrawableWrap(StateListDrawable drawable, int id) {
            this.drawable = drawable;
            this.id = id;
        }


    }

}
