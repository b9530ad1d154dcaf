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

    @Override
    protected boolean handleKeyEvent(KeyEvent event) {
        return event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                && fragment.handleBack();
    }
}
