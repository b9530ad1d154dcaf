/*
 * Presenter that hands intent resolution entirely to a LegacyExtrasConverter, which reports the
 * resolved Uri through the callback BasePresenter2 supplies.
 */
package com.cyvenor.tv.jump.presenter;

import android.content.Intent;

import com.cyvenor.tv.jump.callback.UriCallback;
import com.cyvenor.tv.jump.resolver.LegacyExtrasConverter;
import com.cyvenor.tv.jump.view.JumpView;

public class DefaultPresenter extends BasePresenter2<JumpView> {

  private LegacyExtrasConverter delegate = new LegacyExtrasConverter();

  public DefaultPresenter(JumpView view) {
    super(view);
  }

  @Override
  public void dispatch(Intent intent, UriCallback callback) {
    delegate.initData(intent, callback);
  }
}
