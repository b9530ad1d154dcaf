/* Stand-in for the XUL framework's behavior registry: a page names its behavior, and the factory registered under that name makes it. */
package com.dalnorix.xulapp.behavior;

import com.dalnorix.xulapp.XulPresenter;

import java.util.HashMap;
import java.util.Map;

public class XulBehaviorManager {
    private static final Map<String, IBehaviorFactory> factories = new HashMap<String, IBehaviorFactory>();

    public interface IBehaviorFactory {
        XulUiBehavior createBehavior(XulPresenter presenter);

        Class getBehaviorClass();
    }

    public static synchronized void registerBehavior(String name, IBehaviorFactory factory) {
        factories.put(name, factory);
    }

    /** Null when no behavior is registered under the name. */
    public static synchronized XulUiBehavior obtainBehavior(String name, XulPresenter presenter) {
        IBehaviorFactory f = factories.get(name);
        return f == null ? null : f.createBehavior(presenter);
    }
}
