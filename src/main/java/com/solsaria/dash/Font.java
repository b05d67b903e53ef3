/*
 * Base for fonts that measure and draw single characters into a LayoutState. readFonts decodes
 * font entries from AppTHQDash.packedData into BitmapFont objects; subclasses supply advance
 * widths, drawing and metrics, and each font keeps the id it was created with.
 */
package com.solsaria.dash;

abstract class Font {
	private static LayoutState sharedState = new LayoutState();

	private int fontId;
	protected Font(final int fontId) {
		this.fontId = fontId;
	}
	
	/**
	 * Reads bitmap font definitions from the packed data
	 * @param fonts the array that receives the fonts
	 * @param count the number of font entries to read
	 * @param offset the position of the first entry
	 * @return the position after the last entry
	 */
	static final int readFonts(final Font[] fonts, final int count, 
			int offset) {
		// Each entry starts with a type byte; only type 0 is decoded, and for any other type just
		// that byte is consumed and fonts[i] is left as it was.
		for (int i = 0; i < count; i++) {
			final int type = AppTHQDash.readUnsignedByte(
					AppTHQDash.packedData, offset);
			offset++;
			// A type 0 entry holds 17 bytes after its type: five signed metric bytes, two 16-bit
			// texture ids, a signed default width, a 16-bit shadow offset, a boolean and four
			// signed table indexes.
			if (type == 0) {
				final byte extraSpacing = AppTHQDash.decodeSigned(
						AppTHQDash.packedData, offset);
				final byte ascent = AppTHQDash.decodeSigned(
						AppTHQDash.packedData, ++offset);
				final byte descent = AppTHQDash.decodeSigned(
						AppTHQDash.packedData, ++offset);
				final byte baseline = AppTHQDash.decodeSigned(
						AppTHQDash.packedData, ++offset);
				final byte glyphHeight = AppTHQDash.decodeSigned(
						AppTHQDash.packedData, ++offset);
				final short textureId = AppTHQDash.readHeaderI(
						AppTHQDash.packedData, ++offset);
				offset += 2;
				// A negative shadow texture id gives a font without shadows.
				final short shadowTextureId = AppTHQDash.readHeaderI(
						AppTHQDash.packedData, offset);
				offset += 2;
				final byte defaultWidth = AppTHQDash.decodeSigned(
						AppTHQDash.packedData, offset);
				final short shadowOffset = AppTHQDash.readHeaderI(
						AppTHQDash.packedData, ++offset);
				offset += 2;
				final boolean outlined = AppTHQDash.readBoolean(
						AppTHQDash.packedData, offset);
				final byte glyphMapIndex = AppTHQDash.decodeSigned(
						AppTHQDash.packedData, ++offset);
				final byte glyphWidthsIndex = AppTHQDash.decodeSigned(
						AppTHQDash.packedData, ++offset);
				final byte charMapBIndex = AppTHQDash.decodeSigned(
						AppTHQDash.packedData, ++offset);
				final byte charDataShortsIndex = AppTHQDash.decodeSigned(
						AppTHQDash.packedData, ++offset);
				offset++;
				// The entry's index becomes the font id, so ids match positions in fonts.
				fonts[i] = BitmapFont.create(i, extraSpacing, ascent, descent,
						baseline, glyphHeight, textureId, shadowTextureId,
						defaultWidth, shadowOffset, outlined, glyphMapIndex,
						glyphWidthsIndex, charMapBIndex, charDataShortsIndex);
			}
		}
		return offset;
	}
	
	abstract int getStyle();
	
	abstract int getAdvance(char ch);
	
	abstract void drawChar(PaintCanvas paintCanvas, char ch, LayoutState layoutState,
			boolean doDraw, boolean doAdvance, int overrideWidth);
	
	abstract boolean isLoaded();
	
	abstract int getAscent();
	
	abstract int getBaseline();
	
	abstract int getHeight();
	
	abstract String describe();
	
	final int getFontId() {
		return fontId;
	}
}
