/*
 * Turns buffered int values into at most four Focus items at a timed pace. addValue and addItem
 * fill the value buffer. On each update, while the item row has room and values remain, one value
 * is taken through AppTHQDash.takeValue and appended as Focus.forValue once maxTime ticks have
 * passed since lastTick. Appending an item calls AppTHQDash.updateMission(7), and popItem, which
 * removes the front item, calls updateMission(8). onEvent hands drawing to
 * AppTHQDash.drawDishPlace.
 */
package com.solsaria.dash;

class ActionQueue extends Entity {

    private int lastTick;
    private int maxTime;
    /**
     * Value buffer of 32 slots; addValue keeps at most 31 values and, once it holds 31, overwrites
     * the newest entry instead of growing.
     */
    private int[] values = new int[32];
    private int valueCount = 0;
    /**
     * Fixed four-slot item row; the limit of 4 in canAddItem keeps pushItem inside it.
     */
    private Focus[] items = new Focus[4];
    private int itemCount = 0;
    private int[] slotsFirst = new int[3];
    private int[] slotsSecond = new int[3];

    private final void pushItem(int value)
    {
        items[itemCount] = Focus.forValue(value);
        itemCount++;
        AppTHQDash.updateMission(7);
    }
    
    private void onInitialized()
    {
    
    }
    private final void consumeValue()
    {
        pushItem(popValue());
        this.lastTick = AppTHQDash.getTicks();
    }

    private final int popValue()
    {
        // AppTHQDash.takeValue picks the value from the first valueCount entries; the count then
        // drops by one.
        int value = AppTHQDash.takeValue(values, this.valueCount);
        this.valueCount--;
        return value;
    }

    @Override
    void initialize() {
        valueCount = 0;
        itemCount = 0;
        // 28, minus 10 per unlocked level: 28, 18 or 8.
        maxTime = 28;
        if(AppTHQDash.isLevelUnlocked(6))
        	maxTime -= 10;
        if(AppTHQDash.isLevelUnlocked(7))
        	maxTime -= 10;
        onInitialized();
    }
    
    final void addValue(int value)
    {
        // Example: with 31 values stored, valueCount is 31, so the new value replaces values[30]
        // and the count stays 31.
        if(this.valueCount >= this.values.length - 1)
        {
            this.values[this.valueCount - 1] = value;
        } else
        {
            this.values[this.valueCount] = value;
            this.valueCount++;
        }
    }

    final void addItem(Focus item)
    {
        if(item != null && item.isActive())
        {
        	addValue(item.getValue());
        }
    }


    final boolean hasItems()
    {
        return this.itemCount > 0;
    }

    final Focus getItem(int index)
    {
        if(index >= this.itemCount)
        {
            return null;
        } else
        {
            return this.items[index];
        }
    }

	@Override
	void onEvent(Cell cell) {
		AppTHQDash.drawDishPlace(this, cell);
	}

	@Override
	void setup() {
	}

	@Override
	void update() {
		if(canAddItem() && hasValues())
		{
		    // consumeValue resets lastTick, so at most one value becomes an item per maxTime
		    // ticks.
		    if(AppTHQDash.ticksPassed(lastTick, maxTime))
		    {
		    	consumeValue();
		    }
		} else
		{
		    // While blocked, lastTick follows the ticks, so the wait starts fresh once both
		    // conditions hold.
		    lastTick = AppTHQDash.getTicks();
		}
	}

    final boolean canAddItem()
    {
        return this.itemCount < 4;
    }
    
    final boolean hasValues()
    {
        return this.valueCount > 0;
    }

    final Focus popItem()
    {
        Focus item = this.items[0];
        // Shifts the items left one slot and nulls the slots at or past itemCount. With itemCount
        // 1, the loop nulls slots 1 to 3 and the check below clears slot 0.
        for(int i = 1; i < 4; i++)
        {
            if(i < this.itemCount)
            {
                this.items[i - 1] = this.items[i];
                continue;
            }
            this.items[i] = null;
        }

        this.itemCount--;
        if(this.itemCount == 0)
        {
            this.items[0] = null;
        }
        AppTHQDash.updateMission(8);
        return item;
    }
    
	final int getValueCount() {
		return valueCount;
	}

	final int getItemCount() {
		return itemCount;
	}
}
