/*
 * Stand-in for DanmakuFlameMaster (not served by any registry), under the shrunk names that the
 * live barrage code uses. Only the members that code calls; see ui/widget/DanmakuView for the view.
 */
package master.flame.danmaku.a;

/** The draw handler. */
public class c_2 {
    /** Callbacks of the draw handler. */
    public interface a_2 {
        /** prepared */
        void b();

        /** drawing finished */
        void a();

        /** a danmaku was shown */
        void a(master.flame.danmaku.b.a.d danmaku);

        /** timer update */
        void a(master.flame.danmaku.b.a.f timer);
    }
}
