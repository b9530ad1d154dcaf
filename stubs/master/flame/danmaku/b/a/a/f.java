/*
 * Stand-in for DanmakuFlameMaster (not served by any registry), under the shrunk names that the
 * live barrage code uses. Only the members that code calls; see ui/widget/DanmakuView for the view.
 */
package master.flame.danmaku.b.a.a;

import master.flame.danmaku.b.a.d;
import master.flame.danmaku.b.a.l;

import java.util.ArrayList;
import java.util.List;

/** A list of danmakus. */
public class f implements l {
    private final List<d> items = new ArrayList<>();

    @Override
    public void a(d danmaku) {
        items.add(danmaku);
    }

    @Override
    public int size() {
        return items.size();
    }
}
