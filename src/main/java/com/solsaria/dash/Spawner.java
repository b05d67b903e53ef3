/*
 * Keeps a line of at most four guest squads and spawns new ones on a randomized timer. update
 * spawns a squad when canSpawn allows and playTime reaches nextSpawnTime. On the next update that
 * canSpawn allows, scheduleNextSpawn draws the next time. Each new squad's slots get looks from
 * the level and are bound after the guests already waiting, and removing a squad rebinds the
 * squads behind it. spawnCount and guestsSpawned keep growing until initialize resets them.
 */
package com.solsaria.dash;

class Spawner extends Entity {

    /**
     * initialize sets this to -1, so the first spawn is due at any playTime of 0 or more.
     */
    private int nextSpawnTime;
    private ItemList squads = new ItemList(4);
    /**
     * Set after each spawn so that the next delay is drawn on a later update, once spawning is
     * allowed again. While the line is full, the flag stays set.
     */
    private boolean spawnPending;
    private int spawnCount;
    private int guestsSpawned;
    /** Cell the line draws marked this frame; Level.clearHighlight clears it after drawing. */
    private Cell highlight;
    
    @Override
    void initialize() {
        squads.clearItems();
        spawnPending = false;
        nextSpawnTime = -1;
        spawnCount = 0;
        guestsSpawned = 0;
    }
    
    private final boolean canSpawn()
    {
        // Four squads block spawning. Under flag two only one squad is ever spawned, under flag
        // one there is no further limit, and otherwise the current screen must still have some
        // remaining.
        if(getSquadCount() >= 4)
            return false;
        if(AppTHQDash.isFlagTwo())
            return spawnCount == 0;
        if(AppTHQDash.isFlagOne())
            return true;
        return AppTHQDash.currentScreen.getRemaining() > 0;
    }
    
    private boolean isSpawnDue()
    {
        return AppTHQDash.playTime() >= nextSpawnTime;
    }

    @Override
	void onEvent(Cell cell) {
    	// Only the front squad is drawn, and not while it is paused.
    	Squad squad = getFront();
    	if( squad != null && !squad.isPaused())
    		AppTHQDash.drawFrontGroup(squad);
	}

    private void scheduleNextSpawn() {
        int minDelay;
        int maxDelay;
        if (AppTHQDash.isFlagOne()) {
            // The delay bases shrink with each spawn before adjustDelay is applied. Example: after
            // 10 spawns they are 2000 - 500 = 1500 and 6000 - 200 = 5800.
            int minBase = 2000 - this.spawnCount * 50;
            minDelay = AppTHQDash.adjustDelay(minBase);
            int maxBase = 6000 - this.spawnCount * 20;
            maxDelay = AppTHQDash.adjustDelay(maxBase) + 1;
        } else if (AppTHQDash.isFlagTwo()) {
            // Flag two uses a range of 1 starting from now.
            minDelay = 0;
            maxDelay = 1;
        } else {
            minDelay = 2000;
            maxDelay = 6000;
        }
        int now = AppTHQDash.playTime();
        int earliest = now + minDelay;
        int range = maxDelay - minDelay;
        // The next spawn is earliest plus randomBelow of the range; default range is 4000.
        this.nextSpawnTime = AppTHQDash.randomBelow(range) + earliest;
    }

    @Override
    void setup() {
        this.squads.clearItems();
    }

    @Override
    void update() {
        if(canSpawn()){
            if(spawnPending)
            {
                scheduleNextSpawn();
                spawnPending = false;
            }
            if(isSpawnDue())
            {
                Squad squad = spawn();
                spawnPending = true;
                spawnCount++;
                // Accumulates the guests of every squad spawned; only initialize resets it.
                this.guestsSpawned += squad.getSlotCount();
            }
        }
    }

    final void setHighlight(Cell cell)
    {
        this.highlight = cell;
    }

    final Cell getHighlight()
    {
        return this.highlight;
    }

    final int getSpawnCount()
    {
        return this.spawnCount;
    }

    final int getGuestsSpawned()
    {
        return this.guestsSpawned;
    }

    public final Squad spawn()
    {
        int difficulty = AppTHQDash.currentScreen.getDifficultyIndex();
        int speed = AppTHQDash.currentScreen.getSpeedIndex();
        // Flag two fixes speed at 2, with difficulty 1 in phase 0 and 0 in any other phase.
        if(AppTHQDash.isFlagTwo()) {
            if(AppTHQDash.phase == 0){
                difficulty = 1;
                speed = 2;
            } else{
                speed = 2;
                difficulty = 0;
            }
        }
        // A cheat difficulty applies to one squad only; it is reset to -1 after use.
        if(AppTHQDash.isCheatEnabled() && AppTHQDash.difficulty != -1 ) {
            difficulty = AppTHQDash.difficulty;
            AppTHQDash.difficulty = -1;
        }
        Squad squad = new Squad(difficulty, speed);
        for(int i = 0; i < squad.getSlotCount(); i++){
            squad.getSlot(i).setValue(AppTHQDash.currentScreen.getLevel().nextLook());
        }
        // getWaitingGuests runs before the add, so it counts only the earlier squads and the new
        // slots start after theirs. Example: earlier squads of 2 and 3 slots give a start of 5.
        squad.bindSlots(getWaitingGuests(), 0);
        squads.add(squad);
        AppTHQDash.currentScreen.onObjectAdded(squad);
        return squad;
    }
    
    final boolean hasSquads()
    {
        return getSquadCount() > 0;
    }

    final int getSquadCount()
    {
        return squads.size();
    }

    final Squad getFront()
    {
        return (Squad) squads.get(0);
    }

    final int getWaitingGuests()
    {
        int totalSize = 0;
        for(int i = 0; i < this.squads.size(); i++) {
            totalSize = ((Squad) this.squads.get(i)).getSlotCount() + totalSize;
        }
        return totalSize;
    }
    
    final Squad takeFront()
    {
        return removeSquadAt(0);
    }

    // Removes the squad at index and shifts the squads behind it forward.
    final Squad removeSquadAt(int index)
    {
        // x sums the slots of the squads before index, and each squad after it is rebound from x,
        // skipping the removed squad. Example: slots 2, 3 and 1 with index 0 rebind the second
        // squad at 0 with (2+0)*5 = 10 and the third at 3 with (2+3)*5 = 25. For any other index
        // the second argument is 0.
        int x = 0;
        int squadCount = getSquadCount();
        for(int i = 0; i < squadCount; i++)
        {
            Squad squad = (Squad) squads.get(i);
            if ( i > index) {
                squad.bindSlots(x, index == 0 ? (((Squad) squads.get(0)).getSlotCount() + x) * 5 : 0);
                x = squad.getSlotCount() + x;
            } else{
                x = i < index ? squad.getSlotCount() + x : x;
            }
        }
        // A full line had blocked spawning, so the next spawn time is drawn again, counting from
        // now.
        if(squadCount == 4)
            scheduleNextSpawn();
        return (Squad) squads.removeAt(index);
    }
    
    final Squad removeSquad(Squad squad)
    {
        return removeSquadAt(squads.indexOf(squad));
    }
	
}
