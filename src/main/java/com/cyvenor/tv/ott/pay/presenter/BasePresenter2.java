/*
 * Holds the view and page name for pay presenters; detachView clears the view so later work can
 * test for null.
 */
package com.cyvenor.tv.ott.pay.presenter;

public class BasePresenter2<T extends PayView> {
    protected T view;
    protected String pageName;

    public BasePresenter2(T view, String pageName) {
        this.view = view;
        this.pageName = pageName;
    }

    public void detachView() {
        if (view != null) {
            view = null;
        }
    }
}
