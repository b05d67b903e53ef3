/* Stand-in platform layer: graphics object drawing into an android.graphics.Canvas over a Bitmap. */
package lib.platform.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

public class Graphics {
    private static final int HCENTER = 1;
    private static final int VCENTER = 2;
    private static final int RIGHT = 8;
    private static final int BOTTOM = 32;
    private static final int BASELINE = 64;

    private static Font defaultFont;

    private final Canvas canvas;
    private final Paint fill = new Paint();
    private final Paint image = new Paint();
    private final Rect srcRect = new Rect();
    private final RectF dstRect = new RectF();
    private int saveCount;
    private int tx;
    private int ty;
    private int argb = 0xFF000000;
    private Font font;

    /** Graphics over the whole of {@code target}: no translation, full clip, opaque black. */
    public Graphics(Bitmap target) {
        canvas = new Canvas(target);
        fill.setStyle(Paint.Style.FILL);
        fill.setAntiAlias(false);
        image.setFilterBitmap(false);
        saveCount = canvas.save();
    }

    /** Translation x. */
    public int getTranslateX() {
        return tx;
    }

    /** Translation y. */
    public int getTranslateY() {
        return ty;
    }

    /** Adds (x, y) to the current translation. */
    public void translate(int x, int y) {
        tx += x;
        ty += y;
    }

    /** Replaces the clip with the given rectangle, relative to the current translation. */
    public void setClip(int x, int y, int w, int h) {
        canvas.restoreToCount(saveCount);
        saveCount = canvas.save();
        int left = x + tx;
        int top = y + ty;
        canvas.clipRect(left, top, left + Math.max(0, w), top + Math.max(0, h));
    }

    /** Current colour as 0xRRGGBB. */
    public int getColor() {
        return argb & 0xFFFFFF;
    }

    /** Sets the colour (opaque). */
    public void setColor(int rgb) {
        argb = 0xFF000000 | (rgb & 0xFFFFFF);
    }

    /**
     * Sets the colour with alpha from the top byte (used by DirectGraphics). Alpha 0 means later drawing shows nothing.
     */
    public void setColorArgb(int color) {
        argb = color;
    }

    /** Sets the font used by character drawing. */
    public void setFont(Font f) {
        font = f;
    }

    /** Draws one character at (x, y) by anchor. */
    public void drawChar(char ch, int x, int y, int anchor) {
        if ((argb >>> 24) == 0) {
            return;
        }
        Font f = font;
        if (f == null) {
            f = defaultFontInstance();
        }
        if (anchor == 0) {
            anchor = 20;
        }
        int w = f.charWidth(ch);
        int px = x + tx;
        if ((anchor & HCENTER) != 0) {
            px -= w / 2;
        } else if ((anchor & RIGHT) != 0) {
            px -= w;
        }
        int py = y + ty;
        if ((anchor & BASELINE) != 0) {
            // already the baseline
        } else if ((anchor & BOTTOM) != 0) {
            py -= f.getHeight() - f.getBaselinePosition();
        } else if ((anchor & VCENTER) != 0) {
            py += f.getBaselinePosition() - f.getHeight() / 2;
        } else {
            py += f.getBaselinePosition();
        }
        Paint p = f.paint;
        p.setColor(argb);
        canvas.drawText(String.valueOf(ch), px, py, p);
    }

    /** Draws a whole image at (x, y) by anchor. */
    public void drawImage(Image img, int x, int y, int anchor) {
        Bitmap bmp = img.bitmap;
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        canvas.drawBitmap(bmp, anchorX(x + tx, w, anchor), anchorY(y + ty, h, anchor), image);
    }

    /** Draws a region of an image with a transform; the transformed box is placed by anchor. */
    public void drawRegion(Image img, int srcX, int srcY, int w, int h, int transform, int x, int y, int anchor) {
        if (w <= 0 || h <= 0) {
            return;
        }
        boolean swap = transform >= 4 && transform <= 7;
        int boxW = swap ? h : w;
        int boxH = swap ? w : h;
        int dx = anchorX(x + tx, boxW, anchor);
        int dy = anchorY(y + ty, boxH, anchor);
        canvas.save();
        canvas.clipRect(dx, dy, dx + boxW, dy + boxH);
        Matrix m = place(transform, w, h, dx, dy);
        m.preTranslate(-srcX, -srcY);
        canvas.drawBitmap(img.bitmap, m, image);
        canvas.restore();
    }

    /**
     * Draws a region with a transform as a nine-slice scaled to drawW x drawH, placed by anchor at
     * (x + offX, y + offY). Borders are in source pixels: corners stay unscaled, edges and centre
     * stretch. The slicing is done in source orientation, then the transform is applied.
     */
    public void drawRegion(Image img, int srcX, int srcY, int srcW, int srcH, int transform, int x, int y,
            int drawW, int drawH, int offX, int offY, int anchor,
            int borderTop, int borderRight, int borderLeft, int borderBottom) {
        if (srcW <= 0 || srcH <= 0 || drawW <= 0 || drawH <= 0) {
            return;
        }
        boolean swap = transform >= 4 && transform <= 7;
        int boxW = swap ? drawH : drawW;
        int boxH = swap ? drawW : drawH;
        int dx = anchorX(x + offX + tx, drawW, anchor);
        int dy = anchorY(y + offY + ty, drawH, anchor);
        int[] sx = cuts(srcX, srcW, borderLeft, borderRight, false, 0);
        int[] sy = cuts(srcY, srcH, borderTop, borderBottom, false, 0);
        int[] bx = cuts(0, srcW, borderLeft, borderRight, true, boxW);
        int[] by = cuts(0, srcH, borderTop, borderBottom, true, boxH);
        canvas.save();
        canvas.clipRect(dx, dy, dx + drawW, dy + drawH);
        canvas.concat(place(transform, boxW, boxH, dx, dy));
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                if (sx[col + 1] <= sx[col] || sy[row + 1] <= sy[row]
                        || bx[col + 1] <= bx[col] || by[row + 1] <= by[row]) {
                    continue;
                }
                srcRect.set(sx[col], sy[row], sx[col + 1], sy[row + 1]);
                dstRect.set(bx[col], by[row], bx[col + 1], by[row + 1]);
                canvas.drawBitmap(img.bitmap, srcRect, dstRect, image);
            }
        }
        canvas.restore();
    }

    /** Outline rectangle covering (w + 1) x (h + 1) pixels. */
    public void drawRect(int x, int y, int w, int h) {
        if (w < 0 || h < 0) {
            return;
        }
        fillRect(x, y, w + 1, 1);
        if (h > 0) {
            fillRect(x, y + h, w + 1, 1);
        }
        if (h > 1) {
            fillRect(x, y + 1, 1, h - 1);
            if (w > 0) {
                fillRect(x + w, y + 1, 1, h - 1);
            }
        }
    }

    /** Filled rectangle. */
    public void fillRect(int x, int y, int w, int h) {
        if (w <= 0 || h <= 0 || (argb >>> 24) == 0) {
            return;
        }
        fill.setColor(argb);
        int left = x + tx;
        int top = y + ty;
        canvas.drawRect(left, top, left + w, top + h, fill);
    }

    /** Filled arc inside the box; angles counter-clockwise from 3 o'clock, in degrees. */
    public void fillArc(int x, int y, int w, int h, int startAngle, int arcAngle) {
        if (w <= 0 || h <= 0 || (argb >>> 24) == 0) {
            return;
        }
        fill.setColor(argb);
        int left = x + tx;
        int top = y + ty;
        dstRect.set(left, top, left + w, top + h);
        if (arcAngle >= 360 || arcAngle <= -360) {
            canvas.drawOval(dstRect, fill);
        } else {
            canvas.drawArc(dstRect, -startAngle, -arcAngle, true, fill);
        }
    }

    private static synchronized Font defaultFontInstance() {
        if (defaultFont == null) {
            defaultFont = new Font(16);
        }
        return defaultFont;
    }

    private static int anchorX(int x, int w, int anchor) {
        if ((anchor & HCENTER) != 0) {
            return x - w / 2;
        }
        if ((anchor & RIGHT) != 0) {
            return x - w;
        }
        return x;
    }

    /** For images BASELINE is read as BOTTOM. */
    private static int anchorY(int y, int h, int anchor) {
        if ((anchor & VCENTER) != 0) {
            return y - h / 2;
        }
        if ((anchor & (BOTTOM | BASELINE)) != 0) {
            return y - h;
        }
        return y;
    }

    /**
     * Matrix taking the box [0,w]x[0,h] through the transform (mirror first, then clockwise
     * rotation) and placing the result's top-left corner at (dx, dy).
     */
    private static Matrix place(int transform, int w, int h, int dx, int dy) {
        boolean mirror;
        int degrees;
        switch (transform) {
            case 1: mirror = true; degrees = 180; break;
            case 2: mirror = true; degrees = 0; break;
            case 3: mirror = false; degrees = 180; break;
            case 4: mirror = true; degrees = 270; break;
            case 5: mirror = false; degrees = 90; break;
            case 6: mirror = false; degrees = 270; break;
            case 7: mirror = true; degrees = 90; break;
            default: mirror = false; degrees = 0; break;
        }
        Matrix m = new Matrix();
        if (mirror) {
            m.postScale(-1f, 1f);
        }
        if (degrees != 0) {
            m.postRotate(degrees);
        }
        RectF bounds = new RectF(0, 0, w, h);
        m.mapRect(bounds);
        m.postTranslate(dx - Math.round(bounds.left), dy - Math.round(bounds.top));
        return m;
    }

    /**
     * Four cut positions for one axis of a nine-slice. Source side: start, start+lo,
     * start+size-hi, start+size. Target side (scaled): 0, lo, total-hi, total, with the borders
     * shrunk in proportion when they do not fit.
     */
    private static int[] cuts(int start, int size, int lo, int hi, boolean target, int total) {
        lo = Math.max(0, Math.min(lo, size));
        hi = Math.max(0, Math.min(hi, size - lo));
        if (!target) {
            return new int[] {start, start + lo, start + size - hi, start + size};
        }
        if (lo + hi > total) {
            int nlo = lo + hi == 0 ? 0 : lo * total / (lo + hi);
            hi = total - nlo;
            lo = nlo;
        }
        return new int[] {0, lo, total - hi, total};
    }
}
