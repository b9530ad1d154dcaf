/*
 * Shows tab labels for a vertical menu, one row per string in the list. Each row's inflated root
 * view serves directly as its TextView, and the base class adds the key, click, focus and touch
 * handling. The layout comes from MenuStyle when it names one and from the library default
 * otherwise.
 */
package com.cyvenor.tv.sdk.playerframework.ui.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.lib.util.FocusUtils;
import com.cyvenor.tv.sdk.playerframework.R;
import com.cyvenor.tv.sdk.playerframework.function.MenuStyle;
import com.cyvenor.tv.sdk.playerframework.view.VerticalListView;

import java.util.List;

public class MenuTabAdapter extends BaseMenuAdapter {

    private List<String> tabs;
    private MenuStyle style;
    public MenuTabAdapter(MenuStyle style, VerticalListView listView, List<String> tabs) {
        super(listView);
        this.style = style;
        this.tabs = tabs;
    }

    @Override
    public int getCount() {
        return tabs == null ? 0 : tabs.size();
    }

    @Override
    public Object getItem(int position) {
        return tabs == null ? null : tabs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View createView(int position, View convertView, ViewGroup parent) {
        View itemView ;
        Context ctx =
                (parent == null) ? AppContext.getContext() : parent.getContext();
        // Recycled views skip inflation and grayscale setup; only their text is replaced.
        if (convertView == null) {
            int layId =
                    (style != null && style.getMenuTabViewIds() != 0) ? style.getMenuTabViewIds()
                            : R.layout.sdkplayer_menu_tab_view;
            itemView = LayoutInflater.from(ctx).inflate(layId, parent, false);
            FocusUtils.applyGrayscale(itemView.getBackground(), ctx);
        }else{
            itemView = convertView;
        }
        // The layout's root element must be a TextView, because the cast fails for any other root,
        // including one from a style layout.
        TextView textView = (TextView) itemView;
        textView.setText(tabs.get(position));
        FocusUtils.enableHoverFocus(itemView);
        return itemView;
    }

}
