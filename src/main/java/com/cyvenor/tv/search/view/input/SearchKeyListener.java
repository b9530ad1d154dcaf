package com.cyvenor.tv.search.view.input;

import android.view.View;

/**
 * 同时包含点击与焦点变化监听的接口。
 */
public interface SearchKeyListener extends View.OnClickListener, View.OnFocusChangeListener {

}
