/*
 * Narrows a composite node's data source to CardData: getDataSource forwards to getCardData, which
 * casts the stored source, so any other source type fails with ClassCastException.
 */
package com.cyvenor.tv.sdk.templateview.card;

import com.cyvenor.tv.sdk.templateview.data.CardData;
import com.cyvenor.tv.sdk.templateview.data.DataSource;

public abstract class CardBase extends CompositeCardNode {
    public CardBase() {
    }

    @Override
    public DataSource getDataSource() {
        return getCardData();
    }

    public CardData getCardData() {
        return (CardData)super.getDataSource();
    }

    @Override
    public Object bind() {
        return super.bind();
    }
}
