/*
 * Draws text with glyphs taken from sprite sheets, using lookup tables shared by every bitmap
 * font. loadFonts must run first: it fills the static tables from AppTHQDash.packedData, and each
 * constructor keeps references to the tables picked by index. A character code is split into a
 * 64-entry section (code >> 6) and a slot in it (code & 63), so a sparse character set stores only
 * the sections it uses. drawChar reads these tables to pick a glyph frame, an optional shadow
 * frame and its offset, and then moves the LayoutState pen.
 */
package com.solsaria.dash;

final class BitmapFont extends Font {
	/**
	 * Glyph frame tables read by loadFonts; a font picks one as glyphMap.
	 */
	private static byte[][][] charMapA;

	final int extraSpacing;

	final int ascent;

	final int descent;

	final int baseline;

	final int glyphHeight;

	final Sprite texture;

	final Sprite shadowTexture;

	final int defaultWidth;

	final int shadowOffset;

	final boolean outlined;

	private final byte[][] glyphMap;

	private final byte[][] glyphWidths;

	private final byte[][] shadowMap;

	private final short[][] shadowWidths;

	/**
	 * Per-character advance tables; a font picks one as glyphWidths, read by getAdvance.
	 */
	private static byte[][][] charDataBytes;

	/**
	 * Shadow frame tables, read alongside charMapA; a font picks one as shadowMap.
	 */
	private static byte[][][] charMapB;

	/**
	 * Shadow offset tables, packed as decoded in drawChar; a font picks one as shadowWidths.
	 */
	private static short[][][] charDataShorts;

	private BitmapFont(final int fontId, final int extraSpacing, final int ascent, final int descent,
			final int baseline, final int glyphHeight, final int textureId, final int shadowTextureId, final int defaultWidth,
			final int shadowOffset, final boolean outlined, final int glyphMapIndex, final int glyphWidthsIndex, final int charMapBIndex,
			final int charDataShortsIndex) {
		super(fontId);
		this.extraSpacing = extraSpacing;
		this.ascent = ascent;
		this.descent = descent;
		this.baseline = baseline;
		this.glyphHeight = glyphHeight;
		this.texture = AppTHQDash.spriteAt(textureId);
		// A negative texture id gives a font with no shadow layer, and drawChar then skips
		// shadows.
		if (shadowTextureId >= 0) {
			this.shadowTexture = AppTHQDash.spriteAt(shadowTextureId);
		} else {
			this.shadowTexture = null;
		}
		this.defaultWidth = defaultWidth;
		this.shadowOffset = shadowOffset;
		this.outlined = outlined;

		this.glyphMap = charMapA[glyphMapIndex];
		this.glyphWidths = charDataBytes[glyphWidthsIndex];
		// An index of -1 leaves that shadow table null; the lookups then return -1 or their
		// fallback.
		if (charMapBIndex == -1) {
			this.shadowMap = null;
		} else {
			this.shadowMap = charMapB[charMapBIndex];
		}
		if (charDataShortsIndex == -1) {
			this.shadowWidths = null;
		} else {
			this.shadowWidths = charDataShorts[charDataShortsIndex];
		}
	}

	/**
	 * Reads, starting at cursor: a table-count byte, that many pairs of glyph and shadow frame
	 * tables, then a count and that many advance tables, then a count and that many shadow offset
	 * tables. Returns the position just past them for the next reader.
	 */
	static int loadFonts(int cursor) {
		final int tableCount = AppTHQDash.readUnsignedByte(AppTHQDash.packedData, cursor);
		charMapA = new byte[tableCount][][];
		charMapB = new byte[tableCount][][];
		cursor++;
		// Glyph and shadow tables alternate, so both tables i are read before tables i + 1.
		for (int i = 0; i < tableCount; i++) {
			cursor = readByteTable(charMapA, i, cursor);
			cursor = readByteTable(charMapB, i, cursor);
		}
		final int widthByteTables = AppTHQDash.decodeSigned(AppTHQDash.packedData, cursor);
		charDataBytes = new byte[widthByteTables][][];
		cursor++;
		for (int i = 0; i < widthByteTables; i++) {
			cursor = readByteTable(charDataBytes, i, cursor);
		}
		final int widthShortTables = AppTHQDash.decodeSigned(AppTHQDash.packedData, cursor);
		charDataShorts = new short[widthShortTables][][];
		cursor++;
		for (int i = 0; i < widthShortTables; i++) {
			cursor = readShortTable(charDataShorts, i, cursor);
		}
		return cursor;
	}

	/**
	 * Returns the signed byte stored for codePoint, or -1 when the table, its section or the slot
	 * is absent. Example: 'A' is 65, which is section 1, slot 1.
	 */
	private static int lookupByteIndex(final byte[][] table, final int codePoint) {
		final int sectionIndex = codePoint >> 6;
		byte entry;
		if (table != null && sectionIndex < table.length) {
			final byte[] section = table[sectionIndex];
			if (section != null) {
				entry = section[codePoint & 63];
			} else {
				entry = (byte) -1;
			}
		} else {
			entry = (byte) -1;
		}
		return entry;
	}

	/**
	 * Same lookup as lookupByteIndex, but an absent entry or a stored -1 gives fallback instead.
	 */
	private static int lookupByteOr(final byte[][] table, final int codePoint, final int fallback) {
		final int sectionIndex = codePoint >> 6;
		int value;
		if (table != null && sectionIndex < table.length) {
			final byte[] section = table[sectionIndex];
			if (section != null) {
				value = section[codePoint & 63];
				if (value == -1) {
					value = fallback;
				}
			} else {
				value = fallback;
			}
		} else {
			value = fallback;
		}
		return value;
	}

	/**
	 * Short-valued twin of lookupByteOr, with the same fallback rules.
	 */
	private static int lookupShortOr(final short[][] table, final int codePoint, final int fallback) {
		final int sectionIndex = codePoint >> 6;
		int value;
		if (table != null && sectionIndex < table.length) {
			final short[] section = table[sectionIndex];
			if (section != null) {
				value = section[codePoint & 63];
				if (value == -1) {
					value = fallback;
				}
			} else {
				value = fallback;
			}
		} else {
			value = fallback;
		}
		return value;
	}

	/**
	 * Reads a table of 64-entry blocks from the packed data; unset entries are -1.
	 * 
	 * @param target tables to fill
	 * @param tableIndex index of the table to fill
	 * @param offset position to start reading at
	 * @return position after the table
	 */
	private static final int readByteTable(final byte[][][] target, 
			final int tableIndex, int offset) {
		// Block count as a 16-bit value; zero or less reads nothing more and leaves
		// target[tableIndex] null, which the lookups treat as empty.
		final short count = AppTHQDash.readHeaderI(AppTHQDash.packedData, offset);
		offset += 2;
		if (count > 0) {
			target[tableIndex] = new byte[count][];
			for (int i = 0; i < count; i++) {
				// A zero entry count reads no start byte and leaves that section null.
				final int entryCount = AppTHQDash.packedData[offset++] & 0xFF;
				if (entryCount != 0) {
					final int blockStart = AppTHQDash.packedData[offset++] & 0xFF;
					final byte[] block = new byte[64];
					target[tableIndex][i] = block;
					for (int k = 0; k < 64; k++) {
						block[k] = -1;
					}
					// Only slots blockStart to blockStart + entryCount - 1 are stored. Example:
					// count 3 and start 10 fill slots 10, 11 and 12, and the block takes 5 bytes
					// in all.
					System.arraycopy(AppTHQDash.packedData, offset, block, blockStart, entryCount);
					offset += entryCount;
				}
			}
		}
		return offset;
	}

	/**
	 * Same layout as readByteTable, except each stored entry takes two bytes. Example: count 2 and
	 * start 0 fill slots 0 and 1 and take 6 bytes.
	 */
	private static final int readShortTable(final short[][][] target,
			final int tableIndex, int offset) {
		final short count = AppTHQDash.readHeaderI(AppTHQDash.packedData, offset);
		offset += 2;
		if (count > 0) {
			target[tableIndex] = new short[count][];
			for (int i = 0; i < count; i++) {
				final int entryCount = AppTHQDash.packedData[offset++] & 0xFF;
				if (entryCount != 0) {
					final int blockStart = AppTHQDash.packedData[offset++] & 0xFF;
					final short[] block = new short[64];
					target[tableIndex][i] = block;
					for (int k = 0; k < 64; k++) {
						block[k] = -1;
					}
					final int endIndex = (blockStart + entryCount - 1);
					for (int k = blockStart; k <= endIndex; k++) {
						block[k] = AppTHQDash.readHeaderI(AppTHQDash.packedData, offset);
						offset += 2;
					}
				}
			}
		}
		return offset;
	}

	/**
	 * The constructor is private, so fonts are built here; Font.readFonts passes the entry index
	 * as fontId.
	 */
	static Font create(final int fontId, final int extraSpacing, final int ascent, final int descent,
			final int baseline, final int glyphHeight, final int textureId, final int shadowTextureId, final int defaultWidth,
			final int shadowOffset, final boolean outlined, final int glyphMapIndex, final int glyphWidthsIndex, final int charMapBIndex,
			final int charDataShortsIndex) {
		return new BitmapFont(fontId, extraSpacing, ascent, descent, baseline, glyphHeight, textureId, shadowTextureId, defaultWidth, shadowOffset, outlined,
				glyphMapIndex, glyphWidthsIndex, charMapBIndex, charDataShortsIndex);
	}

	final int getStyle() {
		return 1;
	}

	/**
	 * Width from glyphWidths, or defaultWidth where the character has no entry.
	 */
	final int getAdvance(final char ch) {
		return lookupByteOr(this.glyphWidths, ch, this.defaultWidth);
	}

	void drawChar(final PaintCanvas paintCanvas, char ch, final LayoutState layoutState, final boolean doDraw,
			final boolean doAdvance, int overrideWidth) {
		switch (ch) {
		case '\uf009':
			ch = ' ';
		case ' ':
			// A space draws nothing and moves the pen without adding extraSpacing.
			if (doAdvance) {
				layoutState.x += getAdvance(ch);
				layoutState.startX = layoutState.x;
			}
			break;
		case '\uf006':
			ch = '-';
		default:
			if (doDraw) {
				final int startX = layoutState.startX;
				// The glyph top is the layout's baseline minus the font's.
				final int y = layoutState.baseline - this.baseline;
				final int index = lookupByteIndex(this.glyphMap, ch);
				// Drawing order depends on outlined: when set, the glyph is drawn before the
				// shadow, so the shadow lands on top; otherwise the shadow is drawn first and the
				// glyph covers it.
				if (this.outlined) {
					if (index >= 0) {
						this.texture.draw(paintCanvas, startX, y, index);
					} else {
						// A character with no glyph is filled as a defaultWidth by glyphHeight
						// box, in a red that varies with AppTHQDash.uiTime().
						paintCanvas.setColor(PaintCanvas.packRgb(192 + (AppTHQDash.uiTime() % 64), 0, 0));
						paintCanvas.fillAreaIfVisible(startX, y, this.defaultWidth, this.glyphHeight);
					}
				}
				if (this.shadowTexture != null) {
					final int shadowIndex = lookupByteIndex(this.shadowMap, ch);
					if (shadowIndex != -1) {
						// The shadow offset holds x in the bits above the low byte and a signed y
						// in the low byte; shadowOffset is used where the character has no entry.
						final int packed = lookupShortOr(this.shadowWidths, ch, this.shadowOffset);
						final int offsetX = packed >> 8;
						// Sign-extends the low byte. Example: packed 0x01FE gives offsetX 1 and,
						// as bit 128 is set, offsetY 0x01FE | -256 = -2; packed 0x0203 gives 2 and
						// 3.
						final int offsetY = (packed & 128) != 0 ? packed | -256 : packed & 255;
						this.shadowTexture.draw(paintCanvas, offsetX + startX, offsetY + y, shadowIndex);
					}
				}
				if (!this.outlined) {
					if (index >= 0) {
						this.texture.draw(paintCanvas, startX, y, index);
					} else {
						paintCanvas.setColor(PaintCanvas.packRgb(192 + (AppTHQDash.uiTime() % 64), 0, 0));
						paintCanvas.fillAreaIfVisible(startX, y, this.defaultWidth, this.glyphHeight);
					}
				}
			}
			if (doAdvance) {
				// The pen moves from startX, not x, and extraSpacing is added only to the next
				// startX. Example: startX 10, advance 6 and extraSpacing 1 give x 16 and startX
				// 17.
				final int hold = layoutState.startX;
				layoutState.x = hold + getAdvance(ch);
				layoutState.startX = layoutState.x + this.extraSpacing;
			}
		}
	}

	/**
	 * Loaded state follows the main texture only.
	 */
	final boolean isLoaded() {
		return this.texture.isLoaded();
	}

	final int getAscent() {
		return this.ascent;
	}

	final int getBaseline() {
		return this.baseline;
	}

	final int getHeight() {
		// Line height adds ascent and descent around the glyph height.
		return this.glyphHeight + this.ascent + this.descent;
	}

	/**
	 * Lists each character that has a glyph frame, then each one with a shadow frame, rebuilding
	 * every code as row * 64 + col; a character in both maps appears twice.
	 */
	final String describe() {
		final StringBuffer buffer = new StringBuffer("Bitmap font ");
		buffer.append(getFontId());
		buffer.append(": ");
		if (isLoaded()) {
			int row;
			int col;
			int tableLength = this.glyphMap.length;
			for (row = 0; row < tableLength; row++) {
				if (this.glyphMap[row] != null) {
					for (col = 0; col < 64; col++) {
						if (this.glyphMap[row][col] != -1) {
							buffer.append(((char) (row * 64 + col)));
						}
					}
				}
			}
			if (this.shadowTexture != null) {
				tableLength = this.shadowMap.length;
				for (row = 0; row < tableLength; row++) {
					if (this.shadowMap[row] != null) {
						for (col = 0; col < 64; col++) {
							if (this.shadowMap[row][col] != -1) {
								buffer.append(((char) (row * 64 + col)));
							}
						}
					}
				}
			}
		} else {
			buffer.append("not loaded");
		}
		return buffer.toString();
	}
}
