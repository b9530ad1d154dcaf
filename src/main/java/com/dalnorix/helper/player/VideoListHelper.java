package com.dalnorix.helper.player;

import com.dalnorix.xul.XulDataNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

/**
 * The VOD page's episodes: the main episodes by their position in the whole list (pages arrive in
 * any order), the previews and the shorts (each a list node), and the one playing. It gives the
 * first and the next one to play in the page's orders: main then previews; previews, main then
 * shorts (a descending page); main, shorts then previews (a film).
 */
public class VideoListHelper {
    private final TreeMap<Integer, XulDataNode> mainList = new TreeMap<Integer, XulDataNode>();
    private XulDataNode previewList;
    private XulDataNode shortList;
    private XulDataNode curVideo;

    public void put(int index, XulDataNode node) {
        if (node != null) {
            mainList.put(index, node);
        }
    }

    public void updatePreview(XulDataNode list) {
        previewList = list;
    }

    public void updateShort(XulDataNode list) {
        shortList = list;
    }

    public void updateCurVideo(XulDataNode node) {
        curVideo = node;
    }

    public void clear() {
        mainList.clear();
        previewList = null;
        shortList = null;
        curVideo = null;
    }

    public HashMap<Integer, XulDataNode> getMainList() {
        return new HashMap<Integer, XulDataNode>(mainList);
    }

    public XulDataNode getPreviewList() {
        return previewList;
    }

    public XulDataNode getShortList() {
        return shortList;
    }

    /** The episode of that id in any list, or null. */
    public XulDataNode getNode(String id) {
        if (id == null) {
            return null;
        }
        for (XulDataNode node : order(mainNodes(), children(previewList), children(shortList))) {
            if (id.equals(node.getChildNodeValue("id"))) {
                return node;
            }
        }
        return null;
    }

    public XulDataNode getFirst() {
        return first(ascOrder());
    }

    public XulDataNode getNext() {
        return next(ascOrder());
    }

    public XulDataNode getDescFirst() {
        return first(descOrder());
    }

    public XulDataNode getDescNext() {
        return next(descOrder());
    }

    public XulDataNode getFilmNext() {
        return next(order(mainNodes(), children(shortList), children(previewList)));
    }

    /** The main episode after the one playing (a play list's next). */
    public XulDataNode getNextMainNode() {
        return next(mainNodes());
    }

    public XulDataNode getLastMainNode() {
        return mainList.isEmpty() ? null : mainList.lastEntry().getValue();
    }

    public XulDataNode getLastPreviewNode() {
        return previewList == null ? null : previewList.getLastChild();
    }

    public XulDataNode getLastShortNode() {
        return shortList == null ? null : shortList.getLastChild();
    }

    private List<XulDataNode> ascOrder() {
        return order(mainNodes(), children(previewList));
    }

    private List<XulDataNode> descOrder() {
        return order(children(previewList), mainNodes(), children(shortList));
    }

    private List<XulDataNode> mainNodes() {
        return new ArrayList<XulDataNode>(mainList.values());
    }

    private static List<XulDataNode> children(XulDataNode list) {
        ArrayList<XulDataNode> out = new ArrayList<XulDataNode>();
        for (XulDataNode node = list == null ? null : list.getFirstChild(); node != null; node = node.getNext()) {
            out.add(node);
        }
        return out;
    }

    @SafeVarargs
    private static List<XulDataNode> order(List<XulDataNode>... lists) {
        ArrayList<XulDataNode> out = new ArrayList<XulDataNode>();
        for (List<XulDataNode> list : lists) {
            out.addAll(list);
        }
        return out;
    }

    private static XulDataNode first(List<XulDataNode> order) {
        return order.isEmpty() ? null : order.get(0);
    }

    /** The one after the playing episode in that order; null at its end or when none plays. */
    private XulDataNode next(List<XulDataNode> order) {
        int idx = curVideo == null ? -1 : indexOf(order, curVideo.getChildNodeValue("id"));
        return idx >= 0 && idx + 1 < order.size() ? order.get(idx + 1) : null;
    }

    private static int indexOf(List<XulDataNode> order, String id) {
        for (int i = 0; id != null && i < order.size(); i++) {
            if (id.equals(order.get(i).getChildNodeValue("id"))) {
                return i;
            }
        }
        return -1;
    }
}
