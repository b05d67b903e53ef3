/*
 * Wraps a platform Graphics and keeps its clip and translation in the FrameManager stack of Layer
 * frames. reset rebuilds that stack with one root frame covering the canvas. openRegion and its
 * public wrappers push a frame for a sub-rectangle and apply it, and releaseClip pops back to the
 * mark left when it was opened; saveState and restoreState do the same with their own marks. Calls
 * must nest in last-in, first-out order. Alongside sit static color arithmetic on packed 0xRRGGBB
 * ints and drawing helpers that hand text to AppTHQDash and sprite pieces to Graphics.drawRegion.
 */
package com.solsaria.dash;

import lib.platform.core.DirectGraphics;
import lib.platform.core.Graphics;
import lib.platform.core.Image;

final class PaintCanvas {
    private static final int[] EMPTY = new int[0];
    /**
     * Last value passed to setArgbColor; setColor stores the bitwise complement of its argument
     * here.
     */
    private static int transparentColor = 16711935;
    /**
     * clipDepth counts open regions (marks 4096 plus depth) and stateDepth counts saved states
     * (marks depth plus one); reset zeroes both.
     */
    private static int clipDepth = 0;
    private static int stateDepth = 0;

    protected Graphics graphics;
    protected Image targetImage;
    /**
     * When non-null, drawPlacedComponent goes through drawPlacement, which passes these four edges
     * to drawRegion.
     */
    private Rect border;

    protected PaintCanvas() {
    }

    /**
     * Each channel must lie in 0..255 or it spills into its neighbour; red 0x12, green 0x34 and
     * blue 0x56 give 0x123456.
     */
    static final int packRgb(int red, int green, int blue) {
        return (red << 16) | (green << 8) | blue;
    }

    static final int blendWeighted(int color1, int weight1, int color2, int weight2) {
        // The blend factor is weight2's share scaled to 256: weights 1 and 3 give 768 / 4 = 192,
        // three quarters of the way to color2. Two zero weights throw ArithmeticException.
        return blend(color1, color2, (weight2 << 8) / (weight1 + weight2));
    }

    static final Image loadImage(String path) {
        // Any failure to create the image yields null, so callers must check the result.
        try {
            return Image.createImage(path);
        }
        catch (Exception unused) {
            return null;
        }
    }

    private final void openRegion(int x, int y, int width, int height, int offsetX, int offsetY, int clipMode) {
        // clip marks are offset so they never collide with the marks of saveState()
        pushClip(clipDepth + 4096);
        clipDepth++;
        // The marked frame stays untouched below; this copy is the one reshaped here and later
        // discarded by releaseClip.
        Layer topFrame = FrameManager.pushCopyOfTop();
        // The new origin adds the caller's offset and the parent's shift to its extra offset, and
        // the shift is then cleared on the copy so it is not counted twice; with extraX 10, shiftX
        // 5 and offsetX 0, x 20 becomes an absolute left edge of 35.
        int originX = topFrame.getExtraX() + offsetX + topFrame.getShiftX();
        int originY = topFrame.getExtraY() + offsetY + topFrame.getShiftY();
        topFrame.shift(-topFrame.getShiftX(), -topFrame.getShiftY());
        topFrame.setBounds(x + originX, y + originY, width, height, originX, originY);
        // Mode 0 narrows the inherited clip to the new rectangle, 1 replaces it, and 2 moves the
        // inherited clip by the offset without resizing it; any other mode keeps the copied clip.
        switch (clipMode) {
            case 0:
                topFrame.intersectClip(x + originX, y + originY, width, height);
                break;
            case 1:
                topFrame.setClip(x + originX, y + originY, width, height);
                break;
            case 2:
                topFrame.setClip(topFrame.getClipX() + offsetX, topFrame.getClipY() + offsetY, topFrame.getClipWidth(), topFrame.getClipHeight());
                break;
        }
        applyClip(topFrame);
    }

    private final void applyClip(Layer frame) {
        // Translation is zeroed first so the absolute clip below is set before the frame's own
        // translation is applied.
        this.graphics.translate(-this.graphics.getTranslateX(), -this.graphics.getTranslateY());
        int clipX = frame.getClipX();
        int clipY = frame.getClipY();
        int clipWidth = frame.getClipWidth();
        int clipHeight = frame.getClipHeight();
        int x = 0, height = 0, width = 0, y = 0;
        // A clip lying wholly off the canvas leaves all four values 0, so nothing draws; otherwise
        // it is clamped to the canvas, e.g. clipX 230 with width 20 on a 240-wide canvas keeps
        // width 10.
        if (clipX + clipWidth >= 0 && clipY + clipHeight >= 0 && clipX <= getCanvasWidth() && clipY <= getCanvasHeight()) {
            x = AppTHQDash.max(0, clipX);
            y = AppTHQDash.max(0, clipY);
            width = AppTHQDash.min(clipWidth, getCanvasWidth() - x);
            height = AppTHQDash.min(clipHeight, getCanvasHeight() - y);
        }
        this.graphics.setClip(x, y, width, height);
        // Origin plus shift becomes the drawing origin, the same sum getAbsoluteX and getAbsoluteY
        // report.
        this.graphics.translate(frame.getOriginX() + frame.getShiftX(), frame.getOriginY() + frame.getShiftY());
    }

    static final int blend(int color1, int color2, int alpha) {
        // Red and blue are mixed together under mask 0xFF00FF and green under 0x00FF00, and the
        // top byte is dropped. Alpha 0 returns color1's RGB, and blending 0x000000 toward 0xFF00FF
        // at alpha 128 gives 0x7F007F.
        return (((color1 & 16711935) + ((((color2 & 16711935) - (color1 & 16711935)) * alpha) >> 8)) & 16711935)
                | (((color1 & 65280) + ((((color2 & 65280) - (color1 & 65280)) * alpha) >> 8)) & 65280);
    }

    private final void pushClip(int mark) {
        Layer topFrame = FrameManager.peekFrame();
        // A frame already carrying flags is copied so each mark gets its own frame; otherwise the
        // top frame takes the mark itself.
        if (topFrame.hasFlags()) {
            FrameManager.pushCopyOfTop().addFlags(mark);
        } else {
            topFrame.addFlags(mark);
        }
    }

    private final void restoreClip(int mark) {
        // Frames above the marked one are popped but the marked frame stays; clearing its flags
        // lets it be marked again, and its clip is reapplied to Graphics. If the mark is not
        // found, the stack empties and nothing is applied.
        FrameManager.popUntil(mark, false);
        Layer topFrame = FrameManager.peekFrame();
        if (topFrame != null) {
            topFrame.clearFlags();
            applyClip(topFrame);
        }
    }

    private final Layer getCurrentFrame() {
        Layer topFrame = FrameManager.peekFrame();
        // A marked frame is copied rather than changed, so the state a later restore returns to is
        // kept.
        return topFrame.hasFlags() ? FrameManager.pushCopyOfTop() : topFrame;
    }

    final int getCanvasWidth() {
        // Size comes from the target image if set, else from the game canvas, else from the stored
        // screen size.
        return this.targetImage == null ? AppTHQDash.gameCanvas == null ? ScreenSize.screenWidth : AppTHQDash.gameCanvas.getWidth() : this.targetImage.getWidth();
    }

    public final int drawText(int style, String str, int anchor) {
        Layer peekFrame = FrameManager.peekFrame();
        // Anchor bit 1 places x at half the frame's origin width and bit 8 at its full width, else
        // 0; bits 2 and 32 do the same for y with the height. With a 176-wide frame and anchor 1,
        // x is 88.
        return drawStyledText(style, str, (anchor & 1) != 0 ? 0 + (peekFrame.getOriginWidth() >> 1) : (anchor & 8) != 0 ? 0 + peekFrame.getOriginWidth() : 0, (anchor & 2) != 0 ? 0 + (peekFrame.getOriginHeight() >> 1) : (anchor & 32) != 0 ? 0 + peekFrame.getOriginHeight() : 0, anchor);
    }

    public final int drawStyledText(int style, String str, int x, int y, int anchor) {
        return AppTHQDash.drawString(this, style, str, x, y, anchor);
    }

    public final void setArgbColor(int color) {
        transparentColor = color;
        DirectGraphics.of(this.graphics).setARGBColor(color);
    }

    /**
     * The graphics value read before the fill is handed back to setColor, so the color
     * passed here applies to this fill only.
     */
    public final void fillRect(int x, int y, int w, int h, int color) {
        int c = this.graphics.getColor();
        setArgbColor(color);
        fillAreaIfVisible(x, y, w, h);
        // Restoring through setColor also leaves transparentColor holding the complement of the
        // saved color.
        setColor(c);
    }

    public final void drawLayoutText(int x, int y, int width, int height, int length, String text, int extra) {
        TextLayout.drawText(this, x, y, width, height, length, text, extra);
    }

    public final void openRect(long packed) {
        openRectFull(packed, 0, 0, 0);
    }

    public final void openRectMode(long packed, int mode) {
        openRectFull(packed, 0, 0, mode);
    }

    public final void openRectAt(long packed, int destX, int destY) {
        openRectFull(packed, destX, destY, 0);
    }

    public final void openRectFull(long packed, int destX, int destY, int mode) {
        // The long packs x in bits 63-48 and y in bits 47-32 as signed shorts, with width in bits
        // 31-16 and height in bits 15-0 unsigned; 0x0010002000640032 opens x 16, y 32, width 100,
        // height 50.
        openRegion((short) (packed >> 48), (short) (packed >> 32), (int) (65535 & (packed >> 16)), (int) (packed & 65535), destX, destY, mode);
    }

    void setGraphics(Graphics graphics) {
        // Clearing the target image makes the sizes come from the canvas, and reset then rebuilds
        // the frame stack at that size.
        this.targetImage = null;
        this.graphics = graphics;
        reset();
    }

    public final void drawImage(Image image, int x, int y, int anchor) {
        this.graphics.drawImage(image, x, y, anchor);
    }

    final void drawPlacement(SpritePiece part, int x, int y, int width, int height, int anchor) {
        int drawWidth;
        int drawHeight;
        // Mirrored pieces swap the destination width and height.
        if (part.mirrored) {
            drawWidth = height;
            drawHeight = width;
        } else {
            drawWidth = width;
            drawHeight = height;
        }
        SpriteFrame sprite = part.image;
        this.graphics.drawRegion(sprite.getBitmap(), sprite.srcX, sprite.srcY, sprite.srcWidth, sprite.srcHeight, part.layer, x, y, drawWidth, drawHeight, part.offsetX, part.offsetY, anchor, this.border.top, this.border.right, this.border.left, this.border.bottom);
    }

    public final boolean isInsideArea(int clickX, int clickY) {
        Layer peekFrame = FrameManager.peekFrame();
        int originX = peekFrame.getOriginX();
        int originY = peekFrame.getOriginY();
        // Both edges are inclusive, and the frame's shift is not applied.
        return clickX >= originX && clickY >= originY && clickX <= originX + peekFrame.getOriginWidth() && clickY <= peekFrame.getOriginHeight() + originY;
    }

    final int getCanvasHeight() {
        return this.targetImage == null ? AppTHQDash.gameCanvas == null ? ScreenSize.screenHeight : AppTHQDash.gameCanvas.getHeight() : this.targetImage.getHeight();
    }

    public final void fillRect(int color) {
        Layer peekFrame = FrameManager.peekFrame();
        setColor(color);
        // Starting at minus the shift cancels the shift in the translation set by applyClip, so
        // the fill covers the frame's origin rectangle.
        fillAreaIfVisible(-peekFrame.getShiftX(), -peekFrame.getShiftY(), peekFrame.getOriginWidth(), peekFrame.getOriginHeight());
    }

    public final void setClipArea(int x, int y, int width, int height) {
        Layer frame = getCurrentFrame();
        frame.setClip(frame.offsetX(x), frame.offsetY(y), width, height);
        applyClip(frame);
    }

    public final void drawFrame(int x, int y, int width, int height, int clipMode) {
        openRegion(x, y, width, height, 0, 0, clipMode);
    }

    final void drawPlacedComponent(SpritePiece part, int x, int y, int width, int height, int anchor) {
        if (hasBorder()) {
            drawPlacement(part, x, y, width, height, anchor);
        } else {
            // Without a border, the anchor is resolved here and drawRegion gets a fixed anchor of
            // 20; a mirrored piece uses height horizontally and width vertically. An unmirrored
            // piece 40 wide with anchor bit 1 moves left by 20.
            int drawX = part.offsetX + x;
            int drawY = part.offsetY + y;
            if (part.mirrored) {
                if ((anchor & 8) > 0) {
                    drawX -= height;
                } else if ((anchor & 1) > 0) {
                    drawX -= height >> 1;
                }
                if ((anchor & 32) > 0) {
                    drawY -= width;
                } else if ((anchor & 2) > 0) {
                    drawY -= width >> 1;
                }
            } else {
                if ((anchor & 8) > 0) {
                    drawX -= width;
                } else if ((anchor & 1) > 0) {
                    drawX -= width >> 1;
                }
                if ((anchor & 32) > 0) {
                    drawY -= height;
                } else if ((anchor & 2) > 0) {
                    drawY -= height >> 1;
                }
            }
            SpriteFrame sprite = part.image;
            // Pieces with an empty source area are skipped.
            if (sprite.srcWidth != 0 && sprite.srcHeight != 0) {
                this.graphics.drawRegion(sprite.getBitmap(), sprite.srcX, sprite.srcY, sprite.srcWidth, sprite.srcHeight, part.layer, drawX, drawY, 20);
            }
        }
    }

    final Graphics getRenderer() {
        return this.graphics;
    }

    public final void setColor(int color) {
        // The complement goes to setArgbColor and transparentColor, and the plain value goes to
        // Graphics.setColor; 0x00FF00 is stored as 0xFFFF00FF.
        setArgbColor(~color);
        this.graphics.setColor(color);
    }

    public final void drawRectAt(int x, int y, int width, int height) {
        openRegion(x, y, width, height, 0, 0, 0);
    }

    public final void drawAtOrigin(int x, int y, int width, int height, int clipMode) {
        Layer peekFrame = FrameManager.peekFrame();
        // Subtracting the extra offset cancels the one openRegion adds, so the region is placed
        // relative to the current origin: origin 50, extra 10, shift 0 and x 5 give an absolute
        // left edge of 55.
        openRegion(peekFrame.getOriginX() + x - peekFrame.getExtraX(), peekFrame.getOriginY() + y - peekFrame.getExtraY(), width, height, 0, 0, clipMode);
    }

    public final boolean isPointNear(int x, int y, int radius) {
        Layer peekFrame = FrameManager.peekFrame();
        // The point is moved into frame space and may lie up to radius outside any edge.
        int localX = x - peekFrame.getOriginX() - peekFrame.getShiftX();
        int localY = y - peekFrame.getOriginY() - peekFrame.getShiftY();
        return localX + radius >= 0 && localY + radius >= 0 && localX - radius <= peekFrame.getOriginWidth() && localY - radius <= peekFrame.getOriginHeight();
    }

    public final void drawHorizontalLine(int x1, int y, int x2) {
        // Both end points are included, so x1 2 and x2 5 fill 4 pixels; an x2 below x1 fills
        // nothing.
        fillAreaIfVisible(x1, y, (x2 - x1) + 1, 1);
    }

    public final void drawAtArea(int x, int y, int width, int height) {
        Layer peekFrame = FrameManager.peekFrame();
        openRegion(peekFrame.getOriginX() + x - peekFrame.getExtraX(), peekFrame.getOriginY() + y - peekFrame.getExtraY(), width, height, 0, 0, 0);
    }

    final boolean hasBorder() {
        return this.border != null;
    }

    public final void saveState() {
        // Each restoreState must pair with the latest unmatched saveState; save marks count up
        // from 1.
        pushClip(stateDepth + 1);
        stateDepth++;
    }

    public final void drawSprite(int sprite, int x, int y) {
        AppTHQDash.spriteAt(sprite).draw(this, x, y, 0);
    }

    public final void drawRaw(int x, int y, int w, int h) {
        this.graphics.drawRect(x, y, w, h);
    }

    public final void restoreState() {
        stateDepth--;
        restoreClip(stateDepth + 1);
    }

    public final void fillAreaIfVisible(int x, int y, int w, int h) {
        // Zero or negative sizes draw nothing.
        if (w > 0 && h > 0) {
            this.graphics.fillRect(x, y, w, h);
        }
    }

    public final int getFrameWidth() {
        return FrameManager.peekFrame().getClipWidth();
    }

    public final void drawArc(int x, int y, int width, int height) {
        this.graphics.fillArc(x, y, width, height, 0, 360);
    }

    public final int getFrameHeight() {
        return FrameManager.peekFrame().getClipHeight();
    }

    public final void drawBorderedRegion(int sprite, int x, int y, int mode) {
        AppTHQDash.spriteAt(sprite).draw(this, x, y, mode);
    }

    @Override
    public boolean equals(Object obj) {
        // Equality and hashCode both delegate to the wrapped Graphics, so a canvas also equals a
        // bare Graphics that it wraps.
        return this.graphics.equals(obj instanceof PaintCanvas ? ((PaintCanvas) obj).graphics : obj);
    }

    public final int getOriginWidth() {
        return FrameManager.peekFrame().getOriginWidth();
    }

    public final int getOriginHeight() {
        return FrameManager.peekFrame().getOriginHeight();
    }

    @Override
    public int hashCode() {
        return this.graphics.hashCode();
    }

    public final int getAbsoluteX() {
        Layer peekFrame = FrameManager.peekFrame();
        int originX = peekFrame.getOriginX();
        return peekFrame.getShiftX() + originX;
    }

    public final int getAbsoluteY() {
        Layer peekFrame = FrameManager.peekFrame();
        int originY = peekFrame.getOriginY();
        return peekFrame.getShiftY() + originY;
    }

    /**
     * Pairs with openRegion and everything built on it: drawFrame, drawRectAt, drawAtOrigin,
     * drawAtArea and openRect*.
     */
    public final void releaseClip() {
        clipDepth--;
        restoreClip(clipDepth + 4096);
    }

    final void reset() {
        // All frames go back to the free list before a single root frame covering the canvas is
        // pushed.
        FrameManager.popAll();
        Layer obtainFrameAt = FrameManager.obtainFrameAt(0, 0, getCanvasWidth(), getCanvasHeight());
        // The root gets Integer.MIN_VALUE, a value outside the positive ranges that saveState and
        // openRegion use as marks.
        obtainFrameAt.addFlags(Integer.MIN_VALUE);
        FrameManager.pushFrame(obtainFrameAt);
        clipDepth = 0;
        stateDepth = 0;
    }
}
