package com.dalnorix.behavior.mvp;

import com.dalnorix.xulapp.model.XulDataService;

/**
 * What every module view of a page gives its presenter: the loading indicator and the page's data
 * service.
 */
public interface BaseView {
    void showLoading();

    void dismissLoading();

    XulDataService xulGetDataService();
}
