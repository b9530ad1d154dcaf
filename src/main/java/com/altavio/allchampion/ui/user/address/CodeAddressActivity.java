/*
 * Activity that sets its layout and then loads a background image into the background view, using
 * the string passed in the intent extra "default_key".
 */
package com.altavio.allchampion.ui.user.address;

import android.view.View;

import com.altavio.allchampion.R;
import com.altavio.allchampion.frame.MyBaseActivity;
import com.altavio.allchampion.ui.main.home.MainActivity;

public class CodeAddressActivity extends MyBaseActivity {
    View background;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_codeaddress);
        background = findViewById(R.id.background);
        MainActivity.setBackgroundImg(this, getIntent().getStringExtra("default_key"), background);

    }
}
