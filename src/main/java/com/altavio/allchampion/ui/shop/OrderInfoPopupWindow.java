/*
 * Shows the details of an exchange order in a full-screen, focusable pop-up window once they are
 * loaded. setOrderId() fetches either the lottery or the goods exchange record on an IO thread,
 * then on the main thread decides whether the record needs a delivery address. If one is needed
 * but the address or province is missing, the window stays hidden and the optional
 * OnNoaddressListener receives the id. Otherwise bindData() fills the text and image views and the
 * window is shown centred over the top activity. The close icon dismisses the window and takes
 * focus on each show.
 */
package com.altavio.allchampion.ui.shop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.altavio.allchampion.R;
import com.altavio.allchampion.entity.BaseJsonResponse;
import com.altavio.allchampion.frame.MyApplication;
import com.altavio.allchampion.http.HttpRxCallback;
import com.altavio.allchampion.ui.shop.product.ExchangeInfoBean;
import com.altavio.allchampion.util.AppActivityStackManger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class OrderInfoPopupWindow extends PopupWindow implements PopupWindow.OnDismissListener {


    public OnNoaddressListener getOnNoaddressListener() {
        return mOnNoaddressListener;
    }

    public void setOnNoaddressListener(OnNoaddressListener onNoaddressListener) {
        mOnNoaddressListener = onNoaddressListener;
    }

    /**
     * Optional; when null, a missing address only means the window is not shown.
     */
    OnNoaddressListener mOnNoaddressListener;

    private View mView;
    private TextView addressTv;
    private TextView sendInfoTv;

    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private ImageView iv;


    /**
     * Close icon; it takes focus after each show.
     */
    private final View focusView;
    private String orderId;

    public OrderInfoPopupWindow(Context context) {
        super(context);
        mView = LayoutInflater.from(context).inflate(R.layout.pop_orderdetail, null);
        setContentView(mView);
        initView(mView);
        setOnDismissListener(this);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        focusView = mView.findViewById(R.id.closeIv);
        focusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void initView(View view) {
        addressTv = (TextView) view.findViewById(R.id.addressTv);
        sendInfoTv = (TextView) view.findViewById(R.id.sendInfoTv);

        tv1 = (TextView) view.findViewById(R.id.tv1);
        tv2 = (TextView) view.findViewById(R.id.tv2);
        tv3 = (TextView) view.findViewById(R.id.tv3);

        iv = (ImageView) view.findViewById(R.id.iv);
    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // Runs after the super call, so focus lands on the close icon only once the window is
        // showing.
        focusView.requestFocus();
    }


    public void setOrderId(final String id, final boolean isGift) {
        (isGift
                ? MyApplication.getApiService().lotteryExchangeDetails(MyApplication.ACCOUNT, MyApplication.CUSTORMERTYPE, id)
                : MyApplication.getApiService().goodsExchangeDetails(MyApplication.ACCOUNT, MyApplication.CUSTORMERTYPE, id))
                .onTerminateDetach()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpRxCallback<BaseJsonResponse, ExchangeInfoBean>() {
                    @Override
                    public void success(ExchangeInfoBean exchangeInfoBean) {

                        // An address is required unless the relevant type field (the lottery
                        // result for gifts, the goods type otherwise) is non-null and differs from
                        // the fixed literal; a null type counts as needing an address.
                        boolean isNeedAddress = true;
                        if (isGift) {
                            if (exchangeInfoBean.getLotteryResult() != null && !"\u5b9e\u7269".equals(exchangeInfoBean.getLotteryResult())) {
                                isNeedAddress = false;
                            }
                        } else {
                            if (exchangeInfoBean.getGoodType() != null && !"\u5b9e\u7269".equals(exchangeInfoBean.getGoodType())) {
                                isNeedAddress = false;
                            }
                        }
                        if (isNeedAddress) {
                            // Example: a goods record whose type equals the literal but has no
                            // province stops here and passes id to the listener, and the window is
                            // not shown.
                            if (exchangeInfoBean.getAddress() == null || exchangeInfoBean.getProvince() == null) {
                                if (mOnNoaddressListener != null) {
                                    mOnNoaddressListener.onNoAddress(id);
                                }
                                return;
                            }
                        }
                        bindData(exchangeInfoBean, isGift, isNeedAddress);
                        // Anchors to the decor view of the top activity in AppActivityStackManger,
                        // so it relies on an activity being on that stack when the response
                        // arrives.
                        OrderInfoPopupWindow.this.showAtLocation(AppActivityStackManger.getInstance().getTopActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                    }
                });
    }

    private void bindData(ExchangeInfoBean exchangeInfoBean, boolean isGift, boolean isNeedAddress) {
        // Needing an address gives a four-line CRLF block of name, phone, region and street
        // address; otherwise a fixed placeholder is shown.
        if (isNeedAddress) {
            String birceString = "\u6536\u8d27\u4eba \uff1a" + exchangeInfoBean.getRealName() +
                    "\r\n" + "\u624b\u673a\u53f7\u7801\u3000\uff1a" + exchangeInfoBean.getPhone() +
                    "\r\n" + "\u5730  \u5740 \uff1a" + exchangeInfoBean.getProvince() + " " + exchangeInfoBean.getCity() + "  " + exchangeInfoBean.getCountry() +
                    "\r\n" + exchangeInfoBean.getAddress();
            addressTv.setText(birceString);
        } else {
            addressTv.setText("\u865a\u62df\u7269\u54c1\u6ca1\u6709\u5730\u5740");
        }
        sendInfoTv.setText("\u53d1\u8d27\u72b6\u6001 \uff1a" + exchangeInfoBean.getDeliveryType());

        // Name, image and price come from gift fields or goods fields according to isGift.
        tv1.setText("\u5546\u54c1\u540d\u79f0 :" + (isGift ? exchangeInfoBean.getGiftName() : exchangeInfoBean.getGoodName()));

        // The quantity is always 1; gifts show a fixed label instead of a price.
        String bircex = "" +
                "\u6570  \u91cf : 1" + "\r\n" +
                "\u5151\u6362\u65e5\u671f : " + exchangeInfoBean.getCheckTime() + "\r\n" +
                "\u5151\u6362\u4ef7\u683c : " + (isGift ? "\u62bd\u5956\u83b7\u53d6" : exchangeInfoBean.getGoodPrice()) + "\r\n";
        tv3.setText(bircex);


        // The image path from the record is appended to a fixed server prefix.
        Glide.with(AppActivityStackManger.getInstance().getTopActivity().getApplicationContext()).load("http://203.0.113.10:8080/archive" + (isGift ? exchangeInfoBean.getGiftImg() : exchangeInfoBean.getGoodImg())).into(iv);
    }

    /**
     * Called with the requested id when a record needs an address but lacks the address or
     * province.
     */
    public interface OnNoaddressListener {
        void onNoAddress(String orderId);
    }
}
