package com.altavio.allchampion.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.RadioButton;

/**
 * A choice of the shop and level rows, picked with the remote: focusable, its text centred.
 */
public class ShopRadioButton extends RadioButton {

    public ShopRadioButton(Context context) {
        super(context);
        setFocusable(true);
        setGravity(Gravity.CENTER);
    }
}
