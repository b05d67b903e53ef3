/*
 * Pieces are read from a stream as a frame index, x and y offsets, a layer byte and a mirror flag,
 * in that order, and each one points at a frame shared through frameSet.
 */
package com.solsaria.dash;

import java.io.DataInputStream;

public class SpritePiece
{
	final SpriteFrame image;
	final boolean mirrored;
	final int offsetX;
	final int offsetY;
	final int layer;

	private SpritePiece(SpriteFrame image, int offsetX, int offsetY, int layer, boolean mirrored)
	{
		this.image = image;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.layer = layer;
		this.mirrored = mirrored;
	}

	static SpritePiece readPiece(DataInputStream stream, SpriteFrame[] frameSet)
	{
		try
		{
			int frameIndex = stream.readShort();
			int offsetX = stream.readShort();
			int offsetY = stream.readShort();
			int layer = stream.readByte();
			boolean mirrored = stream.readBoolean();
			// An out-of-range frame index is caught like a read error and gives null.
			return new SpritePiece(frameSet[frameIndex], offsetX, offsetY, layer, mirrored);
		}

		catch (Exception e)
		{
			return null;
		}
	}
}
