/*
 * Shows the account's records in a paged ViewPager: product exchange records, or lottery gift
 * records when the launching Intent carries a "default_key" extra. initWidget binds the views,
 * requests the user title bar and calls one of two loaders. Each loader fetches its list, sets the
 * page background and hands the list to bindDataWithViewPager, which splits it into pages of six
 * rows that bindData fills. Tapping a row's state button opens OrderInfoPopupWindow with the
 * record id and isGift. When that window reports no address through onNoAddress, an address popup
 * is built once and shows either the user's addresses or its code view.
 */
package com.altavio.allchampion.ui.shop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.altavio.allchampion.R;
import com.altavio.allchampion.entity.BaseJsonListResponse;
import com.altavio.allchampion.entity.BaseJsonResponse;
import com.altavio.allchampion.entity.ExchangeLogBean;
import com.altavio.allchampion.entity.UserTitleInfoBean;
import com.altavio.allchampion.frame.MyApplication;
import com.altavio.allchampion.frame.MyBaseActivity;
import com.altavio.allchampion.http.HttpRxCallback;
import com.altavio.allchampion.ui.lottery.GiftLogBean;
import com.altavio.allchampion.ui.main.home.MainActivity;
import com.altavio.allchampion.ui.shop.product.AddressBean;
import com.altavio.allchampion.ui.shop.product.SelectAddressPopupWindow;
import com.altavio.allchampion.ui.user.address.CodeAddressActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Description:商品兑换记录界面 </p>
 *
 */
public class ProductLogActivity extends MyBaseActivity implements OrderInfoPopupWindow.OnNoaddressListener {

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_productlog);
    }

    /**
     * View references bound in initWidget; leftIv and rightIv are the page arrows and pageIndex
     * shows the "current/total" page text.
     */
    View addaddress;
    TextView dtv;
    TextView gtv;
    View leftIv;
    View rightIv;
    ImageView titleiv;
    ImageView titleliv;
    TextView titlelname;
    RelativeLayout title;
    ViewPager viewPager;
    View background;
    TextView pageIndex;

    /**
     * Created once in initWidget with this activity as its no-address listener; every row's state
     * button reuses this same instance.
     */
    OrderInfoPopupWindow mOrderInfoPopupWindow;

    @Override
    protected void initWidget() {
        Intent intent = getIntent();
        final String truly_key = intent.getStringExtra("default_key");

        dtv = findViewById(R.id.dtv);
        gtv = findViewById(R.id.gtv);
        leftIv = findViewById(R.id.leftIv);
        rightIv = findViewById(R.id.rightIv);
        titleiv = findViewById(R.id.titleiv);
        titleliv = findViewById(R.id.titleliv);
        titlelname = findViewById(R.id.titlelname);
        title = findViewById(R.id.userTitleBar);
        viewPager = findViewById(R.id.viewPager);
        background = findViewById(R.id.background);
        pageIndex = findViewById(R.id.pageIndex);
        mOrderInfoPopupWindow = new OrderInfoPopupWindow(this);
        mOrderInfoPopupWindow.setOnNoaddressListener(this);
        // Set before either request starts; the empty-page text, the order popup and the address
        // popup type all read it later.
        isGift = truly_key != null;
        // The title bar request runs apart from the record request; onTerminateDetach releases the
        // callback when the stream ends, the work runs on an IO thread and success runs on the
        // main thread.
        MyApplication.getApiService().getUserTitleInfo(MyApplication.ACCOUNT, MyApplication.CUSTORMERTYPE)
                .onTerminateDetach()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpRxCallback<BaseJsonResponse, UserTitleInfoBean>() {
                    @Override
                    public void success(UserTitleInfoBean data) {
                        bindUserInfo(title, data.getUsersInfoDTO());
                    }
                });

        // Any non-null value of the extra selects the gift log; its content is not otherwise used
        // here.
        if (truly_key == null) {
            loadProductLog();
        } else {
            loadGiftLog();
        }
    }
    private void loadProductLog() {
        MyApplication.getApiService().exchangeListLog(MyApplication.ACCOUNT, MyApplication.CUSTORMERTYPE)
                .onTerminateDetach()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpRxCallback<BaseJsonResponse, ExchangeLogBean>() {
                    @Override
                    public void success(ExchangeLogBean data) {
                        // The server's relative bgImgPath is appended to a fixed archive base
                        // address before MainActivity.setBackgroundImg loads it into the
                        // background view.
                        MainActivity.setBackgroundImg(ProductLogActivity.this, "http://203.0.113.10:8080/archive" + data.getBgImgPath(), background);
                        bindDataWithViewPager(data.getList());
                    }
                });
    }
    private void loadGiftLog() {
        MyApplication.getApiService().mygiftListLog(MyApplication.ACCOUNT, MyApplication.CUSTORMERTYPE)
                .onTerminateDetach()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpRxCallback<BaseJsonResponse, GiftLogBean>() {
                    @Override
                    public void success(GiftLogBean data) {
                        // Loads the background as a Bitmap through submit(), so no view target is
                        // bound and the listener applies the image itself.
                        Glide.with(getApplicationContext())
                                .asBitmap()
                                .load("http://203.0.113.10:8080/archive" + data.getBgImgPath())
                                .listener(new RequestListener<Bitmap>() {
                                    @Override
                                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                        // Returning false keeps Glide's default failure handling;
                                        // the background is left unchanged.
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                        // The drawable is set through background.post so the view
                                        // is updated on its UI thread rather than in the load
                                        // callback.
                                        background.post(() -> background.setBackgroundDrawable(new BitmapDrawable(resource)));
                                        return false;
                                    }
                                }).submit();
                        // Entries whose name starts with 谢谢 are dropped before paging, so they
                        // neither take a row nor count toward the page total.
                        List<GiftLogBean.ExLogSubBean> list = data.getList();
                        List<GiftLogBean.ExLogSubBean> list1 = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            GiftLogBean.ExLogSubBean exLogSubBean = list.get(i);
                            if(!exLogSubBean.getName().startsWith("谢谢")) {
                                list1.add(exLogSubBean);
                            }
                        }
                        bindDataWithViewPager(list1);
                    }
                });
    }

    /**
     * Splits data into pages of six: n full pages plus one more if there is a remainder, so 13
     * records give n = 2, r = 1 and three pages of 6, 6 and 1 rows. Full pages take subList(i*6,
     * i*6+6); the last page ends at i*6 + (size - i*6), which is just size. With no records, one
     * empty page whose text depends on isGift is shown instead. The method then installs the
     * adapter, the arrow and page-number listener, and the starting arrow state.
     */
    private <T>  void  bindDataWithViewPager(List<T> data) {
        //记录数量
        int size = data.size();
        int count = 6;
        int r = size % count;//余数
        int n = size / count;//除数
        int page = n + (r > 0 ? 1 : 0);//页数
        ArrayList<View> views = new ArrayList<>();
        View view;
        for (int i = 0; i < page; i++) {
            // Inflated against viewPager only for layout params and not attached; the adapter adds
            // the page views itself.
            view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_log_viewpager, viewPager, false);
            if (i < n) {
                bindData((ViewGroup) view, data.subList(i * count, i * count + count));
            } else {
                bindData((ViewGroup) view, data.subList(i * count, i * count + (data.size() - i * count)));
            }
            views.add(view);
        }
        if (views.size() == 0) {
            //EmptyView
            view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.viewpager_empty, viewPager, false);
            TextView viewById = view.findViewById(R.id.tv);
            viewById.setText(isGift?"您还没有抽中奖品":"您还没有兑换记录");
            views.add(view);
        }
        // ShopActivity's adapter is reused over the prepared list of page views.
        ShopActivity.ViewPagerAdapter viewPagerAdapter = new ShopActivity.ViewPagerAdapter(views);
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // On the first page only the right arrow shows, on the last only the left, and on
                // any middle page both.
                if (position == 0) {
                    leftIv.setVisibility(View.INVISIBLE);
                    rightIv.setVisibility(View.VISIBLE);
                } else if (position == viewPager.getAdapter().getCount() - 1) {
                    rightIv.setVisibility(View.INVISIBLE);
                    leftIv.setVisibility(View.VISIBLE);
                } else {
                    leftIv.setVisibility(View.VISIBLE);
                    rightIv.setVisibility(View.VISIBLE);
                }

                // Position is zero-based and the int addition happens before string concatenation,
                // so the second of three pages reads "2/3".
                pageIndex.setText(position + 1 + "/" + viewPager.getAdapter().getCount());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //设置初始显示左右箭头状态
        rightIv.setVisibility(View.GONE);
        // Both arrows start hidden and the page text blank; only when there is more than one page
        // does the right arrow appear with "1/N", so a single page or the empty page shows no
        // navigation.
        leftIv.setVisibility(View.GONE);
        pageIndex.setText("");
        if (viewPager.getAdapter() != null && viewPager.getAdapter().getCount() > 1) {
            rightIv.setVisibility(View.VISIBLE);
            pageIndex.setText("1" + "/" + viewPager.getAdapter().getCount());
        }
    }

    /**
     * Fills one page: child i of rowParent is the row for item i, so the page layout needs at
     * least six rows, and rows past data.size() keep their layout defaults. The record type is
     * tested on data.get(0), which always exists because every sublist passed in is non-empty.
     */
    private <T> void bindData(ViewGroup rowParent, List<T> data) {
        ViewGroup viewGroup;
        for (int i = 0; i < data.size(); i++) {
            viewGroup = (ViewGroup) rowParent.getChildAt(i);
            if (data.get(0) instanceof ExchangeLogBean.ExLogSubBean) {
                //商品兑换
                ExchangeLogBean.ExLogSubBean object = (ExchangeLogBean.ExLogSubBean) data.get(i);
                ((TextView) viewGroup.getChildAt(0)).setText(object.getGoodName());
                ((TextView) viewGroup.getChildAt(1)).setText(object.getQuantity()+"");
                ((TextView) viewGroup.getChildAt(2)).setText(object.getExchangeType());
                ((TextView) viewGroup.getChildAt(3)).setText(object.getExchangeTime());
                // Child 4 of a row is a container whose first child is the state button; its tag
                // holds the record id that stateBtnClickListener reads back.
                viewGroup = (ViewGroup) viewGroup.getChildAt(4);
                ((TextView) viewGroup.getChildAt(0)).setText(object.getDeliveryType());
                ((TextView) viewGroup.getChildAt(0)).setVisibility(View.VISIBLE);
                ((TextView) viewGroup.getChildAt(0)).setOnClickListener(stateBtnClickListener);
                ((TextView) viewGroup.getChildAt(0)).setTag(object.getId());
            } else if(data.get(0) instanceof GiftLogBean.ExLogSubBean){
                //奖品领取
                GiftLogBean.ExLogSubBean object = (GiftLogBean.ExLogSubBean) data.get(i);
                ((TextView) viewGroup.getChildAt(0)).setText(object.getName());
                ((TextView) viewGroup.getChildAt(1)).setText(object.getNum()+"");
                ((TextView) viewGroup.getChildAt(2)).setText("抽奖获取");
                ((TextView) viewGroup.getChildAt(3)).setText(object.getCheckTime());
                // Gift rows show a fixed source text in the third column instead of an exchange
                // type, then fill the state button the same way as exchange rows.
                viewGroup = (ViewGroup) viewGroup.getChildAt(4);
                ((TextView) viewGroup.getChildAt(0)).setText(object.getDeliveryType());
                ((TextView) viewGroup.getChildAt(0)).setVisibility(View.VISIBLE);
                ((TextView) viewGroup.getChildAt(0)).setTag(object.getId());
                ((TextView) viewGroup.getChildAt(0)).setOnClickListener(stateBtnClickListener);
            }
        }
    }

    /**
     * Passes the record id from the button's tag and isGift to the order popup; taps while that
     * popup is already showing are ignored.
     */
    private View.OnClickListener stateBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String id = (String) v.getTag();

            if (!mOrderInfoPopupWindow.isShowing()) {
                mOrderInfoPopupWindow.setOrderId(id,isGift);
            }
        }
    };
    /**
     * Created once in onNoAddress, with "1" for gift records and "0" for exchanges;
     * showAddressList and showAddAddress need it to exist already.
     */
    private SelectAddressPopupWindow mSelectAddressPopupWindow;
    public void showAddressList(List<AddressBean> addressBeanList) {
        if (!mSelectAddressPopupWindow.isShowing()) {
            mSelectAddressPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
        // The content is set after the window opens, so calling this again while it is open only
        // refreshes the list.
        mSelectAddressPopupWindow.showAddress(addressBeanList);

    }
    public void showAddAddress() {
        if (!mSelectAddressPopupWindow.isShowing()) {
            mSelectAddressPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
        // Like showAddressList, but switches the open popup to its code view.
        mSelectAddressPopupWindow.showCode();
    }

    /**
     * Opens CodeAddressActivity with a fixed background image address under the same "default_key"
     * extra name; the clicked view itself is not read.
     */
    public void onViewClicked(View view) {
        Intent intent;
        intent = new Intent(this, CodeAddressActivity.class);
        intent.putExtra("default_key", "http://203.0.113.10:8080/archive/upload/test/video/qrbg.jpg");
        startActivity(intent);
    }

    /**
     * True when the screen was opened with a "default_key" extra; it picks the empty-page wording,
     * the address popup type and the flag sent to the order popup.
     */
    boolean isGift;
    @Override
    public void onNoAddress(String id) {
        // The popup is built on the first call and reused; each later call only changes the
        // exchange id it acts on.
        if(mSelectAddressPopupWindow == null){
            mSelectAddressPopupWindow = new SelectAddressPopupWindow(getApplicationContext(),isGift?"1":"0");
        }
        mSelectAddressPopupWindow.setExchangeId(id);
        MyApplication.getApiService().getUserAddress(MyApplication.ACCOUNT, MyApplication.CUSTORMERTYPE)
                .onTerminateDetach()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpRxCallback<BaseJsonListResponse, AddressBean>() {
                    @Override
                    public void success(List<AddressBean> list) {
                        // A non-empty address list is shown for selection, while an empty one
                        // switches the popup to its code view; the content is set before the
                        // window opens so it appears with the right view.
                        if (list.size() > 0) {
                            mSelectAddressPopupWindow.showAddress(list);
                            if (!mSelectAddressPopupWindow.isShowing()) {
                                mSelectAddressPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                            }
                        } else {
                            mSelectAddressPopupWindow.showCode();
                            if (!mSelectAddressPopupWindow.isShowing()) {
                                mSelectAddressPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                            }
                        }
                    }
                });
    }
}
