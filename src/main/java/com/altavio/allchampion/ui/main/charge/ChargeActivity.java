/*
 * Activity whose only behaviour is inflating activity_charge as its content when the base class
 * asks for the root view.
 */
package com.altavio.allchampion.ui.main.charge;

import com.altavio.allchampion.R;
import com.altavio.allchampion.frame.MyBaseActivity;

/**
 * 充值界面
 */
public class ChargeActivity extends MyBaseActivity {
    @Override
    public void setRootView() {
        setContentView(R.layout.activity_charge);
    }
}
