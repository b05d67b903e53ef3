/*
 * Contract for a pausable, restartable player that reports progress, advances by tick and plays
 * pending entries.
 */
package com.solsaria.dash;

public interface Playable {
    public void stop();

    public void start();

    public boolean isPaused();

    public boolean isFinished();

    public void restart();

    int getProgress();

    boolean tick();

    void stopPlayer();

    int countPending();

    boolean isBusy();

    void playPending();

    void update();
}
