/*
 * Stand-in for DanmakuFlameMaster (not served by any registry), under the shrunk names that the
 * live barrage code uses. Only the members that code calls; see ui/widget/DanmakuView for the view.
 */
package master.flame.danmaku.b.b;

import master.flame.danmaku.b.a.l;

/** A source of danmakus; a() gives the initial collection. */
public abstract class a_2 {
    protected abstract l a();

    public l b() {
        return a();
    }
}
