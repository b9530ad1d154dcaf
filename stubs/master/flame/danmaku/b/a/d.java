/*
 * Stand-in for DanmakuFlameMaster (not served by any registry), under the shrunk names that the
 * live barrage code uses. Only the members that code calls; see ui/widget/DanmakuView for the view.
 */
package master.flame.danmaku.b.a;

/** One danmaku: text, tag, style and measured size. */
public class d {
    /** text */
    public CharSequence b;
    /** tag data */
    public Object e;
    /** text colour */
    public int f;
    /** border colour */
    public int i;
    /** text size */
    public float k;
    /** padding */
    public int m;
    /** 1 to start on a new line */
    public int n;
    /** measured width */
    public float o;
    /** measured height */
    public float p;
    /** underline or prompt border */
    public boolean x;
    /** type: 1 scrolls right to left */
    public int type;
    private long time;

    /** Sets the time at which the danmaku appears. */
    public void d(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }
}
