package com.solsaria.dash;

import java.util.TimerTask;

/**
 * Runs on the timer thread. The clock is checked for null on every tick, while gameCanvas.h() runs
 * even without a clock.
 */
final class SchedulerTask extends TimerTask {
    @Override
    public final void run() {
        if (Stopwatch.clock != null) {
            if (Stopwatch.clock.tick()) {
                Stopwatch.clock.stopPlayer();
            }

            int track = Stopwatch.clock.getTrack();
            boolean hasStarted = Stopwatch.clock.currentLevel();

            if (track > 0) {
                Stopwatch.clock.playPending();
            }

            if (hasStarted) {
                Stopwatch.clock.update();
            }
        }

        AppTHQDash.gameCanvas.refresh();
    }
}
