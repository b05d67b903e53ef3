/*
 * Drives one member of a Squad as a Mover, finding its group on each call through
 * currentScreen.getObject with the stored group id. Each member holds a request Focus plus answer
 * bookkeeping: answerTime -1 means unanswered, tryAcceptInput records the first answer and whether
 * it matched, and takeResult prepares the next round. A separate busy state, paired with a random
 * readyTime, lets the group move an idle member to state 2 and return it to idle after a timeout.
 */
package com.solsaria.dash;

class SquadSlot extends Mover
{

	private int ownerIndex;
	private int slotIndex;
	private int itemKind;
	private int readyTime;
	private Focus currentRequest;
	private Focus pendingResult;
	private int answerTime;
	private boolean accepted;
	private boolean charged;
	/**
	 * 0 is idle, and setStateAt stamps any other value with the current tick. isSubmitted reads 2.
	 */
	public int state;
	private int actionStartTime;
	/** The customer's look, 0 to Level.LOOKS - 1; drawing reads it. */
	private int value;

	SquadSlot(int ownerIndex, int slotIndex)
	{
		readyTime = -1;
		currentRequest = null;
		pendingResult = null;
		answerTime = -1;
		accepted = false;
		state = 0;
		this.ownerIndex = ownerIndex;
		this.slotIndex = slotIndex;
		// itemKind starts as the group's state, so the group must already be registered under
		// ownerIndex.
		itemKind = getSquad().getState();
		charged = false;
		state = 0;
	}

	final void onIdle()
	{
	}

	final void checkTimeout()
	{
		// A busy member returns to idle once slotTimeout ticks have passed since setStateAt
		// stamped actionStartTime.
		if(isBusy() && AppTHQDash.ticksPassed(actionStartTime, AppTHQDash.slotTimeout(this, state)))
			resetSlot();
	}

	final void resetSlot()
	{
		// -1 marks no running action, and resetting also draws a new readyTime.
		actionStartTime = -1;
		state = 0;
		scheduleNext();
	}

	final void scheduleNext()
	{
		int delaySpread = 140;
		// readyTime is the current tick plus a random offset from randomBelow(140).
		readyTime = AppTHQDash.getTicks() + AppTHQDash.randomBelow(delaySpread);
	}


	final boolean canSwap()
	{
		return false;
	}

	final boolean isSubmitted()
	{
		return state == 2;
	}

	final boolean isBusy()
	{
		return state != 0;
	}

	final int getElapsed()
	{
		// Idle members report Integer.MAX_VALUE, so they compare as having waited longest.
		return isBusy() ? AppTHQDash.ticksSince(actionStartTime) : Integer.MAX_VALUE;
	}

	final boolean isReady()
	{
		return AppTHQDash.getTicks() >= readyTime;
	}

	final int getItemKind()
	{
		return itemKind;
	}

	final boolean isKindValid()
	{
		return AppTHQDash.isBitSet(956, itemKind);
	}

	final int getOwnerIndex()
	{
		ItemSlot owner = getSquad().getOwner();
		return owner != null ? owner.getXPos() : -1;
	}

	private final Squad getSquad()
	{
		Squad squad = (Squad)AppTHQDash.currentScreen.getObject(ownerIndex);
		return squad;
	}

	final Squad getOwnerUnit()
	{
		return getSquad();
	}

	final int getSlotIndex()
	{
		return slotIndex;
	}

	final boolean isUsable()
	{
		if(!isKind(7))
			return false;
		// Only kind 7 members qualify: both members of a pair, and all but the first of a trio.
		switch(getSquad().getSlotCount())
		{
		case 2:
			return true;

		case 3:
			return slotIndex > 0;
		}
		return false;
	}

	private final void setStateAt(int state)
	{
		this.state = state;
		actionStartTime = AppTHQDash.getTicks();
	}

	final boolean isInActionRange()
	{
		switch(getSquad().getSlotCount())
		{
		case 2:
			return slotIndex == 1;

		case 3:
			return slotIndex == 2;
		}
		return false;
	}

	final Focus takeResult(boolean answered)
	{
		Focus result;
		// A failed round or a charged member gets a fresh default request and counts as unanswered
		// again. Otherwise the request is dropped, and answerTime MAX_VALUE keeps isUnanswered
		// false.
		if(!answered || charged)
		{
			currentRequest = Focus.defaultInstance();
			answerTime = -1;
			accepted = false;
			pendingResult = null;
			result = currentRequest;
		} else
		{
			currentRequest = null;
			answerTime = Integer.MAX_VALUE;
			accepted = false;
			result = null;
		}
		return result;
	}

	@Override
	void onEvent(Cell cell)
	{
		AppTHQDash.drawCustomer(this, getX(), getY());
	}

	final boolean tryAcceptInput(Focus result)
	{
		// Only the first answer stamps answerTime. Later answers still replace pendingResult and
		// accepted.
		if(answerTime == -1)
			answerTime = AppTHQDash.getTicks();
		accepted = currentRequest.sameValueAs(result);
		pendingResult = result;
		if(accepted)
			onIdle();
		return accepted;
	}

	@Override
	void setup()
	{
	}

	final boolean hasType(int type)
	{
		if(currentRequest == null || !currentRequest.isActive())
			return false;
		// Type 5 matches any active request, which anySlotHasRequest relies on.
		return type == 5 || currentRequest.hasValue(type);
	}

	final void markAnswered()
	{
		setStateAt(2);
	}

	@Override
	final void onArrive(Cell node)
	{
		// readyTime is rescheduled before the group handles the node.
		scheduleNext();
		getSquad().handleSlotEvent(this, node);
	}

	final boolean isCharged()
	{
		return charged;
	}

	final boolean isKind(int type)
	{
		return itemKind == type;
	}

	final Focus getRequest()
	{
		return currentRequest;
	}

	final Focus getPendingResult()
	{
		return pendingResult;
	}

	final boolean isUnanswered()
	{
		return answerTime == -1;
	}

	final int getAnswerElapsed()
	{
		return answerTime != -1 ? AppTHQDash.ticksSince(answerTime) : -1;
	}

	final void setValue(int value)
	{
		this.value = value;
	}

	final int getValue()
	{
		return value;
	}

	final void setItemKind(int kind)
	{
		itemKind = kind;
	}

	final boolean isAccepted()
	{
		return accepted;
	}

	@Override
	final int getDelay()
	{
		return 1;
	}

	final int getSquadKind()
	{
		return ownerIndex == -1 ? -1 : getSquad().getKind();
	}

	/**
	 * Sets charged as a side effect, and isCharged() and takeResult() read it.
	 */
	final boolean checkCharged()
	{
		if(getSquad().getKind() == 6)
		{
			charged = true;
		} else
		{
			if(AppTHQDash.isFlagTwo())
				charged = false;
			else
				charged = AppTHQDash.guestsHandled() < (getSquad().getStat(2) * getSquad().getStage()) * 4;
		}
		return charged;
	}
}
