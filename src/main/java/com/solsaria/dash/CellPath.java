/*
 * A path of up to 16 cells with a cursor: add appends, current reads at the cursor, and hasNext is
 * true while a later cell remains for advance.
 */
package com.solsaria.dash;

class CellPath
{
	Cell[] cells =
		new Cell[16];
	int index = 0;
	int count = 0;

	CellPath()
	{}

	CellPath(Cell cell)
	{
		this();
		cells[0] = cell;
		count = 1;
	}

	final Cell current()
	{
		return cells[index];
	}

	final void add(Cell cell)
	{
		cells[count] = cell;
		count++;
	}

	final boolean hasNext()
	{
		return index < count - 1;
	}

	final void advance()
	{
		index++;
	}
}
