package com.altavio.allchampion.widget;

import android.content.Context;

/**
 * A product class choice of the shop, drawn on its round background.
 */
public class RoundShopRadioButton extends ShopRadioButton {

    public RoundShopRadioButton(Context context) {
        super(context);
    }
}
