/* Stand-in platform layer: extra graphics (colour with alpha) over Graphics. */
package lib.platform.core;

public class DirectGraphics {
    private final Graphics g;

    private DirectGraphics(Graphics g) {
        this.g = g;
    }

    /** Wrapper over the given graphics object. */
    public static DirectGraphics of(Graphics g) {
        return new DirectGraphics(g);
    }

    /**
     * Sets the graphics' colour including alpha (top byte), so later drawing blends with it.
     * Stand-in's reading: the game also passes plain 0xRRGGBB values whose top byte is 0 and
     * expects them to be seen, so a top byte of 0 is taken as opaque (0xFF). A later
     * Graphics.setColor(rgb) resets the colour to opaque in any case.
     */
    public void setARGBColor(int argb) {
        if ((argb >>> 24) == 0) {
            argb |= 0xFF000000;
        }
        g.setColorArgb(argb);
    }
}
