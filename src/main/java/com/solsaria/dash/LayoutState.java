/*
 * Glyph cursor that drawGlyph advances: x moves from startX while index tracks the character.
 */
package com.solsaria.dash;

class LayoutState
{

    int index;
    int startX;
    int x;
    int baseline;
    
    void reset(int index, int startX, int baseline)
    {
        this.baseline = baseline;
        this.index = index;
        this.startX = startX;
        this.x = startX;
    }

}
