/*
 * Mutable holder for left, top, right and bottom edges, all starting at zero.
 */
package com.solsaria.dash;

class Rect
{

	int left;
	int top;
	int right;
	int bottom;

	Rect()
	{
		left = top = right = bottom = 0;
	}
}
