package com.solsaria.timer;

import java.util.Timer;
import java.util.TimerTask;

public class Scheduler {
    private Timer timer;

    public Scheduler() {
        timer = new Timer();
    }

    /**
     * repeat must be positive or Timer throws; runs are fixed-delay on one thread.
     */
    public void schedule(TimerTask task, long delay, long repeat) {
        timer.schedule(task, delay, repeat);
    }

    /**
     * Ends the timer thread once a running task returns; nothing scheduled on it runs again.
     */
    public void cancel() {
        timer.cancel();
    }

}
