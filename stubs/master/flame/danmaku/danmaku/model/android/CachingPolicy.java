/*
 * Stand-in for DanmakuFlameMaster (not served by any registry): only the members that the live
 * barrage code calls; see ui/widget/DanmakuView for the view.
 */
package master.flame.danmaku.danmaku.model.android;

/** How danmakus are cached: bits per pixel, pool size, recycling period and thresholds. */
public class CachingPolicy {
    public final int bitsPerPixelOfCache;
    public final float maxCachePoolSizeFactorPercentage;
    public final long periodOfRecycle;
    public final int reusableOffsetPixel;
    public final float forceRecycleThreshold;

    public CachingPolicy(int bitsPerPixelOfCache, float maxCachePoolSizeFactorPercentage,
                         long periodOfRecycle, int reusableOffsetPixel, float forceRecycleThreshold) {
        this.bitsPerPixelOfCache = bitsPerPixelOfCache;
        this.maxCachePoolSizeFactorPercentage = maxCachePoolSizeFactorPercentage;
        this.periodOfRecycle = periodOfRecycle;
        this.reusableOffsetPixel = reusableOffsetPixel;
        this.forceRecycleThreshold = forceRecycleThreshold;
    }
}
