/*
 * Plays audio on a loop from a path carried in an intent extra under GBMNAME. onHandleIntent
 * stores the path in a field and starts a new BGMThread. That thread releases any earlier player
 * and then prepares and starts a fresh looping MediaPlayer in its place.
 */
package com.altavio.allchampion.bgm;

import android.app.IntentService;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.HandlerThread;

import java.io.IOException;

public class BGMMainService extends IntentService {

    MediaPlayer mMediaPlayer;

    public BGMMainService() {
        super("BGM");
    }


    public static final String GBMNAME = "default_key";
    private String tStringExtra;

    @Override
    protected void onHandleIntent(Intent intent) {
        tStringExtra = intent.getStringExtra(GBMNAME);
        new BGMThread("bgm").start();
    }

    public class BGMThread extends HandlerThread {

        /**
         * Copied during construction, before start, so a later intent that overwrites tStringExtra
         * cannot change which path this thread plays.
         */
        private final String mPath = tStringExtra;

        public BGMThread(String name) {
            super(name);
        }

        @Override
        public void run() {
            // Locks on the service so that two threads never release and replace the shared player
            // at the same time.
            synchronized (BGMMainService.this) {
            try {

                if (mMediaPlayer != null) {

                    mMediaPlayer.release();
                }

                mMediaPlayer = new MediaPlayer();
                mMediaPlayer.setDataSource(mPath);
                mMediaPlayer.setLooping(true);
                mMediaPlayer.prepare();
                mMediaPlayer.start();


            } catch (IOException e) {
                e.printStackTrace();
            }
            }
        }
    }
}
