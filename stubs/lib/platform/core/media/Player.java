/* Stand-in platform layer: media player over android.media.MediaPlayer. */
package lib.platform.core.media;

import android.media.MediaPlayer;

public class Player {
    public static final int CLOSED = 0;
    public static final int UNREALIZED = 100;
    public static final int REALIZED = 200;
    public static final int PREFETCHED = 300;
    public static final int STARTED = 400;

    private final MediaPlayer mp;
    private volatile int state = UNREALIZED;
    private boolean prepared;
    private int loopCount = 1;
    private int playsLeft = 1;
    private int pendingSeekMs = -1;
    private VolumeControl volume;

    /** Player over a MediaPlayer whose data source is already set; state 100. */
    Player(MediaPlayer player) {
        mp = player;
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer p) {
                completed();
            }
        });
    }

    private synchronized void completed() {
        if (state != STARTED) {
            return;
        }
        if (playsLeft > 1) {
            playsLeft--;
            mp.seekTo(0);
            mp.start();
            return;
        }
        state = PREFETCHED;
        playsLeft = loopCount;
    }

    /** Number of times to play; -1 loops forever. */
    public synchronized void setLoopCount(int count) {
        checkOpen();
        // A count of 0 is quietly turned into 1 in this stub, unlike the library's Player, which
        // throws IllegalArgumentException for 0.
        if (count == 0) {
            count = 1;
        }
        loopCount = count;
        playsLeft = count;
        mp.setLooping(count == -1);
    }

    /** Realize (state 200). */
    public synchronized void realize() throws Exception {
        checkOpen();
        if (state < REALIZED) {
            state = REALIZED;
        }
    }

    /** Prefetch: prepares the MediaPlayer (state 300). */
    public synchronized void prefetch() throws Exception {
        checkOpen();
        if (state < REALIZED) {
            realize();
        }
        if (!prepared) {
            mp.prepare();
            prepared = true;
            if (pendingSeekMs >= 0) {
                mp.seekTo(pendingSeekMs);
                pendingSeekMs = -1;
            }
        }
        if (state < PREFETCHED) {
            state = PREFETCHED;
        }
    }

    /** Seek to a media time in microseconds (applied after prepare if not yet prepared). */
    public synchronized void setMediaTime(long micros) throws Exception {
        checkOpen();
        long ms = micros / 1000L;
        if (ms < 0) {
            ms = 0;
        }
        if (ms > Integer.MAX_VALUE) {
            ms = Integer.MAX_VALUE;
        }
        if (prepared) {
            mp.seekTo((int) ms);
        } else {
            pendingSeekMs = (int) ms;
        }
    }

    /** Start playing (state 400). */
    public synchronized void start() throws Exception {
        checkOpen();
        if (state == STARTED) {
            return;
        }
        prefetch();
        mp.start();
        state = STARTED;
    }

    /** Stop: pause and rewind to the start (state 300). */
    public synchronized void stop() throws Exception {
        checkOpen();
        if (state != STARTED) {
            return;
        }
        // Rewinding to 0 differs from the library's Player, where stop keeps the current media
        // time and a later start resumes from it.
        mp.pause();
        mp.seekTo(0);
        playsLeft = loopCount;
        state = PREFETCHED;
    }

    /** Close and release the MediaPlayer (state 0). */
    public synchronized void close() {
        if (state == CLOSED) {
            return;
        }
        state = CLOSED;
        mp.setOnCompletionListener(null);
        mp.release();
    }

    /** Current state: 0, 100, 200, 300 or 400. */
    public int getState() {
        return state;
    }

    /** The volume control for "VolumeControl", else null. */
    public synchronized Control getControl(String name) {
        // A closed player gives null here, unlike the library's Player, which throws
        // IllegalStateException.
        if (state == CLOSED || !"VolumeControl".equals(name)) {
            return null;
        }
        if (volume == null) {
            volume = new VolumeControl(mp);
        }
        return volume;
    }

    private void checkOpen() {
        if (state == CLOSED) {
            throw new IllegalStateException("player closed");
        }
    }
}
