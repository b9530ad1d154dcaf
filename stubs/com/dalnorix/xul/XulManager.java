/*
 * Stand-in for the XUL engine's manager: it reads XUL files (pages of views) and makes a render
 * context for a page. Only the members that the app calls.
 */
package com.dalnorix.xul;

import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class XulManager {
    private static final int PAGE_WIDTH = 1920;
    private static final int PAGE_HEIGHT = 1080;
    private static final Set<String> loadedFiles = new HashSet<String>();
    private static final Map<String, XulDataNode> pages = new HashMap<String, XulDataNode>();
    private static final Map<String, XulDataNode> components = new HashMap<String, XulDataNode>();
    private static float xScalar = 1.0f;
    private static float yScalar = 1.0f;

    /** Sets the scale from the page design (1920x1080) to the screen. */
    public static void setPageSize(int width, int height) {
        xScalar = width / (float) PAGE_WIDTH;
        yScalar = height / (float) PAGE_HEIGHT;
    }

    public static boolean loadXul(InputStream in, String name) {
        XulDataNode root = XulDataNode.build(in);
        if (root == null) {
            return false;
        }
        for (XulDataNode c = root.getFirstChild(); c != null; c = c.getNext()) {
            if ("page".equals(c.getName()) && c.getAttributeValue("id") != null) {
                pages.put(c.getAttributeValue("id"), c);
            } else if ("component".equals(c.getName()) && c.getAttributeValue("id") != null) {
                components.put(c.getAttributeValue("id"), c);
            }
        }
        loadedFiles.add(name);
        return true;
    }

    /** A component (a group of views an area can take) of a loaded file; null when none has the id. */
    static XulDataNode getComponent(String id) {
        return components.get(id);
    }

    public static boolean isXulLoaded(String name) {
        return loadedFiles.contains(name);
    }

    /** Null when no loaded file holds the page. */
    public static XulRenderContext createXulRender(String pageId, XulRenderContext.IXulRenderHandler handler) {
        XulDataNode page = pages.get(pageId);
        return page == null ? null : new XulRenderContext(new XulPage(page), handler);
    }

    public static int getPageWidth() {
        return PAGE_WIDTH;
    }

    public static int getPageHeight() {
        return PAGE_HEIGHT;
    }

    public static float getGlobalXScalar() {
        return xScalar;
    }

    public static float getGlobalYScalar() {
        return yScalar;
    }
}
