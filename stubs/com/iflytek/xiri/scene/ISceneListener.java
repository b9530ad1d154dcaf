package com.iflytek.xiri.scene;

import android.content.Intent;

/**
 * Stand-in for the iFlytek Xiri voice SDK (not served): what a scene answers. The Xiri voice
 * service asks onQuery for the scene's words and commands (JSON) and calls onExecute with the
 * command it recognised.
 */
public interface ISceneListener {

    String onQuery();

    void onExecute(Intent intent);
}
