/*
 * Adapts a platform font to the Font interface, drawing each character in one fixed color and
 * reporting the platform font's widths and metrics.
 */
package com.solsaria.dash;

import lib.platform.core.Graphics;

final class SystemFont extends Font {
	private int color;

	private lib.platform.core.Font font;

	private SystemFont(final int fontId, final lib.platform.core.Font font, final int color) {
		super(fontId);
		this.color = color;
		this.font = font;
	}

	static Font create(final int fontId, final lib.platform.core.Font font, final int color) {
		return new SystemFont(fontId, font, color);
	}

	final int getStyle() {
		return 1;
	}

	final int getAdvance(final char ch) {
		return this.font.charWidth(ch);
	}

	void drawChar(final PaintCanvas paintCanvas, final char ch, final LayoutState layoutState, final boolean doDraw,
			final boolean doAdvance, int overrideWidth) {
		// Font and color are set on the renderer before each character, which is drawn at the
		// pen's startX on the layout baseline.
		if (doDraw) {
			final Graphics gfx = paintCanvas.getRenderer();
			gfx.setFont(this.font);
			gfx.setColor(this.color);
			gfx.drawChar(ch, layoutState.startX, layoutState.baseline + 0, 68);
		}
		// Unlike BitmapFont, no extra spacing is added: startX simply follows x.
		if (doAdvance) {
			layoutState.x += getAdvance(ch);
			layoutState.startX = layoutState.x;
		}
	}

	/**
	 * Always false; describe likewise reports this font as not checkable.
	 */
	final boolean isLoaded() {
		return false;
	}

	final int getAscent() {
		return 0;
	}

	final int getBaseline() {
		return this.font.getBaselinePosition();
	}

	final int getHeight() {
		return this.font.getHeight();
	}

	final String describe() {
		return new StringBuffer("System Font ").append(getFontId()).append(": ").append("not checkable").toString();
	}
}
