/*
 * Base of every card node: holds an optional data source and declares bind, while the static
 * registry list is shared across all node classes.
 */
package com.cyvenor.tv.sdk.templateview.card;

import com.cyvenor.tv.sdk.templateview.data.DataSource;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class CardNode {
    protected static final List<CardNode> registry = new CopyOnWriteArrayList();
    private DataSource dataSource;

    public CardNode() {
    }

    public DataSource getDataSource() {
        return this.dataSource;
    }

    public abstract Object bind();
}
