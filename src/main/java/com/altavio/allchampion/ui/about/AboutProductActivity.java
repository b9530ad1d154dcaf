/*
 * On setup, requests product info for the current account and customer type and loads the returned
 * image, addressed under a fixed server prefix, into the layout's ImageView.
 */
package com.altavio.allchampion.ui.about;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.altavio.allchampion.R;
import com.altavio.allchampion.entity.AboutProductBean;
import com.altavio.allchampion.entity.BaseJsonResponse;
import com.altavio.allchampion.frame.MyApplication;
import com.altavio.allchampion.frame.MyBaseActivity;
import com.altavio.allchampion.http.HttpRxCallback;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AboutProductActivity extends MyBaseActivity {

    ImageView iv ;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_about_product);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // Bound before subscribing, since the success callback on the main thread loads into it.
        iv = findViewById(R.id.iv);
        Flowable<BaseJsonResponse<AboutProductBean>> aboutProductBeanFlowable = MyApplication.getApiService().aboutProduct(MyApplication.ACCOUNT,MyApplication.CUSTORMERTYPE);
        aboutProductBeanFlowable.onTerminateDetach()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpRxCallback<BaseJsonResponse, AboutProductBean>(){
                    @Override
                    public void success(AboutProductBean aboutProductBean) {
                        // The path is concatenated as is, so it must start with a slash, e.g.
                        // /a.png gives .../archive/a.png; the application context keeps the load
                        // running past this activity's destruction.
                        Glide.with(getApplicationContext()).load("http://203.0.113.10:8080/archive"+aboutProductBean.getImgPath()).into(iv);
                    }
                });


    }
}
