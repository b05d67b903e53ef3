/*
 * Holds a drawing frame: an origin rectangle, a clip rectangle, an extra offset, an accumulated
 * shift, flag bits and a parent link. offsetX and offsetY map a local coordinate to origin plus
 * shift. setOriginAndClip makes the clip equal the origin, and intersectClip can then narrow it.
 * copy takes a frame from FrameManager and copies every field except flags and parent, while reset
 * zeroes all fields so the frame can be reused.
 */
package com.solsaria.dash;

class Layer
{

	private int originX;
	private int originY;
	private int originWidth;
	private int originHeight;
	private int clipX;
	private int clipY;
	private int clipWidth;
	private int clipHeight;
	private int extraX;
	private int extraY;
	private int shiftX;
	private int shiftY;
	private int flags;
	private Layer parent;

	int getOriginX()
	{
		return originX;
	}

	void addFlags(int f)
	{
		flags |= f;
	}

	void shift(int dx, int dy)
	{
		shiftX += dx;
		shiftY += dy;
	}

	void setClip(int x, int y, int w, int h)
	{
		clipX = x;
		clipY = y;
		// Negative sizes are stored as 0, so an inverted rectangle leaves an empty clip.
		clipWidth = AppTHQDash.max(0, w);
		clipHeight = AppTHQDash.max(0, h);
	}

	void setBounds(int ox, int oy, int ow, int oh, int ex, int ey)
	{
		originX = ox;
		originY = oy;
		originWidth = ow;
		originHeight = oh;
		extraX = ex;
		extraY = ey;
	}

	void setParent(Layer frame)
	{
		parent = frame;
	}

	int getOriginY()
	{
		return originY;
	}

	final int offsetX(int dx)
	{
		return originX + dx + shiftX;
	}

	void intersectClip(int x, int y, int w, int h)
	{
		// Disjoint rectangles collapse the clip to an empty rectangle at 0,0. Rectangles that only
		// touch at an edge still take the else branch, because every comparison here is strict.
		if(x + w < clipX || y + h < clipY || x > clipX + clipWidth || y > clipY + clipHeight)
		{
			clipX = 0;
			clipY = 0;
			clipWidth = 0;
			clipHeight = 0;
		} else
		{
			// Right and bottom edges are computed first, while the widths still hold the old
			// sizes, and are turned back into sizes after the left and top move. Example: clip
			// 10,10,100,100 with rect 50,0,200,30 gives x 50, y 10, width 110 - 50 = 60 and height
			// 30 - 10 = 20.
			clipWidth = AppTHQDash.min(x + w, clipX + clipWidth);
			clipHeight = AppTHQDash.min(y + h, clipY + clipHeight);
			clipX = AppTHQDash.max(clipX, x);
			clipY = AppTHQDash.max(clipY, y);
			clipWidth -= clipX;
			clipHeight -= clipY;
		}
	}

	int getOriginWidth()
	{
		return originWidth;
	}

	final int offsetY(int dy)
	{
		return originY + dy + shiftY;
	}

	void setOriginAndClip(int ox, int oy, int ow, int oh)
	{
		originX = ox;
		originY = oy;
		originWidth = ow;
		originHeight = oh;
		clipX = originX;
		clipY = originY;
		clipWidth = originWidth;
		clipHeight = originHeight;
	}

	int getOriginHeight()
	{
		return originHeight;
	}

	int getClipX()
	{
		return clipX;
	}

	int getClipY()
	{
		return clipY;
	}

	int getClipWidth()
	{
		return clipWidth;
	}

	int getClipHeight()
	{
		return clipHeight;
	}

	int getShiftX()
	{
		return shiftX;
	}

	int getShiftY()
	{
		return shiftY;
	}

	int getExtraX()
	{
		return extraX;
	}

	int getExtraY()
	{
		return extraY;
	}

	void clearFlags()
	{
		flags = 0;
	}

	boolean hasFlags()
	{
		return flags != 0;
	}

	int getFlags()
	{
		return flags;
	}

	Layer getParent()
	{
		return parent;
	}

	void reset()
	{
		originX = originY = originWidth = originHeight = 0;
		clipX = clipY = clipWidth = clipHeight = 0;
		shiftX = shiftY = 0;
		extraX = extraY = 0;
		flags = 0;
		parent = null;
	}

	Layer copy()
	{
		// Flags and parent are not copied.
		Layer f = FrameManager.obtainFrame();
		f.originX = originX;
		f.originY = originY;
		f.originWidth = originWidth;
		f.originHeight = originHeight;
		f.clipX = clipX;
		f.clipY = clipY;
		f.clipWidth = clipWidth;
		f.clipHeight = clipHeight;
		f.shiftX = shiftX;
		f.shiftY = shiftY;
		f.extraX = extraX;
		f.extraY = extraY;
		return f;
	}

	@Override
	public String toString()
	{
		return null;
	}
}
