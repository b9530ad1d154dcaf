package com.cyvenor.tv.third.common.wtcl;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.cyvenor.tv.R;
import com.cyvenor.tv.base.core.activity.manager.BaseActivity;

/**
 * 行车提示: covers the screen while the car is moving. WtclCarManager starts it when the speed
 * turns positive and finishes it when the car stops (it finds it on top through ActivityTracker,
 * which tracks the BaseActivity pages).
 */
public class WtclCarDriveFloatActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tip = new TextView(this);
        tip.setText(R.string.third_wtcl_car_driving_tip);
        tip.setTextColor(Color.WHITE);
        tip.setTextSize(32);
        tip.setGravity(Gravity.CENTER);
        tip.setBackgroundColor(Color.BLACK);
        setContentView(tip);
    }
}
