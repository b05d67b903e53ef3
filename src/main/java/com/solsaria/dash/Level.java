/*
 * Builds a level's cells from tileData, eight ints per cell (id, kind, x, y, four args), and
 * indexes them by id. It records kind-2 cells as portals holding the screen's table slots, and
 * keeps kinds 9, 10 and 11 in their own arrays keyed by their first arg. Kind-0 cells take their
 * kind and a table position from the layout chosen by the screen's table count. Paths come from
 * link triples or neighbourTable rows, and drawing walks the cells by kind. tileData must be set
 * before construction, and buildLevel must run before any lookup.
 */
package com.solsaria.dash;

class Level
{
	/**
	 * Triples of start id, target id and neighbourTable row read by findLink; while it is empty,
	 * findPath always falls back to a one-cell path.
	 */
	static final int[] links = {};

	/**
	 * Layout rows of four: cell id, kind, x and y. The layout for table count n lists exactly n
	 * kind-2 rows, one per table.
	 */
	static final int[] layoutA =
	{
		34, 2, 8, 2,
		35, 2, 2, 2
	};

	static final int[] layoutB =
	{
		34, 2, 8, 2,
		35, 2, 2, 2,
		38, 2, 4, 2,
	};

	static final int[] layoutC =
	{
		29, 2, 9, 3,
		30, 2, 3, 3,
		34, 1, 0, -1,
		35, 1, 0, -1,
		36, 2, 12, 2,
		37, 2, 6, 2,
	};

	static final int[] layoutD =
	{
		29, 2, 9, 3,
		30, 2, 3, 3,
		33, 2, 2, 1,
		34, 1, 0, -1,
		35, 1, 0, -1,
		36, 2, 12, 2,
		37, 2, 6, 2,
	};
	
	static final int[] layoutE =
	{
		29, 2, 9, 3,
		30, 2, 3, 3,
		32, 2, 8, 0,
		33, 2, 2, 1,
		34, 1, 0, -1,
		35, 1, 0, -1,
		36, 2, 12, 2,
		37, 2, 6, 2,
	};

	static final long offsetA = offset(-21, 0);

	static final long offsetB = offset(21, 0);

	static final long offsetC = offset(-21, 28);

	static final long offsetD = offset(21, 28);

	static final byte[] edgeDirs =
	{
		-1, -1, -1,
		1, 0, 2,
		1, 0, 2,
		1, 0, 2,
		0, 1, 3,
		0, 1, 3,
		0, 1, 3,
		0, 1, 3
	};

	static final byte[] dirOrder =
	{
		3, 0, 1, 2
	};

	static final long cornerOffsets[] =
	{
		offset(-5, -14),
		offset(5, -14),
		offset(0, -12)
	};

	static final int[] tileIndexMap =
	{
		34,28, 28,
		31,32,59,
		27,27,27,
		27,59
	};

	/**
	 * Triples of a cell id and two values that getSize packs into one long; a cell without a row
	 * gets 0.
	 */
	static int[] sizeData;
	static int[] tileData;
	static int[][] neighbourTable;
	static long[] timings;
	private int[] tileArgs =
		new int[4];

	private Cell[] cells;
	private Cell[] cellsById;
	private Cell[] slotsA =
		new Cell[3];
	private Cell[] slotsB =
		new Cell[4];
	private Cell[] portals =
		new Cell[6];
	private Cell[] doors =
		new Cell[12];
	/** Number of customer looks, and the look given last. */
	static final int LOOKS = 8;
	private int lastLook;

	Level(GameSession parent)
	{
		AppTHQDash.currentScreen = parent;
		// tileData must already hold whole eight-int rows; cellsById has 62 slots, so ids run from
		// 0 to 61.
		cells = new Cell[getCellData().length / 8];
		cellsById = new Cell[62];

		for (int i = 0; i < cells.length; i++)
		{
			cells[i] = new Cell();
		}
	}

	static final long offset(int x, int y)
	{
		return AppTHQDash.packLong(x, y);
	}

	private final CellPath findLink(Cell start, Cell target)
	{
		int startID = start.getId();
		int targetID = target.getId();
		CellPath path = null;

		for (int i = 0; i < links.length; i += 3)
		{
			if (links[i + 0] != startID || links[i + 1] != targetID)
			{
				continue;
			}

			path = getPath(links[i + 2]);
			break;
		}

		return path;
	}

	final int cellField(int cell, int field)
	{
		return getCellData()[cell * 8 + field];
	}

	/**
	 * Scans rows of four for the first one whose id matches and returns the requested field; a
	 * missing id gives -1.
	 */
	final int lookupField(int cellId, int[] table, int field)
	{
		int length = table.length;
		int value = -1;

		for (int i = 0; i < length; i += 4)
		{
			if (table[i + 0] != cellId)
			{
				continue;
			}

			value = table[i + field];

			break;
		}

		return value;
	}

	final long getSize(Cell cell)
	{
		int cellId = cell.getId();
		int[] table = getSizeData();

		long size = 0;

		for (int i = 0; i < table.length; i += 3)
		{
			if (table[i + 0] != cellId)
			{
				continue;
			}

			size = AppTHQDash.packLong(table[i + 1], table[i + 2]);

			break;
		}

		return size;
	}

	final Cell portalCell(ItemSlot slot)
	{
		return getPortal(slot.getLayer());
	}

	/**
	 * Collects the cells of one neighbourTable row that lie after first, up to and including last.
	 * A null first starts at the row's head, and a null last runs to the row's end. For row ids 5,
	 * 6, 7, 8 with first 6 and last 8, the path is 7, 8. If first equals last, the loop stops on
	 * that cell with nothing collected, and the path holds just last.
	 */
	final CellPath collectRun(int row, Cell first, Cell last)
	{
		boolean found = first == null;
		CellPath ret = new CellPath();
		int length = neighbourTable[row].length;

		for (int i = 0; i < length; i++)
		{
			Cell cell = getCellById(neighbourTable[row][i]);

			if (found)
			{
				ret.add(cell);
			}

			else if (cell == first)
			{
				found = true;
			}

			if (cell != last)
			{
				continue;
			}

			break;
		}

		if (ret.count == 0 && last != null)
		{
			ret.add(last);
		}

		return ret;
	}

	final CellPath findPath(Cell start, Cell target)
	{
		CellPath path = findLink(start, target);

		if (path == null)
		{
			path = singlePath(target);
		}

		return path;
	}

	/**
	 * The null check lets this run twice without effect.
	 */
	void clearCells()
	{
		if (cells != null)
		{
			for (int i = 0; i < cells.length; i++)
			{
				if (cells[i] == null)
				{
					continue;
				}

				cells[i].release();
				cells[i] = null;
			}

			cells = null;
		}
	}

	/**
	 * Only table counts 2 to 6 have a layout; any other count gives null.
	 */
	final int[] tableFor(int config)
	{
		switch (config)
		{
			case 2:
			return layoutA;
			case 3:
			return layoutB;
			case 4:
			return layoutC;
			case 5:
			return layoutD;
			case 6:
			return layoutE;
		}

		return null;
	}

	final Cell getCell(int index)
	{
		return cells[index];
	}

	final CellPath singlePath(Cell cell)
	{
		return new CellPath(cell);
	}

	final void buildLevel()
	{
		int[] tilePlacementData =
			tableFor(AppTHQDash.currentScreen.getTableCount());
		int currentId;
		int currentKind;
		Entity component;
		int posX = 0;
		int posY = 0;
		int i;
		int count = 0;
		Cell cell;

		for (i = 0; i < cellsById.length; i++)
		{
			cellsById[i] = null;
		}

		for (i = 0; i < portals.length; i++)
		{
			portals[i] = null;
		}

		for (int j = 0; j < cells.length; j++)
		{
			currentId = cellField(j, 0);
			currentKind = cellField(j, 1);
			final int xCoordinate = cellField(j, 2);
			final int yCoordinate = cellField(j, 3);

			for (int l = 0; l < 4; l++)
			{
				tileArgs[l] = cellField(j, 4 + l);
			}

			// A kind of 0 means the cell takes its kind and position from the column layout
			if (currentKind == 0)
			{
				// An id absent from the layout yields kind -1, which matches no case below and
				// gets no component. The layout's x and y are used only by case 2, for the table
				// slot; the cell itself keeps its tileData position.
				currentKind =
				lookupField(currentId,
							tilePlacementData, 1);
				posX =
				lookupField(currentId,
							tilePlacementData, 2);
				posY =
				lookupField(currentId,
							tilePlacementData, 3);
			}

			cell = cells[j];

			cell.init(currentId, currentKind, xCoordinate, yCoordinate,
					  tileArgs);

			cellsById[currentId] = cell;

			component = null;

			switch (currentKind)
			{
				case 1:
					if (currentId == 27)
					{
						AppTHQDash.currentScreen
						.getHost()
						.attachNode(cell, true);

						AppTHQDash.markCell(cell);
					}

					break;

				case 2:
				{
					// Table slots are taken in row order: the nth kind-2 cell gets table n, layer
					// n and portals[n], so getPortal(slot.getLayer()) finds the slot's cell again.
					ItemSlot piece = AppTHQDash.currentScreen.getTable(count);
					component = piece;
					piece.setLayer(count);
					piece.setXPos(posX);
					piece.setYPos(posY);
					portals[count] = cell;
					count++;

					break;
				}

				case 3:

					component =
					AppTHQDash.currentScreen.getKitchen();

					break;

				case 4:

					component =
					AppTHQDash.currentScreen.getLine();

					break;

				case 5:

					component =
					AppTHQDash.currentScreen.getWash();

					break;

				case 8:

					break;

				case 9:

					component =
					AppTHQDash.currentScreen.getKitchen();

					// currentId is reused as a slot index only after cellsById was written, so the
					// id map still holds the cell's own id.
					currentId = tileArgs[0];
					slotsB[currentId] = cell;

					break;

				case 10:

					currentId = tileArgs[0];
					doors[currentId] = cell;

					break;

				case 11:

					currentId = tileArgs[0];
					slotsA[currentId] = cell;

					break;
			}

			if (component == null)
			{
				continue;
			}

			cell.addComponent(component);
		}
	}

	final Cell getCellById(int id)
	{
		return cellsById[id];
	}

	final int[] getCellData()
	{
		return tileData;
	}

	/**
	 * tileIndexMap turns a small index into a cell id, and several indices name the same cell.
	 */
	final Cell getCellByIndex(int index)
	{
		return getCellById(tileIndexMap[index]);
	}

	final int[] getSizeData()
	{
		return sizeData;
	}

	final Cell getGoalCell()
	{
		return getCellById(47);
	}

	final Cell getPortal(int layer)
	{
		return portals[layer];
	}

	final Cell getStartCell()
	{
		return getCellById(27);
	}

	final Cell getDoor(int index)
	{
		return doors[index];
	}

	final Cell getExitCell()
	{
		return getCellById(31);
	}

	final CellPath getPath(int id)
	{
		return collectRun(id, null, null);
	}

	/**
	 * The look of the next customer to come in: any but the one given last, so neighbours in
	 * the line differ.
	 */
	final int nextLook()
	{
		// If randomBelow(7) gives 0 to 6, the step is 1 to 7 and never a multiple of 8, so the
		// look always changes; from look 5, a draw of 2 gives (5 + 1 + 2) % 8 = 0.
		lastLook = (lastLook + 1 + AppTHQDash.randomBelow(LOOKS - 1)) % LOOKS;

		return lastLook;
	}

	final Cell getSpawnCell()
	{
		return getCellById(28);
	}

	final void drawCells()
	{
		boolean flag = AppTHQDash.selectionLocked;
		int length = cells.length;

		for (int i = 0; i < length; i++)
		{
			Cell cell = getCell(i);

			// Kind 1 draws the floor and then falls into default, which notifies the components;
			// kind 2 and any other unlisted kind only notify. Kinds 0 and 3 draw a counter without
			// notifying, and kind 4 draws nothing.
			switch (cell.getKind())
			{
				case 0:
				case 3:

					AppTHQDash.drawCounter(cell);

					break;

				case 1:

					AppTHQDash.drawFloor(cell);

				default:

					cell.notifyComponents();

					break;

				case 4:
				break;

				case 5:

					AppTHQDash.drawWash(cell);

					break;

				case 8:

					AppTHQDash.drawEntrance(cell);

					break;

				case 11:

					if (!flag)
					{
						AppTHQDash.drawPlants(cell);
					}

					break;
			}
		}
	}

	final void drawTables()
	{
		// Walks portals from the last column down. Once any draw returns true, every later call
		// receives true. This needs at least getTableCount() kind-2 cells.
		int i = AppTHQDash.currentScreen.getTableCount() - 1;
		boolean flag = false;

		for (; i >= 0; i--)
		{
			Cell cell = portals[i];

			// Each kind-2 cell's first component is the ItemSlot that buildLevel added.
			flag |=
			AppTHQDash.drawGroupAtTable((ItemSlot) cell.getComponent(0),
									cell,
									flag);
		}

		AppTHQDash.drawPodium();
	}

	final void clearHighlight()
	{
		if (!AppTHQDash.selectionLocked)
		{
			AppTHQDash.currentScreen
			.getLine()
			.setHighlight((Cell) null);
		}
	}
}
