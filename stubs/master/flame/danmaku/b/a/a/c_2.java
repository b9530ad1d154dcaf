/*
 * Stand-in for DanmakuFlameMaster (not served by any registry), under the shrunk names that the
 * live barrage code uses. Only the members that code calls; see ui/widget/DanmakuView for the view.
 */
package master.flame.danmaku.b.a.a;

/** Timing of the scroll: frame interval, speed and limits. */
public class c_2 {
    public final int frameMs;
    public final float speedFactor;
    public final long delayMs;
    public final int maxOnScreen;
    public final float minStep;

    public c_2(int frameMs, float speedFactor, long delayMs, int maxOnScreen, float minStep) {
        this.frameMs = frameMs;
        this.speedFactor = speedFactor;
        this.delayMs = delayMs;
        this.maxOnScreen = maxOnScreen;
        this.minStep = minStep;
    }
}
