package com.solsaria.dash;

/**
 * Keeps up to 4 squads and spawns new ones at random delays.
 */
class Spawner extends Entity {

    private int nextSpawnTime;
    private ItemList slots = new ItemList(4);
    private boolean spawnPending;
    private int spawnCount;
    private int totalWidth;
    /** Cell the line draws marked this frame; Level.clearHighlight clears it after drawing. */
    private Cell highlight;
    
    @Override
    void initialize() {
        slots.clearItems();
        spawnPending = false;
        nextSpawnTime = -1;
        spawnCount = 0;
        totalWidth = 0;
    }
    
    private final boolean canSpawn()
    {
        // Never more than 4 squads at once.
        if(getSlotCount() >= 4)
            return false;
        // With flag two, only the very first squad spawns.
        if(AppTHQDash.isFlagTwo())
            return spawnCount == 0;
        if(AppTHQDash.isFlagOne())
            return true;
        // Otherwise spawning stops once the screen reports nothing remaining.
        return AppTHQDash.currentScreen.getRemaining() > 0;
    }
    
    private boolean isSpawnDue()
    {
        return AppTHQDash.playTime() >= nextSpawnTime;
    }

    @Override
	void onEvent(Cell cell) {
    	// Only the front squad receives events, and only while it is not paused.
    	Squad squad = getFirstSlot();
    	if( squad != null && !squad.isPaused())
    		AppTHQDash.drawFrontGroup(squad);
	}

    private void scheduleNextSpawn() {
        int minDelay;
        int maxDelay;
        if (AppTHQDash.isFlagOne()) {
            // Delays shrink as more squads spawn; at spawnCount 10 the bases are 1500 and 5800.
            int minBase = 2000 - this.spawnCount * 50;
            minDelay = AppTHQDash.adjustDelay(minBase);
            int maxBase = 6000 - this.spawnCount * 20;
            maxDelay = AppTHQDash.adjustDelay(maxBase) + 1;
        } else if (AppTHQDash.isFlagTwo()) {
            // Range of 1, so the next spawn is due almost at once.
            minDelay = 0;
            maxDelay = 1;
        } else {
            minDelay = 2000;
            maxDelay = 6000;
        }
        int now = AppTHQDash.playTime();
        int earliest = now + minDelay;
        int range = maxDelay - minDelay;
        // next is earliest plus randomBelow of the range; default range is 4000.
        int next = AppTHQDash.randomBelow(range) + earliest;
        this.nextSpawnTime = next;
    }

    @Override
    void setup() {
        this.slots.clearItems();
    }

    @Override
    void update() {
        if(canSpawn()){
            // A new spawn time is picked only while a slot is free, so waiting starts when
            // spawning is possible.
            if(spawnPending)
            {
                scheduleNextSpawn();
                spawnPending = false;
            }
            // nextSpawnTime starts at -1, so the first spawn is due at once.
            if(isSpawnDue())
            {
                Squad squad = spawn();
                spawnPending = true;
                spawnCount++;
                int totalWidth = this.totalWidth;
                int slotCount = squad.getSlotCount();
                // Accumulates slots of every squad spawned; only initialize resets it.
                this.totalWidth = totalWidth + slotCount;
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

    final int getTotalWidth()
    {
        return this.totalWidth;
    }

    public final Squad spawn()
    {
        int difficulty = AppTHQDash.currentScreen.getDifficultyIndex();
        int speed = AppTHQDash.currentScreen.getSpeedIndex();
        if(AppTHQDash.isFlagTwo()) {
            if(AppTHQDash.phase == 0){
                difficulty = 1;
                speed = 2;
            } else{
                speed = 2;
                difficulty = 0;
            }
        }
        // A cheat difficulty applies to one spawn, then is cleared to -1.
        if(AppTHQDash.isCheatEnabled() && AppTHQDash.difficulty != -1 ) {
            difficulty = AppTHQDash.difficulty;
            AppTHQDash.difficulty = -1;
        }
        Squad squad = new Squad(difficulty, speed);
        for(int i = 0; i < squad.getSlotCount(); i++){
            squad.getSlot(i).setValue(AppTHQDash.currentScreen.getController().nextValue());
        }
        // Placed after the existing squads; the total is taken before this squad is added.
        squad.bindSlots(getTotalSize(), 0);
        slots.add(squad);
        AppTHQDash.currentScreen.onObjectAdded(squad);
        return squad;
    }
    
    final boolean hasSlots()
    {
        return getSlotCount() > 0;
    }

    final int getSlotCount()
    {
        return slots.size();
    }

    final Squad getFirstSlot()
    {
        return (Squad) slots.get(0);
    }

    final int getTotalSize()
    {
        int totalSize = 0;
        for(int i = 0; i < this.slots.size(); i++) {
            totalSize = ((Squad) this.slots.get(i)).getSlotCount() + totalSize;
        }
        return totalSize;
    }
    
    /**
     * Removes and returns the front squad, not just a peek.
     */
    final Squad peekFirst()
    {
        return layoutSlot(0);
    }

    // Removes the squad at index and shifts the squads behind it forward.
    final Squad layoutSlot(int index)
    {
        int x = 0;
        int slotCount = getSlotCount();
        for(int i = 0; i < slotCount; i++)
        {
            Squad squad = (Squad) slots.get(i);
            if ( i > index) {
                // When the front squad leaves, each later squad gets (front width + x) * 5; front
                // 3 wide, next at x 0 gives 15.
                squad.bindSlots(x, index == 0 ? (((Squad) slots.get(0)).getSlotCount() + x) * 5 : 0);
                x = squad.getSlotCount() + x;
            } else{
                x = i < index ? squad.getSlotCount() + x : x;
            }
        }
        // A full spawner could not schedule in update, so a spawn time is picked as a squad
        // leaves.
        if(slotCount == 4)
            scheduleNextSpawn();
        return (Squad) slots.removeAt(index);
    }
    
    final Squad layoutSlotOf(Squad squad)
    {
        return layoutSlot(slots.indexOf(squad));
    }
	
}
