/* Stand-in platform layer: volume control over android.media.MediaPlayer.setVolume. */
package lib.platform.core.media;

import android.media.MediaPlayer;

public class VolumeControl implements Control {
    private final MediaPlayer player;

    /** Control for the given player. */
    VolumeControl(MediaPlayer player) {
        this.player = player;
    }

    /** Sets the volume, 0..100 (clamped). */
    public void setLevel(int level) {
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
