/*
 * Activity that only sets the address info layout as its content.
 */
package com.altavio.allchampion.ui.user.address;

import com.altavio.allchampion.R;
import com.altavio.allchampion.frame.MyBaseActivity;

public class AddressInfoActivity extends MyBaseActivity {
    @Override
    public void setRootView() {
        setContentView(R.layout.activity_addressinfo);

    }
}
