/*
 * Loads either one message's page or the history page, which gets the received messages as JSON in
 * its URL. Each key goes first to the page through handleKey; BACK falls back to closing only when
 * the page did not take it. Closing hides the view and drops its focus but keeps the loaded page,
 * so showing it again needs a new load. The bridge calls that would show, move or resize the
 * browser, set handlers or pass messages all do nothing here.
 */
package com.dalnorix.media.player;

import android.content.Context;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.msgsys.data.reservetopic.InteractiveMessage;
import com.dalnorix.hunan.widget.ExtWebView;

import java.util.List;

/**
 * The page of an interactive message over the playing video, or the history page listing the
 * messages received (as JSON in its "msgs" parameter). The page gets the remote's keys through its
 * key handler; it closes itself through the bridge, else BACK closes it.
 */
public class MplayerInteractiveWebView extends ExtWebView {
    private static final String TAG = MplayerInteractiveWebView.class.getSimpleName();

    public MplayerInteractiveWebView(Context context) {
        super(context);
        // A plain WebViewClient keeps followed links loading inside this view rather than handing
        // them to another app.
        setWebViewClient(new WebViewClient());
    }

    public void loadInteractiveMsg(String url) {
        Logger.i(TAG, "loadInteractiveMsg url:" + url);
        loadUrl(url);
    }

    public void loadHistoryInteractiveMsges(String url, List<InteractiveMessage> msgs) {
        // appendQueryParameter encodes the JSON and keeps the URL's existing parameters.
        String historyUrl = Uri.parse(url).buildUpon()
                .appendQueryParameter("msgs", JSON.toJSONString(msgs)).build().toString();
        Logger.i(TAG, "loadHistoryInteractiveMsges url:" + historyUrl);
        loadUrl(historyUrl);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // When handleKey reports the key as taken, nothing below sees it.
        if (handleKey(event)) {
            return true;
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // BACK is taken on both down and up but closes only on the up, so one press closes
            // once.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                onCloseBrowser("back");
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onCloseBrowser(String reason) {
        Logger.i(TAG, "close: " + reason);
        clearFocus();
        // INVISIBLE rather than GONE keeps the view's place in the layout.
        setVisibility(View.INVISIBLE);
    }

    @Override
    public void onSetHandler(String type, JSCallback callback) {
    }

    @Override
    public void onShowBrowser(double x, double y) {
    }

    @Override
    public void onResizeBrowser(double width, double height) {
    }

    @Override
    public void onMoveBrowser(double x, double y) {
    }

    @Override
    public void onMoveBrowser(double x, double y, double width, double height) {
    }

    @Override
    public void onReceiveMessage(String id, Object msg) {
    }
}
