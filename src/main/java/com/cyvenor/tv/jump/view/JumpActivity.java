package com.cyvenor.tv.jump.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ProgressBar;

import com.cyvenor.tv.jump.presenter.BasePresenter2;
import com.cyvenor.tv.jump.presenter.DefaultPresenter;
import com.cyvenor.tv.jump.presenter.HistoryPresenter;
import com.cyvenor.tv.jump.presenter.UriPresenter;

/**
 * Entry for jumps from outside the app: a mgtvapp:// link (UriPresenter), the play-history action
 * of the TV's launcher (HistoryPresenter) or the legacy cmd_ex/cmdstring extras (DefaultPresenter).
 * It shows a loading view while the jump resolves and closes when the target page opens.
 */
public class JumpActivity extends Activity implements JumpView {

    private static final String ACTION_PLAY_HISTORY = "com.cyvenor.playhistory.from.tc";

    private BasePresenter2<JumpView> presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (presenter != null) {
            presenter.releaseView();
        }
        handle(intent);
    }

    private void handle(Intent intent) {
        if (intent != null && ACTION_PLAY_HISTORY.equalsIgnoreCase(intent.getAction())) {
            presenter = new HistoryPresenter(this);
        } else if (intent != null && intent.getData() != null) {
            presenter = new UriPresenter(this);
        } else {
            presenter = new DefaultPresenter(this);
        }
        presenter.handleIntent(intent);
    }

    @Override
    public void showLoading() {
        setContentView(new ProgressBar(this));
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.releaseView();
        }
    }
}
