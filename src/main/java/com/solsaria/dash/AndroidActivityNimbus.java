/*
 * Android entry activity for the game. It creates a fullscreen window with no title, lets the
 * engine's Config build and install the view, and records itself in Config.activity. Pausing sets
 * Config.paused; destroying clears it and cancels AppTHQDash.scheduler.
 */
package com.solsaria.dash;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import engine.core.host.Config;

public class AndroidActivityNimbus extends Activity {
    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView runs below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window window = getWindow();
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        window.setFlags(
                WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON
        );

        Config.init(this);
        setContentView(Config.createView());

        // The hardware volume keys then adjust the music stream.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        Config.activity = this;
    }

    @Override
    protected void onDestroy() {
        Config.paused = false;
        // The game's timer ends with the activity; the next onCreate starts a new one.
        AppTHQDash.scheduler.cancel();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        Config.paused = true;
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
