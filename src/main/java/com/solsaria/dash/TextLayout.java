/*
 * Breaks a string that carries private-use control characters into width-limited lines and draws
 * them. layoutText resets its state and calls layoutLine once per line until it returns -1. This
 * fills parallel per-line arrays (end index, y offset, width, run index, style), which are doubled
 * as needed, while applyControl opens and closes runs held as KeyState entries with a style, top
 * and height. drawLines walks those arrays, paints run backgrounds and overlays, and hands each
 * line to drawRun, which renders it through AppTHQDash. The static instance is shared by
 * measureHeight, measureLineEnd and drawText, so each call overwrites the previous layout that the
 * getters read.
 */
package com.solsaria.dash;

class TextLayout
{

    private boolean forceBreak;
    private int spacing;
    private int overrideStyle;
    private int currentStyle;
    private String text;
    /**
     * Height limit in line-offset units; a line starting below it is not laid out.
     * Integer.MAX_VALUE means unbounded and is replaced by the used height after layout.
     */
    private int height;
    private int maxWidth;
    /**
     * These five arrays are indexed by line, and allocateArrays and growArrays keep them all at
     * one length, capacity. lineParagraphs holds each line's run index.
     */
    private byte[] lineStyles;
    private short[] lineParagraphs;
    private short[] lineWidths;
    private short[] lineOffsets;
    private short[] lineEnds;
    private int capacity;
    /**
     * Start y of the last line layoutLine was asked for, including the one that returned -1. After
     * layout it is therefore the total height that getTextHeight reports.
     */
    private int cursorY;
    private int lineCount;
    /**
     * Font height minus the ascent and baseline of the last laid-out line's font; layoutText adds
     * it to a line's offset to get the next line's start y.
     */
    private int extraSpace;
    private int runCount;
    /**
     * Run records; entries past runCount stay in the array so that addRun can reuse them in later
     * layouts.
     */
    private KeyState[] runs;
    private boolean autoMode;
    private int maxRuns;
    private int defaultStyle;
    /**
     * Shared instance used by the static measure and draw helpers and returned by getInstance.
     */
    private static TextLayout instance = new TextLayout();

    private TextLayout()
    {
        capacity = 8;
        maxRuns = 8;
        defaultStyle = 7;
    }

    TextLayout(int width, int height, String text)
    {
        this(width, height, text, 8, 8);
    }

    TextLayout(int width, int height, String text, int arraySize, int runLimit)
    {
        // capacity is still 0 here, so layoutText allocates arrays of arraySize; since lineEnds is
        // null it would allocate in any case.
        int prevCapacity = this.capacity;

        this.capacity = arraySize;
        this.maxRuns = runLimit;
        this.maxWidth = width;
        this.height = height;
        this.defaultStyle = 7;
        layoutText(width, height, text, prevCapacity);

    }
    TextLayout(int width, int height, int bufferSize, String text) {
        this.capacity = 8;
        this.maxRuns = 8;
        this.maxWidth = width;
        this.height = height;
        this.defaultStyle = 15;
        // Passing 8, equal to capacity, does not mark a size change, but lineEnds is still null,
        // so layoutText allocates.
        AppTHQDash.ensureGlyphRoom(bufferSize, 80);
        this.layoutText(width, height, text, 8);
    }

    // Lays out one line starting at ix; returns the index after the line, or -1 when no line fits.
    private int layoutLine(int width, int height, int lineStartY, int lineIndex, int ix, int length, int lastSize)
    {
        // Set before the fit check, so a rejected line still records where it would have started.
        cursorY = lineStartY;
        // A line starting below height ends layout.
        if(length - ix > 0 && lineStartY <= height)
        {
            lineParagraphs[lineIndex] = (short)(runCount - 1);
            String text = this.text;
            forceBreak = false;
            int indent = getIndent(ix);
            // A style character at the start of the line switches currentStyle before the font and
            // metrics are read.
            if(ix < length)
            {
                char ch = text.charAt(ix);
                if(isStyleChar(ch))
                {
                    currentStyle = ch - 61696;
                }
            }
            Font lineFont = AppTHQDash.getFont(AppTHQDash.getFontIndex(currentStyle));
            // Only the first line of a paragraph measures with the style's own font. Continuation
            // lines use lastSize, the run size that layoutText carried over from the previous
            // line, which includes any override.
            boolean countedLine = isLineStart(ix);
            Font font;
            if(countedLine)
                font = lineFont;
            else
                font = AppTHQDash.getFont(lastSize);
            int controlSize = lineFont.getAscent() + lineFont.getBaseline();
            int fontHeight = lineFont.getHeight();
            extraSpace = fontHeight - controlSize;
            lineStyles[lineIndex] = (byte)(overrideStyle == -1 ? currentStyle : overrideStyle);
            // x starts at the style's advance; when style flag 128 is set, continuation lines also
            // get the hanging indent.
            int x = getRunAdvance();
            if((AppTHQDash.getStyleFlags(currentStyle) & 128) != 0 && !countedLine)
            {
                x += AppTHQDash.getStyleHangingIndent(currentStyle);
            }

            // Text must fit in the width minus the style's leading.
            int widthRemaining = width - getRunLeading();
            int lineContentEnd = getRunTrailing();
            LayoutState layoutState = new LayoutState();
            layoutState.reset(ix, x, 0);
            int cursor = ix;
            int lineWidth = -1;
            int breakIndex = -1;
            while(!forceBreak && cursor < length)
            {
                char ch = text.charAt(cursor);
                // With a null canvas drawGlyph only measures, moving layoutState.x past the
                // character, while x keeps the position before it.
                AppTHQDash.drawGlyph(
                        null,
                        ch,
                        layoutState,
                        false,
                        font,
                        currentStyle,
                        false,
                        false,
                        0
                        );
                if(ch < '\uE000')
                {
                    if (layoutState.x > widthRemaining)
                        break;
                    if (ch == ' ') {
                        lineWidth = x;
                        breakIndex = cursor;
                    }
                } else
                if(isSoftBreak(ch) && cursor > 0 && layoutState.x <= widthRemaining)
                {
                    char ch3 = text.charAt(cursor - 1);
                    if(ch3 != ' ' && !isRunBreak(ch3))
                    {
                        lineWidth = ch == '\uf008' ? x : layoutState.x;
                        breakIndex = cursor;
                    }
                } else
                if(isRunBreak(ch))
                {
                    applyControl(ch, lineIndex, lineStartY + fontHeight + indent + lineContentEnd);
                    font = AppTHQDash.getFont(getRunSize());
                } else
                if(isBreakChar(ch) && layoutState.x > widthRemaining)
                {
                    break;
                }
                cursor++;
                x = layoutState.x;
                layoutState.index = cursor;
            }
            // This branch runs when the width stopped the loop, rather than a control or the end
            // of the text. At a space, the spaces are skipped so the next line starts at the next
            // word; otherwise the line falls back to the last break point, or breaks mid-word when
            // there is none. Example: "ab cd" overflowing at 'd' returns 3, the index after the
            // space.
            if(!forceBreak && cursor > 0 && cursor < length)
            {
                char ch = text.charAt(cursor);
                if(ch == ' ')
                {
                    // skip trailing spaces, keeping the last character of the text
                    for(; ch == ' ' && cursor < length - 1; cursor++, ch = text.charAt(cursor)) {}
                    lineWidth = x;
                } else if(breakIndex > -1)
                {
                    cursor = breakIndex + 1;
                } else
                {
                    lineWidth = x;
                }
            } else
            {
                lineWidth = x;
            }
            lineEnds[lineIndex] = (short) cursor;
            // a line after '\uf002' that fits beside the previous one shares its offset
            if(lineIndex > 0 && text.charAt(ix - 1) == '\uf002' && getLineWidth(lineIndex - 1) + lineWidth < widthRemaining)
            {
                // Example: an offset of 40 against a previous offset of 25 moves the line up by
                // 15. The line's run gets 15 shorter, and if a run opened within this line, its
                // top rises by 15.
                int lineOffset = lineStartY + controlSize + indent + lineContentEnd;
                short previousOffset = lineOffsets[lineIndex - 1];
                int paraIndex = lineParagraphs[lineIndex];
                runs[paraIndex].height -= lineOffset - previousOffset;
                if(paraIndex < runCount - 1)
                {
                    paraIndex++;
                    runs[paraIndex].top -= lineOffset - previousOffset;
                }
                lineOffsets[lineIndex] = previousOffset;
            } else
            {
                // The offset is the line's start y plus the font's ascent and baseline, the
                // paragraph indent and the style's trailing space.
                lineOffsets[lineIndex] = (short)(lineStartY + controlSize + indent + lineContentEnd);
            }
            lineWidths[lineIndex] = (short) lineWidth;
            return cursor;
        }
        // Returns -1 when the text is used up or the start y is past height; layoutText stops
        // there.
        return -1;
    }

    /**
     * Returns the height used, as measureHeight does.
     */
    public static final int measureLineEnd(int width, int height, int theLength, String theText){

        instance.maxWidth = width;
        instance.height = height;
        instance.defaultStyle = 15;
        AppTHQDash.ensureGlyphRoom(theLength, 80);
        instance.layoutText(width, height, theText, instance.capacity);
        return instance.getTextHeight();
    }

    private int drawRun(PaintCanvas paintCanvas, int drawWidth, int drawHeight, int style, boolean isBreak, int lineCount, int length, boolean isTruncated)
    {
        // drawLines uses the return of the plain pass as the x shift for the truncated pass. A
        // length below Integer.MAX_VALUE limits a pass: a plain pass draws the first length
        // characters, and a truncated pass starts length characters into the line.
        int lIndex = getLineStart(lineCount);
        int lineEnd = getLineEndOffset(lineCount, lIndex);
        int truncateAt;
        if(length < Integer.MAX_VALUE) {
            if (isTruncated) {
                truncateAt = getLineStart(lineCount) + length;
            } else {
                truncateAt = -1;
                lineEnd = length;
            }
        } else {
            truncateAt = -1;
        }
        int lWidth = getLineWidth(lineCount);
        // Masked with 0xFF to read the stored byte as 0 to 255.
        int cStyle = lineStyles[lineCount] & 0xFF;
        int runSize = AppTHQDash.getFontIndex(cStyle);
        int lineStyle = AppTHQDash.getStyleFlags(style);
        int dFlags;
        // -19 is ~18 and -51 is ~50, so both branches clear bits 2 and 16 and set 64, and normal
        // mode also clears bit 32. Normal mode first uses bit 2 or bit 32 to add half or all of
        // the spare height below the text. Example: height 100, cursorY 60, bit 2 set: drawHeight
        // grows by 20.
        if (autoMode) {
            dFlags = lineStyle & -19 | 64;
        } else {
            if ((lineStyle & 2) != 0) {
                drawHeight += (height - cursorY) >> 1;
            } else if ((lineStyle & 32) != 0) {
                drawHeight += height - cursorY;
            }
            dFlags = lineStyle & -51 | 64;
        }
        int leftOffset = AppTHQDash.getStyleAdvance(style);
        // Bit 1 shifts x by half the width and bit 8 by the full width. Otherwise, continuation
        // lines get the hanging indent under flag 128, and continuation lines of a held run are
        // shifted by the full width with bit 8; every other line gets bit 4.
        if ((dFlags & 1) != 0) {
            drawWidth += maxWidth >> 1;
        } else if ((dFlags & 8) != 0) {
            drawWidth += maxWidth;
        } else {
            if ((dFlags & 128) != 0 && !isLineStart(lIndex)) {
                drawWidth += AppTHQDash.getStyleHangingIndent(style);
            }
            if (isBreak && !isLineStart(lIndex)) {
                drawWidth += maxWidth;
                dFlags |= 8;
            } else {
                dFlags |= 4;
            }
        }
        if (isTruncated) {
            return AppTHQDash.renderRunFrom(
                    paintCanvas,
                    runSize,
                    cStyle,
                    style,
                    text,
                    lIndex,
                    truncateAt,
                    lineEnd,
                    drawWidth + leftOffset,
                    drawHeight,
                    dFlags,
                    lWidth
            );
        }

        // The line style is passed only for a length-limited pass; a full line passes -1.
        return AppTHQDash.renderRun(
                paintCanvas,
                runSize,
                length < Integer.MAX_VALUE ? cStyle : -1,
                style,
                text,
                lIndex,
                lineEnd,
                drawWidth + leftOffset,
                drawHeight,
                dFlags,
                lWidth
        );

    }


    private void applyControl(char controlChar, int lineCount, int y)
    {
        if(controlChar == '\uF000') {
            overrideStyle = -1;
        } else {
            if (controlChar == '\uF002') {
                forceBreak = true;
                KeyState lastRun = runs[runCount - 1];
                lastRun.held = true;
            } else {
                if (controlChar == '\uF004') {
                    forceBreak = true;
                    spacing = AppTHQDash.getStyleSpacing(currentStyle);
                    currentStyle = defaultStyle;
                    overrideStyle = -1;
                    KeyState lastRun = runs[runCount - 1];
                    lastRun.height = (short)(spacing + y - lastRun.top);
                    // addRun writes runs[runCount], so a full array is doubled first, e.g. from 8
                    // to 16 with the first 8 entries copied.
                    if (runCount == maxRuns) {
                        int maxRuns = this.maxRuns << 1;
                        KeyState[] newRuns = new KeyState[maxRuns];
                        int count = this.maxRuns;
                        System.arraycopy(runs, 0, newRuns, 0, count);
                        runs = newRuns;
                        this.maxRuns = maxRuns;
                    }
                    addRun();
                    runs[runCount - 1].top = (short) (spacing + y);
                } else {
                    if (isStyleChar(controlChar)) {
                        currentStyle = controlChar - '\uF100';
                        runs[runCount - 1].style = (byte)(controlChar - '\uF100');
                    } else {
                        if (isSizeChar(controlChar)) {
                            int style = controlChar - '\uF200';
                            overrideStyle = style;
                        }
                    }
                }
            }
        }
    }

    private void layoutText(int newWidth, int newHeight, String string, int oldCapacity)
    {
        // All style and run state starts over, while the arrays and run objects are reused.
        currentStyle = defaultStyle;
        overrideStyle = -1;
        runCount = 0;
        spacing = 0;
        int capa = capacity;
        // The arrays are reallocated when capacity differs from the value the caller passed or
        // when none exist yet.
        boolean arrayBound = capa != oldCapacity;
        if(arrayBound || lineEnds == null)
            allocateArrays(capa);
        text = string;
        int textSize = string == null ? 0 : string.length();
        // Empty or null text opens no run; layoutLine then returns -1 at once and lineCount stays
        // 0.
        if ( textSize > 0 )
        {
            if(runs == null)
                runs = new KeyState[maxRuns];
            addRun();
        }
        int currentSize = AppTHQDash.getFontIndex(currentStyle);
        int currentLineIndex = 0;
        int currentOffset = 0;
        int previousBreakOffset = -1;
        int currentLineStartY = 0;
        do
        {

            // The arrays grow before their last slot is used: with capacity 8, they double to 16
            // when line index 7 is reached. The first pass skips this because previousBreakOffset
            // starts at -1.
            if(currentLineIndex == capa - 1 && previousBreakOffset >= 0)
            {
                int newArrayCapa = growArrays(capa);
                capa = newArrayCapa;
            }
            // layoutLine takes the style's advance and leading off this width itself.
            int currentLineWidth = newWidth;

            previousBreakOffset = layoutLine(
                    currentLineWidth,
                    newHeight,
                    currentLineStartY,
                    currentLineIndex,
                    currentOffset,
                    textSize,
                    currentSize
            );
            // The run size after this line is the font the next continuation line measures with.
            currentSize = getRunSize();
            if(previousBreakOffset >= 0)
            {
                int extra = extraSpace;
                // The next line starts at this line's offset plus extraSpace.
                currentLineStartY = lineOffsets[currentLineIndex]+extra;
                currentOffset = previousBreakOffset;
                ++currentLineIndex;
            }
        }
        while(previousBreakOffset >= 0);
        lineCount = currentLineIndex;
        // An unbounded height is replaced by cursorY, the start of the line that did not fit,
        // which is the total height used.
        if(height == Integer.MAX_VALUE)
        {
            height = cursorY;
        }
    }

    /**
     * height is the height limit in the same units as line offsets.
     */
    public static final void drawText(PaintCanvas paintCanvas, int xPos, int yPos, int width, int height, int length, String theText, int extra){
        instance.maxWidth = width;
        instance.height = height;
        instance.defaultStyle = 15;
        AppTHQDash.ensureGlyphRoom(length, extra);
        instance.layoutText(width, height, theText, instance.capacity);
        instance.drawAt(paintCanvas, xPos, yPos);
    }

    static final boolean isTextChar(char c) {
        boolean value;
        if (c >= '\ue000' && c != '\uf006') {
            value = c != '\uf009';
        }

        else {
            value = false;
        }

        return value;
    }

    public static final int measureHeight(int w, int h, String theText){
        // Unlike measureLineEnd, this uses default style 7 and does not call ensureGlyphRoom. When
        // h cuts the text short, it returns where the layout stopped.
        instance.maxWidth = w;
        instance.height = h;
        instance.defaultStyle = 7;
        instance.layoutText(w, h, theText, instance.capacity);
        return instance.getTextHeight();
    }

    private void drawLines(PaintCanvas paintCanvas, int baseX, int baseY, int startLine, int lineCount, int breakLine, int breakWidth)
    {
        if(lineCount != 0)
		{
            int width = getWidth();
            // count holds the run of the previous line; when it differs from the current line's
            // run, a run boundary has been reached.
            short count = lineParagraphs[startLine];
            int endLine = startLine + lineCount;
            KeyState runState = runs[count];
            byte runStyle = runState.style;
            boolean isRunBreak = runState.held;
            int lineOffset = baseY - (
                    getLineOffset(startLine) - getLineOffset(0)
            );
            short runTop = runState.top;
            short runHeight = runState.height;

            // A run's background is drawn when its first line is reached and its overlay when the
            // run ends, so overlays paint over the run's text.
            if(AppTHQDash.hasRunBackground(runStyle))
            {
                AppTHQDash.instance.drawBackground(paintCanvas, baseX, lineOffset + runTop, width, runHeight, runStyle);
            }
            boolean selectionActive = true;
            for(int j = startLine; j < endLine; j++)
            {
                short nextCount = lineParagraphs[j];
                if(count != nextCount)
                {
                    if(selectionActive && AppTHQDash.hasRunOverlay(runStyle))
                    {
                        AppTHQDash.instance.drawOverlay(paintCanvas, baseX, lineOffset + runTop, width, runHeight, runStyle);
                    }
                    // Runs that start after breakLine get no background or overlay.
                    if(j > breakLine)
                    {
                        selectionActive = false;
                    }
                    KeyState state = runs[nextCount];
                    runStyle = state.style;
                    isRunBreak = state.held;
                    runTop = state.top;
                    runHeight = state.height;
                    if(selectionActive && AppTHQDash.hasRunBackground(runStyle)) {
                        AppTHQDash.instance.drawBackground(paintCanvas, baseX, lineOffset + runTop, width, runHeight, runStyle);
                    }
                } else
                if(j > breakLine)
                {
                    selectionActive = false;
                }
                int y = lineOffset + getLineOffset(j);

                int offset = 0;
                // Lines before breakLine are drawn whole. breakLine itself is drawn in two passes
                // split after breakWidth characters, the second shifted by the return of the
                // first. Later lines get only the truncated pass. With breakLine at
                // Integer.MAX_VALUE, only whole-line passes run.
                if(j <= breakLine) {
                    offset = drawRun(paintCanvas, baseX, y, runStyle, isRunBreak, j, j < breakLine ? Integer.MAX_VALUE : breakWidth, false);
                }
                if(breakLine < Integer.MAX_VALUE && j >= breakLine) {
                    drawRun(paintCanvas, baseX + offset, y, runStyle, isRunBreak, j, j > breakLine ? Integer.MAX_VALUE : breakWidth, true);
                }
                count = nextCount;
            }

            if(selectionActive && AppTHQDash.hasRunOverlay(runStyle))
            {
                AppTHQDash.instance.drawOverlay(paintCanvas, baseX, lineOffset + runTop, width, runHeight, runStyle);
            }
        }
    }

    static final boolean isRunBreak(char c)
    {
        return (c & 61440) == 61440;
    }
    static final boolean isStyleChar(char c)
    {
        return (c & 61696) == 61696;
    }

    static final boolean isSizeChar(char c)
    {
        return (c & 61952) == 61952;
    }

    static final TextLayout getInstance()
    {
        return instance;
    }
    static final boolean isBreakChar(char c)
    {
        return (c & 57344) == 57344 && (c & 4096) == 0;
    }

    private int getRunSize()
    {
        int runSize;
        if(overrideStyle == -1)
            runSize = AppTHQDash.getFontIndex(currentStyle);
        else
            runSize = AppTHQDash.getFontIndex(overrideStyle);
        return runSize;
    }

    private void allocateArrays(int size)
    {
        lineEnds = new short[size];
        lineOffsets = new short[size];
        lineWidths = new short[size];
        lineParagraphs = new short[size];
        lineStyles = new byte[size];
    }

    private boolean isSoftBreak(char c)
    {
        boolean softBreak = true;
        if ( c != '\uf006' ) {
            if (c != '\uf007') {
                if (c == '\uf008') {
                    return softBreak;
                }
                softBreak = false;
            }
        }
        return softBreak;
    }

    private int getRunAdvance()
    {
        return AppTHQDash.getStyleAdvance(currentStyle);
    }

    private int growArrays(int n)
    {
        // Doubles each array and copies the old half, e.g. growing from 8 to 16 copies 8 entries,
        // then records the new capacity.
        n <<= 1;
        short[] grown = new short[n];
        System.arraycopy(lineEnds, 0, grown, 0, n / 2);
        lineEnds = grown;
        grown = new short[n];
        System.arraycopy(lineOffsets, 0, grown, 0, n / 2);
        lineOffsets = grown;
        grown = new short[n];
        System.arraycopy(lineWidths, 0, grown, 0, n / 2);
        lineWidths = grown;
        grown = new short[n];
        System.arraycopy(lineParagraphs, 0, grown, 0, n / 2);
        lineParagraphs = grown;
        byte[] lineStyles = new byte[n];
        System.arraycopy(this.lineStyles, 0, lineStyles, 0, n / 2);
        this.lineStyles = lineStyles;
        this.capacity = n;
        return n;
    }

    private int getRunLeading(){

        return AppTHQDash.getStyleLeading(currentStyle);
    }

    private boolean isLineStart(int index)
    {
        boolean isStart = false;
        char previousChar;
        if(index == 0) {
            isStart = true;
        } else {
            if (index > 0) {
                previousChar = text.charAt(index - 1);
                char breakChar = '\uf004';
                if(previousChar == breakChar) {
                    isStart = true;
                }
            }
        }
        return isStart;
    }

    private int getRunTrailing()
    {
        return AppTHQDash.getStyleTrailing(currentStyle);
    }

    private void addRun()
    {
        // Run objects left from an earlier layout are reset to the default style instead of
        // replaced.
        if(runs[runCount] == null)
        {
            KeyState runState = new KeyState((byte)defaultStyle);
            runs[runCount] = runState;
        } else
        {
            runs[runCount].resetTo((byte)defaultStyle);
        }
        runCount++;
    }

    public final int getLineStart(int line)
    {
        // Each line starts where the previous one ended, so a line's range includes the trailing
        // spaces that layoutLine skipped.
        if(line == 0)
            return 0;
        else
            return lineEnds[line - 1];
    }

    public final int getLineEndOffset(int line, int start)
    {
        // Returns the line's character count measured from start.
        return lineEnds[line] - start;
    }

    public final String getText()
    {
        return text;
    }

    public final void setText(int w, int h, String t)
    {
        // Lays the text out again with the current capacity; defaultStyle keeps its last value.
        maxWidth = w;
        height = h;
        layoutText(w, h, t, capacity);
    }

    public final void drawAt(PaintCanvas paintCanvas, int x, int y)
    {
        // Integer.MAX_VALUE as breakLine draws every line whole.
        this.drawLines(paintCanvas, x, y, 0, lineCount, Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    public final void drawRange(PaintCanvas paintCanvas, int x, int y, int s, int e)
    {
        int breakLine = Integer.MAX_VALUE;
        int breakWidth = Integer.MAX_VALUE;
        // e is passed to drawLines as a line count, not an end line.
        drawLines(paintCanvas, x, y, s, e, breakLine, breakWidth);
    }

    public final void drawChecked(PaintCanvas paintCanvas, int x, int y, int startLine, int endLine, int breakLine, int breakWidth)
    {
        // drawChecked also passes its endLine to drawLines as a line count.
        AppTHQDash.resetGlyphs();
        drawLines(paintCanvas, x, y, startLine, endLine, breakLine, breakWidth);
    }

    final void setAutoMode(boolean autoMode)
    {
        this.autoMode = autoMode;
    }

    public final int getWidth()
    {
        return this.maxWidth;
    }

    public final int getLineWidth(int line)
    {
        return lineWidths[line];
    }

    public final int getTextHeight()
    {
        return cursorY;
    }

    public final int getLineOffset(int line)
    {
        return lineOffsets[line];
    }

    public final int getLineCount()
    {
        return lineCount;
    }

    public final int getLineRunStyle(int line)
    {
        return runs[lineParagraphs[line]].style;
    }

    int getIndent(int ix)
    {
        String text = this.text;
        if ( ix != 0 ) {
            char pChar = text.charAt(ix - 1);
            char breakChar = '\uf004';
            if ( pChar != breakChar ) {
                return 0;
            }
        }
        int style = 7;
        if ( text.length() > 0 )
        {
            char currentChar = text.charAt(ix);
            if ( isStyleChar(currentChar) )
            {
                style = currentChar - '\uF100';
            }
        }
        int indent = AppTHQDash.getStyleIndent(style);
        indent += spacing;
        return indent;
    }
}
