/*
 * Stand-in for DanmakuFlameMaster (not served by any registry), under the shrunk names that the
 * live barrage code uses. Only the members that code calls; see ui/widget/DanmakuView for the view.
 */
package master.flame.danmaku.a;

import android.view.View;

/** The danmaku view. */
public interface f {
    View getView();

    void setCallback(c_2.a_2 callback);

    /** show the frame rate */
    void b(boolean show);

    /** enable the drawing cache */
    void a(boolean enable);

    /** prepare with a parser and a context */
    void a(master.flame.danmaku.b.b.a_2 parser, master.flame.danmaku.b.a.a.d context);

    /** start */
    void e();

    long getCurrentTime();

    /** add a danmaku */
    void b(master.flame.danmaku.b.a.d danmaku);

    /** is prepared */
    boolean c();

    /** is paused */
    boolean d();

    /** stop */
    void f();

    /** hide */
    void g();

    /** clear */
    void h();

    /** pause */
    void i();

    /** resume */
    void j();

    /** release */
    void k();
}
