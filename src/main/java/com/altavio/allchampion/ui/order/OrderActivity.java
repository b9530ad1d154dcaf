/*
 * Order screen that lists products, shows a payment QR code for whichever product row has focus,
 * and moves to a payment-success screen when an order completes. The presenter is started in
 * initWidget and reaches orderPresenter only through setPresenter; it then drives the screen via
 * the OrderView callbacks. showProductList builds rows, focus changes call loadQrcode,
 * showProgress and showQrCode toggle the QR spinner, and showWaitProgress and skipOrderDone
 * bracket the final wait. Rows are inflated layouts addressed purely by child index, so the row
 * layout and this code must change together.
 */
package com.altavio.allchampion.ui.order;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.altavio.allchampion.R;
import com.altavio.allchampion.entity.GoodListBean;
import com.altavio.allchampion.frame.MyApplication;
import com.altavio.allchampion.frame.MyBaseActivity;
import com.altavio.allchampion.ui.main.home.MainActivity;
import com.altavio.allchampion.util.StateListDrawableTool;

import java.util.List;

public class OrderActivity extends MyBaseActivity implements OrderContract.OrderView {

    View background;
    Button btn1;
    Button btn2;
    ImageView codeIv;
    LinearLayout radioGroup;
    OrderContract.OrderPresenter orderPresenter;
    View codeProgress;
    PopupWindow waitProgressWindow;
    @Override
    public void setRootView() {
        setContentView(R.layout.activity_order);
        // Fills the shared MyApplication.requestParams only when it is still null.
        if(MyApplication.requestParams==null)
            MyApplication.getDeviceParams(this);
        // The full-screen wait popup is built once here and displayed only by showWaitProgress;
        // FILL_PARENT is the older alias of MATCH_PARENT.
        waitProgressWindow=new PopupWindow(this);
        waitProgressWindow.setContentView(LayoutInflater.from(this). inflate(R.layout.pop_wait_progress,null));
        waitProgressWindow.setFocusable(true);
        waitProgressWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        waitProgressWindow.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        waitProgressWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // orderPresenter is assigned only in setPresenter.
        orderPresenter.destroy();
    }

    @Override
    protected void initWidget() {
        background = findViewById(R.id.background);
        radioGroup = (LinearLayout) findViewById(R.id.radioGroup);
        codeIv = (ImageView) findViewById(R.id.codeIv);
        btn1 = (Button) findViewById(R.id.btn1);
        btn2 = (Button) findViewById(R.id.btn2);
        codeProgress = findViewById(R.id.codeProgress);
        btn1.setOnClickListener(v->onViewClicked(v));
        btn2.setOnClickListener(v->onViewClicked(v));
        btn1.setBackgroundDrawable(StateListDrawableTool.produceFocusSelector(getApplicationContext(), R.drawable.usercodebtn, R.drawable.usercode_n));
        btn2.setBackgroundDrawable(StateListDrawableTool.produceFocusSelector(getApplicationContext(), R.drawable.serviceinfobtn, R.drawable.serviceinfo_n));
         // The new presenter is not kept here; onDestroy and the focus listener can reach it only
         // after it has gone through setPresenter.
         new OrderPresenter(this).start();
    }

    public void onViewClicked(View view) {
    }

    @Override
    public void showQrCode(Bitmap bitmap) {
        codeIv.setImageDrawable(new BitmapDrawable(bitmap));
        codeProgress.setVisibility(View.GONE);
    }

    @Override
    public void skipOrderDone(String imgPath) {
        // The wait popup is closed before leaving, and finish() removes this screen so back does
        // not return to the completed order.
        if(waitProgressWindow!=null&&waitProgressWindow.isShowing())waitProgressWindow.dismiss();
        Intent intent=new Intent(this,PaySuccessActivity.class);
        // imgPath is appended to the server prefix as given, so it has to carry its own leading
        // slash.
        intent.putExtra("default_key", "http://203.0.113.10:8080/archive" +imgPath);
        startActivity(intent);
        finish();
    }

    @Override
    public void showProductList(List<GoodListBean.ProductListBean> productList) {
        // Rows are rebuilt on every call; a null or empty list leaves the group empty and the
        // background unchanged.
        radioGroup.removeAllViews();
        if(productList!=null&&productList.size()>0){
            setBackgroundImg( "http://203.0.113.10:8080/archive"+productList.get(0).getImgPath());
        }
        for (int i=0;productList!=null&&i<productList.size();i++){
            View view1 = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_product_order, radioGroup,false);
            GoodListBean.ProductListBean bean = productList.get(i);
            // Row children by index: 0 frame background, 1 amount, 2 name, 3 description, 4 shown
            // only on the selected row, 5 shown for recommended products.
            ViewGroup parent=(ViewGroup)view1;
            ((TextView)parent.getChildAt(1)).setText(bean.getProductAmout());
            ((TextView)parent.getChildAt(2)).setText(bean.getProductName());
            ((TextView)parent.getChildAt(3)).setText(bean.getProductDesc());
            radioGroup.addView(view1);
            view1.setFocusable(true);
            view1.setTag(bean);
            // Only the exact string TRUE marks a product as recommended.
            if(bean.getIsRecommend().equals("TRUE")){
                parent.getChildAt(5).setVisibility(View.VISIBLE);
            }
            // The first row is styled as selected up front, before any focus arrives.
            if(i==0){
                parent.getChildAt(0).setBackgroundResource(R.drawable.product_focus);
                parent.getChildAt(4).setVisibility(View.VISIBLE);
            }
            // Example: with three rows and focus moving from row 0 to row 1, row 0 gets false and
            // returns to the normal frame with white text; row 1 gets true, takes the focused
            // frame and dark text, becomes the only row with child 4 visible, and its productId
            // goes to loadQrcode.
            view1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    ViewGroup parent = (ViewGroup) v;
                    setFocusProductItem(parent,hasFocus);
                    // On gaining focus, the background follows the product image only when it has
                    // one, and any exception from the QR request is just printed.
                    if(hasFocus){
                        for(int i=0;i<radioGroup.getChildCount();i++){
                            ((ViewGroup)radioGroup.getChildAt(i)).getChildAt(4).setVisibility(View.INVISIBLE);
                        }
                        parent.getChildAt(4).setVisibility(View.VISIBLE);
                        GoodListBean.ProductListBean productListBean=((GoodListBean.ProductListBean)v.getTag());
                        String imgPath = productListBean.getImgPath();
                        if(imgPath!=null)setBackgroundImg("http://203.0.113.10:8080/archive"+imgPath);
                        try {
                            orderPresenter.loadQrcode(productListBean.getProductId());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
         // Requesting focus on row 0 runs its listener, so the first product's QR code is loaded
         // without user input.
         if(radioGroup!=null&&radioGroup.getChildCount()>0){
             setFocusProductItem((ViewGroup)radioGroup.getChildAt(0),true);
             radioGroup.getChildAt(0).requestFocus();
         }
    }

    /**
     * Focused rows get the focused frame with dark text; unfocused rows get the normal frame with
     * white text.
     */
    private void setFocusProductItem(ViewGroup parent,boolean focus) {
        parent.getChildAt(0).setBackgroundResource((focus?R.drawable.product_focus:R.drawable.product_nom));
        TextView amount = (TextView)parent.getChildAt(1);
        TextView name = (TextView) parent.getChildAt(2);
        TextView desc = (TextView) parent.getChildAt(3);
        if(focus){
            amount.setTextColor(Color.parseColor("#3a2416"));
            name.setTextColor(Color.parseColor("#3a2416"));
            desc.setTextColor(Color.parseColor("#3a2416"));
        }else {
            amount.setTextColor(Color.parseColor("#ffffff"));
            name.setTextColor(Color.parseColor("#ffffff"));
            desc.setTextColor(Color.parseColor("#ffffff"));
        }
    }

    @Override
    public void showProgress() {
        // Shows the spinner over the QR area until showQrCode hides it again.
        codeProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void setBackgroundImg(String imgUrl) {
        // Delegates to MainActivity's static helper so this screen loads backgrounds the same way.
        MainActivity.setBackgroundImg(this,imgUrl,background);
    }

    @Override
    public void showWaitProgress() {
        // The isShowing check keeps repeated calls from showing the popup twice.
        if(waitProgressWindow!=null&&!waitProgressWindow.isShowing())
            waitProgressWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER,0,0);
    }

    @Override
    public void setPresenter(OrderContract.OrderPresenter presenter) {
        orderPresenter=presenter;
    }
}
