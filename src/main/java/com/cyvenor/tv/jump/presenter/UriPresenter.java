/*
 * Uses the intent's data Uri unchanged as the jump target; when the intent has no data, a null
 * reaches BasePresenter2, which closes the view.
 */
package com.cyvenor.tv.jump.presenter;

import android.content.Intent;

import com.cyvenor.tv.jump.callback.UriCallback;
import com.cyvenor.tv.jump.view.JumpView;

public class UriPresenter extends BasePresenter2<JumpView> {

  public UriPresenter(JumpView view) {
    super(view);
  }

  @Override
  public void dispatch(Intent intent, UriCallback callback) {
    callback.onUriResolved(intent.getData());
  }
}
