package com.solsaria.dash;

import java.util.TimerTask;

/**
 * Runs on the timer thread. The sound manager is checked for null on every tick, while the canvas
 * refresh runs even without it.
 */
final class SchedulerTask extends TimerTask {
    @Override
    public final void run() {
        if (Stopwatch.sound != null) {
            if (Stopwatch.sound.tick()) {
                Stopwatch.sound.stopPlayer();
            }

            int pending = Stopwatch.sound.countPending();
            boolean busy = Stopwatch.sound.isBusy();

            if (pending > 0) {
                Stopwatch.sound.playPending();
            }

            if (busy) {
                Stopwatch.sound.update();
            }
        }

        AppTHQDash.gameCanvas.refresh();
    }
}
