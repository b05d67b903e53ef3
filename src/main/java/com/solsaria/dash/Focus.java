/*
 * Value holder tagged with a kind: forValue makes kind 0, forOther makes kind 1, and markFinished
 * turns kind 0 into 2; only kinds 0 and 2 count as active, so comparisons ignore kind-1 instances.
 */
package com.solsaria.dash;

class Focus {
    static int nextId = 0;

    /**
     * Each construction takes the next number from the shared counter, so ids rise in creation
     * order.
     */
    private int id = nextId++;
    private int kind;
    private int value;

    private Focus(int kind, int value) {
        this.kind = kind;
        this.value = value;
    }

    static final Focus forValue(int value) {
        return new Focus(0, value);
    }

    static final Focus forOther(int value) {
        return new Focus(1, value);
    }

    static final Focus defaultInstance() {
        return forValue(AppTHQDash.randomBelow(AppTHQDash.currentScreen.getCount(1)));
    }

    final boolean isActive() {
        return hasKind(0) || hasKind(2);
    }

    final boolean hasKind(int kind) {
        return this.kind == kind;
    }

    final boolean bothActive(Focus other) {
        return isActive() && other.isActive();
    }

    final boolean isFinished() {
        return hasKind(2);
    }

    final boolean hasValue(int value) {
        return this.value == value;
    }

    final boolean sameValueAs(Focus other) {
        // A kind-1 focus never matches, even when its value equals this one's.
        return isActive() && other.isActive() && hasValue(other.getValue());
    }

    final boolean isRunning() {
        return hasKind(1);
    }

    final void markFinished() {
        if (isActive()) {
            this.kind = 2;
        }
    }

    final int getValue() {
        return this.value;
    }
}
