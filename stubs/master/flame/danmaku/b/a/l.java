/*
 * Stand-in for DanmakuFlameMaster (not served by any registry), under the shrunk names that the
 * live barrage code uses. Only the members that code calls; see ui/widget/DanmakuView for the view.
 */
package master.flame.danmaku.b.a;

/** A collection of danmakus. */
public interface l {
    void a(d danmaku);

    int size();
}
