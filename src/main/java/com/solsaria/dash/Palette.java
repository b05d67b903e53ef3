/*
 * Holds a static table of four integer values, read by index.
 */
package com.solsaria.dash;

final class Palette
{

	static final int[] colors = {
		11982079, 16751001, 13959051, 16752885
	};

}
