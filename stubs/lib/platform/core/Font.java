/* Stand-in platform layer: font over android.graphics.Paint. */
package lib.platform.core;

import android.graphics.Paint;

public class Font {
    /** Paint used to measure and draw text; read by the graphics class. */
    final Paint paint;
    private final int lineHeight;
    private final int baseline;

    /** Builds an anti-aliased font whose line height is about {@code height} pixels. */
    public Font(int height) {
        if (height < 1) {
            height = 1;
        }
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(height);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float spacing = fm.descent - fm.ascent;
        if (spacing > 0f) {
            // Scale the text size so that descent - ascent comes out at the requested height.
            paint.setTextSize(height * (height / spacing));
            fm = paint.getFontMetrics();
        }
        lineHeight = height;
        int base = (int) Math.ceil(-fm.ascent);
        if (base <= 0 || base > height) {
            base = Math.round(height * 0.8f);
        }
        baseline = base;
    }

    /** Advance width of one character, rounded up. */
    public int charWidth(char ch) {
        return (int) Math.ceil(paint.measureText(String.valueOf(ch)));
    }

    /** Line height in pixels. */
    public int getHeight() {
        return lineHeight;
    }

    /** Distance from the top of a line to its baseline. */
    public int getBaselinePosition() {
        return baseline;
    }
}
