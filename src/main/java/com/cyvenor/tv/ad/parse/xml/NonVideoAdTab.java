/*
 * Adds a list of image items to the tracking data inherited from BaseAdTab. addItem appends in
 * order and checks for neither duplicates nor null.
 */
package com.cyvenor.tv.ad.parse.xml;

import java.util.ArrayList;
import java.util.List;

/**
 * The non-linear creatives of one ad.
 */
public class NonVideoAdTab extends BaseAdTab {
    private List<NonVideoAdItem> list = new ArrayList<>();

    public List<NonVideoAdItem> getList() {
        return list;
    }

    public void setList(List<NonVideoAdItem> list) {
        this.list = list;
    }

    public void addItem(NonVideoAdItem item) {
        list.add(item);
    }
}
