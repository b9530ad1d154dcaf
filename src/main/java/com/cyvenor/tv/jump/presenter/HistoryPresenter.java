/*
 * Resolves intents for play history. The play-history action, matched without regard to case, is
 * turned into a VOD Uri by TcPlayHistorySync; every other action goes to ExtendedIntentResolver.
 */
package com.cyvenor.tv.jump.presenter;

import android.content.Intent;

import com.cyvenor.tv.jump.callback.UriCallback;
import com.cyvenor.tv.jump.resolver.ExtendedIntentResolver;
import com.cyvenor.tv.jump.view.JumpView;
import com.cyvenor.tv.sdk.history.dalnorix.TcPlayHistorySync;

public class HistoryPresenter extends BasePresenter2<JumpView> {

  private ExtendedIntentResolver delegate = new ExtendedIntentResolver();

  public HistoryPresenter(JumpView view) {
    super(view);
  }

  @Override
  public void dispatch(Intent intent, UriCallback callback) {
    String action = extractAction(intent);
    if ("com.cyvenor.playhistory.from.tc".equalsIgnoreCase(action)) {
      callback.onUriResolved(TcPlayHistorySync.getVodPlayUri(intent));
    } else {
      delegate.initData(intent, callback);
    }
  }

  private String extractAction(Intent intent) {
    // Returning "" for a null intent, or passing on a null action, makes the equalsIgnoreCase test
    // false, so the intent falls through to the delegate.
    if (intent == null) return "";
    return intent.getAction();
  }
}
