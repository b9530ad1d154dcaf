/*
 * Shows a user's addresses in a full-screen popup, lets the user pick the address to send with an
 * order and mark a default address, and otherwise shows a QR code and polls the server until the
 * address list grows. Lists come from getUserAddress either directly through showAddress() or
 * through startPollQuest, which passes each result to mHandler to decide between displaying and
 * polling again. setAddress rebuilds the rows and keeps mAddressBeans in step with the children of
 * mScrollView, index for index, which every row helper relies on. The chosen row's id is held in
 * checkAddressId until sendBtn sends it with affirmAddress, and a successful reply dismisses the
 * popup.
 */
package com.altavio.allchampion.ui.shop.product;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.altavio.allchampion.R;
import com.altavio.allchampion.entity.BaseJsonListResponse;
import com.altavio.allchampion.entity.BaseResponse;
import com.altavio.allchampion.frame.MyApplication;
import com.altavio.allchampion.http.HttpRxCallback;
import com.altavio.allchampion.ui.order.OrderPresenter;
import com.altavio.allchampion.util.StateListDrawableTool;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class SelectAddressPopupWindow extends PopupWindow implements PopupWindow.OnDismissListener {
    /**
     * showCode appends MyApplication.ACCOUNT to this prefix and encodes the whole string as the QR
     * code image.
     */
    public static final String ADDRESSURL = "http://shop.example/newNcp/static/newNcpFront/html/address_list.html?tvAccount=";
    View addressPanel;
    ImageView codeIv;
    View codePanel;
    View sendBtn;
    View addNewBtn;
    ViewGroup mScrollView;
    /**
     * The list currently on screen, as stored by setAddress; the polling handler compares new
     * results against its size.
     */
    List<AddressBean> mAddressBeans;
    // Keeps polling every 2 seconds until a new address list arrives, then shows it
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            List<AddressBean> list = (List<AddressBean>) msg.obj;
            // A first non-empty list is shown at once; after that a list is shown only if it is
            // strictly longer. For example, with 2 rows on screen a poll returning 2 polls again,
            // while one returning 3 is shown and ends the chain.
            if (mAddressBeans == null && list != null && list.size() > 0) {
                showAddress(list);
                removeCallbacksAndMessages(null);
            }else if (mAddressBeans != null && list != null && list.size() > 0 && list.size()>mAddressBeans.size() ) {
                showAddress(list);
                removeCallbacksAndMessages(null);
            }else if (isShowing()) {
                // An empty list, or one no longer than the list on screen, schedules another
                // request in 2000 ms while the popup shows. The Runnable is posted to this handler,
                // so removeCallbacksAndMessages(null) cancels it too.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startPollQuest();
                    }
                },2000);
            }
        }
    };
    /**
     * Id of the selected address sent by confrimOrder; set by bindView and checkAddress, and null
     * until some row has been selected.
     */
    private String checkAddressId;
    private String exchangeId;

    public void setExchangeId(String exchangeId) {
        this.exchangeId = exchangeId;
    }

    private String sourceId;

    OnDismissListener thisOndisMissListener;

    /**
     * sourceId is kept for the affirmAddress request; exchangeId must be set separately through
     * setExchangeId before confirming, or null is sent.
     */
    public SelectAddressPopupWindow(Context context,String sourceId) {
        super(context);
        View v = LayoutInflater.from(context).inflate(R.layout.pop_selectaddress, null);
        setContentView(v);
        initView(v);
        // The popup registers itself as its own dismiss listener so that onDismiss can stop
        // polling; callers hook in through addOnDisMissListener.
        setOnDismissListener(this);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new BitmapDrawable());
        // A focusable popup takes key focus, so focus can move into its buttons and the address
        // rows requested in checkAddress.
        setFocusable(true);
        this.sourceId = sourceId;
    }

    private void initView(View v) {
        sendBtn = v.findViewById(R.id.sendBtn);
        codeIv = v.findViewById(R.id.codeIv);
        addressPanel = v.findViewById(R.id.addressPanel);
        codePanel = v.findViewById(R.id.codePanel);
        addNewBtn = v.findViewById(R.id.addNewBtn);
        mScrollView = v.findViewById(R.id.scrollViewContent);
        sendBtn.setBackgroundDrawable(StateListDrawableTool.produceFocusSelector(v.getContext(),R.drawable.sendbtn_f,R.drawable.sendbtn));
        addNewBtn.setBackgroundDrawable(StateListDrawableTool.produceFocusSelector(v.getContext(),R.drawable.addnewbtn_f,R.drawable.addnewbtn));

        sendBtn.setOnClickListener(this::onClick);
        addNewBtn.setOnClickListener(this::onClick);
    }


    /**
     * Replaces all rows with one per list entry. When several entries are flagged checked, the
     * last flagged index wins: flags on rows 0 and 2 of 3 give checked = 2.
     */
    private void setAddress(List<AddressBean> list) {
        mAddressBeans = list;
        mScrollView.removeAllViews();
        int checked = 0;
        for (int i = 0; i < list.size(); i++) {
            View item = LayoutInflater.from(getContentView().getContext()).inflate(R.layout.item_pop_address, mScrollView, false);
            mScrollView.addView(item);
            bindView(item, i);
            if (list.get(i).isCheck()) {
                checked = i;
            }
        }
        // Selects the row the list flags as checked, else the first row. On an empty list nothing
        // is selected and checkAddressId keeps its old value.
        checkAddress(checked);
    }

    /**
     * Row layout is fixed by index: child 0 is the default-marker ImageView, and child 2 is a
     * group whose child 0 is the text and child 1 the check mark. Clicking child 0 changes the
     * default address; clicking child 2 changes the selected address.
     */
    private void bindView(View item, final int position) {
        ViewGroup vg = (ViewGroup) item;
        AddressBean addressBean = mAddressBeans.get(position);

        if (addressBean.isCheck()) {
            checkAddressId = addressBean.getId();
        }

        TextView addressItemTv = (TextView) ((ViewGroup) vg.getChildAt(2)).getChildAt(0);

        CharSequence charSequence = produceAddressText(addressBean);
        addressItemTv.setText(charSequence);

        if (addressBean.isCheck()) {
            checkAddress(position);
        }

        // Binding a row that the server flags as default calls checkDefault, which also sends
        // setDefaultAddress, so loading a list can trigger a request.
        if (addressBean.isDefault()) {
            checkDefault(position);
        }

        vg.getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unCheckDefault();
                checkDefault(position);

            }
        });
        vg.getChildAt(2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unCheckAddress();
                checkAddress(position);
            }
        });
    }

    /**
     * Clears the default marker on every row and entry; indexing mAddressBeans by child index
     * assumes both have the same size, as setAddress guarantees.
     */
    private void unCheckDefault() {
        int childCount = mScrollView.getChildCount();
        if(childCount == 0){
            return;
        }
        for (int i = 0; i < childCount; i++) {
            ViewGroup childAt = (ViewGroup) mScrollView.getChildAt(i);

            ImageView imageView = (ImageView) childAt.getChildAt(0);
            imageView.setImageResource(R.drawable.checkcrileaddress);
            mAddressBeans.get(i).setDefault(false);
        }
    }

    private CharSequence produceAddressText(AddressBean addressBean) {
        // Two lines are built: name and phone, then province, city, country and street. Null
        // fields are concatenated as the text "null".
        SpannableString spannableString = new SpannableString(addressBean.getRealName() + " " + addressBean.getPhone() + "\r\n" +
                addressBean.getProvince() + " " + addressBean.getCity() + " " + addressBean.getCountry() + " " + addressBean.getAddress());
        // The size span covers only the first three characters, whatever the name length; a
        // two-character name "AB" gives a span over "AB ".
        spannableString.setSpan(new AbsoluteSizeSpan((int) mScrollView.getResources().getDimension(R.dimen.x24)), 0, 3, 256);

        return spannableString;
    }

    /**
     * Only called with the position of a bound row, so the list is non-empty. The id falls back to
     * the first entry's id if the position matches no index, and the request result is not used to
     * change the view.
     */
    private void checkDefault(int position) {
        String id = mAddressBeans.get(0).getId();
        for (int i = 0; i < mAddressBeans.size(); i++) {
            if(i == position){
                ViewGroup childAt = (ViewGroup) mScrollView.getChildAt(i);

                ImageView imageView = (ImageView) childAt.getChildAt(0);
                imageView.setImageResource(R.drawable.checkaddresstag);
                mAddressBeans.get(position).setDefault(true);
                id = mAddressBeans.get(position).getId();
                break;
            }
        }
        // onTerminateDetach drops references to the callback once the stream ends, so the
        // completed request does not keep this popup reachable.
        MyApplication.getApiService().setDefaultAddress(MyApplication.ACCOUNT,MyApplication.CUSTORMERTYPE,id)
                .onTerminateDetach()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpRxCallback<BaseResponse, String>() {
                    @Override
                    public void successForUpdate(String message) {

                    }
                });

    }

    /**
     * Resets every row's check mark, background and flag. Each row requests focus in turn, so
     * focus ends on the last row until checkAddress moves it to the chosen row.
     */
    private void unCheckAddress() {
        int childCount = mScrollView.getChildCount();
        if(childCount == 0){
            return;
        }
        for (int i = 0; i < childCount; i++) {

            ViewGroup childAt = (ViewGroup) mScrollView.getChildAt(i);
            View checkMark = ((ViewGroup)childAt.getChildAt(2)).getChildAt(1);
            checkMark.setVisibility(View.GONE);
            childAt.getChildAt(2).setBackgroundDrawable(getContentView().getContext().getResources().getDrawable(R.drawable.address_tiem_ll));
            mScrollView.getChildAt(i).requestFocus();
            mAddressBeans.get(i).setCheck(false);
        }
    }

    /**
     * A position outside the list matches no index and leaves the view and checkAddressId
     * unchanged.
     */
    private void checkAddress(int position) {
        for (int i = 0; i < mAddressBeans.size(); i++) {
            if(i == position){
                ViewGroup childAt = (ViewGroup) mScrollView.getChildAt(i);
                childAt.getChildAt(2).setBackgroundDrawable(getContentView().getContext().getResources().getDrawable(R.drawable.address_item_ll_n_sel));

                View checkMark = ((ViewGroup)childAt.getChildAt(2)).getChildAt(1);
                checkMark.setVisibility(View.VISIBLE);
                mAddressBeans.get(position).setCheck(true);
                checkAddressId = mAddressBeans.get(position).getId();
                childAt.getChildAt(2).requestFocus();
                break;
            }
        }
    }

    /**
     * Cancelling pending messages and runnables first keeps a retry from an earlier poll from
     * running alongside the new one. If a list is already shown, polling ends only when the server
     * returns more entries than mAddressBeans holds.
     */
    public void showCode() {
        mHandler.removeCallbacksAndMessages(null);
        addressPanel.setVisibility(View.GONE);
        codePanel.setVisibility(View.VISIBLE);
        Bitmap bitmap = OrderPresenter.createQRcodeImage(ADDRESSURL + MyApplication.ACCOUNT, 200, 200);
        codeIv.setImageDrawable(new BitmapDrawable(bitmap));
        startPollQuest();
    }

    /**
     * The result is not applied here but wrapped in a Message, so the decision to show it or poll
     * again stays in mHandler on the main looper.
     */
    private void startPollQuest() {
        MyApplication.getApiService().getUserAddress(MyApplication.ACCOUNT,MyApplication.CUSTORMERTYPE)
                .onTerminateDetach()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpRxCallback<BaseJsonListResponse, AddressBean>() {
                    @Override
                    public void success(List<AddressBean> list) {
                        Message message = mHandler.obtainMessage();
                        message.obj=list;
                        mHandler.sendMessage(message);
                    }
                });
    }

    /**
     * Shows a list the caller already has, without a request; it becomes mAddressBeans for later
     * size comparisons.
     */
    public void showAddress(List<AddressBean> list) {
        codePanel.setVisibility(View.GONE);
        setAddress(list);
        addressPanel.setVisibility(View.VISIBLE);
    }

    /**
     * The address panel becomes visible before the request returns, so it stays empty until the
     * first list arrives.
     */
    public void showAddress() {
        codePanel.setVisibility(View.GONE);
        addressPanel.setVisibility(View.VISIBLE);
        MyApplication.getApiService().getUserAddress(MyApplication.ACCOUNT,MyApplication.CUSTORMERTYPE)
        .onTerminateDetach()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpRxCallback<BaseJsonListResponse, AddressBean>() {
                    @Override
                    public void success(List<AddressBean> list) {
                        setAddress(list);
                    }
                });
    }

    /**
     * Only sendBtn and addNewBtn use this listener, so any id other than sendBtn means addNewBtn
     * and opens the QR code view.
     */
    public void onClick(View v) {
        if(v.getId() == R.id.sendBtn){
            confrimOrder();
        }else{
            showCode();
        }
    }

    private void confrimOrder() {
        // The popup closes only on success; on any other outcome it stays open with the current
        // selection.
        MyApplication.getApiService().affirmAddress(MyApplication.ACCOUNT,MyApplication.CUSTORMERTYPE,checkAddressId,exchangeId,sourceId)
        .onTerminateDetach()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpRxCallback<BaseResponse, String>() {
                    @Override
                    public void successForUpdate(String message) {
                        dismiss();
                    }
                });
    }

    @Override
    public void onDismiss() {
        // Stopping the handler here ends any polling chain; a reply still in flight afterwards
        // finds the popup hidden and schedules no retry.
        mHandler.removeCallbacksAndMessages(null);
        if(thisOndisMissListener!=null){
            thisOndisMissListener.onDismiss();
        }
    }

    /**
     * Holds a single listener; a later call replaces the earlier one.
     */
    public void addOnDisMissListener(OnDismissListener onDismissListener) {
        thisOndisMissListener = onDismissListener;
    }

}
