/*
 * Marker type letting tab switching pause and resume LoginPresenter.
 */
package com.cyvenor.tv.personal.login.presenter;

public interface LoginQrView extends com.cyvenor.tv.personal.login.contract.LoginPageContract.LoginTabPresentable {
}
