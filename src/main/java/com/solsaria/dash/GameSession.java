/*
 * Runs one level of play. startLevel resets the counters, sizes the table and row counts from
 * unlocked levels, and registers the host, kitchen, wash, line and tables as entities in one list.
 * update is called each tick: it drives that list while state is 1, and in state 2 it waits for
 * the banner before moving on. Squads report arrival and departure through onObjectAdded and
 * onObjectRemoved, which count guests and misses and call endGame. Scores live in AppTHQDash's day
 * or endless fields, chosen by the mode flags.
 */
package com.solsaria.dash;

class GameSession {
	/**
	 * Remaining-tick thresholds for hint stages 0 to 2. A hint fires when goalTicks minus
	 * tickCount drops to 420, then to 140, then to 0.
	 */
	static final int[] phaseTimes = { 420, 140, 0 };
	private Squad overlay;
	private boolean allDone;
	private int levelIndex;
	/**
	 * update runs the entities in state 1 and waits on the banner in state 2. startLevel sets 0
	 * and endGame sets 2.
	 */
	private int state;
	private int stateStartTime;
	private int tableCount;
	private int tickCount;
	private int goalTicks;
	private int aliveCount;
	private int finishedCount;
	private int missCount;
	private boolean gameOver;
	private int lastTarget;
	/**
	 * -1 when no press is pending, otherwise the 0 or 1 last passed to setPress.
	 */
	private int pressState;
	private int pressTime;
	/**
	 * Ranges from 0 to 9. A value of 9 means stalled, which stops checkTimeout from clearing the
	 * press.
	 */
	private int difficulty;
	private int hintStage;
	private int lastScoreTime;
	private int bonusTime;
	private boolean firstRound;
	private AutoPlayer host = new AutoPlayer();
	private ActionQueue kitchen = new ActionQueue();
	private NullAction wash = new NullAction();
	private Spawner line = new Spawner();
	private ItemSlot[] tables = new ItemSlot[6];
	private ItemList objects;
	private Level controller;

	public GameSession() {
		for (int i = 0; i < 6; i++) {
			this.tables[i] = new ItemSlot();
		}
		this.objects = new ItemList(40);
		this.controller = new Level(this);
	}

	private final int countTables() {
		int i;
		// Mode flag two always plays with just two tables.
		if (AppTHQDash.isFlagTwo()) {
			i = 2;
		} else {
			// Starts at 2 and adds one for each of levels 11 to 14 that isLevelUnlocked reports, so
			// the count is at most 6, the size of tables.
			i = 2;
			for (int j = 0; j < 4; j++) {
				if (AppTHQDash.isLevelUnlocked(j + 11)) {
					i++;
				}
			}
		}
		return i;
	}

	/**
	 * 3 rows by default, 4 once level 8 is unlocked, 5 once level 9 is.
	 */
	private final int countRows() {
		int i = 3;
		if (AppTHQDash.isLevelUnlocked(9)) {
			i += 2;
		} else if (AppTHQDash.isLevelUnlocked(8)) {
			i++;
		}
		return i;
	}

	/**
	 * Clears a pending press once 15000 play-time units have passed since it was set, unless the
	 * session is stalled.
	 */
	private final void checkTimeout() {
		if ((this.pressState >= 0) && (!isStalled())
				&& (AppTHQDash.playTime() - this.pressTime >= 15000)) {
			clearPress();
		}
	}

	private final void onPieceEnd(ItemSlot slot) {
	}

	/**
	 * Calls doSetup and then dispose on each entity but leaves them in the list. startLevel
	 * empties the list afterwards with clearItems.
	 */
	final void resetObjects() {
		if (this.objects != null) {
			int i = this.objects.size();
			for (int j = 0; j < i; j++) {
				this.objects.get(j).doSetup();
				this.objects.get(j).dispose();
			}
		}
	}

	final void update() {
		this.allDone = allTablesTaken();
		switch (this.state) {
		case 2:
			if (AppTHQDash.isBannerIdle())
				if ((AppTHQDash.isDisabled()) && (AppTHQDash.isFlagOne())) {
					AppTHQDash.currentScreen.proceed();
				} else {
					AppTHQDash.setStackDepth(70);
				}
			break;
		case 1:
			updateHints();
			checkTimeout();
			// The size is read once, so an entity added during this loop is first updated on the
			// next tick.
			int i = this.objects.size();
			for (int j = 0; j < i; j++) {
				Entity entity = this.objects.get(j);
				if (entity != null) {
					entity.doUpdate();
				}
			}
		}
	}

	public final boolean isWinning() {
		return (AppTHQDash.isLevelUnlocked(10)) && (this.allDone);
	}

	/**
	 * Counts one tick per call. With goalTicks 4200, hint 0 fires at tick 3780 and hint 1 at tick
	 * 4060, each showing message 125 plus the stage. Hint 2 fires at tick 4200, where the disabled
	 * flag-one mode sets stack depth 67 instead of a message.
	 */
	final void updateHints() {
		this.tickCount += 1;
		if ((AppTHQDash.isFlagZero()) || (AppTHQDash.isDisabled())) {
			if (this.hintStage < 3) {
				int i = this.goalTicks - this.tickCount;
				if (i <= phaseTimes[this.hintStage]) {
					if ((AppTHQDash.isDisabled()) && (AppTHQDash.isFlagOne())
							&& (i <= 0)) {
						AppTHQDash.setStackDepth(67);
					} else {
						AppTHQDash.setTitle(
								AppTHQDash.getMessage(this.hintStage + 125), 0,
								21);
					}
					this.hintStage += 1;
				}
			}
		}
	}

	final void resetPress() {
		clearPress();
	}

	final void clearPress() {
		this.pressState = -1;
		this.difficulty = 0;
		AppTHQDash.refreshDisplay();
	}

	/**
	 * Forces difficulty to 9, so isStalled is true and checkTimeout leaves the press in place.
	 */
	final void setIdle() {
		this.difficulty = 9;
		AppTHQDash.refreshDisplay();
	}

	final boolean isStalled() {
		return this.difficulty >= 9;
	}

	final void finishRound() {
		clearPress();
		ObjectStack queue = this.host.getQueue();
		// updateMission(18) and the counter increment run once per queued focus, whether or not it
		// was active.
		for (int i = 0; i < queue.size(); i++) {
			Focus focus = queue.getAt(i);
			if (focus.isActive()) {
				focus.markFinished();
			}
			AppTHQDash.updateMission(18);
			if (AppTHQDash.isFlagZero()) {
				AppTHQDash.addToCounter(2, 1);
			}
		}
		AppTHQDash.showRoundFinishedBanner();
	}

	final void drawCells() {
		AppTHQDash.countPlayFrame();
		this.controller.drawCells();
	}

	final void drawTables() {
		this.controller.drawTables();
	}

	final void clearHighlight() {
		this.controller.clearHighlight();
	}

	final int scaleValue(int level, int index) {
		return AppTHQDash.tableLookupClamped(13, level, index);
	}

	/**
	 * Releases each part and nulls it. After this, startLevel and update can't run, because
	 * objects and controller are null.
	 */
	public final void dispose() {
		if (this.objects != null) {
			this.objects.reset();
			this.objects = null;
		}
		if (this.controller != null) {
			this.controller.clearCells();
			this.controller = null;
		}
		if (this.host != null) {
			this.host.dispose();
			this.host = null;
		}
		if (this.kitchen != null) {
			this.kitchen.dispose();
			this.kitchen = null;
		}
		if (this.wash != null) {
			this.wash.dispose();
			this.wash = null;
		}
		if (this.line != null) {
			this.line.dispose();
			this.line = null;
		}
	}

	final void startLevel(int level) {
		resetObjects();
		AppTHQDash.clearMarkedCell();
		AppTHQDash.clearCounters();
		setState(0);
		AppTHQDash.flagCB = false;
		this.levelIndex = level;
		this.allDone = false;
		this.tableCount = countTables();
		this.tickCount = 0;
		// 4200 ticks in disabled flag-one mode, 0 in other flag-one play, and otherwise 14 times
		// scale entry 13 for this level.
		this.goalTicks = ((AppTHQDash.isDisabled()) && (AppTHQDash.isFlagOne()) ? 4200
				: AppTHQDash.isFlagOne() ? 0 : scaleByStage(13) * 14);
		this.aliveCount = 0;
		this.finishedCount = 0;
		this.missCount = 0;
		if (AppTHQDash.isFlagZero()) {
			AppTHQDash.dayServings = 0;
			AppTHQDash.dayGuests = 0;
			AppTHQDash.dayScore = 0;
		} else {
			AppTHQDash.endlessScore = 0;
		}
		this.gameOver = false;
		this.lastTarget = -1;
		this.firstRound = false;
		this.host.setCapacity(countRows());
		// Core entities are added first, then tables from the highest index down.
		this.objects.clearItems();
		addObject(this.host);
		addObject(this.kitchen);
		addObject(this.wash);
		addObject(this.line);
		for (int i = this.tableCount; --i >= 0;) {
			addObject(getTable(i));
		}
		if (this.overlay != null) {
			this.overlay = null;
		}
		// When flagV is set, the last table goes to onPieceEnd, and firstRound lets
		// onObjectRemoved end the game with one guest still present.
		if (AppTHQDash.flagV) {
			onPieceEnd(getTable(this.tableCount - 1));
			AppTHQDash.flagV = false;
			this.firstRound = true;
		}
		resetPress();
		this.hintStage = 0;
		// MAX_VALUE marks that no score or miss tick has been recorded yet.
		this.lastScoreTime = Integer.MAX_VALUE;
		this.bonusTime = Integer.MAX_VALUE;
		this.controller.buildLevel();
	}

	final void onObjectAdded(Squad squad) {
		this.aliveCount += 1;
	}

	final void onPieceAdded(Squad squad, ItemSlot slot) {
		if (squad.isKind(3)) {
			this.finishedCount += 1;
		}
	}

	void addObject(Entity entity) {
		entity.doInitialize();
		this.objects.add(entity);
	}

	/** After an endless game of the trial, the trial's screen follows. */
	final void proceed() {
		AppTHQDash.setStackDepth(67);
	}

	final int getCount(int index) {
		return AppTHQDash.tableLookupClamped(10, this.levelIndex, index);
	}

	int scaleByLevel(int level) {
		return AppTHQDash.tableLookupClamped(10, level, 0);
	}

	final void setOrigin(int x, int y) {
		Cell.setOrigin(x, y);
	}

	/**
	 * In flag-zero mode, the game ends once no guests remain, or only one if firstRound is set,
	 * and the time is used up. A departing squad with stage above 0 counts as served (dayGuests
	 * and counter 0); otherwise it adds to counter 3. In flag-one mode, a squad leaving at stage 0
	 * or below is a miss, and the fifth miss ends the game.
	 */
	final void onObjectRemoved(Squad squad) {
		if (AppTHQDash.isFlagZero()) {
			this.aliveCount -= 1;
			if (((this.aliveCount <= 0) || ((this.aliveCount == 1) && (this.firstRound)))
					&& (getRemaining() <= 0)) {
				endGame();
			}
			if (squad.getStage() > 0) {
				if (AppTHQDash.isFlagZero()) {
					AppTHQDash.dayGuests += squad.getSlotCount();
					AppTHQDash.addToCounter(0, squad.getSlotCount());
				}
			} else {
				AppTHQDash.addToCounter(3, squad.getSlotCount());
			}
		} else if ((AppTHQDash.isFlagOne()) && (squad.getStage() <= 0)) {
			this.missCount += 1;
			this.bonusTime = AppTHQDash.getTicks();
			if (getLivesLeft() <= 0) {
				endGame();
			}
		}
		removeObject(squad);
	}

	final void onPieceRemoved(Squad squad, ItemSlot slot) {
		if (squad.isKind(3)) {
			this.finishedCount -= 1;
		}
	}

	void removeObject(Entity entity) {
		entity.doSetup();
		entity.dispose();
		this.objects.remove(entity);
	}

	final boolean isFinished() {
		return (isState(2)) && (this.gameOver);
	}

	int scaleByStage(int index) {
		return AppTHQDash.tableLookupClamped(13, this.levelIndex, index);
	}

	/**
	 * gameOver ends true unless a flag-zero day missed its target; isFinished relies on it. Only a
	 * successful day banks earnings, advances the day and saves it.
	 */
	final void endGame() {
		String message = null;
		int mode = 0;
		this.gameOver = true;
		if (AppTHQDash.isFlagZero()) {
			this.gameOver = hasReachedTarget();
			// Message 119 reports a reached target and message 120 a missed one.
			message = AppTHQDash.getMessage(this.gameOver ? 119 : 120);
			if (this.gameOver) {
				AppTHQDash.bankEarnings(AppTHQDash.dayScore);
				AppTHQDash.nextDay();
				AppTHQDash.keepMenuSelection();
				AppTHQDash.accumulateCounters();
			} else {
				AppTHQDash.resetMenuSelection();
			}
		} else if (AppTHQDash.isFlagOne()) {
			message = AppTHQDash.getMessage(121);
			AppTHQDash.keepMenuSelection();
			this.lastTarget = AppTHQDash.insertHighScore(AppTHQDash.getPhase(),
					getCurrentScore());
			// Sets misses to 5 so getLivesLeft returns 0 however the game ended; lastTarget keeps
			// the high-score slot for hasTarget.
			this.missCount = 5;
		} else if (AppTHQDash.isFlagTwo()) {
			message = AppTHQDash.getMessage(122);
			mode = 1;
			AppTHQDash.keepMenuSelection();
		}
		setState(2);
		AppTHQDash.refreshDisplay();
		int i = this.objects.size();
		for (int j = 0; j < i; j++) {
			Entity entity = this.objects.get(j);
			if (entity != null) {
				entity.refreshSlots();
			}
		}
		if ((AppTHQDash.isFlagZero()) && (this.gameOver)) {
			AppTHQDash.saveDay();
		}
		AppTHQDash.setTitle(message, mode, 28);
	}

	public Entity getObject(int id) {
		return this.objects.findById(id);
	}

	final boolean isPlaying() {
		return isState(2);
	}

	final int getTarget() {
		return this.lastTarget;
	}

	final boolean isState(int value) {
		return this.state == value;
	}

	/**
	 * Records the play time of the change. Entering state 1 also moves a held overlay squad to its
	 * state 2.
	 */
	final void setState(int newState) {
		this.state = newState;
		this.stateStartTime = AppTHQDash.playTime();
		AppTHQDash.refreshDisplay();
		if ((newState == 1) && (this.overlay != null)) {
			this.overlay.setState(2);
		}
	}

	final boolean hasReachedTarget() {
		return AppTHQDash.dayScore >= scaleByStage(3);
	}

	/**
	 * Returns the day score as a fraction of the target in 256ths. A score of 150 against a target
	 * of 600 gives (150 << 8) / 600 = 64, and scores above the target cap at 256. The target must
	 * be nonzero.
	 */
	final int getProgress() {
		int i = scaleByStage(3);
		return (AppTHQDash.min(AppTHQDash.dayScore, i) << 8) / i;
	}

	final ItemSlot getTable(int index) {
		return this.tables[index];
	}

	/**
	 * Floors the score at 0 and returns the change actually applied. With dayScore 30 and amount
	 * -50, the sum is -20, so the method returns -50 - (-20) = -30 and the score becomes 0. Only a
	 * gain updates lastScoreTime.
	 */
	final int addScore(int amount) {
		int i;
		if (AppTHQDash.isFlagZero()) {
			AppTHQDash.dayScore += amount;
			if (AppTHQDash.dayScore < 0) {
				i = amount - AppTHQDash.dayScore;
				AppTHQDash.dayScore = 0;
			} else {
				i = amount;
			}
		} else {
			AppTHQDash.endlessScore += amount;
			if (AppTHQDash.endlessScore < 0) {
				i = amount - AppTHQDash.endlessScore;
				AppTHQDash.endlessScore = 0;
			} else {
				i = amount;
			}
		}
		if (amount > 0) {
			this.lastScoreTime = AppTHQDash.getTicks();
		}
		return i;
	}

	final boolean hasTarget() {
		return this.lastTarget != -1;
	}

	final AutoPlayer getHost() {
		return this.host;
	}

	/**
	 * Values above 1 are ignored. Changing the state resets difficulty through clearPress, whose
	 * -1 is then overwritten. Each press of 1 raises difficulty by one up to 9, so three repeated
	 * 1s give 3, and reaching 9 shows the too-slow banner.
	 */
	final void setPress(int newPressState) {
		int i = newPressState;
		if (i <= 1) {
			if (this.pressState != i) {
				clearPress();
			}
			this.pressState = i;
			this.pressTime = AppTHQDash.playTime();
			if (i == 1) {
				this.difficulty = AppTHQDash.min(this.difficulty + 1, 9);
			}
			if (isStalled()) {
				AppTHQDash.showTooSlowBanner();
				AppTHQDash.refreshDisplay();
			}
		}
	}

	final ActionQueue getKitchen() {
		return this.kitchen;
	}

	final void setAll(int stage) {
		int i = this.objects.size();
		for (int j = 0; j < i; j++) {
			Entity entity = this.objects.get(j);
			if ((entity instanceof Squad)) {
				((Squad) entity).advanceStage(stage);
			}
		}
	}

	final NullAction getWash() {
		return this.wash;
	}

	final Spawner getLine() {
		return this.line;
	}

	final int getTableCount() {
		return this.tableCount;
	}

	final boolean hasFreeTable() {
		for (int i = this.tableCount; --i >= 0;) {
			if (!this.tables[i].isBusy())
				return true;
		}
		return false;
	}

	final boolean allTablesTaken() {
		for (int i = this.tableCount; --i >= 0;) {
			if (!this.tables[i].hasSquad())
				return false;
		}
		return true;
	}

	/**
	 * Starts at a random table and walks forward with wraparound, so each table is checked once.
	 * With 4 tables and a start of 2, the order is 2, 3, 0, 1. Returns null when every table is
	 * busy.
	 */
	final ItemSlot nextFreeTable() {
		int i = AppTHQDash.randomBelow(this.tableCount);
		for (int j = 0; j < this.tableCount; j++) {
			ItemSlot slot = this.tables[i];
			if (!slot.isBusy())
				return slot;
			i++;
			i %= this.tableCount;
		}
		return null;
	}

	final int getTickCount() {
		return AppTHQDash.isFlagTwo() ? 0 : this.tickCount;
	}

	final int getGoal() {
		return this.goalTicks;
	}

	final int getRemaining() {
		return this.goalTicks - this.tickCount;
	}

	final int getLivesLeft() {
		return 5 - this.missCount;
	}

	/**
	 * Passes the tick of the last miss, or MAX_VALUE if no miss has been recorded, to ticksSince.
	 */
	final int getTimeLeft() {
		return AppTHQDash.ticksSince(this.bonusTime);
	}

	final boolean hasObjects() {
		return this.finishedCount > 0;
	}

	final int getDifficultyIndex() {
		int i = AppTHQDash.guestsHandled();
		int j = 0;
		// Returns the first k at which guests handled fall below the running sum of scaleByStage(7)
		// through scaleByStage(k + 7), or 0 when it is past all of them.
		for (int k = 0; k < 6; k++) {
			// If entries 7 to 12 are all 5, then 12 guests pass the sums 5 and 10 and stop below
			// 15, returning 2.
			j += scaleByStage(k + 7);
			if (i < j)
				return k;
		}
		return 0;
	}

	/**
	 * Uses the same running-sum scheme over entries 4 to 6 but returns 1 to 3, with 3 also past
	 * the last sum. Mode flag two always gets 2.
	 */
	final int getSpeedIndex() {
		if (AppTHQDash.isFlagTwo())
			return 2;
		int i = AppTHQDash.guestsHandled();
		int j = 0;
		for (int k = 0; k < 3; k++) {
			j += scaleByStage(k + 4);
			if (i < j)
				return k + 1;
		}
		return 3;
	}

	final int getCurrentScore() {
		return AppTHQDash.isFlagZero() ? AppTHQDash.dayScore : AppTHQDash.endlessScore;
	}

	final Level getLevel() {
		return this.controller;
	}
}
