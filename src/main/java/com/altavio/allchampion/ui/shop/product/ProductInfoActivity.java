/*
 * Shows one shop product's details and lets a logged-in user exchange it in up to three ways, each
 * button sending a mode string to the presenter. The activity reads a product id from the
 * "default_key" extra and creates a ProductPresenter, which registers itself through setPresenter
 * and later calls bindGoodDetail with the loaded data. After a successful exchange of a product
 * whose property type is PRACTICALITY, it loads the user's addresses and opens a
 * SelectAddressPopupWindow. The popup shows either the address list or the add-address panel and
 * then receives the exchange id. Dismissing that popup, or coming back from another activity, asks
 * the presenter to update tasks.
 */
package com.altavio.allchampion.ui.shop.product;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.altavio.allchampion.R;
import com.altavio.allchampion.entity.BaseJsonListResponse;
import com.altavio.allchampion.entity.GoodDetailBean;
import com.altavio.allchampion.frame.MyApplication;
import com.altavio.allchampion.frame.MyBaseActivity;
import com.altavio.allchampion.http.HttpRxCallback;
import com.altavio.allchampion.ui.main.home.MainActivity;
import com.altavio.allchampion.ui.pop.AllChampionDialog;
import com.altavio.allchampion.util.ErrorDialogUtils;
import com.altavio.allchampion.util.LoginInfoUtils;
import com.altavio.allchampion.util.QUGJLogUtils;
import com.altavio.allchampion.util.StateListDrawableTool;
import com.altavio.allchampion.util.UserTitleRefresherManger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class ProductInfoActivity extends MyBaseActivity implements PopupWindow.OnDismissListener, ProductConstract.View {
    /**
     * Exchange modes sent through changeProduct: btn2 sends GOLDGROUP_TYPE, btn3 sends
     * SINGLE_TYPE, and btn1 sends SINGLE_TYPE or GOLD_TYPE depending on its label.
     */
    public static final String GOLDGROUP_TYPE = "2";
    public static final String SINGLE_TYPE = "1";
    public static final String GOLD_TYPE = "0";
    /**
     * Set by ProductPresenter's constructor through setPresenter. It stays null when the intent
     * carries no product id, which is why onDestroy and onActivityResult check it.
     */
    ProductConstract.Presenter presenter;

    ImageView iv;
    TextView name;
    TextView brand;
    TextView price;
    TextView vipprice;
    TextView count;
    TextView desc;
    TextView tv3;
    TextView tv2;
    TextView tv1;
    Button btn3;
    Button btn2;
    Button btn1;
    View background;
    ViewGroup ivProducts;
    /**
     * 是否是VIP
     */
    boolean isVip;
    /**
     * Created lazily by showAddressList or showAddAddress and reused after that, so its dismiss
     * listener is registered only once.
     */
    private SelectAddressPopupWindow mSelectAddressPopupWindow;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_productinfo);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        iv = (ImageView) findViewById(R.id.iv);
        name = (TextView) findViewById(R.id.name);
        brand = (TextView) findViewById(R.id.brand);
        price = (TextView) findViewById(R.id.price);
        vipprice = (TextView) findViewById(R.id.vipprice);
        count = (TextView) findViewById(R.id.count);
        desc = (TextView) findViewById(R.id.desc);
        tv3 = (TextView) findViewById(R.id.tv3);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv1 = (TextView) findViewById(R.id.tv1);
        btn3 = (Button) findViewById(R.id.btn3);
        btn2 = (Button) findViewById(R.id.btn2);
        btn1 = (Button) findViewById(R.id.btn1);
        background = findViewById(R.id.background);
        ivProducts = (ViewGroup) findViewById(R.id.ivProducts);
        btn1.setOnClickListener(this::onViewClicked);
        btn2.setOnClickListener(this::onViewClicked);
        btn3.setOnClickListener(this::onViewClicked);
        btn1.setBackgroundDrawable(StateListDrawableTool.produceStateListDrawable(getApplicationContext(), R.drawable.pchangenewfbtn, R.drawable.pchangenewbtn));
        btn2.setBackgroundDrawable(StateListDrawableTool.produceStateListDrawable(getApplicationContext(), R.drawable.pchangenewfbtn, R.drawable.pchangenewbtn));
        btn3.setBackgroundDrawable(StateListDrawableTool.produceStateListDrawable(getApplicationContext(), R.drawable.pchangenewfbtn, R.drawable.pchangenewbtn));
        // -1 marks a missing extra. In that case no presenter is made and nothing is loaded.
        int id = getIntent().getIntExtra("default_key", -1);
        if (id != -1) {
            new ProductPresenter(ProductInfoActivity.this, id).start();
        }
        btn3.setTag("0");
        btn2.setTag("1");
        btn1.setTag("2");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes the getIntent call below read the new product id rather than the id the
        // activity was first started with.
        setIntent(intent);
        // Every option is hidden first because bindGoodDetail only makes visible the options the
        // new product has. Without this, the previous product's buttons would stay on screen.
        btn1.setVisibility(View.INVISIBLE);
        btn2.setVisibility(View.INVISIBLE);
        btn3.setVisibility(View.INVISIBLE);
        tv1.setVisibility(View.INVISIBLE);
        tv2.setVisibility(View.INVISIBLE);
        tv3.setVisibility(View.INVISIBLE);
        int id = getIntent().getIntExtra("default_key", -1);
        if (id != -1) {
            // The fresh presenter replaces the field through setPresenter, so later clicks go to
            // the presenter bound to the new id.
            new ProductPresenter(ProductInfoActivity.this, id).start();
        }
        QUGJLogUtils.loge("onNewIntent   ");
    }

    private List<GoodDetailBean.GoodsInfosBean> tDetailFeatureds;


    @Override
    public void onBackPressed() {
        // While the address popup is open, back returns from the code panel to the address list.
        // When the list itself is showing, the press is consumed and the popup stays open.
        if (mSelectAddressPopupWindow != null && mSelectAddressPopupWindow.isShowing()) {
            if (mSelectAddressPopupWindow.codePanel.getVisibility() == View.VISIBLE) {
                mSelectAddressPopupWindow.showAddress();
            }
        } else {
            super.onBackPressed();
        }
    }

    public void onViewClicked(View view) {
        // Login is checked before any exchange. Without it the login screen is shown and no mode
        // is sent.
        if (!LoginInfoUtils.isLoginForMGTv()) {
            LoginInfoUtils.showLogin();
            return;
        }
        if (view.getId() == R.id.btn1) {
            /**
             * 判断按钮 是VIP 还是金币
             */
            if (tv1.getText().toString().startsWith("VIP")) {
                // tv1 holds the exchange-conditions text when the product has one. A condition
                // starting with VIP sends SINGLE_TYPE, which the presenter lets through without
                // its gold check. A plain gold label sends GOLD_TYPE.
                presenter.changeProduct(ProductInfoActivity.SINGLE_TYPE);
            } else {
                presenter.changeProduct(ProductInfoActivity.GOLD_TYPE);
            }

        } else if (view.getId() == R.id.btn3) {
            // btn3 is only visible when the product carries card info.
            presenter.changeProduct(ProductInfoActivity.SINGLE_TYPE);

        } else {
            // The only other button wired to this handler is btn2, which is shown when group card
            // info exists.
            presenter.changeProduct(ProductInfoActivity.GOLDGROUP_TYPE);

        }
    }

    @Override
    public void changeSuccess(String exchangeId, String propertyType) {
        // The success dialog appears at once, and all follow-up work runs only when it is
        // dismissed.
        new AllChampionDialog.Builder(ProductInfoActivity.this, R.layout.pop_singleaction).setBackground(R.drawable.chagesuccess).singeAction()
                .setText(R.id.text, "兑换成功").viewBackground(R.id.singlebtn, R.drawable.corfrimbtn1).onDismiss((dialog) -> {
            // Only products whose property type is PRACTICALITY go on to the address step. For all
            // others, nothing more happens after the dialog closes.
            if (!"PRACTICALITY".equals(propertyType)) {
                return;
            }
            //刷新用户信息
            UserTitleRefresherManger.getInstance().refresh();
            // The request runs on the io scheduler and delivers on the main thread, because the
            // success callback opens and updates the popup window.
            MyApplication.getApiService().getUserAddress(MyApplication.ACCOUNT, MyApplication.CUSTORMERTYPE)
                    .onTerminateDetach().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpRxCallback<BaseJsonListResponse, AddressBean>() {
                @Override
                public void success(List<AddressBean> result) {
                    // A non-empty list opens the popup on the address list. An empty one opens it
                    // on the add-address panel through showAddAddress.
                    if (result.size() > 0) {
                        ProductInfoActivity.this.showAddressList(result);
                    } else {
                        ProductInfoActivity.this.showAddAddress();
                    }
                    // The address popup exists only now: it takes the exchange's id for its affirm.
                    ProductInfoActivity.this.setExchangeId(exchangeId);
                }
            });
        }).build().popShow();

    }

    @Override
    public void changeFail(String msg) {
        // The single action adds no behaviour. The message comes straight from the presenter:
        // either its local gold-shortage text or the server's result message.
        new AllChampionDialog.Builder(ProductInfoActivity.this, R.layout.pop_singleaction).setBackground(R.drawable.lesspopbg).singeAction((view) -> {
        }).setText(R.id.text, msg)
                .viewBackground(R.id.singlebtn, R.drawable.corfrimbtn1).build().popShow();

    }

    @Override
    public void bindGoodDetail(GoodDetailBean result, boolean vip) {

        GoodDetailBean.GoodsInfosBean goodsInfosBean = result.getGoodsInfos();
        // The server sends a relative image path, which is appended to a fixed base URL.
        Glide.with(getApplicationContext()).load("http://203.0.113.10:8080/archive" + goodsInfosBean.getGoodImgPath()).into(iv);
        name.setText("产品名称 : " + goodsInfosBean.getGoodName());
        this.brand.setText("");
        String tips = "剩余库存 : " + goodsInfosBean.getGoodNum();
        SpannableString spannableString = new SpannableString(tips);
        // The span starts at 7, the length of the prefix 剩余库存 plus " : ", so only the stock number
        // after it turns yellow.
        spannableString.setSpan(new ForegroundColorSpan(Color.YELLOW), 7, spannableString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        count.setText(spannableString);
        String tips1 = "兑换价格 : " + goodsInfosBean.getGoodGold();
        SpannableString spannableString1 = new SpannableString(tips1);
        // This prefix is also 7 characters long, so only the price value is coloured.
        spannableString1.setSpan(new ForegroundColorSpan(Color.YELLOW), 7, spannableString1.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        price.setText(spannableString1);
        // The VIP price string is shown as received, with no prefix.
        this.vipprice.setText(goodsInfosBean.getVipGoodGold());
        desc.setText(goodsInfosBean.getGoodDetails());
        GoodDetailBean.CardInfoBean cardInfoBean = result.getCardInfo();
        // Each option's label and button are made visible only when its data is present; otherwise
        // their visibility is left unchanged.
        if (cardInfoBean != null) {
            tv3.setText(cardInfoBean.getGold() + "卡券");
            tv3.setVisibility(View.VISIBLE);
            btn3.setVisibility(View.VISIBLE);
        }
        GoodDetailBean.GroupCardInfoBean groupCardInfoBeans = result.getGroupCardInfo();

        if (groupCardInfoBeans != null) {
            tv2.setText(groupCardInfoBeans.getGold() + "卡券+" + goodsInfosBean.getGroupGold() + "金币");
            btn2.setVisibility(View.VISIBLE);
            tv2.setVisibility(View.VISIBLE);
        }

        // btn1 is offered only when a gold price exists, and it takes focus when shown.
        if (goodsInfosBean.getGoodGold() != null) {
            String txt = result.getGoodsInfos().getExchangeConditions();

            // Example: conditions "NVIP" or null with a gold price of 500 show "500金币". Any other
            // condition text is shown as it is, and onViewClicked reads that text to choose the
            // mode.
            if (txt != null && txt.equals("NVIP")) {
                tv1.setText(goodsInfosBean.getGoodGold() + "金币");
            } else {
                tv1.setText(result.getGoodsInfos().getExchangeConditions() != null ? result.getGoodsInfos().getExchangeConditions() :
                        goodsInfosBean.getGoodGold() + "金币");
            }


            btn1.setVisibility(View.VISIBLE);
            tv1.setVisibility(View.VISIBLE);
            btn1.requestFocus();
        }

        // The background image path gets the same base URL as the product image.
        MainActivity.setBackgroundImg(getApplicationContext(), "http://203.0.113.10:8080/archive" + result.getBgImgPath(), background);
        tDetailFeatureds = result.getDetailFeatureds();
        // Recommended products are shown only when exactly four arrive. The loop indexes the list
        // by child position, so ivProducts must have at most four children, each an ImageView.
        if (tDetailFeatureds != null && tDetailFeatureds.size() == 4) {
            for (int i = 0; i < ivProducts.getChildCount(); i++) {

                // skipMemoryCache makes Glide load these thumbnails without using its memory
                // cache.
                RequestOptions requestOptions = new RequestOptions()
                        .skipMemoryCache(true);
                Glide.with(getApplicationContext()).load("http://203.0.113.10:8080/archive" + tDetailFeatureds.get(i).getGoodImgPath()).apply(requestOptions).into((ImageView) ivProducts.getChildAt(i));
                // The loop index is copied because the anonymous listener can only capture an
                // effectively final value.
                int finalI = i;
                ivProducts.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This opens the same activity for the chosen recommended product. If the
                        // existing instance is reused, onNewIntent reloads it in place.
                        Intent intent = new Intent(ProductInfoActivity.this, ProductInfoActivity.class);
                        intent.putExtra("default_key", tDetailFeatureds.get(finalI).getId());
                        startActivity(intent);
                    }
                });
            }
        }
    }

    @Override
    public void showAddressList(List<AddressBean> result) {
        // The popup is built with the application context and GOLD_TYPE, and this activity becomes
        // its dismiss listener.
        if (mSelectAddressPopupWindow == null) {
            mSelectAddressPopupWindow = new SelectAddressPopupWindow(getApplicationContext(), ProductInfoActivity.GOLD_TYPE);
            mSelectAddressPopupWindow.addOnDisMissListener(this);
        }
        // showAtLocation is called only when the popup is hidden, so a second call refreshes the
        // list without reopening the window.
        if (!mSelectAddressPopupWindow.isShowing()) {
            mSelectAddressPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
        mSelectAddressPopupWindow.showAddress(result);
    }

    @Override
    public void showAddAddress() {
        // Same lazy creation and display as showAddressList, but the popup opens on its code panel
        // instead.
        if (mSelectAddressPopupWindow == null) {
            mSelectAddressPopupWindow = new SelectAddressPopupWindow(getApplicationContext(), ProductInfoActivity.GOLD_TYPE);
            mSelectAddressPopupWindow.addOnDisMissListener(this);
        }
        if (!mSelectAddressPopupWindow.isShowing()) {
            mSelectAddressPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
        mSelectAddressPopupWindow.showCode();
    }

    @Override
    public void setExchangeId(String orderId) {
        // In the exchange flow this runs after showAddressList or showAddAddress, so the popup
        // normally exists. If it does not, an error dialog is shown and the id is dropped.
        if (mSelectAddressPopupWindow == null) {
            ErrorDialogUtils.showError("状态异常 地址兑换框为空");
        } else {
            mSelectAddressPopupWindow.setExchangeId(orderId);
        }
    }

    @Override
    public void setPresenter(ProductConstract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onDismiss() {
        // Each dismissal of the address popup triggers a task update through the presenter.
        presenter.updateTask();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Guarded because no presenter exists when the activity was opened without a product id.
        if (presenter != null) {
            presenter.updateTask();
        }
    }
}
