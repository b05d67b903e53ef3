package com.solsaria.dash;

/**
 * One track as AudioPlayer reads it: its index into AppTHQDash.trackNames, its group, its type
 * (0 music, 1 effect), its level and whether it loops.
 */
final class Pane {
	private final int index;
	private final int group;
	private final int type;
	private final int level;
	private final boolean loop;

	Pane(int index, int group, int type, int level, boolean loop) {
		this.index = index;
		this.group = group;
		this.type = type;
		this.level = level;
		this.loop = loop;
	}

	int getIndex() {
		return index;
	}

	int getGroup() {
		return group;
	}

	int getType() {
		return type;
	}

	int getLevel() {
		return level;
	}

	boolean isLooping() {
		return loop;
	}
}
