/*
 * Slot entity that links to a Squad by its index in the current screen and tracks a numbered state
 * stamped with the tick of each change. attach and release tell the screen about the pairing.
 * release may also queue a kind-1 Focus carrying the squad's slot count, which takePendingAction
 * hands out once. update returns a locked slot to idle after its timeout.
 */
package com.solsaria.dash;

/**
 * States are 0 idle, 1 active, 2 cancelled, 3 finished and 4 locked. Each change records the
 * current tick as the timestamp.
 */
class ItemSlot extends Entity {
    /**
     * -1 means no squad; any other value is an index passed to currentScreen.getObject.
     */
    int squadId;
    int state;
    int timestamp;
    Focus pendingAction;
    int layer;
    int xPos;
    int yPos;

    private final void setStateValue(int state) {
        this.state = state;
        this.timestamp = AppTHQDash.getTicks();
    }

    private void resetStateValue() {
        setStateValue(0);
    }

    @Override
    void initialize() {
        this.squadId = -1;
        // Set directly rather than through setStateValue, so the timestamp keeps its old value.
        this.state = 0;
        this.pendingAction = null;
    }

    final void setLayer(int layer) {
        this.layer = layer;
    }

    @Override
    void onEvent(Cell cmd) {
        AppTHQDash.drawTable(this, cmd);
    }

    @Override
    void setup() {
    }

    final void setXPos(int xPos) {
        this.xPos = xPos;
    }

    @Override
    void update() {
        // A locked slot returns to 0 once 23 ticks have passed since timestamp.
        if (isLocked() && AppTHQDash.ticksPassed(this.timestamp, 23)) {
            resetStateValue();
        }
    }

    final void setYPos(int yPos) {
        this.yPos = yPos;
    }

    final int getLayer() {
        return this.layer;
    }

    /**
     * squadId is set before onPieceAdded because getSquad reads it.
     */
    final void attach(int squadId) {
        this.squadId = squadId;
        setStateValue(0);
        AppTHQDash.currentScreen.onPieceAdded(getSquad(), this);
    }

    final int getXPos() {
        return this.xPos;
    }

    final int getYPos() {
        return this.yPos;
    }

    final void markActive() {
        setStateValue(1);
    }

    final void cancel() {
        this.pendingAction = null;
        setStateValue(2);
    }

    final boolean isCancelled() {
        return this.state == 2;
    }

    final void setFinished() {
        setStateValue(3);
    }

    final boolean isFinished() {
        return this.state == 3;
    }

    final void setLocked() {
        setStateValue(4);
    }

    final boolean isLocked() {
        return this.state == 4;
    }

    final int getElapsedTime() {
        return AppTHQDash.ticksSince(this.timestamp);
    }

    final Squad getSquad() {
        return (Squad) AppTHQDash.currentScreen.getObject(this.squadId);
    }

    final boolean isBusy() {
        // Idle, cancelled and locked slots count as free only when they hold no squad and no
        // pending action.
        return this.state == 1 || this.state == 3 || hasSquad() || hasPendingAction();
    }

    final boolean hasSquad() {
        return this.squadId != -1;
    }

    final boolean hasPendingAction() {
        return this.pendingAction != null;
    }

    final Focus getPendingActionRef() {
        return this.pendingAction;
    }

    /**
     * The slot detaches before squadId becomes -1, because getSquad reads the index.
     */
    final void release() {
        AppTHQDash.currentScreen.onPieceRemoved(getSquad(), this);
        // The focus is queued only if the squad reports attempts; otherwise any earlier pending
        // action stays as it was.
        if (getSquad().hasAttempts()) {
            this.pendingAction = Focus.forOther(getSquad().getSlotCount());
        }
        this.squadId = -1;
    }

    final Focus takePendingAction() {
        // One-shot handover: a second call returns null until release queues a new focus.
        Focus focus = this.pendingAction;
        this.pendingAction = null;
        return focus;
    }

    final boolean needsUpdate() {
        // && binds tighter than ||, so this reads (hasSquad() && pending input) ||
        // hasPendingAction(); the hasSquad test keeps getSquad from looking up index -1.
        return hasSquad() && getSquad().hasPendingInput() || hasPendingAction();
    }
}
