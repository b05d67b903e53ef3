/* Stand-in platform layer: media player over android.media.MediaPlayer. */
package a.a.c;

import android.media.MediaPlayer;

public class c {
    private static final int CLOSED = 0;
    private static final int UNREALIZED = 100;
    private static final int REALIZED = 200;
    private static final int PREFETCHED = 300;
    private static final int STARTED = 400;

    private final MediaPlayer mp;
    private volatile int state = UNREALIZED;
    private boolean prepared;
    private int loopCount = 1;
    private int playsLeft = 1;
    private int pendingSeekMs = -1;
    private a.a.c.a.a_2 volume;

    /** Player over a MediaPlayer whose data source is already set; state 100. */
    c(MediaPlayer player) {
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
    public synchronized void a(int count) {
        checkOpen();
        if (count == 0) {
            count = 1;
        }
        loopCount = count;
        playsLeft = count;
        mp.setLooping(count == -1);
    }

    /** Realize (state 200). */
    public synchronized void a() throws Exception {
        checkOpen();
        if (state < REALIZED) {
            state = REALIZED;
        }
    }

    /** Prefetch: prepares the MediaPlayer (state 300). */
    public synchronized void b() throws Exception {
        checkOpen();
        if (state < REALIZED) {
            a();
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
    public synchronized void a(long micros) throws Exception {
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
    public synchronized void c() throws Exception {
        checkOpen();
        if (state == STARTED) {
            return;
        }
        b();
        mp.start();
        state = STARTED;
    }

    /** Stop: pause and rewind to the start (state 300). */
    public synchronized void d() throws Exception {
        checkOpen();
        if (state != STARTED) {
            return;
        }
        mp.pause();
        mp.seekTo(0);
        playsLeft = loopCount;
        state = PREFETCHED;
    }

    /** Close and release the MediaPlayer (state 0). */
    public synchronized void e() {
        if (state == CLOSED) {
            return;
        }
        state = CLOSED;
        mp.setOnCompletionListener(null);
        mp.release();
    }

    /** Current state: 0, 100, 200, 300 or 400. */
    public int f() {
        return state;
    }

    /** The volume control for "VolumeControl", else null. */
    public synchronized g a(String name) {
        if (state == CLOSED || !"VolumeControl".equals(name)) {
            return null;
        }
        if (volume == null) {
            volume = new a.a.c.a.a_2(mp);
        }
        return volume;
    }

    private void checkOpen() {
        if (state == CLOSED) {
            throw new IllegalStateException("player closed");
        }
    }
}
