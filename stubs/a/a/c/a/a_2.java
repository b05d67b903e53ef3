/* Stand-in platform layer: volume control over android.media.MediaPlayer.setVolume. */
package a.a.c.a;

import android.media.MediaPlayer;

public class a_2 implements a.a.c.g {
    private final MediaPlayer player;

    /** Control for the given player (public because the player class is in another package). */
    public a_2(MediaPlayer player) {
        this.player = player;
    }

    /** Sets the volume, 0..100 (clamped). */
    public void b(int level) {
        if (level < 0) {
            level = 0;
        } else if (level > 100) {
            level = 100;
        }
        float v = level / 100f;
        try {
            player.setVolume(v, v);
        } catch (IllegalStateException ignored) {
            // player already released
        }
    }
}
