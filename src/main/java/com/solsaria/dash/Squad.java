/*
 * Runs a group of slotCount SquadSlot members as a state machine that update advances each tick.
 * The states are 0 to 9, and setup sets 50. energy rises and falls through advanceStage within the
 * getMoodRange bounds. tickTimer counts timer down, and each time it empties the group loses one
 * energy. When energy reaches 0 the group leaves; kind 1 can instead go to state 7, and kind 2 to
 * state 8. tryAccept matches an incoming Focus to an unanswered member and adds to score.
 */
package com.solsaria.dash;

class Squad extends Entity
{

	int kind;
	protected int slotCount;
	/**
	 * Indexed by the countSpecialSlots() result in resetMeter, so that count has to be 0, 1 or 2
	 * there. The chosen entry multiplies stat 0 into maxTimer.
	 */
	public static final int[] thresholds = new int[] {14, 21, 24};
	protected ItemSlot owner;
	/**
	 * Returned by getStage. resetMeter starts it at 4, and advanceStage clamps it to the
	 * getMoodRange bounds.
	 */
	protected int energy;
	/**
	 * Counts down from maxTimer in tickTimer. getTimerProgress expresses it in 256ths of maxTimer.
	 */
	protected int timer;
	protected int maxTimer;
	protected int lastChangeTime;
	protected int lastDelta;
	protected int lastTickTime;
	protected int actionInterval;
	protected int score;
	/**
	 * Set until the first finished Focus reaches tryAccept, which grants one energy.
	 * resetAndCollect sets it again.
	 */
	protected boolean startupPending;
	protected int state;
	protected int stateStartTime;
	/**
	 * Saved by pushState so that revertState can return to it.
	 */
	protected int previousState;
	protected int attachTime;
	protected ItemList slots;
	private int tickCount;
	protected int comboCount;
	protected int attempts;
	protected int successCount;
	protected int lastHitTime;
	/**
	 * Reused by collectResults and resetAndCollect, so each call clears what the previous call
	 * returned.
	 */
	ObjectStack eventQueue;

	Squad(int kind, int slotCount)
	{
		tickCount = 0;
		eventQueue = new ObjectStack(3);
		slots = new ItemList(3);
		// Registration comes before the slots are built, because each SquadSlot constructor looks
		// this group up with currentScreen.getObject(getId()).
		AppTHQDash.currentScreen.addObject(this);
		this.kind = kind;
		this.slotCount = slotCount;
		slots.clearItems();
		for(int i = 0; i < slotCount; i++)
			slots.add(new SquadSlot(getId(), i));

		initialize();
	}

	/**
	 * Counts unlocked levels among the first 15 whose table 15 column 1 or 2 names this kind.
	 */
	private final int countSpecialSlots()
	{
		int specific = 0;
		for(int i = 0; i < 15; i++)
			if(AppTHQDash.isLevelUnlocked(i))
			{
				int o1 = AppTHQDash.tableLookup(15, i, 1);
				int o2 = AppTHQDash.tableLookup(15, i, 2);
				if(kind == o1 || kind == o2)
					specific++;
			}

		return specific;
	}

	protected boolean isAvailable()
	{
		return !isStopped() && !isPaused() && !isWaitingInput();
	}

	final int getInterval()
	{
		return isTriple() ? 63 : 21;
	}

	final boolean isTriple()
	{
		return slotCount == 3;
	}

	private int computeBonus(boolean pooled)
	{
		int base = getStage();
		int stat = getStat(1);
		int tier;
		// Stage 0 to 2 gives tier 0, stage 3 to 4 tier 1, and 5 or more tier 2. The row of table
		// 14 is stat 1 minus one. pooled reads columns 3 to 5 instead of 0 to 2, so stage 4 with
		// pooled reads column 4.
		if(base <= 2)
			tier = 0;
		else
		if(base < 5)
			tier = 1;
		else
			tier = 2;
		int value = AppTHQDash.tableLookup(14, stat - 1, pooled ? tier + 3 : tier);
		return value;
	}

	protected void syncSlotStates()
	{
		for(int i = 0; i < slotCount; i++)
			getSlot(i).setItemKind(state);

	}

	final int getTimeSinceHit()
	{
		return AppTHQDash.ticksSince(lastHitTime);
	}

	private SquadSlot findSlotFor(Focus result)
	{
		// Among unanswered members, the last one whose request holds the active Focus value wins.
		// Otherwise the last whose request passes bothActive is taken, and null is returned if
		// neither exists.
		int best = -1;
		int fallback = -1;
		for(int i = 0; i < slotCount; i++)
		{
			SquadSlot candidate = getSlot(i);
			if(!candidate.isUnanswered())
				continue;
			if(result.isActive() && candidate.hasType(result.getValue()))
				best = i;
			else
			if(result.bothActive(candidate.getRequest()))
				fallback = i;
		}

		if(best == -1)
			best = fallback;
		return best >= 0 ? (SquadSlot)slots.get(best) : null;
	}

	boolean hasAttempts()
	{
		return attempts > 0;
	}

	private int computeGain(Focus focused)
	{
		int gain = 0;
		if(focused != null)
		{
			gain = computeBonus(false);
			// A null Focus gains 0, and a finished one doubles the bonus.
			if(focused.isFinished())
				gain = gain * 200 / 100;
		}
		return gain;
	}

	final int getWalkSpeed()
	{
		return 17550;
	}

	final ItemSlot getOwner()
	{
		return owner;
	}

	final void releaseOwner()
	{
		if(AppTHQDash.isFlagTwo())
			AppTHQDash.updateMission(17);
		// owner must be non-null here.
		owner.release();
		owner = null;
	}

	final void releaseSlotItems()
	{
		for(int i = 0; i < slotCount; i++)
		{
			SquadSlot slot = getSlot(i);
			Cell cell = slot.getNode();
			if(cell != null)
				cell.removeComponent(slot);
		}

	}

	int addScoreGain()
	{
		// Adds the pooled bonus once per member: 3 members with a bonus of 10 add 30.
		score += slotCount * computeBonus(true);
		return score;
	}

	ObjectStack collectResults()
	{
		eventQueue.clear();
		for(int i = 0; i < slotCount; i++)
		{
			SquadSlot slot = getSlot(i);
			if(!slot.isUnanswered())
				continue;
			Focus result = slot.getRequest();
			if(result != null)
				eventQueue.push(result);
		}

		return eventQueue;
	}

	boolean allSlotsAnswered()
	{
		return !hasUnansweredSlot();
	}

	boolean hasUnansweredSlot()
	{
		for(int i = slotCount; --i >= 0;)
			if(getSlot(i).isUnanswered())
				return true;

		return false;
	}

	boolean hasPendingInput()
	{
		for(int i = slotCount; --i >= 0;)
			if(getSlot(i).getPendingResult() != null)
				return true;

		return false;
	}

	boolean anySlotHasRequest()
	{
		for(int i = slotCount; --i >= 0;)
			if(((SquadSlot)slots.get(i)).hasType(5))
				return true;

		return false;
	}

	final int getKind()
	{
		return kind;
	}

	final int computeActionInterval()
	{
		int base = 5;
		// Integer division applies: with stat 3 equal to 2, 5 / 2 is 2, so the interval is (2 + 5)
		// * 14 = 98 ticks.
		int interval = (base / getStat(3) + base) * 14;
		// Each unit of total width trims the interval by 0.5% before the floor of 14.
		if(AppTHQDash.isFlagOne())
			interval = AppTHQDash.max(interval * (1000 - getLine().getGuestsSpawned() * base) / 1000, 14);
		return interval;
	}

	final void markTickTime()
	{
		lastTickTime = AppTHQDash.getTicks();
	}

	final void tickTimer()
	{
		// The tick is skipped when the group is not ready, and also on one frame in ten while the
		// screen is winning, which slows the countdown by a tenth.
		if(!isReady() || AppTHQDash.currentScreen.isWinning() && AppTHQDash.playFrames % 10 == 0)
			return;
		tickCount = 0;
		timer--;
		tickCount++;
		if(AppTHQDash.isFlagTwo() && AppTHQDash.phase == 28)
			timer -= 9;
		// Each expiry costs one energy and restarts the timer. refillTimer still runs even if
		// advanceStage removed the group.
		if(timer <= 0)
		{
			advanceStage(-1);
			refillTimer();
		}
	}

	final void updateSlots()
	{
		for(int i = 0; i < slotCount; i++)
		{
			SquadSlot slot = getSlot(i);
			// An idle member whose random readyTime has passed moves to state 2.
			if(slot != null && !slot.isBusy() && slot.isReady())
				slot.markAnswered();
		}

	}

	final boolean isReady()
	{
		// With flag two set, only phase 28 counts as ready.
		if(AppTHQDash.isFlagTwo() && AppTHQDash.phase != 28)
			return false;
		// Energy must exceed the low bound of the getMoodRange() range. Kind 3 is always ready.
		int required = AppTHQDash.unpackHigh(getMoodRange());
		return energy > required || isKind(3);
	}

	final void resetMeter()
	{
		energy = 4;
		int brewTime = getStat(0);
		if(AppTHQDash.isFlagOne())
		{
			brewTime -= getLine().getSpawnCount() / 6;
			if(brewTime < -2)
				brewTime = -2;
		}
		int special = countSpecialSlots();
		// Example: stat 0 of 2 with no special slot gives 2 * 14 + 112 = 140. With flag one the
		// stat can fall to -2, which gives 112 - 28 = 84.
		maxTimer = brewTime * thresholds[special] + 112;
		refillTimer();
	}

	final void refillTimer()
	{
		timer = maxTimer;
	}

	final long getMoodRange()
	{
		int rangeHi;
		int rangeLo;
		// Kind 3 always gets 0 and 4. Other kinds get 1 and 4 while the screen has objects, else 0
		// and 5. Both values are packed into one long, which isReady and advanceStage unpack.
		if(AppTHQDash.currentScreen.hasObjects() && !isKind(3))
		{
			rangeLo = 1;
			rangeHi = 4;
		} else
		if(isKind(3))
		{
			rangeLo = 0;
			rangeHi = 4;
		} else
		{
			rangeLo = 0;
			rangeHi = 5;
		}
		return AppTHQDash.encodeRange(rangeLo, rangeHi);
	}

	final int getTimerProgress()
	{
		// Half a full timer gives 128.
		return (timer << 8) / maxTimer;
	}

	protected SquadSlot getSlot(int index)
	{
		return (SquadSlot)slots.get(index);
	}

	ObjectStack resetAndCollect(boolean success)
	{
		eventQueue.clear();
		for(int i = 0; i < slotCount; i++)
		{
			SquadSlot slot = getSlot(i);
			// When success is false or the member is charged, the member takes a fresh default
			// request, which is queued here. Otherwise the member's request is cleared and nothing
			// is queued.
			Focus result = slot.takeResult(success);
			if(result != null)
				eventQueue.push(result);
		}

		// successCount restarts so that tryAccept counts the new round's hits from zero, and state
		// 3 keeps the timer running while members answer.
		successCount = 0;
		startupPending = true;
		setState(3);
		return eventQueue;
	}

	void onEventType(Cell cell)
	{
		int type = cell.getKind();
		// A node of kind 2 seats the group in state 2, and kind 10 returns it to state 0. Any
		// other kind leaves the state unchanged.
		if(type == 2)
		{
			setState(2);
			AppTHQDash.updateMission(5);
		} else
		if(type == 10)
		{
			setState(0);
			AppTHQDash.updateMission(1);
		}
	}

	@Override
	void refreshSlots()
	{
		for(int i = 0; i < slotCount; i++)
			getSlot(i).resetSlot();

	}

	final Cell getSlotItem(int index)
	{
		SquadSlot slot = getSlot(index);
		return slot != null ? slot.getNode() : null;
	}

	@Override
	void update()
	{
		switch(getState())
		{
		// The timer runs only once the first member stands on door 0.
		case 0:
			if(isFirstSlotReady())
				tickTimer();
			if(state != 50)
				updateSlots();
			break;

		case 1:
			processAllSlots();
			break;

		case 2:
			tickTimer();
			break;

		case 3:
			tickTimer();
			if(state != 50)
				updateSlots();
			break;

		// Waits actionInterval ticks from the tick that setState(4) stamped. It then returns to 2
		// if canContinue finds a charged member, else goes to 5.
		case 4:
			if(isTimeToAct())
			{
				if(canContinue())
					setState(2);
				else
					setState(5);
				AppTHQDash.updateMission(10);
			}
			updateSlots();
			break;

		case 5:
			tickTimer();
			break;

		// Waits getInterval ticks (63 for three members, 21 otherwise) before one member leaves
		// through completeAction.
		case 7:
			if(isIntervalElapsed())
				completeAction();
			break;

		// Waits 8 ticks, then the group exits.
		case 8:
			if(isShortDelayElapsed())
				exit();
			break;

		default:
			break;
		}
		// Once setup has set state 50, no member step runs. Kind 6 checks only the timeout of its
		// first member.
		if(state != 50)
		{
			if(kind != 6)
				tickSlots();
			else
				getSlot(0).checkTimeout();
		}
	}

	@Override
	void initialize()
	{
		// The slots must already exist, because setState syncs every member's itemKind.
		setState(0);
		comboCount = 0;
		attempts = 0;
		successCount = 0;
		owner = null;
		resetMeter();
		// Stays at the maximum until setState(4) or setState(6) stamps the current tick.
		lastTickTime = Integer.MAX_VALUE;
		actionInterval = computeActionInterval();
		score = 0;
		startupPending = true;
	}

	final void bindSlots(int base, int delay)
	{
		for(int i = 0; i < slotCount; i++)
		{
			SquadSlot slot = getSlot(i);
			Cell door = AppTHQDash.currentScreen.getLevel().getDoor(base + i);
			// Each member walks from its current node to door base + i.
			CellPath path = AppTHQDash.currentScreen.getLevel().collectRun(4, slot.getNode(), door);
			// Member i starts at i * 5 + delay, so members set off five ticks apart.
			int actionTime = !true ? 0 : i * 5 + delay;
			slot.start(path, getWalkSpeed(), actionTime);
		}

		setState(1);
	}

	@Override
	void onEvent(Cell event)
	{
	}

	void handleSlotEvent(SquadSlot slot, Cell event)
	{
		// Reaching a kind 2 node seats the member and removes it from the node. The first member
		// to be seated attaches the owner to this group's id, so owner must be set by then.
		if(event.hasKind(2))
		{
			slot.setItemKind(2);
			event.removeComponent(slot);
			if(!owner.hasSquad())
				owner.attach(getId());
		} else
		if(event.hasKind(10))
			slot.setItemKind(0);
	}

	final void attachOwner(ItemSlot item)
	{
		attachTime = AppTHQDash.getTicks();
		owner = item;
		owner.markActive();
		bindPort(item);
		// Adds half a timer, 128 of 256; if that overflows the timer, the group gains one energy.
		addTime(128);
		setState(1);
	}

	boolean tryAccept(Focus result)
	{
		// Only the first finished Focus after a reset grants this one energy.
		if(result.isFinished() && startupPending)
		{
			advanceStage(1);
			startupPending = false;
		}
		SquadSlot slot = findSlotFor(result);
		boolean ok = false;
		if(slot != null)
		{
			ok = slot.tryAcceptInput(result);
			if(ok)
			{
				successCount++;
				lastHitTime = AppTHQDash.getTicks();
			}
			if(AppTHQDash.isFlagZero())
				AppTHQDash.dayServings++;
			attempts++;
			int gain = computeGain(result);
			// A match scores 150% of the gain, so a gain of 20 scores 30, while a miss still
			// scores 20. Attempts and score count only when a member was found.
			score += ok ? gain * 150 / 100 : gain;

			// Once every member has answered, a full set of hits grants one more energy, and state
			// 4 starts the wait.
			if(allSlotsAnswered())
			{
				if(successCount == slotCount)
					advanceStage(1);
				setState(4);
			}
		}
		return ok;
	}

	final int getStage()
	{
		return energy;
	}

	final int getLastChangeElapsed()
	{
		return AppTHQDash.ticksSince(lastChangeTime);
	}

	final int getLastDelta()
	{
		return lastDelta;
	}

	final void revertState()
	{
		setState(previousState);
	}

	final int getState()
	{
		return state;
	}

	final int getTimeInState()
	{
		return AppTHQDash.getTicks() - stateStartTime;
	}

	final int getAttachElapsed()
	{
		return AppTHQDash.ticksSince(attachTime);
	}

	final int findReadySlotIndex()
	{
		for(int i = 0; i < slotCount; i++)
			if(getSlot(i).isInActionRange())
				return i;

		return -1;
	}

	@Override
	void setup()
	{
		state = 50;
	}

	protected void removeSlot(int index)
	{
		slots.removeAt(index);
		// slotCount is re-read from the list, so loops over it match the shortened list.
		slotCount = slots.size();
		if(AppTHQDash.isFlagZero())
			AppTHQDash.dayGuests++;
		AppTHQDash.addToCounter(0, 1);
	}

	final void setOwnerOnly(ItemSlot item)
	{
		owner = item;
		owner.markActive();
	}

	protected final void bindPort(ItemSlot item)
	{
		Cell portal = AppTHQDash.currentScreen.getLevel().portalCell(item);
		int itemY = item.getYPos();
		for(int i = 0; i < slotCount; i++)
		{
			SquadSlot slot = getSlot(i);
			// Each member gets a path fetched for the row of the item's y position, ending at the
			// item's portal cell. The members start five ticks apart.
			CellPath path = AppTHQDash.currentScreen.getLevel().getPath(itemY);
			path.add(portal);
			slot.start(path, getWalkSpeed(), i * 5);
		}

	}

	@Override
	void dispose()
	{
		if(slots != null)
		{
			slots.reset();
			slots = null;
		}
		super.dispose();
	}

	final void setState(int newState)
	{
		// pushState runs first, so previousState and stateStartTime already reflect the change.
		// State 4 counts a combo and stamps the tick that isTimeToAct measures from. State 1
		// reschedules every member, and state 2 reports seating.
		pushState(newState);
		if(newState == 4)
		{
			comboCount++;
			markTickTime();
		} else
		if(newState == 6)
			markTickTime();
		else
		if(newState == 1)
		{
			for(int i = 0; i < slotCount; i++)
				getSlot(i).resetSlot();

		} else
		if(newState == 2)
			AppTHQDash.onSeated(getKind());
		// Every state change copies the new state number into each member's itemKind.
		syncSlotStates();
	}

	final boolean isKind(int type)
	{
		return kind == type;
	}

	final int getStat(int index)
	{
		// Reads table 11 at row kind. Callers use column 0 for maxTimer, 1 for the bonus row, 2 in
		// checkCharged and 3 for the action interval.
		return AppTHQDash.tableLookup(11, kind, index);
	}

	void completeAction()
	{
		// The leaving member is the one isInActionRange picks: the last slot of a two- or
		// three-member group.
		int idx = findReadySlotIndex();
		Focus result = getSlot(idx).getPendingResult();
		// Takes back the gain of that member's pending result, passed through clampNegative.
		score = AppTHQDash.clampNegative(score - computeGain(result));
		removeSlot(idx);
		// Losing a member grants two energy and a full timer.
		advanceStage(2);
		refillTimer();
		// previousState is the state held before 7, so the group resumes there. Coming from 3, it
		// moves on to 4 once all remaining members have answered.
		if(previousState == 3 && allSlotsAnswered())
		{
			setState(4);
		} else
		if(previousState == 2 && comboCount > 0)
		{
			// The charged flags of the slots, set by checkCharged() in canContinue(), pick the next
			// state: back to 2 if any slot is charged, as in state 4, else 5.
			boolean anyCharged = false;
			for(int i = 0; i < slotCount; i++)
				if(getSlot(i).isCharged())
					anyCharged = true;
			if(anyCharged)
				revertState();
			else
				setState(5);

		} else
		{
			revertState();
		}
		if(AppTHQDash.isFlagZero())
		{
			AppTHQDash.addToCounter(5, 1);
			AppTHQDash.addToCounter(3, 1);
		}
	}

	void exit()
	{
		// The local copy keeps the item after releaseOwner nulls the field, so takePendingAction
		// still runs on it.
		ItemSlot owner = this.owner;
		owner.setFinished();
		if(AppTHQDash.isFlagZero())
			AppTHQDash.addToCounter(4, 1);
		releaseOwner();
		owner.takePendingAction();
		AppTHQDash.currentScreen.onObjectRemoved(this);
	}

	final void addTime(int amount)
	{
		// amount is in 256ths of maxTimer: 128 with a maxTimer of 140 adds 70. On overflow the
		// timer wraps with % and the group gains one energy.
		timer += (maxTimer * amount) >> 8;
		if(timer > maxTimer)
		{
			timer %= maxTimer;
			advanceStage(1);
		}
	}

	protected void processAllSlots()
	{
		boolean busy = false;
		Cell lastNode = null;
		for(int i = 0; i < slotCount; i++)
		{
			SquadSlot slot = getSlot(i);
			// lastNode is the first member's track node. Once no member is of kind 1, the kind of
			// that node decides the next state.
			if(lastNode == null)
				lastNode = slot.getTrackNode();
			slot.update();
			if(slot.isKind(1))
				busy = true;
		}
		if(!busy)
			onEventType(lastNode);
	}

	void advanceStage(int delta)
	{
		if(delta == 0)
			return;
		// Energy is bounded by the getMoodRange() range, and overshooting the top refills the
		// timer first.
		long bounds = getMoodRange();
		int rangeLow = AppTHQDash.unpackHigh(bounds);
		int rangeHigh = AppTHQDash.unpackLow(bounds);
		// The refill comes before the clamp, so a gain that overshoots the top still fills the
		// timer.
		if(energy + delta > rangeHigh)
			refillTimer();
		energy = AppTHQDash.clamp(energy + delta, rangeLow, rangeHigh);
		lastChangeTime = AppTHQDash.getTicks();
		lastDelta = delta;
		if(delta > 0 && !isPaused() && !isState(7))
		{
			for(int i = 0; i < slotCount; i++)
				getSlot(i).onIdle();

		}
		if(energy == 0)
		{
			// finish: the squad leaves the screen; recovering: it switched to state 7 instead
			boolean finish = true;
			boolean recovering = false;
			switch(kind)
			{
			case 1:
				// Kind 1 with more than one member, when outside states 0, 1 and 6, loses a member
				// in state 7 instead of leaving.
				if(isAvailable() && slotCount > 1)
				{
					finish = false;
					recovering = true;
					setState(7);
					AppTHQDash.clearFloatText();
				}
				break;

			case 2:
				if(isAvailable())
				{
					finish = false;
					setState(8);
					// Kind 2 waits in state 8 and cancels its owner.
					owner.cancel();
				}
				break;

			case 0:
				// Kind 0 costs 200 points per member. When the total drops below zero, it is shown
				// 32 above the portal cell or above the first member's node.
				int penalty = slotCount * -200;
				int score = AppTHQDash.currentScreen.addScore(penalty);
				if(score < 0)
				{
					AppTHQDash.formatNumber(score);
					Cell origin;
					if(isAvailable())
						origin = AppTHQDash.currentScreen.getLevel().portalCell(owner);
					else
						origin = getSlot(0).getNode();
					AppTHQDash.showFloatText(origin.getXPos(), origin.getYPos() - 32, AppTHQDash.textBuffer.toString());
					int slot = AppTHQDash.getTimerCell(129);
					AppTHQDash.clamp(slot, 0, 35);
				}
				break;

			default:
				break;
			}
			// onWalkOut also runs when kind 2 enters state 8, because only the state 7 case sets
			// recovering.
			if(!recovering)
				AppTHQDash.onWalkOut(getKind());
			if(finish)
			{
				// A group in state 0 also frees its members' nodes and leaves the line. In states
				// 1 and 6 the group is only removed from the screen.
				if(isAvailable())
					releaseOwner();
				else
				if(isStopped())
				{
					releaseSlotItems();
					getLine().removeSquad(this);
				}
				AppTHQDash.currentScreen.onObjectRemoved(this);
			}
		}
	}

	protected void tickSlots()
	{
		for(int i = 0; i < slotCount; i++)
		{
			SquadSlot slot = getSlot(i);
			slot.checkTimeout();
		}

	}

	final void pushState(int newState)
	{
		previousState = state;
		state = newState;
		stateStartTime = AppTHQDash.getTicks();
	}

	protected final boolean isTimeToAct()
	{
		return AppTHQDash.ticksPassed(lastTickTime, actionInterval);
	}

	final boolean isState(int checkState)
	{
		return state == checkState;
	}

	protected final boolean isIntervalElapsed()
	{
		return hasElapsed(getInterval());
	}

	final boolean hasElapsed(int interval)
	{
		return AppTHQDash.getTicks() - stateStartTime >= interval;
	}

	protected final boolean isShortDelayElapsed()
	{
		int shortDelay = 8;
		return hasElapsed(shortDelay);
	}

	public int getSlotCount()
	{
		return slotCount;
	}

	protected boolean isFirstSlotReady()
	{
		if(!isState(0))
			return false;
		else
			return getSlotItem(0) == AppTHQDash.currentScreen.getLevel().getDoor(0);
	}

	protected boolean canContinue()
	{
		boolean anyReady = false;
		// Squads other than kind 6 stop after two combos. The loop has no break, so checkCharged()
		// refreshes the charged flag of every slot.
		if(kind != 6 && comboCount >= 2)
		{
			anyReady = false;
		} else
		{
			for(int i = 0; i < slotCount; i++)
			{
				SquadSlot slot = getSlot(i);
				if(slot.checkCharged())
					anyReady = true;
			}

		}
		return anyReady;
	}

	final boolean isStopped()
	{
		return isState(0);
	}

	final boolean isPaused()
	{
		return isState(1);
	}

	final boolean isReadyToStart()
	{
		return isState(2) && (comboCount == 0 || kind == 6);
	}

	final boolean isStartedWithCombo()
	{
		return isState(2) && comboCount > 0;
	}

	final boolean isSubmitting()
	{
		return isState(3);
	}

	final boolean isRunning()
	{
		return isState(4);
	}

	final boolean isFinishing()
	{
		return isState(5);
	}

	final boolean isWaitingInput()
	{
		return isState(6);
	}

	final boolean isRecovering()
	{
		return isState(7);
	}

	final boolean isLocked()
	{
		return isState(8);
	}

	final boolean isDone()
	{
		return isState(9);
	}

}
