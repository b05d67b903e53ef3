package com.solsaria.dash;

class KeyState
{

	byte code;
	boolean held;
	short holdTime;
	short repeatTime;

	KeyState(byte code)
	{
		this.code = code;
	}

	/**
	 * Clears held and both timers, which the constructor leaves at false and 0.
	 */
	void resetTo(byte code)
	{
		this.code = code;
		held = false;
		holdTime = repeatTime = 0;
	}
}
