/*
 * Stand-in for DanmakuFlameMaster (not served by any registry), under the shrunk names that the
 * live barrage code uses. Only the members that code calls; see ui/widget/DanmakuView for the view.
 */
package master.flame.danmaku.b.a.a;

import java.util.HashMap;
import java.util.Map;

/** The danmaku settings: style, speed, renderer, line limits, visible types and transparency. */
public class d {
    /** Creates danmakus for this context. */
    public static class Factory {
        public master.flame.danmaku.b.a.d a(int type, d context) {
            master.flame.danmaku.b.a.d danmaku = new master.flame.danmaku.b.a.d();
            danmaku.type = type;
            return danmaku;
        }
    }

    public final Factory t = new Factory();
    public int style;
    public float[] styleValues;
    public boolean duplicateMerging;
    public float scrollSpeedFactor = 1f;
    public b_2 renderer = new k();
    public b_2.a_2 rendererProxy;
    public c_2 timing;
    public Map<Integer, Integer> maxLines = new HashMap<>();
    public Map<Integer, Boolean> preventOverlapping = new HashMap<>();
    public float alpha = 1f;

    public static d a() {
        return new d();
    }

    public d a(int style, float[] values) {
        this.style = style;
        this.styleValues = values;
        return this;
    }

    public d a(boolean duplicateMerging) {
        this.duplicateMerging = duplicateMerging;
        return this;
    }

    public d b(float scrollSpeedFactor) {
        this.scrollSpeedFactor = scrollSpeedFactor;
        return this;
    }

    public d a(b_2 renderer, b_2.a_2 proxy) {
        this.renderer = renderer;
        this.rendererProxy = proxy;
        return this;
    }

    public d a(c_2 timing) {
        this.timing = timing;
        return this;
    }

    public d a(Map<Integer, Integer> maxLines) {
        this.maxLines = maxLines;
        return this;
    }

    public d b(Map<Integer, Boolean> preventOverlapping) {
        this.preventOverlapping = preventOverlapping;
        return this;
    }

    public d a(float alpha) {
        this.alpha = alpha;
        return this;
    }
}
