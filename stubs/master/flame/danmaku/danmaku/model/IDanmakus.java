/*
 * Stand-in for DanmakuFlameMaster (not served by any registry): only the members that the live
 * barrage code calls; see ui/widget/DanmakuView for the view.
 */
package master.flame.danmaku.danmaku.model;

/** A collection of danmakus. */
public interface IDanmakus {
    void addItem(BaseDanmaku danmaku);

    int size();
}
