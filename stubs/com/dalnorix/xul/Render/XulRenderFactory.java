/*
 * Stand-in for the XUL engine's render factory: the app registers its own renders by element tag
 * ("item", "area", ...) and view type, and a view of that tag and type gets its render from the
 * builder; any other view gets the plain XulViewRender.
 */
package com.dalnorix.xul.Render;

import com.dalnorix.xul.XulRenderContext;
import com.dalnorix.xul.XulView;

import java.util.HashMap;

public class XulRenderFactory {
    public abstract static class RenderBuilder {
        protected abstract XulViewRender createRender(XulRenderContext ctx, XulView view);
    }

    private static final HashMap<String, RenderBuilder> builders = new HashMap<String, RenderBuilder>();

    public static void registerBuilder(String tag, String type, RenderBuilder builder) {
        synchronized (builders) {
            builders.put(tag + ":" + type, builder);
        }
    }

    public static XulViewRender createRender(String tag, String type, XulRenderContext ctx, XulView view) {
        RenderBuilder builder;
        synchronized (builders) {
            builder = builders.get(tag + ":" + type);
        }
        return builder == null ? new XulViewRender(ctx, view) : builder.createRender(ctx, view);
    }
}
