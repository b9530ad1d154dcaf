/*
 * Recycler adapter for the login method tabs, where each item is a localized title string. Titles
 * loaded from resources in the constructor identify each tab. getLoginType maps a position to a
 * code from "1" to "5", and getPositionByLoginType maps a code back to a position. Binding picks
 * the icon and description by the same title match, and the view holder scales the item and shows
 * an arrow while it has focus.
 */
package com.cyvenor.tv.personal.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvenor.tv.lib.util.FocusUtils;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.personal.R;
import com.cyvenor.tv.sdk.recyclerview.BaseViewHolder;
import com.cyvenor.tv.sdk.recyclerview.TvRecyclerAdapter;

import java.util.List;

public class LoginTabAdapter extends TvRecyclerAdapter<BaseViewHolder, String> {

    private String wechatLoginTitle;
    private String accountLoginTitle;
    private String identifyLoginTitle;
    private String scanLoginTitle;
    private String thirdScanLoginTitle;

    private String wechatLoginDesc;
    private String accountLoginDesc;
    private String identifyLoginDesc;
    private String scanLoginDesc;
    
    /**
     * Titles are read right after the base constructor, so they are ready before any binding. The
     * list is raw-typed but read as strings.
     */
    public LoginTabAdapter(final Context context, final List dataList) {
        super(context, dataList);
        initTitles();
    }
    
    private void initTitles() {
        // Tabs are matched by these resource strings, so a list entry must equal one of them
        // exactly to get a type or a bound view.
        Resources res = mContext.getResources();
        wechatLoginTitle = res.getString(R.string.ott_personal_login_by_wechat);
        accountLoginTitle = res.getString(R.string.ott_personal_login_by_account);
        identifyLoginTitle = res.getString(R.string.ott_personal_login_by_identify);
        scanLoginTitle = res.getString(R.string.ott_personal_login_by_scan);
        // The third-scan title has its own type code but no description of its own. When bound, it
        // shares the scan icon and scan description.
        thirdScanLoginTitle=res.getString(R.string.ott_personal_login_by_third_scan);
        
        wechatLoginDesc = res.getString(R.string.ott_user_wechat_login_desc);
        accountLoginDesc = res.getString(R.string.ott_user_account_login_desc);
        identifyLoginDesc = res.getString(R.string.ott_user_identify_login_desc);
        scanLoginDesc = res.getString(R.string.ott_user_scan_login_desc);
    }
    
    public String getLoginType(int index) {
        String loginType = "";
        // Returns "" when the list is null, the index is not below the list size, or the title
        // matches none of the five. For example, the list [scan title, account title] gives "2"
        // for index 1.
        if (null != mDataList && mDataList.size() > index) {
            String title = mDataList.get(index);
            if (wechatLoginTitle.equals(title)) {
                loginType = "4";
            } else if (accountLoginTitle.equals(title)) {
                loginType = "2";
            } else if (identifyLoginTitle.equals(title)) {
                loginType = "3";
            } else if (scanLoginTitle.equals(title)) {
                loginType = "1";
            }else if (thirdScanLoginTitle.equals(title)){
                loginType="5";
            }
        }
        
        return loginType;
    }
    
    public int getPositionByLoginType(String loginType) {
        if (null == mDataList) {
            return -1;
        }
        
        // indexOf returns the first matching position, or -1 when that title is not in the list;
        // unknown codes also give -1. For example, code "3" with the list [wechat title, identify
        // title] gives 1.
        if ("4".equals(loginType)) {
            return mDataList.indexOf(wechatLoginTitle);
        } else if ("1".equals(loginType)) {
            return mDataList.indexOf(scanLoginTitle);
        } else if ("3".equals(loginType)) {
            return mDataList.indexOf(identifyLoginTitle);
        } else if ("5".equals(loginType)) {
            return mDataList.indexOf(thirdScanLoginTitle);
        } else if ("2".equals(loginType)) {
            return mDataList.indexOf(accountLoginTitle);
        }
        
        return -1;
    }
    
    @Override
    public void updateData(List dataList) {
        super.updateData(dataList);
    }
    
    @Override
    protected void onBindBaseViewHolder(BaseViewHolder baseHolder, int position) {
        // The cast holds because createItemViewHolder always builds a LoginTabViewHolder.
        bindItem((LoginTabViewHolder) baseHolder, position);
    }
    
    protected void bindItem(LoginTabViewHolder holder, int position) {
        if (null == mDataList) {
            return;
        }
        // Empty entries, and titles that match none of the five, return without binding, so the
        // recycled holder keeps whatever it showed before.
        if (StringUtils2.isStringEmpty(mDataList.get ( position))) {
            return;
        }
        String data = mDataList.get ( position);
        if (wechatLoginTitle.equals(data)) {
            bindWechatItem(data, holder);
        } else if (accountLoginTitle.equals(data)) {
            bindAccountItem(data, holder);
        } else if (identifyLoginTitle.equals(data)) {
            bindIdentifyItem(data, holder);
        } else if (scanLoginTitle.equals(data) || thirdScanLoginTitle.equals(data)) {
            bindScanItem(data, holder);
        }
    }
    
    private void bindWechatItem(String data, LoginTabViewHolder commonHolder) {
        if (null == commonHolder) {
            return;
        }
        commonHolder.iconView.setImageResource(R.drawable.ott_user_login_wechat_icon_selector);
        commonHolder.nameView.setText(data);
        commonHolder.descView.setText(wechatLoginDesc);
    }
    
    private void bindAccountItem(String data, LoginTabViewHolder commonHolder) {
        if (null == commonHolder) {
            return;
        }
        commonHolder.iconView.setImageResource(R.drawable.ott_user_login_account_icon_selector);
        commonHolder.nameView.setText(data);
        commonHolder.descView.setText(accountLoginDesc);
    }
    
    private void bindIdentifyItem(String data, LoginTabViewHolder commonHolder) {
        if (null == commonHolder) {
            return;
        }
        commonHolder.iconView.setImageResource(R.drawable.ott_user_login_identify_icon_selector);
        commonHolder.nameView.setText(data);
        commonHolder.descView.setText(identifyLoginDesc);
    }

    private void bindScanItem(String data, LoginTabViewHolder commonHolder) {
        if (null == commonHolder) {
            return;
        }
        commonHolder.iconView.setImageResource(R.drawable.ott_user_login_scan_icon_selector);
        commonHolder.nameView.setText(data);
        commonHolder.descView.setText(scanLoginDesc);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public BaseViewHolder createItemViewHolder(final ViewGroup parent, final int viewType) {
        // Inflated with attachToRoot false because the RecyclerView attaches the item view itself.
        final View v = LayoutInflater.from(mContext).inflate(R.layout.ott_user_login_tab_item, parent, false);
        return new LoginTabViewHolder(v);
    }
    
    public class LoginTabViewHolder extends BaseViewHolder {
        private ImageView iconView;
        private TextView nameView;
        private TextView descView;
        private ImageView arrowView;
        
        public LoginTabViewHolder(final View itemView) {
            super(itemView);
            // The holder is stored as the view's tag, so code that has only the item view can get
            // back to it.
            itemView.setTag(this);
            iconView = (ImageView) itemView.findViewById(R.id.ott_user_login_tab_item_icon);
            nameView = (TextView) itemView.findViewById(R.id.ott_user_login_tab_item_name_tv);
            descView = (TextView) itemView.findViewById(R.id.ott_user_login_tab_item_desc);
            arrowView = (ImageView) itemView.findViewById(R.id.ott_user_login_tab_item_focus_arrows_icon);
        }
        
        @Override
        public void focusIn() {
            // focusIn and focusOut are paired: the arrow is visible only while the item is focused
            // and is removed from layout otherwise.
            FocusUtils.animateFocusScale(itemView, true);
            arrowView.setVisibility(View.VISIBLE);
        }
        
        @Override
        public void focusOut() {
            FocusUtils.animateFocusScale(itemView, false);
            arrowView.setVisibility(View.GONE);
        }
    }
    
}
