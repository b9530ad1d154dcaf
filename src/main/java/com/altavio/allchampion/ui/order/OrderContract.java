/*
 * Defines both sides of the order screen: the presenter takes QR requests by product id or a new
 * QR payload, and the view shows products, the QR bitmap, progress states and the move to
 * completion.
 */
package com.altavio.allchampion.ui.order;

import android.graphics.Bitmap;

import com.altavio.allchampion.entity.GoodListBean;
import com.altavio.allchampion.ui.BasePresenter;
import com.altavio.allchampion.ui.BaseView;

import java.util.List;

public interface OrderContract {
    interface OrderPresenter extends BasePresenter{
        void parseNewQrcode(String qrcode);

        void loadQrcode(String productId);
    }
    interface OrderView extends BaseView<OrderPresenter>{
        void showQrCode(Bitmap createQRCodeBitmap);

        void skipOrderDone(String imgPath);

        void showProductList(List<GoodListBean.ProductListBean> productList);

        void showProgress();

        void setBackgroundImg(String imgUrl);

        void showWaitProgress();
    }
}
