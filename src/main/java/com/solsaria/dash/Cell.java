/*
 * Cells are level tiles holding an id, a kind, a position, four argument slots and attached
 * entities. A static origin shared by every cell turns positions into screen coordinates.
 * notifyComponents sorts the entities by y through priorityOf and passes the cell to each one's
 * handleEvent. getNeighbor resolves a neighbour id stored in the slots through the current level.
 */
package com.solsaria.dash;

class Cell
{
	static int originX;
	static int originY;

	private int cellId;
	private int cellKind;
	private int xPos;
	private int yPos;
	private int[] args =
		new int[4];
	private ItemList components =
		new ItemList(12);
	/**
	 * Holds component indices in draw order; its 12 slots match the component list's size, so the
	 * sort assumes at most 12 components.
	 */
	private int[] order =
		new int[12];

	static final void setOrigin(int x, int y)
	{
		originX = x;
		originY = y;
	}

	static final int toLocalX(int x)
	{
		return x - originX;
	}

	static final int toLocalY(int y)
	{
		return y - originY;
	}

	/**
	 * A Mover sorts by its own y, and any other entity takes the cell's screen y instead.
	 */
	private final int priorityOf(int index)
	{
		Entity ent = components.get(index);

		return ent instanceof Mover ?
			   ((Mover) ent).getY() :
			   getScreenY();
	}

	// Bubble-sorts the component indices by their y position
	private final void sortComponents()
	{
		int count = components.size();

		if (count < 2)
		{
			order[0] = 0;

			return;
		}

		for (int i = 0; i < count; i++)
		{
			order[i] = i;
		}

		for (int i = 1; i < count; i++)
		{
			for (int j = 0; j < count - i; j++)
			{
				// Equal keys are never swapped, so entities with the same y keep their insertion
				// order.
				if (priorityOf(order[j]) <= priorityOf(order[j + 1]))
				{
					continue;
				}

				int tmp = order[j];

				order[j] = order[j + 1];
				order[j + 1] = tmp;
			}
		}
	}

	final int getId()
	{
		return cellId;
	}

	/**
	 * Copies the slot values, so the caller may reuse its array; that array needs at least four
	 * entries.
	 */
	final void init(int id, int kind, int x, int y, int[] slotArgs)
	{
		cellId = id;
		cellKind = kind;
		xPos = x;
		yPos = y;

		for (int i = 0; i < 4; i++)
		{
			args[i] = slotArgs[i];
		}

		components.clearItems();
	}

	final void addComponent(Entity entity)
	{
		components.add(entity);
	}

	final boolean hasKind(int kindId)
	{
		return cellKind == kindId;
	}

	final int getKind()
	{
		return cellKind;
	}

	final int getArg(int index)
	{
		return args[index];
	}

	final Entity removeComponent(Entity entity)
	{
		return components.remove(entity);
	}

	final Entity getComponent(int index)
	{
		return components.get(index);
	}

	final void release()
	{
		args = null;
		order = null;

		if (components == null)
		{
			return;
		}

		components.reset();
		components = null;
	}

	final int getXPos()
	{
		return xPos;
	}

	final int getYPos()
	{
		return yPos;
	}

	final int getScreenX()
	{
		return xPos - originX;
	}

	Cell getNeighbor(int direction)
	{
		if (!AppTHQDash.isDirectionMask(direction))
		{
			return null;
		}

		int neighborId = args[0 + AppTHQDash.bitIndex(direction)];

		return neighborId > -1 ?
			   AppTHQDash.currentScreen.getLevel()
			   .getCellById(neighborId) :
			   null;
	}

	final int getScreenY()
	{
		return yPos - originY;
	}

	final void notifyComponents()
	{
		sortComponents();

		int count = components.size();

		for (int i = 0; i < count; i++)
		{
			int index = order[i];

			components.get(index).handleEvent(this);
		}
	}
}
