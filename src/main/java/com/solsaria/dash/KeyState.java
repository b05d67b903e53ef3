package com.solsaria.dash;

class KeyState
{

	byte style;
	boolean held;
	short top;
	short height;

	KeyState(byte style)
	{
		this.style = style;
	}

	/**
	 * Clears held, top and height, which the constructor leaves at false and 0.
	 */
	void resetTo(byte style)
	{
		this.style = style;
		held = false;
		top = height = 0;
	}
}
