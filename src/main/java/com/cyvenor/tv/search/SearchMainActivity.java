package com.cyvenor.tv.search;

import android.os.Bundle;
import android.view.KeyEvent;

import com.cyvenor.tv.base.core.activity.tv.TVBaseFragmentActivity;

/**
 * 搜索输入页（route search/ott/searchInput）
 */
public class SearchMainActivity extends TVBaseFragmentActivity {

    private SearchMainFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_main_activity);
        fragment = new SearchMainFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.search_main_container, fragment).commit();
    }

    /** After the views: the T9 keyboard's letter pop-up and the input panel take BACK first. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK && fragment.handleBack() || super.onKeyDown(keyCode, event);
    }
}
