/*
 * Sprites are read from a stream as six shorts (pivot x and y, frame width, cycle length, effect
 * mode, piece count) followed by that many pieces. Each sprite is drawn either as an effect or as
 * one piece chosen by frame number.
 */
package com.solsaria.dash;

import java.io.DataInputStream;

public class Sprite
{
	final int pivotX;
	final int pivotY;
	final int frameWidth;
	final int cycleLength;
	final int effectMode;
	final int pieceCount;
	final SpritePiece[] pieces;

	private Sprite(int originX, int originY, int w, int cycle, int effect, SpritePiece[] layers)
	{
		pivotX = originX;
		pivotY = originY;
		frameWidth = w;
		cycleLength = cycle;
		effectMode = effect;
		pieceCount = layers.length;
		pieces = layers;
	}

	static Sprite readSprite(DataInputStream stream, SpriteFrame[] frameSet)
	{
		// Any read failure, including a negative piece count, gives null instead of a partial
		// sprite.
		try
		{
			int pivotX = stream.readShort();
			int pivotY = stream.readShort();
			int frameWidth = stream.readShort();
			int cycleLength = stream.readShort();
			int effectMode = stream.readShort();
			int pieceCount = stream.readShort();
			SpritePiece[] components = new SpritePiece[pieceCount];
			for (int i = 0; i < pieceCount; i++)
			{
				components[i] = SpritePiece.readPiece(stream, frameSet);
			}
			return new Sprite(pivotX, pivotY, frameWidth, cycleLength, effectMode, components);
		}

		catch (Exception e)
		{
			return null;
		}
	}

	final int getPivotX()
	{
		return pivotX;
	}

	final void draw(PaintCanvas canvas, int x, int y, int frame)
	{
		if (hasEffect())
		{
			AppTHQDash.drawEffect(effectMode, canvas, x, y, pivotX, pivotY, frame);

			return;
		}

		// With cycleLength 0, the frame number picks the piece directly and wraps past the end:
		// with 3 pieces, frame 5 gives piece 2. Otherwise each piece lasts cycleLength frames:
		// with cycle 4 and 3 pieces, frame 13 gives 13 / 4 = 3, and 3 % 3 = piece 0.
		int index = cycleLength == 0 ? frame < pieceCount ? frame : frame % pieceCount : frame / cycleLength % pieceCount;

		canvas.drawPlacedComponent(pieces[index], x, y, pivotX, pivotY, frameWidth);
	}

	final int getPivotY()
	{
		return pivotY;
	}

	final boolean hasEffect()
	{
		return effectMode > 0;
	}

	final boolean isLoaded()
	{
		// Effect sprites draw without pieces; others count as loaded once the first piece's source
		// image is, and not while that piece or its frame is missing.
		return hasEffect() ? true : pieceCount > 0 && pieces[0] != null && pieces[0].image != null
				&& AppTHQDash.sprites[pieces[0].image.kind.id] != null;
	}
}
