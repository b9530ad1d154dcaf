/*
 * Stand-in for a view of the vendor player core (com.rallerel.media), which no registry serves.
 */
package com.rallerel.media.player;

import android.content.Context;
import android.view.View;

public class FakeFrameView extends View {
    public FakeFrameView(Context context) {
        super(context);
    }
}
