/*
 * Page fragment for a channel pager. It forwards show, hide, focus and enable requests for views
 * to two optional listeners, tracks selection through onPageSelected and onPageDeselected, and
 * notifies a PageCallback when the page hides. Subclasses supply initData and createEventListener,
 * and may override onKeyEvent and handleBack, which report events as unhandled by default.
 */
package com.cyvenor.tv.base.core.fragment;

import android.view.KeyEvent;
import android.view.View;

import com.cyvenor.tv.base.core.DeviceInfoManager2;
import com.cyvenor.tv.base.core.log.Logger;

public abstract class ChannelBaseFragment extends BaseV4Fragment {

    public void onReady(){}
    
    /**
     * selected is set by onPageSelected and active only by activate; onPageDeselected clears both.
     */
    protected boolean active,selected;
    
    private ViewEventListener viewListener;
    
    private ChannelEventListener channelListener;
    
    private PageCallback pageCallback;
    
    /**
     * Both indices start at -1, so isSelectedPage is false until onPageSelected runs.
     */
    private int currentPage = -1;
    
    private int targetPage = -1;
    
    private boolean keyEnabled;
    
    public abstract void initData();
    
    /**
     * 不建议使用
     */
    @Deprecated
    public void registerListener(ViewEventListener listener) {
        viewListener = listener;
    }
    
    public void setChannelListener(ChannelEventListener channelListener) {
        this.channelListener = channelListener;
    }
    
    public abstract DeviceInfoManager2.DeviceInfo createEventListener();
    
    protected void showViews(View... view){
        // The key-less overloads pass a null ChannelKey to the channel listener.
        showViews(null,view);
    }
    
    /**
     * Each request goes to the deprecated ViewEventListener and to the ChannelEventListener when
     * they are set. It always returns true, even if neither is set.
     */
    public boolean showViews(ChannelKey channelKey, View... view){
        if (viewListener != null) {
            viewListener.showViews(view);
        }
        if (channelListener != null) {
            channelListener.showViews(channelKey, view);
        }
        return true;
    }
    
    protected void hideViews(View... view){
        hideViews(null,view);
    }
    
    public boolean hideViews(ChannelKey channelKey, View... view){
        if (viewListener != null) {
            viewListener.hideViews(view);
        }
        if (channelListener != null) {
            channelListener.hideViews(channelKey, view);
        }
        return true;
    }
    
    protected void focusViews(View... view){
        focusViews(null,view);
    }
    
    public boolean focusViews(ChannelKey channelKey, View... view){
        if (viewListener != null) {
            viewListener.focusViews(view);
        }
        if (channelListener != null) {
            channelListener.focusViews(channelKey, view);
        }
        return true;
    }
    
    protected void enableViews(View... view){
        enableViews(null,view);
    }
    
    public boolean enableViews(ChannelKey channelKey, View... view){
        if (viewListener != null) {
            viewListener.enableViews(view);
        }
        if (channelListener != null) {
            channelListener.enableViews(channelKey, view);
        }
        return true;
    }

    public void setPageCallback(PageCallback pageCallback){
        this.pageCallback=pageCallback;
    }
    
    /**
     * 通知页面显示
     */
    protected void notifyPageShow() {
        if (pageCallback != null) {
            pageCallback.onShow2();
        }
    }
    
    /**
     * 通知页面隐藏
     */
    protected void notifyPageHide(){
        if (pageCallback != null) {
            pageCallback.onHide2();
        }
    }
    
    public void onPageSelected(int dIndex, int pos) {
        Logger.log("ChannelBaseFragment", "onPageSelected:" + dIndex + "->" + pos);
        currentPage = dIndex;
        targetPage = pos;
        selected = true;
    }

    public void onPageDeselected(int dIndex, int pos) {
        // Sends the hide callback before clearing state. currentPage and targetPage keep their
        // values, so isSelectedPage still reflects the last selection.
        notifyPageHide();
        selected = false;
        active = false;
    }
    
    public void activate() {
        active = true;
    }
    
    public boolean isSelectedPage(){
        // For example, onPageSelected(2, 2) makes this true and onPageSelected(1, 2) makes it
        // false.
        return currentPage == targetPage && currentPage != -1;
    }

    public void setKeyEnabled(boolean enabled) {
        this.keyEnabled = enabled;
    }

    public boolean onKeyEvent(KeyEvent event,boolean tabSelected) {
        // false means the key is not consumed.
        return false;
    }
    
    public boolean handleBack() {
        return false;
    }
    
}
