/*
 * Supplies the current FilterBean to the code holding this provider.
 */
package com.cyvenor.tv.pianku.callback;

import com.cyvenor.tv.pianku.presenter.bean.FilterBean;

public interface FilterProvider {
    FilterBean getFilterBean();
}
