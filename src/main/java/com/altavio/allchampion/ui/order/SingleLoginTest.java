/*
 * Activity that only sets the activity_testlogin layout and runs the base initWidget, adding no
 * behavior of its own.
 */
package com.altavio.allchampion.ui.order;

import com.altavio.allchampion.R;
import com.altavio.allchampion.frame.MyBaseActivity;

public class SingleLoginTest extends MyBaseActivity {
    @Override
    public void setRootView() {
        setContentView(R.layout.activity_testlogin);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
    }
}
