/*
 * Carries a single goods-exchange id string through a plain getter and setter, with no checks on
 * the value.
 */
package com.altavio.allchampion.ui.shop.product;

public class ChangeStateBean {
    private String goodsExchangeId;

    public String getGoodsExchangeId() {
        return goodsExchangeId;
    }

    public void setGoodsExchangeId(String goodsExchangeId) {
        this.goodsExchangeId = goodsExchangeId;
    }
}
