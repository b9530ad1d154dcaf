/*
 * Stand-in for DanmakuFlameMaster (not served by any registry): only the members that the live
 * barrage code calls; see ui/widget/DanmakuView for the view.
 */
package master.flame.danmaku.danmaku.model;

/** One danmaku: text, tag, style and measured size. */
public class BaseDanmaku {
    public CharSequence text;
    /** data of the caller's own */
    public Object tag;
    public int textColor;
    public int textShadowColor;
    public float textSize;
    public int padding;
    /** above 0 for a danmaku that must be shown; the stand-in shows every danmaku */
    public int priority;
    /** measured width */
    public float paintWidth;
    /** measured height */
    public float paintHeight;
    /** a live danmaku */
    public boolean isLive;
    /** type: 1 scrolls right to left */
    public int type;
    private long time;

    /** Sets the time at which the danmaku appears. */
    public void setTime(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }
}
