/*
 * Stand-in for DanmakuFlameMaster (not served by any registry): only the members that the live
 * barrage code calls; see ui/widget/DanmakuView for the view.
 */
package master.flame.danmaku.controller;

import android.view.View;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/** The danmaku view; a player page also holds its view by this type. */
public interface IDanmakuView {
    View getView();

    void setCallback(DrawHandler.Callback callback);

    void showFPS(boolean show);

    void enableDanmakuDrawingCache(boolean enable);

    /** prepare with a parser and a context */
    void prepare(BaseDanmakuParser parser, DanmakuContext context);

    void start();

    long getCurrentTime();

    void addDanmaku(BaseDanmaku danmaku);

    boolean isPrepared();

    boolean isPaused();

    void stop();

    void hide();

    void clear();

    void pause();

    void resume();

    void release();
}
