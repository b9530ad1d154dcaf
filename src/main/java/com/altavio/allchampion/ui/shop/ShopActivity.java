/*
 * Shows the shop screen: two rows of image radio buttons that pick a product category or a price
 * filter, and a ViewPager of product pages holding up to twelve items each. ShopPresenter is
 * created in onCreate, registers itself through setPresenter, and then calls back into the show
 * methods with button drawables, user info, the background and product lists. Clicking a button
 * asks the presenter for a new list and shows the loading panel until showProducts hides it. Page
 * views are inflated once, kept in viewCache and rebound for each new list. Tapping an item opens
 * the product detail screen with that item's id.
 */
package com.altavio.allchampion.ui.shop;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.altavio.allchampion.R;
import com.altavio.allchampion.entity.GoodBean;
import com.altavio.allchampion.entity.HomePageinfoResponse;
import com.altavio.allchampion.frame.MyBaseActivity;
import com.altavio.allchampion.ui.main.home.MainActivity;
import com.altavio.allchampion.ui.shop.product.ProductInfoActivity;
import com.altavio.allchampion.widget.RoundShopRadioButton;
import com.altavio.allchampion.widget.ShopRadioButton;

import java.util.ArrayList;
import java.util.List;

public class ShopActivity extends MyBaseActivity implements ShopContract.ShopView {

    RadioGroup classRp;
    View bacground;
    RadioGroup selectRp;
    ViewPager viewPager;
    ShopContract.ShopPresenter presenter;
    /**
     * Inflated page layouts, kept across lists. The cache only grows: a list needing fewer pages
     * leaves the extra views unused, and reused views are rebound, with spare slots hidden, in
     * bindData.
     */
    private List<View> viewCache = new ArrayList<>();
    TextView dtv;
    TextView gtv;
    ImageView titleiv;
    ImageView titleliv;
    TextView  titlelname;
    RelativeLayout title;
    /**
     * One shared listener for every product item; it reads the product id from the item's tag.
     */
    private View.OnClickListener productOnclickListener;

    /**
     * Loading overlay: shown when a button requests products, and hidden on each showProducts
     * call, including an empty result.
     */
    View  progressPanel;


    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        productOnclickListener=new PrductClickListener(this);
        // The presenter's constructor calls setPresenter, so the presenter field is already set
        // before start() sends the first navigation request.
        new ShopPresenter(this).start();
    }


    @Override
    protected void initWidget() {
        classRp = findViewById(R.id.classRp);
        bacground = findViewById(R.id.bacground);
        selectRp = findViewById(R.id.selectRp);
        viewPager = findViewById(R.id.viewPager);
        dtv = findViewById(R.id.dtv);
        gtv = findViewById(R.id.gtv);
        titleiv = findViewById(R.id.titleiv);
        titleliv = findViewById(R.id.titleliv);
        titlelname = findViewById(R.id.titlelname);
        title = findViewById(R.id.userTitleBar);

        progressPanel=findViewById(R.id.progressPanel);

        // Spins the progress icon about its centre three full turns (1080 degrees) every 1000 ms,
        // repeating without end.
        Animation ra = new RotateAnimation(0, 3 * 360,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        ra.setDuration(1000);
        ra.setRepeatCount(Animation.INFINITE);
        View pv=findViewById(R.id.progressIv);
        pv.startAnimation(ra);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter drops its reference to this activity here; its navigation callback checks
        // for that null before touching the view.
        presenter.destroy();
    }
    @Override
    public void setRootView() {
        setContentView(R.layout.activity_shop);
    }

    @Override
    public void skipProductDetial(String url) {
        // ProductInfoActivity receives the url under the "default_key" extra.
        Intent intnet=new Intent(this,ProductInfoActivity.class);
        intnet.putExtra("default_key",url);
        startActivity(intnet);
    }

    @Override
    public void showProducts(List<GoodBean.GoodsBean> goodsBeans) {
        progressPanel.setVisibility(View.GONE);
        // A null or empty list removes the adapter, so the pager shows no pages and the cached
        // page views are left untouched.
        if(goodsBeans==null||goodsBeans.size()==0){
            viewPager.setAdapter(null);
        }else{
           List<View> views= producePagerItem(goodsBeans);
           ViewPagerAdapter adapter= new ViewPagerAdapter(views);
           viewPager.setAdapter(adapter);
        }
    }

    /**
     * Splits the list into pages of twelve, rounding up. Example: 25 goods give m = 1 and
     * pageCount = 2 + 1 = 3. Pages 0 and 1 take sublists [0,12) and [12,24), and page 2 takes
     * [24,25). It is only called with a non-empty list, so pageCount is at least 1.
     */
    private List<View> producePagerItem(List<GoodBean.GoodsBean> goodsBeans) {
        List<View> pageViews=new ArrayList<>();
        int count=goodsBeans.size();
        int m=count%12;
        int pageCount=count/12+(m>0?1:0);
        // Inflates only the pages not already cached. The pager is passed as parent for the layout
        // params, but attachToRoot is false because the adapter adds the views itself.
        while (viewCache.size()<pageCount){
            View  view=LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_shop_viewpager,viewPager,false);
            viewCache.add(view);
        }
        for(int i=0;i<pageCount;i++){
            View view=viewCache.get(i);
            ViewGroup viewGroup= (ViewGroup)view;
            // Every page but the last is full. The last page runs to the end of the list, which
            // the rounding above keeps between 1 and 12 items.
            if(i<pageCount-1){
                bindData(viewGroup,goodsBeans.subList(i*12,i*12+12));
            }else{
                bindData(viewGroup,goodsBeans.subList(i*12,goodsBeans.size()));
            }
            pageViews.add(viewGroup);
        }
        return pageViews;
    }

    /**
     * Fills one page layout whose children 0 and 1 are columns of six item groups each. In every
     * item group, child 0 is the image, 1 the name, 2 the gold price and 3 the VIP badge. At most
     * twelve goods fit.
     */
    private void bindData(ViewGroup viewGroup,List<GoodBean.GoodsBean> goodsBeans) {
        for(int i=0;i<goodsBeans.size();i++){
           int col,index;
            // Items 0–5 go down the first column and items 6–11 down the second, at row i or i -
            // 6. Example: i = 7 lands in column 1, row 1.
            if(i<6){
                col=0;
            }else {
                col=1;
            }
            if(i>=6){
                index=i-6;
            }else{
                index=i;
            }
            ViewGroup colGroup= (ViewGroup)viewGroup.getChildAt(col);
            ViewGroup itemGroup= (ViewGroup)colGroup.getChildAt(index);
            // Slots hidden by an earlier, shorter list are shown again here.
            itemGroup.setVisibility(View.VISIBLE);
            GoodBean.GoodsBean bean=goodsBeans.get(i);
            // The product id on the tag is what PrductClickListener sends to the detail screen.
            itemGroup.setTag(bean.getId());
            //加载图片
            RequestOptions options = new RequestOptions().skipMemoryCache(true);
            // Images bypass Glide's memory cache. The bean's server path is appended to a fixed
            // base URL.
            Glide.with(getApplicationContext())
                    .load("http://203.0.113.10:8080/archive"+bean.getGoodImgPath())
                    .apply(options)
                    .into((ImageView) itemGroup.getChildAt(0));

            //商品名
            ((TextView)itemGroup.getChildAt(1)).setText(bean.getGoodName());
            //兑换所需金币
            SpannableString span=new SpannableString(bean.getGoodGold()+"可兑换");
            // Colours the last three characters, the fixed suffix, white. Example: gold 500 gives
            // a six-character string, and the span covers positions 3 to 6, leaving the number in
            // the view's own colour.
            ForegroundColorSpan color=new ForegroundColorSpan(Color.parseColor("#ffffff"));
            span.setSpan(color,span.length()-3,span.length(), Spanned.SPAN_COMPOSING);

            ((TextView)itemGroup.getChildAt(2)).setText(span);

            String exchangeConditions=bean.getExchangeConditions();
            // VIP1 to VIP6 show the matching badge. Any other value, or null, hides it with
            // INVISIBLE, so the slot keeps its space.
            if(exchangeConditions!=null){
                //required vip icon
                ImageView iv=(ImageView)itemGroup.getChildAt(3);
                switch (exchangeConditions){
                    case "VIP1":
                        iv.setImageResource(R.drawable.vip1icon);
                        iv.setVisibility(View.VISIBLE);
                        break;
                    case "VIP2":
                        iv.setImageResource(R.drawable.vip2icon);
                        iv.setVisibility(View.VISIBLE);
                        break;
                    case "VIP3":
                        iv.setImageResource(R.drawable.vip3icon);
                        iv.setVisibility(View.VISIBLE);
                        break;
                    case "VIP4":
                        iv.setImageResource(R.drawable.vip4icon);
                        iv.setVisibility(View.VISIBLE);
                        break;
                    case "VIP5":
                        iv.setImageResource(R.drawable.vip5icon);
                        iv.setVisibility(View.VISIBLE);
                        break;
                    case "VIP6":
                        iv.setImageResource(R.drawable.vip6cion);
                        iv.setVisibility(View.VISIBLE);
                        break;
                    default:
                        iv.setVisibility(View.INVISIBLE);
                }
            }else{
                itemGroup.getChildAt(3).setVisibility(View.INVISIBLE);
            }
            itemGroup.setOnClickListener(productOnclickListener);
        }
        // Hides the slots this list leaves empty, which a reused page may still show from a
        // previous list. Example: 5 goods hide slot 5 of column 0 and all six slots of column 1.
        for(int i=goodsBeans.size();i<12;i++){
            int index;
            ViewGroup colGroup;
            if(i>=6){
                index=i-6;
                colGroup= (ViewGroup)viewGroup.getChildAt(1);
            }else {
                index=i;
                colGroup= (ViewGroup)viewGroup.getChildAt(0);
            }

            View  itemView=colGroup.getChildAt(index);
            itemView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showProductClass(List<ShopPresenter.DrawableWrap> wraps) {
        // Rebuilds the category row from scratch, so a repeated call adds no duplicate buttons.
        classRp.removeAllViews();
        for(int i=0;i<wraps.size();i++){
            ShopPresenter.DrawableWrap bean=wraps.get(i);
            // Each button shows the two-state drawable as its background. The empty BitmapDrawable
            // replaces the default radio circle, and the tag holds the category id read on click.
            RadioButton btn=new RoundShopRadioButton(getApplicationContext());
            LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams((int)getResources().getDimension(R.dimen.x146),(int)getResources().getDimension(R.dimen.x70));
            btn.setLayoutParams(lp);
            btn.setBackgroundDrawable(bean.drawable);
            classRp.addView(btn);
            btn.setButtonDrawable(new BitmapDrawable((Bitmap) null));
            btn.setTag(bean.id);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the other row keeps only one button checked across both rows.
                    selectRp.clearCheck();
                    int id = (int) v.getTag();
                    // Id 8 opens the log screen instead of loading products. Every other id loads
                    // a list by type and shows the loading panel.
                    if(id==8){
                        showProductLogs(null);
                    }else{
                        presenter.loadProductList(id,true);
                        progressPanel.setVisibility(View.VISIBLE);
                    }
                }
            });
            // Checking the first button fires no click, so no list is loaded from here; the
            // presenter requests the first category's list itself.
            if(i==0){
                btn.requestFocus();
                btn.setChecked(true);
            }
        }

    }


    @Override
    public void showSelectList(List<ShopPresenter.DrawableWrap> wraps) {
        selectRp.removeAllViews();
        for(int i=0;i<wraps.size();i++){
            ShopPresenter.DrawableWrap bean=wraps.get(i);
            ShopRadioButton btn=new ShopRadioButton(getApplicationContext());
            // -1 is MATCH_PARENT, so these buttons span the row. Every button but the last gets an
            // x20 top margin.
            LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(-1,(int)getResources().getDimension(R.dimen.x70));
            lp.setMargins(0,i==(wraps.size()-1)?0:(int)getResources().getDimension(R.dimen.x20),0,0);
            btn.setLayoutParams(lp);
            selectRp.addView(btn);
            btn.setBackgroundDrawable(bean.drawable);
            btn.setButtonDrawable(new BitmapDrawable((Bitmap) null));
            btn.setTag(bean.id);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Works like the category row, but here the category row is cleared and byType
                    // is false, so the list is loaded by price.
                    classRp.clearCheck();
                    int id = (int) v.getTag();
                    if(id==8){
                     showProductLogs(null);
                    }else{
                       presenter.loadProductList(id,false);
                       progressPanel.setVisibility(View.VISIBLE);
                    }
                }
            });
            btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                }
            });
        }
    }

    @Override
    public void showProductLogs(List<String> strings) {
        // The argument is not read; the log screen is started with request code 999.
        Intent intent=new Intent(this,ProductLogActivity.class);
        startActivityForResult(intent,999);
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When any started activity returns, the first category button is checked and focused
        // again. Checking does not trigger its click, so the product pages are not reloaded.
        super.onActivityResult(requestCode, resultCode, data);
        ((RadioButton)classRp.getChildAt(0)).setChecked(true);
        ((RadioButton)classRp.getChildAt(0)).requestFocus();
    }

    @Override
    public void showTitleUserInfo(HomePageinfoResponse.HomePageBean.UsersInfoDTOBean userBean) {
        bindUserInfo(title,userBean);
    }

    @Override
    public void setBackGround(String path) {
        MainActivity.setBackgroundImg(this,path,bacground);
    }

    @Override
    public void setPresenter(ShopContract.ShopPresenter presenter) {
        this.presenter=presenter;
    }

    @Override
    public Context getViewContext() {
        return this;
    }




    /**
     * Pager adapter whose page views are also the page keys. instantiateItem adds the stored view
     * and returns it, isViewFromObject compares by identity, and destroyItem removes the view
     * again.
     */
    public static class ViewPagerAdapter extends PagerAdapter {

        List<View> views;

        public ViewPagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView(views.get(position));
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            container.addView(views.get(position));
            return views.get(position);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view==object;
        }

    }

    /**
     * Opens the detail screen for the product id stored in the clicked view's tag. Views with no
     * tag are ignored.
     */
    public  static class PrductClickListener implements View.OnClickListener{

        Context context;

        public PrductClickListener(Context context) {
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            if(v.getTag()==null){
                return;
            }
            int  tag=(int)v.getTag();
            Intent intent=new Intent(context, ProductInfoActivity.class);
            // Starting an activity from an Application context requires FLAG_ACTIVITY_NEW_TASK.
            // ShopActivity passes itself, so the flag is not added there.
            if(context instanceof Application){
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra("default_key",tag);
            context.startActivity(intent);
        }
    }
}
