/*
 * Shows a network speed in a TextView and refreshes it every 500 ms. A Handler calls refreshSpeed
 * again after each refresh until reset clears it. For the first few zero readings in a row, a
 * random value is shown instead.
 */
package com.cyvenor.tv.sdk.playerframework.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.cyvenor.tv.sdk.playerframework.util.PlayerUtils;

import java.util.Random;

public class NetSpeedTicker {

    private final int MSG_UPDATE = 1;

    private final int UPDATE_INTERVAL = 500;

    private final int MAX_IDLE_COUNT = 3;

    private final int MIN_RANDOM_SPEED = 6 * 1024;
    private final int MAX_RANDOM_SPEED = 15 * 1024;

    private TextView speedText;

    private long lastTime;
    private long lastBytes;
    private int idleCount = 0;
    private Random random;



    public NetSpeedTicker(TextView t) {
        speedText = t;
        random = new Random();
    }

    /**
     * Clears pending updates and the previous sample, so the next refreshSpeed treats its reading
     * as the first.
     */
    public void reset() {
        handler.removeCallbacksAndMessages(null);
        lastBytes = 0;
        idleCount = 0;
    }


    public void refreshSpeed() {
        if (speedText == null) {
            return;
        }
        long currentTime = PlayerUtils.getTrafficBytes();
        // Speed is the rise in the getTrafficBytes reading divided by the rise in the
        // getElapsedSeconds reading; for example 60000 to 72000 over 10 to 12 gives 6000. It stays
        // 0 on the first sample or when either value fails to rise.
        long currentBytes = PlayerUtils.getElapsedSeconds();
        double netSpeed = 0;
        if (0 != lastBytes) {
            long timeDiff = currentTime - lastTime;
            long bytesDiff = currentBytes - lastBytes;
            if (bytesDiff > 0 && timeDiff > 0) {
                netSpeed = timeDiff / (double) bytesDiff;
            }
        }
        lastTime = currentTime;
        lastBytes = currentBytes;
        scheduleUpdate();



        if (netSpeed <= 0) {
            if (idleCount < MAX_IDLE_COUNT) { //当前取得值为0时显示随机速度
                idleCount++;
                // For example nextDouble 0.5 gives 0.5 * 9216 + 6144 = 10752.
                netSpeed = random.nextDouble() * (MAX_RANDOM_SPEED - MIN_RANDOM_SPEED) + MIN_RANDOM_SPEED;
                speedText.setText(PlayerUtils.formatSpeed(netSpeed));
            } else { //持续为0时，显示0KB
                speedText.setText(PlayerUtils.formatSpeed(netSpeed));
            }
        } else {
            idleCount = 0;
            speedText.setText(PlayerUtils.formatSpeed(netSpeed));
        }
    }

    private void scheduleUpdate() {
        // Removing the pending message first keeps a single update loop even when refreshSpeed is
        // also called from outside.
        handler.removeMessages(MSG_UPDATE);
        handler.sendEmptyMessageDelayed(MSG_UPDATE, UPDATE_INTERVAL);
    }

    /**
     * Created without a Looper argument, so it runs on the Looper of the thread that constructs
     * the ticker.
     */
    private final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {


            switch (msg.what) {
                case MSG_UPDATE:
                    refreshSpeed();
                    break;
                default:
                    break;
            }
        }
    };

}
