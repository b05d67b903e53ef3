/* Stand-in platform layer: extra graphics (colour with alpha) over a.a.a.h. */
package com.a.a.a;

import a.a.a.h;

public class a_2 {
    private final h g;

    private a_2(h g) {
        this.g = g;
    }

    /** Wrapper over the given graphics object. */
    public static a_2 a(h g) {
        return new a_2(g);
    }

    /**
     * Sets the graphics' colour including alpha (top byte), so later drawing blends with it.
     * Stand-in's reading: the game also passes plain 0xRRGGBB values whose top byte is 0 and
     * expects them to be seen, so a top byte of 0 is taken as opaque (0xFF). A later
     * h.b(rgb) resets the colour to opaque in any case.
     */
    public void a(int argb) {
        if ((argb >>> 24) == 0) {
            argb |= 0xFF000000;
        }
        g.setColorArgb(argb);
    }
}
