/*
 * Stand-in for DanmakuFlameMaster (not served by any registry): only the members that the live
 * barrage code calls; see ui/widget/DanmakuView for the view.
 */
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

import java.util.HashMap;
import java.util.Map;

/** The danmaku settings: style, speed, renderer, caching, line limits, overlapping and transparency. */
public class DanmakuContext {
    /** Creates danmakus for this context. */
    public static class Factory {
        /**
         * The library builds a type-specific danmaku with its own duration; this stub gives a
         * plain BaseDanmaku for any type, setting only type.
         */
        public BaseDanmaku createDanmaku(int type, DanmakuContext context) {
            BaseDanmaku danmaku = new BaseDanmaku();
            danmaku.type = type;
            return danmaku;
        }
    }

    public final Factory mDanmakuFactory = new Factory();
    public int style;
    public float[] styleValues;
    public boolean duplicateMerging;
    public float scrollSpeedFactor = 1f;
    public BaseCacheStuffer renderer = new SimpleTextCacheStuffer();
    public BaseCacheStuffer.Proxy rendererProxy;
    public CachingPolicy cachingPolicy;
    public Map<Integer, Integer> maxLines = new HashMap<>();
    public Map<Integer, Boolean> preventOverlapping = new HashMap<>();
    public float alpha = 1f;

    public static DanmakuContext create() {
        return new DanmakuContext();
    }

    public DanmakuContext setDanmakuStyle(int style, float[] values) {
        this.style = style;
        this.styleValues = values;
        return this;
    }

    public DanmakuContext setDuplicateMergingEnabled(boolean duplicateMerging) {
        this.duplicateMerging = duplicateMerging;
        return this;
    }

    public DanmakuContext setScrollSpeedFactor(float scrollSpeedFactor) {
        this.scrollSpeedFactor = scrollSpeedFactor;
        return this;
    }

    public DanmakuContext setCacheStuffer(BaseCacheStuffer renderer, BaseCacheStuffer.Proxy proxy) {
        this.renderer = renderer;
        this.rendererProxy = proxy;
        return this;
    }

    public DanmakuContext setCachingPolicy(CachingPolicy cachingPolicy) {
        this.cachingPolicy = cachingPolicy;
        return this;
    }

    /**
     * Only stored here; the view reads neither this map nor the one preventOverlapping takes,
     * while the library applies both per type.
     */
    public DanmakuContext setMaximumLines(Map<Integer, Integer> maxLines) {
        this.maxLines = maxLines;
        return this;
    }

    public DanmakuContext preventOverlapping(Map<Integer, Boolean> preventOverlapping) {
        this.preventOverlapping = preventOverlapping;
        return this;
    }

    public DanmakuContext setDanmakuTransparency(float alpha) {
        this.alpha = alpha;
        return this;
    }
}
