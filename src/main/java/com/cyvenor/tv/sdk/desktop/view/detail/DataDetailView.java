/*
 * Hosts a single DataDetailElement in a view sized to full width and a scaled fixed height, and
 * passes data, skin and page type on to that element.
 */
package com.cyvenor.tv.sdk.desktop.view.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.cyvenor.tv.lib.baseview.ScaleManager;
import com.cyvenor.tv.lib.baseview.element.UnionElementView;
import com.cyvenor.tv.sdk.desktop.bean.DataDetailBean;
import com.cyvenor.tv.sdk.desktop.view.detail.skin.DefaultSkin;
import com.cyvenor.tv.sdk.desktop.view.detail.skin.SkinFactory;
import com.cyvenor.tv.sdk.desktop.view.detail.skin.SkinType;
import com.cyvenor.tv.sdk.templateview.R;

public class DataDetailView extends UnionElementView {
    private DataDetailElement element;

    public DataDetailView(Context context) {
        super(context);
        initView();
    }

    public DataDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DataDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setData(DataDetailBean bean){
        element.bindData(bean);
    }

    private void initView(){
        // 根据图片的尺寸计算它的真实的显示尺寸
        int imageW = FrameLayout.LayoutParams.MATCH_PARENT;
        // The height comes from a dimension resource scaled through ScaleManager.
        int imageH2 = ScaleManager.getInstance().scaleHeight(getResources()
                .getDimensionPixelSize(R.dimen.sdk_templateview_detail_image_height));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(imageW, imageH2);
        setLayoutParams(params);
        // 添加数据元素
        element = new DataDetailElement();
        // The skin is set before the page type so the default skin receives it, and the layout
        // exists before any setData.
        element.setSkin(new DefaultSkin());
        element.setPageType(DetailLayout.PageType.PAGE_CHANNEL);
        element.setEnable(true);
        addElement(element);
    }

    public int getContentHeight(){
        // Returns 0 until data has been bound.
        return element.measureHeight();
    }

    public void setSkinType(int type){
        // The element passes the page type to a skin only in setPageType, so call setPageType
        // afterwards if the new skin needs it.
        SkinType skin = SkinFactory.createSkin(type);
        element.setSkin(skin);
    }

    public void setPageType(DetailLayout.PageType pageType){
        element.setPageType(pageType);
    }
}
